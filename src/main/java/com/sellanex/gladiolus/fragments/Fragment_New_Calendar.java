/*
 * Shows a month calendar for the signed-in teacher or parent, fetching that month's events, exams
 * and holidays from a web API and underlining the days that have them. onCreateView picks a base
 * endpoint from the role stored in shared preferences, sets the current month and starts a
 * ResponseHandler task. The calendar view's arrow callbacks shift a month offset and fetch again
 * with the same base url. The task adds month and role query parameters, reads the reply as text
 * and passes it to displayData, which rebuilds the static calendarDatas list, selects today and
 * redraws the marks. Tapping a day looks it up in calendarDatas and lists its entries in the
 * RecyclerView.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.Calendar_Adapter_New;
import com.sellanex.gladiolus.controls.RobotoCalendarView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.CalendarData;
import com.sellanex.gladiolus.dlogic.CalendarEvents;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the RobotoCalendarView listener in onCreateView, so day taps and month arrows
 * arrive here as onDateSelected, onRightButtonClick and onLeftButtonClick.
 */
public class Fragment_New_Calendar extends Fragment implements RobotoCalendarView.RobotoCalendarListener {
    private LinearLayout toolbar_icon_layout, toolbar_icons;
    private LinearLayout toolbar_fees;
    private LinearLayout assign_layout;
    private RobotoCalendarView robotoCalendarView;
    private Calendar currentCalendar;
    /**
     * Offset in months from today's month. It starts at 0 and each arrow press moves it by one.
     * Every use rebuilds the month from Calendar.getInstance, so -1 always means the month before
     * the current real month.
     */
    private int currentMonthIndex;
    /**
     * Null until the first response is parsed, then replaced as a whole by displayData on every
     * fetch. Being static, it is shared by every instance of this fragment.
     */
    public static ArrayList<CalendarData> calendarDatas;
    private Context context;
    private SharedPreferences sPref;
    /**
     * Base endpoint, set once in onCreateView by role. doInBackground appends the query to the
     * array element it receives, so this field stays without a query and can be reused for every
     * month.
     */
    private String url;
    int academic_year_id;
    private TextView event_icon, exam_icon, holiday_icon, exams_tv, holiday_tv, events_tv;

    private FrameLayout frame;
    private RecyclerView calendar_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Zero-based month (0 is January), as returned by Date.getMonth; the request sends it as
     * month_index + 1.
     */
    private int month_index;
    /**
     * Set only for the parent role, from the currently selected child.
     */
    private String std_div_id;

    public Fragment_New_Calendar() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calendar_new, container, false);
        // Any failure while setting up views is shown as a toast; the inflated view is still
        // returned.
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_school_calendar));

            context = getContext();
            sPref = context.getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            toolbar_fees = (LinearLayout) getActivity().findViewById(R.id.toolbar_fees_layout);
            toolbar_icons = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);

            // The icon text views get their glyphs from this icon font; the labels use the regular
            // text font below.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            events_tv = (TextView) view.findViewById(R.id.events_txt);
            holiday_tv = (TextView) view.findViewById(R.id.holiday_txt);
            exams_tv = (TextView) view.findViewById(R.id.exams_txt);

            event_icon = (TextView) view.findViewById(R.id.event_icon);
            exam_icon = (TextView) view.findViewById(R.id.exam_icon);
            holiday_icon = (TextView) view.findViewById(R.id.holiday_icon);
            event_icon.setTypeface(tf);
            exam_icon.setTypeface(tf);
            holiday_icon.setTypeface(tf);

            events_tv.setText("Events");
            events_tv.setTypeface(tf1);
            holiday_tv.setText("Holiday");
            holiday_tv.setTypeface(tf1);
            exams_tv.setText("Exams");
            exams_tv.setTypeface(tf1);

            TextView tv = (TextView) getActivity().findViewById(R.id.toolbar_title);
            tv.setText(Helper.getPri_title());
            tv.setTypeface(tf1);
            tv.setGravity(Gravity.CENTER);

            frame = (FrameLayout) view.findViewById(R.id.frame);
            calendar_rcv = (RecyclerView) view.findViewById(R.id.calandar_list);
            robotoCalendarView = (RobotoCalendarView) view.findViewById(R.id.robotoCalendarPicker);
            robotoCalendarView.setRobotoCalendarListener(this);

            calendar_rcv.setHasFixedSize(true);

            // use a linear layout manager
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            calendar_rcv.setLayoutManager(layoutManager);

            // Defaults to 0 when no academic year was stored.
            academic_year_id = sPref.getInt("Academic_year_id", 0);
            try {

                // Offline, this jumps to the inner catch, so no fetch starts and the message
                // appears as a toast.
                if(!NetworkDetails.isNetworkAvailable(getContext()))
                {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }

                // Role names are compared case-insensitively. If the stored role matches neither
                // branch, url stays null; the download then fails inside doInBackground and
                // returns empty text.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {

                    toolbar_icon_layout.setVisibility(View.VISIBLE);
                    assign_layout.setVisibility(View.GONE);
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_calender) + getResources().getString(R.string.holiday_get_data_url_with_academics);

                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {

                    toolbar_fees.setVisibility(View.GONE);
                    toolbar_icons.setVisibility(View.VISIBLE);
                    url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptcalender) + getResources().getString(R.string.parent_calendar_get_month_data_with_academics_url);
                    std_div_id = ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_id();


                }
                // The first fetch is for the real current month, which matches currentMonthIndex
                // starting at 0.
                month_index = new Date().getMonth();
                // The fetch runs off the UI thread; displayData runs later, from onPostExecute.
                new ResponseHandler().execute(url);


            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }


    @Override
    public void onDateSelected(Date date) {

        // Builds a dd/MM/yyyy key to match the Date strings from the server. For 5 March 2024:
        // getMonth is 2, below 9, so the month becomes "03"; getDate 5 becomes "05"; getYear 124 +
        // 1900 gives "05/03/2024". The month test is < 9 because months are zero-based and index 9
        // (October) needs no padding. Exceptions are ignored.
        try {
            String month_string = "";
            String date_string = "";
            if (date.getMonth() < 9) {
                month_string = "0" + (date.getMonth() + 1);
            } else {
                month_string = "" + (date.getMonth() + 1);
            }
            if (date.getDate() < 10)
                date_string = "0" + date.getDate();
            else
                date_string = "" + date.getDate();
            int index = getDateIndex(date_string + "/" + month_string + "/" + (date.getYear() + 1900));
            if (index != -1) {
                // The list shows only that day's entries, in the order displayData stored them.
                adapter = new Calendar_Adapter_New(getContext(), calendarDatas.get(index).getCalendarEvents());
                calendar_rcv.setAdapter(adapter);
            } else {
                // A day with no entry clears the list rather than leaving the previous day's
                // entries.
                calendar_rcv.setAdapter(null);
            }
            robotoCalendarView.markDayAsSelectedDay(date);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRightButtonClick() {
        try {
            // The offset changes first, then the month is rebuilt from now. For example, in
            // December an offset of 1 gives January of next year, so month_index becomes 0.
            currentMonthIndex++;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            // Clears entries left from a day of the previous month.
            calendar_rcv.setAdapter(null);
            month_index = currentCalendar.getTime().getMonth();

            // The calendar has already moved before this check, so offline the new month is shown
            // without marks and with the old calendarDatas.
            if(!NetworkDetails.isNetworkAvailable(context))
            {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            // The same base url is reused; doInBackground adds the query for the new month_index.
            new ResponseHandler().execute(url);
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLeftButtonClick() {
        try {
            currentMonthIndex--;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            calendar_rcv.setAdapter(null);
            month_index = currentCalendar.getTime().getMonth();

            if(!NetworkDetails.isNetworkAvailable(context))
            {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler().execute(url);
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the displayed month from the offset, then underlines each day in calendarDatas that
     * falls in that month and year. Events use the second underline, exams the third and holidays
     * the fourth. Any exception, such as a malformed date, stops the marking silently and leaves
     * earlier marks in place.
     */
    private void updateCalendar() {
        try {
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            month_index = currentCalendar.getTime().getMonth();
            int year_index = currentCalendar.getTime().getYear();

            for (int i = 0; i < calendarDatas.size(); i++) {
                String[] date = calendarDatas.get(i).getEvent_date().split("/");
                // date[1] is the 1-based month from the dd/MM/yyyy string, so it is reduced by 1
                // to compare with the zero-based month_index.
                boolean month_status = (month_index == (Integer.parseInt(date[1]) - 1));
                boolean year_status = ((year_index + 1900) == Integer.parseInt(date[2]));

                // The non-short-circuit & evaluates both flags; with booleans the result is the
                // same as &&.
                if (month_status & year_status) {
                    // The Date constructor takes the year minus 1900 and a zero-based month, so
                    // "05/03/2024" becomes Date(124, 2, 5).
                    Date processed_date = new Date(Integer.parseInt(date[2]) - 1900, Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
                    int event_count = calendarDatas.get(i).getEvent_count();
                    int holiday_count = calendarDatas.get(i).getHoliday_count();
                    int exam_count = calendarDatas.get(i).getExam_count();
                    if (event_count > 0) {
                        robotoCalendarView.markSecondUnderlineWithStyle(R.color.pi_events, processed_date);
                    }
                    if (exam_count > 0) {
                        robotoCalendarView.markThirdUnderlineWithStyle(R.color.pi_homework, processed_date);
                    }
                    if (holiday_count > 0) {
                        robotoCalendarView.markFourthUnderlineWithStyle(R.color.pi_attendance, processed_date);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Expects a JSON array with one object per day, each holding "Events", "Exams" and "holidays"
     * arrays plus a "Date" string. getJSONArray throws if any of these arrays is missing, which
     * aborts the whole parse and goes to the toast.
     */
    private void displayData(String str) {
        try {
            JSONArray jsonArray = new JSONArray(str);
            // The new list is assigned before parsing, so a parse error leaves a partly filled
            // list in the static field.
            calendarDatas = new ArrayList<CalendarData>();
            // For an empty array the list stays empty, and neither today's selection nor the marks
            // are redrawn.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    JSONArray events_jArray = jsonObject1.getJSONArray("Events");
                    JSONArray exams_jArray = jsonObject1.getJSONArray("Exams");
                    JSONArray holiday_jArray = jsonObject1.getJSONArray("holidays");

                    CalendarData calendarData = new CalendarData();
                    calendarData.setEvent_date(jsonObject1.optString("Date").toString());

                    ArrayList<CalendarEvents> calendarEventses = new ArrayList<CalendarEvents>();


                    if (events_jArray.length() > 0) {

                        for (int z = 0; z < events_jArray.length(); z++) {

                            JSONObject jsonObject = events_jArray.getJSONObject(z);
                            CalendarEvents calendarEvents = new CalendarEvents();
                            // Entries are tagged by category: 2 for events, 1 for exams and 3 for
                            // holidays. For each day they are added as events, then exams, then
                            // holidays.
                            calendarEvents.setCategory(2);
                            calendarEvents.setEvent_type(jsonObject.optString("EventCategory").toString());
                            calendarEvents.setEvent_title(jsonObject.optString("EventsDescription").toString());
                            calendarEvents.setStart_date(jsonObject.optString("StartDate").toString());
                            calendarEvents.setEnd_date(jsonObject.optString("EndDate").toString());
                            calendarEvents.setStart_time("");
                            calendarEvents.setEnd_time("");
                            calendarEvents.setStd_name(jsonObject.optString("StandardName").toString());
                            calendarEvents.setDiv_name(jsonObject.optString("DivsionName").toString());

                            calendarEventses.add(calendarEvents);
                        }

                    }

                    if (exams_jArray.length() > 0) {

                        for (int z = 0; z < exams_jArray.length(); z++) {

                            JSONObject jsonObject = exams_jArray.getJSONObject(z);
                            CalendarEvents calendarEvents = new CalendarEvents();

                            calendarEvents.setCategory(1);
                            calendarEvents.setEvent_type("Exam");
                            // Exam titles combine subject and exam type, such as "Maths - Unit
                            // Test". Exams have only a start date plus start and end times.
                            calendarEvents.setEvent_title(jsonObject.optString("SubjectName").toString() + " - " + jsonObject.optString("ExamTypeName").toString());
                            calendarEvents.setStart_date(jsonObject.optString("StartDate").toString());
                            calendarEvents.setEnd_date("");
                            calendarEvents.setStart_time(jsonObject.optString("StartTime").toString());
                            calendarEvents.setEnd_time(jsonObject.optString("EndTime").toString());
                            calendarEvents.setStd_name(jsonObject.optString("StandardName").toString());
                            calendarEvents.setDiv_name("");


                            calendarEventses.add(calendarEvents);
                        }

                    }

                    if (holiday_jArray.length() > 0) {

                        for (int z = 0; z < holiday_jArray.length(); z++) {

                            JSONObject jsonObject = holiday_jArray.getJSONObject(z);
                            CalendarEvents calendarEvents = new CalendarEvents();
                            calendarEvents.setCategory(3);
                            calendarEvents.setEvent_type("Holiday");
                            calendarEvents.setEvent_title(jsonObject.optString("Occasion").toString());
                            calendarEvents.setStart_date(jsonObject.optString("StartDate").toString());
                            calendarEvents.setEnd_date(jsonObject.optString("EndDate").toString());
                            calendarEvents.setStart_time("");
                            calendarEvents.setEnd_time("");
                            calendarEvents.setStd_name("");
                            calendarEvents.setDiv_name("");

                            calendarEventses.add(calendarEvents);
                        }

                    }


                    calendarData.setCalendarEvents(calendarEventses);

                    calendarDatas.add(calendarData);
                }

                // Selecting today fills the list only when today is in the fetched data; for
                // another month getDateIndex returns -1 and the list is cleared. updateCalendar
                // then redraws the month and its underlines.
                robotoCalendarView.markDayAsCurrentDay(new Date());
                onDateSelected(new Date());
                updateCalendar();
            }

        } catch (JSONException e) {
            // Any JSON error, including the empty text returned by a failed download, is reported
            // with the no-internet message.
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Linear scan for an exact dd/MM/yyyy match. If a date appears more than once, the last index
     * wins. Returns -1 when nothing matches or the list is still null.
     */
    public int getDateIndex(String date) {
        int date_index = -1;
        if (calendarDatas != null) {
            for (int i = 0; i < calendarDatas.size(); i++) {
                if (calendarDatas.get(i).getEvent_date().equals(date)) {
                    date_index = i;
                }
            }
        }
        return date_index;
    }


    /**
     * Performs one fetch. A new instance is created for every request because an AsyncTask can run
     * only once.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private Dialog dialog;

        public ResponseHandler() {
            // The progress dialog is built when the task is constructed, which happens on the UI
            // thread.
            dialog = new SchoolStuffDialog(getActivity());
        }

        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, whether by the user or by onPostExecute, cancels the task. If
            // cancelled before it finishes, AsyncTask skips onPostExecute, so displayData does not
            // run for that response.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    ResponseHandler.this.cancel(true);
                }
            });
        }


        /**
         * Reads the role again and appends the query for month_index as it is when the task runs.
         * For a teacher in March (month_index 2): base +
         * "?month=3&tchrId=<id>&academic_yearid=<year id>". The body is read line by line and
         * joined without line breaks.
         */
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet();


                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    params[0] = params[0] + "?month=" + (month_index + 1) + "&tchrId=" + Teacher.getTeacher_id() + "&academic_yearid=" + academic_year_id;

                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {

                    params[0] = params[0] + "?month=" + (month_index + 1) + "&stanDivId=" + std_div_id + "&academic_yearid=" + academic_year_id;
                }

                get.setURI(new URI(params[0]));

                Log.e("testevents", "" + params[0]);
                HttpResponse httpResponse = httpClient.execute(get);

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                System.out.println(sb.toString());
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally returns whatever was read, often an empty string on
                // failure, and discards any exception.
                return sb.toString();
            }
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The dialog is dismissed first; the result is dropped if the fragment is no longer
            // attached, since displayData needs its views and resources.
            if (!isAdded()) return;
            displayData(result);
        }
    }
}
