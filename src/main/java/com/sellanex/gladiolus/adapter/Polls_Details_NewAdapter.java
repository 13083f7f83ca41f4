/*
 * Binds a poll question's options into list rows, one button per option, in one of two modes
 * chosen by the question map id given to the constructor. With "0" the rows are selectable: a tap,
 * once enabled through setOptionClickable, stores the option in the static selectedOption and
 * option_selected_id fields and redraws so the tapped row is highlighted. With any other value the
 * matching option is highlighted and the static submit button of Polls_Details is switched to a
 * disabled "Already Posted" state, while tapping another option opens an alert dialog. While
 * Polls_Details.isquestionviewedcount is zero, each row build also starts a background POST that
 * reports the question as viewed, using the parent or teacher endpoint according to the stored
 * role name.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.Polls_Details;
import com.sellanex.gladiolus.dlogic.Polls_Options;
import com.sellanex.gladiolus.dlogic.Polls_Questions;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Polls_Details_NewAdapter extends BaseAdapter {

    // Declare Variables
    public static String question_id, option_selected_id;
    /**
     * Holds the text of the last accepted tap and keeps this default until one happens.
     */
    public static String selectedOption = "No Answer Selected";
    ListView options_listview;
    /**
     * The value "0" selects the selectable mode in getView. Any other value is compared
     * case-insensitively with each option's mapping id.
     */
    String polls_question_map_id;
    /**
     * Sent as the first request parameter of the viewed report. It goes out as the teacher
     * registration id or as the student mapping id, depending on the role.
     */
    String id;
    ArrayList<Polls_Options> polls_optionsArrayList;
    private Activity activity;
    /**
     * -1 matches no row, so no option is highlighted before the first accepted tap.
     */
    private int selectedPosition = -1; //handle selected position
    /**
     * Starts false, so taps do nothing until setOptionClickable(true) is called.
     */
    private boolean isClickActive = false;
    private SharedPreferences sPref;
    ArrayList<Polls_Questions> polls_questionsArrayList;
    Polls_Options_ListData polls_options_listData;

    public Polls_Details_NewAdapter(Activity activity, ArrayList<Polls_Options> polls_optionsArrayList, String id, String question_map_id, String question_id) {
        this.activity = activity;
        this.polls_optionsArrayList = polls_optionsArrayList;
        this.id = id;
        this.polls_question_map_id = question_map_id;
        this.question_id = question_id;
        // Read in getView for role_name to choose which viewed report to send.
        sPref = activity.getSharedPreferences(activity.getResources().getString(R.string.spref_name), Activity.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return polls_optionsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return polls_optionsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on every call without reusing convertView. Each redraw therefore
     * rebuilds colors and listeners from the current fields, and both fonts are loaded from assets
     * per row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declare Variables
        final Button option_value;

        LayoutInflater inflater = activity.getLayoutInflater();

        View v = inflater.inflate(R.layout.custom_option_list, parent, false);

        final Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");

        final Typeface fa_icon = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");

        option_value = (Button) v.findViewById(R.id.option_button);


        // For example, option number 2 with text Yes is shown as " 2.  Yes" (two spaces after the
        // period).
        option_value.setText(" " + polls_optionsArrayList.get(position).getOption_no() + ".  " + polls_optionsArrayList.get(position).getPolls_question_options());
        option_value.setTypeface(custom_font);
        if (polls_question_map_id.equalsIgnoreCase("0")) {

            // Only the row equal to selectedPosition gets the highlight color and all others are
            // set white. After a new tap and redraw, the earlier row therefore loses its
            // highlight.
            if (position == selectedPosition) {
                option_value.setBackgroundColor(activity.getResources().getColor(R.color.option_correct));

            } else {
                option_value.setBackgroundColor(activity.getResources().getColor(R.color.color_white));
            }


            option_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is always attached but acts only while clicks are enabled. It
                    // then records the text, position and mapping id, and notifyDataSetChanged
                    // rebuilds every row so the highlight moves.
                    if (isClickActive) {
                        selectedOption = polls_optionsArrayList.get(position).getPolls_question_options();
                        selectedPosition = position;
                        getSelectedOption(selectedOption);
                        option_selected_id = polls_optionsArrayList.get(position).getPolls_mapping_questions_mapping_options_id();
                        notifyDataSetChanged();
                    }
                }
            });
        }else {

            // The already posted option is highlighted and made unclickable, and the shared submit
            // button is relabelled and disabled. This repeats every time that row is rebuilt.
            if (polls_optionsArrayList.get(position).getPolls_mapping_questions_mapping_options_id().equalsIgnoreCase(polls_question_map_id)) {
                option_value.setClickable(false);
                option_value.setBackgroundColor(activity.getResources().getColor(R.color.option_correct));
                Polls_Details.submit_btn.setText("Already Posted");
                Polls_Details.submit_btn.setTypeface(custom_font, Typeface.BOLD);
                Polls_Details.submit_btn.setClickable(false);
                Polls_Details.submit_btn.setEnabled(false);
                Polls_Details.submit_btn.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.already_poll_posted));
            }else {

                // Every other option only shows a dismissable alert. No selection state changes in
                // this mode.
                option_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Dialog dialog = new Dialog(activity);

                        final Typeface cust_font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");


                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialog.setContentView(R.layout.netbanking_alert);
                        TextView netbanking_alert_header = (TextView) dialog.findViewById(R.id.alert_text);
                        TextView netbanking_alert_text = (TextView) dialog.findViewById(R.id.alert_text_data);
                        TextView netbanking_alert_okbtn = (TextView) dialog.findViewById(R.id.ok_btn);
                        View view = (View) dialog.findViewById(R.id.view_line);

                        netbanking_alert_header.setText("Alert");
                        netbanking_alert_header.setTypeface(cust_font, Typeface.BOLD);

                        netbanking_alert_text.setText("Option is already submitted");
                        netbanking_alert_text.setTypeface(cust_font);

                        netbanking_alert_okbtn.setText("OK");
                        netbanking_alert_okbtn.setTypeface(cust_font, Typeface.BOLD);


                        netbanking_alert_okbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                        dialog.setCancelable(true);
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.service_background));
                        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                });
            }
        }

        // While the viewed count is zero, every getView call starts a new task, so a report goes
        // out for each row built and for each redraw. A role matching the parents string
        // (case-insensitive) uses the parent endpoint. Any other role, including a missing one
        // read as empty, uses the teacher endpoint.
        if (Polls_Details.isquestionviewedcount == 0) {
            if (sPref.getString("role_name", "").equalsIgnoreCase(activity.getResources().getString(R.string.role_parents))) {
                new UpdateParentGroupMessageSeen().execute(id);
            } else {
                new UpdateTchGrpMessageSeen().execute(id);
            }
        }


        return v;
    }

    /**
     * Enables or disables tap handling in selectable mode. It takes effect on the next tap without
     * needing a redraw.
     */
    public void setOptionClickable(boolean clickable) {
        isClickActive = clickable;
    }

    /**
     * Sums the height of every row measured with measure(0, 0), which is an unspecified spec, then
     * adds one divider between each pair of rows. For example, three rows of 100px with a 2px
     * divider give 300 + 2 * 2 = 304. Returns early when the list has no adapter.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }


    public String getSelectedOption(String str) {
        return str;
    }


    // Reports to the server that the teacher has viewed the poll question
    private class UpdateTchGrpMessageSeen extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                SchoolStuff.log("ackt", "post6");
                JSONObject json = new JSONObject();
                // Set Request parameter

                String url = SchoolHelper.teacher_api_path + activity.getResources().getString(R.string.api_tch_polls) + activity.getResources().getString(R.string.post_polls_viewer);
                json.put("Teacher_RegistrationId", params[0]);
                json.put("Polls_Mapping_Questions_Id", question_id);
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                StringEntity se = new StringEntity(json.toString());
                post.setEntity(se);
                SchoolStuff.log("ackt", "" + json.toString());
                Log.e("ackt", "" + json.toString());
                Log.e("post_teacher_view", " " + url);

                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");
                HttpResponse r_post = httpClient.execute(post);
                BufferedReader rd = new BufferedReader(new InputStreamReader(r_post.getEntity().getContent()));
                String msg = rd.readLine();
                // Drops the first and last character, so a line reading "Success" in quotes
                // becomes Success for onPostExecute. A null line, or one shorter than two
                // characters, throws here, and the catch returns the exception message instead.
                msg = msg.substring(1, msg.length() - 1);
                return msg;
            } catch (Exception e) {
                // Network, JSON and parsing failures all end here, and the message is only logged.
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the exact text Success counts as success. Null or any other text is logged as a
            // failure.
            if ("Success".equals(result)) {
                Log.e("Response", " " + result);
            } else {
                Log.e("Failure", " " + result);
            }
        }
    }


    // Reports to the server that the parent has viewed the poll question
    private class UpdateParentGroupMessageSeen extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Initialised empty so the catch can return it. A failure before the response is read
            // yields "". A null first line yields null. A line too short to strip is returned raw.
            String msg = "";
            try {
                JSONObject json = new JSONObject();
                // Set Request parameter

                String url = SchoolHelper.parent_api_path + activity.getResources().getString(R.string.api_pt_polls) + activity.getResources().getString(R.string.post_polls_viewer);
                json.put("Student_Mapping_StandardDivisionRollNoId", params[0]);
                json.put("Polls_Mapping_Questions_Id", question_id);
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                StringEntity se = new StringEntity(json.toString());
                post.setEntity(se);
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");
                Log.e("ackt_pt_view", " " + json.toString());
                Log.e("post_parent_view", " " + url);
                HttpResponse r_post = httpClient.execute(post);
                BufferedReader rd = new BufferedReader(new InputStreamReader(r_post.getEntity().getContent()));
                msg = rd.readLine();
                // Strips the first and last character, as the teacher report does.
                return msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                // Only the cause is printed. The caller receives msg rather than the error text.
                System.out.println(e.getCause());
                return msg;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if ("Success".equals(result)) {
                Log.e("Success", " " + result);
            } else {
                Log.e("Failure", " " + result);
            }
        }
    }


}
