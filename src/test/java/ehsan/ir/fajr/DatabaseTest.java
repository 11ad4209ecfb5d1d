/*
 * Exercises the database layer without any activity. MovieDAO.sync must update a movie that has
 * the same id rather than add a second one, and readAll must page in name order. DatabaseCallTask
 * must hand a query's exception to onDatabaseCallFail. AppTestBase closes the DatabaseHelper
 * instance and clears it after each test, so the rows stored here do not reach other tests.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import ehsan.ir.fajr.database.DatabaseCallListener;
import ehsan.ir.fajr.database.DatabaseCallTask;
import ehsan.ir.fajr.database.dao.MovieDAO;
import ehsan.ir.fajr.database.data.Data;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.database.query.Query;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseTest extends AppTestBase {

    @Test
    public void movieSyncUpdatesTheStoredMovie() throws Exception {
        MovieModel movie = new MovieModel();
        movie.setId(7);
        movie.setName("Old");
        MovieDAO.sync(movie);
        movie.setName("New");
        MovieDAO.sync(movie);

        assertEquals(1, MovieDAO.readAll(-1, -1).size());
        assertEquals("New", MovieDAO.read(7).getName());
    }

    @Test
    public void movieReadAllPagesByName() throws Exception {
        for (String name : new String[]{"C", "A", "B"}) {
            MovieModel movie = new MovieModel();
            // The id is the name's character code: C is 67, A is 65 and B is 66. Sorted ids and
            // sorted names therefore both give A, B, C, which differs from the insertion order.
            movie.setId(name.charAt(0));
            movie.setName(name);
            MovieDAO.sync(movie);
        }

        // In the order A, B, C, taking one row after skipping one yields B. Other calls pass -1,
        // -1, and the first test expects that to read every row.
        List<MovieModel> page = MovieDAO.readAll(1, 1);

        assertEquals(1, page.size());
        assertEquals("B", page.get(0).getName());
    }

    @Test
    public void aFailingQueryIsReportedAsAFailure() throws Exception {
        final SQLException failure = new SQLException("no table");
        final List<Object> reported = new ArrayList<>();
        // The listener records whichever callback fires. A respond call after the failure would
        // show up as a second entry and break the size check.
        new DatabaseCallTask(new Query() {
            @Override
            public Data<?> processData() throws SQLException {
                throw failure;
            }
        }, new DatabaseCallListener() {
            @Override
            public void onDatabaseCallFail(DatabaseCallTask source, Exception e) {
                reported.add(e);
            }

            @Override
            public void onDatabaseCallRespond(DatabaseCallTask source, Data<?> data) {
                reported.add(data);
            }
        }).execute();

        // The callback is awaited by pumping the main looper. assertSame then demands the very
        // exception that was thrown, not one that wraps it.
        waitFor(() -> !reported.isEmpty());
        assertEquals(1, reported.size());
        assertSame(failure, reported.get(0));
    }
}
