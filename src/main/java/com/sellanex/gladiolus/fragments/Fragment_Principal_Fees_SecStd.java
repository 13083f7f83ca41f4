/*
 * Shows a principal's fee summary for one standard, with totals as text and a paid/pending pie
 * chart. On creation it checks the network, then starts two background GET requests: one for the
 * list of standards and one for fee details using fixed ids. The standards JSON fills a sorted
 * map, which is turned into the list behind the popup adapter; picking a row in the popup starts a
 * new fee request for that entry. Each fee response fills the text views and pieChartData, then
 * draws the chart and reveals the content layout. pieChartData must be filled before setData runs.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.SchoolSectionsData;
import com.sellanex.gladiolus.dlogic.StudentsListItem;
import com.sellanex.gladiolus.network.NetworkDetails;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Principal_Fees_SecStd extends Fragment {
    private PieChart mChart;
    TextView total_fee_amount,pending_fee_amount,collected_amount,total_no_student,
            fee_pending_student, no_student_paid,select_sec_std;
    Button select_sec_std_btn;
    String PrincipalApiPath;
    LinearLayout fragment_fees_principal_secstd,fees_sections;
    private ArrayList<SchoolSectionsData> schoolSectionsDatas;
    /**
     * Keyed by the "Standardid" string and sorted as text, so a key of "10" comes before "2"; this
     * order becomes the list order and popup row order.
     */
    TreeMap<String, String> stdDivMapping=new TreeMap<>();
    Dialog dialog;
    /**
     * Holds the paid and unpaid percentages in that order, so index 0 pairs with "Paid" in
     * mParties and with the first slice color.
     */
    double[] pieChartData;
    String[] mParties = new String[]{
            "Paid",
            "Pending",
    };
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_fees_principal_secstd,container,false);
        DbHandler dbHandler=new DbHandler(view.getContext());
        PrincipalApiPath=dbHandler.getPrincipalApiPath();
        mChart = view.findViewById(R.id.principal_fees_piechart);
        fragment_fees_principal_secstd=view.findViewById(R.id.fragment_fees_principal_secstd);
        fees_sections=view.findViewById(R.id.fees_sections);
        // The content stays hidden until a fee response parses fully; if parsing fails it stays
        // invisible, leaving only the selector visible.
        fragment_fees_principal_secstd.setVisibility(View.INVISIBLE);
        total_fee_amount=view.findViewById(R.id.total_fee_amount);
        pending_fee_amount=view.findViewById(R.id.pending_fee_amount);
        collected_amount=view.findViewById(R.id.collected_amount);
        total_no_student=view.findViewById(R.id.total_no_student);
        fee_pending_student=view.findViewById(R.id.fee_pending_student);
        no_student_paid=view.findViewById(R.id.no_student_paid);
        select_sec_std=view.findViewById(R.id.select_sec_std);
        select_sec_std_btn=view.findViewById(R.id.select_sec_std_btn);
        // Built once per view and reused by every openPopup call, so each call only rebinds its
        // list and listeners.
        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_principal_fees);
        try {
            // When offline, the exception message becomes the toast and neither request starts;
            // the click listeners below are still attached because they sit outside the try.
            if (!NetworkDetails.isNetworkAvailable(view.getContext())) {
                throw new Exception(view.getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            // Uses the fixed myStandard field rather than PrincipalApiPath; the field initializer
            // has run by now, so the URL is set.
            new MySchoolStandards().execute(myStandard);

            // The first fee request uses literal standard and section ids plus the current month
            // from StudentsListItem. The two tasks are independent, so either response may arrive
            // first.
            String GetFeeDetails=PrincipalApiPath+"/Fee/GetFeeDetails?" +
                    "MonthListId="+StudentsListItem.getCurrentMonth()+
                    "&StandardId="+11+"&SectionId="+3;
            new GetFeesDetails().execute(GetFeeDetails);
        }catch (Exception ex){
            Toast.makeText(view.getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        select_sec_std_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup();
            }
        });
        fees_sections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup();
            }
        });
        return view;
    }
    protected Typeface mTfRegular;
    protected Typeface mTfLight;
    public void openPopup(){
        // A new adapter is made on each open, so it reads schoolSectionsDatas as it is at that
        // moment; before the standards response arrives the list is empty because getCount returns
        // 0.
        ListView listView=dialog.findViewById(R.id.listitem);
        SelectStandard state = new SelectStandard(getActivity());
        listView.setAdapter(state);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // Position i indexes schoolSectionsDatas directly, which holds because getView
                // fills row i from the same index.
                SchoolSectionsData schoolSectionsData =schoolSectionsDatas.get(i);
                TextView txtsectionid = view
                        .findViewById(R.id.txtsection);
                // Reads back the name that getView wrote into the row, so the selector label shows
                // the chosen entry's name.
                String sectionId = txtsectionid.getText().toString();
                select_sec_std.setText(sectionId);
                dialog.dismiss();
                // The chosen entry's getSectionId value goes in as StandardId, while SectionId
                // keeps its literal value.
                String GetFeeDetails=PrincipalApiPath+"/Fee/GetFeeDetails?" +
                        "MonthListId="+StudentsListItem.getCurrentMonth()+
                        "&StandardId="+schoolSectionsData.getSectionId()+"&SectionId="+3;
                new GetFeesDetails().execute(GetFeeDetails);
            }
        });
        dialog.show();
    }
    class GetFeesDetails extends AsyncTask<String, Void, String> {
        /**
         * Each execute creates a new task, so each request gets its own progress dialog, separate
         * from the popup dialog field.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());
        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the progress dialog before the response arrives cancels the task, and
            // AsyncTask then skips onPostExecute. The later dismiss in onPostExecute runs after
            // the task has finished, so cancel has no effect on the result there.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GetFeesDetails.this.cancel(true);
                }
            });
        }
        @Override
        protected String doInBackground(String... params) {
            // Any failure, such as a bad URI, a network or an IO error, is only printed, and the
            // finally block returns whatever the buffer holds, often "". Lines are joined without
            // separators because readLine strips terminators, which leaves JSON intact.
            StringBuffer buffer = new StringBuffer("");
            String line = "";
            String result = "";
            try {
                try{
                    HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet();
                    request.setURI(new URI(params[0]));
                    HttpResponse response = client.execute(request);
                    BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    while ((line = br.readLine()) != null) {
                        buffer.append(line);
                    }
                    br.close();
                }catch (Exception e) {
                    System.out.println(e.getCause());
                }
            } finally {
                result = buffer.toString();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Parsing and view updates run on the UI thread before the progress dialog closes. An
            // empty result makes new JSONObject("") throw JSONException, which getFeesDetails
            // catches.
            getFeesDetails(s);
            dialog.dismiss();
        }
    }
    public void getFeesDetails(String s){
        try {
            JSONObject jsonObject=new JSONObject(s);
            // All six reads happen before any setText, so a missing key here leaves the text views
            // unchanged.
            long TotalFees=jsonObject.getLong("TotalFees");
            long UnPaidFees=jsonObject.getLong("UnPaidFees");
            long PaidFees=jsonObject.getLong("PaidFees");
            String TotalStudents=jsonObject.getString("TotalStudents");
            String Feependingstudents=jsonObject.getString("Feependingstudents");
            String PaidStudents=jsonObject.getString("PaidStudents");
            // getLong truncates fractional amounts, so a value of 1500.75 is shown as "₹ 1500".
            total_fee_amount.setText("₹ "+TotalFees);
            pending_fee_amount.setText("₹ "+UnPaidFees);
            collected_amount.setText("₹ "+PaidFees);
            total_no_student.setText(TotalStudents);
            fee_pending_student.setText(Feependingstudents);
            no_student_paid.setText(PaidStudents);
            // These reads come after the text updates, so if a percentage key is missing the
            // totals change but the chart and visibility do not.
            double PaidPercentage=jsonObject.getDouble("PaidPercentage");
            double UnPaidPercentage=jsonObject.getDouble("UnPaidPercentage");
            pieChartData=new double[]{PaidPercentage,UnPaidPercentage};

            // This first call runs while mTfLight may still be null. drawPiChartData loads the
            // typefaces and calls setData again, so the final data carries the light typeface.
            setData(2, 0);
            drawPiChartData();
            fragment_fees_principal_secstd.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void drawPiChartData(){
        // Fonts are loaded from assets on every redraw, and getActivity requires the fragment to
        // still be attached when the response arrives.
        mTfRegular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        mTfLight= Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
        // With percent values on, the chart shows each slice as a share of the sum. Values 60 and
        // 40 show as 60% and 40%, and values 30 and 30 would show as 50% each.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.7f);
        mChart.setCenterTextTypeface(mTfLight);
        mChart.setCenterText(generateCenterSpannableText());
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.parseColor("#FFD1FAF8"));
        mChart.setTransparentCircleColor(Color.BLACK);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(42f);
        mChart.setTransparentCircleRadius(50f);
        mChart.setDrawCenterText(true);
        // A rotation of 270 degrees starts the first slice, Paid, at the top of the circle.
        mChart.setRotationAngle(270f);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        setData(2, 100);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);
    }
    private SpannableString generateCenterSpannableText() {
        // The center text is a single space, so the hole shows no visible text.
        SpannableString s = new SpannableString(" ");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 0, 0);
        return s;
    }
    private void setData(int count, float range) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // count must not be larger than pieChartData.length (2). The modulo keeps label lookup
        // inside mParties even if count grows.
        for (int i = 0; i < count ; i++) {
            entries.add(new PieEntry((float) (pieChartData[i]),
                    mParties[i % mParties.length]

            ));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0.1f);
        dataSet.setSelectionShift(5f);
        // Colors are applied in slice order: the first goes to Paid and the second to Pending.
        int []mMaterialColors={Color.parseColor("#8BC34A"),Color.parseColor("#FF5F5F")};
        final ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : mMaterialColors)
            colors.add(c);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(mTfLight);
        mChart.setData(data);
        // Clears any slice highlighted on the previous data, since entry indexes are reused for
        // the new values.
        mChart.highlightValues(null);
        mChart.invalidate();
    }
    private String myStandard = "http://api.school.example/api/Myschool/Standards";
    class MySchoolStandards extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            StringBuffer buffer = new StringBuffer("");
            String line = "";
            String result = "";
            try {
                try{
                    HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet();
                    request.setURI(new URI(params[0]));
                    HttpResponse response = client.execute(request);
                    BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    while ((line = br.readLine()) != null) {
                        buffer.append(line);
                    }
                    br.close();
                }catch (Exception e) {
                    System.out.println(e.getCause());
                }
            } finally {
                result = buffer.toString();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            addSectionsStandard(s);
        }
    }
    public void addSectionsStandard(String s){
        try {
            // Expects an array whose first object holds a "Sections" array. Only index 0 of
            // Sections is read, and its "StandardNames" entries fill the map.
            JSONArray jsonArray = new JSONArray(s);
            JSONObject sectionJson = jsonArray.getJSONObject(0);
            JSONArray sectionArray = sectionJson.getJSONArray("Sections");
            for (int i = 0; i < 1; i++) {
                JSONObject standardJson = sectionArray.getJSONObject(i);
                JSONArray streamsArray = standardJson.getJSONArray("StandardNames");

                for (int j = 0; j < streamsArray.length(); j++) {
                    JSONObject streamJson = streamsArray.getJSONObject(j);
                    // A repeated Standardid overwrites the earlier name. The map is never cleared,
                    // so entries would build up if this ran again.
                    stdDivMapping.put(streamJson.getString("Standardid"),
                            streamJson.getString("StandardName"));
                }
            }
            stdDivMapping();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    public void stdDivMapping(){
        // The list is rebuilt from scratch in the map's sorted key order on each call, replacing
        // the list the adapter reads.
        SchoolSectionsData schoolSectionsData = null;
        schoolSectionsDatas = new ArrayList<SchoolSectionsData>();
        for (Map.Entry<String, String> entry : stdDivMapping.entrySet()){
            schoolSectionsData =new SchoolSectionsData();
            schoolSectionsData.setSectionIdName(entry.getKey().toString(), entry.getValue().toString());
            schoolSectionsDatas.add(schoolSectionsData);
        }
        // With three or more entries, the selector label defaults to the third one in sorted
        // order; with fewer, the label keeps its layout text.
        if (schoolSectionsDatas.size() > 2) {
            SchoolSectionsData schoolSectionsData1 =schoolSectionsDatas.get(2);
            select_sec_std.setText(schoolSectionsData1.getSectionName());
        }
    }

    class SelectStandard extends BaseAdapter {
        Context context;
        public LayoutInflater layoutInflater = null;
        public SelectStandard(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);
        }
        public int getCount() {
            // Returns 0 while the standards response has not arrived, so the popup opens empty
            // rather than failing.
            return schoolSectionsDatas == null ? 0 : schoolSectionsDatas.size();
        }
        public Object getItem(int position) {
            // Returns the position, not the data object; the item click handler indexes
            // schoolSectionsDatas itself.
            return position;
        }
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView, and fills txtsection,
            // the view the click handler reads back.
            View view1 = layoutInflater.inflate(R.layout.fragment_principal_fees_popup_list_text, null);
            TextView txtsectionname = view1
                    .findViewById(R.id.txtsection);
            SchoolSectionsData secStuffa =schoolSectionsDatas.get(position);
            txtsectionname.setText(secStuffa.getSectionName());
            return view1;
        }
    }
}
