// Stand-in for whiteelephant's MonthPickerDialog: an AlertDialog with month and year NumberPickers whose OK
// calls OnDateSetListener.onDateSet(month, year) (month 0-11); each month change calls OnMonthChangedListener.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Builder collects the settings (years 1900 to 2100 and all twelve months unless changed), and the
 * constructor turns them into a month NumberPicker labelled with the locale's short month names
 * and clamped to the month range, plus a year NumberPicker that showMonthOnly hides; OK reads both
 * pickers' current values.
 */
public class MonthPickerDialog extends AlertDialog {
	public interface OnDateSetListener {
		void onDateSet(int selectedMonth, int selectedYear);
	}

	public interface OnMonthChangedListener {
		void onMonthChanged(int selectedMonth);
	}

	private final NumberPicker monthPicker;
	private final NumberPicker yearPicker;

	private MonthPickerDialog(final Builder b) {
		super(b.context);
		monthPicker = new NumberPicker(b.context);
		monthPicker.setMinValue(b.minMonth);
		monthPicker.setMaxValue(b.maxMonth);
		monthPicker.setDisplayedValues(Arrays.copyOfRange(new DateFormatSymbols().getShortMonths(), b.minMonth, b.maxMonth + 1));
		monthPicker.setValue(Math.max(b.minMonth, Math.min(b.maxMonth, b.month)));
		yearPicker = new NumberPicker(b.context);
		yearPicker.setMinValue(b.minYear);
		yearPicker.setMaxValue(Math.max(b.minYear, b.maxYear));
		yearPicker.setValue(b.year);
		yearPicker.setVisibility(b.monthOnly ? View.GONE : View.VISIBLE);
		if (b.monthChangedListener != null) {
			monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					b.monthChangedListener.onMonthChanged(newVal);
				}
			});
		}
		LinearLayout layout = new LinearLayout(b.context);
		layout.addView(monthPicker);
		layout.addView(yearPicker);
		setView(layout);
		setTitle(b.title);
		setButton(BUTTON_POSITIVE, b.context.getString(android.R.string.ok), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				b.dateSetListener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
			}
		});
		setButton(BUTTON_NEGATIVE, b.context.getString(android.R.string.cancel), (OnClickListener) null);
	}

	public NumberPicker getMonthPicker() {
		return monthPicker;
	}

	public NumberPicker getYearPicker() {
		return yearPicker;
	}

	public static class Builder {
		private final Context context;
		private final OnDateSetListener dateSetListener;
		private int year, month, minYear = 1900, maxYear = 2100, minMonth = 0, maxMonth = 11;
		private boolean monthOnly;
		private String title;
		private OnMonthChangedListener monthChangedListener;

		public Builder(Context context, OnDateSetListener listener, int year, int month) {
			this.context = context;
			this.dateSetListener = listener;
			this.year = year;
			this.month = month;
		}

		public Builder setMinYear(int minYear) {
			this.minYear = minYear;
			return this;
		}

		public Builder setMaxYear(int maxYear) {
			this.maxYear = maxYear;
			return this;
		}

		public Builder setActivatedYear(int year) {
			this.year = year;
			return this;
		}

		public Builder showMonthOnly() {
			monthOnly = true;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMonthRange(int minMonth, int maxMonth) {
			this.minMonth = minMonth;
			this.maxMonth = maxMonth;
			return this;
		}

		public Builder setOnMonthChangedListener(OnMonthChangedListener listener) {
			monthChangedListener = listener;
			return this;
		}

		public MonthPickerDialog build() {
			return new MonthPickerDialog(this);
		}
	}
}
