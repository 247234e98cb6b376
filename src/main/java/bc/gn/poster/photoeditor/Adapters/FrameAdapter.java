/*
 * Supplies image thumbnails to list-style views from a list of path strings. getView inflates the
 * item layout only when no recycled view is given, opens the path as a file or as an asset
 * depending on its first character, and decodes a reduced bitmap into the item's img_frame view.
 * The constructor fixes the layout id, so a subclass changes only how each item is laid out.
 */
package bc.gn.poster.photoeditor.Adapters;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bc.gn.poster.photoeditor.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Thumbnails of images by path: an asset path such as "chevron/1.png", or an absolute file path.
 * This one fills the frame strip; FrameGridAdapter fills square grid cells.
 */
public class FrameAdapter extends BaseAdapter {
    private final ArrayList<String> paths;
    private final Activity activity;
    private final int layoutId;

    public FrameAdapter(ArrayList<String> paths, Activity activity) {
        this(paths, activity, R.layout.frame_item);
    }

    /**
     * Package-private, so only adapters in this package can pick another layout; that layout must
     * contain an ImageView with id img_frame, which getView looks up on every call.
     */
    FrameAdapter(ArrayList<String> paths, Activity activity, int layoutId) {
        this.paths = paths;
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layoutId, parent, false);
        }
        ImageView thumbnail = convertView.findViewById(R.id.img_frame);
        String path = paths.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps every fourth pixel in each direction: a 1200x1600 image becomes 300x400, one
        // sixteenth of the pixels.
        options.inSampleSize = 4;
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : activity.getAssets().open(path)) {
            thumbnail.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
        } catch (IOException e) {
            // Clears the image so a recycled item does not keep the previous path's thumbnail when
            // this path cannot be opened.
            thumbnail.setImageDrawable(null);
        }
        return convertView;
    }
}
