/*
 * Shows one exam's marksheet for a class division and lets the teacher send it to the admin.
 * onCreate reads the exam type from the intent extras and the division id from a static field on
 * ExamMarksheetData, then wires the buttons and starts ResponseHandler. ResponseHandler GETs the
 * marks JSON off the UI thread, and displayData parses it into examMarksheetDatas and binds the
 * RecyclerView adapter. The submit area stays hidden unless the response says the marks are not
 * yet submitted. Its button starts SubmitToAdmin, which POSTs the division and exam ids and shows
 * the server's reply in a toast, and both tasks show a SchoolStuffDialog while running.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ExamMarksheetAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamMarksheetData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamMarksheet extends Activity
{
    /**
     * Filled by displayData from StudentLists and created empty in onCreate before the fetch
     * starts, so it is null only if onCreate stopped before reaching that point.
     */
    private ArrayList<ExamMarksheetData>examMarksheetDatas;

    /**
     * std_div_id and exam_type_id go into both the GET query string and the POST body, and url is
     * the marks-fetch endpoint built in onCreate.
     */
    private String std_div_id,exam_type_id,exam_type_name,url;
    /**
     * Set from the server's integer flags in displayData, where any non-zero value means true.
     */
    private boolean submitted,published;

    private TextView toolbar_title,class_title,examType_title;
    private Button submit_btn;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    /**
     * Holds the submit button. FindComponents hides it, displayData shows it only when marks are
     * not yet submitted, and a successful submit hides it again.
     */
    private LinearLayout submit_ll;

    private Button back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Any failure during setup shows its message as a toast instead of crashing, and the
        // activity stays open.
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.exam_marksheet);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_submit_to_admin));

            Bundle b = getIntent().getExtras();
            exam_type_id = b.getString("exam_type_id");
            exam_type_name = b.getString("exam_type_name");
            // The division id is read from a static field rather than the intent, so the calling
            // screen has to set it before this activity starts.
            std_div_id = ExamMarksheetData.std_div_id;

            // Runs before SetText and before the listeners are attached, because both use the
            // views it assigns.
            FindComponents();

            SetText();

            submit_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {

                        // The list is empty until displayData has filled it, so a tap before the
                        // fetch finishes, or after it failed, gives this toast. The throws exist
                        // only to reach the catch, which shows their message.
                        if(examMarksheetDatas == null)
                            throw new Exception("No Records to Submit");
                        else if(examMarksheetDatas.size() == 0)
                            throw new Exception("No Records to Submit");
                        else if(!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                        {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        else
                        {
                            // The submit endpoint is the teacher API base followed by two string
                            // resources joined together.
                            String submit_url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_submit_marks_url) +
                                                    getResources().getString(R.string.submit_marks_submit_to_admin_url);
                            new SubmitToAdmin().execute(submit_url);
                        }
                    }
                    catch(Exception ex)
                    {
                        Toast.makeText(ExamMarksheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_exams) +
                    getResources().getString(R.string.exam_get_std_marks_new_url);

            // The back button's label is a Font Awesome glyph, so it needs this typeface to show
            // as an icon.
            Typeface icons = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(icons);

            back_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Resets the shared title in Helper before closing; onBackPressed does the
                    // same, so both ways out leave the same title.
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_submit_marks));
                    ExamMarksheet.this.finish();
                }
            });

            // Created before the fetch is launched, because displayData appends to it.
            examMarksheetDatas = new ArrayList<>();

            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // This inner try keeps a missing network to a single toast, and in that case no fetch
            // starts.
            try
            {
                if(!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                else
                {
                    new ResponseHandler().execute(url);
                }
            }
            catch(Exception ex)
            {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception ex)
        {
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    public void FindComponents()
    {
        try
        {
            toolbar_title = (TextView)findViewById(R.id.toolbar_title);
            class_title = (TextView)findViewById(R.id.class_title);
            examType_title = (TextView)findViewById(R.id.examType_title);
            submit_btn = (Button)findViewById(R.id.submit_btn);
            recyclerView = (RecyclerView)findViewById(R.id.exam_results_rcv);
            back_btn = (Button)findViewById(R.id.back_btn);
            submit_ll = (LinearLayout)findViewById(R.id.submit_ll);
            submit_ll.setVisibility(View.GONE);
        }
        catch(Exception ex)
        {
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    public void SetText()
    {
        try
        {
            toolbar_title.setText(getResources().getString(R.string.toolbar_title_exam_results));

            class_title.setText(Helper.getMy_Class());
            examType_title.setText(Helper.getExam_Type());

        }
        catch(Exception ex)
        {
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        Helper.setPri_title(getResources().getString(R.string.toolbar_title_submit_marks));
    }

    /**
     * Downloads the marksheet JSON for the current division and exam type.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String>
    {
        private Dialog dialog = new SchoolStuffDialog(ExamMarksheet.this);

        @Override
        protected void onPreExecute()
        {
            dialog.show();

            // If the user dismisses the dialog while loading, the task is cancelled, so
            // onPostExecute is skipped and nothing is displayed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... api_url)
        {
            // On any error the partial or empty buffer is still returned; displayData then fails
            // to parse it and shows the error toast.
            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader bufferedReader;

            try
            {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // Appends the ids as query parameters, e.g. division 12 and exam type 3 give base
                // + "?stadDivId=12&examtypeId=3".
                api_url[0] += "?stadDivId=" + std_div_id + "&examtypeId=" + exam_type_id;

                get.setURI(new URI(api_url[0]));
                HttpResponse response = client.execute(get);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line;

                // Lines are joined without separators, which is harmless for JSON.
                while ((line = bufferedReader.readLine()) != null)
                {
                    stringBuffer.append(line);
                }

                System.out.println(stringBuffer.toString());
                bufferedReader.close();
            }
            catch (Exception e)
            {
                // The exception is only printed, so the caller sees just an empty or partial
                // result.
                System.out.println(e.getCause());
            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            dialog.dismiss();
            displayData(result);
        }
    }

    /**
     * Runs on the UI thread with the raw response. It sets the submit flags, then either builds
     * the list and adapter or closes the screen when no students are returned.
     */
    private void displayData(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);

             submitted = jsonObject.getInt("SubmitToAdmin") != 0;

            if(!submitted)
            {
                submit_ll.setVisibility(View.VISIBLE);
            }

            published = jsonObject.getInt("Publised") != 0;

            JSONArray jsonArray = jsonObject.getJSONArray("StudentLists");

            // An empty StudentLists means no marks exist yet, so the user is told and the screen
            // closes.
            if(jsonArray.length() > 0)
            {
                for (int k = 0; k < jsonArray.length(); k++)
                {
                    ExamMarksheetData examMarksheetData = new ExamMarksheetData();

                    JSONObject object = jsonArray.getJSONObject(k);

                    // optString returns an empty string for a missing key, so absent fields show
                    // as blank rather than failing.
                    examMarksheetData.setStudName(object.optString("StudentName"));
                    examMarksheetData.setRollNo(object.optString("RollNo"));
                    // Builds "obtained/total": MarksObtain is passed through
                    // DateUtility.getRoundedValue and TotalMarks is appended unchanged, e.g.
                    // TotalMarks "100" gives "<rounded>/100".
                    examMarksheetData.setTotal_marks(DateUtility.getRoundedValue(object.optString("MarksObtain")) + "/" + object.optString("TotalMarks"));
                    examMarksheetData.setStd_div_roll_id(object.optString("RollNoId"));
                    examMarksheetData.setPerncetage(object.optString("Percentage"));
                    examMarksheetData.setResult_status(object.optString("grade"));

                    examMarksheetDatas.add(examMarksheetData);
                }

                // The adapter is created once, after the list has been filled.
                adapter = new ExamMarksheetAdapter(this, examMarksheetDatas);
                recyclerView.setAdapter(adapter);
            }
            else
            {
                Toast.makeText(this, "Marks are not yet submitted by subject teachers.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        catch (JSONException e)
        {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the submission request. Its dialog has no dismiss listener, so dismissing it does not
     * cancel the request.
     */
    private class SubmitToAdmin extends AsyncTask<String,Void,String>
    {
        final Dialog dialog = new SchoolStuffDialog(ExamMarksheet.this);

        @Override
        protected void onPreExecute()
        {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... param)
        {
            BufferedReader bufferedReader;
            String result = "";

            try
            {
                JSONObject submitToAdminOBJ = new JSONObject();
                submitToAdminOBJ.put("Standard_Mapping_DivisionId", std_div_id);
                submitToAdminOBJ.put("Exam_TypeId", exam_type_id);

                HttpClient client = new DefaultHttpClient();
                HttpPost postMethod = new HttpPost(param[0]);
                Log.e("submit", "" + param[0]);

                // The body is a JSON object holding the division id and the exam type id, sent as
                // application/json.
                StringEntity stringEntity = new StringEntity(submitToAdminOBJ.toString());

                postMethod.setEntity(stringEntity);

                postMethod.addHeader("content-type", "application/json");
                postMethod.setHeader("accept", "application/json");

                HttpResponse response = client.execute(postMethod);

                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                // Only the first line is read. The reply is expected to be a quoted JSON string,
                // and the substring strips the first and last characters, e.g. "\"Success\""
                // becomes Success.
                result = bufferedReader.readLine();

                result = result.substring(1, result.length() - 1);
            }
            catch (Exception ex)
            {
                // String.valueOf turns a null message into "null", so onPostExecute always gets a
                // non-null result; a null first line from readLine ends up here the same way.
                result = String.valueOf(ex.getMessage());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            dialog.dismiss();

            // "Success" must match exactly, "Failed" is matched ignoring case, and any other text,
            // including exception messages, is shown as is.
            if(result.equals("Success"))
            {
                Toast.makeText(ExamMarksheet.this, "Marks submitted to admin", Toast.LENGTH_SHORT).show();
                submit_ll.setVisibility(View.GONE);

                GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_submitmarks), getResources().getString(R.string.eve_marks_submitted_to_admin));
            }
            else if(result.equalsIgnoreCase("Failed"))
            {
                Toast.makeText(ExamMarksheet.this, "Please make sure that all subjects marks are provided.", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(ExamMarksheet.this, result, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
