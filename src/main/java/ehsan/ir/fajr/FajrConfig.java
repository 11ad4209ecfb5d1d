/*
 * Holds app-wide constants: the local database file name and schema version, two service base
 * URLs, and a logging switch.
 */
package ehsan.ir.fajr;

public class FajrConfig {
    public static final String DATABASE_NAME = "fajr.db";
    public static final int DATABASE_VERSION = 9;
    public static final String URL = "http://api.festival.example/";
    public static final String URL_LAHZE = "http://moments.festival.example/";
    public static final boolean LOGS = true;
}
