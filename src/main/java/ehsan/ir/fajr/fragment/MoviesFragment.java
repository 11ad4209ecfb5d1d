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
import ehsan.ir.fajr.activity.TimeTableMovieDetailsActivity;
import ehsan.ir.fajr.adapter.MovieItemsAdapter;
import ehsan.ir.fajr.database.DatabaseCallListener;
import ehsan.ir.fajr.database.DatabaseCallTask;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.database.query.MovieReadAllQuery;

import java.util.List;

/**
 * Main tab 0: the stored movies by name; a tap opens that movie's showtimes.
 */
public class MoviesFragment extends Fragment implements DatabaseCallListener {

    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        new DatabaseCallTask(new MovieReadAllQuery(), this).execute();
        return mRecyclerView;
    }

    @Override
    public void onDatabaseCallRespond(DatabaseCallTask source, Data<?> data) {
        final List<MovieModel> movies = (List<MovieModel>) data.getDataObject();
        mRecyclerView.setAdapter(new MovieItemsAdapter(movies, new MovieItemsAdapter.PoiViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id, int viewType) {
                startActivity(TimeTableMovieDetailsActivity.newIntent(getActivity(), movies.get(position).getId(), TimeTableMovieDetailsActivity.W_MOVIE));
            }
        }, 1));
    }

    @Override
    public void onDatabaseCallFail(DatabaseCallTask source, Exception e) {
        Logcat.e("movies not read " + e);
    }
}
