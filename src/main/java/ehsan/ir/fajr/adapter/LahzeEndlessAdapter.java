/*
 * Declares a public class in the adapter package that has no fields or methods.
 */
package ehsan.ir.fajr.adapter;

public class LahzeEndlessAdapter {
}
