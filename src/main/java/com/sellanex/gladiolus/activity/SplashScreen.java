package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.NotificationData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class SplashScreen extends Activity {

	NotificationData notificationData;
	DbHandler dbHandler;

	String type_new, message_new;

	Bundle bundle;

	private SharedPreferences sPref;
	private SharedPreferences.Editor editor;

	private ImageView splashscreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {

			super.onCreate(savedInstanceState);

			sPref = getSharedPreferences(
					getResources().getString(R.string.spref_name),
					Context.MODE_PRIVATE);

			editor = sPref.edit();

			setContentView(R.layout.activity_splash_screen);

			final String chkLogin = sPref.getString("isLogin",
					getResources().getString(R.string.bool_false));

			if (chkLogin
					.equals(getResources().getString(R.string.bool_true))) {

				splashscreen = (ImageView) findViewById(R.id.splashscreen);

				Animation Zoom_in = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.zoom_out_effect);

				splashscreen.startAnimation(Zoom_in);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						if (chkLogin.equals(getResources().getString(
								R.string.bool_true))) {

							if ((SplashScreen.this.getIntent().getExtras() != null)
									&& (sPref.getString("role_name", "")
											.equalsIgnoreCase(getString(R.string.role_parents)))) {

								String type = SplashScreen.this.getIntent()
										.getExtras().getString("type");
								String message = SplashScreen.this.getIntent()
										.getExtras().getString("message");

								Log.e("Title_on", " " + type);
								Log.e("Message_on", " " + message);

								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity_Parent.class);

								intent.putExtra("type", type);
								intent.putExtra("message", message);

								startActivity(intent);

							} else if ((SplashScreen.this.getIntent()
									.getExtras() != null)
									&& (sPref.getString("role_name", "")
											.equalsIgnoreCase(getString(R.string.role_teacher)))) {

								String type = SplashScreen.this.getIntent()
										.getExtras().getString("type");
								String message = SplashScreen.this.getIntent()
										.getExtras().getString("message");

								Log.e("Title_on", " " + type);
								Log.e("Message_on", " " + message);

								Intent intent = new Intent(
										getApplicationContext(),
										MainActivityTeacher.class);

								intent.putExtra("type", type);
								intent.putExtra("message", message);

								startActivity(intent);

							}
						}
					}
				}, 3000);
			}

			editor.putString("check_update",
					getResources().getString(R.string.bool_true));
			editor.commit();

			// Google analytics tracker call
			GoogleAnalytics.initGoogleAnalytics(SplashScreen.this);
			GoogleAnalytics.sendScreenView(getResources().getString(
					R.string.sc_splash_screen));
			GoogleAnalytics.sendEvent(
					getResources().getString(R.string.cat_application),
					getResources().getString(R.string.eve_app_opened));

			splashscreen = (ImageView) findViewById(R.id.splashscreen);

			Animation Zoom_in = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.zoom_out_effect);

			// Applying zoom animation on the icon.
			splashscreen.startAnimation(Zoom_in);

			// Relax the thread policy so network calls are allowed on the main thread.
			if (Build.VERSION.SDK_INT > 9) {

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();

				StrictMode.setThreadPolicy(policy);
			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					final String isLogin = sPref.getString("isLogin",
							getResources().getString(R.string.bool_false));
					final String logout = sPref.getString("logout", "");

					if (isLogin.equals(getResources().getString(
							R.string.bool_true))) {

						if ((SplashScreen.this.getIntent().getExtras() != null)
								&& (sPref.getString("role_name", "")
										.equalsIgnoreCase(getString(R.string.role_parents))
										|| sPref.getString("role_name", "")
												.equalsIgnoreCase(getString(R.string.role_teacher)))) {

							// Main screen already started with the launch extras.

						} else if (sPref.getString("role_name", "")
								.equalsIgnoreCase(
										getString(R.string.role_teacher))) {

							Intent intent = new Intent(getApplicationContext(),
									MainActivityTeacher.class);

							intent.putExtra(
									"reminder_flag",
									getResources().getString(
											R.string.bool_false));

							startActivity(intent);

						} else if (sPref.getString("role_name", "")
								.equalsIgnoreCase(
										getString(R.string.role_parents))) {

							Intent intent = new Intent(getApplicationContext(),
									MainActivity_Parent.class);

							intent.putExtra(
									"reminder_flag",
									getResources().getString(
											R.string.bool_false));

							startActivity(intent);

						} else if (sPref.getString("role_name", "")
								.equalsIgnoreCase(
										getString(R.string.role_principal))) {

							Intent intent = new Intent(getApplicationContext(),
									MainActivityPrincipal.class);

							startActivity(intent);
						}

					} else if (logout.equals(getResources().getString(
							R.string.bool_true))) {

						Intent intent = new Intent(SplashScreen.this,
								Login.class);

						startActivity(intent);

					} else {

						Intent intent = new Intent(SplashScreen.this,
								Login.class);

						startActivity(intent);
					}

					finish();
				}
			}, 3000);

		} catch (Exception ex) {

			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
		System.exit(0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private class SendNotification extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			try {

				JSONObject jsonObject = new JSONObject();
				JSONObject dataJson = new JSONObject();
				dataJson.put("message", "Welcome to Example Academy");
				dataJson.put("type", "school");
				jsonObject.put("to", "/topics/1001");
				jsonObject.put("data", dataJson);
				jsonObject.put("priority", "high");

				URL url = new URL("https://android.googleapis.com/gcm/send");
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				conn.setRequestProperty(
						"Authorization",
						"key="
								+ getResources().getString(R.string.gcm_api_key));
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);

				OutputStream outputStream = conn.getOutputStream();
				outputStream.write(jsonObject.toString().getBytes());

				InputStream inputStream = conn.getInputStream();

				return IOUtils.toString(inputStream);

			} catch (Exception exception) {

				return exception.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
