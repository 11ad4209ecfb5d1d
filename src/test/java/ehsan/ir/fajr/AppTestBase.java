package ehsan.ir.fajr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.database.DatabaseHelper;
import ehsan.ir.fajr.database.dao.CinemaDAO;
import ehsan.ir.fajr.database.dao.LahzeDAO;
import ehsan.ir.fajr.database.dao.MovieDAO;

import festival.FestivalApi;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the stand-in API, with a fresh database each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startApi() throws Exception {
        FestivalApi.start();
    }

    @After
    public void closeDatabase() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DatabaseHelper) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
        }
        assertTrue("timed out waiting", condition.call());
    }

    /**
     * Fetches cinemas, movies and moments into the database, as the start-up sync does.
     */
    protected static void sync() throws Exception {
        WebService.getCinemas(RuntimeEnvironment.getApplication());
        WebService.getMovieDetails(RuntimeEnvironment.getApplication());
        WebService.getLahze(RuntimeEnvironment.getApplication());
        waitFor(() -> CinemaDAO.readAll(-1, -1).size() == 2 && MovieDAO.readAll(-1, -1).size() == 3
                && LahzeDAO.readAll(-1, -1).size() >= 2);
    }

    /**
     * Logs in through the dialog that the upload icon opens while logged out.
     */
    protected static void logIn(MainActivity activity, String email, String password) throws Exception {
        activity.findViewById(R.id.upload).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.username, email);
        type(dialog, R.id.password, password);
        dialog.findViewById(R.id.login).performClick();
        waitFor(() -> !new Session(activity).getToken().isEmpty() || !dialog.isShowing());
    }

    /**
     * Scrolls to a row and clicks it once the list shows it; with a view id, that view of the row.
     */
    protected static void clickRow(RecyclerView list, int position, int id) throws Exception {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
