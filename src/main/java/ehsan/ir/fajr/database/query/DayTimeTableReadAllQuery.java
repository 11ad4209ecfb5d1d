/*
 * Wraps a paged read of time records from TimeDAO.readAllGroupByDay: skip and take are forwarded
 * unchanged and the list comes back inside a new Data holder.
 */
package ehsan.ir.fajr.database.query;

import ehsan.ir.fajr.database.dao.TimeDAO;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.TimeModel;

import java.sql.SQLException;
import java.util.List;

public class DayTimeTableReadAllQuery extends Query {

    private long mSkip;
    private long mTake;

    /**
     * Defaults both paging values to -1 and leaves their handling to the DAO.
     */
    public DayTimeTableReadAllQuery() {
        mSkip = -1;
        mTake = -1;
    }

    public DayTimeTableReadAllQuery(long skip, long take) {
        this.mSkip = skip;
        this.mTake = take;
    }

    @Override
    public Data<List<TimeModel>> processData() throws SQLException {
        Data<List<TimeModel>> data = new Data<>();

        data.setDataObject(TimeDAO.readAllGroupByDay(mSkip, mTake));

        return data;
    }
}
