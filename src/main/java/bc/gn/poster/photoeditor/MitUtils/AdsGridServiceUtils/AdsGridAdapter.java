/*
 * Fills one grid cell per `AdsDataGetSet`: the app name in a text view and the app icon loaded by
 * `NetworkImageView` from its URL. Cells reuse recycled rows through a tag holder, so views are
 * looked up only once per row.
 */
package bc.gn.poster.photoeditor.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bc.gn.poster.photoeditor.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class AdsGridAdapter  extends ArrayAdapter<AdsDataGetSet> {
	Context context;
	private int layoutResourceId;
	ArrayList<AdsDataGetSet> data = new ArrayList<AdsDataGetSet>();

	public AdsGridAdapter(Context context, int layoutResourceId,
						  ArrayList<AdsDataGetSet> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder = null;
		if (row == null) {
			// The context must be an `Activity`, because the cast fails for any other `Context`.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.appIcon = row.findViewById(R.id.appicon);
			holder.txtGridAppName = row
					.findViewById(R.id.txt_grid_appname);
			// Selecting the text view is what lets a marquee ellipsize, if the layout sets one,
			// scroll long names.
			holder.txtGridAppName.setSelected(true);
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		AdsDataGetSet item = data.get(position);

		// All rows share the one `ImageLoader` from `AppController`. `setImageUrl` replaces the
		// previous URL on a recycled row.
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		holder.appIcon.setImageUrl(item.getApp_icon(), imageLoader);
		holder.txtGridAppName.setText(item.getApp_name());
		return row;

	}

	private class RecordHolder {
		TextView txtGridAppName;
		NetworkImageView appIcon;
	}
}
