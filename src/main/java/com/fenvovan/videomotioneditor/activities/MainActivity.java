/*
 * Home screen that sends the user into four video features, each picked from a tile tied to a
 * request code of 11, 22, 33 or 44. On creation it shows a banner ad, starts the notification
 * service if it is not running, checks the published store version and asks for server ads. A tile
 * tap passes its code through the storage permission check and the system video picker, and then
 * into onActivityResult. That method hands the chosen file's path to MotionSelectionActivity for
 * codes 11 to 33, or copies the file and opens ExecutionActivity for 44. The clickEnabled flag is
 * shared across these steps so that only one pick runs at a time.
 */
package com.fenvovan.videomotioneditor.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.update.VersionCallback;
import com.fenvovan.videomotioneditor.update.VersionChecker;
import com.fenvovan.videomotioneditor.notification.service.NotificationService;
import com.fenvovan.videomotioneditor.utils.AppStorage;
import com.fenvovan.videomotioneditor.utils.CommonUtils;
import com.fenvovan.videomotioneditor.utils.DialogUtils;
import com.fenvovan.videomotioneditor.utils.PermissionUtils;
import com.fenvovan.videomotioneditor.utils.ActivityUtils;
import com.fenvovan.videomotioneditor.utils.prefs.PrefUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {

    @BindView(R.id.rlSlowVideo)
    RelativeLayout rlSlowVideo;
    @BindView(R.id.rlfastVideo)
    RelativeLayout rlfastVideo;
    @BindView(R.id.rlReverseVideo)
    RelativeLayout rlReverseVideo;
    @BindView(R.id.rlAudioExtract)
    RelativeLayout rlAudioExtract;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;


    /**
     * Blocks repeat tile taps while a pick or permission request is in progress. The first tap
     * sets it to false, and it is set back to true in onResume, in onActivityResult and by either
     * permission-dialog button.
     */
    private boolean clickEnabled = true;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.showBannerAd(rlAds, this);

        startLaunchTasks();
    }

    private void startLaunchTasks() {
        ensureServiceRunning(NotificationService.class);
        checkPublishedVersion();
        setupAds();
    }

    private void setupAds() {
        loadAd();
    }

    private void loadAd() {
        fetchServerAds(null);
    }


    /**
     * Looks for the given class name among the running services and starts NotificationService
     * only when no match is found, so repeated launches do not start it again.
     */
    public void ensureServiceRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean needsStart = true;
        // Integer.MAX_VALUE asks for every running service, so a low limit cannot cut off the
        // match.
        for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(runningService.service.getClassName())) {
                needsStart = false;
                break;
            }
        }
        if (needsStart) {
            startService(new Intent(this, NotificationService.class));
        }
    }

    private void checkPublishedVersion() {
        VersionChecker versionChecker = new VersionChecker(this);
        versionChecker.checkVersion(getPackageName(), new VersionCallback() {
            @Override
            public void onResult(String publishedVersion, String versionReleaseDate, boolean isPublished) {
                // All three values are stored as strings, and isPublished becomes "true" or
                // "false" through string concatenation.
                PrefUtils.putString("playstoreVersion", publishedVersion);
                PrefUtils.putString("playStoreDate", versionReleaseDate);
                PrefUtils.putString("isPublish", isPublished + "");
                // The dialog appears only for a published version. Its button opens the store
                // listing and then closes this screen.
                if (isPublished) {
                    DialogUtils.showUpdateDialog(MainActivity.this, publishedVersion, new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            CommonUtils.openAppInStore(MainActivity.this);
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens ExitActivity instead of closing the home screen directly.
        startActivityWithDefaults(new Intent(this, ExitActivity.class));
    }

    @OnClick({R.id.rlSlowVideo, R.id.rlfastVideo, R.id.rlReverseVideo, R.id.rlAudioExtract, R.id.ivVideoFolder, R.id.ivRateApp, R.id.ivMenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlSlowVideo:
                // Each tile follows this path with its own code. With permission the picker opens
                // at once; otherwise the code is carried through the permission request so that
                // onRequestPermissionsResult can reopen the picker for the same feature.
                if (clickEnabled) {
                    clickEnabled = false;
                    if (PermissionUtils.hasPermissions(this, permissions)) {
                        pickVideo(11);
                    } else {
                        requestPermissionsWithCode(11);
                    }
                }
                break;
            case R.id.rlfastVideo:
                if (clickEnabled) {
                    clickEnabled = false;
                    if (PermissionUtils.hasPermissions(this, permissions)) {
                        pickVideo(22);
                    } else {
                        requestPermissionsWithCode(22);
                    }
                }
                break;
            case R.id.rlReverseVideo:
                if (clickEnabled) {
                    clickEnabled = false;
                    if (PermissionUtils.hasPermissions(this, permissions)) {
                        pickVideo(33);
                    } else {
                        requestPermissionsWithCode(33);
                    }
                }
                break;
            case R.id.rlAudioExtract:
                if (clickEnabled) {
                    clickEnabled = false;
                    if (PermissionUtils.hasPermissions(this, permissions)) {
                        pickVideo(44);
                    } else {
                        requestPermissionsWithCode(44);
                    }
                }
                break;
            case R.id.ivVideoFolder:
                // The folder, rate and menu buttons do not touch clickEnabled, so they work even
                // while a pick is in progress.
                startActivity(new Intent(this, VideoDisplayActivity.class));
                break;
            case R.id.ivRateApp:
                DialogUtils.showRateDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.openAppInStore(MainActivity.this);
                    }
                });
                break;
            case R.id.ivMenu:
                popupmenuclick(view);
                break;
        }
    }


    private void pickVideo(int requestCode) {
        // Checks READ_EXTERNAL_STORAGE again. Without it only a toast appears, and clickEnabled
        // stays false until onResume or a dialog button resets it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showToastMessage("No Permission Granted");
        } else {
            Intent intent = new Intent();
            intent.setTypeAndNormalize("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The request code passes through the chooser unchanged and picks the feature branch
            // in onActivityResult.
            startActivityForResult(
                    Intent.createChooser(intent, "Select Video"),
                    requestCode);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without permission the result is dropped and only the tap guard is reset. With
        // permission but a non-OK result, for example when the user backs out of the picker,
        // nothing happens here and onResume re-enables the tiles.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            if (resultCode == RESULT_OK) {
                clickEnabled = true;
                Uri selectedFileUri = data.getData();
                // AppStorage resolves the Uri to a filesystem path. File.length returns 0 both for
                // an empty file and for a path that does not exist, so both cases end in the
                // corrupted-video toast.
                File file = new File(AppStorage.getPath(this, selectedFileUri));
                long length = file.length();
                if (length > 0) {
                    // Codes 11, 22 and 33 differ only in the REQ_CODE passed to
                    // MotionSelectionActivity, while 44 goes to ExecutionActivity instead.
                    switch (requestCode) {
                        case 11:
                            if (selectedFileUri != null) {
                                openTrimActivity(selectedFileUri, 11);
                            }
                            break;
                        case 22:
                            if (selectedFileUri != null) {
                                openTrimActivity(selectedFileUri, 22);
                            }
                            break;
                        case 33:
                            if (selectedFileUri != null) {
                                openTrimActivity(selectedFileUri, 33);
                            }
                            break;
                        case 44:
                            if (selectedFileUri != null) {
                                // For code 44 the source is copied into a new timestamped file
                                // under AppStorage.outputDir, and ExecutionActivity receives the
                                // copy's absolute path with REQ_CODE 44.
                                File outputfile = createOutputFile();
                                AppStorage.copyFile(this, AppStorage.getPath(this, selectedFileUri), outputfile);
                                if (outputfile != null) {
                                    Intent intent = new Intent(MainActivity.this, ExecutionActivity.class);
                                    intent.putExtra("PATH", outputfile.getAbsolutePath());
                                    intent.putExtra("REQ_CODE", 44);
                                    startActivity(intent);
                                }
                            }
                            break;
                    }
                } else {
                    showLongToast("Selected Video may be Corrupted", true);
                }
            }
        } else {
            clickEnabled = true;
        }
    }

    @Override
    protected void onResume() {
        // Resetting the flag here means that coming back from the picker, settings or any other
        // screen re-enables the tiles.
        clickEnabled = true;
        super.onResume();
    }

    /**
     * Passes the resolved file path, not the Uri, so MotionSelectionActivity gets a plain file location.
     */
    private void openTrimActivity(@NonNull Uri selectedUri, int requestCode) {
        Intent intent = new Intent(MainActivity.this, MotionSelectionActivity.class);
        intent.putExtra("PATH", AppStorage.getPath(this, selectedUri));
        intent.putExtra("REQ_CODE", requestCode);
        startActivity(intent);
    }

    public void popupmenuclick(View v) {
        // The popup is anchored to the tapped menu view, so it opens next to it.
        PopupMenu popup = new PopupMenu(MainActivity.this, v);
        popup.getMenuInflater().inflate(R.menu.menu_detail_app, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    CommonUtils.shareApp(MainActivity.this, getString(R.string.shareapp));
                } else if (item.getItemId() == R.id.menu_privacypolicy) {
                    Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                    startActivity(intent);
                }
                // Returns true for every item, so each click counts as handled, including ids
                // other than share and privacy policy.
                return true;
            }
        });

        popup.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for permissionRequestCode are handled. The switch below then reopens the
        // picker for whichever feature code matches requestCode.
        if (requestCode == permissionRequestCode) {
            List<String> acceptedPermissionsFromAndroid = new ArrayList<>();
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    acceptedPermissionsFromAndroid.add(permissions[index]);
                }
            }
            // Counts as granted only when every entry is PERMISSION_GRANTED. An empty grantResults
            // array, as for an interrupted request, also passes because 0 equals 0.
            if (acceptedPermissionsFromAndroid.size() == grantResults.length) {
                switch (requestCode) {
                    case 11:
                        pickVideo(11);
                        break;
                    case 22:
                        pickVideo(22);
                        break;
                    case 33:
                        pickVideo(33);
                        break;
                    case 44:
                        pickVideo(44);
                        break;
                }
            } else {
                // On any denial the user gets an explanation dialog instead of a silent failure.
                requestStoragePermission(requestCode);
            }
        }
    }

    private void requestStoragePermission(int requestCode) {
        // Dismisses any earlier permission dialog first so that repeated denials do not stack
        // dialogs.
        PermissionUtils.dismissDialog();
        PermissionUtils.showPermissionDialog(this, permissionRequestCode, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEnabled = true;
                // If permissions are still missing, the positive button sends the user to the
                // app's settings page; otherwise it asks again with the feature's request code.
                if (!PermissionUtils.hasPermissions(MainActivity.this, permissions)) {
                    CommonUtils.openAppSettings(MainActivity.this, requestCode);
                } else {
                    PermissionUtils.requestPermissions(MainActivity.this, permissions, requestCode);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button only re-enables the tiles and leaves permissions as they
                // are.
                clickEnabled = true;
            }
        });
    }

    // Returns a fresh timestamped output file, replacing any existing one with the same name
    public File createOutputFile() {
        // Locale.US keeps the digits ASCII whatever the device locale. Names have one-second
        // resolution, so two calls in the same second produce the same name and the delete below
        // removes the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String fileName = "/Video_" + timeStamp + ".mp4";
        File mediaStorage = AppStorage.outputDir;
        if (!mediaStorage.exists()) {
            // Creates the output directory and any missing parents on first use.
            mediaStorage.mkdirs();
        }
        File mFile = new File(mediaStorage, fileName);
        if (mFile.exists()) {
            mFile.delete();
        }
        // Only the path is returned; no file is created here, and the later copy writes the
        // content.
        return mFile;
    }
}
