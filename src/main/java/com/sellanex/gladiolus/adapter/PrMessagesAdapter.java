/*
 * Lists classes as RecyclerView rows, each showing standard and division, a count and the class
 * teacher's name. The code treats a teacher name equal to the text "null" as no teacher assigned:
 * the row shows a placeholder and ignores taps. For any other row, a tap stores the std_div_id and
 * class label through Helper, then starts PrMessageDetails without intent extras. Exceptions while
 * binding or tapping are shown as toasts.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.PrMessageDetails;
import com.sellanex.gladiolus.dlogic.PrStatsData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class PrMessagesAdapter extends RecyclerView.Adapter<PrMessagesAdapter.ViewHolder> {

    public ArrayList<PrStatsData> prStatsDatas;
    public Context context;

    public PrMessagesAdapter(Context context, ArrayList<PrStatsData> prStatsDatas) {
        this.prStatsDatas = prStatsDatas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false leaves adding the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pr_messages_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {

            // The label is standard and division joined by one space, for example "5 A".
            holder.std_div_tv.setText(prStatsDatas.get(position).getStd_name()+" "+prStatsDatas.get(position).getDiv_name());
            holder.count_tv.setText(prStatsDatas.get(position).getCount());
            // The check is against the four-letter text "null" in any case, not a Java null; a
            // real null makes equalsIgnoreCase throw, and the catch below reports it.
            if (!prStatsDatas.get(position).getClassTeacherName().equalsIgnoreCase("null")){

                holder.class_teacher_name.setText(prStatsDatas.get(position).getClassTeacherName());

            }else {

                holder.class_teacher_name.setText("Class Teacher not assigned");
            }




            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // The same "null" test gates navigation, so rows without a class teacher
                        // do nothing when tapped.
                        if (!prStatsDatas.get(position).getClassTeacherName().equalsIgnoreCase("null")){

                            // Helper is filled before startActivity, because the intent itself
                            // carries no data.
                            Helper.setStd_Map_Div_Id(prStatsDatas.get(position).getStd_div_id());
                            Helper.setMy_Class(prStatsDatas.get(position).getStd_name()+" "+prStatsDatas.get(position).getDiv_name());

                            Intent intent = new Intent(context, PrMessageDetails.class);
                            context.startActivity(intent);
                        }

                    }catch (Exception e) {

                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }catch (Exception e){

            // Any exception during binding ends the bind and is shown as a short toast.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return prStatsDatas.size();
    }

    /**
     * Finds the three text views once per inflated row for reuse on later binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView std_div_tv, count_tv,class_teacher_name;

        public ViewHolder(View itemView) {

            super(itemView);

            std_div_tv = (TextView) itemView.findViewById(R.id.std_div_tv);
            count_tv = (TextView) itemView.findViewById(R.id.count_tv);
            class_teacher_name = (TextView) itemView.findViewById(R.id.class_teacher_name);
        }
    }
}
