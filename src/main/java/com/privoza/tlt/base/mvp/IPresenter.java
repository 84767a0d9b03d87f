/*
 * Presenter contract: attachView hands it a view, and detachView releases it.
 */
package com.privoza.tlt.base.mvp;

public interface IPresenter<V extends IBaseView> {
    
    void attachView(V view);
    
    void detachView();
}
