/*
 * Dial pad tab. Each key in NUM_IDS inserts the character at the same index of NUM_KEYS into a
 * phone field that cannot take focus or raise the soft keyboard, and a long press on 0 inserts
 * '+'. takePhone dials the entered number with the area label through CallCenter, or opens the
 * call record when the field is empty. delNum deletes through EditUtils, goMyWallet opens the
 * recharge page only after a login check, and chooseArea takes the picked area through a one-shot
 * global callback.
 */
package com.privoza.tlt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.beltanex.CallCenter;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.ui.activity.CallRecordActivity;
import com.privoza.tlt.ui.activity.login.ChooseArea;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.EditUtils;
import com.privoza.tlt.utils.JumpUtils;

/**
 * 拨号盘 tab: 与 FlyChatActivity 相同的拨号逻辑, 号码只能通过界面按键输入
 */
public class FreePhoneFragment extends BaseFragment implements View.OnClickListener {

    View fakeStatusBar;

    /**
     * Order must match NUM_KEYS index for index: ibtn_num_left maps to '*' and ibtn_num_right to
     * '#'.
     */
    private static final int[] NUM_IDS = {R.id.ibtn_num_0, R.id.ibtn_num_1, R.id.ibtn_num_2, R.id.ibtn_num_3,
            R.id.ibtn_num_4, R.id.ibtn_num_5, R.id.ibtn_num_6, R.id.ibtn_num_7, R.id.ibtn_num_8, R.id.ibtn_num_9,
            R.id.ibtn_num_left, R.id.ibtn_num_right};
    /**
     * Character i is what NUM_IDS[i] inserts; for example, index 10 gives '*'.
     */
    private static final String NUM_KEYS = "0123456789*#";

    private EditText editText_phone;
    private TextView tv_choose_area;

    @Override
    public Object setLayout() {
        return R.layout.fragment_free_phone;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState) {
        editText_phone = mRootView.findViewById(R.id.edit_phone_num);
        tv_choose_area = mRootView.findViewById(R.id.tv_choose_area);
        for (int id : NUM_IDS) {
            mRootView.findViewById(id).setOnClickListener(this);
        }
        // 长按 0 输入 +
        mRootView.findViewById(R.id.ibtn_num_0).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EditUtils.insertText(editText_phone, "+");
                return true;
            }
        });
        //设置文本不可编辑，通过键盘点击添加
        editText_phone.setFocusable(false);
        // Together with setFocusable(false), text can enter the field only through
        // EditUtils.insertText from the keys.
        EditUtils.disableShowSoftInput(editText_phone);
    }

    @Override
    public void onClick(View v) {
        // Linear search over the twelve key ids; a click from any other view inserts nothing.
        for (int i = 0; i < NUM_IDS.length; i++) {
            if (NUM_IDS[i] == v.getId()) {
                EditUtils.insertText(editText_phone, String.valueOf(NUM_KEYS.charAt(i)));
                return;
            }
        }
    }

    /**
     * 拨号按钮: 没有号码时进入通话记录
     */
    void takePhone() {
        String number = editText_phone.getText().toString();
        if (number.isEmpty()) {
            startActivity(new Intent(mContext, CallRecordActivity.class));
        } else {
            // The current area label text goes along as the second argument, with an empty third
            // argument.
            CallCenter.create(mContext).setActivity(getActivity()).createCall(number, tv_choose_area.getText().toString(), "");
        }
    }

    /**
     * 清除按钮
     */
    void delNum() {
        // An empty field is left alone rather than passed to deleteEditValue.
        if (editText_phone.length() > 0) {
            EditUtils.deleteEditValue(editText_phone);
        }
    }

    /**
     * 充值网络电话
     */
    void goMyWallet() {
        // Stops here when checkLogin reports no login.
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }
        JumpUtils.navToNewWebView(mContext, getString(R.string.recharge_net_phone), Config.URL_RECHARGE_FY);
    }

    /**
     * 选择区域
     */
    void chooseArea() {
        // Registered before the picker opens so its result has somewhere to go. It clears itself
        // after the first area, so each chooseArea call registers anew.
        CallbackManager.getInstance().addCallBack(GlobalCallbackTag.CHOOSE_AREA, new IGlobalCallback<String>() {
            @Override
            public void execute(String area) {
                tv_choose_area.setText(area);
                CallbackManager.getInstance().clear(GlobalCallbackTag.CHOOSE_AREA);
            }
        });
        ChooseArea.chooseArea(mContext);
    }
}
