/*
 * Clicks the start screen's controls under Robolectric and follows the intents they start, since
 * Robolectric starts no activity by itself. Gallery and camera results are fed back with
 * receiveResult, and each must lead to the editor with the photo file. The creations control leads
 * to a list screen built from real files in the creations folder. getNextStartedActivity takes the
 * oldest intent not yet read, so each step reads exactly what the step before it started.
 */
package abc.beautyplus;

import abc.beautyplus.activity.DetailsActivity;
import abc.beautyplus.activity.MyCreationActivity;
import abc.beautyplus.beauty.SelectBeautyImage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lyrebirdstudio.beautylib.BeautyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh start screen.
     */
    private final SelectBeautyImage start = Robolectric.buildActivity(SelectBeautyImage.class).setup().get();
    private File[] creations;

    /** The control's request, answered with OK, with the extras of the editor that this opens. */
    private Intent editorAfter(int control, Intent result) {
        start.findViewById(control).performClick();
        Intent request = shadowOf(start).getNextStartedActivity();
        // The shadow routes this straight to onActivityResult, as if the chooser or camera had
        // returned.
        shadowOf(start).receiveResult(request, Activity.RESULT_OK, result);
        Intent editor = shadowOf(start).getNextStartedActivity();
        assertEquals(BeautyActivity.class.getName(), editor.getComponent().getClassName());
        assertFalse(editor.getBooleanExtra("isSession", true));
        assertTrue(editor.getIntExtra("MAX_SIZE", 0) >= 650);
        // Merging the editor's extras into the request lets callers check the request's action and
        // EXTRA_OUTPUT next to the editor's selectedImagePath.
        return request.putExtras(editor);
    }

    @Test
    public void galleryPickOpensTheEditorWithACopyOfThePicture() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // openInputStream on this URI now yields these bytes, so the copy can be checked by its
        // content.
        shadowOf(start.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("picture".getBytes()));
        Intent editor = editorAfter(R.id.colmir_mirror, new Intent().setData(picked));
        // Reading "picture" back shows the editor got a copy of the bytes, not the content URI.
        assertEquals("picture", new String(Files.readAllBytes(new File(editor.getStringExtra("selectedImagePath")).toPath())));
    }

    @Test
    public void cameraShotOpensTheEditorWithTheCaptureFile() {
        // The camera returns no data; the capture branch never reads it.
        Intent editor = editorAfter(R.id.iv_camera, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, editor.getAction());
        Uri output = editor.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A FileProvider URI ends in the file's name, so this ties the editor's file to the file
        // the camera was told to write.
        assertTrue(editor.getStringExtra("selectedImagePath").endsWith("/" + output.getLastPathSegment()));
    }

    private MyCreationActivity creationsScreen() throws Exception {
        File folder = MyCreationActivity.creationsFolder(start);
        // Needed because creationsFolder only names the folder.
        folder.mkdirs();
        // The names sort a before b, so position 0 is a.jpg and position 1 is b.jpg.
        creations = new File[]{new File(folder, "a.jpg"), new File(folder, "b.jpg")};
        for (File creation : creations) {
            creation.createNewFile();
        }
        start.findViewById(R.id.colmir_collage).performClick();
        return Robolectric.buildActivity(MyCreationActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    private View card(MyCreationActivity activity, int position) {
        // The idle lets the RecyclerView lay out and settle. getChildAt counts laid-out children,
        // which match positions only while nothing is scrolled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    private String opened(Activity activity) {
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        return details.getStringExtra("imagedata");
    }

    @Test
    public void myCreationsListsTheFolderAndATapOpensDetails() throws Exception {
        MyCreationActivity activity = creationsScreen();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount());
        card(activity, 1).performClick();
        assertEquals(creations[1].getPath(), opened(activity));
    }

    @Test
    public void selectionMarksDeletesAndCloses() throws Exception {
        MyCreationActivity activity = creationsScreen();
        // A long click enters selection mode and marks card 0, so the delete button removes a.jpg
        // only.
        card(activity, 0).performLongClick();
        assertEquals(View.VISIBLE, activity.ic_Close.getVisibility());
        assertEquals(View.VISIBLE, activity.fabDelete.getVisibility());
        assertEquals(View.VISIBLE, card(activity, 0).findViewById(R.id.frame_Selection).getVisibility());
        activity.fabDelete.performClick();
        assertFalse(creations[0].exists());
        assertTrue(creations[1].exists());

        // After the reload b.jpg is at position 0. Closing must leave selection mode, so the plain
        // tap then opens details instead of marking.
        card(activity, 0).performLongClick();
        activity.ic_Close.performClick();
        assertEquals(View.GONE, activity.ic_Close.getVisibility());
        card(activity, 0).performClick();
        assertEquals(creations[1].getPath(), opened(activity));
    }
}
