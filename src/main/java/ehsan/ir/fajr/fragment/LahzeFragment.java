package ehsan.ir.fajr.fragment;

import android.view.View;

import ehsan.ir.fajr.R;
import ehsan.ir.fajr.WebService;
import ehsan.ir.fajr.adapter.LahzeItemsAdapter;
import ehsan.ir.fajr.database.DatabaseCallTask;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.LahzeModel;
import ehsan.ir.fajr.database.query.LahzeReadAllQuery;
import ehsan.ir.fajr.database.query.Query;

import java.util.List;

/**
 * Main tab 2: the moments. The like icon likes or unlikes one; a tap on the row comments on it.
 */
public class LahzeFragment extends DatabaseListFragment {

    @Override
    protected Query query() {
        return new LahzeReadAllQuery();
    }

    /**
     * Reads the moments again, after a sync has stored new ones.
     */
    public void notifyNewLahze() {
        load();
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
}
