/*
 * Draws with Robolectric's NATIVE graphics mode, so the PNG holds rendered pixels. It waits only
 * for cinemas, not for movies or moments. Tapping the second tab after the first rebuilds the
 * timetable before the four-second idle and the capture.
 */
package ehsan.ir.fajr;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.database.dao.CinemaDAO;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Not a test: the README's start. Opens MainActivity with the stand-in API running, lets the
 * sync run, shows the timetable again as a user switching tabs would, prints the texts on screen
 * and draws the screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !CinemaDAO.readAll(-1, -1).isEmpty());
        activity.findViewById(R.id.btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn2).performClick();
        // The four idle seconds let delayed work queued on the main looper run before the screen
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so a target directory must exist under the working directory, or
        // FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible. Empty texts are skipped, and groups
        // are walked depth first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
