/*
 * Shows a list of DayLeaveData leave requests in a RecyclerView using the my_past_leave_items
 * layout. onCreateViewHolder inflates a row and ViewHolder caches its views. onBindViewHolder
 * fills them from the list entry at the position. It picks the status icon, text and colour from
 * isAcknowledged and hides the end-date views when the leave starts and ends on the same date.
 * getItemCount reads the same list the constructor received, and a failure while binding is
 * reported as a short toast with the exception message.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.DayLeaveData;

import java.util.ArrayList;

public class MyPastLeaveAdapter extends RecyclerView.Adapter<MyPastLeaveAdapter.ViewHolder>
{
    String url;
    Context context;
    /**
     * Held by reference, not copied, so rows always reflect the caller's list at bind time.
     */
    ArrayList<DayLeaveData>dayLeaveDatas;
    public MyPastLeaveAdapter(Context context, ArrayList<DayLeaveData> dayLeaveDatas)
    {
        this.dayLeaveDatas=dayLeaveDatas;
        this.context=context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView leave_type, reason_tv, from_date,to_date,status_tv,leave_from_tv,leave_to_tv;
        public ImageView status_icon;

        public ViewHolder(View view)
        {
            super(view);
            leave_from_tv=(TextView)view.findViewById(R.id.leave_from_tv);
            leave_to_tv=(TextView)view.findViewById(R.id.leave_to_tv);
            from_date=(TextView)view.findViewById(R.id.from_date);
            to_date=(TextView)view.findViewById(R.id.to_date);
            reason_tv=(TextView)view.findViewById(R.id.reason_tv);
            status_tv=(TextView)view.findViewById(R.id.status_tv);
            leave_type=(TextView)view.findViewById(R.id.leave_type);
            status_icon=(ImageView)view.findViewById(R.id.status_icon);
        }
    }
    @Override
    public MyPastLeaveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View asgn_view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_past_leave_items,parent,false);
        MyPastLeaveAdapter.ViewHolder holder=new MyPastLeaveAdapter.ViewHolder(asgn_view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try{

            holder.leave_type.setText(dayLeaveDatas.get(position).getLeave_type());
            holder.reason_tv.setText(dayLeaveDatas.get(position).getLeave_reason());
            // Only two states are shown: acknowledged entries get the approved drawable and
            // colour, and every other entry is labelled Pending.
            if(dayLeaveDatas.get(position).isAcknowledged()) {
                holder.status_icon.setBackground(context.getResources().getDrawable(R.drawable.approved));
                holder.status_tv.setText("Acknowledged");
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.leave_approved));
            }
            else {
                holder.status_icon.setBackground(context.getResources().getDrawable(R.drawable.not_approved));
                holder.status_tv.setText("Pending");
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.leave_not_approved));
            }
            holder.from_date.setText(dayLeaveDatas.get(position).getFrom_date());
            // The dates are compared as strings, ignoring case, so two equal strings mean a
            // one-day leave. In that case the label becomes Leave Date and the to-date views are
            // hidden. A null from date throws here and ends in the toast below.
            if(dayLeaveDatas.get(position).getFrom_date().equalsIgnoreCase(dayLeaveDatas.get(position).getTo_date()))
            {
                holder.leave_from_tv.setText("Leave Date ");
                holder.to_date.setVisibility(View.GONE);
                holder.leave_to_tv.setVisibility(View.GONE);
            }
            else
            {
                // Visibility is restored explicitly because a recycled holder may have been hidden
                // by an earlier one-day item.
                holder.leave_to_tv.setVisibility(View.VISIBLE);
                holder.to_date.setVisibility(View.VISIBLE);
                holder.to_date.setText(dayLeaveDatas.get(position).getTo_date());
            }
        }
        catch (Exception e)
        {
            // Views set before the failure keep their new values, and the toast shows the
            // exception's message text.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }




    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list.
        return dayLeaveDatas.size();
    }
}
