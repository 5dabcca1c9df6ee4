package com.lyrebirdstudio.beautylib;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Stand-in for the beauty editor library's editor, which is not served: it only shows the image at
 * extra "selectedImagePath", decoded so that no side exceeds extra "MAX_SIZE".
 */
public class BeautyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("selectedImagePath");
        int maxSize = getIntent().getIntExtra("MAX_SIZE", Integer.MAX_VALUE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) > maxSize * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        setContentView(image);
    }
}
