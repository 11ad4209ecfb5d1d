/*
 * Drives MainActivity's log-in, sign-up and log-out flows under Robolectric. Each test builds a
 * fresh activity and a Session on it to read the token and login flag. Requests answer
 * asynchronously, so every check that follows a submit first waits on a waitFor condition. The
 * checks on empty fields come before any request and show up at once as errors on the
 * MaterialEditText fields.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.database.dao.LahzeDAO;

public class AccountTest extends AppTestBase {

    @Test
    public void logInChecksFieldsAndShowsTheServersRefusal() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session session = new Session(activity);

        // Tapping upload while logged out shows the firstsignup toast and opens the log-in dialog
        // that the rest of the test uses.
        activity.findViewById(R.id.upload).performClick();
        assertEquals(activity.getString(R.string.firstsignup), ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With both fields empty, only the username is flagged; the password error appears only
        // after a username is typed.
        dialog.findViewById(R.id.login).performClick();
        assertEquals(activity.getString(R.string.pleaseinput), ((MaterialEditText) dialog.findViewById(R.id.username)).getError());
        type(dialog, R.id.username, "sara@example.com");
        dialog.findViewById(R.id.login).performClick();
        assertEquals(activity.getString(R.string.pleaseinput), ((MaterialEditText) dialog.findViewById(R.id.password)).getError());

        type(dialog, R.id.password, "wrong");
        dialog.findViewById(R.id.login).performClick();
        // The server's refusal arrives as a toast, and the token stays an empty string.
        waitFor(() -> "ایمیل یا رمز عبور نادرست است".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", session.getToken());

        // The same dialog is reused for the retry. A correct password fills the token, shows the
        // logout icon and dismisses the dialog.
        type(dialog, R.id.password, "sara1234");
        dialog.findViewById(R.id.login).performClick();
        waitFor(() -> !session.getToken().isEmpty());
        assertTrue(session.getLogin());
        assertTrue(shown(activity.findViewById(R.id.ivLogout)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signUpFromTheLogInDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session session = new Session(activity);
        activity.findViewById(R.id.upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sign).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // nanoTime makes the address different on every run, so the sign-up does not reuse an
        // address from an earlier run.
        type(dialog, R.id.username, "new" + System.nanoTime() + "@example.com");
        type(dialog, R.id.password, "new12345");
        type(dialog, R.id.name, "نیما");
        // With username, password and name filled, the missing family name is the one field
        // flagged.
        dialog.findViewById(R.id.sign).performClick();
        assertEquals(activity.getString(R.string.pleaseinput), ((MaterialEditText) dialog.findViewById(R.id.family)).getError());
        type(dialog, R.id.family, "رستمی");
        dialog.findViewById(R.id.sign).performClick();

        waitFor(() -> !session.getToken().isEmpty());
        assertTrue(session.getLogin());
        // Sign-up also sets the static MainActivity.isLoggedIn flag.
        assertTrue(MainActivity.isLoggedIn);
    }

    @Test
    public void logOutClearsTheTokenHidesTheIconAndReloadsMoments() throws Exception {
        // sync() runs first so that the database holds moments before the activity starts.
        sync();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session session = new Session(activity);
        logIn(activity, "sara@example.com", "sara1234");
        activity.findViewById(R.id.btn3).performClick();
        // Waits until the fragment in frame_container has a RecyclerView as its view, meaning a
        // list fragment has been inflated.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView() instanceof RecyclerView);
        assertTrue(shown(activity.findViewById(R.id.ivLogout)));

        activity.findViewById(R.id.ivLogout).performClick();

        // Logging out both clears the token and reloads the moments. The wait ends only when the
        // token is empty and at least two moments are stored.
        waitFor(() -> session.getToken().isEmpty() && LahzeDAO.readAll(-1, -1).size() >= 2);
        assertFalse(session.getLogin());
        assertFalse(shown(activity.findViewById(R.id.ivLogout)));
    }
}
