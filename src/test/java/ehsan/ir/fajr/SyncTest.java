/*
 * Runs the three WebService fetches and checks what lands in each DAO. It covers cinema fields, a
 * saloon, one showtime's ids and time, six showtimes in all, a director, and a moment's user,
 * image and like flag. Two movies must be left out.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ehsan.ir.fajr.database.dao.CinemaDAO;
import ehsan.ir.fajr.database.dao.CinemaSaloonDAO;
import ehsan.ir.fajr.database.dao.LahzeDAO;
import ehsan.ir.fajr.database.dao.MovieDAO;
import ehsan.ir.fajr.database.dao.TimeDAO;
import ehsan.ir.fajr.database.model.LahzeModel;
import ehsan.ir.fajr.database.model.TimeModel;

import java.text.SimpleDateFormat;

public class SyncTest extends AppTestBase {

    @Test
    public void storesCinemasSaloonsShowtimesMoviesAndMoments() throws Exception {
        // Snapshots the dispatcher-thread count before the sync, so the difference after it counts
        // only the threads the sync started.
        long dispatchers = dispatchers();
        sync();
        // the calls share one queue: at most its four network threads are new
        assertTrue(dispatchers() - dispatchers <= 4);

        assertEquals("تهران، خیابان آزادی", CinemaDAO.read(11).getAddress());
        assertEquals("http://api.filmportal.example/images/cinema.png", CinemaDAO.read(11).getImage());
        assertEquals("سالن ۲", CinemaSaloonDAO.read(102).getName());
        TimeModel time = TimeDAO.read(1003);
        assertEquals(21, time.getMovieId());
        assertEquals(11, time.getCinemaId());
        assertEquals(101, time.getCinemaSaloonId());
        // Both the expected text and the format use the JVM's default time zone.
        assertEquals("2017-02-02 18:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time.getDayTime()));
        assertEquals(6, TimeDAO.readAll(-1, -1).size());
        // the animation and the other year's movie are not stored
        assertNull(MovieDAO.read(24));
        assertNull(MovieDAO.read(19));
        assertEquals("کارگردان دو", MovieDAO.read(22).getDirector());
        LahzeModel lahze = LahzeDAO.read(1);
        assertEquals("سارا احمدی", lahze.getUser());
        assertEquals("http://lahzeh.filmportal.example/images/moment.png", lahze.getImage());
        assertFalse(lahze.isLiked());
    }

    /**
     * Counts live threads whose class has the simple name NetworkDispatcher, whatever package that
     * class comes from.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getSimpleName().equals("NetworkDispatcher")).count();
    }
}
