/*
 * Shows a dialog with the offline message and no title; OK only dismisses it, and the dialog stays
 * cancelable.
 */
package abc.beautyplus.ws.utils;

import abc.beautyplus.R;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

public class Utility {

    public static void alertOffline(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.offline)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
