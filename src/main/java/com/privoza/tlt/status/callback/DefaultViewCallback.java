/*
 * LoadSir callback whose onCreateView returns 0 instead of a layout resource id.
 */
package com.privoza.tlt.status.callback;

import com.kingja.loadsir.callback.Callback;

public class DefaultViewCallback extends Callback {

    @Override
    protected int onCreateView() {
        return 0;
    }
}
