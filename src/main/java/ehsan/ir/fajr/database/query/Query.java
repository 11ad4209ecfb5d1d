/*
 * Base type for queries: subclasses implement processData to run a DAO call and return its result
 * in Data, and an optional Bundle of metadata, null until set, can travel with the query.
 */
package ehsan.ir.fajr.database.query;

import android.os.Bundle;

import ehsan.ir.fajr.database.data.Data;

import java.sql.SQLException;

public abstract class Query {

    private Bundle mMetaData = null;

    public Bundle getMetaData() {
        return mMetaData;
    }

    public void setMetaData(Bundle metaData) {
        this.mMetaData = metaData;
    }

    public abstract Data<?> processData() throws SQLException;

}
