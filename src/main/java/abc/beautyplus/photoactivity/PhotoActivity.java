/*
 * Brings a picked or captured picture into one file the app owns, then hands off to the subclass.
 * openGallery and takePhoto remember their request codes and start the outside activity.
 * onActivityResult accepts only an OK result whose code matches one of them. A gallery result is
 * copied into photo.jpg, while the camera has already written there through a FileProvider URI.
 * Either way selectedImagePath points at that file before startShaderActivity runs.
 */
package abc.beautyplus.photoactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Brings a gallery pick or a camera shot into a file the app owns, then startShaderActivity(). */
public abstract class PhotoActivity extends AppCompatActivity {

    protected Context context;
    protected ImageLoader imageLoader;
    /**
     * -1 until a request has been started; a result counts only if its code equals one of these.
     */
    private int galleryRequestCode = -1, cameraRequestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imageLoader = new ImageLoader();
        setContentView(getLayoutResourceId());
    }

    public void openGallery(int requestCode) {
        galleryRequestCode = requestCode;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    public void takePhoto(int requestCode) {
        cameraRequestCode = requestCode;
        // The authority must match the FileProvider the app declares, and that provider's paths
        // must cover getFilesDir(), or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app write the shot straight into the app's private file.
        startActivityForResult(intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so this returns on any result other than OK, or on a code that
        // matches neither request. If both requests used the same code, the gallery branch below
        // is the one taken.
        if (resultCode != RESULT_OK || requestCode != galleryRequestCode && requestCode != cameraRequestCode) return;
        if (requestCode == galleryRequestCode) {
            // try-with-resources closes the stream. A URI that cannot be opened throws
            // FileNotFoundException, which is an IOException, so nothing is handed off.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // REPLACE_EXISTING lets a second pick overwrite the earlier photo; without it
                // Files.copy throws FileAlreadyExistsException.
                Files.copy(in, photoFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                Log.e("PhotoActivity", "copy failed", e);
                return;
            }
        }
        imageLoader.selectedImagePath = photoFile().getPath();
        startShaderActivity();
    }

    /**
     * One fixed file, so each new pick or shot replaces the previous picture.
     */
    private File photoFile() {
        return new File(getFilesDir(), "photo.jpg");
    }

    public static class ImageLoader {
        public String selectedImagePath;
    }

    protected abstract void startShaderActivity();

    protected abstract int getLayoutResourceId();

    protected abstract boolean isShowCaseActive();

    protected abstract int getToolbarId();

    protected abstract int galleryFragmentContainerId();

    protected abstract int getAdViewId();

    protected abstract int[] getShowCaseImageArray();

    protected abstract int getShowCaseImageViewId();

    public abstract void myClickHandler(View v);

    public abstract String getAdMessage();
}
