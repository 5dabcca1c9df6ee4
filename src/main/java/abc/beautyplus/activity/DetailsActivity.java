/*
 * Full-screen view of one creation, built in code with no layout file; Glide fills the ImageView
 * asynchronously from the extra after the transition name is set.
 */
package abc.beautyplus.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows the creation at extra "imagedata", as the shared element "profile". */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        ViewCompat.setTransitionName(image, "profile");
        setContentView(image);
        Glide.with(this).load(getIntent().getStringExtra("imagedata")).into(image);
    }
}
