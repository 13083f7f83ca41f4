/*
 * Displays one past remark handed over by the launching screen: its text, its date or a "Today"
 * marker, the class details string and a count of students who have seen it. Everything is read in
 * onCreate from the Intent extras "subject_name", "std_details" and "past_remarks", where the last
 * holds a PastRemarkData object. Tapping the seen icon or the view count opens
 * ViewedByStudentsRemarks, passing the same strings plus the remark's per-student list. The back
 * button just finishes this screen. Any exception while filling the remark views is reported as a
 * short toast.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.PastRemarkData;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class ViewPastRemarkDetails extends Activity {

	private TextView back_btn;
	private TextView class_name;
    private TextView remark_tv;
    private TextView remark_subject;
    private TextView remark_date;
    private ImageView seen_img;
	String subject_name;
	String std_details;
	PastRemarkData pastRemarkData;
	RemarkStudentData remarkStudentData;
	ArrayList<RemarkStudentData> remarkStudentDataArrayList;
	private TextView view_text;

	/**
	 * Forwarded as the "subject_id" extra by both click handlers below.
	 */
	String subject_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pastremark_details);

        remark_tv = (TextView) findViewById(R.id.remark_details_txt);
        class_name = (TextView) findViewById(R.id.class_name_subject);
        back_btn=(TextView)findViewById(R.id.back_btn);
        remark_subject=(TextView)findViewById(R.id.remark_title);
        remark_date=(TextView)findViewById(R.id.day_name);
        view_text=(TextView)findViewById(R.id.views_tv);
        seen_img=(ImageView)findViewById(R.id.seen);


        // The back button label is drawn with the icon font, so its characters render as glyphs;
        // all other text uses the regular font.
        Typeface awsFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface ubuntuEbFont = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        // Expects extras to be present, and "past_remarks" must hold a PastRemarkData, since the
        // untyped value from bundle.get is cast directly.
        Bundle bundle = getIntent().getExtras();
        subject_name = bundle.getString("subject_name");
        std_details = bundle.getString("std_details");
        pastRemarkData=(PastRemarkData) bundle.get("past_remarks");

        remark_tv.setText("Remark Details");
        remark_tv.setTypeface(ubuntuEbFont);


        class_name.setText(std_details);
        class_name.setTypeface(ubuntuEbFont);


        back_btn.setTypeface(awsFont);
		
		back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
                ViewPastRemarkDetails.this.finish();
			}
		});

        // If pastRemarkData is null or its date cannot be parsed, the toast shows the exception
        // message, the later views keep their layout defaults and neither click listener is
        // attached.
        try
        {
            remark_subject.setText(pastRemarkData.getRemark());
            remark_subject.setTypeface(ubuntuEbFont);

            // Remarks made today are shown as "Today" instead of their date
            String tempDate=DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(pastRemarkData.getRemark_date(), "-"));

                // Both sides go through the same MM/DD/YYYY formatter, so only the calendar day is
                // compared and the time of day is ignored.
                if(tempDate.equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date())))
                {
                    remark_date.setText("Today");
                    remark_date.setTypeface(ubuntuEbFont, Typeface.ITALIC);
                    remark_date.setTextColor((Color.parseColor("#3f863f")));
                }
                else
                {
                    // Older remarks show the stored date string as received, not the reformatted
                    // one.
                    remark_date.setText(pastRemarkData.getRemark_date());
                    remark_date.setTypeface(ubuntuEbFont);
                    remark_date.setTextColor((Color.parseColor("#A9A9A9")));
                }

                 // With three seen records this shows " 3 views"; the leading space separates the
                 // text from whatever precedes it in the layout.
                 view_text.setText(" "+PastRemarkData.getSeenCount(pastRemarkData.getRemarkStudentDatas())+" views");

            remarkStudentDataArrayList=new ArrayList<>();
            remarkStudentData=new RemarkStudentData();
            remarkStudentDataArrayList=pastRemarkData.getRemarkStudentDatas();

            // Reached only after the count has been set, so a failure above leaves the icon at its
            // layout visibility.
            seen_img.setVisibility(View.VISIBLE);

            final ArrayList<RemarkStudentData> aList = new ArrayList<>();
            // Declared final so the anonymous listeners can capture it; it refers to the list held
            // by pastRemarkData.
            final ArrayList<RemarkStudentData> remarkstudent_new=pastRemarkData.getRemarkStudentDatas();
            // Copies roll number, name and seen flag for each student marked seen; a null list
            // leaves aList empty.
            if(remarkStudentDataArrayList!=null) {
                for (int i = 0; i < remarkStudentDataArrayList.size(); i++) {
                    if (remarkStudentDataArrayList.get(i).isSeen()) {
                        RemarkStudentData gAllRecord = new RemarkStudentData();
                        gAllRecord.setRollNo(remarkStudentDataArrayList.get(i).getRollNo());
                        gAllRecord.setStudName(remarkStudentDataArrayList.get(i).getStudName());
                        gAllRecord.setSeen(remarkStudentDataArrayList.get(i).isSeen());
                        aList.add(gAllRecord);
                    }
                }
            }
            // Both listeners build the same Intent, and here the "past_remarks" key carries the
            // student list, not the PastRemarkData.
            seen_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(ViewPastRemarkDetails.this,ViewedByStudentsRemarks.class);
                    intent.putExtra("subject_name",subject_name);
                    intent.putExtra("std_details",std_details);
                    intent.putExtra("subject_id",subject_id);
                    // An ArrayList goes through the Serializable overload of putExtra, so each
                    // RemarkStudentData must be serializable when the Intent is delivered.
                    intent.putExtra("past_remarks",remarkstudent_new);
                    startActivity(intent);
                }
            });


            view_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(ViewPastRemarkDetails.this,ViewedByStudentsRemarks.class);
                    intent.putExtra("subject_name",subject_name);
                    intent.putExtra("std_details",std_details);
                    intent.putExtra("subject_id",subject_id);
                    intent.putExtra("past_remarks",remarkstudent_new);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            Toast.makeText(ViewPastRemarkDetails.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

	}
}
