package bc.gn.poster.photoeditor.Adapters;

import android.app.Activity;

import bc.gn.poster.photoeditor.R;

import java.util.ArrayList;

/** FrameAdapter for a GridView: each thumbnail in a square cell. */
public class FrameGridAdapter extends FrameAdapter {
    public FrameGridAdapter(ArrayList<String> paths, Activity activity) {
        super(paths, activity, R.layout.frame_grid_item);
    }
}
