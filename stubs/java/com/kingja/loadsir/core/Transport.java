// Stand-in for LoadSir (com.kingja.loadsir.core.Transport): changes a callback's view from outside.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
