/*
 * Value object for a float window A/B result: a group name and a click count. toStorageString
 * writes it as "group_times", and parse turns that text back into an object.
 */
package com.quavafen.stepaward.business.floatwindow;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class FloatWindowAbInfo {

    /**
     * 点击次数
     */
    private int times = -1;

    /**
     * 分组信息
     */
    private String group;


    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + " group : " + group + " times : " + times;
    }

    public String toStorageString() {
        return group + "_" + times;
    }

    public static FloatWindowAbInfo parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // For example, "b_3" gives group "b" and times 3, and "b_x" gives times -1. "a_b_3" splits
        // into three parts, so parse returns null.
        String[] split = str.split("_");
        if (split.length != 2) {
            return null;
        }

        FloatWindowAbInfo info = new FloatWindowAbInfo();
        info.setGroup(split[0]);

        int times = -1;
        try {
            times = Integer.parseInt(split[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        info.setTimes(times);
        return info;
    }
}
