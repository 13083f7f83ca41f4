/*
 * Builds every child view once in the constructor and afterwards only restyles them.
 * initializeCalendar lays a month onto the fixed grid and stores the cell offset of the 1st, and
 * the mark methods find a Date's cell through indexOf, which uses that offset. A Date kept in each
 * cell's tag carries taps back to the listener. Marks therefore work only after initializeCalendar
 * has shown their month, and each new initializeCalendar clears the selection, the today mark and
 * the underlines.
 */
package com.sellanex.gladiolus.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month calendar built in code: a header with the month and the previous/next
 * buttons, the weekday names (Monday first) and a grid of day cells. A cell shows
 * its day number and up to three coloured underlines (attendance status, events,
 * exams, holidays). Taps on a day and on the buttons go to the listener; the
 * screen answers a month change by calling initializeCalendar with the new month.
 */
public class RobotoCalendarView extends LinearLayout {

    /**
     * Implemented by the hosting screen; every click path checks it for null, so taps made before
     * setRobotoCalendarListener are dropped.
     */
    public interface RobotoCalendarListener {
        void onDateSelected(Date date);

        void onRightButtonClick();

        void onLeftButtonClick();
    }

    /**
     * Six Monday-first weeks of seven: the longest spread is a 31-day month starting on a Sunday,
     * offset 6, whose last day lands in cell 36.
     */
    private static final int CELLS = 42;

    private RobotoCalendarListener robotoCalendarListener;
    private Calendar currentCalendar;
    /**
     * Blank cells before the 1st of the month shown: 0 when it is a Monday, 6 when a Sunday.
     */
    private int firstCellOffset;
    /**
     * Cell of the highlighted date and of the today mark; -1 means none, and initializeCalendar
     * resets both.
     */
    private int selectedIndex = -1;
    private int currentDayIndex = -1;

    private final TextView monthTitle;
    private final TextView[] dayViews = new TextView[CELLS];
    /**
     * Three bars under each cell, indexed [cell][bar]; bar 0 belongs to
     * markSecondUnderlineWithStyle, 1 to the third and 2 to the fourth.
     */
    private final View[][] underlines = new View[CELLS][3];

    public RobotoCalendarView(Context context) {
        this(context, null);
    }

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(8);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView left = headerButton("\u2039");
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (robotoCalendarListener != null)
                    robotoCalendarListener.onLeftButtonClick();
            }
        });
        TextView right = headerButton("\u203A");
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (robotoCalendarListener != null)
                    robotoCalendarListener.onRightButtonClick();
            }
        });
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        monthTitle.setTextSize(18);
        header.addView(left);
        // Zero width with weight 1 lets the title take all the room left between the two buttons.
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(right);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        // The array is indexed by Calendar's day constants, SUNDAY 1 to SATURDAY 7; columns 0 to 5
        // read MONDAY to SATURDAY and column 6 reads SUNDAY.
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setPadding(0, pad / 2, 0, pad / 2);
            name.setText(names[i == 6 ? Calendar.SUNDAY : Calendar.MONDAY + i]);
            weekdays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // One listener shared by all cells; it reads the Date kept in the tag, so blank cells,
        // whose tag is null, give no callback.
        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object date = v.getTag();
                if (date instanceof Date && robotoCalendarListener != null)
                    robotoCalendarListener.onDateSelected((Date) date);
            }
        };
        // Fills dayViews and underlines in row-major order, index = row * 7 + col, the same
        // numbering indexOf returns.
        for (int row = 0; row < CELLS / 7; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                int index = row * 7 + col;
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                day.setPadding(0, pad, 0, pad / 2);
                // The number and its whole cell both take taps and carry the same date tag, so a
                // tap on the underline area also selects the day.
                day.setOnClickListener(dayClick);
                cell.setOnClickListener(dayClick);
                cell.addView(day, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                LinearLayout lines = new LinearLayout(context);
                lines.setPadding(pad / 2, 0, pad / 2, pad / 2);
                for (int k = 0; k < 3; k++) {
                    View line = new View(context);
                    line.setVisibility(INVISIBLE);
                    LayoutParams lp = new LayoutParams(0, dp(3), 1);
                    lp.setMargins(1, 0, 1, 0);
                    lines.addView(line, lp);
                    underlines[index][k] = line;
                }
                cell.addView(lines, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                dayViews[index] = day;
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setRobotoCalendarListener(RobotoCalendarListener robotoCalendarListener) {
        this.robotoCalendarListener = robotoCalendarListener;
    }

    /** Shows the month of the given calendar with no marks. */
    public void initializeCalendar(Calendar calendar) {
        // A copy, so later changes to the caller's Calendar do not move the month shown.
        currentCalendar = (Calendar) calendar.clone();
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentCalendar.getTime()));
        // Moved to midnight of the 1st, so every Date put in a tag is the start of its day.
        Calendar day = (Calendar) currentCalendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Turns Calendar's Sunday-first numbering into Monday-first: a 1st on a Wednesday
        // (DAY_OF_WEEK 4) gives (4 + 5) % 7 = 2, two blank cells.
        firstCellOffset = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        selectedIndex = -1;
        currentDayIndex = -1;
        for (int i = 0; i < CELLS; i++) {
            // Cells before the 1st give day numbers of 0 or less and cells past the month's end
            // exceed days; both become blank, invisible and untagged.
            int dayOfMonth = i - firstCellOffset + 1;
            TextView view = dayViews[i];
            View cell = (View) view.getParent();
            styleDay(i);
            for (View line : underlines[i])
                line.setVisibility(INVISIBLE);
            if (dayOfMonth >= 1 && dayOfMonth <= days) {
                day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                view.setText(String.valueOf(dayOfMonth));
                // getTime makes a new Date on each call, so each tag keeps its own day while the
                // same Calendar moves on.
                view.setTag(day.getTime());
                cell.setTag(day.getTime());
                cell.setVisibility(VISIBLE);
            } else {
                view.setText("");
                view.setTag(null);
                cell.setTag(null);
                cell.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Does nothing for a date outside the month shown; initializeCalendar clears the mark, so it
     * has to be set again after each month change.
     */
    public void markDayAsCurrentDay(Date date) {
        int index = indexOf(date);
        if (index < 0)
            return;
        currentDayIndex = index;
        styleDay(index);
    }

    /**
     * Moves the highlight: the old cell is restyled plain and the new one filled; a date outside
     * the month shown leaves no cell selected.
     */
    public void markDayAsSelectedDay(Date date) {
        int index = indexOf(date);
        int previous = selectedIndex;
        selectedIndex = index;
        if (previous >= 0)
            styleDay(previous);
        if (index >= 0)
            styleDay(index);
    }

    public void markSecondUnderlineWithStyle(int colorRes, Date date) {
        markUnderline(0, colorRes, date);
    }

    public void markThirdUnderlineWithStyle(int colorRes, Date date) {
        markUnderline(1, colorRes, date);
    }

    public void markFourthUnderlineWithStyle(int colorRes, Date date) {
        markUnderline(2, colorRes, date);
    }

    /**
     * colorRes is a colour resource id resolved through ContextCompat; the bar stays visible until
     * the next initializeCalendar, and a date outside the month shown is skipped.
     */
    private void markUnderline(int line, int colorRes, Date date) {
        int index = indexOf(date);
        if (index < 0)
            return;
        underlines[index][line].setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        underlines[index][line].setVisibility(VISIBLE);
    }

    /**
     * The selected fill wins over the today colour, but a today cell stays bold even while
     * selected.
     */
    private void styleDay(int index) {
        TextView view = dayViews[index];
        if (index == selectedIndex) {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            view.setTextColor(Color.WHITE);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setTextColor(index == currentDayIndex ? ContextCompat.getColor(getContext(), R.color.colorPrimaryDark) : Color.DKGRAY);
        }
        view.setTypeface(index == currentDayIndex ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** The cell of a date in the month shown, or -1. */
    private int indexOf(Date date) {
        if (currentCalendar == null || date == null)
            return -1;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Year and month must both match, so the same day of that month in another year is not
        // taken for the one shown.
        if (c.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR) || c.get(Calendar.MONTH) != currentCalendar.get(Calendar.MONTH))
            return -1;
        // Example: with offset 2, the 15th maps to 2 + 15 - 1 = 16, row 2, column 2.
        return firstCellOffset + c.get(Calendar.DAY_OF_MONTH) - 1;
    }

    private TextView headerButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(24);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), dp(4), dp(16), dp(4));
        button.setClickable(true);
        return button;
    }

    /**
     * Density-scaled pixels, rounded: at density 2.0, dp(8) gives 16 pixels.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
