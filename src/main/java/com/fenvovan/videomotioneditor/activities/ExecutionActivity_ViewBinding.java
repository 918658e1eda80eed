/*
 * Looks up twenty-one views of ExecutionActivity in a given root view and stores them in the
 * activity's fields. It also sends clicks on four of them (icSave, icShare, llbackToHome,
 * rlvideoview) to the activity's onViewClicked. The activity can rely on those fields only after
 * the constructor has run. unbind reverses every step and may be called only once. Besides the
 * target, the binding keeps its own references to the four clickable views, so their listeners can
 * still be detached after the activity's fields have been cleared.
 */
package com.fenvovan.videomotioneditor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.utils.view.CustomTextView;
import com.fenvovan.videomotioneditor.utils.view.VideoPlayView;
import com.romainpiel.shimmer.ShimmerTextView;

public class ExecutionActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private ExecutionActivity target;

  /**
   * Kept apart from target.icSave because unbind nulls the activity's field before it detaches
   * this view's listener.
   */
  private View viewIcSave;

  private View viewIcShare;

  private View viewLlBackToHome;

  private View viewRlVideoview;

  /**
   * Every lookup is required: if an id is missing from source, or its view is not of the expected
   * class, Butter Knife throws, and the quoted description names the field in that error. So the
   * layout given as source must contain all twenty-one ids.
   */
  @UiThread
  public ExecutionActivity_ViewBinding(final ExecutionActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields are looked up and cast in one call. Views that also get a click listener are
    // first found with findRequiredView, so the same View can be both stored and wired.
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", LottieAnimationView.class);
    target.completedAnimation = Utils.findRequiredViewAsType(source, R.id.completedAnimation, "field 'completedAnimation'", LottieAnimationView.class);
    target.tvSetProgressCount = Utils.findRequiredViewAsType(source, R.id.tvSetProgressCount, "field 'tvSetProgressCount'", ShimmerTextView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tvPercentage, "field 'tvPercentage'", CustomTextView.class);
    target.rlanimation = Utils.findRequiredViewAsType(source, R.id.rlanimation, "field 'rlanimation'", RelativeLayout.class);
    target.tvprogress = Utils.findRequiredViewAsType(source, R.id.tvprogress, "field 'tvprogress'", ShimmerTextView.class);
    target.tvplesewittext = Utils.findRequiredViewAsType(source, R.id.tvplesewittext, "field 'tvplesewittext'", ShimmerTextView.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", VideoPlayView.class);
    // The description names both the field and onViewClicked because this one lookup serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.icSave, "field 'icSave' and method 'onViewClicked'");
    target.icSave = Utils.castView(view, R.id.icSave, "field 'icSave'", ImageView.class);
    viewIcSave = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap on save reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four listeners call the same method; only the clicked view passed in differs between
        // them.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.icShare, "field 'icShare' and method 'onViewClicked'");
    target.icShare = Utils.castView(view, R.id.icShare, "field 'icShare'", ImageView.class);
    viewIcShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llbackToHome, "field 'llbackToHome' and method 'onViewClicked'");
    target.llbackToHome = Utils.castView(view, R.id.llbackToHome, "field 'llbackToHome'", LinearLayout.class);
    viewLlBackToHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llVideoview = Utils.findRequiredViewAsType(source, R.id.llVideoview, "field 'llVideoview'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", CustomTextView.class);
    target.sbVideo = Utils.findRequiredViewAsType(source, R.id.sbVideo, "field 'sbVideo'", SeekBar.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", CustomTextView.class);
    target.llseekbar = Utils.findRequiredViewAsType(source, R.id.llseekbar, "field 'llseekbar'", LinearLayout.class);
    target.icPlay = Utils.findRequiredViewAsType(source, R.id.ic_play, "field 'icPlay'", ImageView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivHome'", ImageView.class);
    target.rlmain = Utils.findRequiredViewAsType(source, R.id.rlmain, "field 'rlmain'", RelativeLayout.class);
    target.rlhideVideoview = Utils.findRequiredViewAsType(source, R.id.rlhideVideoview, "field 'rlhideVideoview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlvideoview, "field 'rlvideoview' and method 'onViewClicked'");
    target.rlvideoview = Utils.castView(view, R.id.rlvideoview, "field 'rlvideoview'", RelativeLayout.class);
    viewRlVideoview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExecutionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the guard above catches a repeated call even if a later
    // step throws.
    this.target = null;

    target.loadingAnimation = null;
    target.completedAnimation = null;
    target.tvSetProgressCount = null;
    target.tvPercentage = null;
    target.rlanimation = null;
    target.tvprogress = null;
    target.tvplesewittext = null;
    target.videoplayer = null;
    target.icSave = null;
    target.icShare = null;
    target.llbackToHome = null;
    target.llVideoview = null;
    target.tvStartTime = null;
    target.sbVideo = null;
    target.tvEndTime = null;
    target.llseekbar = null;
    target.icPlay = null;
    target.ivHome = null;
    target.rlmain = null;
    target.rlhideVideoview = null;
    target.rlvideoview = null;

    // Removing the listeners matters because each anonymous listener captures target; left in
    // place, they would keep the activity reachable from its views.
    viewIcSave.setOnClickListener(null);
    viewIcSave = null;
    viewIcShare.setOnClickListener(null);
    viewIcShare = null;
    viewLlBackToHome.setOnClickListener(null);
    viewLlBackToHome = null;
    viewRlVideoview.setOnClickListener(null);
    viewRlVideoview = null;
  }
}
