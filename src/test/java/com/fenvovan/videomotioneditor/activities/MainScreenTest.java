/*
 * Drives MainActivity started from the launcher intent: the tiles and notification service at
 * start, the storage permission flow from refusal to the settings page, rating, the overflow
 * menu's share and privacy entries, the folder button, and the exit screen reached with Back. Each
 * test gets a fresh activity from the Before method. Results are read from the intents the
 * activity starts, and a started screen is only run when a test starts it itself from the captured
 * intent.
 */
package com.fenvovan.videomotioneditor.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvovan.videomotioneditor.AppTestBase;
import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.application.BaseApplication;
import com.fenvovan.videomotioneditor.notification.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.HostDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void launch() {
        // The launcher intent is the one the home screen uses, so MainActivity starts as it does
        // from the app icon.
        main = start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Intent menuItem(int id) {
        // The popup is opened through the menu icon, then its item listener is called directly,
        // since the shadow offers no view to click for an item; the returned intent is what that
        // item started.
        click(main.findViewById(R.id.ivMenu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        return nextStarted(main);
    }

    @Test
    public void theLauncherShowsTheFourTilesAndStartsTheService() {
        for (int id : new int[]{R.id.rlSlowVideo, R.id.rlfastVideo, R.id.rlReverseVideo, R.id.rlAudioExtract}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // The service start is recorded on the application's shadow, not the activity's.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // One second of fake time passes before isAppInForeground is read, so work posted with a
        // delay up to then has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(BaseApplication.isAppInForeground);
    }

    @Test
    public void aRefusedPermissionShowsTheDialogThatLeadsToSettings() {
        // With storage refused, the slow tile asks for it, and the request must carry code 11.
        HostDevice.grantStorage(app, false);
        click(main.findViewById(R.id.rlSlowVideo));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(11, request.requestCode);
        // An empty results array, which the platform delivers when a request is cancelled, must
        // give the No Permission Granted toast.
        main.onRequestPermissionsResult(11, request.requestedPermissions, new int[0]);
        assertEquals("No Permission Granted", ShadowToast.getTextOfLatestToast());
        int denied = PackageManager.PERMISSION_DENIED;
        // Two denials bring up the permission dialog; its positive button must open this app's
        // settings page with the same code 11.
        main.onRequestPermissionsResult(11, request.requestedPermissions, new int[]{denied, denied});
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(11, settings.requestCode);
        // The fast tile must ask with its own request code, 22.
        click(main.findViewById(R.id.rlfastVideo));
        assertEquals(22, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void rateOpensTheStorePage() {
        // The rate dialog's positive button opens the store; here the market intent is recorded
        // without falling back, so its data is the market uri with this package.
        click(main.findViewById(R.id.ivRateApp));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertEquals("market://details?id=com.fenvovan.videomotioneditor", nextStarted(main).getDataString());
    }

    @Test
    public void menuSharesTheApp() {
        // Share starts a chooser whose EXTRA_INTENT holds the send intent; its text must begin
        // with the shareapp string, before the store link.
        Intent send = menuItem(R.id.menu_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.shareapp)));
    }

    @Test
    public void menuShowsThePrivacyPolicy() {
        // The captured intent starts the policy screen, whose text must equal the privacy_policy
        // string.
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class, menuItem(R.id.menu_privacypolicy));
        TextView text = policy.findViewById(R.id.tvPolicy);
        assertEquals(main.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void theFolderButtonOpensTheVideoFolder() {
        click(main.findViewById(R.id.ivVideoFolder));
        assertEquals(VideoDisplayActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitScreenWhereNoReturnsAndYesCloses() {
        // Back starts ExitActivity instead of finishing; the same captured intent starts two
        // separate exit screens so No and Yes are each tried on a fresh one.
        main.onBackPressed();
        Intent exit = nextStarted(main);
        ExitActivity noScreen = start(ExitActivity.class, exit);
        click(noScreen.btnNo);
        assertTrue(noScreen.isFinishing());
        ExitActivity yesScreen = start(ExitActivity.class, exit);
        // The policy link is tried on the Yes screen before Yes, and must start
        // PrivacyPolicyActivity.
        click(yesScreen.rlpolicy);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(yesScreen).getComponent().getClassName());
        click(yesScreen.btnYes);
        assertTrue(yesScreen.isFinishing());
    }
}
