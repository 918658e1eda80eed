/*
 * Binds MotionSelectionActivity's view fields and click handlers to a layout root. The constructor
 * finds each required view by id and stores it in the activity's package-visible field. Six
 * clickable views get debounced listeners that forward to onViewClicked, and their View references
 * are kept. unbind then clears every field and detaches those listeners; a second call throws.
 */
package com.fenvovan.videomotioneditor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.utils.view.CustomTextView;
import com.fenvovan.videomotioneditor.utils.view.VideoPlayView;

public class MotionSelectionActivity_ViewBinding implements Unbinder {
  private MotionSelectionActivity target;

  /**
   * These View references exist only so unbind can remove each click listener.
   */
  private View rlvideoviewView;

  private View icBackView;

  private View tvDoneView;

  private View icMuteView;

  private View icMusicView;

  private View icCloseView;

  @UiThread
  public MotionSelectionActivity_ViewBinding(final MotionSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.icPlay = Utils.findRequiredViewAsType(source, R.id.icPlay, "field 'icPlay'", ImageView.class);
    target.rvMotion = Utils.findRequiredViewAsType(source, R.id.rvMotion, "field 'rvMotion'", RecyclerView.class);
    // Lookup and cast are separate steps here because the same view also needs a click listener.
    view = Utils.findRequiredView(source, R.id.rlvideoview, "field 'rlvideoview' and method 'onViewClicked'");
    target.rlvideoview = Utils.castView(view, R.id.rlvideoview, "field 'rlvideoview'", RelativeLayout.class);
    rlvideoviewView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has run
    // a pending post, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvVideoText = Utils.findRequiredViewAsType(source, R.id.tvVideoText, "field 'tvVideoText'", CustomTextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", CustomTextView.class);
    target.sbVideo = Utils.findRequiredViewAsType(source, R.id.sbVideo, "field 'sbVideo'", SeekBar.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", CustomTextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", VideoPlayView.class);
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDone, "field 'tvDone' and method 'onViewClicked'");
    target.tvDone = Utils.castView(view, R.id.tvDone, "field 'tvDone'", CustomTextView.class);
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.icMute, "field 'icMute' and method 'onViewClicked'");
    target.icMute = Utils.castView(view, R.id.icMute, "field 'icMute'", ImageView.class);
    icMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.icMusic, "field 'icMusic' and method 'onViewClicked'");
    target.icMusic = Utils.castView(view, R.id.icMusic, "field 'icMusic'", ImageView.class);
    icMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tvMusicName, "field 'tvMusicName'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.icClose, "field 'icClose' and method 'onViewClicked'");
    target.icClose = Utils.castView(view, R.id.icClose, "field 'icClose'", ImageView.class);
    icCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlaudioitem = Utils.findRequiredViewAsType(source, R.id.rlaudioitem, "field 'rlaudioitem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotionSelectionActivity target = this.target;
    // Clearing target first makes any later unbind call fail instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 16 bound fields, matching those assigned in the constructor.
    target.icPlay = null;
    target.rvMotion = null;
    target.rlvideoview = null;
    target.tvVideoText = null;
    target.tvStartTime = null;
    target.sbVideo = null;
    target.tvEndTime = null;
    target.rlToolbar = null;
    target.videoplayer = null;
    target.icBack = null;
    target.tvDone = null;
    target.icMute = null;
    target.icMusic = null;
    target.tvMusicName = null;
    target.icClose = null;
    target.rlaudioitem = null;

    // Detaching listeners drops the views' references to the activity through the forwarding
    // callbacks.
    rlvideoviewView.setOnClickListener(null);
    rlvideoviewView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
    icMuteView.setOnClickListener(null);
    icMuteView = null;
    icMusicView.setOnClickListener(null);
    icMusicView = null;
    icCloseView.setOnClickListener(null);
    icCloseView = null;
  }
}
