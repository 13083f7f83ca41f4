/*
 * Converts between the app's date strings, Date values and weekday numbers. The
 * string-and-separator methods all parse through getDateFromString, which pins the day to local
 * midnight, and format back with English-locale SimpleDateFormat patterns. Time text goes through
 * setTime, which reads the first three digit runs as hour, minute and second and applies AM or PM.
 * parseStamp splits a server stamp into its date and time by digit runs, so shouldIncrement can
 * compare two stamps. The only shared state is the constant weekday table and digit pattern.
 */
package com.sellanex.gladiolus.support;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date helpers. The app shows and parses dates as day/month/year ("dd/MM/yyyy";
 * date pickers give "d/M/yyyy"), the server sends "/" dates day first and "-" dates
 * year first or day first, and receives "yyyy-MM-dd". Weekdays are numbered from
 * Monday (0) to Sunday (6), the order of R.array.tab_bar.
 */
public class DateUtility {

    /**
     * The index is the weekday number used throughout, Monday 0 to Sunday 6.
     */
    private static final String[] WEEKDAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /* ---------- formatting ---------- */

    public static String getDateStringMMDDYYYY(Date date) {
        // Formats day first despite the method name, e.g. 5 June 2019 gives "05/06/2019".
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(date);
    }

    public static String getDateDDMMYYYY(String date, String separator) {
        return getDateStringMMDDYYYY(getDateFromString(date, separator));
    }

    public static String getDateForSQL(String date, String separator) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(getDateFromString(date, separator));
    }

    /**
     * Only hour and minute are replaced; the date part is today. For example, 14 and 5 give "02:05
     * PM".
     */
    public static String getTimeString(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(c.getTime());
    }

    public static String getFirstDayOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return getDateStringMMDDYYYY(c.getTime());
    }

    public static String getLastDayOfMonth() {
        Calendar c = Calendar.getInstance();
        // getActualMaximum follows the current month and year, so February gives 29 in a leap
        // year.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getDateStringMMDDYYYY(c.getTime());
    }

    /* ---------- parsing ---------- */

    /** A date string with its separator, e.g. "12/6/2019" and "/" or "2019-06-12T00:00:00" and "-". */
    public static Date getDateFromString(String date, String separator) {
        String text = date.trim();
        // The date is cut at the first 'T', or failing that at the first space. If neither is past
        // index 0, the whole text is kept. "2019-06-12T00:00:00" becomes "2019-06-12".
        int cut = text.indexOf('T') > 0 ? text.indexOf('T') : text.indexOf(' ');
        if (cut > 0)
            text = text.substring(0, cut);
        String[] parts = text.split(Pattern.quote(separator));
        int year, month, day;
        // A four-digit first part means year first ("2019-06-12" gives 12 June). Anything else is
        // read day first ("12/6/2019" gives 12 June). Fewer than three parts or non-digits throw.
        if (parts[0].trim().length() == 4) {
            year = Integer.parseInt(parts[0].trim());
            month = Integer.parseInt(parts[1].trim());
            day = Integer.parseInt(parts[2].trim());
        } else {
            day = Integer.parseInt(parts[0].trim());
            month = Integer.parseInt(parts[1].trim());
            year = Integer.parseInt(parts[2].trim());
        }
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so every parsed date is local midnight and equals()
        // between two parsed days works.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    /** A date string and a time such as "09:30 AM" or "14:30". */
    public static Date getDateFromString(String date, String separator, String time) {
        Calendar c = Calendar.getInstance();
        c.setTime(getDateFromString(date, separator));
        setTime(c, time);
        return c.getTime();
    }

    private static void setTime(Calendar c, String time) {
        Matcher m = NUMBER.matcher(time);
        // Digit runs are taken in order, so "09:30 AM" gives 9, 30, 0. Missing runs default to 0.
        int hour = m.find() ? Integer.parseInt(m.group()) : 0;
        int minute = m.find() ? Integer.parseInt(m.group()) : 0;
        int second = m.find() ? Integer.parseInt(m.group()) : 0;
        String upper = time.toUpperCase(Locale.ENGLISH);
        // "02:15 PM" becomes 14:15, "12:30 PM" stays 12, and "12:05 AM" becomes 0:05. A 24-hour
        // "14:30" has no marker and is kept as it is.
        if (upper.contains("PM") && hour < 12)
            hour += 12;
        else if (upper.contains("AM") && hour == 12)
            hour = 0;
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
    }

    /** A server time stamp ("2019-06-12T10:22:33.5", "12/06/2019 10:22:33 AM", ...) or null. */
    private static Date parseStamp(String stamp) {
        if (stamp == null)
            return null;
        Matcher m = NUMBER.matcher(stamp);
        if (!m.find())
            return null;
        String first = m.group();
        // The separator is the single character after the first number: "-" for "2019-06-12T…" and
        // "/" for "12/06/2019 …".
        String sep = stamp.substring(m.end(), Math.min(m.end() + 1, stamp.length()));
        int dateEnd = stamp.length();
        // Up to two more numbers are read, so dateEnd is the end of the third number. For
        // "2019-06-12T10:22:33.5" it is 10, leaving "T10:22:33.5" for setTime, which gives
        // 10:22:33.
        for (int i = 0; i < 2 && m.find(); i++)
            dateEnd = m.end();
        // A first number longer than four digits, or a stamp ending right after its first number,
        // is not a readable date.
        if (sep.isEmpty() || first.length() > 4)
            return null;
        Calendar c = Calendar.getInstance();
        c.setTime(getDateFromString(stamp.substring(0, dateEnd), sep));
        setTime(c, stamp.substring(dateEnd));
        return c.getTime();
    }

    /** True when the item created at newDate came after the last one seen. */
    public static boolean shouldIncrement(String lastDate, String newDate) {
        try {
            Date last = parseStamp(lastDate);
            Date created = parseStamp(newDate);
            // Null or unreadable stamps, and any parse exception, count as no increment.
            if (last == null || created == null)
                return false;
            // Strictly after, so two equal stamps give false.
            return created.after(last);
        } catch (Exception e) {
            return false;
        }
    }

    /* ---------- weekdays ---------- */

    public static int getDayNo(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar numbers Sunday 1 to Saturday 7. Adding 5 mod 7 maps Monday (2) to 0 and Sunday
        // (1) to 6.
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public static int getDayNo(String weekdayName) {
        String name = weekdayName.trim().toLowerCase(Locale.ENGLISH);
        for (int i = 0; i < WEEKDAYS.length; i++) {
            // Only the first three letters are compared, case-insensitively: "tue" gives 1 and
            // "THURSDAY" gives 3. Names shorter than three letters fall through to -1.
            if (name.length() >= 3 && WEEKDAYS[i].toLowerCase(Locale.ENGLISH).startsWith(name.substring(0, 3)))
                return i;
        }
        return -1;
    }

    /** The day of the month of a date string, two digits. */
    public static String getDayNo(String date, String separator) {
        Calendar c = Calendar.getInstance();
        c.setTime(getDateFromString(date, separator));
        // Two digits, so the 5th gives "05".
        return String.format(Locale.ENGLISH, "%02d", c.get(Calendar.DAY_OF_MONTH));
    }

    public static String getWeekdayName(int dayNo) {
        // dayNo must be 0 to 6, or the array index throws.
        return WEEKDAYS[dayNo];
    }

    public static String getWeekDayName(String date, String separator) {
        return WEEKDAYS[getDayNo(getDateFromString(date, separator))];
    }

    public static String getMonthName(String date, String separator) {
        return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(getDateFromString(date, separator));
    }

    public static String getYear(String date, String separator) {
        return new SimpleDateFormat("yyyy", Locale.ENGLISH).format(getDateFromString(date, separator));
    }

    /** The date of the given weekday in the current week (Monday to Sunday). */
    public static Date getDateFromWeekdayName(String weekdayName) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int target = getDayNo(weekdayName);
        // Moves within the Monday-to-Sunday week. On a Wednesday (2), "Monday" adds -2 and
        // "Sunday" adds 4. An unknown name leaves today at midnight.
        if (target >= 0)
            c.add(Calendar.DAY_OF_MONTH, target - getDayNo(c.getTime()));
        return c.getTime();
    }

    /* ---------- comparisons ---------- */

    public static boolean isDatePassed(Date date) {
        return date.before(new Date());
    }

    /** With onlyDate, a date is passed only when its whole day is before today. */
    public static boolean isDatePassed(Date date, boolean onlyDate) {
        if (!onlyDate)
            return isDatePassed(date);
        // Both sides are round-tripped through the day string to drop their times. Earlier today
        // is therefore not passed, and only yesterday or before is.
        return getDateFromString(getDateStringMMDDYYYY(date), "/").before(getDateFromString(getDateStringMMDDYYYY(new Date()), "/"));
    }

    /** A date picker's date (month from 0) at the given time. */
    public static boolean isDatePassed(int year, int month, int day, String time) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month goes to Calendar unchanged, so here it is zero based, unlike in
        // getDateFromString.
        c.set(year, month, day);
        setTime(c, time);
        return isDatePassed(c.getTime());
    }

    public static boolean isTimePassed(String date, int hour, int minute) {
        // The time is formatted as "hh:mm a" and read back by setTime, so 14:05 goes through
        // "02:05 PM" and returns as 14:05.
        return isDatePassed(getDateFromString(date, "/", getTimeString(hour, minute)));
    }

    public static boolean isDateStringSame(String date1, String date2, String separator) {
        // Both are parsed to midnight, so "12/6/2019" and "12/06/2019" compare as equal.
        return getDateFromString(date1, separator).equals(getDateFromString(date2, separator));
    }

    /* ---------- numbers ---------- */

    /** Marks to at most two decimals without trailing zeros ("45.50" gives "45.5"); other text as it is. */
    public static String getRoundedValue(String value) {
        try {
            // Rounds half up to two places, then drops trailing zeros. "45.555" gives "45.56", and
            // "40.00" gives "40" because toPlainString avoids exponent form. Text that is not a
            // number, including null, comes back unchanged.
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    public static boolean isFloat(String value) {
        try {
            Float.parseFloat(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
