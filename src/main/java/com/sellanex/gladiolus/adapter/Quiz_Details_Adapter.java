package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.Polls_Questions;

import java.util.ArrayList;

public class Quiz_Details_Adapter extends RecyclerView.Adapter<Quiz_Details_Adapter.ViewHolder>{

    private Activity activity;
    ArrayList<Polls_Questions> polls_questionsArrayList;

    public Quiz_Details_Adapter(Activity activity,ArrayList<Polls_Questions> polls_questionsArrayList){

        this.activity=activity;
        this.polls_questionsArrayList=polls_questionsArrayList;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView question_txt;
        public TextView question_data;
        public Button   option_btn;
        public Button   option_b1;
        public Button   option_b2;
        public Button   option_b3;


        public ViewHolder(View v) {
            super(v);

            question_txt = (TextView) v.findViewById(R.id.questions);
            question_data = (TextView) v.findViewById(R.id.day_name);
            option_btn=(Button)v.findViewById(R.id.option_button);
            option_b1=(Button)v.findViewById(R.id.option_button1);
            option_b2=(Button)v.findViewById(R.id.option_button2);
            option_b3=(Button)v.findViewById(R.id.option_button3);


        }
    }

    @Override
    public Quiz_Details_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_quiz_question_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try{
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
            holder.question_data.setText(polls_questionsArrayList.get(position).getQuestions());
            holder.question_data.setTypeface(font, Typeface.BOLD);

            holder.option_btn.setText("A : "+polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(0).getOption_A());
            holder.option_btn.setTypeface(font);

            holder.option_b1.setText("B : "+polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(0).getOption_B());
            holder.option_b1.setTypeface(font);

            holder.option_b2.setText("C : "+polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(0).getOption_C());
            holder.option_b2.setTypeface(font);

            holder.option_b3.setText("D : "+polls_questionsArrayList.get(position).getPolls_optionsArrayList().get(0).getOption_D());
            holder.option_b3.setTypeface(font);


        }catch(Exception e){
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return polls_questionsArrayList.size();
    }


}
