/*
 * Arranges one TRTCVideoRoleLayout per user inside this RelativeLayout for a video interview.
 * Callers register the self, candidate, room manager and interviewer ids, then call
 * allocCloudVideoView or recyclerCloudViewView as users join or leave. Each of these calls
 * switchModeInternal, which picks a mode from the interviewer count and posts the matching make
 * method, so it runs after layout, when the width and height are known. Entries in
 * mLayoutEntityList pair a user id with its view, and every lookup by id scans that list. Layout
 * params for each mode are cached after their first build.
 */
package com.privoza.tlt.trct.interview.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.trct.interview.InterviewViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Module:   TRTCInterviewLayoutManager
 * <p>
 * Function: 处理面试的布局
 *
 */
public class TRTCInterviewLayoutManager extends RelativeLayout {
    private static final String TAG = TRTCInterviewLayoutManager.class.getSimpleName();
    private Context mContext;
    /**
     * Pairs a user id with its view. userId starts empty rather than null, and allocCloudVideoView
     * rejects null ids, so equals calls on it never throw.
     */
    private static class TRTCLayoutEntity {
        public String userId = "";
        public TRTCVideoRoleLayout layout;
    }

    /**
     * Holds the interviewer count as last set by switchModeInternal, not the number of allocated
     * views.
     */
    private int mCount = 0;
    public static final int MAX_USER = 11;//最大用户数

    public static final int MODE_FLOAT = 1;//浮动布局
    public static final int MODE_JOB_INTERVIEW_ONE_TO_ONE = 2;//1v1 面试布局
    public static final int MODE_JOB_INTERVIEW_ONE_TO_TWO = 3;//1v2 面试布局
    public static final int MODE_JOB_INTERVIEW_ONE_TO_FOUR = 4;//1v3 - 1v4面试布局
    public static final int MODE_JOB_INTERVIEW_ONE_TO_MORE = 5;//1v多 面试布局

    /**
     * Written by switchModeInternal. The make methods choose their params from mCount and never
     * read this field.
     */
    private int mMode;
    private String mSelfUserId;
    private String mRoomManagerUserId; //房间管理员
    //mInterviewerUserIds不一定都是trct连接成功的userid
    private List<String> mInterviewerUserIds = new ArrayList<>();//所有配置的面试官id
    private String mCandidateUserId; //面试人id
    /**
     * Order matters: grid slots are handed out in list order, and makeFullVideoView moves an entry
     * to the end.
     */
    private LinkedList<TRTCLayoutEntity> mLayoutEntityList; //所有的view entity
    private ArrayList<RelativeLayout.LayoutParams> mFloatParamList; //可移动的对话窗布局参数
    private ArrayList<RelativeLayout.LayoutParams> mGrid4ParamList;
    private ArrayList<RelativeLayout.LayoutParams> mGrid9ParamList;
    private ArrayList<RelativeLayout.LayoutParams> mOneToOneParamList;
    private ArrayList<LayoutParams> mOneToTwoParamList;

    public TRTCInterviewLayoutManager(Context context) {
        this(context, null);
    }

    public TRTCInterviewLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        Log.i(TAG, "initView: ");
        mLayoutEntityList = new LinkedList<>();
        mMode = MODE_JOB_INTERVIEW_ONE_TO_FOUR;//默认布局
        // Posted so it runs after the first layout pass. Before that, getWidth and getHeight are 0
        // and makeGirdLayout would return without doing anything.
        post(new Runnable() {
            @Override
            public void run() {
                makeGirdLayout(true);
            }
        });
    }

    public void setMySelfUserId(String userId) {
        mSelfUserId = userId;
    }

    public void setCandidateUserId(String candidateUserId) {
        this.mCandidateUserId = candidateUserId;
    }

    /**
     * True when a candidate id is set and not empty. recyclerCloudViewView resets it to an empty
     * string when the candidate leaves.
     */
    public boolean isCandidateUserExit(){
        return !TextUtils.isEmpty(mCandidateUserId);
    }

    public void setRoomManagerUserId(String mRoomManagerUserId) {
        this.mRoomManagerUserId = mRoomManagerUserId;
    }

    public void setInterviewerUserIds(List<String> interviewerUserIds) {
        // Keeps the caller's list object itself, so later adds and removes made here also change
        // the caller's list.
        mInterviewerUserIds = interviewerUserIds;
    }

    public void addInterviewerUserId(String interviewerUserId) {
        // Skips ids already present, so each interviewer is counted once when switchModeInternal
        // picks the mode.
        if (!mInterviewerUserIds.contains(interviewerUserId)) {
            mInterviewerUserIds.add(interviewerUserId);
        }
    }

    // findCloudViewView查找已经分配出去的View
    public TRTCVideoRoleLayout findCloudViewView(String userId) {
        if (userId == null) {
            return null;
        }

        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (entity.userId.equals(userId)) {
                return entity.layout;
            }
        }
        return null;
    }

    // allocCloudVideoView给某个userId分配一个View
    public TRTCVideoRoleLayout allocCloudVideoView(String userId) {
        if (userId == null) {
            return null;
        }
        // mCount here is the interviewer count from the last switchModeInternal call.
        if (mCount > MAX_USER){
            return null;
        }
        TRTCLayoutEntity entity = new TRTCLayoutEntity();
        entity.userId = userId;
        entity.layout = new TRTCVideoRoleLayout(mContext);
        entity.layout.setVisibility(View.VISIBLE);
        initGestureListener(entity.layout);
        // The entry is added to the list and to this view group together; recyclerCloudViewView
        // removes it from both.
        mLayoutEntityList.add(entity);
        addView(entity.layout);
        // The new view gets its final params only when the relayout posted by this call runs.
        switchModeInternal();
        MyLogger.i(TAG, "allocCloudVideoView mCount:" + mCount);
        MyLogger.i(TAG, "allocCloudVideoView userId:" + userId);
        return entity.layout;
    }

    /**
     * Picks the layout from the number of configured interviewers: 1 is one-to-one, 2 is
     * one-to-two, 3 to 4 use the four-slot grid, more than 4 the nine-slot grid. The relayout is
     * posted and runs later.
     */
    public void switchModeInternal() {
        // The mode depends only on the configured interviewer ids, not on how many views exist.
        // For example, three interviewer ids give mCount 3, mode ONE_TO_FOUR and the four-slot
        // grid, even if only two of them have views.
        this.mCount = mInterviewerUserIds.size();
        MyLogger.i(TAG, "switchModeInternal mCount:" + mCount);

        // With no interviewers nothing is posted, and the room manager's view is not hidden.
        if (mCount == 0){
            return;//还没有人开视频
        }
        if (mCount == 1) {
            mMode = MODE_JOB_INTERVIEW_ONE_TO_ONE;
            post(new Runnable() {
                @Override
                public void run() {
                    makeOneToOneView(true);
                }
            });
        }

        if (mCount == 2) {
            mMode = MODE_JOB_INTERVIEW_ONE_TO_TWO;
            post(new Runnable() {
                @Override
                public void run() {
                    makeOneToTwoView(true);
                }
            });
        }

        if (mCount > 2 && mCount <= 4) {
            mMode = MODE_JOB_INTERVIEW_ONE_TO_FOUR;
            post(new Runnable() {
                @Override
                public void run() {
                    makeGirdLayout(true);
                }
            });

        }
        if (mCount > 4) {
            mMode = MODE_JOB_INTERVIEW_ONE_TO_MORE;
            post(new Runnable() {
                @Override
                public void run() {
                    makeGirdLayout(true);
                }
            });
        }
        // Runs at once, before the posted relayout, and hides the room manager's view whenever the
        // count is above 0.
        TRTCVideoRoleLayout layout = findCloudViewView(mRoomManagerUserId);
        if (layout != null){
            layout.setVisibility(GONE);
        }
    }

    //// 更新管理员的View
    private void updateManagerView(int width, int height){
        // Turns off the manager's video and click handling, then places it with params from
        // InterviewViewUtils for the given size. Nothing happens if the manager has no view.
        TRTCVideoRoleLayout livingVew = findCloudViewView(mRoomManagerUserId);
        if (livingVew != null) {
            livingVew.setVideoAvailable(false);
            livingVew.setOnClickListener(null);
            livingVew.setLayoutParams(InterviewViewUtils.initRoomManagerParam(getContext(), width, height));
        }
    }

    //更新面试人的view
    private void updateCandidateView(int width, int height) {
        MyLogger.i(TAG, "updateCandidateView getWidth():" + getWidth());
        MyLogger.i(TAG, "updateCandidateView getHeight():" + getHeight());

        // The candidate view is made fixed (not draggable) and given its own params. Nothing
        // changes if no view exists for the candidate id.
        TRTCVideoRoleLayout livingVew = findCloudViewView(mCandidateUserId);
        if (livingVew != null) {
            livingVew.setMoveable(false);
            livingVew.setOnClickListener(null);
            livingVew.setLayoutParams(InterviewViewUtils.initCandidateParam(getContext(), width, height));
        }
    }

    //添加可移动的View监听
    private void initGestureListener(final TRTCVideoRoleLayout layout) {
        final GestureDetector gesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown makes the detector report the down as handled, so the
            // touch listener keeps receiving the rest of the gesture and the scroll and tap
            // callbacks can fire.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps are forwarded as clicks because the touch listener consumes the events, so
                // the view's normal click handling would not see them.
                layout.performClick();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!layout.isMoveable()) {
                    return false;
                }
                // Dragging only works with RelativeLayout params, whose margins give the view's
                // position.
                if (layout.getLayoutParams() instanceof LayoutParams) {
                    LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
                    // The new margin is the current margin plus the finger's travel since the
                    // gesture's first event. For example, margin 100, start x 50 and current x 80
                    // give toLeft 130.
                    int toLeft = (int) (layoutParams.leftMargin + (e2.getX() - e1.getX()));
                    int toTop = (int) (layoutParams.topMargin + (e2.getY() - e1.getY()));
                    // The move is applied only if the whole view stays inside this container.
                    // Otherwise the view stays where it is; it is not clamped to the edge.
                    if (toLeft >= 0 && toLeft <= getWidth() - layout.getWidth() && toTop >= 0 && toTop <= getHeight() - layout.getHeight()) {
                        layoutParams.leftMargin = toLeft;
                        layoutParams.topMargin = toTop;
                        layout.setLayoutParams(layoutParams);
                    }
                }
                // Returns true even when the move was refused, so the scroll still counts as
                // handled.
                return true;
            }
        });
        layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event goes through the detector, and its result decides whether the
                // view consumes the event.
                return gesture.onTouchEvent(event);
            }
        });
    }

    // recyclerCloudViewView回收已经分配出去的View
    public void recyclerCloudViewView(String userId) {
        if (userId == null) {
            return;
        }
        // Removes only the first entry with this id, from both the view group and the list.
        for (Iterator<TRTCLayoutEntity> iterator = mLayoutEntityList.iterator(); iterator.hasNext(); ) {
            TRTCLayoutEntity entity = iterator.next();
            if (entity.userId.equals(userId)) {
                removeView(entity.layout);
                iterator.remove();
                break;
            }
        }
        // Reset to an empty string rather than null, so isCandidateUserExit turns false.
        if (TextUtils.equals(mCandidateUserId, userId)){
            mCandidateUserId = "";
        }

        // Dropping the interviewer id lowers the count, so the following switchModeInternal can
        // move to a smaller layout. For example, going from 3 to 2 switches from the four-slot
        // grid to one-to-two.
        if (mInterviewerUserIds.contains(userId)) {
            mInterviewerUserIds.remove(userId);
        }

        switchModeInternal();
    }

    //隐藏音量进度条
    public void hideAllAudioVolumeProgressBar(){
        for (TRTCLayoutEntity entity : mLayoutEntityList){
            entity.layout.setAudioVolumeProgressBarVisibility(GONE);
        }
    }

    //显示音量进度条
    public void showAllAudioVolumeProgressBar(){
        for (TRTCLayoutEntity entity : mLayoutEntityList){
            entity.layout.setAudioVolumeProgressBarVisibility(VISIBLE);
        }
    }

    //设置音量
    public void updateAudioVolume(String userId, int volume){
        if (userId == null){
            return;
        }
        for (TRTCLayoutEntity entity : mLayoutEntityList){
            // Only visible views are updated, so the hidden room manager view gets no volume
            // changes.
            if (entity.layout.getVisibility() == VISIBLE && userId.equals(entity.userId)){
                entity.layout.setAudioVolumeProgress(volume);
            }
        }
    }

    /**
     * Matches by reference identity, not by equals.
     */
    private TRTCLayoutEntity findEntity(TRTCVideoRoleLayout layout) {
        for (TRTCLayoutEntity e : mLayoutEntityList) {
            if (e.layout == layout) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the first entry with the id, or null if none has it.
     */
    private TRTCLayoutEntity findEntity(String userId) {
        for (TRTCLayoutEntity e : mLayoutEntityList) {
            if (e.userId.equals(userId)) {
                return e;
            }
        }
        return null;
    }

    // makeGirdLayout 会对所有的view重新布局，对每个view分配位置和大小
    private void makeGirdLayout(boolean invalidate) {
        MyLogger.i(TAG, "makeGirdLayout getWidth():" + getWidth());
        MyLogger.i(TAG, "makeGirdLayout getHeight():" + getHeight());
        int parentWidth = getWidth();
        // Only the top half of the container is used for slots, and the candidate view is placed
        // from the same half height.
        int parentHeight = getHeight() / 2;
        // Returns early when either size is 0, so no params are built from a zero size before the
        // first layout.
        if (parentWidth == 0 || parentHeight == 0) {
            return;
        }


        // Both grids are built together once and then reused, even if the container size changes
        // later.
        if (mGrid4ParamList == null || mGrid4ParamList.size() == 0
                || mGrid9ParamList == null || mGrid9ParamList.size() == 0) {
            mGrid4ParamList = InterviewViewUtils.initGrid4Param(getContext(), parentWidth, parentHeight);
            mGrid9ParamList = InterviewViewUtils.initGrid9Param(getContext(), parentWidth, parentHeight);
        }

        if (invalidate) {
            ArrayList<RelativeLayout.LayoutParams> targetParamList = null;
            int listIndex = 0;
            // Three or four interviewers use the four-slot grid. Any other count, including the
            // initial 0, uses the nine-slot grid.
            if (mCount <= 4 && mCount > 2) {
                targetParamList = mGrid4ParamList;
            }else{
                targetParamList = mGrid9ParamList;
            }
            // Every entry loses dragging and click handling, but only interviewer entries get a
            // slot, handed out in list order. For example, entries [candidate, A, B, C] with
            // interviewers A, B and C give A slot 0, B slot 1 and C slot 2.
            for (int i = 0; i < mLayoutEntityList.size(); i++) {
                TRTCLayoutEntity entity = mLayoutEntityList.get(i);
                entity.layout.setMoveable(false);
                entity.layout.setOnClickListener(null);

                // The index checks stop at the end of the slot list and at the interviewer count;
                // entries past either limit keep their current params.
                if (mInterviewerUserIds.contains(entity.userId)
                        && listIndex < targetParamList.size() &&
                        listIndex < mInterviewerUserIds.size()){
                    entity.layout.setLayoutParams(targetParamList.get(listIndex));
                    listIndex ++;
                }
            }

            // Runs after the grid pass, so the candidate's own params are the last ones set.
            updateCandidateView(parentWidth, parentHeight);
        }
    }

    private void makeOneToOneView(boolean invalidate) {
        MyLogger.i(TAG, "makeOneToOne getWidth():" + getWidth());
        MyLogger.i(TAG, "makeOneToOne getHeight():" + getHeight());
        int parentWidth = getWidth();
        int parentHeight = getHeight() / 2;
        if (parentWidth == 0 || parentHeight == 0) {
            return;
        }

        if (mOneToOneParamList == null || mOneToOneParamList.isEmpty()) {
            mOneToOneParamList = InterviewViewUtils.initOneToOneParam(getContext(), parentWidth, parentHeight);
        }

        if (invalidate) {
            for (int i = 0; i < mLayoutEntityList.size(); i++) {
                TRTCLayoutEntity entity = mLayoutEntityList.get(i);

                if (mInterviewerUserIds.contains(entity.userId)) {
                    entity.layout.setMoveable(false);
                    entity.layout.setOnClickListener(null);
                    // Every entry whose id is an interviewer id gets entry 1 of the list. With one
                    // interviewer id, only that user's views are placed.
                    entity.layout.setLayoutParams(mOneToOneParamList.get(1));
                }
            }
            updateCandidateView(parentWidth, parentHeight);
        }
    }

    /**
     * 1v2布局
     */
    private void makeOneToTwoView(boolean invalidate) {
        MyLogger.i(TAG, "makeOneToOne getWidth():" + getWidth());
        MyLogger.i(TAG, "makeOneToOne getHeight():" + getHeight());
        int parentWidth = getWidth();
        int parentHeight = getHeight() / 2;
        if (parentWidth == 0 || parentHeight == 0) {
            return;
        }

        if (mOneToTwoParamList == null || mOneToTwoParamList.isEmpty()) {
            mOneToTwoParamList = InterviewViewUtils.initOneToTwoParam(getContext(), parentWidth, parentHeight);
        }

        if (invalidate) {
            // isMeet records that the first slot is taken: the first interviewer in list order
            // gets entry 1, and every later one gets entry 2.
            boolean isMeet = false;

            for (int i = 0; i < mLayoutEntityList.size(); i++) {
                TRTCLayoutEntity entity = mLayoutEntityList.get(i);

                // Because of the size check, nothing is placed if the interviewer count is no
                // longer 2 when this posted task runs.
                if (mInterviewerUserIds.contains(entity.userId)
                        && mInterviewerUserIds.size() == 2) {

                    if (!isMeet){
                        entity.layout.setLayoutParams(mOneToTwoParamList.get(1));
                        isMeet = true;
                    }else{
                        entity.layout.setLayoutParams(mOneToTwoParamList.get(2));
                    }
                }
            }
            updateCandidateView(parentWidth, parentHeight);
        }
    }

    // makeFloatLayout 会对所有的view重新布局，对每个view分配位置和大小,设置各个view可以悬浮移动
    private void makeFloatLayout() {
        // Float params are built from the full container height, unlike the grid modes, and are
        // cached after the first build.
        if (mFloatParamList == null || mFloatParamList.size() == 0) {
            mFloatParamList = InterviewViewUtils.initFloatParamList(getContext(), getWidth(), getHeight());
        }
        int entityCount = mLayoutEntityList.size();
        // Walks the list from the end. The last entry gets float slot 0, is fixed in place and is
        // brought to the front first; each earlier entry gets the next slot, is draggable and ends
        // up above it. For example, with [A, B, C], C gets slot 0 and is fixed, B gets slot 1, and
        // A gets slot 2 on top.
        for (int k = 0; k < entityCount; k++) {
            TRTCLayoutEntity entity = mLayoutEntityList.get(entityCount - k - 1);
            RelativeLayout.LayoutParams param = mFloatParamList.get(k);
            entity.layout.setLayoutParams(param);
            if (k == 0) {
                entity.layout.setMoveable(false);
            } else {
                entity.layout.setMoveable(true);
            }

            addFloatViewClickListener(entity);
            bringChildToFront(entity.layout);
        }
    }

    private void addFloatViewClickListener(TRTCLayoutEntity entity) {
        // The id is captured when the listener is set, so a tap enlarges that user's view through
        // makeFullVideoView.
        final String userId = entity.userId;
        entity.layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(userId)) {
                    makeFullVideoView(userId);
                }
            }
        });
    }

    //显示某个人的大窗口
    private void makeFullVideoView(String from) {
        Log.i(TAG, "makeFullVideoView: from = " + from);
        TRTCLayoutEntity target = findEntity(from);
        // Moving the tapped entry to the end of the list makes it the one that gets float slot 0
        // in the relayout below.
        mLayoutEntityList.remove(target);
        mLayoutEntityList.addLast(target);

        makeFloatLayout();
    }
}
