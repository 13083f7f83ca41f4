/*
 * Shows one poll's questions with selectable options and posts the user's chosen option back to
 * the school server, for either a teacher or a parent account. onCreate reads the stored role,
 * builds the role-specific endpoint and id, and starts ResponseHandler. ResponseHandler fetches
 * the poll's JSON, and displayData parses it into Polls_Questions and Polls_Options and binds the
 * options list to a Polls_Details_NewAdapter. The submit button reads the selection from the
 * adapter's static fields and runs SubmitParentAnswer or SubmitTeacherAnswer. On a "Success" reply
 * the activity finishes; otherwise the adapter's selection is reset.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.Polls_Details_NewAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.Polls_Data;
import com.sellanex.gladiolus.dlogic.Polls_Options;
import com.sellanex.gladiolus.dlogic.Polls_Questions;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.network.NetworkDetails;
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
import org.json.JSONObject;

public class Polls_Details extends Activity {
    private RecyclerView polls_details;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ListView listView;
    /**
     * Assigned from every question record in displayData, so after parsing it holds the last
     * question's value; optInt makes it 0 when the field is missing or not numeric.
     */
    public static int isquestionviewedcount;


    ArrayList<Polls_Questions> polls_questionsArrayList;
    ArrayList<Polls_Options> polls_optionsArrayList;
    ArrayList<Polls_Options> polls_options_new;
    Polls_Details_NewAdapter polls_details_newAdapter;
    Polls_Questions polls_questions;
    Polls_Options polls_options;
    TextView question_data;
    /**
     * Static, so it keeps the button from the most recently created instance; findComponents
     * reassigns it each time.
     */
    public static Button submit_btn;
    TextView question_tv;
    Polls_Data polls_data;
    private TextView toolbar_title;
    private TextView toolbar_back;
    ArrayList<Polls_Options> filtered_option_list;
    Polls_Options filterd_options;

    ArrayList<Polls_Options> new_polls_option;

    /**
     * Holds only the endpoint path chosen by role in onCreate; ResponseHandler appends the query
     * string to its copy in params[0].
     */
    String url;
    private SharedPreferences sPref;
    String polls_id;
    /**
     * id is the teacher registration id or the selected child's roll-mapping id, depending on
     * role, and is sent both as a query parameter and in the POST body. option_mapping_id comes
     * from the intent and is handed to the adapter unchanged.
     */
    String id, option_mapping_id;
    /**
     * Overwritten for each parsed question, so the adapter receives the last question's id.
     */
    String question_id;
    String s_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polls_details_activity);

        try {
            // Must run before the role checks below because it is where sPref is assigned.
            findComponents();
            // Throwing here sends the offline message to the catch below, so no request is
            // started.
            if (!NetworkDetails.isNetworkAvailable(Polls_Details.this)) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            } else {
                // The role picks both the API base and which id is sent; a role matching neither
                // branch leaves url null, and the fetch then returns an empty body.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_polls) + getResources().getString(R.string.get_polls_question_option);
                    id = Teacher.getTeacher_id();

                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_polls) + getResources().getString(R.string.get_polls_question_option);
                    // Uses the child at the index ParentDetails reports as selected.
                    id = ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();

                }
            }

            // The fetched body reaches displayData through ResponseHandler.onPostExecute on the UI
            // thread.
            new ResponseHandler().execute(url);
        } catch (Exception e) {
            Toast.makeText(Polls_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void findComponents() {
        try {
            // s_id, polls_id and option_mapping_id come from the launching intent; polls_id goes
            // into the query string. With no extras, bundle is null and the catch at the end skips
            // the rest of the view setup.
            Bundle bundle = getIntent().getExtras();
            s_id = bundle.getString("id");
            polls_id = bundle.getString("polls_id");
            option_mapping_id = bundle.getString("polls_mapping_option_id");

            // The text font styles labels; the icon font renders the back button's glyph.
            Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

            sPref =
                    this.getSharedPreferences(
                            getString(R.string.spref_name), MODE_PRIVATE);

            toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
            toolbar_back = (TextView) findViewById(R.id.back_btn);
            question_data = (TextView) findViewById(R.id.day_name);
            question_tv = (TextView) findViewById(R.id.question_txt);
            question_tv.setText("Q :");
            question_tv.setTypeface(fontAwesomeFont, Typeface.BOLD);

            submit_btn = (Button) findViewById(R.id.submit_btn);

            listView = (ListView) findViewById(R.id.options_list);


            toolbar_title.setText("Polls Question");
            toolbar_title.setTypeface(fontAwesomeFont);


            toolbar_back.setTypeface(iconFont);
            toolbar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            submit_btn.setText("Submit");
            submit_btn.setTypeface(fontAwesomeFont, Typeface.BOLD);
            submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.submit_poll_drawable));

            submit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter exists only after displayData parses a non-empty array, so taps
                    // before loading or after a failed parse do nothing.
                    if (polls_details_newAdapter == null) {
                        return;
                    }
                    // The adapter reports the text "No Answer Selected" when nothing is chosen; in
                    // that case an alert is shown instead of posting.
                    if (polls_details_newAdapter.getSelectedOption(Polls_Details_NewAdapter.selectedOption).equalsIgnoreCase("No Answer Selected")) {
                        final Dialog dialog = new Dialog(Polls_Details.this);
                        Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(),
                                "OpenSans-Regular.ttf");
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.netbanking_alert);
                        TextView alert, data, ok_btn;
                        View view_line;
                        alert = (TextView) dialog.findViewById(R.id.alert_text);
                        data = (TextView) dialog.findViewById(R.id.alert_text_data);
                        ok_btn = (TextView) dialog.findViewById(R.id.ok_btn);
                        view_line = (View) dialog.findViewById(R.id.view_line);
                        alert.setText("Alert");
                        alert.setTypeface(fontAwesomeFont, Typeface.BOLD);
                        data.setText("Please select any one option");
                        data.setTypeface(fontAwesomeFont);
                        ok_btn.setText("OK");
                        ok_btn.setTypeface(fontAwesomeFont, Typeface.BOLD);
                        ok_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelable(true);
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_background));
                        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        // Only the parent role is checked here; every other role takes the teacher
                        // path. The question id sent is the adapter's static question_id, not this
                        // activity's field.
                        if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_parents))) {
                            new SubmitParentAnswer().execute(Polls_Details_NewAdapter.question_id);

                        } else {
                            new SubmitTeacherAnswer().execute(Polls_Details_NewAdapter.question_id);

                        }
                    }


                }
            });
        } catch (Exception e) {
            Toast.makeText(Polls_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the teacher's choice as JSON and returns either the server's first response line
     * without its surrounding quotes or the exception message.
     */
    private class SubmitTeacherAnswer extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {
            String response = "";
            try {
                SchoolStuff.log("ackt", "post6");
                JSONObject jsonObject_value = new JSONObject();

                String final_url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_polls) + getResources().getString(R.string.post_selected_option);
                // The body pairs the question id passed to execute with the option id the adapter
                // stored when the user picked an option.
                jsonObject_value.put("Polls_Mapping_Questions_Id", params[0]);
                jsonObject_value.put("Polls_Mapping_Questions_Mapping_Options_Id", Polls_Details_NewAdapter.option_selected_id);
                jsonObject_value.put("Teacher_RegistrationId", id);
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(final_url);

                StringEntity params1 = new StringEntity(jsonObject_value.toString());
                request.setEntity(params1);
                SchoolStuff.log("ackt", jsonObject_value.toString() + "");
                Log.e("ackt", "" + jsonObject_value.toString());
                Log.e("teacher_answer", " " + final_url);

                request.addHeader("content-type", "application/json");
                request.setHeader("accept", "application/json");
                HttpResponse response1 = client.execute(request);
                // Get the response
                BufferedReader rd = new BufferedReader
                        (new InputStreamReader(
                                response1.getEntity().getContent()));

                // Only the first line is read. An empty body makes readLine return null, the
                // substring call then throws, and response becomes the exception's message.
                String line = rd.readLine();
                // The server wraps the result in quotes; strip them
                response = line.substring(1, line.length() - 1);


            } catch (Exception e) {
                response = e.getMessage();
            }

            return response;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Exact, case-sensitive match. Success closes the screen; anything else, including an
            // exception message, keeps it open.
            if ("Success".equals(s)) {
                Log.e("Response", " " + s);
                finish();
            } else {
                Log.e("Failure", " " + s);
                // Sets the adapter's shared selection back to the same text the submit check looks
                // for.
                Polls_Details_NewAdapter.selectedOption = "No Answer Selected";
            }
        }
    }

    /**
     * Parses a JSON array of question objects, each with an "options" array, and builds the list
     * view's adapter from them. Any parse error ends in the catch, which shows the no-internet
     * message.
     */
    private void displayData(String s) {


        try {

            // An empty string from a failed fetch is not a valid array, so it lands in the catch
            // below.
            JSONArray jsonArray = new JSONArray(s);
            if (jsonArray.length() > 0) {
                polls_questionsArrayList = new ArrayList<Polls_Questions>();

                Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(),
                        "OpenSans-Regular.ttf");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    polls_questions = new Polls_Questions();
                    polls_questions.setQuestions(jsonObject.optString("Polls_Question"));
                    // The header text is replaced for each question, so the last question's text
                    // is the one displayed.
                    question_data.setText(jsonObject.optString("Polls_Question"));
                    question_data.setTypeface(fontAwesomeFont, Typeface.BOLD);

                    polls_questions.setPolls_mapping_question_id(jsonObject.optString("Polls_Mapping_Questions_Id"));
                    question_id = jsonObject.optString("Polls_Mapping_Questions_Id");
                    polls_questions.setPolls_question_image_name(jsonObject.optString("Polls_Question_Image_Name"));
                    polls_questions.setPolls_question_image_path(jsonObject.optString("Polls_Question_Image_Path"));
                    polls_questions.setIsquestion_viewed_count(jsonObject.optString("IsQuestionViewedCount"));

                    isquestionviewedcount = jsonObject.optInt("IsQuestionViewedCount");

                    // getJSONArray throws when "options" is missing, which aborts the whole parse,
                    // unlike the optString reads around it.
                    JSONArray json_option_array = jsonObject.getJSONArray("options");
                    polls_optionsArrayList = new ArrayList<>();
                    // Options are numbered from 1 within each question: three options get 1, 2 and
                    // 3.
                    int counter = 1;
                    for (int j = 0; j < json_option_array.length(); j++) {
                        JSONObject jsonObject1 = json_option_array.getJSONObject(j);

                        polls_options = new Polls_Options();
                        polls_options.setOption_no(counter);
                        counter++;
                        polls_options.setPolls_mapping_questions_mapping_options_id(jsonObject1.optString("Polls_Mapping_Questions_Mapping_Options_Id"));
                        polls_options.setPolls_question_options(jsonObject1.optString("Polls_Questions_Options"));
                        polls_options.setPolls_question_image_name(jsonObject1.optString("Polls_Questions_Options_Image_Name"));
                        polls_options.setPolls_question_image_path(jsonObject1.optString("Polls_Questions_Options_Image_Path"));

                        polls_optionsArrayList.add(polls_options);
                    }


                    polls_questions.setPolls_optionsArrayList(polls_optionsArrayList);
                    polls_questionsArrayList.add(polls_questions);

                }
                // Copies each question's options into new Polls_Options objects with their numbers
                // reassigned from 1. The list allocated on the next line is immediately replaced
                // by the question's own list reference.
                if (polls_questionsArrayList.size() > 0) {
                    new_polls_option = new ArrayList<Polls_Options>();
                    for (int pos = 0; pos < polls_questionsArrayList.size(); pos++) {
                        new_polls_option = polls_questionsArrayList.get(pos).getPolls_optionsArrayList();
                        // Replaced on every pass, so after the loop it holds only the copy made
                        // from the last question.
                        filtered_option_list = new ArrayList<Polls_Options>();
                        int count = 1;
                        for (int i = 0; i < new_polls_option.size(); i++) {
                            filterd_options = new Polls_Options();
                            filterd_options.setOption_no(count);
                            count++;
                            filterd_options.setPolls_mapping_questions_mapping_options_id(new_polls_option.get(i).getPolls_mapping_questions_mapping_options_id());
                            filterd_options.setPolls_question_options(new_polls_option.get(i).getPolls_question_options());
                            filterd_options.setPolls_question_image_name(new_polls_option.get(i).getPolls_question_image_name());
                            filterd_options.setPolls_question_image_path(new_polls_option.get(i).getPolls_question_image_path());
                            filtered_option_list.add(filterd_options);
                        }


                    }
                }

                // Because this runs only when the array is non-empty, the loop above has run at
                // least once and filtered_option_list is set.
                polls_details_newAdapter = new Polls_Details_NewAdapter(Polls_Details.this, filtered_option_list, id,
                        option_mapping_id,question_id);
                polls_details_newAdapter.setOptionClickable(true);
                listView.setAdapter(polls_details_newAdapter);


            } else {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Shows a progress dialog, GETs the poll's questions, and passes the concatenated body to
     * displayData.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Created when the task object is constructed, which happens on the UI thread in onCreate.
         */
        private Dialog dialog = new SchoolStuffDialog(Polls_Details.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with Back, cancels the task so onPostExecute is
            // skipped. The dismiss in onPostExecute also triggers this listener, but by then the
            // task has finished and cancelling has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient;
            HttpGet request;
            HttpResponse response = null;
            StringBuffer json1;
            json1 = new StringBuffer("");

            try {

                httpClient = new DefaultHttpClient();
                request = new HttpGet();

                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    // Overwrites params[0] in place. For example, with polls_id 7 and a teacher id
                    // of 12, the URL ends with ?PollsId=7&Teacher_RegistrationId=12; values are
                    // appended as they are.
                    params[0] = params[0] + "?PollsId=" + polls_id + "&Student_Mapping_StandardDivisionRollNoId=" + id;

                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    params[0] = params[0] + "?PollsId=" + polls_id + "&Teacher_RegistrationId=" + id;
                }
                Log.e("polls_question", " " + params[0]);
                request.setURI(new URI(params[0]));
                response = httpClient.execute(request);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String s = "";
                // Lines are joined with no separator, which leaves the JSON content intact.
                while ((s = reader.readLine()) != null) {
                    json1.append(s);
                }

                System.out.println(json1.toString());
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally hands back whatever was read before any failure, which is
                // an empty string if the request itself failed.
                return json1.toString();

            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so it disappears even when displayData only
            // shows an error toast.
            dialog.dismiss();

            displayData(s);
        }
    }

    /**
     * Posts the parent's choice for the selected child and returns the server's first line without
     * its surrounding quotes.
     */
    private class SubmitParentAnswer extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {
            String response = "";
            try {

                Log.e("PostData", " " + Polls_Details_NewAdapter.question_id + " " + Polls_Details_NewAdapter.option_selected_id + " " + id);
                JSONObject jsonObject_value = new JSONObject();
                String final_url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_polls) + getResources().getString(R.string.post_selected_option);
                jsonObject_value.put("Polls_Mapping_Questions_Id", params[0]);
                jsonObject_value.put("Polls_Mapping_Questions_Mapping_Options_Id", Polls_Details_NewAdapter.option_selected_id);
                // The student's roll-mapping id takes the place of the teacher id used by the
                // teacher request.
                jsonObject_value.put("Student_Mapping_StandardDivisionRollNoId", id);
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(final_url);
                StringEntity params1 = new StringEntity(jsonObject_value.toString());
                request.setEntity(params1);

                request.addHeader("content-type", "application/json");
                request.setHeader("accept", "application/json");

                Log.e("ackt_pt", " " + jsonObject_value.toString());
                Log.e("parent_answer", " " + final_url);
                HttpResponse response1 = client.execute(request);
                // Get the response
                BufferedReader rd = new BufferedReader
                        (new InputStreamReader(
                                response1.getEntity().getContent()));

                // An empty body leaves response null, the substring below throws, and null is
                // returned. That fails the "Success" check and takes the failure path.
                response = rd.readLine();
                // The server wraps the result in quotes; strip them
                return response.substring(1, response.length() - 1);

            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            // Reached only after an exception: this is an empty string if the request failed, or
            // the unstripped line if only the substring call failed.
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Same result handling as the teacher task: an exact "Success" closes the screen;
            // anything else resets the adapter's selection.
            if ("Success".equals(s)) {
                Log.e("Success", " " + s);
                finish();
            } else {
                Log.e("Failure", " " + s);
                Polls_Details_NewAdapter.selectedOption = "No Answer Selected";
            }
        }
    }

}
