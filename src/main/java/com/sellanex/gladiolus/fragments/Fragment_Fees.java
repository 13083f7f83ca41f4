/*
 * Shows a fees screen for the currently selected child: the host toolbar title becomes that
 * child's student name, and the upcoming-payment and transaction rows are filled with fixed
 * labels, amounts and fonts. All setup happens in onCreateView, and nothing here reads the Fees
 * fields or the recycler view. The only interaction is a tap on the academic fee block, which
 * opens Academic_Fees_Activity.
 */
package com.sellanex.gladiolus.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Academic_Fees_Activity;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.Fees;
import com.sellanex.gladiolus.dlogic.ParentDetails;

import java.util.ArrayList;

public class Fragment_Fees extends Fragment {

    private TextView title, upcoming_header, transcation_header,academic_fees_header, non_academic_fees_header;
    private TextView june_fees_header, admission_header, nasa_trip_header;
    private TextView minus_one, minus_two, plus_one;
    private TextView june_date_t, admission_date_t, nasa_trip_date_t;
    private TextView online_one, online_two, cash_one;
    private TextView june_amount, admission_amount, nasa_amount;
    private TextView june_ruppe, admission_ruppee, nasa_ruppee;
    private TextView academic_circle, non_academic_circle;
    private TextView academic_month, non_academic_month;
    private LinearLayout non_amount_layout, non_due_date_layout, academic_layout_n;

    private TextView a_due, a_amount;
    private TextView a_due_data, a_amount_data, a_ruppee_txt;
    Animation animate_bounce;
    TextView fees_assg;
    Fees fees,fee1;
    ArrayList <Fees>feesArrayList;
    private RecyclerView fees_recycler;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fees_layout,container,false);
        // Two fonts are loaded: OpenSans for ordinary text, and the icon font, which is applied
        // only to a_ruppee_txt and the three ruppe/ruppee views, so whatever text their layout
        // gives them is drawn with that font's glyphs.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Typeface icon_font =  Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        // The toolbar title lives in the host activity's layout, so it is found through
        // getActivity rather than this fragment's view.
        title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        // The child list from ParentDetails is indexed by the selected child index and cast to
        // ChildData; an index outside the list throws, and concatenating with "" turns a null name
        // into the text "null".
        title.setText(""+ ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStudent_name());
        title.setTypeface(typeface);
        title.setGravity(Gravity.CENTER);

        // The bounce animation is loaded and started on the fees_assigned view as soon as the view
        // is created.
        animate_bounce = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
        fees_assg = (TextView)view.findViewById(R.id.fees_assigned);
        fees_assg.startAnimation(animate_bounce);

        upcoming_header = (TextView)view.findViewById(R.id.upcoming_header_tv);
        transcation_header = (TextView)view.findViewById(R.id.transcation_header_tv);
        academic_fees_header = (TextView)view.findViewById(R.id.academic_text);
        non_academic_fees_header = (TextView)view.findViewById(R.id.non_academic_text);

        june_fees_header = (TextView)view.findViewById(R.id.june_fees_h);
        admission_header = (TextView)view.findViewById(R.id.admission_h);
        nasa_trip_header = (TextView)view.findViewById(R.id.nasa_h);

        non_amount_layout = (LinearLayout)view.findViewById(R.id.non_amount_tv);
        non_due_date_layout = (LinearLayout)view.findViewById(R.id.non_due_date);
        academic_layout_n  = (LinearLayout)view.findViewById(R.id.academic_layout_new);

        minus_one = (TextView)view.findViewById(R.id.june_minus);
        minus_two = (TextView)view.findViewById(R.id.nasa_minus);
        plus_one = (TextView)view.findViewById(R.id.admission_plus);

        june_date_t = (TextView)view.findViewById(R.id.june_date);
        admission_date_t = (TextView)view.findViewById(R.id.admission_date);
        nasa_trip_date_t = (TextView)view.findViewById(R.id.nasa_date);

        online_one = (TextView)view.findViewById(R.id.june_online);
        online_two = (TextView)view.findViewById(R.id.nasa_online);
        cash_one = (TextView)view.findViewById(R.id.admission_cash);

        june_amount = (TextView)view.findViewById(R.id.june_amount_tv);
        admission_amount = (TextView)view.findViewById(R.id.admission_amount_tv);
        nasa_amount = (TextView)view.findViewById(R.id.nasa_amount_tv);

        june_ruppe = (TextView)view.findViewById(R.id.june_rupee_tv);
        admission_ruppee = (TextView)view.findViewById(R.id.admission_rupee_tv);
        nasa_ruppee = (TextView)view.findViewById(R.id.nasa_rupee_tv);

        academic_circle = (TextView)view.findViewById(R.id.academic_tv);
        non_academic_circle = (TextView)view.findViewById(R.id.non_academic_tv);

        academic_month = (TextView)view.findViewById(R.id.month_name_data);
        non_academic_month = (TextView)view.findViewById(R.id.non_month_name_data);

        a_ruppee_txt = (TextView)view.findViewById(R.id.a_amount_rupee);
        a_due = (TextView)view.findViewById(R.id.a_due_date);
        a_due_data = (TextView)view.findViewById(R.id.a_due_date_data);
        a_amount = (TextView)view.findViewById(R.id.a_amount);
        a_amount_data = (TextView)view.findViewById(R.id.a_amount_data);

        a_ruppee_txt.setTypeface(icon_font);

        june_ruppe.setTypeface(icon_font);
        admission_ruppee.setTypeface(icon_font);
        nasa_ruppee.setTypeface(icon_font);

        upcoming_header.setText("Upcoming Fees Payment");
        upcoming_header.setTypeface(typeface, Typeface.BOLD);

        transcation_header.setText("Transactions");
        transcation_header.setTypeface(typeface, Typeface.BOLD);

        // INVISIBLE rather than GONE hides the non-academic due date and amount while keeping
        // their space, so the row keeps its height.
        non_due_date_layout.setVisibility(View.INVISIBLE);
        non_amount_layout.setVisibility(View.INVISIBLE);

        // The two circle badges get the short labels "A" and "NA".
        academic_circle.setText("A");
        academic_circle.setTypeface(typeface);
        non_academic_circle.setText("NA");
        non_academic_circle.setTypeface(typeface);


        academic_fees_header.setText("Academic");
        academic_fees_header.setTypeface(typeface, Typeface.BOLD);

        non_academic_fees_header.setText("Non Academic");
        non_academic_fees_header.setTypeface(typeface, Typeface.BOLD);

        non_academic_month.setText("June Fees");
        non_academic_month.setTypeface(typeface,Typeface.ITALIC);

        academic_month.setText("June Fees");
        academic_month.setTypeface(typeface,Typeface.ITALIC);

        // The academic due date and amount labels and values are fixed strings set here, not taken
        // from fee data.
        a_due.setText("Due Date");
        a_due.setTypeface(typeface, Typeface.BOLD);

        a_due_data.setText("21st Dec 2018");
        a_due_data.setTypeface(typeface);

        a_amount.setText("Amount");
        a_amount.setTypeface(typeface, Typeface.BOLD);

        a_amount_data.setText("5000");
        a_amount_data.setTypeface(typeface);

        //Amount
        june_amount.setText("5000");
        june_amount.setTypeface(typeface, Typeface.BOLD);

        june_fees_header.setText("June Fees");
        june_fees_header.setTypeface(typeface, Typeface.BOLD);

        admission_header.setText("Admission Refund");
        admission_header.setTypeface(typeface, Typeface.BOLD);

        nasa_trip_header.setText("NASA Trip");
        nasa_trip_header.setTypeface(typeface, Typeface.BOLD);

        admission_amount.setText("10000");
        admission_amount.setTypeface(typeface, Typeface.BOLD);

        nasa_amount.setText("20000");
        nasa_amount.setTypeface(typeface, Typeface.BOLD);

        online_two.setText("Online");
        online_two.setTypeface(typeface);

        online_one.setText("Online");
        online_one.setTypeface(typeface);

        cash_one.setText("Cash");
        cash_one.setTypeface(typeface);

        // The June and NASA trip rows get a "-" sign and the admission refund row gets a "+" sign,
        // matching the Online and Cash labels set above.
        minus_one.setText("-");
        minus_one.setTypeface(typeface, Typeface.BOLD);
        minus_two.setText("-");
        minus_two.setTypeface(typeface, Typeface.BOLD);
        plus_one.setText("+");
        plus_one.setTypeface(typeface, Typeface.BOLD);

        // Only the academic block responds to taps; it starts Academic_Fees_Activity with no
        // extras, so that activity must obtain its own data.
        academic_layout_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qtn1 = new Intent(getContext(), Academic_Fees_Activity.class);
                startActivity(qtn1);
            }
        });

        return view;
    }
}
