/*
 * Shows a leave request form for the child selected in ParentDetails and sends it to the school
 * server. When the view is created, LeaveTypeLoader fetches the leave types in the background and
 * displayData parses them into leave_type_data, which the leave-type dialog lists. The chosen
 * type's id is kept as the tag of leave_type_tv, with "0" meaning none has been chosen. Pressing
 * apply checks the fields and asks for confirmation; ApplyForLeave then builds the JSON from the
 * current view state with prepareLeaveData and posts it. A "Success" reply resets the form to its
 * starting state.
 */
package com.sellanex.gladiolus.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.MyPastLeaves;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Fragment holding the form views, the shared url field and the loaded leave types; both AsyncTask
 * inner classes read and write these fields directly.
 */
public class Fragment_LeaveApplication extends Fragment {
    private EditText leave_reason;
    private TextView leave_from_tv, leave_to_tv, leave_type_tv;
    private TextView from_date, to_date;
    private Button past_leave_btn, apply_btn;
    private CheckBox single_day_cbx;
    private Context context;
    /**
     * Reused for both requests: set to the leave-type list address in onCreateView, then
     * overwritten with the post address before each ApplyForLeave run.
     */
    private String url;
    private ArrayAdapter leave_type_adapter;
    /**
     * Filled by displayData from the server reply and read by the leave-type dialog, whose list
     * positions index straight into it.
     */
    private ArrayList<LeaveTypeData> leave_type_data;
    private ArrayList<String> leave_type_name;

    /**
     * Wires the form in order: findComponents first, because every listener below uses the fields
     * it sets. Then it starts the leave-type load, sets both dates to today and attaches the click
     * handlers. Any exception in the try block skips the remaining setup and only shows a toast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_leave_application, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_leave_application));
            findComponents(view);
            // Starts with the "0" tag, so apply is rejected until a type is picked from the
            // dialog.
            leave_type_tv.setTag("0");

            // Kept in a field so the listeners and AsyncTasks below use this context instead of
            // calling getContext again.
            context = getContext();
            // listing leave type
            leave_type_data = new ArrayList<>();
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                url = SchoolHelper.parent_api_path + context.getResources().getString(R.string.api_ptleave_type) +
                        context.getResources().getString(R.string.leave_type_get_leave_type_list);
                new LeaveTypeLoader().execute(url);
            } else {
                // When offline, this throw jumps to the outer catch, so none of the listeners
                // below are attached and the date fields keep their layout text; the user only
                // sees the toast.
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            }

            leave_type_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is empty until LeaveTypeLoader finishes, so a tap made during
                    // loading or after a failed load shows the not-found toast instead of the
                    // dialog.
                    if (leave_type_data != null) {
                        if (leave_type_data.size() > 0) {
                            final Dialog leaveTypeDialog = new Dialog(getContext());
                            leaveTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            leaveTypeDialog.setContentView(R.layout.dialog_month_picker);
                            TextView title_tv = (TextView) leaveTypeDialog.findViewById(R.id.title_tv);
                            title_tv.setText("Select Leave Type");
                            ListView leaveTypeList = (ListView) leaveTypeDialog.findViewById(R.id.month_lv);
                            // ArrayAdapter shows each item's toString, which LeaveTypeData returns
                            // as the type name.
                            leaveTypeList.setAdapter(new ArrayAdapter(getContext(), R.layout.dialog_month_picker_text, leave_type_data));
                            leaveTypeDialog.show();

                            leaveTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    try {
                                        // The name goes in the visible text and the id in the tag;
                                        // prepareLeaveData later sends the tag as
                                        // School_LeaveTypeId.
                                        leave_type_tv.setText(leave_type_data.get(position).toString());
                                        leave_type_tv.setTag(leave_type_data.get(position).getLeave_type_id());
                                        leaveTypeDialog.dismiss();
                                    } catch (Exception exp) {
                                        Toast.makeText(getContext(), exp.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            leaveTypeDialog.setCancelable(true);
                        } else {
                            // no leave type found
                            Toast.makeText(getContext(), "Leave type not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // no leave type found
                        Toast.makeText(getContext(), "Leave type not found", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Both fields begin at today's date, so in single-day mode an untouched form applies
            // for today.
            from_date.setText(DateUtility.getDateStringMMDDYYYY(new Date()));
            to_date.setText(DateUtility.getDateStringMMDDYYYY(new Date()));
            //Check whether student applying for Leave For single day or not
            single_day_cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the visible labels change; the hidden to_date keeps its text, and
                    // prepareLeaveData sends from_date for both ends while the box is checked.
                    if (isChecked) {
                        leave_from_tv.setText("Leave Date");
                        leave_to_tv.setVisibility(View.INVISIBLE);
                        to_date.setVisibility(View.INVISIBLE);
                    } else {
                        leave_from_tv.setText("Leave From");
                        leave_to_tv.setVisibility(View.VISIBLE);
                        to_date.setVisibility(View.VISIBLE);

                    }
                }
            });
            /*
            Select From Date
             */
            from_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * Open the date picker at the current date
                     */
                    final Calendar cal = Calendar.getInstance();
                    final int pYear = cal.get(Calendar.YEAR);
                    final int pMonth = cal.get(Calendar.MONTH);
                    final int pDay = cal.get(Calendar.DAY_OF_MONTH);
                    // DatePicker months are zero-based, so picking the tenth day of March gives
                    // monthOfYear 2 and the text "10/3/" followed by the year, which the apply
                    // checks parse with the "/" separator.
                    DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            from_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        }
                    };
                    DatePickerDialog dpDialog = new DatePickerDialog(context, pDateSetListener, pYear, pMonth, pDay);
                    dpDialog.show();
                }
            });
            /*
            Select TO Date
             */
            to_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * Open the date picker at the current date
                     */
                    final Calendar cal = Calendar.getInstance();
                    final int pYear = cal.get(Calendar.YEAR);
                    final int pMonth = cal.get(Calendar.MONTH);
                    final int pDay = cal.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Same day/month/year text format as from_date, so both fields can be
                            // read back the same way.
                            to_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                        }
                    };
                    DatePickerDialog dpDialog = new DatePickerDialog(context, pDateSetListener, pYear, pMonth, pDay);
                    dpDialog.show();
                }
            });
        /*
            Applying for Leave
         */
            apply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The tag is still the "0" set in onCreateView or after a successful
                        // apply, so no type has been chosen.
                        if (leave_type_tv.getTag().toString().equalsIgnoreCase("0")) {
                            throw new Exception("Please select leave type.");
                        }
                        if (leave_reason.getText().toString().equals("")) {
                            throw new Exception("Please provide the leave reason.");
                        }

                        // Single-day mode checks only from_date; range mode checks both ends and
                        // their order.
                        if (single_day_cbx.isChecked()) {
                            Date single_date = DateUtility.getDateFromString(from_date.getText().toString(), "/");
                            if (DateUtility.isDatePassed(single_date, true)) {
                                throw new Exception("Please select the valid date.");
                            }
                        } else {
                            Date from_date1 = DateUtility.getDateFromString(from_date.getText().toString(), "/");
                            Date to_date1 = DateUtility.getDateFromString(to_date.getText().toString(), "/");
                            if (DateUtility.isDatePassed(from_date1, true)) {
                                throw new Exception("Invalid 'From Date'");
                            }
                            if (DateUtility.isDatePassed(to_date1, true)) {
                                throw new Exception("Invalid 'To date'");
                            }
                            // The check is strict: equal from and to dates fail here, so a one-day
                            // leave must use the single-day box.
                            if (!to_date1.after(from_date1)) {
                                throw new Exception("Please select valid 'To date'");
                            }
                        }

                        // All information has been enter by the user
                        // now applying user request actually.
                        // we will take the approval from the user
                        // that are you want to apply or not.

                        AlertDialog.Builder taskBuilder = new AlertDialog.Builder(getContext());
                        // Confirmation dialog; the request is only sent from its positive button,
                        // and "No" just closes it.
                        taskBuilder.setTitle("" + getResources().getString(R.string.app_name));
                        taskBuilder.setIcon(R.drawable.school_stuff_logo);
                        taskBuilder.setMessage("Are you sure want you to apply for leave")
                                .setCancelable(true)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        try {
                                            // applying for the leave
                                            if (NetworkDetails.isNetworkAvailable(context)) {
                                                // Network is checked again at confirm time, because
                                                // the connection may have dropped since the view was
                                                // created.
                                                url = SchoolHelper.parent_api_path + context.getResources()
                                                        .getString(R.string.api_parent_leave_application_url) +
                                                        context.getResources().getString(R.string.leave_application_post_leave);
                                                // Each press starts a new task instance, because an
                                                // AsyncTask can be executed only once.
                                                new ApplyForLeave().execute(url);
                                            } else {
                                                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
                                            }

                                        } catch (Exception exp) {
                                            Toast.makeText(getContext(), exp.getMessage(), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog taskAlert = taskBuilder.create();
                        taskAlert.show();
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Opens the MyPastLeaves activity; it needs no form data.
            past_leave_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent leave_detail_intent = new Intent(context, MyPastLeaves.class);
                    context.startActivity(leave_detail_intent);
                }
            });
        } catch (Exception exp) {
            Toast.makeText(getContext(), exp.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Needs the fragment attached to its activity, because the toolbar title is looked up in the
     * activity's view tree and not in the fragment's own view.
     */
    private void findComponents(View view) {
        ((TextView) getActivity().findViewById(R.id.toolbar_title))
                .setText(Helper.getPri_title());
        leave_reason = (EditText) view.findViewById(R.id.leave_reason);
        leave_from_tv = (TextView) view.findViewById(R.id.leave_from_tv);
        leave_to_tv = (TextView) view.findViewById(R.id.leave_to_tv);
        from_date = (TextView) view.findViewById(R.id.from_date);
        to_date = (TextView) view.findViewById(R.id.to_date);
        past_leave_btn = (Button) view.findViewById(R.id.past_leave_btn);
        apply_btn = (Button) view.findViewById(R.id.apply_btn);
        leave_type_tv = (TextView) view.findViewById(R.id.leave_type_tv);
        single_day_cbx = (CheckBox) view.findViewById(R.id.single_day_cbx);
    }

    /*
            preparing the leave request JSON
         */
    private JSONObject prepareLeaveData() {
        // Stays null if the constructor fails; once built, a failed put still returns the partly
        // filled object after showing a toast.
        JSONObject json_data = null;
        try {
            json_data = new JSONObject();
            // Reads the currently selected child from ParentDetails, so the request goes for
            // whichever child is selected when the task runs.
            json_data.put("Student_Mapping_StandardDivisionRollNoId", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())
                    .getStd_div_roll_id());
            json_data.put("Teacher_RegistrationId", "1");
            // Sends the id stored in the tag by the leave-type dialog, not the visible name.
            json_data.put("School_LeaveTypeId", leave_type_tv.getTag().toString());
            json_data.put("Student_LeaveReason", leave_reason.getText().toString());
            json_data.put("FromDate", DateUtility.getDateForSQL(from_date.getText().toString(), "/"));
            // Single-day requests send the same SQL date as both FromDate and ToDate.
            if (single_day_cbx.isChecked()) {
                json_data.put("ToDate", DateUtility.getDateForSQL(from_date.getText().toString(), "/"));
            } else {
                json_data.put("ToDate", DateUtility.getDateForSQL(to_date.getText().toString(), "/"));
            }


        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return json_data;
    }

    /*
        async task for posting leave
     */
    private class ApplyForLeave extends AsyncTask<String, Void, String> {
        /**
         * Progress dialog shown for the length of the post; dismissing it cancels the task.
         */
        private Dialog dialog;

        /**
         * Built with the fragment's saved context, so the task must be created while that field is
         * set.
         */
        public ApplyForLeave() {
            dialog = new SchoolStuffDialog(context);
        }

        /**
         * The dismiss listener also fires when onPostExecute closes the dialog, but the task has
         * finished by then and cancel has no effect.
         */
        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ApplyForLeave.this.cancel(true);
                }
            });
        }

        /**
         * Builds the JSON body, posts it with JSON content and accept headers, and reads only the
         * first line of the reply.
         */
        @Override
        protected String doInBackground(String... params) {
            String response = "";
            try {
                JSONObject leave_request_json = prepareLeaveData();
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);
                StringEntity se = new StringEntity(leave_request_json.toString());
                post.setEntity(se);
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");
                HttpResponse resp = client.execute(post);
                BufferedReader reader = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
                // A quoted reply such as "Success" with its quotes (length 9) becomes Success
                // after substring(1, 8). If an exception is thrown, response keeps its last
                // assigned value, empty at first, and onPostExecute treats it as a failure.
                response = reader.readLine();
                // strip the surrounding quotes of the returned JSON string
                response = response.substring(1, response.length() - 1);
            } catch (Exception e) {
                Log.e("log_tag", "Error in http connection " + e.toString());
            }
            return response;
        }

        /**
         * Closes the progress dialog first, then resets the form on "Success" or shows the
         * no-internet message for any other reply.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // A null result throws here and ends in the catch below, which shows the exception
                // message.
                if (result.equals("Success")) {
                    leave_type_tv.setText("Select Leave Type");
                    leave_type_tv.setTag("0");
                    leave_reason.setText("");
                    // Unchecking fires the checkbox listener, which restores the "Leave From"
                    // label and shows the to-date views again.
                    single_day_cbx.setChecked(false);
                    leave_to_tv.setVisibility(View.VISIBLE);
                    to_date.setVisibility(View.VISIBLE);
                    from_date.setVisibility(View.VISIBLE);
                    to_date.setVisibility(View.VISIBLE);
                    // Dates go back to today in the same format onCreateView used.
                    from_date.setText(DateUtility.getDateStringMMDDYYYY(new Date()));
                    to_date.setText(DateUtility.getDateStringMMDDYYYY(new Date()));
                    Toast.makeText(context, "Successfully applied for the leave.", Toast.LENGTH_SHORT).show();
                    GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_leave),
                        getResources().getString(R.string.eve_appiled_leave));
                } else {
                    // Any reply other than "Success", including an empty one after a failed
                    // request, is reported with the no-internet message.
                    Toast.makeText(context, getString(R.string.no_working_internet_msg),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exp) {
                Toast.makeText(context, exp.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
            parses the JSON array of leave types from the response
         */
    public void displayData(String data) {
        // Entries are appended to leave_type_data, so the dialog lists what has arrived so far.
        try {
            // If LeaveTypeLoader failed, result holds the exception text, which is not a JSON
            // array, so this throws JSONException and the no-internet toast is shown.
            JSONArray leave_type_array = new JSONArray(data);
            if (leave_type_array.length() > 0) {
                JSONObject leave_type_json;
                for (int i = 0; i < leave_type_array.length(); i++) {
                    leave_type_json = leave_type_array.getJSONObject(i);
                    LeaveTypeData leave_data = new LeaveTypeData();
                    // optString returns an empty string for a missing key, so an entry without an
                    // id is still added with an empty id.
                    leave_data.setLeave_type_id(leave_type_json.optString("School_LeaveTypeId").toString());
                    leave_data.setLeave_type_name(leave_type_json.optString("School_LeaveTypeName").toString());
                    leave_type_data.add(leave_data);

                }
            } else {
                Toast.makeText(context, "No leave type found.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException exp) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds one leave type as its server id and display name.
     */
    class LeaveTypeData {
        private String leave_type_id, leave_type_name;

        public String getLeave_type_id() {
            return leave_type_id;
        }

        public void setLeave_type_id(String leave_type_id) {
            this.leave_type_id = leave_type_id;
        }

        public String getLeave_type_name() {
            return leave_type_name;
        }

        public void setLeave_type_name(String leave_type_name) {
            this.leave_type_name = leave_type_name;
        }

        /**
         * Returns the name because the ArrayAdapter in the leave-type dialog uses toString for
         * each row's text.
         */
        @Override
        public String toString() {
            return this.leave_type_name;
        }
    }

    /**
     * Fetches the leave type list with a GET and passes the whole body to displayData on the main
     * thread.
     */
    private class LeaveTypeLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        /**
         * Uses getContext because it is built in onCreateView before the context field has been
         * set.
         */
        public LeaveTypeLoader() {
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LeaveTypeLoader.this.cancel(true);
                }
            });
        }

        /**
         * Joins all reply lines without separators, which is fine for a JSON array.
         */
        @Override
        protected String doInBackground(String... params) {
            StringBuilder builder = new StringBuilder();
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                httpGet.setURI(URI.create(params[0]));
                SchoolStuff.log("leave", "" + params[0]);
                HttpResponse response = client.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (Exception exp) {
                // The exception text goes into the result instead of an error flag, so failures
                // only show up when displayData fails to parse it.
                builder.append(exp);
            }
            return builder.toString();
        }

        /**
         * displayData runs after the dialog closes, so its toasts appear once loading is over.
         */
        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            displayData(result);
        }
    }

}
