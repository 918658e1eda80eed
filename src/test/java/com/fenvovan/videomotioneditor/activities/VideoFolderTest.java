/*
 * Tests VideoDisplayActivity on real files that clip writes into AppStorage.saveDir: the list is
 * sorted by last-modified time, select-all deletes after the confirm dialog, an empty folder shows
 * its empty view, a tap plays through the app's provider, and back after a save goes home.
 */
package com.fenvovan.videomotioneditor.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvovan.videomotioneditor.AppTestBase;
import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.utils.AppStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class VideoFolderTest extends AppTestBase {

    private static File saved(String name, long modified) throws Exception {
        File file = clip(new File(AppStorage.saveDir, name), 1, false);
        // Fixing the modified time makes the sort key independent of the order in which the files
        // were written.
        file.setLastModified(modified);
        return file;
    }

    private static String nameAt(VideoDisplayActivity folder, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // fails with an exception rather than an assertion.
        View row = folder.rvVideoList.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tvVideoName)).getText().toString();
    }

    @Test
    public void savedVideosAreListedNewestFirstAndDeletedAfterConfirm() throws Exception {
        // Modified times of 1500000000000 and 1600000000000 ms, so "newer" must be listed first;
        // names are shown without ".mp4".
        File older = saved("older.mp4", 1500000000000L);
        File newer = saved("newer.mp4", 1600000000000L);
        VideoDisplayActivity folder = start(VideoDisplayActivity.class, new Intent());
        assertEquals("newer", nameAt(folder, 0));
        assertEquals("older", nameAt(folder, 1));
        // The long press enters selection mode, which the select-all checkbox and delete button
        // act in.
        folder.rvVideoList.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        click(folder.cbSelectAll);
        click(folder.ivDelete);
        // The files are gone only after the dialog's positive button; the empty view then replaces
        // the list.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertFalse(older.exists() || newer.exists());
        assertEquals(View.VISIBLE, folder.llEmptyViewMain.getVisibility());
        assertEquals(View.GONE, folder.rvVideoList.getVisibility());
    }

    @Test
    public void anEmptyFolderSaysSo() {
        VideoDisplayActivity folder = start(VideoDisplayActivity.class, new Intent());
        assertEquals(View.VISIBLE, folder.llEmptyViewMain.getVisibility());
        assertEquals("No Videos Found", ((TextView) folder.findViewById(R.id.tvEmptyMessage)).getText().toString());
    }

    @Test
    public void aTapPlaysThroughTheProviderAndBackAfterSaveGoesHome() throws Exception {
        saved("clip.mp4", 1600000000000L);
        // The req_execution extra of 111 marks arrival from the save screen; with it, back must
        // start MainActivity.
        Intent fromSave = new Intent().putExtra(app.getString(R.string.req_execution), 111);
        VideoDisplayActivity folder = start(VideoDisplayActivity.class, fromSave);
        click(folder.rvVideoList.findViewHolderForAdapterPosition(0).itemView);
        Intent view = nextStarted(folder);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The played uri carries the app's provider authority rather than a file path.
        assertEquals("com.fenvovan.videomotioneditor.provider", view.getData().getAuthority());
        folder.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(folder).getComponent().getClassName());
    }
}
