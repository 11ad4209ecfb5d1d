package ehsan.ir.fajr;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Lets the user pick a picture from the gallery or take one with the camera. The result reaches
 * the activity's onActivityResult as a content Uri, or as a "data" bitmap from the camera.
 */
public class ImagePickUpUtil {

    private static final int REQUEST_PICK_IMAGE = 1;

    public static void openMediaSelector(Activity activity) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        Intent chooser = Intent.createChooser(gallery, activity.getString(R.string.upload));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        activity.startActivityForResult(chooser, REQUEST_PICK_IMAGE);
    }
}
