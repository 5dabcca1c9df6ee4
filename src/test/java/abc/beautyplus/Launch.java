/*
 * Builds the start screen under Robolectric and lets real threads and the paused main looper run
 * for about three seconds each. It then renders the decor view into an image to look at.
 */
package abc.beautyplus;

import abc.beautyplus.beauty.SelectBeautyImage;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The start, not a test: launches the app, saves target/launch.png and prints a showing dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        View screen = Robolectric.buildActivity(SelectBeautyImage.class).setup().get().getWindow().getDecorView();
        // The real sleep gives background threads time; idleFor moves the looper clock forward, so
        // delayed posts and animations due by then run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Drawn by hand at drawing time 0, before the scale-up began, the views would stay at scale 0.
        for (int id : new int[]{R.id.colmir_collage, R.id.colmir_mirror, R.id.iv_camera, R.id.shadow1, R.id.shadow2, R.id.shadow3}) {
            screen.findViewById(id).clearAnimation();
        }
        // The sizes come from the layout done during setup(); NATIVE graphics mode is what makes
        // drawing produce real pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws FileNotFoundException.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/launch.png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Reads android.R.id.message, the message TextView of an AlertDialog.
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
    }
}
