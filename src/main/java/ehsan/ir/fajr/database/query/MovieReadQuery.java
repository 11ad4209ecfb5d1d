/*
 * Reads one movie by id through MovieDAO.read and returns it wrapped in Data; the id is fixed at
 * construction, so each instance always reads the same id.
 */
package ehsan.ir.fajr.database.query;

import ehsan.ir.fajr.database.dao.MovieDAO;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.MovieModel;

import java.sql.SQLException;

public class MovieReadQuery extends Query {

    private long mId;

    public MovieReadQuery(long id) {
        mId = id;
    }

    @Override
    public Data<MovieModel> processData() throws SQLException {
        Data<MovieModel> data = new Data<>();

        data.setDataObject(MovieDAO.read(mId));

        return data;
    }

}
