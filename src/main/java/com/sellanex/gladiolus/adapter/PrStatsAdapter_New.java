package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sellanex.gladiolus.activity.PrHomeworkDetails;
import com.sellanex.gladiolus.activity.PrRemarksDetails;
import com.sellanex.gladiolus.dlogic.PrStatsData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

/**
 * The principal's homework or remark count per class (Fragment_PrNewHomework, Fragment_PrNewRemarks):
 * PrMessagesAdapter's class and count row. A row keeps the class in Helper, which the detail screens
 * read, and opens the subject counts of homework or remarks, as the home's title says.
 */
public class PrStatsAdapter_New extends PrMessagesAdapter {

    public PrStatsAdapter_New(Context context, ArrayList<PrStatsData> prStatsDatas) {
        super(context, prStatsDatas);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            holder.std_div_tv.setText(prStatsDatas.get(position).getStd_name() + " " + prStatsDatas.get(position).getDiv_name());
            holder.count_tv.setText(prStatsDatas.get(position).getCount());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.setStd_Map_Div_Id(prStatsDatas.get(position).getStd_div_id());
                    Helper.setMy_Class(prStatsDatas.get(position).getStd_name() + " " + prStatsDatas.get(position).getDiv_name());
                    boolean homework = Helper.getPri_title() != null && Helper.getPri_title().contains("Homework");
                    context.startActivity(new Intent(context, homework ? PrHomeworkDetails.class : PrRemarksDetails.class));
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
