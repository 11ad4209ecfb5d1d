/*
 * Stores five showtimes through TimeDAO.sync before each test and reads them back through the
 * movie, cinema and day table queries. The results are compared as id lists rendered as strings,
 * and only the day reads are sorted before comparing.
 */
package ehsan.ir.fajr;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import ehsan.ir.fajr.database.dao.TimeDAO;
import ehsan.ir.fajr.database.model.TimeModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The day-of-month rules of the showtimes reads: 0 is no filter, days match by two-digit day of
 * month in any month.
 */
public class TimeDAOTest extends AppTestBase {

    @Before
    public void storeShowtimes() throws Exception {
        // id, movie, cinema, time; movie 2 sorts first by name
        store(1, 1, 10, "2017-01-05 10:00");
        store(2, 1, 20, "2017-02-05 12:00");
        store(3, 2, 10, "2017-02-05 09:00");
        store(4, 1, 10, "2017-02-06 18:00");
        store(5, 2, 20, "2017-02-15 11:00");
    }

    @Test
    public void movieShowtimesByCinemaAndDay() throws Exception {
        // Movie 1 has ids 1, 2 and 4. Cinema 10 drops id 2, which is at cinema 20, and day 5 drops
        // id 4, which is on the 6th. Both filters leave id 1 even though it falls in January.
        assertEquals("[1, 2, 4]", ids(TimeDAO.movietablereadTimeAll(-1, -1, 1, 0, 0), false));
        assertEquals("[1, 4]", ids(TimeDAO.movietablereadTimeAll(-1, -1, 1, 10, 0), false));
        assertEquals("[1, 2]", ids(TimeDAO.movietablereadTimeAll(-1, -1, 1, 0, 5), false));
        assertEquals("[1]", ids(TimeDAO.movietablereadTimeAll(-1, -1, 1, 10, 5), false));
        // a negative filter filters nothing
        assertEquals("[1, 2, 4]", ids(TimeDAO.movietablereadTimeAll(-1, -1, 1, -1, 5), false));
    }

    @Test
    public void cinemaShowtimesByMovieAndDay() throws Exception {
        // Cinema 10 holds ids 1, 3 and 4. Movie 2 together with day 5 leaves only id 3.
        assertEquals("[1, 3, 4]", ids(TimeDAO.cinematablereadTimeAll(-1, -1, 10, 0, 0), false));
        assertEquals("[1, 4]", ids(TimeDAO.cinematablereadTimeAll(-1, -1, 10, 1, 0), false));
        assertEquals("[1, 3]", ids(TimeDAO.cinematablereadTimeAll(-1, -1, 10, 0, 5), false));
        assertEquals("[3]", ids(TimeDAO.cinematablereadTimeAll(-1, -1, 10, 2, 5), false));
    }

    @Test
    public void dayShowtimesByMovieAndCinemaSortedByMovieName() throws Exception {
        List<TimeModel> day = TimeDAO.daytablereadTimeAll(-1, -1, 5, 0, 0);
        // Id 3 is first because its movie is named Alpha, ahead of Beta. The other rows' order is
        // not fixed by the test, hence the sorted comparison.
        assertEquals(3, day.get(0).getId());
        assertEquals("[1, 2, 3]", ids(day, true));
        assertEquals("[1, 2]", ids(TimeDAO.daytablereadTimeAll(-1, -1, 5, 1, 0), true));
        // Day 5 covers id 1 in January and ids 2 and 3 in February. Cinema 20 keeps only id 2, and
        // movie 1 with cinema 10 keeps only id 1.
        assertEquals("[2]", ids(TimeDAO.daytablereadTimeAll(-1, -1, 5, 0, 20), true));
        assertEquals("[1]", ids(TimeDAO.daytablereadTimeAll(-1, -1, 5, 1, 10), true));
    }

    @Test
    public void oneRowPerDayOfMonth() throws Exception {
        List<Integer> days = new ArrayList<>();
        for (TimeModel time : TimeDAO.readAllGroupByDay(-1, -1)) {
            // getDate is Date's deprecated day-of-month accessor. The two months' 5th collapse
            // into one row, which gives 5, 6 and 15.
            days.add(time.getDayTime().getDate());
        }
        assertEquals("[5, 6, 15]", days.toString());
        // Day 5 spans movies 1 and 2 and cinemas 10 and 20. Movie 1 plays on the 5th (January and
        // February counted once) and on the 6th.
        assertEquals(2, TimeDAO.daytablereadAllMovie(5).size());
        assertEquals(2, TimeDAO.daytablereadAllCinema(5).size());
        assertEquals(2, TimeDAO.movietablereadAllDay(1).size());
    }

    private static void store(long id, long movie, long cinema, String time) throws Exception {
        TimeModel model = new TimeModel();
        model.setId(id);
        model.setMovieId(movie);
        model.setMovieName(movie == 1 ? "Beta" : "Alpha");
        model.setCinemaId(cinema);
        model.setDayTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
        TimeDAO.sync(model);
    }

    /**
     * With sorted false the query's own order is kept, so those assertions also check row order.
     */
    private static String ids(List<TimeModel> times, boolean sorted) {
        List<Long> ids = new ArrayList<>();
        for (TimeModel time : times) {
            ids.add(time.getId());
        }
        if (sorted) {
            Collections.sort(ids);
        }
        return ids.toString();
    }
}
