/*
 * Builds each timetable widget: a title with today's weekday, a list bound to
 * TimeTableWidgetService for today's lectures, and a click that opens the splash screen. For a
 * logged-in parent, the title is prefixed with the selected child's class and division. onUpdate
 * runs for system updates, and also when onReceive finds an id array under WIDGET_IDS_KEY, as sent
 * by WidgetManager. A failure for one widget is shown as a toast, and the loop then moves on to
 * the next id.
 */
package com.sellanex.gladiolus.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.SplashScreen;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.Date;

public class TimeTableWidgets extends AppWidgetProvider {

    public static final String WIDGET_IDS_KEY ="mywidgetproviderwidgetids";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int widgetId : appWidgetIds)
        {
            try {
                RemoteViews mView = new RemoteViews(context.getPackageName(),
                        R.layout.time_table_widgets);
                String currentweekday="";
                SharedPreferences sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
                // The parent details are restored from preferences, and the children reloaded from
                // the database, only when the role is parents and isLogin equals the true string,
                // both compared ignoring case; otherwise the title gets no prefix.
                if(sPref.getString("role_name","").equalsIgnoreCase(context.getResources().getString(R.string.role_parents))&&sPref.getString("isLogin",context.getResources().getString(R.string.bool_false)).equalsIgnoreCase(context.getResources().getString(R.string.bool_true))){
                    ParentDetails.setParent_reg_id(sPref.getString("parent_reg_id",""));
                    ParentDetails.setParent_name(sPref.getString("parent_name",""));
                    ParentDetails.setSelected_child_index(sPref.getInt("last_child_index",0));
                    ParentDetails.setChildDatas(new DbHandler(context).getMyChildrens());
                    // The saved child index picks from the freshly loaded children; if it is out
                    // of range, the exception is caught below and that widget is left unchanged.
                    currentweekday=((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_name()+" - ";
                }
                // The title reads the class and division, then " - ", then the weekday for a
                // parent, and only the weekday otherwise.
                mView.setTextViewText(R.id.weekday_title,currentweekday+DateUtility.getWeekdayName(DateUtility.getDayNo(new Date())));

                Intent intent = new Intent(context, TimeTableWidgetService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                intent.putExtra("weekdayname",DateUtility.getWeekdayName(DateUtility.getDayNo(new Date())));
                // Storing the intent's own URI form as its data makes intents for different widget
                // ids unequal under Intent.filterEquals, so each widget gets its own factory
                // instead of sharing one.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                mView.setRemoteAdapter(R.id.time_table_lv,intent);
                // The empty view shows whenever the adapter reports zero rows, including after a
                // failed database read.
                mView.setEmptyView(R.id.time_table_lv, R.id.empty_view);
                //PendingIntent for the whole widget, in case of click
                Intent intent2 = new Intent(context, SplashScreen.class);
                // Request code 0 with no flags means every widget reuses the same pending intent
                // to the splash screen.
                PendingIntent pendingIntentClick = PendingIntent.getActivity(context, 0, intent2, 0 );
				mView.setOnClickPendingIntent(R.id.layout, pendingIntentClick);
                appWidgetManager.updateAppWidget(widgetId, mView);
            }
            catch (Exception e)
            {
                Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents carrying WIDGET_IDS_KEY go straight to onUpdate with those ids; all others use
        // the default dispatch, which calls onUpdate for standard update broadcasts.
        if (intent.hasExtra(WIDGET_IDS_KEY)) {
            int[] ids = intent.getExtras().getIntArray(WIDGET_IDS_KEY);
            this.onUpdate(context, AppWidgetManager.getInstance(context), ids);
        } else
            super.onReceive(context, intent);
    }


}
