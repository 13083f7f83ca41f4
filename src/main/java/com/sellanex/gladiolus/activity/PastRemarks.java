/*
 * Shows the remarks a teacher or principal sent to one class division for one subject in one
 * month, as an expandable list with one group per remark. onCreate reads the division and subject
 * ids from the intent extras and picks the API base path from the stored role. LoadRemarks then
 * fetches that month's JSON on a background thread, adding the query string, and displayData
 * parses it into PastRemarkData entries and a deduplicated, roll-number-sorted student list.
 * Picking a month from the title dialog sets the shared month field and reruns the same load,
 * while the search dialog filters the student list as the query changes.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.PastRemarkAdapter;
import com.sellanex.gladiolus.adapter.SearchStudentAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.PastRemarkData;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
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
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastRemarks extends Activity {

    private Button back_btn;
    private TextView class_Title;
    TextView att_month_title;
    private SharedPreferences sPref;
    /**
     * Month to load, 1 to 12; set from the current date at start and from the picker, and read by
     * LoadRemarks when it builds the query.
     */
    int month;
    /**
     * url holds only the role's base endpoint with no query string, and stays null if the stored
     * role is neither teacher nor principal.
     */
    String std_div_id, subject_id, url;
    private TextView toolbar_title;
    String[] month_array;
    private ImageView search_student;
    ArrayList<PastRemarkData> pastRemarkDatas;
    ArrayList<RemarkStudentData> remarkStudentDatas;
    PastRemarkAdapter pastRemarkAdapter;
    /**
     * Every distinct student across the loaded month's remarks, keyed by StadDivRollNoId and
     * sorted by roll number; null until the first parse, which searchStudent treats as nothing to
     * search.
     */
    ArrayList<RemarkStudentData> studentList;
    ArrayList<RemarkStudentData> filtered_student;
    SearchStudentAdapter searchStudentAdapter;
    private ExpandableListView past_remark_elv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_remarks);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_past_remark));
            // Date.getMonth is zero-based, so adding one gives 1 to 12; in March getMonth returns
            // 2, month becomes 3 and SetText shows month_array[2].
            month = new Date().getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);

            Bundle b = getIntent().getExtras();
            // Missing extras make b null, and the resulting NullPointerException lands in the
            // catch below, skipping the rest of setup.
            std_div_id = b.getString("std_div_id");
            subject_id = b.getString("subject_id");
            Helper.setSubject_id(subject_id);

            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), 0);
            // The role decides both the endpoint here and, in LoadRemarks, which query parameters
            // are sent; principals send no teacher id.
            if (sPref.getString("role_name", "")
                    .equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_remark) + getResources().getString(R.string.remarks_get_remark_month_url);
            } else if (sPref.getString("role_name", "")
                    .equalsIgnoreCase(getString(R.string.role_principal))) {
                url = SchoolHelper.principal_api_path +getResources().getString(R.string.api_pr_remark)+getResources().getString(R.string.remarks_get_remark_month_url);
            }
            // FindComponents must run before SetText, which writes into the views it looks up, and
            // both need sPref and month_array set above.
            FindComponents();
            SetText();
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                new LoadRemarks().execute(url);
            } else {
                // Thrown only to reuse the catch's toast, so with no network nothing loads and
                // studentList stays null.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing while studentList is null, that is before any parse has run, and shows a toast
     * when the loaded month has no students.
     */
    public void searchStudent(View v) {
        if (studentList != null) {
            if (studentList.size() > 0) {
                searchStudentAdapter = new SearchStudentAdapter(this, studentList, "");
                final Dialog d = new Dialog(this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.search_student_dialog);
                d.setCancelable(true);
                Button close_btn = (Button) d.findViewById(R.id.close_btn);
                final RecyclerView students_rcv = (RecyclerView) d.findViewById(R.id.students_rcv);
                students_rcv.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                students_rcv.setLayoutManager(layoutManager);
                close_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
                students_rcv.setAdapter(searchStudentAdapter);

                SearchView search_student = (SearchView) d.findViewById(R.id.search_student);


                d.show();
                search_student.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {

                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Rebuilt on every keystroke: a student matches when the lowercased query
                        // is a substring of the roll number or name, so an empty query matches
                        // everyone. A new adapter is set each time with the lowercased query.
                        filtered_student = new ArrayList<>();
                        for (int i = 0; i < studentList.size(); i++) {
                            if (studentList.get(i).getRollNo().toLowerCase().contains(s.toLowerCase()) || studentList.get(i).getStudName().toLowerCase().contains(s.toLowerCase())) {
                                filtered_student.add(studentList.get(i));
                            }
                        }
                        searchStudentAdapter = new SearchStudentAdapter(PastRemarks.this, filtered_student, s.toLowerCase());
                        students_rcv.setAdapter(searchStudentAdapter);
                        return true;
                    }
                });
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });
            } else {
                Toast.makeText(this, "No students to search", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void FindComponents() {
        search_student = (ImageView) findViewById(R.id.search_student);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        class_Title = (TextView) findViewById(R.id.att_class_title);
        past_remark_elv = (ExpandableListView) findViewById(R.id.past_remark_elv);
        // Keep at most one group expanded at a time
        past_remark_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Position of the group this listener last expanded, or -1 when none is tracked; it
            // lives in the anonymous listener, so it persists across expands.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a different group collapses the tracked one and tracks the new one;
                // expanding the tracked position again collapses it and resets tracking. Example:
                // expand 1, then 3, and group 1 collapses while previousItem becomes 3.
                if (groupPosition != previousItem) {
                    past_remark_elv.collapseGroup(previousItem);
                    previousItem = groupPosition;
                } else {
                    past_remark_elv.collapseGroup(groupPosition);
                    previousItem = -1;

                }

            }

        });
        back_btn = (Button) findViewById(R.id.back_btn);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        back_btn.setTypeface(tf);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        att_month_title = (TextView) findViewById(R.id.att_month_title);
        att_month_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog month_dialog = new Dialog(PastRemarks.this);
                month_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                month_dialog.setContentView(R.layout.dialog_month_picker);
                ListView month_lv = (ListView) month_dialog.findViewById(R.id.month_lv);
                ArrayAdapter<String> month_array_adapter = new ArrayAdapter<>(PastRemarks.this, R.layout.dialog_month_picker_text, month_array);
                month_lv.setAdapter(month_array_adapter);
                month_dialog.show();
                month_dialog.setTitle("Select Month");
                month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                // ListView positions are zero-based, so the first entry (position
                                // 0) gives month 1, matching the Date-based value from onCreate.
                                // Offline, month is left unchanged and the dialog stays open after
                                // the toast.
                                month = position + 1;
                                att_month_title.setText(month_array[month - 1]);
                                new LoadRemarks().execute(url);
                                month_dialog.dismiss();
                            } else {
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            }
                        } catch (Exception e) {
                            Toast.makeText(PastRemarks.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                month_dialog.setCancelable(true);
            }
        });
    }

    public void SetText() {
        toolbar_title.setText(getResources().getString(R.string.toolbar_title_past_remarks));
        if (sPref.getString("role_name", "")
                .equalsIgnoreCase(getString(R.string.role_principal))) {
            class_Title.setText(Helper.getExam_Type());

        } else {
            class_Title.setText(Helper.getMy_Class());

        }
        // month is 1-based, so month - 1 indexes the zero-based month_array.
        att_month_title.setText(month_array[month - 1]);
    }

    private class LoadRemarks extends AsyncTask<String, Void, String> {
        /**
         * Created with the task, shown before the request and dismissed in onPostExecute, so it
         * covers the whole fetch.
         */
        private Dialog dialog = new SchoolStuffDialog(PastRemarks.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Whatever was read stays in this buffer; the return inside finally hands it back even
            // when the request or read fails, so displayData gets an empty or partial body rather
            // than an exception.
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient c = new DefaultHttpClient();
                HttpGet get = new HttpGet();

                if (sPref.getString("role_name", "")
                        .equalsIgnoreCase(getString(R.string.role_teacher))) {
                    // Writes to the varargs array, not the url field, so every execute starts from
                    // the base path and gets exactly one query; a teacher loading March ends with
                    // "&month=3". month is read here on the worker thread when the task runs.
                    params[0] = params[0] + "?stanDivId=" + std_div_id +
                            "&tchrId=" + Teacher.getTeacher_id() + "&subId=" + subject_id + "&month=" + month;
                } else if (sPref.getString("role_name", "")
                        .equalsIgnoreCase(getString(R.string.role_principal))) {
                    params[0] = params[0] + "?stanDivId=" + std_div_id  + "&subId=" + subject_id + "&month=" + month;

                }
                // If the role matched neither branch, params[0] is still null, new URI throws, and
                // the empty buffer is returned.
                get.setURI(new URI(params[0]));
                Log.e("pastremark", ""+params[0]);
                HttpResponse response = c.execute(get);

                BufferedReader br = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = br.readLine()) != null) {
                    stringBuffer.append(line);
                }
                System.out.println(stringBuffer.toString());
                br.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onCancelled() {
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Error connecting to server", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPostExecute(String o) {
            // Runs on the UI thread, so displayData can touch views directly.
            super.onPostExecute(o);
            dialog.dismiss();
            displayData(o);
        }
    }

    private void displayData(String result) {

        try {

            // An empty or non-JSON body throws JSONException here and shows the no-internet
            // message below.
            JSONArray jsonArray = new JSONArray(result);
            // All three lists are replaced on every load, so a previous month's results never
            // carry over and search sees only the current month.
            pastRemarkDatas = new ArrayList<>();
            remarkStudentDatas = new ArrayList<>();
            studentList = new ArrayList<RemarkStudentData>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String date = object.optString("RemarkDate");
                    // URLDecoder also turns '+' into a space and decodes %XX escapes; a malformed
                    // escape throws IllegalArgumentException, caught by the generic handler below.
                    String remark = URLDecoder.decode(object.optString("Remark"));
                    PastRemarkData p1 = new PastRemarkData();
                    p1.setRemark_date(date);
                    p1.setRemark(remark);
                    p1.setRoleName(object.optString("RoleName"));
                    // Hyphens become spaces; 'null' substrings are replaced only when there is no
                    // hyphen, so a name holding both is only hyphen-cleaned. The same rule is used
                    // for student and fallback sender names below.
                    if(object.optString("SenderName").contains("-")){
                        p1.setSenderName(object.optString("SenderName").replaceAll("-" , " "));
                    }
                    else if(object.optString("SenderName").contains("null")){
                        p1.setSenderName(object.optString("SenderName").replaceAll("null" , " "));
                    }
                    else{
                        p1.setSenderName(object.optString("SenderName"));
                    }

                    ArrayList<RemarkStudentData> students = new ArrayList<>();
                    // Unlike optString, getJSONArray throws when StudentArrays is missing, which
                    // aborts the whole parse into the JSONException branch.
                    JSONArray arrayStudents = object.getJSONArray("StudentArrays");
                    for (int j = 0; j < arrayStudents.length(); j++) {
                        RemarkStudentData s1 = new RemarkStudentData();
                        s1.setRollNo(arrayStudents.getJSONObject(j).optString("RollNo"));
                        if(arrayStudents.getJSONObject(j).optString("StudentName").contains("-")){
                            s1.setStudName(arrayStudents.getJSONObject(j).optString("StudentName").replaceAll("-" , " "));
                        }
                        else if(arrayStudents.getJSONObject(j).optString("StudentName").contains("null"))
                        {
                            s1.setStudName(arrayStudents.getJSONObject(j).optString("StudentName").replaceAll("null" , " "));
                        }
                        else
                        {
                            s1.setStudName(arrayStudents.getJSONObject(j).optString("StudentName"));
                        }

                        s1.setSeen(arrayStudents.getJSONObject(j).optBoolean("Acknowledge"));
                        // When the remark itself has no RoleName, role and sender come from the
                        // first student entry that has a non-empty RoleName; after that, later
                        // entries leave them alone.
                        if (p1.getRoleName().equalsIgnoreCase("")) {
                            p1.setRoleName(arrayStudents.getJSONObject(j).optString("RoleName"));
                            if(arrayStudents.getJSONObject(j).optString("SenderName").contains("-") ){
                                p1.setSenderName(arrayStudents.getJSONObject(j).optString("SenderName").replaceAll("-" , " "));
                            }
                            else if(arrayStudents.getJSONObject(j).optString("SenderName").contains("null")){
                                p1.setSenderName(arrayStudents.getJSONObject(j).optString("SenderName").replaceAll("null" , " "));
                            }
                            else
                            {
                                p1.setSenderName(arrayStudents.getJSONObject(j).optString("SenderName"));
                            }

                        }
                        s1.setStd_div_roll_id(arrayStudents.getJSONObject(j).optString("StadDivRollNoId"));
                        // studentList keeps each StadDivRollNoId once (case-insensitive match),
                        // while the remark's own students list keeps every entry.
                        if (!isStudentPresent(s1.getStd_div_roll_id())) {
                            studentList.add(s1);
                        }

                        students.add(s1);
                    }
                    p1.setRemarkStudentDatas(students);
                    pastRemarkDatas.add(p1);
                }
            } else {
                Toast.makeText(this, "No remark assigned in this month", Toast.LENGTH_SHORT).show();
            }

            // The adapter is set before sorting, so the remarks still appear if sortStudents
            // throws; an empty month also sets an empty adapter, clearing the previous month.
            pastRemarkAdapter = new PastRemarkAdapter(this, pastRemarkDatas, subject_id);
            past_remark_elv.setAdapter(pastRemarkAdapter);
            sortStudents();
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan of studentList, so building the list takes time growing with the square of the
     * number of distinct students.
     */
    private boolean isStudentPresent(String std_div_roll_id) {
        boolean isPresent = false;
        for (int i = 0; i < studentList.size(); i++) {
            if (studentList.get(i).getStd_div_roll_id().equalsIgnoreCase(std_div_roll_id)) {
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }

    // Orders the student list by numeric roll number
    private void sortStudents() {
        // Exchange sort: for each i, any later entry with a smaller roll number is swapped into i.
        // Example: 10, 2, 7 becomes 2, 10, 7 at i=0, then 2, 7, 10 at i=1. A non-numeric roll
        // number throws NumberFormatException, reported by displayData's generic catch, and leaves
        // the list partly sorted.
        for (int i = 0; i < studentList.size(); i++) {
            for (int j = i + 1; j < studentList.size(); j++) {
                if (Integer.parseInt(studentList.get(i).getRollNo()) > Integer.parseInt(studentList.get(j).getRollNo())) {
                    RemarkStudentData rn = studentList.get(i);
                    studentList.set(i, studentList.get(j));
                    studentList.set(j, rn);
                }
            }
        }
    }
}
