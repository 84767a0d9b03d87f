/*
 * Shows a list of interview users and works in one of two modes, chosen by the PARAM_TYPE extra.
 * In invite mode it loads users for a special session from the server and lets rows be toggled
 * into mSelectedUserMap. The title bar's completed action then either creates a new special
 * interview, on a first invite, or posts the selected ids to the current room and returns them to
 * the caller. In remove mode it lists the room's current users and removes one after a confirm
 * dialog and a server call, then posts a "remove_user" event. onCreate reads the intent, builds
 * the views, and only then starts loading data, because the loaders and click handlers rely on the
 * map and adapter that initView creates.
 */
package com.privoza.tlt.trct.interview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.utils.events.EventUtils;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseQuickActivity;
import com.privoza.tlt.event.interview.InterviewEventMessage;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.trct.entity.interview.InterviewIntentParams;
import com.privoza.tlt.trct.entity.interview.InterviewUserModel;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.JobInterviewUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JobInterviewUserActivity extends BaseQuickActivity {

    @BindView(R.id.title_job_interview_user)
    TemplateTitle mTitleView;
    @BindView(R.id.job_user_list)
    RecyclerView mUserListView;

    public static final String PARAM_JOB_INTERVIEW_USER_TITLE = "param_job_interview_user_title";
    public static final String PARAM_INVITED_USERS = "param_invited_users";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_NEW_SELECTED_USER = "param_new_selected_user";
    public static final int PARAM_JOB_INVITE_USER_CODE = 10000;
    public static final int PARAM_JOB_REMOVE_USER_CODE = 10001;

    /**
     * Its rows are JobInterviewUserEntity items. initInviteUserData, initRemoveUserData and
     * requestRemoveUser replace or edit its data.
     */
    BaseQuickAdapter mAdapter;
    /**
     * Holds PARAM_JOB_INVITE_USER_CODE or PARAM_JOB_REMOVE_USER_CODE. It decides which rows and
     * controls each item shows.
     */
    private int type;
    private int mRoomId = -1;
    private int mSpecialId;
    private String mSpecialName;
    private Boolean isFirstInvite;
    /**
     * Set when the room list passed in holds a user whose role is "candidate". While it is set,
     * checkContact refuses to select any further candidate.
     */
    private InterviewUserModel mCurrentCandidate;
    private List<InterviewUserModel> mCurRoomUserList;
    /**
     * Keyed by the tcUserId as a string. An entry exists exactly while the matching row's
     * isSelected flag is true, because checkContact updates both together.
     */
    private Map<String, InterviewUserModel> mSelectedUserMap;

    /**
     * 邀请用户加入当前房间
     *
     * @param activity         跳转Activity上下文
     * @param invitedUsers     当前房间中的人员list
     * @param roomId           房间id
     * @param specialId        专场id
     * @param specialName      专场名字
     */
    public static final void startInviteUser(Activity activity, List<InterviewUserModel> invitedUsers, int roomId, int specialId, String specialName) {
        Intent intent = new Intent(activity, JobInterviewUserActivity.class);
        intent.putExtra(PARAM_TYPE, PARAM_JOB_INVITE_USER_CODE);
        intent.putExtra(PARAM_JOB_INTERVIEW_USER_TITLE, activity.getString(R.string.invite_user));
        intent.putExtra(PARAM_INVITED_USERS, new InterviewIntentParams(invitedUsers, roomId, specialId, specialName, false));
        activity.startActivityForResult(intent, PARAM_JOB_INVITE_USER_CODE);
    }

    /**
     * Starts the first-invite flow. No room users are passed and isFirst is true, so completing
     * creates a new interview rather than inviting into a room. It uses startActivity, so the
     * RESULT_OK set by inviteUserAgain is not delivered back here.
     */
    public static final void startInviteUser(Context context, int specialId, String specialName) {
        Intent intent = new Intent(context, JobInterviewUserActivity.class);
        intent.putExtra(PARAM_TYPE, PARAM_JOB_INVITE_USER_CODE);
        intent.putExtra(PARAM_JOB_INTERVIEW_USER_TITLE, context.getString(R.string.invite_user));
        intent.putExtra(PARAM_INVITED_USERS, new InterviewIntentParams(null, specialId, specialName, true));
        context.startActivity(intent);
    }

    /**
     * 移除房间中的用户
     *
     * @param activity 跳转Activity上下文
     * @param users    当前房间中的人员list
     * @param roomId   房间id
     */
    public static final void removeInviter(Activity activity, List<InterviewUserModel> users, int roomId) {
        Intent intent = new Intent(activity, JobInterviewUserActivity.class);
        intent.putExtra(PARAM_TYPE, PARAM_JOB_REMOVE_USER_CODE);
        intent.putExtra(PARAM_JOB_INTERVIEW_USER_TITLE, activity.getString(R.string.user_list));
        intent.putExtra(PARAM_INVITED_USERS, new InterviewIntentParams(users, roomId));
        activity.startActivityForResult(intent, PARAM_JOB_REMOVE_USER_CODE);
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_job_interview_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        if (intent != null) {
            // If the extra is missing, invite mode is the default.
            type = intent.getIntExtra(PARAM_TYPE, PARAM_JOB_INVITE_USER_CODE);
            InterviewIntentParams intentParams = (InterviewIntentParams) intent.getSerializableExtra(PARAM_INVITED_USERS);
            if (intentParams != null) {
                isFirstInvite = intentParams.isFirst;
                mCurRoomUserList = intentParams.mUserModels;
                // When several users have the "candidate" role, the last one in the list wins.
                // When there are none, mCurrentCandidate stays null and candidates may be
                // selected.
                if (!CollectionUtils.isEmpty(mCurRoomUserList)) {
                    for (InterviewUserModel item : mCurRoomUserList) {
                        if (TextUtils.equals("candidate", item.getUserRole())) {
                            mCurrentCandidate = item;
                        }
                    }
                }
                mRoomId = intentParams.roomId;
                mSpecialId = intentParams.specialId;
                mSpecialName = intentParams.specialName;
                MyLogger.d(TAG, "init mCurRoomUserList:" + JSON.toJSONString(mCurRoomUserList));
            }
            mTitleView.setTitleText(intent.getStringExtra(PARAM_JOB_INTERVIEW_USER_TITLE));
        }
        // This must run before either data loader. It creates mSelectedUserMap and mAdapter, and
        // the loaders' callbacks and initComplete use both.
        initView();
        if (type == PARAM_JOB_INVITE_USER_CODE) {
            initInviteUserData();
            mTitleView.setMoreTextContext(getString(R.string.completed));
            mTitleView.setMoreTextAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The launching intent is passed on so that inviteUserAgain can put its result
                    // extra on it and hand it back with setResult.
                    initComplete(intent);
                }
            });
        }
        if (type == PARAM_JOB_REMOVE_USER_CODE) {
            initRemoveUserData();
        }
    }

    /**
     * Runs when the completed action is tapped. With nothing selected it only shows an info toast.
     */
    private void initComplete(Intent intent) {
        if (!mSelectedUserMap.isEmpty()) {
            if (isFirstInvite) {
                // 首次邀请: 分出应聘者与其他用户, 并创建新的专场面试
                List<InterviewUserModel> list = new ArrayList<>();
                // Counts the selected candidates and gathers the other selected users. For
                // example, one candidate and two interviewers give a count of 1 and a list of 2,
                // and creation proceeds. Two candidates give a count of 2, so a warning is shown
                // and nothing is created.
                int canidateCount = 0;
                InterviewUserModel currentCandidate = null;
                for (Iterator<Map.Entry<String, InterviewUserModel>> it = mSelectedUserMap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, InterviewUserModel> item = it.next();
                    InterviewUserModel value = item.getValue();
                    if (JobInterviewUtils.isCandidate(value.getUserRole())) {
                        canidateCount++;
                        currentCandidate = value;
                    } else {

                        list.add(value);
                    }
                }
                if (canidateCount > 1) {
                    ToastUtil.warning(mContext, "一次面试只能选择一位应聘者");
                    return;
                }
                // The new interview gets a freshly generated room id. currentCandidate is null
                // here when no candidate was selected.
                JobInterviewUtils.createSpecialInterview(this, JobInterviewUtils.generateRoomID(), mSpecialName, mSpecialId, currentCandidate, list);
            } else {
                inviteUserAgain(intent);
            }
        } else {
            ToastUtil.info(mContext, "请选择邀请的用户");
        }
    }

    /**
     * Joins the userId of every selected user into a comma-separated string. It then posts that
     * string with the room id, and on success returns the selection to the caller.
     */
    private void inviteUserAgain(final Intent intent) {
        String userIds = "";
        StringBuilder stringBuilder = new StringBuilder();
        for (Iterator<Map.Entry<String, InterviewUserModel>> it = mSelectedUserMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, InterviewUserModel> item = it.next();
            InterviewUserModel interviewUserModel = item.getValue();
            stringBuilder.append(interviewUserModel.getUserId()).append(",");

            MyLogger.d(TAG, "inviteUserAgain interviewUserModel:" + interviewUserModel.getUserId());
        }
        // Strips the trailing comma. For example, ids 12 and 34 build "12,34," and become "12,34".
        // The order follows HashMap iteration. initComplete only calls this with a non-empty map,
        // so there is always a comma to remove.
        userIds = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);

        MyLogger.d(TAG, "inviteUserAgain userIds:" + userIds);

        Map<String, String> map = new HashMap<>();
        map.put("roomId", mRoomId + "");
        map.put("userIds", userIds);

        // The request carries the access-token header, and the parameters pass through SignUtils
        // before sending.
        OkHttpUtils.post()
                .url(Config.URL_INTERVIEW_INVITE_USER)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(map))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A retry rebuilds the whole request, so it uses whatever selection is
                        // current at that moment.
                        inviteUserAgain(intent);
                    }
                }) {
                    @Override
                    public void success(Object object) {
                        // The result extra is the JSON of mSelectedUserMap, keyed by tcUserId
                        // strings, so the caller receives the full selected user models.
                        intent.putExtra(PARAM_NEW_SELECTED_USER, JSON.toJSONString(mSelectedUserMap));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    private void initView() {

        mSelectedUserMap = new HashMap<>();
        // Binds each row for both modes. Views are recycled, so every state-dependent property is
        // set again on each bind rather than only when it changes.
        mAdapter = new BaseQuickAdapter<JobInterviewUserEntity, BaseViewHolder>(R.layout.item_job_intereview_user) {
            @Override
            protected void convert(BaseViewHolder holder, final JobInterviewUserEntity item) {
                Button cbContact = holder.getView(R.id.cb_contact);
                if (item.isSelected) {
                    cbContact.setActivated(true);
                } else {
                    cbContact.setActivated(false);
                }
                // The selection button only shows state through its activated flag. Making it
                // non-clickable leaves taps to the adapter's item click listener, which calls
                // checkContact.
                cbContact.setClickable(false);
                cbContact.setVisibility(type == PARAM_JOB_INVITE_USER_CODE ? View.VISIBLE : View.GONE);
                ImageView ivAvatar = holder.getView(R.id.img_avatar);

                TextView userName = holder.getView(R.id.tv_user_name);
                TextView userMobile = holder.getView(R.id.tv_user_mobile);
                RTextView userRole = holder.getView(R.id.tv_user_role);
                RTextView removeUserRole = holder.getView(R.id.tv_remove_user);
                TextView tvUserStatus = holder.getView(R.id.tv_user_online_status);

                // The remove control appears only in remove mode. The selection button and online
                // status appear only in invite mode.
                removeUserRole.setVisibility(type == PARAM_JOB_INVITE_USER_CODE ? View.GONE : View.VISIBLE);

                removeUserRole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeUser(item);
                    }
                });
                removeUserRole.setText(getString(R.string.remove));

                tvUserStatus.setVisibility(type == PARAM_JOB_INVITE_USER_CODE ? View.VISIBLE : View.GONE);
                tvUserStatus.setText(item.mUserProfile.getOnlineStatus());

                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.mUserProfile.getFaceUrl(), ivAvatar);
                userName.setText(item.mUserProfile.getNickName());
                userMobile.setText(item.mUserProfile.getMobile());
                String role = JobInterviewUtils.getRoleCn(mContext, item.mUserProfile.getUserRole());
                userRole.setText(role);
                // The role label's original colors are cached in its tag the first time the view
                // is bound. Each later bind resets to them before applying any role colors, so a
                // recycled row that once showed a candidate or interviewer does not keep those
                // colors.
                Object defaultColors = userRole.getTag(R.id.tv_user_role);
                if (defaultColors == null) {
                    defaultColors = new int[]{userRole.getHelper().getBackgroundColorNormal(), userRole.getHelper().getTextColorNormal()};
                    userRole.setTag(R.id.tv_user_role, defaultColors);
                }
                userRole.getHelper().setBackgroundColorNormal(((int[]) defaultColors)[0]);
                userRole.getHelper().setTextColorNormal(((int[]) defaultColors)[1]);
                // Roles are matched against the localized display text from getRoleCn, not against
                // the raw role value. Any other role keeps the default colors.
                if (TextUtils.equals(role, mContext.getString(R.string.role_interview_candidate))) {
                    userRole.getHelper().setBackgroundColorNormal(mContext.getResources().getColor(R.color.background_candidate));
                    userRole.getHelper().setTextColorNormal(mContext.getResources().getColor(R.color.text_candidate));
                }

                if (TextUtils.equals(role, mContext.getString(R.string.role_interview_interviewer))) {
                    userRole.getHelper().setBackgroundColorNormal(mContext.getResources().getColor(R.color.background_interviewer));
                    userRole.getHelper().setTextColorNormal(mContext.getResources().getColor(R.color.text_interviewer));
                }
            }
        };

        mUserListView.setLayoutManager(new LinearLayoutManager(this));
        mUserListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position outside the adapter's range before reading the row.
                if (position < mAdapter.getItemCount() && position >= 0) {
                    JobInterviewUserEntity item = (JobInterviewUserEntity) adapter.getData().get(position);
                    checkContact(item, position);
                }
            }
        });
    }

    /**
     * Fetches the users for mSpecialId. A retry requested by CustomerCallback reruns this method
     * as a whole.
     */
    private void initInviteUserData() {

        Map<String, String> map1 = new HashMap<>();
        map1.put("specialId", mSpecialId + "");

        OkHttpUtils.get()
                .url(Config.URL_INTERVIEW_USER_LIST)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(map1))
                .build()
                .execute(new CustomerCallback<List<InterviewUserModel>>(new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        initInviteUserData();
                    }
                }) {
                    @Override
                    public void success(List<InterviewUserModel> users) {
                        // A null or empty response leaves the adapter's current rows unchanged.
                        if (users != null && !users.isEmpty()) {
                            if (!isFirstInvite) {
                                if (mCurRoomUserList != null && !mCurRoomUserList.isEmpty()) {
                                    // When inviting into an existing room, users already in the
                                    // room are subtracted from the fetched list, so they cannot be
                                    // invited twice.
                                    users = (List<InterviewUserModel>) CollectionUtils.subtract(users, mCurRoomUserList);
                                    MyLogger.d(JobInterviewUserActivity.this.TAG, "去除重复后的userList:" + JSON.toJSONString(users));
                                }
                            }
                            List<JobInterviewUserEntity> List = new ArrayList<>();
                            for (InterviewUserModel item : users) {
                                List.add(new JobInterviewUserEntity(item));
                            }
                            mAdapter.setNewData(List);
                        }
                    }
                });
    }

    /**
     * Builds rows straight from the room list passed in the intent. If that list is null or empty,
     * nothing is shown.
     */
    private void initRemoveUserData() {
        if (!CollectionUtils.isEmpty(mCurRoomUserList) && mAdapter != null) {
            List<JobInterviewUserEntity> List = new ArrayList<>();
            for (InterviewUserModel item : mCurRoomUserList) {
                List.add(new JobInterviewUserEntity(item));
            }
            mAdapter.setNewData(List);
        }
    }

    private void removeUser(final JobInterviewUserEntity userEntity) {
        // The removal request is sent only when the dialog's confirm button is pressed. The
        // message shows the nickname and mobile so the right user can be checked.
        DialogUtil.showDialogWithConfirm(mContext, "你确定要将该用户移出面试吗？\n" + "昵称:" + userEntity.mUserProfile.getNickName() + "手机尾号:" + userEntity.mUserProfile.getMobile(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                requestRemoveUser(userEntity);
            }
        });

    }

    private void requestRemoveUser(final JobInterviewUserEntity userEntity) {
        Map<String, String> map = new HashMap<>();
        map.put("roomId", mRoomId + "");
        // Removal is sent for a single user's userId at a time.
        map.put("userIds", userEntity.mUserProfile.getUserId() + "");

        OkHttpUtils.post()
                .url(Config.URL_INTERVIEW_REMOVE_USER)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(map))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        requestRemoveUser(userEntity);
                    }
                }) {
                    @Override
                    public void success(Object object) {
                        ToastUtil.success(JobInterviewUserActivity.this.mContext, "成功移除用户");
                        // The user is dropped from both the room list and the adapter data, then
                        // the whole list is redrawn. The event carries a one-item list with the
                        // removed user for other listeners.
                        mCurRoomUserList.remove(userEntity.mUserProfile);
                        mAdapter.getData().remove(userEntity);
                        mAdapter.notifyDataSetChanged();
                        List<InterviewUserModel> list = new ArrayList<>();
                        list.add(userEntity.mUserProfile);
                        EventUtils.post(new InterviewEventMessage("remove_user", new InterviewIntentParams(list)));

                    }
                });
    }

    /**
     * Toggles a row's selection. A candidate row is rejected with a warning when the room already
     * has a candidate. Otherwise the map entry and the isSelected flag are added or removed
     * together, and the list is redrawn to update the buttons.
     */
    private void checkContact(JobInterviewUserEntity interviewUser, int position) {
        if (mCurrentCandidate != null) {
            if (TextUtils.equals("candidate", interviewUser.mUserProfile.getUserRole())) {
                ToastUtil.warning(mContext, "当前房间中已经存在一个应聘者,无法邀请新的应聘者");
                return;
            }
        }
        if (interviewUser != null && mAdapter != null) {
            // Selection is keyed by tcUserId, while inviteUserAgain sends each model's userId to
            // the server.
            String key = "" + interviewUser.mUserProfile.getTcUserId();
            if (mSelectedUserMap.containsKey(key)) {
                mSelectedUserMap.remove(key);
                interviewUser.isSelected = false;
            } else {
                mSelectedUserMap.put(key, interviewUser.mUserProfile);
                interviewUser.isSelected = true;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps a user model with the row's selection flag. The flag is read in convert and toggled
     * only by checkContact.
     */
    public static class JobInterviewUserEntity {

        public JobInterviewUserEntity(InterviewUserModel userProfile) {
            this.mUserProfile = userProfile;
        }

        public InterviewUserModel mUserProfile;
        public boolean isSelected;

    }
}
