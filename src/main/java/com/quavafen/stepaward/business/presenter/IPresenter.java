/*
 * Interface form of the resume, pause and destroy hooks.
 */
package com.quavafen.stepaward.business.presenter;

public interface IPresenter {

    void resume();

    void pause();

    void destroy();
}
