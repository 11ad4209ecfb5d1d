package ehsan.ir.fajr.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ehsan.ir.fajr.Logcat;
import ehsan.ir.fajr.R;
import ehsan.ir.fajr.adapter.TimeTableItemsAdapter;
import ehsan.ir.fajr.adapter.TimeTableMovieTimeItemsAdapter;
import ehsan.ir.fajr.database.DatabaseCallListener;
import ehsan.ir.fajr.database.DatabaseCallTask;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.TimeModel;
import ehsan.ir.fajr.database.query.CinemaTimeTableReadTimeAllQuery;
import ehsan.ir.fajr.database.query.DayTimeTableReadTimeAllQuery;
import ehsan.ir.fajr.database.query.MovieTimeTableReadTimeAllQuery;
import ehsan.ir.fajr.database.query.Query;

import java.util.List;

/**
 * The showtimes of one movie (which -1), cinema (-2) or day of month (-3), narrowed by the two
 * filters whose meaning TimeTableMovieDetailsActivity gives; 0 is no filter.
 */
public class TimeTableMovieDetailsActivityFragment extends Fragment implements DatabaseCallListener {

    private static final String ARG_WHICH = "which";
    private static final String ARG_ID = "id";
    private static final String ARG_FILTER1 = "filter1";
    private static final String ARG_FILTER2 = "filter2";

    private long mWhich;
    private RecyclerView mRecyclerView;

    public static TimeTableMovieDetailsActivityFragment newInstance(long which, long id, int filter1, int filter2) {
        Bundle args = new Bundle();
        args.putLong(ARG_WHICH, which);
        args.putLong(ARG_ID, id);
        args.putInt(ARG_FILTER1, filter1);
        args.putInt(ARG_FILTER2, filter2);
        TimeTableMovieDetailsActivityFragment fragment = new TimeTableMovieDetailsActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        mWhich = args.getLong(ARG_WHICH);
        long id = args.getLong(ARG_ID);
        int filter1 = args.getInt(ARG_FILTER1);
        int filter2 = args.getInt(ARG_FILTER2);
        Query query;
        if (mWhich == TimeTableItemsAdapter.W_MOVIE) {
            query = new MovieTimeTableReadTimeAllQuery(-1, -1, id, filter1, filter2);
        } else if (mWhich == TimeTableItemsAdapter.W_CINEMA) {
            query = new CinemaTimeTableReadTimeAllQuery(-1, -1, id, filter1, filter2);
        } else {
            query = new DayTimeTableReadTimeAllQuery(-1, -1, id, filter1, filter2);
        }
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        new DatabaseCallTask(query, this).execute();
        return mRecyclerView;
    }

    @Override
    public void onDatabaseCallRespond(DatabaseCallTask source, Data<?> data) {
        mRecyclerView.setAdapter(new TimeTableMovieTimeItemsAdapter((List<TimeModel>) data.getDataObject(),
                new TimeTableMovieTimeItemsAdapter.PoiViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, long id, int viewType) {
                        // a showtime row opens nothing further
                    }
                }, 1, mWhich));
    }

    @Override
    public void onDatabaseCallFail(DatabaseCallTask source, Exception e) {
        Logcat.e("showtimes not read " + e);
    }
}
