/*
 * Shows already-paid fee records as cards and lets the user open each payment receipt. The adapter
 * reuses the layout shared with outstanding fees, so every bind forces the paid look: pay button
 * hidden, PDF button shown, due amount hidden, and the due-date line relabelled as the payment
 * date. Tapping the PDF button hands the record's receipt URL to whichever app handles
 * ACTION_VIEW.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.Fees_Data;
import com.sellanex.gladiolus.dlogic.PaidFeeData;

import java.util.ArrayList;

public class PaidFeeAdapter extends RecyclerView.Adapter<PaidFeeAdapter.ViewHolder> {
    ArrayList<PaidFeeData> paidFeeDataArrayList;
    ArrayList<Fees_Data> fees_dataArrayList;
    Context context;
    /**
     * Static, so the value passed to the most recent constructor is what every instance and any
     * other reader of PaidFeeAdapter.flag sees.
     */
    public static boolean flag;
    String student_rolldivid;

    /**
     * A static nested holder keeps no reference to the adapter; it looks up its views in
     * R.layout.custom_new_fees_layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView receipt_date_tv, recipt_date, fees_title, fees_descp, rupee_txt, rupee_font, schedules, schedule_data, payment_due_tv, payment_due_data;
        public Button pay_btn, pdf_click;
        public CardView cardView;
        public LinearLayout receipt_lay, pdf_btn, pay_btn_lay, receipt_lay_data;
        public View divider_view;

        public ViewHolder(View itemView) {
            super(itemView);

            fees_title = (TextView) itemView.findViewById(R.id.fees_title);
            rupee_font = (TextView) itemView.findViewById(R.id.rupee_txt);
            rupee_txt = (TextView) itemView.findViewById(R.id.amount);
            schedules = (TextView) itemView.findViewById(R.id.schedule_tv);
            schedule_data = (TextView) itemView.findViewById(R.id.schedule_txt);
            payment_due_tv = (TextView) itemView.findViewById(R.id.payment_due_tv);
            payment_due_data = (TextView) itemView.findViewById(R.id.payment_due_txt);
            pay_btn = (Button) itemView.findViewById(R.id.pay_fee_btn);
            pdf_click = (Button) itemView.findViewById(R.id.pdf_fee_btn);
            cardView = (CardView) itemView.findViewById(R.id.fees_data_layout);
            receipt_lay = (LinearLayout) itemView.findViewById(R.id.receipt_lay);
            pdf_btn = (LinearLayout) itemView.findViewById(R.id.pdf_btn_layout);
            pay_btn_lay = (LinearLayout) itemView.findViewById(R.id.pay_btn_layout);
            receipt_date_tv = (TextView) itemView.findViewById(R.id.receipt_date);
            recipt_date = (TextView) itemView.findViewById(R.id.receipt_date_txt);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public PaidFeeAdapter(Context mContext, ArrayList<PaidFeeData> paidFeeDataArrayList, ArrayList<Fees_Data> fees_dataArrayList, String student_rolldivid, boolean flag) {
        this.context = mContext;
        this.paidFeeDataArrayList = paidFeeDataArrayList;
        this.fees_dataArrayList = fees_dataArrayList;
        this.student_rolldivid = student_rolldivid;
        // Writes the shared static field, replacing whatever an earlier adapter set.
        PaidFeeAdapter.flag = flag;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public PaidFeeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_new_fees_layout, parent, false);
        PaidFeeAdapter.ViewHolder vh = new PaidFeeAdapter.ViewHolder(v);
        return vh;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // - get element from your dataset at this holder position

        // replace the contents of the view with that element

        try {
            // All of the binding sits in one try block, so an exception stops the rest of this
            // row's setup and is shown as a toast instead of crashing the list.
            Typeface type = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            Typeface font_1 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            // Visibility is reset on each bind because the same layout also serves unpaid fees and
            // recycled holders keep their earlier state.
            holder.cardView.setVisibility(View.VISIBLE);
            holder.pay_btn_lay.setVisibility(View.GONE);
            holder.pdf_btn.setVisibility(View.VISIBLE);
            holder.payment_due_data.setVisibility(View.GONE);


            holder.fees_title.setText(paidFeeDataArrayList.get(position).getFeeType());
            holder.fees_title.setTypeface(type);

            holder.rupee_font.setTypeface(font);
            // The empty-string concatenation turns the amount into text whatever its type.
            holder.rupee_txt.setText("" + paidFeeDataArrayList.get(position).getAmount());
            holder.rupee_txt.setTypeface(type, Typeface.BOLD);
            holder.receipt_lay.setVisibility(View.VISIBLE);
            holder.schedules.setText("Schedule(s)");
            holder.schedules.setTypeface(type);

            // A schedule of NA in any letter case is shown as Not Applicable; a null schedule
            // throws here and goes to the catch.
            if (paidFeeDataArrayList.get(position).getSchedule_data().equalsIgnoreCase("NA")) {
                holder.schedule_data.setText("Not Applicable");
                holder.schedule_data.setTypeface(type);
            } else {
                holder.schedule_data.setText(paidFeeDataArrayList.get(position).getSchedule_data());
                holder.schedule_data.setTypeface(type);
            }

            // The due-date label view is reused to show when the fee was paid.
            holder.payment_due_tv.setText("Payment Date - " + paidFeeDataArrayList.get(position).getPayment_date());
            holder.payment_due_tv.setTypeface(type);

            holder.receipt_date_tv.setText("Receipt No:");
            holder.receipt_date_tv.setTypeface(type);

            // The record's pdf fee id goes next to the Receipt No: label.
            holder.recipt_date.setText(paidFeeDataArrayList.get(position).getPdf_fee_id());
            holder.recipt_date.setTypeface(type);
            holder.pdf_click.setTypeface(font_1);

            holder.pdf_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read at click time from the list at the captured position. The
                    // click runs outside the try above, so a null URL or a missing viewer app
                    // throws there uncaught.
                    String url = paidFeeDataArrayList.get(position).getReceiptURL();
                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            });
        } catch (Exception e) {
            // Shows the exception message briefly and leaves the row partly bound.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count comes from the paid records list alone.
        return paidFeeDataArrayList.size();
    }


}
