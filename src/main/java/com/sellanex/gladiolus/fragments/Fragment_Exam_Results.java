/*
 * Shows a tabbed list of exam types or subjects that it downloads as JSON from the teacher exams
 * API. onCreateView binds the views, builds the exam-type URL into the url field and starts a
 * ResponseHandler task, and the timetable tab runs that same URL again. ResponseHandler shows a
 * progress dialog, reads the response body off the UI thread, then passes the text to displayData,
 * which turns it into ExamTypesData rows for a ParentExamResultAdapter. The title stored through
 * Helper decides which JSON keys displayData reads, so it is set before each request starts.
 * toggleTabs restyles the three tabs from tab_no and empties the list.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ParentExamResultAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ExamTypesData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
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

public class Fragment_Exam_Results extends Fragment {
    private RecyclerView exam_results_rcv;
    private RecyclerView.Adapter parentExamResultAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView exam_results_title;
    /**
     * Selected tab: 1 is syllabus, 2 is timetable, 3 is results. toggleTabs highlights the
     * matching tab, and ResponseHandler adds a standard id query only when it is 3.
     */
    private int tab_no = 1;
    private Button syllabus_btn, results_btn, time_table_btn;
    private View syllabus_bar, results_bar, time_table_bar;
    private ArrayList<ExamTypesData> examTypesDatas;
    private Context context;
    /**
     * Set only in onCreateView when the network check passes, so it stays null if that check
     * failed and the timetable tab later reads it.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_results, container, false);
        try {
            // Kept in a field because displayData and ResponseHandler use it after this method
            // returns; displayData casts it to Activity.
            context = getContext();
            Typeface opensans_regu = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
            //toolbar title setting
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Exams and Results");
            toolbar_title.setTypeface(opensans_regu);

            exam_results_title = (TextView) view.findViewById(R.id.exam_results_title);
            syllabus_btn = (Button) view.findViewById(R.id.syllabus_btn);
            results_btn = (Button) view.findViewById(R.id.results_btn);
            time_table_btn = (Button) view.findViewById(R.id.time_table_btn);
            exam_results_rcv = (RecyclerView) view.findViewById(R.id.exam_results_rcv);
            time_table_bar = (View) view.findViewById(R.id.time_table_bar);
            results_bar = (View) view.findViewById(R.id.results_bar);
            syllabus_bar = (View) view.findViewById(R.id.syllabus_bar);

            results_btn.setTypeface(opensans_regu, Typeface.BOLD);
            exam_results_title.setTypeface(opensans_regu, Typeface.BOLD);
            syllabus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tab_no is set before toggleTabs because toggleTabs reads it to pick the
                    // highlighted tab.
                    tab_no = 1;
                    toggleTabs();
                    // displayData checks this exact title to read SubjectId and SubjectName
                    // instead of the exam-type keys.
                    Helper.setPri_title("Syllabus");
                    try {
                        if (NetworkDetails.isNetworkAvailable(getContext())) {

                        } else {
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            time_table_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_no = 2;
                    toggleTabs();
                    Helper.setPri_title("Exam Timetable");
                    try {
                        if (NetworkDetails.isNetworkAvailable(getContext())) {
                            // Reuses the exam-type URL built in onCreateView. Because the title is
                            // now "Exam Timetable", displayData reads examtypeId and examtype from
                            // the response.
                            new ResponseHandler().execute(url);
                        } else {
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            examTypesDatas = new ArrayList<>();
            //getting reference to recycler view
            exam_results_rcv = (RecyclerView) view.findViewById(R.id.exam_results_rcv);
            // Passing true tells the RecyclerView that adapter changes do not change its own size.
            exam_results_rcv.setHasFixedSize(true);
            // linear layout manager use
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            exam_results_rcv.setLayoutManager(layoutManager);
            try {
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    Helper.setPri_title("Exam Results");
                    // The URL joins the teacher API base path with two resource strings: the exams
                    // segment, then the exam-type segment.
                    url = SchoolHelper.teacher_api_path + context.getResources().getString(R.string.api_tch_exams)
                            + context.getResources().getString(R.string.exam_get_exam_type_url);
                    new ResponseHandler().execute(url);
                    Toast.makeText(context, "No Record Found", Toast.LENGTH_SHORT).show();
                } else {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Rebuilds the list from a JSON array. An empty array leaves the adapter untouched, and since
     * toggleTabs set it to null the list stays blank. A failed download returns text that is not a
     * JSON array, such as an empty string; the JSONException is caught and the screen stays as it
     * was. For example, [{"examtypeId":"4","examtype":"Midterm"}] under the title "Exam Results"
     * gives one row with id "4" and type "Midterm".
     */
    private void displayData(String data) {
        try {
            JSONArray array = new JSONArray(data);
            examTypesDatas = new ArrayList<>();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    ExamTypesData examTypesData = new ExamTypesData();
                    JSONObject json = array.getJSONObject(i);

                    // optString returns an empty string for a missing key, so a row with absent
                    // fields still appears, with blank values.
                    if (Helper.getPri_title().equals("Syllabus")) {
                        examTypesData.setExamTypeId(json.optString("SubjectId").toString());
                        examTypesData.setExamType(json.optString("SubjectName").toString());
                    } else {
                        examTypesData.setExamTypeId(json.optString("examtypeId").toString());
                        examTypesData.setExamType(json.optString("examtype").toString());
                    }

                    examTypesDatas.add(examTypesData);
                }

                // specify an adapter
                parentExamResultAdapter = new ParentExamResultAdapter((Activity) context, examTypesDatas);
                exam_results_rcv.setAdapter(parentExamResultAdapter);
            }
        } catch (JSONException e) {
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * The dialog is built when the task object is created, so a ResponseHandler must be
         * constructed while the fragment has a context.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog by hand cancels the task. With cancel(true) the background
            // thread is interrupted and onPostExecute is not called.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The buffer is returned from the finally block, so any exception yields whatever text
            // was read before it, usually an empty string.
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // For tab 3 the request adds ?standardid= with the standard id of the child chosen
                // in ParentDetails. The caller's array element is changed in place.
                if (tab_no == 3) {
                    String childId = String.valueOf(((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_id());
                    arg0[0] = arg0[0] + "?standardid=" + childId;
                    Toast.makeText(context, "No Record Found", Toast.LENGTH_SHORT).show();
                }
                request.setURI(new URI(arg0[0]));
                Log.e("examtype", "" + arg0[0]);
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // readLine drops line breaks, so the lines are joined with no separator. This does
                // not affect JSON parsing.
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                System.out.println(buffer.toString());
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the rows are shown. The cancel call this triggers
            // does nothing, because the background work has already finished.
            dialog.dismiss();
            displayData(result);
            super.onPostExecute(result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the stored title is the teacher submit-marks title, it is changed to the plain
        // submit-marks title on every resume.
        if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_teacher_submit_marks))) {
            Helper.setPri_title(getResources().getString(R.string.toolbar_title_submit_marks));
        }
    }

    /**
     * First greys out all three tabs and their bars, then lights up only the one that matches
     * tab_no, so a value outside 1 to 3 leaves every tab disabled. Removing the adapter clears the
     * old rows before new data arrives.
     */
    public void toggleTabs() {
        // The font is loaded again from assets on every call.
        Typeface opensans_regu = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        exam_results_rcv.setAdapter(null);
        time_table_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        results_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        syllabus_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));

        time_table_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        results_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        syllabus_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));

        time_table_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));
        results_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));
        syllabus_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));

        switch (tab_no) {
            case 1:
                syllabus_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                syllabus_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
                syllabus_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
                exam_results_title.setText("Select Subject");
                exam_results_title.setTypeface(opensans_regu, Typeface.BOLD);
                break;
            case 2:
                time_table_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                time_table_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
                time_table_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
                exam_results_title.setText("Select Exam Type");
                exam_results_title.setTypeface(opensans_regu, Typeface.BOLD);
                break;
            case 3:
                results_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                results_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
                results_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
                exam_results_title.setText("Select Exam Type");
                exam_results_title.setTypeface(opensans_regu, Typeface.BOLD);
                break;
        }
    }
}
