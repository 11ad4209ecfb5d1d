/*
 * Shows the screenings for one movie, one cinema or one day, chosen by the type extra, with two
 * searchable spinners that narrow the list. onCreate reads id and type, sets the title, and fills
 * each spinner from a list of TimeModel rows loaded through TimeDAO. Each label array reserves
 * slot 0 for an "all" entry, and slot i names row i-1. On a selection change, the listener finds
 * the label's index, maps it back to that row's cinema id, movie id or day number, and stores it
 * in filter1 or filter2, with 0 meaning no filter. It then rebuilds the list fragment through
 * displayView.
 */
package ehsan.ir.fajr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.TextView;

import ehsan.ir.Utilities;
import ehsan.ir.fajr.R;
import ehsan.ir.fajr.adapter.TimeTableItemsAdapter;
import ehsan.ir.fajr.database.dao.CinemaDAO;
import ehsan.ir.fajr.database.dao.MovieDAO;
import ehsan.ir.fajr.database.dao.TimeDAO;
import ehsan.ir.fajr.database.model.CinemaModel;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.database.model.TimeModel;
import ehsan.ir.fajr.fragment.TimeTableMovieDetailsActivityFragment;
import ehsan.ir.fajr.widget.SearchableSpinner;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class TimeTableMovieDetailsActivity extends ActionBarActivity {
    
    /**
     * Intent extra keys; newIntent writes both as longs, and onCreate reads them back with
     * getLong, defaulting to 0.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";
    /**
     * Screen kinds held in type; displayView passes TimeTableItemsAdapter's constant of the same
     * name, not these values.
     */
    public static final long W_MOVIE = 1;
    public static final long W_CINEMA = 2;
    public static final long W_TIME = 3;
    /**
     * A movie id for W_MOVIE and a cinema id for W_CINEMA; for W_TIME it goes to TimeDAO's day
     * queries and is shown as the title.
     */
    long id;
    long type;
    /**
     * For W_MOVIE, filter1 is a cinema id and filter2 a day. For W_CINEMA, filter1 is a movie id
     * and filter2 a day. For W_TIME, filter1 is a movie id and filter2 a cinema id.
     */
    int filter1 = 0;
    /**
     * 0 in either filter means "all", and every listener stores it when the "all" label or an
     * unmatched label is chosen.
     */
    int filter2 = 0;
    int f2s = 0;

    /**
     * Rows behind the spinners: strlistf1[i] labels list1.get(i - 1) and strlistf2[i] labels
     * list2.get(i - 1), and slot 0 of each label array holds the "all" text.
     */
    List<TimeModel> list1;
    List<TimeModel> list2;
    String[] strlistf1;
    String[] strlistf2;
    int f1s;

    TimeTableMovieDetailsActivityFragment fragment;

    /**
     * Builds the launch intent with id and type as long extras. FLAG_ACTIVITY_SINGLE_TOP lets an
     * instance already at the top receive the intent instead of a new one being created.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static Intent newIntent(Context packageContext, long id, long type) {
        Intent intent = new Intent(packageContext, TimeTableMovieDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table_movie_details);

        // Listeners are attached before the label arrays exist; they read strlistf1, strlistf2,
        // list1 and list2 only when a selection changes.
        final SearchableSpinner spinner1 = (SearchableSpinner) findViewById(R.id.search1
        );
        spinner1.setOnSelectionChangeListener(new SearchableSpinner.OnSelectionChangeListener(){
            @Override
            public void onSelectionChanged(String item){
                // pos stays 0 when the item is the "all" label or matches no entry, and that
                // clears the filter.
                int pos=0;
                if (type == W_MOVIE){


                    // The search starts at 1 to skip the "all" slot and stops at the first equal
                    // label, so two rows with the same name resolve to the earlier one. Example:
                    // with labels {all, A, B}, item B gives pos 2, so the filter comes from
                    // list1.get(1).
                    for (int i = 1; i < strlistf1.length; i++) {
                        String name = strlistf1[i];
                        if (name != null && name.equals(item)) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos != 0) {
                        // W_MOVIE filters by cinema. The long id is narrowed to int.
                        filter1 = (int) list1.get(pos - 1).getCinemaId();
                    } else {
                        filter1 = 0;
                    }
                } else if (type == W_CINEMA) {
                    // Same lookup as above, but these labels are movie names, so the stored filter
                    // is a movie id.
                    for (int i = 1; i < strlistf1.length; i++) {
                        String name = strlistf1[i];
                        if (name != null && name.equals(item)) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos != 0) {
                        // W_CINEMA filters spinner1 by movie.
                        filter1 = (int) list1.get(pos - 1).getMovieId();
                    } else {
                        filter1 = 0;
                    }
                } else if (type == W_TIME) {
                    // For W_TIME, spinner1 also lists movie names and filters by movie id.
                    for (int i = 1; i < strlistf1.length; i++) {
                        String name = strlistf1[i];
                        if (name != null && name.equals(item)) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos != 0) {
                        filter1 = (int) list1.get(pos - 1).getMovieId();
                    } else {
                        filter1 = 0;
                    }
                }

                // Every change, including a return to "all", rebuilds the fragment with the
                // current pair of filters.
                displayView();
            }
        });

        SearchableSpinner spinner2 = (SearchableSpinner) findViewById(R.id.search2
        );
        spinner2.setOnSelectionChangeListener(new SearchableSpinner.OnSelectionChangeListener(){
            @Override
            public void onSelectionChanged(String item){
                int pos = 0;
                if (type == W_MOVIE) {


                    // The null check skips label slots left empty when a DAO read failed part way
                    // through building the array.
                    for (int i = 1; i < strlistf2.length; i++) {
                        String name = strlistf2[i];
                        if (name != null && name.equals(item)) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos != 0) {
                        // The day filter takes getDate() of the row's dayTime.
                        filter2 = list2.get(pos - 1).getDayTime().getDate();
                    } else {
                        filter2 = 0;
                    }

                } else if (type == W_CINEMA) {


                    for (int i = 1; i < strlistf2.length; i++) {
                        String name = strlistf2[i];
                        if (name != null && name.equals(item)) {
                            pos = i;
                            break;
                        }
                    }
                    // As for W_MOVIE, spinner2 lists days here, and the filter is getDate() of the
                    // chosen row's dayTime.
                    if (pos != 0) {
                        filter2 = list2.get(pos - 1).getDayTime().getDate();
                    } else {
                        filter2 = 0;
                    }
                } else if (type == W_TIME) {



                    for (int i = 1; i < strlistf2.length; i++) {
                        String name = strlistf2[i];
                        if (name != null && name.equals(item)) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos != 0) {
                        // W_TIME filters spinner2 by cinema rather than by day.
                        filter2 = (int) list2.get(pos - 1).getCinemaId();
                    } else {
                        filter2 = 0;
                    }
                }
                displayView();
            }
        });


        // Without extras the activity finishes at once; the spinners already have listeners but no
        // lists.
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            finish();
            return;
        }
        // A missing type reads as 0 and matches no branch below, so no lists load and displayView
        // logs its error instead of showing a fragment.
        id = extras.getLong(EXTRA_ID, 0);
        type = extras.getLong(EXTRA_TYPE, 0);

        if (type == W_MOVIE) {
            try {
                // If this read throws SQLException, the outer catch skips the rest of the branch,
                // leaving the title and both spinners unset.
                MovieModel Movie = MovieDAO.read(id);

                TextView Title = (TextView) findViewById(R.id.title);
                Title.setText(Movie.getName());


                try {
                    // Each returned row adds one label: the name of the cinema read by that row's
                    // cinema id.
                    list1 = TimeDAO.movietablereadAllCinema(id);
                    Iterator<TimeModel> listIterator1 = list1.iterator();
                    strlistf1 = null;

                    // The array is one slot longer than the list to hold the leading "all" label;
                    // f1 starts at 1, so each label sits at its row's index plus one.
                    strlistf1 = new String[list1.size() + 1];
                    int f1 = 1;
                    strlistf1[0] = getString(R.string.cinema_all);
                    while (listIterator1.hasNext()) {
                        TimeModel element = listIterator1.next();
                        String CinemaName = CinemaDAO.read(element.getCinemaId()).getName();
                        strlistf1[f1++] = CinemaName;
                    }


                } catch (SQLException fSQLException) {
                    fSQLException.printStackTrace();
                }
                spinner1.setList(strlistf1);

                strlistf2 = null;
                try {
                    list2 = TimeDAO.movietablereadAllDay(id);
                    Iterator<TimeModel> listIterator2 = list2.iterator();
                    strlistf2 = null;
                    strlistf2 = new String[list2.size() + 1];
                    int f2 = 1;
                    strlistf2[0] = getString(R.string.time_all);
                    while (listIterator2.hasNext()) {
                        TimeModel element = listIterator2.next();
                        // A day label is the day number with its digits converted by
                        // persianNumber, then a space, then the month name from Utilities.
                        String str1 = Utilities.getDay(element.getDayTime());
                        strlistf2[f2++] = persianNumber(str1) + " " + Utilities.getMonth(element.getDayTime());
                    }

                } catch (SQLException fSQLException) {
                    fSQLException.printStackTrace();
                }
                spinner2.setList(strlistf2);

            } catch (SQLException fe) {
                fe.printStackTrace();
            }
        } else if (type == W_CINEMA) {
            try {
                CinemaModel Cinema = CinemaDAO.read(id);

                TextView Title = (TextView) findViewById(R.id.title);
                Title.setText(Cinema.getName());


                try {
                    // Movie labels come from each row's own movie name, with no extra lookup.
                    list1 = TimeDAO.cinematablereadAllMovie(id);
                    Iterator<TimeModel> listIterator1 = list1.iterator();
                    strlistf1 = null;
                    strlistf1 = new String[list1.size() + 1];
                    int f1 = 1;
                    strlistf1[0] = getString(R.string.movie_all);
                    while (listIterator1.hasNext()) {
                        TimeModel element = listIterator1.next();
                        String MovieName = element.getMovieName();
                        strlistf1[f1++] = MovieName;
                    }


                } catch (SQLException fSQLException) {
                    fSQLException.printStackTrace();
                }
                spinner1.setList(strlistf1);

                strlistf2 = null;
                try {
                    // Builds day labels the same way as the W_MOVIE branch, using this cinema's
                    // days.
                    list2 = TimeDAO.cinematablereadAllDay(id);
                    Iterator<TimeModel> listIterator2 = list2.iterator();
                    strlistf2 = null;
                    strlistf2 = new String[list2.size() + 1];
                    int f2 = 1;
                    strlistf2[0] = getString(R.string.time_all);
                    while (listIterator2.hasNext()) {
                        TimeModel element = listIterator2.next();
                        String str1 = Utilities.getDay(element.getDayTime());
                        strlistf2[f2++] = persianNumber(str1) + " " + Utilities.getMonth(element.getDayTime());
                    }
                } catch (SQLException fSQLException) {
                    fSQLException.printStackTrace();
                }
                spinner2.setList(strlistf2);
            } catch (SQLException fe) {
                fe.printStackTrace();
            }

        } else if (type == W_TIME) {
            try {
                TextView Title = (TextView) findViewById(R.id.title);
                // No day record is read for W_TIME, so the title is the raw id written as a
                // number.
                Title.setText(String.valueOf(id));


                strlistf1 = null;
                try {
                    list1 = TimeDAO.daytablereadAllMovie(id);
                    Iterator<TimeModel> listIterator1 = list1.iterator();
                    strlistf1 = null;
                    strlistf1 = new String[list1.size() + 1];
                    int f1 = 1;
                    strlistf1[0] = getString(R.string.movie_all);
                    while (listIterator1.hasNext()) {
                        TimeModel element = listIterator1.next();
                        String MovieName = element.getMovieName();
                        strlistf1[f1++] = MovieName;
                    }


                } catch (SQLException fSQLException) {
                    fSQLException.printStackTrace();
                }
                spinner1.setList(strlistf1);

                strlistf2 = null;
                try {
                    // Cinema labels need one CinemaDAO read per row, as in the W_MOVIE branch.
                    list2 = TimeDAO.daytablereadAllCinema(id);
                    Iterator<TimeModel> listIterator2 = list2.iterator();
                    strlistf2 = null;
                    strlistf2 = new String[list2.size() + 1];
                    int f2 = 1;
                    strlistf2[0] = getString(R.string.cinema_all);
                    while (listIterator2.hasNext()) {
                        TimeModel element = listIterator2.next();
                        String CinemaName = CinemaDAO.read(element.getCinemaId()).getName();
                        strlistf2[f2++] = CinemaName;
                    }
                } catch (SQLException fSQLException) {
                    fSQLException.printStackTrace();
                }
                spinner2.setList(strlistf2);
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }

        }
        // The first display runs with both filters at 0, so the unfiltered list appears before any
        // selection.
        displayView();
    }


    /**
     * Builds a fresh fragment on each call, so every filter change replaces the list with a fade.
     * The fragment gets TimeTableItemsAdapter's code of the same kind as type.
     */
    public void displayView() {


        // The fragment field is overwritten only for a known type; on a first call with an unknown
        // type it is still null, which leads to the log branch.
        if (type == W_MOVIE) {
            fragment = TimeTableMovieDetailsActivityFragment.newInstance(TimeTableItemsAdapter.W_MOVIE, id, filter1, filter2);
        } else if (type == W_CINEMA) {
            fragment = TimeTableMovieDetailsActivityFragment.newInstance(TimeTableItemsAdapter.W_CINEMA, id, filter1, filter2);
        } else if (type == W_TIME) {
            fragment = TimeTableMovieDetailsActivityFragment.newInstance(TimeTableItemsAdapter.W_TIME, id, filter1, filter2);
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The animations must be set before replace for that operation to use them.
            transaction.setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out)
                    .replace(R.id.frame_container, fragment).commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    public static StringBuilder persianNumber(String input) {

        // Indexed by digit value 0 to 9, running from U+0660 to U+0669.
        char[] persianNumbers = new char[]{'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669'};

        StringBuilder str = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            if (Character.isDigit(input.charAt(i))) {
                str.append(persianNumbers[input.charAt(i) - '0']);
            } else {
                str.append(input.charAt(i));
            }
        }
        return str;
    }

}
