/*
 * Lists show times (TimeModel) in a RecyclerView. A mode reusing TimeTableItemsAdapter's W_MOVIE,
 * W_CINEMA and W_TIME values decides which details each row shows. onBindViewHolder picks
 * bindData1, bindData2 or bindData3 by mode, and each looks up cinema or hall names through
 * CinemaDAO and CinemaSaloonDAO while binding. Dates and clock times pass through persianNumber
 * for digit conversion. refill swaps the list, mode and listener together and then redraws, and
 * rows animate once per new highest position, as in the sibling adapter.
 */
package ehsan.ir.fajr.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ehsan.ir.Utilities;
import ehsan.ir.fajr.FajrApplication;
import ehsan.ir.fajr.Logcat;
import ehsan.ir.fajr.R;
import ehsan.ir.fajr.database.dao.CinemaDAO;
import ehsan.ir.fajr.database.dao.CinemaSaloonDAO;
import ehsan.ir.fajr.database.model.TimeModel;
import ehsan.ir.fajr.listener.AnimateImageLoadingListener;

import java.sql.SQLException;
import java.util.List;

public class TimeTableMovieTimeItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_POI = 1;

    private List<TimeModel> mTimeList;
    private boolean mAnimationEnabled = true;
    private int mAnimationPosition = -1;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private PoiViewHolder.OnItemClickListener mListener;
    private int mGridSpanCount;
    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoadingListener mImageLoadingListener;
    /**
     * Stored as long so it compares directly with the W_ constants. It selects the bind method for
     * every row, not which list is shown.
     */
    private long mWhich;


    /**
     * The display options and image-loading listener built here are passed to each holder.
     * gridSpanCount is stored but does not affect layout in this class.
     */
    public TimeTableMovieTimeItemsAdapter(List<TimeModel> poiList,
                                          PoiViewHolder.OnItemClickListener listener,
                                          int gridSpanCount,
                                          long which) {
        mTimeList = poiList;
        mWhich = which;
        mListener = listener;
        mGridSpanCount = gridSpanCount;
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(R.drawable.abc_action_bar_item_background_material)
                .showImageOnFail(R.drawable.abc_ab_share_pack_mtrl_alpha)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        mImageLoadingListener = new AnimateImageLoadingListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_POI: {
                View view = inflater.inflate(R.layout.movietime_item, parent, false);
                return new PoiViewHolder(view, mListener, mImageLoader, mDisplayImageOptions, mImageLoadingListener);
            }
            default: {
                throw new RuntimeException("There is no view type that matches the type " + viewType);
            }
        }
    }

    /**
     * Passes the mode to Logcat.e on every bind. A null entry, or a mode matching no constant,
     * leaves the row as it was before the animation step.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Logcat.e(String.valueOf(this.mWhich));
        if (viewHolder instanceof PoiViewHolder) {
            TimeModel Time = mTimeList.get(getPoiPosition(position));
            if (Time != null) {
                if (this.mWhich == TimeTableItemsAdapter.W_MOVIE) {
                    ((PoiViewHolder) viewHolder).bindData1(Time);
                } else if (this.mWhich == TimeTableItemsAdapter.W_CINEMA) {
                    ((PoiViewHolder) viewHolder).bindData2(Time);
                } else if (this.mWhich == TimeTableItemsAdapter.W_TIME) {
                    ((PoiViewHolder) viewHolder).bindData3(Time);
                }
            }
        }
        setAnimation(viewHolder.itemView, position);
    }

    /**
     * Returns 0 when no list has been given; otherwise returns the list size.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (mTimeList != null) {
            count += mTimeList.size();
        }
        return count;
    }

    /**
     * Positions below the list size use VIEW_TYPE_POI. Any other position gives -1, which
     * onCreateViewHolder rejects with an exception.
     */
    @Override
    public int getItemViewType(int position) {
        int pois = mTimeList.size();
        if (position < pois) {
            return VIEW_TYPE_POI;
        }
        return -1;
    }

    public int getPoiPosition(int recyclerPosition) {
        return recyclerPosition;
    }


    /**
     * Replaces list, mode and listener together, so rows redrawn by notifyDataSetChanged use the
     * new layout choice. gridSpanCount is ignored.
     */
    public void refill(List<TimeModel> poiList,
                       PoiViewHolder.OnItemClickListener listener,
                       int gridSpanCount,
                       long which) {
        mTimeList = poiList;
        mWhich = which;
        mListener = listener;
        notifyDataSetChanged();
    }

    public void reset() {
        notifyDataSetChanged();
    }

    public void stop() {
    }

    public void setAnimationEnabled(boolean enabled) {
        mAnimationEnabled = enabled;
    }

    /**
     * Same rule as in TimeTableItemsAdapter: a row scales from 0 to 1 over 300 ms only the first
     * time its position exceeds the highest one animated.
     */
    private void setAnimation(View view, int position) {
        if (mAnimationEnabled && position > mAnimationPosition) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                view.setScaleX(0.0f);
                view.setScaleY(0.0f);
                view.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator());

                mAnimationPosition = position;
            }
        }
    }

    private void setItemMargins(View view, int position) {
        int itemSize = (int) FajrApplication.getContext().getResources().getDimension(R.dimen.fragment_poi_list_recycler_item_size);
        int itemMargin = 0;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(
                0,
                itemMargin,
                0,
                0
        );

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = itemSize;
        params.width = (int) FajrApplication.getContext().getResources().getDimension(R.dimen.fragment_poi_list_recycler_item_size);
    }

    public static final class PoiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mListener;
        private ImageLoader mImageLoader;
        private DisplayImageOptions mDisplayImageOptions;
        private ImageLoadingListener mImageLoadingListener;
        private TextView txt1;
        private TextView txt2;
        private TextView txt3;
        private TextView txt4;

        public PoiViewHolder(View itemView,
                             OnItemClickListener listener,
                             ImageLoader imageLoader,
                             DisplayImageOptions displayImageOptions,
                             ImageLoadingListener imageLoadingListener) {
            super(itemView);
            mListener = listener;
            mImageLoader = imageLoader;
            mDisplayImageOptions = displayImageOptions;
            mImageLoadingListener = imageLoadingListener;
            itemView.setOnClickListener(this);
            this.txt1 = (TextView) itemView.findViewById(R.id.txt1);
            this.txt2 = (TextView) itemView.findViewById(R.id.txt2);
            this.txt3 = (TextView) itemView.findViewById(R.id.txt3);
            this.txt4 = (TextView) itemView.findViewById(R.id.txt4);

        }

        @Override
        public void onClick(View view) {
            mListener.onItemClick(view, getPosition(), getItemId(), getItemViewType());
        }

        /**
         * Used in movie mode: shows cinema name, hall name, then a date-and-time line, and hides
         * txt4. Each DAO read runs during binding. On SQLException the stack trace is printed and
         * the remaining setText calls are skipped, so fields after the failing read keep the
         * recycled row's old text.
         */
        public void bindData1(TimeModel Time) {
            String day = Utilities.getDay(Time.getDayTime());
            try {
                this.txt1.setText(CinemaDAO.read(Time.getCinemaId()).getName());
                this.txt2.setText(CinemaSaloonDAO.read(Time.getCinemaSaloonId()).getName());
                // Joins the converted day, a space, the month name, a fixed label, then hour and
                // minute. Integer.toString gives no zero padding, so 9:05 shows as the converted
                // digits of 9 and 5 around a colon.
                this.txt3.setText(persianNumber(day).toString() + " " +
                        Utilities.getMonth(Time.getDayTime()) +
                        " \u0633\u0627\u0639\u062a " + persianNumber(Integer.toString(Time.getDayTime().getHours())).toString()
                        + ":" + persianNumber(Integer.toString(Time.getDayTime().getMinutes())).toString());
                this.txt4.setVisibility(View.GONE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Used in cinema mode: the movie name comes straight from the TimeModel, and only the hall
         * name needs a DAO read. txt3 is built as in bindData1.
         */
        public void bindData2(TimeModel Time) {
            String day = Utilities.getDay(Time.getDayTime());
            try {
                this.txt1.setText(Time.getMovieName());
                this.txt2.setText(CinemaSaloonDAO.read(Time.getCinemaSaloonId()).getName());
                this.txt3.setText(persianNumber(day).toString() + " " +
                        Utilities.getMonth(Time.getDayTime()) + " " +
                        "\u0633\u0627\u0639\u062a " + persianNumber(Integer.toString(Time.getDayTime().getHours())).toString()
                        + ":" + persianNumber(Integer.toString(Time.getDayTime().getMinutes())).toString());
                this.txt4.setVisibility(View.GONE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Used in time mode: shows movie, hall and cinema names, and puts the time alone in txt4
         * with no date.
         */
        public void bindData3(TimeModel Time) {
            try {
                this.txt1.setText(Time.getMovieName());
                this.txt2.setText(CinemaSaloonDAO.read(Time.getCinemaSaloonId()).getName());
                this.txt3.setText(CinemaDAO.read(Time.getCinemaId()).getName());
                // Only this mode fills txt4 and makes it visible; the other two hide it.
                this.txt4.setText("\u0633\u0627\u0639\u062a " + persianNumber(Integer.toString(Time.getDayTime().getHours())).toString()
                        + ":" + persianNumber(Integer.toString(Time.getDayTime().getMinutes())).toString());
                this.txt4.setVisibility(View.VISIBLE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        public interface OnItemClickListener {
            public abstract void onItemClick(View view, int position, long id, int viewType);
        }
    }

    public static final class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(Object object) {

        }
    }

    // Replaces ASCII digits with Arabic-Indic digits
    public static StringBuilder persianNumber(String day) {
        // Index i holds the character shown for ASCII digit i, so day.charAt(i) - '0' picks it.
        char[] num = {'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669'};
        StringBuilder persian = new StringBuilder();
        // For example, "14:5" becomes num[1], num[4], ':', num[5]. A StringBuilder is returned, so
        // callers call toString before concatenating.
        for (int i = 0; i < day.length(); i++) {
            if (Character.isDigit(day.charAt(i))) {
                persian.append(num[day.charAt(i) - '0']);
            } else {
                persian.append(day.charAt(i));
            }
        }
        return persian;
    }
}
