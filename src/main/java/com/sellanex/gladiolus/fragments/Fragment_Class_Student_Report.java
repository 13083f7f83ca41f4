/*
 * Shows per-student attendance report data for one class of those the teacher is class teacher of,
 * with a class picker and a search box. The class list comes from
 * Teacher.getClassTeacherClassDatas(), and selected_std_div_index picks the current entry, whose
 * label and ids are also copied into Helper's static fields. ReportClassStudentLoader fetches that
 * class's students in the background and hands the text to loadStudents, which rebuilds
 * reportClassStudentDatas and sets a StudentReportsAdapter. The SearchView listener filters that
 * same list, so it has an effect only after a load has filled it. Choosing another class in the
 * picker updates the index and Helper, clears the search and reloads.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.StudentReportsAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.ReportClassStudentData;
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

public class Fragment_Class_Student_Report extends Fragment {
    /**
     * Base endpoint only; each load appends the selected class id to its own copy, so this value
     * stays unchanged.
     */
    private String url;
    private TextView std_div_tv;
    /**
     * The full list from the latest load; the search filter reads it but never modifies it.
     */
    private ArrayList<ReportClassStudentData> reportClassStudentDatas;
    private RecyclerView student_rcv;
    private SearchView search_vw;
    /**
     * Index into Teacher.getClassTeacherClassDatas(); it starts at 0, so the first class is shown
     * on open, and it is read again on the background thread when a load runs.
     */
    private int selected_std_div_index = 0;
    private RecyclerView.Adapter adapter;

    public Fragment_Class_Student_Report() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_student_report, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_student_att_report));
            findComponents(view);
            final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

            url = SchoolHelper.teacher_api_path + getContext().getResources().getString(R.string.api_tch_reports) + getContext().getResources().getString(R.string.report_standard_student_list_url);
            // Needs at least one class; on an empty list get throws, the outer catch shows a
            // toast, and no load starts.
            std_div_tv.setText(Teacher.getClassTeacherClassDatas().get(selected_std_div_index).toString());
            std_div_tv.setTypeface(text_font, Typeface.BOLD);
            Helper.setStd_Map_Div_Id(Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id());
            // The stored class name is read back from the label, so it matches the class data
            // entry's toString text.
            Helper.setMy_Class(std_div_tv.getText().toString());
            Helper.setStd_id(Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_id());
            // The picker is attached only when there is a choice; with a single class, tapping the
            // label does nothing.
            if (Teacher.getClassTeacherClassDatas().size() > 1) {
                std_div_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog fDialog = new Dialog(getContext());
                        fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        fDialog.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = (TextView) fDialog.findViewById(R.id.title_tv);
                        title_tv.setText("Select Class");
                        ListView month_lv = (ListView) fDialog.findViewById(R.id.month_lv);
                        // ArrayAdapter displays each class entry's toString, and the clicked
                        // position maps straight to an index in the same list.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.dialog_month_picker_text, Teacher.getClassTeacherClassDatas());
                        month_lv.setAdapter(arrayAdapter);
                        fDialog.show();
                        month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // Offline, nothing below runs: the selection, search and
                                    // dialog stay as they were and only the toast appears.
                                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                                        // Clears the query without submitting it, so the newly
                                        // loaded class is not shown through the previous class's
                                        // filter.
                                        search_vw.setQuery("", false);
                                        search_vw.setIconified(true);
                                        search_vw.clearFocus();
                                        // Must be set before execute, because doInBackground reads
                                        // this index to build the request.
                                        selected_std_div_index = position;
                                        std_div_tv.setText(Teacher.getClassTeacherClassDatas().get(selected_std_div_index).toString());
                                        std_div_tv.setTypeface(text_font, Typeface.BOLD);
                                        Helper.setMy_Class(std_div_tv.getText().toString());
                                        Helper.setStd_Map_Div_Id(Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id());
                                        Helper.setStd_id(Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_id());
                                        fDialog.dismiss();
                                        new ReportClassStudentLoader().execute(url);
                                    } else
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Lets Back close the picker without changing the selected class.
                        fDialog.setCancelable(true);
                    }
                });
            }
            // Loads the initially selected class once the picker wiring is in place.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                new ReportClassStudentLoader().execute(url);
            } else
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Any failure here only shows a toast; onCreateView then carries on with whatever views were
     * found.
     */
    private void findComponents(View view) {
        try {
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());
            student_rcv = (RecyclerView) view.findViewById(R.id.student_rcv);
            student_rcv.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            student_rcv.setLayoutManager(layoutManager);
            std_div_tv = (TextView) view.findViewById(R.id.std_div_tv);

            search_vw = (SearchView) view.findViewById(R.id.search);
            // The listener is a field initialised at construction, so it already exists when it is
            // attached here.
            search_vw.setOnQueryTextListener(listener);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {

        // Rebuilt on every text change to hold the current matches; never read outside this
        // listener.
        ArrayList<ReportClassStudentData> reportClassStudentDatas1;

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to SearchView's default handling, since filtering
            // already happens as the user types.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            try {
                // With no loaded list or an empty one nothing is filtered, but the change is still
                // reported as handled.
                if (reportClassStudentDatas != null && reportClassStudentDatas.size() > 0) {
                    reportClassStudentDatas1 = new ArrayList<>();
                    // Matching is a case-insensitive substring test on name or roll number, e.g.
                    // "12" matches roll numbers "12" and "112", and an empty query matches every
                    // student.
                    newText = newText.toLowerCase();
                    for (int i = 0; i < reportClassStudentDatas.size(); i++) {
                        String name = reportClassStudentDatas.get(i).getStudent_name().toString().toLowerCase();
                        String roll_no = reportClassStudentDatas.get(i).getRoll_no().toString().toLowerCase();
                        if (name.contains(newText) || roll_no.contains(newText)) {
                            reportClassStudentDatas1.add(reportClassStudentDatas.get(i));
                        }
                    }
                    // A new adapter is made for each change, given the matches and the lowered
                    // query text.
                    adapter = new StudentReportsAdapter(getContext(), reportClassStudentDatas1, newText);
                    student_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    };

    private void loadStudents(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            // A fresh list per load, so students from a previously selected class are dropped
            // rather than merged.
            reportClassStudentDatas = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ReportClassStudentData reportClassStudentData = new ReportClassStudentData();
                // optString yields "" for missing keys, so absent fields become empty strings
                // rather than errors.
                reportClassStudentData.setStd_div_roll_id(jsonObject.optString("StadDivRollNoId"));
                reportClassStudentData.setRoll_no(jsonObject.optString("RollNo"));
                reportClassStudentData.setStudent_name(jsonObject.optString("StudentName"));
                reportClassStudentData.setPresent_per(jsonObject.optString("P_Percent"));
                reportClassStudentData.setProfile_pic(jsonObject.optString("ProfilePic"));
                reportClassStudentDatas.add(reportClassStudentData);
            }
            // The empty query string marks the unfiltered view.
            adapter = new StudentReportsAdapter(getContext(), reportClassStudentDatas, "");
            student_rcv.setAdapter(adapter);
        } catch (Exception e) {
            // Any parse failure, including the empty string returned after a network error, shows
            // the connectivity message; a valid empty array instead gives an empty list with no
            // toast.
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class ReportClassStudentLoader extends AsyncTask<String, Void, String> {

        /**
         * Created with the task, so each load gets its own progress dialog.
         */
        private Dialog pd = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            pd.show();
            // Dismissing the dialog cancels the task; the dismiss in onPostExecute also fires
            // this, after doInBackground has finished.
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader bufferedReader = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                String URL = params[0];
                // Uses the class selected at the moment the task runs, e.g. a std_div_id of 7
                // gives base URL + "?stanDivId=7"; only the varargs copy is modified.
                params[0] = URL + "?stanDivId=" + Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id();
                SchoolStuff.log("report", "" + params[0]);
                httpGet.setURI(new URI(params[0]));
                HttpResponse response = httpClient.execute(httpGet);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String lines;
                // Lines are joined without separators, which does not affect JSON parsing.
                while ((lines = bufferedReader.readLine()) != null) {
                    stringBuffer.append(lines);
                }
                bufferedReader.close();
            } catch (Exception ex) {
                // Errors are only printed; the text buffered so far, possibly empty, is still
                // returned for loadStudents to try.
                System.out.println(ex.getCause());
            } finally {
                try {
                    return stringBuffer.toString();
                } catch (Exception ex) {
                }
            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is closed before parsing, so a failed parse leaves only the
            // toast on screen.
            pd.dismiss();
            loadStudents(result);
        }
    }
}
