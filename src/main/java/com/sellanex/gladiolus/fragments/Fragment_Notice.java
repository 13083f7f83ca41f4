/*
 * Shows the school notices and circulars for the signed-in role in a list. onCreateView reads the
 * saved "role_name" and picks the role's API URL. If the network is up, it starts MyNoticeService,
 * which adds the role's ID query parameters, downloads the response off the main thread and, on
 * the main thread, hands it to one of two parsers. Parent responses go to displayData and every
 * other role goes to displayDataPrincipal. Both parsers append NoticeData objects to the shared
 * noticeDatas list and then attach a NoticeAdapter built on that list to the RecyclerView.
 */
package com.sellanex.gladiolus.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.NoticeAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.NoticeData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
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

public class Fragment_Notice extends Fragment {

    /**
     * List view for the notices; it gets its adapter only after a non-empty response has been
     * parsed.
     */
    private RecyclerView noticerv;

    /**
     * Base endpoint for the role, chosen in onCreateView; the role's query parameters are added
     * later in doInBackground.
     */
    private String url;

    /**
     * Toolbar views found through the host activity rather than the inflated layout, so they
     * belong to the activity and must exist in its layout.
     */
    private LinearLayout toolbar_icon_layout;
    private LinearLayout assign_layout;
    /**
     * Built fresh in each onCreateView and only appended to by the parsers, so one fetch fills it
     * once; the adapter is given this same list.
     */
    private ArrayList<NoticeData> noticeDatas;
    /**
     * Private app preferences; the "role_name" entry drives the URL choice, the query parameters
     * and the parser choice.
     */
    private SharedPreferences sPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_notice, container, false);

        // A single catch covers every setup step, so a missing toolbar view, a resource lookup
        // failure or the no-network case all end in a short toast, and the empty layout is still
        // returned.
        try {
            // Sets an empty VM policy, which turns off any StrictMode VM checks that were set
            // earlier in the process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_notice_circular));

            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);

            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            // Shows the shared toolbar icons and hides the assign controls while this screen is
            // visible.
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);

            noticerv = (RecyclerView) view.findViewById(R.id.noticerv);
            noticerv.setLayoutManager(new LinearLayoutManager(getContext()));
            noticeDatas = new ArrayList<>();

            TextView title_Textview = (TextView) getActivity().findViewById(R.id.toolbar_title);
            title_Textview.setText("Notices / Circulars");
            title_Textview.setGravity(Gravity.CENTER);

            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            // Role names are compared ignoring case. If the role matches none of the three, url is
            // not assigned here.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                // For a parent the URL is the parent API path, then the calendar segment, then the
                // notice-subject segment; the child's IDs are added in doInBackground.
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptcalender) + getResources().getString(R.string.calendar_get_notice_subject);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_calender) + getResources().getString(R.string.calendar_get_notice_subject);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
                // Principals use a different segment pair, so their response has the field names
                // that displayDataPrincipal reads.
                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_events) + getResources().getString(R.string.calendar_get_notice_subject_new_url);
            }

            //internet is available or not
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                // Runtime permissions exist only from Android M, so older versions skip the check.
                // The request is asynchronous with request code 3, and the fetch below starts
                // without waiting for the user's answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                3);
                    }
                }
                // Fetches in the background so network I/O stays off the main thread.
                new MyNoticeService().execute(url);
            } else {
                //no working internet connection
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception ex) {
            // Shows whatever message the exception carries, which for the thrown no-network
            // exception is the string resource text.
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }


    /**
     * Fetches the role's notice JSON as a single string. A progress dialog is shown for the
     * duration, and closing that dialog cancels the task.
     */
    private class MyNoticeService extends AsyncTask<String, Void, String> {
        /**
         * Created when the task object is constructed, so the fragment must have a context at that
         * point.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // If the user dismisses the dialog, the task is cancelled with interruption, and
            // AsyncTask then skips onPostExecute, so nothing is parsed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            // Collects the body line by line, or the exception's text if the request fails.
            StringBuilder stringBuilder = new StringBuilder();
            HttpResponse httpResponse;
            String data = "";

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // Adds the role's ID query parameters. For a teacher the URL becomes the teacher
                // base URL plus "?tchrId=" plus the stored teacher ID. Any role that is neither
                // parent nor teacher falls into the staffId branch.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    // A parent's notices are for the child currently selected in ParentDetails,
                    // using that child's division ID and division roll ID.
                    urls[0] = urls[0] + "?StdDivId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                    urls[0] = urls[0] + "&StdDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    urls[0] = urls[0] + "?tchrId=" + Teacher.getTeacher_id();
                } else {
                    urls[0] = urls[0] + "?staffId=" + PrincipalData.getPrincipal_id();
                }

                // URI.create throws IllegalArgumentException for a malformed URL; the catch below
                // turns that into text in the result.
                httpGet.setURI(URI.create(urls[0]));
                Log.e("notice", "" + urls[0]);
                httpResponse = httpClient.execute(httpGet);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                // readLine drops line breaks, so the lines are joined with no separator. That is
                // harmless for JSON, where line breaks are only whitespace.
                while ((data = bufferedReader.readLine()) != null) {
                    stringBuilder.append(data);

                }
            } catch (Exception ex) {
                // Any failure is appended as text. The result is then not a JSON array, so the
                // parser's catch shows the no-internet toast.
                stringBuilder.append(ex);
            }
            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the attachment check so it never outlives the task.
            dialog.dismiss();
            // getString and the view updates need the fragment to be attached, so a result
            // arriving after the fragment is detached is dropped.
            if (!isAdded()) return;
            // Only the parent role uses displayData; teachers, principals and any other role are
            // parsed by displayDataPrincipal.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                displayData(result);
            } else {
                displayDataPrincipal(result);
            }
        }
    }


    /**
     * Parses the parent notice format, which uses the keys Desc, Ref, Subject, Date, Sender, Role
     * and Images. Required keys are read with getString or getJSONArray, so one missing key throws
     * and aborts the whole parse. Notices already appended stay in noticeDatas, but no adapter is
     * set, and the user sees the no-internet toast.
     */
    private void displayData(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            // An empty array leaves the list without an adapter and shows "No notice found"
            // instead.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    NoticeData noticeData = new NoticeData();

                    // Read state and ID are stored only for teachers and parents; for a principal
                    // these stay at NoticeData's defaults.
                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                        // optBoolean returns false when the key is missing or its value is not a
                        // boolean.
                        noticeData.setSeen(jsonObject.optBoolean("Ack"));
                        noticeData.setNoticeId(jsonObject.optString("NoticeId"));

                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                        noticeData.setSeen(jsonObject.optBoolean("Ack"));
                        noticeData.setNoticeId(jsonObject.optString("NoticeId"));
                    }
                    noticeData.setNoticeDescription(jsonObject.getString("Desc"));
                    noticeData.setRefNo(jsonObject.getString("Ref"));
                    noticeData.setNoticeSubject(jsonObject.getString("Subject"));
                    noticeData.setNoticeDate(jsonObject.getString("Date"));
                    // Only one cleanup is applied. For example, "A-B" becomes "A B", while a name
                    // with no dash has each "null" replaced by a space. A name holding both keeps
                    // its "null". optString gives "" when the key is missing.
                    if (jsonObject.optString("Sender").contains("-")) {
                        noticeData.setSenderName(jsonObject.optString("Sender").replaceAll("-", " "));
                    } else if (jsonObject.optString("Sender").contains("null")) {
                        noticeData.setSenderName(jsonObject.optString("Sender").replaceAll("null", " "));
                    } else {
                        noticeData.setSenderName(jsonObject.optString("Sender"));
                    }
                    noticeData.setRoleName(jsonObject.optString("Role"));

                    // For a principal each notice lists its classes, and these are flattened into
                    // one student list and one teacher list. Every entry is tagged with its class
                    // name, so two classes with 3 and 2 parents give 5 student entries.
                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
                        JSONArray classArray = jsonObject.getJSONArray("StandardDivision");
                        ArrayList<StudentAttendanceData> studentAttendanceDataArrayList = new ArrayList<>();
                        ArrayList<Teacher> teachers = new ArrayList<>();
                        for (int j = 0; j < classArray.length(); j++) {
                            JSONArray parentArry = classArray.getJSONObject(j).getJSONArray("Parents");
                            for (int k = 0; k < parentArry.length(); k++) {
                                StudentAttendanceData standard = new StudentAttendanceData();
                                JSONObject roll = parentArry.getJSONObject(k);
                                standard.setStd_div_roll_id(roll.getString("Student_Mapping_StandardDivisionRollNoId"));
                                standard.setStud_name(roll.getString("StudentName"));
                                standard.setRoll_no(roll.getString("RollNo"));
                                standard.setSeen(roll.optBoolean("Acknowledge"));
                                standard.setClassName(classArray.getJSONObject(j).optString("StandardDivision"));
                                studentAttendanceDataArrayList.add(standard);
                            }
                            JSONArray teacherArray = classArray.getJSONObject(j).getJSONArray("Teachers");
                            for (int t = 0; t < teacherArray.length(); t++) {
                                Teacher teacher = new Teacher();
                                JSONObject teacherJson = teacherArray.getJSONObject(t);
                                teacher.setTeacherId(teacherJson.getString("Teacher_RegistrationId"));
                                teacher.setTeacherName(teacherJson.getString("TeacherName"));
                                teacher.setSeen(teacherJson.optBoolean("Acknowledge"));
                                teacher.setClassName(classArray.getJSONObject(j).optString("StandardDivision"));
                                teachers.add(teacher);
                            }
                        }
                        noticeData.setStudentAttendanceDatas(studentAttendanceDataArrayList);
                        noticeData.setTeachers(teachers);

                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                        // A teacher gets an empty teacher list, not null, and its student read
                        // states come from the "Ack" array.
                        noticeData.setTeachers(new ArrayList<Teacher>());
                        JSONArray classArray = jsonObject.getJSONArray("Ack");
                        ArrayList<StudentAttendanceData> studentAttendanceDataArrayList = new ArrayList<>();
                        for (int j = 0; j < classArray.length(); j++) {
                            StudentAttendanceData studentAttendanceData = new StudentAttendanceData();
                            JSONObject stdObject = classArray.getJSONObject(j);
                            studentAttendanceData.setStd_div_roll_id(stdObject.getString("Student_Mapping_StandardDivisionRollNoId"));
                            studentAttendanceData.setStud_name(stdObject.getString("StudentName"));
                            studentAttendanceData.setRoll_no(stdObject.getString("RollNo"));
                            studentAttendanceData.setSeen(stdObject.optBoolean("Acknowledge"));
                            studentAttendanceDataArrayList.add(studentAttendanceData);
                        }
                        noticeData.setStudentAttendanceDatas(studentAttendanceDataArrayList);
                    }

                    // Images is required; each entry contributes its "Image" value, or "" when
                    // that key is absent.
                    JSONArray imageArray = jsonObject.getJSONArray("Images");
                    ArrayList<String> imageList = new ArrayList<>();
                    for (int k = 0; k < imageArray.length(); k++) {
                        JSONObject imageObj = imageArray.getJSONObject(k);
                        imageList.add(imageObj.optString("Image"));
                    }
                    noticeData.setImages(imageList);

                    noticeDatas.add(noticeData);
                }
                // The adapter is created once after the loop, over the whole shared list.
                NoticeAdapter noticeAdapter = new NoticeAdapter(getActivity(), noticeDatas);
                noticerv.setAdapter(noticeAdapter);

            } else {
                Toast.makeText(getContext(), "No notice found",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Any parse failure, including error text returned by doInBackground, is shown as the
            // no-internet message.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses the format used for teachers and principals, which has longer key names
     * (NoticeDescription, NoticeRef, SenderName, NoticeImages) and a CreateDate. Its error and
     * empty-result handling work the same way as in displayData. A missing required key aborts the
     * parse and shows the no-internet toast, and an empty array shows "No notice found".
     */
    private void displayDataPrincipal(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    NoticeData noticeData = new NoticeData();

                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                        // For a teacher, the notice's read flag comes from TeacherAck and its ID
                        // from SchoolNoticeBoardId.
                        noticeData.setSeen(jsonObject.optBoolean("TeacherAck"));
                        noticeData.setNoticeId(jsonObject.optString("SchoolNoticeBoardId"));

                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                        // This parent branch uses different key names from displayData;
                        // onPostExecute sends parent results to displayData, not here.
                        noticeData.setSeen(jsonObject.optBoolean("Acknowledge"));
                        noticeData.setNoticeId(jsonObject.optString("School_NoticeBoardId"));
                    }
                    // CreateDate is required here, unlike in the parent format.
                    noticeData.setCreateDate(jsonObject.getString("CreateDate"));
                    noticeData.setNoticeDescription(jsonObject.getString("NoticeDescription"));
                    noticeData.setRefNo(jsonObject.getString("NoticeRef"));
                    noticeData.setNoticeSubject(jsonObject.getString("NoticeSubject"));
                    noticeData.setNoticeDate(jsonObject.getString("NoticeDate"));
                    // Uses the same single-rule cleanup as displayData, applied to SenderName.
                    if (jsonObject.optString("SenderName").contains("-")) {
                        noticeData.setSenderName(jsonObject.optString("SenderName").replaceAll("-", " "));
                    } else if (jsonObject.optString("SenderName").contains("null")) {
                        noticeData.setSenderName(jsonObject.optString("SenderName").replaceAll("null", " "));
                    } else {
                        noticeData.setSenderName(jsonObject.optString("SenderName"));
                    }
                    noticeData.setRoleName(jsonObject.optString("RoleName"));

                    // Same flattening as in displayData. Each class's Parents and Teachers arrays
                    // are required, so a class without either aborts the whole parse.
                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
                        JSONArray classArray = jsonObject.getJSONArray("StandardDivision");
                        ArrayList<StudentAttendanceData> studentAttendanceDataArrayList = new ArrayList<>();
                        ArrayList<Teacher> teachers = new ArrayList<>();
                        for (int j = 0; j < classArray.length(); j++) {
                            JSONArray parentArry = classArray.getJSONObject(j).getJSONArray("Parents");
                            for (int k = 0; k < parentArry.length(); k++) {
                                StudentAttendanceData standard = new StudentAttendanceData();
                                JSONObject roll = parentArry.getJSONObject(k);
                                standard.setStd_div_roll_id(roll.getString("Student_Mapping_StandardDivisionRollNoId"));
                                standard.setStud_name(roll.getString("StudentName"));
                                standard.setRoll_no(roll.getString("RollNo"));
                                standard.setSeen(roll.optBoolean("Acknowledge"));
                                standard.setClassName(classArray.getJSONObject(j).optString("StandardDivision"));
                                studentAttendanceDataArrayList.add(standard);
                            }
                            JSONArray teacherArray = classArray.getJSONObject(j).getJSONArray("Teachers");
                            for (int t = 0; t < teacherArray.length(); t++) {
                                Teacher teacher = new Teacher();
                                JSONObject teacherJson = teacherArray.getJSONObject(t);
                                teacher.setTeacherId(teacherJson.getString("Teacher_RegistrationId"));
                                teacher.setTeacherName(teacherJson.getString("TeacherName"));
                                teacher.setSeen(teacherJson.optBoolean("Acknowledge"));
                                teacher.setClassName(classArray.getJSONObject(j).optString("StandardDivision"));
                                teachers.add(teacher);
                            }
                        }
                        noticeData.setStudentAttendanceDatas(studentAttendanceDataArrayList);
                        noticeData.setTeachers(teachers);

                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                        noticeData.setTeachers(new ArrayList<Teacher>());
                        // In this format "Ack" holds the student acknowledgement entries, each of
                        // which needs its ID, name and roll number.
                        JSONArray classArray = jsonObject.getJSONArray("Ack");
                        ArrayList<StudentAttendanceData> studentAttendanceDataArrayList = new ArrayList<>();
                        for (int j = 0; j < classArray.length(); j++) {
                            StudentAttendanceData studentAttendanceData = new StudentAttendanceData();
                            JSONObject stdObject = classArray.getJSONObject(j);
                            studentAttendanceData.setStd_div_roll_id(stdObject.getString("Student_Mapping_StandardDivisionRollNoId"));
                            studentAttendanceData.setStud_name(stdObject.getString("StudentName"));
                            studentAttendanceData.setRoll_no(stdObject.getString("RollNo"));
                            studentAttendanceData.setSeen(stdObject.optBoolean("Acknowledge"));
                            studentAttendanceDataArrayList.add(studentAttendanceData);
                        }
                        noticeData.setStudentAttendanceDatas(studentAttendanceDataArrayList);
                    }

                    // Image names come from NoticeImages/ImageName, not Images/Image as in the
                    // parent format.
                    JSONArray imageArray = jsonObject.getJSONArray("NoticeImages");
                    ArrayList<String> imageList = new ArrayList<>();
                    for (int k = 0; k < imageArray.length(); k++) {
                        JSONObject imageObj = imageArray.getJSONObject(k);
                        imageList.add(imageObj.optString("ImageName"));
                    }
                    noticeData.setImages(imageList);

                    noticeDatas.add(noticeData);
                }
                // The adapter is given the shared list, so it shows every notice parsed by this
                // fetch.
                NoticeAdapter noticeAdapter = new NoticeAdapter(getActivity(), noticeDatas);
                noticerv.setAdapter(noticeAdapter);

            } else {
                Toast.makeText(getContext(), "No notice found",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }

}
