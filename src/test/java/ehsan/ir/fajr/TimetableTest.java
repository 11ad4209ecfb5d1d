package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.activity.TimeTableMovieDetailsActivity;

public class TimetableTest extends AppTestBase {

    @Test
    public void pagesDaysCinemasAndMoviesAndOpensTheTappedOne() throws Exception {
        sync();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        ViewPager pager = (ViewPager) tab.getView();
        assertEquals(activity.getString(R.string.cinema), pager.getAdapter().getPageTitle(1));
        // first row of each page: the first day (1 February), the highest cinema id, the first movie by name
        long[][] expected = {{1, TimeTableMovieDetailsActivity.W_TIME}, {12, TimeTableMovieDetailsActivity.W_CINEMA},
                {22, TimeTableMovieDetailsActivity.W_MOVIE}};

        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            String tag = "android:switcher:" + R.id.pager + ":" + page;
            waitFor(() -> tab.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
            clickRow((RecyclerView) tab.getChildFragmentManager().findFragmentByTag(tag).getView(), 0, 0);

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[page][0], intent.getLongExtra(TimeTableMovieDetailsActivity.EXTRA_ID, 0));
            assertEquals(expected[page][1], intent.getLongExtra(TimeTableMovieDetailsActivity.EXTRA_TYPE, 0));
        }
    }
}
