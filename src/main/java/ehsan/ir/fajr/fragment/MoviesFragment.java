/*
 * Reads the movies through MovieReadAllQuery and lists them with MovieItemsAdapter. A tap opens
 * TimeTableMovieDetailsActivity in W_MOVIE mode with that movie's id.
 */
package ehsan.ir.fajr.fragment;

import android.view.View;

import ehsan.ir.fajr.activity.TimeTableMovieDetailsActivity;
import ehsan.ir.fajr.adapter.MovieItemsAdapter;
import ehsan.ir.fajr.database.DatabaseCallTask;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.database.query.MovieReadAllQuery;
import ehsan.ir.fajr.database.query.Query;

import java.util.List;

/**
 * Main tab 0: the stored movies by name; a tap opens that movie's showtimes.
 */
public class MoviesFragment extends DatabaseListFragment {

    @Override
    protected Query query() {
        return new MovieReadAllQuery();
    }

    @Override
    public void onDatabaseCallRespond(DatabaseCallTask source, Data<?> data) {
        // Unchecked cast: MovieReadAllQuery must answer with a List<MovieModel>. The list is final
        // so that the click listener can index it by the tapped position.
        final List<MovieModel> movies = (List<MovieModel>) data.getDataObject();
        mRecyclerView.setAdapter(new MovieItemsAdapter(movies, new MovieItemsAdapter.PoiViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id, int viewType) {
                startActivity(TimeTableMovieDetailsActivity.newIntent(getActivity(), movies.get(position).getId(), TimeTableMovieDetailsActivity.W_MOVIE));
            }
        }, 1));
    }
}
