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
import ehsan.ir.fajr.WebService;
import ehsan.ir.fajr.adapter.LahzeItemsAdapter;
import ehsan.ir.fajr.database.DatabaseCallListener;
import ehsan.ir.fajr.database.DatabaseCallTask;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.LahzeModel;
import ehsan.ir.fajr.database.query.LahzeReadAllQuery;

import java.util.List;

/**
 * Main tab 2: the moments. The like icon likes or unlikes one; a tap on the row comments on it.
 */
public class LahzeFragment extends Fragment implements DatabaseCallListener {

    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        notifyNewLahze();
        return mRecyclerView;
    }

    /**
     * Reads the moments again, after a sync has stored new ones.
     */
    public void notifyNewLahze() {
        new DatabaseCallTask(new LahzeReadAllQuery(), this).execute();
    }

    @Override
    public void onDatabaseCallRespond(DatabaseCallTask source, Data<?> data) {
        // a sync may report while this tab is not shown
        if (!isAdded()) {
            return;
        }
        final List<LahzeModel> moments = (List<LahzeModel>) data.getDataObject();
        mRecyclerView.setAdapter(new LahzeItemsAdapter(getActivity(), moments, new LahzeItemsAdapter.PoiViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id, int viewType) {
                LahzeModel lahze = moments.get(position);
                if (view.getId() != R.id.like) {
                    WebService.comment(getActivity(), (int) lahze.getId());
                } else if (lahze.isLiked()) {
                    WebService.unlikelahze(getActivity(), (int) lahze.getId());
                } else {
                    WebService.likelahze(getActivity(), (int) lahze.getId());
                }
            }
        }, 1));
    }

    @Override
    public void onDatabaseCallFail(DatabaseCallTask source, Exception e) {
        Logcat.e("moments not read " + e);
    }
}
