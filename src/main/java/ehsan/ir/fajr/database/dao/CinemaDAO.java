/*
 * Static helpers that store and query CinemaModel rows through an ORMLite Dao. Each method fetches
 * the Dao from DatabaseHelper, builds one query or statement, and returns ORMLite's result as is,
 * so any SQLException passes straight to the caller. Nothing is kept between calls. The listing
 * methods share one paging rule: skip and take both -1 return every row, and any other pair
 * becomes OFFSET and LIMIT.
 */
package ehsan.ir.fajr.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import ehsan.ir.fajr.database.DatabaseHelper;
import ehsan.ir.fajr.database.model.CinemaModel;

import java.sql.SQLException;
import java.util.List;

public class CinemaDAO extends DAO {

    /**
     * The Dao is looked up through DatabaseHelper on every call rather than held in a field.
     */
    private static Dao<CinemaModel, Long> getDao() throws SQLException {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getCinemaDao();
    }

    /**
     * Reloads poi's fields from the row with the same id and returns how many rows were found.
     */
    public static int refresh(CinemaModel poi) throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        return dao.refresh(poi);
    }

    public static int create(CinemaModel poi) throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        return dao.create(poi);
    }

    /**
     * Following ORMLite's queryForId, this returns null when no row has this id.
     */
    public static CinemaModel read(long id) throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        return dao.queryForId(id);
    }

    public static List<CinemaModel> readAll(long skip, long take) throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        // Paging is off only when both values are -1; if just one is -1, the paged branch runs and
        // that -1 goes to offset or limit.
        if (skip == -1 && take == -1) {
            QueryBuilder<CinemaModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            return dao.query(queryBuilder.prepare());
        } else {
            QueryBuilder<CinemaModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            // Applied after the descending id sort, so skip 20 and take 10 give the 21st to 30th
            // rows in that order.
            queryBuilder.offset(skip).limit(take);
            return dao.query(queryBuilder.prepare());
        }
    }

    public static List<CinemaModel> readByCategory(long categoryId, long skip, long take) throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        if (skip == -1 && take == -1) {
            QueryBuilder<CinemaModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            return dao.query(queryBuilder.prepare());
        } else {
            QueryBuilder<CinemaModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            queryBuilder.offset(skip).limit(take);
            return dao.query(queryBuilder.prepare());
        }
    }

    public static int update(CinemaModel poi) throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        return dao.update(poi);
    }

    public static int delete(long id) throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        return dao.deleteById(id);
    }

    /**
     * Matches on the id column, so it removes the same row delete(mainid) would, returning 0 when
     * nothing matches.
     */
    public static int deleteByMainId(long mainid) throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        DeleteBuilder<CinemaModel, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("id", mainid);
        return deleteBuilder.delete();
    }

    /**
     * A DeleteBuilder with no where clause matches every row, so this empties the table and
     * returns the count removed.
     */
    public static int deleteAll() throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        DeleteBuilder<CinemaModel, Long> deleteBuilder = dao.deleteBuilder();
        PreparedDelete<CinemaModel> pd = deleteBuilder.prepare();
        int rows = dao.delete(pd);
        return rows;
    }

    public static List<CinemaModel> search(String query, long skip, long take) throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        if (skip == -1 && take == -1) {
            QueryBuilder<CinemaModel, Long> queryBuilder = dao.queryBuilder();
            // SelectArg binds the pattern as a parameter instead of splicing it into the SQL;
            // query "park" becomes "%park%" and matches names containing it anywhere, while % or _
            // inside query still act as wildcards.
            queryBuilder.where().like("name", new SelectArg("%" + query + "%"));
            queryBuilder.orderBy("name", true);
            return dao.query(queryBuilder.prepare());
        } else {
            QueryBuilder<CinemaModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().like("name", new SelectArg("%" + query + "%"));
            queryBuilder.orderBy("name", true);
            queryBuilder.offset(skip).limit(take);
            return dao.query(queryBuilder.prepare());
        }
    }

    /**
     * createOrUpdate inserts when no row has poi's id and updates otherwise; the returned status
     * reports which one happened and how many rows changed.
     */
    public static Dao.CreateOrUpdateStatus sync(CinemaModel poi) throws SQLException {
        Dao<CinemaModel, Long> dao = getDao();
        Dao.CreateOrUpdateStatus status = dao.createOrUpdate(poi);
        return status;
    }
}
