/*
 * Shows the syllabus of one subject for the currently selected child as an expandable list, with
 * one group per term and that term's topics as children. onCreate reads the subject name and id
 * from the launching intent and sets up the toolbar. It also installs a group-click handler that
 * keeps a single term open, then starts a ResponseHandler task if the network is available. The
 * task shows a loading dialog and fetches JSON over HTTP GET in the background. It passes the raw
 * text to displayData on the UI thread, which builds SyllabusData and TopicsData objects and binds
 * them through SyllabusDetailsAdapter.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.SyllabusDetailsAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.SyllabusData;
import com.sellanex.gladiolus.dlogic.TopicsData;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Syllabus_Details_Activity extends Activity {
    private TextView toolbar_subject_details, back_btn;
    ExpandableListView syllabus_elv;
    ExpandableListAdapter adapter;
    ArrayList<SyllabusData> syllabusDatas;
    SyllabusData syllabusData1;

    ArrayList<TopicsData> topicsDataArrayList;
    TopicsData topicsData1;
    TopicsData topicsData2;
    TopicsData topicsData3;
    TopicsData topicsData4;
    /**
     * Index of the group clicked last, -1 before any click; the group-click handler collapses this
     * group before opening another, so at most one term stays expanded through clicks.
     */
    private int lastClickedPosition = -1;
    private String subject_name, subject_id;
    private String url;
    ArrayList<SyllabusData> syllabusDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.syllabus_details);
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_syllabus));
            // Holds only the base endpoint; the query parameters for the selected child and
            // subject are appended later in doInBackground.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_pt_syllabus) + getResources().getString(R.string.syllabus_new_api);

            // Toolbar
            toolbar_subject_details = (TextView) findViewById(R.id.toolbar_title_new);
            back_btn = (TextView) findViewById(R.id.back_btn);

            // The launching intent must carry subject_name and subject_id; if it has no extras the
            // bundle is null, and the resulting exception ends in the outer catch as a toast.
            Bundle bundle = getIntent().getExtras();
            subject_name = bundle.getString("subject_name");
            subject_id = bundle.getString("subject_id");

            Typeface tf_fontawsome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            // The title joins the subject name and the selected child's standard-division name
            // with a dash, so subject "Maths" and division "5-A" give "Maths-5-A".
            toolbar_subject_details.setText(subject_name + "-" +
                    ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name());
            toolbar_subject_details.setTypeface(tf);
            back_btn.setTypeface(tf_fontawsome);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            syllabus_elv = (ExpandableListView) findViewById(R.id.syllabus_elv);

            syllabus_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                            long id) {

                    // whether the clicked group is currently collapsed
                    Boolean b;
                    // Read before any collapse happens, so clicking the open group only closes it,
                    // while clicking a closed group closes the previous one and expands this one.
                    b = !syllabus_elv.isGroupExpanded(groupPosition);

                    // Collapse the previously clicked group.
                    syllabus_elv.collapseGroup(lastClickedPosition);

                    if (b) {

                        // Expand the selected group.
                        syllabus_elv.expandGroup(groupPosition);
                        // To make selected group on top.
                        syllabus_elv.setSelectionFromTop(groupPosition, 0);
                    }

                    // remember last click.
                    lastClickedPosition = groupPosition;

                    // To mark which group is clicked.
                    syllabus_elv.setSelectedGroup(groupPosition);
                    // Returning true marks the click as handled, so the list's own toggle does not
                    // undo the expand and collapse done above.
                    return true;
                }

            });



            // No connectivity is raised as an exception so the inner catch shows the message as a
            // toast and the task is never started.
            try {
                //-- Validate the mobile pref for internet.
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                new ResponseHandler().execute(url);

            } catch (Exception e) {
                Toast.makeText(Syllabus_Details_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(Syllabus_Details_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    //-- Loads the term-wise syllabus in the background.
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        //-- Create loading dialog.
        private Dialog dialog = new SchoolStuffDialog(Syllabus_Details_Activity.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Closing the dialog, for example with the back key, cancels the task; a cancelled
            // AsyncTask skips onPostExecute, so displayData is not run.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            HttpResponse response;
            StringBuilder JSON = new StringBuilder();

            try {
                HttpClient httpclient = new DefaultHttpClient();

                //-- Create the request gateway.
                final org.apache.http.client.methods.HttpGet get =
                        new org.apache.http.client.methods.HttpGet();
                // Adds the selected child's division roll id and the subject id as query
                // parameters, e.g. a roll id of 12 and subject 7 give
                // "...?StandardMappingDivisionId=12&SubjectId=7".
                uri[0] = uri[0] + "?StandardMappingDivisionId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id()
                        + "&SubjectId=" + subject_id;
                get.setURI(new URI(uri[0]));
                Log.e("Syllabus", " " + uri[0]);
                //-- Firing on the request gateway.
                response = httpclient.execute(get);

                //-- Retrive returned response string.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                response.getEntity().getContent()));

                String line = null;
                if (reader != null) {
                    // Lines are joined with no separator, which keeps JSON text valid since line
                    // breaks in it are only whitespace.
                    while (((line = reader.readLine()) != null)) {

                        JSON.append(line);

                    }
                    reader.close();
                }

            } catch (Exception ex) {
                System.out.println(ex.getCause());

            } finally {

                // Since the return sits in finally, a failed request still returns whatever text
                // was read before the failure, and displayData's parsing decides what the user
                // sees.
                return JSON.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread; the dialog is closed before parsing so the list appears
            // without the overlay, and cancelling an already finished task through the dismiss
            // listener has no effect.
            dialog.dismiss();
            displayData(result);
        }


    }

    /**
     * Expects a JSON array of term objects, each with a "Term" name and a "list" array of topic
     * objects carrying StandardName, DivisionName, SubjectName, chapter and Lesson. optString
     * gives an empty value for a missing topic key, but getJSONArray throws when a term lacks
     * "list", and that ends the whole parse.
     */
    private void displayData(String result) {
        try {
            syllabusDatas = new ArrayList<SyllabusData>();
            JSONArray attendanceJsonArray = new JSONArray(result);

            // An empty array shows "No data available" and leaves the list without a new adapter.
            if (attendanceJsonArray.length() > 0) {
                for (int i = 0; i < attendanceJsonArray.length(); i++) {
                    JSONObject childdata_object = attendanceJsonArray.getJSONObject(i);
                    SyllabusData syllabusData1 = new SyllabusData();
                    syllabusData1.setTerm_name(childdata_object.optString("Term"));


                    JSONArray topicsArray = childdata_object.getJSONArray("list");

                    ArrayList<TopicsData> topicsDataArrayList = new ArrayList<TopicsData>();
                    for (int j = 0; j < topicsArray.length(); j++) {
                        JSONObject jsonObject = topicsArray.getJSONObject(j);
                        TopicsData topicsData1 = new TopicsData();

                        topicsData1.setStandard_name(jsonObject.optString("StandardName").toString());
                        topicsData1.setDivision_name(jsonObject.optString("DivisionName").toString());
                        topicsData1.setSubject_name(jsonObject.optString("SubjectName").toString());
                        topicsData1.setChapter_details(jsonObject.optString("chapter").toString());
                        topicsData1.setLesson_data(jsonObject.optString("Lesson").toString());
                        topicsDataArrayList.add(topicsData1);
                    }
                    syllabusData1.setTopic(topicsDataArrayList);
                    syllabusDatas.add(syllabusData1);
                }

                // A fresh adapter is built on each call, replacing any earlier data instead of
                // merging with it.
                adapter = new SyllabusDetailsAdapter(Syllabus_Details_Activity.this, syllabusDatas);
                syllabus_elv.setAdapter(adapter);
                int count = adapter.getGroupCount();

                for (int i = 0; i <= count; i++) {
                    syllabus_elv.expandGroup(0);
                }
            } else {
                Toast.makeText(Syllabus_Details_Activity.this, "No data available", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            //-- Invalid data received.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Failures other than JSON parsing errors are only printed to the stack trace, and the
            // user sees no message for them.
            e.printStackTrace();
        }

    }
}
