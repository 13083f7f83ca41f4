/*
 * Refreshes every placed timetable widget. It broadcasts all their ids under WIDGET_IDS_KEY so
 * TimeTableWidgets rebuilds titles and adapters, then reports changed list data so each factory
 * reloads through onDataSetChanged.
 */
package com.sellanex.gladiolus.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sellanex.gladiolus.R;

public class WidgetManager {
	public static void updateWidget(Context context){
		try{
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisWidget = new ComponentName(context, TimeTableWidgets.class);
			int[] ids = appWidgetManager.getAppWidgetIds(thisWidget);
			Intent update = new Intent(context, TimeTableWidgets.class);

			update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			update.putExtra(TimeTableWidgets.WIDGET_IDS_KEY, ids);

			context.sendBroadcast(update);
			// The factory reloads only in onCreate or onDataSetChanged, so without this call the
			// existing rows keep their earlier data.
			appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.time_table_lv);
		}
		catch (Exception e)
		{

		}
		
		
		
	}

}
