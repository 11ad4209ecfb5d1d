/*
 * Maps one movie to a row of the "movie" table through ORMLite annotations. MoviesFragment and
 * TimeTableItemsFragment pass getId() to TimeTableMovieDetailsActivity to open that movie's
 * showtimes.
 */
package ehsan.ir.fajr.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "movie")
public class MovieModel {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_DIRECTOR = "director";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_POSTER = "poster";

    /**
     * The id is the API's movie_id, set by the caller before sync.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private long id;

    @DatabaseField(columnName = COLUMN_NAME)
    private String name;

    /**
     * HTML: the story, actors, writer and a link to the film.
     */
    @DatabaseField(columnName = COLUMN_DESCRIPTION)
    private String description;

    @DatabaseField(columnName = COLUMN_DIRECTOR)
    private String director;

    /**
     * Like description, this is written through its setter; beyond that, ORMLite reaches it by
     * reading and writing the annotated field directly.
     */
    @DatabaseField(columnName = COLUMN_URL)
    private String url;

    @DatabaseField(columnName = COLUMN_POSTER)
    private String poster;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
