/*
 * Callbacks for the three outcomes of a download: success, failure and cancellation.
 */
package com.privoza.tlt.listener;

public interface DownLoadListener {
    void onSuccessed();

    void onFailed();

    void onCancel();
}
