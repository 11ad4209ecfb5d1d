package ehsan.ir.fajr;

/**
 * Holds the one GlobalVariables that activities fill and WebService reads.
 */
public class Globals {

    private static final Globals instance = new Globals();

    private final GlobalVariables value = new GlobalVariables();

    public static Globals getInstance() {
        return instance;
    }

    public GlobalVariables getValue() {
        return value;
    }
}
