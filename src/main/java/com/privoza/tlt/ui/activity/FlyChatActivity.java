/*
 * Runs a dial-pad screen. Each keypad button appends its symbol both to stringBuffer and to the
 * non-focusable phone field through EditUtils.insertText. A TextWatcher on that field swaps the
 * contact and delete buttons and sets canCall whenever the text becomes empty or non-empty. The
 * call button reads canCall and either opens the call history or passes the typed number, the area
 * label and any picked contact name to CallCenter. Picked contacts come back through
 * onActivityResult and chosen areas through a one-shot global callback. ButterKnife must bind
 * before initView runs, because the watcher sets the visibility of the injected ibtn_contact.
 */
package com.privoza.tlt.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.beltanex.CallCenter;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.ui.activity.login.ChooseArea;
import com.privoza.tlt.ui.activity.nativeContact.ActivityNativtContact;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.EditUtils;
import com.privoza.tlt.utils.JumpUtils;

import java.util.List;

public class FlyChatActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FlyChatActivity.class.getSimpleName();

    /**
     * Kept from ButterKnife.bind in onCreate so that onDestroy can release the bindings through
     * it.
     */
    Unbinder unbinder = null;

    TemplateTitle fly_chat_title = null;

    /**
     * 选择联系人获取号码请求码
     */
    private static final int PHONE_FROM_CONTACT = 101;

    /**
     *  拨打电话回拨通话记录页面请求码
     */
    private static final int PHONE_FROM_RECORD = 102;


    private ImageButton ibtn_num_0;
    private ImageButton ibtn_num_1;
    private ImageButton ibtn_num_2;
    private ImageButton ibtn_num_3;
    private ImageButton ibtn_num_4;
    private ImageButton ibtn_num_5;
    private ImageButton ibtn_num_6;
    private ImageButton ibtn_num_7;
    private ImageButton ibtn_num_8;
    private ImageButton ibtn_num_9;
    private ImageButton ibtn_num_left;
    private ImageButton ibtn_num_right;
    @BindView(R.id.ibtn_contact)
    public ImageButton ibtn_contact;
    private ImageButton ibtn_take_phone;
    private ImageButton ibtn_num_delete;

    private TextView tv_show_phone_mins;
    private TextView tv_choose_area;

    private EditText editText_phone;

    /**
     * Copy of every symbol entered from the keypad, including the long-press plus. It is created
     * in initView and replaced by an empty buffer when request 100 succeeds, and onClick ignores
     * taps while it is null.
     */
    private StringBuffer stringBuffer;

    /**
     * 判断拨打电话状态，是否可拨号的标识
     */
    private boolean canCall;

    /**
     * 联系人权限
     */
    private String[] contacts_permissions = {Manifest.permission.READ_CONTACTS};

    private long callId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_chat);
        // Starts false so that the call button opens the call history, and only the watcher
        // changes it once the field text changes.
        canCall=false;
        // Binding happens before lazyLoad so that ibtn_contact is injected before initView
        // installs the watcher that sets its visibility.
        unbinder = ButterKnife.bind(this);
        lazyLoad();
    }

    protected void lazyLoad() {
        fly_chat_title = findViewById(R.id.fly_chat_title);
        // The title's extra text action goes through goMyWallet, the same path as a tap on
        // tv_recharge.
        fly_chat_title.setMoreTextContext(getString(R.string.btn_for_recharge));
        fly_chat_title.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyWallet();
            }
        });
        // The left label text comes from the caller's back_title extra.
        fly_chat_title.setLeftText(getIntent().getStringExtra("back_title"));
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Input comes only from the on-screen dial pad, so the system keyboard is hidden each time
        // the screen returns.
        CommonUtil.hideSoftkeyboard(this);
    }


    /**
     * 解除视图绑定
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    /**
     * 清除按钮
     */
    @OnClick(R.id.ibtn_num_delete)
    public void delNum(){

        //如果有文本才能删除
        if(editText_phone.length()>0){
            // The guard means EditUtils.deleteEditValue is never handed an empty field.
            EditUtils.deleteEditValue(editText_phone);
        }
    }

    /**
     * 初始化所有按钮
     */
    private void initView(){
        // These lookups must finish before the listeners below are attached. ibtn_contact is not
        // looked up here because ButterKnife has already injected it.
        ibtn_num_0 =  findViewById(R.id.ibtn_num_0);
        ibtn_num_1 =  findViewById(R.id.ibtn_num_1);
        ibtn_num_2 =  findViewById(R.id.ibtn_num_2);
        ibtn_num_3 =  findViewById(R.id.ibtn_num_3);
        ibtn_num_4 =  findViewById(R.id.ibtn_num_4);
        ibtn_num_5 =  findViewById(R.id.ibtn_num_5);
        ibtn_num_6 =  findViewById(R.id.ibtn_num_6);
        ibtn_num_7 =  findViewById(R.id.ibtn_num_7);
        ibtn_num_8 =  findViewById(R.id.ibtn_num_8);
        ibtn_num_9 =  findViewById(R.id.ibtn_num_9);
        ibtn_num_left = findViewById(R.id.ibtn_num_left);
        ibtn_num_right = findViewById(R.id.ibtn_num_right);
        ibtn_take_phone = findViewById(R.id.ibtn_take_phone);
        ibtn_num_delete = findViewById(R.id.ibtn_num_delete);
        tv_show_phone_mins = findViewById(R.id.tv_show_phone_mins);
        tv_choose_area =findViewById(R.id.tv_choose_area);


        // The activity itself handles all twelve keypad buttons, and onClick maps each id to its
        // symbol.
        ibtn_num_0.setOnClickListener(this);
        ibtn_num_1.setOnClickListener(this);
        ibtn_num_2.setOnClickListener(this);
        ibtn_num_3.setOnClickListener(this);
        ibtn_num_4.setOnClickListener(this);
        ibtn_num_5.setOnClickListener(this);
        ibtn_num_6.setOnClickListener(this);
        ibtn_num_7.setOnClickListener(this);
        ibtn_num_8.setOnClickListener(this);
        ibtn_num_9.setOnClickListener(this);
        ibtn_num_left.setOnClickListener(this);
        ibtn_num_right.setOnClickListener(this);

        // Long-pressing 0 enters a plus sign instead of a digit. Returning true consumes the
        // press, so releasing the button does not also enter 0.
        ibtn_num_0.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                stringBuffer.append("+");
                EditUtils.insertText(editText_phone,"+");
                return true;
            }
        });

        // Created after the listeners are attached but before any tap can be delivered. The
        // long-press handler uses it without a null check.
        stringBuffer= new StringBuffer("");

        editText_phone = findViewById(R.id.edit_phone_num);

        //设置文本不可编辑，通过键盘点击添加
        editText_phone.setFocusable(false);
        editText_phone.setClickable(true);
        // Being non-focusable by default keeps the system keyboard away. The first tap makes the
        // field focusable so that a cursor can be placed, and disableShowSoftInput keeps the
        // keyboard from appearing even then.
        editText_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText_phone.setFocusable(true);
            }
        });
        EditUtils.disableShowSoftInput(editText_phone);
        // The field starts empty, so the cursor goes to position 0.
        EditUtils.setEditSelectionLoc(editText_phone, 0);

        editText_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every text change, including setText from a picked contact or a reset.
                // For example, the first keypad digit makes the text non-empty: the contact button
                // hides, delete shows, the call icon switches and canCall becomes true. Deleting
                // back to empty reverses all four.
                if(ibtn_num_delete!=null){
                    //判断当前是否为空
                    if(TextUtils.isEmpty(charSequence)){
                        ibtn_contact.setVisibility(View.VISIBLE);
                        ibtn_num_delete.setVisibility(View.GONE);
                        ibtn_take_phone.setImageResource(R.drawable.img_phone_record);
                        canCall=false;
                    }else{
                        ibtn_contact.setVisibility(View.GONE);
                        ibtn_num_delete.setVisibility(View.VISIBLE);
                        ibtn_take_phone.setImageResource(R.drawable.img_take_phone);
                        canCall=true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case appends one character to the buffer, for example '*' for ibtn_num_left and '#'
        // for ibtn_num_right, and passes the same character to EditUtils.insertText. Unknown ids
        // do nothing.
        if(stringBuffer!=null){
            switch (v.getId()) {
                case R.id.ibtn_num_0:
                    stringBuffer.append("0");
                    EditUtils.insertText(editText_phone,"0");
                    break;
                case R.id.ibtn_num_1:
                    stringBuffer.append("1");
                    EditUtils.insertText(editText_phone,"1");
                    break;
                case R.id.ibtn_num_2:
                    stringBuffer.append("2");
                    EditUtils.insertText(editText_phone,"2");
                    break;
                case R.id.ibtn_num_3:
                    stringBuffer.append("3");
                    EditUtils.insertText(editText_phone,"3");
                    break;
                case R.id.ibtn_num_4:
                    stringBuffer.append("4");
                    EditUtils.insertText(editText_phone,"4");
                    break;
                case R.id.ibtn_num_5:
                    stringBuffer.append("5");
                    EditUtils.insertText(editText_phone,"5");
                    break;
                case R.id.ibtn_num_6:
                    stringBuffer.append("6");
                    EditUtils.insertText(editText_phone,"6");
                    break;
                case R.id.ibtn_num_7:
                    stringBuffer.append("7");
                    EditUtils.insertText(editText_phone,"7");
                    break;
                case R.id.ibtn_num_8:
                    stringBuffer.append("8");
                    EditUtils.insertText(editText_phone,"8");
                    break;
                case R.id.ibtn_num_9:
                    stringBuffer.append("9");
                    EditUtils.insertText(editText_phone,"9");
                    break;
                case R.id.ibtn_num_left:
                    stringBuffer.append("*");
                    EditUtils.insertText(editText_phone,"*");
                    break;
                case R.id.ibtn_num_right:
                    stringBuffer.append("#");
                    EditUtils.insertText(editText_phone,"#");
                    break;
                default:break;
            }
        }
    }

    /**
     * 从通讯录选择电话号码
     */
    @OnClick(R.id.ibtn_contact)
    public void chooseFromContact(){
        // READ_CONTACTS is requested first, and the contact list opens only on success. It is
        // tagged PHONE_FROM_CONTACT so that onActivityResult can read the phone and disPlayName
        // extras. A refusal leaves the screen unchanged.
        new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful() {
                Intent intent = new Intent(FlyChatActivity.this,ActivityNativtContact.class);
                intent.putExtra("back_title",getString(R.string.fly_chat));
                startActivityForResult(intent,PHONE_FROM_CONTACT);
            }

            @Override
            public void onFailure(List<String> permission) {
            }
        }).request(contacts_permissions, this);
    }

    /**
     * Both are filled from the contact picker's result and cleared on request 100. navToCallPhone
     * compares contactPhone with the field to decide whether contactDisPlayName still applies.
     */
    private String contactPhone = "";//   获取联系人返回电话号码
    private String contactDisPlayName = ""; //  获取联系人返回的名字

    /**
     * 选择区域
     */
    @OnClick(R.id.tv_choose_area)
    public void chooseArea(){
        // The callback is registered before ChooseArea opens so that the chosen area can be
        // delivered back. It writes the area into tv_choose_area and then calls clear on the
        // CHOOSE_AREA tag, so each chooseArea call registers a fresh callback.
        CallbackManager.getInstance().addCallBack(GlobalCallbackTag.CHOOSE_AREA, new IGlobalCallback<String>() {
            @Override
            public void execute(String area) {
                tv_choose_area.setText(area);
                CallbackManager.getInstance().clear(GlobalCallbackTag.CHOOSE_AREA);
            }
        });
        ChooseArea.chooseArea(mContext);
    }

	/**
     * 跳转到飞语拨号界面
     */
    private void navToCallPhone() {
        //输入的号码与通讯录返回的号码不同时，清空联系人名字
        if(!TextUtils.equals(contactPhone,editText_phone.getText())){
            // TextUtils.equals compares characters, so the Editable matches the stored String when
            // the contents agree. Example: picking 13800001111 and then deleting the last digit
            // leaves 1380000111, which differs, so the name is dropped.
            contactDisPlayName="";
        }
        // The call gets the field text, the area label text and the contact name. The name is
        // empty unless the number still matches the picked contact.
        CallCenter.create(this).setActivity(this).createCall(editText_phone.getText().toString(), tv_choose_area.getText().toString(), contactDisPlayName);
    }

    /**
     * 拨号按钮
     */
    @OnClick(R.id.ibtn_take_phone)
    public void takePhone(){
        // canCall follows whether the field has text. An empty field opens CallRecordActivity
        // under PHONE_FROM_RECORD; otherwise the call starts.
        if(!canCall){
            /*进入通话历史界面*/
            Intent intent = new Intent(this,CallRecordActivity.class);
            startActivityForResult(intent, PHONE_FROM_RECORD);
        }else{
            navToCallPhone();
        }
    }

    /**
     * 充值网络电话
     */
    @OnClick(R.id.tv_recharge)
    public void goMyWallet(){
        //判断是否已登录
        if(!CommonUtil.checkLogin(mContext)){
            // The recharge page opens only after CommonUtil.checkLogin reports a login.
            return;
        }
        String title = mContext.getString(R.string.recharge_net_phone);
        // Opens Config.URL_RECHARGE_FY in the app's web view under the recharge title.
        JumpUtils.navToNewWebView(mContext,title, Config.URL_RECHARGE_FY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is hidden whenever any started activity returns, whatever the outcome.
        CommonUtil.hideSoftkeyboard(this);

        switch(requestCode) {
            case PHONE_FROM_CONTACT:
                if (resultCode == RESULT_OK) {
                    contactPhone= data.getStringExtra("phone");
                    // Spaces and dashes are removed, for example 138 0000-1111 becomes
                    // 13800001111. The setText below fires the watcher, which enables calling.
                    contactPhone = contactPhone.replace(" ", "");
                    contactPhone = contactPhone.replace("-", "");
                    //填数进输入框
                    editText_phone.setText(contactPhone);
                    //将光标移到末尾
                    EditUtils.setEditSelectionLoc(editText_phone,editText_phone.length());

                    // The name is stored next to the number, so navToCallPhone attaches it only
                    // while the field still equals contactPhone.
                    contactDisPlayName = data.getStringExtra("disPlayName");
                    Log.i(TAG,"通讯录返回号码:" + contactPhone);
                    Log.i(TAG,"通讯录返回名字:" + contactDisPlayName);
                }
                break;
            // On a successful result with request code 100, the field and stringBuffer are reset
            // only when the field has text. Both contact fields are cleared regardless, so the
            // next call carries no stale name, and emptying the field sets canCall back to false.
            case 100:
                if(resultCode == RESULT_OK){
                    //清空名字和电话号码
                    if(editText_phone!=null&&!TextUtils.isEmpty(editText_phone.getText())){
                        editText_phone.setText("");
                        stringBuffer = new StringBuffer("");
                    }
                    contactPhone = "";
                    contactDisPlayName = "";
                    break;
                }
                break;
        }
    }
}
