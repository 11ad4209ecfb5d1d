/*
 * Feeds a RecyclerView with a list of MovieModel entries, one row per entry, each row inflated
 * from movie_item and wrapped in a PoiViewHolder that shows a name and a poster. Counting, typing
 * and holder creation work as in a single-type adapter: every in-range position gets
 * VIEW_TYPE_POI. onBindViewHolder fills the holder and then runs setAnimation, so each row scales
 * in the first time its position is reached in scrolling order. Taps on a row go to the
 * OnItemClickListener given to the holder when it was created.
 */
package ehsan.ir.fajr.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ehsan.ir.fajr.FajrApplication;
import ehsan.ir.fajr.R;
import ehsan.ir.fajr.database.model.MovieModel;
import ehsan.ir.fajr.listener.AnimateImageLoadingListener;

import java.util.List;

public class MovieItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_POI = 1;
    /**
     * Held by reference; getItemCount and getPoiCount treat null as empty.
     */
    private List<MovieModel> mMovieList;
    private PoiViewHolder.OnItemClickListener mListener;
    private boolean mAnimationEnabled = true;
    /**
     * Starts at -1 so position 0 animates; after positions 0 to 5 have been bound, rebinding 3
     * does not animate but binding 6 does.
     */
    private int mAnimationPosition = -1;
    private int mGridSpanCount;
    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoadingListener mImageLoadingListener;
    private ImageLoader mImageLoader;


    /**
     * gridSpanCount is only stored; the image options and animating listener are built once and
     * shared by every holder.
     */
    public MovieItemsAdapter(List<MovieModel> poiList, PoiViewHolder.OnItemClickListener listener, int gridSpanCount) {
        mImageLoader = ImageLoader.getInstance();

        mMovieList = poiList;
        mListener = listener;
        mGridSpanCount = gridSpanCount;

        // prepare options for image loader
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(R.drawable.abc_action_bar_item_background_material)
                .showImageOnFail(R.drawable.abc_ab_share_pack_mtrl_alpha)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // listener that animates loaded images
        mImageLoadingListener = new AnimateImageLoadingListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only VIEW_TYPE_POI builds a holder; the -1 returned past the end of the list ends in a
        // RuntimeException.
        switch (viewType) {

            case VIEW_TYPE_POI:
                view = inflater.inflate(R.layout.movie_item, parent, false);
                viewHolder = new PoiViewHolder(view, mListener, mImageLoader, mDisplayImageOptions, mImageLoadingListener);
                break;

            default:
                throw new RuntimeException("There is no view type that matches the type " + viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PoiViewHolder) {
            MovieModel Movie = mMovieList.get(getPoiPosition(position));
            if (Movie != null) {
                ((PoiViewHolder) viewHolder).bindData(Movie);
            }
        }

        // Runs for every bound row, including one whose entry is null and so was not filled.
        setAnimation(viewHolder.itemView, position);
    }


    @Override
    public int getItemCount() {
        int POIs = 0;

        if (mMovieList != null) {
            POIs = mMovieList.size();
        }
        return POIs;
    }


    @Override
    public int getItemViewType(int position) {
        // With 4 entries, positions 0 to 3 give VIEW_TYPE_POI and position 4 gives -1.
        int POIs = mMovieList.size();
        int type = -1;

        if (position < POIs) {
            type = VIEW_TYPE_POI;
        }

        return type;
    }


    public int getPoiCount() {
        return mMovieList != null ? mMovieList.size() : 0;
    }


    public int getPoiPosition(int recyclerPosition) {
        return recyclerPosition;
    }

    /**
     * With 4 entries, recycler position 5 maps to footer index 1.
     */
    public int getFooterPosition(int recyclerPosition) {
        return recyclerPosition - getPoiCount();
    }

    public int getRecyclerPositionByPoi(int poiPosition) {
        return poiPosition;
    }


    /**
     * With 4 entries, footer 0 sits at recycler position 4.
     */
    public int getRecyclerPositionByFooter(int footerPosition) {
        return getPoiCount() + footerPosition;
    }


    /**
     * Existing holders keep their old listener; only holders created after this call receive the
     * new one.
     */
    public void refill(List<MovieModel> poiList, PoiViewHolder.OnItemClickListener listener, int gridSpanCount) {
        mMovieList = poiList;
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
     * While animation is disabled or the platform is older than HONEYCOMB_MR2, mAnimationPosition
     * stays put; if it stopped at 5, re-enabling and then binding 3 plays nothing, while binding 6
     * plays the scale-in.
     */
    private void setAnimation(View view, int position) {
        if (mAnimationEnabled && position > mAnimationPosition) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                view.setScaleX(0);
                view.setScaleY(0);
                view.animate().scaleX(1).scaleY(1).setDuration(300).setInterpolator(new DecelerateInterpolator());

                mAnimationPosition = position;
            }
        }
    }


    /**
     * Clears all margins and sets both width and height to the
     * fragment_poi_list_recycler_item_size dimension, truncated to whole pixels.
     */
    private void setItemMargins(View view, int viewType) {
        int dimensionPixelSize = (int) FajrApplication.getContext().getResources().getDimension(R.dimen.fragment_poi_list_recycler_item_size);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = dimensionPixelSize;
        params.width = (int) FajrApplication.getContext().getResources().getDimension(R.dimen.fragment_poi_list_recycler_item_size);
    }



    public static final class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(Object data) {

        }
    }


    /**
     * Finds only the title and image views; clicks come from the whole row.
     */
    public static final class PoiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener mListener;
        private ImageLoader mImageLoader;
        private DisplayImageOptions mDisplayImageOptions;
        private ImageLoadingListener mImageLoadingListener;
        private TextView nameTextView;
        private LinearLayout linear_video;
        private TextView distanceTextView;
        private ImageView imageView;


        public PoiViewHolder(View itemView, OnItemClickListener listener, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
            super(itemView);
            mListener = listener;
            mImageLoader = imageLoader;
            mDisplayImageOptions = displayImageOptions;
            mImageLoadingListener = imageLoadingListener;

            itemView.setOnClickListener(this);
            nameTextView = (TextView) itemView.findViewById(R.id.notif_title);
            imageView = (ImageView) itemView.findViewById(R.id.notif_img);
        }


        @Override
        public void onClick(View view) {
            // Passes the holder's position at the time of the tap along with its item id and view
            // type.
            mListener.onItemClick(view, getPosition(), getItemId(), getItemViewType());
        }


        /**
         * The name is set before the poster load starts, so it still shows if the Glide call
         * throws.
         */
        public void bindData(MovieModel Movie) {

            nameTextView.setText(Movie.getName());

            try {
                // Uses the row's own context, so no Context has to be passed through the adapter.
                Glide.with(itemView.getContext()).load(Movie.getPoster())
                        .into(imageView);
            } catch (Exception e) {
                // A failure while starting the load is printed and does not stop binding; the
                // image view keeps whatever it last showed.
                try {
                    e.printStackTrace();
                } catch (Exception ee) {
                    Log.e("AN ERRRORRR", ee.toString());
                }
            }
        }


        /**
         * Receives the tapped view, the holder's position, its item id and its view type.
         */
        public interface OnItemClickListener {
            void onItemClick(View view, int position, long id, int viewType);
        }

    }
}
