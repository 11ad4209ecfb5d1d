/*
 * Wraps a paged read of LahzeModel records: skip and take go unchanged to LahzeDAO.readAll, and
 * the list returned is stored in a new Data holder.
 */
package ehsan.ir.fajr.database.query;

import ehsan.ir.fajr.database.dao.LahzeDAO;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.LahzeModel;

import java.sql.SQLException;
import java.util.List;

public class LahzeReadAllQuery extends Query {

    private long mSkip;
    private long mTake;

    /**
     * Starts both paging values at -1 for callers that give none.
     */
    public LahzeReadAllQuery() {
        mSkip = -1;
        mTake = -1;
    }

    public LahzeReadAllQuery(long skip, long take) {
        this.mSkip = skip;
        this.mTake = take;
    }

    @Override
    public Data<List<LahzeModel>> processData() throws SQLException {
        Data<List<LahzeModel>> data = new Data<>();

        data.setDataObject(LahzeDAO.readAll(mSkip, mTake));
        return data;
    }

}
