/*
 * Lists four view states: content, progress, offline and empty.
 */
package ehsan.ir.fajr.view;

public enum ViewState {
    CONTENT, PROGRESS, OFFLINE, EMPTY
}
