/*
 * Works as the app's start screen on top of PhotoActivity, supplying its layout and showcase
 * images and mapping three buttons to a gallery pick, a camera shot or the creations list. A
 * picked image goes through startShaderActivity to BeautyActivity. At startup the screen checks
 * the network after one second and sends two GET requests. Both replies reach onResponse, which
 * tells them apart by exact URL: the exit-status reply is saved in TinyDB and later read by
 * onBackPressed to decide whether ExitScreen opens, and a negative version reply opens an update
 * dialog that can't be dismissed.
 */
package abc.beautyplus.beauty;

import abc.beautyplus.R;
import abc.beautyplus.activity.ExitScreen;
import abc.beautyplus.activity.MyCreationActivity;
import abc.beautyplus.constants.AppConstants;
import abc.beautyplus.photoactivity.PhotoActivity;
import abc.beautyplus.ws.VolleyService;
import abc.beautyplus.ws.interfaces.VolleyResponseListener;
import abc.beautyplus.ws.models.ExitStatusResponse;
import abc.beautyplus.ws.models.VersionResponse;
import abc.beautyplus.ws.utils.TinyDB;
import abc.beautyplus.ws.utils.Utility;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.lyrebirdstudio.beautylib.BeautyActivity;
import com.lyrebirdstudio.beautylib.BeautyLoader;

public class SelectBeautyImage extends PhotoActivity implements
        VolleyResponseListener, Animation.AnimationListener {

    /**
     * The showcase handed to the base class holds a single image, the app icon.
     */
    int[] showImageResArray = new int[]
            {
                    R.mipmap.app_icon,
            };

    public static Bitmap bitmap;
    private TinyDB tinyDB;
    /**
     * A RESULT_OK returned for this code closes this screen with RESULT_OK as well.
     */
    private static final int REQ_LAST = 2;
    private static final int MY_REQUEST_CODE_SHARE = 1;

    private ImageView colmir_collage, colmir_mirror, iv_camera,
            shadow1, shadow2, shadow3;

    private Animation mScaleUp, mScaleDown, animSlideUp;
    private LinearLayout fbNativeLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created first because onResponse and onBackPressed both read and write through it.
        tinyDB = new TinyDB(this);
        new BeautyLoader(this);
        // The window feature and fullscreen flags are set before super.onCreate, since a window
        // feature has to be requested before the content view exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The offline check waits one second and only shows an alert; the web calls below are
        // still sent even without a network.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isInternetAvailable = isConnected(SelectBeautyImage.this);
                if (!isInternetAvailable) {
                    Utility.alertOffline(SelectBeautyImage.this);
                }
            }

        }, 1000);

        // findViewById in setupControl needs the layout in place, so it runs after super.onCreate.
        setupControl();
        callWStoGetExitStatus();
        callWStoGetVersionInfo();
    }


    /**
     * Looks up the three buttons and three shadow views, makes them visible and starts one shared
     * scale-up animation on all six.
     */
    private void setupControl() {

        mScaleUp = abc.beautyplus.Utils.Utility.getScaleUpAnim(this);
        mScaleDown = abc.beautyplus.Utils.Utility.getScaleDownAnim(this);

        colmir_collage = findViewById(R.id.colmir_collage);
        colmir_mirror = findViewById(R.id.colmir_mirror);
        fbNativeLinear = findViewById(R.id.fbNativeLinear);
        iv_camera = findViewById(R.id.iv_camera);
        shadow1 = findViewById(R.id.shadow1);
        shadow2 = findViewById(R.id.shadow2);
        shadow3 = findViewById(R.id.shadow3);

        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.splash_app_icon_anim);
        // This screen is the listener, so the end of animSlideUp arrives in onAnimationEnd.
        animSlideUp.setAnimationListener(this);


        colmir_collage.setVisibility(View.GONE);
        colmir_mirror.setVisibility(View.GONE);
        iv_camera.setVisibility(View.GONE);
        shadow1.setVisibility(View.GONE);
        shadow2.setVisibility(View.GONE);
        shadow3.setVisibility(View.GONE);

        colmir_collage.setVisibility(View.VISIBLE);
        colmir_mirror.setVisibility(View.VISIBLE);
        iv_camera.setVisibility(View.VISIBLE);
        shadow1.setVisibility(View.VISIBLE);
        shadow2.setVisibility(View.VISIBLE);
        shadow3.setVisibility(View.VISIBLE);

        colmir_collage.startAnimation(mScaleUp);
        colmir_mirror.startAnimation(mScaleUp);
        iv_camera.startAnimation(mScaleUp);
        shadow1.startAnimation(mScaleUp);
        shadow2.startAnimation(mScaleUp);
        shadow3.startAnimation(mScaleUp);
    }

    /**
     * True only if an active network exists and reports itself connected; with no active network
     * the result is false.
     */
    public boolean isConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Passes the image path held by the base class's imageLoader, with isSession set to false and
     * a maximum size worked out from this context, to BeautyActivity.
     */
    @Override
    protected void startShaderActivity() {
        int maxSize = abc.beautyplus.Utils.Utility.maxSizeForDimension(context, 1, 650f);

        Intent intent = new Intent(getApplicationContext(), BeautyActivity.class);
        intent.putExtra("selectedImagePath", imageLoader.selectedImagePath);
        intent.putExtra("isSession", false);
        intent.putExtra("MAX_SIZE", maxSize);
        abc.beautyplus.Utils.Utility.logFreeMemory(context);
        startActivity(intent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main_select;
    }

    @Override
    protected boolean isShowCaseActive() {
        return true;
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected int galleryFragmentContainerId() {
        return 0;
    }

    @Override
    protected int getAdViewId() {
        return 0;
    }

    @Override
    protected int[] getShowCaseImageArray() {
        return showImageResArray;
    }

    @Override
    protected int getShowCaseImageViewId() {
        return 0;
    }

    /**
     * Request codes 101 and 58 go to the base class's gallery and camera helpers, and the collage
     * button opens the list of saved creations instead.
     */
    @Override
    public void myClickHandler(View v) {
        switch (v.getId()) {
            case R.id.colmir_mirror: {
                openGallery(101);
                break;
            }
            case R.id.colmir_collage: {
                Intent intent = new Intent(this, MyCreationActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_camera: {
                takePhoto(58);
                break;
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(final int requestCode, int resultCode, Intent imageReturnedIntent) {
        // The base class gets the result first, so picked or captured images are handled there
        // before the REQ_LAST check.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (resultCode == Activity.RESULT_OK && requestCode == REQ_LAST) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public String getAdMessage() {
        return "NO_CROP_ON_RESULT_AFTER_EDIT";
    }

    @Override
    public void onBackPressed() {
        // ExitScreen opens only when online and the stored exit code is exactly "1"; any other
        // case just finishes.
        if (isConnected(this)) {

            if (tinyDB.getString(AppConstants.EXIT_STATUS_CODE).equals("1")) {
                Intent intent = new Intent(SelectBeautyImage.this, ExitScreen.class);
                // NEW_TASK with CLEAR_TASK clears the task, so back from ExitScreen does not
                // return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } else {
                finish();

            }
        } else {
            finish();

        }
    }

    private void callWStoGetExitStatus() {

        // This string must match the first comparison in onResponse character for character, or
        // the reply is ignored.
        String url = "http://backend.example/admin/service/exit_status/11";
        VolleyService.GetMethod(url, ExitStatusResponse.class, null, SelectBeautyImage.this);
    }

    private void callWStoGetVersionInfo() {
        // The installed version name is appended, so if the name lookup fails the URL ends in a
        // bare slash.
        String url = "http://backend.example/admin/service/version/11/" + getVersionInfo();
        VolleyService.GetMethod(url, VersionResponse.class, null, SelectBeautyImage.this);
    }

    /**
     * The dialog can't be cancelled, and both buttons finish this screen, with Update first
     * opening the Play Store page.
     */
    private void showUpdateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setCancelable(false);
        builder.setMessage("Update available! Please update app before proceed.");
        builder.create();
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                openPlayStoreToUpdateApp();
                finish();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.show();
    }

    private void openPlayStoreToUpdateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds the store listing link from this app's own package name.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup throws.
     */
    private String getVersionInfo() {

        String versionName = "";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * Replies are routed by comparing the request URL; the version URL is rebuilt with
     * getVersionInfo, which gives the same string while the installed version stays the same.
     */
    public void onResponse(Object response, String URL, boolean status, VolleyError error) {

        if (URL.equals("http://backend.example/admin/service/exit_status/11")) {

            if (status && response instanceof ExitStatusResponse) {
                // A successful reply stores the approval code that onBackPressed checks, together
                // with an ad unit id.
                tinyDB.putString(AppConstants.EXIT_STATUS_CODE, ((ExitStatusResponse) response).getIs_approve());
                tinyDB.putString(AppConstants.NEW_AD_ID, ((ExitStatusResponse) response).getInterstitial());
                tinyDB.putString(AppConstants.NEW_AD_ID, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            } else {
                // Any failed or unexpected exit-status reply stores "0", so a later back press
                // just finishes.
                tinyDB.putString(AppConstants.EXIT_STATUS_CODE, "0");
            }

        } else if (URL.equals("http://backend.example/admin/service/version/11/" + getVersionInfo())) {
            if (status && response instanceof VersionResponse) {
                // The dialog appears only for a successful reply whose status isn't the string
                // "true"; a failed version request shows nothing.
                if (!((VersionResponse) response).getStatus().equals("true")) {
                    showUpdateDialog();
                }
            }
        }
    }

    public void onAnimationStart(Animation animation) {}

    public void onAnimationEnd(Animation animation) {
        if (animation == animSlideUp) {

        }
    }

    public void onAnimationRepeat(Animation animation) {}
}
