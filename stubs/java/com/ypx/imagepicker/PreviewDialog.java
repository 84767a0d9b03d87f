// Stand-in for YImagePicker (com.ypx.imagepicker): the full-screen preview. A ViewPager of the items
// with "n/total" on top; with a listener there is a delete button, and the listener gets the items
// left when the preview closes. A tap on an image closes it.
package com.ypx.imagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PBitmapUtils;

import java.util.ArrayList;

class PreviewDialog extends Dialog {
    private final IPickerPresenter mPresenter;
    private final ArrayList<ImageItem> mItems;
    private final ViewPager mPager;
    private final TextView mTitle;
    private final Adapter mAdapter = new Adapter();

    PreviewDialog(Activity activity, IPickerPresenter presenter, ArrayList<ImageItem> items, int pos,
                  final OnImagePickCompleteListener listener) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mPresenter = presenter;
        mItems = new ArrayList<>(items);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(activity);
        mPager.setAdapter(mAdapter);
        root.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        mTitle = new TextView(activity);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(pad, pad, pad, pad);
        root.addView(mTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        if (listener != null) {
            TextView delete = new TextView(activity);
            delete.setText("\u5220\u9664"); // 删除
            delete.setTextColor(Color.WHITE);
            delete.setPadding(pad, pad, pad, pad);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = mPager.getCurrentItem();
                    if (current < mItems.size()) {
                        mItems.remove(current);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mItems.isEmpty()) {
                        dismiss();
                    } else {
                        updateTitle();
                    }
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onImagePickComplete(new ArrayList<>(mItems));
                }
            });
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        mPager.setCurrentItem(Math.max(0, Math.min(pos, mItems.size() - 1)), false);
        updateTitle();
        setContentView(root);
    }

    private void updateTitle() {
        mTitle.setText((mPager.getCurrentItem() + 1) + "/" + mItems.size());
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageItem item = mItems.get(position);
            if (mPresenter != null) {
                mPresenter.displayImage(view, item, 0, true);
            } else if (item.isVideo() || isVideoPath(item.getPath())) {
                Bitmap thumb = PBitmapUtils.getVideoThumb(item.getPath());
                view.setImageBitmap(thumb);
            } else {
                Uri uri = item.getUri();
                if (uri != null) {
                    view.setImageURI(uri);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static boolean isVideoPath(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase();
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mov") || p.endsWith(".mkv");
    }
}
