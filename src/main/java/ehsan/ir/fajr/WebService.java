/*
 * Pulls cinema showtimes, movie details and image moments from remote JSON endpoints and writes
 * each parsed record into local storage through the DAO classes. It also drives the user-facing
 * dialogs for login, sign-up, commenting, editing, liking, rating, logout and image upload. Every
 * network call goes through one lazily created Volley queue, and most calls send the session token
 * in a "token" header. Login, sign-up, edits, likes, logout and a finished upload each end by
 * calling getLahze, so the moment list is refetched under the current token. The upload path keeps
 * its dialog and task in instance fields, which the inner AsyncTask reads while it runs.
 */
package ehsan.ir.fajr;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.rengwuxian.materialedittext.MaterialEditText;

import ehsan.ir.Utilities;
import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.database.dao.CinemaDAO;
import ehsan.ir.fajr.database.dao.CinemaSaloonDAO;
import ehsan.ir.fajr.database.dao.LahzeDAO;
import ehsan.ir.fajr.database.dao.MovieDAO;
import ehsan.ir.fajr.database.dao.TimeDAO;
import ehsan.ir.fajr.database.model.CinemaModel;
import ehsan.ir.fajr.database.model.CinemaSaloonModel;
import ehsan.ir.fajr.database.model.LahzeModel;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.database.model.TimeModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService {

    /**
     * Session built from the constructor's context; the static methods do not read it and create
     * their own Session on each call.
     */
    Session session;
    /**
     * Context that uploadImage uses to build its dialogs, so it has to be able to show a window.
     */
    Context context;
    /**
     * The most recent upload task started by uploadImage; the progress wheel's cancel listener
     * reaches the task through this field, and each new upload replaces it.
     */
    UploadFileToServer uploadFileToServer;
    /**
     * Shared by every request in this class; stays null until the first requestQueue(context) call
     * creates it.
     */
    private static RequestQueue requestQueue;

    /**
     * The one queue of every call, so that its dispatcher threads start once.
     */
    private static synchronized RequestQueue requestQueue(Context context) {
        // Built from the application context rather than the caller's context, so the static field
        // keeps no reference to an Activity; the synchronized method stops two threads from each
        // creating a queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Only uploadImage and logout need an instance; every other call is static and takes its own
     * Context.
     */
    public WebService(Context context) {
        this.context = context;
        this.session = new Session(context);
    }

    /**
     * Fetches the cinema list and walks three nested levels: each cinema, each of its salons, and
     * each salon's timetable entries. Every level is synced through its DAO as soon as it is
     * parsed. The request goes out asynchronously, and the listener runs later on the main thread
     * when Volley delivers the response.
     */
    public static void getCinemas(final Context context) {
        final Session session = new Session(context);
        // Expects a top-level JSON array with one object per cinema; a response that is not an
        // array goes to the error listener instead.
        String url = "http://api.filmportal.example/fajr/times.json?filter=mardomi";
        JsonArrayRequest syncpushs = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // The try sits inside the loop, so a bad cinema element is logged and
                        // skipped while the remaining elements are still processed.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jo = response.getJSONObject(i);
                                CinemaModel Cinema = new CinemaModel();
                                Cinema.setId(jo.getInt("cinema_id"));
                                Cinema.setAddress(jo.getString("address"));
                                Cinema.setName(jo.getString("name"));
                                // The poster is a nested object and only its "medium" entry is
                                // kept; if either key is missing, the JSONException ends work on
                                // this cinema, and its salons are not stored.
                                Cinema.setImage(jo.getJSONObject("poster").getString("medium"));
                                // The cinema row is synced before its salons and times, so if a
                                // later child fails the cinema itself is already stored.
                                CinemaDAO.sync(Cinema);
                                JSONArray salons = jo.getJSONArray("salon");
                                if (salons.length()>0){
                                    for (int ii= 0; ii <salons.length(); ii++){
                                        JSONObject joso = salons.getJSONObject(ii);
                                        CinemaSaloonModel salon = new CinemaSaloonModel();
                                        salon.setId(joso.getInt("cinema_saloon_id"));
                                        salon.setName(joso.getString("name"));
                                        CinemaSaloonDAO.sync(salon);
                                        // A salon with an empty "timetables" array is still
                                        // stored, but it adds no time rows.
                                        JSONArray timetables = joso.getJSONArray("timetables");
                                        if (timetables.length()>0){
                                            for (int iii= 0; iii <timetables.length(); iii++){
                                                JSONObject jota = timetables.getJSONObject(iii);
                                                TimeModel Time = new TimeModel();
                                                Time.setId(jota.getInt("id"));
                                                Time.setMovieId(jota.getInt("movie_id"));
                                                Time.setMovieName(jota.getString("movie_name"));
                                                // The server value is read as text and turned into a
                                                // Date here, so the model gets both the Date and the
                                                // month derived from it.
                                                String daytime = jota.getString("daytime_eng");
                                                try {
                                                    // The pattern has a literal T and no zone field, so
                                                    // the value is read in the device's default time
                                                    // zone; DateFormat.parse(String) stops once the
                                                    // pattern is matched and ignores any text after it.
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                                    Date daytimeDate = sdf.parse(daytime);
                                                    Time.setMonth(Utilities.getMonth(daytimeDate));
                                                    Time.setDayTime(daytimeDate);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                // The cinema and salon ids are read again from the
                                                // parent objects, which links every time row to the
                                                // cinema and salon it was nested under.
                                                Time.setCinemaId(jo.getInt("cinema_id"));
                                                Time.setCinemaSaloonId(joso.getInt("cinema_saloon_id"));

                                                TimeDAO.sync(Time);

                                            }
                                        }
                                    }
                                }

                            } catch (JSONException | SQLException e) {
                                e.printStackTrace();
                            }

                        }

                        // Runs once, after the whole array is processed; if no main activity is
                        // registered in Globals, no refresh is requested.
                        if (Globals.getInstance().getValue().mainActivity != null)
                            Globals.getInstance().getValue().mainActivity.notifyNewLahze();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the failure; rows stored by earlier fetches are left as they were.
                Logcat.e("not getLahze " + error.toString());

            }

        }) {
            // Volley asks for headers when it dispatches the request, so the token is read from
            // the session at that moment, not when this method is called.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> _params = new HashMap<>();
                _params.put("Content-type", "application/json");
                _params.put("token", session.getToken());
                return _params;
            }
        };
        // With Volley's default backoff multiplier of 1, each retry doubles the timeout: 100 s,
        // then 200 s, 400 s and 800 s over at most four attempts.
        int socketTimeout = 100000;
        int MAX_RETRIES = 3;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        syncpushs.setRetryPolicy(policy);
        // Only enqueues the request; the method returns before any data arrives.
        requestQueue(context).add(syncpushs);
    }

    /**
     * Fetches the movie list and syncs every movie whose type is not animation, each with an HTML
     * description that the app shows as formatted text.
     */
    public static void getMovieDetails(final Context context) {

        final Session session = new Session(context);
        String url = "http://api.filmportal.example/share/fajr/movies.json?year=2017";
        JsonArrayRequest syncpushs = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jo = response.getJSONObject(i);
                                // A missing "type" key throws, and that element is skipped by the
                                // catch below like any other malformed entry.
                                if (!jo.getString("type").equals("animation")) {
                                    MovieModel movie = new MovieModel();
                                    movie.setId(jo.getInt("movie_id"));
                                    movie.setName(jo.getString("name"));
                                    // The description joins the story with labelled HTML blocks
                                    // for actors, writer and a link; the link text comes from
                                    // movie.getName(), which returns the name only because setName
                                    // ran on the line above.
                                    movie.setDescription(jo.getString("story") + "\n<br><br><b>بازیگران: </b>" + jo.getString("actors") + "<br><br><b>نویسنده: </b>" + jo.getString("writer") + "<br><br><b>لینک فیلم :</b><a href=\"" + jo.getString("url") + "\">" + movie.getName() + "</a>");
                                    movie.setDirector(jo.getString("director"));
                                    movie.setUrl(jo.getString("url"));
                                    movie.setPoster(jo.getString("poster_url"));
                                    movie.setUrl(jo.getString("url"));
                                    // Each movie is synced on its own, so one SQL failure drops
                                    // only that movie.
                                    MovieDAO.sync(movie);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                        }
                        // Only writes a marker to the log; unlike getLahze, it calls no activity
                        // method after syncing.
                        Logcat.e("notifyNewMovie");

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logcat.e("not getMovies " + error.toString());

            }

        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> _params = new HashMap<>();
                _params.put("Content-type", "application/json");
                _params.put("token", session.getToken());
                return _params;
            }
        };
        // 20 s timeout, 3 retries, multiplier 1: attempts wait 20 s, 40 s, 80 s and 160 s before
        // failing.
        int socketTimeout = 20000;
        int MAX_RETRIES = 3;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        syncpushs.setRetryPolicy(policy);
        requestQueue(context).add(syncpushs);
    }

    /**
     * Fetches the image moments and syncs each one; it is the refresh step that the login,
     * sign-up, edit, like, unlike, logout and upload paths call after they succeed.
     */
    public static void getLahze(final Context context) {

        final Session session = new Session(context);
        // Only the first page is requested, so later pages are never synced here.
        String url = "http://lahzeh.filmportal.example/image_moment.json?page=1";
        JsonArrayRequest syncpushs = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jo = response.getJSONObject(i);
                                LahzeModel Lahze = new LahzeModel();
                                Lahze.setId(jo.getInt("id"));
                                Lahze.setUser(jo.getString("user"));
                                // The user id is read as a long, while the moment id is read as an
                                // int.
                                Lahze.setUserId(jo.getLong("user_id"));
                                Lahze.setUserImg(jo.getString("user_img"));
                                Lahze.setDescription(jo.getString("description"));
                                Lahze.setImage(jo.getJSONObject("image").getString("medium"));
                                // The liked flag comes from the server for the token sent in the
                                // header, which is why the list is refetched after a login or
                                // logout changes that token.
                                Lahze.setLiked(jo.getBoolean("liked"));
                                // Each moment is synced one at a time; a JSON or SQL error skips
                                // only that element.
                                LahzeDAO.sync(Lahze);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                        }
                        Logcat.e("notifyNewLahze");

                        // After every element has been synced, the main activity is told to reload
                        // its moment list if one is registered.
                        if (Globals.getInstance().getValue().mainActivity != null)
                            Globals.getInstance().getValue().mainActivity.notifyNewLahze();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logcat.e("not getLahze " + error.toString());

            }

        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> _params = new HashMap<>();
                _params.put("Content-type", "application/json");
                _params.put("token", session.getToken());
                return _params;
            }
        };
        int socketTimeout = 20000;
        int MAX_RETRIES = 3;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        syncpushs.setRetryPolicy(policy);
        requestQueue(context).add(syncpushs);
    }

    /**
     * The body is empty, so calling it does nothing.
     */
    public static void update() {

    }

    /**
     * Shows the login dialog and wires its buttons; the network call starts only when the login
     * button is pressed with both fields filled.
     */
    public static void login(final Context context) {
        final Session session = new Session(context);
        // Captured in a final local so that the cancel listener below can reach it.
        final RequestQueue mRequestQueue = requestQueue(context);

        // The dialog is shown before any view lookup, and getCustomView returns the inflated
        // layout the lookups depend on.
        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_login, true).show();
        View view = dialog.getCustomView();
        final Button Login = (Button) view.findViewById(R.id.login);
        Button Sign = (Button) view.findViewById(R.id.sign);
        final MaterialEditText Email = (MaterialEditText) view.findViewById(R.id.username);
        final MaterialEditText Password = (MaterialEditText) view.findViewById(R.id.password);
        TextView logdesc = (TextView) view.findViewById(R.id.usernameDesc);

            // A translucent, title-less dialog holding a progress wheel; the block below sizes it
            // to its content and centres it.
            final Dialog progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progresswheel);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = progressDialog.getWindow();
            // Copying the current attributes keeps the theme's window flags, so only width, height
            // and gravity are changed before they are applied.
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

        // Selecting the TextView lets a marquee-ellipsized label scroll.
        logdesc.setSelected(true);
        // A back press closes the wheel and cancels every queued request tagged with this same
        // dialog object.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mRequestQueue.cancelAll(progressDialog);
            }
        });

        // Sign-up and login each offer a button that closes their own dialog and opens the other
        // one.
        Sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sign(context);
            }
        });
        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks fields in order and flags only the first empty one: with both empty, only
                // the email field shows the error.
                if (Email.getText().length() == 0) {
                    Email.setErrorColor(context.getResources().getColor(R.color.dialog_text_error_color));
                    Email.setError(context.getString(R.string.pleaseinput));
                } else if (Password.getText().length() == 0) {
                    Password.setErrorColor(context.getResources().getColor(R.color.dialog_text_error_color));
                    Password.setError(context.getString(R.string.pleaseinput));
                } else {
                    // The wheel is shown before the request is enqueued, and each listener closes
                    // it.
                    progressDialog.show();
                    String url = "https://api.filmportal.example/share/user/login.json";
                    // The body is built from the current field text; JSONObject.put with a string
                    // key and value only throws for a null key, so the catch covers a case these
                    // lines do not produce.
                    JSONObject _jsonRequest = new JSONObject();
                    try {
                        _jsonRequest.put("email", Email.getText().toString());
                        _jsonRequest.put("password", Password.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The JSON body is sent by the getBody override below, not through the
                    // constructor.
                    final JsonObjectRequest _stringRequest = new JsonObjectRequest(Request.Method.POST, url,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        // The wheel closes first, so it goes away even if reading
                                        // the token throws.
                                        progressDialog.dismiss();
                                        // If the response has no "token" key, the JSONException
                                        // skips every step below: the session stays logged out and
                                        // the login dialog stays open.
                                        session.setToken(response.getString("token"));
                                        session.setLogin(true);
                                        // The static flag and logInOut update the main activity's
                                        // logged-in state, separately from the Session copy.
                                        MainActivity.isLoggedIn = true;
                                        MainActivity.logInOut(true, context);
                                        // Refetches the moments now that the session holds the new
                                        // token.
                                        getLahze(context);
                                        dialog.dismiss();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Any failure closes the wheel, but the login dialog stays
                                    // open so the user can try again.
                                    progressDialog.dismiss();
                                    try {
                                        NetworkResponse response = error.networkResponse;
                                        if (response != null) {
                                            // The raw error body is decoded with the platform
                                            // default charset.
                                            String json = new String(response.data);
                                            // The server error is expected to be a JSON array; its
                                            // first element is logged and shown in a toast, and
                                            // any other shape ends in the catch with only a log
                                            // line.
                                            JSONArray jsonBody = new JSONArray(json);
                                            Logcat.e(String.valueOf((jsonBody.get(0))));
                                            Toast.makeText(context,String.valueOf((jsonBody.get(0))),Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        Logcat.e("_stringRequest");
                                    }
                                }
                            }) {
                        @Override
                        public byte[] getBody() {
                            // Serialises the request object and encodes it with Volley's params
                            // encoding, so the server gets the JSON text as the POST body.
                            try {
                                return _jsonRequest == null ? null : _jsonRequest.toString().getBytes(getParamsEncoding());
                            } catch (UnsupportedEncodingException uee) {
                                return null;
                            }
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> _params = new HashMap<>();
                            _params.put("Content-type", "application/json");
                            return _params;
                        }
                    };
                    // 30 s timeout, 3 retries, multiplier 1: attempts wait 30 s, 60 s, 120 s and
                    // 240 s.
                    int socketTimeout = 30000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    _stringRequest.setRetryPolicy(policy);
                    // The tag lets the wheel's cancel listener cancel this request through
                    // cancelAll.
                    _stringRequest.setTag(progressDialog);
                    requestQueue(context).add(_stringRequest);
                }
            }
        });


    }


    /**
     * Shows the sign-up dialog; it mirrors login, with two more required fields and a sign-up
     * endpoint.
     */
    public static void sign(final Context context) {
        final Session session = new Session(context);
        final RequestQueue mRequestQueue = requestQueue(context);

        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_sign, true).show();
        View view = dialog.getCustomView();
        final Button Login = (Button) view.findViewById(R.id.login);
        Button Sign = (Button) view.findViewById(R.id.sign);
        final MaterialEditText Email = (MaterialEditText) view.findViewById(R.id.username);
        final MaterialEditText Password = (MaterialEditText) view.findViewById(R.id.password);
        final MaterialEditText Name = (MaterialEditText) view.findViewById(R.id.name);
        final MaterialEditText Family = (MaterialEditText) view.findViewById(R.id.family);

        final Dialog progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progresswheel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = progressDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mRequestQueue.cancelAll(progressDialog);
            }
        });
        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                login(context);

            }
        });
        Sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four fields are checked in order, and only the first empty one is flagged.
                if (Email.getText().length() == 0) {
                    Email.setErrorColor(context.getResources().getColor(R.color.dialog_text_error_color));
                    Email.setError(context.getString(R.string.pleaseinput));
                } else if (Password.getText().length() == 0) {
                    Password.setErrorColor(context.getResources().getColor(R.color.dialog_text_error_color));
                    Password.setError(context.getString(R.string.pleaseinput));
                } else if (Name.getText().length() == 0) {
                    Name.setErrorColor(context.getResources().getColor(R.color.dialog_text_error_color));
                    Name.setError(context.getString(R.string.pleaseinput));
                } else if (Family.getText().length() == 0) {
                    Family.setErrorColor(context.getResources().getColor(R.color.dialog_text_error_color));
                    Family.setError(context.getString(R.string.pleaseinput));
                } else {
                    progressDialog.show();
                    String url = "https://api.filmportal.example/share/user/signup";

                    JSONObject _jsonRequest = new JSONObject();
                    try {
                        _jsonRequest.put("email", Email.getText().toString());
                        _jsonRequest.put("password", Password.getText().toString());
                        // The confirmation field is filled from the same password text, so both
                        // values always match.
                        _jsonRequest.put("password_confirmation", Password.getText().toString());
                        _jsonRequest.put("name", Name.getText().toString());
                        _jsonRequest.put("family", Family.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final JsonObjectRequest _stringRequest = new JsonObjectRequest(Request.Method.POST, url,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        progressDialog.dismiss();
                                        // A response without a token throws before setLogin,
                                        // leaving the session unchanged and both dialogs in their
                                        // current state.
                                        session.setToken(response.getString("token"));
                                        session.setLogin(true);
                                        // Unlike login, this success path sets the static flag but
                                        // does not call MainActivity.logInOut.
                                        dialog.dismiss();
                                        MainActivity.isLoggedIn = true;
                                        getLahze(context);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // The server's first error message is only logged; no toast is
                                    // shown on this path.
                                    progressDialog.dismiss();
                                    try {
                                        NetworkResponse response = error.networkResponse;
                                        if (response != null) {
                                            String json = new String(response.data);
                                            JSONArray jsonBody = new JSONArray(json);
                                            Logcat.e(String.valueOf((jsonBody.get(0))));
                                        }
                                    } catch (JSONException e) {
                                        Logcat.e("_stringRequest");
                                    }
                                }
                            }) {
                        @Override
                        public byte[] getBody() {
                            try {
                                return _jsonRequest == null ? null : _jsonRequest.toString().getBytes(getParamsEncoding());
                            } catch (UnsupportedEncodingException uee) {
                                return null;
                            }
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> _params = new HashMap<>();
                            _params.put("Content-type", "application/json");
                            return _params;
                        }
                    };
                    int socketTimeout = 30000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    _stringRequest.setRetryPolicy(policy);
                    _stringRequest.setTag(progressDialog);
                    requestQueue(context).add(_stringRequest);
                }
            }
        });


    }

    /**
     * Shows a text dialog and posts its text as a comment on the moment with the given id, sending
     * the session token.
     */
    public static void comment(final Context context, final int id) {
        final Session session = new Session(context);
        // Read inside the cancel listener, so it must stay effectively final.
        RequestQueue mRequestQueue = requestQueue(context);

        // Uses the sign-up layout; only its sign button and the field with the username id are
        // used, and that field's text is sent as the comment.
        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_sign, true).show();
        View view = dialog.getCustomView();
        Button Sign = (Button) view.findViewById(R.id.sign);
        final EditText Comment = (EditText) view.findViewById(R.id.username);

        final Dialog progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progresswheel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = progressDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mRequestQueue.cancelAll(progressDialog);
            }
        });
        Sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing checks for empty text before sending, so an empty comment is posted as
                // an empty string.
                progressDialog.show();
                // The moment id is put into the URL path; the body carries only the text.
                String url = "http://api.filmportal.example/image_moment/" + String.valueOf(id) + "/comment";
                JSONObject _jsonRequest = new JSONObject();
                try {
                    _jsonRequest.put("text", Comment.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final JsonObjectRequest _stringRequest = new JsonObjectRequest(Request.Method.POST, url,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // On success both the wheel and the input dialog close; nothing is
                                // refetched.
                                progressDialog.dismiss();
                                dialog.dismiss();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                try {
                                    NetworkResponse response = error.networkResponse;
                                    if (response != null) {
                                        String json = new String(response.data);
                                        JSONArray jsonBody = new JSONArray(json);
                                        Logcat.e(String.valueOf((jsonBody.get(0))));
                                    }
                                } catch (JSONException e) {
                                    Logcat.e("_stringRequest");
                                }
                            }
                        }) {
                    @Override
                    public byte[] getBody() {
                        try {
                            return _jsonRequest == null ? null : _jsonRequest.toString().getBytes(getParamsEncoding());
                        } catch (UnsupportedEncodingException uee) {
                            return null;
                        }
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> _params = new HashMap<>();
                        _params.put("Content-type", "application/json");
                        // The token header identifies who is commenting.
                        _params.put("token", session.getToken());
                        return _params;
                    }
                };
                int socketTimeout = 30000;
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                _stringRequest.setRetryPolicy(policy);
                _stringRequest.setTag(progressDialog);
                requestQueue(context).add(_stringRequest);
            }
        });
    }

    /**
     * Shows a dialog previewing the bitmap and sends a PUT with the typed description for the
     * moment with the given id. The request can be sent from the keyboard action or from the
     * submit button, and both build the same request.
     */
    public static void updatelahze(final Context context, final int id, Bitmap bmp) {
        final Session session = new Session(context);
        final RequestQueue mRequestQueue = requestQueue(context);

        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_lahze_update, true).show();
        View view = dialog.getCustomView();
        final Button submit = (Button) view.findViewById(R.id.submit);
        final ImageView Image = (ImageView) view.findViewById(R.id.image);
        final EditText Description = (EditText) view.findViewById(R.id.description);

        final Dialog progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progresswheel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = progressDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Starts empty; it is replaced only when a stored row exists and the read does not throw.
        String imgUrl="";
        try {
            // The DAO is read twice, once for the null check and once more for the value.
            if (LahzeDAO.read(id) != null)
                imgUrl = LahzeDAO.read(id).getUserImg();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The stored user image URL is only written to the log.
        Log.e("image url :",imgUrl);

        // Previews the bitmap passed in by the caller, which on the upload path is the image just
        // uploaded.
        Image.setImageBitmap(bmp);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mRequestQueue.cancelAll(progressDialog);
            }
        });

        // Handles the keyboard action; returning true marks the action as consumed.
        Description.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                // Empty text is rejected with a toast, and the field is reset before falling
                // through to return false.
                if (Description.getText().toString().isEmpty() || Description.getText().toString().equals("")) {

                    Toast.makeText(context,"فیلد توضیحات خالی است!",Toast.LENGTH_SHORT).show();
                    Description.setText("");

                } else if (event != null && event.getKeyCode() ==
                        KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == 23) {

                    // Reached when the event is a non-null Enter key, or the action id is
                    // IME_ACTION_DONE, or it equals 23; the && binds tighter than the ||, so the
                    // last two need no key event.
                    progressDialog.show();
                    // The moment id goes into the path, and the PUT replaces the description for
                    // that moment.
                    String url = "http://lahzeh.filmportal.example/image_moment/" + String.valueOf(id) + ".json";
                    JSONObject _jsonRequest = new JSONObject();
                    try {
                        _jsonRequest.put("description", Description.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonObjectRequest _stringRequest = new JsonObjectRequest(Request.Method.PUT, url,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    progressDialog.dismiss();
                                    dialog.dismiss();
                                    // After the edit succeeds, the moment list is refetched so the
                                    // new description shows up locally.
                                    getLahze(context);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.dismiss();
                                    try {
                                        NetworkResponse response = error.networkResponse;
                                        if (response != null) {
                                            String json = new String(response.data);
                                            JSONArray jsonBody = new JSONArray(json);
                                            Logcat.e(String.valueOf((jsonBody.get(0))));
                                        }
                                    } catch (JSONException e) {
                                        Logcat.e("_stringRequest");
                                    }
                                }
                            }) {
                        @Override
                        public byte[] getBody() {
                            try {
                                return _jsonRequest == null ? null : _jsonRequest.toString().getBytes(getParamsEncoding());
                            } catch (UnsupportedEncodingException uee) {
                                return null;
                            }
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> _params = new HashMap<>();
                            _params.put("Content-type", "application/json; charset=utf-8");
                            _params.put("token", session.getToken());
                            return _params;
                        }
                    };
                    int socketTimeout = 30000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    _stringRequest.setRetryPolicy(policy);
                    _stringRequest.setTag(progressDialog);
                    requestQueue(context).add(_stringRequest);
                    // Consumes the action after the request is enqueued, so the editor does not
                    // also run its default action.
                    return true;
                }
                // Returned for empty text and for other actions, leaving the editor's default
                // handling in place.
                return false;
            }
        });

        // Does the same PUT as the keyboard path, and also rejects empty text first.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Description.getText().toString().isEmpty() || Description.getText().toString().equals("")) {

                    Toast.makeText(context,"فیلد توضیحات خالی است!",Toast.LENGTH_SHORT).show();

                } else {

                    // The wheel is shown only after the description passes the empty check.
                    progressDialog.show();
                    String url = "http://lahzeh.filmportal.example/image_moment/" + String.valueOf(id) + ".json";
                    JSONObject _jsonRequest = new JSONObject();
                    try {
                        _jsonRequest.put("description", Description.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JsonObjectRequest _stringRequest = new JsonObjectRequest(Request.Method.PUT, url,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    progressDialog.dismiss();
                                    dialog.dismiss();
                                    getLahze(context);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.dismiss();
                                    try {
                                        NetworkResponse response = error.networkResponse;
                                        if (response != null) {
                                            String json = new String(response.data);
                                            JSONArray jsonBody = new JSONArray(json);
                                            Logcat.e(String.valueOf((jsonBody.get(0))));
                                        }
                                    } catch (JSONException e) {
                                        Logcat.e("_stringRequest");
                                    }
                                }
                            }) {
                        @Override
                        public byte[] getBody() {
                            try {
                                return _jsonRequest == null ? null : _jsonRequest.toString().getBytes(getParamsEncoding());
                            } catch (UnsupportedEncodingException uee) {
                                return null;
                            }
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> _params = new HashMap<>();
                            _params.put("Content-type", "application/json; charset=utf-8");
                            _params.put("token", session.getToken());
                            return _params;
                        }
                    };
                    int socketTimeout = 30000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    _stringRequest.setRetryPolicy(policy);
                    _stringRequest.setTag(progressDialog);
                    requestQueue(context).add(_stringRequest);
                }
            }
        });


    }

    /**
     * Posts a like for the moment with the given id, showing a progress wheel at once and
     * refetching the moment list when the like succeeds.
     */
    public static void likelahze(final Context context, final int id) {
        final Session session = new Session(context);


        final Dialog progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progresswheel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = progressDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
              // The wheel is shown before the request exists; the request carries no tag and the
              // wheel has no cancel listener, so closing the wheel leaves the request running.
              progressDialog.show();
                    String url = "http://lahzeh.filmportal.example/image_moment/" + String.valueOf(id) + "/like.json";
                    // Left empty, so getBody sends the two-character text {} as the body.
                    JSONObject _jsonRequest = new JSONObject();

                    final JsonObjectRequest _stringRequest = new JsonObjectRequest(Request.Method.POST, url,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    progressDialog.dismiss();
                                    // A refetch updates the stored liked flag from the server's
                                    // answer.
                                    getLahze(context);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.dismiss();
                                    try {
                                        NetworkResponse response = error.networkResponse;
                                        if (response != null) {
                                            String json = new String(response.data);
                                            JSONArray jsonBody = new JSONArray(json);
                                            Logcat.e(String.valueOf((jsonBody.get(0))));
                                        }
                                    } catch (JSONException e) {
                                        Logcat.e("_stringRequest");
                                    }
                                }
                            }) {
                        @Override
                        public byte[] getBody() {
                            try {
                                return _jsonRequest == null ? null : _jsonRequest.toString().getBytes(getParamsEncoding());
                            } catch (UnsupportedEncodingException uee) {
                                return null;
                            }
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> _params = new HashMap<>();
                            _params.put("Content-type", "application/json; charset=utf-8");
                            _params.put("token", session.getToken());
                            return _params;
                        }
                    };
                    int socketTimeout = 30000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    _stringRequest.setRetryPolicy(policy);
                    requestQueue(context).add(_stringRequest);

    }

    /**
     * Removes a like through a DELETE to the moment's unlike path; the rest matches likelahze,
     * including the {} body.
     */
    public static void unlikelahze(final Context context, final int id) {
        final Session session = new Session(context);

        final Dialog progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progresswheel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = progressDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        progressDialog.show();
                    String url = "http://lahzeh.filmportal.example/image_moment/" + String.valueOf(id) + "/unlike.json";
                    JSONObject _jsonRequest = new JSONObject();

                    final JsonObjectRequest _stringRequest = new JsonObjectRequest(Request.Method.DELETE, url,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    progressDialog.dismiss();
                                    // On success the wheel closes and the moments are refetched,
                                    // so the liked flag clears locally.
                                    getLahze(context);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.dismiss();
                                    try {
                                        NetworkResponse response = error.networkResponse;
                                        if (response != null) {
                                            String json = new String(response.data);
                                            JSONArray jsonBody = new JSONArray(json);
                                            Logcat.e(String.valueOf((jsonBody.get(0))));
                                        }
                                    } catch (JSONException e) {
                                        Logcat.e("_stringRequest");
                                    }
                                }
                            }) {
                        @Override
                        public byte[] getBody() {
                            try {
                                return _jsonRequest == null ? null : _jsonRequest.toString().getBytes(getParamsEncoding());
                            } catch (UnsupportedEncodingException uee) {
                                return null;
                            }
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> _params = new HashMap<>();
                            _params.put("Content-type", "application/json; charset=utf-8");
                            _params.put("token", session.getToken());
                            return _params;
                        }
                    };
                    int socketTimeout = 30000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    _stringRequest.setRetryPolicy(policy);
                    requestQueue(context).add(_stringRequest);

    }

    /**
     * Set by uploadImage and read by the inner upload task to update and close the dialog, so only
     * the latest upload's dialog is reachable.
     */
    MaterialDialog dialog;
    /**
     * Shows the insert dialog and starts the background upload of the given bitmap. When the
     * upload finishes, the task closes this dialog and opens the description editor for the new
     * moment.
     */
    public void uploadImage(Bitmap bitmap) {

        dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_lahze_insert, true).show();

        // execute() runs onPreExecute on the calling thread before it returns, so the dialog field
        // must already be set here for the progress bar reset to find it.
        uploadFileToServer =(UploadFileToServer) new UploadFileToServer(context,bitmap).execute();

        ImageView Image = (ImageView) dialog.getCustomView().findViewById(R.id.image);

        // The wheel built here is given a cancel listener that stops the upload task.
        final Dialog progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progresswheel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = progressDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

            Image.setImageBitmap(bitmap);

        // cancel(true) also interrupts the worker thread if the upload is already running.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                uploadFileToServer.cancel(true);
            }
        });

    }

    /**
     * Sends the vote mark for a movie, with the token header; the response is ignored, and errors
     * are only logged.
     */
    public static void rate(final Context context, final int id, final int rate) {
        final Session session = new Session(context);
        String url = "http://filmportal.example/public/ajax/movieVote.php";
        JSONObject _jsonRequest = new JSONObject();
        try {
            _jsonRequest.put("movie_id", id);
            _jsonRequest.put("vote_mark", rate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley's constructor without a method argument picks POST when the JSON body is
        // non-null, as it is here.
        JsonObjectRequest syncpushs = new JsonObjectRequest(url, _jsonRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logcat.e("not rate " + error.toString());

            }

        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> _params = new HashMap<>();
                _params.put("Content-type", "application/json");
                _params.put("token", session.getToken());
                return _params;
            }
        };
        int socketTimeout = 20000;
        int MAX_RETRIES = 3;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        syncpushs.setRetryPolicy(policy);
        requestQueue(context).add(syncpushs);
    }

    /**
     * Asks the server to end the session, then clears local login state on either outcome, empties
     * the stored moments and refetches them.
     */
    public void logout(final Context context) {
        // The platform ProgressDialog blocks the screen until one of the two listeners dismisses
        // it.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setTitle(context.getString(R.string.exiting));
        pd.setMessage(context.getString(R.string.please_wait));
        pd.show();

        final Session session = new Session(context);
        // The DELETE has no body; the session is identified only by the token header.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.DELETE, "http://api.filmportal.example/share/user/logout",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Logout", "true");
                        // The local session is cleared only after the server answers, and the
                        // header was already built when the request was sent.
                        session.setToken("");
                        session.setLogin(false);
                        MainActivity.isLoggedIn = false;
                        MainActivity.logInOut(false, context);
                        pd.dismiss();
                        try {
                            // Stored moments are deleted before the refetch, so liked flags from
                            // the old token do not remain; if the delete throws, the refetch is
                            // skipped.
                            LahzeDAO.deleteAll();
                            getLahze(context);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Runs the same local logout as the success path, so the user is logged out locally
            // even when the server cannot be reached.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("logout", String.valueOf(error.getMessage()));
                session.setToken("");
                session.setLogin(false);
                MainActivity.isLoggedIn = false;
                MainActivity.logInOut(false, context);
                pd.dismiss();
                try {
                    LahzeDAO.deleteAll();
                    getLahze(context);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Reads the token at dispatch, before either listener clears it, so the server
            // receives the token being ended.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> _params = new HashMap<>();
                _params.put("Content-type", "application/json");
                _params.put("token", session.getToken());
                return _params;
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jor.setRetryPolicy(policy);
        requestQueue(context).add(jor);
    }

    /**
     * Uploads the bitmap as a multipart POST on a background thread, reports byte progress to the
     * dialog's progress bar, and on a JSON reply with an id opens the description editor for the
     * new moment. As a non-static inner class, it reads the outer dialog field and calls the outer
     * static methods.
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        Context context;
        /**
         * The full multipart length, set just before sending; the progress callback divides by it.
         */
        long totalSize = 0;
        Session session;
        Bitmap bitmapupload;
        /**
         * Builds its own Session, so the token is read from storage when the upload runs.
         */
        public UploadFileToServer(Context context,Bitmap bitmapupload) {
            this.context = context;
            this.bitmapupload = bitmapupload;
            session = new Session(context);
        }

        @Override
        protected void onPreExecute() {
            // Resets the bar to zero; skipped if no dialog has been shown.
            if (dialog != null) {
                ProgressBar progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progress);
                progressBar.setProgress(0);

            }
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // publishProgress delivers these values on the main thread, so the progress bar can be
            // updated here.
            Logcat.e(progress[0]+"%");

            // updating progress bar value
            if (dialog != null) {
                ProgressBar progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progress);
                progressBar.setProgress(progress[0]);

            }


        }

        @Override
        protected String doInBackground(Void... params) {
            // The returned string is passed on to onPostExecute: the server body on 201, otherwise
            // an error description.
            return uploadFile();
        }

        private String uploadFile() {
            String responseString = null;

            // A new client for each upload; its connection manager is shut down once the call
            // returns.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://lahzeh.filmportal.example/image_moment.json");

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Turns bytes written into a whole percent with float division:
                                // 60000 of 240000 bytes gives 25, and the int cast truncates, so
                                // 99.9 shows as 99.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });


                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Compressed to JPEG at quality 50, fully in memory, before being wrapped as a
                // byte part.
                bitmapupload.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                byte[] data = bos.toByteArray();


                // The part name is made unique with the current time in milliseconds.
                String fileName =
                        String.format("File_%d.png", new Date().getTime());
                ByteArrayBody bab = new ByteArrayBody(data, fileName);

                entity.addPart("file", bab);

                // Must be read after the file part is added and before execute, so that
                // transferred() divides by the real size.
                totalSize = entity.getContentLength();
                // The token travels as a header, the same as on the Volley calls.
                httppost.setHeader("token", session.getToken());
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only 201 counts as success and returns the raw body; any other status returns a
                // text message whose JSON parse later fails, which leads to the toast.
                if (statusCode == 201) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    // Puts the status code in front of the server's body, for example "Error
                    // occurred! Http Status Code: 500" followed by the body text.
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode + EntityUtils.toString(r_entity);
                }

            } catch (ClientProtocolException e) {
                // Transport failures become the exception's text and follow the same toast path as
                // a failed status.
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            // Reached after success and after either caught exception, since neither catch
            // rethrows.
            httpclient.getConnectionManager().shutdown();

            return responseString;

        }

        /**
         * Holds the id parsed from the upload reply for the editor call below.
         */
        int id=0;
        @Override
        protected void onPostExecute(String result) {
            Logcat.e(result);

            try {
                // A reply that is not a JSON object, or has no "id", throws here and goes to the
                // catch, which shows the raw result.
                id = new JSONObject(result).getInt("id");
                if (dialog != null) {
                    dialog.dismiss();

                }
                // Opens the description editor for the new moment, with the uploaded bitmap as its
                // preview.
                updatelahze(context,id,bitmapupload);
                // Refetches the moments so that the new upload is synced locally without waiting
                // for the description edit.
                getLahze(context);
            } catch (JSONException e) {
                // The insert dialog still closes, and the toast shows the raw result, such as the
                // status message or exception text.
                e.printStackTrace();
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            }


            // The superclass call comes after the dialog and toast work; AsyncTask's own
            // onPostExecute has an empty body.
            super.onPostExecute(result);
        }

    }
}
