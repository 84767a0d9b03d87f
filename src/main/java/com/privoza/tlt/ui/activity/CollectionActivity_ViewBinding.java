/*
 * Binds CollectionActivity's four annotated fields from a view tree and wires the two tab texts to
 * showNews and showQuestion. The tab texts use debouncing click listeners. The constructor must
 * run before the activity touches those fields. unbind clears each field and listener and may run
 * only once.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.NoScrollViewPager;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  private View newsClickView;
  private View questionClickView;

  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // With no source given, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has the wrong type, so a layout
    // without these ids fails here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_news, "field 'tv_news' and method 'showNews'");
    target.tv_news = Utils.castView(view, R.id.tv_news, "field 'tv_news'", TextView.class);
    // Kept only so unbind can detach the click listener later.
    newsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_questions, "field 'tv_questions' and method 'showQuestion'");
    target.tv_questions = Utils.castView(view, R.id.tv_questions, "field 'tv_questions'", TextView.class);
    questionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showQuestion();
      }
    });
    target.collectTitle = Utils.findRequiredViewAsType(source, R.id.collect_title, "field 'collectTitle'", TemplateTitle.class);
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tv_news = null;
    target.tv_questions = null;
    target.collectTitle = null;

    newsClickView.setOnClickListener(null);
    newsClickView = null;
    questionClickView.setOnClickListener(null);
    questionClickView = null;
  }
}
