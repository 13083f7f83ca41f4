/*
 * Shows past remarks as an expandable list. Each group is one remark with its date, text and
 * sender, and each child is a student the remark went to, with a seen or unseen icon. Tapping a
 * student stores this adapter's subject id through Helper and then opens RemarkStudent for that
 * student. Both row kinds reuse convertView, so every call rewrites all the views it touches.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.RemarkStudent;
import com.sellanex.gladiolus.dlogic.PastRemarkData;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;
import java.util.Date;

public class PastRemarkAdapter extends BaseExpandableListAdapter{

	private Context context;
	public ArrayList<PastRemarkData> pastRemarkDatas;
	private SharedPreferences sPref;
    /**
     * Subject the remarks belong to; it is handed to Helper only when a student row is tapped.
     */
    String subject_id;

	public PastRemarkAdapter(Context context, ArrayList<PastRemarkData> pastRemarkDatas, String subject_id) {
		this.context = context;
		this.pastRemarkDatas = pastRemarkDatas;
		this.subject_id=subject_id;
		sPref=context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Children are the remark's student list, indexed by childPosition.
		return pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, 
			View convertView, ViewGroup parent) {

		LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates only when there is no recycled view; the fields below are always rewritten, so
		// reused rows never show an earlier student.
		if (convertView == null) {
			convertView = infalInflater.inflate(R.layout.past_remark_content_layout, null);
		}
		ImageView seen_icon=(ImageView) convertView.findViewById(R.id.seen_icon);

		TextView roll_no=(TextView) convertView.findViewById(R.id.roll_no);
		TextView student_name=(TextView) convertView.findViewById(R.id.student_name);
		roll_no.setText(((RemarkStudentData) pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition))
				.getRollNo());
		student_name.setText(((RemarkStudentData) pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition))
				.getStudName());

		// Every child sets one of the two drawables, so a recycled row never keeps the previous
		// icon.
		if(((RemarkStudentData) pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition)).isSeen())
			seen_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
		else
			seen_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));

		// A new listener replaces any on a recycled view and captures this row's group and child
		// positions.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i=new Intent(context, RemarkStudent.class);
				// Set before the launch so the subject id is already stored when RemarkStudent
				// starts.
				Helper.setSubject_id(subject_id);
				i.putExtra("StudentName",((RemarkStudentData) pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition))
						.getStudName());
				i.putExtra("RollNo",((RemarkStudentData) pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition))
						.getRollNo());
				i.putExtra("std_div_roll_id",((RemarkStudentData) pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().get(childPosition))
						.getStd_div_roll_id());
				context.startActivity(i);
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child count is the number of students on that remark; an empty list gives a group with
		// no children.
		return pastRemarkDatas.get(groupPosition).getRemarkStudentDatas().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return pastRemarkDatas.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return pastRemarkDatas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.past_remark_header_layout, null);
		}
		RelativeLayout remark_rl=(RelativeLayout) convertView.findViewById(R.id.remark_rl);
		TextView remark_date_tv=(TextView) convertView.findViewById(R.id.remark_date);
		TextView remark_tv=(TextView) convertView.findViewById(R.id.remark);
		TextView sender_tv=(TextView) convertView.findViewById(R.id.sender_tv);
		remark_date_tv.setText(pastRemarkDatas.get(groupPosition).getRemark_date());
		remark_tv.setText(pastRemarkDatas.get(groupPosition).getRemark());
		// The remark date is parsed with '-' and compared with today as MMDDYYYY, so a match on
		// the same day is highlighted regardless of time; other days are reset to white, which a
		// reused header needs.
		Date assign_date=DateUtility.getDateFromString(pastRemarkDatas.get(groupPosition).getRemark_date(),"-");
		if(DateUtility.getDateStringMMDDYYYY(assign_date)
				.equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))){
			remark_rl.setBackgroundColor(context.getResources().getColor(R.color.color_highlight));
		}else {
			remark_rl.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
		}

		// Hidden only for the teacher role, compared case-insensitively; all other roles,
		// including an empty role_name, see the sender.
		if(!sPref.getString("role_name","").equalsIgnoreCase(context.getString(R.string.role_teacher))){
			sender_tv.setVisibility(View.VISIBLE);
			sender_tv.setText("From "+pastRemarkDatas.get(groupPosition).getRoleName()+"\n"+pastRemarkDatas.get(groupPosition).getSenderName());
		}else{
			sender_tv.setVisibility(View.GONE);
		}
		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Every student row reports itself selectable, whatever its positions.
		return true;
	}



}
