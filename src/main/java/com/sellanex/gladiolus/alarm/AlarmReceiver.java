/*
 * When the alarm broadcast arrives, the receiver builds a centered long toast from the "title_1"
 * and "title_2" extras, plays the default notification sound and starts vibration. It then posts a
 * notification that opens the teacher or parent main screen, chosen by the role stored in shared
 * preferences. The toast's text views also supply the notification's title and text, so both show
 * the same strings. If the stored role matches neither role string, the method returns after the
 * toast and before any notification is posted.
 */
package com.sellanex.gladiolus.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.MainActivityTeacher;
import com.sellanex.gladiolus.activity.MainActivity_Parent;

/**
 * Shows a reminder toast, plays a sound, vibrates and posts a notification when an alarm fires.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{

		// The intent must carry extras holding "title_1" and "title_2", because the getString
		// calls below read them straight from this bundle.
		Bundle extras = intent.getExtras();

		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent because it is handed to the toast rather than
		// attached to an existing layout.
		View layout = inflater.inflate(R.layout.custom_toast_new_reminder,null);

		Typeface typeface=Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");

		TextView tv=(TextView) layout.findViewById(R.id.title);
		TextView tv1=(TextView) layout.findViewById(R.id.title_1);
		TextView tv2=(TextView) layout.findViewById(R.id.title_2);
		tv.setText("Reminder");tv.setTypeface(typeface);
		tv1.setText(extras.getString("title_1"));tv1.setTypeface(typeface, Typeface.BOLD);
		tv2.setText(extras.getString("title_2"));tv2.setTypeface(typeface);

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
		toast.setView(layout);

		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(context, notification);
		r.play();

		//-----Vibrator Starts---
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The duration is in milliseconds, so 50000 vibrates for 50 seconds.
		v.vibrate(50000);
		//-----Vibrator Ends---

		toast.show();
		//----Notification Starts
		SharedPreferences sPref=context.getSharedPreferences(context.getResources().getString(R.string.spref_name),Context.MODE_PRIVATE);
		Intent in =null;
		// The role comparison ignores case, and a missing "role_name" is read as an empty string.
		if(sPref.getString("role_name","").equalsIgnoreCase(context.getString(R.string.role_teacher)))
			in=new Intent(context, MainActivityTeacher.class);
		else if(sPref.getString("role_name","").equalsIgnoreCase(context.getString(R.string.role_parents)))
			in=new Intent(context, MainActivity_Parent.class);
		if(in==null)
			return;

		// This extra marks the activity launch as coming from a reminder.
		in.putExtra("reminder_flag", context.getResources().getString(R.string.bool_true));
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alarm and
		// replaces its extras with the latest ones.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification noti = new Notification.Builder(context)
				.setContentTitle(tv1.getText().toString())
				.setContentText(tv2.getText().toString()).setSmallIcon(R.drawable.school_stuff_logo)
				.setAutoCancel(true)
				.setContentIntent(pIntent)
				.setOngoing(true).build();
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// ID 0 replaces any earlier notification this receiver posted with that ID.
		notificationManager.notify(0, noti);


		// On Android O and later, a channel is created and a second notification with ID 1 is
		// posted on it, alongside the ID-0 one above.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			final String CHANNEL_ID = "my_channel_01";
			int importance = NotificationManager.IMPORTANCE_HIGH;

			NotificationChannel mChannel =
					new NotificationChannel(CHANNEL_ID, "SchoolStuff", importance);


			Notification n = new Notification.Builder(context)
					.setContentTitle(tv1.getText().toString())
					.setContentText(tv2.getText().toString()).setSmallIcon(R.drawable.school_stuff_logo)
					.setAutoCancel(true)
					.setContentIntent(pIntent)
					.setChannelId(CHANNEL_ID).build();

			NotificationManager notificationManager1 =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Calling this again with the same channel ID updates the existing channel instead of
			// adding another.
			notificationManager1.createNotificationChannel(mChannel);
			notificationManager1.notify(1, n);
		}

		//----Notification Ends
	}
	
}
