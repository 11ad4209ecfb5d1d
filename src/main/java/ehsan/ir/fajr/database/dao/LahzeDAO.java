/*
 * Static helpers that insert, fetch, page, update and delete LahzeModel rows through the ORMLite
 * Dao obtained from DatabaseHelper. Each call fetches the Dao, runs one statement, and returns
 * ORMLite's count, object or list, so SQLException propagates unchanged. Paged reads order by id
 * descending and stop paging only when skip and take are both -1.
 */
package ehsan.ir.fajr.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;

import ehsan.ir.fajr.database.DatabaseHelper;
import ehsan.ir.fajr.database.model.LahzeModel;

import java.sql.SQLException;
import java.util.List;

public class LahzeDAO extends DAO {

    /**
     * Looked up through DatabaseHelper on each use instead of being stored.
     */
    private static Dao<LahzeModel, Long> getDao() throws SQLException {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getLahzeDao();
    }

    /**
     * Copies the stored row's values back into poi, matched by id, and returns the number of rows
     * found.
     */
    public static int refresh(LahzeModel poi) throws SQLException {
        Dao<LahzeModel, Long> dao = getDao();
        return dao.refresh(poi);
    }

    public static int create(LahzeModel poi) throws SQLException {
        Dao<LahzeModel, Long> dao = getDao();
        return dao.create(poi);
    }

    /**
     * A missing id yields null rather than an exception, as with ORMLite's queryForId.
     */
    public static LahzeModel read(long id) throws SQLException {
        Dao<LahzeModel, Long> dao = getDao();
        return dao.queryForId(id);
    }

    public static List<LahzeModel> readAll(long skip, long take) throws SQLException {
        Dao<LahzeModel, Long> dao = getDao();
        // Only the pair -1, -1 disables paging; with one -1 and one real value, the paged branch
        // passes that -1 to offset or limit.
        if (skip == -1 && take == -1) {
            QueryBuilder<LahzeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            return dao.query(queryBuilder.prepare());
        } else {
            QueryBuilder<LahzeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            // After the descending id sort, skip 10 and take 10 return the 11th to 20th rows.
            queryBuilder.offset(skip).limit(take);
            return dao.query(queryBuilder.prepare());
        }
    }

    public static List<LahzeModel> readByCategory(long categoryId, long skip, long take) throws SQLException {
        Dao<LahzeModel, Long> dao = getDao();
        if (skip == -1 && take == -1) {
            QueryBuilder<LahzeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            return dao.query(queryBuilder.prepare());
        } else {
            QueryBuilder<LahzeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("id", false);
            queryBuilder.offset(skip).limit(take);
            return dao.query(queryBuilder.prepare());
        }
    }

    public static int update(LahzeModel poi) throws SQLException {
        Dao<LahzeModel, Long> dao = getDao();
        return dao.update(poi);
    }

    public static int delete(long id) throws SQLException {
        Dao<LahzeModel, Long> dao = getDao();
        return dao.deleteById(id);
    }

    /**
     * Deletes by the id column, so the result matches delete(mainid): 1 for a hit and 0 for no
     * row.
     */
    public static int deleteByMainId(long mainid) throws SQLException {
        Dao<LahzeModel, Long> dao = getDao();
        DeleteBuilder<LahzeModel, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("id", mainid);
        return deleteBuilder.delete();
    }

    /**
     * No where clause is added, so the prepared delete clears the whole table and returns the
     * number of rows removed.
     */
    public static int deleteAll() throws SQLException {
        Dao<LahzeModel, Long> dao = getDao();
        DeleteBuilder<LahzeModel, Long> deleteBuilder = dao.deleteBuilder();
        PreparedDelete<LahzeModel> pd = deleteBuilder.prepare();
        int rows = dao.delete(pd);
        return rows;
    }

    /**
     * ORMLite's createOrUpdate chooses insert or update by whether poi's id already exists, and
     * the status tells the caller which happened.
     */
    public static Dao.CreateOrUpdateStatus sync(LahzeModel poi) throws SQLException {
        Dao<LahzeModel, Long> dao = getDao();
        Dao.CreateOrUpdateStatus status = dao.createOrUpdate(poi);
        return status;
    }
}
