/*
 * Lists polls and sends a tap to one of two screens. Each row shows the title, description, start
 * and end dates cut to their date part, and a status chosen in order: published result, then
 * answered, then the poll's own status text. The click decides again from the poll and from the
 * role name in shared preferences, so label and target can differ: an answered poll without a
 * published result opens the question screen. It reuses PrPolls_Adapter's ViewHolder and inflates
 * that row layout.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Poll_Result;
import com.sellanex.gladiolus.activity.Polls_Details;
import com.sellanex.gladiolus.dlogic.Polls_Data;

import java.util.ArrayList;

/**
 * The polls list of Fragment_Polls. A row opens the poll's question (Polls_Details, which itself
 * marks an option already answered) or, once the result is published, and always for the
 * principal, who has no answer to give, its result (Poll_Result).
 */
public class Polls_Adapter extends RecyclerView.Adapter<PrPolls_Adapter.ViewHolder> {

    Context context;
    ArrayList<Polls_Data> polls_dataArrayList;
    String id;
    /**
     * Read at click time for role_name, so a role change is seen without rebuilding the adapter.
     */
    private SharedPreferences sPref;

    // id: the teacher's id, the child's std_div_roll_id or the principal's id, as Polls_Details reads it
    public Polls_Adapter(Context context, ArrayList<Polls_Data> polls_dataArrayList, String id) {
        this.context = context;
        this.polls_dataArrayList = polls_dataArrayList;
        this.id = id;
        sPref = context.getSharedPreferences(context.getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    @Override
    public PrPolls_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prcustom_polls_layout, parent, false);
        return new PrPolls_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrPolls_Adapter.ViewHolder holder, int position) {
        try {
            Typeface fontfamily = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            final Polls_Data poll = polls_dataArrayList.get(position);
            // Any mapping id other than "0" counts as answered; a null id also counts, since
            // "0".equals(null) is false.
            final boolean answered = !"0".equals(poll.getPolls_mapping_question_id());

            holder.polls_title.setText(poll.getPolls_title());
            holder.polls_title.setTypeface(fontfamily, Typeface.BOLD);
            holder.polls_descp.setText(poll.getPolls_descp());
            holder.polls_descp.setTypeface(fontfamily);
            holder.created_date.setText(dateOnly(poll.getStartdate()) + " - " + dateOnly(poll.getEnd_date()));
            holder.created_date.setTypeface(fontfamily, Typeface.ITALIC);
            holder.created_date.setTextColor(Color.parseColor("#A9A9A9"));

            // A published result outranks an answer, so an answered poll whose result is out shows
            // "Result Published".
            if (poll.isIsresultpublished()) {
                holder.avaliable.setText("Result Published");
                holder.avaliable.setTextColor(Color.parseColor("#3f863f"));
            } else if (answered) {
                holder.avaliable.setText("Answered");
                holder.avaliable.setTextColor(Color.parseColor("#3f863f"));
            } else {
                holder.avaliable.setText(poll.getPoll_status());
                holder.avaliable.setTextColor(Color.parseColor("#FF0000"));
            }
            holder.avaliable.setTypeface(fontfamily, Typeface.BOLD_ITALIC);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The role is compared to the principal role string ignoring case; a missing
                    // role_name reads as empty and never matches, so that user follows the publish
                    // check alone.
                    if (poll.isIsresultpublished() || sPref.getString("role_name", "").equalsIgnoreCase(context.getString(R.string.role_principal))) {
                        intent = new Intent(context, Poll_Result.class);
                        intent.putExtra("polls_id", poll.getPoll_id());
                        intent.putExtra("polls_question", poll.getPolls_title());
                    } else {
                        intent = new Intent(context, Polls_Details.class);
                        intent.putExtra("id", id);
                        intent.putExtra("polls_id", poll.getPoll_id());
                        // Passed even when it is "0", which the question screen receives as the
                        // unanswered value.
                        intent.putExtra("polls_mapping_option_id", poll.getPolls_mapping_question_id());
                    }
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private String dateOnly(String date) {
        // Keeps everything before the first "T", so a combined date-time string keeps only its
        // date part; a value without "T" or a null value is returned unchanged.
        return (date != null && date.indexOf("T") != -1) ? date.substring(0, date.indexOf("T")) : date;
    }

    @Override
    public int getItemCount() {
        return polls_dataArrayList.size();
    }
}
