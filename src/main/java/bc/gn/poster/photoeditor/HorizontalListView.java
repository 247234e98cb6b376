/*
 * Lays out every view of an adapter at once in a LinearLayout inside a horizontal scroller, with
 * no recycling, and forwards item taps to one listener.
 */
package bc.gn.poster.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of an adapter's views. A tap on an item reports its position to
 * the item click listener (with no parent AdapterView).
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Setting an adapter rebuilds the row from scratch; later changes to the adapter's data
        // show only after setAdapter is called again, since no observer is registered.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final long itemId = adapter.getItemId(i);
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after
                    // setAdapter.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, position, itemId);
                    }
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
