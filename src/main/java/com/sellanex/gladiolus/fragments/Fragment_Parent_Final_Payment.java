/*
 * Shows the selected child's fee history and outstanding total. It loads the month list from the
 * principal API, finds the number of today's month, then asks the parent API for that child's paid
 * and unpaid fees for that month. The two AsyncTasks share the fragment's list fields. Both start
 * with execute(), which by default runs tasks one after another on a single background thread, so
 * the month list is filled before the fee request reads it. Paid rows feed the PaymentData list,
 * unpaid rows feed finalAmount's total, and each row's icon writes a PDF and posts a notification
 * that opens it.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.GeneratePdf;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.support.Helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Parent_Final_Payment extends Fragment {
    private TextView toolbar_title;
    TextView totalfee,DueDate;
    String mainurl;

    public ListView listView;
    View v;
    Button payNow;
    TextView finalamount;
    JSONArray arrayParent = new JSONArray();
    /**
     * Keys of the two arrays inside each fee response object; the index matches k in
     * getFinalPayment's parsing loop, so index 0 fills the paid lists and index 1 the unpaid
     * lists.
     */
    String[] Status = {"Paid", "UnPaid"};

    /**
     * Parallel lists from the UnPaid array: entry i of AmountUnPaid, MonthNameUnpaid and Fine
     * comes from the same JSON object, which finalAmount relies on when it adds them by index.
     */
    ArrayList<Integer> AmountUnPaid = new ArrayList<>();
    ArrayList<String> MonthNameUnpaid = new ArrayList<>();
    ArrayList<Integer> Fine = new ArrayList<>();
    /**
     * Parallel lists from the month-list API, where MonthNumber.get(i) is the number for
     * MonthNameCurrent.get(i).
     */
    ArrayList<String> MonthNameCurrent = new ArrayList<>();
    ArrayList<String> MonthNumber = new ArrayList<>();
    String currentmonth;
    /**
     * Number of the current month, set by getFinalPayment and sent as the monthId query value; it
     * stays null when no month name matches.
     */
    String month = null;
    /**
     * Parallel lists from the Paid array; the adapter receives these same list objects, so the
     * rows show whatever they hold when the adapter is set.
     */
    public ArrayList<Double> Sum = new ArrayList<>();
    public ArrayList<String> Date = new ArrayList<>();
    public ArrayList<String> MonthName = new ArrayList<>();

 /**
  * Read from the local database in onCreateView, before the tasks are built, because
  * getCurrentMonth reads PrincipalApiPath in a field initializer when it is constructed.
  */
 String ParentApiPath;
 String PrincipalApiPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_parent_final_payment, container, false);
        DbHandler dbHandler = new DbHandler(getContext());
        ParentApiPath = dbHandler.getParentApiPath();
        PrincipalApiPath = dbHandler.getPrincipalApiPath();
        listView = (ListView) v.findViewById(R.id.list_view);
        payNow = (Button) v.findViewById(R.id.pay_now);
        finalamount = (TextView) v.findViewById(R.id.amount);
        DueDate = (TextView) v.findViewById(R.id.due_date);
        ChildData childData = (ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index());
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_title.setText(Helper.getPri_title());
        getCurrentMonthTime();
        // The lists are instance fields and outlive a rebuilt view, for example on return from the
        // back stack; clearing them here keeps a second load from appending duplicate rows and
        // doubling the total.
        MonthNameCurrent.clear();
        MonthNumber.clear();
        Date.clear();
        MonthName.clear();
        Sum.clear();
        AmountUnPaid.clear();
        MonthNameUnpaid.clear();
        Fine.clear();
        // getCurrentMonth is queued first so that the month list is ready when getFinalPayment
        // searches it.
        new getCurrentMonth().execute();
        new getFinalPayment().execute();



        return v;
    }

    public void getCurrentMonthTime() {

        // Locale.ENGLISH keeps the full month name, such as "March", in English whatever the
        // device language, so it can be matched against the month names the server returns.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        Date date = new Date();
        String currentMonth = simpleDateFormat.format(date);
        currentmonth = currentMonth.toString();
        Log.d("Month", simpleDateFormat.format(date));
    }


    /**
     * Adds each unpaid amount to the fine at the same index. For example, amounts 500 and 300 with
     * fines 50 and 0 give 850.0, shown as " 850.0". With no unpaid rows the total stays 0.0.
     */
    public void finalAmount() {
        float sum = 0.0f;
        for (int i = 0; i < AmountUnPaid.size(); i++) {
            sum = sum + (AmountUnPaid.get(i)) + (Fine.get(i));
        }

        finalamount.setText(" " + sum);


    }

    /**
     * From API 23 the list is filled only once write access to external storage is held, since the
     * rows' icons write PDFs there. Otherwise access is requested with code 101 and
     * onRequestPermissionsResult sets the adapter.
     */
    public void setAdapter() {
        if(Build.VERSION.SDK_INT>=23){
            if(ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                listView.setAdapter(new PaymentData(getContext(), Date, MonthName, Sum));
            }else{
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
            }
        }else{
            listView.setAdapter(new PaymentData(getContext(), Date, MonthName, Sum));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try{

            // Only the request code and a non-empty result array are checked, not the grant
            // values, so the list appears whether access was allowed or denied. An empty result
            // array, as when the request is interrupted, leaves the list unset.
            if(grantResults.length>0){
                if(requestCode==101){
                    listView.setAdapter(new PaymentData(getContext(), Date, MonthName, Sum));
                }else {
                    Toast.makeText(getContext(),"denied",Toast.LENGTH_SHORT).show();

                }
            }
        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches paid and unpaid fee records for the selected child and the current month off the
     * main thread, appends them to the shared lists, then updates the total and the list on the
     * main thread.
     */
    public class getFinalPayment extends AsyncTask<String, String, String> {
        HttpClient client = null;
        HttpGet get = null;
        HttpResponse response = null;
        BufferedReader bufferedReader = null;
        String line = null;
        StringBuilder builder = new StringBuilder();

        /**
         * Built when the task is constructed, so the fragment must be attached at that point.
         */
        private Dialog dialog = new SchoolStuffDialog (getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // Dismissing the loading dialog, for example with the back button, cancels the task; a
            // cancelled task skips onPostExecute, so neither the total nor the list is updated.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            int i;
            int size = MonthNameCurrent.size();
            // Look up the month number that belongs to the current month's name
            for (i = 0; i<size; i++) {

                // contains lets a server name with extra text around the current month name still
                // match; if several entries match, the last one wins.
                if (MonthNameCurrent.get(i).contains(currentmonth)) {
                    month = MonthNumber.get(i).toString();
                }
            }


            try {

                client = new DefaultHttpClient();
                get = new HttpGet();
                mainurl =ParentApiPath + "/Fee/StudentPaidUnpaidFee";
                // The child is the one at ParentDetails' selected index. If month is still null
                // here, month.toString() throws, the catch below takes it, and every list stays
                // empty, so the total shows 0.0.
                String url = mainurl + "?stadDivRollNoId=" + ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id() + "&monthId=" + month.toString();
                get.setURI(new URI(url));
                response = client.execute(get);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                arrayParent = new JSONArray(builder.toString());
                for (int j = 0; j < arrayParent.length(); j++) {
                    JSONObject jsonObject = arrayParent.getJSONObject(j);
                    // k only counts keys to decide how many of the two named arrays to read. An
                    // object with one key yields only paid rows, and any keys past the second are
                    // ignored.
                    for (int k = 0; k < jsonObject.length(); k++) {
                        if (k == 0) {
                            JSONArray jsonarray = jsonObject.getJSONArray(Status[k]);
                            for (int k1 = 0; k1 < jsonarray.length(); k1++) {
                                JSONObject object = jsonarray.getJSONObject(k1);
                                Date.add(object.getString("Date"));
                                MonthName.add(object.getString("MonthName"));
                                Sum.add(object.getDouble("Sum"));
                            }
                        } else if (k == 1) {
                            JSONArray jsonarray = jsonObject.getJSONArray(Status[k]);
                            for (int k1 = 0; k1 < jsonarray.length(); k1++) {
                                JSONObject object = jsonarray.getJSONObject(k1);
                                AmountUnPaid.add(object.getInt("Amount"));
                                MonthNameUnpaid.add(object.getString("MonthName"));
                                Fine.add(object.getInt("Fine"));

                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            return arrayParent.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onPostExecute runs on the main thread after doInBackground, which is why the total
            // and the adapter are set here and not in the background loop.
            dialog.dismiss();

            finalAmount();
            setAdapter();
        }
    }

    /**
     * Loads month names and numbers from the principal API into MonthNameCurrent and MonthNumber.
     * It shows no dialog and does nothing afterwards, because getFinalPayment reads those lists
     * directly.
     */
    public class getCurrentMonth extends AsyncTask<String, String, String> {
        HttpClient client = null;
        HttpGet get = null;
        String url = PrincipalApiPath + "/Fee/GetMonthList";
        HttpResponse response = null;
        BufferedReader bufferedReader = null;
        String line = null;
        JSONArray arraymonth;
        StringBuilder builder = new StringBuilder();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                client = new DefaultHttpClient();
                get = new HttpGet();
                get.setURI(URI.create(url));
                response = client.execute(get);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                arraymonth = new JSONArray(builder.toString());
                for (int i = 0; i < arraymonth.length(); i++) {
                    JSONObject jsonObject = arraymonth.getJSONObject(i);
                    MonthNameCurrent.add(jsonObject.getString("MonthName"));
                    MonthNumber.add(jsonObject.getString("MonthNumber"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return builder.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Holds a row's views in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView sr_no,date,receipt_no,amount;
        ImageView attachment;
    }

    /**
     * Adapter over three parallel lists, where position i uses element i of each. getCount is the
     * date list's size, so the other two lists must be at least as long.
     */
    class PaymentData extends BaseAdapter{
        Context context;
        GeneratePdf pdfMaker;
        public LayoutInflater layoutInflater = null;
        File path = null;
        ArrayList<Double> Suml = new ArrayList<>();
        ArrayList<String> Datel = new ArrayList<>();
        ArrayList<String> MonthIdl = new ArrayList<>();

        NotificationCompat.Builder notification;
        NotificationManager manager;

        /**
         * The month-name list arrives as MonthIdl and is shown in the receipt_no view.
         */
        public PaymentData(Context context,ArrayList<String>datel,ArrayList<String>MonthIdl,ArrayList<Double>Suml){
            this.context = context;
            this.Datel = datel;
            this.MonthIdl = MonthIdl;
            this.Suml = Suml;
            pdfMaker = new GeneratePdf();
            layoutInflater = LayoutInflater.from( this.context );
        }



        @Override
        public int getCount() {
            return Datel.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {


            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered; otherwise the cached holder
            // is reused.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.custom_row_payment, null);

               viewHolder = new ViewHolder();
                viewHolder.sr_no = (TextView) convertView.findViewById(R.id.sr_no);
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.receipt_no = (TextView) convertView.findViewById(R.id.receipt_no);
                viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
                viewHolder.attachment = (ImageView)convertView.findViewById(R.id.attachment);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            viewHolder.sr_no.setText(""+(position+1));
            viewHolder.date.setText(Datel.get(position));
            viewHolder.receipt_no.setText(MonthIdl.get(position));
            viewHolder.amount.setText(""+String.valueOf(Suml.get(position)));



            // The listener is set again on each bind so a recycled row drops the old one.
            // createPdf ignores position, so every row's icon produces the same file.
            viewHolder.attachment.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Started Downloading Pdf", Toast.LENGTH_SHORT).show();
                    createPdf();


                }

            });




            return convertView;
        }

        /**
         * Makes sure the SchoolFees folder exists under external storage, writes the PDF there
         * through GeneratePdf, and posts the open-file notification.
         */
        public void createPdf(){
            File path = null;
            try {
                path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/SchoolFees/");
                if(!path.exists())
                {
                    path.mkdir();
                }
                this.path = path;

                Toast.makeText(context, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                 // viewPdf must run before the notify below, because it is what assigns the
                 // notification and manager fields.
                 viewPdf();
                new GeneratePdf().makePdf(path);
                 viewPdf();
                // Every post uses id 1, so a later post replaces the shown notification instead of
                // adding another.
                manager.notify(1,notification.build());

            } catch ( Exception e ) {
                e.printStackTrace();
            }

        }

        /**
         * Builds a notification whose tap opens a chooser of PDF viewers for a fixed file name in
         * the SchoolFees folder, then posts it.
         */
        public void viewPdf(){

            notification = new NotificationCompat.Builder(context);
            notification.setSmallIcon(R.drawable.pdf_alert);
            notification.setContentTitle("Pdf Download Successfully");
            notification.setContentText("Click here to view file");
            File mpath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SchoolFees/AB12345.pdf");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(mpath), "application/pdf");
            // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            Intent chooser = Intent.createChooser(intent,"Open Pdf");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, chooser, 0);
            notification.setContentIntent(pendingIntent);
            // The notification is removed once the user taps it.
            notification.setAutoCancel(true);
            manager =(NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(1,notification.build());


        }


    }
}
