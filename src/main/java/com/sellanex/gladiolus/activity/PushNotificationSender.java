/*
 * Sends a data push to the school's topic. The send button checks for a non-empty message and
 * starts SendNotification. That task reads the fields and topic on the UI thread, posts a JSON
 * body to the configured sender URL in the background, and reports the outcome as a toast. The
 * message field is cleared only after a reported success.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Hidden screen (16 taps on the Login logo): type a message and its type and send it as a push
 * to the school's topic, composed as SplashScreen.SendNotification does.
 */
public class PushNotificationSender extends Activity {
	private EditText type_edt, message_edt;
	/**
	 * Read for the saved channel name, which selects the topic.
	 */
	private SharedPreferences sPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_notification_sender);
		sPref = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
		type_edt = (EditText) findViewById(R.id.type_edt);
		message_edt = (EditText) findViewById(R.id.message_edt);
		TextView back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
		back_btn.setText(getResources().getString(R.string.fa_chevron_left));
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the message is required; an empty type is sent as an empty string.
				if (message_edt.getText().toString().trim().isEmpty()) {
					Toast.makeText(PushNotificationSender.this, "Please type a message", Toast.LENGTH_SHORT).show();
				} else {
					new SendNotification().execute(getResources().getString(R.string.push_sender_url));
				}
			}
		});
	}

	private class SendNotification extends AsyncTask<String, Void, String> {
		private Dialog dialog = new SchoolStuffDialog(PushNotificationSender.this);
		private String type, message, topic;

		@Override
		protected void onPreExecute() {
			dialog.show();
			// The views and preferences are read here on the UI thread, before doInBackground,
			// which works only on these copies.
			type = type_edt.getText().toString().trim();
			message = message_edt.getText().toString().trim();
			// With no saved channel name, the default channel from resources becomes the topic.
			topic = sPref.getString("channel_name", getResources().getString(R.string.school_stuff_channel_name));
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				JSONObject jsonObject = new JSONObject();
				JSONObject dataJson = new JSONObject();
				dataJson.put("message", message);
				dataJson.put("type", type);
				// Example: channel "school1" addresses "/topics/school1". Type and message travel
				// under data, with high priority.
				jsonObject.put("to", "/topics/" + topic);
				jsonObject.put("data", dataJson);
				jsonObject.put("priority", "high");

				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(urls[0]);
				// The server key comes from string resources and is sent as "key=" followed by its
				// value.
				post.setHeader("Authorization", "key=" + getResources().getString(R.string.gcm_api_key));
				post.addHeader("content-type", "application/json");
				post.setEntity(new StringEntity(jsonObject.toString()));
				SchoolStuff.log("push", jsonObject.toString());
				HttpResponse response = client.execute(post);
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer result = new StringBuffer("");
				for (String line; (line = reader.readLine()) != null; result.append(line)) ;
				reader.close();
				// Any status other than 200 returns the response body appended to "Sending failed:
				// ".
				return response.getStatusLine().getStatusCode() == 200 ? "Notification sent" : "Sending failed: " + result;
			} catch (Exception e) {
				// An exception's message becomes the toast text.
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
			// The exact success text is compared, so any other result leaves the message in place
			// for another try.
			if ("Notification sent".equals(result))
				message_edt.setText("");
		}
	}
}
