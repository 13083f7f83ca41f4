/*
 * Backs a RecyclerView that lists students' paid fees (roll number, name, amount) and filters them
 * on a background thread against a fixed copy of the full list. Tapping a student's name records
 * the student's id and starts getMonthlyPaidFee. That task fetches the student's paid months, sums
 * them into a detail dialog and shows it. The adapter, its click listeners and the task share
 * state through fields: dialog, lv, totalamt, StudentId and ParentApiPath. onCreateViewHolder must
 * have run before any click, because it sets dialog and ParentApiPath.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.StudentsFeePaidList;
import com.sellanex.gladiolus.dlogic.StudentsFeePendingList;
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

public class PaidListAdapter extends RecyclerView.Adapter<PaidListAdapter.MyViewHolder> {
    Context context;
    private List<StudentsFeePaidList> listItems;
    /**
     * Rows are shown from this list, not from listItems, so filtering can always rebuild from the
     * untouched full list.
     */
    private List<StudentsFeePaidList> filterList;
    Dialog dialog;
    ListView lv;
    String mainurl;
    ArrayList arraylist=new ArrayList();
    int StudentId=0;
    JSONArray arrayParent = new JSONArray();
    String ParentApiPath;
    TextView totalamt;
    /**
     * Only index 0 is read, as the key of the paid-month array in each response object.
     */
    String Status[]={"Paid","UnPaid"};
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView student_rollno, student_name,Rupee,Student_fee;
        public MyViewHolder(View view) {
            super(view);
            student_rollno = (TextView) view.findViewById(R.id.student_rollno);
            student_name = (TextView) view.findViewById(R.id.student_name);
            Rupee = (TextView) view.findViewById(R.id.Rupee);
            Student_fee = (TextView) view.findViewById(R.id.Student_fee);
        }
    }

    /**
     * filterList starts as a full copy so every item is visible until filter is first called.
     */
    public PaidListAdapter(Context context, List<StudentsFeePaidList> listItems) {
        this.context = context;
        this.listItems = listItems;
        this.filterList = new ArrayList<>();
        filterList.addAll(listItems);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_studentlist, parent, false);
        DbHandler db = new DbHandler(itemView.getContext());
        ParentApiPath = db.getParentApiPath();
        // Each new view holder rebuilds the shared dialog and re-reads the API path, so clicks use
        // the dialog built most recently.
        dialog = new Dialog(itemView.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.fragment_studentfee_dialog);
        TextView textViewdate = (TextView)dialog.findViewById(R.id.date);
        textViewdate.setText("Paid Month");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final StudentsFeePaidList StudentsFeePaidList = filterList.get(position);
        holder.student_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txtname = (TextView) dialog.findViewById(R.id.txtname);
                totalamt = (TextView) dialog.findViewById(R.id.totalamt);
                txtname.setText(holder.student_rollno.getText() + " | " + holder.student_name.getText());
                lv = (ListView)dialog.findViewById(R.id.listv);
                // The mapping id must be a numeric string, or parseInt throws inside the click
                // handler. The value is kept in a field because the AsyncTask reads it later.
                StudentId=Integer.parseInt(StudentsFeePaidList.getStudent_Mapping_StandardDivisionRollNoId());
                // The dialog's views are looked up before the task starts, because onPostExecute
                // writes into lv and totalamt.
                findComponents(v);
            }
        });
        holder.student_rollno.setText(StudentsFeePaidList.RollNo);
        holder.student_name.setText(StudentsFeePaidList.Name);
        holder.Student_fee.setText(StudentsFeePaidList.Amount);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list rather than throwing.
        return ((filterList!=null) ? filterList.size() : 0);
    }

    public void filter(final String text) {
        // Filtering runs on a separate thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Build the new filter list
                final List<StudentsFeePaidList> result = new ArrayList<>();

                // If there is no search value, then add all original list items to filter list
                if (TextUtils.isEmpty(text)) {
                    // An empty or null query restores every original item.
                    result.addAll(listItems);

                } else {
                    // Iterate in the original List and add it to filter list...
                    for (StudentsFeePaidList item : listItems) {
                        // The name match ignores case, while the roll number is compared against
                        // the lower-cased query as is; for example, "ab" matches the name "Abel".
                        if (item.Name.toLowerCase().contains(text.toLowerCase()) ||
                                item.RollNo.contains(text.toLowerCase())) {
                            // Adding the Filtered item to the filterList...
                            result.add(item);
                        }
                    }
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filterList.clear();
                        filterList.addAll(result);
                        // Notify the List that the DataSet Has Changed...
                        notifyDataSetChanged();
                    }
                });

            }
        }).start();
    }
    private void findComponents(View v) {
        try {
            // check for no working internet connectivity
            if (!NetworkDetails.isNetworkAvailable(context)) {
                // Throwing sends the no-connection message to the same Toast used for any other
                // start-up failure.
                throw new Exception(v.getContext().getString(R.string.no_working_internet_msg));
            }
            getMonthlyPaidFee getper = new getMonthlyPaidFee();
            getper.execute();
        }catch (Exception e) {
            Toast.makeText(v.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Fetches one student's paid months and sums them. Progress is shown in dialogSellanex, and
     * the result fills the shared fee dialog.
     */
    public class getMonthlyPaidFee extends AsyncTask<String,String,String> {
        JSONArray arraymonth;
        /**
         * Built when the task is created, using the adapter's context.
         */
        Dialog dialogSellanex = new SchoolStuffDialog(context);
        ArrayList<Double>Sum = new ArrayList<>();
        ArrayList<String>MonthName = new ArrayList<>();
        ArrayList<Double>Totalamt = new ArrayList<>();
        HttpClient client = null;
        HttpGet requestmonth = null;
        HttpResponse response=null;
        BufferedReader reader = null;
        String line = null;
        StringBuilder builder = new StringBuilder();
        Exception error = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogSellanex.show();
            // Dismissing the progress dialog cancels the task; AsyncTask then skips onPostExecute,
            // so the fee dialog is not shown.
            dialogSellanex.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getMonthlyPaidFee.this.cancel(true);
                }
            });
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.e("test", "" + StudentsListItem.getCurrentMonth());
                client = new DefaultHttpClient();
                requestmonth = new HttpGet();
                mainurl = ParentApiPath + "/Fee/StudentPaidUnpaidFee";
                // Example: with StudentId 42 the URL is ParentApiPath +
                // "/Fee/StudentPaidUnpaidFee?stadDivRollNoId=42&monthId=" followed by the value of
                // getMonthlyInstall().
                String RequestUrl = mainurl + "?stadDivRollNoId=" + StudentId + "&monthId=" + StudentsFeePendingList.getMonthlyInstall();
                Log.e("test", "" + RequestUrl);
                requestmonth.setURI(new URI(RequestUrl));
                response = client.execute(requestmonth);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                // The body must be a JSON array of objects; anything else throws and is caught
                // below.
                arrayParent = new JSONArray(builder.toString());
                for (int i = 0; i < arrayParent.length(); i++) {
                    JSONObject object = arrayParent.getJSONObject(i);
                    // Whatever the object's key count, only the first pass (j==0) does work, so
                    // each object adds its "Paid" entries once.
                    for (int j = 0; j < object.length(); j++) {
                        if(j==0){
                            JSONArray array = object.getJSONArray(Status[0]);
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject object1 = array.getJSONObject(k);
                                // MonthName and Sum are filled in step, so index i in one matches
                                // index i in the other.
                                MonthName.add(object1.getString("MonthName"));
                                Sum.add(object1.getDouble("Sum"));
                            }
                            Log.e("test", "" + MonthName.toString());
                            Log.e("test", "" + Sum.toString());
                        }
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
                // The exception is stored rather than thrown, so onPostExecute can report it on
                // the UI thread.
                error = ex;
            }
            // On failure this returns whatever arrayParent last held, which may be the previous
            // task's array.
            return arrayParent.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any failure hides the progress dialog and shows a Toast instead of the fee dialog.
            if (error != null) {
                dialogSellanex.dismiss();
                // Falls back to toString() because some exceptions carry no message.
                Toast.makeText(context, error.getMessage() != null ? error.getMessage() : error.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            PerStudentPaidFeeAdapter adapter = new PerStudentPaidFeeAdapter(context ,
                    MonthName,
                    Sum);
            // Example: paid sums 500.0 and 250.0 give ttl 750.0, shown as " 750.0". With no paid
            // months ttl stays 0.0.
            Double ttl = 0.000;
            for (int i = 0; i < Sum.size(); i++)
                ttl = ttl + ((Double)Sum.get(i)).doubleValue();
            totalamt.setText(" "+ttl);
            Log.e("test", "" + ttl);
            lv.setAdapter(adapter);
            // The progress dialog is dismissed only after the list and total are filled, so the
            // fee dialog opens already populated.
            dialogSellanex.dismiss();
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            // This assignment replaces the one above, so PauseDialogAnimation is the animation in
            // effect.
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.show();
        }
    }
}
