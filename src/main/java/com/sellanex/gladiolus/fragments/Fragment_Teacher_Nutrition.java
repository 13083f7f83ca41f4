/*
 * Shows a class teacher the nutrition scores of their class for a chosen month, with a name search
 * over the loaded rows. onCreateView checks the network, reads the API paths and shared
 * preferences, binds the views and starts getCurrentMonth. That task fills the month lists and
 * then starts GetStudentScore. GetStudentScore fills the parallel per-student lists, and setList
 * turns them into allList for the RecyclerView adapter. The month popup starts a new
 * GetStudentScore for March or April and shows a dialog for any other month, while the standard
 * popup only changes the label.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.NutritionListAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.NutritionScoreList;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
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

/**
 * The search listener methods act only after setupSearchView has run, which happens once the first
 * score load has built the adapter.
 */
public class Fragment_Teacher_Nutrition extends Fragment implements SearchView.OnQueryTextListener{
    View v;
    /**
     * Created once in the constructor and shared with the adapter, so it is cleared before each
     * new fetch rather than replaced.
     */
    private ArrayList<NutritionScoreList> allList;
    RecyclerView nutrition_recyclerView;
    NutritionListAdapter nutritionlistadapter;
    TextView classdiv;
    NutritionScoreList nutritionscorelist;
    SearchView searchView;
    Button select_month_btn,fromdate;
    LinearLayout currentmonthlayout;
    Dialog dialog_month;
    TextView fromdate_txt,select_std;
    Context context;
    SharedPreferences sPref;
    SharedPreferences.Editor editor;
    /**
     * Filled in step with MonthNumber by getCurrentMonth, so index i of both lists describes the
     * same month.
     */
    ArrayList<String> MonthName = new ArrayList<String>();
    ArrayList<String> MonthNumber = new ArrayList<>();
    String monthName,currentmonth,month,PrincipalApiPath,TeacherApiPath;
    LinearLayout standard_section;
    /**
     * The row order here is the popup order, because the click handler uses the ListView position
     * directly as an index into this array.
     */
    String []  standardTitle = {"Nursery","Jr Kg A","Jr Kg B","Sr Kg A","Sr Kg B","1 A","1 B","2 A","2 B"};

    /**
     * Response keys by index. Only index 2, "sortStudent", is read, by GetStudentScore.
     */
    String[] Status = new String[]{
            "Male_Avg",
            "Female_Avg",
            "sortStudent"
    };

    /**
     * Parallel per-student lists: index i of every list belongs to the same student, in the order
     * of the response array. setList depends on all of them having jsonArray.length() entries.
     */
    ArrayList<String> Gender = new ArrayList<String>();
    ArrayList<String> StudentName = new ArrayList<>();
    ArrayList<Double> NutritionScore = new ArrayList<>();
    ArrayList<Integer> RollNo = new ArrayList<>();
    ArrayList<Integer> Age = new ArrayList<>();
    ArrayList<Integer> Weight = new ArrayList<>();
    ArrayList<Integer> Height = new ArrayList<>();
    ArrayList<Integer> TotalPresentCount = new ArrayList<>();

    /**
     * The response object and its student array. Both are written on the background thread and
     * then read by setList in onPostExecute.
     */
    JSONObject jsonObject = new JSONObject();
    JSONArray jsonArray = new JSONArray();
    /**
     * Only allList is built here. Everything tied to views or context waits for onCreateView.
     */
    public Fragment_Teacher_Nutrition(){
        allList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_teacher_nutrition
                , container, false);
        try {
            // With no network, the exception jumps to the toast below, so the view comes back with
            // no listeners bound and no data requested.
            if(!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            editor = sPref.edit();
            DbHandler dbh = new DbHandler(getContext());
            // TeacherApiPath is used for month picks from the popup. The automatic first load
            // builds its URL from SchoolHelper's static paths instead.
            TeacherApiPath = dbh.getTeacherApiPath();
            PrincipalApiPath = dbh.getPrincipalApiPath();

            // currentmonth must be set before getCurrentMonth runs, because its onPostExecute
            // matches month names against it. findComponents must run before the listener setup,
            // which dereferences the bound views.
            getCurrentMonthTime();
            findComponents(view);
            new getCurrentMonth().execute();
            selectStandard();
            selectDate();

        }
        catch(Exception e){
            // Any setup failure, including the no-network message, ends up here as a short toast.
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    // Find components from Layout xml file
    private void findComponents(View view) {
        ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText(Helper.getPri_title());
        fromdate = (Button) view.findViewById(R.id.select_fromdate_btn);
        fromdate_txt = (TextView) view.findViewById(R.id.from_date_txt);
        select_std = (TextView) view.findViewById(R.id.select_sec_std);
        classdiv = (TextView) view.findViewById(R.id.classdiv);
        searchView = (SearchView) view.findViewById(R.id.searchbtn);
        currentmonthlayout = (LinearLayout) view.findViewById(R.id.current_month);
        // This looks up the same id as fromdate, so both fields refer to one button.
        select_month_btn = (Button) view.findViewById(R.id.select_fromdate_btn);
        standard_section =(LinearLayout)view.findViewById(R.id.standard_sections);
        nutrition_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Shows standard and division from preferences. A missing key becomes an empty string,
        // leaving just the spaces.
        classdiv.setText(" "+sPref.getString("ClsTchrStandard","")+" "+ sPref.getString("ClsTchrDivision",""));
        // One dialog serves both the month list and the standard list. Each open call swaps in its
        // own adapter and click listener before showing it.
        dialog_month = new Dialog(view.getContext());
        dialog_month.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with colour 0 is fully transparent, so only the month_popup layout is
        // visible.
        dialog_month.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog_month.setContentView(R.layout.month_popup);
    }

    private void selectDate(){
        // The button and the current-month row both open the same month popup.
        select_month_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup();
            }
        });

        currentmonthlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup();
            }
        });

    }
    private void selectStandard(){
        // Choosing a standard only relabels select_std. It starts no fetch.
        standard_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup_standard();
            }
        });

    }
    public void openPopup(){
        // The click listener is set again on every open, replacing the previous one, so a pick is
        // handled only once.
        final ListView listView = (ListView) dialog_month.findViewById(R.id.listitem);
        listView.setAdapter(new SelectMonth(getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                TextView txtsection = (TextView)view.findViewById(R.id.txtsection);
                monthName = txtsection.getText().toString();
                // Empties the parallel lists before dismissing, so a failed or unhandled pick
                // leaves no stale rows behind.
                clearData();
                dialog_month.dismiss();
                // Only two names trigger a fetch. "March" sends monthid=10 and "April" sends
                // monthid=11, compared exactly against the row text that SelectMonth filled from
                // MonthName.
                if(monthName.equals("March")){
                    fromdate_txt.setText("March");
                    String url2 = TeacherApiPath+"/Nutrition/NutritionData?stadDivId="+sPref.getString("ClsTchrStadDivId","")+"&monthid=10";
                    Log.e("nutri",""+url2);
                    // allList is cleared here because setList only appends. Without this, the
                    // previous month's rows would stay in front of the new ones.
                    allList.clear();
                    GetStudentScore task = new Fragment_Teacher_Nutrition.GetStudentScore();
                    task.execute(url2);
                }
                else if(monthName.equals("April")){
                    fromdate_txt.setText("April");
                    String url2 = TeacherApiPath+"/Nutrition/NutritionData?stadDivId="+sPref.getString("ClsTchrStadDivId","")+"&monthid=11";
                    Log.e("nutri",""+url2);
                    allList.clear();
                    GetStudentScore task = new Fragment_Teacher_Nutrition.GetStudentScore();
                    task.execute(url2);
                }
                else{
                    // Any other month opens custom_dialog instead of fetching. Only its "no"
                    // button is wired here, and it just cancels the dialog.
                    final Dialog dialog = new Dialog(view.getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.setContentView(R.layout.custom_dialog);
                    Button no = (Button)dialog.findViewById(R.id.no);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            }
        });
        dialog_month.show();
    }
    public void openPopup_standard(){
        final ListView listView = (ListView) dialog_month.findViewById(R.id.listitem);
        listView.setAdapter(new SelectStandard(getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
               // The row position maps straight to a title. For example, position 5 gives "1 A".
               String st = standardTitle[position];
                select_std.setText(st);
                dialog_month.dismiss();
            }
        });
        dialog_month.show();
    }

    public void setList(){
        // Builds one NutritionScoreList per entry of the last student array, reading index i from
        // each parallel list. If the fetch failed, jsonArray was reset to empty, so nothing is
        // added.
        for (int i = 0; i <jsonArray.length(); i++) {
            nutritionscorelist = new NutritionScoreList();
            nutritionscorelist.setGender(Gender.get(i).toString());
            nutritionscorelist.setStudentName(StudentName.get(i).toString());
            nutritionscorelist.setNutritionScore(NutritionScore.get(i));
            nutritionscorelist.setRollNo(RollNo.get(i));
            nutritionscorelist.setAge(Age.get(i));
            nutritionscorelist.setWeight(Weight.get(i));
            nutritionscorelist.setHeight(Height.get(i));
            nutritionscorelist.setTotalPresentCount(TotalPresentCount.get(i));
            allList.add(nutritionscorelist);
        }
    }

    private void setupSearchView() {
        // Keeps the search field expanded and routes typing to onQueryTextChange below.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("Search");
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Each keystroke passes the text to the adapter's filter. This works only because
        // setupSearchView runs after nutritionlistadapter is assigned.
        nutritionlistadapter.filter(s);
        return false;
    }

    public void getCurrentMonthTime(){
        // The English full month name, such as "April", is what getCurrentMonth compares with the
        // server's MonthName values.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        Date currentTime = new Date();
        currentmonth =  sdf.format(currentTime);
        Log.d("Month", sdf.format(currentTime));
    }
    public void clearData(){
        Gender.clear();
        StudentName.clear();
        NutritionScore.clear();
        RollNo.clear();
        Age.clear();
        Weight.clear();
        Height.clear();
        TotalPresentCount.clear();
    }

    /**
     * Lists the month names that getCurrentMonth fetched. getItem and getItemId both return the
     * position itself.
     */
    class SelectMonth extends BaseAdapter{
        Context context;
        public SelectMonth(Context context)
        {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);
        }
        @Override
        public int getCount() {
            return MonthName.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public LayoutInflater layoutInflater = null ;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Inflates a new row on every call without reusing convertView. The row's txtsection
            // text is what openPopup reads back on click.
            view = layoutInflater.inflate(R.layout.month_popup_custom,null);
            TextView txtsection = (TextView)view.findViewById(R.id.txtsection);
            txtsection.setText(MonthName.get(position));
            return view;
        }
    }

    /**
     * Same row layout as SelectMonth, but the rows come from the fixed standardTitle array.
     */
    class SelectStandard extends BaseAdapter{
        Context context;
        public SelectStandard(Context context)
        {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);
        }
        @Override
        public int getCount() {
            return standardTitle.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public LayoutInflater layoutInflater = null ;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            view = layoutInflater.inflate(R.layout.month_popup_custom,null);
            TextView txtsection = (TextView)view.findViewById(R.id.txtsection);
            txtsection.setText(standardTitle[position]);
            return view;
        }
    }

    /**
     * Fetches the month list behind a loading dialog, then chains into the first score load from
     * onPostExecute.
     */
    public class getCurrentMonth extends AsyncTask<String, String, String> {
        private Dialog dialog = new SchoolStuffDialog(getActivity());
        HttpClient httpClient = null;
        HttpGet httpGet = null;
        /**
         * Built when the task object is created, from the static principal path in SchoolHelper.
         */
        String API_URL = SchoolHelper.principal_api_path + "/Fee/GetMonthList";
        HttpResponse httpResponse = null;
        BufferedReader reader = null;
        String Line = null;
        StringBuilder response = new StringBuilder();
        JSONArray arraymonth;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // If the user dismisses the loading dialog, the task is cancelled. AsyncTask then
            // skips onPostExecute, so no score load follows.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    getCurrentMonth.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                httpClient = new DefaultHttpClient();
                httpGet = new HttpGet();
                httpGet.setURI(URI.create(API_URL));
                httpResponse = httpClient.execute(httpGet);
                reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                while ((Line = reader.readLine()) != null) {
                    response.append(Line);
                }
                // The body must be a JSON array of objects that each have MonthName and
                // MonthNumber strings. Otherwise the JSONException is only printed and arraymonth
                // stays null or partly read.
                arraymonth = new JSONArray(response.toString());
                for(int i=0; i < arraymonth.length(); i++) {

                    JSONObject jsonObject = arraymonth.getJSONObject(i);
                    MonthName.add(jsonObject.getString("MonthName"));
                    MonthNumber.add(jsonObject.getString("MonthNumber"));

                }
            }
            catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns null when nothing parsed. onPostExecute still runs and still requests scores
            // either way.
            return arraymonth != null ? arraymonth.toString() : null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            int length = MonthName.size();
            for(int i=0;i<length;i++){
                // Uses contains rather than equals, so a server name that includes the month word
                // still matches. With several matches, the last one wins for month and monthName.
                if(MonthName.get(i).contains(currentmonth)){
                    month = MonthNumber.get(i).toString();
                    monthName = MonthName.get(i).toString();
                }
            }

            // The first load always asks for monthid=10 and labels it "March", whatever the month
            // matching above found.
            String url2 = SchoolHelper.teacher_api_path+"/Nutrition/NutritionData?stadDivId="+sPref.getString("ClsTchrStadDivId","")+"&monthid=10";
            fromdate_txt.setText("March");
            Log.e("nutri2",""+url2);
            dialog.dismiss();
            // Started only after the loading dialog is dismissed, so the two loading dialogs never
            // overlap.
            new GetStudentScore().execute(url2);
        }
    }
    /**
     * Downloads one month's scores for the class division given by the URL in execute, then
     * rebuilds the list and adapter on the UI thread.
     */
    public class GetStudentScore extends AsyncTask<String, String, String> {
        Dialog dialogSellanex = new SchoolStuffDialog(getActivity());
        HttpClient httpClient = null;
        HttpGet httpGet = null;
        HttpResponse httpResponse = null;
        BufferedReader reader = null;
        String Line = null;

        StringBuilder response = new StringBuilder();
        @Override
        protected void onPreExecute() {
            dialogSellanex.show();
            dialogSellanex.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    GetStudentScore.this.cancel(true);
                }
            });
        }
        @Override
        protected String doInBackground(String... uri) {
            // Clears the parallel lists on the background thread before parsing, so they hold only
            // this response's students.
            clearData();
            try {
                httpClient = new DefaultHttpClient();
                httpGet = new HttpGet();
                String ur = uri[0];
                httpGet.setURI(new URI(ur));
                httpResponse = httpClient.execute(httpGet);
                reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                while ((Line = reader.readLine()) != null) {
                    response.append(Line);
                }
                jsonObject = new JSONObject(response.toString());
                // Walks the key count of the response but reads only at i == 2. The response
                // therefore needs at least three keys before the "sortStudent" array is read.
                for(int i=0; i < jsonObject.length(); i++) {
                    if (i == 2) {
                    jsonArray = jsonObject.getJSONArray(Status[i]);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // This local hides the jsonObject field, which keeps holding the whole
                        // response while each student object is read.
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        Gender.add(jsonObject.getString("Gender"));
                        StudentName.add(jsonObject.getString("StudentName"));
                        NutritionScore.add(jsonObject.getDouble("NutritionScore"));
                        RollNo.add(jsonObject.getInt("RollNo"));
                        Age.add(jsonObject.getInt("Age"));
                        Weight.add(jsonObject.getInt("Weight"));
                        Height.add(jsonObject.getInt("Height"));
                        TotalPresentCount.add(jsonObject.getInt("TotalPresentCount"));
                    }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // Resetting to an empty array makes setList add no rows. A parse failure partway
                // through can still leave the parallel lists partly filled.
                jsonArray = new JSONArray();
            }
            // The result string is not used by onPostExecute, which reads the shared fields
            // instead.
            return jsonObject.toString();
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            // Appends to allList. The popup clears allList before each fetch, but the first
            // automatic load does not.
            setList();
            nutrition_recyclerView.setHasFixedSize(true);
            nutrition_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Passes the same allList as both list arguments, so the adapter sees exactly what
            // setList just appended.
            nutritionlistadapter = new NutritionListAdapter(getContext(), allList, allList);
            nutrition_recyclerView.setAdapter(nutritionlistadapter);
            dialogSellanex.dismiss();
            // Hooks up search only now, after the adapter exists, because onQueryTextChange calls
            // it directly.
            setupSearchView();
        }
    }
}
