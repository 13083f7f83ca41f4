/*
 * Schedules a one-shot alarm that broadcasts to AlarmReceiver with two title strings, and refuses
 * any time that is not in the future. A counter in the app's shared preferences gives each alarm a
 * new request code, and the incremented id is saved before the PendingIntent is built.
 */
package com.sellanex.gladiolus.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sellanex.gladiolus.R;

import java.util.Calendar;
import java.util.Date;

public class SchoolStuffAlarmManager {
	private SharedPreferences sPref;
	private int alarm_id;
	
	public SchoolStuffAlarmManager()
	{
		
	}
	
	public void setAlarm(Context context,Date time,String title_1,String title_2)
	{
		Calendar current_time = Calendar.getInstance();
		Calendar originalDate = Calendar.getInstance();
		originalDate.setTimeInMillis(time.getTime());
		if(originalDate.compareTo(current_time)<=0){
			//Today Is After or Equal To originalDate
			Toast.makeText(context,"Time already Passed.",Toast.LENGTH_LONG).show();
		}else{
			//Today Is Before originalDate
			sPref=context.getSharedPreferences(context.getString(R.string.spref_name), Context.MODE_PRIVATE);
			// With no stored key the counter starts at 0, so the first alarm uses request code 1,
			// the next 2.
			alarm_id=sPref.getInt("alarm_id", 0);
			alarm_id+=1;
			SharedPreferences.Editor spedit=sPref.edit();
			// commit writes synchronously, so a call made right after this one reads the new value
			// and does not reuse the id.
			spedit.putInt("alarm_id", alarm_id);spedit.commit();
			Intent myIntent = new Intent(context,AlarmReceiver.class);
			myIntent.putExtra("title_1", title_1);
			myIntent.putExtra("title_2",title_2);
			// each alarm gets its own request code so earlier ones are not replaced
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm_id , myIntent, 0);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP uses wall-clock milliseconds and wakes the device when the time is
			// reached.
			alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent);
		}


	}
}
