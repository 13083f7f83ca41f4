package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Student_NutritionScore;
import com.sellanex.gladiolus.dlogic.NutritionScoreList;

import java.util.ArrayList;
import java.util.List;

public class NutritionListAdapter extends RecyclerView.Adapter<NutritionListAdapter.MyViewHolder> {


    Dialog dialog;
    View v;
    Context context;
    ArrayList arraylist=new ArrayList();
    private List<NutritionScoreList> listItems;
    private List<NutritionScoreList> filterList;
    private List<NutritionScoreList> searchData = new ArrayList<>();


    public NutritionListAdapter(Context context, List<NutritionScoreList> listitems, List<NutritionScoreList> searchData) {
        this.context = context;
        this.listItems = listitems;
        this.searchData = searchData;

        filterList = new ArrayList<>();
        filterList.addAll(this.searchData);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView student_gender, student_name, Student_score, Student_status;

        public MyViewHolder(View view) {
            super(view);
            student_gender = view.findViewById(R.id.student_gender);
            student_name = view.findViewById(R.id.student_name);
            Student_score = view.findViewById(R.id.Student_score);
            Student_status = view.findViewById(R.id.Student_status);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_scorelist, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        final NutritionScoreList nutritionScoreList = filterList.get(position);
        holder.student_gender.setText(nutritionScoreList.Gender);
        holder.student_name.setText(nutritionScoreList.StudentName);
        holder.Student_score.setText("" + nutritionScoreList.NutritionScore);

        if (nutritionScoreList.NutritionScore > 7.0) {
            holder.Student_status.setBackgroundResource(R.drawable.green_bg);
        } else if (nutritionScoreList.NutritionScore > 4.0) {
            holder.Student_status.setBackgroundResource(R.drawable.yellow_bg);
        } else {
            holder.Student_status.setBackgroundResource(R.drawable.red_bg);
        }

        holder.student_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent=new Intent(context,Student_NutritionScore.class);
               intent.putExtra("StudentName",nutritionScoreList.StudentName);
               intent.putExtra("RollNo",nutritionScoreList.RollNo);
               intent.putExtra("Age",nutritionScoreList.Age);
               intent.putExtra("Gender",nutritionScoreList.Gender);
               intent.putExtra("Weight",nutritionScoreList.Weight);
               intent.putExtra("Height",nutritionScoreList.Height);
               intent.putExtra("Score",nutritionScoreList.NutritionScore);
               intent.putExtra("TotalPresentCount",nutritionScoreList.TotalPresentCount);

               context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return filterList != null ? filterList.size() : 0;
    }

    public void filter(final String text) {

        new Thread(new Runnable() {

            public void run() {

                // Collect the matches into a new list
                final List<NutritionScoreList> results = new ArrayList<>();

                // If there is no search value, then add all original list items to filter list
                if (TextUtils.isEmpty(text)) {
                    results.addAll(searchData);
                } else {
                    // Iterate in the original List and add it to filter list...
                    for (NutritionScoreList item : searchData) {

                        if (item.StudentName.toLowerCase().contains(text.toLowerCase())||(item.Gender.toLowerCase().contains(text.toLowerCase()))) {
                            // Adding the Matched items
                            results.add(item);
                        }
                    }
                }
                ((Activity) context).runOnUiThread(new Runnable() {

                    public void run() {
                        // Set on UI Thread
                        filterList.clear();
                        filterList.addAll(results);
                        NutritionListAdapter.this.notifyDataSetChanged();

                    }

                });
            }
        }).start();
    }


}
