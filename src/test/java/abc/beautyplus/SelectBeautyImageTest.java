/*
 * Checks the start screen's network behaviour against a local HttpServer. Setting http.proxyHost
 * and http.proxyPort sends every plain-HTTP request from HttpURLConnection to it, whatever host
 * the app names. The tests cover when the offline alert appears, storing the exit status in
 * TinyDB, the version dialog, and a back press opening ExitScreen only for status 1.
 */
package abc.beautyplus;

import abc.beautyplus.activity.ExitScreen;
import abc.beautyplus.beauty.SelectBeautyImage;
import abc.beautyplus.constants.AppConstants;
import abc.beautyplus.ws.VolleyService;
import abc.beautyplus.ws.models.VersionResponse;
import abc.beautyplus.ws.utils.TinyDB;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectBeautyImageTest {

    private HttpServer backend;
    private int replyCode = 200;

    @Before
    public void startBackend() throws Exception {
        // Each test has a main looper of its own: a queue left from another test delivers to a dead one.
        Field queue = VolleyService.class.getDeclaredField("queue");
        queue.setAccessible(true);
        queue.set(null, null);
        // Port 0 lets the system pick any free port on loopback.
        backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.createContext("/admin/service/exit_status/", exchange -> {
            // A length of 0 means a chunked body of any length. The body stays the same for any
            // code; with 500 Volley reports an error, so the body goes unused.
            exchange.sendResponseHeaders(replyCode, 0);
            exchange.getResponseBody().write("{\"is_approve\": \"1\"}".getBytes());
            exchange.close();
        });
        backend.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getAddress().getPort()));
    }

    @After
    public void stopBackend() {
        // With no host set, HttpURLConnection does not use the port property, so clearing the host
        // is enough.
        System.clearProperty("http.proxyHost");
        backend.stop(0);
    }

    private SelectBeautyImage start() {
        return Robolectric.buildActivity(SelectBeautyImage.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startShowsTheControlsAndTheOfflineAlertOnlyOneSecondAfterAnOfflineStart() {
        SelectBeautyImage activity = start();
        for (int id : new int[]{R.id.colmir_mirror, R.id.colmir_collage, R.id.iv_camera}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());

        // The shadow ConnectivityManager belongs to the application, so the next start sees no
        // active network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        long startTime = SystemClock.uptimeMillis();
        start();
        // Counted from before start(), so any clock time setup used is subtracted. The alert must
        // not show at 999 ms after the start, and must show one millisecond later.
        idle(startTime + 999 - SystemClock.uptimeMillis());
        assertNull(ShadowDialog.getLatestDialog());
        idle(1);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.offline), message.getText().toString());
    }

    private String exitStatusAfterStart() throws InterruptedException {
        TinyDB tinyDB = new TinyDB(start());
        // Polls for up to 100 × 50 ms. The sleep lets Volley's thread finish, idle(0) runs the
        // response it posted to the main looper, and "" means nothing has been stored yet.
        for (int i = 0; i < 100 && tinyDB.getString(AppConstants.EXIT_STATUS_CODE).isEmpty(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        return tinyDB.getString(AppConstants.EXIT_STATUS_CODE);
    }

    @Test
    public void exitStatusReplyIsStored() throws Exception {
        assertEquals("1", exitStatusAfterStart());
    }

    @Test
    public void failedExitStatusStoresZero() throws Exception {
        // The server now answers 500, which Volley turns into an error, and the start screen is
        // expected to store "0".
        replyCode = 500;
        assertEquals("0", exitStatusAfterStart());
    }

    @Test
    public void versionOtherThanTrueShowsTheUpdateDialog() {
        SelectBeautyImage activity = start();
        for (String status : new String[]{"true", "false"}) {
            // Calls the callback directly, with no network. "true" goes first, so a null latest
            // dialog proves none has shown yet; "false" must then open one.
            activity.onResponse(new Gson().fromJson("{\"status\": \"" + status + "\"}", VersionResponse.class),
                    "http://backend.example/admin/service/version/11/1.0", true, null);
            assertEquals(status.equals("true"), ShadowDialog.getLatestDialog() == null);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    private SelectBeautyImage backPressWith(String exitStatus) {
        SelectBeautyImage activity = start();
        new TinyDB(activity).putString(AppConstants.EXIT_STATUS_CODE, exitStatus);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void backPressOpensTheExitScreenOnlyForStatusOne() {
        Intent exit = shadowOf(backPressWith("1")).getNextStartedActivity();
        assertEquals(ExitScreen.class.getName(), exit.getComponent().getClassName());
        // Exactly these two flags, so ExitScreen starts a new task and clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
        assertNull(shadowOf(backPressWith("0")).getNextStartedActivity());
    }
}
