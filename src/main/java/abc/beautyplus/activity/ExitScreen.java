/*
 * Shows the exit_screen layout; onExit has the public (View) signature that an android:onClick
 * attribute needs, and it only finishes this screen.
 */
package abc.beautyplus.activity;

import abc.beautyplus.R;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class ExitScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_screen);
    }

    public void onExit(View v) {
        finish();
    }
}
