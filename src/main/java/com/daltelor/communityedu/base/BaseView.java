/*
 * Display calls a presenter makes on its view; BaseFragment has public methods for all of them
 * except setPresenter.
 */
package com.daltelor.communityedu.base;

public interface BaseView<P> {
    void setPresenter(P presenter);

    void showNetError();

    void showServerError();

    void showLoadFail();

    void showLoadingDialog();

    void hideLoadingDialog();
}
