/*
 * Builds one of three lists from the long code in its arguments: W_TIME reads the day timetable,
 * W_CINEMA the cinema timetable, and any other value the movies. query() stores the code in
 * mWhich, and the adapter and click listener read it once the answer comes. That works because
 * load() always calls query() before onDatabaseCallRespond can run. Each tap turns the item into
 * the id that TimeTableMovieDetailsActivity expects for the matching mode.
 */
package ehsan.ir.fajr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ehsan.ir.fajr.activity.TimeTableMovieDetailsActivity;
import ehsan.ir.fajr.adapter.TimeTableItemsAdapter;
import ehsan.ir.fajr.database.DatabaseCallTask;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.CinemaModel;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.database.model.TimeModel;
import ehsan.ir.fajr.database.query.CinemaTimeTableReadAllQuery;
import ehsan.ir.fajr.database.query.DayTimeTableReadAllQuery;
import ehsan.ir.fajr.database.query.MovieReadAllQuery;
import ehsan.ir.fajr.database.query.Query;

import java.util.List;

/**
 * One page of the timetable tab: the festival's days, cinemas or movies, by the
 * TimeTableItemsAdapter W_* code it was made with. A tap opens the showtimes of that day of month,
 * cinema or movie.
 */
public class TimeTableItemsFragment extends DatabaseListFragment {

    private static final String ARG_WHICH = "which";

    private long mWhich;

    /**
     * The code is kept in the arguments bundle rather than only in a field, so it survives the
     * fragment being recreated.
     */
    public static TimeTableItemsFragment newInstance(long which) {
        Bundle args = new Bundle();
        args.putLong(ARG_WHICH, which);
        TimeTableItemsFragment fragment = new TimeTableItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Query query() {
        mWhich = getArguments().getLong(ARG_WHICH);
        if (mWhich == TimeTableItemsAdapter.W_TIME) {
            return new DayTimeTableReadAllQuery();
        } else if (mWhich == TimeTableItemsAdapter.W_CINEMA) {
            return new CinemaTimeTableReadAllQuery();
        }
        return new MovieReadAllQuery();
    }

    @Override
    public void onDatabaseCallRespond(DatabaseCallTask source, Data<?> data) {
        // The element type follows mWhich: TimeModel for days, CinemaModel for cinemas and
        // MovieModel otherwise. The casts in the listener depend on that pairing.
        final List<?> items = (List<?>) data.getDataObject();
        mRecyclerView.setAdapter(new TimeTableItemsAdapter(items, new TimeTableItemsAdapter.PoiViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id, int viewType) {
                Object item = items.get(position);
                Intent intent;
                if (mWhich == TimeTableItemsAdapter.W_TIME) {
                    // For a day, the value from the showtime's getDayTime().getDate() stands in
                    // the id slot instead of a row id.
                    intent = TimeTableMovieDetailsActivity.newIntent(getActivity(), ((TimeModel) item).getDayTime().getDate(), TimeTableMovieDetailsActivity.W_TIME);
                } else if (mWhich == TimeTableItemsAdapter.W_CINEMA) {
                    intent = TimeTableMovieDetailsActivity.newIntent(getActivity(), ((CinemaModel) item).getId(), TimeTableMovieDetailsActivity.W_CINEMA);
                } else {
                    intent = TimeTableMovieDetailsActivity.newIntent(getActivity(), ((MovieModel) item).getId(), TimeTableMovieDetailsActivity.W_MOVIE);
                }
                startActivity(intent);
            }
        }, 1, (int) mWhich, getActivity()));
    }
}
