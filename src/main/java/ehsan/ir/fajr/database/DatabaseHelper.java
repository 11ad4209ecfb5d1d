/*
 * Opens the app's SQLite database through ORMLite, using one helper built lazily from the
 * application context. On first open it creates the five model tables, and on a version change it
 * rebuilds them. The typed getters return ORMLite DAOs whose key type is Long, to match each
 * model's long id field.
 */
package ehsan.ir.fajr.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import ehsan.ir.fajr.FajrApplication;
import ehsan.ir.fajr.FajrConfig;
import ehsan.ir.fajr.database.model.CinemaModel;
import ehsan.ir.fajr.database.model.CinemaSaloonModel;
import ehsan.ir.fajr.database.model.LahzeModel;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.database.model.TimeModel;

import java.sql.SQLException;

/**
 * The app's one ORMLite database. All of its data comes from the web API, so an upgrade drops the
 * tables and the next sync fills them again.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Order here is the creation order in onCreate and the drop order in onUpgrade. A model left
     * out of this array gets no table.
     */
    private static final Class<?>[] TABLES = {CinemaModel.class, CinemaSaloonModel.class, LahzeModel.class,
            MovieModel.class, TimeModel.class};

    private static DatabaseHelper sInstance;

    private DatabaseHelper(Context context) {
        super(context, FajrConfig.DATABASE_NAME, null, FajrConfig.DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads can't each build a helper. FajrApplication.getContext() is
     * set only in the application's onCreate, so the first call must come after that.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(FajrApplication.getContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // A failed CREATE is rethrown unchecked, so opening the database fails rather than
            // going on with tables missing.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag makes ORMLite ignore errors such as a table that does not exist
                // yet, so the drop goes on to the remaining tables.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreates every table empty; stored rows are gone until the data is fetched again.
        onCreate(database, connectionSource);
    }

    public Dao<CinemaModel, Long> getCinemaDao() throws SQLException {
        return getDao(CinemaModel.class);
    }

    public Dao<CinemaSaloonModel, Long> getCinemaSalonDao() throws SQLException {
        return getDao(CinemaSaloonModel.class);
    }

    public Dao<LahzeModel, Long> getLahzeDao() throws SQLException {
        return getDao(LahzeModel.class);
    }

    public Dao<MovieModel, Long> getMovieDao() throws SQLException {
        return getDao(MovieModel.class);
    }

    public Dao<TimeModel, Long> getTimeDao() throws SQLException {
        return getDao(TimeModel.class);
    }
}
