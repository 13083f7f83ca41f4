/*
 * Shows a teacher's parent-teacher messages in one list with two tabs: received messages under the
 * students tab and sent messages under the teachers tab. onCreate sets up the views and starts
 * ReceivedMessagesLoader; each tab click sets the static tab_flag, calls toggleTabs to recolour
 * the tabs and empty the list, then starts the loader for that tab. Each loader shows a progress
 * dialog, adds the teacher id to the URL, reads the whole response body on a background thread,
 * and hands the text to loadPastMessages or loadSentMessages on the UI thread. Those methods parse
 * a JSON array into data objects and attach a fresh adapter to messages_rcv, while the shared url
 * field is overwritten by every load.
 */
package com.sellanex.gladiolus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.PTCReceivedMsgAdapter;
import com.sellanex.gladiolus.adapter.TeacherSentMsgAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.PTCReceivedMsgData;
import com.sellanex.gladiolus.dlogic.PrincipalMessageData;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that switches one RecyclerView between a received-messages adapter and a sent-messages
 * adapter, depending on which tab was tapped last.
 */
public class PTCTeacherPastMsg extends Activity {
    private Button back_btn;
    private Button students_btn;
    private Button teachers_btn;
    private View student_bar;
    private View teachers_bar;
    private RecyclerView messages_rcv;
    /**
     * True when the students (received) tab is selected and false for the teachers (sent) tab;
     * being static, it keeps its value across instances of this activity within the process.
     */
    public static boolean tab_flag=true;
    /**
     * Replaced on every successful load and detached by toggleTabs, so it holds whichever adapter
     * the last completed load built.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Sent messages from the last teachers-tab load; rebuilt from scratch by loadSentMessages.
     */
    private ArrayList<PrincipalMessageData> principalMessageDatas;
    /**
     * Last endpoint built; each loader receives its own copy as a parameter, so reassigning this
     * field later does not change a request already running.
     */
    private String url;
    /**
     * Received messages from the last students-tab load; rebuilt from scratch by loadPastMessages.
     */
    private ArrayList<PTCReceivedMsgData> ptcReceivedMsgDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptcteacher_past_msg);
        try
        {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_pt_connect_received_msg));
            // Must run before any loader starts, because the load methods attach adapters to
            // messages_rcv, which is looked up here.
            findComponents();
            // Installs a VM policy built with no checks enabled, which replaces whatever VM policy
            // was in effect before.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            ptcReceivedMsgDatas=new ArrayList<>();
            principalMessageDatas=new ArrayList<>();
            // Endpoint for received messages: the teacher API base, then the parent-teacher
            // segment, then the received-messages path; the students tab builds the same string.
            url= SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_ptconnect)+getResources().getString(R.string.principal_msg_get_teachers_msg_url);

            //if internet is not available
            if(!NetworkDetails.isNetworkAvailable(getApplicationContext()))
            {
                // Throwing here jumps to the catch below, which shows this text as a toast and
                // skips both the permission request and the first load.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            //for marshmallow
            if(Build.VERSION.SDK_INT>=23)
            {
                // Runtime check only on API 23 and above; the request with code 0 is asynchronous,
                // so the loader below starts without waiting for the user's answer.
                if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(PTCTeacherPastMsg.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
            // A new task is created for each load because an AsyncTask instance can be executed
            // only once.
            new ReceivedMessagesLoader().execute(url);
        }
        catch (Exception ex)
        {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    private void findComponents()
    {
        try {
            //back button
            back_btn=(Button)findViewById(R.id.back_btn);
            // The font is read from the app's assets and applied so the back button's text is
            // drawn with it.
            Typeface iconFont = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
            back_btn.setTypeface(iconFont);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            //school Name header
            ((TextView)findViewById(R.id.toolbar_title)).setText(Helper.getPri_title());
            students_btn=(Button)findViewById(R.id.students_btn);
            student_bar=(View)findViewById(R.id.student_bar);
            teachers_btn=(Button)findViewById(R.id.teachers_btn);
            teachers_bar=(View)findViewById(R.id.teachers_bar);

            //students selected tab
            students_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The flag is set before toggleTabs because toggleTabs reads it to choose
                        // which tab to highlight.
                        tab_flag = true;
                        toggleTabs();

                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass)
                                + getResources().getString(R.string.myclass_get_class_teacher_student_url);

                        //if internet is not available
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            // Any exception in this handler, not only this one, ends in the fixed
                            // no-internet toast below, because the catch ignores the exception's
                            // message.
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // The received-messages endpoint is rebuilt here, so the students tab
                        // always reloads the same list onCreate shows.
                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_ptconnect) + getResources().getString(R.string.principal_msg_get_teachers_msg_url);
                        new ReceivedMessagesLoader().execute(url);
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(PTCTeacherPastMsg.this,getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
                    }

                }
            });
            //teachers selected tab
            teachers_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // False makes toggleTabs highlight the teachers tab and dim the students
                        // tab.
                        tab_flag = false;
                        toggleTabs();
                        //if internet is not available
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // Sent-messages endpoint: same base and segment as the received list, with
                        // the sent-messages path at the end.
                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_ptconnect) + getResources().getString(R.string.principal_msg_get_teacher_send_msg_url);
                        // The sent loader parses a different JSON shape and hands it to
                        // loadSentMessages.
                        new SentMessagesLoader().execute(url);
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(PTCTeacherPastMsg.this,getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
                    }

                }
            });
            //list of messages
            messages_rcv=(RecyclerView)findViewById(R.id.messages_rcv);
            // Tells the RecyclerView that changes in adapter content do not change its own size.
            messages_rcv.setHasFixedSize(true);
            // Vertical list, not reversed, so the first JSON item appears at the top.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            messages_rcv.setLayoutManager(mLayoutManager);
        }
        catch (Exception ex)
        {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    //highlights the selected tab and clears the list
    public void toggleTabs()
    {
        // Detaching the adapter first empties the list while the new request runs; if that request
        // fails or returns nothing, the list stays empty.
        messages_rcv.setAdapter(null);
        // Each branch sets all six colours, so the result never depends on which tab was
        // highlighted before.
        if(tab_flag)
        {
            students_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            students_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
            student_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_view_color));

            teachers_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
            teachers_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
            teachers_bar.setBackgroundColor(getResources().getColor(R.color.disabled_view_color));

        }
        else
        {
            teachers_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            teachers_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
            teachers_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_view_color));

            students_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
            students_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
            student_bar.setBackgroundColor(getResources().getColor(R.color.disabled_view_color));
        }
    }

    //recieved messages aysnc loader
    private class ReceivedMessagesLoader extends AsyncTask<String,Void,String>
    {
        //progress
        private Dialog dialog=new SchoolStuffDialog(PTCTeacherPastMsg.this);

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts, and it stays up until
            // onPostExecute dismisses it.
            dialog.show();

            // If the dialog is dismissed before the result arrives, the task is cancelled, so
            // onPostExecute never runs and the list stays empty.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Starts empty and is returned from finally, so a failed request returns whatever was
            // read so far, usually an empty string.
            StringBuffer response = new StringBuffer("");
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Mutates the passed URL, e.g. a base ending in "/GetMsg" with teacher id 17
                // becomes "/GetMsg?teacherId=17"; the id is not encoded, so a character such as a
                // space makes the URI constructor throw URISyntaxException.
                params[0] += "?teacherId=" + Teacher.getTeacher_id();
                SchoolStuff.log("tch"," "+params[0]);
                request.setURI(new URI(params[0]));
                HttpResponse httpResponse = httpClient.execute(request);
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                // readLine drops line terminators, so a multi-line body is joined into one string
                // with no separators.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
            } catch (Exception e) {
                // Prints only the cause, which can be null, and then falls through to the finally
                // block.
                System.out.println(e.getCause());
            } finally {
                // A return inside finally overrides any exception, so this method always returns a
                // string.
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissing fires the listener set in onPreExecute, but cancel on a task that has
            // already finished has no effect.
            dialog.dismiss();
            loadPastMessages(s);
        }
    }

    //load messsages
    private void loadPastMessages(String s)
    {
        try {
            // An empty body, non-JSON text, or a JSON object instead of an array throws here and
            // lands in the catch, which shows the no-internet toast.
            JSONArray jsonArray = new JSONArray(s);

            // A fresh list each time, so results from an earlier load are never mixed in.
            ptcReceivedMsgDatas=new ArrayList<>();

            // A zero-length array shows the no-message toast, and the list stays as toggleTabs
            // left it, with no adapter.
            if(jsonArray.length()>0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);

                    PTCReceivedMsgData ptcReceivedMsgData = new PTCReceivedMsgData();
                    //message id
                    ptcReceivedMsgData.setMessage_id(jsonObj.optString("MessageId"));
                    //seen check
                    ptcReceivedMsgData.setSeen(jsonObj.optBoolean("Acknowledge"));
                    //sender name
                    if(jsonObj.optString("SenderName").contains("-"))
                    {
                        ptcReceivedMsgData.setSender_name(jsonObj.optString("SenderName").replaceAll("-"," "));
                    }
                    else
                    {
                        ptcReceivedMsgData.setSender_name(jsonObj.optString("SenderName"));
                    }
                    //sender type
                    String user_role = jsonObj.optString("User_RoleName");
                    // Role text is compared case-insensitively: Principal maps to 1, Teacher to 2,
                    // and anything else, including a missing role, maps to 3.
                    if (user_role.equalsIgnoreCase("Teacher")) {
                        ptcReceivedMsgData.setSender_type(2);
                    }
                    else if(user_role.equalsIgnoreCase("Principal"))
                    {
                        ptcReceivedMsgData.setSender_type(1);
                    }
                    else
                    {
                        ptcReceivedMsgData.setSender_type(3);
                    }

                    //principal msg
                    PrincipalMessageData principalMessageData = new PrincipalMessageData();

                    principalMessageData.setDate(jsonObj.optString("Dates"));
                    // The one-argument decode uses the platform default charset and turns '+' into
                    // a space, e.g. "Hi%20there+all" becomes "Hi there all"; a malformed %
                    // sequence throws and aborts the whole list.
                    principalMessageData.setMessage(URLDecoder.decode(jsonObj.optString("Message")));
                    principalMessageData.setSubject(URLDecoder.decode(jsonObj.optString("Subjects")));
                    principalMessageData.setWeekdayName(jsonObj.optString("Days"));


                    // getJSONArray is strict, so one message without an "Attachments" array makes
                    // the whole load fail and nothing is shown.
                    JSONArray attachJsonArray = jsonObj.getJSONArray("Attachments");
                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
                    for (int j = 0; j < attachJsonArray.length(); j++) {
                        AttachmentData attachmentData = new AttachmentData();
                        JSONObject jsonAttachObj = attachJsonArray.getJSONObject(j);
                        // Only the FileName value of each attachment object is kept.
                        attachmentData.setAttachment_path(jsonAttachObj.getString("FileName"));

                        attachmentDatas.add(attachmentData);
                    }
                    principalMessageData.setAttachmentDatas(attachmentDatas);

                    ptcReceivedMsgData.setPrincipalMessageData(principalMessageData);
                    ptcReceivedMsgDatas.add(ptcReceivedMsgData);
                }
                // The adapter is built only after the loop, so it receives the complete list in
                // one step.
                adapter = new PTCReceivedMsgAdapter(PTCTeacherPastMsg.this, ptcReceivedMsgDatas);
                messages_rcv.setAdapter(adapter);
            }
            else
            {
                Toast.makeText(getApplicationContext(),"There is no message.",Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }

    //sent messages aysnc loader
    private class SentMessagesLoader extends AsyncTask<String,Void,String>
    {
        /**
         * Created when the task is constructed, which happens on the UI thread inside the
         * teachers-tab click handler.
         */
        private Dialog dialog=new SchoolStuffDialog(PTCTeacherPastMsg.this);

        @Override
        protected void onPreExecute() {
            dialog.show();

            // Same cancel-on-dismiss rule as the received loader: dismissing early cancels the
            // task and leaves the list empty.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer response = new StringBuffer("");
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // The same teacherId query string is appended here as in the received loader; only
                // the path and the log tag differ.
                params[0] += "?teacherId=" + Teacher.getTeacher_id();
                SchoolStuff.log("tch2"," "+params[0]);
                request.setURI(new URI(params[0]));
                HttpResponse httpResponse = httpClient.execute(request);
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Always returns the text read so far, even after an exception, so parse errors
                // surface later in loadSentMessages.
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // Hands the body to the sent-messages parser, which expects a different JSON shape
            // than the received one.
            loadSentMessages(s);
        }
    }

    //load sent messages
    private void loadSentMessages(String s)
    {
        try {
            // Same failure path as the received list: anything that is not a JSON array ends in
            // the no-internet toast.
            JSONArray jsonArray = new JSONArray(s);

            // Rebuilt on each load, separately from the received list, so switching tabs never
            // mixes the two.
            principalMessageDatas=new ArrayList<>();

            if(jsonArray.length()>0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);

                    PrincipalMessageData principalMessageData = new PrincipalMessageData();

                    // Unlike the received list, getString is used here, so a message missing
                    // Dates, Message, Subjects or Days throws and nothing is displayed.
                    principalMessageData.setDate(jsonObj.getString("Dates"));
                    principalMessageData.setMessage(URLDecoder.decode(jsonObj.getString("Message")));
                    principalMessageData.setSubject(URLDecoder.decode(jsonObj.getString("Subjects")));
                    principalMessageData.setWeekdayName(jsonObj.getString("Days"));

                    //standard division
                    ArrayList<ClassTeacherClassData> classTeacherClassDatas = new ArrayList<>();
                    JSONArray jsonSTDArr = jsonObj.getJSONArray("StandardDivision");
                    for (int k = 0; k < jsonSTDArr.length(); k++) {
                        ClassTeacherClassData classTeacherClassData = new ClassTeacherClassData();
                        JSONObject jsonSTDObj = jsonSTDArr.getJSONObject(k);

                        // The combined standard-division text is stored as the standard name, and
                        // the division name is set to an empty string.
                        classTeacherClassData.setStd_name(jsonSTDObj.getString("StandardDivision"));
                        classTeacherClassData.setStd_div_id(jsonSTDObj.getString("Standard_Mapping_DivisionId"));
                        classTeacherClassData.setDiv_name("");
                        classTeacherClassDatas.add(classTeacherClassData);

                    }
                    principalMessageData.setClassTeacherClassDatas(classTeacherClassDatas);

                    JSONArray jsonStudArr = jsonObj.getJSONArray("Students");
                    ArrayList<StudentAttendanceData> studentAttendanceDatas = new ArrayList<>();
                    for (int l = 0; l < jsonStudArr.length(); l++) {
                        StudentAttendanceData studentAttendanceData = new StudentAttendanceData();
                        JSONObject jsonStudentObj = jsonStudArr.getJSONObject(l);

                        studentAttendanceData.setStd_div_roll_id(jsonStudentObj.getString("Student_Mapping_StandardDivisionRollNoId"));
                        // optString is used only for the hyphen test; when the name has no hyphen,
                        // getString runs, so a missing StudentName gives "", fails the test, and
                        // then throws.
                        if(jsonStudentObj.optString("StudentName").contains("-"))
                        {
                            studentAttendanceData.setStud_name(jsonStudentObj.optString("StudentName").replaceAll("-"," "));
                        }
                        else
                        {
                            studentAttendanceData.setStud_name(jsonStudentObj.getString("StudentName"));
                        }

                        // getString turns a numeric roll number into text, e.g. 12 becomes "12".
                        studentAttendanceData.setRoll_no(jsonStudentObj.getString("RollNo"));
                        // Acknowledgement is tracked per student here, whereas received messages
                        // carry it per message.
                        studentAttendanceData.setSeen(jsonStudentObj.optBoolean("Acknowledge"));

                        studentAttendanceDatas.add(studentAttendanceData);
                    }
                    principalMessageData.setStudentAttendanceDatas(studentAttendanceDatas);


                    // The key here is "Attachment", singular, unlike "Attachments" in the received
                    // list, and it is required for every message.
                    JSONArray attachJsonArray = jsonObj.getJSONArray("Attachment");
                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
                    for (int j = 0; j < attachJsonArray.length(); j++) {
                        AttachmentData attachmentData = new AttachmentData();
                        JSONObject jsonAttachObj = attachJsonArray.getJSONObject(j);
                        attachmentData.setAttachment_path(jsonAttachObj.getString("FileName"));

                        attachmentDatas.add(attachmentData);
                    }
                    principalMessageData.setAttachmentDatas(attachmentDatas);
                    principalMessageDatas.add(principalMessageData);
                }
                // Sent messages use a different adapter, which receives the class and student
                // lists along with each message.
                adapter = new TeacherSentMsgAdapter(PTCTeacherPastMsg.this, principalMessageDatas);
                messages_rcv.setAdapter(adapter);
            }
            else
            {
                // Reached when the server returns an empty array; no adapter is attached, so the
                // list stays blank.
                Toast.makeText(getApplicationContext(),"There is no message.",Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            // Also covers JSON errors such as a missing required key, which produce the same
            // no-internet text.
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }

}
