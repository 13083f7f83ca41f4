/*
 * Shows a teacher's homework for one class division and subject in a single month, fetched from a
 * web API and listed in a RecyclerView with live text search. onCreate reads the intent extras,
 * builds the base URL and starts a LoadHomework task, and onResume picks the month from shared
 * preferences and starts another load. The task fetches on a background thread, then displayData
 * parses the JSON array into pastHomeworkDatas. The search listener filters that list. The chosen
 * month lives in the "month_name"/"month_number" preferences and in Filter_Homework_Teacher's
 * static month, and both are cleared when the page is left.
 */
package com.sellanex.gladiolus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.ViewPasthomeworkAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.HomeworkParentData;
import com.sellanex.gladiolus.dlogic.PastHomeworkData;
import com.sellanex.gladiolus.dlogic.TempMyClass;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is shared between the lifecycle methods, the background task and the search
 * listener: month and the intent-derived ids feed the request, and pastHomeworkDatas, filled by
 * displayData, is what search filters.
 */
public class ViewPasthomeworkPage extends Activity {

    private TextView past_month_data;
    private TextView subject_class;
    private TextView back_button;
    private TextView filter_btn;
    private String subject_name;
    private String std_details;
    private String std_div_id;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private SearchView searchView;
    private  String subject_id;
    String Month_name;
    String Month_namenew;
    /**
     * One-based month number sent as the month query parameter; onResume may replace it with the
     * month chosen on the filter screen.
     */
    int month;
    private RecyclerView view_hw_rcv;
    String url;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
   TempMyClass myClass;
    ArrayList<HomeworkParentData> homeworkParentDataArrayList;
    HomeworkParentData homeworkParentData;
    ArrayList<PastHomeworkData> pastHomeworkDataArrayList;
    PastHomeworkData pastHomeworkData;
    int academic_yearid =0;
    /**
     * Rebuilds the adapter on every keystroke, matching the lowercased query against subject name,
     * title and description of each loaded item.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // Does nothing until a load has filled pastHomeworkDatas with at least one item, so
            // typing before the response arrives shows no change.
            if(pastHomeworkDatas != null && pastHomeworkDatas.size()>0)
            {
                try
                {
                    ArrayList<AttachmentData> attachmentDatas;
                    ArrayList<HomeworkParentData> homeworkParentDataArrayList;
                    ArrayList<PastHomeworkData> filteredhomework = new ArrayList<>();
                    // Lowercasing the query here, and each field below, makes the match
                    // case-insensitive: "MATH" becomes "math" and matches a title "Maths
                    // Worksheet".
                    newText = newText.toLowerCase();
                    for (int i = 0; i < pastHomeworkDatas.size(); i++) {

                        AttachmentData attachmentData;
                        attachmentDatas = new ArrayList<>();
                        attachmentData = new AttachmentData();
                        HomeworkParentData homeworkParentData= new HomeworkParentData();
                        homeworkParentDataArrayList = new ArrayList<>();

                        String index_category =pastHomeworkDatas.get(i).getSubject_name();
                        String index_title =pastHomeworkDatas.get(i).getHomework_title();
                        String index_desc =pastHomeworkDatas.get(i).getHomework_desc();
                        String index_date =pastHomeworkDatas.get(i).getSenderName();
                        String index_duedate =pastHomeworkDatas.get(i).getAssigned_date();
                        String submissiondate =pastHomeworkDatas.get(i).getSubmission_date();
                        String roleName =pastHomeworkDatas.get(i).getRoleName();
                        attachmentDatas = pastHomeworkDatas.get(i).getAttachmentDatas();
                        homeworkParentDataArrayList = pastHomeworkDatas.get(i).getHomeworkParentDatas();

                        // The match is run on a fresh copy built from the fields above, so the
                        // filtered adapter sees only those fields; the day name and acknowledged
                        // flag are not carried over.
                        PastHomeworkData pastHomeworkData = new PastHomeworkData();
                        ArrayList<PastHomeworkData> list = new ArrayList<>();

                        pastHomeworkData.setSubject_name(index_category);
                        pastHomeworkData.setHomework_title(index_title);
                        pastHomeworkData.setHomework_desc(index_desc);
                        pastHomeworkData.setSenderName(index_date);
                        pastHomeworkData.setRoleName(roleName);
                        pastHomeworkData.setAssigned_date(index_duedate);
                        pastHomeworkData.setSubmission_date(submissiondate);
                        pastHomeworkData.setAttachmentDatas(attachmentDatas);
                        pastHomeworkData.setHomeworkParentDatas(homeworkParentDataArrayList);

                        // list is created empty for each item, so this branch always runs and the
                        // inner loop tests just the one copy.
                        if (list.isEmpty())
                        {
                            list.add(pastHomeworkData);
                            for (int j = 0; j < list.size(); j++)
                            {
                                // A null subject, title or description throws here and is reported
                                // by the toast in the catch below; values parsed by displayData
                                // come from optString and are never null.
                                String subjectName = list.get(j).getSubject_name().toString().toLowerCase();
                                String titile = list.get(j).getHomework_title().toString().toLowerCase();
                                String desc = list.get(j).getHomework_desc().toString().toLowerCase();
                                if (subjectName.contains(newText) || titile.contains(newText) || desc.contains(newText))
                                {
                                    filteredhomework.add(list.get(j));
                                }
                            }
                        }
                    }
                    // The query is passed to the adapter along with the filtered list, with
                    // subject and class text for display.
                    adapter = new ViewPasthomeworkAdapter(ViewPasthomeworkPage.this,filteredhomework,newText.toLowerCase(),subject_name,std_details);
                    view_hw_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

                catch (Exception e)
                {
                    Toast.makeText(ViewPasthomeworkPage.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            //under any case if the page has the search keyword and it got deleted.
            if(newText.isEmpty())
            {
                // An empty query matches every item through contains(""), and this block then
                // swaps in the original list itself in place of the copies.
                adapter = new ViewPasthomeworkAdapter(ViewPasthomeworkPage.this,pastHomeworkDatas,newText.toLowerCase(),subject_name,std_details);
                view_hw_rcv.setAdapter(adapter);
            }
            return true;
        }
    };
    /**
     * Null until the first response is parsed; each displayData call replaces it with a new list.
     */
    ArrayList<PastHomeworkData> pastHomeworkDatas;
    String[] month_array;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pasthomework_teacher);
        try
        {
            // An empty builder replaces the VM policy with one that has no checks enabled.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_past_homework));
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
            editor = sPref.edit();
            Date date = new Date();
            // Date.getMonth is zero-based, so in March it returns 2, month becomes 3 and
            // Month_name is month_array[2].
            month = date.getMonth()+1;
            month_array = getResources().getStringArray(R.array.month_array);
            Month_name = month_array[month-1];
            FindComponents();
            // Defaults to 0 when no academic year has been stored, and is sent as AcademicYearId
            // either way.
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            // Only the base path is kept in url; the query string is added per request in
            // doInBackground.
            url = SchoolHelper.teacher_api_path + this.getResources().getString(R.string.api_tch_homework) + this.getResources().getString(R.string.parent_homework_get_homework_url_with_academic);
            // Runtime permission checks exist only from API 23; on older versions the manifest
            // grant applies. The request here does not block the load below.
            if (Build.VERSION.SDK_INT>=23)
            {
                int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
                }
            }

            // calling the AsyncTask.
           if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
            {
                // Throwing jumps to the catch, which shows this message as a toast and skips the
                // load.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // onResume runs right after onCreate and also starts a load, so opening the screen
            // sends two requests, each with its own dialog.
            new LoadHomework().execute(url);
        }
        catch (Exception e)
        {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Must run before the month label, adapter and lifecycle loads are used, since it binds every
     * view and reads the intent extras the request depends on.
     */
    private void FindComponents()
    {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface font_awsome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        past_month_data = (TextView)findViewById(R.id.past_month);
        subject_class = (TextView)findViewById(R.id.subject_class_name);
        back_button = (TextView)findViewById(R.id.back_btn);
        filter_btn = (TextView)findViewById(R.id.filter);
        searchView = (SearchView)findViewById(R.id.search_view);
        searchView.setQueryHint("Search Here..");
        searchView.setOnQueryTextListener(listener);

        view_hw_rcv = (RecyclerView)findViewById(R.id.view_homework_rcv);
        // All four extras are read without a null check on the bundle, so the screen expects to be
        // started with them.
        Bundle bundle = getIntent().getExtras();
        subject_name = bundle.getString("subject_name");
        std_details = bundle.getString("my_class");
        std_div_id = bundle.getString("std_div_id");
        subject_id = bundle.getString("subject_id");

        past_month_data.setText("Past Homework - "+this.Month_name);
        past_month_data.setTypeface(typeface);
        subject_class.setText(subject_name+" - "+std_details);
        subject_class.setTypeface(typeface);
        // Saves the subject and class text to shared preferences under "subject" and "standard".
        this.editor.putString("subject", subject_name);
        this.editor.putString("standard", std_details);
        this.editor.commit();
        back_button.setTypeface(font_awsome);
        filter_btn.setTypeface(font_awsome);


        // The filter screen is expected to write the chosen month to preferences; onResume reads
        // it when this screen comes back to the front.
        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ViewPasthomeworkPage.this,Filter_Homework_Teacher.class);
                startActivity(i);

            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the month preferences and the filter screen's static month makes the
                // next opening start at the current month.
                editor.remove("month_name");
                editor.remove("month_number");
                editor.commit();
                Filter_Homework_Teacher.setMonth("");
                Filter_Homework_Teacher.setMonthNumber(0);
                finish();
            }
        });

        // A vertical list; fixed size lets the RecyclerView skip relayout when only items change.
        view_hw_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        view_hw_rcv.setLayoutManager(layoutManager);
    }

    /**
     * Runs the GET off the main thread while a progress dialog is shown; dismissing the dialog
     * cancels the task, and AsyncTask then skips onPostExecute.
     */
    private class LoadHomework extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public LoadHomework() {
            dialog = new SchoolStuffDialog(ViewPasthomeworkPage.this);
        }

        /**
         * The dismiss listener is set after show, so any dismissal, including the one in
         * onPostExecute, calls cancel(true).
         */
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LoadHomework.this.cancel(true);
                }
            });
        }

        /**
         * Returns the whole response body as one string, or an empty string if anything fails,
         * since errors are only printed.
         */
        protected String doInBackground(String... urls) {
            StringBuffer response = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse httpResponse;
                HttpGet httpget = new HttpGet();

                // urls is the array made for this execute call, so the query string is appended to
                // a copy and the url field stays the bare base path. For example, division "12",
                // month 3, subject "7" and year 0 give
                // "?stadDivId=12&month=3&subjectId=7&AcademicYearId=0".
                urls[0] = urls[0] + "?stadDivId="+std_div_id+"&month="+month+"&subjectId="+subject_id+"&AcademicYearId="+academic_yearid;
                SchoolStuff.log("hw", ""+urls[0]);
                Log.e("View_Homework"," "+urls[0]);
                httpget.setURI(new URI(urls[0]));
                httpResponse = httpclient.execute(httpget);
                // Lines are joined without separators, which is fine for JSON whose line breaks
                // are only whitespace.
                BufferedReader inputStream = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String inputLine = "";
                while ((inputLine = inputStream.readLine()) != null) {
                    response.append(inputLine);
                }
                System.out.println(response.toString());
                inputStream.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            return response.toString();
        }
        /**
         * Runs on the main thread, so displayData can touch views directly.
         */
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            displayData(response);
        }

    }

    /**
     * Parses the response into pastHomeworkDatas and shows it; an empty array still installs an
     * empty adapter so the old list is cleared.
     */
    private void displayData(String response)
    {
        try {
            // A failed request returns "", which makes this constructor throw JSONException, and
            // the user sees the no-internet message below.
            JSONArray events_array = new JSONArray(response);
            pastHomeworkDatas = new ArrayList<>();

            if (events_array.length()>0)
            {
                for (int i = 0; i < events_array.length(); i++)
                {
                    PastHomeworkData pastHomeworkData = new PastHomeworkData();
                    JSONObject homework_obj = events_array.getJSONObject(i);
                    pastHomeworkData.setSubject_name(homework_obj.optString("SubjectName"));
                    pastHomeworkData.setAssigned_date(homework_obj.optString("AssignmentDate"));
                    pastHomeworkData.setSubmission_date(homework_obj.optString("SubmittingDate"));
                    pastHomeworkData.setDay_name(homework_obj.optString("Days"));
                    // Title and description arrive URL-encoded, so "Chapter+2%3A+Sums" is shown as
                    // "Chapter 2: Sums".
                    pastHomeworkData.setHomework_title(URLDecoder.decode(homework_obj.optString("AssignmentTitle")));
                    pastHomeworkData.setHomework_desc(URLDecoder.decode(homework_obj.optString("Assignment")));
                    pastHomeworkData.setRoleName(homework_obj.optString("RoleName"));

                    // Hyphens in the sender name become spaces, so "A-B" shows as "A B"; only when
                    // there is no hyphen is a literal "null" text replaced by a space.
                    if (homework_obj.optString("SenderName").contains("-"))
                    {String sender = homework_obj.optString("SenderName").replaceAll("-", " ");
                        pastHomeworkData.setSenderName(sender);
                    }
                    else {
                        if (homework_obj.optString("SenderName").contains("null"))
                        {
                            String sender = homework_obj.optString("SenderName").replaceAll("null", " ");
                            pastHomeworkData.setSenderName(sender);
                        }
                        else
                        {
                            pastHomeworkData.setSenderName(homework_obj.optString("SenderName"));
                        }
                    }

                    pastHomeworkData.setAcknowledged(homework_obj.optBoolean("Acknowledge"));

                    // Parent acknowledgement lists are parsed only when the stored role is not the
                    // parents role; for parents this field stays unset.
                    if (!sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents)))
                    {
                        // getJSONArray throws if "Parents" or, below, "files" is missing, which
                        // aborts the whole parse and shows the no-internet toast.
                        JSONArray parent_array = homework_obj.getJSONArray("Parents");
                        ArrayList<HomeworkParentData> homeworkParentDatas = new ArrayList<HomeworkParentData>();

                        for (int j = 0; j < parent_array.length(); j++)
                        {
                            JSONObject parent_obj = parent_array.getJSONObject(j);
                            HomeworkParentData homeworkParentData = new HomeworkParentData();
                            homeworkParentData.setRollNo(parent_obj.optString("RollNo"));
                            homeworkParentData.setStdDivRollId(parent_obj.optString("Student_Mapping_StandardDivisionRollNoId"));
                            homeworkParentData.setParentId(parent_obj.optString("Parent_RegistrationId"));
                            homeworkParentData.setParentName(parent_obj.optString("ParentName"));

                            if (parent_obj.optString("StudentName").contains("-"))
                            {
                                String sname = parent_obj.optString("StudentName").replaceAll("-", " ");
                                homeworkParentData.setStudetnName(sname);
                            }
                            else {
                                homeworkParentData.setStudetnName(parent_obj.optString("StudentName"));
                            }
                            homeworkParentData.setAcknowledged(parent_obj.optBoolean("Acknowledge"));
                            homeworkParentDatas.add(homeworkParentData);
                        }
                        pastHomeworkData.setHomeworkParentDatas(homeworkParentDatas);
                    }
                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<AttachmentData>();
                    // Each file entry contributes only its FilePath; an empty array leaves an
                    // empty attachment list, never null.
                    JSONArray jsonArray = homework_obj.getJSONArray("files");
                    if (jsonArray.length() > 0)
                    {
                        for (int j = 0; j < jsonArray.length(); j++)
                        {
                            JSONObject object = jsonArray.getJSONObject(j);
                            AttachmentData attachmentData = new AttachmentData();
                            attachmentData.setAttachment_path(object.optString("FilePath"));
                            attachmentDatas.add(attachmentData);
                        }
                    }

                    pastHomeworkData.setAttachmentDatas(attachmentDatas);
                    pastHomeworkDatas.add(pastHomeworkData);
                }
                // The empty search text means the adapter starts with no query.
                adapter = new ViewPasthomeworkAdapter(ViewPasthomeworkPage.this, pastHomeworkDatas,"",subject_name,std_details);
                view_hw_rcv.setAdapter(adapter);
            }

            else
            {
                adapter = new ViewPasthomeworkAdapter(ViewPasthomeworkPage.this, pastHomeworkDatas,"",subject_name,std_details);
                view_hw_rcv.setAdapter(adapter);
                Toast.makeText(this,"No homework assigned in this month",Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException jex)
        {
            // Malformed or empty JSON is reported as a connection problem, since an empty body is
            // what a failed request produces.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            Toast.makeText(ViewPasthomeworkPage.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on first start and whenever the user returns, for example from the filter screen, so
     * the list always reflects the month in preferences.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Date date = new Date();
            // Resets to the current month first; the checks below may then replace it.
            month = date.getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);

            // A stored month, e.g. number "5" and name "May", switches the label and request to
            // that month. Integer.parseInt throws on a non-numeric value, which the empty catch
            // swallows, skipping the load.
            if (!sPref.getString("month_number","").equals("0") && !sPref.getString("month_name","").equalsIgnoreCase(""))
            {
                Month_namenew = sPref.getString("month_name","");
                past_month_data.setText("Past Homework - "+Month_namenew);
                past_month_data.setTypeface(typeface);
                month = Integer.parseInt(sPref.getString("month_number", ""));
            }

            // A "0" number with an empty name means the filter was reset, so the label goes back
            // to the current month.
            if (sPref.getString("month_number","").equals("0") && sPref.getString("month_name","").equalsIgnoreCase(""))
            {
                date = new Date();
                month = date.getMonth()+1;
                Month_name = month_array[month-1];
                past_month_data.setText("Past Homework - "+Month_name);
                past_month_data.setTypeface(typeface);
            }

            // No month stored at all, as after the back button or onDestroy removed the keys, also
            // falls back to the current month.
            if (sPref.getString("month_number","").isEmpty() && sPref.getString("month_name","").isEmpty())
            {
                date = new Date();
                month = date.getMonth()+1;
                Month_name = month_array[month-1];
                past_month_data.setText("Past Homework - "+Month_name);
                past_month_data.setTypeface(typeface);
            }

            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
            {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // Unlike onCreate, failures here, including no network, are swallowed without a toast.
            new LoadHomework().execute(url);
        }
        catch (Exception e)
        {
        }

    }


    @Override
    protected void onDestroy()
    {
        // Same cleanup as the back button, so leaving the screen by any route forgets the chosen
        // month.
        editor.remove("month_name");
        editor.remove("month_number");
        editor.commit();
        Filter_Homework_Teacher.setMonth("");
        Filter_Homework_Teacher.setMonthNumber(0);
        super.onDestroy();
    }
}
