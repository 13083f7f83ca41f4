package com.sellanex.gladiolus;

import android.app.Activity;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

/** What a principal's tests do by hand: tap a list row, pick from a dialog list. */
final class PrincipalUi {
	private PrincipalUi() {
	}

	/** The row at the position of the list, scrolled into view. */
	static View row(View root, int listId, int position) throws Exception {
		return Host.row(root.findViewById(listId), position);
	}

	static View row(Activity activity, int listId, int position) throws Exception {
		return Host.row(activity, listId, position);
	}

	/** Taps the row at the position of the list the latest dialog shows (the month-picker style dialogs). */
	static void pick(int position) throws Exception {
		Host.tap(Host.row(ShadowDialog.getLatestDialog().findViewById(R.id.month_lv), position));
	}
}
