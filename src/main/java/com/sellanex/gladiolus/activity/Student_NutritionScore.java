/*
 * Shows one student's nutrition report. onCreate reads the student's details from the launching
 * intent and the class and division from shared preferences. It picks a reference height and
 * weight by gender and age, and a four-value nutrient breakdown by the present count. When the
 * network check passes, it fills the header, colours the score, starts the weight and height bar
 * animations and draws the pie chart. The bar animations run on background threads that send one
 * message per step to handlers created on the UI thread, and those handlers update the custom
 * progress bars.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.sellanex.gladiolus.fragments.MyProgressBar;
import com.sellanex.gladiolus.network.NetworkDetails;

import java.util.ArrayList;

public class Student_NutritionScore extends Activity {

    TextView reqht,actualht,reqwt,actualwt,actual_wt,actual_ht,required_wt,required_ht;
    ProgressBar height_bar,weight_bar,actual_wtbar,actual_htbar;
    MyProgressBar pb,weightbar;
    /**
     * Reference height and weight that Height and Weight are compared against. onCreate sets them
     * from gender and age, and height(), weight() and the two message threads use them as loop
     * bounds. Both stay 0 when Gender is neither "M" nor "F".
     */
    int req_ht;
    int req_wt;

    /**
     * Slice labels, matched by index to pieChartData and to the four colours in setData.
     */
    String[] mParties = new String[]{
            "Vitamins","Fats","Proteins","Carbs"
    };
    String Status[]= new String[]{
            "Male_Avg","Female_Avg","studentData"

    };
    /**
     * Counters written by the background threads and read by runnables posted to the UI thread.
     * Each runnable reads the field when it runs, not when it was posted.
     */
    private  int progressStatus = 0;
    private int progstatus=0;
    private int heightstatus=0;
    private int height_progstatus=0;
    /**
     * Created on the UI thread when the activity is built. height() replaces it with a subclass
     * that handles messages; MyThread sends to whichever handler this field holds at each step.
     */
    private Handler handler = new Handler();
    protected Typeface mTfRegular;
    protected Typeface mTfLight;
    private PieChart mChart;
    /**
     * Four nutrient values chosen in onCreate by TotalPresentCount and turned into pie slices by
     * setData.
     */
    double[] pieChartData;
    TextView rollno,score,gender,age,classDiv;
    LinearLayout rl;
    TextView height_status, weight_status;
    int RollNo;
    int Age;
    String Gender;
    int Weight;
    int Height;
    Double Score;
    int TotalPresentCount;
    TextView toolbar_title;
    Button back_btn;
    String StudentName;


    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;

    String classdivtxt;


    /**
     * Replaced in weight() by the handler that MyThreadweight sends its steps to.
     */
    Handler handler1= new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_detail);
        // Mode 0 is Context.MODE_PRIVATE.
        sPref = getSharedPreferences(getResources().getString(R.string.spref_name), 0);
        editor = sPref.edit();
        //Get Profile Details
        classdivtxt=sPref.getString("ClsTchrStandard","") +" "+sPref.getString("ClsTchrDivision","");
        Log.e("testclass", "" + classdivtxt.toString());
        StudentName=getIntent().getStringExtra("StudentName");

        // Defaults apply when the intent lacks an extra. For example, a missing Age gives 7, which
        // falls to the default case of the age switches below.
        RollNo=getIntent().getIntExtra("RollNo",1);
        Age=getIntent().getIntExtra("Age",7);
        Gender=getIntent().getStringExtra("Gender");
        Weight=getIntent().getIntExtra("Weight",30);
        Height=getIntent().getIntExtra("Height",112);
        Score=getIntent().getDoubleExtra("Score",5.5);
        TotalPresentCount =getIntent().getIntExtra("TotalPresentCount",1);
        // Gender must be present in the intent. For example, "M" aged 15 gives 170 and 56, while
        // "M" aged 7 falls to the default 172 and 58; any gender other than "M" or "F" leaves both
        // references at 0.
        if (Gender.toString().equals("M")){
           switch (Age){
               case 14:
                   req_ht=163;
                   req_wt=50;
                   break;
               case 15:
                   req_ht=170;
                   req_wt=56;
                   break;
               case 16:
                   req_ht=173;
                   req_wt=60;
                   break;
               default:
                   req_ht=172;
                   req_wt=58;
                   break;
           }
        }
        else if (Gender.toString().equals("F")){
            switch (Age){
                case 14:
                    req_ht=158;
                    req_wt=47;
                    break;
                case 15:
                    req_ht=159;
                    req_wt=52;
                    break;
                case 16:
                    req_ht=162;
                    req_wt=53;
                    break;
                default:
                    req_ht=160;
                    req_wt=51;
                    break;
            }
        }
        // Counts 1 to 7 each pick their own breakdown. Any other count, including 0, uses the same
        // values as 4: {2.7, 1.9, 1.05, 2.6}.
        switch (TotalPresentCount){
            case 1:
                pieChartData=new double[]{3.3,1.2,1.4,2.35};
                break;
            case 2:
                pieChartData=new double[]{2.2,1.3,2.4,2.35};
                break;
            case 3:
                pieChartData=new double[]{3.1,1.5,1.5,2.15};
                break;
            case 4:
                pieChartData=new double[]{2.7,1.9,1.05,2.6};
                break;
            case 5:
                pieChartData=new double[]{2.9,1.7,1.25,2.4};
                break;
            case 6:
                pieChartData=new double[]{3.0,1.6,1.4,2.25};
                break;
            case 7:
                pieChartData=new double[]{2.25,1.1,2.5,2.4};
                break;
            default:
                pieChartData=new double[]{2.7,1.9,1.05,2.6};
                break;
        }

        // The views exist only after setContentView, so these lookups must follow it.
        toolbar_title =(TextView)findViewById(R.id.toolbar_title);
        back_btn=(Button)findViewById(R.id.back_btn);
        mChart = (PieChart) findViewById(R.id.principal_fees_piechart);
        rollno=(TextView)findViewById(R.id.Student_RollNo);
        age=(TextView)findViewById(R.id.Student_Age);
        gender=(TextView)findViewById(R.id.Student_Gender);
        score=(TextView)findViewById(R.id.score);

        classDiv=(TextView)findViewById(R.id.classDivStd);

        pb=(MyProgressBar)findViewById(R.id.pb);
        weightbar=(MyProgressBar)findViewById(R.id.weightbar);
        reqht=(TextView)findViewById(R.id.req_ht);
        actualht=(TextView)findViewById(R.id.actual_ht);
        reqwt=(TextView)findViewById(R.id.req_wt);
        actualwt=(TextView)findViewById(R.id.actual_wt);
        weight_status = (TextView) findViewById(R.id.weight_status);
        height_status = (TextView) findViewById(R.id.height_status);

        // Without a network, the exception text appears as a toast and no field, bar or chart is
        // filled. The back button is wired after the try, so it still works.
        try {
            if (!NetworkDetails.isNetworkAvailable(this))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            else {
                toolbar_title.setText(StudentName);
                rollno.setText("" + RollNo);
                age.setText("" + Age);
                gender.setText("" + Gender);
                    classDiv.setText("" + classdivtxt.toString());
                    // Three score bands: above 7, above 4 up to 7, and 4 or below. The default
                    // score of 5.5 lands in the middle band.
                    if(Score>7)
                    {
                        score.setText("" + Score);
                        score.setTextColor(Color.parseColor("#388E3C"));
                    }
                    else if(Score>4 && Score<=7){
                        score.setText("" + Score);
                        score.setTextColor(Color.parseColor("#F57F17"));
                    }
                    else{
                        score.setText("" + Score);
                        score.setTextColor(Color.RED);
                    }
                     // Each call starts its own thread. The weight and height bars animate at the
                     // same time, 20 ms per step.
                     weight();
                    height();
                    // Fills the chart once. drawPiChartData then styles the chart, loads the
                    // typefaces and calls setData again, so the final data carries the loaded
                    // typeface.
                    setData(4,10);
                  drawPiChartData();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Configures the donut chart around the current pieChartData and TotalPresentCount, then
     * rebuilds its data and starts the fill animation.
     */
    public void drawPiChartData(){
        mTfRegular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        // Slices are shown as shares of the four-value sum. For a count of 4 the sum is 8.35, so
        // Vitamins at 2.7 shows about 32.3%.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.7f);
        mChart.setCenterTextTypeface(mTfLight);
        // The centre text is an image chosen by TotalPresentCount, not words.
        mChart.setCenterText(generateCenterSpannableText());
        mChart.setCenterTextColor(Color.parseColor("#D50000"));
        mChart.setCenterTextSize(25f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.parseColor("#FFFFFF"));
        mChart.setTransparentCircleColor(Color.BLACK);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(68f);
        mChart.setTransparentCircleRadius(50f);

        mChart.setDrawCenterText(true);
        // An angle of 270 starts the first slice at the top. Turning off rotation keeps it there
        // when the user drags.
        mChart.setRotationAngle(270);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);

        // Sets the data after the styling above, so the new data set uses the typeface loaded at
        // the top of this method.
        setData(4, 10);

        // Grows the slices over 1400 ms with an ease-in-out curve.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

// entry label styling
        mChart.setEntryLabelColor(Color.BLACK);
        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);
    }
    /**
     * Builds a one-character string and covers that character with an ImageSpan, so the chart
     * centre draws the drawable in its place. The span runs from length-1 to length, which is 0 to
     * 1. The cases follow the same count mapping as onCreate, and the default shares the drawable
     * of count 4.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString(" ");
        switch (TotalPresentCount){
            case 1:
                s.setSpan(new ImageSpan(getApplicationContext(),
                        R.drawable.chart56),s.length() - 1, s.length(), 0);
                break;
            case 2:
                s.setSpan(new ImageSpan(getApplicationContext(),
                        R.drawable.chart55),s.length() - 1, s.length(), 0);
                break;
            case 3:
                s.setSpan(new ImageSpan(getApplicationContext(),
                        R.drawable.chart36),s.length() - 1, s.length(), 0);
                break;
            case 4:
                s.setSpan(new ImageSpan(getApplicationContext(),
                        R.drawable.originalchart),s.length() - 1, s.length(), 0);
                break;
            case 5:
                s.setSpan(new ImageSpan(getApplicationContext(),
                        R.drawable.chart44),s.length() - 1, s.length(), 0);
                break;
            case 6:
                s.setSpan(new ImageSpan(getApplicationContext(),
                        R.drawable.chart33),s.length() - 1, s.length(), 0);
                break;
            case 7:
                s.setSpan(new ImageSpan(getApplicationContext(),
                        R.drawable.chart53),s.length() - 1, s.length(), 0);
                break;
            default:
                s.setSpan(new ImageSpan(getApplicationContext(),
                        R.drawable.originalchart),s.length() - 1, s.length(), 0);
                break;
        }
        return s;
    }
    /**
     * Builds count slices from pieChartData and mParties. count must not exceed the four values in
     * pieChartData, or the array read throws. Labels use i modulo the label count, so they would
     * cycle past four.
     */
    private void setData(int count, float range) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        for (int i = 0; i < count; i++) {
            entries.add(new PieEntry((float)(pieChartData[i]),
                    mParties[i % mParties.length]
            ));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        // One colour per slice, applied in slice order: Vitamins, Fats, Proteins, Carbs.
        int[] colours = {
                Color.parseColor("#FF80AB"),
                Color.parseColor("#90CAF9"),
                Color.parseColor("#B39DDB"),
                Color.parseColor("#FFAB91"),
        };
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i : colours) {
            colors.add(i);
        }

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // PercentFormatter appends a percent sign to the values that setUsePercentValues has
        // already scaled.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(mTfLight);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        // Redraws the chart with the new data at once.
        mChart.invalidate();
    }
    /**
     * Counts from 1 to 30 on a worker thread without sleeping, posting one UI update per step to
     * the current handler. Each update sets the bar and the label, and adds "kg" once the count
     * reaches 30.
     */
    public void required_wt()
    {
        progressStatus = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus < 30) {

                   progressStatus+=1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            weight_bar.setProgress(progressStatus);

                            // Below Lollipop the drawable is wrapped by DrawableCompat to tint it.
                            // From Lollipop on, a SRC_IN colour filter recolours the drawable
                            // directly.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                Drawable wrapDrawable = DrawableCompat.wrap(weight_bar.getIndeterminateDrawable());
                                DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(Student_NutritionScore.this, android.R.color.holo_green_light));
                                weight_bar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
                            } else {
                                weight_bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Student_NutritionScore.this, android.R.color.holo_green_light), PorterDuff.Mode.SRC_IN);

                            }
                            required_wt.setText(""+progressStatus);
                            if(progressStatus==30){
                                required_wt.setText(progressStatus+"kg");
                            }

                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Counts from 1 to 50, sleeping 200 ms per step, so the run takes about 10 seconds. Each step
     * posts a UI update that shows the count with "kg".
     */
    public void actual_wt()
    {
        progstatus = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progstatus < 50) {

                    progstatus+=1;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            weight_bar.setProgress(progstatus);

                            required_wt.setText(progstatus+"kg");

                            if(progstatus<50){

                            }

                        }

                    });
                }
            }
        }).start();
    }
    /**
     * Starts MyThread and installs the handler that receives its steps. Each step value goes to
     * the primary or secondary progress of pb and refreshes both height labels. The text colour
     * and status are set right away, without waiting for the animation.
     */
    public void height()
    {


        MyThread myThread = new MyThread();
        myThread.start();


            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Steps run from 0 to req_ht/2 - 1. For example, with Height 112 and req_ht
                    // 172, steps 0 to 56 fill the primary progress and steps 57 to 85 fill the
                    // secondary. When Height/2 exceeds req_ht/2, every step goes to the secondary
                    // progress.
                    if (msg.arg1 > Height / 2) {

                        pb.setSecondaryProgress(msg.arg1);
                        actualht.setText("" + Height);
                        reqht.setText("" + req_ht);
                    }
                    else if(Height/2>req_ht/2)
                    {
                        pb.setSecondaryProgress(msg.arg1);
                        actualht.setText("" + Height);
                        reqht.setText("" + req_ht);
                    }
                    else {

                        pb.setProgress(msg.arg1);
                        actualht.setText("" + Height);
                        reqht.setText("" + req_ht);
                    }
                }
            };
        // Only a height above the reference gets the fixed colour. Equal or shorter heights show
        // red.
        if(Height>req_ht)
        {
            actualht.setTextColor(Color.parseColor("#388E3C"));
        }
        else{
            actualht.setTextColor(Color.RED);
        }
        // Exactly one status applies, from comparing Height with req_ht.
        if (req_ht==Height){
            height_status.setText("NORMAL");
        }
        else if (Height>req_ht)
            height_status.setText("TALL");
        else if (Height<req_ht)
            height_status.setText("SHORT");
    }

    /**
     * Sends req_ht/2 messages with arg1 from 0 upward, 20 ms apart. A req_ht of 172 gives 86
     * messages over about 1.7 seconds, while a req_ht of 0 sends nothing, so the labels are never
     * set.
     */
    class MyThread extends Thread
    {
        @Override
        public void run() {
            super.run();
            for (int i = 0; i < req_ht/2; i++) {
                // obtainMessage ties the message to this handler, so sendMessage delivers it to
                // that handler's handleMessage on the UI thread.
                Message message = handler.obtainMessage();
                message.arg1 = i;
                handler.sendMessage(message);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same pattern as height(), but on weightbar with the full weight values instead of halves.
     */
    public void weight()
    {
        MyThreadweight myThreadweight = new MyThreadweight();
        myThreadweight.start();

        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // For example, with Weight 30 and req_wt 58, steps 0 to 30 fill the primary
                // progress and steps 31 to 57 the secondary. When Weight exceeds req_wt, every
                // step goes to the secondary progress.
                if (msg.arg1 > Weight ) {
                    weightbar.setSecondaryProgress(msg.arg1);
                    actualwt.setText("" + Weight);
                    reqwt.setText("" + req_wt);
                }
                else if(Weight>req_wt)
                {
                    weightbar.setSecondaryProgress(msg.arg1);
                    actualwt.setText("" + Weight);
                    reqwt.setText("" + req_wt);
                }
                else{
                    weightbar.setProgress(msg.arg1);
                    actualwt.setText("" + Weight);
                    reqwt.setText("" + req_wt);
                }
            }
        };
        // Unlike height, only an exact match gets the fixed colour. Any other weight shows red.
        if(Weight==req_wt)
        {
            actualwt.setTextColor(Color.parseColor("#388E3C"));
        }
        else{
            actualwt.setTextColor(Color.RED);
        }
        // HEALTHY, OBESE or UNDERWEIGHT, from comparing Weight with req_wt.
        if (req_wt==Weight){
            weight_status.setText("HEALTHY");
        }
        else if (Weight>req_wt)
            weight_status.setText("OBESE");
        else if (Weight<req_wt)
            weight_status.setText("UNDERWEIGHT");
    }

    /**
     * Sends req_wt messages 20 ms apart. A req_wt of 58 runs for about 1.2 seconds.
     */
    class MyThreadweight extends Thread
    {
        @Override
        public void run() {
            super.run();
            for (int i = 0; i < req_wt; i++) {
                Message message = handler1.obtainMessage();
                message.arg1 = i;
                handler1.sendMessage(message);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Counts from 1 to 57, sleeping 50 ms per step, for about 2.9 seconds. At 57 the label shows
     * the fixed text "115 cm" instead of the count.
     */
    public void required_ht()
    {
        heightstatus = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (heightstatus < 57) {

                    heightstatus+=1;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            height_bar.setProgress(heightstatus);

                            required_ht.setText(""+heightstatus);
                            if(heightstatus==57){
                                required_ht.setText("115 cm");
                            }

                        }

                    });
                }
            }
        }).start();
    }
    /**
     * Counts from 1 to Height/2, sleeping 50 ms per step. A Height of 112 gives 56 steps over
     * about 2.8 seconds.
     */
    public void actual_ht()
    {
        height_progstatus = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (height_progstatus < Height/2) {

                    height_progstatus+=1;
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            actual_htbar.setProgress(height_progstatus);

                            actual_ht.setText(""+height_progstatus);
                            // On the last step the label shows the full Height with "cm", such as
                            // "112cm", instead of the halved count.
                            if(height_progstatus==Height/2){
                                actual_ht.setText(Height+"cm");
                            }


                        }

                    });
                }
            }
        }).start();
    }

}
