// Stand-in for RWidgetHelper (com.ruffian.library.widget): reads the widgets' XML attributes. The
// stand-in has no R class of its own, so the attributes are looked up by name in the app's resources
// (declared as plain <attr> in the app's or the stubs' values); an attribute nobody declared reads as unset.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.Arrays;

public final class RAttrs {
    private final String[] mNames;
    private final int[] mIds;
    private final TypedArray mArray;

    public RAttrs(Context context, AttributeSet set, String... names) {
        long[] pairs = new long[names.length];
        int n = 0;
        for (int i = 0; i < names.length; i++) {
            int id = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
            if (id != 0) {
                pairs[n++] = ((long) id << 16) | i;
            }
        }
        // obtainStyledAttributes wants the ids in ascending order
        Arrays.sort(pairs, 0, n);
        mNames = new String[n];
        mIds = new int[n];
        for (int i = 0; i < n; i++) {
            mIds[i] = (int) (pairs[i] >>> 16);
            mNames[i] = names[(int) (pairs[i] & 0xFFFF)];
        }
        mArray = set != null && n > 0 ? context.obtainStyledAttributes(set, mIds) : null;
    }

    private int index(String name) {
        if (mArray == null) {
            return -1;
        }
        for (int i = 0; i < mNames.length; i++) {
            if (mNames[i].equals(name)) {
                return mArray.hasValue(i) ? i : -1;
            }
        }
        return -1;
    }

    public boolean has(String name) {
        return index(name) >= 0;
    }

    public int getColor(String name, int def) {
        int i = index(name);
        return i < 0 ? def : mArray.getColor(i, def);
    }

    public float getDimension(String name, float def) {
        int i = index(name);
        return i < 0 ? def : mArray.getDimension(i, def);
    }

    public int getInt(String name, int def) {
        int i = index(name);
        return i < 0 ? def : mArray.getInt(i, def);
    }

    public boolean getBoolean(String name, boolean def) {
        int i = index(name);
        return i < 0 ? def : mArray.getBoolean(i, def);
    }

    public Drawable getDrawable(String name) {
        int i = index(name);
        return i < 0 ? null : mArray.getDrawable(i);
    }

    public void recycle() {
        if (mArray != null) {
            mArray.recycle();
        }
    }
}
