/*
 * Shows each question of a poll in a platform two-line row: "Q. " and the question text on the
 * first line, its options on the second. A question may carry several option objects, and each one
 * adds its own A to D block, stacked in list order.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.dlogic.Polls_Options;
import com.sellanex.gladiolus.dlogic.Polls_Questions;

import java.util.ArrayList;

/**
 * The questions of a demo poll (PrPolls_Details): each question with its options A to D.
 */
public class PrPolls_Details_Adapter extends RecyclerView.Adapter<PrPolls_Details_Adapter.ViewHolder> {

    Activity activity;
    ArrayList<Polls_Questions> polls_questionsArrayList;

    public PrPolls_Details_Adapter(Activity activity, ArrayList<Polls_Questions> polls_questionsArrayList) {
        this.activity = activity;
        this.polls_questionsArrayList = polls_questionsArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No custom layout: simple_list_item_2 supplies text1 and text2, which the ViewHolder
        // looks up as question and options.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Polls_Questions question = polls_questionsArrayList.get(position);
        // Each option object adds four lines and a closing newline, so two objects give eight
        // lines; trim then removes the final newline.
        StringBuilder options = new StringBuilder();
        // A null option value is appended as the text "null" rather than failing.
        for (Polls_Options o : question.getPolls_optionsArrayList())
            options.append("A. ").append(o.getOption_A()).append("\nB. ").append(o.getOption_B())
                    .append("\nC. ").append(o.getOption_C()).append("\nD. ").append(o.getOption_D()).append("\n");
        holder.question_tv.setText("Q. " + question.getQuestions());
        holder.options_tv.setText(options.toString().trim());
    }

    @Override
    public int getItemCount() {
        return polls_questionsArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView question_tv, options_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            question_tv = (TextView) itemView.findViewById(android.R.id.text1);
            options_tv = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
