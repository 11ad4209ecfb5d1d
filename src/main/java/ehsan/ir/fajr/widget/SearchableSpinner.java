/*
 * A platform Spinner with two helpers: setList shows an array of strings using the platform's
 * simple item and drop-down layouts, and setOnSelectionChangeListener hands the listener the
 * selected string.
 */
package ehsan.ir.fajr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * A spinner over a list of names that reports the chosen name.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the adapter, and Spinner then resets its selection to the first item of a
     * non-empty list.
     */
    public void setList(String[] list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public void setOnSelectionChangeListener(final OnSelectionChangeListener listener) {
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The String cast holds only while the adapter is the one setList set. Spinner
                // also reports the first selection after layout, not only choices the user makes.
                listener.onSelectionChanged((String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(String item);
    }
}
