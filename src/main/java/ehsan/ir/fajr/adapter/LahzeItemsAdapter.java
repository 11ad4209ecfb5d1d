/*
 * Feeds a RecyclerView with a list of LahzeModel entries, one row per entry, each row inflated
 * from lahze_item and wrapped in a PoiViewHolder. RecyclerView asks getItemCount for the size,
 * then getItemViewType, which yields VIEW_TYPE_POI for every in-range position. onCreateViewHolder
 * builds the holder for that type, and onBindViewHolder hands the entry plus the stored Context to
 * bindData, which sets the texts, starts Glide loads for both images and picks the like icon. Taps
 * on a row or its like icon go to the one OnItemClickListener. refill swaps the list and listener
 * and redraws everything.
 */
package ehsan.ir.fajr.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ehsan.ir.fajr.FajrApplication;
import ehsan.ir.fajr.R;
import ehsan.ir.fajr.activity.MainActivity;
import ehsan.ir.fajr.database.model.LahzeModel;
import ehsan.ir.fajr.listener.AnimateImageLoadingListener;

import java.util.List;

public class LahzeItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only type getItemViewType returns for positions inside the list, and the only type
     * onCreateViewHolder accepts.
     */
    private static final int VIEW_TYPE_POI = 1;
    /**
     * Held by reference, not copied; getItemCount and getPoiCount report 0 while it is null.
     */
    private List<LahzeModel> mLahzeList;
    private PoiViewHolder.OnItemClickListener mListener;
    private boolean mAnimationEnabled = true;
    /**
     * Highest position setAnimation has animated so far; starting at -1 lets position 0 animate
     * first.
     */
    private int mAnimationPosition = -1;
    private int mGridSpanCount;
    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoadingListener mImageLoadingListener;
    private ImageLoader mImageLoader;
    /**
     * Passed to bindData on every bind so Glide can start its loads with it.
     */
    private Context context;


    /**
     * gridSpanCount is only stored, and the image loader, options and loading listener built here
     * are handed to every holder that onCreateViewHolder creates.
     */
    public LahzeItemsAdapter(Context context_, List<LahzeModel> poiList, PoiViewHolder.OnItemClickListener listener, int gridSpanCount) {
        mImageLoader = ImageLoader.getInstance();
        context = context_;
        mLahzeList = poiList;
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

        // Any type other than VIEW_TYPE_POI, such as the -1 that getItemViewType gives past the
        // end of the list, ends in a RuntimeException.
        switch (viewType) {

            case VIEW_TYPE_POI:
                // attachToRoot is false because RecyclerView attaches the row itself; the parent
                // is still passed so the row's layout params are resolved.
                view = inflater.inflate(R.layout.lahze_item, parent, false);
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
            // getPoiPosition is an identity mapping, so the position indexes mLahzeList directly.
            // A null entry binds nothing, and the holder keeps the views it was last bound with.
            LahzeModel Lahze = mLahzeList.get(getPoiPosition(position));
            if (Lahze != null) {
                ((PoiViewHolder) viewHolder).bindData(Lahze, context);
            }
        }
    }


    @Override
    public int getItemCount() {
        int POIs = 0;

        if (mLahzeList != null) {
            POIs = mLahzeList.size();
        }
        return POIs;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 entries, positions 0 to 2 give VIEW_TYPE_POI and position 3 gives -1.
        int POIs = mLahzeList.size();
        int type = -1;

        if (position < POIs) {
            type = VIEW_TYPE_POI;
        }

        return type;
    }


    /**
     * Same count as getItemCount, including 0 for a null list.
     */
    public int getPoiCount() {
        return mLahzeList != null ? mLahzeList.size() : 0;
    }


    public int getPoiPosition(int recyclerPosition) {
        return recyclerPosition;
    }

    /**
     * Footer positions follow the entries: with 5 entries, recycler position 6 is footer index 1.
     */
    public int getFooterPosition(int recyclerPosition) {
        return recyclerPosition - getPoiCount();
    }

    public int getRecyclerPositionByPoi(int poiPosition) {
        return poiPosition;
    }


    /**
     * Inverse of getFooterPosition: with 5 entries, footer 0 sits at recycler position 5.
     */
    public int getRecyclerPositionByFooter(int footerPosition) {
        return getPoiCount() + footerPosition;
    }


    /**
     * Holders that already exist keep the listener they were built with, so the new listener only
     * reaches holders created after this call; notifyDataSetChanged rebinds every visible row.
     */
    public void refill(List<LahzeModel> poiList, PoiViewHolder.OnItemClickListener listener, int gridSpanCount) {
        mLahzeList = poiList;
        mListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows with the current list, for example so that bindData picks up a changed
     * login state.
     */
    public void reset() {
        notifyDataSetChanged();
    }

    public void stop() {
    }

    public void setAnimationEnabled(boolean enabled) {
        mAnimationEnabled = enabled;
    }

    /**
     * Scales the view from 0 to full size over 300 ms; mAnimationPosition only advances when an
     * animation actually starts, so rows already shown do not animate again when scrolled back.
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
     * Works only when viewType is below 1, and then sets the view's top margin to the theme's
     * action bar height.
     */
    private void setItemMargins(View view, int viewType) {
        if (viewType < 1) {
            int viewHeightInPx = view.getHeight();
            TypedArray styledAttributes = FajrApplication.getContext().obtainStyledAttributes(null, new int[]{android.R.attr.actionBarSize}, 0, 0);
            int marginTopInPx = (int) styledAttributes.getDimension(0, 0);
            // The TypedArray must be recycled once the dimension has been read.
            styledAttributes.recycle();
            int heightInPx = viewHeightInPx + marginTopInPx;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(0, marginTopInPx, 0, 0);
        }
    }


    /**
     * Wraps a view and binds nothing to it.
     */
    public static final class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(Object data) {

        }
    }


    /**
     * Looks up the row's views once when created, so bindData only has to fill them in.
     */
    public static final class PoiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener mListener;
        private ImageLoader mImageLoader;
        private DisplayImageOptions mDisplayImageOptions;
        private ImageLoadingListener mImageLoadingListener;
        private TextView descriptionTextView;
        private TextView userTextView;
        private ImageView imageView,imageUser ,imagelike;


        public PoiViewHolder(View itemView, OnItemClickListener listener, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
            super(itemView);
            mListener = listener;
            mImageLoader = imageLoader;
            mDisplayImageOptions = displayImageOptions;
            mImageLoadingListener = imageLoadingListener;

            // The holder listens to both the row and the like icon, so the view passed to
            // onItemClick tells the caller which one was tapped.
            itemView.setOnClickListener(this);
            descriptionTextView = (TextView) itemView.findViewById(R.id.description);
            userTextView = (TextView) itemView.findViewById(R.id.user);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            imagelike = (ImageView) itemView.findViewById(R.id.like);
            imagelike.setOnClickListener(this);
            imageUser=(ImageView) itemView.findViewById(R.id.user_img);
        }


        @Override
        public void onClick(View view) {
            // Reports the holder's position at the time of the tap, not the position it was first
            // bound at.
            mListener.onItemClick(view, getPosition(), getItemId(), getItemViewType());
        }


        /**
         * The like icon's visibility follows MainActivity.isLoggedIn as read at bind time, so a
         * login change only shows after a rebind; the checked or unchecked image is set from
         * isLiked even while the icon is hidden.
         */
        public void bindData(LahzeModel Lahze, Context context) {

            descriptionTextView.setText(Lahze.getDescription());
            userTextView.setText(Lahze.getUser());

            Glide.with(context).load(Lahze.getImage()).into(imageView);
            Glide.with(context).load(Lahze.getUserImg()).into(imageUser);


            if (!MainActivity.isLoggedIn)
            {
                imagelike.setVisibility(View.GONE);
            }
            else
            {
                imagelike.setVisibility(View.VISIBLE);
            }
            if (Lahze.isLiked())
                imagelike.setImageResource(R.drawable.like_checked);
            else
                imagelike.setImageResource(R.drawable.like_unchecked);
        }


        /**
         * Receives the tapped view, the holder's position, its item id and its view type.
         */
        public interface OnItemClickListener {
            void onItemClick(View view, int position, long id, int viewType);
        }

    }
}
