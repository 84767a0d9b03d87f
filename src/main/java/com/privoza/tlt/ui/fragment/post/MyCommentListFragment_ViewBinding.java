/*
 * ButterKnife view binding for MyCommentListFragment: it finds the required RecyclerView and
 * assigns it to postList, then sets that field back to null on unbind. Because the target is
 * cleared before that, a second unbind throws IllegalStateException.
 */
package com.privoza.tlt.ui.fragment.post;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class MyCommentListFragment_ViewBinding implements Unbinder {
  private MyCommentListFragment target;

  public MyCommentListFragment_ViewBinding(MyCommentListFragment target, View source) {
    this.target = target;

    target.postList = Utils.findRequiredViewAsType(source, R.id.post_list, "field 'postList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyCommentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postList = null;
  }
}
