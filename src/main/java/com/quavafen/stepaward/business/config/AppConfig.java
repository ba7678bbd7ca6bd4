/*
 * Holds the page scheme suffix as a compile-time constant.
 */
package com.quavafen.stepaward.business.config;

public class AppConfig {

    /**
     * 页面 scheme 后缀，正式包为空
     */
    public static final String SCHEME_SUFFIX = "";
}
