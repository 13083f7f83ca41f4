/*
 * Lists remark texts with their dates, both in the OpenSans-Regular.ttf typeface. Any remark whose
 * date falls on the current day gets a highlight background. The list and context come from the
 * constructor and are only read.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.RemarkShowData;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class RemarksShowAdapter extends RecyclerView.Adapter<RemarksShowAdapter.ViewHolder> {

    ArrayList<RemarkShowData> remarkShowDatas;
    Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView remarks_tv;
        public TextView date_tv;
        public RelativeLayout remarks_ll;

        public ViewHolder(View v) {
            super(v);

            remarks_ll = (RelativeLayout) v.findViewById(R.id.remarks_ll);
            remarks_tv = (TextView)v.findViewById(R.id.remarks_tv);
            date_tv = (TextView)v.findViewById(R.id.date_tv);

        }
    }

    public RemarksShowAdapter( Context cont,ArrayList<RemarkShowData> datas) {
        remarkShowDatas = datas;
        context = cont;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.remarks_show_item,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try
        {
            Typeface font = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
            holder.remarks_tv.setText(remarkShowDatas.get(position).getRemarks());
            holder.remarks_tv.setTypeface(font);

            holder.date_tv.setText(remarkShowDatas.get(position).getDate());
            holder.date_tv.setTypeface(font);

            // The stored date is parsed with "-" as separator, and then both it and now are
            // formatted with getDateStringMMDDYYYY. Comparing those strings instead of the Date
            // values lets a stored date match today even though new Date() also carries the
            // current time.
            Date remarkDate = DateUtility.getDateFromString(remarkShowDatas.get(position).getDate(),"-");
            String remarkDate1 = DateUtility.getDateStringMMDDYYYY(remarkDate);
            String curDate = DateUtility.getDateStringMMDDYYYY(new Date());

            // highlight remarks made today
            if(remarkDate1.equalsIgnoreCase(curDate))
            {
                holder.remarks_ll.setBackgroundColor(context.getResources().getColor(R.color.color_highlight));
            }else
            {
                // White is set explicitly because RecyclerView reuses holders; without it, a row
                // bound into a previously highlighted holder would keep the highlight.
                holder.remarks_ll.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }

        }catch (Exception e)
        {
            // If the date fails to parse or anything else throws, a toast shows the message; the
            // texts already set keep their values and the background keeps its previous color.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return remarkShowDatas.size();
    }
}
