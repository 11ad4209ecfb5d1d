package ehsan.ir.fajr;

import android.app.Application;
import android.content.Context;

/**
 * The application named in the manifest; it hands its context to code that has none.
 */
public class FajrApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
