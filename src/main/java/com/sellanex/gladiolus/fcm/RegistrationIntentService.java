/*
 * Fetches the current Firebase instance ID token in a background intent service and stores it in
 * shared preferences. When a user name is stored, it posts the user name, the token and an
 * AndroidUser flag as JSON to the teacher account registration endpoint. A "Success" reply sets
 * sentTokenToServer to true and subscribes to the SchoolStuff topic and the school's own topic;
 * any other reply sets it false. DeRegistrationIntentService reads the same token key and writes
 * the same flag in the opposite sense.
 */
package com.sellanex.gladiolus.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    String token;
    SharedPreferences sharedPreferences;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sharedPreferences = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
        try {
            // Get token
            token = FirebaseInstanceId.getInstance().getToken();
            // The token is saved under the gcm_token key, which DeRegistrationIntentService reads
            // back when unregistering.
            getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).edit().putString(getResources().getString(R.string.gcm_token),token).apply();
            String logged_in_user = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("user_name","");
            SchoolStuff.log("username", "" + logged_in_user);
            // Only a stored user name of "0" skips registration. A missing name reads as "" and is
            // still sent to the server.
            if(!logged_in_user.equalsIgnoreCase("0") && !logged_in_user.equalsIgnoreCase(null)){
                sendRegistrationToServer(logged_in_user, token);
                SchoolStuff.log("token", "" + token);
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // sendRegistrationToServer catches its own exceptions, so this fallback only covers
            // failures while fetching the token or reading preferences.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }

    /*
    * Subscribing to topic and send GCM Token to server
    * */
    private void sendRegistrationToServer(String username, String token) {
        try{
            // The URL uses the same base path and account resource as deregistration, with the
            // register endpoint resource appended.
            String url = new DbHandler(getApplicationContext()).getTeacherApiPath()
                    +getResources().getString(R.string.api_tch_account)
                    +getResources().getString(R.string.gcm_register_token_url);

            JSONObject json = new JSONObject();
            json.put("UserName",username);
            json.put("GCM_Token",token);
            json.put("AndroidUser", "1");
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            post.setEntity(new StringEntity(json.toString()));
            post.addHeader("content-type","application/json");
            post.setHeader("accept", "application/json");

            HttpResponse response = client.execute(post);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response
                    .getEntity().getContent()));
            // As in deregistration, a quoted reply such as "Success" in quotes is cut with
            // substring(1, length-1) before comparing. A null or one-character line throws, the
            // empty catch swallows it, and the flag is left unchanged.
            String resp = rd.readLine();
            // The response is a quoted string, so the quotes are stripped before comparing
            if(resp.substring(1,resp.length()-1).equalsIgnoreCase("Success")){
                sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
                // Topics are subscribed only after the server has accepted the token.
                subscribeChannels();
            }else {
                sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
            }
        }catch(Exception ex){
        }
    }

    /**
     * Subscribes to the SchoolStuff channel and the school's own channel.
     */
    private void subscribeChannels() throws IOException {
        // IOException is declared, but every Exception is caught here, so nothing reaches the
        // caller.
        try {
            FirebaseMessaging notification = FirebaseMessaging.getInstance();
            // Subscribe to School Stuff channel
            String SchoolStuffChannel = getResources().getString(R.string.school_stuff_channel_name);
            notification.subscribeToTopic("/topics/" + SchoolStuffChannel);
            // The school channel name is read at subscription time, so the school topic depends on
            // channel_name already being stored.
            String school_channel = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("channel_name","");
            // Subscribe to School channel
            notification.subscribeToTopic("/topics/" + school_channel);
        } catch (Exception e) {}
    }

}
