/*
 * Receives a DatabaseCallTask's outcome: the exception on failure, or the resulting Data.
 */
package ehsan.ir.fajr.database;

import ehsan.ir.fajr.database.data.Data;

public interface DatabaseCallListener {

    void onDatabaseCallFail(DatabaseCallTask source, Exception e);

    void onDatabaseCallRespond(DatabaseCallTask source, Data<?> data);
}
