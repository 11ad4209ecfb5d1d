/*
 * Maps one screening row of the timetable table. It links a movie, a cinema and a saloon by id,
 * stores a copy of the movie name, and records the showing time in daytime. TimeDAO groups,
 * filters and orders these rows by movie_id, cinema_id, movie_name and the day of month taken from
 * daytime.
 */
package ehsan.ir.fajr.database.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "timetable")
public class TimeModel {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MOVIE_ID = "movie_id";
    public static final String COLUMN_CINEMA_ID = "cinema_id";
    public static final String COLUMN_CINEMA_SALOON_ID = "cinema_saloon_id";
    public static final String COLUMN_MOVIE_NAME = "movie_name";
    public static final String COLUMN_DAYTIME = "daytime";
    public static final String COLUMN_DAY_ID = "day_id";

    /**
     * The id is assigned by the caller, not generated, and sync's createOrUpdate relies on it to
     * decide between insert and update.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private long id;

    @DatabaseField(columnName = COLUMN_MOVIE_ID)
    private long movie_id;

    @DatabaseField(columnName = COLUMN_CINEMA_ID)
    private long cinema_id;

    @DatabaseField(columnName = COLUMN_CINEMA_SALOON_ID)
    private long cinema_saloon_id;

    @DatabaseField(columnName = COLUMN_MOVIE_NAME)
    private String movie_name;

    @DatabaseField(columnName = COLUMN_DAY_ID)
    private long day_id;

    /**
     * Stored as text in this fixed-width pattern so SQLite's strftime('%d', daytime) can read the
     * day. Sorting the text ascending is then also chronological, because the fields run from year
     * down to second.
     */
    @DatabaseField(columnName = COLUMN_DAYTIME, dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date daytime;

    /**
     * month and day have no DatabaseField annotation, so they are not persisted and hold only what
     * callers set in memory.
     */
    private String month;
    private String day;

    /**
     * Like month and day, these public flags are not columns and do not survive a database round
     * trip.
     */
    public boolean update = false;
    public String status = "enable";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMovieId() {
        return movie_id;
    }

    public void setMovieId(long movie_id) {
        this.movie_id = movie_id;
    }

    public long getCinemaId() {
        return cinema_id;
    }

    public void setCinemaId(long cinema_id) {
        this.cinema_id = cinema_id;
    }

    public long getCinemaSaloonId() {
        return cinema_saloon_id;
    }

    public void setCinemaSaloonId(long cinema_saloon_id) {
        this.cinema_saloon_id = cinema_saloon_id;
    }

    public String getMovieName() {
        return movie_name;
    }

    public void setMovieName(String movie_name) {
        this.movie_name = movie_name;
    }

    public Date getDayTime() {
        return daytime;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }


    public void setDayTime(Date daytime) {
        this.daytime = daytime;
    }
}
