/*
 * Maps the cinema_saloon table for ORMLite, with a caller-assigned id as primary key plus name and
 * saloon_type columns. Only fields marked with DatabaseField are stored.
 */
package ehsan.ir.fajr.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cinema_saloon")
public class CinemaSaloonModel {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SALON_TYPE = "saloon_type";


    @DatabaseField(columnName = COLUMN_ID, id =  true)
    private long id;

    @DatabaseField(columnName = COLUMN_NAME)
    private String name;

    @DatabaseField(columnName = COLUMN_SALON_TYPE)
    private String saloon_type;

    /**
     * update and status carry no DatabaseField annotation, so they are never written to or read
     * from the table.
     */
    public boolean update = false;
    public String status = "enable";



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

}
