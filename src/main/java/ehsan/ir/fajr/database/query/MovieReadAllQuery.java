/*
 * Wraps a paged read of movie records: the stored skip and take are passed to MovieDAO.readAll and
 * the list is returned inside a new Data holder.
 */
package ehsan.ir.fajr.database.query;

import ehsan.ir.fajr.database.dao.MovieDAO;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.MovieModel;

import java.sql.SQLException;
import java.util.List;

public class MovieReadAllQuery extends Query {

    private long mSkip;
    private long mTake;

    public MovieReadAllQuery() {
        mSkip = -1;
        mTake = -1;
    }

    public MovieReadAllQuery(long skip, long take) {
        this.mSkip = skip;
        this.mTake = take;
    }

    @Override
    public Data<List<MovieModel>> processData() throws SQLException {
        Data<List<MovieModel>> data = new Data<>();

        // An SQLException from the DAO is not caught here, so it reaches the caller of processData
        // and no Data is returned.
        data.setDataObject(MovieDAO.readAll(mSkip, mTake));

        return data;
    }

}
