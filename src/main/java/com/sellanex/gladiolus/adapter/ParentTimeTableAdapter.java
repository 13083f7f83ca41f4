/*
 * Binds one weekday's timetable entries into RecyclerView rows for a parent, showing the lecture
 * number, subject and time of each slot. When the weekday is today, the row whose start and end
 * times bracket the current time is highlighted, and its lecture number is written to the static
 * current_lect. Each bind also loads the notes stored locally for that weekday's date and the
 * row's time slot, and a star marks rows that have notes, homework or remarks. Tapping a row other
 * than a recess opens an options dialog. Its reminder entry opens either an editor, which saves a
 * note and can schedule an alarm, or a read-only view of the first saved note. Its homework and
 * remark entries start other activities, passing the selected child's class details taken from
 * ParentDetails.
 */
package com.sellanex.gladiolus.adapter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.RemarkStudentNew;
import com.sellanex.gladiolus.activity.ViewPasthomeworkPage;
import com.sellanex.gladiolus.alarm.SchoolStuffAlarmManager;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.NotesData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ParentTimeTableAdapter extends RecyclerView.Adapter<ParentTimeTableAdapter.ViewHolder> {
    /**
     * Static, so the value is shared by every instance of this adapter. It is set only while
     * binding a highlighted row on today's weekday, and only when that row's lecture number is not
     * the literal string "null". Otherwise it keeps its last value, and Integer.parseInt throws if
     * the lecture number is not numeric.
     */
    public static int current_lect;
    /**
     * The caller's list is kept by reference, not copied. Changes the caller makes appear in the
     * rows after a notify call, and getItemCount reads its size directly.
     */
    ArrayList<TimeTableData> timeTables;
    Context context;
    /**
     * The weekday name passed in as day. Every bind turns it into a date through DateUtility. That
     * date is used for the notes lookup, the today-highlight check and the titles in the reminder
     * dialogs.
     */
    String week_day_name;
    private SharedPreferences sPref;
    private Dialog school_dialog;

    /**
     * Needs a non-null context, because the preferences lookup dereferences it right away.
     */
    public ParentTimeTableAdapter(Context context, ArrayList<TimeTableData> timeTables, String day) {
        this.timeTables = timeTables;
        this.context = context;
        week_day_name = day;
        sPref = this.context.getSharedPreferences(this.context.getString(R.string.spref_name), Context.MODE_PRIVATE);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout params from the item layout apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_time_table_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {

            // The row date is rebuilt on every bind from the weekday name, so notes are looked up
            // against the date DateUtility returns for that weekday at the moment of binding.
            Date date_of_selected_day = DateUtility.getDateFromWeekdayName(week_day_name);
            String date = DateUtility.getDateStringMMDDYYYY(date_of_selected_day);
            // A new DbHandler is created on each bind. The query keys notes on the date string
            // plus this row's exact start and end time strings, so a note saved for one slot does
            // not show on another.
            DbHandler db = new DbHandler(context);
            // Final so the click listeners below can read it. It is a snapshot from bind time, and
            // a saved note only shows in the dialog after the row is bound again.
            final ArrayList<NotesData> notesDatas = db.getAllNotes(date, timeTables.get(position).getStartTime(), timeTables.get(position).getEndTime());

            // The font is loaded from assets on every bind and is also captured by the dialogs
            // opened from this row.
            Typeface Text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Date current_date = new Date();
            // Highlighting only runs when the selected weekday's day number equals today's. For
            // example, at 10:15 a row from 10:00 to 10:45 gets color_highlight, and a row from
            // 10:45 to 11:30 gets cal_transparent. The start is inclusive and the end exclusive,
            // so a row ending at 10:15 is not highlighted at 10:15.
            if (DateUtility.getDayNo(week_day_name) == DateUtility.getDayNo(current_date)) {
                String look_time_start = DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name));
                Date start_time = DateUtility.getDateFromString(look_time_start, "/", timeTables.get(position).getStartTime());
                Date end_time = DateUtility.getDateFromString(look_time_start, "/", timeTables.get(position).getEndTime());
                if (current_date.getTime() >= start_time.getTime() && current_date.getTime() < end_time.getTime()) {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_highlight));
                    if (!timeTables.get(position).getLecture_no().equalsIgnoreCase("null")) {
                        current_lect = Integer.parseInt(timeTables.get(position).getLecture_no());
                    }
                } else {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.cal_transparent));
                }
            }
            // The star drawable is shown when at least one note exists for the slot, or when the
            // entry flags homework or a remark. It is cleared explicitly otherwise, so a recycled
            // row does not keep a star from an earlier entry.
            if (notesDatas.size() <= 0 && timeTables.get(position).isHomewrok_present() == false && timeTables.get(position).isRemark_present() == false) {
                holder.subject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                holder.subject.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.star_24), null, null, null);

            }

            // The lecture number badge is shown only for rows with a real subject id (anything
            // other than "0") and a lecture number other than the literal text "null". All other
            // rows, such as breaks, show only the subject name with the badge hidden.
            if (!timeTables.get(position).getSubjectId().equalsIgnoreCase("0") && !timeTables.get(position).getLecture_no().equalsIgnoreCase("null")) {
                // An unassigned subject is shown as "-", but its lecture number badge still
                // appears.
                if (timeTables.get(position).getSubjectName().equalsIgnoreCase("NOT ASSIGNED")){
                    holder.subject.setText("-");
                    holder.subject.setTypeface(Text_font);
                    holder.srno.setVisibility(View.VISIBLE);
                    holder.srno.setBackground(context.getResources().getDrawable(R.drawable.sr_no));
                    holder.srno.setText(timeTables.get(position).getLecture_no());
                    holder.srno.setTypeface(Text_font);

                }else {
                    holder.subject.setText(timeTables.get(position).getSubjectName());
                    holder.subject.setTypeface(Text_font);
                    holder.srno.setVisibility(View.VISIBLE);
                    holder.srno.setBackground(context.getResources().getDrawable(R.drawable.sr_no));
                    holder.srno.setText(timeTables.get(position).getLecture_no());
                    holder.srno.setTypeface(Text_font);
                }

            } else {
                holder.subject.setText(timeTables.get(position).getSubjectName());
                holder.subject.setTypeface(Text_font);
                holder.srno.setVisibility(View.INVISIBLE);
            }

            // Consecutive entries for the same lecture share one badge. If the previous row has
            // the same lecture number, start time and end time (for example, both are lecture 3
            // from 09:00 to 09:45), this row hides its badge. The comparison ignores case and
            // assumes the list is already in slot order.
            if (position > 0 && (timeTables.get(position).getLecture_no().equalsIgnoreCase(this.timeTables.get(position - 1).getLecture_no())) && (timeTables.get(position).getStartTime().equalsIgnoreCase(this.timeTables.get(position - 1).getStartTime())) && (timeTables.get(position).getEndTime().equalsIgnoreCase(this.timeTables.get(position - 1).getEndTime()))) {
                holder.srno.setVisibility(View.INVISIBLE);
            }
            holder.time.setText(timeTables.get(position).getStartTime() + " - " + timeTables.get(position).getEndTime());
            holder.time.setText(timeTables.get(position).getStartTime() + " - " + timeTables.get(position).getEndTime());
            holder.time.setTypeface(Text_font);
            // The listener captures this bind's position and notes snapshot. It stays correct only
            // while the row is rebound after a data change, as notifyDataSetChanged in the save
            // handler does.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A recess row opens no dialog. The first tap only marks the row as not
                    // clickable.
                    if (timeTables.get(position).getSubjectName().equalsIgnoreCase("RECESS")) {
                        holder.itemView.setClickable(false);
                    } else {
                        // show dialog for homework, remarks and reminder
                        final Dialog d = new Dialog(context);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setCancelable(true);
                        d.setContentView(R.layout.parent_time_table_dialog);

                        TextView homework_icon = (TextView) d.findViewById(R.id.homework_icon);
                        TextView remark_icon = (TextView) d.findViewById(R.id.remarks_icon);
                        TextView reminder_icon = (TextView) d.findViewById(R.id.reminder_icon);
                        // The option icons are glyph characters drawn with the icon font from
                        // assets, so these TextViews need this typeface to show symbols instead of
                        // plain text.
                        Typeface fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
                        homework_icon.setTypeface(fontAwesomeFont);
                        remark_icon.setTypeface(fontAwesomeFont);
                        reminder_icon.setTypeface(fontAwesomeFont);

                        LinearLayout assign_homework = (LinearLayout) d.findViewById(R.id.ll_assign_hw);
                        LinearLayout assign_remark = (LinearLayout) d.findViewById(R.id.ll_assign_remark);
                        d.show();
                        LinearLayout reminder = (LinearLayout) d.findViewById(R.id.ll_reminder);
                        final TextView homework_title = (TextView) d.findViewById(R.id.homework_tv);
                        final TextView remark_title = (TextView) d.findViewById(R.id.remarks_tv);
                        final TextView reminder_tv = (TextView) d.findViewById(R.id.reminder_tv);

                        // The labels are set in code to the parent-facing wording, whatever the
                        // layout text is.
                        homework_title.setText("View Homework");
                        homework_title.setTypeface(Text_font);
                        remark_title.setText("View Remarks");
                        remark_title.setTypeface(Text_font);
                        reminder_tv.setText("Remind Me");
                        reminder_tv.setTypeface(Text_font);


                        // When the slot already has notes, the reminder entry switches to view
                        // mode by setting the tag "view", which the click handler below checks.
                        if (notesDatas.size() > 0) {
                            reminder_tv.setText("View Reminder");
                            reminder_tv.setTypeface(Text_font);
                            reminder_tv.setTag("view");
                        }

                        // Subject id "0" disables the homework and remark entries and greys their
                        // icon and label with colorLine. The reminder entry stays active for such
                        // rows.
                        if (timeTables.get(position).getSubjectId().equalsIgnoreCase("0")) {
                            assign_homework.setEnabled(false);
                            homework_icon.setTextColor(context.getResources().getColor(R.color.colorLine));
                            homework_title.setTextColor(context.getResources().getColor(R.color.colorLine));
                            assign_remark.setEnabled(false);
                            remark_icon.setTextColor(context.getResources().getColor(R.color.colorLine));
                            remark_title.setTextColor(context.getResources().getColor(R.color.colorLine));
                        }
                        reminder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the tag "assign" opens the editable reminder form. Any
                                // other tag, including the "view" set above, opens the read-only
                                // display of the first stored note. The options dialog is
                                // dismissed first in both branches.
                                if (reminder_tv.getTag().equals("assign")) {
                                    d.dismiss();
                                    final Dialog reminder_dialog = new Dialog(context);
                                    reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    reminder_dialog.setCancelable(true);
                                    reminder_dialog.setContentView(R.layout.reminder_dialog);
                                    final TextView std_div_title = (TextView) reminder_dialog.findViewById(R.id.std_div_title);
                                    final TextView date_title = (TextView) reminder_dialog.findViewById(R.id.date_title);

                                    final EditText note_title = (EditText) reminder_dialog.findViewById(R.id.note_title);
                                    final EditText note_desc = (EditText) reminder_dialog.findViewById(R.id.note_desc);
                                    Button save_btn = (Button) reminder_dialog.findViewById(R.id.save_note_btn);
                                    final CheckBox reminder_checkbox = (CheckBox) reminder_dialog.findViewById(R.id.reminder_checkbox);
                                    final TextView reminder_date = (TextView) reminder_dialog.findViewById(R.id.reminder_date);
                                    final TextView reminder_time = (TextView) reminder_dialog.findViewById(R.id.reminder_time);
                                    note_title.setTypeface(Text_font);
                                    note_desc.setTypeface(Text_font);
                                    save_btn.setTypeface(Text_font);


                                /*set title*/
                                    String title = timeTables.get(position).getSubjectName() + " (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                    String main_title_new = timeTables.get(position).getSubjectName();
                                    String main_time = timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime();
                                    std_div_title.setText(title.trim());
                                    std_div_title.setTypeface(Text_font, Typeface.BOLD);

                                    // date_string is both the header text and the note date saved
                                    // to the database, so it must match the format the bind-time
                                    // lookup uses for this weekday.
                                    String date_string = DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name));
                                    date_title.setText(date_string + " - " + week_day_name);
                                    date_title.setTypeface(Text_font);

                                    // This snapshot of the current time, taken when the form
                                    // opens, is the default reminder date and time. It is also the
                                    // value both pickers fall back to when the user picks a moment
                                    // that has already passed.
                                    final Calendar c = Calendar.getInstance();
                                    final int mYear = c.get(Calendar.YEAR); // current year
                                    final int mMonth = c.get(Calendar.MONTH); // current month
                                    final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                                    final int mHour = c.get(Calendar.HOUR_OF_DAY); // current hour
                                    final int mMinute = c.get(Calendar.MINUTE); // current minute


                                    // Calendar.MONTH is zero-based, so 1 is added for display. Day
                                    // 5 with month index 2 shows as "5/3/" followed by the year,
                                    // with no zero padding.
                                    reminder_date.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);
                                    reminder_date.setTypeface(Text_font);
                                    reminder_time.setText(DateUtility.getTimeString(mHour, mMinute));


                                    reminder_date.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The date and time pickers only open while the
                                            // reminder checkbox is ticked. With it unticked, the
                                            // fields keep their defaults and are ignored on save.
                                            if (reminder_checkbox.isChecked()) {
                                                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                                                    @Override
                                                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                                        // The picked date is checked together with the time
                                                        // currently shown. If that combination is past, the
                                                        // field reverts to the snapshot date and a toast
                                                        // explains why.
                                                        if (!DateUtility.isDatePassed(year, month, day, reminder_time.getText().toString())) {
                                                            reminder_date.setText(day + "/" + (month + 1) + "/" + year);
                                                        } else {
                                                            reminder_date.setText(mDay + "/" + (mMonth + 1) + "/" + mYear);
                                                            Toast.makeText(context, "Date is already passed.", Toast.LENGTH_SHORT).show();
                                                        }

                                                    }
                                                }, mYear, mMonth, mDay);
                                                datePickerDialog.show();
                                            }
                                        }
                                    });
                                    reminder_time.setTypeface(Text_font);
                                    reminder_time.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (reminder_checkbox.isChecked()) {
                                                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                                    @Override
                                                    public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                                                        // The picked time is checked against the date
                                                        // currently shown, with the same revert-and-toast
                                                        // handling as the date picker.
                                                        if (!DateUtility.isTimePassed(reminder_date.getText().toString(), hours, minutes)) {
                                                            reminder_time.setText(DateUtility.getTimeString(hours, minutes));
                                                        } else {
                                                            reminder_time.setText(DateUtility.getTimeString(mHour, mMinute));
                                                            Toast.makeText(context, "Time is already passed.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }, mHour, mMinute, false);
                                                timePickerDialog.show();
                                            }
                                        }
                                    });

                                    save_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                // Validation failures are thrown as exceptions whose
                                                // messages become the toast text in the catch below.
                                                // An empty title stops the save before anything is
                                                // written.
                                                if (note_title.getText().toString().equals("")) {
                                                    throw new Exception("Please enter title");
                                                } else {
                                                    NotesData note = new NotesData();
                                                    if (reminder_checkbox.isChecked()) {
                                                        // The full date and time are checked again at save
                                                        // time, because each picker only compared its own
                                                        // field with the other field's value at that moment,
                                                        // and the clock keeps moving while the dialog is
                                                        // open.
                                                        if (DateUtility.isDatePassed(DateUtility.getDateFromString(reminder_date.getText().toString(), "/", reminder_time.getText().toString()))) {
                                                            throw new Exception("Reminder Date and Time Already Passed.");
                                                        }
                                                        note.setReminder_date(reminder_date.getText().toString());
                                                        note.setReminder_time(reminder_time.getText().toString());
                                                    } else {
                                                        // Without a reminder, empty strings are stored. The
                                                        // read-only view treats an empty reminder date as
                                                        // "no reminder" and hides the date and time row.
                                                        note.setReminder_date("");
                                                        note.setReminder_time("");
                                                    }
                                                    note.setNote_std_div_title(main_title_new);
                                                    note.setNote_time(main_time);
                                                    note.setNote_title(note_title.getText().toString());
                                                    note.setNote_desc(note_desc.getText().toString());
                                                    note.setNote_date(date_string);
                                                    note.setStart_time(timeTables.get(position).getStartTime());
                                                    note.setEnd_time(timeTables.get(position).getEndTime());
                                                    // The note is keyed by this row's start and end time
                                                    // and the weekday date string, so the next bind of
                                                    // this slot finds it through getAllNotes.
                                                    DbHandler db = new DbHandler(context);
                                                    db.addNotes(note);
                                                    Log.e("Reminder", "Title " + note_title.getText().toString() + "Descp " + note_desc.getText().toString() + "Date " + date_string + "Timing " + main_time);
                                                    reminder_dialog.dismiss();
                                                    // The alarm is scheduled only after the note is
                                                    // stored. It uses the same parsed date and time that
                                                    // passed validation, with the subject name and the
                                                    // note title as its content.
                                                    if (reminder_checkbox.isChecked()) {

                                                        SchoolStuffAlarmManager reminder_alarm = new SchoolStuffAlarmManager();
                                                        Date newDate = DateUtility.getDateFromString(reminder_date.getText().toString(), "/", reminder_time.getText().toString());
                                                        reminder_alarm.setAlarm(context, newDate, note.getNote_std_div_title(), note_title.getText().toString());
                                                    }
                                                    // This rebinds every row, which reruns the notes
                                                    // query. The star and the "View Reminder" label then
                                                    // reflect the new note.
                                                    notifyDataSetChanged();
                                                    Toast.makeText(context, "Reminder saved successfully.", Toast.LENGTH_SHORT).show();
                                                    GoogleAnalytics.sendEvent(context.getResources().getString(R.string.cat_reminders),context.getResources().getString(R.string.eve_reminder_used));

                                                }
                                            } catch (Exception e) {
                                                // Shows the validation messages above, as well as
                                                // any failure from parsing, storing or scheduling,
                                                // as a short toast. The form stays open in those
                                                // cases, because dismiss is only reached after a
                                                // successful save.
                                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                    reminder_dialog.show();
                                } else {
                                    /*show reminder*/
                                    d.dismiss();
                                    final Dialog reminder_dialog = new Dialog(context);
                                    reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    reminder_dialog.setCancelable(true);
                                    reminder_dialog.setContentView(R.layout.reminder_dialog);
                                    final TextView std_div_title = (TextView) reminder_dialog.findViewById(R.id.std_div_title);
                                    final TextView date_title = (TextView) reminder_dialog.findViewById(R.id.date_title);
                                    final EditText note_title = (EditText) reminder_dialog.findViewById(R.id.note_title);
                                    final EditText note_desc = (EditText) reminder_dialog.findViewById(R.id.note_desc);
                                    Button save_btn = (Button) reminder_dialog.findViewById(R.id.save_note_btn);
                                    final CheckBox reminder_checkbox = (CheckBox) reminder_dialog.findViewById(R.id.reminder_checkbox);
                                    final TextView reminder_date = (TextView) reminder_dialog.findViewById(R.id.reminder_date);
                                    final TextView reminder_time = (TextView) reminder_dialog.findViewById(R.id.reminder_time);
                                    LinearLayout reminder_date_time_layout = (LinearLayout) reminder_dialog.findViewById(R.id.reminder_date_ll);

                                    /*set title*/
                                    String title = "";
                                    String name = "";
                                    // The header depends on the entry. An unassigned subject shows
                                    // only the trimmed time range, for example "(09:00-09:45)". A
                                    // standard name equal to the text "null" is left out, giving
                                    // "Maths (09:00-09:45)". Otherwise the standard name comes
                                    // first, followed by the subject.
                                    if (timeTables.get(position).getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {
                                        name = "    (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                        title = name.trim();

                                    } else if (timeTables.get(position).getStandardName().equalsIgnoreCase("null")) {
                                        name = "  " + timeTables.get(position).getSubjectName();
                                        title = name + " (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                        title = title.trim();
                                    } else {
                                        name = timeTables.get(position).getStandardName() + "  " + timeTables.get(position).getSubjectName();
                                        title = name + " (" + timeTables.get(position).getStartTime() + "-" + timeTables.get(position).getEndTime() + ")";
                                        title = title.trim();
                                    }

                                    std_div_title.setText(title);
                                    std_div_title.setTypeface(Text_font, Typeface.BOLD);

                                    // The checkbox and both text fields are disabled, which makes
                                    // the editor layout read-only for viewing a saved note.
                                    reminder_checkbox.setText("Reminder set on");
                                    reminder_checkbox.setTypeface(Text_font);
                                    reminder_checkbox.setEnabled(false);
                                    date_title.setText(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name)) + " - " + week_day_name);
                                    date_title.setTypeface(Text_font);
                                    // Only the first note returned for the slot is shown, even if
                                    // several were saved for the same date and time.
                                    note_title.setText("Reminder set for : " + notesDatas.get(0).getNote_title());
                                    note_title.setTypeface(Text_font);
                                    note_desc.setText(notesDatas.get(0).getNote_desc());
                                    note_desc.setTypeface(Text_font);
                                    note_title.setEnabled(false);
                                    note_desc.setEnabled(false);

                                    // An empty stored description is replaced on screen by a
                                    // placeholder. The stored note itself is unchanged.
                                    if (notesDatas.get(0).getNote_desc().equalsIgnoreCase("")) {
                                        note_desc.setText("No Description Specified.");
                                        note_desc.setTypeface(Text_font);
                                    }
                                    if (!notesDatas.get(0).getReminder_date().equalsIgnoreCase("")) {
                                        reminder_checkbox.setChecked(true);
                                        reminder_date.setText(notesDatas.get(0).getReminder_date());
                                        reminder_date.setTypeface(Text_font);
                                        reminder_time.setText(notesDatas.get(0).getReminder_time());
                                        reminder_time.setTypeface(Text_font);
                                    } else {
                                        reminder_date_time_layout.setVisibility(View.GONE);
                                    }


                                    // In view mode, the save button is relabelled and only closes
                                    // the dialog, so nothing is written back.
                                    save_btn.setText("Close");
                                    save_btn.setTypeface(Text_font);
                                    save_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            reminder_dialog.dismiss();
                                        }
                                    });
                                    reminder_dialog.show();
                                }
                            }
                        });

                        assign_homework.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The class label comes from the row's displayed subject text, so
                                // an unassigned subject passes "-" here, while the intent extra
                                // below carries the raw subject name.
                                Helper.setMy_Class(holder.subject.getText().toString());
                                Helper.setPri_title("My Homeworks");
                                Intent homeworkIntent = new Intent(context.getApplicationContext(), ViewPasthomeworkPage.class);
                                homeworkIntent.putExtra("subject_name", timeTables.get(position).getSubjectName());
                                // The class id and name come from the child at ParentDetails'
                                // selected index, so that selection must be set before the dialog
                                // is used.
                                homeworkIntent.putExtra("std_div_id", ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_id());
                                homeworkIntent.putExtra("subject_id", timeTables.get(position).getSubjectId());
                                homeworkIntent.putExtra("my_class", ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_name());
                                context.startActivity(homeworkIntent);
                                d.dismiss();
                            }
                        });
                    /*Event to allow a parent to view day specific remark for there individual students*/

                        assign_remark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent myIntent = new Intent(context, RemarkStudentNew.class);
                                // The student name, roll number and roll id all come from the
                                // currently selected child, and Helper also receives the subject
                                // id and name before the remarks activity starts.
                                String stu_name = ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStudent_name();
                                String stu_roll_no = ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getRoll_no();
                                String std_roll_no_id = ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();
                                Helper.setSubject_id(timeTables.get(position).getSubjectId());
                                Helper.setMy_Class(timeTables.get(position).getSubjectName());

                                myIntent.putExtra("student_name", stu_name);
                                myIntent.putExtra("roll_no", stu_roll_no);
                                myIntent.putExtra("std_roll_no_id", std_roll_no_id);
                                myIntent.putExtra("my_class", ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_name());
                                myIntent.putExtra("subject_name", timeTables.get(position).getSubjectName());
                                context.startActivity(myIntent);
                                d.dismiss();
                            }
                        });

                    }
                }
            });
        } catch (Exception e) {
            // Any failure during binding, such as a parse or lookup error, is shown as a toast
            // with its message. The row then stays only partly bound.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        // The row count is always the current size of the shared list.
        return timeTables.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row, so that rebinding on recycle does
     * not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView srno, std_div, subject, time;

        public ViewHolder(View itemView) {
            super(itemView);
            srno = (TextView) itemView.findViewById(R.id.sr_no);
            std_div = (TextView) itemView.findViewById(R.id.class_name);
            subject = (TextView) itemView.findViewById(R.id.subject_name);
            time = (TextView) itemView.findViewById(R.id.time);

        }
    }

}
