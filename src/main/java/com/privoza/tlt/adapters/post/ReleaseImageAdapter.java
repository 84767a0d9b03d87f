/*
 * Shows the images picked for a post, each with a delete icon, and adds an add tile while fewer
 * than maxCount images are present. setImages copies the list, appends an empty ImageItem as the
 * tile when there is room, and records this in isAdded. convert then draws the last row as that
 * tile. Delete taps report the layout position to the onDelListener, which has to be set first.
 */
package com.privoza.tlt.adapters.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ReleaseImageAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {

    private static final int DEFAULT_WIDTH_HEIGHT = ConvertUtils.dp2px(120);

    private onDelListener delListener = null;//删除点击事件
    /**
     * True when the last data entry is the empty add tile entry and not a real image.
     */
    private boolean isAdded;//判断时候添加了最后一张“添加”图片
    private int maxCount;

    /**
     * maxCount is assigned before setImages runs, because setImages compares the item count
     * against it.
     */
    public ReleaseImageAdapter(List<ImageItem> data, int maxCount) {
        super(R.layout.item_image_with_del, data);
        this.maxCount = maxCount;
        setImages(data);
    }

    /**
     * 删除事件
     *
     * @param listener
     */
    public void setOnDelListener(onDelListener listener) {
        delListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ImageItem item) {
        RelativeLayout layout = helper.getView(R.id.item_img_delete);
        ImageView img = helper.getView(R.id.img);
        ImageView delete = helper.getView(R.id.delete);
        // The last row is drawn as the add tile, with its delete icon hidden, only while isAdded
        // is set.
        if (isAdded && helper.getLayoutPosition() == getItemCount() - 1) {
            delete.setVisibility(View.GONE);
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,  R.drawable.add_picture, img);
        } else {
            delete.setVisibility(View.VISIBLE);
            // Source order is a non-empty crop URL, then the uri, then the file path.
            if (item.getCropUrl() != null && item.getCropUrl().length() > 0) {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,  item.getCropUrl(),img);
            } else if (item.getUri() != null) {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,  item.getUri(), img);
            } else {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getPath(),img );
            }
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap throws, so a listener has to be set before the list
                // is shown.
                if (delListener == null) {
                    throw new RuntimeException("unset onDelListener");
                }
                delListener.onDelClick(v, helper.getLayoutPosition());
            }
        });
    }

    /**
     * Returns the backing list itself, including the empty tile entry whenever isAdded is true.
     */
    public ArrayList<ImageItem> getImages() {
        return (ArrayList<ImageItem>) mData;
    }

    public void setImages(List<ImageItem> data) {
        // The list is copied, so appending the tile entry never changes the caller's list.
        mData = new ArrayList<>(data);
        // For example, with maxCount 9 and no header or footer rows, 3 images become 4 entries
        // with the tile last; 9 images get no tile.
        if (getItemCount() < maxCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public boolean getIsAdded() {
        return isAdded;
    }


    public interface onDelListener {
        void onDelClick(View view, int postion);
    }
}
