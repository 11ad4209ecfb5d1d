/*
 * Static helpers that create, read, page, search, update and delete CinemaSaloonModel rows through
 * the ORMLite Dao that DatabaseHelper returns from getCinemaSalonDao. Every method gets that Dao
 * again, runs a single statement, and hands back ORMLite's row count, object or list, letting
 * SQLException reach the caller. The listing methods treat skip = -1 and take = -1 together as
 * "all rows" and treat any other pair as OFFSET and LIMIT.
 */
package ehsan.ir.fajr.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import ehsan.ir.fajr.database.DatabaseHelper;
import ehsan.ir.fajr.database.model.CinemaSaloonModel;

import java.sql.SQLException;
import java.util.List;

public class CinemaSaloonDAO extends DAO {

    /**
     * The Dao is fetched on each call, so these helpers hold no connection or state of their own.
     */
    private static Dao<CinemaSaloonModel, Long> getDao() throws SQLException {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getCinemaSalonDao();
    }

    /**
     * Overwrites poi's fields with the stored row that shares its id; the result is the number of
     * rows found.
     */
    public static int refresh(CinemaSaloonModel poi) throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        return dao.refresh(poi);
    }

    public static int create(CinemaSaloonModel poi) throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        return dao.create(poi);
    }

    /**
     * Returns null when the id has no row, which is how ORMLite's queryForId reports a miss.
     */
    public static CinemaSaloonModel read(long id) throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        return dao.queryForId(id);
    }

    public static List<CinemaSaloonModel> readAll(long skip, long take) throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        // Both values must be -1 to skip paging; a single -1 still sends the paged branch to
        // offset or limit.
        if (skip == -1 && take == -1) {
            QueryBuilder<CinemaSaloonModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            return dao.query(queryBuilder.prepare());
        } else {
            QueryBuilder<CinemaSaloonModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            // With the descending id sort, skip 0 and take 5 return the five rows with the highest
            // ids.
            queryBuilder.offset(skip).limit(take);
            return dao.query(queryBuilder.prepare());
        }
    }

    public static List<CinemaSaloonModel> readByCategory(long categoryId, long skip, long take) throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        if (skip == -1 && take == -1) {
            QueryBuilder<CinemaSaloonModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            return dao.query(queryBuilder.prepare());
        } else {
            QueryBuilder<CinemaSaloonModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            queryBuilder.offset(skip).limit(take);
            return dao.query(queryBuilder.prepare());
        }
    }

    public static int update(CinemaSaloonModel poi) throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        return dao.update(poi);
    }

    public static int delete(long id) throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        return dao.deleteById(id);
    }

    /**
     * The filter is on the id column, so this deletes at most the row delete(mainid) would and
     * returns 0 on no match.
     */
    public static int deleteByMainId(long mainid) throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        DeleteBuilder<CinemaSaloonModel, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("id", mainid);
        return deleteBuilder.delete();
    }

    /**
     * The prepared delete has no where clause, so every saloon row is removed and the removed
     * count is returned.
     */
    public static int deleteAll() throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        DeleteBuilder<CinemaSaloonModel, Long> deleteBuilder = dao.deleteBuilder();
        PreparedDelete<CinemaSaloonModel> pd = deleteBuilder.prepare();
        int rows = dao.delete(pd);
        return rows;
    }

    public static List<CinemaSaloonModel> search(String query, long skip, long take) throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        if (skip == -1 && take == -1) {
            QueryBuilder<CinemaSaloonModel, Long> queryBuilder = dao.queryBuilder();
            // The pattern wraps query in % on both sides and is bound through SelectArg; query
            // "hall" becomes "%hall%", and the results are sorted by name in ascending order.
            queryBuilder.where().like("name", new SelectArg("%" + query + "%"));
            queryBuilder.orderBy("name", true);
            return dao.query(queryBuilder.prepare());
        } else {
            QueryBuilder<CinemaSaloonModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().like("name", new SelectArg("%" + query + "%"));
            queryBuilder.orderBy("name", true);
            queryBuilder.offset(skip).limit(take);
            return dao.query(queryBuilder.prepare());
        }
    }

    /**
     * Inserts poi when its id has no row and updates that row otherwise; the CreateOrUpdateStatus
     * says which happened and the number of rows changed.
     */
    public static Dao.CreateOrUpdateStatus sync(CinemaSaloonModel poi) throws SQLException {
        Dao<CinemaSaloonModel, Long> dao = getDao();
        Dao.CreateOrUpdateStatus status = dao.createOrUpdate(poi);
        return status;
    }
}
