/*
 * Shows one class's details: after wiring the views, it fetches the class details as JSON with an
 * HTTP GET on a background task. It then fills in the class teacher's profile, the student counts,
 * and two lists, one of students and one of subject teachers. Two tab buttons share one
 * RecyclerView, and tab_flag decides which list and which column headers are bound through
 * ClassDetailsAdapter. findComponents must run before setText, toggleTabs or any adapter binding,
 * because those use the views it looks up. Missing network, bad JSON and error replies all end in
 * a toast rather than a crash.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ClassDetailsAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamResultsData;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ClassDetail extends Activity {
    private TextView received_btn, sent_btn;
    private TextView back_btn;
    private TextView view_students_btn;
    private TextView view_teachers_btn;
    private TextView toolbar_title;
    private RelativeLayout received_lay, sent_lay;
    /**
     * True selects the students tab and false the teachers tab; toggleTabs reads it for styling
     * and it is passed to every ClassDetailsAdapter built here.
     */
    public boolean tab_flag = true;

    private TextView class_name;
    private TextView total_student_tv;
    private TextView teacher_name;
    private TextView qualification_tv;
    private TextView experience_tv;
    private TextView qualification;
    private TextView experience;
    private TextView student_count_tv;
    private TextView student_male_count_tv;
    private TextView student_female_count_tv;
    private ImageView teacher_img;

    private RecyclerView students_rcv;
    /**
     * Replaced rather than updated: a new adapter is built on every tab click and once more after
     * the data arrives.
     */
    private RecyclerView.Adapter adapter;

    private TextView roll_no;
    private TextView name;
    private View teachers_bar, student_bar;
    /**
     * Both lists are created empty in onCreate and only ever appended to by displayData; teacher
     * rows reuse ExamResultsData, with the subject name stored in the roll number field.
     */
    private ArrayList<ExamResultsData> studentDatas;
    private ArrayList<ExamResultsData> teachersDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tab_flag starts true, so the students tab is styled and bound to the still-empty list,
        // showing headers before any data arrives. With no network the exception is thrown on
        // purpose so the local catch shows its message, and the loader never starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        try {
            findComponents();
            setText();
            studentDatas = new ArrayList<>();
            teachersDatas = new ArrayList<>();
            if (tab_flag) {
                toggleTabs();
                adapter = new ClassDetailsAdapter(ClassDetail.this, studentDatas, tab_flag);
                students_rcv.setAdapter(adapter);
            }
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                // The URL is the principal API base path plus two string resources; the standivid
                // query parameter is added later in doInBackground.
                String loginUrl = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_myschool) + getResources().getString(R.string.my_school_get_class_details);
                ClassDetailsLoader teacherAttendanceLoader = new ClassDetailsLoader();
                teacherAttendanceLoader.execute(loginUrl);
            }else{
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(ClassDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every view and attaches the tab click listeners; text_font is final because both
     * anonymous listeners capture it.
     */
    private void findComponents() {
        try {
            received_btn = (TextView) findViewById(R.id.received);
            sent_btn = (TextView) findViewById(R.id.sent);
            back_btn = (TextView) findViewById(R.id.back_btn);
            received_lay = (RelativeLayout) findViewById(R.id.assign_lay);
            sent_lay = (RelativeLayout) findViewById(R.id.view_lay);
            class_name = (TextView) findViewById(R.id.remark_details_txt);
            total_student_tv = (TextView) findViewById(R.id.total_students_text);
            // The Font Awesome face is applied only to the back button, whose text is an icon
            // glyph.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            final Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            back_btn.setTypeface(typeface);
            received_btn.setTypeface(text_font);
            sent_btn.setTypeface(text_font);

            roll_no = (TextView) findViewById(R.id.roll_no);
            name = (TextView) findViewById(R.id.name);
            roll_no.setText("Roll No");
            roll_no.setTypeface(text_font, Typeface.BOLD);
            name.setText("Student Name");
            name.setTypeface(text_font, Typeface.BOLD);
            // The class label comes from Helper.getMy_Class(), which is read once when the screen
            // is set up.
            class_name.setText("Class - " + Helper.getMy_Class());
            class_name.setTypeface(text_font);

            teacher_img = (ImageView) findViewById(R.id.teacher_img);
            teacher_name = (TextView) findViewById(R.id.teacher_name);
            qualification_tv = (TextView) findViewById(R.id.qualification_tv);
            experience_tv = (TextView) findViewById(R.id.experience_tv);
            qualification = (TextView) findViewById(R.id.qualification_data);
            experience = (TextView) findViewById(R.id.experience_data);
            student_count_tv = (TextView) findViewById(R.id.student_count_tv);
            student_male_count_tv = (TextView) findViewById(R.id.student_male_count_tv);
            student_female_count_tv = (TextView) findViewById(R.id.student_female_count_tv);

            students_rcv = (RecyclerView) findViewById(R.id.students_rcv);
            // setHasFixedSize only affects layout passes; the rows still come from whichever
            // adapter is set later.
            students_rcv.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            students_rcv.setLayoutManager(linearLayoutManager1);

            received_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Students tab: the flag is set before toggleTabs so the styling matches,
                        // and the adapter wraps the same studentDatas list that was filled on
                        // load, without copying it.
                        tab_flag = true;
                        toggleTabs();
                        roll_no.setText("Roll No.");
                        roll_no.setTypeface(text_font, Typeface.BOLD);
                        name.setText("Student Name");
                        name.setTypeface(text_font, Typeface.BOLD);
                        adapter = new ClassDetailsAdapter(ClassDetail.this, studentDatas, tab_flag);
                        students_rcv.setAdapter(adapter);
                    } catch (Exception e) {
                        Toast.makeText(ClassDetail.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            sent_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Teachers tab: the same two header views are reused, so the roll number
                        // column now shows the subject stored in each teacher row's roll number
                        // field.
                        tab_flag = false;
                        toggleTabs();
                        roll_no.setText("Subject");
                        roll_no.setTypeface(text_font, Typeface.BOLD);
                        name.setText("Teacher Name");
                        roll_no.setTypeface(text_font, Typeface.BOLD);
                        adapter = new ClassDetailsAdapter(ClassDetail.this, teachersDatas, tab_flag);
                        students_rcv.setAdapter(adapter);
                    } catch (Exception e) {
                        Toast.makeText(ClassDetail.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(ClassDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only wires the back button to finish the activity; nothing else is set here.
     */
    private void setText() {
        try {
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            Toast.makeText(ClassDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Styles the tab pair from tab_flag: the chosen tab gets the enabled text and background
     * colours and its drawable, and the other tab gets the disabled set.
     */
    public void toggleTabs() {
        if (tab_flag) {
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
     * Runs on the UI thread from onPostExecute. An empty string (the result of a failed download)
     * makes the JSONObject constructor throw JSONException, which shows the no-internet toast.
     * optString returns "" when "Message" is absent, so a reply without that key counts as
     * success; any non-empty message raises "School details not available".
     */
    private void displayData(String jsonData) {

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            final Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            if (jsonObject.optString("Message").equalsIgnoreCase("")) {
                teacher_name.setText(jsonObject.getString("TeacherName"));
                teacher_name.setTypeface(text_font);
                // The picture URL is the backend path, the profile picture resource path and the
                // ProfilePic value. Spaces become %20, so "my pic.jpg" turns into "my%20pic.jpg",
                // and the user drawable shows while Picasso loads it.
                String img_path = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + jsonObject.getString("ProfilePic");
                img_path = img_path.replace(" ", "%20");
                Picasso.with(this).load(img_path).placeholder(R.drawable.user).into(teacher_img);
                // Compares with the text "null", which is what optString yields for a JSON null or
                // a literal "null" string; the field then shows "-".
                if(jsonObject.optString("Qualification").equalsIgnoreCase("null")){
                    qualification.setText("-");
                    qualification.setTypeface(text_font);
                }else {
                    qualification.setText("" + jsonObject.getString("Qualification"));
                    qualification.setTypeface(text_font);
                }
                // Three cases: "null" shows "-", a value already containing "years" is shown as
                // is, and anything else gets " years" appended, so "5" becomes "5 years".
                if(jsonObject.optString("YearOfExperience").equalsIgnoreCase("null")){
                    experience.setText("-");
                    experience.setTypeface(text_font);
                }else if(jsonObject.optString("YearOfExperience").contains("years")){
                    experience.setText("" + jsonObject.getString("YearOfExperience"));
                    experience.setTypeface(text_font);
                }else {
                    experience.setText(jsonObject.getString("YearOfExperience") + " years");
                    experience.setTypeface(text_font);
                }
                total_student_tv.setText("Total Students");
                total_student_tv.setTypeface(text_font,Typeface.BOLD);
                // Unlike optString, getString throws for a missing key. A reply lacking any count
                // jumps to the JSONException handler before either list is filled.
                student_count_tv.setText(jsonObject.getString("Studentcount"));
                student_count_tv.setTypeface(text_font);
                student_male_count_tv.setText(jsonObject.getString("StudentMalecount"));
                student_male_count_tv.setTypeface(text_font);
                student_female_count_tv.setText(jsonObject.getString("StudentFemalecount"));
                student_female_count_tv.setTypeface(text_font);
                JSONArray jsonArray1 = jsonObject.getJSONArray("StudentsP");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jobj = jsonArray1.getJSONObject(i);
                    final ExamResultsData examResultsData = new ExamResultsData();
                    // Hyphens in names become spaces, so "A-B" is shown as "A B".
                    if(jobj.optString("StudentName").contains("-")){
                        examResultsData.setStudName(jobj.optString("StudentName").replaceAll("-"," "));
                    }else {
                        examResultsData.setStudName(jobj.optString("StudentName"));
                    }
                    examResultsData.setRollNo(jobj.optString("RollNo"));
                    // The registration id goes into std_div_roll_id; ProfilePercentage is stored
                    // only for students.
                    examResultsData.setStd_div_roll_id(jobj.optString("StudentRegId"));
                    examResultsData.setProfilePercentage(jobj.optString("ProfilePercentage"));
                    studentDatas.add(examResultsData);
                }
                // SubjectName is required through getString, so a teacher entry without it stops
                // parsing partway and leaves earlier teachers already added.
                JSONArray jsonArray2 = jsonObject.getJSONArray("Teachers");
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jobj = jsonArray2.getJSONObject(i);
                    final ExamResultsData examResultsData = new ExamResultsData();
                    if(jobj.optString("TeacherName").contains("-")){
                        examResultsData.setStudName(jobj.optString("TeacherName").replaceAll("-"," "));
                    }else {
                        examResultsData.setStudName(jobj.optString("TeacherName"));
                    }
                    examResultsData.setRollNo(jobj.getString("SubjectName"));
                    examResultsData.setStd_div_roll_id(jobj.optString("Teacher_RegistrationId"));
                    teachersDatas.add(examResultsData);
                }
                // Rebinds with studentDatas and the current tab_flag now that both lists hold the
                // parsed rows; the lists are not cleared first, so each call adds to what is
                // already there.
                adapter = new ClassDetailsAdapter(ClassDetail.this, studentDatas, tab_flag);
                students_rcv.setAdapter(adapter);
            } else {
                throw new Exception("School details not available");
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Downloads the details off the UI thread and shows a progress dialog for the duration;
     * execute needs the base URL as its first and only parameter.
     */
    private class ClassDetailsLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ClassDetailsLoader() {
            dialog = new SchoolStuffDialog(ClassDetail.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog before the download ends cancels the task, and a cancelled
            // AsyncTask skips onPostExecute, so displayData is not reached.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ClassDetailsLoader.this.cancel(true);

                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty if the request fails before any line is read, which displayData then
            // reports as the no-internet toast.
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Overwrites the caller's parameter with the query added: base + "?standivid=" +
                // Helper.getStd_Map_Div_Id(), for example base + "?standivid=12".
                params[0] = params[0] + "?standivid=" + Helper.getStd_Map_Div_Id();
                httpGet.setURI(new URI(params[0]));
                Log.e("testdetails", "" + params[0]);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // Lines are joined without separators, which leaves a JSON body intact because
                // JSON does not depend on line breaks between tokens.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                bufferedReader.close();
            } catch (Exception e) {
                // Only the cause is printed; the caller gets the partial or empty text and learns
                // of the failure when parsing.
                System.out.println(e.getCause());
            } finally {
                // whatever was read so far is returned, even on failure
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String jsonData) {
            // Runs on the UI thread: the dialog is dismissed first, then the body is parsed into
            // the views and lists.
            super.onPostExecute(jsonData);
            dialog.dismiss();
            displayData(jsonData);
        }
    }
}
