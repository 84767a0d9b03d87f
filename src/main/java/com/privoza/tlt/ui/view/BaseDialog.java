/*
 * A dialog that gets its theme and content layout at construction and is not closed by taps
 * outside it.
 */
package com.privoza.tlt.ui.view;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    private int res;

    public BaseDialog(Context context, int theme, int res) {
        super(context, theme);
        setContentView(res);
        this.res = res;
        setCanceledOnTouchOutside(false);
    }


}
