/*
 * Lists the fee particulars, each with a unit amount, a count and a row total, plus minus and plus
 * controls for optional items whose minimum and maximum differ. A tap changes the FeesDetails
 * count (getIschanged) within its minimum and maximum, sets the row total to amount × count, and
 * notifies the adapter. Every row bind then sums all row totals through getTotal and either shows
 * the pay button with that sum or hides it. The pay button lives in Academic_Fee_Details' static
 * views, which must be set before binding. The sum is also stored in this class's static fields
 * for other code to read.
 */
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
import com.sellanex.gladiolus.activity.Academic_Fee_Details;
import com.sellanex.gladiolus.dlogic.FeesDetails;

import java.util.ArrayList;

public class Custom_Academic_Adapter extends RecyclerView.Adapter<Custom_Academic_Adapter.ViewHolder> {

    Context context;
    /**
     * Static, so the newest adapter's list replaces it for every reader of the class.
     */
    public static ArrayList<FeesDetails> feesDetailsArrayList;

    /**
     * total and total_amount change only when the sum is positive. If the sum drops to zero, they
     * keep the last positive value.
     */
    public static int total;
    public static String total_amount;

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView particulars;
        public TextView minus;
        public TextView plus;
        public TextView amount;
        public TextView counts;
        public TextView total_amount;



        public ViewHolder(View itemView) {
            super(itemView);
            particulars= (TextView) itemView.findViewById(R.id.particular_name);
            minus= (TextView) itemView.findViewById(R.id.minus_tv);
            plus= (TextView) itemView.findViewById(R.id.plus_tv);
            amount= (TextView) itemView.findViewById(R.id.amount_tv);
            total_amount= (TextView) itemView.findViewById(R.id.total_amount_tv);
            counts= (TextView) itemView.findViewById(R.id.count_tv);

        }
    }

    public Custom_Academic_Adapter(Context context, ArrayList<FeesDetails> feesArrayList) {

        this.context = context;
        this.feesDetailsArrayList = feesArrayList;
    }

    @Override
    public Custom_Academic_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_academicfee_details,parent, false);
        ViewHolder viewHolder =  new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Custom_Academic_Adapter.ViewHolder holder, final int pos) {

        try{
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
            Typeface fontAwesomeFont = Typeface.createFromAsset( context.getAssets(), "fontawesome-webfont.ttf");

            // A non-optional item cannot be adjusted, so both controls are hidden. INVISIBLE keeps
            // their space in the row.
            if(!feesDetailsArrayList.get(pos).isIsoptioanl()){

                holder.minus.setVisibility(View.INVISIBLE);
                holder.plus.setVisibility(View.INVISIBLE);
            }else{
                // An optional item whose minimum equals its maximum has only one allowed count, so
                // the controls are hidden as well.
                if(feesDetailsArrayList.get(pos).getMin_count() == feesDetailsArrayList.get(pos).getMax_count()){

                    holder.minus.setVisibility(View.INVISIBLE);
                    holder.plus.setVisibility(View.INVISIBLE);
                }else{

                    holder.minus.setVisibility(View.VISIBLE);
                    holder.plus.setVisibility(View.VISIBLE);
                }

            }

            holder.particulars.setText(feesDetailsArrayList.get(pos).getParticulars());
            holder.particulars.setTypeface(typeface);

            // The count shown is the item's getIschanged value, which the plus and minus handlers
            // below also change.
            holder.counts.setText(""+feesDetailsArrayList.get(pos).getIschanged());
            holder.counts.setTypeface(typeface);

            holder.amount.setText(""+feesDetailsArrayList.get(pos).getAmount());
            holder.amount.setTypeface(typeface);

            holder.total_amount.setText(""+feesDetailsArrayList.get(pos).getTotal_amount());
            holder.total_amount.setTypeface(typeface);

            holder.minus.setTypeface(typeface, Typeface.BOLD);
            holder.plus.setTypeface(typeface, Typeface.BOLD);

            // The listeners capture this item, so a tap edits the item bound here even after the
            // holder is rebound.
            final FeesDetails xData = feesDetailsArrayList.get(pos);

            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The count is capped at max_count. For example, with amount 500, count 2 and
                    // max 3, a tap gives count 3 and total 1500, and a further tap does nothing.
                    if(xData.getIschanged() < xData.getMax_count()){

                        xData.setIschanged(xData.getIschanged()+1);

                        xData.setTotal_amount(xData.getAmount()*xData.getIschanged());

                        holder.counts.setText(" "+xData.getIschanged());
                        holder.total_amount.setText(" "+xData.getTotal_amount());

                        // This rebinds every row, which runs the pay-button update below with the
                        // new sum.
                        Custom_Academic_Adapter.this.notifyDataSetChanged();
                    }
                }
            });

            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The count never goes below min_count. For example, with min 1 and count 1,
                    // minus does nothing.
                    if(xData.getMin_count() < xData.getIschanged()){

                        xData.setIschanged(xData.getIschanged()-1);

                        xData.setTotal_amount(xData.getAmount()*xData.getIschanged());

                        holder.counts.setText(" "+xData.getIschanged());
                        holder.total_amount.setText(" "+xData.getTotal_amount());

                        Custom_Academic_Adapter.this.notifyDataSetChanged();
                    }
                }
            });

            // The sum covers every item in the list, not just this row, and each bind recomputes
            // it. For example, row totals 1500 and 0 show "PROCEED TO PAY - 1500/-".
            int totalAmount = getTotal();

            if(getTotal()>0){

                Academic_Fee_Details.pay_button_lay.setVisibility(View.VISIBLE);
                Academic_Fee_Details.pay_button.setVisibility(View.VISIBLE);

                Academic_Fee_Details.pay_button.setText("PROCEED TO PAY - "+totalAmount+"/-");
                Academic_Fee_Details.pay_button.setTypeface(fontAwesomeFont);

                Custom_Academic_Adapter.total_amount = String.valueOf(totalAmount);
                total = totalAmount;
            }else{
                Academic_Fee_Details.pay_button_lay.setVisibility(View.GONE);
                Academic_Fee_Details.pay_button.setVisibility(View.INVISIBLE);
            }

        }catch (Exception e){

            // Any exception while binding, including unset Academic_Fee_Details views, is shown as
            // a toast and leaves the row partly filled.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return feesDetailsArrayList.size();
    }

    /**
     * Adds up every item's row total. An empty list gives 0, which hides the pay button.
     */
    public int getTotal() {

        int total_amount = 0;

        for(int k=0; k<feesDetailsArrayList.size();k++){
             total_amount = total_amount + feesDetailsArrayList.get(k).getTotal_amount();
        }
        return total_amount;
    }
}
