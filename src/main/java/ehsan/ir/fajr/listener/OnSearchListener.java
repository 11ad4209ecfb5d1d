/*
 * Declares a one-method callback that receives a search query string.
 */
package ehsan.ir.fajr.listener;

public interface OnSearchListener {
    void onSearch(String query);
}
