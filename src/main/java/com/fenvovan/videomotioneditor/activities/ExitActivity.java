/*
 * Exit confirmation screen. onCreate first reads the ad JSON cached by AppStorage into the ads
 * list, then showAds fills or hides the four slots from that list, so the list is complete before
 * any slot view is touched. Every click goes through one ButterKnife handler. Yes closes all of
 * the app's screens, no closes only this one, and the policy row opens PrivacyPolicyActivity. Each
 * ad slot maps to a fixed index in ads; a slot with no ad at its index is hidden, and a click on
 * it does nothing.
 */
package com.fenvovan.videomotioneditor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.datalayers.model.AdDataResponse;
import com.fenvovan.videomotioneditor.utils.AppStorage;
import com.fenvovan.videomotioneditor.utils.CommonUtils;
import com.fenvovan.videomotioneditor.utils.view.CustomButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether to leave the app and shows up to four apps from the cached server ads; a tap on
 * one opens its store page.
 */
public class ExitActivity extends BaseActivity {

    @BindView(R.id.btnYes)
    CustomButton btnYes;
    @BindView(R.id.btnNo)
    CustomButton btnNo;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlpolicy;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;
    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;

    /**
     * The ads shown, in slot order: slot N shows ads.get(N - 1).
     */
    private List<AdDataResponse.Ad> ads = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: showAds only reads the ads list, and this call is the only place that
        // fills it.
        loadCachedAds();
        showAds();
    }

    /**
     * Takes up to four ads of the first category from the cache that fetchServerAds wrote.
     */
    private void loadCachedAds() {
        String adCache = AppStorage.getAdCache(this);
        // Nothing is cached before the first successful fetch; ads then stays empty and showAds
        // hides the whole ad area.
        if (adCache == null) {
            return;
        }
        try {
            AdDataResponse response = new Gson().fromJson(adCache, AdDataResponse.class);
            // Only the first category is used. A null data list, an empty one, or a null ad list
            // throws here and lands in the catch with ads still empty.
            List<AdDataResponse.Ad> cachedAds = response.getData().get(0).getAdsOfThisCategory();
            // Both bounds apply. With 6 cached ads, i stops at 4; with 2 ads it stops at 2, and
            // slots 3 and 4 are hidden later.
            for (int i = 0; i < cachedAds.size() && i < 4; i++) {
                ads.add(cachedAds.get(i));
            }
        } catch (Exception e) {
            // A cache that does not parse, or holds no category, shows no ads.
            e.printStackTrace();
        }
    }

    private void showAds() {
        // With no ads the whole ad area is hidden, not just the four slots.
        if (ads.isEmpty()) {
            rlAdLayout.setVisibility(View.GONE);
            return;
        }
        // Each slot index is tied to its own views. With three ads, slots 1 to 3 show names and
        // slot 4 is hidden.
        showAdSlot(0, llAds1, tvAds1);
        showAdSlot(1, llAds2, tvAds2);
        showAdSlot(2, llAds3, tvAds3);
        showAdSlot(3, llAds4, tvAds4);
    }

    /**
     * Fills one slot with the app's name, or hides it when there is no ad for it. The icon stays
     * the layout's placeholder; no icon is downloaded.
     */
    private void showAdSlot(int index, LinearLayout slot, TextView name) {
        if (index < ads.size()) {
            name.setText(ads.get(index).getAppName());
            slot.setVisibility(View.VISIBLE);
        } else {
            slot.setVisibility(View.GONE);
        }
    }

    private void openAd(int index) {
        // Same bound as showAdSlot, so a click for a slot with no ad opens nothing.
        if (index < ads.size()) {
            CommonUtils.openAppInStore(this, ads.get(index).getPackageName());
        }
    }

    @OnClick({R.id.btnYes, R.id.btnNo, R.id.rlPolicy, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                // Closes every open screen of the app.
                finishAffinity();
                break;
            case R.id.btnNo:
                // Only this screen closes, so the user goes back to the screen that opened it.
                finish();
                break;
            case R.id.rlPolicy:
                // Opens on top of this screen, which stays open underneath, so back returns here.
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.llAds1:
                openAd(0);
                break;
            case R.id.llAds2:
                openAd(1);
                break;
            case R.id.llAds3:
                openAd(2);
                break;
            case R.id.llAds4:
                openAd(3);
                break;
        }
    }
}
