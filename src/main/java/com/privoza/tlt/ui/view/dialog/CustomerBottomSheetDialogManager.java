/*
 * Process-wide singleton, created lazily through the holder class, that records dialogs under
 * string tags so that other code can look them up, dismiss them or forget them. Entries sit in a
 * WeakHashMap, which holds its keys weakly, so an entry may vanish once its tag string is no
 * longer referenced elsewhere.
 */
package com.privoza.tlt.ui.view.dialog;

import androidx.appcompat.app.AppCompatDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * <p>AppCompatDialog Manager for recording dialogs by tag
 */
public class CustomerBottomSheetDialogManager {

    private static final String TAG = CustomerBottomSheetDialogManager.class.getSimpleName();

    /**
     * 全部评论dialog
     */
    private final WeakHashMap<String, AppCompatDialog> commentDialogWeakHashMap = new WeakHashMap<>();

    private static final class Holder {

        private static final CustomerBottomSheetDialogManager INSTANCE =
                new CustomerBottomSheetDialogManager();
    }

    public static CustomerBottomSheetDialogManager getInstance() {

        return Holder.INSTANCE;
    }

    public void addDialog(String tag, AppCompatDialog appCompatDialog) {

        // A null dialog is ignored, and a repeated tag replaces the dialog recorded earlier.
        if (null == appCompatDialog) {
            return;
        }

        commentDialogWeakHashMap.put(tag, appCompatDialog);
    }

    public AppCompatDialog getDialog(String tag) {

        // Returns null for an unknown tag or when the map is empty.
        if (null != commentDialogWeakHashMap && commentDialogWeakHashMap.size() > 0) {

            return commentDialogWeakHashMap.get(tag);
        }

        return null;
    }

    public void clearAll() {

        // Showing dialogs are dismissed before the map is emptied, so clearAll also closes
        // anything still on screen.
        for (Map.Entry<String, AppCompatDialog> dialogEntry : commentDialogWeakHashMap.entrySet()) {

            final AppCompatDialog dialog = dialogEntry.getValue();

            if (null != dialog && dialog.isShowing()) {

                dialog.dismiss();
            }
        }

        commentDialogWeakHashMap.clear();
    }


    /**
     * remove the dialog recorded under the tag
     * @param tag tag of the dialog
     */
    public void clear(String tag) {

        // Only removes the record; a dialog that is showing stays open.
        if (null != getDialog(tag)) {

            commentDialogWeakHashMap.remove(tag);
        }
    }

    /**
     * @return number of recorded dialogs
     */
    public int getDialogNum() {

        if (null != commentDialogWeakHashMap) {

            return commentDialogWeakHashMap.size();
        }

        return -1;
    }
}
