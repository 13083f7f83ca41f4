/*
 * Shows a teacher's class report screen with an attendance tab and a remarks tab, filling them
 * from HTTP GET calls to the school API and parsing the JSON replies on the UI thread. On
 * creation, a background task loads the teacher's classes into classDataArrayList. The class
 * picked there is kept in the static selected_std_div_index. Each time the remarks tab is drawn,
 * subject_lists is cleared and refilled from the same endpoint; picking a subject then runs a
 * remark request keyed by the chosen class and subject, and its results are sorted and listed.
 * tab_no decides which view displayReport inflates into report_container, and the tab buttons
 * change it and redraw.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.ReportRemarkAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamTypesData;
import com.sellanex.gladiolus.dlogic.MyClassData;
import com.sellanex.gladiolus.dlogic.MySubjectData;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.dlogic.ReportRemarkData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the host activity's layout to hold the toolbar views looked up in findComponents. Tab
 * state, loaded lists and the picked subject live in fields that the click listeners and
 * background tasks below read and write.
 */
public class Fragment_Class_Report_Subject_Teacher extends Fragment {
    private LinearLayout assign_layout;
    private LinearLayout toolbar_icon_layout;
    private Button attendance_btn, results_btn, remarks_btn;
    private View attendance_bar, remarks_bar,results_bar;

    private LinearLayout report_container;
    private TextView std_div_tv;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * one. It indexes classDataArrayList when the remark request is built, and
     * Teacher.getClassTeacherClassDatas() when the Helper label is set.
     */
    public static int selected_std_div_index;

    private View attendance_report_view,results_report_view,remarks_report_view;

    /**
     * 1 draws the attendance view and 2 draws the remarks view; any other value leaves
     * report_container empty. It starts at 2, so the remarks tab is drawn first.
     */
    private int tab_no = 2;


    private LinearLayout pie_chart;
    private GraphicalView mChartView;

    private CategorySeries mSeries;
    private DefaultRenderer mRenderer;
    private TextView days_count, student_count;

    private TextView exam_type_tv;
    TextView subject_tv;
    private float result;
    private SharedPreferences sPref;
    int Academic_year_id;
    int academic_yearid;
    private String url;
    /**
     * Subjects offered in the remarks picker. The list is cleared on every remarks draw and
     * refilled by displayData, which keeps names unique ignoring case.
     */
    private ArrayList<MySubjectData> subject_lists = new ArrayList<>();
    /**
     * One entry per SubjectTeacher row of the class request. Each entry holds a division id in
     * stad_map_id and a "standard division" label in its subject name field, which is the text the
     * class picker shows.
     */
    private ArrayList<MySubjectData> classDataArrayList = new ArrayList<>();



    private ArrayList<ExamTypesData> exam_type_list = new ArrayList<>();

    MyClassData myClassData;
    ArrayList<MyClassData> myClassDatas;
    MySubjectData mysubject;
    private int no_of_student;

    /**
     * Set when a subject is picked, and read by the remark request's query string rather than by
     * its second execute argument.
     */
    String subjectid;
    /**
     * Date.getMonth counts from 0, so the + 1 gives 1 to 12. In March, getMonth returns 2 and
     * month becomes 3.
     */
    int month = new Date().getMonth() + 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_report_subject_teacher, container, false);
        try {


            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_report));
            Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            // Falls back to 0 when the key was never stored; the value is sent as Academic_YearId
            // by both class and subject requests.
            academic_yearid = sPref.getInt("Academic_year_id", 0);

            findComponents(view);
            // The class list and the remarks subject list are both fetched from this one URL; each
            // task appends the same query and parses a different part of the reply.
            url = SchoolHelper.teacher_api_path +
                    getResources().getString(R.string.api_tch_submitmarks) +
                    getResources().getString(R.string.submit_marks_get_std_subject_url);

            // With no network the throw skips listener registration and the first draw, so the
            // tabs stay unwired, the container stays empty and only the toast is shown.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                // Runs in the background; the classes arrive later through displayDatanew on the
                // UI thread, after this method has returned.
                new ResponseClassLoader().execute(url);
            } else
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            registerEventsForReports();
            // tab_no is still 2 here, so this draw also starts the subject request, and it runs
            // alongside the class request started above.
            displayReport();
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * The toolbar views are looked up in the activity, not in this fragment's view. If any is
     * absent, the call that uses it throws and onCreateView's catch turns that into a toast.
     */
    private void findComponents(View view) {
        assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);
        // displayDatanew only appends, so starting each view creation with a new list keeps
        // classes from piling up across recreations.
        classDataArrayList=new ArrayList<>();

        TextView title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        TextView refresh = (TextView) getActivity().findViewById(R.id.toolbar_refresh);
        TextView date = (TextView) getActivity().findViewById(R.id.toolbar_date);
        title.setText("Reports");
        title.setTypeface(text_font);
        title.setGravity(Gravity.CENTER);

        std_div_tv = (TextView) view.findViewById(R.id.std_div_tv);


        attendance_btn = (Button) view.findViewById(R.id.attendance_btn);

        remarks_btn = (Button) view.findViewById(R.id.remarks_btn);





        attendance_btn.setTypeface(text_font, Typeface.BOLD);


        remarks_btn.setTypeface(text_font, Typeface.BOLD);


        attendance_bar = (View) view.findViewById(R.id.attendance_bar);


        remarks_bar = (View) view.findViewById(R.id.remarks_bar);

        report_container = (LinearLayout) view.findViewById(R.id.report_container);
    }


    /**
     * Each tab button stores its tab number first, because toggleTabs and displayReport both
     * branch on tab_no.
     */
    private void registerEventsForReports() {
        attendance_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab_no = 1;
                toggleTabs();
                displayReport();
            }
        });




        remarks_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab_no = 2;
                toggleTabs();
                displayReport();
            }
        });


    }

    /**
     * Paints every tab in its disabled colours, then repaints only the selected one. The
     * attendance text colour is reset only in the tab 2 branch, since the first block leaves it
     * untouched.
     */
    private void toggleTabs() {


        remarks_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));


        attendance_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));


        remarks_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));


        attendance_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color_new));

        remarks_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color_new));

        if (tab_no == 1) {
            attendance_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            attendance_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color_new));
            attendance_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color_new));
        } else if (tab_no == 2) {
            remarks_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            remarks_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color_new));
            remarks_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color_new));
            attendance_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        }


    }

    private void displayReport() {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Clears the previous tab's view, so that only one report view sits in the container
            // at a time.
            report_container.removeAllViews();
            if (tab_no == 1) {
                Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                // Inflating with a null parent means the root's layout parameters from XML are not
                // applied when the view is added below.
                attendance_report_view = inflater.inflate(R.layout.class_attendance_report, null);

                ImageView bar_chart = (ImageView) attendance_report_view.findViewById(R.id.bar_chart);

                report_container.addView(attendance_report_view);

                RadioButton overall_rbtn = (RadioButton) attendance_report_view.findViewById(R.id.overall_rbtn);
                RadioButton month_rbtn = (RadioButton) attendance_report_view.findViewById(R.id.month_rbtn);
                RadioButton date_range_rbtn = (RadioButton) attendance_report_view.findViewById(R.id.date_range_rbtn);

                days_count = (TextView) attendance_report_view.findViewById(R.id.days_count);
                student_count = (TextView) attendance_report_view.findViewById(R.id.student_count);

                TextView present_header = (TextView) attendance_report_view.findViewById(R.id.present_header);
                TextView absent_header = (TextView) attendance_report_view.findViewById(R.id.absent_header);
                TextView late_header = (TextView) attendance_report_view.findViewById(R.id.late_header);
                TextView half_day_header = (TextView) attendance_report_view.findViewById(R.id.half_day_header);


                present_header.setTypeface(mFont);
                absent_header.setTypeface(mFont);
                late_header.setTypeface(mFont);
                half_day_header.setTypeface(mFont);

                TextView month_name = (TextView) attendance_report_view.findViewById(R.id.month_spinner);

                TextView from_date = (TextView) attendance_report_view.findViewById(R.id.from_date);

                // The date range defaults to the whole current month, with both ends computed by
                // DateUtility.
                from_date.setText(DateUtility.getFirstDayOfMonth());

                TextView to_date = (TextView) attendance_report_view.findViewById(R.id.to_date);

                to_date.setText(DateUtility.getLastDayOfMonth());

                LinearLayout date_range_content = (LinearLayout) attendance_report_view.findViewById(R.id.date_range_content);
                LinearLayout month_content = (LinearLayout) attendance_report_view.findViewById(R.id.month_content);

                pie_chart = (LinearLayout) attendance_report_view.findViewById(R.id.pie_chart);

                final String months[] = getContext().getResources().getStringArray(R.array.month_array);


                // Recomputed on each draw, so the label follows the current month even if the
                // fragment stays alive across a month change.
                month = new Date().getMonth() + 1;

                // months is indexed from 0, so month 3 shows months[2], the third name in
                // R.array.month_array.
                month_name.setText("Selected Month : " + months[month - 1]);

                // Both the date-range panel and the month panel start hidden, whichever radio
                // button the layout has checked.
                date_range_content.setVisibility(View.GONE);

                month_content.setVisibility(View.GONE);

                // Opens a title-less dialog that lists the names from R.array.month_array.
                month_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View View) {
                        Dialog d = new Dialog(getContext());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = (TextView) d.findViewById(R.id.title_tv);

                        title_tv.setText("Select Month");
                        ListView month_lv = (ListView) d.findViewById(R.id.month_lv);
                        ArrayAdapter month_aa = new ArrayAdapter<String>(getContext(), R.layout.dialog_month_picker_text, months);

                        month_lv.setAdapter(month_aa);
                        d.show();
                    }
                });
            } else if (tab_no == 2) {
                final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                // The list is cleared right before the size check, so the check always passes and
                // every draw of this tab starts a new subject request when the network is up.
                subject_lists.clear();

                if (subject_lists.size() == 0) {
                    if (NetworkDetails.isNetworkAvailable(getContext())) {

                        url = SchoolHelper.teacher_api_path +
                                getResources().getString(R.string.api_tch_submitmarks) +
                                getResources().getString(R.string.submit_marks_get_std_subject_url);
                        // displayData writes to subject_tv when this task finishes. That works
                        // because onPostExecute runs on the UI thread after this method returns,
                        // by which time subject_tv has been assigned below.
                        new ResponseHandler().execute(url);
                    } else {
                        // Thrown before the remarks view is inflated, so the catch at the end
                        // shows the message and report_container stays empty.
                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    }
                }




                remarks_report_view = inflater.inflate(R.layout.class_remarks_report, null);



                final RecyclerView remarks_rcv = (RecyclerView) remarks_report_view.findViewById(R.id.remarks_rcv);
                subject_tv = (TextView) remarks_report_view.findViewById(R.id.subject_tv);

                // Resets the label on every draw, so a subject picked earlier is no longer shown
                // after switching classes or tabs.
                subject_tv.setText("Select Subject");
                subject_tv.setTypeface(text_font, Typeface.BOLD);

                subject_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Dialog d = new Dialog(getContext());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = (TextView) d.findViewById(R.id.title_tv);
                        title_tv.setText("Select Subject");
                        title_tv.setTypeface(text_font, Typeface.BOLD);
                        final ListView month_lv = (ListView) d.findViewById(R.id.month_lv);
                        // ArrayAdapter shows each item's toString() in the dialog rows. The
                        // adapter holds subject_lists itself, so the dialog reflects the list's
                        // contents at the time it opens.
                        ArrayAdapter month_aa = new ArrayAdapter<MySubjectData>(getContext(), R.layout.dialog_month_picker_text, subject_lists);

                        month_lv.setAdapter(month_aa);
                        d.show();
                        month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {


                                try {

                                    // i is the tapped position in subject_lists, and it is
                                    // captured as final so the remark task below can reuse it
                                    // after the request returns.
                                    subject_tv.setText(subject_lists.get(i).getSubject_name());
                                    subjectid = subject_lists.get(i).getSubject_id();



                                    subject_tv.setTypeface(text_font);
                                    // Clears the old subject's remarks at once, so they are not
                                    // shown while the new request runs.
                                    remarks_rcv.setAdapter(null);


                                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                                        // The picker closes only when the network is up. Otherwise
                                        // the thrown exception is caught by the empty catch below
                                        // and the picker stays open.
                                        d.dismiss();
                                        final String URL = SchoolHelper.teacher_api_path +
                                                getResources().getString(R.string.api_tch_reports) +
                                                getResources().getString(R.string.report_standard_remark_report_url);
                                        new AsyncTask<String, Void, String>() {
                                            Dialog dialog = new SchoolStuffDialog(getContext());


                                            protected void onPreExecute() {
                                                dialog.show();

                                                // Closing the progress dialog cancels the task, so
                                                // onPostExecute does not run and the list stays
                                                // empty. When onPostExecute closes the dialog
                                                // itself, the result has already been handled.
                                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                                    @Override
                                                    public void onDismiss(DialogInterface dialogInterface) {
                                                        cancel(true);
                                                    }
                                                });
                                            }

                                            @Override
                                            protected String doInBackground(String... params) {

                                                StringBuffer JsonResult = new StringBuffer("");
                                                try {

                                                    HttpClient httpClient = new DefaultHttpClient();
                                                    HttpGet req = new HttpGet();

                                                    // If the class list has not loaded yet, get throws,
                                                    // the catch below swallows it, and an empty string
                                                    // is returned; onPostExecute then fails to parse it
                                                    // and shows the no-internet toast.
                                                    params[0] += "?stanDivId=" + classDataArrayList.get(selected_std_div_index).getStad_map_id();
                                                    // Reads the subjectid field set on the tap; the
                                                    // subject id passed as the second execute argument
                                                    // is never read.
                                                    params[0] += "&subId=" + subjectid;

                                                    req.setURI(new URI(params[0]));
                                                    Log.e("subjectr", "" + params[0]);
                                                    HttpResponse httpResponse = httpClient.execute(req);

                                                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                                                    String line = null;
                                                    // Lines are joined without separators, which keeps
                                                    // JSON intact because JSON needs no line breaks.
                                                    while ((line = reader.readLine()) != null) {
                                                        JsonResult.append(line);
                                                    }

                                                    System.out.println(JsonResult.toString());

                                                    reader.close();

                                                } catch (Exception ex) {
                                                    System.out.println(ex.getCause());
                                                } finally {
                                                    // Returning from finally hands back whatever was
                                                    // read before an error, and "" when the request
                                                    // failed before any read.
                                                    return JsonResult.toString();
                                                }
                                            }

                                            @Override
                                            protected void onPostExecute(String s) {
                                                try {
                                                    // Any reply that is not a JSON array, including an
                                                    // empty one, raises JSONException and ends in the
                                                    // no-internet toast.
                                                    JSONArray jsonArray = new JSONArray(s);
                                                    ArrayList<ReportRemarkData> remarkArrayList = new ArrayList<>();

                                                    if (jsonArray.length() > 0) {
                                                        for (int index = 0; index < jsonArray.length(); index++) {
                                                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                                                            ReportRemarkData remark = new ReportRemarkData();
                                                            // URLDecoder turns '+' into a space and decodes %xx
                                                            // sequences in the remark text.
                                                            remark.setRemark(URLDecoder.decode(jsonObject.optString("remark")));
                                                            remark.setCount(jsonObject.optInt("remarkCount"));
                                                            ArrayList<RemarkStudentData> studentDatas = new ArrayList<>();
                                                            // getJSONArray throws when StudentRemark is missing,
                                                            // so one malformed remark drops the whole result and
                                                            // leads to the toast.
                                                            JSONArray jsonArray1 = jsonObject.getJSONArray("StudentRemark");
                                                            // This loop's i hides the tapped position only
                                                            // inside the loop; the subject_lists.get(i) calls
                                                            // after it again use the tapped position.
                                                            for (int i = 0; i < jsonArray1.length(); i++) {
                                                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                                                RemarkStudentData remarkStudentData = new RemarkStudentData();
                                                                remarkStudentData.setStd_div_roll_id(jsonObject1.optString("ID"));
                                                                remarkStudentData.setStudName(jsonObject1.optString("Name"));
                                                                remarkStudentData.setCount(jsonObject1.optInt("count"));
                                                                remarkStudentData.setRollNo(jsonObject1.optString("RollNo"));
                                                                studentDatas.add(remarkStudentData);
                                                            }
                                                            remark.setRemarkStudentDatas(studentDatas);
                                                            remarkArrayList.add(remark);
                                                        }
                                                        // Orders remarks by count, highest first, before the
                                                        // adapter is built.
                                                        sortRemarksAsc(remarkArrayList);
                                                        ReportRemarkAdapter remarkAdapter = new ReportRemarkAdapter(getContext(), remarkArrayList);
                                                        remarks_rcv.setAdapter(remarkAdapter);
                                                        // Records the current subject and a
                                                        // class-plus-subject label in Helper. The class text
                                                        // comes from Teacher.getClassTeacherClassDatas() at
                                                        // the selected index, a list separate from
                                                        // classDataArrayList; if that lookup throws, the
                                                        // empty catch hides it after the adapter is already
                                                        // set.
                                                        Helper.setSubject_id(subject_lists.get(i).getSubject_id());
                                                        Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(selected_std_div_index).toString() + " " + subject_lists.get(i).getSubject_name());
                                                    } else {
                                                        remarks_rcv.setAdapter(null);
                                                        // An empty array clears the list and names the
                                                        // subject in the toast.
                                                        Toast.makeText(getContext(), "No remarks found for " + subject_lists.get(i).getSubject_name(), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e) {
                                                    Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

                                                } catch (Exception ex) {
                                                }
                                                super.onPostExecute(s);
                                                // Runs on every path through onPostExecute,
                                                // including the parse-error paths, because the
                                                // catches above fall through to it.
                                                dialog.dismiss();

                                            }
                                        }.execute(URL, subject_lists.get(i).getSubject_id());
                                    } else {
                                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                    }
                                } catch (Exception es) {

                                }
                            }
                        });


                        // Lets a back press or an outside tap close the subject picker without
                        // picking anything.
                        d.setCancelable(true);
                    }
                });

                // A vertical LinearLayoutManager is set once here, before any adapter arrives from
                // the remark task.
                remarks_rcv.setHasFixedSize(true);
                remarks_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                // Added last, so an exception earlier in this branch leaves the container empty.
                report_container.addView(remarks_report_view);

            }
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the subject side of the teacher's classes and passes the raw reply to displayData,
     * which fills subject_lists.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Built when the task object is created, so the task must be constructed while the
         * fragment is attached, since getContext() is read at that point.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());


        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            StringBuffer JsonResult = new StringBuffer("");
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet req = new HttpGet();
                // += builds a new string in the varargs array, so the url field the caller passed
                // stays unchanged and can be reused.
                params[0] += "?tchrId=" + Teacher.getTeacher_id() + "&Academic_YearId=" + academic_yearid;

                req.setURI(new URI(params[0]));
                SchoolStuff.log("homew", " " + params[0]);
                Log.e("Remarks", " " + params[0]);


                HttpResponse httpResponse = httpClient.execute(req);

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    JsonResult.append(line);
                }

                System.out.println(JsonResult.toString());

                reader.close();

            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return JsonResult.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Closing the dialog fires its cancel listener, but by now doInBackground has
            // finished, so displayData still receives the reply.
            dialog.dismiss();
            Fragment_Class_Report_Subject_Teacher.this.displayData(s);
            super.onPostExecute(s);
        }
    }

    /**
     * Parses a bare JSON array of subjects into subject_lists. It skips names already present,
     * ignoring case, and reports parse errors as the no-internet toast.
     */
    private void loadSubjects(String json) {
        try {

            JSONArray jsonArray = new JSONArray(json);

            if (jsonArray.length() > 0) {
                // Index -1 is skipped by the check below, so every element is read once. For three
                // elements the loop visits -1, 0, 1 and 2, and handles 0 to 2.
                for (int index = -1; index < jsonArray.length(); index++) {
                    if (index != -1) {
                        if (index >= 0) {
                            MySubjectData subjectData = new MySubjectData();
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            // optString gives "" for a missing name, so an entry without
                            // SubjectName is kept only while no other nameless entry has been
                            // added.
                            if (!isSubjectPresent(jsonObject.optString("SubjectName"))) {
                                subjectData.setSubject_id(jsonObject.optString("SubjectId").toString());
                                subjectData.setSubject_name(jsonObject.optString("SubjectName").toString());
                                subject_lists.add(subjectData);
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans subject_lists in order and stops at the first name that matches ignoring case, so
     * "Maths" is found when "MATHS" is stored. An empty list returns false.
     */
    private boolean isSubjectPresent(String subject_name) {
        boolean result = false;
        for (int index = 0; index < subject_lists.size(); index++) {
            if (subject_lists.get(index).getSubject_name().equalsIgnoreCase(subject_name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Exchange sort on count, largest first, despite the method name. For counts [2, 5, 3]: at
     * i=0, 2<5 swaps to [5, 2, 3]; at i=1, 2<3 swaps to [5, 3, 2]. Equal counts are never swapped,
     * and the work grows with the square of the list size.
     */
    private void sortRemarksAsc(ArrayList<ReportRemarkData> remarkArrayList) {

        for (int i = 0; i < remarkArrayList.size(); i++) {

            for (int j = i + 1; j < remarkArrayList.size(); j++) {

                if (remarkArrayList.get(i).getCount() < remarkArrayList.get(j).getCount()) {
                    ReportRemarkData tempNode = remarkArrayList.get(i);
                    remarkArrayList.set(i, remarkArrayList.get(j));
                    remarkArrayList.set(j, tempNode);
                }

            }

        }

    }


    /**
     * Fetches subjects for the teacher, keyed by teacherId, and hands the reply to loadSubjects.
     * Its dialog cancels it on dismissal, as in the other tasks.
     */
    private class SubjectLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            StringBuffer JsonResult = new StringBuffer("");
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet req = new HttpGet();

                // Uses teacherId as the only query parameter, unlike the other requests, which
                // send tchrId and the academic year.
                params[0] += "?teacherId=" + Teacher.getTeacher_id();
                req.setURI(new URI(params[0]));
                Log.e("subj", "" + params[0]);


                HttpResponse httpResponse = httpClient.execute(req);

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    JsonResult.append(line);
                }

                System.out.println(JsonResult.toString());

                reader.close();

            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return JsonResult.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            Fragment_Class_Report_Subject_Teacher.this.loadSubjects(s);
        }
    }

    /**
     * Sends the same request as ResponseHandler but routes the reply to displayDatanew, which
     * reads the class fields of each SubjectTeacher row instead of the subject fields.
     */
    private class ResponseClassLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());


        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            StringBuffer JsonResult = new StringBuffer("");
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet req = new HttpGet();
                // The query is identical to ResponseHandler's, so both tasks read one server reply
                // shape.
                params[0] += "?tchrId=" + Teacher.getTeacher_id() + "&Academic_YearId=" + academic_yearid;

                req.setURI(new URI(params[0]));
                SchoolStuff.log("homew", " " + params[0]);
                Log.e("Remarks", " " + params[0]);


                HttpResponse httpResponse = httpClient.execute(req);

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    JsonResult.append(line);
                }

                System.out.println(JsonResult.toString());

                reader.close();

            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return JsonResult.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // The dialog is closed before parsing, so displayDatanew's "No data found" toast
            // appears after the progress dialog is gone.
            Fragment_Class_Report_Subject_Teacher.this.displayDatanew(s);

            super.onPostExecute(s);
        }
    }


    /**
     * Adds the SubjectTeacher subjects of the reply to subject_lists, skipping names already
     * present, then shows subject_tv only when at least one subject exists.
     */
    private void displayData(String json) {
        try {
            Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

            JSONObject jsonObject = new JSONObject(json);
            // Only checks that the ClassTeacher array is present; its entries are not used here
            jsonObject.getJSONArray("ClassTeacher");
            // getJSONArray throws when either array is missing, which ends in the no-internet
            // toast and leaves subject_lists as it was.
            JSONArray jsonArray = jsonObject.getJSONArray("SubjectTeacher");
            if (jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    MySubjectData classData1 = new MySubjectData();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                    // The name check keeps overlapping replies from duplicating a subject when
                    // this runs more than once before the next clear, for example after quick tab
                    // switches.
                    if (!isSubjectPresent(jsonObject1.optString("SubjectName"))) {
                        classData1.setSubject_id(jsonObject1.optString("SubjectId").toString());
                        classData1.setSubject_name(jsonObject1.optString("SubjectName").toString());
                        subject_lists.add(classData1);
                    }
                }

            }
            // subject_tv belongs to the most recently drawn remarks view, so hiding it takes away
            // the only way to open the subject picker.
            if (subject_lists.size() == 0) {
                subject_tv.setClickable(false);
                subject_tv.setVisibility(View.GONE);


            } else {
                subject_tv.setClickable(true);
                subject_tv.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds the class list from the SubjectTeacher rows, shows the first class, and wires a
     * picker when there is more than one. Any failure, including an empty list, ends in the "No
     * data found" toast.
     */
    private void displayDatanew(String json) {
        try {
            final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

            JSONObject jsonObject1 = new JSONObject(json);
            JSONArray jsonArray = jsonObject1.getJSONArray("SubjectTeacher");

            if (jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    MySubjectData classData1 = new MySubjectData();
                    JSONObject jsonObject2 = jsonArray.getJSONObject(index);
                    // Stores the division id and a "StandardName DivisionName" label; for
                    // StandardName "5" and DivisionName "A" the label is "5 A".
                    classData1.setStad_map_id(jsonObject2.optString("StadDivId"));
                    classData1.setSubject_name(jsonObject2.optString("StandardName").toString() + " " + jsonObject2.optString("DivisionName").toString());
                    // Every row adds one entry with no name check, and the list is not cleared
                    // here.
                    classDataArrayList.add(classData1);
                }

            }

            // With no rows, get(0) throws, so the text is left unchanged and the catch shows "No
            // data found".
            std_div_tv.setText(classDataArrayList.get(0).getSubject_name());
            std_div_tv.setTypeface(text_font, Typeface.BOLD);
            // The picker is wired only when there is a real choice. The first class shown matches
            // the default index 0 only while selected_std_div_index has not been changed.
            if (classDataArrayList.size() > 1) {
                std_div_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View View) {
                        Dialog d = new Dialog(getContext());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = (TextView) d.findViewById(R.id.title_tv);
                        title_tv.setText("Select Class");
                        title_tv.setTypeface(text_font, Typeface.BOLD);

                        ListView month_lv = (ListView) d.findViewById(R.id.month_lv);
                        ArrayAdapter month_aa = new ArrayAdapter<>(getContext(), R.layout.dialog_month_picker_text, classDataArrayList);

                        month_lv.setAdapter(month_aa);
                        d.show();
                        month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                try {
                                    // The static index drives the next remark request.
                                    // displayReport then redraws the current tab; on tab 2 this
                                    // refetches subjects and resets the subject label.
                                    selected_std_div_index = i;
                                    std_div_tv.setText(classDataArrayList.get(selected_std_div_index).getSubject_name());
                                    std_div_tv.setTypeface(text_font, Typeface.BOLD);
                                    d.dismiss();
                                    displayReport();
                                } catch (Exception ex) {
                                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


                        d.setCancelable(true);
                    }
                });
            } else {
                // With a single class the label is made not clickable, so no class picker opens.
                std_div_tv.setClickable(false);

            }


        } catch (Exception ex) {
            Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
        }


    }

}
