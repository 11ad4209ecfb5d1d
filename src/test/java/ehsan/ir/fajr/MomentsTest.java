/*
 * Runs the moments tab as a logged-in user. Setup syncs, logs in, taps the third tab and waits
 * until its fragment's view is a RecyclerView. One test toggles a like and checks both the stored
 * flag and the row's icon. The other comments through the dialog that a row tap opens, then finds
 * the comment in FestivalApi's list.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.database.dao.LahzeDAO;
import ehsan.ir.fajr.database.model.LahzeModel;

import festival.FestivalApi;

import java.util.List;

public class MomentsTest extends AppTestBase {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openMomentsLoggedIn() throws Exception {
        sync();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // logIn only waits for a token or for the dialog to close. Wrong credentials are therefore
        // not caught here and would show up later as timeouts.
        logIn(activity, "reza@example.com", "reza1234");
        activity.findViewById(R.id.btn3).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView() instanceof RecyclerView);
        list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    @Test
    public void likeThenUnlike() throws Exception {
        int row = rowOf(1);
        clickRow(list, row, R.id.like);
        waitFor(() -> LahzeDAO.read(1).isLiked() && icon(row) == R.drawable.like_checked);

        clickRow(list, row, R.id.like);
        waitFor(() -> !LahzeDAO.read(1).isLiked() && icon(row) == R.drawable.like_unchecked);
    }

    @Test
    public void commentOnATappedMoment() throws Exception {
        // comments is static and outlives each test, so the new entry is read at the size taken
        // before the tap.
        int before = FestivalApi.comments.size();
        clickRow(list, rowOf(2), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.username, "چه شب خوبی");
        dialog.findViewById(R.id.sign).performClick();

        waitFor(() -> FestivalApi.comments.size() > before);
        JSONObject comment = FestivalApi.comments.get(before);
        assertEquals(2, comment.getLong("moment_id"));
        assertEquals("چه شب خوبی", comment.getString("text"));
        waitFor(() -> !dialog.isShowing());
    }

    /**
     * Uses the moment's position in LahzeDAO.readAll as its adapter row. An id that is not found
     * fails with the id as the message.
     */
    private int rowOf(long id) throws Exception {
        List<LahzeModel> moments = LahzeDAO.readAll(-1, -1);
        for (int i = 0; i < moments.size(); i++) {
            if (moments.get(i).getId() == id) {
                return i;
            }
        }
        throw new AssertionError(id);
    }

    private int icon(int row) {
        list.scrollToPosition(row);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        // A row with no bound holder yields 0, which keeps a surrounding waitFor retrying. A like
        // icon that is bound must be visible.
        ImageView like = holder == null ? null : (ImageView) holder.itemView.findViewById(R.id.like);
        assertTrue(like == null || shown(like));
        return like == null ? 0 : shadowOf(like.getDrawable()).getCreatedFromResId();
    }
}
