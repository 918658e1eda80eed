/*
 * Connects VideoDisplayActivity's fields to the views of its layout and sends clicks on the back,
 * select-all and delete views to its onClick method. The constructor runs when
 * BaseActivity.onCreate binds the activity. unbind, called from BaseActivity.onDestroy, clears
 * those fields and listeners again and may run only once.
 */
package com.fenvovan.videomotioneditor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.utils.view.CustomRecyclerView;
import com.fenvovan.videomotioneditor.utils.view.CustomTextView;

public class VideoDisplayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks this binding as already released.
   */
  private VideoDisplayActivity target;

  /**
   * Kept separately so unbind can detach the click listeners after the activity's fields are set
   * to null.
   */
  private View ivBackView;
  private View cbSelectAllView;
  private View ivDeleteView;

  @UiThread
  public VideoDisplayActivity_ViewBinding(final VideoDisplayActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout, so a layout that drops one of
    // these views fails here, at bind time.
    target.rvVideoList = Utils.findRequiredViewAsType(source, R.id.rvVideoList, "field 'rvVideoList'", CustomRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until the one just delivered has been
    // handled, so a quick double tap doesn't run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", CustomTextView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cbSelectAll, "field 'cbSelectAll' and method 'onClick'");
    target.cbSelectAll = Utils.castView(view, R.id.cbSelectAll, "field 'cbSelectAll'", CheckBox.class);
    cbSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDisplayActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideoList = null;
    target.ivBack = null;
    target.tvHeading = null;
    target.llEmptyViewMain = null;
    target.rlAds = null;
    target.cbSelectAll = null;
    target.ivDelete = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    cbSelectAllView.setOnClickListener(null);
    cbSelectAllView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
