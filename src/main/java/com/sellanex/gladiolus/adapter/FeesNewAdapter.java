/*
 * Shows a list of Fees records as cards in a RecyclerView, in one of two modes fixed when the
 * adapter is built. In the true mode each card shows title, amount, schedules and due date with a
 * pay button. In the false mode the same views are relabelled to show payment and receipt dates,
 * and the button becomes a red PDF icon drawn with the icon font. onCreateViewHolder inflates one
 * card layout, ViewHolder looks up its views once, and onBindViewHolder fills them from the list
 * entry at the given position.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.Fees;

import java.util.ArrayList;

public class FeesNewAdapter extends RecyclerView.Adapter<FeesNewAdapter.ViewHolder> {

    Context context;
    ArrayList<Fees> feesArrayList;
    /**
     * Shared by every instance, so it holds the mode passed to the most recently built adapter;
     * binding reads adapterFlag instead.
     */
    public static boolean flag;
    /**
     * Per-instance mode: true selects the due-fee card, false the paid card with payment and
     * receipt dates.
     */
    private boolean adapterFlag;

    /**
     * The list is kept by reference, so the adapter shows whatever the caller's list holds at bind
     * time.
     */
    public FeesNewAdapter(Context context, ArrayList<Fees> feesArrayList, boolean flag) {
        this.context = context;
        this.feesArrayList = feesArrayList;
        this.flag = flag;
        this.adapterFlag = flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the item view itself; parent is
        // still passed so the layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_new_fees_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            // The text font styles the labels and values, while the icon font draws the currency
            // glyph and, in the false mode, the PDF icon.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            if (adapterFlag == true) {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.fees_title.setText(feesArrayList.get(position).getFees_title());
                holder.fees_title.setTypeface(typeface);
                holder.rupee_font.setTypeface(typeface1);
                holder.rupee_txt.setText(feesArrayList.get(position).getAmount());
                holder.rupee_txt.setTypeface(typeface, Typeface.BOLD);

                holder.schedules.setText("Schedules");
                holder.schedules.setTypeface(typeface);
                holder.schedule_data.setText(feesArrayList.get(position).getSchedules());
                holder.schedule_data.setTypeface(typeface);
                holder.payment_due_tv.setText("Payment Due");
                holder.payment_due_tv.setTypeface(typeface);
                holder.payment_due_data.setText(feesArrayList.get(position).getDue_date());
                holder.payment_due_data.setTypeface(typeface);
                holder.pay_btn.setTypeface(typeface, Typeface.BOLD);
                holder.pay_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comparison ignores case, so a title such as "ACADEMIC FEE" also
                        // gives the academic toast; any other title gives the non-academic one.
                        if (feesArrayList.get(position).getFees_title().equalsIgnoreCase("Academic Fee")) {
                            Toast.makeText(context, "Academic Fees", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Non Academic Fees", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


            } else {
                // The button's text, background, size and colour are set only in this branch.
                // Because an adapter keeps one mode for its whole life, a recycled holder never
                // carries these settings into a true-mode card.
                holder.cardView.setVisibility(View.VISIBLE);
                holder.fees_title.setText(feesArrayList.get(position).getFees_title());
                holder.fees_title.setTypeface(typeface);
                holder.rupee_font.setTypeface(typeface1);
                holder.rupee_txt.setText(feesArrayList.get(position).getAmount());
                holder.rupee_txt.setTypeface(typeface, Typeface.BOLD);
                holder.schedules.setText("Payment Date");
                holder.schedules.setTypeface(typeface);
                holder.schedule_data.setText(feesArrayList.get(position).getPayment_date());
                holder.schedule_data.setTypeface(typeface);
                holder.payment_due_tv.setText("Receipt Date");
                holder.payment_due_tv.setTypeface(typeface);
                holder.payment_due_data.setText(feesArrayList.get(position).getReciept_date());
                holder.payment_due_data.setTypeface(typeface);
                // This string is shown through the icon typeface set two lines below, so it
                // appears as a PDF glyph rather than as letters.
                holder.pay_btn.setText(context.getResources().getString(R.string.fa_pdf));
                holder.pay_btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fees_pdf_bg));
                holder.pay_btn.setTypeface(typeface1);
                // A plain setTextSize value is read as scaled pixels, so the icon grows with the
                // user's font-size setting.
                holder.pay_btn.setTextSize(20);
                holder.pay_btn.setTextColor(Color.parseColor("#FF0000"));

                holder.pay_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feesArrayList.get(position).getFees_title().equalsIgnoreCase("Academic Fee")) {
                            Toast.makeText(context, "Academic Fees PDF", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Non Academic Fees PDF", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            }


        } catch (Exception ex) {

        }

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero items and no cards.
        return feesArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fees_title, rupee_font, rupee_txt, schedules, schedule_data, payment_due_tv, payment_due_data;
        public Button pay_btn;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each view is looked up once per holder, so rebinding a recycled card does no further
            // findViewById searches.
            fees_title = (TextView) itemView.findViewById(R.id.fees_title);
            // The field rupee_font takes the view with id rupee_txt, where the icon font draws the
            // currency symbol. The field rupee_txt takes the amount view.
            rupee_font = (TextView) itemView.findViewById(R.id.rupee_txt);
            rupee_txt = (TextView) itemView.findViewById(R.id.amount);
            schedules = (TextView) itemView.findViewById(R.id.schedule_tv);
            schedule_data = (TextView) itemView.findViewById(R.id.schedule_txt);
            payment_due_tv = (TextView) itemView.findViewById(R.id.payment_due_tv);
            payment_due_data = (TextView) itemView.findViewById(R.id.payment_due_txt);
            pay_btn = (Button) itemView.findViewById(R.id.pay_fee_btn);
            cardView = (CardView) itemView.findViewById(R.id.fees_data_layout);


        }
    }
}
