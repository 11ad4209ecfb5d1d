/*
 * Wraps a paged read of time records from TimeDAO.movietablereadAll, forwarding skip and take
 * unchanged and returning the list inside a new Data holder.
 */
package ehsan.ir.fajr.database.query;

import ehsan.ir.fajr.database.dao.TimeDAO;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.TimeModel;

import java.sql.SQLException;
import java.util.List;

public class MovieTimeTableReadAllQuery extends Query {

    private long mSkip;
    private long mTake;

    /**
     * Both paging values start at -1 and are passed to the DAO as they are.
     */
    public MovieTimeTableReadAllQuery() {
        mSkip = -1;
        mTake = -1;
    }

    public MovieTimeTableReadAllQuery(long skip, long take) {
        this.mSkip = skip;
        this.mTake = take;
    }

    @Override
    public Data<List<TimeModel>> processData() throws SQLException {
        Data<List<TimeModel>> data = new Data<>();

        data.setDataObject(TimeDAO.movietablereadAll(mSkip, mTake));

        return data;
    }

}
