/*
 * Wraps one paged read of cinema records: the stored skip and take go unchanged to
 * CinemaDAO.readAll, and the returned list is put into a new Data holder.
 */
package ehsan.ir.fajr.database.query;

import ehsan.ir.fajr.database.dao.CinemaDAO;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.CinemaModel;

import java.sql.SQLException;
import java.util.List;

public class CinemaTimeTableReadAllQuery extends Query {

    private long mSkip;
    private long mTake;

    /**
     * Both paging values start at -1, which is passed through to the DAO as is.
     */
    public CinemaTimeTableReadAllQuery() {
        mSkip = -1;
        mTake = -1;
    }

    public CinemaTimeTableReadAllQuery(long skip, long take) {
        this.mSkip = skip;
        this.mTake = take;
    }

    @Override
    public Data<List<CinemaModel>> processData() throws SQLException {
        Data<List<CinemaModel>> data = new Data<>();

        data.setDataObject(CinemaDAO.readAll(mSkip, mTake));

        return data;
    }

}
