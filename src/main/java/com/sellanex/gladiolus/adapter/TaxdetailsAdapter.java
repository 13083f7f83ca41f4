package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ChargesDetails;

import java.util.ArrayList;

class TaxdetailsAdapter extends RecyclerView.Adapter<TaxdetailsAdapter.ViewHolder> {

    Context context;
    public ArrayList<ChargesDetails> chargesData;

    public TaxdetailsAdapter(Context context, ArrayList<ChargesDetails> chargesData) {
        this.context = context;
        this.chargesData = chargesData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_new_tax_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        try {

            Typeface typefaceawsome = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            holder.sgst_text_tv.setText(chargesData.get(position).getChargeName() + " @ " + chargesData.get(position).getChargePercentage() + " %");
            holder.sgst_text_tv.setTypeface(typeface);
            holder.sgst_r.setTypeface(typefaceawsome);
            holder.sgst_amount.setText("" + chargesData.get(position).getTotalAmount());
            holder.sgst_amount.setTypeface(typeface);

        } catch (Exception e) {

            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return chargesData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView sgst_text_tv, sgst_amount, sgst_r;

        public ViewHolder(View itemView) {
            super(itemView);
            this.sgst_text_tv = (TextView) itemView.findViewById(R.id.service_name);
            this.sgst_r = (TextView) itemView.findViewById(R.id.amount_symbol);
            this.sgst_amount = (TextView) itemView.findViewById(R.id.total_amount);

        }

    }

}
