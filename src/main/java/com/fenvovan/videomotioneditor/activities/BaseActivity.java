/*
 * Shared base for the app's activities. It inflates and binds each subclass's layout, and tracks
 * which activities are started so the application can tell whether it is in the foreground. It
 * also offers helpers for permissions, toasts, snackbars and activity launches. onCreate binds the
 * layout returned by getLayoutId and onDestroy releases that binding. onStart and onStop add and
 * remove the class name in a static list, and a delayed runnable reads that list one second later
 * to update BaseApplication.isAppInForeground. Other helpers post device and usage data to an
 * analysis service and download server ads into a local cache; only the ad response is examined.
 */
package com.fenvovan.videomotioneditor.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.GsonBuilder;
import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.application.BaseApplication;
import com.fenvovan.videomotioneditor.datalayers.model.AdDataResponse;
import com.fenvovan.videomotioneditor.datalayers.retrofit.ApiInterface;
import com.fenvovan.videomotioneditor.datalayers.retrofit.RetrofitProvider;
import com.fenvovan.videomotioneditor.datalayers.serverad.OnAdLoaded;
import com.fenvovan.videomotioneditor.datalayers.storage.AppPref;
import com.fenvovan.videomotioneditor.utils.ActivityUtils;
import com.fenvovan.videomotioneditor.utils.AppStorage;
import com.fenvovan.videomotioneditor.utils.CommonUtils;
import com.fenvovan.videomotioneditor.utils.PrefKeys;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Assigned in onStart, so it is null until the activity first starts; VideoDisplayActivity
     * relies on it for broadcasts and the FileProvider call.
     */
    public Context activityContext;
    /**
     * Stays null when getLayoutId returns null, which is why onDestroy checks it before unbinding.
     */
    Unbinder unbinder;
    /**
     * Static list shared by every activity of the app. Two started instances of one class add two
     * entries, and each onStop removes only one of them.
     */
    public static ArrayList<String> activeActivityNames = new ArrayList<>();

    /**
     * Both request methods ask for these two storage permissions together.
     */
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Default request code; requestPermissionsWithCode replaces it for this instance.
     */
    int permissionRequestCode = 1210;

    /**
     * One handler shared by every activity. Each activity removes only its own pending check,
     * because foregroundCheckRunnable is an instance field.
     */
    public static Handler mainHandler = new Handler();

    // Runs shortly after an activity starts or stops and updates the application-wide flag
    // depending on whether any activity of the app is still started.
    public Runnable foregroundCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Any entry in the list keeps the flag true. An empty list at run time means no
            // activity started within the second after the last onStop.
            if (activeActivityNames.size() != 0) {
                BaseApplication.isAppInForeground = true;
            } else {
                if (BaseApplication.isAppInForeground) {
                    BaseApplication.isAppInForeground = false;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null layout id skips both inflation and binding.
        if (getLayoutId() != null) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
    }

    abstract protected Integer getLayoutId();

    /**
     * Uses the current permissionRequestCode, which is 1210 unless requestPermissionsWithCode
     * changed it earlier on this instance.
     */
    public void requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
    }

    public void requestPermissionsWithCode(int requestCode) {
        // Storing the code makes later plain requestPermissions calls reuse it instead of the
        // default.
        permissionRequestCode = requestCode;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityContext = this;
        markActive();
    }

    /**
     * Restarting the one-second timer on every start and stop means the flag is re-evaluated only
     * once a burst of activity changes has settled, for example one activity stopping while the
     * next one starts.
     */
    private void markActive() {
        activeActivityNames.add(this.getClass().getName());
        mainHandler.removeCallbacks(foregroundCheckRunnable);
        mainHandler.postDelayed(foregroundCheckRunnable, 1000);
    }

    private void markInactive() {
        // Removes a single occurrence of the class name, matching the one entry added in
        // markActive.
        activeActivityNames.remove(this.getClass().getName());
        mainHandler.removeCallbacks(foregroundCheckRunnable);
        mainHandler.postDelayed(foregroundCheckRunnable, 1000);
    }

    /**
     * Sends device details at most once per stored preference. While offline nothing happens and
     * the flag stays false, so a later call can still send. The flag is stored before the request
     * is enqueued, so later calls skip the upload whether or not this request succeeds.
     */
    public void reportDeviceInfo() {
        if (!AppPref.getInstance(this).getValue(PrefKeys.DEVICE_DATA_SENT, false) && CommonUtils.isOnline(this)) {
            HashMap<String, Object> deviceInfoParams = new HashMap<>();
            deviceInfoParams.put("deviceJson", CommonUtils.getDeviceJson());
            deviceInfoParams.put("installDate", CommonUtils.getInstallDate(this));
            // An update date of zero or less is replaced by the install date, so appUpdateDate
            // always carries a value.
            if (CommonUtils.getUpdateDate(this) <= 0) {
                deviceInfoParams.put("appUpdateDate", CommonUtils.getInstallDate(this));
            } else {
                deviceInfoParams.put("appUpdateDate", CommonUtils.getUpdateDate(this));
            }
            deviceInfoParams.put("deviceUuid", CommonUtils.getDeviceUuid(this));
            deviceInfoParams.put("appName", getString(R.string.app_name));
            deviceInfoParams.put("appVersion", "1.0.0");
            deviceInfoParams.put("deviceManufacturer", Build.MANUFACTURER);
            deviceInfoParams.put("packageName", getPackageName());

            ApiInterface apiService = RetrofitProvider.createAnalysisService(ApiInterface.class);
            Call<String> call = apiService.postDeviceData(deviceInfoParams);
            AppPref.getInstance(this).setValue(PrefKeys.DEVICE_DATA_SENT, true);
            // The first device upload is accompanied by a usage record with launchedFromNotif set
            // to false.
            reportUserActivity(false);
            // Both callbacks are empty, so the upload's outcome is never inspected.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

                }
            });
        }
    }

    /**
     * Posts one usage record with the notification flag and the device id. Offline calls send
     * nothing and are not kept for later.
     */
    public void reportUserActivity(boolean launchedFromNotif) {
        if (CommonUtils.isOnline(this)) {
            HashMap<String, Object> userActivityParams = new HashMap<>();
            userActivityParams.put("launchedFromNotif", launchedFromNotif);
            userActivityParams.put("deviceUuid", CommonUtils.getDeviceUuid(this));
            ApiInterface apiService = RetrofitProvider.createAnalysisService(ApiInterface.class);
            Call<String> call = apiService.postUserActivity(userActivityParams);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

                }
            });
        }
    }

    /**
     * Requests ads for a fixed category id. The local ad cache is replaced with the
     * JSON-serialized response, and the listener is notified, only when the first category has at
     * least one ad. Offline calls, failed requests and error responses leave the cache as it was
     * and never call the listener.
     */
    public void fetchServerAds(final OnAdLoaded listener) {
        if (CommonUtils.isOnline(this)) {
            ApiInterface apiService = RetrofitProvider.createAdService(ApiInterface.class);
            String categoryId = "121";
            Call<AdDataResponse> call = apiService.getServerAds(categoryId);
            call.enqueue(new Callback<AdDataResponse>() {
                @Override
                public void onResponse(@NonNull Call<AdDataResponse> call, @NonNull Response<AdDataResponse> response) {
                    if (response.body() != null) {
                        try {
                            if (!response.body().getIsError()) {
                                AdDataResponse adDataResponse = response.body();
                                if (adDataResponse != null && adDataResponse.getData() != null) {
                                    // Only the first entry of data is examined. An empty data list
                                    // makes get(0) throw, and the catch below absorbs it, keeping
                                    // the old cache.
                                    if (adDataResponse.getData().get(0).getAdsOfThisCategory().size() > 0) {
                                        // The cache is cleared immediately before saving, so it is
                                        // emptied only when a non-empty replacement is ready.
                                        AppStorage.clearAdCache(BaseActivity.this);
                                        String adString = new GsonBuilder().create().toJson(adDataResponse);
                                        AppStorage.saveAdCache(BaseActivity.this, adString);
                                        // A null listener is allowed; the cache is updated either
                                        // way.
                                        if (listener != null) {
                                            listener.adLoad();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AdDataResponse> call, @NonNull Throwable t) {

                }
            });
        }
    }

    public void showShortToast(String message, boolean show) {
        showToast(message, show, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String message, boolean show) {
        showToast(message, show, Toast.LENGTH_LONG);
    }

    /**
     * Always shows the message, using the long duration.
     */
    public void showToastMessage(String message) {
        showToast(message, true, Toast.LENGTH_LONG);
    }

    /**
     * Nothing is shown when show is false.
     */
    public void showToast(String message, boolean show, int duration) {
        if (show) {
            Toast.makeText(this, message, duration).show();
        }
    }

    /**
     * Plain start: no shared element, no custom animation, and this activity is kept.
     */
    public void startActivityWithDefaults(Intent intent) {
        startActivityWithAnimation(intent, null, "", false, false, false, 0, 0);
    }

    public void startActivityMaybeFinish(Intent intent, boolean finish) {
        startActivityWithAnimation(intent, null, "", false, finish, false, 0, 0);
    }

    /**
     * Uses a shared-element scene transition when element is given on Lollipop or newer. Otherwise
     * it does a plain start with optional enter and exit animations, optional clearing of app
     * state, and an optional finish. In the scene-transition branch, overrideTransition,
     * exitingActivity and both animation ids are ignored.
     */
    public void startActivityWithAnimation(Intent intent, View element, String transitionName
            , boolean overrideTransition, boolean finish, boolean exitingActivity
            , int enterTransition, int exitTransition) {
        try {
            if (element != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(this
                        , element
                        , transitionName).toBundle();
                startActivity(intent, options);
                if (finish) {
                    finish();
                }
            } else {
                startActivity(intent);
                if (overrideTransition) {
                    // overridePendingTransition has to follow startActivity immediately so the
                    // given animations apply to this launch.
                    overridePendingTransition(enterTransition, exitTransition);
                }
                if (exitingActivity) {
                    ActivityUtils.clearAppState();
                }
                if (finish) {
                    finish();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Indefinite snackbar that stays until dismissed, for example by tapping its OK action.
     */
    public void showSnackbar(View element, String message) {
        makeSnackbar(element, message, true);
    }

    public void showShortSnackbar(View element, String message) {
        makeSnackbar(element, message, false);
    }

    /**
     * Both variants get an OK action with an empty listener, since tapping a Snackbar action
     * dismisses it by itself.
     */
    private void makeSnackbar(View view, String message, boolean indefinite) {
        int duration = indefinite ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_SHORT;
        try {
            Snackbar snackbar = Snackbar.make(view, message, duration);
            snackbar.setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // Raised to three lines so longer messages are not cut short at the default line
            // limit.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(3);
            snackbar.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Balances the markActive call made in onStart.
        markInactive();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
