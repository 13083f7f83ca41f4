/*
 * Fetches today's attendance counts for each class and shows them as a table. onCreateView sets up
 * the header and the list, checks the network, builds the stats URL and today's date, then starts
 * ResponseHandler. ResponseHandler shows a progress dialog and fetches the response text on a
 * background thread, sending the date and the id from PrincipalData as query parameters. It then
 * hands the text to displayData on the main thread. displayData turns each JSON object into a
 * PrAttendanceData holding class identifiers, a student total and present, absent, late and
 * half-day counts, and binds the list to the RecyclerView. The fields d1 and attendance_rcv are
 * shared between these steps, so both must be set before the task finishes.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.PrAttendance_Adapter_New;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttendanceMonthData;
import com.sellanex.gladiolus.dlogic.PrAttendanceData;
import com.sellanex.gladiolus.dlogic.PrStatsData;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_PrAttendance extends Fragment {

    /**
     * Header cells of the table; initToolbar fills them with the column labels Class, P, A, L and
     * H in bold.
     */
    TextView absent_txt,roll_no_tv,student_name;
    private String url;
    private RecyclerView attendance_rcv;
    /**
     * Rebuilt from scratch on every displayData call and then handed to a new adapter.
     */
    private ArrayList<PrAttendanceData> prAttendanceDatas;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    TextView present_txt;
    Date date;
    TextView late_txt,half_day_txt;
    /**
     * Today's date as year-month-day without zero padding; ResponseHandler reads this field rather
     * than the second argument passed to execute.
     */
    String d1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pr_attendance, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_attendance_stats));
            // initToolbar must run before the task starts, because displayData needs
            // attendance_rcv to be found and given its layout manager.
            initToolbar(rootView);
            // With no network, the throw skips the request and its message is shown as a toast;
            // the inflated view is still returned, with an empty list.
            if (!NetworkDetails.isNetworkAvailable(getContext())){
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            url = SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_attendance)+getResources().getString(R.string.pr_attendance_get_attendance_stats_url);
            // Date.getYear counts from 1900 and getMonth from zero, hence the +1900 and +1; the
            // fifth day of the third month becomes the year followed by -3-5.
            d1 = (new Date().getYear()+1900)+"-"+(new Date().getMonth()+1)+"-"+new Date().getDate();
            // The task runs asynchronously, so this method returns the view before any data
            // arrives.
            new ResponseHandler().execute(url,d1);
        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }


    private void initToolbar(View rootView) {
        try{
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            // The toolbar title belongs to the activity layout, not to rootView, so it is looked
            // up through getActivity.
            TextView txt = (TextView)getActivity().findViewById(R.id.toolbar_title);
            txt.setText("Attendance");
            txt.setTypeface(typeface);
            roll_no_tv = (TextView)rootView.findViewById(R.id.sr_no);
            student_name = (TextView)rootView.findViewById(R.id.subject_name);
            present_txt = (TextView)rootView.findViewById(R.id.present_tv);
            absent_txt = (TextView)rootView.findViewById(R.id.absent_tv);
            late_txt = (TextView)rootView.findViewById(R.id.late_tv);
            half_day_txt = (TextView)rootView.findViewById(R.id.halfday_tv);

            student_name.setText("Class");
            student_name.setTypeface(typeface, Typeface.BOLD);

            present_txt.setText("P");
            present_txt.setTypeface(typeface, Typeface.BOLD);

            absent_txt.setText("A");
            absent_txt.setTypeface(typeface, Typeface.BOLD);

            late_txt.setText("L");
            late_txt.setTypeface(typeface, Typeface.BOLD);

            half_day_txt.setText("H");
            half_day_txt.setTypeface(typeface, Typeface.BOLD);

            attendance_rcv = (RecyclerView) rootView.findViewById(R.id.attendance_month_rcv);
            // Each row has a fixed size, and rows are stacked vertically by the linear layout
            // manager.
            attendance_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            attendance_rcv.setLayoutManager(layoutManager);
            
        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Created when the task is constructed, which happens on the main thread in onCreateView.
         */
        private android.app.Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();

            // Dismissing the dialog, for example with the back key, cancels the task; AsyncTask
            // then calls onCancelled instead of onPostExecute, so no data is displayed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {

            HttpResponse response;
            StringBuffer stringBuffer = new StringBuffer("");

            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();

                // Only the first parameter is used: todayDate comes from the field d1 and staffId
                // from PrincipalData.
                uri[0] = uri[0]+"?todayDate="+d1;
                uri[0] = uri[0]+"&staffId="+PrincipalData.getPrincipal_id();
                SchoolStuff.log("atten",""+uri[0]);
                Log.e("Attendance"," "+uri[0]);
                request.setURI(new URI(uri[0]));
                response = client.execute(request);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                // Lines are joined without separators, which does not change how the JSON text
                // parses.
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                System.out.println(stringBuffer.toString());
                reader.close();

            } catch (Exception e) {
                // Errors are only printed; the partial or empty buffer is still passed on to
                // onPostExecute.
                System.out.println(e.getCause());

            } finally {
                // Whatever was read so far is returned, even after a failure
                Log.e("data", "" + stringBuffer.toString());
                return stringBuffer.toString();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before displayData runs; the listener's cancel call then
            // reaches a task that has already finished.
            dialog.dismiss();
           displayData(result);
        }
    }

    /**
     * Expects a JSON array of objects, one per class division. Text that is not such an array,
     * including the empty text left by a failed request, throws inside the try, and nothing is
     * shown.
     */
    private void displayData(String result) {
        try{
            JSONArray jsonArrayMonths = new JSONArray(result);
            prAttendanceDatas = new ArrayList<>();
                if (jsonArrayMonths.length() > 0){
                    for (int i = 0; i < jsonArrayMonths.length(); i++) {
                        JSONObject jsonObject = jsonArrayMonths.getJSONObject(i);
                        PrAttendanceData prAttendanceData = new PrAttendanceData();
                        PrStatsData prStatsData = new PrStatsData();
                        // optString returns an empty string for a missing key instead of throwing,
                        // so one incomplete object does not stop the loop.
                        prStatsData.setStd_id(jsonObject.optString("StandardId"));
                        prStatsData.setStd_name(jsonObject.optString("StandardName"));
                        prStatsData.setDiv_id(jsonObject.optString("DivisionId"));
                        prStatsData.setDiv_name(jsonObject.optString("DivisionName"));
                        prStatsData.setStd_div_id(jsonObject.optString("StandardDivId"));
                        prAttendanceData.setPrStatsData(prStatsData);
                        // Counts are kept as strings, exactly as the server sent them.
                        prAttendanceData.setTotalStudents(jsonObject.optString("NoOfStudent").toString());
                        AttendanceMonthData attendanceMonthData = new AttendanceMonthData();
                        attendanceMonthData.setPresent(jsonObject.optString("P").toString());
                        attendanceMonthData.setAbsent(jsonObject.optString("A").toString());
                        attendanceMonthData.setLate(jsonObject.optString("L").toString());
                        attendanceMonthData.setHalfDay(jsonObject.optString("HD").toString());
                        prAttendanceData.setAttendanceMonthData(attendanceMonthData);
                        prAttendanceDatas.add(prAttendanceData);
                    }
                    // A new adapter replaces any previous one. For an empty array this step is
                    // skipped and the RecyclerView keeps whatever it showed before.
                    adapter = new PrAttendance_Adapter_New(getContext(), prAttendanceDatas);
                    attendance_rcv.setAdapter(adapter);
                }
        }catch (Exception e){
            
        }
    }

}
