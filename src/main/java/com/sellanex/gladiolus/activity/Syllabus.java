/*
 * Shows the syllabus for one class, subject and exam type as an expandable list of chapters, each
 * with its topics as children. onCreate reads the selection ids from SyllabusData's static fields
 * and builds the endpoint URL. It then wires the back button and a group click handler that keeps
 * one chapter open at a time, and starts ResponseHandler if the network is up. ResponseHandler
 * fetches the JSON off the main thread while a modal dialog shows, then hands the text to
 * displayData. displayData parses chapters and topics into SyllabusData and TopicsData lists and
 * installs a SyllabusAdapter.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.SyllabusAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.SyllabusData;
import com.sellanex.gladiolus.dlogic.TopicsData;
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

public class Syllabus extends Activity {
    /**
     * The three id strings are copies taken in onCreate; the request itself reads SyllabusData
     * again when it is started.
     */
    String url,std_id,subject_id,exam_type_id;
    ExpandableListView syllabus_elv;
    TextView subject_tv,exam_type_tv,toolbar_title;
    Button back_btn;
    ArrayList<SyllabusData> syllabusDatas;
    ExpandableListAdapter adapter;

    @Override
    protected void onCreate(Bundle pBundle) {
        try {
            super.onCreate(pBundle);
            setContentView(R.layout.syllabus);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_syllabus));

            // The endpoint is the teacher API base followed by two string resources; the query
            // string is only added later, in doInBackground.
            url =SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_syllabus)+
                    getResources().getString(R.string.syllabus_get_syllabus_detail_url);

            // These static values must already be set by the screen that opened this one; nothing
            // here checks them.
            std_id=SyllabusData.std_id;
            subject_id=SyllabusData.subject_id;
            exam_type_id=SyllabusData.exam_type_id;
            subject_tv=(TextView)findViewById(R.id.subject_tv);
            subject_tv.setText(Helper.getMy_Class());
            exam_type_tv=(TextView)findViewById(R.id.exam_type_tv);
            exam_type_tv.setText(Helper.getExam_Type());

            toolbar_title=(TextView)findViewById(R.id.toolbar_title);
            toolbar_title.setText("Syllabus");

            back_btn=(Button)findViewById(R.id.back_btn);
            Typeface font_typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(font_typeface);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            syllabus_elv=(ExpandableListView) findViewById(R.id.syllabus_elv);
            syllabus_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener () {
                @Override
                public boolean onGroupClick(ExpandableListView  parent, View v,
                                            int groupPosition, long id) {
                    // isExpanded is true when the clicked group is currently closed, meaning it
                    // should end up open. The group clicked last is collapsed first. Clicking the
                    // open chapter, which is lastClickedPosition, just closes it. Clicking another
                    // chapter closes the old one and opens the new one scrolled to the top.
                    Boolean isExpanded = !syllabus_elv.isGroupExpanded(groupPosition);
                    syllabus_elv.collapseGroup(lastClickedPosition);
                    if (isExpanded) {
                    syllabus_elv.expandGroup(groupPosition);
                    syllabus_elv.setSelectionFromTop(groupPosition, 0);
                    }
                    lastClickedPosition = groupPosition;
                    syllabus_elv.setSelectedGroup(groupPosition);
                    // Returning true consumes the click, so the list's own expand and collapse
                    // toggle does not also run.
                    return true;
                }
            });

            try {
                // A missing network becomes an exception, so the inner catch shows its message as
                // a toast and no request is started.
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                ResponseHandler responseHandler=new ResponseHandler();
                responseHandler.execute(url,SyllabusData.std_id,SyllabusData.subject_id,SyllabusData.exam_type_id);
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }catch(Exception e) {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(Syllabus.this);
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog by hand, for example with back, cancels the task; a cancelled
            // AsyncTask skips onPostExecute, so displayData never runs.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer chaine = new StringBuffer("");
            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Builds the full URL from params 1 to 3 appended as given, for example
                // base?standardId=5&subjectId=12&examTypeId=3.
                params[0] = params[0] + "?" + "standardId=" + params[1] + "&subjectId=" + params[2] + "&examTypeId=" + params[3];
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // Lines are joined with no separator, which JSON tolerates because newlines there
                // are only whitespace.
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }

                rd.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {

                // Returning from finally means any failure yields the text read so far, often an
                // empty string, rather than an exception.
                return chaine.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
                displayData(result);

        }
    }

    /**
     * Displays data.
     */
    private void displayData(String result) {
        try {
            // A fresh list is built on every call, so a second response replaces the shown
            // chapters rather than adding to them.
            syllabusDatas = new ArrayList<>();
            // An empty or cut-off body from a failed request is not valid JSON, so this throws
            // JSONException and the catch shows the no-internet message.
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_data = jsonArray.getJSONObject(i);

                    SyllabusData syllabusData = new SyllabusData();
                    syllabusData.setChapter_no(json_data.optString("ChapterNumber").toString());
                    syllabusData.setChapter_name(json_data.optString("ChapterName").toString());
                    // ChapterDetails is required: a chapter without it throws JSONException and
                    // aborts the whole list. Missing name and number fields only fall back to
                    // empty strings through optString.
                    JSONArray json_array = json_data.getJSONArray("ChapterDetails");

                    ArrayList<TopicsData> topicsDatas=new ArrayList<>();
                    for (int j = 0; j < json_array.length(); j++) {
                    JSONObject json_obj = json_array.getJSONObject(j);
                    TopicsData topicsData=new TopicsData();
                         topicsData.setTopic_name(json_obj.optString("TopicName").toString());
                    topicsData.setTopic_desc(json_obj.optString("TopicDescriptions").toString());
                    topicsDatas.add(topicsData);
                    }
                    syllabusData.setTopic(topicsDatas);
                    syllabusDatas.add(syllabusData);
                }

                // The adapter is set only when at least one chapter arrived; an empty array leaves
                // any earlier list in place and shows a toast.
                adapter =  new SyllabusAdapter(this,syllabusDatas);
                syllabus_elv.setAdapter(adapter);
            }else {
                Toast.makeText(this,"No data available",Toast.LENGTH_SHORT).show();
            }

        }catch(JSONException jsonErr){
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 means no group has been clicked yet; the click handler updates it after each click so the
     * next click can collapse that group.
     */
    private int lastClickedPosition = -1;
}
