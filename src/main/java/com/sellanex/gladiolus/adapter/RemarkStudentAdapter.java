package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.RemarkShowData;

import java.util.ArrayList;

public class RemarkStudentAdapter extends RecyclerView.Adapter<RemarkStudentAdapter.ViewHolder>{
    Context context;
    public ArrayList<RemarkShowData>  remarkShowDatas;

        public RemarkStudentAdapter(Context context,ArrayList<RemarkShowData>  remarkShowDatas){

        this.context=context;
        this.remarkShowDatas=remarkShowDatas;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView remark_title;
        public TextView published_date;


        public ViewHolder(View v) {
            super(v);
            remark_title = (TextView) v.findViewById(R.id.remark_title);
            published_date = (TextView) v.findViewById(R.id.day_name);

        }
    }

    @Override
    public RemarkStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_view_remark_student, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try{
            Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");


                holder.remark_title.setText(remarkShowDatas.get(position).getRemarks());
                holder.remark_title.setTypeface(font);

                holder.published_date.setText(remarkShowDatas.get(position).getDate());
                holder.published_date.setTypeface(font);
                holder.published_date.setTextColor(Color.parseColor("#A9A9A9"));

        }catch(Exception e){
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return remarkShowDatas.size();
    }

}
