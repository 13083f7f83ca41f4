/*
 * Shows a month calendar of one class division's student leaves, with a list of the leaves for the
 * selected day. onCreateView takes the division id from the arguments or from the teacher's first
 * class, then starts ResponseHandler with the URL, teacher id, division id and month number. The
 * task appends these as a query string and downloads the body. displayData parses it into
 * calendarLeaveDatas, one date with its DayLeaveData list per entry, then calls updateCalendar to
 * underline days with leaves and onDateSelected for today. The arrow buttons move
 * currentMonthIndex relative to today's month and fetch again. calendarLeaveDatas is shared by
 * displayData, getDateIndex, updateCalendar and onDateSelected, and it stays null until the first
 * response is parsed.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.DayLeaveAdapter;
import com.sellanex.gladiolus.controls.RobotoCalendarView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.CalendarLeaveData;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.DayLeaveData;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered on the calendar view in onCreateView, so date taps and the two arrow buttons call
 * back into this fragment.
 */
public class Fragment_Leave extends Fragment implements RobotoCalendarView.RobotoCalendarListener{
    private TextView std_div_class;
    private RobotoCalendarView robotoCalendarView;
    public RecyclerView leave_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private Calendar currentCalendar;
    /**
     * currentMonthIndex is a month offset from the current month, where 0 is this month; month is
     * the 1-based month number sent to the server.
     */
    private int currentMonthIndex = 0,month, year;

    /**
     * Rebuilt on every response; entries are matched by their "Date" string in dd/MM/yyyy form.
     */
    private ArrayList<CalendarLeaveData> calendarLeaveDatas;
    /**
     * url is set once in onCreateView and reused by the arrow handlers; doInBackground writes only
     * to its own varargs array, so this field keeps the bare base path.
     */
    private String std_div_id,teacher_id,url;

    /**
     * Holds the leaves of the last selected date that had an entry.
     */
    public ArrayList<DayLeaveData> dayLeaveDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_leave, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_leaves_month));
            // If the arguments lack the key, the id is null; with no arguments, an empty class
            // list throws and ends up in the toast catch below.
            std_div_id=getArguments()!=null?getArguments().getString("std_div_id"):Teacher.getClassTeacherClassDatas().get(0).getStd_div_id();
            ((TextView)getActivity().findViewById(R.id.toolbar_title)).setText("Student Leaves");
            std_div_class=(TextView)view.findViewById(R.id.std_div_class);
            std_div_class.setText(Helper.getMy_Class());

            robotoCalendarView = (RobotoCalendarView) view.findViewById(R.id.robotoCalendarPicker);
            robotoCalendarView.setRobotoCalendarListener(this);
            // Mark current day
            robotoCalendarView.markDayAsCurrentDay(new Date());
            // Date.getMonth is 0-based, so March, index 2, is sent as 3; no year is sent.
            month=new Date().getMonth()+1;

            leave_rcv=(RecyclerView)view.findViewById(R.id.leave_rcv);
            leave_rcv.setHasFixedSize(true);
            layoutManager=new LinearLayoutManager(getContext(),OrientationHelper.VERTICAL,false);
            leave_rcv.setLayoutManager(layoutManager);
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                url = SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_leave)+getResources().getString(R.string.leave_get_month_wise_leave_url);
                teacher_id= Teacher.getTeacher_id();
                // The argument order must match doInBackground: params[0] URL, [1] teacher id, [2]
                // division id, [3] month text.
                new ResponseHandler().execute(url,teacher_id,std_div_id,""+month);
            } else {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onDateSelected(Date date) {
        try {
            String temp_month="",temp_date="";
            // Zero-pads the day and month so they match the server format: day 5 of month index 2
            // gives "05" and "03".
            if(date.getMonth()+1<10) temp_month="0"+(date.getMonth()+1);
            else temp_month=""+(date.getMonth()+1);
            if(date.getDate()<10) temp_date="0"+(date.getDate());
            else temp_date=""+(date.getDate());

            // getYear counts from 1900, so adding 1900 gives the four-digit year; the result must
            // equal the server's "Date" text exactly, since getDateIndex compares with equals.
            String selected_date=temp_date+"/"+temp_month+"/"+(date.getYear()+1900);
            int index=getDateIndex(selected_date);
            // A date with no entry clears the list instead of leaving the previous day's leaves on
            // screen.
            if(index==-1) leave_rcv.setAdapter(null);
            else {
                dayLeaveDatas=calendarLeaveDatas.get(index).getDayLeaveDatas();
                adapter=new DayLeaveAdapter(getContext(),dayLeaveDatas,calendarLeaveDatas);
                leave_rcv.setAdapter(adapter);
            }
            // change day marker
            robotoCalendarView.markDayAsSelectedDay(date);
        }catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the whole list without stopping, so a date that appears twice yields its last index;
     * returns -1 when nothing is parsed yet or the date is absent.
     */
    public int getDateIndex(String date){
        int dateIndex=-1;
        if(calendarLeaveDatas!=null) {
            for (int i = 0; i < calendarLeaveDatas.size(); i++) {
                if (calendarLeaveDatas.get(i).getDate().equals(date)) {
                    dateIndex = i;
                }
            }
        }
        return dateIndex;
    }


    @Override
    public void onRightButtonClick() {
        try {
            // The calendar is rebuilt from today plus the offset on each click, so two clicks from
            // this month give offset 2 and request the month two ahead.
            currentMonthIndex++;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            // Clears the list so the old month's leaves do not stay visible while the new month
            // loads.
            leave_rcv.setAdapter(null);
            month=currentCalendar.getTime().getMonth()+1;
            if (NetworkDetails.isNetworkAvailable(getContext()))
                new ResponseHandler().execute(url,teacher_id,std_div_id,""+month);
            else
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
        }catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLeftButtonClick() {
        try {
            // The offset may go negative; Calendar.add moves back across the year, so offset -1 in
            // January shows December and sends month 12.
            currentMonthIndex--;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            leave_rcv.setAdapter(null);
            month=currentCalendar.getTime().getMonth()+1;

            if (NetworkDetails.isNetworkAvailable(getContext())) {
                new ResponseHandler().execute(url,teacher_id,std_div_id,""+month);
            } else {

                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }

        }catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    private void updateCalendar() {
        try {
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            // These are the Date forms: a 0-based month and years since 1900, hence the -1 and
            // +1900 in the comparison with the parsed parts.
            int month=currentCalendar.getTime().getMonth();
            int year=currentCalendar.getTime().getYear();
            for(int i=0;i<calendarLeaveDatas.size();i++){
                // Split of dd/MM/yyyy: [0] day, [1] month, [2] year; "05/03/…" gives month index
                // 2.
                String [] splitDate=calendarLeaveDatas.get(i).getDate().split("/");
                if((month==Integer.parseInt(splitDate[1])-1) & (year+1900==Integer.parseInt(splitDate[2]))) {
                    // The deprecated constructor expects the year minus 1900 and a 0-based month,
                    // so the parsed parts are converted back.
                    Date date = new Date(Integer.parseInt(splitDate[2]) - 1900, Integer.parseInt(splitDate[1]) - 1, Integer.parseInt(splitDate[0]));
                    // Only days with at least one leave are underlined.
                    if(calendarLeaveDatas.get(i).getDayLeaveDatas().size() >0)
                        robotoCalendarView.markSecondUnderlineWithStyle(R.color.pi_events,date);
                }
            }
        }catch (Exception e){
            // A date that does not parse stops the loop, so the later dates stay unmarked.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /*************************************************************************************************
     ** This class is used to fetch the month-wise leaves of the class.
     ************************************************************************************************/
    private class ResponseHandler extends AsyncTask<String,Void,String>{

        /**
         * Takes its context when the task object is constructed, before execute runs.
         */
        private Dialog dialog =new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);   // This cancel method is to stop background method
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // The values are appended as given, giving base?tchrId=…&stanDivId=…&month=….
                params[0]=params[0]+"?tchrId="+params[1]+"&stanDivId="+params[2]+"&month="+params[3];
                SchoolStuff.log("leave", "" + params[0]);
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                System.out.println(buffer.toString());
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Because the return sits in finally, a failed request yields the text read so
                // far, often "", and the exception goes no further.
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Parsing runs on the UI thread after the dialog closes.
            displayData(s);
        }
    }

    private void displayData(String data){
        try {
            // Reset before parsing, so a parse error part-way leaves only the entries added before
            // it.
            calendarLeaveDatas = new ArrayList<CalendarLeaveData>();
            JSONArray jsonResponse = new JSONArray(data);
            if (jsonResponse.length() > 0) {
                for (int i = 0; i < jsonResponse.length(); i++) {
                    JSONObject jsonObject = jsonResponse.getJSONObject(i);
                    CalendarLeaveData obj = new CalendarLeaveData();
                    obj.setDate(jsonObject.optString("Date").toString());
                    // Unlike the optString calls, getJSONArray throws when "list" is missing,
                    // which the JSONException catch reports as the no-internet message.
                    JSONArray dayListJsonArray = jsonObject.getJSONArray("list");
                    ArrayList<DayLeaveData> dayLeaveDatas = new ArrayList<DayLeaveData>();
                    for (int j = 0; j < dayListJsonArray.length(); j++) {
                        DayLeaveData dayLeaves = new DayLeaveData();
                        JSONObject dayList = dayListJsonArray.getJSONObject(j);

                        dayLeaves.setLeave_app_id(dayList.optString("LeaveApplicationId").toString());
                        dayLeaves.setRoll_no(dayList.optString("RollNo").toString());
                        dayLeaves.setFirst_name(dayList.optString("FirstName").toString());
                        dayLeaves.setFathers_name(dayList.optString("FatherName").toString());
                        dayLeaves.setLast_name(dayList.optString("LastName").toString());
                        dayLeaves.setLeave_reason(dayList.optString("LeaveReason").toString());

                        String fromDate= dayList.optString("FromDate").toString();
                        String toDate= dayList.optString("ToDate").toString();
                        dayLeaves.setFrom_date(fromDate);
                        dayLeaves.setTo_date(toDate);
                        dayLeaves.setStd_name(dayList.optString("StandardName").toString());
                        dayLeaves.setDiv_name(dayList.optString("DivisionName").toString());
                        // True only for the text "1" in any case; a missing key gives "" and so
                        // false.
                        dayLeaves.setAcknowledged(dayList.optString("Acknowledge").toString().equalsIgnoreCase("1"));
                        dayLeaveDatas.add(dayLeaves);
                    }
                    obj.setDayLeaveDatas(dayLeaveDatas);
                    calendarLeaveDatas.add(obj);
                }
            } else {
                // An empty month still goes on to updateCalendar and onDateSelected below, which
                // redraw the calendar and clear the list.
                Toast.makeText(getContext(), "No leaves in this month.", Toast.LENGTH_SHORT).show();
            }

            // Reinitialises the calendar for the current offset and underlines leave days, then
            // onDateSelected fills the list with today's entry if the parsed data holds one and
            // marks today as selected.
            updateCalendar();
            onDateSelected(new Date());
        } catch (JSONException e) {
            // Any JSON error, including an empty body from a failed request, is shown as the
            // no-internet message.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
