/*
 * Runs the app's main screen. On creation it registers itself in the global holder, reads the
 * saved login flag, fades out a splash image, shows the timetable tab, and starts a background
 * fetch of cinemas, movie details and lahze data. The tab buttons call displayView to swap
 * fragments and toggle the logout icon. The upload button either opens the image picker, whose
 * result returns through onActivityResult and goes to WebService.uploadImage, or starts login when
 * no token is stored.
 */
package ehsan.ir.fajr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ehsan.ir.fajr.Globals;
import ehsan.ir.fajr.ImagePickUpUtil;
import ehsan.ir.fajr.Logcat;
import ehsan.ir.fajr.R;
import ehsan.ir.fajr.Session;
import ehsan.ir.fajr.WebService;
import ehsan.ir.fajr.fragment.LahzeFragment;
import ehsan.ir.fajr.fragment.MoviesFragment;
import ehsan.ir.fajr.fragment.TimeTableTabFragment;

import java.io.File;
import java.io.IOException;

/**
 * Hosts three tabs in frame_container: 0 movies, 1 timetable, 2 lahze. ivLogout and isLoggedIn are
 * static and shared with the static logInOut.
 */
public class MainActivity extends ActionBarActivity {
    /**
     * Static so the static logInOut can reach it without an instance; each onCreate reassigns it
     * to the new layout's view.
     */
    public static ImageView ivLogout;
    public static boolean isLoggedIn = false;
    /**
     * Last position passed to displayView, stored even when it matched no tab.
     */
    public int displayposition = 0;
    WebService webService;
    Session session;
    FragmentManager fragmentManager;
    public Fragment fragment;
    TimeTableTabFragment timeTableTabFragment;
    LahzeFragment lahzeFragment;
    MoviesFragment moviesFragment;
    ImageView imageView;
    TextView actionbattitle;
    ImageView btn1, btn2, btn3;
    Bitmap bitmapupload;
    File fileupload;
    String filePath;
    long totalSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers this instance in the global holder so code outside the activity can call back
        // into it.
        Globals.getInstance().getValue().mainActivity = this;
        // Read before displayView runs, because the lahze tab consults isLoggedIn.
        isLoggedIn = new Session(this).getLogin();

        ImageView imageback = (ImageView) findViewById(R.id.imageback);

            Glide.with(this).load(R.drawable.fajr).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageback);
         // The fade starts on its own: after a 2000 ms delay, alpha drops to 0 over 1500 ms, so
         // the splash is gone about 3.5 s after creation.
         imageback.animate().alpha(0f).setDuration(1500).setStartDelay(2000).setInterpolator(new DecelerateInterpolator());


        // A second Session on the same preferences file; upload reads the login flag and token
        // through it.
        session = new Session(this);
        imageView = (ImageView) findViewById(R.id.upload);
        // Must be assigned before displayView(1) below, because displayView sets this view's
        // visibility.
        ivLogout = (ImageView) findViewById(R.id.ivLogout);

        btn1 = (ImageButton) findViewById(R.id.btn1);
        btn2 = (ImageButton) findViewById(R.id.btn2);
        // The timetable button starts selected (alpha 128 and the red icon), matching the
        // displayView(1) call below.
        btn2.setBackgroundColor(Color.argb(128, 128, 128, 128));
        btn2.setImageResource(R.drawable.table_red);

        displayView(1);
        actionbattitle = (TextView) findViewById(R.id.actionbattitle);
        actionbattitle.setText(R.string.barname_jashnvare_35);
        webService = new WebService(this);
        // The three fetches run one after another on a background thread.
        getDataAsync gda = new getDataAsync();
        gda.execute();

        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webService.logout(MainActivity.this);
            }
        });
    }

    /**
     * Swaps the chosen tab's fragment into frame_container. Each fragment is created on first use
     * and cached in its field, so returning to a tab reuses the same instance. Tabs 0 and 1 always
     * hide the logout icon. Tab 2 shows it only when logged in and never hides it, so otherwise
     * the icon keeps whatever state logInOut last set.
     */
    public void displayView(int position) {
        switch (position) {
            case 0:
                if (moviesFragment == null) {
                    moviesFragment = new MoviesFragment();
                }
                ivLogout.setVisibility(View.GONE);
                fragment = moviesFragment;
                break;
            case 1:
                if (timeTableTabFragment == null) {
                    timeTableTabFragment = new TimeTableTabFragment();
                }
                ivLogout.setVisibility(View.GONE);
                fragment = timeTableTabFragment;
                break;
            case 2:
                if (lahzeFragment == null) {
                    lahzeFragment = new LahzeFragment();
                }
                if (isLoggedIn) {
                    ivLogout.setVisibility(View.VISIBLE);
                }
                fragment = lahzeFragment;
                break;
            default:
                // With an unknown position no transaction runs, and the current fragment stays on
                // screen.
                fragment = null;
                break;
        }

        if (fragment != null) {
            fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
        displayposition = position;
    }

    public void setTitle(String Title) {
    }

    /**
     * Only toggles the shared icon; isLoggedIn and the stored session are left unchanged.
     */
    public static void logInOut(boolean isLogin, Context context) {
        if (isLogin) {
            ivLogout.setVisibility(View.VISIBLE);
        } else {
            ivLogout.setVisibility(View.GONE);
        }
    }

    public void notifyNewLahze() {
        Logcat.e("notifyNewLahze main activity");
        // lahzeFragment stays null until tab 2 is first shown; catching the NullPointerException
        // makes this call do nothing before then.
        try {
            lahzeFragment.notifyNewLahze();
        } catch (NullPointerException ignore) {
        }
    }

    public class getDataAsync extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            WebService.getCinemas(MainActivity.this);
            WebService.getMovieDetails(MainActivity.this);
            WebService.getLahze(MainActivity.this);
            return true;
        }

    }

    /**
     * Marks the movies tab as selected with background alpha 128 and the red icon, while btn2
     * drops to alpha 64 and its plain icon.
     */
    public void btn1(View v) {
        actionbattitle.setText(getString(R.string.movielist));
        btn1.setBackgroundColor(Color.argb(128, 128, 128, 128));
        btn1.setImageResource(R.drawable.movie_red);
        btn2.setBackgroundColor(Color.argb(64, 128, 128, 128));
        btn2.setImageResource(R.drawable.table);
        displayView(0);
    }

    public void btn2(View v) {
        displayView(1);
        actionbattitle.setText(getString(R.string.timetable));


        btn1.setBackgroundColor(Color.argb(64, 128, 128, 128));
        btn1.setImageResource(R.drawable.movie);
        btn2.setBackgroundColor(Color.argb(128, 128, 128, 128));
        btn2.setImageResource(R.drawable.table_red);

    }

    /**
     * Changes only the fragment and the title; the highlight on btn1 or btn2 stays as it was.
     */
    public void btn3(View v) {
        displayView(2);
        actionbattitle.setText(getString(R.string.lahzenager));
    }

    public void upload(View v) {
        // Needs both the stored login flag and a token; getToken returns an empty string when none
        // was saved.
        if (session.getLogin() && !session.getToken().equals("")) {
            ImagePickUpUtil.openMediaSelector(this);
        } else {
            signupdialog();
            Toast.makeText(this, getString(R.string.firstsignup), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Picked image comes as a uri, a camera shot as a bitmap extra
            bitmapupload = null;
            Uri selectedImage = data.getData();
            try {
                if (selectedImage != null) {
                    // An IOException is only printed, which leaves bitmapupload null so nothing is
                    // uploaded.
                    bitmapupload = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                } else {
                    bitmapupload = (Bitmap) data.getExtras().get("data");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmapupload != null) {
                uploadPhoto(bitmapupload);
            }
        }
    }

    public void uploadPhoto(final Bitmap bitmap) {
        webService.uploadImage(bitmap);
    }

    public void signupdialog() {
        WebService.login(this);
    }


}
