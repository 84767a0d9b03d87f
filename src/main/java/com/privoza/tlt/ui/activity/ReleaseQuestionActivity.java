/*
 * Collects a question type, a title and an optional body, and posts them to the questions endpoint
 * for the current user. The type comes back from ChooseTypeActivity through onActivityResult and
 * is kept in label. release() checks login, then type, then title before sending, and a successful
 * post ends the screen with RESULT_OK.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 发布问题: 问题类型在 ChooseTypeActivity 里选, 发布成功后 RESULT_OK 返回, 问答列表随之刷新
 */
public class ReleaseQuestionActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the type picker's reply.
     */
    private static final int CHOOSE_TYPE = 1;

    private TextView tv_choose_type;
    private EditText et_question_title;
    private EditText et_question_content;
    /**
     * Null until a type is chosen; release() refuses to send while it is empty.
     */
    private String label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_question);
        tv_choose_type = findViewById(R.id.tv_choose_type);
        et_question_title = findViewById(R.id.et_question_title);
        et_question_content = findViewById(R.id.et_question_content);
        tv_choose_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ReleaseQuestionActivity.this, ChooseTypeActivity.class), CHOOSE_TYPE);
            }
        });
        findViewById(R.id.tv_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the previous label and its text
        // unchanged.
        if (requestCode == CHOOSE_TYPE && resultCode == RESULT_OK && data != null) {
            label = data.getStringExtra("type");
            tv_choose_type.setText(label);
        }
    }

    private void release() {
        // Login is checked before any field, so a logged-out user sees no field warnings.
        if (!CommonUtil.checkLogin(this)) {
            return;
        }
        String title = et_question_title.getText().toString().trim();
        if (TextUtils.isEmpty(label)) {
            ToastUtil.warning(this, "请选择问题类型");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.warning(this, "问题不能为空");
            return;
        }
        // The body is trimmed but may be empty; only the type and the title are required.
        OkHttpUtils.post().url(Config.URL_RELEASE_QUESTIONS)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("label", label)
                .addParams("title", title)
                .addParams("content", et_question_content.getText().toString().trim())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.net_error(ReleaseQuestionActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                if (model.getResultCode() == 0) {
                    ToastUtil.success(ReleaseQuestionActivity.this, getString(R.string.release_success));
                    // The empty Intent carries no data; the RESULT_OK code alone signals success.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    // A non-zero code keeps the screen open with the input intact and shows the
                    // server's message.
                    ToastUtil.info(ReleaseQuestionActivity.this, model.getResultMsg());
                }
            }
        });
    }
}
