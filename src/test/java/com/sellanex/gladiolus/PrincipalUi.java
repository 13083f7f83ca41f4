package com.sellanex.gladiolus;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

/** What a principal's tests do by hand: open a drawer entry, tap a list row, pick from a dialog list. */
final class PrincipalUi {
	private PrincipalUi() {
	}

	/** Picks the principal home's drawer entry. */
	static void drawer(Activity home, int itemId) throws Exception {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
		Host.settle();
	}

	/** The row at the position of the list once it has that many rows, laid out. */
	static View row(View root, int listId, int position) throws Exception {
		RecyclerView list = (RecyclerView) root.findViewById(listId);
		Host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	static View row(Activity activity, int listId, int position) throws Exception {
		return row(activity.getWindow().getDecorView(), listId, position);
	}

	/** Taps the row at the position of the list the latest dialog shows (the month-picker style dialogs). */
	static void pick(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.month_lv);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
