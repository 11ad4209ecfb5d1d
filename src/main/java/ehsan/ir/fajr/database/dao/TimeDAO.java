/*
 * Static helpers that read and write screening rows (TimeModel) in the timetable table through
 * ORMLite. Each method fetches the Dao from DatabaseHelper and builds its query afresh, so nothing
 * is shared between calls. The readAll-style listings return one row per movie, cinema or day of
 * month. A day is taken from the daytime text with SQLite's strftime('%d', ...), so the same day
 * number in different months falls into one group. The TimeAll methods filter on one key plus two
 * optional secondary filters, where 0 means the filter is off.
 */
package ehsan.ir.fajr.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import ehsan.ir.fajr.Logcat;
import ehsan.ir.fajr.database.DatabaseHelper;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.database.model.TimeModel;

import java.sql.SQLException;
import java.util.List;

public class TimeDAO extends DAO {

    private static Dao<MovieModel, Long> getDaoM() throws SQLException {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getMovieDao();
    }

    /**
     * Asks DatabaseHelper for the timetable Dao on every call; no Dao is kept in this class.
     */
    private static Dao<TimeModel, Long> getDao() throws SQLException {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getTimeDao();
    }

    /**
     * Reloads poi's fields from the row with its id, overwriting unsaved in-memory changes, and
     * returns the number of rows found.
     */
    public static int refresh(TimeModel poi) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        return dao.refresh(poi);
    }


    /**
     * Inserts poi under the id it already carries, since the id column is not generated, and
     * returns the number of rows inserted.
     */
    public static int create(TimeModel poi) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        return dao.create(poi);
    }


    /**
     * Returns null when no row has this id.
     */
    public static TimeModel read(long id) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        return dao.queryForId(id);
    }

    /**
     * Lists one row per movie. Only skip and take both -1 returns every group; any other pair,
     * even with one -1, becomes offset and limit, so skip 20 with take 10 returns groups 21 to 30.
     */
    public static List<TimeModel> movietablereadAll(long skip, long take) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        List<TimeModel> times;

        if (skip == -1 && take == -1) {

            QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
            // SQLite returns an arbitrary row from each group, so only movie_id and columns that
            // are equal across the group are dependable.
            queryBuilder.groupBy(TimeModel.COLUMN_MOVIE_ID);
            times = dao.query(queryBuilder.prepare());

        } else {

            QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.groupBy(TimeModel.COLUMN_MOVIE_ID);
            queryBuilder.offset(skip).limit(take);
            times = dao.query(queryBuilder.prepare());
            // Logs the group count followed by the text of queryBuilder.query(), which runs the
            // same query a second time.
            Logcat.e(String.valueOf(times.size()) + queryBuilder.query());
        }

        return times;
    }

    /**
     * Lists the days of month on which the given movie plays, one representative row per day.
     */
    public static List<TimeModel> movietablereadAllDay(long movie) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        List<TimeModel> times;


            QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq(TimeModel.COLUMN_MOVIE_ID, movie );

            // one row per day of month
            queryBuilder.groupByRaw("strftime('%d',`daytime`)");
            // Ordering is applied after grouping, so it sorts the representative rows by their
            // daytime.
            queryBuilder.orderBy(TimeModel.COLUMN_DAYTIME, true);
            times = dao.query(queryBuilder.prepare());

        return times;
    }
    /**
     * Returns one row per cinema showing the given movie, in whatever order SQLite produces, since
     * no ORDER BY is set.
     */
    public static List<TimeModel> movietablereadAllCinema(long movie) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();



            QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq(TimeModel.COLUMN_MOVIE_ID, movie );
            queryBuilder.groupBy(TimeModel.COLUMN_CINEMA_ID);
            List<TimeModel> times = dao.query(queryBuilder.prepare());

        return times;
    }
    /**
     * Returns one row per movie screened at the given cinema.
     */
    public static List<TimeModel> cinematablereadAllMovie(long cinema) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();


            QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq(TimeModel.COLUMN_CINEMA_ID, cinema );
            queryBuilder.groupBy(TimeModel.COLUMN_MOVIE_ID);
            List<TimeModel> times = dao.query(queryBuilder.prepare());

        return times;
    }

    /**
     * Lists the days of month with screenings at the given cinema; unlike movietablereadAllDay,
     * this query has no ORDER BY.
     */
    public static List<TimeModel> cinematablereadAllDay(long cinema) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();

            QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq(TimeModel.COLUMN_CINEMA_ID, cinema);
            queryBuilder.groupByRaw("strftime('%d',`daytime`)");

            List<TimeModel> times = dao.query(queryBuilder.prepare());

        return times;
    }


    /**
     * Finds the movies screening on a day of month, passed as a plain number such as 7.
     */
    public static List<TimeModel> daytablereadAllMovie(long day) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        // match rows by two-digit day of month
        QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
        // The number is zero-padded to match strftime's two-digit output, so 7 becomes '07'; any
        // value outside 1 to 31 produces text that matches no row.
        queryBuilder.where().raw("strftime('%d',`daytime`) = '" + String.format("%02d", day)+"'");

        queryBuilder.groupBy(TimeModel.COLUMN_MOVIE_ID);

        List<TimeModel> times = dao.query(queryBuilder.prepare());
        return times;
    }
    /**
     * Returns one row per cinema with screenings on the given day of month, matched the same way
     * as in daytablereadAllMovie.
     */
    public static List<TimeModel> daytablereadAllCinema(long day) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().raw("strftime('%d',`daytime`) = '" + String.format("%02d", day)+"'");

        queryBuilder.groupBy(TimeModel.COLUMN_CINEMA_ID);

        List<TimeModel> times = dao.query(queryBuilder.prepare());
        return times;
    }


    /**
     * Returns all screenings of one movie, earliest first. f1 narrows the results to a cinema id
     * and f2 to a day of month, and 0 turns that filter off. A negative f1 or f2 fails the first
     * three branches and drops both filters, so f1 = -1 with f2 = 5 returns every screening of the
     * movie.
     */
    public static List<TimeModel> movietablereadTimeAll(long skip, long take, long movie, long f1, long f2) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
        if (f1 > 0 && f2 > 0){
            queryBuilder.where().eq(TimeModel.COLUMN_MOVIE_ID, movie).and().eq(TimeModel.COLUMN_CINEMA_ID, f1).and().raw("strftime('%d',`daytime`) = '" + String.format("%02d", f2)+"'" );
        } else if (f1 > 0 && f2 == 0){
            queryBuilder.where().eq(TimeModel.COLUMN_MOVIE_ID, movie).and().eq(TimeModel.COLUMN_CINEMA_ID, f1);
        } else if  (f1 == 0 && f2 > 0){
            queryBuilder.where().eq(TimeModel.COLUMN_MOVIE_ID, movie).and().raw("strftime('%d',`daytime`) = '" + String.format("%02d", f2)+"'" );
        } else{
            queryBuilder.where().eq(TimeModel.COLUMN_MOVIE_ID, movie);
        }
        queryBuilder.orderBy(TimeModel.COLUMN_DAYTIME, true);
        List<TimeModel> times = dao.query(queryBuilder.prepare());
        return times;

    }


    /**
     * Works like movietablereadTimeAll but is keyed by cinema. Here f1 filters by movie id and f2
     * by day of month, 0 turns a filter off, and any negative value drops both filters.
     */
    public static List<TimeModel> cinematablereadTimeAll(long skip, long take, long cinema, long f1, long f2) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
        if (f1 > 0 && f2 > 0){
            queryBuilder.where().eq(TimeModel.COLUMN_CINEMA_ID, cinema).and().eq(TimeModel.COLUMN_MOVIE_ID, f1).and().raw("strftime('%d',`daytime`) = '" + String.format("%02d", f2)+"'" );
        } else if (f1 > 0 && f2 == 0){
            queryBuilder.where().eq(TimeModel.COLUMN_CINEMA_ID, cinema).and().eq(TimeModel.COLUMN_MOVIE_ID, f1);
        } else if  (f1 == 0 && f2 > 0){
            queryBuilder.where().eq(TimeModel.COLUMN_CINEMA_ID, cinema).and().raw("strftime('%d',`daytime`) = '" + String.format("%02d", f2)+"'" );
        } else{
            queryBuilder.where().eq(TimeModel.COLUMN_CINEMA_ID, cinema);
        }
        queryBuilder.orderBy(TimeModel.COLUMN_DAYTIME, true);
        List<TimeModel> times = dao.query(queryBuilder.prepare());
        return times;

    }


    public static List<TimeModel> cinemaTableReadAllByReza(long cinema, long f1, long f2) throws SQLException {
        return null;
    }


    /**
     * Returns the screenings on one day of month. Here f1 is a movie id and f2 a cinema id, with
     * the same 0 and negative rules. Rows are sorted only by movie_name, so screenings of one
     * movie sit together but have no set order among themselves.
     */
    public static List<TimeModel> daytablereadTimeAll(long skip, long take, long day, long f1, long f2) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
        if (f1 > 0 && f2 > 0){
            queryBuilder.where().raw("strftime('%d',`daytime`) = '" + String.format("%02d", day)+"'" ).and().eq(TimeModel.COLUMN_MOVIE_ID,f1).and().eq(TimeModel.COLUMN_CINEMA_ID, f2);
        } else if (f1 > 0 && f2 == 0){
            queryBuilder.where().raw("strftime('%d',`daytime`) = '" + String.format("%02d", day)+"'" ).and().eq(TimeModel.COLUMN_MOVIE_ID,f1) ;
        } else if  (f1 == 0 && f2 > 0){
            queryBuilder.where().raw("strftime('%d',`daytime`) = '" + String.format("%02d", day)+"'" ).and().eq(TimeModel.COLUMN_CINEMA_ID, f2);
        } else{
            queryBuilder.where().raw("strftime('%d',`daytime`) = '" + String.format("%02d", day)+"'" );
        }
        queryBuilder.orderBy(TimeModel.COLUMN_MOVIE_NAME, true);
        List<TimeModel> times = dao.query(queryBuilder.prepare());
        return times;
    }



    /**
     * Returns every row, highest id first; both -1 turns paging off, as in movietablereadAll.
     */
    public static List<TimeModel> readAll(long skip, long take) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        List<TimeModel> times;

        if (skip == -1 && take == -1) {

            QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy(TimeModel.COLUMN_ID, false);
            times = dao.query(queryBuilder.prepare());

        } else {

            QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy(TimeModel.COLUMN_ID, false);
            queryBuilder.offset(skip).limit(take);
            times = dao.query(queryBuilder.prepare());
        }

        return times;
    }

    /**
     * Returns one row per day of month across all screenings, sorted by each group's
     * representative daytime. The -1 paging rule applies, and the limit counts days, not
     * screenings.
     */
    public static List<TimeModel> readAllGroupByDay(long skip, long take) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        List<TimeModel> times;

        if (skip == -1 && take == -1) {

            QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy(TimeModel.COLUMN_DAYTIME, true);
            queryBuilder.groupByRaw("strftime('%d',`daytime`)");
            times = dao.query(queryBuilder.prepare());

        } else {

            QueryBuilder<TimeModel, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy(TimeModel.COLUMN_DAYTIME, true);
            queryBuilder.groupByRaw("strftime('%d',`daytime`)");
            queryBuilder.offset(skip).limit(take);
            times = dao.query(queryBuilder.prepare());
        }

        return times;
    }

    /**
     * Writes poi's fields to the row with the same id and returns 0 when no such row exists.
     */
    public static int update(TimeModel poi) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        return dao.update(poi);
    }

    /**
     * Inserts poi when its id is not yet in the table and otherwise updates that row; the returned
     * status tells which happened and how many rows changed.
     */
    public static Dao.CreateOrUpdateStatus sync(TimeModel poi) throws SQLException {
        Dao<TimeModel, Long> dao = getDao();
        return dao.createOrUpdate(poi);
    }


}
