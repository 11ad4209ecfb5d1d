package ehsan.ir.fajr.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ehsan.ir.fajr.R;
import ehsan.ir.fajr.adapter.TimeTableTabAdapter;

/**
 * Main tab 1: pages the days, cinemas and movies lists under a strip of their titles.
 */
public class TimeTableTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_time_table_tab, container, false);
        pager.setAdapter(new TimeTableTabAdapter(getChildFragmentManager()));
        return pager;
    }
}
