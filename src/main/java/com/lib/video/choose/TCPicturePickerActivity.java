/*
 * Builds a multi-choice ListView above a confirm button in code and fills it with the display
 * names of image files from MediaStore, newest first. The paths of those images go into mPaths at
 * the same indexes as the names. On confirm, the checked positions pick paths, which are passed to
 * TCVideoEditerActivity as an ArrayList extra under pic_list, and this screen closes. mPaths and
 * the adapter's names must stay index-aligned, because checked positions are looked up in mPaths.
 */
package com.lib.video.choose;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lib.utils.logger.MyLogger;
import com.lib.video.R;
import com.lib.video.base.BaseVideoActivity;
import com.lib.video.edit.TCVideoEditerActivity;
import com.tencent.qcloud.ugckit.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从设备的图片库(MediaStore)中选择多张图片, 以 pic_list 交给 TCVideoEditerActivity
 */
public class TCPicturePickerActivity extends BaseVideoActivity {
    private static final String TAG = "TCPicturePickerActivity";
    public static final String KEY_PIC_LIST = "pic_list";

    private final List<String> mPaths = new ArrayList<>();
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.picture_picker);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A height of 0 with weight 1 gives the list all the space left above the button.
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(this);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        List<String> names = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // Try-with-resources closes the cursor; a null cursor skips the loop and leaves the list
        // empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone, are skipped before either list grows,
                // which keeps names and paths at the same indexes.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                mPaths.add(path);
                names.add(cursor.getString(1));
            }
        } catch (SecurityException e) {
            // Without storage permission the query throws; the screen still opens, with an empty
            // list and a toast.
            MyLogger.e(TAG, "query pictures: " + e);
            ToastUtil.toastShortMessage(getString(R.string.picker_str_storage_permission));
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void onConfirm() {
        ArrayList<String> picked = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            // Positions never checked read as false. For example, checking rows 0 and 2 of three
            // yields paths 0 and 2, in list order.
            if (checked.get(i)) {
                picked.add(mPaths.get(i));
            }
        }
        // With nothing checked the button does nothing and the screen stays open.
        if (picked.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, TCVideoEditerActivity.class);
        intent.putStringArrayListExtra(KEY_PIC_LIST, picked);
        startActivity(intent);
        finish();
    }
}
