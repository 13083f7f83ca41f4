/*
 * Feeds an expandable list of past homework where each group row is a header with the title and
 * assigned date, and its single child row shows the details of that same homework. All rows read
 * from one static list that the constructor replaces. The role name stored in shared preferences
 * decides which controls a child row shows. For teachers and principals a views count opens a
 * dialog listing parent views, and attachments appear in a nested list whose height is set to fit
 * every row.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.PastHomeworkData;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;
import java.util.Date;

public class PastHomeworkAdapter extends BaseExpandableListAdapter{

	/**
	 * Static, so every instance reads the list handed to the most recently built adapter; group
	 * positions index straight into it.
	 */
	public static ArrayList<PastHomeworkData> pastHomeworkDatas;
	private Activity context;
	private SharedPreferences sPref;

	public PastHomeworkAdapter(Activity context, ArrayList<PastHomeworkData> pastHomeworkDatas) {
		this.context = context;
		PastHomeworkAdapter.pastHomeworkDatas = pastHomeworkDatas;
		// Preferences file named by a string resource; its role_name entry drives the visibility
		// rules in getChildView.
		sPref=context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children carry no object of their own; the child view is built from the group's entry at
		// groupPosition.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A fresh view is inflated on every call and convertView is not reused, so nothing carries
		// over between rows.
		View v = context.getLayoutInflater().inflate(R.layout.past_hw_content_layout, null);
		ImageView seen_icon = (ImageView) v.findViewById(R.id.seen_icon);
		TextView views_tv=(TextView) v.findViewById(R.id.views_tv);
		
		TextView submission_date_tv = (TextView) v.findViewById(R.id.submission_date_tv);
		TextView hw_desc_tv = (TextView) v.findViewById(R.id.hw_desc_tv);
		ListView attachment_lv = (ListView) v.findViewById(R.id.attachment_lv);
		ListView product_lv= (ListView) v.findViewById(R.id.product_lv);
		TextView sender_tv = (TextView) v.findViewById(R.id.sender_tv);
		Button buy_btn=(Button)v.findViewById(R.id.buy_btn);

		// Role names are compared case-insensitively with string resources; a role matching
		// neither branch keeps the layout's default visibility for these three views.
		if( sPref.getString("role_name","").equalsIgnoreCase(context.getResources().getString(R.string.role_teacher)) || sPref.getString("role_name","").equalsIgnoreCase(context.getResources().getString(R.string.role_principal))){
			buy_btn.setVisibility(View.GONE);
			seen_icon.setVisibility(View.VISIBLE);
			views_tv.setVisibility(View.VISIBLE);
			// Text is the seen count that PastHomeworkData works out from the parent entries, so a
			// count of 4 gives "4 Views".
			views_tv.setText(PastHomeworkData.getSeenCount(pastHomeworkDatas.get(groupPosition).getHomeworkParentDatas())
					+" Views");
		}else if(sPref.getString("role_name","").equalsIgnoreCase(context.getResources().getString(R.string.role_parents))){
			buy_btn.setVisibility(View.VISIBLE);
			seen_icon.setVisibility(View.GONE);
			views_tv.setVisibility(View.GONE);
		}

		views_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any exception while building the dialog is shown as a toast with its message
				// instead of escaping the click.
				try{
					final Dialog d=new Dialog(context);
					d.requestWindowFeature(Window.FEATURE_NO_TITLE);
					d.setContentView(R.layout.homework_parent_views_dialog);
					TextView title_tv=(TextView) d.findViewById(R.id.title_tv);
					title_tv.setText(pastHomeworkDatas.get(groupPosition).getHomework_title());
					ListView student_lv=(ListView) d.findViewById(R.id.student_lv);

					// Lists the same parent entries that produced the views count.
					student_lv.setAdapter(new HomeworkParentViewsAdapter(context,0,
							pastHomeworkDatas.get(groupPosition).getHomeworkParentDatas()));

					ImageView close_icon=(ImageView) d.findViewById(R.id.close_icon);
					close_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							d.dismiss();
						}
					});
					d.setCancelable(true);
					d.show();

				}catch (Exception e){
					Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
				}


			}
		});

		buy_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context,"Thank you for your purchase",Toast.LENGTH_SHORT).show();
			}
		});

		final LinearLayout product_ll = (LinearLayout) v.findViewById(R.id.product_ll);
		final LinearLayout attachment_ll = (LinearLayout) v.findViewById(R.id.attachment_ll);


		submission_date_tv.setText(pastHomeworkDatas.get(groupPosition).getSubmission_date());
		// An empty description hides both the description block and its divider; equalsIgnoreCase
		// is called on the value, so it must not be null.
		if(pastHomeworkDatas.get(groupPosition).getHomework_desc().equalsIgnoreCase("")) {
			v.findViewById(R.id.desc_ll).setVisibility(View.GONE);
			v.findViewById(R.id.desc_view).setVisibility(View.GONE);
		}else{
			hw_desc_tv.setText(pastHomeworkDatas.get(groupPosition).getHomework_desc());
		}
		ArrayList<AttachmentData> attachmentDatas = pastHomeworkDatas.get(groupPosition).getAttachmentDatas();
		// Only a non-empty list gets an adapter and the height fix, so the divider term in
		// setListViewHeightBasedOnChildren never sees a count of zero from here.
		if(attachmentDatas.size()!=0) {
			attachment_lv.setAdapter(new ViewAttachmentAdapter(context, 0, attachmentDatas));
			setListViewHeightBasedOnChildren(attachment_lv);
		}
		else{
			attachment_lv.setVisibility(View.GONE);
			attachment_ll.setVisibility(View.GONE);
		}

		// Runs after the role branch, so the product list and the buy button end hidden whatever
		// the role.
		product_lv.setVisibility(View.GONE);
		product_ll.setVisibility(View.GONE);
		buy_btn.setVisibility(View.GONE);


		// Non-teachers see who sent the homework, as the role name and sender name on two lines.
		if(!sPref.getString("role_name","").equalsIgnoreCase(context.getString(R.string.role_teacher))){
			sender_tv.setVisibility(View.VISIBLE);
			sender_tv.setText("From "+pastHomeworkDatas.get(groupPosition).getRoleName()+"\n"+pastHomeworkDatas.get(groupPosition).getSenderName());
		}else{
			sender_tv.setVisibility(View.GONE);
		}

		return v;
	}

	// Sizes the list to show all rows, since it sits inside another scrolling view
	private static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure and the layout params are left as they
		// are.
		if (listAdapter == null)
			return;

		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height.
			view.measure(0, 0);
			totalHeight += view.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider sits between each pair of rows: three rows of 40px with a 2px divider give
		// 120 + 2 * 2 = 124px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Exactly one detail child per homework.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return pastHomeworkDatas.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return pastHomeworkDatas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = infalInflater.inflate(R.layout.past_hw_header_layout, null);
		RelativeLayout hw_bg=(RelativeLayout) v.findViewById(R.id.hw_title_bg);
		TextView hw_title_tv=(TextView) v.findViewById(R.id.hw_title_tv);
		TextView weekday_tv=(TextView) v.findViewById(R.id.weekday_tv);
		TextView assign_date_tv=(TextView) v.findViewById(R.id.assign_date_tv);
		// The assigned date is parsed with '-' as separator, and both it and now are formatted
		// MMDDYYYY, so the compare ignores time of day.
		Date assign_date=DateUtility.getDateFromString(pastHomeworkDatas.get(groupPosition).getAssigned_date(),"-");

		if(DateUtility.getDateStringMMDDYYYY(assign_date)
				.equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))){
			hw_bg.setBackgroundColor(context.getResources().getColor(R.color.color_highlight));
			weekday_tv.setText("Today");
		}else{
			hw_bg.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
			weekday_tv.setText(pastHomeworkDatas.get(groupPosition).getDay_name());
		}

		// Helper's stored title picks the format: "My Homework" prefixes the subject, e.g. "Maths
		// : Chapter 3"; any other title shows the homework title alone.
		if(Helper.getPri_title().equalsIgnoreCase("My Homework")) {
			hw_title_tv.setText(pastHomeworkDatas.get(groupPosition).getSubject_name()+" : "
					+pastHomeworkDatas.get(groupPosition).getHomework_title());
		}else{
			hw_title_tv.setText(pastHomeworkDatas.get(groupPosition).getHomework_title());
		}
		assign_date_tv.setText(pastHomeworkDatas.get(groupPosition).getAssigned_date());

		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows handle their own clicks through their views, so selection is turned off.
		return false;
	}
}
