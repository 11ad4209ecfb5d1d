/*
 * Holds one mutable reference to a MainActivity instance.
 */
package ehsan.ir.fajr;

import ehsan.ir.fajr.activity.MainActivity;

public class GlobalVariables{

    public MainActivity mainActivity ;
}
