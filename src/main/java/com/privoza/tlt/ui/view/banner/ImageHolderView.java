/*
 * Binds one banner page to an image: initView caches the page's ImageView, and updateUI hands each
 * data item to the shared image loader together with the application context.
 */
package com.privoza.tlt.ui.view.banner;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;

/**
 * @desc 图片项视图
 */
public class ImageHolderView extends Holder<Object> {

    /**
     * 当前视图的ImageView控件
     */
    private AppCompatImageView imageView;

    public ImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.iv_holder);
    }

    @Override
    public void updateUI(Object data) {

        // Only Integer and String data load anything, and the two checks are independent, so any
        // other type, or null, leaves the previous image in place.
        if (data instanceof Integer) {

            MyImageLoaderManager.getImageLoader()
                    .imageLoaderWithDefaultOption(
                            MyApplication.getContext(),
                            (int) data,
                            imageView
                    );
        }

        if (data instanceof String) {

            MyImageLoaderManager.getImageLoader()
                    .imageLoaderWithDefaultOption(
                            MyApplication.getContext(),
                            (String) data,
                            imageView
                    );
        }
    }
}
