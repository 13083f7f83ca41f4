/*
 * Shows a checkable list of students by roll number and name, where tapping a row flips that
 * student's status between "Y" and "N" and draws or clears a check icon. Taps write straight into
 * the model objects, so getRemarkStudentDatalist later returns whichever entries are marked "Y" at
 * that moment. The list lives in a static field that the constructor assigns, so every instance
 * reads the list given to the most recent constructor.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;

import java.util.ArrayList;

public class Select_Students_Adapter extends RecyclerView.Adapter<Select_Students_Adapter.ViewHolder> {

    Context context;
    /**
     * Static, so all instances share the one list, and code outside the adapter can read it
     * directly.
     */
    public static ArrayList<RemarkStudentData> remarkStudentDatalist;

    public Select_Students_Adapter(Context context, ArrayList<RemarkStudentData> remarkStudentDatalist) {
        this.context = context;
        // Assigning through this still sets the static field, replacing the list for every
        // existing instance too.
        this.remarkStudentDatalist = remarkStudentDatalist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_select_students, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {

            // Both fonts are loaded from assets again on every bind.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            final Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            holder.student_count.setText(remarkStudentDatalist.get(position).getRollNo());
            holder.student_count.setTypeface(tf);
            holder.student_name.setText(remarkStudentDatalist.get(position).getStudName());
            holder.student_name.setTypeface(tf);
            // Only "Y" and "N" change the check view; any other status leaves whatever the
            // recycled holder last showed.
            if (remarkStudentDatalist.get(holder.getAdapterPosition()).getStatus().equals("Y")) {
                holder.check.setTextSize(20f);
                holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.check.setText(R.string.fa_check);
                holder.check.setTypeface(iconFont);
            }
            // "N" clears the glyph but keeps size, colour and font, so a reused row that showed a
            // check is reset.
            if (remarkStudentDatalist.get(holder.getAdapterPosition()).getStatus().equals("N")) {
                holder.check.setTextSize(20f);
                holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.check.setText("");
                holder.check.setTypeface(iconFont);
            }

            // The listener looks up getAdapterPosition at click time, so it acts on the item the
            // holder shows then, not the bind-time index.
            holder.ll_single_select_student_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // "Y" turns to "N" and clears the icon; "N" turns to "Y" and draws the check
                    // glyph; other values are left alone. The model changes in place and the view
                    // is edited directly, with no notify call.
                    if (remarkStudentDatalist.get(holder.getAdapterPosition()).getStatus().equals("Y")) {
                        Log.i("Conditions: ", "onClick: Unchecked");
                        remarkStudentDatalist.get(holder.getAdapterPosition()).setStatus("N");
                        holder.check.setText("");
                    } else if (remarkStudentDatalist.get(holder.getAdapterPosition()).getStatus().equals("N")) {
                        Log.i("Conditions: ", "onClick: checked");
                        holder.check.setTextSize(20f);
                        holder.check.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.check.setText(R.string.fa_check);
                        holder.check.setTypeface(iconFont);
                        remarkStudentDatalist.get(holder.getAdapterPosition()).setStatus("Y");

                    }
                }
            });
        } catch (Exception e) {
            // Binding errors are only logged, so a failing row stays partly filled and may get no
            // click listener.
            Log.i("ERROR: ", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return remarkStudentDatalist.size();
    }

    /**
     * Returns a new list of the entries whose status is "Y", in list order; for statuses [Y, N, Y]
     * it holds the first and third. The objects are the same ones the adapter edits.
     */
    public ArrayList<RemarkStudentData> getRemarkStudentDatalist() {
        ArrayList<RemarkStudentData> rem = new ArrayList();
        for (int i = 0; i < remarkStudentDatalist.size(); i++) {
            RemarkStudentData remarkStudentData = remarkStudentDatalist.get(i);
            if (remarkStudentData.getStatus().equals("Y")) {
                rem.add(remarkStudentData);
            }
        }
        return rem;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView student_count;
        public TextView student_name;
        public TextView check;
        public LinearLayout ll_single_select_student_adapter;

        public ViewHolder(View v) {
            super(v);
            // Roll number goes into the view with id attachment_count and the name into
            // attachment_name.
            student_count = (TextView) v.findViewById(R.id.attachment_count);
            student_name = (TextView) v.findViewById(R.id.attachment_name);
            check = (TextView) v.findViewById(R.id.seen_icon);
            ll_single_select_student_adapter = (LinearLayout) v.findViewById(R.id.ll_single_select_student_adapter);

        }

    }

}
