/*
 * Covers the movie list and voting. The first test syncs, opens the first tab and checks the bar
 * title, the row count and the second row's title. It then inspects the Intent the tap records for
 * TimeTableMovieDetailsActivity. The second test calls WebService.rate and waits until FestivalApi
 * has recorded the vote.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.activity.TimeTableMovieDetailsActivity;

import festival.FestivalApi;

public class MoviesTest extends AppTestBase {

    @Test
    public void listsMoviesByNameAndOpensTheTappedOnesShowtimes() throws Exception {
        sync();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btn1).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView() instanceof RecyclerView);
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        assertEquals(activity.getString(R.string.movielist), ((TextView) activity.findViewById(R.id.actionbattitle)).getText().toString());
        // Row 1 is the second movie; the assertions below expect it to carry id 21 in the Intent.
        // clickRow also scrolls the row into view and binds it, so its title can be read
        // afterwards.
        clickRow(list, 1, 0);
        assertEquals("خانه‌ای در باران", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notif_title)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());

        // Robolectric records the started Intent instead of launching the activity, so only the
        // component and the extras can be checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeTableMovieDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(21, intent.getLongExtra(TimeTableMovieDetailsActivity.EXTRA_ID, 0));
        assertEquals(TimeTableMovieDetailsActivity.W_MOVIE, intent.getLongExtra(TimeTableMovieDetailsActivity.EXTRA_TYPE, 0));
    }

    @Test
    public void rateSendsTheVote() throws Exception {
        // votes is static and shared across tests. The new vote is therefore read at the size
        // taken before the call, once the wait sees the list grow.
        int before = FestivalApi.votes.size();

        WebService.rate(RuntimeEnvironment.getApplication(), 22, 8);

        waitFor(() -> FestivalApi.votes.size() > before);
        JSONObject vote = FestivalApi.votes.get(before);
        assertEquals(22, vote.getLong("movie_id"));
        assertEquals(8, vote.getInt("vote_mark"));
    }
}
