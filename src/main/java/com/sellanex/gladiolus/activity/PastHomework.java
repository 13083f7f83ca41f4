/*
 * Shows one subject's homework for a chosen month in an expandable list and lets parents mark
 * items as seen. onCreate picks the endpoint from the role saved in shared preferences, wires the
 * views, then starts LoadHomework. LoadHomework adds role-specific query parameters, fetches the
 * JSON off the UI thread and passes the body to displayData, which rebuilds pastHomeworkDatas and
 * installs a fresh adapter. Choosing a month in the picker dialog changes the month field and
 * reruns the same fetch. Group clicks by a parent on an unacknowledged item start
 * UpdateHomeworkSeen, which posts an acknowledgement.
 */
package com.sellanex.gladiolus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.PastHomeworkAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.HomeworkParentData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.PastHomeworkData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastHomework extends Activity {

    private Button back_btn;
    private TextView toolbar_title;
    private ExpandableListView past_hw_elv;
    private TextView class_Title;
    TextView att_month_title;
    PastHomeworkAdapter pastHomeworkAdapter;
    ArrayList<PastHomeworkData> pastHomeworkDatas;
    private SharedPreferences sPref;
    String url;
    String std_div_id;
    String subject_id;
    /**
     * Calendar month from 1 to 12; it indexes month_array as month - 1 and is sent as the month
     * query parameter.
     */
    int month;
    String month_array[];
    /**
     * Stays -1 until the first group click, so the first collapseGroup call names no real group.
     */
    private int lastClickedPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_homework);

        try {
            // A builder with no detections enabled, so this installs an empty VM policy in place
            // of any earlier one.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_past_homework));

            Date date = new Date();
            // Date.getMonth counts from 0, so March gives 2 and month becomes 3.
            month = date.getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);

            // The extras must be present; if they are missing the exception lands in the catch
            // below and becomes a toast.
            Bundle i = getIntent().getExtras();
            std_div_id = i.getString("std_div_id");
            subject_id = i.getString("subject_id");

            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), 0);
            // Teachers and principals share one endpoint and parents use another; any other role
            // leaves url null.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_homework) + getResources().getString(R.string.homework_get_homework_month_list_url);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_homework) + getResources().getString(R.string.homework_get_homework_month_list_url);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pthomework) + getResources().getString(R.string.parent_homework_get_subject_homework_url);
            }

            // FindComponents must run first, because SetText writes to the views it looks up,
            // including att_month_title.
            FindComponents();
            SetText();

            // The storage permission request runs at API 23 and above; its answer is not handled
            // here, and the homework load continues either way.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            }


            // When offline, the thrown exception carries the message to the toast in the catch,
            // and no fetch starts.
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                new LoadHomework().execute(url);
            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    //find components
    public void FindComponents() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        class_Title = (TextView) findViewById(R.id.att_class_title);

        past_hw_elv = (ExpandableListView) findViewById(R.id.past_hw_elv);
        past_hw_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Read before collapsing, because collapsing can change this group's state.
                // Clicking expanded group 2 gives false, so it is collapsed and not reopened,
                // which toggles it shut.
                Boolean isExpanding = !past_hw_elv.isGroupExpanded(groupPosition);
                past_hw_elv.collapseGroup(lastClickedPosition); //collapsing previous group
                if (isExpanding) {
                    past_hw_elv.expandGroup(groupPosition); // expand your group
                    past_hw_elv.setSelectionFromTop(groupPosition, 0);
                }
                lastClickedPosition = groupPosition; //saving recent expanded group
                past_hw_elv.setSelectedGroup(groupPosition); // Maintaining selected one on screen

                // parents mark unacknowledged homework as seen
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents)) && !pastHomeworkDatas.get(groupPosition).isAcknowledged()) {
                    String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptparent_acknowledge) + getResources().getString(R.string.post_parent_acknowledge);
                    // The four arguments become urls[0] to urls[3] in UpdateHomeworkSeen:
                    // endpoint, the selected child's roll id, the homework id, and the type id
                    // "1".
                    new UpdateHomeworkSeen().execute(url, ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id(), pastHomeworkDatas.get(groupPosition).getHomework_id(), "1");
                }

                // Returning true consumes the click, so the list's own toggle does not run on top
                // of the manual expand and collapse above.
                return true;
            }
        });

        //back button
        back_btn = (Button) findViewById(R.id.back_btn);
        // Loads the Font Awesome font from assets so the button's text draws as an icon glyph.
        Typeface tf_fa = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        back_btn.setTypeface(tf_fa);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //month select dialog
        att_month_title = (TextView) findViewById(R.id.att_month_title);
        att_month_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, so the list and its listener are set up again
                // every time.
                final Dialog month_dialog = new Dialog(PastHomework.this);
                month_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                month_dialog.setContentView(R.layout.dialog_month_picker);
                ListView month_lv = (ListView) month_dialog.findViewById(R.id.month_lv);
                month_lv.setAdapter(new ArrayAdapter(PastHomework.this, R.layout.dialog_month_picker_text, month_array));
                month_dialog.show();
                month_dialog.setTitle("Select Month");

                month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int po, long id) {
                        try {

                            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                // po is the 0-based list position, so tapping the fourth entry
                                // gives po 3, month 4 and the title month_array[3].
                                month = po + 1;
                                att_month_title.setText(month_array[month - 1]);
                                // execute(url) creates a new varargs array, so the query appended
                                // inside the task never changes the url field, and repeated loads
                                // do not pile up parameters.
                                new LoadHomework().execute(url);
                                // Dismissed only after a load starts; when offline the dialog
                                // stays open and the toast explains why.
                                month_dialog.dismiss();
                            } else {
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            }


                        } catch (Exception e) {
                            Toast.makeText(PastHomework.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                month_dialog.setCancelable(true);
            }
        });
    }

    //set Text
    public void SetText() {

        toolbar_title.setText(getResources().getString(R.string.toolbar_title_past_homework));

        // This local shadows the field but reads the same preferences file.
        SharedPreferences sPref = getSharedPreferences(getResources().getString(R.string.spref_name), 0);

        // Principals get their header from Helper.getExam_Type(); every other role uses
        // Helper.getMy_Class().
        if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
            class_Title.setText(Helper.getExam_Type());
        } else {
            class_Title.setText(Helper.getMy_Class());
        }

        // Relies on month being in 1 to 12, as set in onCreate or by the month picker.
        att_month_title.setText(month_array[month - 1]);
    }

    private void displayData(String result) {

        try {

            // A failed fetch returns an empty body, which makes this constructor throw a
            // JSONException, so the user sees the no-internet toast.
            JSONArray jsonArray = new JSONArray(result);
            // Replaced on every load, so later group clicks index into the list now on screen.
            pastHomeworkDatas = new ArrayList<>();

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PastHomeworkData pastHomeworkData = new PastHomeworkData();
                    JSONObject c = jsonArray.getJSONObject(i);


                    pastHomeworkData.setSubject_name(c.optString("SubjectName"));
                    pastHomeworkData.setAssigned_date(c.optString("AssignmentDate"));
                    pastHomeworkData.setSubmission_date(c.optString("SubmittingDate"));
                    pastHomeworkData.setDay_name(c.optString("Days"));
                    // The single-argument decode turns '+' into a space and expands %xx escapes; a
                    // malformed escape throws IllegalArgumentException, which the generic catch
                    // turns into a toast.
                    pastHomeworkData.setHomework_title(URLDecoder.decode(c.optString("AssignmentTitle")));
                    pastHomeworkData.setHomework_desc(URLDecoder.decode(c.optString("Assignment")));
                    pastHomeworkData.setRoleName(c.optString("RoleName"));

                    // Hyphens are replaced first, and "null" is only removed when there is no
                    // hyphen: "X-null" becomes "X null", while "Xnull" becomes "X ".
                    if (c.optString("SenderName").contains("-")) {
                        pastHomeworkData.setSenderName(c.optString("SenderName").replaceAll("-", " "));
                    } else if (c.optString("SenderName").contains("null")) {
                        pastHomeworkData.setSenderName(c.optString("SenderName").replaceAll("null", " "));
                    } else {
                        pastHomeworkData.setSenderName(c.optString("SenderName"));
                    }
                    // optBoolean yields false when the key is missing, so such items count as
                    // unacknowledged and trigger the seen post for parents.
                    pastHomeworkData.setAcknowledged(c.optBoolean("Acknowledge"));

                    // For every role except parents, each item must carry a "Parents" array; if
                    // one is missing, getJSONArray throws and nothing from this response is shown.
                    if (!sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                        JSONArray jsonParentArray = c.getJSONArray("Parents");
                        ArrayList<HomeworkParentData> homeworkParentDatas = new ArrayList<>();

                        for (int j = 0; j < jsonParentArray.length(); j++) {
                            JSONObject parentObject = jsonParentArray.getJSONObject(j);

                            HomeworkParentData homeworkParentData = new HomeworkParentData();
                            homeworkParentData.setRollNo(parentObject.optString("RollNo"));
                            homeworkParentData.setStdDivRollId(parentObject.optString("Student_Mapping_StandardDivisionRollNoId"));
                            homeworkParentData.setParentId(parentObject.optString("Parent_RegistrationId"));
                            homeworkParentData.setParentName(parentObject.optString("ParentName"));

                            if (parentObject.optString("StudentName").contains("-")) {
                                homeworkParentData.setStudetnName(parentObject.optString("StudentName").replaceAll("-", " "));
                            } else {
                                homeworkParentData.setStudetnName(parentObject.optString("StudentName"));
                            }
                            homeworkParentData.setAcknowledged(parentObject.optBoolean("Acknowledge"));
                            homeworkParentDatas.add(homeworkParentData);
                        }
                        pastHomeworkData.setHomeworkParentDatas(homeworkParentDatas);
                    }

                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
                    // Required for every role; a missing "files" key aborts the whole parse in the
                    // same way.
                    JSONArray jsonArray1 = c.getJSONArray("files");
                    if (jsonArray1.length() > 0) {
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject file_object = jsonArray1.getJSONObject(j);
                            AttachmentData attachmentData = new AttachmentData();
                            attachmentData.setAttachment_path(file_object.optString("FilePath"));
                            attachmentDatas.add(attachmentData);
                        }
                    }

                    pastHomeworkData.setAttachmentDatas(attachmentDatas);
                    pastHomeworkDatas.add(pastHomeworkData);
                }

                // A new adapter is built for each load rather than the old one being updated.
                pastHomeworkAdapter = new PastHomeworkAdapter(PastHomework.this, pastHomeworkDatas);


                past_hw_elv.setAdapter(pastHomeworkAdapter);
            } else {
                // The empty list still gets an adapter, so rows from the previous month are
                // cleared before the toast.
                pastHomeworkAdapter = new PastHomeworkAdapter(PastHomework.this, pastHomeworkDatas);
                past_hw_elv.setAdapter(pastHomeworkAdapter);
                Toast.makeText(this, "No homework assigned in this month", Toast.LENGTH_SHORT).show();
            }

        } catch (final JSONException e) {
            // JSON errors, including the empty body from a failed fetch, are reported with the
            // no-internet message.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class LoadHomework extends AsyncTask<String, Void, String> {
        /**
         * Each task instance makes its own progress dialog, which onPreExecute shows and
         * onPostExecute dismisses.
         */
        private Dialog dialog = new SchoolStuffDialog(PastHomework.this);


        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, which skips onPostExecute. When
            // onPostExecute dismisses it after completion, cancel has no effect because the task
            // has already finished.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });

        }

        @Override
        protected String doInBackground(String... sUrl) {

            // Starts empty, so any failure below returns "" or whatever part of the body was read
            // before the error.
            StringBuffer response = new StringBuffer("");

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();


                // Parents query by the selected child's roll id; other roles query by std_div_id.
                // The parameter names and order differ between the two.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    sUrl[0] = sUrl[0] + "?StudDivRollNoId=" + ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id() + "&month=" + month + "&subjectId=" + subject_id;
                } else {
                    sUrl[0] = sUrl[0] + "?stadDivId=" + std_div_id + "&subjectId=" + subject_id + "&month=" + month;
                }

                SchoolStuff.log("hw", "" + sUrl[0]);
                // Values are joined into the URL without encoding, so a character URI does not
                // allow makes this throw, and the empty response is returned.
                httpget.setURI(new URI(sUrl[0]));

                HttpResponse httpresponse = httpclient.execute(httpget);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpresponse.getEntity().getContent()));


                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    response.append(temp);
                }

                System.out.println(response.toString());
                reader.close();
            } catch (Exception e) {
                // Errors are only printed; the caller tells a failure apart only by the empty or
                // partial result.
                System.out.println(e.getCause());
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();

            // Runs on the UI thread after the progress dialog closes, so displayData can touch
            // views directly.
            displayData(result);
        }
    }

    private class UpdateHomeworkSeen extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {

                JSONObject jsonObject = new JSONObject();
                // Keys match the order used in the group click: roll id, homework id, then type
                // id.
                jsonObject.put("StudDivRollId", urls[1]);
                jsonObject.put("typeMappingId", urls[2]);
                jsonObject.put("typeId", urls[3]);

                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(urls[0]);


                StringEntity se = new StringEntity(jsonObject.toString());
                post.setEntity(se);

                // Declares JSON to match the body serialised from jsonObject.
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");

                HttpResponse httpresponse = client.execute(post);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpresponse.getEntity().getContent()));
                // Only the first line of the response is read.
                result = reader.readLine();
                // Drops the first and last character, so a line "\"ok\"" returns ok. If substring
                // throws, the unstripped line, or null when there was no line, is returned below.
                return result.substring(1, result.length() - 1);

            } catch (Exception e) {
                System.out.println(e.getCause());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }
}
