package com.quavafen.stepaward.business.activity;

import android.os.Bundle;

import com.quavafen.stepaward.business.presenter.BasePresenter;

/**
 * 带presenter的activity基类
 */
public abstract class BaseSimpleActivity<T extends BasePresenter> extends BaseActivity{

    /**
     * The presenter is created before super.onCreate, so it already exists when BaseActivity calls
     * initViews. createPresenter may return null, which is why every lifecycle hook checks it
     * first. On destroy, the base duration report runs first, and then the presenter is destroyed
     * and released.
     */
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    protected abstract T createPresenter();
}
