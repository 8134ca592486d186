/*
 * Builds a popup whose content is one LinearLayout of TextView rows, added in order by
 * addActionItem. Each row keeps the index and action id it had when added. On a click, the row
 * reports both to the listener set at that moment and then dismisses the window. selectItem only
 * changes row backgrounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down list of action items shown under an anchor view. A tap on an item reports it to the
 * item click listener and closes the list.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final LinearLayout track;
	private final PopupWindow window;
	private OnActionItemClickListener itemClickListener;

	/** The orientation is LinearLayout's: 0 lays the items out in a row, 1 in a column. */
	public QuickAction(Context context, int orientation) {
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		// The final true makes the window focusable, so it takes key and touch input while shown.
		window = new PopupWindow(track, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the list close it.
		window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
	}

	public void addActionItem(ActionItem action) {
		// The index the row will have: the first item added gets 0, the fourth gets 3.
		final int pos = track.getChildCount();
		final int actionId = action.getActionId();
		TextView item = new TextView(track.getContext());
		item.setText(action.getTitle());
		item.setTextColor(Color.WHITE);
		item.setPadding(40, 20, 40, 20);
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so a listener set after the items were added
				// still receives clicks.
				if (itemClickListener != null)
					itemClickListener.onItemClick(QuickAction.this, pos, actionId);
				window.dismiss();
			}
		});
		track.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(final OnDismissListener listener) {
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onDismiss();
			}
		});
	}

	/** Marks the item at pos as the chosen one. */
	public void selectItem(int pos) {
		// A pos outside 0..count-1 clears every row.
		for (int i = 0; i < track.getChildCount(); i++)
			track.getChildAt(i).setBackgroundColor(i == pos ? Color.GRAY : Color.TRANSPARENT);
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
