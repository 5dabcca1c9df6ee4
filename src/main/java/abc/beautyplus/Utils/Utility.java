/*
 * Static helpers with no state: scale animations that grow from or shrink to a view's centre, the
 * screen size in pixels from the display metrics, a bitmap side limit derived from the app's
 * memory class, and a debug log of the heap still available.
 */
package abc.beautyplus.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class Utility {

    public static Animation getScaleUpAnim(Context context) {
        return scale(0f, 1f);
    }

    public static Animation getScaleDownAnim(Context context) {
        return scale(1f, 0f);
    }

    private static Animation scale(float from, float to) {
        // Both axes run from `from` to `to`, with the pivot at half the view's own width and
        // height, so the view scales about its centre in half a second.
        Animation animation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(500);
        return animation;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeigth(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The largest side, in pixels, of a square ARGB_8888 image (4 bytes a pixel) when bitmapCount
     * of them held at once may fill a quarter of the app's memory class; never below minSize.
     */
    public static int maxSizeForDimension(Context context, int bitmapCount, float minSize) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Example: memory class 256 and bitmapCount 1 gives sqrt(268435456 / 16) = 4096; with
        // bitmapCount 4 it is 2048. A bitmapCount of 0 gives Infinity, which the int cast turns
        // into Integer.MAX_VALUE.
        double side = Math.sqrt(memoryClass * 1024.0 * 1024.0 / 4 / 4 / bitmapCount);
        return (int) Math.max(side, minSize);
    }

    public static void logFreeMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        // The room the heap may still grow by up to maxMemory, plus what is already free inside
        // the heap that has been claimed.
        Log.d("Utility", "free heap: " + (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()));
    }
}
