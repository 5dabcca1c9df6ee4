/*
 * Lists the creations folder sorted by name and lets entries be marked for deletion. paths and
 * isClicked are handed once to the adapter and only refilled in place, never replaced, with index
 * i of one matching index i of the other; true means not marked. loadCreations rebuilds both and
 * always ends in onClose, which returns to view mode with every entry true. onDelete removes each
 * file whose entry is false and then reloads.
 */
package abc.beautyplus.activity;

import abc.beautyplus.R;
import abc.beautyplus.adapter.NewCreationAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The creations, the files in creationsFolder; fabDelete deletes the ones marked in selection mode (false). */
public class MyCreationActivity extends AppCompatActivity {

    public Button ic_Close;
    public FloatingActionButton fabDelete;
    private final ArrayList<String> paths = new ArrayList<>();
    private final HashMap<Integer, Boolean> isClicked = new HashMap<>();
    private NewCreationAdapter adapter;

    /**
     * Only builds the path; nothing here creates the folder.
     */
    public static File creationsFolder(Context context) {
        return new File(context.getFilesDir(), "creations");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        ic_Close = findViewById(R.id.ic_Close);
        fabDelete = findViewById(R.id.fabDelete);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewCreationAdapter(this, paths, true, isClicked);
        recyclerView.setAdapter(adapter);
        loadCreations();
    }

    private void loadCreations() {
        paths.clear();
        isClicked.clear();
        // listFiles gives null when the folder is absent or cannot be read, which leaves the list
        // empty.
        File[] files = creationsFolder(this).listFiles();
        if (files != null) {
            // File's natural order compares pathnames, so a.jpg comes before b.jpg and positions
            // stay the same across reloads.
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        // The View argument is unused, so null is fine; this gives every fresh index an entry.
        onClose(null);
    }

    public void onClose(View v) {
        for (int i = 0; i < paths.size(); i++) {
            isClicked.put(i, true);
        }
        adapter.VIEW_MODE = true;
        ic_Close.setVisibility(View.GONE);
        fabDelete.hide();
        adapter.notifyDataSetChanged();
    }

    public void onDelete(View v) {
        for (int i = 0; i < paths.size(); i++) {
            // get never returns null here, because every reload ends in onClose, which puts keys 0
            // to size-1. Example: with a.jpg and b.jpg listed and index 0 set to false, only a.jpg
            // is deleted, and after the reload b.jpg sits at index 0.
            if (!isClicked.get(i)) {
                new File(paths.get(i)).delete();
            }
        }
        loadCreations();
    }
}
