/*
 * Binds a list of HolidayData to rows of custom_holiday_item_new and visually groups neighbouring
 * entries that share a start date. Weekday, day digit, month and year come precomputed from each
 * entry; only the start/last comparison goes through DateUtility. Every bind first resets the date
 * column and the details background to their inflated state, then applies grouping: a row whose
 * start date matches the previous row hides its date column, and group rows get the
 * holidays_layout_bg background. The result depends on list order, so entries sharing a start date
 * must sit next to each other.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.HolidayData;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.ArrayList;

public class Holidays_Adapter_New extends RecyclerView.Adapter<Holidays_Adapter_New.ViewHolder> {

    ArrayList<HolidayData> holidayDatas;
    Context context;
    int isStartDateSame = -1;

    public Holidays_Adapter_New(Context context_h, ArrayList<HolidayData> holidayDatas_h)
    {
        context=context_h;
        holidayDatas =holidayDatas_h;


    }
    @Override
    public Holidays_Adapter_New.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_holiday_item_new,parent,false);

        Holidays_Adapter_New.ViewHolder viewHolder= new Holidays_Adapter_New.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Holidays_Adapter_New.ViewHolder holder, int position) {
        try {
            // The font is read from the app's assets on each bind. It is applied bold to the four
            // headline fields and in regular style to the from/on line.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            // Holders are recycled, so a previous bind may have hidden the date column or swapped
            // the background. Both are restored here before the grouping rules run.
            holder.holidays_dates_lay.setVisibility(View.VISIBLE);
            holder.holidays_details_lay.setBackgroundDrawable(holder.details_default_bg);

            holder.week_day_txt.setText(holidayDatas.get(position).getDay_name());
            holder.week_day_txt.setTypeface(tf, Typeface.BOLD);

            holder.days_name_txt.setText(holidayDatas.get(position).getStart_date_digit());
            holder.days_name_txt.setTypeface(tf, Typeface.BOLD);

            holder.month_year_txt.setText(holidayDatas.get(position).getMonth_name() + " " + holidayDatas.get(position).getYear_name());
            holder.month_year_txt.setTypeface(tf, Typeface.BOLD);

            holder.occasion_txt.setText(holidayDatas.get(position).getHoliday_title());
            holder.occasion_txt.setTypeface(tf, Typeface.BOLD);

            // Entries whose start and last dates differ get a "From X to Y" line. Single-day
            // entries get "On X".
            if (!DateUtility.isDateStringSame(holidayDatas.get(position).getHoliday_date(), holidayDatas.get(position).getLast_date(), "/")) {
                holder.from_txt.setText("From " + holidayDatas.get(position).getHoliday_date() + " to " + holidayDatas.get(position).getLast_date());
                holder.from_txt.setTypeface(tf);
                // Grouping compares raw start-date strings case-insensitively with the neighbours.
                // Example: rows 1, 2 and 3 have starts A, A, B, and row 0 has start W. Row 1
                // differs from W but matches row 2, so it keeps its date and gets the group
                // background. Row 2 matches row 1, so its date column is hidden and it gets the
                // group background. Row 3 is then compared with row 4.
                if(position!=0){
                    if (holidayDatas.get(position).getHoliday_date().equalsIgnoreCase(holidayDatas.get(position-1).getHoliday_date()))
                    {
                        // INVISIBLE rather than GONE keeps the column's space, so the details stay
                        // aligned under the group's first row.
                        holder.holidays_dates_lay.setVisibility(View.INVISIBLE);
                        holder.holidays_details_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holidays_layout_bg));
                    }
                    else if (holidayDatas.get(position).getHoliday_date().equalsIgnoreCase(holidayDatas.get(position + 1).getHoliday_date())) {
                        holder.holidays_details_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holidays_layout_bg));
                    }
                }

            } else {
                holder.from_txt.setText("On " + holidayDatas.get(position).getHoliday_date());
                holder.from_txt.setTypeface(tf);
                // Position 0 has no previous row, so single-day rows there fall to the
                // start-equals-last check below instead.
                if (position != 0) {
                    if (holidayDatas.get(position).getHoliday_date().equalsIgnoreCase(holidayDatas.get(position - 1).getHoliday_date())) {
                        holder.holidays_dates_lay.setVisibility(View.INVISIBLE);
                        holder.from_txt.setText("On " + holidayDatas.get(position).getHoliday_date());
                        holder.from_txt.setTypeface(tf);

                        holder.holidays_details_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holidays_layout_bg));
                    }
                    else if (holidayDatas.get(position).getHoliday_date().equalsIgnoreCase(holidayDatas.get(position + 1).getHoliday_date())) {
                        holder.from_txt.setText("On " + holidayDatas.get(position).getHoliday_date());
                        holder.from_txt.setTypeface(tf);
                        holder.holidays_details_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holidays_layout_bg));
                    }
                } else {
                    // On a single-day first row this string check normally holds, so the first row
                    // gets the group background.
                    if (holidayDatas.get(position).getHoliday_date().equalsIgnoreCase(holidayDatas.get(position).getLast_date())) {
                        holder.from_txt.setText("On " + holidayDatas.get(position).getHoliday_date());
                        holder.from_txt.setTypeface(tf);
                        holder.holidays_details_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holidays_layout_bg));
                    }
                }
            }
        }catch (Exception ex){

        }
    }
    @Override
    public int getItemCount() {
        return holidayDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView week_day_txt,days_name_txt,month_year_txt,occasion_txt;
        public TextView from_txt;
        public LinearLayout holidays_dates_lay,holidays_details_lay;
        /**
         * This holds the background of the details layout as inflated. Each bind reapplies it
         * before grouping may replace it.
         */
        public Drawable details_default_bg;
        public ViewHolder(View view){
            super(view);
            days_name_txt=(TextView) view.findViewById(R.id.day_tv);
            week_day_txt=(TextView) view.findViewById(R.id.week_day_tv);
            month_year_txt=(TextView) view.findViewById(R.id.month_year_tv);
            occasion_txt=(TextView) view.findViewById(R.id.ocassion_tv);
            from_txt=(TextView) view.findViewById(R.id.to_date_tv);
            holidays_dates_lay=(LinearLayout)view.findViewById(R.id.holidays_dates_layout);
            holidays_details_lay=(LinearLayout)view.findViewById(R.id.holidays_layout_details);
            // It is read once at construction, before any bind swaps in holidays_layout_bg, so it
            // stays the true default for this holder.
            details_default_bg=holidays_details_lay.getBackground();

        }
    }
}
