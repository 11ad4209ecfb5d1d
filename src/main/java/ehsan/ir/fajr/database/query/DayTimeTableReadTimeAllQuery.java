/*
 * Builds a paged read of time records filtered by day, movie and cinema, forwarding all five
 * stored values to TimeDAO.daytablereadTimeAll and wrapping the list in Data.
 */
package ehsan.ir.fajr.database.query;

import ehsan.ir.fajr.database.dao.TimeDAO;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.TimeModel;

import java.sql.SQLException;
import java.util.List;

public class DayTimeTableReadTimeAllQuery extends Query {

    private long mSkip;
    private long mTake;
    private long mmovie;
    private long mday;
    private long mcinema;

    public DayTimeTableReadTimeAllQuery() {
        mSkip = -1;
        mTake = -1;
        mmovie = -1;
        mday = -1;
        mcinema = -1;
    }

    /**
     * Unlike the cinema-keyed query, the filter order here is day, movie, cinema, which is also
     * the order daytablereadTimeAll receives them.
     */
    public DayTimeTableReadTimeAllQuery(long skip, long take,long day, long movie,long cinema ) {
        this.mSkip = skip;
        this.mTake = take;
        this.mmovie = movie;
        this.mday=day;
        this.mcinema=cinema;
    }

    @Override
    public Data<List<TimeModel>> processData() throws SQLException {
        Data<List<TimeModel>> data = new Data<>();

        data.setDataObject(TimeDAO.daytablereadTimeAll(mSkip, mTake,mday, mmovie, mcinema));

        return data;
    }

}
