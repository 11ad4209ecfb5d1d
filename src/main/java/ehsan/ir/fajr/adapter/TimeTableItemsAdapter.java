/*
 * Feeds a RecyclerView one of three lists (movies, cinemas or show times), chosen by a mode value
 * passed to the constructor or to refill and kept in mwhich. getItemCount, getItemViewType and
 * onBindViewHolder each branch on that mode to read the matching list. PoiViewHolder fills the one
 * shared row layout through bindDataMovie, bindDataCinema or bindDataTime. Bound rows scale up
 * from nothing, but only when their position passes the highest one already animated. Adapter
 * positions equal list indices, so the position helpers add no offset for list rows.
 */
package ehsan.ir.fajr.adapter;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ehsan.ir.Utilities;
import ehsan.ir.fajr.FajrApplication;
import ehsan.ir.fajr.R;
import ehsan.ir.fajr.database.model.CinemaModel;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.database.model.TimeModel;
import ehsan.ir.fajr.listener.AnimateImageLoadingListener;

import java.util.List;

public class TimeTableItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative mode markers compared against mwhich; the int mode widens to long, so passing -1 as
     * the constructor's type selects the movie list. The other adapters and TimeTableTabAdapter
     * use the same values.
     */
    public static final long W_MOVIE = -1;
    public static final long W_CINEMA = -2;
    public static final long W_TIME = -3;
    public static final int TYPE_PUSH = 1;
    public static final int TYPE_MARKET = 2;
    /**
     * Current mode. A value matching none of W_MOVIE, W_CINEMA or W_TIME leaves every branch
     * untaken, so getItemCount returns 0 and onBindViewHolder binds nothing.
     */
    public int mwhich = 1;


    /**
     * The only view type. getItemViewType returns it for positions inside the current list and -1
     * otherwise, and onCreateViewHolder throws for -1.
     */
    private static final int VIEW_TYPE_POI = 1;

    private Context context;
    private List<MovieModel> mMovieList;
    private List<CinemaModel> mCinemaList;
    private List<TimeModel> mTimeList;
    private Location mLocation;
    private boolean mAnimationEnabled = true;
    /**
     * Highest adapter position animated so far. Starting at -1 lets position 0 animate on its
     * first bind.
     */
    private int mAnimationPosition = -1;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private PoiViewHolder.OnItemClickListener mListener;
    private int mGridSpanCount;
    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoadingListener mImageLoadingListener;


    /**
     * Only the list field for the given type is assigned; the other two stay null. The casts are
     * unchecked, so the caller must pass elements of the class that matches type.
     */
    public TimeTableItemsAdapter(List<?> poiList,
                                 PoiViewHolder.OnItemClickListener listener,
                                 int gridSpanCount,
                                 int type,
                                 Context context) {
        this.context = context;
        this.mwhich = type;
        if (this.mwhich == W_MOVIE)
            mMovieList = (List<MovieModel>) poiList;
        else if (this.mwhich == W_CINEMA)
            mCinemaList = (List<CinemaModel>) poiList;
        else if (this.mwhich == W_TIME) {
            mTimeList = (List<TimeModel>) poiList;
        }
        mListener = listener;
        mGridSpanCount = gridSpanCount;
        // These options (transparent while loading, fallback drawables for an empty URI or a
        // failed load, memory and disk caching) are built once and handed to every holder.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(R.drawable.abc_action_bar_item_background_material)
                .showImageOnFail(R.drawable.abc_ab_share_pack_mtrl_alpha)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        mImageLoadingListener = new AnimateImageLoadingListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_POI: {
                View view = inflater.inflate(R.layout.tabletime_item, parent, false);
                return new PoiViewHolder(view, mListener, mImageLoader, mDisplayImageOptions, mImageLoadingListener);
            }
            default: {
                // Reached for the -1 that getItemViewType returns for a position past the end of
                // the current list.
                throw new RuntimeException("There is no view type that matches the type " + viewType);
            }
        }
    }

    /**
     * Picks the element at the same index from the list of the current mode and calls the matching
     * bind method. A null element skips binding but still goes through the animation step.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PoiViewHolder) {
            if (this.mwhich == W_CINEMA) {
                CinemaModel Cinema = mCinemaList.get(getPoiPosition(position));
                if (Cinema != null) {
                    ((PoiViewHolder) viewHolder).bindDataCinema(Cinema, this.context);
                }
            } else if (this.mwhich == W_TIME) {
                TimeModel Time = mTimeList.get(getPoiPosition(position));
                if (Time != null) {
                    ((PoiViewHolder) viewHolder).bindDataTime(Time);
                }
            } else if (this.mwhich == W_MOVIE) {
                MovieModel Movie = mMovieList.get(getPoiPosition(position));
                if (Movie != null) {
                    ((PoiViewHolder) viewHolder).bindDataMovie(Movie, this.context);
                }
            }
        }
        // Runs for every bound row; setAnimation decides whether it actually animates.
        setAnimation(viewHolder.itemView, position);
    }

    /**
     * Reports the size of the list for the current mode, or 0 when that list is null or the mode
     * is unknown.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (this.mwhich == W_MOVIE) {
            if (mMovieList != null) {
                count += mMovieList.size();
            }
        } else if (this.mwhich == W_TIME) {
            if (mTimeList != null) {
                count += mTimeList.size();
            }
        } else if (this.mwhich == W_CINEMA) {
            if (mCinemaList != null) {
                count += mCinemaList.size();
            }
        }
        return count;
    }

    /**
     * Compares position with the size of the current list. For example, with 5 items position 4
     * gives VIEW_TYPE_POI and position 5 gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        int pois = 0;
        if (this.mwhich == W_MOVIE)
            pois = mMovieList.size();
        else if (this.mwhich == W_TIME)
            pois = mTimeList.size();
        else if (this.mwhich == W_CINEMA)
            pois = mCinemaList.size();
        if (position < pois) {
            return VIEW_TYPE_POI;
        }
        return -1;
    }

    /**
     * Same value as getItemCount. The footer helpers below use it as the boundary between list
     * rows and footer rows.
     */
    public int getPoiCount() {
        if (this.mwhich == W_MOVIE) {
            if (mMovieList != null) {
                return mMovieList.size();
            }
        } else if (this.mwhich == W_TIME) {
            if (mTimeList != null) {
                return mTimeList.size();
            }
        } else if (this.mwhich == W_CINEMA) {
            if (mCinemaList != null) {
                return mCinemaList.size();
            }
        }

        return 0;
    }


    /**
     * There are no header rows, so the list index is the adapter position unchanged.
     */
    public int getPoiPosition(int recyclerPosition) {
        return recyclerPosition;
    }

    /**
     * Offset past the list rows. For example, with 5 items adapter position 6 is footer index 1.
     */
    public int getFooterPosition(int recyclerPosition) {
        return recyclerPosition - getPoiCount();
    }

    public int getRecyclerPositionByPoi(int poiPosition) {
        return poiPosition;
    }

    /**
     * Inverse of getFooterPosition. With 5 items, footer 0 sits at adapter position 5.
     */
    public int getRecyclerPositionByFooter(int footerPosition) {
        return getPoiCount() + footerPosition;
    }

    /**
     * Switches the mode, replaces only that mode's list and the click listener, then redraws every
     * row. Lists stored for other modes are kept, and gridSpanCount is not stored here.
     * mAnimationPosition is not reset, so positions already animated do not animate again after a
     * refill.
     */
    public void refill(List<?> poiList,
                       PoiViewHolder.OnItemClickListener listener,
                       int gridSpanCount,
                       int type) {
        this.mwhich = type;
        if (this.mwhich == W_MOVIE)
            mMovieList = (List<MovieModel>) poiList;
        else if (this.mwhich == W_TIME)
            mTimeList = (List<TimeModel>) poiList;
        else if (this.mwhich == W_CINEMA)
            mCinemaList = (List<CinemaModel>) poiList;
        mListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows from the current lists without changing any data.
     */
    public void reset() {
        notifyDataSetChanged();
    }

    public void stop() {
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setAnimationEnabled(boolean enabled) {
        mAnimationEnabled = enabled;
    }

    /**
     * Sets the view's scale to 0, then animates it to full size over 300 ms with a decelerating
     * curve. Because a row animates only past mAnimationPosition, scrolling back does not replay
     * it: after rows 0 to 7 have animated, rebinding row 3 shows it at once, while row 8 animates.
     * Below HONEYCOMB_MR2 nothing animates and the counter stays put.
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

    /**
     * Sizes the row as a square using the configured item dimension and sets every margin to 0.
     * Both layout-param references point to the view's one params object.
     */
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

    /**
     * One holder serves all three modes. Each bind method sets the visibility of the image and
     * date views itself, so a recycled row that showed a different mode displays correctly.
     */
    public static final class PoiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mListener;
        private DisplayImageOptions mDisplayImageOptions;
        private ImageLoadingListener mImageLoadingListener;
        private TextView txt1;
        private TextView txt2;
        private TextView tvDay;
        private TextView tvMonth;
        private ImageView imageView;
        private RelativeLayout bckLayout;

        public PoiViewHolder(View itemView,
                             OnItemClickListener listener,
                             ImageLoader imageLoader,
                             DisplayImageOptions displayImageOptions,
                             ImageLoadingListener imageLoadingListener) {
            super(itemView);
            mListener = listener;
            mDisplayImageOptions = displayImageOptions;
            mImageLoadingListener = imageLoadingListener;
            // The whole row is the click target. onClick forwards the holder's position, item id
            // and view type to the listener given at construction.
            itemView.setOnClickListener(this);
            this.txt1 = (TextView) itemView.findViewById(R.id.txt1);
            this.txt2 = (TextView) itemView.findViewById(R.id.txt2);
            this.tvDay = (TextView) itemView.findViewById(R.id.tvDay);
            this.tvMonth = (TextView) itemView.findViewById(R.id.tvMonth);
            this.imageView = (ImageView) itemView.findViewById(R.id.img);
            this.bckLayout = (RelativeLayout) itemView.findViewById(R.id.bckLayout);
        }

        @Override
        public void onClick(View view) {
            mListener.onItemClick(view, getPosition(), getItemId(), getItemViewType());
        }

        /**
         * Shows a date tile: the day from Utilities.getDay with its digits converted, and the
         * month name. The two title fields are cleared and the image is hidden, and the tile gets
         * the mybck background.
         */
        public void bindDataTime(TimeModel Time) {
            String day = Utilities.getDay(Time.getDayTime());
            // Arabic-Indic digits used in place of ASCII digits
            char[] num = {'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669'};
            StringBuilder persian = new StringBuilder();
            // Converts character by character. For example, "12" becomes num[1] followed by
            // num[2], and any non-digit is copied unchanged.
            for (int i = 0; i < day.length(); i++) {
                if (Character.isDigit(day.charAt(i))) {
                    persian.append(num[day.charAt(i) - '0']);
                } else {
                    persian.append(day.charAt(i));
                }
            }
            this.txt1.setText("");
            this.txt2.setText("");
            this.tvDay.setText(persian.toString());
            this.tvMonth.setText(Utilities.getMonth(Time.getDayTime()));
            // INVISIBLE rather than GONE keeps the image's space in the layout, so date rows stay
            // the same size as image rows.
            imageView.setVisibility(View.INVISIBLE);
            this.tvDay.setVisibility(View.VISIBLE);
            this.tvMonth.setVisibility(View.VISIBLE);
            bckLayout.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.mybck));
        }

        public void bindDataCinema(CinemaModel Cinema, Context context) {
            // Name and address fill the two text fields. Glide then loads the cinema image into
            // imageView, replacing whatever a previous binding left there.
            this.txt1.setText(Cinema.getName());
            this.txt2.setText(Cinema.getAddress());
            // A row that showed a date shows the image again, without the date's fields.
            imageView.setVisibility(View.VISIBLE);
            this.tvDay.setVisibility(View.GONE);
            this.tvMonth.setVisibility(View.GONE);
            bckLayout.setBackgroundDrawable(null);
            Glide.with(context)
                    .load(Cinema.getImage())
                    .into(imageView);

        }

        /**
         * Same layout as a cinema row: name and director as the texts, and the poster loaded
         * through Glide.
         */
        public void bindDataMovie(MovieModel Movie, Context context) {
            this.txt1.setText(Movie.getName());
            this.txt2.setText(Movie.getDirector());
            imageView.setVisibility(View.VISIBLE);
            this.tvDay.setVisibility(View.GONE);
            this.tvMonth.setVisibility(View.GONE);
            bckLayout.setBackgroundDrawable(null);
            Glide.with(context)
                    .load(Movie.getPoster())
                    .into(imageView);
        }

        /**
         * Receives the clicked view, its adapter position, item id and view type.
         */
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

}
