/*
 * Shows a class teacher's daily attendance list for one standard division, lets them pick a past
 * date, save the marks on the device and publish them to the server. onCreateView builds today's
 * date and calls loadDayWiseAttendance. If rows for that division and date are already saved in
 * DbHandler, that method shows them; otherwise it starts AttendanceLoader, whose JSON goes through
 * displayAttendance into a new Attendance adapter. Save writes the adapter's list to the database.
 * Publish reads the saved rows back, converts them with prepareAttendanceList and sends them with
 * PostAttendance, which clears the local rows on a "Success" reply. The text of date_title, in
 * d/M/yyyy form, is the state that carries the selected date between these handlers.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.AttendanceMonth;
import com.sellanex.gladiolus.adapter.Attendance;
import com.sellanex.gladiolus.controls.RobotoCalendarView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.AttendanceData;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps view references plus the division id and the current list; std_div_id is set once in
 * onCreateView and keys every load, save and publish.
 */
public class Fragment_Attendance extends Fragment {
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView att_class_title, date_title;
    /**
     * Reassigned before each request: loadDayWiseAttendance points it at the day-attendance GET
     * endpoint, and PostAttendance points it at the list-post endpoint, both built from
     * SchoolHelper.teacher_api_path and string resources.
     */
    public String url;
    private Button day_view_btn,month_view,save_btn,publish_btn;
    private String std_div_id;
    private LinearLayout toolbar_icon_layout,assign_layout;
    private DbHandler dbHandler;
    private Button back;
    /**
     * Rebuilt on every load; the save handler reads Attendance.attendanceDatas instead of this
     * field.
     */
    ArrayList<AttendanceData> attendanceDatas;
    private String date;
    /**
     * Built once in onCreateView and reused on every day-view click, so its calendar view keeps
     * its state between openings.
     */
    Dialog datePickerDialog;
    public Fragment_Attendance() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);

        try {

            // Every setup step sits inside this try; the first exception, such as a missing
            // toolbar view or an empty class list, skips the remaining setup, shows a toast, and
            // the view is still returned.
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_mark_attendance));
            //Hide and Show toolbar icons
            toolbar_icon_layout = (LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
            assign_layout = (LinearLayout)getActivity().findViewById(R.id.toolbar_assign_layout);
            // These toolbar layouts belong to the host activity, so this fragment must set their
            // visibility itself.
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);

            //Get Standard Divsion Id
            std_div_id =((ClassTeacherClassData) Teacher.getClassTeacherClassDatas().get(0)).getStd_div_id();

            datePickerDialog = new Dialog(getActivity());
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.activity_calendar_picker);
            datePickerDialog.setCancelable(true);

            //  Assign Views //
            publish_btn = (Button)view.findViewById(R.id.publish_btn);
            save_btn = (Button)view.findViewById(R.id.save_btn);
            attendanceDatas = new ArrayList<AttendanceData>();
            recyclerView = (RecyclerView) view.findViewById(R.id.attendance_rcv);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            dbHandler = new DbHandler(getContext());
            // The deprecated Date getters return the year minus 1900 and a 0-based month, hence
            // the +1900 and +1. Day 5 with getMonth 3 gives "yyyy-4-5" for loading and "5/4/yyyy"
            // for the title, with no zero padding.
            final Date date = new Date();

            // Runs before date_title is filled, which is fine because loading uses the passed
            // string and never reads the title.
            loadDayWiseAttendance((date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate());

            //Set toolbar title
            final TextView toolbar_title = (TextView)getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.toolbar_title_attendance));
            toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            //Set Standard Division Text
            att_class_title = (TextView)view.findViewById(R.id.att_class_title);
            att_class_title.setText(Helper.getMy_Class());

            //Set Day Title
            date_title = (TextView)view.findViewById(R.id.date_title);

            // Save, publish and the publish result all split this title on "/" and reverse it,
            // giving the same yyyy-M-d key that was passed to loadDayWiseAttendance.
            final String dt1 = date.getDate() + "/" + (date.getMonth() + 1) + "/" + (date.getYear() + 1900);

            date_title.setText(dt1);

            day_view_btn = (Button)view.findViewById(R.id.day_view_btn);
            day_view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The calendar is reset to the current month and given a new listener on each
                    // click, so the month offset below restarts at 0.
                    final RobotoCalendarView robotoCalendarPicker = (RobotoCalendarView) datePickerDialog.findViewById(R.id.robotoCalendarPicker);
                    robotoCalendarPicker.initializeCalendar(Calendar.getInstance());
                    datePickerDialog.show();
                    final Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fontawesome-webfont.ttf");
                    robotoCalendarPicker.markDayAsCurrentDay(new Date());
                    robotoCalendarPicker.markDayAsSelectedDay(new Date());

                    robotoCalendarPicker.setRobotoCalendarListener(new RobotoCalendarView.RobotoCalendarListener() {

                        // The offset counts months from today. Two left clicks make it -2, and
                        // updateCalendar shows the month two before the current one.
                        int currentMonthIndex = 0;
                        Calendar currentCalendar;

                        @Override
                        public void onDateSelected(Date date) {
                            robotoCalendarPicker.markDayAsSelectedDay(date);
                            // A date later than now is marked but ignored: the dialog stays open
                            // and nothing loads.
                            if(!date.after(new Date())) {

                                final String dt2 =(date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
                                final String dt1 =date.getDate() + "/" + (date.getMonth() + 1) + "/" + (date.getYear() + 1900);

                                date_title.setText(dt1);
                                loadDayWiseAttendance(dt2);
                                datePickerDialog.dismiss();
                            }
                        }

                        @Override
                        public void onRightButtonClick() {
                            currentMonthIndex++;
                            updateCalendar();
                        }

                        @Override
                        public void onLeftButtonClick() {
                            currentMonthIndex--;
                            updateCalendar();
                        }

                        private void updateCalendar() {
                            currentCalendar = Calendar.getInstance(Locale.getDefault());
                            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
                            robotoCalendarPicker.initializeCalendar(currentCalendar);
                        }

                    });

                }
            });

            // Month View

            month_view = (Button)view.findViewById(R.id.month_view_btn);
            month_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Throwing here sends the no-network message to the toast in the catch
                        // below.
                        if(!NetworkDetails.isNetworkAvailable(getContext())){
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        }

                        Intent i = new Intent(getContext(), AttendanceMonth.class);
                        // AttendanceMonth receives the same division id under the "std_div_id"
                        // extra.
                        i.putExtra("std_div_id", std_div_id);
                        startActivity(i);
                    }catch (Exception e){
                        Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //Publish Button

            publish_btn.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    try {
                        // Turns the title "d/M/yyyy" into "yyyy-M-d", so "5/4/yyyy" becomes
                        // "yyyy-4-5".
                        String dt[] = date_title.getText().toString().split("/");
                        String dt_formatted = dt[2] + "-" + dt[1] + "-" + dt[0];
                        try {
                            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                            }
                            // Publishes the rows stored for this date, not the on-screen list, so
                            // only marks that have been saved are sent.
                            ArrayList<AttendanceData> data = dbHandler.getAttendanceData(std_div_id, dt_formatted);
                            new PostAttendance(dt_formatted).execute(data);
                        }catch (Exception e){
                            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Save Button

            save_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the list held statically by the Attendance adapter, the one the row
                    // views edit. Both a null list and an empty list give the same "No students
                    // available." toast.
                    if(Attendance.attendanceDatas!=null) {
                        if (Attendance.attendanceDatas.size() != 0) {

                            String dt[] = date_title.getText().toString().split("/");
                            String dt_formatted = dt[2] + "-" + dt[1] + "-" + dt[0];
                            // addAttendance reports success as a boolean; only on success is
                            // publish turned on for this date.
                            if (dbHandler.addAttendance(std_div_id, Attendance.attendanceDatas, dt_formatted)) {
                                Toast.makeText(getContext(), "Attendance saved", Toast.LENGTH_LONG).show();
                                save_btn.setEnabled(true);
                                save_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                                publish_btn.setEnabled(true);
                                publish_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                                GoogleAnalytics.sendEvent(
                                        getResources().getString(R.string.cat_attendance),
                                        getResources().getString(R.string.eve_save_attendace)
                                );

                            } else {
                                Toast.makeText(getContext(), "Error saving attendance..", Toast.LENGTH_LONG).show();
                            }


                        } else {
                            Toast.makeText(getContext(), "No students available.", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(getContext(), "No students available.", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }catch (Exception e){
           Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }


        return view;
    } //  On Create Method Ends


    /**
     * Parses the server's JSON array, one object per student; optString gives "" for missing keys.
     * Invalid JSON, including the "" returned after a failed request, shows the no-internet toast
     * and keeps the previous adapter.
     */
    public void displayAttendance(String str) {
        JSONArray array = null;

        try {
            array = new JSONArray(str);
            attendanceDatas = new ArrayList<AttendanceData>();
            for (int i = 0; i < array.length(); i++) {
                AttendanceData temp = new AttendanceData();

                JSONObject obj = array.getJSONObject(i);

                temp.setStudName(obj.optString("StudentName").toString());
                temp.setRollNo(obj.optString("RollNo").toString());
                String status = obj.optString("Status").toString();
                // Maps server labels to one-letter codes: "Present" or "P" become P, "Absent" A,
                // "Late" L and "HD" H; any other label leaves the status unset.
                if(status.equals("Present")||status.equals("P"))
                    temp.setStatus("P");
                else if(status.equals("Absent"))
                    temp.setStatus("A");
                else if(status.equals("Late"))
                    temp.setStatus("L");
                else if(status.equals("HD"))
                    temp.setStatus("H");

                temp.setStd_div_roll_id(obj.optString("StadDivRollNoId").toString());
                temp.setAttendanceId(obj.optString("AttendanceId").toString());
                attendanceDatas.add(temp);
            }


            // A new adapter is made for each response rather than the old one being refreshed.
            adapter = new Attendance(getContext(),attendanceDatas);
            recyclerView.setAdapter(adapter);

        } catch (JSONException e) {
            Toast.makeText(getContext(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the day-attendance GET with params url, division id and date, and shows a progress
     * dialog while it runs.
     */
    private class AttendanceLoader extends AsyncTask<String ,Void,String>{

        /**
         * Created when the task object is constructed, so it uses the fragment's context at
         * execute time.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());
        @Override
        protected void onPreExecute() {

            dialog.show();

            // Dismissing the dialog, for example with back, cancels the task, so onPostExecute
            // never runs. The dismiss in onPostExecute also fires this, but cancelling a finished
            // task has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AttendanceLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            StringBuffer sb = new StringBuffer("");
            try {
                /*
                    params[0] url
                    params[1] standard division id
                    params[2] date
                * */
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Overwrites params[0] with the full address, for example
                // url?stdDivId=<id>&date=yyyy-4-5.
                params[0] = params[0]+"?stdDivId="+params[1]+"&date="+params[2];
                request.setURI(new URI(params[0]));
                SchoolStuff.log("Attendance"," "+params[0]);
                HttpResponse responce = client.execute(request);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(responce.getEntity().getContent()));
                // Lines are joined without separators, which leaves JSON text valid.
                while((result = in.readLine())!=null){
                    sb.append(result);
                }
                System.out.println(sb.toString());
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Runs on success and on failure alike, so a failed request returns whatever was
                // read, often "".
                result = sb.toString();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Runs on the UI thread after the dialog closes and hands the raw body to the parser.
            displayAttendance(s);
        }

    }

    /**
     * Expects dt in yyyy-M-d form. Unpublished local data wins over the server, and no network is
     * needed for it.
     */
    public void loadDayWiseAttendance(String dt) {
        try {

            // A non-zero result means rows were saved but not published for this division and
            // date, so those rows are shown and publish is enabled.
            if(dbHandler.isAttendanceAlreadyAvailable(std_div_id,dt)!=0){

                Toast.makeText(getContext(), "Attendance was saved but not published.", Toast.LENGTH_LONG).show();
                attendanceDatas = dbHandler.getAttendanceData(std_div_id,dt);
                adapter =new Attendance(getContext(),attendanceDatas);
                recyclerView.setAdapter(adapter);
                publish_btn.setEnabled(true);
                publish_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                save_btn.setEnabled(true);
                save_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

            }else{
                // With nothing saved locally, publish stays disabled until a save succeeds.
                save_btn.setEnabled(true);
                save_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                publish_btn.setEnabled(false);
                publish_btn.setBackgroundColor(getResources().getColor(R.color.colorLine));

                // Without a network the exception skips the request; the button states above are
                // already set, and the old list stays on screen.
                if(!NetworkDetails.isNetworkAvailable(getContext())) {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }

                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance) + getResources().getString(R.string.attendance_get_student_day_attendance_url);

                // Only the field is cleared here; the visible adapter changes once the loader
                // finishes.
                attendanceDatas= new ArrayList<AttendanceData>();

                new AttendanceLoader().execute(url,std_div_id,dt);

            }

        }catch(Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the POST body, one JSON object per student with roll mapping id, status id, teacher
     * id, date and a fixed subject. If an exception occurs, the objects added so far are still
     * returned.
     */
    public JSONArray prepareAttendanceList(ArrayList<AttendanceData> attendance_list,String date){

        JSONArray attendance_array = null;

        try {

            attendance_array = new JSONArray();



            for (int i = 0; i < attendance_list.size(); i++) {
                JSONObject temp_obj = new JSONObject();
                temp_obj.put("Student_Mapping_StandardDivisionRollNoId", attendance_list.get(i).getStd_div_roll_id());
                // Status id is the 1-based position in the default status list, 0 if not found
                int attended_status_id = 0;
                // Fetched again for each student; the value is the same on every pass.
                String[] default_status = getResources().getStringArray(R.array.default_attendance);
                for(int j=0;j<default_status.length;j++){
                    if(attendance_list.get(i).getStatus().equals(default_status[j])){
                        attended_status_id = j+1;
                        break;
                    }
                }

                // The status id is sent as a string such as "3", or "0" when the status matched no
                // entry.
                temp_obj.put("Attendance_StatusId",""+attended_status_id);

                 temp_obj.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                temp_obj.put("AttendanceDate", date);
                // Every row is sent with subject "1".
                temp_obj.put("SubjectId", "1");
                attendance_array.put(temp_obj);
            }

        }catch (Exception e){
            Toast.makeText(getContext(),getContext().getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }


        return attendance_array;
    }

    /**
     * The date comes in through the constructor and the rows through execute, so each publish uses
     * the date parsed at click time.
     */
    private class PostAttendance extends AsyncTask<ArrayList<AttendanceData>,Void,String>{

        private String date;
        private Dialog dialog = new SchoolStuffDialog(getContext());

        public PostAttendance(String dt){
            date = dt;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(ArrayList<AttendanceData>... params) {

            // This is the list read from the database in the publish click handler.
            ArrayList<AttendanceData> attendanceDatas = params[0];
            String str = "";
            JSONArray attendance_array = null;
            try {
                attendance_array = prepareAttendanceList(attendanceDatas,date);
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance) + getResources().getString(R.string.attendance_post_list_attendance_url);

                HttpClient client = new DefaultHttpClient();
                HttpPost post_list_request = new HttpPost(url);
                // The body is the JSON array as text, sent with JSON content and accept headers.
                StringEntity stringEntity = new StringEntity(attendance_array.toString());

                SchoolStuff.log("attendance",""+attendance_array.toString());

                post_list_request.setEntity(stringEntity);
                post_list_request.addHeader("content-type", "application/json");
                post_list_request.setHeader("accept", "application/json");
                HttpResponse response_c = client.execute(post_list_request);
                BufferedReader br = new BufferedReader(new InputStreamReader(response_c.getEntity().getContent()));
                // Only the first line of the reply is read; a reply of "Success" in quotes becomes
                // Success after the strip below.
                str = br.readLine();
                // Strip the surrounding quotes from the response
                str =str.substring(1,str.length()-1);
            }catch (Exception e){
            }
            // On any failure str stays "" or holds whatever was assigned before the error, and
            // onPostExecute then reports not published.
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try {
                // The comparison ignores case. On success publish is disabled again and the local
                // rows are cleared, so reopening the date loads from the server.
                if (s.equalsIgnoreCase("Success")) {
                    save_btn.setEnabled(true);
                    save_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    publish_btn.setEnabled(false);
                    publish_btn.setBackgroundColor(getResources().getColor(R.color.colorLine));
                    Toast.makeText(getContext(), "Attendance published successfully.", Toast.LENGTH_SHORT).show();
                    // Clears the rows for the date now shown in date_title, parsed again from the
                    // title.
                    String dt[] = date_title.getText().toString().split("/");
                    String dt_formatted = dt[2] + "-" + dt[1] + "-" + dt[0];
                    dbHandler.clearAttendance(std_div_id, dt_formatted);

                    GoogleAnalytics.sendEvent(
                            getResources().getString(R.string.cat_attendance),
                            getResources().getString(R.string.eve_publish_attendace)
                    );

                } else {
                    Toast.makeText(getContext(), "Attendance not published", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

}
