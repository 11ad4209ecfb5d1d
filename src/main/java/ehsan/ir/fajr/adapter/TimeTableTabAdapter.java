/*
 * Supplies three pages, time, cinema and movie in that order, each a TimeTableItemsFragment
 * created with the matching W_ mode. getItem builds a new fragment on each call and keeps it in
 * that tab's field. getPageTitle returns string-resource titles in the same order.
 */
package ehsan.ir.fajr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ehsan.ir.fajr.FajrApplication;
import ehsan.ir.fajr.R;
import ehsan.ir.fajr.fragment.TimeTableItemsFragment;

public class TimeTableTabAdapter extends FragmentPagerAdapter {
    private TimeTableItemsFragment fragmentmovie;
    private TimeTableItemsFragment fragmentcinema;
    private TimeTableItemsFragment fragmenttime;

    public TimeTableTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle. An index outside 0 to 2 yields a null
        // fragment and a null title.
        return 3;
    }

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager has no fragment stored for the
     * position, so a fragment it restores does not pass through here.
     */
    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragmenttime = TimeTableItemsFragment.newInstance(TimeTableItemsAdapter.W_TIME);
                fragment = fragmenttime;
                break;
            case 1:
                fragmentcinema = TimeTableItemsFragment.newInstance(TimeTableItemsAdapter.W_CINEMA);
                fragment = fragmentcinema;
                break;
            case 2:
                fragmentmovie = TimeTableItemsFragment.newInstance(TimeTableItemsAdapter.W_MOVIE);
                fragment = fragmentmovie;
                break;

        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String title = null;
        switch (i) {
            case 0:
                title = FajrApplication.getContext().getString(R.string.time);
                break;
            case 1:
                title = FajrApplication.getContext().getString(R.string.cinema);
                break;
            case 2:
                title = FajrApplication.getContext().getString(R.string.movie);
                break;

        }
        return title;
    }
}
