package com.lib.video.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 视频模块界面的基类
 */
public class BaseVideoActivity extends AppCompatActivity {
}
