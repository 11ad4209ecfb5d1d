/*
 * Maps one moment to a row of the "lahze" table through ORMLite annotations. Its values are read
 * and written through plain getters and setters, with ORMLite filling the annotated fields.
 */
package ehsan.ir.fajr.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One moment: a picture a user posted, with its description and whether the current user likes
 * it.
 */
@DatabaseTable(tableName = "lahze")
public class LahzeModel {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_USER = "user";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USER_IMG = "user_img";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_LIKED = "liked";

    /**
     * The id is the API's moment id, set by the caller before sync.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private long id;

    @DatabaseField(columnName = COLUMN_USER)
    private String user;

    /**
     * Set through setUserId; the field keeps the column's snake_case spelling while the setter is
     * camel case.
     */
    @DatabaseField(columnName = COLUMN_USER_ID)
    private long user_id;

    @DatabaseField(columnName = COLUMN_USER_IMG)
    private String user_img;

    @DatabaseField(columnName = COLUMN_DESCRIPTION)
    private String description;

    @DatabaseField(columnName = COLUMN_IMAGE)
    private String image;

    /**
     * LahzeFragment reads this through isLiked when the like icon is tapped. True sends the unlike
     * call and false sends the like call, so the stored value decides which request goes out.
     */
    @DatabaseField(columnName = COLUMN_LIKED)
    private boolean liked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserId(long user_id) {
        this.user_id = user_id;
    }

    public String getUserImg() {
        return user_img;
    }

    public void setUserImg(String user_img) {
        this.user_img = user_img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
