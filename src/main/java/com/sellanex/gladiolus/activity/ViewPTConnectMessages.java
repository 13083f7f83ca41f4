/*
 * Shows a teacher's PT Connect messages for one class, with a Received tab and a Sent tab sharing
 * a single RecyclerView. onCreate wires the views, styles the Received tab and starts
 * ReceivedMessagesLoader; the tab buttons flip tab_flag, restyle the tabs through toggleTabs and
 * start the matching loader. Each loader fetches a JSON array over HTTP GET on a background thread
 * and hands the raw text to loadPastMessages or loadSentMessages on the UI thread. Those methods
 * rebuild their list from scratch and replace the shared adapter, so the last loader to finish
 * decides what the list shows.
 */
package com.sellanex.gladiolus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.PTCReceivedMsgAdpt;
import com.sellanex.gladiolus.adapter.PTCSentMessagegAdpt;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.PTCReceivedMsgData;
import com.sellanex.gladiolus.dlogic.PrincipalMessageData;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity expects an intent extras bundle carrying "standard_name" and "std_div_id";
 * findComponents reads both, and without extras the bundle lookup fails and onCreate shows a toast
 * instead of loading.
 */
public class ViewPTConnectMessages extends Activity {
    /**
     * standard_id is sent as StandardDivId only by the Sent request; standard_txt keeps the full
     * "Class - <name>" label and is passed to both adapters.
     */
    String standard,standard_id,standard_txt;
    private TextView back_btn,received_btn,sent_btn,class_name;
    private RelativeLayout received_lay,sent_lay;
    private RecyclerView ptcmesssage_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Read from shared preferences under "Academic_year_id", defaulting to 0 when absent, and sent
     * as AcademicYearId by both loaders.
     */
    int academic_yearid;

    private String url;
    /**
     * True selects the Received tab and false the Sent tab; it drives toggleTabs and is passed to
     * whichever adapter is built next.
     */
    public boolean tab_flag = true;
    private SharedPreferences sPref;
    /**
     * Replaced with a fresh list on every received load, so entries from earlier loads never pile
     * up.
     */
    private ArrayList<PTCReceivedMsgData> ptcReceivedMsgDatas;
    PrincipalMessageData principalMessageData;
    PTCReceivedMsgData ptcReceivedMsgData;
    /**
     * Replaced with a fresh list on every sent load, the same way as the received list.
     */
    private ArrayList<PrincipalMessageData> principalMessageDatas;
    /**
     * Order matters here: findComponents must run before toggleTabs because toggleTabs styles the
     * views it looks up. Any exception, including the no-network case thrown on purpose, ends
     * setup early and shows its message as a toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_ptc_message);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_pt_connect_received_msg));

            findComponents();

            // A default VmPolicy builder has no checks enabled, so this replaces any earlier VM
            // policy with one that detects nothing.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), 0);

            ptcReceivedMsgDatas = new ArrayList<>();
            principalMessageDatas = new ArrayList<>();
            // tab_flag starts true, so the Received tab is always the one styled as active on
            // first open.
            if(tab_flag ){
                toggleTabs();
            }
            academic_yearid = sPref.getInt("Academic_year_id",0);

            // Received-message endpoint path; ReceivedMessagesLoader appends the query string to
            // it.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_ptconnect) + getResources().getString(R.string.principal_msg_get_teachers_msg_url_with_academic);

            // Throwing here skips the permission request and the load; the catch shows the message
            // as a toast.
            if( !NetworkDetails.isNetworkAvailable(getApplicationContext()) )
                throw new Exception( getResources().getString(R.string.no_working_internet_msg) );

            // On Android 6.0 and later write access is a runtime permission; the request is
            // fire-and-forget, and the load below starts whether or not it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0
                    );
                }
            }

            // Starts the first load of received messages; the URL is wrapped in a new array
            // because the loader appends parameters to urls[0].
            new ReceivedMessagesLoader().execute(new String[]{url});
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the views, reads the intent extras, applies fonts and registers the click handlers
     * for back and both tabs, then sets a vertical layout manager on the list.
     */
    private void findComponents() {
        ptcmesssage_rcv = (RecyclerView)findViewById(R.id.view_ptcmessage_rcv);

        received_btn = (TextView)findViewById(R.id.received);
        sent_btn = (TextView)findViewById(R.id.sent);
        back_btn = (TextView)findViewById(R.id.back_btn);
        received_lay = (RelativeLayout)findViewById(R.id.assign_lay);
        sent_lay = (RelativeLayout)findViewById(R.id.view_lay);
        class_name = (TextView)findViewById(R.id.past_month);

        // Both fonts load from the app's assets; the icon font lets back_btn show a glyph as its
        // text.
        Typeface custom_font = Typeface.createFromAsset(this.getAssets(),  "OpenSans-Regular.ttf");
        Typeface custom_icon_font = Typeface.createFromAsset(this.getAssets(),  "fontawesome-webfont.ttf");

        Bundle bundle = getIntent().getExtras();
        standard = bundle.getString("standard_name");
        standard_id = bundle.getString("std_div_id");

        ptcReceivedMsgData = new PTCReceivedMsgData();
        principalMessageData = new PrincipalMessageData();

        class_name.setText("Class - "+standard);
        class_name.setTypeface(custom_font);
        // Captures the label as actually displayed, e.g. standard "5A" gives "Class - 5A".
        standard_txt = class_name.getText().toString();

        back_btn.setTypeface(custom_icon_font);
        received_btn.setTypeface(custom_font);
        sent_btn.setTypeface(custom_font);

        // Back simply closes the screen; any running loader is left to finish or be cancelled
        // through its dialog.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returns to the Received tab and reloads from the network; each tap starts a new loader
        // and nothing cancels an earlier one.
        received_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flag is set before toggleTabs so the restyle shows Received as active.
                    tab_flag = true;
                    toggleTabs();
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass) +

                            getResources().getString(R.string.myclass_get_class_teacher_student_url);

                    if( !NetworkDetails.isNetworkAvailable(getApplicationContext()) )
                        throw new Exception( getResources().getString(R.string.no_working_internet_msg) );

                    academic_yearid = sPref.getInt("Academic_year_id",0);
                    // The url assigned just above is replaced here, so the request goes to the
                    // received-message endpoint.
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_ptconnect) +

                            getResources().getString(R.string.principal_msg_get_teachers_msg_url_with_academic);

                    new ReceivedMessagesLoader().execute(new String[]{url});

                } catch (Exception e) {
                    Toast.makeText(ViewPTConnectMessages.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Switches to the Sent tab and loads the messages this teacher sent to the current class.
        sent_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // False here makes toggleTabs style Sent as active, and the sent adapter is
                    // built with this value.
                    tab_flag = false;
                    toggleTabs();

                    if( !NetworkDetails.isNetworkAvailable(getApplicationContext()) )
                        throw new Exception( getResources().getString(R.string.no_working_internet_msg) );

                    // Sent-message endpoint; SentMessagesLoader adds teacherId, AcademicYearId and
                    // StandardDivId.
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_ptconnect) +

                            getResources().getString(R.string.principal_msg_get_teacher_send_msg_url_with_academic);

                    new SentMessagesLoader().execute(new String[]{url});

                } catch (Exception e) {
                    Toast.makeText(ViewPTConnectMessages.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's items change.
        ptcmesssage_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ptcmesssage_rcv.setLayoutManager(layoutManager);
    }

    /**
     * Restyles the two tabs from tab_flag alone: the active tab gets the enabled text and
     * background colors, and the other tab gets the disabled colors and its disabled drawable. It
     * touches views only, so it has to run on the UI thread after findComponents.
     */
    public void toggleTabs(){
        if ( tab_flag ){
            received_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));

            received_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            received_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));

            sent_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            sent_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            sent_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));

        } else {
            sent_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            sent_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            sent_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));

            received_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            received_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            received_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }

    /**
     * Fetches the sent messages and passes the raw body to loadSentMessages; the SchoolStuffDialog
     * shown during the call blocks interaction until the result arrives.
     */
    private class SentMessagesLoader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(ViewPTConnectMessages.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog early, for example with the back key, cancels the task, and
            // AsyncTask then skips onPostExecute so the list keeps its previous contents.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SentMessagesLoader.this.cancel(true);
                }
            });
        }

        /**
         * Returns the whole response body joined line by line without newlines, which the JSON
         * parser accepts. On any exception the finally block still returns what was read so far,
         * often an empty string.
         */
        @Override
        protected String doInBackground(String... urls) {

            StringBuffer sb=new StringBuffer("");
            try{
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Example: with teacher id 7, year 3 and division 12 the query becomes
                // "?teacherId=7&AcademicYearId=3&StandardDivId=12" appended to the endpoint.
                urls[0] += "?teacherId=" + Teacher.getTeacher_id() +
                        "&AcademicYearId=" + academic_yearid +
                        "&StandardDivId=" + standard_id;
                SchoolStuff.log("tch2", " " + urls[0]);
                Log.e("Sent_msg",""+urls[0]);
                httpGet.setURI(new URI(urls[0]));
                HttpResponse response = httpClient.execute(httpGet);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String lineTxt;
                while((lineTxt = reader.readLine()) != null){
                    sb.append( lineTxt );
                }
                reader.close();
            }
            catch (Exception e) {
                // Only the cause is printed; the caller learns of the failure when the empty or
                // partial text fails to parse.
                System.out.println(e.getCause());
            }
            finally{
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // The dialog is dismissed before parsing so the list update and any toast appear
            // without the overlay.
            dialog.dismiss();
            loadSentMessages(response);
        }
    }

    /**
     * Turns the sent-messages JSON array into PrincipalMessageData items with decoded text, target
     * class divisions, recipient students and attachments, then puts a new PTCSentMessagegAdpt on
     * the list. Any parse error, including an empty response, aborts the whole list and shows the
     * no-internet toast.
     */
    private void loadSentMessages(String response){
        try {
            // An empty string is not a valid JSON array and throws here, which leads to the catch
            // below.
            JSONArray mainJsonArr = new JSONArray(response);
            principalMessageDatas = new ArrayList<PrincipalMessageData>();

            // An empty array still installs an adapter, so the list is cleared and a "no message"
            // toast is shown.
            if(mainJsonArr.length() > 0){

                for(int j = 0; j < mainJsonArr.length(); j++) {

                    JSONObject subJsonArr = mainJsonArr.getJSONObject(j);
                    PrincipalMessageData principalMessageData = new PrincipalMessageData();

                    // getString fails on missing keys, so each message must carry Dates, Message,
                    // Subjects and Days or the whole load fails.
                    principalMessageData.setDate(subJsonArr.getString("Dates"));
                    principalMessageData.setMessage(URLDecoder.decode(subJsonArr.getString("Message")));
                    principalMessageData.setSubject(URLDecoder.decode(subJsonArr.getString("Subjects")));

                    principalMessageData.setWeekdayName(subJsonArr.getString("Days"));

                    // Each StandardDivision entry becomes a class item with an empty division
                    // name; a message without this array throws and aborts the load.
                    ArrayList<ClassTeacherClassData> classTeacherClassDatas = new ArrayList<ClassTeacherClassData>();
                    JSONArray studarrsubcls = subJsonArr.getJSONArray("StandardDivision");
                    for(int p=0;p<studarrsubcls.length();p++){
                        ClassTeacherClassData classTeacherClassData = new ClassTeacherClassData();
                        JSONObject subJsonobjsubcls = studarrsubcls.getJSONObject(p);
                        classTeacherClassData.setStd_name(subJsonobjsubcls.getString("StandardDivision"));
                        classTeacherClassData.setStd_div_id(subJsonobjsubcls.getString("Standard_Mapping_DivisionId"));
                        classTeacherClassData.setDiv_name("");
                        classTeacherClassDatas.add(classTeacherClassData);
                    }

                    principalMessageData.setClassTeacherClassDatas(classTeacherClassDatas);

                    JSONArray studarr = subJsonArr.getJSONArray("Students");
                    ArrayList<StudentAttendanceData> studentAttendanceDatas = new ArrayList<StudentAttendanceData>();

                    for(int x=0;x<studarr.length();x++){

                        StudentAttendanceData studentAttendanceData = new StudentAttendanceData();
                        JSONObject subJsonobjstud = studarr.getJSONObject(x);
                        studentAttendanceData.setStd_div_roll_id((subJsonobjstud.getString("Student_Mapping_StandardDivisionRollNoId")));

                        // Hyphens in names become spaces, e.g. "First-Last" shows as "First Last".
                        if(subJsonobjstud.optString("StudentName").contains("-")){
                            String strStud = subJsonobjstud.optString("StudentName").replaceAll("-"," ");
                            studentAttendanceData.setStud_name(strStud);
                        }else {
                            studentAttendanceData.setStud_name(subJsonobjstud.getString("StudentName"));
                        }
                        studentAttendanceData.setRoll_no(subJsonobjstud.getString("RollNo"));
                        // optBoolean gives false when Acknowledge is missing, so such a student
                        // counts as not having seen the message.
                        studentAttendanceData.setSeen(subJsonobjstud.optBoolean("Acknowledge"));
                        studentAttendanceDatas.add(studentAttendanceData);
                    }

                    principalMessageData.setStudentAttendanceDatas(studentAttendanceDatas);

                    // Only FileName is kept for each attachment; this reply uses the key
                    // "Attachment".
                    JSONArray arr = subJsonArr.getJSONArray("Attachment");
                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<AttachmentData>();
                    for(int i=0;i<arr.length();i++){
                        AttachmentData attachmentData = new AttachmentData();
                        JSONObject object = arr.getJSONObject(i);
                        attachmentData.setAttachment_path(object.getString("FileName"));
                        attachmentDatas.add(attachmentData);
                    }

                    principalMessageData.setAttachmentDatas(attachmentDatas);

                    principalMessageDatas.add(principalMessageData);
                }

                // The adapter gets tab_flag, which the Sent button set to false before starting
                // this load.
                adapter = new PTCSentMessagegAdpt(this, principalMessageDatas, tab_flag,standard_txt);
                ptcmesssage_rcv.setAdapter(adapter);

            } else {
                adapter = new PTCSentMessagegAdpt(this, principalMessageDatas, tab_flag,standard_txt);
                ptcmesssage_rcv.setAdapter(adapter);
                Toast.makeText(this, "There is no message.", Toast.LENGTH_SHORT).show();
            }

        } catch(Exception e){
            // Any failure in parsing is reported with the no-internet text, whatever its real
            // cause.
            Toast.makeText( getApplicationContext(),getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as SentMessagesLoader but for received messages, handing the body to
     * loadPastMessages.
     */
    private class ReceivedMessagesLoader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(ViewPTConnectMessages.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ReceivedMessagesLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {

            StringBuffer sb=new StringBuffer("");
            try{
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // No StandardDivId is sent, so the query is limited to the teacher and academic
                // year, e.g. "?teacherId=7&AcademicYearId=3".
                urls[0] += "?teacherId=" + Teacher.getTeacher_id() +
                        "&AcademicYearId=" + academic_yearid;
                SchoolStuff.log("tch", " " + urls[0]);
                Log.e("reced_msg",""+urls[0]);
                httpGet.setURI(new URI(urls[0]));
                HttpResponse response = httpClient.execute(httpGet);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String lineTxt;
                while((lineTxt = reader.readLine()) != null){
                    sb.append( lineTxt );
                }
                reader.close();
            }
            catch (Exception e) {
                // As in the sent loader, errors are only printed and the partial body is still
                // returned by the finally block.
                System.out.println(e.getCause());
            }
            finally{
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            dialog.dismiss();
            loadPastMessages(response);
        }
    }

    /**
     * Turns the received-messages JSON array into PTCReceivedMsgData items, each holding sender
     * details and a nested PrincipalMessageData with the decoded text and attachments, then puts a
     * new PTCReceivedMsgAdpt on the list. It fails on empty or malformed input the same way as
     * loadSentMessages.
     */
    private void loadPastMessages( String response ) {
        try {
            JSONArray result = new JSONArray(response);
            ptcReceivedMsgDatas = new ArrayList<PTCReceivedMsgData>();

            if(result.length() > 0){

                for (int i = 0; i < result.length(); i++) {
                    JSONObject jsonObject = result.getJSONObject(i);
                    PTCReceivedMsgData ptcReceivedMsgData = new PTCReceivedMsgData();

                    ptcReceivedMsgData.setMessage_id(jsonObject.optString("MessageId"));
                    // optString and optBoolean keep missing fields from failing the load: a
                    // missing MessageId becomes "" and a missing Acknowledge becomes false.
                    ptcReceivedMsgData.setSeen(jsonObject.optBoolean("Acknowledge"));

                    // optString returns "" for a missing SenderName, so contains is safe and the
                    // sender simply shows blank.
                    if (jsonObject.optString("SenderName").contains("-")) {
                        String strVal = jsonObject.optString("SenderName").replaceAll("-", " ");
                        ptcReceivedMsgData.setSender_name(strVal);
                    } else {
                        ptcReceivedMsgData.setSender_name(jsonObject.optString("SenderName"));
                    }

                    // Sender type codes: "teacher" in any case gives 2, "Principal" gives 1, and
                    // any other role, including a missing one (""), gives 3.
                    String str = jsonObject.optString("User_RoleName");

                    if( str.equalsIgnoreCase("Teacher") )
                        ptcReceivedMsgData.setSender_type(2);
                    else if( str.equalsIgnoreCase("Principal") )
                        ptcReceivedMsgData.setSender_type(1);
                    else
                        ptcReceivedMsgData.setSender_type(3);

                    PrincipalMessageData principalMessageData = new PrincipalMessageData();

                    principalMessageData.setDate(jsonObject.optString("Dates"));
                    // Message and Subjects are URL-decoded, so for example "%20" becomes a space
                    // and a "+" also becomes a space.
                    principalMessageData.setMessage(URLDecoder.decode(jsonObject.optString("Message")));
                    principalMessageData.setSubject(URLDecoder.decode(jsonObject.optString("Subjects")));
                    principalMessageData.setWeekdayName(jsonObject.optString("Days"));

                    // Unlike the fields above, Attachments is read with getJSONArray, so a message
                    // without it aborts the whole load into the catch.
                    JSONArray arr = jsonObject.getJSONArray("Attachments");
                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<AttachmentData>();
                    for(int j=0;j<arr.length();j++){
                        AttachmentData attachmentData = new AttachmentData();
                        JSONObject object = arr.getJSONObject(j);
                        attachmentData.setAttachment_path(object.getString("FileName"));
                        attachmentDatas.add(attachmentData);
                    }

                    principalMessageData.setAttachmentDatas(attachmentDatas);
                    ptcReceivedMsgData.setPrincipalMessageData(principalMessageData);

                    ptcReceivedMsgDatas.add(ptcReceivedMsgData);
                }

                // Built with tab_flag, which is true here unless the Sent tab was chosen while
                // this load was still running.
                adapter = new PTCReceivedMsgAdpt(this, ptcReceivedMsgDatas, tab_flag,standard_txt);
                ptcmesssage_rcv.setAdapter(adapter);

            }else{
                // An empty result still swaps in an empty adapter so stale rows from an earlier
                // load disappear.
                adapter = new PTCReceivedMsgAdpt(this, ptcReceivedMsgDatas, tab_flag,standard_txt);
                ptcmesssage_rcv.setAdapter(adapter);

                Toast.makeText(this, "There is no message.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Parse failures show the no-internet text; the list keeps whatever adapter it had
            // before.
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

}
