/*
 * Shows a teacher's exam screen with three tabs (timetable, results, submit marks), each of which
 * fetches a class list from the teacher API and shows it in a RecyclerView. A tab click sets the
 * exam type in ExamTypesData and the title in Helper, repaints the tabs, then starts a
 * ResponseHandler GET request. When the response arrives, displayData picks its parsing branch by
 * comparing Helper's title to resource strings, so the title must be set before the request
 * starts. On a fresh view, the results list is loaded without any click.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.MyClass;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ExamTypesData;
import com.sellanex.gladiolus.dlogic.MyClassData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled in onCreateView; the tab click handlers, ResponseHandler and displayData all
 * use them later.
 */
public class Fragment_Exam_TimeTable extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private LinearLayout assign_layout, toolbar_icon_layout;
    TextView select_class;
    private Button timetable_btn, results_btn, submitmarks_btn;
    private View time_table_bar, results_bar, submit_marks_bar;
    String url;
    /**
     * Selected tab: 1 timetable, 2 results, 3 submit marks; toggleTabs uses it to choose which tab
     * to highlight.
     */
    int tab_no = 1;
    /**
     * Scratch row object: displayData replaces it with a new instance for each array element, so
     * rows never share an object.
     */
    private MyClassData att_data;
    ArrayList<MyClassData> myClassDatas;
    /**
     * Exam types in resource order; index 0, 1 and 2 go with the timetable, results and
     * submit-marks tabs.
     */
    ArrayList<String> exam_optionsArray;
    public Fragment_Exam_TimeTable() {
        // Required empty public constructor
    }

    /**
     * Everything runs in one outer try, so a missing toolbar view or resource shows as a toast and
     * the view is still returned, possibly only partly set up.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_timetable, container, false);

        try {
            // The exam_options array needs at least three entries, because the click handlers read
            // indices 0 to 2.
            String [] exam_options = getResources().getStringArray(R.array.exam_options);
            exam_optionsArray = new ArrayList<>(Arrays.asList(exam_options));
            ExamTypesData.examType_val = exam_optionsArray.get(0);

            // These views belong to the hosting activity's toolbar, not this layout, so the
            // activity must already have them or the casts below fail.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);

            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);

            select_class = (TextView) rootView.findViewById(R.id.select_class);


            TextView txt_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            txt_title.setText(Helper.getPri_title());
            txt_title.setGravity(Gravity.CENTER);

            timetable_btn = (Button) rootView.findViewById(R.id.timetable_btn);
            results_btn = (Button) rootView.findViewById(R.id.results_btn);
            submitmarks_btn = (Button) rootView.findViewById(R.id.submitmarks_btn);

            time_table_bar = (View) rootView.findViewById(R.id.time_table_bar);
            results_bar = (View) rootView.findViewById(R.id.results_bar);
            submit_marks_bar = rootView.findViewById(R.id.submit_marks_bar);

            // Each click handler sets the exam type, tab number and title, then calls toggleTabs
            // before the request, so the old list is cleared and the title is ready for
            // displayData.
            timetable_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    tab_no = 1;
                    ExamTypesData.examType_val=exam_optionsArray.get(0);
                    toggleTabs();
                    // displayData compares the title to resource strings, so the branch it takes
                    // depends on this literal matching toolbar_title_exam_timetable.
                    Helper.setPri_title("Exam Timetable");

                    try {
                        if (NetworkDetails.isNetworkAvailable(getContext())) {
                            // The endpoint is the shared teacher API base plus two resource path
                            // parts; doInBackground later adds the query string.
                            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_exams) +
                                    getResources().getString(R.string.exam_get_std_url);
                            // The second argument is the query parameter name for the teacher id,
                            // so this becomes ...?tchrId=<id>.
                            new ResponseHandler().execute(url, "tchrId");
                        } else
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The results tab calls the myclass endpoint, which takes the id under the name
            // teacherId instead of tchrId.
            results_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ExamTypesData.examType_val=exam_optionsArray.get(1);
                    tab_no = 2;
                    toggleTabs();
                    Helper.setPri_title("Exam Results");

                    try {
                        if (NetworkDetails.isNetworkAvailable(getContext())) {
                            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass) +
                                    getResources().getString(R.string.myclass_get_class_teacher_std_url);
                            new ResponseHandler().execute(url, "teacherId");
                        } else
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The submit-marks endpoint returns a JSON object instead of an array, and displayData
            // parses it in its own branch.
            submitmarks_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ExamTypesData.examType_val=exam_optionsArray.get(2);
                    tab_no = 3;
                    toggleTabs();
                    Helper.setPri_title("Submit Marks");
                    try {
                        if (NetworkDetails.isNetworkAvailable(getContext())) {
                            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_submitmarks) +
                                    getResources().getString(R.string.submit_marks_get_std_subject_url);

                            new ResponseHandler().execute(url, "tchrId");
                        } else
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Start with an empty list so the field is never null before the first response
            // arrives.
            myClassDatas =new ArrayList<MyClassData>();
            recyclerView =(RecyclerView) rootView.findViewById(R.id.exam_timetable_rcv);
            // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents
            // change.
            recyclerView.setHasFixedSize(true);
            layoutManager =new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            att_data =new MyClassData();

            // The first load fetches the results list, so the exam type and title are set to match
            // before the request, just as the results click handler does.
            ExamTypesData.examType_val=exam_optionsArray.get(1);
            Helper.setPri_title("Exam Results");

            try {
                // A missing connection is raised as an exception so that it shares the catch path
                // that shows the message as a toast.
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass) +
                            getResources().getString(R.string.myclass_get_class_teacher_std_url);

                    new ResponseHandler().execute(url, "teacherId");
                } else
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e) {
            // Catches failures anywhere in setup, such as a null toolbar view or an empty
            // exam_options array.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show(); }
        return rootView;
    }

    /**
     * Runs one GET request off the main thread with a progress dialog shown, then gives the raw
     * response text to displayData. Each request needs a new instance, because an AsyncTask can
     * run only once.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * The dialog is built when the task object is created, in the fragment's current context,
         * so the fragment must be attached at that point.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // If the user closes the dialog early, the task is cancelled, and AsyncTask then skips
            // onPostExecute, so no list is shown.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        /**
         * param[0] is the URL and param[1] is the query parameter name. The method returns the
         * body text, or whatever was read before a failure, which may be the empty string.
         */
        protected String doInBackground(String... param) {

            StringBuffer hasil = new StringBuffer("");
            try {

                /* Send a GET request with the teacher id appended as a query parameter */
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();


                // Builds the full URL, for example base + "?tchrId=" + the teacher id. This edits
                // the varargs array in place.
                param[0] += "?" + param[1] + "=" + Teacher.getTeacher_id();
                Log.e("testmarks", "" + param[0]);
                httpget.setURI(new URI(param[0]));
                HttpResponse response = httpclient.execute(httpget);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                // Lines are joined without separators; JSON parsing does not need line breaks.
                while ((line = reader.readLine()) != null) {
                    hasil.append(line);
                }
                System.out.println(hasil.toString());
                reader.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {

                // Returning from finally also discards any exception, so a network failure reaches
                // onPostExecute as a partial or empty string.
                return hasil.toString();
            }
        }

        /**
         * Runs on the main thread. Dismissing the dialog here comes after the result is already
         * delivered, so its cancel listener has no effect on this result.
         */
        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // The fragment may have been detached while the request ran; resources and context
            // would then be unavailable, so the result is dropped.
            if (!isAdded()) return;
            displayData(result);
            super.onPostExecute(result);
        }


    }

    //Display fetched data
    private void displayData(String json){
        // Rebuilds the list from JSON and sets a new MyClass adapter. Any JSON error, including
        // the empty string from a failed request, shows the no-internet toast, and the list stays
        // as it was (cleared by toggleTabs on a tab change).
        try {
            // The timetable and results endpoints return a JSON array; only the submit-marks title
            // leads to the object branch below.
            if (!Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_submit_marks))) {
                JSONArray jArray = new JSONArray(json);
                myClassDatas = new ArrayList<MyClassData>();
                for (int i = 0; i < jArray.length(); i++) {
                    att_data = new MyClassData();
                    JSONObject json_data = jArray.getJSONObject(i);

                    // If the title matches neither timetable nor results, each element still adds
                    // an empty row.
                    if(Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_exam_timetable))) {
                        att_data.setMyclass(json_data.optString("StandardName").toString());
                        att_data.setStandardId(json_data.optString("StandardId").toString());
                        att_data.setMyclass(json_data.optString("StandardName").toString());
                    }else if(Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_exam_results))){
                        // The results response carries a division-mapping id, so the standard id
                        // is looked up in the local database. The result is made into a string, so
                        // a missing entry gives whatever DbHandler returns, written as text.
                        att_data.setStandardId(""+new DbHandler(getContext()).
                                getStandardId(json_data.optString("StadDivId").toString()));
                        att_data.setMyclass(json_data.optString("StandardName").toString() + " " +
                                json_data.optString("DivisionName").toString());
                        att_data.setStdMapDivId(json_data.optString("StadDivId").toString());
                    }
                    // Rows keep the server's order, one per array element.
                    myClassDatas.add(att_data);
                }
            } else {
                // A JSON object with ClassTeacher and SubjectTeacher arrays is expected; if either
                // key is missing, getJSONArray throws and the toast path runs.
                JSONObject json_data = new JSONObject(json);
                JSONArray json_clstchr=json_data.getJSONArray("ClassTeacher");
                JSONArray json_subtchr=json_data.getJSONArray("SubjectTeacher");
                myClassDatas = new ArrayList<MyClassData>();
                // A section is added only when its array is not empty, so an empty role gets no
                // header row.
                if(json_clstchr.length()>0) {
                    MyClassData classData = new MyClassData();
                    classData.setMyclass("My Class");
                    // Header rows use standard id "0" and have no division id, which marks them
                    // apart from real class rows.
                    classData.setStandardId("0");
                    myClassDatas.add(classData);
                    for (int i = 0; i < json_clstchr.length(); i++) {
                        json_data = json_clstchr.getJSONObject(i);
                        classData = new MyClassData();
                        classData.setStandardId(json_data.optString("ClsTchrStadId").toString());//ClassTeacherStandardId
                        classData.setStdMapDivId(json_data.optString("ClsTchrStadDivId").toString());//ClassTeacherStandardDivisionId
                        // Eight leading spaces indent entries under their header, for example "
                        // 5 A" under "My Class".
                        classData.setMyclass("        " + json_data.optString("ClsTchrStandard").toString() + " " + json_data.optString("ClsTchrDivision").toString());
                        classData.setSubjectId("0");
                        myClassDatas.add(classData);
                    }
                }

                // Subject rows come after all class-teacher rows, with their own "My Subjects"
                // header.
                if(json_subtchr.length()>0) {
                    MyClassData subjectData = new MyClassData();
                    subjectData.setMyclass("My Subjects");
                    subjectData.setStandardId("0");
                    myClassDatas.add(subjectData);
                    for (int i = 0; i < json_subtchr.length(); i++) {
                        json_data = json_subtchr.getJSONObject(i);
                        subjectData = new MyClassData();
                        subjectData.setStandardId(json_data.optString("StandardId").toString());
                        subjectData.setStdMapDivId(json_data.optString("StadDivId").toString());
                        subjectData.setSubjectId(json_data.optString("SubjectId").toString());
                        subjectData.setSubjectName(json_data.optString("SubjectName").toString());
                        // The label adds the subject, for example "        5 A - Maths".
                        // Class-teacher rows instead get subject id "0".
                        subjectData.setMyclass("        " + json_data.optString("StandardName").toString() + " " + json_data.optString("DivisionName").toString() + " - " + subjectData.getSubjectName());
                        myClassDatas.add(subjectData);
                    }
                }
            }

            // A new adapter is built each time instead of changing the old one, so no old rows are
            // kept.
            adapter =new MyClass(getContext(),myClassDatas);
            recyclerView.setAdapter(adapter);

        } catch (JSONException e) {
            // Every JSON failure shows the connectivity message, including a reply from the server
            // that could not be parsed.
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Another screen may leave the shared title set to the teacher submit-marks string. Mapping it
     * back to toolbar_title_submit_marks keeps displayData's object branch in use on the next
     * load.
     */
    public void onResume(){
        super.onResume();
        if(Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_teacher_submit_marks)))
            Helper.setPri_title(getResources().getString(R.string.toolbar_title_submit_marks));
    }

    /**
     * Clears the current list, paints all three tabs as disabled, then highlights only the one for
     * tab_no; any other value leaves every tab disabled.
     */
    public void toggleTabs(){
        // Removing the adapter hides the previous tab's rows while the new request is loading.
        recyclerView.setAdapter(null);
        timetable_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        results_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        submitmarks_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));

        timetable_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        results_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        submitmarks_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));

        // The underline bars use the tab text colours, not the background colours, so each bar
        // matches its button's text.
        time_table_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));
        results_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));
        submit_marks_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));

        if(tab_no == 1) {
            timetable_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            timetable_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
            time_table_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
        }
        else if(tab_no == 2) {
            results_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            results_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
            results_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
        }else if(tab_no == 3) {
            submitmarks_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            submitmarks_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
            submit_marks_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
        }
    }
}
