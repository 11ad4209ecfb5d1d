/*
 * Opens TimeTableMovieDetailsActivity for movie 21 after a sync. It checks that two
 * SearchableSpinner filters narrow the showtime list: three rows with no choice, two after
 * choosing a cinema, and one after also choosing a day. It then reads that row's hall and time
 * texts.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.Adapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ehsan.ir.fajr.activity.TimeTableMovieDetailsActivity;
import ehsan.ir.fajr.widget.SearchableSpinner;

public class ShowtimesTest extends AppTestBase {

    @Test
    public void showsAMoviesShowtimesNarrowedByCinemaThenDay() throws Exception {
        sync();
        TimeTableMovieDetailsActivity activity = Robolectric.buildActivity(TimeTableMovieDetailsActivity.class,
                TimeTableMovieDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), 21, TimeTableMovieDetailsActivity.W_MOVIE))
                .setup().get();
        SearchableSpinner cinemas = (SearchableSpinner) activity.findViewById(R.id.search1);
        SearchableSpinner days = (SearchableSpinner) activity.findViewById(R.id.search2);

        assertEquals("خانه‌ای در باران", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(3, cinemas.getAdapter().getCount());
        assertEquals(4, days.getAdapter().getCount());
        // The list is filled after setup, so the wait retries until the fragment and its adapter
        // exist and the count reaches three.
        waitFor(() -> rows(activity) == 3);

        // Entries are chosen by label, not by position, so the test does not depend on the
        // spinner's ordering. A missing label fails with that label as the message.
        cinemas.setSelection(indexOf(cinemas.getAdapter(), "پردیس آزادی"));
        waitFor(() -> rows(activity) == 2);
        days.setSelection(indexOf(days.getAdapter(), "١٤ بهمن"));
        waitFor(() -> rows(activity) == 1);
        RecyclerView list = list(activity);
        // clickRow is used here to scroll row 0 into view and bind it before its texts are read.
        clickRow(list, 0, 0);
        assertEquals("سالن ۱", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt2)).getText().toString());
        assertEquals("١٤ بهمن ساعت ١٨:٠", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt3)).getText().toString());
    }

    private static RecyclerView list(TimeTableMovieDetailsActivity activity) {
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    private static int rows(TimeTableMovieDetailsActivity activity) {
        RecyclerView list = list(activity);
        // -1 marks a list or adapter not built yet, keeping it apart from an empty list's 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static int indexOf(Adapter adapter, String item) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Relies on the adapter's items being Strings equal to the label; any other item type
            // never matches.
            if (adapter.getItem(i).equals(item)) {
                return i;
            }
        }
        throw new AssertionError(item);
    }
}
