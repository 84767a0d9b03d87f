/*
 * Shows a screen that consists only of the activity_suggest_index layout, with no views looked up
 * and no state kept.
 */
package com.privoza.tlt.ui.activity.suggest;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.privoza.tlt.R;

public class SuggestIndexActivity extends AppCompatActivity {
    private static final String TAG = "SuggestIndexActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_index);
    }
}
