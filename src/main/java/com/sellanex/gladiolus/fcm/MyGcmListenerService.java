/*
 * Receives Firebase Cloud Messaging data messages and reads the "message" and "type" entries from
 * the payload. The type is mapped to a display title. The title and message are stored in the
 * local database and in shared preferences, and a notification is posted that opens
 * NotificationViewer with both values as extras. onMessageReceived loads shared preferences and
 * their editor into fields that sendNotification then writes through, so sendNotification depends
 * on being called from there. On API 26 and higher, a second notification is also posted through a
 * high-importance channel. Exceptions in both methods are caught and ignored.
 */
package com.sellanex.gladiolus.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.NotificationViewer;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.NotificationData;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class MyGcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Both sPref and editor are set on each incoming message before sendNotification uses the
     * editor.
     */
    private SharedPreferences sPref;
    private NotificationData notificationData;
    DbHandler dbHandler;
    private SharedPreferences.Editor editor;
    ArrayList<NotificationData> noti_data;
    /**
     * Called when message is received.
     *
     * @param message RemoteMessage representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try{
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            editor = sPref.edit();
            Map<String,String> map = message.getData();
            String msgBody="";
            String msgTitle="";
            // A missing key yields null. A null type makes toLowerCase throw in sendNotification,
            // so no notification is shown.
            msgBody = map.get("message");
            msgTitle = map.get("type");
            String from = message.getFrom();
            SchoolStuff.log("message"," "+msgBody+msgTitle);
            Log.d(TAG, "From: " + from);
            Log.d(TAG, "Message: " + msgBody);
            Log.d(TAG, "Type: " + msgTitle);

            // Both branches are empty, so topic messages and direct messages are handled alike.
            if (from.startsWith("/topics/")) {
                // message received from some topic.
            } else {
                // normal downstream message.
            }

            sendNotification(msgTitle,msgBody);
        }catch (Exception ex){

        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     */
    private void sendNotification(String type,String message) {
        try{
                // The stored school name is the default title, so a type matching no case still
                // produces a notification titled with that name.
                String notificationType = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("school_name","");
                type = type.toLowerCase();
                SchoolStuff.log("type",""+type);
                // Matching ignores case because type was lower-cased first. For example,
                // "HomeWork" becomes "homework" and gets the title Homework. Both "ptconnect" and
                // "ptc" map to PT Connect.
                switch (type){
                    case "schoolstuff":
                        notificationType = "SchoolStuff";
                        break;
                    case "school":
                        // The "school" case reads the same school name used as the default, so it
                        // behaves like an unmatched type.
                        notificationType = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("school_name","");
                        break;
                    case "attendance":
                        notificationType = "Attendance";
                        break;
                    case "homework":
                        notificationType = "Homework";
                        break;
                    case "remark":
                        notificationType = "Remark";
                        break;
                    case "notice":
                        notificationType = "Notice";
                        break;
                    case "emergency_notice":
                        notificationType = "Urgent Notice";
                        break;
                    case "events":
                        notificationType = "Event";
                        break;
                    case "exam_time_table":
                        notificationType = "Exam Time Table";
                        break;
                    case "result":
                        notificationType = "Result";
                        break;
                    case "ptconnect":
                        notificationType = "PT Connect";
                        break;
                    case "ptc":
                        notificationType = "PT Connect";
                        break;
                    case "assessment":
                        notificationType = "Assessment";
                        break;
                    case "fees":
                        notificationType = "Fees";
                        break;
                }
                // The title can only be empty when the stored school name is empty and the type is
                // "school" or unmatched. In that case nothing is stored or shown.
                if(!notificationType.equalsIgnoreCase("")) {
                    Intent intent = new Intent(this, NotificationViewer.class);
                    intent.putExtra("type", notificationType);
                    intent.putExtra("message", message);

                    dbHandler = new DbHandler(this);
                    notificationData = new NotificationData();
                    notificationData.setTitle(notificationType);
                    notificationData.setMessage(message);

                    // Each message is saved to the database before its notification is built.
                    dbHandler.addNotification(notificationData);

                    editor.putString("fcm_notification", notificationType);
                    editor.putString("fcm_message", message);
                    // commit writes synchronously, so the latest title and message are saved
                    // before the notification appears. Each new message overwrites the previous
                    // pair.
                    editor.commit();

                    // CLEAR_TOP with SINGLE_TOP reuses a NotificationViewer already on top of the
                    // task instead of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // A random request code gives each PendingIntent its own identity, so
                    // FLAG_UPDATE_CURRENT does not replace the extras of an earlier notification's
                    // intent. Only a collision of two random values would share one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.gladiolus_logo)
                            .setContentTitle(notificationType)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // The ID is the current time in milliseconds cast to int, keeping the low 32
                    // bits. Successive notifications therefore get different IDs and do not
                    // replace each other, unless two are posted in the same millisecond.
                    notificationManager.notify((int) new Date().getTime() /* ID of notification */, notificationBuilder.build());
                    NotificationManager notificationManager1 =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // The compatibility notification above has already been posted without a
                    // channel, so on these versions notify is called twice for one message.
                    if (Build.VERSION.SDK_INT >= 26) {
                        String CHANNEL_ID = "channel-01";
                        String CHANNEL_NAME = "Channel Name";
                        NotificationChannel notificationChannel = new
                                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                        // Repeating this call for an existing channel ID does not create a second
                        // channel.
                        notificationManager1.createNotificationChannel(notificationChannel);
                        Notification notification = new Notification.Builder(this)
                                .setContentTitle(notificationType)
                                .setContentText(message).setSmallIcon(R.drawable.gladiolus_logo)
                                .setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent).setChannelId(CHANNEL_ID)
                                .build();
                        // A fresh time value is read here, so this ID normally differs from the
                        // one used for the compatibility notification.
                        notificationManager1.notify((int) new Date().getTime() /* ID of notification */, notification);
                    }

                }
        }catch (Exception ex){}


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
