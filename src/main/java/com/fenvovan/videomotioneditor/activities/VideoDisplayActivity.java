/*
 * Lists the videos saved under the app's video directory and lets the user open them, select
 * several, and delete them. loadVideos queries the media store and feeds the files that still
 * exist to a VideoListAdapter. The adapter's callbacks update selectionMode, selectedPositions,
 * selectedVideos and allSelected, and updateSelectionUi then swaps the back button for the
 * select-all checkbox and delete button. Delete removes the selected files, asks the media scanner
 * to refresh each path, reloads the list and resets all four selection fields through
 * clearSelection. Back either finishes or restarts MainActivity, depending on an int extra read at
 * start.
 */
package com.fenvovan.videomotioneditor.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.adapter.VideoListAdapter;
import com.fenvovan.videomotioneditor.datalayers.model.VideoData;
import com.fenvovan.videomotioneditor.utils.ActivityUtils;
import com.fenvovan.videomotioneditor.utils.AppStorage;
import com.fenvovan.videomotioneditor.utils.CommonUtils;
import com.fenvovan.videomotioneditor.utils.DialogUtils;
import com.fenvovan.videomotioneditor.utils.view.CustomRecyclerView;
import com.fenvovan.videomotioneditor.utils.view.CustomTextView;

import java.io.File;
import java.util.ArrayList;

public class VideoDisplayActivity extends BaseActivity {

    @BindView(R.id.rvVideoList)
    CustomRecyclerView rvVideoList;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvHeading)
    CustomTextView tvHeading;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.cbSelectAll)
    CheckBox cbSelectAll;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    /**
     * Created in setupAdapter, which must run before loadVideos because loadVideos hands its
     * results to it.
     */
    VideoListAdapter adapter;
    /**
     * loadVideos clears and refills this same list instance.
     */
    private ArrayList<VideoData> videoList = new ArrayList<>();
    /**
     * True while at least one item is selected; both item callbacks return it.
     */
    public boolean selectionMode = false;
    /**
     * Adapter positions of the selected items, kept alongside selectedVideos in the same order of
     * additions.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();
    private ArrayList<VideoData> selectedVideos = new ArrayList<>();
    /**
     * True when the selected count equals the item count; it drives the select-all checkbox.
     */
    private boolean allSelected = false;
    /**
     * Stays 0 when the intent carries no such extra.
     */
    private int launchSource = 0;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_display;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Sent before super.onCreate. The try/catch keeps a rejected or failing broadcast from
            // stopping the activity from being created.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(AppStorage.videoDirectory)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onCreate inflates and binds the layout, so initViews must come after it or the
        // bound views would still be null.
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The extra's key is a string resource, not a literal.
        launchSource = getIntent().getIntExtra(getString(R.string.req_execution), 0);
        ActivityUtils.showBannerAd(rlAds, this);
        ActivityUtils.initAppState(this);
        setupAdapter();
        loadVideos();
    }

    public void setupAdapter() {
        adapter = new VideoListAdapter(this, videoList) {
            @Override
            public void onPlayVideo(int position, String path) {
                openVideoWithIntent(position, "video", path);
            }

            @Override
            public void onOpenFile(int position, String path) {
                File file = new File(path);
                CommonUtils.openFile(VideoDisplayActivity.this, file);
            }

            @Override
            public boolean onItemLongClick(VideoData videoFile, int position, int size) {
                if (selectionMode) {
                    if (selectedPositions.contains(position)) {
                        // Deselecting the last selected item leaves selection mode altogether.
                        if (selectedPositions.size() == 1) {
                            selectionMode = false;
                            selectedPositions.clear();
                        } else {
                            // Integer.valueOf forces List.remove(Object); a plain int would remove
                            // by index and drop the wrong entry.
                            selectedPositions.remove(Integer.valueOf(position));
                        }
                        selectedVideos.remove(videoFile);
                        allSelected = false;
                    } else {
                        selectedPositions.add(position);
                        selectedVideos.add(videoFile);
                    }
                } else {
                    selectionMode = true;
                    selectedPositions.add(position);
                    selectedVideos.add(videoFile);
                }
                // Recomputed from the counts after every change, so the value assigned in the
                // branch above never survives.
                if (size == selectedPositions.size()) {
                    allSelected = true;
                } else {
                    allSelected = false;
                }
                updateSelectionUi(size);
                return selectionMode;
            }

            @Override
            public boolean onItemClick(VideoData videoFile, int position, int size) {
                if (selectionMode) {
                    if (selectedPositions.contains(position)) {
                        if (selectedPositions.size() == 1) {
                            selectionMode = false;
                            selectedPositions.clear();
                        } else {
                            selectedPositions.remove(Integer.valueOf(position));
                        }
                        selectedVideos.remove(videoFile);
                    } else {
                        selectedPositions.add(position);
                        selectedVideos.add(videoFile);
                    }
                }
                if (size == selectedPositions.size()) {
                    allSelected = true;
                } else {
                    allSelected = false;
                }
                updateSelectionUi(size);
                return selectionMode;
            }
        };
        rvVideoList.setItemAnimator(new DefaultItemAnimator());
        rvVideoList.setAdapter(adapter);
        rvVideoList.setEmptyView(llEmptyViewMain);
    }

    /**
     * size is the item count from the caller, but the second block decides by selectedVideos. Both
     * blocks set the same views, so the second one fixes the final state. Example: deselecting the
     * last of 3 items calls this with 3; the first block hides back, then the empty selectedVideos
     * shows it again and hides the checkbox and delete button.
     */
    public void updateSelectionUi(int size) {
        if (size == 0) {
            cbSelectAll.setChecked(false);
            ivBack.setVisibility(View.VISIBLE);
            cbSelectAll.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);

        } else {
            ivBack.setVisibility(View.INVISIBLE);
            if (allSelected) {
                cbSelectAll.setChecked(true);
            } else {
                cbSelectAll.setChecked(false);
            }
            cbSelectAll.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        }

        if (selectedVideos.size() == 0) {
            cbSelectAll.setChecked(false);
            ivBack.setVisibility(View.VISIBLE);
            cbSelectAll.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        } else {
            // Only checks the box; when size is not 0, the first block has already set the box
            // from allSelected.
            if (allSelected) {
                cbSelectAll.setChecked(true);
            }
            ivBack.setVisibility(View.INVISIBLE);
            cbSelectAll.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Rebuilds videoList from the media store, newest DATE_TAKEN first, skipping rows whose file
     * no longer exists on disk.
     */
    private void loadVideos() {
        videoList.clear();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID
                , MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION
                , MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME};
        // The LIKE pattern wraps the directory's absolute path in %, so it matches that path
        // anywhere inside DATA, including subfolders.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                , projection
                , MediaStore.Video.Media.DATA + " like ?"
                , new String[]{"%" + AppStorage.videoDirectory.getAbsolutePath() + "%"}
                , MediaStore.Video.Media.DATE_TAKEN + " DESC");
        // moveToFirst is false for an empty result, so the do-while body only runs when there is a
        // current row.
        if (cursor.moveToFirst()) {
            // Column indexes are looked up once, outside the row loop.
            int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int titleColumn = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            do {
                VideoData videoFile = new VideoData();
                videoFile.videoDuration = cursor.getLong(durationColumn);
                videoFile.videoFullPath = cursor.getString(dataColumn);
                videoFile.videoName = cursor.getString(titleColumn);
                videoFile.dateTaken = cursor.getLong(dateColumn);
                // Media store rows can outlive their files, for example right after a delete, so
                // only paths that still exist are listed.
                if (new File(videoFile.getVideoFullPath()).exists()) {
                    videoList.add(videoFile);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        // When nothing is found, setVideos is not called and the list shows the empty message and
        // image instead.
        if (videoList.size() > 0) {
            adapter.setVideos(videoList);
        } else {
            rvVideoList.setEmptyData("Oops..", "No Videos Found", R.drawable.imgnovideo);
        }

    }


    /**
     * ivBack, cbSelectAll and ivDelete all deliver their clicks to this one method, which tells
     * them apart by view id.
     */
    @OnClick({R.id.ivBack, R.id.cbSelectAll, R.id.ivDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.cbSelectAll:
                // Tapping while everything is selected deselects all and leaves selection mode.
                if (allSelected) {
                    adapter.deselectAll();
                    allSelected = false;
                    clearSelection();
                } else if (selectionMode) {
                    allSelected = true;
                    ArrayList<VideoData> videos = adapter.getVideos();
                    if (videos != null && videos.size() > 0) {
                        selectedPositions.clear();
                        selectedVideos.clear();
                        // Positions are rebuilt as 0..n-1 in adapter order; for example, 4 videos
                        // give [0, 1, 2, 3].
                        int counter = 0;
                        for (VideoData videoFile : videos) {
                            selectedPositions.add(counter);
                            selectedVideos.add(videoFile);
                            counter++;
                        }
                    }

                    // The selected count equals the video count here, so the select-all box ends
                    // up checked.
                    updateSelectionUi(selectedPositions.size());
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ivDelete:
                // Deletion runs only when the dialog's confirm listener fires.
                DialogUtils.showConfirmDialog(this, "Do you want to delete videos?"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Starts true and turns false for any file that exists but
                                    // cannot be deleted; files already missing count as deleted.
                                    boolean successfullyDeleted = true;
                                    if (selectedVideos != null && selectedVideos.size() > 0) {
                                        for (VideoData file : selectedVideos) {
                                            if (new File(file.getVideoFullPath()).exists()) {
                                                if (!(new File(file.getVideoFullPath())).delete()) {
                                                    successfullyDeleted = false;
                                                }
                                            }
                                            // Every path is scanned, whether or not it was
                                            // deleted, so the media store can drop rows for files
                                            // that are gone.
                                            activityContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                    , Uri.fromFile(new File(file.getVideoFullPath()))));
                                        }

                                    }

                                    if (!successfullyDeleted) {
                                        showShortToast(getString(R.string.alert_delete_error), true);
                                    } else {
                                        showShortToast(getString(R.string.alert_files_deleted), true);
                                    }
                                    // The list is reloaded after the deletions and the selection
                                    // reset afterwards, so no positions are kept against the new
                                    // list.
                                    loadVideos();
                                    clearSelection();
                                } catch (Exception ex) {
                                    showShortToast(getString(R.string.alert_delete_error_wrong)
                                            , true);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Resets all four selection fields and the adapter's own selection; updateSelectionUi(0)
     * restores the back button and hides the selection controls.
     */
    public void clearSelection() {
        selectionMode = false;
        selectedVideos.clear();
        selectedPositions.clear();
        updateSelectionUi(0);
        adapter.resetSelection();
        allSelected = false;
    }

    @Override
    public void onBackPressed() {
        // Launched with 111: go back to the main screen instead of just finishing
        if (launchSource == 111) {
            openMainActivity();
        } else {
            ActivityUtils.clearAppState();
            finish();
        }
    }

    /**
     * CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task, removing this
     * activity and any others in the current task.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openVideoWithIntent(int position, String type, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            File newFile = new File(path);
            Uri contentUri = FileProvider.getUriForFile(activityContext, "com.fenvovan.videomotioneditor.provider", newFile);
            intent.setDataAndType(contentUri, type + "/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), type + "/*");
            startActivity(intent);
        }
    }

}
