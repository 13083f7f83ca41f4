/*
 * Reads the stored messaging token, user name and school channel name from shared preferences in a
 * background intent service. It then posts the user name and token as JSON to the teacher account
 * deregistration endpoint. On a "Success" reply it sets sentTokenToServer to false and
 * unsubscribes from the school topic and the SchoolStuff topic. Any other reply sets the flag to
 * true. The channel name and preferences are held in fields that onHandleIntent fills before it
 * calls deRegister.
 */
package com.sellanex.gladiolus.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DeRegistrationIntentService extends IntentService {

    /**
     * sPref is assigned in onHandleIntent and reused by deRegister to write the sentTokenToServer
     * flag.
     */
    SharedPreferences sPref;
    String token,school_channel;

    public DeRegistrationIntentService() {
        super("DeRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try{
            sPref = getSharedPreferences(getApplicationContext().getString(R.string.spref_name),
                    0);
            // Missing keys read as empty strings, so the request is still sent with an empty token
            // or user name.
            token = sPref.getString(getResources().getString(R.string.gcm_token),"");
            school_channel = getSharedPreferences(getResources().getString(R.string.spref_name),
                    Context.MODE_PRIVATE).getString("channel_name","");
        /*
        * De-registering GCM token from Server
        * */
            deRegister(sPref.getString("user_name",""),token);
        }catch (Exception ex){
            // deRegister catches all of its own exceptions, so this toast only reports failures
            // while reading preferences or resources before that call.
            Toast.makeText(this, ex.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * De-Registering GCM token in Server
    * */
    private void deRegister(String username, String token) {
        try{
            // The URL is plain concatenation of the teacher API base path and two string
            // resources, with no separator inserted between them.
            String url = new DbHandler(getApplicationContext()).getTeacherApiPath()
                    +getResources().getString(R.string.api_tch_account)
                    +getResources().getString(R.string.gcm_deregister_token_url);

            JSONObject json = new JSONObject();
            json.put("UserName",username);
            json.put("GCM_Token",token);

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            post.setEntity(new StringEntity(json.toString()));
            post.addHeader("content-type","application/json");
            post.setHeader("accept", "application/json");

            HttpResponse response = client.execute(post);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response
                    .getEntity().getContent()));

            // Only the first line of the body is read. For a reply of "Success" wrapped in quotes
            // (9 characters), substring(1, 8) gives Success. A null or one-character line throws,
            // and the empty catch swallows it, leaving the flag unchanged.
            String resp = rd.readLine();

            // The response is a quoted string, so the quotes are stripped before comparing
            if(resp.substring(1,resp.length()-1).equalsIgnoreCase("Success")){
                // The flag is set to false to mark the token as no longer registered with the
                // server.
                sPref.edit().putBoolean("sentTokenToServer", false).apply();
                // Unsubscribing school channel
                FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/"+school_channel);
                // Unsubscribing SchoolStuff channel
                String SchoolStuffChannel = getResources().getString(R.string.school_stuff_channel_name);
                FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/"+SchoolStuffChannel);
            }else {
                // A refused deregistration sets the flag to true, so the token is still treated as
                // registered.
                sPref.edit().putBoolean("sentTokenToServer", true).apply();
            }
        }catch(Exception ex){
        }
    }

}
