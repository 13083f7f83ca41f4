package com.sellanex.gladiolus;

import org.robolectric.shadows.ShadowDialog;

/** What a principal's tests do by hand: pick from a dialog list. */
final class PrincipalUi {
	private PrincipalUi() {
	}

	/** Taps the row at the position of the list the latest dialog shows (the month-picker style dialogs). */
	static void pick(int position) throws Exception {
		// Only the newest dialog is searched, so call this after the picker dialog has opened.
		Host.tap(Host.row(ShadowDialog.getLatestDialog().findViewById(R.id.month_lv), position));
	}
}
