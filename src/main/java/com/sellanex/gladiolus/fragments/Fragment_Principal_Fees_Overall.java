/*
 * Shows a principal the fee picture for one month: total, pending and collected amounts, student
 * counts, a paid/pending pie chart, and drill-down dialogs that list fees per standard and
 * division. On view creation it reads the API base path from DbHandler and sets the selector to
 * the device's English month name. It then starts getCurrentMonth, which fetches the month list
 * and, once it finds an entry matching that name, starts four background requests: the summary
 * plus the total, pending and paid per-class statistics. Choosing another month in the picker
 * clears the three list groups and repeats the same four requests with the row position plus one
 * as the month id. The per-class lists are filled on background threads and are read only when a
 * summary tile is tapped, so each dialog shows the lists as they stand at that moment.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.PrincipalStudentDetails;
import com.sellanex.gladiolus.activity.Principal_PaidStudentDetails;
import com.sellanex.gladiolus.adapter.PrincipalPaidFeeAdapter;
import com.sellanex.gladiolus.adapter.PrincipalPendingFeeAdapter;
import com.sellanex.gladiolus.adapter.PrincipalTotalStudentsFeeAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.StudentsListItem;
import com.sellanex.gladiolus.network.NetworkDetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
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

public class Fragment_Principal_Fees_Overall extends Fragment {

    /**
     * Base URL prefix read from DbHandler in onCreateView; every request URL is built by appending
     * an endpoint path to it, so it must be set before any task is created.
     */
    String PrincipalApiPath;
    View rootView;
    Context context;

    LinearLayout layout_total_no_students,layout_fee_pending_students,layout_fee_paid_students,first_overall,month_section;
    TextView select_sec_std,total_fee_amount,pending_fee_amount,collected_amount,total_no_student,fee_pending_student,no_student_paid;
    Button select_sec_std_btn;

    /**
     * Full English name of the device's current month, set by getCurrentMonthTime; it is matched
     * against the server's month names and passed to the detail activities as "MonthDetails".
     */
    String currentmonth;

    Dialog dialog;
    LinearLayout fragment_fees_principal_overall;
    /**
     * Slice labels in the same order as pieChartData; setData pairs index i of both arrays, so
     * "Paid" goes with the paid percentage.
     */
    String[]mParties;
    /**
     * month holds the month number string picked from MonthNumber, monthName holds the text of the
     * row chosen in the picker (null until a choice is made), and temp is the assembled summary
     * URL.
     */
    String month,monthName,mainurl,temp,test;
    String paidurl,pendingurl,totalurl;

    /**
     * Parallel lists filled by getCurrentMonth: index i of MonthName and index i of MonthNumber
     * describe the same month, and the picker shows MonthName in this order.
     */
    ArrayList<String> MonthName = new ArrayList<>();
    ArrayList<String> MonthNumber = new ArrayList<>();

    //Arraylist For Total Students
    ArrayList<String> StandardName = new ArrayList<>();
    /**
     * Together with StandardName above, these five lists are parallel, one entry per division row
     * from GetTotalStudents, and they must stay the same length for the adapter and the totals.
     */
    ArrayList<Integer> NoOfStudent = new ArrayList<>();
    ArrayList<Double> TotalFee = new ArrayList<>();
    ArrayList<String> DivisionName = new ArrayList<>();
    /**
     * Derived per row as NoOfStudent times TotalFee; for example 30 students at 1500.0 give
     * 45000.0.
     */
    ArrayList<Double> FinalFee = new ArrayList<>();

    //Arraylist For Fees Pending Students
    ArrayList<String> PendingStandardName = new ArrayList<>();
    /**
     * Parallel with PendingStandardName, filled by GetPendingStudents; PendingStandardDivId
     * supplies the id sent to PrincipalStudentDetails when a row is tapped.
     */
    ArrayList<Integer> PendingNoOfStudent = new ArrayList<>();
    ArrayList<Double> PendingTotalFee = new ArrayList<>();
    ArrayList<String> PendingDivisionName = new ArrayList<>();
    ArrayList<String> PendingStandardDivId = new ArrayList<>();

    //Arraylist For Fees Paid Students
    ArrayList<String> PaidStandardName = new ArrayList<>();
    /**
     * Parallel with PaidStandardName, filled by GetPaidStudents; PaidStandardDivId supplies the id
     * sent to Principal_PaidStudentDetails when a row is tapped.
     */
    ArrayList<Integer> PaidNoOfStudent = new ArrayList<>();
    ArrayList<Double> PaidTotalFee = new ArrayList<>();
    ArrayList<String> PaidDivisionName = new ArrayList<>();
    ArrayList<String> PaidStandardDivId = new ArrayList<>();

    //Pie Chart Declaration
    private PieChart mChart;
    protected Typeface mTfRegular;
    protected Typeface mTfLight;
    /**
     * Two percentages, paid first and unpaid second, taken from the summary JSON; setData reads
     * exactly indices 0 and 1.
     */
    double[] pieChartData;

    /**
     * Views inside the drill-down dialogs; they are reassigned each time a tile builds a new
     * dialog, so they always point at the most recent one.
     */
    TextView total_final_amt, total_pending_amt, total_paid_amt,total_pending_students,total_students,total_paid_students;

    Dialog total_students_dialog,pending_fee_dialog,paid_fee_dialog;

    public ListView total_students_listview,pending_students_listview,paid_students_listview;

    /**
     * Numeric month id handed to the detail activities; getCurrentMonth replaces it with the
     * server's month number, and a picker choice replaces it with the row position plus one.
     */
    int currentMonth=10;

    /**
     * Dialog created by the paid-students tile handler and dismissed by feePaidStudents just
     * before the paid dialog is shown.
     */
    private Dialog dialogI ;

    /**
     * Inflates the layout, binds the views, prepares the month picker dialog and starts the
     * month-list request; the tile listeners only read lists that the background tasks fill.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_principal_fees_overall,container,false);

        // Read first because getCurrentMonth builds its URL in its constructor from this value.
        PrincipalApiPath = new DbHandler(rootView.getContext()).getPrincipalApiPath();

        //Init Controls
        layout_total_no_students = (LinearLayout)  rootView.findViewById(R.id.layout_total_no_students);
        layout_fee_pending_students = (LinearLayout) rootView.findViewById(R.id.layout_fee_pending_students);
        layout_fee_paid_students = (LinearLayout) rootView.findViewById(R.id.layout_fee_paid_students);
        first_overall = (LinearLayout) rootView.findViewById(R.id.first);
        month_section = (LinearLayout) rootView.findViewById(R.id.month_sections);
        mChart = (PieChart) rootView.findViewById(R.id.principal_fees_piechart);
        fragment_fees_principal_overall = (LinearLayout) rootView.findViewById(R.id.fragment_fees_principal_overall);
        // Kept invisible until getFeesDetails has parsed a summary response and filled the amounts
        // and the chart.
        fragment_fees_principal_overall.setVisibility(View.INVISIBLE);

        total_fee_amount = (TextView) rootView.findViewById(R.id.total_fee_amount);
        pending_fee_amount = (TextView) rootView.findViewById(R.id.pending_fee_amount);
        collected_amount = (TextView) rootView.findViewById(R.id.collected_amount);
        total_no_student = (TextView) rootView.findViewById(R.id.total_no_student);
        fee_pending_student = (TextView) rootView.findViewById(R.id.fee_pending_student);
        no_student_paid = (TextView) rootView.findViewById(R.id.no_student_paid);

        select_sec_std = (TextView) rootView.findViewById(R.id.select_sec_std);
        select_sec_std_btn = (Button) rootView.findViewById(R.id.select_sec_std_btn);

        // The picker dialog is built once and reused; openPopup sets a fresh adapter and listener
        // on it each time it opens.
        dialog = new Dialog(rootView.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_principal_fees);

        // Without a network the thrown message is shown as a toast and no request starts, so the
        // month list stays empty, the picker shows no rows and the summary stays hidden.
        try
        {
            if (NetworkDetails.isNetworkAvailable(rootView.getContext()) == false) {
                throw new Exception(rootView.getContext().getResources().getString(R.string.no_working_internet_msg));
            }

            // Must run before getCurrentMonth executes, because its onPostExecute matches server
            // month names against currentmonth.
            getCurrentMonthTime(); //getting month Name

            new getCurrentMonth().execute(); //calling class to get month list from server
        } catch (Exception ex) {
            Toast.makeText(rootView.getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // The button and the month section both open the same picker.
        select_sec_std_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup(); //calling month list popup window and send data
            }
        });

        month_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup();
            }
        });

        // Each tap builds a fresh dialog and rebinds the list and total views to it, so
        // totalStudents has valid targets; the data comes from the shared total lists.
        layout_total_no_students.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    total_students_dialog = new Dialog(rootView.getContext());
                    total_students_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    total_students_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    total_students_dialog.setContentView(R.layout.popup_detail_students_info);

                    //Init Controls
                    total_students_listview = (ListView) total_students_dialog.findViewById(R.id.total_students_listview);
                    total_final_amt = (TextView) total_students_dialog.findViewById(R.id.finalamt);
                    total_students = (TextView) total_students_dialog.findViewById(R.id.totalstudents);
                    totalStudents();
            }
        });

        // Same behaviour as the total-students tile, reached from the top summary block.
        first_overall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                total_students_dialog = new Dialog(rootView.getContext());
                total_students_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                total_students_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                total_students_dialog.setContentView(R.layout.popup_detail_students_info);

                //Init Controls
                total_students_listview = (ListView) total_students_dialog.findViewById(R.id.total_students_listview);
                total_final_amt = (TextView) total_students_dialog.findViewById(R.id.finalamt);
                total_students = (TextView) total_students_dialog.findViewById(R.id.totalstudents);
                totalStudents();
            }
        });

        // Builds a fresh pending dialog and rebinds its views before feePendingStudents fills and
        // shows it.
        layout_fee_pending_students.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pending_fee_dialog = new Dialog(rootView.getContext());
                pending_fee_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pending_fee_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                pending_fee_dialog.setContentView(R.layout.popup_pending_fee_details);

                //Init Controls
                pending_students_listview = (ListView) pending_fee_dialog.findViewById(R.id.pending_students_listview);
                total_pending_amt = (TextView) pending_fee_dialog.findViewById(R.id.finalpendingamt);
                total_pending_students = (TextView) pending_fee_dialog.findViewById(R.id.totalstudents);
                feePendingStudents();
            }
        });

        // Creates dialogI first because feePaidStudents dismisses it before showing the paid
        // dialog.
        layout_fee_paid_students.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogI = new SchoolStuffDialog(rootView.getContext());

                paid_fee_dialog = new Dialog(rootView.getContext());
                paid_fee_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                paid_fee_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                paid_fee_dialog.setContentView(R.layout.popup_paid_fee_details);

                //Init Controls
                paid_students_listview = (ListView) paid_fee_dialog.findViewById(R.id.paid_students_listview);
                total_paid_amt = (TextView) paid_fee_dialog.findViewById(R.id.finalpaidamt);
                total_paid_students = (TextView)paid_fee_dialog.findViewById(R.id.totalstudents);
                feePaidStudents();
            }
        });

        return rootView;
    }

    /**
     * Binds the current total lists to an adapter and shows their sums; for example FinalFee
     * [45000.0, 30000.0] and NoOfStudent [30, 20] show 75000.0 and 50, and empty lists show 0.0
     * and 0.
     */
    public void totalStudents()
    {
        // The adapter takes the same list objects that GetTotalStudents appends to, so its rows
        // follow whatever those lists hold when the dialog opens.
        PrincipalTotalStudentsFeeAdapter totalStudentsFeeAdapter = new PrincipalTotalStudentsFeeAdapter(getActivity(),StandardName,DivisionName,NoOfStudent,TotalFee,FinalFee);

        total_students_listview.setAdapter(totalStudentsFeeAdapter);

        Double total=0.0;
        for (int i=0;i<FinalFee.size();i++)
        {
            total = total + FinalFee.get(i);
        }
        // Concatenating with "" uses Double's own text form, so the amount shows as, for example,
        // 75000.0 with no currency sign or grouping.
        total_final_amt.setText(""+total);

        int totalstds =0;
        for (int j=0;j<NoOfStudent.size();j++)
        {
            totalstds = totalstds+NoOfStudent.get(j) ;
        }
        total_students.setText(""+totalstds);
        // Relies on the click handler having created total_students_dialog and bound its views
        // just before this call.
        total_students_dialog.show();
    }

    /**
     * Fills the pending dialog from the pending lists, shows summed amount and student count, and
     * makes each row open that division's student details.
     */
    public void feePendingStudents()
    {
        // PendingTotalFee is filled from the server's "TotalAmount" key, so the summed figure is
        // the pending amount per division.
        PrincipalPendingFeeAdapter pendingFeeAdapter = new PrincipalPendingFeeAdapter(getActivity(),PendingStandardName,PendingDivisionName,PendingNoOfStudent,PendingTotalFee);

        pending_students_listview.setAdapter(pendingFeeAdapter);

        Double totalpending = 0.0;
        for (int i=0;i<PendingTotalFee.size();i++)
        {
            totalpending = totalpending + PendingTotalFee.get(i);
        }
        total_pending_amt.setText(""+totalpending);

        int totalpendingstds =0;
        for (int i=0;i<PendingNoOfStudent.size();i++)
        {
            totalpendingstds = totalpendingstds+PendingNoOfStudent.get(i) ;
        }
        total_pending_students.setText(""+totalpendingstds);

        // position indexes the pending lists directly, so adapter rows must appear in the same
        // order as the list entries.
        pending_students_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getActivity(), PrincipalStudentDetails.class);
                // These extra keys are case sensitive and differ from those the paid-details
                // intent uses; each must match what its receiving activity reads.
                i.putExtra("stddivID",PendingStandardDivId.get(position));
                i.putExtra("classdivision", PendingStandardName.get(position)+" "+PendingDivisionName.get(position));
                // Three month values go along: the numeric id, the device month name and the
                // picker text, which is still null if no month was chosen in the picker.
                i.putExtra("currentMonth",currentMonth);
                i.putExtra("MonthDetails",currentmonth);
                i.putExtra("MonthName",monthName);
                startActivity(i);

                // The dialog is closed after the activity is started, so returning to this
                // fragment shows the summary rather than the list.
                pending_fee_dialog.dismiss();
            }
        });

        pending_fee_dialog.show();
    }

    /**
     * Same pattern as feePendingStudents for the paid lists, opening Principal_PaidStudentDetails
     * on a row tap.
     */
    public void feePaidStudents()
    {

        PrincipalPaidFeeAdapter paidFeeAdapter = new PrincipalPaidFeeAdapter(getActivity(),PaidStandardName,PaidDivisionName,PaidNoOfStudent,PaidTotalFee);
        paid_students_listview.setAdapter(paidFeeAdapter);

        Double totalpaid=0.0;
        for (int i=0;i<PaidTotalFee.size();i++)
        {
            totalpaid = totalpaid + PaidTotalFee.get(i);

        }
        // Shown as Double text, for example 12000.0, like the other dialog totals.
        total_paid_amt.setText(""+totalpaid);

        int totalpaidstds=0;
        for (int i=0;i<PaidNoOfStudent.size();i++)
        {
            totalpaidstds = totalpaidstds + PaidNoOfStudent.get(i);
        }
        total_paid_students.setText(""+totalpaidstds);

        paid_students_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getActivity(), Principal_PaidStudentDetails.class);
                i.putExtra("StdDivID",PaidStandardDivId.get(position));
                i.putExtra("ClassDivision", PaidStandardName.get(position)+" "+PaidDivisionName.get(position));
                i.putExtra("currentMonth",currentMonth);
                i.putExtra("MonthDetails",currentmonth);
                i.putExtra("MonthName",monthName);
                startActivity(i);

                paid_fee_dialog.dismiss();
            }
        });
        // Closes the dialog created by the paid tile handler before the paid list dialog appears.
        dialogI.dismiss();
        paid_fee_dialog.show();
    }

    /**
     * Opens the month picker; choosing a row updates the selector text and reloads the summary and
     * all three per-class lists for that month.
     */
    public void openPopup() {

        // Endpoint prefixes; the chosen month id is appended when a row is clicked.
        String fees = PrincipalApiPath + "/Fee/GetFeeDetails?MonthListId=";

        String totalpopup = PrincipalApiPath + "/fee/GetStandardTotalFeeStat?monthId=";

        String pendingpopup = PrincipalApiPath + "/fee/GetStandardPendingFeeStat?monthId=";

        String paidstudents = PrincipalApiPath + "/fee/GetStandardPaidFeeStat?monthId=";

        // A new adapter on each open reflects the current contents of MonthName.
        ListView lv = (ListView) dialog.findViewById(R.id.listitem);
        lv.setAdapter(new SelectStandard(getActivity()));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {

                // The month text is read back from the row view that SelectStandard's getView
                // filled.
                TextView mnth = (TextView) view.findViewById(R.id.txtsection);
                monthName = mnth.getText().toString();
                select_sec_std.setText(monthName);
                dialog.dismiss();

                /***** calling Monthly Fee Details *******/

                new GetFeesDetails().execute(fees + (pos+1) + "&StandardId=11&SectionId=3"); //Calling monthly fee details api

                // Each list group is cleared right before its task starts because the tasks only
                // append; for any row, the month id sent is position plus one, so the third row
                // requests month 3.
                clearData();
                new GetTotalStudents().execute(totalpopup + (pos+1));                   //Calling Monthly Fees Total Students

                // Updated so the detail activities opened from the dialogs receive the chosen
                // month id.
                currentMonth = pos+1;
                clearPendingData();
                new GetPendingStudents().execute(pendingpopup + (pos+1));               //Calling Monthly Pending Students

                clearPaidData();
                new GetPaidStudents().execute(paidstudents + (pos+1));                  //Calling Paid Students
            }
        });

        dialog.show();
    }

    /**
     * Parses the summary JSON and fills the amount and count views, then draws the chart and
     * reveals the layout.
     */
    public void getFeesDetails(String feeDetails)
    {
        try {

            JSONObject mainobj = new JSONObject(feeDetails);
            // getLong drops the fractional part of a decimal value, so TotalFees 12500.75 displays
            // as ₹ 12500.
            total_fee_amount.setText("₹ "+mainobj.getLong("TotalFees"));
            pending_fee_amount.setText("₹ "+mainobj.getLong("UnPaidFees"));

            // Compares the value's text form, so a decimal zero written as 0.0 or a JSON null
            // shows the placeholder, while a zero written as 0 reaches the else branch and shows ₹
            // 0.
            if(mainobj.getString("PaidFees").equals("0.0") || mainobj.getString("PaidFees").equals("null"))
            {
                collected_amount.setText("--.--");
            }
            else
            {
                collected_amount.setText("₹ "+ mainobj.getLong("PaidFees"));
            }
            // Counts are shown exactly as the server's text for those keys.
            total_no_student.setText(mainobj.getString("TotalStudents"));
            fee_pending_student.setText(mainobj.getString("Feependingstudents"));
            no_student_paid.setText(mainobj.getString("PaidStudents"));

            /** Pie Chart Data **/
            pieChartData = new double[]{
                    mainobj.getDouble("PaidPercentage"),
                    mainobj.getDouble("UnPaidPercentage")
            };

            mParties = new String[]{
                    "Paid", "Pending"
            };

            // Called only after pieChartData and mParties are set, because setData reads both.
            drawPiChartData();

            // Reached only when every key above parsed; a JSONException at any key prints the
            // trace and leaves the layout in its previous visibility.
            fragment_fees_principal_overall.setVisibility(View.VISIBLE);

         } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the pie chart on every call, loading both typefaces from the app assets each
     * time, then loads the two slices and animates them.
     */
    public void drawPiChartData()
    {
        /** pie chart Tf**/
        mTfRegular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");

        // In percent mode the chart shows each slice as its share of the sum, so server values 30
        // and 30 display as 50 % each, and 60 and 40 display as 60 % and 40 %.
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

        // The hole radius is smaller than the translucent ring radius, so a ring appears around
        // the hole.
        mChart.setHoleRadius(42f);
        mChart.setTransparentCircleRadius(50f);

        mChart.setDrawCenterText(true);

        // 270 degrees in this chart library places the start of the first slice at the top.
        mChart.setRotationAngle(270);
        // enable rotation of the mChart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // The count of 2 matches the two entries in pieChartData and mParties.
        setData(2, 100);

        // Animates the slices in over 1400 milliseconds with an ease-in-out curve.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // The legend sits outside the chart at the top right, listing the two labels vertically.
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);
    }

    /**
     * Returns a single space as centre text, so the hole shows no label.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString(" ");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 0, 0);
        return s;
    }

    /**
     * Builds one entry per index below count, labelled from mParties; count must not exceed
     * pieChartData's length or the loop reads out of bounds.
     */
    private void setData(int count, float range) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        for (int i = 0; i < count ; i++) {
            entries.add(new PieEntry((float) (pieChartData[i]), mParties[i % mParties.length]));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        // Green comes first and red second to match the entry order Paid then Pending.
        int[] colors = {

                Color.parseColor("#8BC34A"),

                Color.parseColor("#FF5F5F")

        };

        // setColors here takes a list of colour ints, so the array is boxed into an ArrayList.
        final ArrayList<Integer> colorsList = new ArrayList<>();
        for (final int color : colors) {
            colorsList.add(color);
        }
        dataSet.setColors(colorsList);

        PieData data = new PieData(dataSet);
        // PercentFormatter appends a percent sign to the values computed in percent mode.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(mTfLight);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        // Forces a redraw so the new data appears at once.
        mChart.invalidate();
    }

    /**
     * Formats the current date as a full month name in English, for example "March", whatever the
     * device language, and puts it in the selector text.
     */
    public void getCurrentMonthTime()
    {
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        Date d = new Date();

        currentmonth = sdf1.format(d);
        Log.d("Month",sdf1.format(d));
        select_sec_std.setText(currentmonth);
    }

    /**
     * Must run before each GetTotalStudents execution because that task only appends to these
     * lists.
     */
    public void clearData()
    {
        StandardName.clear();
        NoOfStudent.clear();
        TotalFee.clear();
        DivisionName.clear();
        FinalFee.clear();
    }

    /**
     * Must run before each GetPendingStudents execution, for the same append-only reason.
     */
    public void clearPendingData()
    {
        PendingStandardName.clear();
        PendingDivisionName.clear();
        PendingTotalFee.clear();
        PendingNoOfStudent.clear();
        PendingStandardDivId.clear();
    }

    /**
     * Must run before each GetPaidStudents execution, for the same append-only reason.
     */
    public void clearPaidData()
    {
        PaidStandardName.clear();
        PaidDivisionName.clear();
        PaidNoOfStudent.clear();
        PaidTotalFee.clear();
        PaidStandardDivId.clear();
    }

    /**
     * Adapter for the month picker that shows MonthName entries in order; getItem returns the
     * position itself.
     */
    class SelectStandard extends BaseAdapter
    {
        Context context;
        public LayoutInflater layoutInflater = null;

        public SelectStandard(Context con){
            context = con;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Zero while the month list has not loaded or failed to load, so the picker then shows
            // no rows.
            return MonthName.size();
        }

        @Override
        public Object getItem(int position) {
            return  position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row view is inflated on every call and the recycled view is not reused.
            view = layoutInflater.inflate(R.layout.fragment_principal_fees_popup_list_text,null);
            TextView sec = (TextView) view.findViewById(R.id.txtsection);
            sec.setText(MonthName.get(position));

            return view;

        }
    }

    /**
     * Fetches the month list, fills MonthName and MonthNumber, then uses the entry matching the
     * device month to start the four fee requests.
     */
    public class getCurrentMonth extends AsyncTask<String, String, String>
    {
        private Dialog dialog;
        HttpClient httpClient = null;
        HttpGet httpGet = null;
        /**
         * Built when the task object is created, so PrincipalApiPath must already be set at that
         * point.
         */
        String url = PrincipalApiPath + "/Fee/GetMonthList";

        HttpResponse httpResponse = null;
        BufferedReader reader = null;
        String line = null;
        JSONArray arraymonth;
        StringBuilder stringBuilder = new StringBuilder();

        /**
         * Uses getActivity(), so the task must be created while the fragment is attached.
         */
        public getCurrentMonth(){
            dialog = new SchoolStuffDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            dialog.show();
            // Dismissing the loading dialog, by the user or by onPostExecute, calls cancel(true);
            // once doInBackground has returned this does not undo the finished result.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params)
        {
            try {
                httpClient = new DefaultHttpClient();
                httpGet = new HttpGet();
                httpGet.setURI(URI.create(url));
                httpResponse = httpClient.execute(httpGet);
                reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                // Lines are joined without separators; JSON parsing does not need them.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                arraymonth = new JSONArray(stringBuilder.toString());

                // Entries are appended without clearing, so another run of this task adds a second
                // copy of the months.
                for (int i=0;i<arraymonth.length();i++)
                {
                    JSONObject objectmonth = arraymonth.getJSONObject(i);
                    MonthName.add(objectmonth.getString("MonthName"));
                    MonthNumber.add(objectmonth.getString("MonthNumber"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null when the request or parse failed before the array was assigned; onPostExecute
            // works from MonthName instead of this value.
            return arraymonth == null ? null : arraymonth.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            int count = MonthName.size();
            for (int i=0;i<count;i++)
            {
                // A substring match, so any server name containing the device month name matches,
                // and if several match the last one wins.
                if(MonthName.get(i).contains(currentmonth))
                {
                    month = MonthNumber.get(i).toString();
                }
            }
            // With no match, including an empty list after a failed request, the loading dialog
            // closes and no fee request starts, leaving the summary hidden.
            if (month == null) {
                dialog.dismiss();
                return;
            }
            // Stores the month in the shared StudentsListItem holder and reads it back only for
            // logging.
            StudentsListItem.setCurrentMonth(month.toString());
            currentMonth = Integer.parseInt(month);
            test = StudentsListItem.getCurrentMonth();
            Log.e("monthT",""+test);
            dialog.dismiss();

            // Starts the same four requests as a picker choice, but with the server's month number
            // instead of a row position.
            mainurl = PrincipalApiPath+"/Fee/GetFeeDetails";

            temp = mainurl + "?MonthListId=" + month.toString() + "&StandardId=11&SectionId=3"; //Get Fees Details
            new GetFeesDetails().execute(temp);

            totalurl = PrincipalApiPath+"/fee/GetStandardTotalFeeStat";
            String temp1 = totalurl + "?monthId=" + month.toString();           //Get Total Students List
            clearData();
            new GetTotalStudents().execute(temp1);

            pendingurl = PrincipalApiPath+"/fee/GetStandardPendingFeeStat";
            String temp2 = pendingurl + "?monthId=" + month.toString();         //Get Pending Students List
            clearPendingData();
            new GetPendingStudents().execute(temp2);

            paidurl = PrincipalApiPath+"/fee/GetStandardPaidFeeStat";
            String temp3 = paidurl + "?monthId=" + month.toString();            //Get Paid Students List
            clearPaidData();
            new GetPaidStudents().execute(temp3);

        }
    }

    /**
     * Shows a loading dialog, downloads the summary body for the given URL and hands it to
     * getFeesDetails on the UI thread.
     */
    class GetFeesDetails extends AsyncTask<String, Void, String>
    {
        private Dialog dialog;

        public GetFeesDetails(){
            dialog = new SchoolStuffDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {

            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on the background thread and rewrites the shared field month with the same
            // match as getCurrentMonth; the request itself uses params[0].
            int count = MonthName.size();
            for (int i=0;i<count;i++)
            {
                if(MonthName.get(i).contains(currentmonth))
                {
                    month = MonthNumber.get(i).toString();
                }
            }

            StringBuffer buffer = new StringBuffer("");

            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                httpGet.setURI(new URI(params[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            finally {
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result != null)
            {
                // An empty string makes the JSONObject constructor throw, which getFeesDetails
                // catches and prints.
                getFeesDetails(result);
            }
            dialog.dismiss();
        }
    }

    /**
     * Downloads an array of arrays in which each inner object is one division row, and appends its
     * fields to the total lists from the background thread.
     */
    public class GetTotalStudents extends AsyncTask<String, String, String>
    {
        HttpClient httpClient = null;
        HttpGet httpGet = null;
        HttpResponse httpResponse = null;
        BufferedReader reader = null;
        String line = null;
        JSONArray arrayparent;
        StringBuilder stringBuilder = new StringBuilder();

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                httpClient = new DefaultHttpClient();
                httpGet = new HttpGet();
                httpGet.setURI(new URI(params[0]));
                httpResponse = httpClient.execute(httpGet);
                reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                // The outer array groups rows, for example by standard; both levels are flattened
                // into one row sequence.
                arrayparent =  new JSONArray(stringBuilder.toString());

                for (int i=0;i<arrayparent.length();i++)
                {
                    JSONArray arraychild = arrayparent.getJSONArray(i);
                    for(int j=0;j<arraychild.length();j++)
                    {
                        JSONObject objectchild = arraychild.getJSONObject(j);

                        StandardName.add(objectchild.getString("StandardName"));
                        NoOfStudent.add(objectchild.getInt("NoOfStudent"));
                        TotalFee.add(objectchild.getDouble("TotalFee"));
                        DivisionName.add(objectchild.getString("DivisionName"));

                        // Uses the values just appended for this row; for example NoOfStudent 40
                        // and TotalFee 1200.0 add 48000.0.
                        FinalFee.add(NoOfStudent.get(NoOfStudent.size() - 1)*TotalFee.get(TotalFee.size() - 1));
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null when the request or parse failed early; rows appended before a JSONException
            // stay in the lists.
            return arrayparent == null ? null : arrayparent.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

        }
    }

    /**
     * Same download and flattening as GetTotalStudents, filling the pending lists and reading the
     * amount from the "TotalAmount" key.
     */
    public class GetPendingStudents extends AsyncTask<String, String, String>
    {
        HttpClient httpClient = null;
        HttpGet httpGet = null;
        HttpResponse httpResponse = null;
        BufferedReader reader = null;
        String line = null;
        JSONArray arrayparent;
        StringBuilder stringBuilder = new StringBuilder();

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try {
                httpClient = new DefaultHttpClient();
                httpGet = new HttpGet();
                httpGet.setURI(new URI(params[0]));
                httpResponse = httpClient.execute(httpGet);
                reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                arrayparent = new JSONArray(stringBuilder.toString());

                for (int i = 0; i < arrayparent.length(); i++) {
                    JSONArray arraychild = arrayparent.getJSONArray(i);
                    for (int j = 0; j < arraychild.length(); j++) {
                        JSONObject objectchild = arraychild.getJSONObject(j);
                        PendingStandardName.add(objectchild.getString("StandardName"));
                        PendingNoOfStudent.add(objectchild.getInt("NoOfStudent"));
                        // Each pending row stores its division total under "TotalAmount", which
                        // feePendingStudents later sums.
                        PendingTotalFee.add(objectchild.getDouble("TotalAmount"));
                        PendingDivisionName.add(objectchild.getString("DivisionName"));
                        PendingStandardDivId.add(objectchild.getString("StandardDivId"));
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
          // Null on early failure; onPostExecute does nothing with the result, and the dialogs
          // read the lists directly.
          return arrayparent == null ? null : arrayparent.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Same download and flattening as GetTotalStudents, filling the paid lists, including the
     * division id used by row clicks.
     */
    public class GetPaidStudents extends AsyncTask<String, String, String>
    {
        HttpClient httpClient = null;
        HttpGet httpGet = null;
        HttpResponse httpResponse = null;
        BufferedReader reader = null;
        String line = null;
        JSONArray arrayparent;
        StringBuilder stringBuilder = new StringBuilder();

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                httpClient = new DefaultHttpClient();
                httpGet = new HttpGet();
                httpGet.setURI(new URI(params[0]));
                httpResponse = httpClient.execute(httpGet);
                reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                arrayparent = new JSONArray(stringBuilder.toString());

                for (int i = 0; i < arrayparent.length(); i++) {
                    JSONArray arraychild = arrayparent.getJSONArray(i);
                    for (int j = 0; j < arraychild.length(); j++) {
                        JSONObject objectchild = arraychild.getJSONObject(j);

                        PaidStandardName.add(objectchild.getString("StandardName"));
                        PaidNoOfStudent.add(objectchild.getInt("NoOfStudent"));
                        // A zero fee is stored as the literal 0.0, and any other value is read
                        // again and stored as given.
                        if (objectchild.getDouble("TotalFee") == 0.0) {
                            PaidTotalFee.add(0.0);
                        } else {
                            PaidTotalFee.add(objectchild.getDouble("TotalFee"));
                        }
                        PaidDivisionName.add(objectchild.getString("DivisionName"));
                        PaidStandardDivId.add(objectchild.getString("StandardDivId"));
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
                // Null on early failure; the paid lists keep any rows appended before the failure.
                return arrayparent == null ? null : arrayparent.toString();
            }

            @Override
            protected void onPostExecute (String result){
                super.onPostExecute(result);

            }
        }
    }
