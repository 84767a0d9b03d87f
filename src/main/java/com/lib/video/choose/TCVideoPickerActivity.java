/*
 * Lists the video files from MediaStore in a ListView built in code, newest first. Each row shows
 * the display name and the length as minutes:seconds, and its path goes into mPaths at the same
 * index. Tapping a row sends that path to TCVideoEditerActivity under KEY_VIDEO_EDITER_PATH and
 * closes this screen.
 */
package com.lib.video.choose;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lib.utils.logger.MyLogger;
import com.lib.video.R;
import com.lib.video.base.BaseVideoActivity;
import com.lib.video.edit.TCVideoEditerActivity;
import com.tencent.qcloud.ugckit.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 从设备的视频库(MediaStore)中选择一个视频, 交给 TCVideoEditerActivity
 */
public class TCVideoPickerActivity extends BaseVideoActivity {
    private static final String TAG = "TCVideoPickerActivity";

    private final List<String> mPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.video_picker);
        ListView listView = new ListView(this);
        setContentView(listView);

        List<String> names = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Missing paths and files no longer on disk are skipped before either list grows,
                // so labels and paths stay index-aligned for the click handler.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                // DURATION is in milliseconds and integer division drops the remainder. For
                // example, 125500 ms gives 125 s, which is shown as 2:05.
                long seconds = cursor.getLong(2) / 1000;
                mPaths.add(path);
                names.add(String.format(Locale.getDefault(), "%s  %d:%02d", cursor.getString(1), seconds / 60, seconds % 60));
            }
        } catch (SecurityException e) {
            // A missing storage permission ends in an empty list and a toast rather than a crash.
            MyLogger.e(TAG, "query videos: " + e);
            ToastUtil.toastShortMessage(getString(R.string.picker_str_storage_permission));
        }

        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TCVideoPickerActivity.this, TCVideoEditerActivity.class);
                // position indexes mPaths directly; this holds because each label was added
                // together with its path.
                intent.putExtra(TCVideoEditerActivity.KEY_VIDEO_EDITER_PATH, mPaths.get(position));
                startActivity(intent);
                finish();
            }
        });
    }
}
