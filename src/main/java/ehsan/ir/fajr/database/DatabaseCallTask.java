package ehsan.ir.fajr.database;

import android.os.AsyncTask;

import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.query.Query;

/**
 * Runs a Query off the main thread and reports its Data, or the exception it threw, to the
 * listener on the main thread.
 */
public class DatabaseCallTask extends AsyncTask<Void, Void, Data<?>> {

    private final Query mQuery;
    private final DatabaseCallListener mListener;
    private Exception mException;

    public DatabaseCallTask(Query query, DatabaseCallListener listener) {
        mQuery = query;
        mListener = listener;
    }

    @Override
    protected Data<?> doInBackground(Void... params) {
        try {
            return mQuery.processData();
        } catch (Exception e) {
            mException = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Data<?> data) {
        if (mException == null) {
            mListener.onDatabaseCallRespond(this, data);
        } else {
            mListener.onDatabaseCallFail(this, mException);
        }
    }
}
