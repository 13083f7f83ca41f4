/*
 * Shows one row per student leave application in a RecyclerView and lets a teacher acknowledge a
 * leave by posting its id to the school server. Binding fills in the roll number, name, date range
 * and reason, and hides the acknowledge control once a row is marked acknowledged. A click starts
 * AcknowledgeLeave, which shows a progress dialog and posts JSON in the background. On a "Success"
 * reply it marks the leave acknowledged in this adapter's list and in every matching entry of the
 * calendar list shared with the caller, then rebinds all rows.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.CalendarLeaveData;
import com.sellanex.gladiolus.dlogic.DayLeaveData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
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

public class DayLeaveAdapter extends RecyclerView.Adapter<DayLeaveAdapter.ViewHolder> {

    /**
     * Caches each row's views once per inflated row, so binding does not repeat findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView roll_no_tv, stud_name_tv, leave_from_tv,reason_tv, acknowledge_btn, past_leave_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            roll_no_tv = (TextView)itemView.findViewById(R.id.roll_no_tv);
            stud_name_tv = (TextView)itemView.findViewById(R.id.stud_name_tv);
            leave_from_tv = (TextView)itemView.findViewById(R.id.leave_from_tv);
            reason_tv = (TextView)itemView.findViewById(R.id.reason_tv);
            acknowledge_btn = (TextView)itemView.findViewById(R.id.acknowledge_btn);
        }
    }

    ArrayList<DayLeaveData> dayLeaveDatas;
    Context context;
    /**
     * Leave lists grouped by calendar entry, held so an acknowledgement can be copied into every
     * entry that shows the same leave.
     */
    ArrayList<CalendarLeaveData> calendarLeaveDatas;
    String url;

    public DayLeaveAdapter(Context context, ArrayList<DayLeaveData> dayLeaveDatas, ArrayList<CalendarLeaveData> calendarLeaveDatas) {
        this.dayLeaveDatas = dayLeaveDatas;
        this.context = context;
        this.calendarLeaveDatas = calendarLeaveDatas;
        // The endpoint is built once per adapter from the teacher API base path and two string
        // resources, and is reused for every acknowledgement.
        url = SchoolHelper.teacher_api_path + context.getResources().getString(R.string.api_tch_leave) + context.getResources().getString(R.string.leave_get_change_acknowledge_url);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View userView = inflater.inflate(R.layout.fragment_calendar_leave_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(userView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            holder.roll_no_tv.setText(dayLeaveDatas.get(position).getRoll_no());
            holder.stud_name_tv.setText(dayLeaveDatas.get(position).getFirst_name() + " " + dayLeaveDatas.get(position).getLast_name());
            holder.leave_from_tv.setText(dayLeaveDatas.get(position).getFrom_date());
            // Single-day leaves show only the start date; otherwise " to " and the end date are
            // appended to the text just set, giving "start to end".
            if(!dayLeaveDatas.get(position).getFrom_date().equals(dayLeaveDatas.get(position).getTo_date()))
                holder.leave_from_tv.setText(holder.leave_from_tv.getText().toString() + " to " + dayLeaveDatas.get(position).getTo_date());
            holder.reason_tv.setText(dayLeaveDatas.get(position).getLeave_reason());

            // A class-teacher count of zero disables the acknowledge control for this row.
            if(Teacher.getClass_teacher_count() == 0){
                holder.acknowledge_btn.setEnabled(false);
            }

            holder.acknowledge_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Being offline is turned into an exception so the catch below shows its
                        // message as a toast; position is the value captured when the row was
                        // bound.
                        if(NetworkDetails.isNetworkAvailable(context))
                            new AcknowledgeLeave(position).execute(url, dayLeaveDatas.get(position).getLeave_app_id());    // Upload Data To School Server..
                        else
                            throw new Exception(context.getString(R.string.no_working_internet_msg));
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Visibility is set in both branches because holders are recycled; a row acknowledged
            // later hides its control on the rebind that notifyDataSetChanged triggers.
            if (dayLeaveDatas.get(position).isAcknowledged())
                holder.acknowledge_btn.setVisibility(View.GONE);
            else
                holder.acknowledge_btn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Any failure while binding, such as a null date reaching equals, is shown as a toast
            // instead of stopping the list.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return dayLeaveDatas.size();
    }

    /**
     * Runs one acknowledgement request off the UI thread: strings[0] is the endpoint and
     * strings[1] the leave application id, and the returned string is checked on the UI thread.
     */
    private class AcknowledgeLeave extends AsyncTask<String, Void, String> {
        final Dialog dialog = new SchoolStuffDialog(context);
        int position;

        public AcknowledgeLeave(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, whether by the user or by onPostExecute, cancels the task; if
            // that happens before the request finishes, AsyncTask does not call onPostExecute.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AcknowledgeLeave.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            try {
                JSONObject jsonObj = new JSONObject();
                // The request body has the single field leaveAppId.
                jsonObj.put("leaveAppId", strings[1]);

                //CALLING API.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[0]);
                StringEntity se = new StringEntity(jsonObj.toString());
                httppost.setEntity(se);
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept","application/json");

                HttpResponse response = httpclient.execute(httppost);
                // Only the first line of the response body is read.
                result = new BufferedReader(new InputStreamReader(response.getEntity().getContent())).readLine();
                // Drops the first and last characters, so a quoted reply "\"Success\"" becomes
                // Success; a line shorter than two characters throws and falls into the catch.
                result = result.substring(1, result.length() - 1);
            } catch (Exception e) {
                // On any failure the result is the exception message, or "null" when it has none,
                // and this never equals "Success".
                result = String.valueOf(e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Only an exact "Success" counts; every other reply, including server error text,
            // shows the no-internet message.
            if (result.equals("Success")) {
                Toast.makeText(context, "Leave acknowledged successfully", Toast.LENGTH_SHORT).show();
                dayLeaveDatas.get(position).setAcknowledged(true);
                // The same leave can appear under several calendar entries, so every entry is
                // scanned and matched on leave id, ignoring case.
                for (int i = 0; i < calendarLeaveDatas.size(); i++) {
                    for (int j = 0; j < calendarLeaveDatas.get(i).getDayLeaveDatas().size(); j++) {
                        if (calendarLeaveDatas.get(i).getDayLeaveDatas().get(j).getLeave_app_id().equalsIgnoreCase(dayLeaveDatas.get(position).getLeave_app_id())) {
                            calendarLeaveDatas.get(i).getDayLeaveDatas().get(j).setAcknowledged(true);
                        }
                    }
                }

                // Rebinds every row so the acknowledged row hides its control.
                notifyDataSetChanged();

                GoogleAnalytics.sendEvent(context.getResources().getString(R.string.cat_leave), context.getResources().getString(R.string.eve_approved_leave));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
