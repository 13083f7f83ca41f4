/*
 * Builds a principal's exam result report: the school's class-divisions are fetched first, picking
 * one fetches that standard's exam types, and choosing an overall or subject-wise report fetches
 * grade data drawn as a pie chart. The order is class-division, then exam type, then report type,
 * with a subject pick as a last step for subject-wise reports. Choosing a class-division fills the
 * shared fields mapid and stdid, which the later loaders put into their query strings. Each
 * request runs in an AsyncTask that shows a progress dialog, returns the raw body as text and
 * hands it to a parse method on the UI thread. Closing a progress dialog cancels its task.
 */
package com.sellanex.gladiolus.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ReportResultSummaryAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamTypesData;
import com.sellanex.gladiolus.dlogic.GradeData;
import com.sellanex.gladiolus.dlogic.MySubjectData;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.SchoolDivisonData;
import com.sellanex.gladiolus.dlogic.SchoolSectionsData;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment screen; all views and the state shared by the pickers, loaders and chart are held in
 * fields.
 */
public class Fragment_Principal_ResultReport extends Fragment {

    Context context;
    View view;
    TextView exam_type_tv, subject_tv;

    RadioButton overall_rbtn, subject_rbtn;
    LinearLayout subject_content;
    /**
     * Subjects of the chosen class-division, appended by loadSubjects and listed in the subject
     * picker dialog.
     */
    ArrayList<MySubjectData> subject_lists = new ArrayList<>();
    /**
     * Exam types for the chosen standard, rebuilt by loadExamType and listed in the exam type
     * picker dialog.
     */
    ArrayList<ExamTypesData> exam_type_list = new ArrayList<>();

    int month = new Date().getMonth() + 1;
    /**
     * getstd, getmapid and getstdid are parallel lists that loadStandarddiv appends to together,
     * so one picker position indexes the label, the division mapping id and the standard id of the
     * same class-division.
     */
    ArrayList<String> getstd = new ArrayList<>();
    ArrayList<String> getmapid = new ArrayList<>();
    ArrayList<String> getstdid = new ArrayList<>();
    LinearLayout pie_chart;
    TextView std_div_tv;
    GraphicalView mChartView;
    CategorySeries mSeries;
    DefaultRenderer mRenderer;
    /**
     * Set when a class-division is picked; sent as the division parameter by SubjectLoader and
     * ResultsReportLoader.
     */
    String mapid;
    /**
     * Set with mapid; sent as standardid by ExamTypeLoader.
     */
    String stdid;
    /**
     * Overwritten for each row in loadExamReport, so it holds the last row's NoOfStudent; shown in
     * the summary dialog.
     */
    int no_of_student;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_principal_resultreport, container, false);
        findComponent(view);
        // A tag of "0" means no selection yet; report requests are skipped while the exam type tag
        // is still "0".
        exam_type_tv.setTag("0");
        subject_tv.setTag("0");
        // Neither report type is selected and the subject row is hidden until the user chooses
        // one.
        overall_rbtn.setChecked(false);
        subject_rbtn.setChecked(false);
        subject_content.setVisibility(View.GONE);

        try {

            // The exception is used only to carry the message into the toast in the catch block
            // below.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            } else {
                // Principal API path plus two string resources; getStandarddiv adds the staffId
                // query parameter.
                String Pr_standard_div_url = SchoolHelper.principal_api_path +getResources().getString(R.string.api_pr_myschool)+getResources().getString(R.string.my_school_get_standard);
                new getStandarddiv().execute(Pr_standard_div_url);
            }
        } catch (Exception e) {

            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        // Changing the class-division makes any shown report stale, so the report choice, subject
        // row and chart are reset before the picker opens.
        std_div_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overall_rbtn.setChecked(false);
                subject_rbtn.setChecked(false);
                subject_content.setVisibility(View.GONE);
                pie_chart.removeAllViews();
                final Dialog d = new Dialog(getContext());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_month_picker);
                TextView title = d.findViewById(R.id.title_tv);
                title.setText("Select Class");
                ListView month_list = d.findViewById(R.id.month_lv);
                // Labels come from getstd, so the list is empty until getStandarddiv has finished
                // and parsed.
                ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.dialog_month_picker_text, getstd);
                month_list.setAdapter(adapter);
                d.show();
                month_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            std_div_tv.setText(getstd.get(position));
                            d.dismiss();

                            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                            } else {
                                // The same position picks the matching entries in the parallel
                                // lists built by loadStandarddiv.
                                mapid = getmapid.get(position);
                                stdid = getstdid.get(position);
                                // Exam types are requested per standard, using the stdid just
                                // stored.
                                String url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_exams) + getResources().getString(R.string.exam_get_exam_type_url);
                                new ExamTypeLoader().execute(url);

                            }
                        } catch (Exception e) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                d.setCancelable(true);
            }
        });


        // Exam type picker; choosing an item only stores its name and id, and the report is
        // requested when a report type is tapped afterwards.
        exam_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overall_rbtn.setChecked(false);
                subject_rbtn.setChecked(false);
                subject_content.setVisibility(View.GONE);
                pie_chart.removeAllViews();
                final Dialog d = new Dialog(getContext());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_month_picker);
                TextView title = d.findViewById(R.id.title_tv);
                title.setText("Select Exam Type");
                ListView month_list = d.findViewById(R.id.month_lv);
                ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.dialog_month_picker_text, exam_type_list);
                month_list.setAdapter(adapter);
                d.show();
                month_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            exam_type_tv.setText(exam_type_list.get(position).getExamType());
                            // The tag holds the exam type id, which the report handlers read back
                            // as a string.
                            exam_type_tv.setTag(exam_type_list.get(position).getExamTypeId());
                            d.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                d.setCancelable(true);
            }
        });

        // Overall report: marks this button, hides the subject row and clears the chart before
        // requesting.
        overall_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    overall_rbtn.setChecked(true);
                    subject_rbtn.setChecked(false);
                    subject_content.setVisibility(View.GONE);
                    pie_chart.removeAllViews();
                    // Without a chosen exam type nothing is requested and the tap only clears the
                    // view.
                    if (!exam_type_tv.getTag().toString().equalsIgnoreCase("0")) {
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        }
                        // "1" tells ResultsReportLoader to build the overall URL; the second
                        // argument is the exam type id.
                        new ResultsReportLoader().execute("1", exam_type_tv.getTag().toString());
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Subject-wise report: shows the subject row and loads the subjects of the chosen
        // class-division; the report itself is requested once a subject is picked.
        subject_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    overall_rbtn.setChecked(false);
                    subject_rbtn.setChecked(true);
                    subject_content.setVisibility(View.VISIBLE);
                    pie_chart.removeAllViews();
                    // Resets the label so it no longer names a subject from an earlier selection.
                    subject_tv.setText("Selected Subject : ");
                    if (!NetworkDetails.isNetworkAvailable(getContext())) {
                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    }
                    String url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass) + getResources().getString(R.string.myclass_get_class_subject_teacher_url);
                    // Cleared here because loadSubjects only appends, so repeated taps would
                    // otherwise list each subject twice.
                    subject_lists.clear();
                    new SubjectLoader().execute(url);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Subject picker; picking a subject also requests the subject-wise report when an exam
        // type is already set.
        subject_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog d = new Dialog(getContext());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_month_picker);
                TextView title = d.findViewById(R.id.title_tv);
                title.setText("Select Subject");
                ListView month_list = d.findViewById(R.id.month_lv);
                ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.dialog_month_picker_text, subject_lists);
                month_list.setAdapter(adapter);
                d.show();
                month_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            subject_tv.setText("Selected Subject : " + subject_lists.get(position).getSubject_name());
                            // The subject id is kept as the tag and passed as the third argument
                            // to the loader below.
                            subject_tv.setTag(subject_lists.get(position).getSubject_id());
                            d.dismiss();
                            if (!exam_type_tv.getTag().toString().equals("0")) {
                                if (!NetworkDetails.isNetworkAvailable(getContext())) {
                                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                }
                                // "2" selects the subject-wise URL, with the exam type id and
                                // subject id as the next two arguments.
                                new ResultsReportLoader().execute("2", exam_type_tv.getTag().toString(), subject_tv.getTag().toString());
                            }
                        } catch (Exception e) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                d.setCancelable(true);
            }
        });

        return view;
    }

    /**
     * Binds the layout's views to fields and sets the host activity's toolbar title, so it needs
     * the fragment to be attached to an activity.
     */
    private void findComponent(View view) {



        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText(Helper.getPri_title());
        std_div_tv = view.findViewById(R.id.std_div_tv);
        exam_type_tv = view.findViewById(R.id.exam_type_tv);
        overall_rbtn = view.findViewById(R.id.overall_rbtn);
        subject_rbtn = view.findViewById(R.id.subject_rbtn);
        subject_tv = view.findViewById(R.id.subject_tv);
        subject_content = view.findViewById(R.id.subject_content);
        pie_chart = view.findViewById(R.id.pie_chart);
    }

    /**
     * Appends one MySubjectData per array element with its id and name; an empty array adds
     * nothing. A failed request returns an empty string, which new JSONArray rejects, so the user
     * sees the no-internet message.
     */
    private void loadSubjects(String result) {
        try {

            JSONArray jsonArray = new JSONArray(result);
            if(jsonArray.length()>0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    MySubjectData myschool = new MySubjectData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    myschool.setSubject_id(jsonObject.optString("SubjectId").toString());
                    myschool.setSubject_name(jsonObject.optString("SubjectName").toString());
                    subject_lists.add(myschool);
                }

            }

        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the exam type list with the parsed entries; if parsing fails partway, the entries
     * added before the failure stay in the list.
     */
    private void loadExamType(String result) {
        try {
            exam_type_list.clear();
            JSONArray mjsonArray = new JSONArray(result);

            for (int i = 0; i < mjsonArray.length(); i++) {
                ExamTypesData myclass = new ExamTypesData();
                JSONObject jsonObject = mjsonArray.getJSONObject(i);
                myclass.setExamType(jsonObject.optString("examtype").toString());
                myclass.setExamTypeId(jsonObject.optString("examtypeId").toString());
                exam_type_list.add(myclass);
            }

        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the subjects for the current mapid in the background and passes the body to
     * loadSubjects.
     */
    @SuppressLint("StaticFieldLeak")
    private class SubjectLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public SubjectLoader() {
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Closing the progress dialog cancels the task.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            StringBuffer response = new StringBuffer();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Adds the division as a query parameter, for example base URL plus
                // "?StadDivId=12".
                uri[0] += "?StadDivId=" + mapid;
                httpGet.setURI(new URI(uri[0]));
                Log.e("subj", uri[0]+"");
                HttpResponse httpResponse = httpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                System.out.println(response.toString());
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally gives the caller whatever text was read, which is an
                // empty string when the request failed before any line arrived; exceptions never
                // reach the caller.
                return response.toString();
            }

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // Parsing runs on the UI thread, after the progress dialog is closed.
            loadSubjects(aVoid);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ExamTypeLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ExamTypeLoader() {
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            StringBuffer response = new StringBuffer();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Adds the standard id as the standardid query parameter.
                uri[0] += "?standardid=" + stdid;
                httpGet.setURI(new URI(uri[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return response.toString();
            }

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            loadExamType(aVoid);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ResultsReportLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ResultsReportLoader() {
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        // uri[0] is "1" for the overall report or "2" for a subject-wise report
        @Override
        protected String doInBackground(String... uri) {

            // Stays null when the first argument is neither "1" nor "2"; building the URI then
            // throws, the exception is caught, and an empty string is returned.
            String urlString = null;
            StringBuffer response = new StringBuffer();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                if (uri[0].equalsIgnoreCase("1")) {
                    urlString = SchoolHelper.teacher_api_path + getContext().getResources().getString(R.string.api_tch_reports) + getContext().getResources().getString(R.string.report_standard_result_overall_url);
                    // Overall report query: stadDivId from mapid and examtypeId from the second
                    // argument.
                    urlString += "?stadDivId=" + mapid;
                    urlString += "&examtypeId=" + uri[1];
                } else if (uri[0].equalsIgnoreCase("2")) {
                    urlString = SchoolHelper.teacher_api_path + getContext().getResources().getString(R.string.api_tch_reports) + getContext().getResources().getString(R.string.report_standard_result_subject_wise_url);
                    // Subject-wise report query adds subId from the third argument; the exam type
                    // key is spelled examTypeId here, as sent.
                    urlString += "?stadDivId=" + mapid;
                    urlString += "&examTypeId=" + uri[1];
                    urlString += "&subId=" + uri[2];
                }
                httpGet.setURI(new URI(urlString));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String jsonArray) {
            super.onPostExecute(jsonArray);
            dialog.dismiss();
            loadExamReport(jsonArray);
        }
    }

    /**
     * Expects an array of grade rows, each with NoOfStudent, Garde and a GradeCount array whose
     * first element gives Gradecount and Percent. Each row becomes one pie slice, and tapping the
     * chart opens a summary dialog listing the same rows.
     */
    private void loadExamReport(String jsonArray) {
        try {
            final ArrayList<GradeData> gradeDatas = new ArrayList<>();
            JSONArray jsonArray1 = new JSONArray(jsonArray);
            if (jsonArray1.length() > 0) {
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(j);

                    GradeData st = new GradeData();
                    no_of_student = jsonObject.optInt("NoOfStudent");
                    st.setGrade(jsonObject.optString("Garde"));
                    JSONArray gradeCountArray = jsonObject.optJSONArray("GradeCount");
                    // A row without GradeCount makes this line throw, which the generic catch
                    // below turns into a toast.
                    JSONObject gradeObject = gradeCountArray.getJSONObject(0);
                    st.setCount(gradeObject.optInt("Gradecount"));
                    st.setPer(gradeObject.optDouble("Percent"));

                    gradeDatas.add(st);
                }
                // Removes any earlier chart so only one is shown.
                pie_chart.removeAllViews();

                mSeries = new CategorySeries("");
                mRenderer = new DefaultRenderer();
                mRenderer.setApplyBackgroundColor(false);
                mRenderer.setLabelsTextSize(18);
                mRenderer.setLabelsColor(this.getResources().getColor(R.color.colorNormalBlack));
                mRenderer.setAntialiasing(true);
                mRenderer.setZoomEnabled(true);
                mRenderer.setShowLegend(false);
                mRenderer.setFitLegend(true);
                mRenderer.setClickEnabled(true);
                mRenderer.setLegendTextSize(25);
                mRenderer.setChartTitle("Grade Distribution");
                mRenderer.setChartTitleTextSize(25);
                // One SimpleSeriesRenderer is added per slice, in slice order, so the renderer
                // count matches the series count.
                for (int key = 0; key < gradeDatas.size(); key++) {
                    // Label and value both use the rounded percent; for example Percent 42.6 and
                    // Garde "A" give the label "43 % A Grade" and the value 43.
                    mSeries.add(Math.round(gradeDatas.get(key).getPer()) + " % " + gradeDatas.get(key).getGrade() + " Grade", Math.round(gradeDatas.get(key).getPer()));
                    SimpleSeriesRenderer mSeriesRenderer = new SimpleSeriesRenderer();
                    Random rnd = new Random();
                    // Each slice gets a random opaque color, so colors change every time the chart
                    // is drawn.
                    mSeriesRenderer.setColor(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
                    mRenderer.addSeriesRenderer(mSeriesRenderer);
                }
                mChartView = ChartFactory.getPieChartView(getActivity(), mSeries, mRenderer);

                mChartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // gradeDatas is final and filled before the listener exists, so it holds
                        // the rows of the report that was drawn.
                        if (gradeDatas != null && gradeDatas.size() != 0) {

                            final Dialog d = new Dialog(getContext());
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.report_result_summary_dialog);

                            TextView title = d.findViewById(R.id.title_tv);
                            TextView student_count = d.findViewById(R.id.student_count);
                            // Shows the NoOfStudent value of the last parsed row.
                            student_count.setText(no_of_student + "");
                            // The title is built from the current text of the class-division and
                            // exam type selectors.
                            title.setText(std_div_tv.getText().toString() + " - " + exam_type_tv.getText().toString() + " Result Summary");

                            RecyclerView grade_lists = d.findViewById(R.id.grade_rcv);
                            d.show();
                            grade_lists.setHasFixedSize(true);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            grade_lists.setLayoutManager(layoutManager);
                            ReportResultSummaryAdapter adapter = new ReportResultSummaryAdapter(getContext(), gradeDatas);
                            grade_lists.setAdapter(adapter);

                            d.setCancelable(true);

                        }
                    }
                });
                pie_chart.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }else {
                // An empty array means the server had no grade rows for this selection.
                Toast.makeText(getContext(),"No report found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // When the body is not a JSON array, the raw body text is shown, so a failed request
            // shows an empty toast.
            Toast.makeText(getContext(), "" + jsonArray, Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(getContext(), ""+e.getCause(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the school's sections, standards and divisions for the logged-in principal and
     * passes the body to loadStandarddiv.
     */
    public class getStandarddiv extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public getStandarddiv() {
            dialog = new SchoolStuffDialog(getContext());
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            StringBuffer response = new StringBuffer();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The principal's id from PrincipalData is sent as staffId.
                uri[0] += "?staffId=" + PrincipalData.getPrincipal_id();
                httpGet.setURI(new URI(uri[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            loadStandarddiv(result);
        }
    }

    /**
     * Reads the first array element's Sections; each section has StandardNames, each standard has
     * DivisionNames, and every division adds one entry to each of the three parallel lists. For
     * example, standard "5" with divisions "A" and "B" adds the labels "5 A" and "5 B" with their
     * mapping ids and the standard id twice.
     */
    public void loadStandarddiv(String result) {
        try {
            JSONObject jsonObject = new JSONArray(result).getJSONObject(0);
            JSONArray SectionNames = jsonObject.getJSONArray("Sections");
            // The result is not used, but getJSONArray throws when Groups is missing, which stops
            // the whole load and shows the toast below.
            jsonObject.getJSONArray("Groups");
            for (int j = 0; j < SectionNames.length(); j++) {
                JSONObject sectionobject = SectionNames.getJSONObject(j);
                SchoolSectionsData sections = new SchoolSectionsData();
                sections.setSectionId(sectionobject.optString("Sectionid"));
                sections.setSectionName(sectionobject.optString("SectionName"));
                sections.setSelected(true);
                JSONArray standarNamesjaArray = sectionobject.optJSONArray("StandardNames");
                // optJSONArray returns null when StandardNames is missing; the length call then
                // throws and the catch below handles it.
                for (int k = 0; k < standarNamesjaArray.length(); k++) {
                    SchoolStandardData schoolstd = new SchoolStandardData();
                    JSONObject standardobject = standarNamesjaArray.getJSONObject(k);
                    schoolstd.setStandardId(standardobject.optString("Standardid"));
                    schoolstd.setStandardName(standardobject.optString("StandardName"));
                    JSONArray jArray = standardobject.getJSONArray("DivisionNames");

                    for (int l = 0; l < jArray.length(); l++) {
                        JSONObject jsonObject1 = jArray.optJSONObject(l);
                        SchoolDivisonData std = new SchoolDivisonData();
                        std.setStdDivId(jsonObject1.optString("Standard_Mapping_DivisionId"));
                        std.setDivisonName(jsonObject1.optString("DivisionName"));
                        // The three adds happen together for each division, which keeps the lists'
                        // positions aligned.
                        getstd.add(schoolstd.getStandardName()+" "+std.getDivisonName());
                        getmapid.add(std.getStdDivId());
                        getstdid.add(schoolstd.getStandardId());
                    }

                }
            }


        } catch (Exception e) {
            // Any parse failure, including an empty body from a failed request, shows the
            // no-internet message.
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
