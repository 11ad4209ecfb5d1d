/*
 * Tests the timetable tab and its row adapter. The first test pages the ViewPager through all
 * three pages, taps each first row and checks the id and type in the recorded Intent. The second
 * binds a TimeTableItemsAdapter row as a date, then refills the adapter with a movie and rebinds
 * the same holder, as a recycled row would be.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.activity.TimeTableMovieDetailsActivity;
import ehsan.ir.fajr.adapter.TimeTableItemsAdapter;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.database.model.TimeModel;

import java.util.Collections;
import java.util.Date;

public class TimetableTest extends AppTestBase {

    @Test
    public void pagesDaysCinemasAndMoviesAndOpensTheTappedOne() throws Exception {
        sync();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        ViewPager pager = (ViewPager) tab.getView();
        // The page title confirms that page 1 holds cinemas, matching the W_CINEMA entry at index
        // 1 of expected.
        assertEquals(activity.getString(R.string.cinema), pager.getAdapter().getPageTitle(1));
        // first row of each page: the first day (1 February), the highest cinema id, the first movie by name
        long[][] expected = {{1, TimeTableMovieDetailsActivity.W_TIME}, {12, TimeTableMovieDetailsActivity.W_CINEMA},
                {22, TimeTableMovieDetailsActivity.W_MOVIE}};

        for (int page = 0; page < 3; page++) {
            // false turns off smooth scrolling, so the page becomes current at once.
            pager.setCurrentItem(page, false);
            // The test relies on the tag format that FragmentPagerAdapter gives its page
            // fragments: the pager's view id and the page index.
            String tag = "android:switcher:" + R.id.pager + ":" + page;
            waitFor(() -> tab.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
            clickRow((RecyclerView) tab.getChildFragmentManager().findFragmentByTag(tag).getView(), 0, 0);

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[page][0], intent.getLongExtra(TimeTableMovieDetailsActivity.EXTRA_ID, 0));
            assertEquals(expected[page][1], intent.getLongExtra(TimeTableMovieDetailsActivity.EXTRA_TYPE, 0));
        }
    }

    @Test
    public void aDateRowRefilledWithMoviesShowsThePosterAndNoDate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TimeModel day = new TimeModel();
        day.setDayTime(new Date());
        TimeTableItemsAdapter adapter = new TimeTableItemsAdapter(Collections.singletonList(day), null, 1, (int) TimeTableItemsAdapter.W_TIME, context);
        // Creating and binding the holder by hand exercises the adapter without attaching it to a
        // RecyclerView.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);

        adapter.refill(Collections.singletonList(new MovieModel()), null, 1, (int) TimeTableItemsAdapter.W_MOVIE);
        adapter.onBindViewHolder(row, 0);

        // Each view state a date binding could leave behind (the day and month texts and the
        // background) is checked after the movie rebind, along with the poster image.
        assertTrue(shown(row.itemView.findViewById(R.id.img)));
        assertFalse(shown(row.itemView.findViewById(R.id.tvDay)));
        assertFalse(shown(row.itemView.findViewById(R.id.tvMonth)));
        assertNull(row.itemView.getBackground());
    }
}
