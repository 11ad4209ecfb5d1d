/*
 * Builds a paged, filtered read of time records: the constructor stores skip, take and cinema,
 * movie and day filters, and processData hands them to TimeDAO.cinematablereadTimeAll and wraps
 * the resulting list in Data.
 */
package ehsan.ir.fajr.database.query;

import ehsan.ir.fajr.database.dao.TimeDAO;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.TimeModel;

import java.sql.SQLException;
import java.util.List;

public class CinemaTimeTableReadTimeAllQuery extends Query {

    private long mSkip;
    private long mTake;
    private long mmovie;
    private long mday;
    private long mcinema;

    public CinemaTimeTableReadTimeAllQuery() {
        mSkip = -1;
        mTake = -1;
        mmovie = -1;
        mday = -1;
        mcinema = -1;
    }

    /**
     * Filters arrive as cinema, movie, day, and processData forwards them in that same order, so
     * callers must keep this order.
     */
    public CinemaTimeTableReadTimeAllQuery(long skip, long take, long cinema, long movie,long day) {
        this.mSkip = skip;
        this.mTake = take;
        this.mmovie = movie;
        this.mday=day;
        this.mcinema=cinema;
    }

    @Override
    public Data<List<TimeModel>> processData() throws SQLException {
        Data<List<TimeModel>> data = new Data<>();

        data.setDataObject(TimeDAO.cinematablereadTimeAll(mSkip, mTake,mcinema, mmovie, mday));

        return data;
    }

}
