/*
 * Inflates a RecyclerView with a vertical LinearLayoutManager and runs the subclass's query() in a
 * DatabaseCallTask each time the view is made. The answer arrives on the main thread, where the
 * subclass puts an adapter on mRecyclerView. A failure is only logged, which leaves the list
 * empty.
 */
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
import ehsan.ir.fajr.database.DatabaseCallListener;
import ehsan.ir.fajr.database.DatabaseCallTask;
import ehsan.ir.fajr.database.query.Query;

/**
 * A list read from the database each time its view is made: query() runs through
 * DatabaseCallTask and the subclass shows the answer in mRecyclerView.
 */
public abstract class DatabaseListFragment extends Fragment implements DatabaseCallListener {

    protected RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        load();
        return mRecyclerView;
    }

    /**
     * Each call builds a new query and task, because an AsyncTask runs only once. That is what
     * lets LahzeFragment call load() again.
     */
    protected void load() {
        new DatabaseCallTask(query(), this).execute();
    }

    protected abstract Query query();

    @Override
    public void onDatabaseCallFail(DatabaseCallTask source, Exception e) {
        Logcat.e(getClass().getSimpleName() + " not read " + e);
    }
}
