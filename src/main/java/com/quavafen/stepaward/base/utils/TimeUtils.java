/*
 * Rounds half up to one decimal: 2.25f becomes 22.5, which rounds to 23, giving 2.3.
 */
package com.quavafen.stepaward.base.utils;

public class TimeUtils {

    /**
     * 保留一位小数
     */
    public static double round(float value) {
        return Math.round(value * 10) / 10.0;
    }
}
