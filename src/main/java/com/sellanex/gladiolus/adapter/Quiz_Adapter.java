package com.sellanex.gladiolus.adapter;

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
import com.sellanex.gladiolus.activity.Quiz_Details;
import com.sellanex.gladiolus.dlogic.Polls_Data;

import java.util.ArrayList;

public class Quiz_Adapter extends RecyclerView.Adapter<Quiz_Adapter.ViewHolder> {
    Context context;
    ArrayList<Polls_Data> polls_dataArrayList;

    public Quiz_Adapter(Context context,ArrayList<Polls_Data> polls_dataArrayList){

        this.context=context;
        this.polls_dataArrayList=polls_dataArrayList;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView polls_title;
        public TextView polls_descp;
        public TextView avaliable;
        public TextView   created_date;



        public ViewHolder(View v) {
            super(v);

            polls_title = (TextView) v.findViewById(R.id.subject_name);
            polls_descp = (TextView) v.findViewById(R.id.description_txt);
            created_date = (TextView) v.findViewById(R.id.day_name);

        }
    }

    @Override
    public Quiz_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                       int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_quiz_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try{
            Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.polls_title.setText(polls_dataArrayList.get(position).getPolls_title());
            holder.polls_title.setTypeface(font, Typeface.BOLD);

            holder.polls_descp.setText(polls_dataArrayList.get(position).getPolls_descp());
            holder.polls_descp.setTypeface(font);

            if (polls_dataArrayList.get(position).getCreated_date().equalsIgnoreCase("Today")) {
                holder.created_date.setText(polls_dataArrayList.get(position).getCreated_date());
                holder.created_date.setTypeface(font, Typeface.BOLD_ITALIC);
                holder.created_date.setTextColor(Color.parseColor("#3f863f"));
            } else {
                holder.created_date.setText(polls_dataArrayList.get(position).getCreated_date());
                holder.created_date.setTypeface(font, Typeface.ITALIC);
                holder.created_date.setTextColor(Color.parseColor("#A9A9A9"));
            }


       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(context, Quiz_Details.class);
               intent.putExtra("questions", polls_dataArrayList.get(position).getPolls_questionsArrayList());
               context.startActivity(intent);
           }
       });

        }catch(Exception e){
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return polls_dataArrayList.size();
    }
}
