/*
 * Connects MainActivity to its layout, binding five RelativeLayout fields and routing clicks from
 * seven views to the one onViewClicked handler. Each click listener is a
 * DebouncingOnClickListener. The clickable views are kept in fields so that unbind can detach
 * their listeners and release the activity. The constructor must run after the layout is inflated,
 * and unbind may be called only once.
 */
package com.fenvovan.videomotioneditor.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovan.videomotioneditor.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value means the bindings are already cleared.
     */
    private MainActivity target;

    /**
     * Only clickable views are kept here, because unbind needs them to remove listeners. rlAds is
     * bound without a listener and so has no field.
     */
    private View viewReverseVideo;
    private View viewSlowVideo;
    private View viewFastVideo;
    private View viewAudioExtract;
    private View viewMenu;
    private View viewVideoFolder;
    private View viewRateApp;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming the field and method when the layout lacks
        // the id, so a missing view fails at bind time instead of on first use.
        view = Utils.findRequiredView(source, R.id.rlSlowVideo, "field 'rlSlowVideo' and method 'onViewClicked'");
        target.rlSlowVideo = Utils.castView(view, R.id.rlSlowVideo, "field 'rlSlowVideo'", RelativeLayout.class);
        viewSlowVideo = view;
        // The debouncing listener drops a click that follows another one too closely. This works
        // on top of MainActivity's own clickEnabled guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlfastVideo, "field 'rlfastVideo' and method 'onViewClicked'");
        target.rlfastVideo = Utils.castView(view, R.id.rlfastVideo, "field 'rlfastVideo'", RelativeLayout.class);
        viewFastVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlReverseVideo, "field 'rlReverseVideo' and method 'onViewClicked'");
        target.rlReverseVideo = Utils.castView(view, R.id.rlReverseVideo, "field 'rlReverseVideo'", RelativeLayout.class);
        viewReverseVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlAudioExtract, "field 'rlAudioExtract' and method 'onViewClicked'");
        target.rlAudioExtract = Utils.castView(view, R.id.rlAudioExtract, "field 'rlAudioExtract'", RelativeLayout.class);
        viewAudioExtract = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rlAds is only cast and assigned, since it receives no clicks.
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        // These three image views get click handling only, and MainActivity has no fields for
        // them.
        view = Utils.findRequiredView(source, R.id.ivVideoFolder, "method 'onViewClicked'");
        viewVideoFolder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRateApp, "method 'onViewClicked'");
        viewRateApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMenu, "method 'onViewClicked'");
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of clearing twice. Nulling target right away keeps that
        // check true afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields stops them from pointing at views of a layout that is no
        // longer in use.
        target.rlSlowVideo = null;
        target.rlfastVideo = null;
        target.rlReverseVideo = null;
        target.rlAudioExtract = null;
        target.rlAds = null;

        // Removing the listeners drops the anonymous handlers that reference the activity, so the
        // views no longer keep it reachable.
        viewSlowVideo.setOnClickListener(null);
        viewSlowVideo = null;
        viewFastVideo.setOnClickListener(null);
        viewFastVideo = null;
        viewReverseVideo.setOnClickListener(null);
        viewReverseVideo = null;
        viewAudioExtract.setOnClickListener(null);
        viewAudioExtract = null;
        viewVideoFolder.setOnClickListener(null);
        viewVideoFolder = null;
        viewRateApp.setOnClickListener(null);
        viewRateApp = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
    }
}
