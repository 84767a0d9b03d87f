/*
 * Connects ReleasePostActivity's post-editing views and tap handlers to a root view, and
 * disconnects them later. The constructor finds each required view by id, casts it and stores it
 * on the activity. Six views get debounced click listeners: the three media buttons forward the
 * tapped view to onViewClicked(View), the tip row calls addTip(), the video thumbnail calls
 * onVideoPreview(), and the thumbnail's delete icon calls the no-argument onViewClicked(). The
 * binding keeps its own reference to each of those six views so unbind() can detach their
 * listeners after nulling the activity fields.
 */
package com.privoza.tlt.forum.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class ReleasePostActivity_ViewBinding implements Unbinder {
  private ReleasePostActivity target;

  private View viewTakePicture;

  private View viewTakeVideo;

  private View viewTltGallery;

  private View viewAddTip;

  private View viewVideoThumbnail;

  private View viewVideoThumbnailDelete;

  /**
   * Searches the window's decor view, so the activity's content view must be set before this
   * constructor runs.
   */
  public ReleasePostActivity_ViewBinding(ReleasePostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReleasePostActivity_ViewBinding(final ReleasePostActivity target, View source) {
    this.target = target;

    target.titleReleasePost = Utils.findRequiredViewAsType(source, R.id.title_release_post, "field 'titleReleasePost'", TemplateTitle.class);
    target.etPostContent = Utils.findRequiredViewAsType(source, R.id.et_post_content, "field 'etPostContent'", REditText.class);
    target.mPostImageList = Utils.findRequiredViewAsType(source, R.id.post_images, "field 'mPostImageList'", RecyclerView.class);
    target.mChooseTipList = Utils.findRequiredViewAsType(source, R.id.choose_tips, "field 'mChooseTipList'", RecyclerView.class);
    target.tvShowChooseLabel = Utils.findRequiredViewAsType(source, R.id.tv_show_choose_label, "field 'tvShowChooseLabel'", RTextView.class);
    target.etPostTitle = Utils.findRequiredViewAsType(source, R.id.et_post_title, "field 'etPostTitle'", REditText.class);
    View view;
    // The picture, video and gallery buttons all share one handler that receives the tapped view,
    // so the activity must tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.iv_take_picture, "field 'mTakePicture' and method 'onViewClicked'");
    target.mTakePicture = Utils.castView(view, R.id.iv_take_picture, "field 'mTakePicture'", AppCompatImageView.class);
    viewTakePicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was tapped, passed through unchanged so the shared handler sees
        // which button fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'mTakeVideo' and method 'onViewClicked'");
    target.mTakeVideo = Utils.castView(view, R.id.iv_video, "field 'mTakeVideo'", AppCompatImageView.class);
    viewTakeVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tlt_gallery, "field 'mTltGallery' and method 'onViewClicked'");
    target.mTltGallery = Utils.castView(view, R.id.iv_tlt_gallery, "field 'mTltGallery'", AppCompatImageView.class);
    viewTltGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinerChooseIcon = Utils.findRequiredViewAsType(source, R.id.liner_choose_icon, "field 'mLinerChooseIcon'", LinearLayout.class);
    target.addChooseLab = Utils.findRequiredViewAsType(source, R.id.add_choose_lab, "field 'addChooseLab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_choose_tip, "field 'addChooseTip' and method 'addTip'");
    target.addChooseTip = Utils.castView(view, R.id.add_choose_tip, "field 'addChooseTip'", LinearLayout.class);
    viewAddTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTip();
      }
    });
    // Unlike the media buttons, tapping the thumbnail calls a separate method that takes no
    // arguments.
    view = Utils.findRequiredView(source, R.id.iv_video_thumbnail, "field 'mIvVideoThumbnail' and method 'onVideoPreview'");
    target.mIvVideoThumbnail = Utils.castView(view, R.id.iv_video_thumbnail, "field 'mIvVideoThumbnail'", RImageView.class);
    viewVideoThumbnail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoPreview();
      }
    });
    target.mRlVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.rl_video_thumbnail, "field 'mRlVideoThumbnail'", RelativeLayout.class);
    // The delete icon has no field on the activity and calls the no-argument overload of
    // onViewClicked, not the view-taking one used by the media buttons.
    view = Utils.findRequiredView(source, R.id.iv_video_thumbnail_delete, "method 'onViewClicked'");
    viewVideoThumbnailDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReleasePostActivity target = this.target;
    // A repeated unbind() throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleReleasePost = null;
    target.etPostContent = null;
    target.mPostImageList = null;
    target.mChooseTipList = null;
    target.tvShowChooseLabel = null;
    target.etPostTitle = null;
    target.mTakePicture = null;
    target.mTakeVideo = null;
    target.mTltGallery = null;
    target.mLinerChooseIcon = null;
    target.addChooseLab = null;
    target.addChooseTip = null;
    target.mIvVideoThumbnail = null;
    target.mRlVideoThumbnail = null;

    // Each listener is removed through the binding's stored reference, because the matching
    // activity fields were already set to null above; the delete icon can only be reached this
    // way.
    viewTakePicture.setOnClickListener(null);
    viewTakePicture = null;
    viewTakeVideo.setOnClickListener(null);
    viewTakeVideo = null;
    viewTltGallery.setOnClickListener(null);
    viewTltGallery = null;
    viewAddTip.setOnClickListener(null);
    viewAddTip = null;
    viewVideoThumbnail.setOnClickListener(null);
    viewVideoThumbnail = null;
    viewVideoThumbnailDelete.setOnClickListener(null);
    viewVideoThumbnailDelete = null;
  }
}
