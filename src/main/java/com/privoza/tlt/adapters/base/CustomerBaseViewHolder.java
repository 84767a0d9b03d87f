/*
 * Wraps one list row and offers setters that find a child view by id and change its text,
 * visibility, color, background or image. Lookups go through a per-holder cache filled on first
 * use. Each setter calls getView and returns this, so several changes can be chained on one
 * holder.
 */
package com.privoza.tlt.adapters.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privoza.tlt.MyApplication;
import com.privoza.tlt.imageloader.MyImageLoaderManager;

public class CustomerBaseViewHolder extends RecyclerView.ViewHolder {

    //控件集合
    private SparseArray<View> viewSparseArray;
    private View mItemView;
    public CustomerBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        mItemView = itemView;
        viewSparseArray = new SparseArray<>();
    }

    public <T extends View> T getView(@IdRes int viewId) {
        // The cache is checked first, and findViewById runs only on a miss. An id that is not
        // found stores null, so a later call for it searches the row again.
        View v = viewSparseArray.get(viewId);
        if (v == null){
            v = itemView.findViewById(viewId);
            viewSparseArray.put(viewId,v);
        }
        // The cast is unchecked; the type the caller assigns to decides it, and a mismatch throws
        // ClassCastException at the caller's assignment.
        return (T) v;
    }

    public View getItemView() {
        return mItemView;
    }

    public CustomerBaseViewHolder setVisible(int id, boolean isVisible) {
        // Hiding uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the
        // layout.
        getView(id).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CustomerBaseViewHolder setText(int id, String text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }

    public CustomerBaseViewHolder setTextColor(int id, int colorId) {
        TextView textView = getView(id);
        // The int is handed to TextView.setTextColor, which reads it as a packed color value, not
        // a resource id.
        textView.setTextColor(colorId);
        return this;
    }

    public CustomerBaseViewHolder setImageResource(int id, int drawableId) {
        ImageView img = getView(id);
        MyImageLoaderManager.getImageLoader().imageLoaderWithoutOption(MyApplication.getContext(), drawableId, img);
        img.setImageResource(drawableId);
        return this;
    }

    public CustomerBaseViewHolder setImageBitmap(int id, Bitmap bitmap) {
        ImageView img = getView(id);
        img.setImageBitmap(bitmap);
        return this;
    }

    public CustomerBaseViewHolder setImageDrawable(int id, Drawable drawable) {
        ImageView img = getView(id);
        img.setImageDrawable(drawable);
        return this;
    }

    public CustomerBaseViewHolder setBackgroundColor(int id, int color) {
        View v = getView(id);
        v.setBackgroundColor(color);
        return this;
    }

    public CustomerBaseViewHolder setBackgroundRes(int id, int backgroundRes) {
        View v = getView(id);
        v.setBackgroundResource(backgroundRes);
        return this;
    }

}
