/*
 * Shows a teacher's classes or subjects in a RecyclerView, fetched from the server. onCreateView
 * picks an endpoint from the title held in Helper, checks the network and starts ResponseHandler.
 * The handler shows a progress dialog, sends a GET with the teacher id on a background thread,
 * then passes the body to displayData on the UI thread. displayData turns it into MyClassData rows
 * and sets a new adapter. The Helper title is read again in doInBackground and displayData, so it
 * must not change while a request is running.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.MyClass;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.MyClassData;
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows classes and subjects for teacher account
 */

public class Fragment_MyClass extends Fragment {

    /**
     * These rows back the adapter. The Remarks path builds a new list, and the other path appends
     * to the list created in onCreateView.
     */
    ArrayList<MyClassData> myClassDatas;
    private MyClassData att_data;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * If the title matches none of the five cases, url stays empty. The request then has no host
     * and fails, and the empty response ends in the JSONException toast in displayData.
     */
    String url = "";
    private LinearLayout toolbar_icon_layout, assign_layout;
    private SharedPreferences sPref;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.myclass, container, false);

        // The outer catch turns any setup failure into a toast, for example toolbar views that the
        // host activity lacks.
        try {

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_select_class_subject));

            // The toolbar views belong to the hosting activity, not to this fragment's layout, so
            // they are looked up through getActivity.
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);


            TextView tv_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            tv_title.setText(Helper.getPri_title());
            tv_title.setGravity(Gravity.CENTER);


            myClassDatas = new ArrayList<>();
            recyclerView = (RecyclerView) rootView.findViewById(R.id.myClass_rcv);
            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            att_data = new MyClassData();

            // The endpoints are paired by title: Student Leaves and Mark Attendance share the
            // class-teacher URL, Homework and Syllabus share the subject URL, and Remarks alone
            // uses the submit-marks URL.
            if (Helper.getPri_title().equals("Student Leaves")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass)+getResources().getString(R.string.myclass_get_class_teacher_std_url);
            } else if (Helper.getPri_title().equals("Mark Attendance")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass)+getResources().getString(R.string.myclass_get_class_teacher_std_url);
            } else if (Helper.getPri_title().equals("Remarks")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_submitmarks)+getResources().getString(R.string.submit_marks_get_std_subject_url);
            } else if (Helper.getPri_title().equals("Homework")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_mysubject)+getResources().getString(R.string.my_subject_get_std_div_subject);
            } else if (Helper.getPri_title().equals("Syllabus")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_mysubject)+getResources().getString(R.string.my_subject_get_std_div_subject);
            }

            try {
                // With no network, the exception carries the message so the catch below shows it
                // as a toast, and the task never starts.
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    ResponseHandler responseHandler = new ResponseHandler();
                    responseHandler.execute(url);

                } else {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    /*
     * Checks response and shows data
     * @param data obtained string in json format
     */
    private void displayData(String data) {
        try {
            // For Remarks the response is an object holding two arrays, ClassTeacher and
            // SubjectTeacher, and each non-empty array becomes a section led by a header row.
            if(Helper.getPri_title().equals("Remarks"))
            {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray JCLASS = jsonObject.getJSONArray("ClassTeacher");
                JSONArray JSUBJECT = jsonObject.getJSONArray("SubjectTeacher");
                myClassDatas = new ArrayList<MyClassData>();
                JSONObject jo_inside;

                // A header row gets a fixed label, standard id "0" and a blank count. With two
                // class entries and one subject entry the list has five rows: a header, two
                // classes, a header and one subject.
                if (JCLASS.length() > 0) {
                    MyClassData header = new MyClassData();
                    header.setMyclass("My Class");
                    header.setStandardId("0");

                    header.setCount("");
                    myClassDatas.add(header);
                    for (int i = 0; i < JCLASS.length(); i++) {
                        jo_inside = JCLASS.getJSONObject(i);

                        MyClassData classData = new MyClassData();
                        classData.setCount(jo_inside.optString("RemarkCount"));
                        classData.setStandardId(jo_inside.optString("ClsTchrStadId"));
                        classData.setStdMapDivId(jo_inside.optString("ClsTchrStadDivId"));
                        // The label joins standard and division with a space, for example "5" and
                        // "A" give "5 A".
                        classData.setMyclass(jo_inside.optString("ClsTchrStandard") + " " + jo_inside.optString("ClsTchrDivision"));
                        // Class-teacher rows carry subject id "0" because they are not tied to a
                        // subject.
                        classData.setSubjectId("0");
                        myClassDatas.add(classData);
                    }
                }
                if (JSUBJECT.length() > 0) {
                    MyClassData header = new MyClassData();
                    header.setMyclass("My Subjects");
                    header.setStandardId("0");
                    header.setCount("");
                    myClassDatas.add(header);

                    for (int i = 0; i < JSUBJECT.length(); i++) {
                        jo_inside = JSUBJECT.getJSONObject(i);

                        MyClassData subjectData = new MyClassData();
                        subjectData.setCount(jo_inside.optString("RemarkCount"));
                        subjectData.setStandardId(jo_inside.optString("StandardId"));
                        subjectData.setStdMapDivId(jo_inside.optString("StadDivId"));
                        subjectData.setSubjectId(jo_inside.optString("SubjectId"));
                        subjectData.setSubjectName(jo_inside.optString("SubjectName"));
                        // Subject rows append the subject to the class label, for example "5 A -
                        // Maths".
                        subjectData.setMyclass(jo_inside.optString("StandardName") + " " + jo_inside.optString("DivisionName") + " - " + subjectData.getSubjectName());
                        myClassDatas.add(subjectData);

                    }
                }

            }
else {
                // Every other title gets a bare JSON array with one object per class or subject.
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    att_data = new MyClassData();
                    JSONObject jo_inside = jsonArray.getJSONObject(i);
                    att_data.setMyclass(jo_inside.optString("StandardName") + " " + jo_inside.optString("DivisionName"));
                    att_data.setStdMapDivId(jo_inside.optString("StadDivId"));
                    // Leave and attendance rows keep only the label and division id. Other rows
                    // also take the subject fields and HomeworkCount, read from lowercase keys
                    // unlike the Remarks keys.
                    if (!Helper.getPri_title().equals("Student Leaves") && !Helper.getPri_title().equals("Mark Attendance"))
                    {
                        att_data.setSubjectName(jo_inside.optString("SubjectName"));
                        att_data.setSubjectId(jo_inside.optString("subjectId"));
                        att_data.setStandardId(jo_inside.optString("standardId"));
                        att_data.setCount(jo_inside.optString("HomeworkCount"));
                    }
                    myClassDatas.add(att_data);
                }
            }

            // A new adapter is built on each call instead of notifying the old one.
            adapter = new MyClass(getContext(), myClassDatas);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground's network read,
     * which keeps the request off the main thread.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created with the fragment's context when the task is constructed, before
         * execute.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example by the user, cancels the task with an interrupt.
            // A cancelled task skips onPostExecute, so displayData does not run.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sbuff = new StringBuffer("");
            try {
                String url = urls[0];
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // The Remarks endpoint takes the parameter tchrId and the others take teacherId;
                // for example, teacher 12 gives url + "?teacherId=12".
                if(Helper.getPri_title().equals("Remarks"))
                    url += "?tchrId=" + Teacher.getTeacher_id();
                else
                url += "?teacherId=" + Teacher.getTeacher_id();

                httpGet.setURI(new URI(url));
                SchoolStuff.log("homew", " " + url);
                HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));


                String inputLine = "";
                // readLine drops line breaks, so lines are joined with no separator, which a JSON
                // parser accepts.
                while ((inputLine = reader.readLine()) != null) {
                    sbuff.append(inputLine);
                }
                System.out.println(sbuff.toString());
                reader.close();
            } catch (Exception e) {
                // Only the cause is printed, and whatever was read so far is still returned.
                System.out.println(e.getCause());
            } finally {
                // Returning from finally means the method always yields the buffered text, which
                // is empty when the request failed early.
                return sbuff.toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed before parsing. The task has already finished, so the cancel
            // in the dismiss listener has no effect here.
            dialog.dismiss();
            displayData(s);
            super.onPostExecute(s);
        }
    }
}
