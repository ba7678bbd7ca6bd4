/*
 * Three lifecycle hooks a subclass must implement, called on the page's resume, pause and destroy.
 */
package com.quavafen.stepaward.business.presenter;

/**
 * BaseSimpleActivity 的 presenter，随页面生命周期调用
 */
public abstract class BasePresenter {

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}
