/*
 * Declares the app's C2D_MESSAGE permission name as a string constant for code to reference.
 */
package ehsan.ir.fajr;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ehsan.ir.fajr.permission.C2D_MESSAGE";
    }
}
