/*
 * Shows the privacy policy string resource in a text view. The back icon only closes this screen,
 * returning to whichever screen opened it, such as ExitActivity's policy row.
 */
package com.fenvovan.videomotioneditor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovan.videomotioneditor.R;

/**
 * Shows the app's privacy policy text.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvPolicy = (TextView) findViewById(R.id.tvPolicy);
        // The text comes from resources, so changing the policy needs no code change.
        tvPolicy.setText(getString(R.string.privacy_policy));

        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
