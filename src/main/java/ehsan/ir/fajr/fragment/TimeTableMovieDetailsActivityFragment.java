/*
 * Reads a mode, an id and two int filters from its arguments and picks the showtime query. W_MOVIE
 * and W_CINEMA from TimeTableItemsAdapter choose the movie and cinema queries, and any other mode
 * the day query. All three get the same two leading -1 values, followed by the id and the filters.
 * The answer is shown by TimeTableMovieTimeItemsAdapter, along with the mode.
 */
package ehsan.ir.fajr.fragment;

import android.os.Bundle;
import android.view.View;

import ehsan.ir.fajr.adapter.TimeTableItemsAdapter;
import ehsan.ir.fajr.adapter.TimeTableMovieTimeItemsAdapter;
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
public class TimeTableMovieDetailsActivityFragment extends DatabaseListFragment {

    private static final String ARG_WHICH = "which";
    private static final String ARG_ID = "id";
    private static final String ARG_FILTER1 = "filter1";
    private static final String ARG_FILTER2 = "filter2";

    private long mWhich;

    /**
     * which and id are stored with putLong and the filters with putInt, and query() reads each
     * back with the matching getter. A mismatched type would make the getter return its default
     * instead.
     */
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
    protected Query query() {
        Bundle args = getArguments();
        // mWhich is kept for onDatabaseCallRespond, which passes it to the adapter. load() calls
        // query() first, so the field is set by the time the answer comes.
        mWhich = args.getLong(ARG_WHICH);
        long id = args.getLong(ARG_ID);
        int filter1 = args.getInt(ARG_FILTER1);
        int filter2 = args.getInt(ARG_FILTER2);
        if (mWhich == TimeTableItemsAdapter.W_MOVIE) {
            return new MovieTimeTableReadTimeAllQuery(-1, -1, id, filter1, filter2);
        } else if (mWhich == TimeTableItemsAdapter.W_CINEMA) {
            return new CinemaTimeTableReadTimeAllQuery(-1, -1, id, filter1, filter2);
        }
        return new DayTimeTableReadTimeAllQuery(-1, -1, id, filter1, filter2);
    }

    @Override
    public void onDatabaseCallRespond(DatabaseCallTask source, Data<?> data) {
        // Unchecked cast: each of the three queries must answer with a List<TimeModel>.
        mRecyclerView.setAdapter(new TimeTableMovieTimeItemsAdapter((List<TimeModel>) data.getDataObject(),
                new TimeTableMovieTimeItemsAdapter.PoiViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, long id, int viewType) {
                        // a showtime row opens nothing further
                    }
                }, 1, mWhich));
    }
}
