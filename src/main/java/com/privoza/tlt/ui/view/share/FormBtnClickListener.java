/*
 * Callbacks for the download, delete, collect and report buttons of FormShareDialog.
 */
package com.privoza.tlt.ui.view.share;

import com.ruffian.library.widget.RTextView;

public interface FormBtnClickListener {
    void onDownLoadClick();
    void onDelClick();
    void onCollectClick(RTextView view);
    void onReportClick();
}
