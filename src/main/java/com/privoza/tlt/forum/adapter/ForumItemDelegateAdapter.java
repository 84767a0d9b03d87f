/*
 * Binds forum post cards for a vlayout DelegateAdapter section, which places its rows with the
 * LayoutHelper handed to the constructor. onBindViewHolder reads one ForumItemModel per position
 * and works out a cover height for a half-screen column. It then sizes the cover container and
 * image to that box, loads the cover at that size through the shared imageConfigBuilder, and fills
 * the title, author, like, video and review-status views. addData, setData and remove change the
 * backing list and then send the matching RecyclerView notifications, so rows stay in step with
 * the data. Clicks are passed to the AdapterItemListener with the adapter and the bound position.
 */
package com.privoza.tlt.forum.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ralrotra.lib_image_loader.ImageConfigImpl;
import com.ralrotra.lib_image_loader.ImageLoaderManager;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.listener.adapter.AdapterItemListener;
import com.privoza.tlt.ui.view.image.ScaleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ForumItemDelegateAdapter extends DelegateAdapter.Adapter<CustomerBaseViewHolder> {
    public static final String TAG = "ForumItemAdapter";
    private LayoutHelper mLayoutHelper;
    private Context mContext;
    /**
     * Returned unchanged for every position by getItemViewType, so all rows in this section share
     * one view type.
     */
    private int mItemViewType = -1;
    private List<ForumItemModel> forumItemModelList;
    private AdapterItemListener itemListener;
    private final WeakHashMap<Integer, Integer> ITEM_HEIGHT =
            new WeakHashMap<>();
    /**
     * A single builder shared by all binds; each bind sets url, imageView and override again
     * before build(), replacing the previous row's values.
     */
    private ImageConfigImpl.Builder imageConfigBuilder;


    /**
     * The list is stored by reference, not copied, so addData, setData and remove change the
     * caller's list; a null list is replaced with an empty one so later calls need no null checks.
     */
    public ForumItemDelegateAdapter(Context mContext, LayoutHelper mLayoutHelper, int mItemViewType, List<ForumItemModel> forumItemModelList, AdapterItemListener itemListener) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
        this.mItemViewType = mItemViewType;
        this.forumItemModelList = forumItemModelList;
        this.itemListener = itemListener;
        if (this.forumItemModelList == null) {
            this.forumItemModelList = new ArrayList<>();
        }

        imageConfigBuilder = ImageConfigImpl.builder()
                .isCenterCrop(true)
                .isCrossFade(true)
                .asBitmap()
                .thumbnail(0.2f)
                .placeholder(R.drawable.img_place_hoder);
    }


    /**
     * vlayout calls this to learn how to lay out this adapter's rows, so the helper given to the
     * constructor decides the arrangement.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * viewType is ignored because every row uses the same card layout.
     */
    @Override
    public CustomerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_forum_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        ScaleImageView gvImageView = holder.getView(R.id.iv_forum_list_item_cover);
        AppCompatTextView tvTitle = holder.getView(R.id.iv_forum_list_item_title);
        RImageView userHead = holder.getView(R.id.iv_forum_list_item_user_head);

        AppCompatTextView userName = holder.getView(R.id.iv_forum_list_item_user_name);
        AppCompatTextView praiseCount = holder.getView(R.id.tv_forum_list_item_praise);
        AppCompatImageView praise = holder.getView(R.id.iv_forum_list_item_praise);
        AppCompatImageView videoIcon = holder.getView(R.id.iv_forum_list_item_video_icon);
        RTextView tvForumStatue = holder.getView(R.id.tv_forum_state);

        RRelativeLayout rrlParent = holder.getView(R.id.rl_cover_image_container);

        ForumItemModel model = forumItemModelList.get(position);

        if (model != null) {

            int coverWidth = model.getCoverWidth();
            int coverHeight = model.getCoverHeight();
            MyLogger.d(TAG, "coverWidth:" + coverWidth);
            MyLogger.d(TAG, "coverHeight:" + coverHeight);

            // Column width is half of the screen width less 20dp. For example, on a 1080px screen
            // at density 3 this is (1080 - 60) / 2 = 510px.
            int screenHalfWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20)) / 2;

            int imageHeight = 0;
            // With known cover dimensions the height keeps the cover's aspect ratio at column
            // width: a 1000x1500 cover at 510px wide gives 1500 * 510 / 1000 = 765.
            if (coverWidth != 0 && coverHeight != 0) {
                imageHeight = coverHeight * screenHalfWidth / coverWidth;
            } else {
                // Math.random() is below 1, so this product is always under the column width and
                // the next branch replaces it. The height then ends between the column width and
                // 99px more, such as 510 to 609.
                imageHeight = (int) (screenHalfWidth * (Math.random()));
                MyLogger.d(TAG, "imageHeight:" + imageHeight);
                if (imageHeight < screenHalfWidth) {
                    imageHeight = screenHalfWidth + (int) (100 * Math.random());
                }
            }
            MyLogger.d(TAG, "imageWidth:" + screenHalfWidth);
            MyLogger.d(TAG, "imageHeight:" + imageHeight);
            // Tall covers are capped: the 765 from the example above becomes (int) (510 * 1.2) =
            // 612, so the box no longer matches the cover's ratio.
            if (imageHeight > 750) {

                imageHeight = (int) (screenHalfWidth * 1.2);
            }
            setImageViewParams(rrlParent, gvImageView, screenHalfWidth, imageHeight);
            // Passes the raw cover dimensions, which can be 0, to the view separately from the
            // layout size set just above.
            gvImageView.setInitSize(model.getCoverWidth(), model.getCoverHeight());
            Log.d(TAG, "onBindViewHolder: screenWidth width:" + screenHalfWidth);
            // Appends an image-processing query asking the server for a copy resized to the column
            // width, interlaced and in JPEG format.
            String imgSuffix = "?x-oss-process=image/resize,w_" + screenHalfWidth + "/interlace,1/format,jpg";
            String cover_url = model.getCoverUrl() + imgSuffix;
            Log.d(TAG, "onBindViewHolder: cover_url:" + cover_url);
            // The tag holds the URL last bound to this recycled view under the image_url key.
            String imgTag = (String) gvImageView.getTag(R.id.image_url);
            Log.d(TAG, "onBindViewHolder imgTag:" + imgTag);
            // When the view is rebound to the same URL, the placeholder is shown first, before the
            // new load starts.
            if (TextUtils.equals(cover_url, imgTag)) {
                gvImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_place_hoder));
            }
            gvImageView.setTag(R.id.image_url, cover_url);
            // override uses the computed box, so the decoded bitmap matches the container size set
            // by setImageViewParams.
            ImageLoaderManager.getInstance().loadImage(mContext,
                    imageConfigBuilder
                            .url(cover_url)
                            .imageView(gvImageView)
                            .override(screenHalfWidth, imageHeight)
                            .cacheStrategy(0)
                            .build());


            tvTitle.setText(model.getTitle());

            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, model.getAuthorAvatar(), userHead);
            userName.setText(model.getAuthorName());
            praiseCount.setText("" + model.getLikeCount());
            // Only a value of 1 shows the pressed like icon; any other value shows the normal
            // icon.
            if (model.getLike() == 1) {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, R.drawable.icon_praise_pressed, praise);
            } else {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, R.drawable.icon_praise_normal, praise);
            }
            if (model.getIsVideo() == 1) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            // Value 1 shows the checking label on a black background, 3 shows the not-passed label
            // on red, and 2 hides the label. Any other value leaves the label as the recycled view
            // last had it.
            int checkStatus = model.getCheckStatus();
            MyLogger.d(TAG, "title:" + model.getTitle());
            MyLogger.d(TAG, "checkStatus:" + model.getCheckStatus());
            if (checkStatus == 1) {
                tvForumStatue.setVisibility(View.VISIBLE);
                tvForumStatue.setText(R.string.forum_status_checking);
                tvForumStatue.getHelper().setBackgroundColorNormal(Color.parseColor("#000000"));
            } else if (checkStatus == 3) {
                tvForumStatue.setVisibility(View.VISIBLE);
                tvForumStatue.setText(R.string.forum_status_check_not_success);
                tvForumStatue.getHelper().setBackgroundColorNormal(Color.parseColor("#FA2424"));
            } else if (checkStatus == 2) {
                tvForumStatue.setVisibility(View.GONE);
            }


            // A new listener is set on every bind, replacing the one from the view's previous
            // position.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClickListener(ForumItemDelegateAdapter.this, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Returns 0 for an empty list as well as a null one.
        if (forumItemModelList != null && forumItemModelList.size() != 0) {

            return forumItemModelList.size();
        } else {
            return 0;
        }
    }

    /**
     * Appends to the end. The insert start is the new size minus the added count: 10 rows plus 5
     * new gives a size of 15 and an insert of 5 rows at position 10.
     */
    public void addData(List<ForumItemModel> forumItemModels) {
        forumItemModelList.addAll(forumItemModels);
        notifyItemRangeInserted(forumItemModelList.size() - forumItemModels.size(), forumItemModels.size());
    }

    //刷新
    public void setData(List<ForumItemModel> forumItemModels) {
        if (forumItemModelList == null) {
            forumItemModelList = new ArrayList<>();
        }
        // The stored list is emptied and refilled in place rather than replaced, so any outside
        // holder of that list sees the new contents.
        forumItemModelList.clear();
        forumItemModelList.addAll(forumItemModels);
        notifyDataSetChanged();


    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ForumItemModel> getData() {
        return forumItemModelList == null ? new ArrayList<ForumItemModel>() : forumItemModelList;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemViewType;
    }

    /**
     * After the removal notice, the later rows are marked changed so they bind again and their
     * click listeners get their new positions. Removing position 1 from 5 rows leaves 4 and
     * refreshes 3 rows from position 1.
     */
    public void remove(int position) {
        forumItemModelList.remove(position);
        notifyItemRemoved(position);
        // Passing 0 triggers a full refresh only when the removal left the list empty.
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(position, this.forumItemModelList.size() - position);
    }

    /**
     * Calls notifyDataSetChanged only when the current size equals the given size, with a null
     * list counted as 0.
     */
    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = forumItemModelList == null ? 0 : forumItemModelList.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the container and the image to the same pixel size. Both views must already have layout
     * params, which they get once inflated into a parent.
     */
    private void setImageViewParams(RRelativeLayout rrlLayout, ImageView imageView, int imageWidth, int imageHeight) {
        MyLogger.d("setImageViewParams", "image width:" + imageWidth);
        MyLogger.d("setImageViewParams", "imageHeight height:" + imageHeight);
        ViewGroup.LayoutParams rrlLayoutlp = rrlLayout.getLayoutParams();
        rrlLayoutlp.width = imageWidth;
        rrlLayoutlp.height = imageHeight;
        rrlLayout.setLayoutParams(rrlLayoutlp);
        ViewGroup.LayoutParams imageViewlp = imageView.getLayoutParams();
        imageViewlp.width = imageWidth;
        imageViewlp.height = imageHeight;
        imageView.setLayoutParams(imageViewlp);
    }


}
