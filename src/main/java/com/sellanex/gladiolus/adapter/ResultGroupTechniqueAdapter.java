/*
 * Displays result groups in a RecyclerView. Each group shows a 1-based number, its name and a
 * nested ListView of its evaluation categories, bound through ResultTechniquesAdapter. After each
 * bind, the nested ListView's height is set to the sum of its rows and dividers. This lets it show
 * every row inside the scrolling parent without needing to scroll itself.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.TechniquesGroupData;

import java.util.ArrayList;

public class ResultGroupTechniqueAdapter extends RecyclerView.Adapter<ResultGroupTechniqueAdapter.GroupTechniqueVH> {
    public Context context;
    public ArrayList<TechniquesGroupData> techniquesGroupDatas;
    public ResultGroupTechniqueAdapter(Context context,ArrayList<TechniquesGroupData> techniquesGroupDatas) {
        this.context = context;
        this.techniquesGroupDatas = techniquesGroupDatas;
    }

    @Override
    public GroupTechniqueVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.group_name, parent, false);
        GroupTechniqueVH groupTechniqueVH = new GroupTechniqueVH(view);
        return groupTechniqueVH;
    }

    @Override
    public void onBindViewHolder(GroupTechniqueVH holder, final int position) {
        // Numbering is 1-based, so position 0 shows "1".
        holder.group_no.setText(""+(position+1));
        holder.group_name.setText(techniquesGroupDatas.get(position).getGroupName());
        // A new inner adapter is created on every bind, so a recycled holder always shows the
        // current group's categories; the resource argument is not used by that adapter.
        ResultTechniquesAdapter resultTechniquesAdapter = new ResultTechniquesAdapter(context,0,techniquesGroupDatas.get(position).getMarksEvaluationCategories());
        holder.techniques_lv.setAdapter(resultTechniquesAdapter);
        // The height must be set after the adapter is attached, because the measurement reads the
        // rows back through the adapter.
        setListViewHeightBasedOnChildren(holder.techniques_lv);
    }

    /**** Method for Setting the  Height of the ListView dynamically. ****/
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;
        int totalHeight = 0;
        // Each row is built through the adapter and measured one by one, so cost grows with the
        // number of categories in the group.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height,
            // unconstrained by the list's width.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, so there is one fewer than the row count; three rows of 40
        // pixels with a 2-pixel divider give 120 + 2 × 2 = 124.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    @Override
    public int getItemCount() {
        return techniquesGroupDatas.size();
    }

    //Here are the Objects of XML file or we can say our components like TextView, Button, ImageView.
    public class GroupTechniqueVH extends RecyclerView.ViewHolder{
        private TextView group_no,group_name;
        private ListView techniques_lv;
        public GroupTechniqueVH(View itemView) {
            super(itemView);
            group_no = (TextView) itemView.findViewById(R.id.group_no);
            group_name = (TextView) itemView.findViewById(R.id.group_name);
            // The views are looked up once per holder and reused on every bind of that holder.
            techniques_lv = (ListView) itemView.findViewById(R.id.techniques_lv);
        }
    }
}
