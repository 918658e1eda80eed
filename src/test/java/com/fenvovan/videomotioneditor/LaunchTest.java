package com.fenvovan.videomotioneditor;

import android.content.Intent;
import android.view.View;

import com.fenvovan.videomotioneditor.activities.MainActivity;
import com.fenvovan.videomotioneditor.notification.service.NotificationService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherShowsTheFourTilesAndStartsTheService() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = start(MainActivity.class, launcher);
        for (int id : new int[]{R.id.rlSlowVideo, R.id.rlfastVideo, R.id.rlReverseVideo, R.id.rlAudioExtract}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
    }
}
