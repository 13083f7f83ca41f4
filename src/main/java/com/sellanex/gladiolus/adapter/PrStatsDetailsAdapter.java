/*
 * Lists subject rows with a count for one class and opens the matching list when one is tapped.
 * The host decides the target: from PrHomeworkDetails a tap opens PastHomework, from any other
 * host PastRemarks. The division id is not stored here but read from Helper at click time, so it
 * must be set beforehand, as PrStatsAdapter_New does when a class is tapped; the subject id comes
 * from the tapped row.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.PastHomework;
import com.sellanex.gladiolus.activity.PastRemarks;
import com.sellanex.gladiolus.activity.PrHomeworkDetails;
import com.sellanex.gladiolus.dlogic.PrStatsDetailData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

/**
 * The principal's homework or remark count per subject of a class (PrHomeworkDetails, PrRemarksDetails).
 * A row opens the month's homework or remarks of that class and subject; their principal branch shows
 * Helper's exam type as the class title, so the row sets it to "class - subject".
 */
public class PrStatsDetailsAdapter extends RecyclerView.Adapter<PrStatsDetailsAdapter.ViewHolder> {

    Activity activity;
    ArrayList<PrStatsDetailData> prStatsDetailDatas;
    /**
     * Class label placed before the subject in the title built on tap.
     */
    String className;

    public PrStatsDetailsAdapter(Activity activity, ArrayList<PrStatsDetailData> prStatsDetailDatas, String className) {
        this.activity = activity;
        this.prStatsDetailDatas = prStatsDetailDatas;
        this.className = className;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pr_stats_details_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            holder.subject_tv.setText(prStatsDetailDatas.get(position).getSubject_name());
            holder.count_tv.setText(prStatsDetailDatas.get(position).getCount());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Helper's exam type is shared state overwritten on every tap; "5 A" and
                    // subject "Maths" give "5 A - Maths".
                    Helper.setExam_Type(className + " - " + prStatsDetailDatas.get(position).getSubject_name());
                    // Any host other than PrHomeworkDetails, including PrRemarksDetails, leads to
                    // PastRemarks.
                    Intent intent = new Intent(activity, activity instanceof PrHomeworkDetails ? PastHomework.class : PastRemarks.class);
                    // Taken from Helper rather than the row, so it is whatever division was stored
                    // last.
                    intent.putExtra("std_div_id", Helper.getStd_Map_Div_Id());
                    intent.putExtra("subject_id", prStatsDetailDatas.get(position).getSubject_id());
                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return prStatsDetailDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView subject_tv, count_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            subject_tv = (TextView) itemView.findViewById(R.id.subject_tv);
            count_tv = (TextView) itemView.findViewById(R.id.count_tv);
        }
    }
}
