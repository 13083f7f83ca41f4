/*
 * Binds a list of HolidayData to rows inflated from holiday_item, one row per entry. Each row's
 * weekday, day number and month/year are derived from the holiday date string through DateUtility,
 * using "/" as the separator. The occasion title is always shown. A "From … to …" line appears
 * only when the start and last dates differ, and the title's layout params are switched to match.
 * If anything fails while binding, the exception message is shown as a short Toast.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.HolidayData;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.ArrayList;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder>{

    /**
     * The caller's list is kept as given, and getItemCount and every bind read it directly, so it
     * must be non-null.
     */
    ArrayList<HolidayData> holidayDatas;
    Context context;
    String url;
    public HolidayAdapter(Context context_h,ArrayList<HolidayData> holidayDatas_h)
    {
        holidayDatas =holidayDatas_h;
        context=context_h;

    }

    @Override
    public HolidayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_item,parent,false);
        HolidayAdapter.ViewHolder viewHolder = new HolidayAdapter.ViewHolder(view);
        return viewHolder;


    }
    @Override
    public void onBindViewHolder(HolidayAdapter.ViewHolder holder, final int position) {

        try{

            // All four date parts are parsed from the same holiday date string, so it must use "/"
            // between its parts.
            holder.week_day_tv.setText(DateUtility.getWeekDayName(holidayDatas.get(position).getHoliday_date(),"/"));
            holder.day_tv.setText(DateUtility.getDayNo(holidayDatas.get(position).getHoliday_date(), "/"));
            holder.month_year_tv.setText(DateUtility.getMonthName(holidayDatas.get(position).getHoliday_date(),"/") +" "+ DateUtility.getYear(holidayDatas.get(position).getHoliday_date(),"/"));


            holder.ocassion_tv.setText(holidayDatas.get(position).getHoliday_title());

            // Multi-day entries get the range line. Single-day entries hide it and let the title
            // take the space.
            if(!DateUtility.isDateStringSame(holidayDatas.get(position).getHoliday_date(),holidayDatas.get(position).getLast_date(),"/")){
                holder.to_date_tv.setText("From " + holidayDatas.get(position).getHoliday_date() + " to " + holidayDatas.get(position).getLast_date());
                holder.to_date_tv.setVisibility(View.VISIBLE);
                // This restores the params captured when the row was inflated, because a recycled
                // holder may still carry the MATCH_PARENT params from the other branch.
                holder.ocassion_tv.setLayoutParams(holder.ocassion_params);
            }else{
                holder.to_date_tv.setVisibility(View.GONE);
                // With to_date_tv GONE, the title fills the row in both directions.
                LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                holder.ocassion_tv.setLayoutParams(relativeParams);


            }

        }
        catch (Exception ex){

            // Any failure while binding, such as a malformed date, leaves the row partly filled
            // and shows the message.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public int getItemCount() {
        return holidayDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView day_tv,month_year_tv,ocassion_tv,week_day_tv;
        public TextView to_date_tv;
        public ViewGroup.LayoutParams ocassion_params;


        public ViewHolder(View view){
            super(view);
            week_day_tv = (TextView)view.findViewById(R.id.week_day_tv);
            day_tv = (TextView)view.findViewById(R.id.day_tv);
            month_year_tv = (TextView)view.findViewById(R.id.month_year_tv);
            ocassion_tv = (TextView)view.findViewById(R.id.ocassion_tv);
            // This is captured right after inflation, before any bind changes it, so the multi-day
            // branch can put the original params back.
            ocassion_params = ocassion_tv.getLayoutParams();
            to_date_tv = (TextView)view.findViewById(R.id.to_date_tv);

        }

    }
}
