/*
 * Composes and publishes a forum post with a title, content, at least one topic, an optional
 * label, and either a set of images or one video. The publish button runs checkCanPost, which
 * validates the form and then takes one of two paths, chosen by isUploadVideo. In image mode,
 * postForum compresses the chosen images and uploadAfterCompress sends everything in one signed
 * multipart POST. In video mode, getTCUploadSign fetches an upload signature, UploadVideoManager
 * uploads the video and its cover, and onPublishComplete calls postForum with the returned
 * videoId. The video path and cover reach this screen through onSelectVideoEvent, and
 * publishResult keeps a finished upload so a retry can reuse its videoId.
 */
package com.privoza.tlt.forum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrotra.lib_image_loader.ImageLoaderManager;
import com.lib.utils.events.EventUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.event.VideoEvent;
import com.lib.video.event.VideoEventMessage;
import com.lib.video.imageselector.style.WeChatPresenter;
import com.lib.video.upload.UploadVideoManager;
import com.lib.video.utils.MD5Utils;
import com.lib.video.utils.UriUtils;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.post.LabelTag;
import com.privoza.tlt.AppManager.post.TipTag;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.post.AddTipAdapter;
import com.privoza.tlt.adapters.post.ReleaseImageAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.event.ForumEvent;
import com.privoza.tlt.event.ForumEventMessage;
import com.privoza.tlt.model.post.LabelItem;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.dialog.CustomerDialog;
import com.privoza.tlt.ui.view.divider.GridSectionAverageGapItemDecoration;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.compress.CompressListener;
import com.privoza.tlt.utils.compress.ImageCompressUtils;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.utils.sign.SignUtils;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.utils.PBitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself with the image adapter as its delete listener and with UploadVideoManager as
 * its progress and completion listener, so those callbacks land in onDelClick, onPublishProgress
 * and onPublishComplete.
 */
public class ReleasePostActivity extends BaseActivity implements ReleaseImageAdapter.onDelListener,UploadVideoManager.MyPublishListener {

    private static final String TAG = "ReleasePostActivity";
    
    /**
     * Request code for the recording screen. onActivityResult has no branch for it; the video path
     * is set in onSelectVideoEvent instead.
     */
    private static final int CHOOSE_VIDEO = 1001;
    
    /**
     * Opens the screen with no extras, so every post starts from an empty form.
     */
    public static final void startReleasePost(Activity activity) {
        Intent intent = new Intent(activity, ReleasePostActivity.class);
        activity.startActivity(intent);
    }

    //标题
    @BindView(R.id.title_release_post)
    TemplateTitle titleReleasePost;
    //帖子标题
    @BindView(R.id.et_post_title)
    REditText etPostTitle;
    //帖子内容
    @BindView(R.id.et_post_content)
    REditText etPostContent;
    //图集容器
    @BindView(R.id.post_images)
    RecyclerView mPostImageList;
    //拍照
    @BindView(R.id.iv_take_picture)
    AppCompatImageView mTakePicture;
    //拍摄视频
    @BindView(R.id.iv_video)
    AppCompatImageView mTakeVideo;
    //相册
    @BindView(R.id.iv_tlt_gallery)
    AppCompatImageView mTltGallery;
    //可选话题
    @BindView(R.id.add_choose_tip)
    LinearLayout addChooseTip;
    //已选话题
    @BindView(R.id.choose_tips)
    RecyclerView mChooseTipList;
    //添加标签
    @BindView(R.id.add_choose_lab)
    LinearLayout addChooseLab;
    //标签显示内容
    @BindView(R.id.tv_show_choose_label)
    RTextView tvShowChooseLabel;
    //拍摄容器
    @BindView(R.id.liner_choose_icon)
    LinearLayout mLinerChooseIcon;
    /**
     * Box that holds the video cover. setChooseBarState shows it only after a video has been
     * chosen.
     */
    @BindView(R.id.rl_video_thumbnail)
    RelativeLayout mRlVideoThumbnail;
    @BindView(R.id.iv_video_thumbnail)
    RImageView mIvVideoThumbnail;

    /**
     * Shared cap of nine, used by the image picker and by the grid adapter.
     */
    private static final int PICTURE_MAX_COUNTS = 9;
    private ReleaseImageAdapter mImageAdapter = null;
    private ArrayList<ImageItem> mShowImages = null;
    private WeChatPresenter mWeChatPresenter = null;
    private AddTipAdapter mTipAdapter = null;
    private static final int ADD_TIP_CODE = 100;
    /**
     * Topic list handed to AddTipAdapter and to the topic menu. addTip() checks the limit of five
     * against its size.
     */
    public List<TipItem> mTips = null;
    /**
     * Stays null until a label comes back from LabelActivity; labelId is sent only when it is set.
     */
    private LabelItem labelItem = null;
    private static final int ADD_LABEL_CODE = 101;

    /**
     * One dialog field serves both the video upload progress and the release step.
     * onPublishProgress writes into it, so uploadTcVideo must set it before the upload reports
     * progress.
     */
    private CustomerDialog loadingDialog;
    /**
     * Empty until a video event arrives. clearTcVideoInfo resets it only when the path lies in the
     * app cache directory.
     */
    private String uploadVideoPath = "";
    /**
     * Set by whichever capture icon was tapped last. It decides whether checkCanPost takes the
     * video path or the image path.
     */
    private boolean isUploadVideo = false;
    /**
     * Holds a successful upload result so a second publish attempt reuses its videoId instead of
     * uploading again. It is cleared on upload failure, when the video is deleted, and on destroy.
     */
    private TXUGCPublishTypeDef.TXPublishResult publishResult = null;

    /**
     * Cover image path sent along with the video. It is either supplied by the video event or
     * generated from the video itself.
     */
    private String thumbnailPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_post);
        // ButterKnife can only bind after setContentView has inflated the layout; the unbinder is
        // kept in the base class field.
        mUnbinder = ButterKnife.bind(this);

        // Both adapters are created here, before any click listener can touch mTipAdapter or
        // mImageAdapter.
        initPermission();
        initTipList();
        initImageList();

        // The title bar's right-hand text acts as the publish button.
        titleReleasePost.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCanPost();
            }
        });
        titleReleasePost.setMoreTextColor("#FE7130");
        addChooseLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen label comes back in onActivityResult under ADD_LABEL_CODE.
                startActivityForResult(new Intent(mContext, LabelActivity.class), ADD_LABEL_CODE);
            }
        });
    }

    /**
     * The permission request has no callback, so the screen carries on whether or not the user
     * grants it.
     */
    private void initPermission() {
        boolean permission = PermissionUtils.isGranted(Config.TAKE_FILE_PERMISSIONS);
        if (!permission) {
            PermissionUtils.permission(Config.TAKE_FILE_PERMISSIONS).request();
        }
    }

    private void initTipList() {
        mTips = new ArrayList<>();
        // Vertical scrolling is turned off, so the selected-topic list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChooseTipList.setLayoutManager(layoutManager);
        mTipAdapter = new AddTipAdapter(mTips);
        mChooseTipList.setAdapter(mTipAdapter);
    }

    /**
     * Three-column grid. The adapter is given the nine-image cap and may add a trailing add cell,
     * reported by getIsAdded.
     */
    private void initImageList() {
        mShowImages = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mImageAdapter = new ReleaseImageAdapter(mShowImages, PICTURE_MAX_COUNTS);
        mImageAdapter.setOnDelListener(this);
        mPostImageList.setLayoutManager(layoutManager);
        mPostImageList.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 10, 10, 0));
        mPostImageList.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With four images plus the add cell the count is 5, so position 4 opens the
                // gallery while positions 0 to 3 open a preview.
                if (mImageAdapter.getIsAdded() && position == mImageAdapter.getItemCount() - 1) {
                    //最后一项是添加项
                    openPictureFromGallery();
                } else {
                    if (mShowImages != null) {
                        // The preview can change the selection, so its result replaces the current
                        // list through updateChooseImages.
                        ImagePicker.preview(ReleasePostActivity.this,
                                mWeChatPresenter, mShowImages, position,
                                new OnImagePickCompleteListener() {
                                    @Override
                                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                                        // 这里是从预览界面回调的图片结果
                                        updateChooseImages(items);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Reveals the topic list on the first topic added; later calls only append.
     */
    private void addTip(TipItem tip) {
        if (mChooseTipList.getVisibility() == View.GONE) {
            mChooseTipList.setVisibility(View.VISIBLE);
        }
        mTipAdapter.addData(tip);
    }

    @OnClick(R.id.add_choose_tip)
    public void addTip() {
        // With four topics the menu still opens; once five are chosen the warning is shown
        // instead.
        if (mTips != null && mTips.size() < 5) {
            TipMenuActivity.startTipMenuForRelease(this, mTips, ADD_TIP_CODE);
        } else {
            ToastUtil.warning(mContext, getString(R.string.connect_topic_max_with_five));

        }
    }

    /**
     * Checks run in order and the first failure shows a warning and returns false. In video mode
     * only a non-empty video path is needed and the image check is skipped; in image mode at least
     * one image is required.
     */
    private boolean checkPostClickEnable() {
        if (TextUtils.isEmpty(etPostTitle.getText())) {
            ToastUtil.warning(mContext, "请填写标题");
            return false;
        } else if (TextUtils.isEmpty(etPostContent.getText())) {
            ToastUtil.warning(mContext, "请填写内容");
            return false;
        } else if (mTipAdapter.getData().isEmpty()) {
            ToastUtil.warning(mContext, "请至少选择一个话题");
            return false;
        } else if (isUploadVideo) {
            if (TextUtils.isEmpty(uploadVideoPath)) {
                ToastUtil.warning(mContext, "视频地址为空，请重新选择");
                return false;
            }
            return true;
        } else if (mShowImages == null || mShowImages.isEmpty()) {
            ToastUtil.warning(mContext, "请选择至少一张图片");
            return false;
        }
        return true;
    }

    private void checkCanPost() {
        if (checkPostClickEnable()) {
            // Validation runs first; if checkLogin reports no login, nothing is posted.
            if (!CommonUtil.checkLogin(mContext)) {
                return;
            }
            if (isUploadVideo){
                // postVideo either reuses an earlier upload or starts a new one; image posts go
                // straight to postForum with no videoId.
                postVideo();
            }else {
                postForum("");
            }
           
        }
    }

    @Override
    public void onDelClick(View view, int position) {
        // 判断mShowImages是否为空
        if (mShowImages != null && mShowImages.size() >= position) {
            // Removes the tapped image from the shared list and pushes the list back to the
            // adapter so the grid redraws.
            mShowImages.remove(position);
            mImageAdapter.setImages(mShowImages);
        }

        // 判断删除后 mShowImages是否为空
        if (mShowImages.isEmpty()) {
            // Once the last image is gone, the capture icons come back and the grid is hidden.
            setChooseBarState(true, false);
        }

    }

    //录制视频
    private void navStartVideo(){
        Intent intent = new Intent();
        // Resolved by class name within this app's package, so this class needs no direct
        // reference to the recording activity.
        intent.setClassName(this, "com.lib.video.record.UGCVideoRecordActivity");
        startActivityForResult(intent, CHOOSE_VIDEO);
    }

    private void openPictureFromGallery() {
        // The picker accepts only these five image formats.
        Set<MimeType> mimeTypes = new HashSet<>();
        mimeTypes.add(MimeType.PNG);
        mimeTypes.add(MimeType.GIF);
        mimeTypes.add(MimeType.JPEG);
        mimeTypes.add(MimeType.BMP);
        mimeTypes.add(MimeType.WEBP);

        // A fresh presenter is kept in the field so later previews, from the grid or from
        // onVideoPreview, reuse it.
        mWeChatPresenter = new WeChatPresenter();
        ImagePicker.withMulti(mWeChatPresenter).
                setMaxCount(PICTURE_MAX_COUNTS).
                        setColumnCount(4).
                        setOriginal(true).
                        mimeTypes(mimeTypes).
                        setDefaultOriginal(false).
                        setPreviewVideo(false).
                        showCamera(true).
                        setPreview(true).
                        setVideoSinglePick(true).
                        setSinglePickWithAutoComplete(false).
                        setSinglePickImageOrVideoType(true).
                        setLastImageList(mShowImages). // 设置上次已经选中的图片集合
                        pick(this, new OnImagePickCompleteListener2() {
                            @Override
                            public void onPickFailed(PickerError error) {
                                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                long curTimeMillis = System.currentTimeMillis();
                                MyLogger.d(TAG,"onImagePickComplete path:"+items.get(0).getPath());
                                MyLogger.d(TAG,"onImagePickComplete uri:"+items.get(0).getUri());
                                File videoFile = new File(items.get(0).getPath());
                                MyLogger.d(TAG, "onImagePickComplete videoFile read:" + videoFile.canRead());
                                MyLogger.d(TAG, "onImagePickComplete videoFile write:" + videoFile.canWrite());

                                // On API 29 and above, each item's path is swapped for a copy in
                                // the app cache made by cacheMediaFile, keyed by its URI. Both
                                // branches then replace the selection.
                                if (Build.VERSION.SDK_INT >= 29){
                                    //Android Q及以上，把选中的文件复制到应用缓存目录后再使用
                                    for (ImageItem item : items) {
                                        item.setPath(cacheMediaFile(mContext, "" + item.getUri(), item.getPath()));
                                    }

                                    updateChooseImages(items);
                                }else {
                                    updateChooseImages(items);
                                }
                                
                            }
                        });
    }

    /**
     * Replaces the whole selection rather than appending to it. A null or empty result clears both
     * lists and shows the capture icons again.
     */
    private void updateChooseImages(ArrayList<ImageItem> items) {
        if (items != null && !items.isEmpty()) {
            mShowImages.clear();
            mShowImages.addAll(items);
            mImageAdapter.setImages(items);
            setChooseBarState(false, false);
        } else {
            mShowImages.clear();
            mImageAdapter.getData().clear();
            setChooseBarState(true, false);
        }
    }

    /**
     * With isShowChooseIcon true, the icons show and both the grid and the video box hide,
     * whatever the second flag is. Otherwise (false, true) shows the video box and (false, false)
     * shows the grid; in each case the other view's visibility is left as it was.
     */
    private void setChooseBarState(boolean isShowChooseIcon, boolean isShowVideoThumbnail) {
        if (isShowChooseIcon) {
            mLinerChooseIcon.setVisibility(View.VISIBLE);
            mPostImageList.setVisibility(View.GONE);
            mRlVideoThumbnail.setVisibility(View.GONE);
        } else {
            mLinerChooseIcon.setVisibility(View.GONE);
            if (isShowVideoThumbnail){
                mRlVideoThumbnail.setVisibility(View.VISIBLE);
            }else {
                mPostImageList.setVisibility(View.VISIBLE);
            }
           
        }
    }

    /**
     * Compression runs only when there is no videoId and there are images. Video posts, and
     * image-less posts, go straight to the upload step.
     */
    private void postForum(String videoId) {
        TltLoaderManager.showLoading(mContext);
        if (TextUtils.isEmpty(videoId) && !mShowImages.isEmpty()) {
            // 先压缩照片 再提交
            compressImages();
        } else {
            // 直接提交内容
            uploadAfterCompress(videoId);
        }
    }

    private void compressImages() {
        // Paths are collected in display order, because the compressed files are matched back to
        // the images by index.
        List<String> images = new ArrayList<>();
        for (ImageItem imageItem : mShowImages) {
            Log.d(TAG, "compressImages fileName: " + imageItem.getId());
            Log.d(TAG, "compressImages filePath: " + imageItem.getPath());
            Log.d(TAG, "compressImages fileSize: " + FileUtils.getSize(new File(imageItem.getPath())));
            images.add(imageItem.getPath());
        }
        ImageCompressUtils.compress(mContext, images, new CompressListener<List<File>>() {
            @Override
            public void onStar() {
            }

            @Override
            public void onSuccess(List<File> result) {
                // The sizes must match so that file i can replace the path of image i. For
                // example, three images giving back two files closes the loading view and shows an
                // error.
                if (mShowImages.size() == result.size() && !result.isEmpty()) {
                    for (int i = 0; i < mShowImages.size(); i++) {
                        File file = result.get(i);
                        Log.d(TAG, "compressImages run fileName: " + file.getName());
                        Log.d(TAG, "compressImages run filePath: " + file.getAbsolutePath());
                        Log.d(TAG, "compressImages run fileSize: " + FileUtils.getSize(file));
                        if (file != null) {
                            mShowImages.get(i).setPath(file.getAbsolutePath());
                        }
                    }
                    // The upload starts only after every path has been swapped for its compressed
                    // copy.
                    uploadAfterCompress("");
                } else {
                    TltLoaderManager.closeLoadingDialog();
                    ToastUtil.error(mContext, "压缩文件数量不匹配，压缩错误");
                }
            }

            @Override
            public void onError(String message) {
                // A compression failure closes the loading view and shows the message; nothing is
                // posted.
                TltLoaderManager.closeLoadingDialog();
                ToastUtil.error(mContext, message);
            }
        });
    }

    private void uploadAfterCompress(String videoId) {

        // A dialog is created and shown only when the field is empty; an existing dialog is left
        // as it is.
        if (loadingDialog == null) {
            loadingDialog = new CustomerDialog(mContext);
            loadingDialog.customShow(getString(R.string.releasing));
            loadingDialog.show();
        }

        Map<String, String> params = new HashMap<>();
        params.put("title", "" + etPostTitle.getText());
        params.put("content", "" + etPostContent.getText());

        // Sends isVideo as "1" together with the videoId, or "0" with no videoId.
        if (!TextUtils.isEmpty(videoId)) {
            params.put("isVideo", "1");
            params.put("videoId", videoId);
        } else {
            params.put("isVideo", "0");
        }
        if (labelItem != null) {
            params.put("labelId", "" + labelItem.getId());
        }

        // Topic ids are joined with commas, so topics 3, 7 and 12 become "3,7,12". The parameter
        // is left out when there are no topics.
        String ids = "";
        List<TipItem> tips = mTipAdapter.getData();
        if (tips != null && tips.size() > 0) {
            for (int i = 0; i < tips.size(); i++) {
                ids = ids + tips.get(i).getId();
                if (i != tips.size() - 1) {
                    ids = ids + ",";
                }
            }
            params.put("topicIds", ids);
        }

        // A LinkedHashMap keeps the images in selection order. Entries are keyed by file name, so
        // two files with the same name end up as a single entry.
        Map<String, File> files = new LinkedHashMap<>();
        if (mShowImages != null && mShowImages.size() > 0) {
            for (ImageItem item : mShowImages) {
                File file = new File(item.getPath());
                Log.d(TAG, "index:" + item.id + "------file size:" + FileUtils.getSize(file.getPath()) + "\n" +
                        file.getName());
                files.put(file.getName(), file);
            }
        }

        // Fields are passed through SignUtils and the access-token header is attached. All images
        // go under the form field "file".
        OkHttpUtils.post().url(Config.URL_ARTICLE_POST).headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .files("file", files).build()
                .execute(new CustomerCallback(new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A re-request reruns postForum with the same videoId, so an image post
                        // runs compression again.
                        postForum(videoId);
                    }
                }) {
                    @Override
                    public void success(Object data) {
                        Log.d(TAG, "success: " + data);
                        // On success the screen announces a RELEASE event so listeners can
                        // refresh, then closes.
                        ToastUtil.success(mContext, getString(R.string.release_success));
                        EventUtils.post(new ForumEventMessage(ForumEvent.RELEASE));
                        finish();
                    }
                });
    }

    /**
     * A cached result with a videoId skips the signature request and the upload, and goes straight
     * to posting.
     */
    private void postVideo(){
        //如果和腾讯视频已经对接过，取第一次结果
        if (publishResult == null || TextUtils.isEmpty(publishResult.videoId)){
            getTCUploadSign();
        }else {
            postForum(publishResult.videoId);
        }
    }

    private void getTCUploadSign() {
        // The signature request carries the module name, the post title and the video's width and
        // height.
        Map<String, String> params = new HashMap<>();
        params.put("module", "circle");
        params.put("title", etPostTitle.getText()+"");
        // The dimensions are read from the local video file before the request is sent.
        String[] widthAndHeight = getVideoWidthAndHeight(this.uploadVideoPath);
        params.put("videoWidth", widthAndHeight[0]);
        params.put("videoHeight", widthAndHeight[1]);
        
        OkHttpUtils.get().url(Config.URL_TC_VIDEO_UPLOAD_SIGN).headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params)).build()
                .execute(new CustomerCallback<String>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        getTCUploadSign();
                    }
                }) {
                    @Override
                    public void success(String data) {
                        MyLogger.d(TAG, "getTCUploadSign:" + data);
                        // The signature string returned by the server is passed straight to the
                        // upload.
                        uploadTcVideo(data);
                    }
                });
    }

    private void uploadTcVideo(String sign){
        // This replaces whatever dialog the field held, so onPublishProgress writes its percentage
        // into this one.
        loadingDialog = new CustomerDialog(mContext, false);
        loadingDialog.customShow(getString(R.string.video_start_uploade));
        
        UploadVideoManager videoManager = new UploadVideoManager(mContext, this);
        // On API 29 and above, the video and its cover are copied into the cache dir first. A
        // failed copy stops the upload, closes the dialog and shows the error.
        if (Build.VERSION.SDK_INT >= 29){
            try {
                videoManager.upload(sign,getCacheFileExitForQ(uploadVideoPath),getCacheFileExitForQ(thumbnailPath));
            } catch (RuntimeException e) {
                loadingDialog.customDismiss();
                ToastUtil.error(mContext, e.getMessage());
            }
        }else {
            videoManager.upload(sign, this.uploadVideoPath, this.thumbnailPath);
        }
        
    }

    /**
     * Copies the file into the cache directory under its own name, for example /x/y/clip.mp4
     * becomes <cache>/clip.mp4, and returns the new path. A failed copy throws a RuntimeException
     * for uploadTcVideo to catch.
     */
    private String getCacheFileExitForQ(String filePath) {
        String fileName = FileUtils.getFileName(filePath);
        String destPath = UriUtils.getCacheDir(this)+"/"+fileName;
        MyLogger.d(TAG, "getCacheFileExitForQ destPath:"+destPath);
                boolean copyResult = FileUtils.copy(filePath, destPath);
                MyLogger.d(TAG, "getCacheFileExitForQ copyResult:"+copyResult);
                if (!copyResult){
                    throw new RuntimeException("文件copy失败");
                }else {
                    MyLogger.d(TAG, "getCacheFileExitForQ destPath:"+destPath); 
                    return destPath;
                }
    }

    /**
     * Deletes only files that sit in the cache directory, which are the copies this screen made;
     * originals elsewhere are left alone and their paths kept. Clearing publishResult forces the
     * next publish to upload again.
     */
    private void clearTcVideoInfo() {
        if (!TextUtils.isEmpty(uploadVideoPath) && uploadVideoPath.contains(UriUtils.getCacheDir(mContext))){
            FileUtils.delete(uploadVideoPath);
            uploadVideoPath = "";
        }
        if (!TextUtils.isEmpty(thumbnailPath) && thumbnailPath.contains(UriUtils.getCacheDir(mContext))){
            FileUtils.delete(thumbnailPath);
            thumbnailPath = "";
        }
        publishResult = null;
    }

    /**
     * Returns [width, height] as strings from the file's metadata. Android's extractMetadata
     * returns null for a key the file does not carry.
     */
    private String[] getVideoWidthAndHeight(String videoPath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(videoPath);
        String videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        Log.d(TAG, "getVideoWidthAndHeight width: " + videoWidth + "\nheight:" + videoHeight);
        return new String[]{videoWidth, videoHeight};
    }

    @OnClick({R.id.iv_tlt_gallery, R.id.iv_take_picture, R.id.iv_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_tlt_gallery:
                break;
            case R.id.iv_take_picture:
                // The mode flag is set after the picker or recorder is launched; it only matters
                // at the next publish.
                openPictureFromGallery();
                isUploadVideo = false;
                break;
            case R.id.iv_video:
                navStartVideo();
                isUploadVideo = true;
                break;
        }
    }

    @OnClick(R.id.iv_delete_video)
    public void onViewClicked() {
        // Removes the shown cover and the cached record frame. Passing true restores the icons,
        // and the second argument has no effect in that case.
        mIvVideoThumbnail.setImageBitmap(null);
        CacheDiskUtils.getInstance().remove("cache_record_video_frame_key");
        setChooseBarState(true, true);
        // Deletes the cached video and cover copies and drops any earlier upload result.
        clearTcVideoInfo();
    }

    @OnClick(R.id.iv_preview_video)
    public void onVideoPreview(){
        // Nothing is shown when no video has been chosen.
        if (TextUtils.isEmpty(uploadVideoPath)){
            ToastUtils.showShort("视频为空");
            return;
        }
        ArrayList<String> temp = new ArrayList<>();
        temp.add(uploadVideoPath);
        // The presenter may not exist yet if the gallery was never opened, so it is created here
        // when needed.
        if (mWeChatPresenter == null) {
            mWeChatPresenter = new WeChatPresenter();
        }
        ImagePicker.preview(this,
                mWeChatPresenter, temp, 0,
                null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Each extra is a JSON string parsed into its model.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_TIP_CODE:
                    if (data != null) {
                        String addTags = data.getStringExtra(TipTag.CHOOSE_ENTITY.name());
                        if (!TextUtils.isEmpty(addTags)) {
                            TipItem tipItem = JSON.parseObject(addTags, TipItem.class);
                            // The parsed topic is appended to the list and the list is revealed on
                            // first use.
                            addTip(tipItem);
                        }
                    }
                    break;
                case ADD_LABEL_CODE:
                    if (data != null) {
                        String labelCategory = data.getStringExtra(LabelTag.CHOOSE.name());
                        if (!TextUtils.isEmpty(labelCategory)) {
                            // A new label replaces the previous one. The chip switches to the
                            // pressed icon and shows the label's name.
                            labelItem = JSON.parseObject(labelCategory, LabelItem.class);
                            tvShowChooseLabel.getHelper().setIconPressed(getResources().getDrawable(R.drawable.icon_label_pressed));
                            tvShowChooseLabel.setText(labelItem.getName());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the main thread because it updates views, and acts only on SELECT_VIDEO_SUCCESS. The
     * payload is read as a JSONObject holding the video path, cover path and duration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectVideoEvent(VideoEventMessage eventMessage) {
        if (eventMessage != null) {
            if (eventMessage.getKey().name().equals(VideoEvent.SELECT_VIDEO_SUCCESS.name())) {
                JSONObject obj = (JSONObject) eventMessage.getData();

                uploadVideoPath = obj.getString("key_video_editer_path");
                thumbnailPath = obj.getString("coverpath");
                long duration = obj.getLong("duration");
                
                MyLogger.d(TAG, "choose videoPath isFromCROP:" + uploadVideoPath);
                MyLogger.d(TAG, "choose videoPath thumbnailPath:" + thumbnailPath);
                MyLogger.d(TAG, "choose videoPath VIDEO_RECORD_DURATION:" + duration);
                
                // Shows the video box. The image grid's visibility is left as it was.
                setChooseBarState(false, true);

                //如果选择时未包含封面，据视频文件获取封面，保存到本地缓存文件中
                if (TextUtils.isEmpty(thumbnailPath)) {
                    Bitmap bitmap = PBitmapUtils.getVideoThumb(uploadVideoPath);
                    if (bitmap != null) {
                        thumbnailPath = PBitmapUtils.saveBitmapToFile(this, bitmap,
                                FileUtils.getFileName(uploadVideoPath), Bitmap.CompressFormat.PNG);
                    }
                }
                ImageLoaderManager.getInstance().loadImageWithDefault(mContext, thumbnailPath, mIvVideoThumbnail);
            }
        }
    }

    /**
     * A path that already contains the package name is returned unchanged. Otherwise the cache
     * name is the MD5 of the URI plus the original extension, so "photo.jpg" becomes "<md5>.jpg".
     * An existing copy is reused rather than copied again, and an empty URI gives null.
     */
    private String cacheMediaFile(Context context, String uriPath, String filePath) {
        if (filePath.contains(context.getPackageName())){
            return filePath;
        }
        String cacheFilePath = null;
        if (!TextUtils.isEmpty(uriPath)) {
            int index = filePath.lastIndexOf(".");
            String type = index == -1 ? "" : filePath.substring(index);
            cacheFilePath = UriUtils.getCacheDir(context) + File.separator + MD5Utils.getMD5(uriPath) + type;
            File file = new File(cacheFilePath);
            if (!file.exists()) {
                UriUtils.copyFileToDir(context, uriPath, cacheFilePath);
            }
        }
        Log.d(TAG, "cache filePath: " + cacheFilePath);
        Log.d(TAG, "cacheMediaFile: " + FileUtils.getSize(cacheFilePath));
        return cacheFilePath;
    }

    @Override
    protected void onDestroy() {
        // Cached video and cover copies are removed and the dialog is dismissed before the base
        // class tears the screen down.
        clearTcVideoInfo();
        mShowImages = null;
        if (loadingDialog != null){
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPublishProgress(long totalBytes, long totalFileSize) {
        // The division runs in long arithmetic before widening to float, so the percentage is
        // whole; for example 512 of 1024 bytes gives 50.0.
        float percent = totalBytes * 100 / totalFileSize;
        MyLogger.d(TAG, "onPublishProgress uploadBytes:" + totalBytes);
        MyLogger.d(TAG, "onPublishProgress totalBytes:" + totalFileSize);
        MyLogger.d(TAG, "onPublishProgress percent:" + percent + "%");

        loadingDialog.setText(getString(R.string.video_uploading) + percent + "%");
        
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        MyLogger.d(TAG, "onPublishComplete:" + JSON.toJSONString(result));
        // The dialog is dismissed 500 ms later on the main thread, whatever the outcome.
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.customDismiss();
            }
        },500);
        // A retCode of 0 means success: the result is kept for later retries and the post is sent
        // with the returned videoId.
        if (result.retCode == 0) {
            publishResult = result;
            postForum(result.videoId);
        } else {
            publishResult = null;
            // Network failures are recognised by exception names in descMsg and get their own
            // message. Any other failure shows the code and the description.
            if (result.descMsg.contains("java.net.UnknownHostException") || result.descMsg.contains("java.net.ConnectException")) {
                Toast.makeText(mContext, getString(R.string.ugcupload_error_publish_without_network, result.descMsg), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, getString(R.string.ugcupload_message_publish_fail, result.retCode, result.descMsg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
