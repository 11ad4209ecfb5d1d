/*
 * Follows the upload from MainActivity's upload icon. Once logged in, a click starts a chooser
 * that wraps an image GET_CONTENT intent, and a bitmap comes back as the result. The description
 * dialog must refuse empty text before the description is stored. With a token the server never
 * issued, the upload is refused and the dialog closes with a toast that names 401.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.database.dao.LahzeDAO;
import ehsan.ir.fajr.database.model.LahzeModel;

public class UploadTest extends AppTestBase {

    @Test
    public void uploadsAPictureThenAsksForItsDescription() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(activity, "sara@example.com", "sara1234");

        // Once logged in, the icon that opened the login dialog starts the chooser. Robolectric
        // only records that start, and the test reads it back.
        activity.findViewById(R.id.upload).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // Polls until the latest dialog is the one holding a submit button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("فیلد توضیحات خالی است!", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.description, "پشت صحنه");
        dialog.findViewById(R.id.submit).performClick();

        waitFor(() -> {
            for (LahzeModel lahze : LahzeDAO.readAll(-1, -1)) {
                if (lahze.getDescription().equals("پشت صحنه")) {
                    // FestivalApi names an uploaded image after the moment's new id, so the suffix
                    // shows that the description went onto the uploaded moment.
                    return lahze.getImage().endsWith(lahze.getId() + ".jpg");
                }
            }
            return false;
        });
    }

    @Test
    public void aRefusedUploadClosesItsDialogAndSaysWhy() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session session = new Session(activity);
        // Setting the session by hand skips login. FestivalApi maps only the tokens it issued to
        // users, so this upload gets its 401 refusal.
        session.setLogin(true);
        session.setToken("expired");

        activity.findViewById(R.id.upload).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
        Dialog dialog = ShadowDialog.getLatestDialog();

        waitFor(() -> !dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
    }
}
