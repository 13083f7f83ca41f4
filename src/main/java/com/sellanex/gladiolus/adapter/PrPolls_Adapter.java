/*
 * Shows polls as RecyclerView rows with title, description, created date and an open or closed
 * status. Each bind reads the poll at its position, loads the regular font and picks colors: green
 * for a date of "Today" or an open poll, gray for other dates, red for a closed poll. Tapping a
 * row opens PrPolls_Details with the whole Polls_Data item as the "polls_question" extra.
 * Exceptions during binding are shown as toasts.
 */
package com.sellanex.gladiolus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.PrPolls_Details;
import com.sellanex.gladiolus.dlogic.Polls_Data;

import java.util.ArrayList;

public class PrPolls_Adapter extends RecyclerView.Adapter<PrPolls_Adapter.ViewHolder> {

    Context context;
    ArrayList<Polls_Data> polls_dataArrayList;


    public PrPolls_Adapter(Context context, ArrayList<Polls_Data> polls_dataArrayList) {
        this.context = context;
        this.polls_dataArrayList = polls_dataArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false leaves adding the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prcustom_polls_layout, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {

            // The font is loaded from the app's assets on each bind.
            Typeface fontfamily = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            // The title is bold; the description uses the regular style.
            holder.polls_title.setText(polls_dataArrayList.get(position).getPolls_title());
            holder.polls_title.setTypeface(fontfamily,Typeface.BOLD);

            holder.polls_descp.setText(polls_dataArrayList.get(position).getPolls_descp());
            holder.polls_descp.setTypeface(fontfamily);

            // The match ignores case, but the stored text is shown unchanged, so "TODAY" displays
            // as "TODAY" in bold italic green; any other date appears in italic gray (#A9A9A9).
            if (polls_dataArrayList.get(position).getCreated_date().equalsIgnoreCase("Today")){

                holder.created_date.setText(polls_dataArrayList.get(position).getCreated_date());
                holder.created_date.setTypeface(fontfamily,Typeface.BOLD_ITALIC);
                holder.created_date.setTextColor(Color.parseColor("#3f863f"));

            }else {

                holder.created_date.setText(polls_dataArrayList.get(position).getCreated_date());
                holder.created_date.setTypeface(fontfamily,Typeface.ITALIC);
                holder.created_date.setTextColor(Color.parseColor("#A9A9A9"));
            }


            // isOpen alone picks the status: "Open" in green, otherwise "Closed" in red, both bold
            // italic.
            if (polls_dataArrayList.get(position).isOpen()){


                holder.avaliable.setText("Open");
                holder.avaliable.setTypeface(fontfamily,Typeface.BOLD_ITALIC);
                holder.avaliable.setTextColor(Color.parseColor("#3f863f"));
            }else {

                holder.avaliable.setText("Closed");
                holder.avaliable.setTypeface(fontfamily,Typeface.BOLD_ITALIC);
                holder.avaliable.setTextColor(Color.parseColor("#FF0000"));
            }

            // The listener uses the position captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PrPolls_Details.class);
                    // The poll is sent as one object extra, which this overload accepts only
                    // because Polls_Data is Serializable or Parcelable.
                    intent.putExtra("polls_question", polls_dataArrayList.get(position));
                    context.startActivity(intent);

                }
            });

        }catch (Exception e){

            // Any exception while binding, such as a null created date reaching equalsIgnoreCase,
            // stops the bind and is shown as a short toast.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return polls_dataArrayList.size();
    }

    /**
     * The ids come from shared layout names: subject_name holds the title, day_name the date and
     * submission_date_txt the open or closed status.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView polls_title,polls_descp,created_date,avaliable;

        public ViewHolder(View itemView) {

            super(itemView);

            polls_title = (TextView) itemView.findViewById(R.id.subject_name);
            polls_descp = (TextView) itemView.findViewById(R.id.description_txt);
            created_date = (TextView) itemView.findViewById(R.id.day_name);
            avaliable = (TextView) itemView.findViewById(R.id.submission_date_txt);

        }
    }
}
