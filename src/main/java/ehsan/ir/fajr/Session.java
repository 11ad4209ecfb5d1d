/*
 * Persists the login token, username and login flag in the private preferences file "Fajr", so
 * they survive restarts. Public setters and getters go through private typed helpers. When a key
 * is absent, reads fall back to an empty string, false or 0. Each instance creates one editor and
 * reuses it for every write.
 */
package ehsan.ir.fajr;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    // Shared Preferences
    private SharedPreferences pref;
    // editor for Shared preferences
    private SharedPreferences.Editor editor;
    // Context
    private Context context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Shared preferences file name
    private static final String PREF_NAME = "Fajr";

    public Session(Context context) {
        this.context = context;
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    /**
     * commit() writes synchronously, so the value is stored by the time a setter returns.
     */
    private void setBoolean(String key, boolean bool) {
        editor.putBoolean(key, bool);
        editor.commit();
    }
    private boolean getBooleanFalse(String key) {
        return pref.getBoolean(key, false);
    }
    private boolean getBooleanTrue(String key) {
        return pref.getBoolean(key, true);
    }
    private void setString(String key, String string) {
        editor.putString(key, string);
        editor.commit();
    }
    /**
     * Empty string is the "no value" marker, so callers test for "" rather than null.
     */
    private String getString(String key) {
        return pref.getString(key, "");
    }
    private void setInt(String key, int number) {
        editor.putInt(key, number);
        editor.commit();
    }
    private int getInt(String key) {
        return pref.getInt(key, 0);
    }

    public void setToken(String token) {
        setString("Token" , token);
    }
    public String getToken() {
        return getString("Token");
    }

    public void setUsername(String username) {
        setString("username" , username);
    }
    public String getUsername() {
        return getString("username");
    }

    public void setLogin(boolean login) {
        setBoolean("Login" , login);
    }
    /**
     * Defaults to false, so a fresh install reads as logged out.
     */
    public boolean getLogin() {
        return getBooleanFalse("Login");
    }


}
