/*
 * Checks the opening state of MainActivity. The bar shows the programme title and a
 * TimeTableTabFragment fills the container. The start-up sync stores cinemas, movies and moments.
 * After four idle seconds the background image has a drawable and an alpha of 0.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.database.dao.CinemaDAO;
import ehsan.ir.fajr.database.dao.LahzeDAO;
import ehsan.ir.fajr.database.dao.MovieDAO;
import ehsan.ir.fajr.fragment.TimeTableTabFragment;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void opensOnTheTimetableAndSyncs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(activity.getString(R.string.barname_jashnvare_35), ((TextView) activity.findViewById(R.id.actionbattitle)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TimeTableTabFragment);
        waitFor(() -> !CinemaDAO.readAll(-1, -1).isEmpty() && !MovieDAO.readAll(-1, -1).isEmpty() && !LahzeDAO.readAll(-1, -1).isEmpty());
        // The idle lets delayed main-looper work finish before the image is inspected. The alpha
        // check allows no tolerance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ImageView imageback = (ImageView) activity.findViewById(R.id.imageback);
        waitFor(() -> imageback.getDrawable() != null);
        assertEquals(0f, imageback.getAlpha(), 0f);
    }
}
