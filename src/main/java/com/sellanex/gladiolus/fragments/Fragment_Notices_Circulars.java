/*
 * Shows the notices and circulars for the signed-in user, whose role (parent, teacher or
 * principal) is read from shared preferences. onCreateView picks an endpoint for that role, checks
 * connectivity and starts MyNoticeService. The service adds query parameters for the role,
 * downloads the response on a background thread and hands the raw text back on the UI thread.
 * onPostExecute sends that text to one of three parsers, chosen by the same role value. Each
 * parser turns a JSON array into NoticeData objects, appends them to the shared noticeDatas list
 * and binds the list to the RecyclerView through NoticeCircularAdapter; failures at any stage show
 * up only as short toasts.
 */
package com.sellanex.gladiolus.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.NoticeCircularAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.NoticeData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are filled in onCreateView before the task starts, and the task and parsers rely on that
 * order: sPref is read again on the background thread and in every parser to repeat the role test,
 * so the URL and the parser are picked by two separate reads of the same preference.
 */
public class Fragment_Notices_Circulars extends Fragment {

    private RecyclerView notice_recycler;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Parsed notices for the current view; it is recreated empty each time onCreateView runs, and
     * the parsers only append to it and never clear it.
     */
    private ArrayList<NoticeData> noticeDatas;
    /**
     * Base endpoint chosen by role; it stays null when the stored role matches none of the three
     * role strings, and the task later appends query parameters to it.
     */
    private String url;
    private SharedPreferences sPref;
    /**
     * Academic year id from preferences, 0 when none was stored; it is sent as a query parameter
     * for parents and teachers but not for principals.
     */
    int academic_yearid;
    private Context context;
    private TextView toolbar_title;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notices, container, false);
        try {

            // A VmPolicy built with no detect or penalty calls is empty, so setting it replaces
            // any VM-level StrictMode checks already active for the whole process, not just for
            // this fragment.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // Reports one screen view per view creation, using the screen name from string
            // resources.
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_notice_circular));

            notice_recycler = (RecyclerView) view.findViewById(R.id.notices_rcv);
            notice_recycler.setLayoutManager(new LinearLayoutManager(getContext()));

            noticeDatas = new ArrayList<>();


            // The font is loaded from the app's assets on every view creation and is applied only
            // to the toolbar title below.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

            // The title view belongs to the host activity's layout, not to this fragment's
            // inflated view, so this depends on the activity providing R.id.toolbar_title; if the
            // lookup yields null, the calls below throw and land in the catch at the end.
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setTypeface(font);
            toolbar_title.setGravity(Gravity.CENTER);

            // Role and academic year come from the same private preferences file; role comparisons
            // throughout are case-insensitive, and a missing role is read as an empty string,
            // which matches no branch.
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                // Parent endpoint: parent API base, then calendar path, then notice resource; the
                // child and year parameters are appended later in doInBackground.
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptcalender) + getResources().getString(R.string.calendar_get_notice_subject_with_academics);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                // Teacher endpoint, completed later with the teacher id and academic year.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_calender) + getResources().getString(R.string.calendar_get_notice_subject_with_academic);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
                // Principal endpoint, completed later with only the staff id.
                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_events) + getResources().getString(R.string.calendar_get_notice_subject_new_url);
            }
            // Connectivity is checked once, here; if it drops afterwards, the failure arrives only
            // as exception text in the response, which then fails to parse.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 storage writes need a runtime permission; the request with code
                    // 3 is asynchronous, and the fetch below starts without waiting for the user's
                    // answer.
                    if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
                    }
                }
                // A new task is created per view creation, because an AsyncTask instance can be
                // executed only once.
                MyNoticeService sSubjectService = new MyNoticeService();
                sSubjectService.execute(url);
            } else {
                // Thrown only to reach the catch below, so the user sees the no-internet message
                // as a toast and the returned view stays empty.
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            // Every exception during setup, including a missing network, ends here; the toast
            // shows the exception's own message text.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Parses the parent-role response, which uses short keys such as Desc, Ref, Subject, Date,
     * Sender and Images; onPostExecute calls it only when the stored role is the parent role. Any
     * JSONException from a required key ends the whole loop: notices parsed before it stay in
     * noticeDatas, but the adapter is never set, so nothing is shown and the no-internet toast
     * appears instead.
     */
    private void displayData(String result_string) {

        try {
            JSONArray jsonArray = new JSONArray(result_string);
            // An empty array gives the "No notice found" toast and leaves the RecyclerView without
            // an adapter.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NoticeData noticeData = new NoticeData();
                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                        noticeData.setSeen(jsonObject.optBoolean("Ack"));
                        noticeData.setNoticeId(jsonObject.optString("NoticeId"));
                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                        // For parents, the acknowledgement flag and the notice id come from the
                        // top-level Ack and NoticeId keys; optBoolean gives false and optString
                        // gives an empty string when the key is absent.
                        noticeData.setSeen(jsonObject.optBoolean("Ack"));
                        noticeData.setNoticeId(jsonObject.optString("NoticeId"));
                    }
                    // These four keys are required: getString throws if any of them is missing,
                    // which ends parsing for the whole response.
                    noticeData.setNoticeDescription(jsonObject.getString("Desc"));
                    noticeData.setRefNo(jsonObject.getString("Ref"));
                    noticeData.setNoticeSubject(jsonObject.getString("Subject"));
                    noticeData.setNoticeDate(jsonObject.getString("Date"));
                    // Sender cleanup: if the name contains a hyphen, every hyphen becomes a space
                    // ("A-B" becomes "A B"). Only otherwise is each "null" replaced by a space
                    // ("nullB" becomes " B"), so a name containing both keeps its "null". A
                    // missing Sender key gives an empty string, which falls through unchanged.
                    if (jsonObject.optString("Sender").contains("-")) {
                        noticeData.setSenderName(jsonObject.optString("Sender").replaceAll("-", " "));
                    } else if (jsonObject.optString("Sender").contains("null")) {
                        noticeData.setSenderName(jsonObject.optString("Sender").replaceAll("null", " "));
                    } else {
                        noticeData.setSenderName(jsonObject.optString("Sender"));
                    }
                    noticeData.setRoleName(jsonObject.optString("Role"));

                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
                        JSONArray jsonArray_div = jsonObject.getJSONArray("StandardDivision");
                        ArrayList<StudentAttendanceData> studentAttendanceDatas = new ArrayList<>();
                        ArrayList<Teacher> teachers = new ArrayList<>();
                        for (int j = 0; j < jsonArray_div.length(); j++) {

                            JSONArray jsonArrayStudents = jsonArray_div.getJSONObject(j).getJSONArray("Parents");
                            for (int k = 0; k < jsonArrayStudents.length(); k++) {
                                StudentAttendanceData studentAttendanceData = new StudentAttendanceData();
                                JSONObject jsonObject_students = jsonArrayStudents.getJSONObject(k);
                                studentAttendanceData.setStd_div_roll_id(jsonObject_students.getString("Student_Mapping_StandardDivisionRollNoId"));
                                studentAttendanceData.setStud_name(jsonObject_students.getString("StudentName"));
                                studentAttendanceData.setRoll_no(jsonObject_students.getString("RollNo"));
                                studentAttendanceData.setSeen(jsonObject_students.optBoolean("Acknowledge"));
                                studentAttendanceData.setClassName(jsonArray_div.getJSONObject(j).optString("StandardDivision"));
                                studentAttendanceDatas.add(studentAttendanceData);
                            }
                            JSONArray jsonArrayTeachers = jsonArray_div.getJSONObject(j).getJSONArray("Teachers");
                            for (int k = 0; k < jsonArrayTeachers.length(); k++) {
                                Teacher teacher = new Teacher();
                                JSONObject jsonObject_teacher = jsonArrayTeachers.getJSONObject(k);
                                teacher.setTeacherId(jsonObject_teacher.getString("Teacher_RegistrationId"));
                                teacher.setTeacherName(jsonObject_teacher.getString("TeacherName"));
                                teacher.setSeen(jsonObject_teacher.optBoolean("Acknowledge"));
                                teacher.setClassName(jsonArray_div.getJSONObject(j).optString("StandardDivision"));
                                teachers.add(teacher);

                            }
                        }
                        noticeData.setStudentAttendanceDatas(studentAttendanceDatas);
                        noticeData.setTeachers(teachers);
                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                        noticeData.setTeachers(new ArrayList<Teacher>());
                        JSONArray jsonArrayStudents = jsonObject.getJSONArray("Ack");
                        ArrayList<StudentAttendanceData> studentAttendanceDatas = new ArrayList<>();
                        for (int k = 0; k < jsonArrayStudents.length(); k++) {
                            StudentAttendanceData studentAttendanceData = new StudentAttendanceData();
                            JSONObject jsonObject_students = jsonArrayStudents.getJSONObject(k);
                            studentAttendanceData.setStd_div_roll_id(jsonObject_students.getString("Student_Mapping_StandardDivisionRollNoId"));
                            studentAttendanceData.setStud_name(jsonObject_students.getString("StudentName"));
                            studentAttendanceData.setRoll_no(jsonObject_students.getString("RollNo"));
                            studentAttendanceData.setSeen(jsonObject_students.optBoolean("Acknowledge"));
                            studentAttendanceDatas.add(studentAttendanceData);
                        }
                        noticeData.setStudentAttendanceDatas(studentAttendanceDatas);
                    }

                /*
                * Images set in object
                **/
                    JSONArray jsonArray_images = jsonObject.getJSONArray("Images");

                    // Images is required, and each element adds its Image string, or an empty
                    // string when that key is missing, so the list keeps one slot per array
                    // element, in order.
                    ArrayList<String> images = new ArrayList<>();
                    for (int k = 0; k < jsonArray_images.length(); k++) {
                        JSONObject jsonObject_image = jsonArray_images.getJSONObject(k);

                        String image_name = jsonObject_image.optString("Image");
                        images.add(image_name);
                    }
                    noticeData.setImages(images);

                    noticeDatas.add(noticeData);
                }
                // The adapter is created only after every element has parsed, so the list appears
                // all at once; it receives noticeDatas itself, and this local, not the adapter
                // field, is what gets attached.
                NoticeCircularAdapter adapter = new NoticeCircularAdapter(getActivity(), noticeDatas);
                notice_recycler.setAdapter(adapter);
            } else {
                Toast.makeText(getContext(), "No notice found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Parse errors, including a response that is exception text from doInBackground
            // instead of JSON, all produce the no-internet toast; the exception itself is
            // discarded.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the principal-format response, used for every role that is neither parent nor
     * teacher. Each notice uses full key names (SchoolNoticeBoardId, NoticeSubject, NoticeImages
     * and so on) plus a StandardDivision array listing each division's recipients and their
     * acknowledgements.
     */
    private void displayDataPrincipal(String result_string) {

        try {
            JSONArray jsonArray = new JSONArray(result_string);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NoticeData noticeData = new NoticeData();
                    // The notice id is optional here (an empty string when absent), while
                    // CreateDate and the four notice fields below are required.
                    noticeData.setNoticeId(jsonObject.optString("SchoolNoticeBoardId"));
                    noticeData.setCreateDate(jsonObject.getString("CreateDate"));
                    noticeData.setNoticeDescription(jsonObject.getString("NoticeDescription"));
                    noticeData.setRefNo(jsonObject.getString("NoticeRef"));
                    noticeData.setNoticeSubject(jsonObject.getString("NoticeSubject"));
                    noticeData.setNoticeDate(jsonObject.getString("NoticeDate"));
                    // Same sender cleanup as in displayData, applied to SenderName.
                    if (jsonObject.optString("SenderName").contains("-")) {
                        noticeData.setSenderName(jsonObject.optString("SenderName").replaceAll("-", " "));
                    } else if (jsonObject.optString("SenderName").contains("null")) {
                        noticeData.setSenderName(jsonObject.optString("SenderName").replaceAll("null", " "));
                    } else {
                        noticeData.setSenderName(jsonObject.optString("SenderName"));
                    }
                    noticeData.setRoleName(jsonObject.optString("RoleName"));

                    // StandardDivision, and the Parents and Teachers arrays inside each division,
                    // are all required. Recipients of every division are flattened into two lists,
                    // and each entry is tagged with its division's name; for example, divisions
                    // with 30 and 28 parents give 58 student entries, in division order.
                    JSONArray jsonArray_div = jsonObject.getJSONArray("StandardDivision");
                    ArrayList<StudentAttendanceData> studentAttendanceDatas = new ArrayList<>();
                    ArrayList<Teacher> teachers = new ArrayList<>();
                    for (int j = 0; j < jsonArray_div.length(); j++) {

                        JSONArray jsonArrayStudents = jsonArray_div.getJSONObject(j).getJSONArray("Parents");
                        for (int k = 0; k < jsonArrayStudents.length(); k++) {
                            StudentAttendanceData studentAttendanceData = new StudentAttendanceData();
                            JSONObject jsonObject_students = jsonArrayStudents.getJSONObject(k);
                            studentAttendanceData.setStd_div_roll_id(jsonObject_students.getString("Student_Mapping_StandardDivisionRollNoId"));
                            studentAttendanceData.setStud_name(jsonObject_students.getString("StudentName"));
                            studentAttendanceData.setRoll_no(jsonObject_students.getString("RollNo"));
                            // A missing Acknowledge reads as not seen instead of failing the
                            // parse.
                            studentAttendanceData.setSeen(jsonObject_students.optBoolean("Acknowledge"));
                            studentAttendanceData.setClassName(jsonArray_div.getJSONObject(j).optString("StandardDivision"));
                            studentAttendanceDatas.add(studentAttendanceData);
                        }
                        JSONArray jsonArrayTeachers = jsonArray_div.getJSONObject(j).getJSONArray("Teachers");
                        for (int k = 0; k < jsonArrayTeachers.length(); k++) {
                            Teacher teacher = new Teacher();
                            JSONObject jsonObject_teacher = jsonArrayTeachers.getJSONObject(k);
                            teacher.setTeacherId(jsonObject_teacher.getString("Teacher_RegistrationId"));
                            teacher.setTeacherName(jsonObject_teacher.getString("TeacherName"));
                            teacher.setSeen(jsonObject_teacher.optBoolean("Acknowledge"));
                            teacher.setClassName(jsonArray_div.getJSONObject(j).optString("StandardDivision"));
                            teachers.add(teacher);

                        }
                    }
                    // Both lists are set even when they are empty, so a principal notice that
                    // parses fully always carries non-null student and teacher lists.
                    noticeData.setStudentAttendanceDatas(studentAttendanceDatas);
                    noticeData.setTeachers(teachers);
                /*
                * Images set in object
                **/
                    JSONArray jsonArray_images = jsonObject.getJSONArray("NoticeImages");

                    // In this format, images come from NoticeImages, using each element's
                    // ImageName.
                    ArrayList<String> images = new ArrayList<>();
                    for (int k = 0; k < jsonArray_images.length(); k++) {
                        JSONObject jsonObject_image = jsonArray_images.getJSONObject(k);

                        String image_name = jsonObject_image.optString("ImageName");
                        images.add(image_name);
                    }
                    noticeData.setImages(images);

                    noticeDatas.add(noticeData);
                }
                NoticeCircularAdapter adapter = new NoticeCircularAdapter(getActivity(), noticeDatas);
                notice_recycler.setAdapter(adapter);
            } else {
                Toast.makeText(getContext(), "No notice found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the teacher-role response, which uses the same full key names as the principal format
     * but adds the teacher's own acknowledgement flag and, per notice, an Ack array of students;
     * onPostExecute calls it only for the teacher role.
     */
    private void displaydataforTeacher(String result_string) {

        try {
            JSONArray jsonArray = new JSONArray(result_string);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NoticeData noticeData = new NoticeData();
                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                        // Teachers read their own acknowledgement from TeacherAck and the notice
                        // id from SchoolNoticeBoardId.
                        noticeData.setSeen(jsonObject.optBoolean("TeacherAck"));
                        noticeData.setNoticeId(jsonObject.optString("SchoolNoticeBoardId"));
                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                        noticeData.setSeen(jsonObject.optBoolean("Acknowledge"));
                        noticeData.setNoticeId(jsonObject.optString("School_NoticeBoardId"));
                    }
                    noticeData.setCreateDate(jsonObject.getString("CreateDate"));
                    noticeData.setNoticeDescription(jsonObject.getString("NoticeDescription"));
                    noticeData.setRefNo(jsonObject.getString("NoticeRef"));
                    noticeData.setNoticeSubject(jsonObject.getString("NoticeSubject"));
                    noticeData.setNoticeDate(jsonObject.getString("NoticeDate"));
                    if (jsonObject.optString("SenderName").contains("-")) {
                        noticeData.setSenderName(jsonObject.optString("SenderName").replaceAll("-", " "));
                    } else if (jsonObject.optString("SenderName").contains("null")) {
                        noticeData.setSenderName(jsonObject.optString("SenderName").replaceAll("null", " "));
                    } else {
                        noticeData.setSenderName(jsonObject.optString("SenderName"));
                    }
                    noticeData.setRoleName(jsonObject.optString("RoleName"));

                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
                        JSONArray jsonArray_div = jsonObject.getJSONArray("StandardDivision");
                        ArrayList<StudentAttendanceData> studentAttendanceDatas = new ArrayList<>();
                        ArrayList<Teacher> teachers = new ArrayList<>();
                        for (int j = 0; j < jsonArray_div.length(); j++) {

                            JSONArray jsonArrayStudents = jsonArray_div.getJSONObject(j).getJSONArray("Parents");
                            for (int k = 0; k < jsonArrayStudents.length(); k++) {
                                StudentAttendanceData studentAttendanceData = new StudentAttendanceData();
                                JSONObject jsonObject_students = jsonArrayStudents.getJSONObject(k);
                                studentAttendanceData.setStd_div_roll_id(jsonObject_students.getString("Student_Mapping_StandardDivisionRollNoId"));
                                studentAttendanceData.setStud_name(jsonObject_students.getString("StudentName"));
                                studentAttendanceData.setRoll_no(jsonObject_students.getString("RollNo"));
                                studentAttendanceData.setSeen(jsonObject_students.optBoolean("Acknowledge"));
                                studentAttendanceData.setClassName(jsonArray_div.getJSONObject(j).optString("StandardDivision"));
                                studentAttendanceDatas.add(studentAttendanceData);
                            }
                            JSONArray jsonArrayTeachers = jsonArray_div.getJSONObject(j).getJSONArray("Teachers");
                            for (int k = 0; k < jsonArrayTeachers.length(); k++) {
                                Teacher teacher = new Teacher();
                                JSONObject jsonObject_teacher = jsonArrayTeachers.getJSONObject(k);
                                teacher.setTeacherId(jsonObject_teacher.getString("Teacher_RegistrationId"));
                                teacher.setTeacherName(jsonObject_teacher.getString("TeacherName"));
                                teacher.setSeen(jsonObject_teacher.optBoolean("Acknowledge"));
                                teacher.setClassName(jsonArray_div.getJSONObject(j).optString("StandardDivision"));
                                teachers.add(teacher);

                            }
                        }
                        noticeData.setStudentAttendanceDatas(studentAttendanceDatas);
                        noticeData.setTeachers(teachers);
                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                        // Teacher notices get an empty teacher list and a student list built from
                        // the required Ack array; these student entries carry no class name,
                        // unlike the ones built from StandardDivision.
                        noticeData.setTeachers(new ArrayList<Teacher>());
                        JSONArray jsonArrayStudents = jsonObject.getJSONArray("Ack");
                        ArrayList<StudentAttendanceData> studentAttendanceDatas = new ArrayList<>();
                        for (int k = 0; k < jsonArrayStudents.length(); k++) {
                            StudentAttendanceData studentAttendanceData = new StudentAttendanceData();
                            JSONObject jsonObject_students = jsonArrayStudents.getJSONObject(k);
                            studentAttendanceData.setStd_div_roll_id(jsonObject_students.getString("Student_Mapping_StandardDivisionRollNoId"));
                            studentAttendanceData.setStud_name(jsonObject_students.getString("StudentName"));
                            studentAttendanceData.setRoll_no(jsonObject_students.getString("RollNo"));
                            studentAttendanceData.setSeen(jsonObject_students.optBoolean("Acknowledge"));
                            studentAttendanceDatas.add(studentAttendanceData);
                        }
                        noticeData.setStudentAttendanceDatas(studentAttendanceDatas);
                    }

                /*
                * Images set in object
                **/
                    JSONArray jsonArray_images = jsonObject.getJSONArray("NoticeImages");

                    ArrayList<String> images = new ArrayList<>();
                    for (int k = 0; k < jsonArray_images.length(); k++) {
                        JSONObject jsonObject_image = jsonArray_images.getJSONObject(k);

                        String image_name = jsonObject_image.optString("ImageName");
                        images.add(image_name);
                    }
                    noticeData.setImages(images);

                    noticeDatas.add(noticeData);
                }
                // Same all-at-once binding as the other parsers, after every notice has parsed.
                NoticeCircularAdapter adapter = new NoticeCircularAdapter(getActivity(), noticeDatas);
                notice_recycler.setAdapter(adapter);
            } else {
                Toast.makeText(getContext(), "No notice found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the network fetch off the UI thread, with onPreExecute and onPostExecute running on the
     * UI thread before and after doInBackground. The progress dialog is created when the task
     * object is built, so the fragment must already be attached at that point for getContext to
     * return a context.
     */
    private class MyNoticeService extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            // Dismissing the dialog, for example with the back button, cancels the task, and a
            // cancelled AsyncTask skips onPostExecute, so no parser runs. The dismiss in
            // onPostExecute also fires this listener, but onPostExecute is already running by
            // then, so the parse that follows still goes ahead.
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MyNoticeService.this.cancel(true);
                }
            });
        }

        /**
         * Builds the full URL from the base passed in, issues a GET and returns the body as one
         * string; it does not throw, because any exception is appended to the result as text.
         */
        @Override
        protected String doInBackground(String... params) {

            StringBuilder stringBuilder = new StringBuilder();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Parent query: the selected child's division id and division-roll id, looked up
                // through ParentDetails' selected index, plus academic_yearid. An index outside
                // the child list throws, which ends in the catch below.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    params[0] = params[0] + "?StdDivId=" + ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_id();
                    params[0] = params[0] + "&StdDivRollId=" + ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();
                    params[0] = params[0] + "&academic_yearid=" + academic_yearid;
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    // Teachers send tchrId and academicyearid, the latter spelled without the
                    // underscore used in the parent query.
                    params[0] = params[0] + "?tchrId=" + Teacher.getTeacher_id();
                    params[0] = params[0] + "&academicyearid=" + academic_yearid;
                } else {
                    // Every other role, including an unmatched one, is treated as principal and
                    // sends only staffId.
                    params[0] = params[0] + "?staffId=" + PrincipalData.getPrincipal_id();
                }

                // URI.create throws IllegalArgumentException for characters not legal in a URI,
                // such as a space in an appended id; that too ends up as text in the result.
                httpGet.setURI(URI.create(params[0]));

                // The complete URL, including its ids, is written to the log at error level.
                Log.e("notice", "" + params[0]);
                HttpResponse response = httpClient.execute(httpGet);
                // The body is read line by line and joined without line breaks; it is read
                // whatever the HTTP status, so an error page is passed on for parsing like any
                // other text.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String readLine;
                while ((readLine = bufferedReader.readLine()) != null) {
                    stringBuilder.append(readLine);
                }

            } catch (Exception exception) {
                // On failure, the exception's text, after whatever part of the body was already
                // read, becomes the result; it is not valid JSON, so the parser's catch turns it
                // into the no-internet toast.
                stringBuilder.append(exception);

            }
            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The same case-insensitive role test as in onCreateView picks the parser whose key
            // names match the endpoint that was called.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                displayData(result);

            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                displaydataforTeacher(result);

            } else {
                displayDataPrincipal(result);

            }
        }
    }
}
