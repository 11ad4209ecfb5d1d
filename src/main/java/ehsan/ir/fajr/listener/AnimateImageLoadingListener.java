/*
 * Once an image has loaded, makes its view fully transparent and then fades it to full opacity
 * over 300 ms.
 */
package ehsan.ir.fajr.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Fades a loaded image in.
 */
public class AnimateImageLoadingListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300);
    }
}
