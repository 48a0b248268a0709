/*
 * Replacement for the popup-menu library, which no registry serves: lists the items' titles in
 * the framework's PopupMenu at the anchor, in the order added, and hands a tap on one to the
 * listener with its position and action id.
 */
package net.londatiga.android;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public QuickAction(Context context) {
		this.context = context;
	}

	public void addActionItem(ActionItem item) {
		items.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		PopupMenu popup = new PopupMenu(context, anchor);
		for (int pos = 0; pos < items.size(); pos++) {
			ActionItem item = items.get(pos);
			popup.getMenu().add(0, item.actionId, pos, item.title);
		}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				if (listener != null) {
					listener.onItemClick(QuickAction.this, menuItem.getOrder(), menuItem.getItemId());
				}
				return true;
			}
		});
		popup.show();
	}
}
