/*
 * Loads and shows the students of the class teacher's standard and division who still have fees
 * pending for the current month, with a search box that filters the list. On view creation it
 * reads the API base paths from DbHandler and the stored class details from shared preferences,
 * then starts background requests. One request fills MonthName and MonthNumber with the month
 * list. The other maps the current English month name to its number, fetches the pending-fee list
 * and fills parallel lists, after which setList builds StudentsListItem rows for the adapter and
 * the search view is wired up. The fragment's fields are the state shared by these steps.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.StudentsFeesAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.CurrentMonthData;
import com.sellanex.gladiolus.dlogic.StudentsListItem;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.DateFormat;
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

public class Fragment_Students_Fees extends Fragment implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    View v;
    StudentsFeesAdapter studentsFeesAdapter;
    SearchView searchView;
    /**
     * Rows handed to StudentsFeesAdapter; cleared in findComponents so a rebuilt view does not
     * append to earlier rows.
     */
    private ArrayList<StudentsListItem> allList = new ArrayList<>();
    StudentsListItem       studentsListItem;
    TextView               toolbar_title,classdiv;
    SharedPreferences      sPref;
    SharedPreferences.Editor editor;
    /**
     * Last parsed fee response; setList loops up to its length, so the parallel lists below must
     * hold at least that many entries.
     */
    JSONArray arrayParent = new JSONArray();
    /**
     * Parallel lists filled in the same order by getData: index i in each list describes the same
     * student.
     */
    ArrayList<String> Name    = new ArrayList<String>();
    ArrayList<String> RollNo  = new ArrayList<String>();
    ArrayList<Double> Amount  = new ArrayList<Double>();
    ArrayList<Double> Fine    = new ArrayList<Double>();
    ArrayList<String> Student_Mapping_StandardDivisionRollNoId  = new ArrayList<String>();
    /**
     * Parallel lists from the month-list request; MonthNumber.get(i) is the number for
     * MonthName.get(i).
     */
    ArrayList<String> MonthName = new ArrayList<String>();
    ArrayList<String> MonthNumber = new ArrayList<String>();
    /**
     * month holds the number matched to currentmonth and stays null until getData finds a match.
     */
    String mainurl,TeacherApiPath,PrincipalApiPath,currentmonth, month=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_students_fees, container, false);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_title.setText(Helper.getPri_title());

        TextView msg  = (TextView)getActivity().findViewById(R.id.toolbar_msg);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(),"Message sent to all",Toast.LENGTH_SHORT).show();
            }
        });

        // Must be set before findComponents, which reads the stored class standard, division and
        // id from it.
        sPref=getContext().getSharedPreferences(getResources().getString(R.string.spref_name),Context.MODE_PRIVATE);
        editor=sPref.edit();
// Any failure here, from DbHandler or findComponents, only shows a toast; the view is still
// returned, without data.
try {
    GoogleAnalytics.sendScreenView(getResources().getString(R.string.students_fees));
    DbHandler handler = new DbHandler(getContext());
    TeacherApiPath = handler.getTeacherApiPath();
    PrincipalApiPath = handler.getPrincipalApiPath();
    findComponents(v);
}
catch (Exception e)
{
    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
}
        return v;
    }

    private void findComponents(View view) {
        classdiv=(TextView)view.findViewById(R.id.classdiv);
        Log.e("test",""+sPref.getString("ClsTchrStandard",""));
        Log.e("test",""+sPref.getString("ClsTchrDivision",""));
        classdiv.setText(" "+sPref.getString("ClsTchrStandard","")+
                " "+sPref.getString("ClsTchrDivision",""));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        searchView=(SearchView)view.findViewById(R.id.searchbtn);
        //current month
        allList.clear();
        // Resets all shared state, including month and arrayParent, so a recreated view starts
        // from empty lists rather than adding to the previous results.
        Name.clear();
        RollNo.clear();
        Amount.clear();
        Fine.clear();
        Student_Mapping_StandardDivisionRollNoId.clear();
        MonthName.clear();
        MonthNumber.clear();
        month = null;
        arrayParent = new JSONArray();
        // currentmonth must be set before getData runs, because its doInBackground matches it
        // against MonthName.
        getCurrentMonthTime();

        CurrentMonthData.getCurrentMonth gettingAllMonthData=new CurrentMonthData.getCurrentMonth();
        gettingAllMonthData.execute();
        try {
            // When offline the message becomes a toast and neither request below is started.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            // Both tasks use execute(), which runs AsyncTasks one at a time on a shared background
            // thread, so the month list is fetched before getData's doInBackground scans
            // MonthName.
            new getCurrentMonth().execute();
            mainurl=TeacherApiPath+"/Fee/GetFeePendingStudentList";
            new getData().execute(mainurl);
        }
        catch (Exception e)
        {
            Toast.makeText(getActivity(), e.getMessage(),  Toast.LENGTH_SHORT).show();
        }
    }


    public class getData extends AsyncTask<String, String, String> {

        HttpClient client = null;
        HttpGet get = null;
        HttpResponse response = null;
        BufferedReader bufferedReader = null;
        String line = null;
        StringBuilder builder = new StringBuilder();
        /**
         * Created when the task is constructed, so the fragment must be attached at that point.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // If the user dismisses the dialog while loading, the task is cancelled and
            // onPostExecute is skipped, so no list is built.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getData.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            //make month
            int counter = MonthName.size();
            // Example: with currentmonth "March" and an entry "March" numbered "3", month becomes
            // "3"; if several names contain it, the last one wins.
            for (int i = 0; i < counter; i++) {

                if (MonthName.get(i).contains(currentmonth)) {
                    month = new String(MonthNumber.get(i).toString());
                }

            }
            // If no month matched, month is null and month.toString() throws; the catch below
            // swallows it, arrayParent stays empty and no rows are shown.
            try {
                client = new DefaultHttpClient();
                get = new HttpGet();
                // The request is scoped by the stored standard-division id and the matched month
                // number, sent as query parameters.
                urls[0] = urls[0] + "?standardDivId=" + sPref.getString("ClsTchrStadDivId", "")+
                        "&monthId=" + month.toString();

                get.setURI(new URI(urls[0]));
                response = client.execute(get);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));         //Reading the data from the website/API
                while ((line = bufferedReader.readLine()) != null)
                {
                    builder.append(line);
                }
                // arrayParent is replaced before the parallel lists are filled, and setList later
                // relies on its length.
                arrayParent = new JSONArray(builder.toString());
                for (int i = 0; i < arrayParent.length(); i++) {
                    JSONObject jo = arrayParent.getJSONObject(i);
                    RollNo.add(jo.getString("RollNo"));
                    Name.add(jo.getString("Name"));
                    Amount.add(jo.getDouble("Amount"));
                    Fine.add(jo.getDouble("Fine"));
                    Student_Mapping_StandardDivisionRollNoId.add(jo.getString("Student_Mapping_StandardDivisionRollNoId"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // onPostExecute ignores this string and reads the shared fields instead.
            return arrayParent.toString();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            // Rows must exist in allList before the adapter is created from it.
            setList();
            //Now setting List
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            studentsFeesAdapter = new StudentsFeesAdapter(getActivity(),allList);
            recyclerView.setAdapter(studentsFeesAdapter);

            // Wired only after the adapter exists, so onQueryTextChange never calls filter on a
            // null adapter.
            setupSearchView();

        }
    }

    /**
     * Builds one row per parsed entry from the parallel lists; the total is Amount plus Fine, so
     * 1500.0 and 50.0 give "1550.0" through Double.toString.
     */
    public void setList() {
        for (int i = 0; i < arrayParent.length(); i++) {
            studentsListItem = new StudentsListItem();
            studentsListItem.setRollNo(RollNo.get(i).toString());
            studentsListItem.setName(Name.get(i).toString());
            studentsListItem.setAmount(Amount.get(i).toString());
            studentsListItem.setFine(Fine.get(i).toString());
            Double total=Amount.get(i)+Fine.get(i);
            studentsListItem.setTotalamt(total.toString());
            studentsListItem.setStudent_Mapping_StandardDivisionRollNoId(Student_Mapping_StandardDivisionRollNoId.get(i).toString());
            allList.add(studentsListItem);
        }
    }


    public void getCurrentMonthTime()
    {
        // Locale.ENGLISH keeps the full month name, such as "March", independent of the device
        // language so it can match the server's MonthName values.
        DateFormat dateFormat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        Date date = new Date();
        currentmonth = dateFormat.format(date);
        //Getting Current Month
    }

    public class getCurrentMonth extends AsyncTask<String, String, String> {


        JSONArray arraymonth;
        HttpClient client = null;
        HttpGet get = null;
        /**
         * Built at construction on the main thread, using PrincipalApiPath read in onCreateView
         * and a string resource.
         */
        String url = PrincipalApiPath+getResources().getString(R.string.api_pr_fee) + "/GetMonthList";
        HttpResponse response = null;
        BufferedReader bufferedReader = null;
        String line = null;
        StringBuilder builder = new StringBuilder();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {


            try {
                client = new DefaultHttpClient();
                get = new HttpGet();
                get.setURI(URI.create(url));
                Log.e("testmonth",""+url);
                response = client.execute(get);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));         //Reading the data from the website/API
                while ((line = bufferedReader.readLine()) != null)
                {
                    builder.append(line);
                }
                arraymonth = new JSONArray(builder.toString());
                for (int i = 0; i < arraymonth.length(); i++) {
                    JSONObject jo = arraymonth.getJSONObject(i);
                    // Appends to the fragment's shared lists, which getData reads on the same
                    // background thread afterwards.
                    MonthName.add(jo.getString("MonthName"));
                    MonthNumber.add(jo.getString("MonthNumber"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // arraymonth stays null when the request or parsing failed
            return arraymonth != null ? arraymonth.toString() : null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
        }
    }

    private void setupSearchView() {
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("Search");
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering happens on every keystroke; returning false leaves the SearchView's default
        // handling in place.
        studentsFeesAdapter.filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because the list is already filtered as the text changes.
        return false;
    }
}
