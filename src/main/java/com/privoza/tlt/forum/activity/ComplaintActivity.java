/*
 * Screen for reporting an article: the user ticks reasons in a checkbox grid, writes a description
 * and may attach up to nine still images. Submit requires a reason and text, compresses any
 * attached images, points each image at its compressed file and then passes article id, text,
 * reasons and files to ArticleComplaintHandler. mShowImages is the shared state: the picker,
 * preview, delete callback and compression all replace or edit it, and the image adapter is reset
 * from it after each change. The article id arrives as an Intent extra that startComplaint sets.
 */
package com.privoza.tlt.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.utils.logger.MyLogger;
import com.lib.video.imageselector.style.WeChatPresenter;
import com.lib.video.utils.MD5Utils;
import com.lib.video.utils.UriUtils;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.post.ReleaseImageAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.divider.GridSectionAverageGapItemDecoration;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.circle.ArticleComplaintHandler;
import com.privoza.tlt.utils.compress.CompressListener;
import com.privoza.tlt.utils.compress.ImageCompressUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComplaintActivity extends BaseActivity implements ReleaseImageAdapter.onDelListener {
    private static final int PICTURE_MAX_COUNTS = 9;
    private static final String KEY_ARGS_ARTICLE_ID = "args_article_id";
    @BindView(R.id.title_complaint)
    TemplateTitle titleComplaint;
    @BindView(R.id.rv_complaint)
    RecyclerView rvComplaint;
    @BindView(R.id.textfield_et_char_counter)
    EditText textFieldEtCharCounter;
    @BindView(R.id.iv_complaint_evidence)
    AppCompatImageView ivComplaintEvidence;
    @BindView(R.id.rv_complaint_evidence)
    RecyclerView rvComplaintEvidence;
    private ReleaseImageAdapter mImageAdapter = null;
    /**
     * Holds the images shown in the evidence grid; picker and preview results replace the whole
     * list, so setImages must be called again after each change.
     */
    private ArrayList<ImageItem> mShowImages = null;
    private WeChatPresenter mWeChatPresenter;
    private ComplaintReasonAdapter mAdapter;
    private final int[] complaintRes = {R.string.complaint_reason_1, R.string.complaint_reason_2, R.string.complaint_reason_3, R.string.complaint_reason_4, R.string.complaint_reason_5, R.string.complaint_reason_6, R.string.complaint_reason_7, R.string.complaint_reason_8};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        // Binding must come first, because both init methods use the bound RecyclerViews.
        mUnbinder = ButterKnife.bind(this);
        initGridView();
        initImageList();
    }

    /**
     * upload reads this extra back with a default of -1, so an id of -1 counts as missing.
     */
    public static final void startComplaint(Context context, int articleId) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra(KEY_ARGS_ARTICLE_ID, articleId);
        context.startActivity(intent);
    }

    private void initGridView() {
        // The eight reasons, in display order; checked reasons are recorded by their shown text,
        // not by resource id.
        final List<Integer> list = new ArrayList<>();
        list.add(R.string.complaint_reason_1);
        list.add(R.string.complaint_reason_2);
        list.add(R.string.complaint_reason_3);
        list.add(R.string.complaint_reason_4);
        list.add(R.string.complaint_reason_5);
        list.add(R.string.complaint_reason_6);
        list.add(R.string.complaint_reason_7);
        list.add(R.string.complaint_reason_8);

        mAdapter = new ComplaintReasonAdapter(list);
        // Two columns, so the eight reasons form four rows.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvComplaint.setLayoutManager(manager);
        rvComplaint.setAdapter(mAdapter);
    }

    private void initImageList() {
        mShowImages = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        mImageAdapter = new ReleaseImageAdapter(mShowImages, PICTURE_MAX_COUNTS);
        mImageAdapter.setOnDelListener(this);
        rvComplaintEvidence.setLayoutManager(manager);
        rvComplaintEvidence.addItemDecoration(new GridSectionAverageGapItemDecoration(0f, 10f, 10f, 0f));
        rvComplaintEvidence.setAdapter(mImageAdapter);

        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When getIsAdded() is true, the code treats the last position as the add entry
                // and opens the picker for it; any other tap previews the image at that position.
                if (mImageAdapter.getIsAdded() && position == mImageAdapter.getItemCount() - 1) {
                    showImagePicker();
                } else {
                    if (mShowImages != null) {
                        ImagePicker.preview(ComplaintActivity.this, mWeChatPresenter, mShowImages, position, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                // Preview hands back the images that remain; an empty result
                                // clears both the list and the adapter's images.
                                if (CollectionUtils.isEmpty(items)) {
                                    mShowImages.clear();
                                    mImageAdapter.getImages().clear();
                                } else {
                                    mShowImages = items;
                                    mImageAdapter.setImages(mShowImages);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 显示图片选择器
     */
    private void showImagePicker() {
        // Only these four still formats are offered, and GIF is filtered out below.
        Set<MimeType> mimeTypes = new HashSet<>();
        mimeTypes.add(MimeType.PNG);
        mimeTypes.add(MimeType.JPEG);
        mimeTypes.add(MimeType.BMP);
        mimeTypes.add(MimeType.WEBP);

        // Created on the first picker open and reused later, including by preview.
        if (mWeChatPresenter == null) {
            mWeChatPresenter = new WeChatPresenter();
        }

        // setLastImageList preselects the current images, so reopening the picker keeps them and
        // the result replaces the whole list.
        ImagePicker.withMulti(mWeChatPresenter)
                .setMaxCount(PICTURE_MAX_COUNTS)
                .setColumnCount(4)
                .setOriginal(true)
                .mimeTypes(mimeTypes)
                .filterMimeTypes(MimeType.GIF)
                .setDefaultOriginal(true)
                .setPreviewVideo(false)
                .showCamera(true)
                .setPreview(true)
                .setVideoSinglePick(false)
                .setLastImageList(mShowImages)
                .pick(this, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // A cancelled or empty pick leaves the current images unchanged.
                        if (CollectionUtils.isEmpty(items))
                            return;
                        MyLogger.d(TAG, "onImagePickComplete path:" + items.get(0).getPath());
                        MyLogger.d(TAG, "onImagePickComplete uri:" + items.get(0).getUri());
                        // On Android 10 and later each path is replaced by a copy in the app cache
                        // made from the item's content URI, so the later File-based size check,
                        // compression and upload read a file in the app's own storage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            for (ImageItem item : items) {
                                String cachePath = cacheMediaFile(mContext, item.getUri() + "", item.getPath());
                                item.setPath(cachePath);
                            }
                        }
                        mShowImages = items;
                        mImageAdapter.setImages(mShowImages);

                    }
                });
    }

    /**
     * 把Uri转换成文件路径，并保存到项目目录。
     */
    private String cacheMediaFile(Context context, String uriPath, String filePath) {
        // Paths that contain the package name are treated as already cached, so preselected images
        // that are picked again are not copied again.
        if (filePath.contains(context.getPackageName())) {//如果已经是缓存的路径，直接返回
            return filePath;
        }

        // Stays null when uriPath is empty, and the item's path then becomes null.
        String cacheFilePath = null;
        if (!TextUtils.isEmpty(uriPath)) {
            // Keeps the original extension, e.g. "/storage/DCIM/a.jpg" gives ".jpg"; a path
            // without a dot gives none.
            int index = filePath.lastIndexOf(".");
            String stype = "";
            if (index != -1) {
                stype = filePath.substring(index);
            }
            // The name is the MD5 of the URI string plus the extension, so the same URI always
            // maps to the same cache file and an existing copy is reused.
            cacheFilePath = UriUtils.getCacheDir(context) + File.separator + MD5Utils.getMD5(uriPath) + stype;
            File file = new File(cacheFilePath);
            if (!file.exists()) {//缓存文件存在，则直接返回，无需拷贝
                UriUtils.copyFileToDir(context, uriPath, cacheFilePath);
            }
        }
        Log.d(TAG, "cache filePath: " + cacheFilePath);
        Log.d(TAG, "cacheMediaFile: " + FileUtils.getSize(cacheFilePath));
        return cacheFilePath;
    }

    @Override
    public void onDelClick(View view, int pos) {
        if (mShowImages == null || mShowImages.size() < pos) return;
        mShowImages.remove(pos);
        // The adapter is reset from the edited list so the grid shows the removal.
        mImageAdapter.setImages(mShowImages);
    }

    @OnClick({R.id.btn_submit_complaint, R.id.iv_complaint_evidence})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_complaint:
                // Appending "" turns the editable text into a String.
                String content = textFieldEtCharCounter.getText() + "";
                // Both at least one reason and a description are required; if either is missing, a
                // warning is shown and nothing is sent.
                if (CollectionUtils.isEmpty(mAdapter.getChooseReasons()) || TextUtils.isEmpty(content)) {
                    ToastUtil.warning(mContext, getString(R.string.please_input_complaint_des_or_reason));
                    break;
                }
                // With images, upload runs only from the compression success callback; without
                // images it runs at once.
                if (!CollectionUtils.isEmpty(mShowImages)) {
                    compressImages();
                } else {
                    upload();
                }
                break;
            // The evidence icon opens the same picker as the grid's add entry.
            case R.id.iv_complaint_evidence:
                showImagePicker();
                break;
        }
    }

    private void compressImages() {
        // Paths are collected in list order, and onSuccess relies on that order to match
        // result.get(i) to image i.
        List<String> paths = new ArrayList<>();
        for (ImageItem item : mShowImages) {
            Log.d(TAG, "compressImages fileName: " + item.getId());
            Log.d(TAG, "compressImages filePath: " + item.getPath());
            Log.d(TAG, "compressImages fileSize: " + FileUtils.getSize(new File(item.getPath())));
            paths.add(item.getPath());
        }

        ImageCompressUtils.compress(mContext, paths, new CompressListener<List<File>>() {
            @Override
            public void onStar() {
            }

            @Override
            public void onSuccess(List<File> result) {
                // Paths are swapped only when the counts match, e.g. three images must yield three
                // files; an empty result or a mismatch shows an error and nothing is uploaded.
                if (mShowImages.size() == result.size() && !result.isEmpty()) {
                    for (int i = 0; i < mShowImages.size(); i++) {
                        File file = result.get(i);
                        Log.d(TAG, "compressImages run fileName: " + file.getName());
                        Log.d(TAG, "compressImages run filePath: " + file.getAbsolutePath());
                        Log.d(TAG, "compressImages run fileSize: " + FileUtils.getSize(file));
                        if (file != null) {
                            // 更换文件路径
                            mShowImages.get(i).setPath(file.getAbsolutePath());
                        }
                    }
                    // Runs after every path has been rewritten, so the upload map holds the
                    // compressed files.
                    upload();
                } else {
                    ToastUtil.error(mContext, "压缩文件数量不匹配，压缩错误");
                }
            }

            @Override
            public void onError(String message) {
                // On a compression error only the message is shown, and upload is not attempted.
                ToastUtil.error(mContext, message);
            }
        });
    }

    private void upload() {
        int articleId = getIntent().getIntExtra(KEY_ARGS_ARTICLE_ID, -1);
        if (articleId == -1) {
            ToastUtil.error(mContext, "举报文章id为空");
            return;
        }
        Map<String, File> fileMap = new HashMap<>();
        // Files are added only while the adapter's getIsAdded() is true; otherwise the map stays
        // empty and the complaint goes without images.
        if (!CollectionUtils.isEmpty(mShowImages) && mImageAdapter.getIsAdded()) {
            for (ImageItem item : mShowImages) {
                File file = new File(item.getPath());
                // Keyed by file name, so two images with the same name leave only the last one in
                // the map.
                fileMap.put(FileUtils.getFileName(item.getPath()), file);
            }
        }
        List<String> chooseReasons = mAdapter.getChooseReasons();
        ArticleComplaintHandler.complaintArticle(this, articleId, textFieldEtCharCounter.getText()+"", chooseReasons, fileMap);
    }

    /**
     * Shows each reason resource as a checkbox and keeps the text of the checked ones.
     */
    public static class ComplaintReasonAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> implements CompoundButton.OnCheckedChangeListener {
        /**
         * Holds the labels of checked boxes in the order they were checked; getChooseReasons
         * returns this same live list.
         */
        private List<String> chooseReasons = new ArrayList<>();

        public ComplaintReasonAdapter(List<Integer> data) {
            super(R.layout.item_view_check_box, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            MyLogger.d(TAG, "convert:" + item);
            CheckBox checkBox = helper.getView(R.id.cb_item);
            checkBox.setText(mContext.getString(item));
            // Every checkbox reports to this one adapter, so all boxes update the single
            // chooseReasons list.
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        protected RecyclerView getRecyclerView() {
            MyLogger.d(TAG, "getRecyclerView:" + super.getRecyclerView());
            return super.getRecyclerView();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The label is the key, so unchecking removes the same string that checking added;
            // reasons are sent as the displayed, localized text.
            String text = buttonView.getText().toString();
            if (isChecked) {
                chooseReasons.add(text);
            } else {
                chooseReasons.remove(text);
            }
            MyLogger.d(TAG, "chooseReasons:" + JSON.toJSONString(chooseReasons));
        }

        public List<String> getChooseReasons() {
            return chooseReasons;
        }
    }
}
