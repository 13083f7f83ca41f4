/*
 * Binds each TimeTableData entry to a row that shows a date worked out from the entry's weekday
 * name, followed by that weekday name, and the start-end time range in parentheses. getView reuses
 * a recycled row when one is passed in, otherwise it inflates one through the context cast to
 * Activity, then fills the row's two text fields from the entry at that position.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.List;

public class SelectLectureAdapter extends ArrayAdapter<TimeTableData> {
    List<TimeTableData> timeTableDatas;
    Context context;

    public SelectLectureAdapter(Context context, int resourceId, List<TimeTableData> items) {
        // Passes 0 as the layout resource because getView inflates its own layout; the list is
        // also kept so rows read the same entries the adapter counts.
        super(context, 0, items);
        this.timeTableDatas = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                // The context must be an Activity; any other context throws here, and the catch
                // below handles it.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.select_lecture_item, parent, false);
            }

            TextView date_title = (TextView) convertView.findViewById(R.id.date_title);
            TextView time = (TextView) convertView.findViewById(R.id.time);

            String week_day_name = timeTableDatas.get(position).getWeekdayName();

            // The weekday name is turned into a date by DateUtility, formatted as month-day-year,
            // and the name is appended after a space.
            date_title.setText(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name)) + " " + week_day_name);
            time.setText("( " + timeTableDatas.get(position).getStartTime() + "-" + timeTableDatas.get(position).getEndTime() + " )");
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return convertView;
    }
}
