/*
 * Lets a teacher compose a homework assignment (title, description, submission date, optional
 * required materials and audio, photo or file attachments) and post it to the server. Recording,
 * camera capture and file picking each add an AttachmentData entry to the static attachments list,
 * and displayAttachmentLink repaints the button states from that list and from ProductSelector. On
 * Android M and later, missing runtime permissions are requested first, and
 * onRequestPermissionsResult then calls the same action methods. Pressing assign validates the
 * form and starts PostHomework, which uploads every attachment (compressing images first), builds
 * the JSON body with getHomeworkData, posts it, and on a "Success" reply clears the shared state,
 * saves the title locally and closes the screen.
 */
package com.sellanex.gladiolus.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.HomeworkDataSqlite;
import com.sellanex.gladiolus.dlogic.ProductItemsData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.FileUploader;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.ImageLoadingUtils;
import com.sellanex.gladiolus.support.ProductSelector;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Homework extends Activity {

	/**
	 * Request codes for startActivityForResult. onActivityResult tells camera results from
	 * file-picker results by these values, so they must stay distinct.
	 */
	private static final int REQUEST_CAMERA = 0;
	private static final int SELECT_FILE = 2;
	/**
	 * Set by captureImage before the camera opens and read back in onActivityResult, because the
	 * camera writes to this file instead of returning the image. It is also saved and restored
	 * across activity recreation.
	 */
	private File imageFile;

	private EditText hw_title, hw_desc;
	private TextView hw_class;
	private Button back_btn, audio_btn, attach_btn, camera_btn,
			reqMat_btn, hw_past_btn, assign_btn, subDate_btn,
			material_view_btn, attachment_view_btn;
	/**
	 * submission_date holds an empty string until a date after today is picked; the assign handler
	 * rejects an empty value.
	 */
	String homework_desc, homework_title, submission_date, url, subject_id, std_div_id;
	DatePickerDialog datePickerDialog;
	private GoogleApiClient client;


	/**
	 * Static, so the list can be reached through the class and outlives a single instance.
	 * onCreate replaces it with a new empty list each time the screen is created, and a successful
	 * post replaces it again.
	 */
	public static  ArrayList<AttachmentData> attachments;

	Dialog record_dialog;
	MediaRecorder recorder ;
	File audiofile=null;
	/**
	 * Stops a second recorder and dialog from starting while one recording is running. It is set
	 * before recording starts and cleared by the stop and cancel buttons.
	 */
	Boolean  isAudioStarted=false;
	/**
	 * Elapsed recording time shown in the dialog. recordAudio resets it, and the timer runnable
	 * advances it.
	 */
	int minutes;
	int seconds;
	TimeTableData timeTableData;
	/**
	 * Permission request codes. They must match the cases in onRequestPermissionsResult so that
	 * each grant resumes the right action.
	 */
	private final int RECORDING_PERMISSION=5;
	private final int CAMERA_PERMISSION=6;
	private final int ATTACH_FILE_PERMISSION=7;
	/**
	 * Used only by encodeUTF8.
	 */
	private final Charset UTF8_CHARSET = Charset.forName("UTF-8");
	/**
	 * Created in onCreate and reused for every upload in PostHomework, which reads its flag after
	 * each file.
	 */
	FileUploader fileUploader;

	// allowed file extensions for attachments
	String file_extensions[];



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.homework);

			// reset to an empty VM policy
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

			// sending screen start to GA.
			GoogleAnalytics.sendScreenView(getResources().getString(
					R.string.sc_assign_homework));

			fileUploader=new FileUploader(Homework.this);
			// creating attachment arraylist
			attachments = new ArrayList<AttachmentData>();

			// The standard and division ids and the subject id come from the launching intent.
			// They are sent in the post body and passed on to PastHomework.
			Bundle extras = getIntent().getExtras();
			std_div_id = extras.getString("std_div_id");
			subject_id = extras.getString("subject_id");
			
			Helper.setSubject_id(subject_id);
			
			// The endpoint is built from the teacher API base path and two string resources. The
			// assign handler rebuilds it the same way just before posting.
			url = SchoolHelper.teacher_api_path
					+ getResources().getString(R.string.api_tch_homework)
					+ getResources().getString(
							R.string.homework_post_homework_url);

			hw_title = (EditText) findViewById(R.id.hw_title);
			hw_desc = (EditText) findViewById(R.id.hw_desc);
			((TextView) findViewById(R.id.toolbar_title))
					.setText(getResources().getString(
							R.string.toolbar_title_hw_assign));
			submission_date = "";
			
			

			back_btn = (Button) findViewById(R.id.back_btn);
			audio_btn = (Button) findViewById(R.id.audio_btn);
			attach_btn = (Button) findViewById(R.id.attach_btn);
			camera_btn = (Button) findViewById(R.id.camera_btn);
			reqMat_btn = (Button) findViewById(R.id.reqMat_btn);
			subDate_btn = (Button) findViewById(R.id.subDate_btn);
			assign_btn = (Button) findViewById(R.id.assign_btn);
			hw_past_btn = (Button) findViewById(R.id.hw_past_btn);
			material_view_btn = (Button) findViewById(R.id.material_view_btn);
			attachment_view_btn = (Button) findViewById(R.id.attachment_view_btn);

			// The required-material button stays hidden, but displayAttachmentLink still switches
			// its background. material_view_btn is the visible way to open the same
			// Homework_ReqMat screen.
			reqMat_btn.setVisibility(View.INVISIBLE);

			// view attachments list
			attachment_view_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The "operation" extra tells the Attachments screen which flow opened it.
					Intent i = new Intent(Homework.this, Attachments.class);
					i.putExtra("operation", "homework");
					startActivity(i);
				}
			});

			hw_past_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent pastHomework = new Intent(Homework.this,
							PastHomework.class);
					pastHomework.putExtra("std_div_id", std_div_id);
					pastHomework.putExtra("subject_id", subject_id);

					startActivity(pastHomework);
				}
			});
			
			
			audio_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// On M and later, both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE must already be
					// granted. Otherwise both are requested together, and recording starts later
					// from onRequestPermissionsResult. Below M, permissions are granted at
					// install, so recordAudio runs directly.
					try {

					// check SDK version.
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
					{
						//check on run time permission.
						if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_GRANTED
								&&
								checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){

							recordAudio();
						} else {
							ActivityCompat.requestPermissions(Homework.this, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE},RECORDING_PERMISSION);
						}
					}
					else
					{
						recordAudio();
					}}
					catch (Exception e)
					{
						Toast.makeText(Homework.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});

			camera_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Same pattern as audio: CAMERA and WRITE_EXTERNAL_STORAGE are both needed
					// because the photo is written to external storage.
					try {
						// check SDK version.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							//check on run time permission.
							if (checkSelfPermission(Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED
									&&
									checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){

								captureImage();
							} else {
								ActivityCompat.requestPermissions(Homework.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},CAMERA_PERMISSION);
							}
						} else {
							captureImage();
						}
					}
					catch (Exception e)
					{
						Toast.makeText(Homework.this,e.getMessage(),Toast.LENGTH_SHORT).show();
					}

				}
			});

			// get file from sd-Card or phone storage
			attach_btn.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("InlinedApi")
				@Override
				public void onClick(View v) {
					// Picking an existing file only needs read access to storage, so only
					// READ_EXTERNAL_STORAGE is checked and requested here.
					try {

					// check Sdk version.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						//check on run time permission.
						if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
							attachFile();

						} else {

							ActivityCompat.requestPermissions(Homework.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},ATTACH_FILE_PERMISSION);
						}
					} else {
						attachFile();
					}
				}
					catch (Exception e)
					{
						Toast.makeText(Homework.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
			}
			});


		
			// get the date on date picker dialog
			subDate_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Get Current Date
					Calendar c = Calendar.getInstance();

					// The dialog opens on today's date. Calendar.MONTH is zero-based, matching
					// what DatePickerDialog expects.
					int mYear = c.get(Calendar.YEAR);
					int mMonth = c.get(Calendar.MONTH);
					int mDay = c.get(Calendar.DAY_OF_MONTH);
					datePickerDialog = new DatePickerDialog(Homework.this,
							new DatePickerDialog.OnDateSetListener() {

								// after setting state of the date
								@Override
								public void onDateSet(DatePicker view, int cYear,
										int cMonth, int cDay) {
									// The deprecated Date constructor takes the year minus 1900
									// and a zero-based month, and gives midnight of the chosen
									// day. Comparing that with the current moment rejects today,
									// because today's midnight is already past. Only tomorrow or
									// later is accepted.
									Date sDate = new Date(cYear - 1900, cMonth,
											cDay);
									Date rDate = new Date();

									if (sDate.after(rDate)) {
										// The button shows day-month-year, and the server value is
										// year-month-day, both without zero padding. For example,
										// day 5 of month index 2 shows as "5-3-<year>" and is
										// stored as "<year>-3-5".
										subDate_btn.setText(cDay + "-"
												+ (cMonth + 1) + "-" + cYear);
										submission_date = "" + cYear + "-"
												+ (cMonth + 1) + "-" + cDay;

									} else {
										// Clearing the value here means an invalid pick also drops
										// an earlier valid date, so assigning is blocked until a
										// valid date is chosen again.
										submission_date = "";
										Toast.makeText(Homework.this,
												"Invalid date", Toast.LENGTH_SHORT).show();
									}
								}
							}, mYear, mMonth, mDay);
					datePickerDialog.setTitle("Select Submission Date : ");
					datePickerDialog.show();
					datePickerDialog.setCancelable(false);
				}
			});


			// on Button To Assign Homework.
			assign_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				try {
					// Checks run in order: title, then date, then network. Each failure is thrown
					// as an Exception whose message the catch below shows as a toast. An empty
					// description is allowed.
					if (hw_title.getText().toString().equals(
							""))
						throw new Exception(
								"Please provide homework title.");
					else if (submission_date.equals(""))
						throw new Exception(
								"Please specify submission date.");
					else if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
						throw new Exception(
								getResources()
										.getString(
												R.string.no_working_internet_msg));
					} else {
						homework_title = hw_title.getText()
								.toString();
						homework_desc = hw_desc.getText()
								.toString();
						if (!NetworkDetails
								.isNetworkAvailable(getApplicationContext())) {
							throw new Exception(
									getResources()
											.getString(
													R.string.no_working_internet_msg));
						} else {

							url = SchoolHelper.teacher_api_path
									+ getResources().getString(
									R.string.api_tch_homework)
									+ getResources()
									.getString(
											R.string.homework_post_homework_url);

							// The URL is handed to the task as uri[0].
							new PostHomework().execute(url);
						}
					}
				}catch (Exception e) {
					Toast.makeText(Homework.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}

				}
			});

			// If materials were already chosen before this screen was created, the material view
			// button is enabled at once. displayAttachmentLink later applies the same rule.
			if (ProductSelector.isProductSelected()) {
				material_view_btn.setEnabled(true);
				reqMat_btn.setBackgroundResource(R.drawable.hw_stationary_done);
				material_view_btn.setText(getResources().getString(
						R.string.view_material));
			}

			// on view material
			material_view_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				try {
					if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
						throw new Exception(
								getResources()
										.getString(
												R.string.no_working_internet_msg));
					} else {
						Intent in = new Intent(Homework.this,
								Homework_ReqMat.class);
						startActivity(in);
					}}
				catch (Exception e) {
					Toast.makeText(Homework.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}

				}
			});

			Typeface typeface = Typeface.createFromAsset(getAssets(),
					"fontawesome-webfont.ttf");
			back_btn.setTypeface(typeface);

			// on back button click
			back_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the static material selection so the next homework starts without
					// materials. onBackPressed does the same for the system back key.
					ProductSelector.setIsProductSelected(false);
					ProductSelector.setSelectedProductCategories(null);
					finish();
				}
			});

			// on required material
			reqMat_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				try {
					if (!NetworkDetails
							.isNetworkAvailable(getApplicationContext())) {
						throw new Exception(
								getResources()
										.getString(
												R.string.no_working_internet_msg));
					}
					else
					{
					Intent in = new Intent(Homework.this,
							Homework_ReqMat.class);
					startActivity(in);
				}
				} catch (Exception e) {
					Toast.makeText(Homework.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}

				}
			});
			hw_class = (TextView) findViewById(R.id.hw_class);
			// The class label comes from Helper. onPostExecute splits the same string by spaces to
			// build its success message.
			hw_class.setText(Helper.getMy_Class());

			// display attachment link
			displayAttachmentLink();
	}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// App Indexing API client
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}
	//calling methods on user's permission granted.

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {

		// Each case resumes the action that asked for the permission. A denial does nothing, so
		// the user has to press the button again. The recording case checks both results because
		// two permissions were requested together.
		switch(requestCode)
			{
			case RECORDING_PERMISSION:
			if(grantResult.length>0 && grantResult[0]==PackageManager.PERMISSION_GRANTED && grantResult[1]==PackageManager.PERMISSION_GRANTED){
				recordAudio();

			}
			break;
				case CAMERA_PERMISSION:
				if(grantResult.length>0 && grantResult[0]==PackageManager.PERMISSION_GRANTED){
					captureImage();

				}
				break;
			case ATTACH_FILE_PERMISSION:
				if(grantResult.length>0 && grantResult[0]==PackageManager.PERMISSION_GRANTED){
					attachFile();

				}
				break;
			}

	}


	// attaching a file from the storage.
	private void attachFile( ) {
		try
		{
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("*/*");

		intent.putExtra(Intent.EXTRA_MIME_TYPES,new String[]{"image/*","audio/*","video/*","application/pdf","application/msword","application/vnd.ms-powerpoint","application/vnd.ms-excel","application/zip","audio/x-wav|text/plain"});

		startActivityForResult(intent,
				SELECT_FILE);
		}
		catch (Exception e)
		{
			Toast.makeText(Homework.this,e.getMessage(),Toast.LENGTH_SHORT).show();
		}
	}

	// function to capture the image.
	private void captureImage() {
		try {
			// The photo is written to "IMG_<current millis>.jpg" in the external storage root. The
			// path is kept in imageFile because the result intent is not read for the image.
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			imageFile = Environment
					.getExternalStorageDirectory();
			imageFile = new File(imageFile, "IMG_"
					+ new Date().getTime() + ".jpg");
			Uri uri = Uri.fromFile(imageFile);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CAMERA);
		}catch (Exception e)
		{
			Toast.makeText(Homework.this,e.getMessage(),Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Starts a voice recording into a new temp file and shows a non-cancelable dialog with a
	 * running mm:ss timer. The stop button adds the file as an "Audio" attachment, and the cancel
	 * button discards the recording from the list but leaves the file on disk.
	 */
	private void recordAudio() {
		try {

		if (!isAudioStarted) {

			isAudioStarted=true;
			// get root
			File dir = Environment.getExternalStorageDirectory( );
			try
			{
				// createTempFile adds a generated part to the "sound" prefix, so every recording
				// gets its own file name.
				audiofile = File.createTempFile("sound", ".mp3", dir);
			}
			catch (IOException e)
			{
				Toast.makeText(Homework.this,e.getMessage(),Toast.LENGTH_SHORT).show();
				return;
			}

			// MediaRecorder must be configured in this order (source, output format, encoder,
			// output file, then prepare before start), or its state machine throws
			// IllegalStateException.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder. AudioSource .MIC );
			recorder.setOutputFormat(MediaRecorder. OutputFormat . THREE_GPP );
			recorder.setAudioEncoder(MediaRecorder. AudioEncoder . AMR_NB );

			// setting file path for storing audio.
			recorder.setOutputFile(audiofile.getAbsolutePath());
			try
			{
				// A failed prepare is only printed. The following start call then throws, and the
				// outer catch shows the message.
				recorder.prepare( );
			}
			catch (IOException e)
			{
				e.printStackTrace( );
			}

			minutes = 0;
			seconds = 0;

			record_dialog=new Dialog(Homework.this);
			record_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			record_dialog.setContentView(R.layout.recording_dialog);
			record_dialog.setCancelable(false);


			final Button stopButton=(Button)record_dialog.findViewById(R.id.stop_recording);
			Button cancelButton=(Button)record_dialog.findViewById(R.id.cancel_recording);
			final TextView minute_tv = (TextView)record_dialog.findViewById(R.id.minute_tv);
			final TextView seconds_tv = (TextView)record_dialog.findViewById(R.id.seconds_tv);

			// Pads single digits with a leading zero, so 7 shows as "07".
			minute_tv.setText((minutes < 10) ? "0" + minutes : "" + minutes);
			seconds_tv.setText((seconds < 10) ? "0" + seconds : "" + seconds);


			// launch the recording process
			recorder.start( );

			final Handler handler=new Handler();

			// updates the elapsed recording time every second
			final Runnable runnable = new Runnable() {
				public void run( ) {

					// Seconds roll over at 59: after 0:59 the next tick shows 01:00. Calling run()
					// below performs the first tick at once, so the display starts at 00:01. Each
					// tick then reposts itself 1000 ms later until removeCallbacks stops it.
					if (seconds < 59)
						seconds++;
					else {
						minutes++;
						seconds = 0;
					}
					minute_tv.setText(((minutes < 10) ? "0" : "") + minutes);
					seconds_tv.setText(((seconds < 10) ? "0" : "") + seconds);
					handler.postDelayed(this,  1000) ;
				}
			};
			runnable.run();



			// Cancel stops and releases the recorder and the timer but never calls
			// addRecordingToMediaLibrary, so the recording is not attached.
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isAudioStarted=false;
					record_dialog.dismiss();
					recorder.stop();
					recorder.release();
					handler.removeCallbacks(runnable);

				}
			});

			// The recorder is stopped and released before the file is registered, so the file is
			// complete by the time it is added to the media store and the attachment list.
			stopButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					audio_btn.setBackgroundResource(R.drawable.hw_audio);
					isAudioStarted=false;
					recorder.stop();
					recorder.release();
					record_dialog.dismiss();
					handler.removeCallbacks(runnable);
					addRecordingToMediaLibrary( );
				}
			});
			record_dialog.show();
		}}catch (Exception e)
		{
			Toast.makeText(Homework.this,e.getMessage(),Toast.LENGTH_SHORT).show();

		}
	}



	/**
	 * Registers the finished recording with the media store, asks the media scanner to index it,
	 * appends an "Audio" attachment and repaints the buttons. DATE_ADDED is stored in seconds
	 * (millis divided by 1000, cast to int).
	 */
	protected void addRecordingToMediaLibrary( ) {
		ContentValues values = new ContentValues(4);
		long current = System.currentTimeMillis( );
		values.put(MediaStore.Audio.Media.TITLE, "audio"+audiofile.getName() );
		values.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.DATA, audiofile.getAbsolutePath());
		ContentResolver contentResolver = getContentResolver( );

		Uri base = MediaStore. Audio .Media.EXTERNAL_CONTENT_URI ;
		Uri newUri = contentResolver.insert(base, values);  // add new uri to the media store.

		// The scan request uses the content URI returned by the insert above.
		sendBroadcast(new Intent(Intent. ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));

		AttachmentData attachmentData = new AttachmentData();
		attachmentData.setAttachment_type("Audio");
		attachmentData.setAttachment_path(audiofile.getAbsolutePath());
		attachments.add(attachmentData);

		displayAttachmentLink();

		Toast.makeText(Homework.this, "Audio recorded successfully.",
				Toast.LENGTH_SHORT).show();

		GoogleAnalytics.sendEvent(getResources().getString(
				R.string.cat_homework), getResources().getString(
				R.string.eve_homework_audio_captured));
	}


	//on getting the user's media pick
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Only RESULT_OK results are handled. If the camera or picker is cancelled, no attachment
		// is added, even though captureImage already set imageFile.
		try {

			AttachmentData attachmentData = new AttachmentData();
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				if (requestCode == REQUEST_CAMERA) {

					// Because EXTRA_OUTPUT was given, the camera saved the photo at imageFile, so
					// the path comes from that field and not from data.
					String mypath=imageFile.getPath();
					// setting attachment data
					attachmentData.setAttachment_type("Image");
					attachmentData.setAttachment_path(mypath);
					attachments.add(attachmentData);
					// displaying attachment link on button press
					displayAttachmentLink();
					Toast.makeText(Homework.this, "Image attached successfully.",
							Toast.LENGTH_SHORT).show();

					GoogleAnalytics.sendEvent(getResources().getString(
							R.string.cat_homework), getResources().getString(
							R.string.eve_homework_img_captured));


				} else if (requestCode == SELECT_FILE) {
					// FileManager turns the picked content URI into a file path, which is checked
					// against the allowed extensions from resources.
					file_extensions = getResources().getStringArray(R.array.file_extensions);
					String mypath = FileManager.getPath(Homework.this, data.getData());

					boolean isValid=false;
					for(int index=0;index<file_extensions.length;index++)
					{
						// A path is accepted as soon as any entry of file_extensions appears
						// anywhere in it as a substring.
						if(mypath.contains(file_extensions[index]))
						{
							isValid=true;
							break;
						}
					}
					if(isValid) {
						attachmentData.setAttachment_type("File");
						Toast.makeText(Homework.this, "File attached successfully", Toast.LENGTH_SHORT).show();

						attachmentData.setAttachment_path(mypath);
						attachments.add(attachmentData);

						// displaying attachment link on button press
						displayAttachmentLink();

						GoogleAnalytics
								.sendEvent(getResources().getString(
										R.string.cat_homework),
										getResources()
												.getString(
														R.string.eve_homework_files_attached));
					} else {
						Toast.makeText(Homework.this,"Invalid file selected.",Toast.LENGTH_SHORT).show();
						}
				}
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	// on back button press
	@Override
	public void onBackPressed( ) {
		// Pops a fragment if one is on the back stack, and otherwise lets the activity close. The
		// material selection is cleared in both cases.
		if (getFragmentManager( ).getBackStackEntryCount( ) > 0)
			getFragmentManager( ).popBackStack( );
		else
			super.onBackPressed( );
		ProductSelector.setIsProductSelected(false);
		ProductSelector.setSelectedProductCategories(null);
	}

	@Override
	protected void onResume( ) {

		try {
			super.onResume( );
			// Repaints on every return to this screen, so changes to attachments or
			// ProductSelector made while another activity was in front show up here.
			displayAttachmentLink();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext( ), e.getMessage( ), Toast.LENGTH_SHORT).show( );
		}

	}

	// Method to encode UTF-8 character of string.
	byte[] encodeUTF8(String myString) {
		return myString.getBytes(UTF8_CHARSET);
	}

	// Method to add homework data
	private JSONObject getHomeworkData() {

		// Builds the JSON body for the homework post from the form fields, the teacher id, the
		// selected materials and the attachment file names. If an exception occurs, a toast is
		// shown and the object is returned with only the keys put before the failure.
		JSONObject postData = new JSONObject();

		try {
			postData.put("Teacher_RegistrationId", Teacher.getTeacher_id());

			postData.put("SubjectId", subject_id);

			postData.put("Standard_Mapping_DivisionId", std_div_id);

			// description and title are sent URL-encoded.
			postData.put("Assignment", URLEncoder.encode(homework_desc, "UTF-8"));

			postData.put("AssignmentTitle", URLEncoder.encode(homework_title, "UTF-8"));

			postData.put("SubmittingDate", submission_date);
			// The assign date is today, formatted by DateUtility; the submission date keeps the
			// unpadded year-month-day form set by the date picker.
			postData.put("AssignHomeworkDate",DateUtility.getDateForSQL(DateUtility.getDateStringMMDDYYYY(new Date()),"/"));

			// lecture number is always 1.
			postData.put("LectureNumbersId", "1");

			// Each selected product becomes {ProductId, Quantity}. Quantity is parsed from a
			// string, so a non-numeric value throws and skips every later key, including "files".
			JSONArray productArray = new JSONArray();
			if (ProductSelector.getSelectedProductCategories() != null) {
				for (int i = 0; i < ProductSelector
						.getSelectedProductCategories().getProductItemsDatas()
						.size(); i++) {
					JSONObject productJSON = new JSONObject();
					productJSON
							.put("ProductId",
									((ProductItemsData) ProductSelector
											.getSelectedProductCategories()
											.getProductItemsDatas().get(i))
											.getProduct_id());
					productJSON
							.put("Quantity",
									Integer.parseInt(((ProductItemsData) ProductSelector
											.getSelectedProductCategories()
											.getProductItemsDatas().get(i))
											.getQuantity()));
					productArray.put(productJSON);
				}
			}
			postData.put("products", productArray);

			JSONArray attachmentArray = new JSONArray();

			// By this point doInBackground has replaced image paths with the compressed copies, so
			// the names here match the files actually uploaded. For example, a path ending in
			// "/IMG_1.jpg" is sent as "<username>/IMG_1.jpg".
			for(int index=0;index<attachments.size();index++)
			{
				String filePath=attachments.get(index).getAttachment_path();
				int slashPosition=filePath.lastIndexOf("/");

				String fileName=filePath.substring(slashPosition+1,filePath.length());        //file name is stored as tchUserName/filename
				String fileNameToSet=Teacher.getUsername()+"/"+fileName;
				JSONObject attachmentArrayData=new JSONObject();
				attachmentArrayData.put("FileName",fileNameToSet);

				attachmentArray.put(attachmentArrayData);

			}
			postData.put("files",attachmentArray);

		}catch(Exception e){
			Toast.makeText(Homework.this,e.getMessage(),Toast.LENGTH_SHORT).show();
			Log.e("err",""+e);
		}
		return postData;
	}

	// returns post and take perticular response
	private class PostHomework extends AsyncTask<String, Void, String> {

		/**
		 * A progress dialog is shown for the whole upload and post. Dismissing it cancels the
		 * task.
		 */
		private Dialog dialog = new SchoolStuffDialog(Homework.this);

		@Override
		protected void onPreExecute() {
			// to process und do in backend
			dialog.show();

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					PostHomework.this.cancel(true);
				}
			});

		}

		/**
		 * Uploads all attachments, then posts the homework JSON. It returns either the first line
		 * of the server reply or the message of the exception that stopped it, so onPostExecute
		 * always gets a string to compare.
		 */
		@Override
		protected String doInBackground(String... uri) {
			String responseString = "";
			try {
				if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
					throw new Exception(getResources().getString(R.string.no_working_internet_msg));
				}
				else {
					// first upload all attachments and then add homework.
					for (int index = 0; index < attachments.size(); index++) {
						// Images are compressed to a new JPEG, and the new path is written back
						// into the shared list so that the upload and getHomeworkData both use it.
						if(FileManager.isImageFile(attachments.get(index).getAttachment_path())){
							String compressedImagePath=compressImage(attachments.get(index).getAttachment_path());
							attachments.get(index).setAttachment_path(compressedImagePath);
						}
						fileUploader.uploadFile(new File(attachments.get(index).getAttachment_path()));
						// The uploader's flag is checked after every file. The first failed upload
						// aborts the task before the homework is posted.
						if(fileUploader.flag==false)
							throw new Exception("File uploading failed.please retry..");
					}

					try {
						HttpClient httpClient = new DefaultHttpClient();
						HttpPost httpPost = new HttpPost(uri[0]);

						JSONObject postData = getHomeworkData();

						Log.e("Homework_data"," "+postData);
						httpPost.setEntity(new StringEntity(postData.toString()));
						SchoolStuff.log("homework", "" + postData.toString());
						httpPost.addHeader("content-type", "application/json;charset=UTF-8");
						httpPost.setHeader("accept", "application/json");

						HttpResponse response = null;
						response = httpClient.execute(httpPost);
						BufferedReader reader = new BufferedReader(new InputStreamReader(
								response.getEntity().getContent()));
						String line;

						line = reader.readLine();
						// Only the first line of the response is read, and its first and last
						// characters are dropped. A body of "Success" wrapped in double quotes
						// becomes plain Success.
						responseString = line.substring(1, line.length() - 1);
					} catch (Exception e) {
						responseString = e.getMessage();
					}
				}
			}catch (Exception e)
			{
				responseString=e.getMessage();
			}
			return responseString;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			SchoolStuff.log("response", "" + result);
			try {
				// Only an exact "Success" counts. Any other result, including an exception
				// message, shows the no-internet toast.
				if (result.equals("Success")) {
					// Expects the class label to have at least four space-separated words: words 0
					// and 1 name the class, and word 3 the subject. With fewer words, indexing
					// throws, and the catch below shows the message before any state is cleared.
					String subClass[] = Helper.getMy_Class().split(" ");

					// displaying the successfull message

					Toast.makeText(Homework.this,
							"Homework of " + subClass[3] + " is assigned to "
									+ subClass[0] + " " + subClass[1], Toast.LENGTH_SHORT)
							.show();
					// making Product Selector as false and Product Categories as
					// null in selector.
					ProductSelector.setIsProductSelected(false);
					ProductSelector.setSelectedProductCategories(null);

					// empty all the attachments after assigning.
					attachments = new ArrayList<AttachmentData>();

					// clearing all the images from attachment button.
					displayAttachmentLink();

					// homework title to be stored in the homework list (sqLite).
					HomeworkDataSqlite hw_data=new HomeworkDataSqlite();
					hw_data.setHomework_title(hw_title.getText().toString());

					// storing homework list to sqLite
					new DbHandler(Homework.this).addHomework(hw_data);

					// resetting all the date for next usage.
					subDate_btn.setText("Submission Date");
					submission_date = "";

					hw_title.setText("");

					hw_desc.setText("");

					// Sets Helper's refresh flag after a successful post; finish() then closes
					// this screen.
					Helper.need_to_refresh = true;

					finish();
					GoogleAnalytics.sendEvent(
							getResources().getString(R.string.cat_homework),
							getResources().getString(
									R.string.eve_homework_assigned));
				} else {
					Toast.makeText(Homework.this,
							getString(R.string.no_working_internet_msg),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// displaying attached links
	private void displayAttachmentLink() {

		// Resets the three attachment buttons to their plain images, then marks each type that
		// appears in the list. For example, one "Audio" and one "Image" entry turn the audio and
		// camera buttons to their done images and leave the attach button plain. The view button
		// is enabled only when the list is not empty.
		if (ProductSelector.isProductSelected()) {
			reqMat_btn.setBackgroundResource(R.drawable.hw_stationary_done);
			material_view_btn.setEnabled(true);
			material_view_btn.setText(getResources().getString(
					R.string.view_material));
		} else {
			reqMat_btn.setBackgroundResource(R.drawable.hw_stationary);
			material_view_btn.setEnabled(false);
			material_view_btn.setText("");
		}

		audio_btn.setBackgroundResource(R.drawable.hw_audio);
		attach_btn.setBackgroundResource(R.drawable.hw_attachment);
		camera_btn.setBackgroundResource(R.drawable.hw_camera);
		attachment_view_btn.setEnabled(false);
		attachment_view_btn.setText("");

		// if attachments are selected display the follow
		if (attachments.size() != 0) {
			for (int i = 0; i < attachments.size(); i++) {
				if (attachments.get(i).getAttachment_type().equals("Audio")) {
					audio_btn.setBackgroundResource(R.drawable.hw_audio_done);
				} else if (attachments.get(i).getAttachment_type().equals("File")) {
					attach_btn.setBackgroundResource(R.drawable.hw_attachment_done);
				} else if (attachments.get(i).getAttachment_type().equals("Image")) {
					camera_btn.setBackgroundResource(R.drawable.hw_camera_done);
				}
			}

			attachment_view_btn.setEnabled(true);
			attachment_view_btn.setText("View Attachments");
		}
	}

	/**
	 * Decodes the image twice: first only its bounds, then a sampled bitmap. It scales that bitmap
	 * to fit within 768x1024, applies the EXIF rotation, and writes a JPEG at quality 85 to a new
	 * file, whose path it returns. The original file is not changed.
	 */
	public String compressImage(String imageUri) {

		String filePath =  imageUri;
		Bitmap scaledBitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
		options.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 1024x768
		float maxHeight = 1024.0f;
		float maxWidth = 768.0f;
		// Width divided by height uses int division before widening. For 3000x4000 the ratio is 0
		// (below 0.75), giving width (1024/4000)*3000 = 768 and height 1024. For 4000x3000 the
		// ratio is 1 (above 0.75), giving height (768/4000)*3000 = 576 and width 768.
		float imgRatio = actualWidth/actualHeight;

//      width and height values are set maintaining the aspect ratio of the image

		if (actualHeight > maxHeight || actualWidth > maxWidth){
			if(imgRatio < 0.75){
				actualWidth = (int) ((maxHeight / actualHeight) * actualWidth);
				actualHeight = (int) maxHeight;
			} else if(imgRatio > 0.75){
				actualHeight = (int) ((maxWidth / actualWidth) * actualHeight);
				actualWidth = (int) maxWidth;
			} else{
				actualHeight = (int) maxHeight;
				actualWidth = (int) maxWidth;

			}
		}

//      setting inSampleSize value allows to load a scaled down version of the original image

		options.inSampleSize = new ImageLoadingUtils(getApplicationContext()).calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
		options.inJustDecodeBounds = false;
		options.inDither = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
		options.inPurgeable = true;
		options.inInputShareable = true;
		// A 16 KB scratch buffer for the decoder.
		options.inTempStorage = new byte[16 * 1024];

		try{
//          load the bitmap from its path
			bmp = BitmapFactory.decodeFile(filePath, options);
		}catch(OutOfMemoryError exception){
			exception.printStackTrace();
		}
		try{
			scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight,Bitmap.Config.ARGB_8888);
		}catch(OutOfMemoryError exception){
			exception.printStackTrace();
		}

		// After the second decode, options.outWidth and outHeight hold the sampled bitmap's size,
		// so these ratios map that bitmap onto the target size. Scaling about the centre, together
		// with the centred draw below, fills the target bitmap.
		float ratioX = actualWidth / (float) options.outWidth;
		float ratioY = actualHeight / (float) options.outHeight;
		float middleX = actualWidth / 2.0f;
		float middleY = actualHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bmp, middleX - bmp.getWidth()/2, middleY - bmp.getHeight()/2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
		ExifInterface exif;
		try{
			exif = new ExifInterface(filePath);

			// EXIF orientation 6, 3 and 8 map to rotations of 90, 180 and 270 degrees. Any other
			// value, including the default 0, leaves the image unrotated. Rotating by 90 or 270
			// swaps the output size, so 768x576 becomes 576x768.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			Log.d("EXIF", "Exif: " + orientation);
			Matrix matrix = new Matrix();
			if(orientation == 6){
				matrix.postRotate(90);
				Log.d("EXIF", "Exif: " + orientation);
			}
			else if(orientation == 3){
				matrix.postRotate(180);
				Log.d("EXIF", "Exif: " + orientation);
			}
			else if(orientation == 8){
				matrix.postRotate(270);
				Log.d("EXIF", "Exif: " + orientation);
			}
			scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		}catch(IOException e){
			e.printStackTrace();
		}

		FileOutputStream out = null;
		// The compressed copy goes to a new file in the external storage root, and that path
		// replaces the attachment path.
		String filename = getFilename();
		try {
			out = new FileOutputStream(filename);
			//write the compressed bitmap at the destination specified by filename.

			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return filename;
	}

	/**
	 * Builds "<current millis>.jpg" in the external storage root. The mkdirs call only acts if
	 * that root directory does not exist.
	 */
	public String getFilename() {
		File file = new File(Environment.getExternalStorageDirectory().getPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		//generating an unique file path.
		String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
		return uriSting;

	}

	// on Saving  image path
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Saves the camera target path, so a photo can still be found if the activity is destroyed
		// while the camera app is in front. If imageFile is null, Uri.fromFile throws, the empty
		// catch skips saving, and nothing is stored.
		super.onSaveInstanceState(outState);

		try {
			// keep the camera output file across activity recreation.
			Uri fileUri = Uri.fromFile(imageFile);
			outState.putParcelable("file_uri", fileUri);
		}
		catch (Exception e)
		{
		}


	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Get the Uri of the camera output file
		try {
			// Restores the camera target before onActivityResult needs it. If the key is missing,
			// the null URI throws inside the try and imageFile is left as it was.
			Uri fileUri = (Uri) savedInstanceState.getParcelable("file_uri");
			imageFile = new File(fileUri.getPath());
		}
		catch (Exception e)
		{
		}
	}
}
