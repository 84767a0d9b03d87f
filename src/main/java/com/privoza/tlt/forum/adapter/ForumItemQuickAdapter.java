/*
 * Binds forum post cards in a BaseQuickAdapter using the view_item_forum_list layout, one
 * ForumItemModel per row. convert first sizes the cover container and image through
 * setImageViewParams, which scales the cover's own dimensions to column width. It then loads the
 * cover through a shared ImageConfigImpl builder and fills the title, author, like count, like
 * icon and video badge. The image request still uses the cover's raw dimensions as its override
 * size, while the URL asks the server for a copy at column width.
 */
package com.privoza.tlt.forum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrotra.lib_image_loader.ImageConfigImpl;
import com.ralrotra.lib_image_loader.ImageLoaderManager;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RRelativeLayout;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.ui.view.image.ScaleImageView;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Quick-adapter version of the forum cover card using the same layout. Here the views are sized
 * to the column width, keeping the cover's own aspect ratio.
 */
public class ForumItemQuickAdapter extends BaseQuickAdapter<ForumItemModel, BaseViewHolder> {


    private static final String TAG = "ForumItemQuickAdapter";
    private final WeakHashMap<Integer, Integer> ITEM_HEIGHT =
            new WeakHashMap<>();
    /**
     * One builder reused across binds; url, imageView and override are set again on every convert
     * before build().
     */
    private ImageConfigImpl.Builder imageConfigBuilder;

    public ForumItemQuickAdapter(List<ForumItemModel> data) {
        super(R.layout.view_item_forum_list, data);
        imageConfigBuilder = ImageConfigImpl.builder()
                .isCenterCrop(true)
                .isCrossFade(true)
                .asBitmap()
                .placeholder(R.drawable.img_place_hoder);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForumItemModel item) {
        ScaleImageView gvImageView = helper.getView(R.id.iv_forum_list_item_cover);
        AppCompatTextView tvTitle = helper.getView(R.id.iv_forum_list_item_title);
        RImageView userHead = helper.getView(R.id.iv_forum_list_item_user_head);

        AppCompatTextView userName = helper.getView(R.id.iv_forum_list_item_user_name);
        AppCompatTextView praiseCount = helper.getView(R.id.tv_forum_list_item_praise);
        AppCompatImageView praise = helper.getView(R.id.iv_forum_list_item_praise);

        AppCompatImageView videoIcon = helper.getView(R.id.iv_forum_list_item_video_icon);

        RRelativeLayout rrlParent = helper.getView(R.id.rl_cover_image_container);

        // Sizing runs from the cover's own width and height, so setImageViewParams decides the
        // displayed box.
        setImageViewParams(rrlParent, gvImageView, item.getCoverWidth(), item.getCoverHeight());

        gvImageView.setInitSize(item.getCoverWidth(), item.getCoverHeight());


        if (item != null) {

            // Same column width as the layout sizing: screen width less 20dp, halved.
            int screenHalfWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20)) / 2;
            MyLogger.d(TAG, "onBindViewHolder: screenWidth width:" + screenHalfWidth);
            // Asks the image server for a copy resized to the column width, interlaced and in JPEG
            // format.
            String imgSuffix = "?x-oss-process=image/resize,w_" + screenHalfWidth + "/interlace,1/format,jpg";
            String cover_url = item.getCoverUrl() + imgSuffix;
            MyLogger.d(TAG, "onBindViewHolder: covor_url:" + cover_url);

            String imgTag = (String) gvImageView.getTag(R.id.image_url);
            MyLogger.d(TAG, "onBindViewHolder imgTag:" + imgTag);

            // override uses the cover's raw dimensions, not the scaled box, so the decode size can
            // differ from the view size.
            ImageLoaderManager.getInstance().loadImage(mContext,
                    imageConfigBuilder
                            .url(cover_url)
                            .imageView(gvImageView)
                            .override(item.getCoverWidth(), item.getCoverHeight())
                            .cacheStrategy(0)
                            .build());


            tvTitle.setText(item.getTitle());

            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getAuthorAvatar(), userHead);
            userName.setText(item.getAuthorName());
            praiseCount.setText("" + item.getLikeCount());
            // Starts from the normal icon and switches to the pressed one only when getLike() is
            // 1.
            int resId = R.drawable.icon_praise_normal;
            if (item.getLike() == 1) {
                resId = R.drawable.icon_praise_pressed;
            }
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, resId, praise);

            if (item.getIsVideo() == 1) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Converts a cover size to a column-sized box that keeps its aspect ratio.
     */
    private void setImageViewParams(RRelativeLayout rrlLayout, ImageView imageView, int imageWidth, int imageHeight) {
        MyLogger.d("setImageViewParams", "image width:" + imageWidth);
        MyLogger.d("setImageViewParams", "imageHeight height:" + imageHeight);
        // Computed the same way as the column width in convert, so the box and the requested image
        // width agree.
        int columnWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20)) / 2;
        // A width of 0 or less skips scaling, and the raw values go straight into the layout
        // params. For example, a 0x0 cover gives a 0x0 box.
        if (imageWidth > 0) {
            // The long cast keeps height times column width from overflowing int. An 800x600 cover
            // at a 510px column gives 600 * 510 / 800 = 382.
            imageHeight = (int) ((long) imageHeight * columnWidth / imageWidth);
            imageWidth = columnWidth;
        }
        ViewGroup.LayoutParams rrlLayoutlp = rrlLayout.getLayoutParams();
        rrlLayoutlp.width = imageWidth;
        rrlLayoutlp.height = imageHeight;
        rrlLayout.setLayoutParams(rrlLayoutlp);


        // The cast requires the image's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams imageViewlp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageViewlp.width = imageWidth;
        imageViewlp.height = imageHeight;
        imageView.setLayoutParams(imageViewlp);
    }

}
