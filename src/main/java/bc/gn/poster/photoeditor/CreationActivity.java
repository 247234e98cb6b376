/*
 * Lists the entries of the app folder on external storage as grid thumbnails, in reverse order of
 * their paths, and shows the empty-text view only when the folder has no entries or cannot be
 * listed.
 */
package bc.gn.poster.photoeditor;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.poster.photoeditor.Adapters.FrameGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** My Creation: the posters saved so far in the app's folder, newest first. */
public class CreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        findViewById(R.id.Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<String> posters = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName).listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the list empty.
        if (files != null) {
            Arrays.sort(files);
            // File compares by path, so walking backwards gives descending names.
            for (int i = files.length - 1; i >= 0; i--) {
                posters.add(files[i].getAbsolutePath());
            }
        }
        ((GridView) findViewById(R.id.creation_grid)).setAdapter(new FrameGridAdapter(posters, this));
        findViewById(R.id.txt_empty).setVisibility(posters.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
