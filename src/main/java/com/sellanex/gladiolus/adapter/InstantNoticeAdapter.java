/*
 * Shows instant notices in a RecyclerView, with the notice text, its date and a recipient label on
 * each row. The recipient label is built from the teacher registration id and the class division
 * id. The literal string "null" marks an absent id.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.InstantNoticeData;

import java.util.ArrayList;

public class InstantNoticeAdapter extends RecyclerView.Adapter<InstantNoticeAdapter.ViewHolder> {

    ArrayList<InstantNoticeData> instantNoticeDatas;
    Context context;

    public InstantNoticeAdapter(Context context_h,ArrayList<InstantNoticeData> instantNoticeDatas_h){

        instantNoticeDatas = instantNoticeDatas_h;
        context = context_h;
    }
    @Override
    public InstantNoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.instant_notice_item,parent,false);
        InstantNoticeAdapter.ViewHolder viewHolder = new InstantNoticeAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InstantNoticeAdapter.ViewHolder holder, int position) {

        try {


            holder.notice_tv.setText(instantNoticeDatas.get(position).getNotice());
            // The date is shown exactly as getNoticeDate returns it, with no reformatting here.
            holder.date_tv.setText(instantNoticeDatas.get(position).getNoticeDate());

            // Assigned only in the branch where both ids are present.
            String sent_to;
            // Entered when at least one id is the text "null", and the other id then picks the
            // label. With teacher id "null" and division id "12", the label becomes "Class" above
            // "<standard> <division>". If both ids are "null", setText is not called in this bind.
            // A Java null id throws here and ends in the toast.
            if(instantNoticeDatas.get(position).getTeacherRegId().equalsIgnoreCase("null") || instantNoticeDatas.get(position).getStandard_Mapping_DivisionId().equalsIgnoreCase("null")){

                if(!instantNoticeDatas.get(position).getTeacherRegId().equalsIgnoreCase("null")){
                    holder.sent_to_tv.setText("Teacher\n"+instantNoticeDatas.get(position).getTeacherName());
                }
                if(!instantNoticeDatas.get(position).getStandard_Mapping_DivisionId().equalsIgnoreCase("null")){
                    holder.sent_to_tv.setText("Class\n"+instantNoticeDatas.get(position).getStandardName()+" "+instantNoticeDatas.get(position).getDivisionName());
                }
            }
            else {

                // Both ids are present, so the label shows "Teacher", the teacher name, "Class"
                // and the standard with the division, each on its own line.
                sent_to = "Teacher\n"+instantNoticeDatas.get(position).getTeacherName();
                sent_to = sent_to + "\nClass\n"+instantNoticeDatas.get(position).getStandardName()+" "+ instantNoticeDatas.get(position).getDivisionName();

                holder.sent_to_tv.setText(sent_to);


            }

        }catch (Exception ex){
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public int getItemCount() {
        return instantNoticeDatas.size();
    }

    /**
     * Looks up the three text views once for each inflated row, so binding avoids repeated
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView notice_tv,sent_to_tv,date_tv;

        public ViewHolder(View view){

            super(view);

            sent_to_tv = (TextView)view.findViewById(R.id.sent_to_tv);
            notice_tv = (TextView)view.findViewById(R.id.notice_tv);
            date_tv = (TextView)view.findViewById(R.id.date_tv);

        }

    }
}
