package ehsan.ir;

import java.util.Calendar;
import java.util.Date;

/**
 * Persian (Solar Hijri) calendar parts of a date, for display.
 */
public class Utilities {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /**
     * Day of the Persian month in ASCII digits, for example "13" for 2017-02-01 (13 Bahman 1395).
     */
    public static String getDay(Date date) {
        return String.valueOf(toPersian(date)[1]);
    }

    /**
     * Name of the Persian month, for example "بهمن" for 2017-02-01.
     */
    public static String getMonth(Date date) {
        return MONTHS[toPersian(date)[0] - 1];
    }

    /**
     * Month (1-12) and day of the Persian date, through a day count that whole 33-year cycles,
     * 4-year groups and years are taken from.
     */
    private static int[] toPersian(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int gy = calendar.get(Calendar.YEAR);
        int gm = calendar.get(Calendar.MONTH);
        // a leap day counts from March on
        int gy2 = gm > Calendar.FEBRUARY ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + DAYS_BEFORE_MONTH[gm] + calendar.get(Calendar.DAY_OF_MONTH);
        days %= 12053;
        days %= 1461;
        if (days > 365) {
            days = (days - 1) % 365;
        }
        if (days < 186) {
            return new int[]{1 + (int) (days / 31), 1 + (int) (days % 31)};
        }
        return new int[]{7 + (int) ((days - 186) / 30), 1 + (int) ((days - 186) % 30)};
    }
}
