/*
 * Builds a paged read of time records for one movie, with two extra values mf1 and mf2, and passes
 * all five to TimeDAO.movietablereadTimeAll before wrapping the list in Data.
 */
package ehsan.ir.fajr.database.query;

import ehsan.ir.fajr.database.dao.TimeDAO;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.TimeModel;

import java.sql.SQLException;
import java.util.List;

public class MovieTimeTableReadTimeAllQuery extends Query {

    private long mSkip;
    private long mTake;
    private long mmovie;
    private long mf1;
    private long mf2;


    public MovieTimeTableReadTimeAllQuery() {
        mSkip = -1;
        mTake = -1;
        mmovie = -1;
        mf1 = -1;
        mf2 = -1;
    }

    /**
     * f1 and f2 are stored and forwarded in the order given; how they are used is decided by
     * movietablereadTimeAll.
     */
    public MovieTimeTableReadTimeAllQuery(long skip, long take,long movie, long f1,long f2 ) {
        this.mSkip = skip;
        this.mTake = take;
        this.mmovie = movie;
        this.mf1=f1;
        this.mf2=f2;
    }

    @Override
    public Data<List<TimeModel>> processData() throws SQLException {
        Data<List<TimeModel>> data = new Data<>();

        data.setDataObject(TimeDAO.movietablereadTimeAll(mSkip, mTake,mmovie, mf1, mf2));

        return data;
    }

}
