/*
 * Shows a list of students with roll number, name and fee total, filters it by a search string,
 * and opens a per-student dialog of monthly pending fees fetched over HTTP. Rows are bound from
 * filterList, a working copy of the original list that filter rebuilds on a background thread and
 * swaps in on the UI thread. Tapping a name stores the student's id in shared fields, starts
 * getMonthlyPendingFee, and records the dialog's total and list views, which the task's
 * onPostExecute then fills before showing the dialog. The dialog, API path, student id and result
 * array are adapter-wide state that each tap overwrites.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.StudentsListItem;
import com.sellanex.gladiolus.network.NetworkDetails;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * StudentsFeesAdapter
 * StudentsFeesAdapter Class is for to display Student Fee Details
 */

public class StudentsFeesAdapter extends RecyclerView.Adapter<StudentsFeesAdapter.MyViewHolder> {
    ArrayList arraylist = new ArrayList();
    TextView totalamt;
    ListView lv;
    /**
     * Holds the last parsed fee response; each task run replaces it, and doInBackground returns
     * its text.
     */
    JSONArray arrayParent = new JSONArray();
    String mainurl;
    String TeacherApiPath;
    /**
     * Read by the background task when it builds the request URL, so it must be set before the
     * task starts.
     */
    int StudentId = 0;
    String currentmonth;
    /**
     * Recreated on every onCreateViewHolder call, so all rows share whichever dialog was created
     * last.
     */
    Dialog dialog;
    Context context;
    private List<StudentsListItem> listItems;
    /**
     * Starts as a full copy of listItems so every student shows before any search runs.
     */
    private List<StudentsListItem> filterList;
    PerStudentFeeAdapter perStudentFeeAdapter;

    public StudentsFeesAdapter(Context context, List<StudentsListItem> listItems) {
        this.context = context;
        this.listItems = listItems;

        filterList = new ArrayList<>();
        filterList.addAll(this.listItems);
        perStudentFeeAdapter = new PerStudentFeeAdapter(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_studentlist, parent, false);
        // The API base path is read from the local database here and reused by every fee request.
        TeacherApiPath = new DbHandler(v.getContext()).getTeacherApiPath();

        dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fragment_studentfee_dialog);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Positions index filterList, not listItems, so rows follow the current search.
        final StudentsListItem item = filterList.get(position);

        holder.student_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mapping id must parse as an integer, otherwise parseInt throws inside this
                // click handler.
                StudentId = Integer.parseInt(item.getStudent_Mapping_StandardDivisionRollNoId());
                // The task is only started here; the views below are assigned before onPostExecute
                // runs on this same UI thread, which it relies on.
                findComponents(view);

                final TextView txtname = (TextView) dialog.findViewById(R.id.txtname);
                ImageView sendMsgImg = (ImageView) dialog.findViewById(R.id.msg);
                // Kept in fields because onPostExecute writes the summed total into this view and
                // sets the list's adapter.
                totalamt = (TextView) dialog.findViewById(R.id.totalamt);
                sendMsgImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "Message sent successfully", Toast.LENGTH_SHORT).show();
                    }
                });
                txtname.setText(holder.student_rollno.getText() + " | " + holder.student_name.getText());
                lv = (ListView) dialog.findViewById(R.id.listv);
            }
        });

        holder.student_rollno.setText(item.RollNo);
        holder.student_name.setText(item.Name);
        holder.Student_fee.setText(item.Totalamt);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (filterList != null) ? filterList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView student_rollno, student_name, Rupee, Student_fee;

        public MyViewHolder(View view) {
            super(view);

            student_rollno = (TextView) view.findViewById(R.id.student_rollno);
            student_name = (TextView) view.findViewById(R.id.student_name);
            Rupee = (TextView) view.findViewById(R.id.Rupee);
            Student_fee = (TextView) view.findViewById(R.id.Student_fee);
        }
    }

    public void filter(final String text) {

        // Searching could be complex..so we will dispatch it to a different thread...
        new Thread(new Runnable() {
            public void run() {
                // Results go into a new list so filterList is only touched on the UI thread.
                final List<StudentsListItem> results = new ArrayList<>();
                // Build a new filter list
                if (TextUtils.isEmpty(text)) {
                    // If there is no search value, then add all original list items to filter list
                    results.addAll(listItems);
                } else {
                    // Iterate in the original List and add it to filter list...
                    for (StudentsListItem item : listItems) {
                        // Names match case-insensitively, but only the search text is lower-cased
                        // for roll numbers, so "a" matches "12a" and not "12A".
                        if (item.Name.toLowerCase().contains(text.toLowerCase()) || item.RollNo.contains(text.toLowerCase())) {
                            // Adding matched item to the filter list...
                            results.add(item);
                        }
                    }
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set on UI Thread
                        filterList.clear();
                        // Clearing and refilling the same list keeps the reference shared with
                        // getItemCount valid.
                        filterList.addAll(results);
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void findComponents(View view) {
        try {
            // With no network, the message is raised as an exception so the same toast path shows
            // it and no task starts.
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(view.getContext().getString(R.string.no_working_internet_msg));
            } else {
                new getMonthlyPendingFee().execute();
            }
        } catch (Exception e) {
            Toast.makeText(view.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    public class getMonthlyPendingFee extends AsyncTask<String, String, String> {

        /**
         * Progress dialog shown while the request runs.
         */
        Dialog dialogSellanex = new SchoolStuffDialog(context);
        ArrayList<Double> Amount = new ArrayList<>();
        ArrayList<String> MonthName = new ArrayList<>();
        ArrayList<Double> Fine = new ArrayList<>();
        ArrayList<Double> Totalamt = new ArrayList<>();
        /**
         * Installment labels passed to the per-student list next to the month names.
         */
        String[] installments = {"1st", "2nd", "3rd", "4th", "5th"};

        JSONArray arraymonth;
        HttpClient client = null;
        HttpGet get = null;
        HttpResponse response = null;
        BufferedReader br = null;
        String line = null;
        StringBuilder out = new StringBuilder();
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogSellanex.show();
            // Dismissing the progress dialog cancels the task; a cancelled AsyncTask skips
            // onPostExecute, so the fee dialog is not shown.
            dialogSellanex.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    getMonthlyPendingFee.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e("test",""+ StudentsListItem.getCurrentMonth());
                client = new DefaultHttpClient();
                get = new HttpGet();

                mainurl = TeacherApiPath + "/Fee/GetMonthlyPendingFee";
                // The request carries the stored student id and the current month id as query
                // parameters.
                String strURL = mainurl + "?stadDivRollNoId=" + StudentId + "&monthId=" + StudentsListItem.getCurrentMonth();
                Log.e("test", "" + strURL);
                get.setURI(new URI(strURL));
                response = client.execute(get);
                br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                while ((line = br.readLine()) != null) {
                    out.append(line);
                }
                // The response body must be a JSON array of objects with Amount, MonthName and
                // Fine.
                arrayParent = new JSONArray(out.toString());
                for (int a = 0; a < arrayParent.length(); a++) {
                    JSONObject jsobj = arrayParent.getJSONObject(a);

                    Amount.add(jsobj.getDouble("Amount"));
                    MonthName.add(jsobj.getString("MonthName"));
                    Fine.add(jsobj.getDouble("Fine"));
                    // The four lists grow together, so index a matches across them; for Amount
                    // 500.0 and Fine 50.0 the total is 550.0.
                    Totalamt.add(Amount.get(a) + Fine.get(a));

                }
            } catch (Exception e) {
                // Any failure, network or parsing, sets the flag that onPostExecute checks.
                e.printStackTrace();
                failed = true;
            }
            return arrayParent.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure the progress dialog is closed and the fee dialog is not opened.
            if (failed) {
                dialogSellanex.dismiss();
                Toast.makeText(context, "Unable to load fee details", Toast.LENGTH_SHORT).show();
                return;
            }
            // Month names, installment labels and totals are passed as parallel lists.
            PerStudentFeeAdapter ad = new PerStudentFeeAdapter(context, MonthName, installments, Totalamt);
            Double sum = 0.0;
            // Sums every row's Amount plus Fine; totals 550.0 and 300.0 give 850.0.
            for (int i = 0; i < Totalamt.size(); i++) {
                sum = sum + Totalamt.get(i);
            }
            // The leading space gives text such as " 850.0".
            totalamt.setText(" " + sum);
            Log.e("test", "" + sum);
            lv.setAdapter(ad);
            dialogSellanex.dismiss();
            // The second assignment replaces this one, so PauseDialogAnimation is the style
            // applied when the dialog shows.
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            // set up animations for the dialog
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            // The dialog is shown only after its list and total are filled.
            dialog.show();
        }
    }

}
