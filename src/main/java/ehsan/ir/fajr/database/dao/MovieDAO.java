/*
 * Static helpers that read and write MovieModel rows through the ORMLite Dao that DatabaseHelper
 * provides on each call. The listing methods take skip and take, with both -1 meaning no paging.
 * readAll sorts by name in ascending order and logs how many rows it got, while readByCategory
 * sorts by id in descending order. sync picks update or insert itself by first counting rows with
 * the movie's id, and it returns a changed-row count instead of an ORMLite status.
 */
package ehsan.ir.fajr.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;

import ehsan.ir.fajr.Logcat;
import ehsan.ir.fajr.database.DatabaseHelper;
import ehsan.ir.fajr.database.model.MovieModel;

import java.sql.SQLException;
import java.util.List;

public class MovieDAO extends DAO {

    /**
     * Fetched again for every operation, so this class keeps no state.
     */
    private static Dao<MovieModel, Long> getDao() throws SQLException {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getMovieDao();
    }

    public static int refresh(MovieModel poi) throws SQLException {
        Dao<MovieModel, Long> dao = getDao();
        return dao.refresh(poi);
    }

    public static int create(MovieModel poi) throws SQLException {
        Dao<MovieModel, Long> dao = getDao();
        return dao.create(poi);
    }

    public static MovieModel read(long id) throws SQLException {
        Dao<MovieModel, Long> dao = getDao();
        return dao.queryForId(id);
    }

    public static List<MovieModel> readAll(long skip, long take) throws SQLException {
        Dao<MovieModel, Long> dao = getDao();
        QueryBuilder<MovieModel, Long> queryBuilder = dao.queryBuilder();
        // Sorts every movie by name in ascending order. Paging is skipped only when both values
        // are -1.
        queryBuilder.orderBy("name", true);
        // When only one of the two is -1, both offset and limit are still applied, and one of them
        // receives that -1.
        if (skip != -1 || take != -1) {
            queryBuilder.offset(skip).limit(take);
        }

        // ORMLite gives back an empty list rather than null when no movie exists, so the size
        // logged next is 0 in that case.
        List<MovieModel> movies = dao.query(queryBuilder.prepare());
        Logcat.e(String.valueOf(movies.size()) + "Dsdd");
        return movies;
    }

    public static List<MovieModel> readByCategory(long categoryId, long skip, long take) throws SQLException {
        Dao<MovieModel, Long> dao = getDao();
        if (skip == -1 && take == -1) {
            QueryBuilder<MovieModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            return dao.query(queryBuilder.prepare());
        } else {
            QueryBuilder<MovieModel, Long> queryBuilder = dao.queryBuilder();
            // Skip 0 and take 15 give the first 15 rows by descending id.
            queryBuilder.orderBy("id", false);
            queryBuilder.offset(skip).limit(take);
            return dao.query(queryBuilder.prepare());
        }
    }

    public static int update(MovieModel poi) throws SQLException {
        Dao<MovieModel, Long> dao = getDao();
        return dao.update(poi);
    }

    public static int delete(long id) throws SQLException {
        Dao<MovieModel, Long> dao = getDao();
        return dao.deleteById(id);
    }

    /**
     * Filters on id, so it deletes at most the row delete(mainid) would and returns 0 when none
     * matches.
     */
    public static int deleteByMainId(long mainid) throws SQLException {
        Dao<MovieModel, Long> dao = getDao();
        DeleteBuilder<MovieModel, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("id", mainid);
        return deleteBuilder.delete();
    }

    /**
     * With no where clause, every movie row is deleted.
     */
    public static int deleteAll() throws SQLException {
        Dao<MovieModel, Long> dao = getDao();
        DeleteBuilder<MovieModel, Long> deleteBuilder = dao.deleteBuilder();
        PreparedDelete<MovieModel> pd = deleteBuilder.prepare();
        int rows = dao.delete(pd);
        return rows;
    }

    public static int sync(MovieModel poi) throws SQLException {
        Dao<MovieModel, Long> dao = getDao();
        // countOf runs a COUNT over rows whose id equals poi's id, and any count above 0 takes the
        // update path.
        if (dao.queryBuilder().where().eq("id", poi.getId()).countOf() > 0) {
            QueryBuilder<MovieModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("id", poi.getId());
            // get(0) depends on the positive count just checked; the query matches on id, so this
            // is the stored row for that id.
            MovieModel stored = dao.query(queryBuilder.prepare()).get(0);
            // The copied id equals poi's id because the lookup matched on it, so the update
            // targets that same row.
            poi.setId(stored.getId());
            return dao.update(poi);
        } else {
            // Both branches return a row count, so the caller cannot tell from the value whether
            // an insert or an update ran.
            return dao.create(poi);
        }
    }
}
