/*
 * Declares a listener with two no-argument methods, showEmpty and showError.
 */
package com.privoza.tlt.status;

public interface CustomerViewStateListener {

    void showEmpty();


    void showError();
}
