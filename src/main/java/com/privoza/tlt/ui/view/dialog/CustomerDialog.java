/*
 * Loading dialog, centered on screen, that shows an animated indicator with an optional title. The
 * constructors inflate the dialog_loading layout at once. customShow starts the indicator, applies
 * the stored cancelable flag to both back-press and outside-touch cancelling, and shows the
 * dialog; customDismiss hides the indicator and dismisses. The one-argument constructor makes the
 * dialog cancelable, while the theme constructor leaves it not cancelable.
 */
package com.privoza.tlt.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.privoza.tlt.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CustomerDialog extends AppCompatDialog {

    private static final String TAG = "CustomerDialog";

    /**
     * Read only in customShow; defaults to false.
     */
    private boolean cancelable = false;

    private AppCompatTextView textView;

    private AVLoadingIndicatorView loadingIndicatorView;

    public CustomerDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public CustomerDialog(Context context) {
        this(context, true);
    }

    public CustomerDialog(Context context, boolean cancelable) {
        this(context, R.style.LoadingDialog);
        // Set after the chained constructor has already run initView, which works because the flag
        // is only read in customShow.
        this.cancelable = cancelable;
    }

    private void initView() {

        setContentView(R.layout.dialog_loading);

        loadingIndicatorView = findViewById(R.id.loading_view);

        textView = findViewById(R.id.loading_dialog_title);

        textView.setVisibility(View.VISIBLE);

        final Window dialogWindow = getWindow();

        if (null == dialogWindow) {
            return;
        }

        final WindowManager.LayoutParams params = dialogWindow.getAttributes();

        if (null == params) {
            return;
        }

        // Centres the dialog; this step is skipped if the window or its attributes are
        // unavailable.
        params.gravity = Gravity.CENTER;
    }

    public void customShow() {

        // Shows the dialog with an empty title.
        customShow("");
    }

    public void customShow(String title) {

        if (null != loadingIndicatorView) {

            loadingIndicatorView.show();
        }

        if (null != textView) {

            textView.setText(title);
        }

        setCancelable(cancelable);

        setCanceledOnTouchOutside(cancelable);

        show();
    }

    public void customDismiss() {

        if (isShowing()) {

            if (null != loadingIndicatorView) {

                loadingIndicatorView.hide();
            }
        }

        dismiss();
    }

    public void setText(String title) {

        // Title changes are ignored while the dialog is hidden; customShow sets the title when it
        // shows the dialog.
        if (isShowing()) {

            if (null != textView) {

                textView.setText(title);
            }

        }

    }
}
