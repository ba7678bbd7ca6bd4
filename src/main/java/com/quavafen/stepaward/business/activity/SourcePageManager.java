/*
 * One process-wide instance holds the page name that ActivityTracker sets. The value is null until
 * the first activity is destroyed, and it is not saved across processes.
 */
package com.quavafen.stepaward.business.activity;

/**
 * 记录来源页面：最近离开（销毁）的页面
 */
public class SourcePageManager {

    private static final SourcePageManager INSTANCE = new SourcePageManager();

    private String sourcePage;

    public static SourcePageManager getInstance() {
        return INSTANCE;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }
}
