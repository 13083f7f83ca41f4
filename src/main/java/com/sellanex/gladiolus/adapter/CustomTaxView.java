/*
 * A RecyclerView adapter with one row per ChargesDetails entry. Each row shows the charge name and
 * percentage, and its total amount formatted to two decimals next to an icon-font symbol. The
 * constructor also stores an internet label and amount in public fields that callers can read.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ChargesDetails;
import com.sellanex.gladiolus.dlogic.TaxDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CustomTaxView extends RecyclerView.Adapter<CustomTaxView.ViewHolder> {

    Context context;
    public ArrayList<ChargesDetails> chargesDetailsArrayList,chargesDetailsNew;
    public String internet_label;
    public int internet_amount;
    public ArrayList<TaxDetails> showTaxDetails;

    public CustomTaxView(Context context, ArrayList<ChargesDetails> chargesDetailsArrayList, String internet_label, int internet_amount) {

        this.context = context;
        this.chargesDetailsArrayList = chargesDetailsArrayList;
        this.internet_label = internet_label;
        this.internet_amount =internet_amount;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customservicetaxlay, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {

        Typeface icon = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        // After these two assignments, chargesDetailsNew refers to the same list object as
        // chargesDetailsArrayList. A change made through either field is seen through both.
        chargesDetailsNew = new ArrayList<>();
            chargesDetailsNew=chargesDetailsArrayList;

        // The "0.00" pattern always gives two decimals and at least one integer digit: 12.5
        // becomes "12.50" and .456 becomes "0.46".
        final DecimalFormat formatter = new DecimalFormat("0.00");

        // A charge named Fee at 9 percent is shown as "Fee @ 9 %".
        holder.sgst_text_tv.setText(chargesDetailsArrayList.get(position).getChargeName() + " @ " + chargesDetailsArrayList.get(position).getChargePercentage() +" %");
        holder.sgst_text_tv.setTypeface(typeface);
        holder.sgst_r.setTypeface(icon);
        holder.sgst_amount.setText("" + formatter.format(chargesDetailsArrayList.get(position).getTotalAmount()));
        holder.sgst_amount.setTypeface(typeface);

    }catch (Exception e){

            // Any exception while binding, such as a missing list element, shows its message as a
            // toast instead of crashing.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return chargesDetailsArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The constructor looks up only sgst_text_tv, sgst_r and sgst_amount. The other fields
         * stay null unless something else assigns them.
         */
        public TextView sgst_amount,sgst_text_tv,sgst_r,internet_r,internet_tv,internet_amount;
        public RecyclerView tax_deatils_recycler;
        public LinearLayout internet_lay,service_layout,tax_layout;

        public ViewHolder(View itemView) {

            super(itemView);

            sgst_text_tv = (TextView) itemView.findViewById(R.id.service_name);
            sgst_r = (TextView) itemView.findViewById(R.id.amount_symbol);
            sgst_amount = (TextView) itemView.findViewById(R.id.total_amount);
        }
    }
}
