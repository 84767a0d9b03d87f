/*
 * A feedback screen where the user enters contact details and a description, attaches up to three
 * images and submits them all in one multipart POST. The submit button's colour and clickability
 * follow whether both text fields are non-empty. Picked images go into mShowImages, which the grid
 * adapter displays and which preview and delete edit. On API 29 and above, picks are first copied
 * into the app cache. Submitting compresses the images, writes the compressed paths back into
 * mShowImages, then onSubmit sends signed text params plus the files. After a successful upload,
 * the dialog button deletes those files and closes the screen.
 */
package com.privoza.tlt.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.video.imageselector.style.WeChatPresenter;
import com.lib.video.utils.MD5Utils;
import com.lib.video.utils.UriUtils;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RTextViewHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.post.ReleaseImageAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.divider.GridSectionAverageGapItemDecoration;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.compress.CompressListener;
import com.privoza.tlt.utils.compress.ImageCompressUtils;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.utils.sign.SignUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 意见反馈界面
 *
 */
public class SuggestActivity extends BaseActivity implements ReleaseImageAdapter.onDelListener {

    /**
     * One cap shared by the picker's max count, the adapter's slot count and the "n/3张" counter
     * text.
     */
    private static final int PICTURE_MAX_COUNTS = 3;

    @BindView(R.id.et_contact_info)
    REditText mEtContactInfo;
    @BindView(R.id.et_question_describe)
    REditText mEtQuestionDescribe;
    @BindView(R.id.post_images)
    RecyclerView mPostImageList;
    @BindView(R.id.tv_submit)
    RTextView tvSubmit;
    @BindView(R.id.suggest_title)
    TemplateTitle mTitle;
    @BindView(R.id.tv_image_count)
    AppCompatTextView mTvImageCount;

    private ReleaseImageAdapter mImageAdapter = null;
    /**
     * The single selection list; picker, preview, delete and compression all edit it in place, and
     * onSubmit reads it.
     */
    private ArrayList<ImageItem> mShowImages = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        // Must follow setContentView so the ids resolve; the bound submit view gets its click
        // listener here, which is why checkClickable runs afterwards.
        ButterKnife.bind(this);
        mTitle.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initView();
        initImageList();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Runs once after binding because setOnClickListener makes a view clickable, and the
        // watchers fire only on later edits; this puts the button in its disabled state while both
        // fields are empty.
        checkClickable();
        mEtQuestionDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkClickable();
            }
        });
        mEtContactInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkClickable();
            }
        });

    }

    /**
     * 检测是否可点击
     */
    private void checkClickable() {
        RTextViewHelper helper = tvSubmit.getHelper();
        // Both fields are required. For example, contact "abc" with an empty description takes the
        // else branch, so taps are ignored until the description gets text.
        if (!TextUtils.isEmpty(mEtContactInfo.getText())
            && !TextUtils.isEmpty(mEtQuestionDescribe.getText())) {
            helper.setBackgroundColorNormal(Color.parseColor("#FE7130"));
            tvSubmit.setClickable(true);
        } else {
            helper.setBackgroundColorNormal(Color.parseColor("#FFBA9A"));
            tvSubmit.setClickable(false);
        }
    }

    /**
     * 初始化图片列表
     */
    private void initImageList() {
        mShowImages = new ArrayList<>();
        // A three-column grid. Each cell is either a selected image or, when the adapter reports
        // getIsAdded, a trailing add tile.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 3);
        mImageAdapter = new ReleaseImageAdapter(mShowImages, PICTURE_MAX_COUNTS);
        mImageAdapter.setOnDelListener(this);
        mPostImageList.setLayoutManager(linearLayoutManager);
        mPostImageList
            .addItemDecoration(new GridSectionAverageGapItemDecoration(0, 10, 10, 0));
        mPostImageList.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When getIsAdded is true, the last position is treated as the add tile and opens
                // the gallery. Any other tap previews the selection starting at the tapped index.
                if (mImageAdapter.getIsAdded() &&
                    position == mImageAdapter.getItemCount() - 1) {
                    // The gallery opens only after the storage permission is granted; a denial
                    // shows a warning toast instead.
                    PermissionRequest.create(mContext, new PermissionRequest.
                        PermissionCallback() {
                            @Override
                            public void onSuccessful() {
                                openPictureFromGallery();
                            }

                            @Override
                            public void onFailure(List<String> deniedPermissions) {
                                ToastUtil.warning(mContext, getString(R.string.apply_deny_fail));
                            }
                        }).request(PermissionRequest.getExternalImage(),
                        SuggestActivity.this,
                        getString(R.string.picture_apply_permission_describe),
                        getString(R.string.picture_apply_permission_describe));
                } else {
                    if (mShowImages != null) {
                        // Created lazily and shared with openPictureFromGallery through the same
                        // field.
                        if (mWeChatPresenter == null) {
                            mWeChatPresenter = new WeChatPresenter();
                        }
                        ImagePicker.preview(
                            SuggestActivity.this,
                            mWeChatPresenter,
                            mShowImages,
                            position,
                            new OnImagePickCompleteListener() {
                                @Override
                                public void onImagePickComplete(ArrayList<ImageItem> images) {
                                    // The list returned from preview replaces the whole selection
                                    // through updateChooseImages.
                                    updateChooseImages(images);
                                }
                            });
                    }
                }
            }
        });
    }

    /**
     * 从相册选择图片
     */
    private void openPictureFromGallery() {
        // Only these five image types are offered, so videos don't appear in the picker.
        Set<MimeType> mimeTypes = new HashSet<>();
        mimeTypes.add(MimeType.PNG);
        mimeTypes.add(MimeType.GIF);
        mimeTypes.add(MimeType.JPEG);
        mimeTypes.add(MimeType.BMP);
        mimeTypes.add(MimeType.WEBP);
        if (mWeChatPresenter == null) {
            mWeChatPresenter = new WeChatPresenter();
        }
        // The current selection is passed as the previous list. The list returned on completion
        // then replaces mShowImages entirely rather than being appended to it.
        ImagePicker.withMulti(mWeChatPresenter)//指定presenter
            .setMaxCount(PICTURE_MAX_COUNTS)//最大选择图片数量
            .setColumnCount(4)//列表中一行显示的条目个数
            .setOriginal(true)//是否原图
            .mimeTypes(mimeTypes)//查询指定类型的文件
            .setDefaultOriginal(false)
            .setPreviewVideo(false)//需要预览视频传true
            .showCamera(true)//显示相机按钮
            .setPreview(true)//可以预览图片
            .setVideoSinglePick(true)//视频单选
            .setSinglePickWithAutoComplete(false)//直接返回单选图片
            .setSinglePickImageOrVideoType(true)//视频单选 和 图片多选 不同时进行
            .setLastImageList(mShowImages)//历史选中
            .pick(this, new OnImagePickCompleteListener2() {
                @Override
                public void onPickFailed(PickerError error) {
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onImagePickComplete(ArrayList<ImageItem> items) {
                    // From API 29 each picked path is swapped for a copy in app cache produced by
                    // cacheMediaFile, keyed by the item's URI string. Below that level the
                    // returned paths are used as they are.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //需要复制到应用缓存中，因为目前的所有视频和图片的路径都是公有目录的路径
                        long start = System.currentTimeMillis();
                        for (ImageItem item : items) {
                            String androidQFilePath =
                                cacheMediaFile(mContext, item.getUri() + "",
                                    item.getPath());
                            item.setPath(androidQFilePath);
                        }
                        Log.d(TAG, "onImagePickComplete copy花费的时间: " +
                            TimeUtils.getTimeSpanByNow(start, 1));
                        updateChooseImages(items);
                    } else {
                        updateChooseImages(items);
                    }
                    // Shows the picked count against the cap, for example two images gives "2/3张";
                    // updateChooseImages has already set the same text.
                    mTvImageCount.setText(items.size() + "/" + PICTURE_MAX_COUNTS + "张");
                }
            });
    }

    @OnClick(R.id.tv_submit)
    public void compressImages() {
        // The loading dialog is closed in this method only on the two compression-failure
        // branches.
        TltLoaderManager.showLoading(mContext);
        System.currentTimeMillis();
        // Paths are gathered in mShowImages order so the compressed results can be matched back by
        // index in onSuccess.
        List<String> paths = new ArrayList<>();
        for (ImageItem item : mShowImages) {
            Log.d(TAG, "compressImages fileName: " + item.getId());
            Log.d(TAG, "compressImages filePath: " + item.getPath());
            Log.d(TAG, "compressImages fileSize: " +
                FileUtils.getSize(new File(item.getPath())));
            paths.add(item.getPath());
        }
        // 没有图片: 无需压缩, 直接提交文字
        if (paths.isEmpty()) {
            onSubmit();
            return;
        }

        ImageCompressUtils.compress(mContext, paths, new CompressListener<List<File>>() {
            @Override
            public void onStar() {

            }

            @Override
            public void onSuccess(List<File> files) {
                //拿到压缩结果后替换图片路径并提交
                if (mShowImages.size() == files.size() && !files.isEmpty()) {
                    for (int i = 0; i < mShowImages.size(); i++) {
                        File file = files.get(i);
                        Log.d(TAG, "compressImages run fileName: " + file.getName());
                        Log.d(TAG, "compressImages run filePath: " + file.getAbsolutePath());
                        Log.d(TAG, "compressImages run fileSize: " +
                            FileUtils.getSize(file));
                        if (file != null) {
                            // Replaces the item's path with the compressed copy. onSubmit
                            // therefore uploads the compressed files, and the success dialog
                            // deletes them.
                            mShowImages.get(i).setPath(file.getAbsolutePath());
                        }
                    }
                    onSubmit();
                } else {
                    TltLoaderManager.closeLoadingDialog();
                    ToastUtil.error(mContext, "压缩文件数量不匹配，压缩错误");
                }
            }

            @Override
            public void onError(String errorMsg) {
                TltLoaderManager.closeLoadingDialog();
                ToastUtil.error(mContext, errorMsg);
            }
        });
    }

    /**
     * A lazily created picker presenter shared by the gallery and preview paths.
     */
    private WeChatPresenter mWeChatPresenter;

    /**
     * 更新已选择的图片
     */
    private void updateChooseImages(ArrayList<ImageItem> images) {
        // A non-empty result replaces the selection, while an empty one clears it. Either way the
        // adapter and the counter are refreshed.
        if (images != null && !images.isEmpty()) {
            mShowImages.clear();
            mShowImages.addAll(images);
            mImageAdapter.setImages(images);
        } else {
            mShowImages.clear();
            mImageAdapter.setImages(mShowImages);
        }
        mTvImageCount.setText(images.size() + "/" + PICTURE_MAX_COUNTS + "张");
    }

    /**
     * Returns filePath unchanged if it already contains the package name, meaning it is in app
     * storage. Otherwise it builds a cache name from the MD5 of the URI string plus the original
     * extension, and copies only when that file is absent, so re-picking the same URI reuses one
     * copy. It returns null if uriPath is empty.
     */
    private String cacheMediaFile(Context context, String uriPath, String filePath) {
        if (filePath.contains(context.getPackageName())) {
            return filePath;//说明已经缓存过了
        }
        String cachePath = null; //缓存到文件夹
        if (!TextUtils.isEmpty(uriPath)) {
            // Takes the extension from the last dot, for example "/sdcard/DCIM/IMG_1.jpeg" gives
            // ".jpeg"; a path with no dot gets no extension.
            int indexOf = filePath.lastIndexOf(".");
            String finalFileTye = indexOf == -1 ? "" : filePath.substring(indexOf);
            cachePath =
                UriUtils.getCacheDir(context) + File.separator + MD5Utils.getMD5(uriPath)
                    + finalFileTye;
            File file = new File(cachePath);
            if (!file.exists()) {
                UriUtils.copyFileToDir(context, uriPath, cachePath);
            }
        }
        Log.d(TAG, "cache filePath: " + cachePath);
        Log.d(TAG, "cacheMediaFile: " + FileUtils.getSize(cachePath));
        return cachePath;
    }

    @Override
    public void onDelClick(View view, int position) {
        if (mShowImages != null && mShowImages.size() >= position) {
            // Removes the tapped image from the shared list, then pushes the list to the adapter
            // and updates the counter.
            mShowImages.remove(position);
            mImageAdapter.setImages(mShowImages);
            mTvImageCount.setText(mShowImages.size() + "/" + PICTURE_MAX_COUNTS + "张");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this).unbind();
    }

    /**
     * Sends the two text fields as "contact" and "content", signed through SignUtils, with the
     * access-token header. Every readable image path becomes a part under the "file" field.
     */
    private void onSubmit() {
        Map<String, String> map = new HashMap<>();
        map.put("contact", mEtContactInfo.getText() + "");
        map.put("content", mEtQuestionDescribe.getText() + "");
        Map<String, File> fileMap = new LinkedHashMap<>();
        if (null != mShowImages && mShowImages.size() > 0) {
            for (ImageItem s : mShowImages) {
                File file = new com.privoza.tlt.utils.FileUtils().createFile(s.getPath());
                if (file != null) {
                    Log.d(TAG, "onSubmit compress fileName: " + file.getName());
                    Log.d(TAG, "onSubmit compress fileSize: " + FileUtils.getSize(file));
                    // Keyed by file name in insertion order, so two images whose files share a
                    // name leave only the later one in the upload.
                    fileMap.put(file.getName() + "", file);
                }
            }
        }

        OkHttpUtils.post().url(Config.URL_FEED_BACK_ADD)
            .headers(TokenHandle.getAccessTokenHeader())
            .params(SignUtils.getSignMapParams(map)).files("file", fileMap)
            .build().execute(new CustomerCallback(
                new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A re-request reruns the whole submit, rebuilding both maps from the
                        // current fields and selection.
                        onSubmit();
                    }
                }
            ) {
            @Override
            public void success(Object object) {
                // On success only a dialog appears; the uploaded files are deleted and the screen
                // finished only when its button is pressed.
                DialogUtil.showDialogWithBtn(mContext, "",
                    getString(R.string.toast_suggest_submit),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog,
                            DialogAction which) {
                            //删除本地压缩的图片
                            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                                // Deletes the files that were uploaded, which are the compressed
                                // copies whose paths compressImages wrote into mShowImages.
                                FileUtils.delete(entry.getValue());
                            }
                            finish();
                        }
                    });
            }
        });
    }
}
