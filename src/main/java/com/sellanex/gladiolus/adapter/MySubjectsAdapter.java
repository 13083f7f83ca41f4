/*
 * Shows a list of subjects in a RecyclerView, one row per MySubjectData with its subject name and
 * teacher name. The adapter keeps the caller's list as given. It inflates each row from
 * my_subjects_item and fills the text by position. A failure while binding is shown as a short
 * Toast and is not passed on.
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
import com.sellanex.gladiolus.dlogic.MySubjectData;

import java.util.ArrayList;

public class MySubjectsAdapter extends RecyclerView.Adapter<MySubjectsAdapter.ViewHolder> {

    Context context;
    /**
     * Read by position on every bind and for the item count, so changes to this list appear only
     * after the adapter is notified.
     */
    ArrayList<MySubjectData> mySubjectDatas;

    public MySubjectsAdapter(Context context, ArrayList<MySubjectData> mySubjectDatas) {
        this.mySubjectDatas = mySubjectDatas;
        this.context = context;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView subject_name,teacher_name;
        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so recycled rows reuse the same view references and skip
            // a tree search on each bind.
            subject_name = (TextView) itemView.findViewById(R.id.subject_name);
            teacher_name = (TextView) itemView.findViewById(R.id.teacher_name);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_subjects_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding, such as a position outside the list, is caught and its
        // message shown as a Toast.
        try {
            holder.subject_name.setText(mySubjectDatas.get(position).getSubject_name());
            holder.teacher_name.setText(mySubjectDatas.get(position).getTeacher_name());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly; an empty list shows no rows.
        return mySubjectDatas.size();
    }
}
