/*
 * Shows the results of one poll: it fetches the poll's result JSON from a role-specific endpoint
 * and fills a bar chart and a list with it. onCreate first runs FindComponents, which reads the
 * poll id from the launching intent and opens the preferences. It then builds the URL from the
 * stored role and starts ResponseHandler. That task downloads the body off the main thread, and
 * onPostExecute passes it to displayData. displayData builds the PollResults and OptionResult
 * objects and the BarEntry series from the same loop, so option numbers and bar positions stay
 * aligned.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.Poll_Result_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.OptionResult;
import com.sellanex.gladiolus.dlogic.PollResults;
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

/**
 * Fields such as poll_result, optionResult and barEntry hold only the latest parsed object;
 * displayData reassigns them on every run.
 */
public class Poll_Result extends Activity{
    private TextView back_btn,question_text,toolbar_title;
    private SharedPreferences sPref;
    String url;
    String question_id;
    String question;
    PollResults poll_result;
    OptionResult optionResult;
    ArrayList<PollResults> pollResultsArrayList;
    ArrayList<OptionResult> optionResults;
    private RecyclerView result_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    //Creating an ArrayList of BarEntry
    ArrayList<BarEntry> barEntryArrayList;
    BarDataSet barDataSet;
    BarData barData;
    BarEntry barEntry;

    private BarChart barChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_result_layout);

        try{
            // Must run first, because it sets sPref and question_id, which the role check below
            // and the background request read.
            FindComponents();

            if(!NetworkDetails.isNetworkAvailable(Poll_Result.this))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            // The role comparison ignores case; a role that is neither teacher nor parents,
            // including a missing one (empty default), falls through to the principal endpoint.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_polls)
                        + getResources().getString(R.string.get_polls_result);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_polls)
                        + getResources().getString(R.string.get_polls_result);
            } else {
                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_polls)
                        + getResources().getString(R.string.get_polls_result);
            }

            // Only the base path is passed here; the task appends the Polls_Id query string
            // itself.
            new ResponseHandler().execute(url);

        }catch (Exception ex){
            // Any failure in setup, including the network check, ends up as a short toast and no
            // request is sent.
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }



    private void FindComponents(){
        try{

            Typeface typeface_txt = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface typeface_awo = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");


            Bundle bundle          = getIntent().getExtras();
            // The poll id becomes the Polls_Id query value; polls_question is stored, but the
            // screen later shows the question text returned by the server instead.
            question_id            = bundle.getString("polls_id");
            question               = bundle.getString("polls_question");

            sPref           = getSharedPreferences(getString(R.string.spref_name), 0);


            toolbar_title  = (TextView)findViewById(R.id.toolbar_title_new);
            back_btn             = (TextView) findViewById(R.id.back_btn);
            result_rcv           = (RecyclerView) findViewById(R.id.result_rcv);
            question_text        = (TextView) findViewById(R.id.question);

            // Until the response arrives the question line only shows the "Q ." prefix;
            // displayData appends the real question.
            toolbar_title.setText("Poll Result");
            toolbar_title.setTypeface(typeface_txt);

            question_text.setText("Q .");
            question_text.setTypeface(typeface_txt,Typeface.BOLD);

            back_btn.setTypeface(typeface_awo);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            //BarChart


            barChart= (BarChart) findViewById(R.id.chart1);

            // recycler view configuration
            result_rcv.setHasFixedSize(true);
            // A vertical, non-reversed list; displayData attaches the adapter once data is parsed.
            layoutManager = new LinearLayoutManager(Poll_Result.this, LinearLayoutManager.VERTICAL, false);
            result_rcv.setLayoutManager(layoutManager);

        }catch (Exception ex){
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    private void displayData(String data) {
        try{

            Typeface typeface_txt = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");



            // Expects a single JSON object for one poll rather than an array; a body that is not
            // an object throws JSONException and nothing is displayed.
            JSONObject jsonObject = new JSONObject(data);

            pollResultsArrayList = new ArrayList<>();

            poll_result = new PollResults();


            // optString and optInt return an empty string or 0 for absent keys, so missing scalar
            // fields do not stop parsing.
            poll_result.setPolls_Mapping_Question_Id(jsonObject.optString("Polls_Mapping_Question_Id"));
            poll_result.setPolls_Question(jsonObject.optString("Polls_Question"));
            question_text.setText("Q . " + jsonObject.optString("Polls_Question"));
            question_text.setTypeface(typeface_txt,Typeface.BOLD);
            poll_result.setPolls_Question_Image_Name(jsonObject.optString("Polls_Question_Image_Name"));
            poll_result.setPolls_Question_Image_Path(jsonObject.optString("Polls_Question_Image_Path"));
            poll_result.setOptionTypeId(jsonObject.optString("OptionTypeId"));
            poll_result.setQuestionTypeId(jsonObject.optString("QuestionTypeId"));
            poll_result.setAnsweredByCount(jsonObject.optString("AnsweredByCount"));
            poll_result.setViewedByCount(jsonObject.optInt("ViewedByCount"));
            poll_result.setResult(jsonObject.optString("Result"));

            // Unlike the opt calls, getJSONArray throws if optionsResult is missing or not an
            // array; the question text set above stays, but no chart or list is shown.
            JSONArray jsonArray = jsonObject.getJSONArray("optionsResult");

            optionResults = new ArrayList<>();
            barEntryArrayList = new ArrayList<>();

            // Option numbers start at 1 and serve both as the bar's x position and as the option's
            // number, e.g. percentages 60 and 40 give bars (1, 60) and (2, 40) and options
            // numbered 1 and 2.
            int num = 1;

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                optionResult = new OptionResult();

                int percentage = jsonObject1.optInt("Option_Percentage");

                // The entry is created before num is incremented so that it uses the same number
                // as setOption_no below.
                barEntry = new BarEntry(num,percentage);

                optionResult.setOption_no(num);

                num++;

                optionResult.setPolls_Mapping_Questions_Mapping_Options_Id(jsonObject1.optString("Polls_Mapping_Questions_Mapping_Options_Id"));
                optionResult.setOptionValue(jsonObject1.optString("OptionValue"));
                optionResult.setOptionImage(jsonObject1.optString("OptionImage"));
                optionResult.setOption_Answered_Count(jsonObject1.optInt("Option_Answered_Count"));
                optionResult.setOption_Percentage(jsonObject1.optInt("Option_Percentage"));

                optionResults.add(optionResult);
                barEntryArrayList.add(barEntry);



            }

            // All bars share one data set and one colour; with x-axis labels hidden below, the
            // option number is what links a bar to its row in the list.
            barDataSet = new BarDataSet(barEntryArrayList, "Poll Result");
            barDataSet.setColor(getResources().getColor(R.color.colorAt));

            barData = new BarData(barDataSet);

            barChart.setData(barData);
            barChart.setDrawValueAboveBar(true);

            barChart.getXAxis().setDrawAxisLine(false);
            barChart.getXAxis().setDrawLabels(false);
            barChart.getDescription().setEnabled(false);
            // invalidate after setData forces a redraw with the new data.
            barChart.animateXY(500,500);
            barChart.invalidate();

            poll_result.setOptionResults(optionResults);

            // The list always holds exactly one poll here, so the adapter shows a single item for
            // this question.
            pollResultsArrayList.add(poll_result);

            for(int y = 0; y < pollResultsArrayList.size(); y++){
                Log.e("DATA"," "+pollResultsArrayList.get(y).getPolls_Question() + " " + pollResultsArrayList.get(y).getAnsweredByCount());
            }

            adapter = new Poll_Result_Adapter(Poll_Result.this, pollResultsArrayList);
            result_rcv.setAdapter(adapter);

            Log.e("JSONOBJ"," "+jsonObject);






        }catch (JSONException e){
            e.printStackTrace();
        }catch(Exception e){
            // Non-JSON errors, such as a null view or chart, are reported with the same
            // no-internet message used for network failures.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog belongs to this task and is shown for as long as the download runs.
         */
        private Dialog dialog = new SchoolStuffDialog(Poll_Result.this);

        @Override
        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog, for example with the back key, cancels the task;
                    // AsyncTask then calls onCancelled instead of onPostExecute, so displayData is
                    // skipped.
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sbString = new StringBuffer("");
            String lineString     = "";

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet getRequest = new HttpGet();
                // All three role branches append the same query string, so the URL differs by role
                // only through the base path chosen in onCreate.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    // This changes the caller's array element in place rather than a local copy.
                    urls[0] = urls[0] + "?Polls_Id=" + question_id;
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    urls[0] = urls[0] + "?Polls_Id=" + question_id;
                } else {
                    urls[0] = urls[0] + "?Polls_Id=" + question_id;
                }
                Log.e("poll_result", " " + urls[0]);
                getRequest.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(getRequest);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Lines are joined without separators, which is fine for JSON but removes any
                // newlines in the body.
                while ((lineString = reader.readLine()) != null) {
                    sbString.append(lineString);
                }
                System.out.println(sbString.toString());
                reader.close();
            } catch (final Exception e) {
                // for console output
                System.out.println(e.getCause());
                // Clearing the buffer turns any failure, including a partial read, into an empty
                // string, the signal onPostExecute checks for.
                sbString.setLength(0);
            } finally {
                // Returning from finally means this method always returns a string, either the
                // full body or an empty one.
                return sbString.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed here on success and failure alike; by this point the task
            // has already finished.
            dialog.dismiss();
            // An empty result only means the request failed, so the user sees the no-internet
            // message and displayData is not called.
            if (result.length() == 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            displayData(result);
        }
    }
}
