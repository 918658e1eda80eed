/*
 * Waits up to 100 × 200 ms for port 8765, sets up HostDevice, launches MainActivity, runs the main
 * looper for 50 × 20 ms, draws the decor view into a bitmap, and destroys the server process even
 * on failure.
 */
package standin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenvovan.videomotioneditor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: the stand-in server of stubs/server runs, the host stand-ins
 * are in place, and MainActivity is launched by the launcher intent. The screen is left as
 * target/main-screen.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Process server = new ProcessBuilder("java", "stubs/server/StandInServer.java").inheritIO().start();
        try {
            for (int i = 0; i < 100 && !listening(); i++) {
                Thread.sleep(200);
            }
            HostDevice.setUp(RuntimeEnvironment.getApplication());
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.fenvovan.videomotioneditor");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            View screen = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/main-screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.destroy();
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket("localhost", 8765)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
