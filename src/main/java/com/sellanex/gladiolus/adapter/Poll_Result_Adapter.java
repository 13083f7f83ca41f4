/*
 * Binds one card per poll question result: how many answered it and how many viewed it, then one
 * row per option. The rows have no layout of their own here; a ResultOptionList made for the
 * question builds each through its getView, and the row is copied into the card's options_ll with
 * the option's percentage and answer count added. Any error during binding is shown as a toast
 * with the exception message.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.OptionResult;
import com.sellanex.gladiolus.dlogic.PollResults;

import java.util.ArrayList;

/**
 * Poll_Result's list: per question, how many answered and viewed it, and its options as
 * ResultOptionList draws them (the option matching the result highlighted) with their share.
 */
public class Poll_Result_Adapter extends RecyclerView.Adapter<Poll_Result_Adapter.ViewHolder> {

    Context context;
    ArrayList<PollResults> pollResultsArrayList;

    public Poll_Result_Adapter(Context context, ArrayList<PollResults> pollResultsArrayList) {
        this.context = context;
        this.pollResultsArrayList = pollResultsArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_result_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            PollResults pollResults = pollResultsArrayList.get(position);
            holder.answered_tv.setText("Answered by : " + pollResults.getAnsweredByCount());
            holder.answered_tv.setTypeface(typeface);
            holder.viewed_tv.setText("Viewed by : " + pollResults.getViewedByCount());
            holder.viewed_tv.setTypeface(typeface);

            ArrayList<OptionResult> options = pollResults.getOptionResults();
            // A new ResultOptionList is made on each bind and used only to build rows; it is never
            // attached to a list view.
            ResultOptionList optionList = new ResultOptionList(context, 0, options, pollResults.getResult());
            // Cards are recycled, so the previous question's option rows must be removed first or
            // they would pile up under the new ones.
            holder.options_ll.removeAllViews();
            for (int i = 0; i < options.size(); i++) {
                // null is passed as the convert view, so each option gets a fresh row; append then
                // keeps the button's existing text and adds the share after it, so 40 percent with
                // 8 answers adds "   40% (8)".
                View row = optionList.getView(i, null, holder.options_ll);
                ((Button) row.findViewById(R.id.option_button)).append("   " + options.get(i).getOption_Percentage() + "% (" + options.get(i).getOption_Answered_Count() + ")");
                holder.options_ll.addView(row);
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return pollResultsArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView answered_tv, viewed_tv;
        public LinearLayout options_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            answered_tv = (TextView) itemView.findViewById(R.id.answered_tv);
            viewed_tv = (TextView) itemView.findViewById(R.id.viewed_tv);
            options_ll = (LinearLayout) itemView.findViewById(R.id.options_ll);
        }
    }
}
