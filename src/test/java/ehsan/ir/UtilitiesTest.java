/*
 * Checks the Persian day and month for dates around month and year boundaries, including one year
 * whose last month ends on day 30 and one whose last month ends on day 29.
 */
package ehsan.ir;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;

public class UtilitiesTest {

    @Test
    public void persianDayAndMonthAcrossMonthAndYearEnds() throws Exception {
        String[][] cases = {
                {"2017-02-01", "13 بهمن"},
                {"2016-09-21", "31 شهریور"},
                {"2016-09-22", "1 مهر"},
                {"2017-03-20", "30 اسفند"},
                {"2017-03-21", "1 فروردین"},
                {"2018-03-20", "29 اسفند"},
                {"2017-12-31", "10 دی"},
        };
        for (String[] c : cases) {
            // SimpleDateFormat parses to midnight in the default time zone, the same zone that the
            // Calendar in toPersian reads, so the day does not shift.
            java.util.Date date = new SimpleDateFormat("yyyy-MM-dd").parse(c[0]);
            assertEquals(c[0], c[1], Utilities.getDay(date) + " " + Utilities.getMonth(date));
        }
    }
}
