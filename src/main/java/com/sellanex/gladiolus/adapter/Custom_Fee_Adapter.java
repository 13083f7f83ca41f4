/*
 * Shows one card for each fee category, with its title, its upcoming-fee text, an amount block and
 * a due-date block. Each block is hidden when its string is empty. Tapping a card whose title
 * equals "academic fees" (ignoring case) opens Academic_Fees_Activity. Any other card only has its
 * clickable flag cleared. Each bind loads its typefaces from assets, and any exception during
 * binding is shown as a toast.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Academic_Fees_Activity;
import com.sellanex.gladiolus.dlogic.Fees;

import java.util.ArrayList;

public class Custom_Fee_Adapter extends RecyclerView.Adapter<Custom_Fee_Adapter.ViewHolder>{


    Context context;
    /**
     * The adapter holds the caller's list as given, so changes to it show only after the caller
     * notifies the adapter.
     */
    ArrayList<Fees> feesArrayList;

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public CardView cardView;

        public TextView fees_title;
        public TextView upcoming_fees;
        public TextView amount_txt;
        public TextView rupee_txt;
        public LinearLayout upcoming_lay;
        public LinearLayout amount_lay;
        public LinearLayout date_lay;
        public TextView due_date_txt;
        public LinearLayout fee_lay;


        public ViewHolder(View itemView) {
            super(itemView);

            fees_title= (TextView) itemView.findViewById(R.id.subject_name);
            upcoming_fees= (TextView) itemView.findViewById(R.id.month_name);
            amount_txt= (TextView) itemView.findViewById(R.id.amount);
            due_date_txt= (TextView) itemView.findViewById(R.id.date);
            rupee_txt= (TextView) itemView.findViewById(R.id.rupee_tv);
            upcoming_lay= (LinearLayout) itemView.findViewById(R.id.upcoming_layout);
            amount_lay= (LinearLayout) itemView.findViewById(R.id.amount_layout);
            date_lay= (LinearLayout) itemView.findViewById(R.id.due_date_layout);
            fee_lay= (LinearLayout) itemView.findViewById(R.id.academics);

            cardView= (CardView) itemView.findViewById(R.id.homework_layout);

        }
    }

    public Custom_Fee_Adapter(Context context_, ArrayList<Fees> feesArrayList_) {

        this.context = context_;
        this.feesArrayList = feesArrayList_;
    }

    @Override
    public Custom_Fee_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_fees_layout,parent, false);
        ViewHolder viewHolder =  new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Custom_Fee_Adapter.ViewHolder holder, final int positoin) {

        try{

            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
            Typeface typeface_icons = Typeface.createFromAsset( context.getAssets(), "fontawesome-webfont.ttf");

            // The title is set in bold, and the same title decides the click behaviour below.
            holder.fees_title.setText(feesArrayList.get(positoin).getFees_title());
            holder.fees_title.setTypeface(typeface, Typeface.BOLD);

            if(feesArrayList.get(positoin).getFees_title().equalsIgnoreCase("Academic fees")){

                holder.fee_lay.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }else{

                holder.fee_lay.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }

            holder.upcoming_fees.setText(feesArrayList.get(positoin).getUpcoming_fee());
            holder.upcoming_fees.setTypeface(typeface);

            // An empty amount makes the block INVISIBLE, which keeps its space in the card. A null
            // amount would throw here and end up in the catch as a toast.
            if(feesArrayList.get(positoin).getAmount().equalsIgnoreCase("")){

                holder.amount_lay.setVisibility(View.INVISIBLE);
            }else{

                holder.amount_lay.setVisibility(View.VISIBLE);

                // The rupee label is drawn with the icon font, and the amount itself with the
                // regular font.
                holder.rupee_txt.setTypeface(typeface_icons);
                holder.amount_txt.setText(feesArrayList.get(positoin).getAmount());
                holder.amount_txt.setTypeface(typeface);
            }

            // The due date follows the same rule as the amount: an empty string hides its block.
            if(feesArrayList.get(positoin).getDue_date().equalsIgnoreCase("")){

                holder.date_lay.setVisibility(View.INVISIBLE);
            }else{

                holder.date_lay.setVisibility(View.VISIBLE);

                holder.due_date_txt.setText(feesArrayList.get(positoin).getDue_date());
                holder.due_date_txt.setTypeface(typeface);

            }

            // A new listener is attached on every bind, and it reads the title at click time from
            // the list position captured here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(feesArrayList.get(positoin).getFees_title().equalsIgnoreCase("academic fees")){

                        holder.itemView.setClickable(true);

                        // The Intent carries no extras, so the opened activity gets no fee data
                        // from this card.
                        Intent intent = new Intent(context, Academic_Fees_Activity.class);
                        context.startActivity(intent);

                    }else{
                        // This clears clickable on non-academic cards after a tap. The next bind's
                        // setOnClickListener makes the view clickable again.
                        holder.itemView.setClickable(false);
                    }
                }
            });


        }catch(Exception e ){
            // The toast shows the exception's message, which may be null for some exceptions.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return feesArrayList.size();
    }
}
