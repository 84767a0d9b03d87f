/*
 * Edits a single piece of text for the caller. The screen title and starting text come from the
 * "title" and "str" extras. The title bar's right-hand action returns the edited text in the "str"
 * extra with RESULT_OK, and refuses empty input with a warning toast.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ruffian.library.widget.REditText;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.ToastUtil;

public class EditActivity extends BaseActivity {

    @BindView(R.id.edit_title)
    TemplateTitle title;
    @BindView(R.id.edit)
    REditText editText;
    /**
     * Screen title and starting text from the launching intent; both stay null if no intent is
     * present.
     */
    private String text,temp_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        if(intent!=null){
            text=intent.getStringExtra("title");
            temp_str=intent.getStringExtra("str");
        }
        title.setTitleText(text);
        editText.setText(temp_str);
        title.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only zero-length input is refused; text made only of spaces is returned.
                if(TextUtils.isEmpty(editText.getText())){
                    ToastUtil.warning(EditActivity.this, getString(R.string.not_empty));
                }else{
                    Intent intent=new Intent();
                    // Appending "" turns the Editable into a plain String for the extra.
                    intent.putExtra("str",editText.getText()+"");
                    setResult(RESULT_OK,intent);
                    EditActivity.this.finish();
                }
            }
        });
    }
}
