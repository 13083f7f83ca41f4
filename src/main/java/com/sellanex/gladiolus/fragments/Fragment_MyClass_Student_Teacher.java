/*
 * Shows a class teacher's own class in one of two tabs, a student list or a subject-teacher list,
 * fetched from a server and shown in a RecyclerView with a search box. The public field tab_flag
 * picks the tab: the toolbar buttons set it, toggleTabs restyles the buttons and clears the
 * search, and the request URL comes from the string resource for that tab. Each fetch runs a new
 * ResponseHandler, which adds the division id as a query parameter and reads the body on a
 * background thread. displayData then parses the JSON array into ExamResultsData rows and replaces
 * the list that the search listener filters.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ClassTeacherMyClassAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamResultsData;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_MyClass_Student_Teacher extends Fragment {

    private RecyclerView recyclerView;
    private ClassTeacherMyClassAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Rows of the last non-empty response; the search listener filters this list, never the
     * adapter's current contents, so clearing the query brings every row back.
     */
    private ArrayList<ExamResultsData> examResultsDatas;
    /**
     * Holds the endpoint without its query string; ResponseHandler appends the parameter to its
     * own argument, so this field is left unchanged.
     */
    String url;
    private LinearLayout assign_layout;
    private LinearLayout toolbar_icon_layout;
    private RelativeLayout assign_lay, view_lay;
    private TextView profile_indication_title, profile_percent_title, toolbar_title;
    private TextView roll_no, name, class_name_tv, mark_btn, view_btn, class_title;
    /**
     * Read once in onCreateView and sent as the StadDivId parameter with every request.
     */
    String std_div_id;
    private Button back_btn;
    private View student_bar, teachers_bar;
    private Button students_btn, teachers_btn;
    private SearchView search;
    /**
     * True selects the students tab and false the teachers tab; displayData reads it when a
     * response arrives, to choose which JSON keys to parse.
     */
    public boolean tab_flag = true;

    /**
     * Filters on every keystroke rather than on submit.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        ArrayList<ExamResultsData> filtered_examResults_datas;
        private ExamResultsData examResults_filtered_data;

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit to the SearchView's default handling, since filtering
            // has already happened in onQueryTextChange.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {

            try {
                    // A fresh list on each call keeps examResultsDatas whole. With rows Ravi/12
                    // and Asha/3, the query "ra" keeps only Ravi, and an empty query keeps both
                    // rows, because every string contains "".
                    filtered_examResults_datas = new ArrayList<>();

                    // Query and fields are both lowercased, so the match ignores case.
                    String query = s.toLowerCase();

                    for (int i = 0; i < examResultsDatas.size(); i++) {

                        final String std_name = examResultsDatas.get(i).getStudName().toString()
                                .toLowerCase();
                        final String roll_no = examResultsDatas.get(i).getRollNo().toString()
                                .toLowerCase();

                        // In the teachers tab the name and roll fields hold teacher and subject
                        // names, so the same test filters by teacher or by subject.
                        if (std_name.contains(query) || roll_no.contains(query)) {
                            filtered_examResults_datas.add(examResultsDatas.get(i));
                        }
                    }
                    // A new adapter is built for each change, with the lowercased query passed as
                    // its last argument.
                    adapter = new ClassTeacherMyClassAdapter((Activity) getContext(),
                            filtered_examResults_datas, tab_flag,s.toLowerCase());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Any failure shows its message; true is still returned, so the change counts as
                // handled.
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            return true;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_class_student_teacher, container, false);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_student_teacher));

            std_div_id = Helper.getStd_Map_Div_Id();

            // Must run before toggleTabs and the adapter setup below, since they use the search,
            // button and recyclerView fields it assigns.
            FindComponents(view);

            examResultsDatas = new ArrayList<>();
            // Only the students tab gets an empty adapter at once; in the teachers tab the list
            // stays without an adapter until displayData sets one.
            if (tab_flag) {
                toggleTabs();
                adapter = new ClassTeacherMyClassAdapter((Activity) getContext(),
                        examResultsDatas, tab_flag,"");
                recyclerView.setAdapter(adapter);
            }
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            search.setOnQueryTextListener(listener);

            // The offline case throws so that the catch below shows the no-internet text. onStart
            // also issues a request for the current tab, so on a first display each of them starts
            // a task.
            if(NetworkDetails.isNetworkAvailable(getContext())) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass)
                        + getResources().getString(R.string.myclass_get_class_teacher_student_url);
                new ResponseHandler().execute(url);
            }else{
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Binds views from the fragment layout and also from the host activity's toolbar, hiding its
     * icons and relabelling its two buttons as tabs. If the activity lacks those ids, the failure
     * is caught and a toast is shown.
     */
    public void FindComponents(final View view) {
        try {
            // Loaded once here and captured by both click listeners below.
            final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(),
                    "OpenSans-Regular.ttf");
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);
            assign_lay = (RelativeLayout) getActivity().findViewById(R.id.assign_lay);
            view_lay = (RelativeLayout) getActivity().findViewById(R.id.view_lay);
            mark_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
            view_btn = (TextView) getActivity().findViewById(R.id.view_btn);

            mark_btn.setText("Students");
            view_btn.setText("Teachers");
            view_btn.setTypeface(text_font);
            mark_btn.setTypeface(text_font);

            class_name_tv = (TextView) view.findViewById(R.id.class_name);
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("My Class");
            toolbar_title.setGravity(Gravity.CENTER);
            class_name_tv.setText("Class - " + Helper.getMy_Class());
            class_name_tv.setTypeface(text_font, Typeface.BOLD);
            roll_no = (TextView) view.findViewById(R.id.roll_no);
            name = (TextView) view.findViewById(R.id.name);
            search = (SearchView) view.findViewById(R.id.search);
            recyclerView = (RecyclerView) view.findViewById(R.id.classTeacher_myClass_rcv);
            back_btn = (Button) view.findViewById(R.id.back_btn);
            profile_indication_title = (TextView) view.findViewById(R.id.profile_indication_title);
            profile_percent_title = (TextView) view.findViewById(R.id.profile_percent_title);

            profile_indication_title.setText("Profile Indication");
            profile_indication_title.setTypeface(text_font, Typeface.BOLD);
            roll_no.setText("Roll No.");
            roll_no.setTypeface(text_font, Typeface.BOLD);
            name.setText("Student");
            name.setTypeface(text_font, Typeface.BOLD);

            // Students tab: tab_flag is set before toggleTabs because toggleTabs styles the
            // buttons from it.
            mark_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        tab_flag= true;
                    toggleTabs();
                    profile_indication_title.setVisibility(View.VISIBLE);
                    profile_indication_title.setText("Profile Indication");
                    profile_percent_title.setTypeface(text_font, Typeface.BOLD);
                    profile_percent_title.setVisibility(View.VISIBLE);
                    roll_no.setText("Roll No.");
                    roll_no.setTypeface(text_font, Typeface.BOLD);
                    name.setText("Student");
                    name.setTypeface(text_font, Typeface.BOLD);
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass)
                            + getResources().getString(R.string.myclass_get_class_teacher_student_url);
                    if(NetworkDetails.isNetworkAvailable(getContext())) {
                        new ResponseHandler().execute(url);
                    }else{
                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    }
                    }catch (Exception e){
                        // Every failure here, not only the offline case, shows the no-internet
                        // message.
                        Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Teachers tab: the profile columns are hidden, and the roll and name headers are
            // reused as Subject and Teacher.
            view_btn.setOnClickListener(new View.OnClickListener() {
                // setTextAlignment below needs API level 17.
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    try{
                    tab_flag = false;
                    toggleTabs();
                    profile_indication_title.setVisibility(View.GONE);
                    profile_percent_title.setVisibility(View.GONE);
                    name.setGravity(Gravity.CENTER);
                    name.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass)
                            + getResources().getString(R.string.myclass_get_class_subject_teacher_url);
                    roll_no.setText("Subject");
                    roll_no.setTypeface(text_font, Typeface.BOLD);
                    name.setText("Teacher");
                    name.setTypeface(text_font, Typeface.BOLD);
                    if(NetworkDetails.isNetworkAvailable(getContext())) {
                        new ResponseHandler().execute(url);

                    }else{
                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    }
                    }catch (Exception e){
                        Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new instance is created for each request, because an AsyncTask can be executed only once.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ResponseHandler() {
            // The progress dialog is built with the fragment's context at construction, on the UI
            // thread.
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog calls cancel(true), so the task ends in onCancelled and
            // displayData does not run. After a normal finish, onPostExecute's own dismiss
            // triggers this too, and cancel then has no effect on the finished task.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            // Starts empty, so a failure before any read returns "", which displayData cannot
            // parse as an array and reports as a JSONException.
            StringBuffer response_from_server = new StringBuffer("");

            try {
                HttpClient client = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet();
                // Example: an argument ending in ".../GetStudents" with id 45 becomes
                // ".../GetStudents?StadDivId=45"; the id is concatenated as is, without URL
                // encoding.
                strings[0] = strings[0] + "?StadDivId=" + std_div_id;
                Log.e("Student", " " + strings[0]);
                httpGet.setURI(new URI(strings[0]));
                HttpResponse response = client.execute(httpGet);

                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                String line = null;
                // readLine drops line breaks, so the lines are joined into one string, which does
                // not change the JSON.
                while ((line = bufferedReader.readLine()) != null) {
                    response_from_server.append(line);
                }
                System.out.println(response_from_server.toString());
                bufferedReader.close();

            } catch (Exception e) {
                // Prints only the cause, which may be null.
                System.out.println(e.getCause());
            } finally {
                // whatever was read so far is returned, even after an error
                return response_from_server.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            // The dialog is dismissed before the isAdded check, so the spinner closes even when
            // the fragment has left its activity.
            dialog.dismiss();
            // A detached fragment has no context, so the result is dropped instead of being shown.
            if (!isAdded()) return;
            displayData(s);
        }
    }

    /**
     * Replaces the list and the adapter from a JSON array response. Anything that is not an array
     * ends in the catch below.
     */
    private void displayData(String response_from_server) {
        try {

            JSONArray lectures_array = new JSONArray(response_from_server);

            ExamResultsData studentsDetailsData = new ExamResultsData();

            // For an empty array the list is detached and a toast is shown; examResultsDatas keeps
            // its earlier rows.
            if (lectures_array.length() > 0) {
                examResultsDatas = new ArrayList<>();

                if (tab_flag) {
                    for (int i = 0; i < lectures_array.length(); i++) {

                        ExamResultsData examData = new ExamResultsData();
                        JSONObject JO = lectures_array.getJSONObject(i);

                        // optString returns "" for missing keys, so fields are never null. Hyphens
                        // in names become spaces, so "Ravi-Kumar" is shown as "Ravi Kumar".
                        examData.setStudName(JO.optString("StudentName").toString().replaceAll("-", " "));
                        examData.setRollNo(JO.optString("RollNo").toString());
                        examData.setStd_div_roll_id(JO.optString("StudentRegId").toString());
                        examData.setStadDivRollNoId(JO.optString("StudMapStdDivId").toString());
                        examData.setProfilePercentage(JO.optString("ProfilePercentage").toString());

                        examResultsDatas.add(examData);
                    }
                    adapter = new ClassTeacherMyClassAdapter((Activity) getContext(), examResultsDatas, tab_flag,"");
                    recyclerView.setAdapter(adapter);
                } else {
                    for (int i = 0; i < lectures_array.length(); i++) {

                        ExamResultsData examData = new ExamResultsData();
                        JSONObject JO = lectures_array.getJSONObject(i);

                        // Teacher rows reuse the student setters: teacher name as StudName,
                        // subject as RollNo, and teacher id as Std_div_roll_id. The search and the
                        // adapter read them through the same getters.
                        examData.setStudName(JO.optString("TeacherName").toString());
                        examData.setRollNo(JO.optString("SubjectName").toString());
                        examData.setStd_div_roll_id(JO.optString("TeacherId").toString());

                        examResultsDatas.add(examData);
                    }
                    adapter = new ClassTeacherMyClassAdapter((Activity) getContext(), examResultsDatas, tab_flag,"");
                    recyclerView.setAdapter(adapter);
                }
            } else {
                recyclerView.setAdapter(null);
                if (tab_flag)
                    Toast.makeText(getContext(), "No student found", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), "No teacher found.", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A parse failure, including an empty body after a network error, is reported with the
            // no-internet message.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the query and focus so an old filter string is not left in the box when the tab
     * changes.
     */
    public void toggleTabs() {
        search.setQuery("", false);
        search.clearFocus();
        // The active tab gets the enabled colours and the other the disabled ones; each enclosing
        // layout also switches between its own enabled and disabled drawables.
        if (tab_flag) {
            mark_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            mark_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));
            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));

        } else {
            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));
            mark_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            mark_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }

    /**
     * Refetches the current tab each time the fragment starts, so returning to this screen reloads
     * the list.
     */
    @Override
    public void onStart() {
        super.onStart();
        try{
            if(NetworkDetails.isNetworkAvailable(getContext())) {
            if (tab_flag) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass)
                        + getResources().getString(R.string.myclass_get_class_teacher_student_url);
                new ResponseHandler().execute(url);
            } else {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass)
                        + getResources().getString(R.string.myclass_get_class_subject_teacher_url);
                new ResponseHandler().execute(url);
            }
        }else{
                // The offline case throws so that the catch below shows the no-internet text as a
                // toast.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        }catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
