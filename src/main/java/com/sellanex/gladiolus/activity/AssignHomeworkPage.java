/*
 * Lets a teacher build a homework entry for one subject and class division, attach audio, photos
 * and files, and post it to the school server. The entry has a title, a description and a future
 * submission date. onCreate reads the class and subject ids from the launching intent and wires
 * the toolbar, the date picker and the attachment bottom sheet. The sheet's buttons check runtime
 * permissions, then start recording, the camera or a file picker, and each of these appends to the
 * shared static attachments list. Sending runs PostHomework, which compresses image attachments,
 * uploads every file, posts the JSON built by getHomeworkData and, on a Success reply, clears the
 * form and stores the title locally.
 */
package com.sellanex.gladiolus.activity;

import android.Manifest;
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
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.HomeworkDataSqlite;
import com.sellanex.gladiolus.dlogic.ProductItemsData;
import com.sellanex.gladiolus.dlogic.Teacher;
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
import java.io.InputStream;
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

/**
 * Form state lives in fields between callbacks. imageFile survives recreation through the saved
 * instance state. The sheet's views (badges, buttons, view_attch_layout, view_attachments) stay
 * null until the attachment sheet is first opened.
 */
public class AssignHomeworkPage extends Activity {


    private EditText description;
    private TextView title, submission_date, class_name;
    /**
     * These badges are looked up from the bottom sheet each time it opens, so they are null before
     * that. displayAttachmentLink dereferences them, which is why onResume wraps that call and
     * onPostExecute checks record_badge first.
     */
    TextView attachment_badge, camera_badge, record_badge;
    private EditText title_edit;
    TextView view_attachments;
    View view_line_new;
    LinearLayout view_attch_layout;
    private View title_view, submission_view;
    private TextView close_btn, attachment_click;
    /**
     * Target file handed to the camera in captureImage. onActivityResult reads its path for
     * REQUEST_CAMERA. It is saved and restored across recreation because this activity may be
     * destroyed while the camera app runs.
     */
    private File imageFile;
    /**
     * REQUEST_CAMERA and SELECT_FILE are matched in onActivityResult. RECORDING_PERMISSION and the
     * two codes below are matched in onRequestPermissionsResult to resume the action that asked
     * for permission.
     */
    private final int REQUEST_CAMERA = 0, SELECT_FILE = 2, RECORDING_PERMISSION = 5;
    private final int CAMERA_PERMISSION = 6, ATTACH_FILE_PERMISSION = 7;
    private final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * Copied from the form just before posting, so getHomeworkData and the local save in
     * onPostExecute use the text as it was when send was tapped.
     */
    String homework_title, homework_desc, url;
    private TextView send_btn;
    String[] file_extensions;
    File audiofile = null;
    /**
     * True while a recording dialog is open. recordAudio ignores further calls until stop or
     * cancel sets it back to false, so at most one MediaRecorder is started from the record button
     * at a time.
     */
    Boolean isAudioStarted = false;
    MediaRecorder recorder;
    /**
     * Server-format date year-month-day without zero padding. An empty value means no valid future
     * date has been chosen, and that blocks sending.
     */
    String submission_date_txt;
    String class_name_tv, subject_name_tv, subject_id, std_div_id;
    FileUploader fileUploader;
    /**
     * Pending attachments, each tagged Audio, Image or File. The list is recreated empty in
     * onCreate and after a successful post. It is read by the badges, by the upload loop and by
     * the files array of the request.
     */
    public static ArrayList<AttachmentData> attachments;
    DatePickerDialog datePickerDialog;
    BottomSheetDialog dialog;
    ImageView send_icon;
    Dialog record_dialog;
    Button record, camera, attachment;
    /**
     * Elapsed recording time shown as mm:ss in the recording dialog; both values are reset to zero
     * when each recording starts.
     */
    int minutes, seconds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_homework_layout);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_assign_homework));
        // One uploader serves the whole activity. PostHomework reuses it for every file and reads
        // its flag after each upload to detect failure.
        fileUploader = new FileUploader(this);
        // The static list is reset on every creation, so attachments left from an earlier visit
        // are dropped.
        attachments = new ArrayList<AttachmentData>();
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry class_name, subject_name, subject_id and std_div_id. The
        // last two are sent in the posted JSON, and the first two only label the header.
        class_name_tv = bundle.getString("class_name");
        subject_name_tv = bundle.getString("subject_name");
        subject_id = bundle.getString("subject_id");
        std_div_id = bundle.getString("std_div_id");
        Helper.setSubject_id(subject_id);
        // OpenSans is used for readable text. The Font Awesome face renders icon glyphs on the
        // close, attachment and sheet buttons.
        final Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        final Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        close_btn = (TextView) findViewById(R.id.back_btn);
        send_icon = (ImageView) findViewById(R.id.send_btn);
        attachment_click = (TextView) findViewById(R.id.attachment_btn);
        title = (TextView) findViewById(R.id.toolbar_title_new);
        class_name = (TextView) findViewById(R.id.class_name_text);
        submission_date = (TextView) findViewById(R.id.submission_date);
        title_edit = (EditText) findViewById(R.id.homework_title);
        description = (EditText) findViewById(R.id.description_text);
        title_view = findViewById(R.id.title_view);
        submission_view = findViewById(R.id.submission_view);
        title.setText("Assign Homework");
        title.setTypeface(tf);
        submission_date_txt = "";
        title_edit.setTypeface(tf);
        description.setTypeface(tf);
        submission_date.setTypeface(tf);
        close_btn.setTypeface(mTypeface);
        attachment_click.setTypeface(mTypeface);
        // Header reads subject, then class; subject Maths and class 5A show as Maths - 5A.
        class_name.setText(subject_name_tv + " - " + class_name_tv);
        class_name.setTypeface(tf, Typeface.BOLD);


        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        send_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check throws an Exception whose message becomes the toast. Only the first
                // failing check is reported, in the order title, description, date, network, and
                // nothing is posted.
                try {
                    if (title_edit.getText().toString().equals("")) {
                        throw new Exception("Please provide homework title.");
                    } else if (description.getText().toString().equals("")) {
                        throw new Exception("Please provide Description.");
                    } else if (submission_date_txt.equals("")) {
                        throw new Exception("Please specify submission date.");
                    } else if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                    } else {
                        homework_title = title_edit.getText().toString();
                        homework_desc = description.getText().toString();
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        // The endpoint is the teacher API base from SchoolHelper, followed by the
                        // homework API path and the post-homework path from string resources.
                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_homework) + getResources().getString(R.string.homework_post_homework_url);
                        // Network work runs off the UI thread in PostHomework. The form is cleared
                        // only after the server answers Success.
                        new PostHomework().execute(url);
                    }
                } catch (Exception e) {
                    Toast.makeText(AssignHomeworkPage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        submission_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The picker opens on today's date.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(AssignHomeworkPage.this,
                        new DatePickerDialog.OnDateSetListener() {


                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Date(year - 1900, month, day) is local midnight of the chosen
                                // day, and after(new Date()) compares it with the current instant.
                                // Picking today at any time after midnight therefore gives a
                                // moment already past and shows Invalid date, while tomorrow is
                                // accepted.
                                Date out_date = new Date(year - 1900, monthOfYear, dayOfMonth);
                                if (out_date.after(new Date())) {

                                    // The display uses day-month-year and the stored value
                                    // year-month-day. Both add one to the zero-based month and
                                    // have no zero padding: monthOfYear 0 and dayOfMonth 7 show
                                    // 7-1-Y and store Y-1-7.
                                    submission_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                    submission_date_txt = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                } else {
                                    // A rejected pick also clears any earlier valid date, so
                                    // sending stays blocked until a future date is chosen again.
                                    submission_date_txt = "";
                                    submission_date.setText("Submission Date");
                                    Toast.makeText(AssignHomeworkPage.this, "Invalid date", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select Submission Date : ");
                datePickerDialog.show();
                // A back press cannot dismiss the picker; it closes only through its own buttons.
                datePickerDialog.setCancelable(false);
            }
        });

        attachment_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet and all its child views are rebuilt on every tap, and the activity
                // fields pointing at them are overwritten. The badge and button fields therefore
                // always refer to the latest sheet.
                dialog = new BottomSheetDialog(AssignHomeworkPage.this);
                final Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                final Typeface NomralTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.choose_attachment);
                final TextView audio_tv = (TextView) dialog.findViewById(R.id.audio_txt);
                final TextView camera_tv = (TextView) dialog.findViewById(R.id.camera_txt);
                final TextView attach_tv = (TextView) dialog.findViewById(R.id.gallery_txt);
                view_attch_layout = (LinearLayout) dialog.findViewById(R.id.view_attach_lay);
                view_attachments = (TextView) dialog.findViewById(R.id.view_attachments);
                view_line_new = dialog.findViewById(R.id.view_line);
                audio_tv.setText("Audio");
                audio_tv.setTypeface(NomralTypeface);
                camera_tv.setText("Camera");
                camera_tv.setTypeface(NomralTypeface);
                attach_tv.setText("Gallery");
                attach_tv.setTypeface(NomralTypeface);
                view_attachments.setText("View Attachments");
                view_attachments.setTypeface(NomralTypeface);
                //************ Initialize Buttons
                record = (Button) dialog.findViewById(R.id.audio_btn);
                camera = (Button) dialog.findViewById(R.id.camera_btn);
                attachment = (Button) dialog.findViewById(R.id.attach_btn);
                record_badge = (TextView) dialog.findViewById(R.id.audio_badge);
                camera_badge = (TextView) dialog.findViewById(R.id.camera_badge);
                attachment_badge = (TextView) dialog.findViewById(R.id.attach_bagde);
                record_badge.setTextColor(getResources().getColor(R.color.colorAccent));
                camera_badge.setTextColor(getResources().getColor(R.color.colorAccent));
                attachment_badge.setTextColor(getResources().getColor(R.color.colorAccent));
                camera.setTypeface(mTypeface);
                record.setTypeface(mTypeface);
                attachment.setTypeface(mTypeface);
                //***********************Record Audio.....................
                record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // On API 23 and above, permissions are checked at run time. When they
                            // are missing, the request result arrives in
                            // onRequestPermissionsResult, which starts the recording there. Below
                            // 23 the install-time grants apply and recording starts directly.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    recordAudio();
                                } else {
                                    ActivityCompat.requestPermissions(AssignHomeworkPage.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, RECORDING_PERMISSION);
                                }

                            } else {
                                recordAudio();
                            }
                        } catch (Exception e) {
                            Toast.makeText(AssignHomeworkPage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                //**********************Capture Camera Image........................
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (Build.VERSION.SDK_INT >= 23) {
                                // The photo is written to external storage, so both camera and
                                // write permission are needed before captureImage runs.
                                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    captureImage();

                                } else {
                                    ActivityCompat.requestPermissions(AssignHomeworkPage.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                                }

                            } else {
                                captureImage();
                            }

                        } catch (Exception e) {
                            Toast.makeText(AssignHomeworkPage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }


                });

                //**********************Attach File......................
                attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (Build.VERSION.SDK_INT >= 23) {
                                // Only read access is needed to pick an existing file.
                                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    attachFile();

                                } else {
                                    ActivityCompat.requestPermissions(AssignHomeworkPage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
                                }

                            } else {
                                attachFile();
                            }
                        } catch (Exception e) {
                            Toast.makeText(AssignHomeworkPage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                //*******************************View Attachments................................
                view_attachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ViewAttachments receives only the operation and class name; the
                        // attachment list itself is not put in the intent.
                        Intent intent = new Intent(AssignHomeworkPage.this, ViewAttachments.class);
                        intent.putExtra("operation", "homework");
                        intent.putExtra("class_name", class_name_tv);
                        startActivity(intent);

                    }
                });


                // Badges are set before the sheet is shown, so a reopened sheet reflects
                // attachments already added.
                displayAttachmentLink();
                dialog.setCancelable(true);
                dialog.show();
                // Stretches the sheet to the full screen width, with its height fitting the
                // content.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    /**
     * Builds the request body from the form fields, the static product selection and the
     * attachment list. Title and description are URL-encoded as UTF-8, so Read ch 2 becomes
     * Read+ch+2; the dates are sent as plain strings. On any exception, such as a non-numeric
     * quantity, the object is returned holding only the keys put so far.
     */
    private JSONObject getHomeworkData() {
        JSONObject main_data = new JSONObject();
        try {
            main_data.put("Teacher_RegistrationId", Teacher.getTeacher_id());
            main_data.put("SubjectId", subject_id);
            main_data.put("Standard_Mapping_DivisionId", std_div_id);
            main_data.put("Assignment", URLEncoder.encode(homework_desc, "UTF-8"));
            main_data.put("AssignmentTitle", URLEncoder.encode(homework_title, "UTF-8"));
            main_data.put("SubmittingDate", submission_date_txt);
            main_data.put("AssignHomeworkDate", DateUtility.getDateForSQL(DateUtility.getDateStringMMDDYYYY(new Date()), "/"));
            // LectureNumbersId is always sent as the fixed value 1.
            main_data.put("LectureNumbersId", "1");
            JSONArray products_array = new JSONArray();
            // A null selection still sends an empty products array, so the key is never missing.
            if (ProductSelector.getSelectedProductCategories() != null) {
                for (int i = 0; i < ProductSelector.getSelectedProductCategories().getProductItemsDatas().size(); i++) {

                    JSONObject single_product = new JSONObject();
                    single_product.put("ProductId", ((ProductItemsData) ProductSelector.getSelectedProductCategories().getProductItemsDatas().get(i)).getProduct_id());
                    // getQuantity yields a string that is parsed to an int here. A non-numeric
                    // value throws, and the build stops.
                    single_product.put("Quantity", Integer.parseInt(((ProductItemsData) ProductSelector.getSelectedProductCategories().getProductItemsDatas().get(i)).getQuantity()));

                    products_array.put(single_product);
                }
            }

            main_data.put("products", products_array);
            JSONArray files_array = new JSONArray();
            for (int i = 0; i < attachments.size(); i++) {
                JSONObject file_data = new JSONObject();

                String file_path = attachments.get(i).getAttachment_path();
                // Only the last path segment is kept, with the teacher's username prefixed:
                // /storage/x/IMG_1.jpg becomes username/IMG_1.jpg. For images this is the
                // compressed file's name, because PostHomework writes the compressed path back
                // before calling this method.
                String fname = file_path.substring(file_path.lastIndexOf("/") + 1, file_path.length());
                file_data.put("FileName", Teacher.getUsername() + "/" + fname);
                files_array.put(file_data);

            }
            main_data.put("files", files_array);
        } catch (Exception e) {

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(e));
        }
        return main_data;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One AttachmentData is created per result, and it is added only if the result is
        // accepted.
        AttachmentData attachment = new AttachmentData();
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // A cancelled camera or picker returns nothing to attach, so only RESULT_OK is
            // handled.
            if (resultCode == RESULT_OK) {

                if (requestCode == REQUEST_CAMERA) {
                    // The photo is read from imageFile, the path handed to the camera, not from
                    // the result intent. That is why imageFile is preserved in
                    // onSaveInstanceState.
                    String file_path = imageFile.getPath();
                    attachment.setAttachment_type("Image");
                    attachment.setAttachment_path(file_path);
                    attachments.add(attachment);
                    displayAttachmentLink();
                    Toast.makeText(this, "Image attached successfully.", Toast.LENGTH_SHORT).show();
                    GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_homework), getResources().getString(R.string.eve_homework_img_captured));

                } else if (requestCode == SELECT_FILE) {
                    // FileManager resolves the content Uri to a filesystem path. The file is
                    // accepted only if that path contains one of the strings in the
                    // file_extensions resource. This is a substring test anywhere in the path, not
                    // only at its end.
                    file_extensions = getResources().getStringArray(R.array.file_extensions);
                    Uri uri = data.getData();
                    final String path = FileManager.getPathForO(this, uri);
                    Log.e("Uri_O", " " + uri);
                    boolean isPdf = false;
                    for (int i = 0; i < file_extensions.length; i++) {
                        if (path.contains(file_extensions[i])) {
                            isPdf = true;
                            break;
                        }
                    }
                    if (isPdf) {
                        // Everything that passes is tagged File, even a picked image or audio
                        // clip. It therefore lights the attachment badge and not the camera or
                        // audio badge.
                        attachment.setAttachment_type("File");
                        Toast.makeText(this, "File attached successfully", Toast.LENGTH_SHORT).show();
                        attachment.setAttachment_path(path);
                        attachments.add(attachment);
                        displayAttachmentLink();
                        GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_homework), getResources().getString(R.string.eve_homework_files_attached));
                    } else {
                        Toast.makeText(this, "Invalid file selected.", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        } catch (Exception e) {
            // Any failure while handling the result, for example a path FileManager cannot
            // resolve, ends here as a toast, and nothing is attached.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first, and the activity closes only when none
        // remain. In both cases the shared product selection that getHomeworkData reads is
        // cleared.
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
        ProductSelector.setIsProductSelected(false);
        ProductSelector.setSelectedProductCategories(null);
    }

    @Override
    protected void onResume() {

        // displayAttachmentLink dereferences the sheet views, which are null until the sheet has
        // been opened once. The empty catch absorbs that on the first resume.
        try {
            super.onResume();
            displayAttachmentLink();
        } catch (Exception e) {
            //Do Nothing
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RECORDING_PERMISSION:
                // RECORDING_PERMISSION asks for two permissions, so both results are checked
                // before recording starts.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    recordAudio();
                }
                break;

            case CAMERA_PERMISSION:
                // Each case reruns the action whose button asked for permission, and does nothing
                // when the user denies.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                }
                break;

            case ATTACH_FILE_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    attachFile();
                }
                break;
        }
    }

    /**
     * Records from the microphone into a new temp file in the external storage root and shows a
     * non-cancelable dialog with a mm:ss timer. Stop finishes the file and attaches it through
     * addRecordingToMediaLibrary. Cancel stops and releases the recorder without attaching
     * anything.
     */
    private void recordAudio() {
        try {
            if (!isAudioStarted) {
                isAudioStarted = true;

                File filepath = Environment.getExternalStorageDirectory();
                try {
                    // createTempFile adds a unique part between sound and .mp3, so repeated
                    // recordings do not overwrite each other.
                    audiofile = File.createTempFile("sound", ".mp3", filepath);
                } catch (IOException e1) {
                    Toast.makeText(AssignHomeworkPage.this, e1.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                recorder = new MediaRecorder();
                // MediaRecorder setters are called in the order the API requires: source, output
                // format, encoder, output file, then prepare before start.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(audiofile.getAbsolutePath());
                try {
                    recorder.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                minutes = 0;
                seconds = 0;
                record_dialog = new Dialog(this);
                record_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                record_dialog.setContentView(R.layout.recording_dialog);
                record_dialog.setCancelable(false);
                final Button stop_record = (Button) record_dialog.findViewById(R.id.stop_recording);
                final Button cancel_record = (Button) record_dialog.findViewById(R.id.cancel_recording);
                final TextView minute_tv = (TextView) record_dialog.findViewById(R.id.minute_tv);
                final TextView seconds_tv = (TextView) record_dialog.findViewById(R.id.seconds_tv);
                // Values under ten get a leading zero: 5 shows as 05, and 12 stays 12.
                minute_tv.setText((minutes < 10 ? ("0" + Integer.valueOf(minutes)) : (Integer.valueOf(minutes) + "")));
                seconds_tv.setText((seconds < 10 ? ("0" + Integer.valueOf(seconds)) : (Integer.valueOf(seconds) + "")));

                recorder.start();

                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Seconds roll over after 59: a tick at 00:59 shows 01:00.
                        if (seconds < 59) {
                            seconds++;
                        } else {
                            minutes++;
                            seconds = 0;
                        }
                        minute_tv.setText((minutes < 10 ? ("0" + Integer.valueOf(minutes)) : (Integer.valueOf(minutes) + "")));
                        seconds_tv.setText((seconds < 10 ? ("0" + Integer.valueOf(seconds)) : (Integer.valueOf(seconds) + "")));
                        // The runnable reschedules itself every 1000 ms until removeCallbacks in
                        // stop or cancel ends the timer.
                        handler.postDelayed(this, 1000);
                    }
                };
                // Calling run() directly ticks once at once, so the display goes from 00:00 to
                // 00:01 as the dialog opens.
                runnable.run();

                cancel_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel discards the take, and the attachment list is left untouched.
                        isAudioStarted = false;
                        record_dialog.dismiss();
                        recorder.stop();
                        recorder.release();
                        // Removing the callback stops the timer. Without it the runnable would
                        // keep posting and updating views of the dismissed dialog.
                        handler.removeCallbacks(runnable);

                    }
                });
                stop_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recolours the sheet's audio button to show a recording has been made.
                        record.setTextColor(getResources().getColor(R.color.colorPrimary));
                        isAudioStarted = false;
                        recorder.stop();
                        recorder.release();
                        record_dialog.dismiss();
                        handler.removeCallbacks(runnable);
                        // Runs only after stop() and release(), so the file is finished before it
                        // is registered and attached.
                        addRecordingToMediaLibrary();


                    }
                });
                record_dialog.show();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches the camera app with EXTRA_OUTPUT pointing at a new file in the external storage
     * root. The file name is IMG_ followed by the current time in milliseconds. The result returns
     * to onActivityResult as REQUEST_CAMERA.
     */
    private void captureImage() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageFile = Environment.getExternalStorageDirectory();
            imageFile = new File(imageFile, "IMG_" + new Date().getTime() + ".jpg");
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void attachFile() {
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*",
                    "audio/*",
                    "video/*",
                    "application/pdf",
                    "application/msword",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.ms-excel",
                    "application/zip",
                    "audio/x-wav|text/plain",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            });
            // Asks the picker to grant read, write and persistable access to the returned Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            startActivityForResult(intent, SELECT_FILE);
        } catch (Exception e) {
            Toast.makeText(AssignHomeworkPage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Registers the finished recording in the MediaStore audio table and asks the media scanner to
     * scan it. It then appends the recording to attachments as Audio, refreshes the badges and
     * logs an analytics event.
     */
    protected void addRecordingToMediaLibrary() {

        ContentValues values = new ContentValues(4);
        long current_time = System.currentTimeMillis();
        values.put(MediaStore.Audio.AudioColumns.TITLE, "audio" + audiofile.getName());
        // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000; 1500000 ms
        // becomes 1500.
        values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, (int) (current_time / 1000));
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.AudioColumns.DATA, audiofile.getAbsolutePath());
        ContentResolver contentResolver = getContentResolver();
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Uri newUri = contentResolver.insert(base, values);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));

        AttachmentData attachment = new AttachmentData();
        attachment.setAttachment_type("Audio");
        attachment.setAttachment_path(audiofile.getAbsolutePath());
        attachments.add(attachment);
        displayAttachmentLink();
        Toast.makeText(this, "Audio recorded successfully.", Toast.LENGTH_SHORT).show();
        GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_homework), getResources().getString(R.string.eve_homework_audio_captured));

    }

    /**
     * Hides every badge and the view-attachments row, then shows the badge for each attachment
     * type present, so the sheet mirrors the list after each change. The row appears whenever the
     * list is non-empty. A type other than Audio, File or Image lights no badge but still reveals
     * the row.
     */
    private void displayAttachmentLink() {
        record_badge.setVisibility(View.INVISIBLE);
        attachment_badge.setVisibility(View.INVISIBLE);
        camera_badge.setVisibility(View.INVISIBLE);
        view_attch_layout.setVisibility(View.INVISIBLE);
        view_attachments.setVisibility(View.INVISIBLE);
        view_line_new.setVisibility(View.INVISIBLE);
        if (attachments.size() != 0) {

            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).getAttachment_type().equals("Audio")) {
                    record_badge.setVisibility(View.VISIBLE);
                } else if (attachments.get(i).getAttachment_type().equals("File")) {
                    attachment_badge.setVisibility(View.VISIBLE);
                } else if (attachments.get(i).getAttachment_type().equals("Image")) {
                    camera_badge.setVisibility(View.VISIBLE);
                }
            }
            view_attch_layout.setVisibility(View.VISIBLE);
            view_attachments.setVisibility(View.VISIBLE);
            view_line_new.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Scales an image to fit within 768 wide by 1024 high and corrects its EXIF rotation. It
     * writes the result as JPEG at quality 85 to a new file from getFilename and returns that
     * file's path. The source file is not overwritten.
     */
    @SuppressWarnings("deprecation")
    public String compressImage(String filePath) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode reads only the dimensions into outWidth
        // and outHeight and returns no bitmap.
        bmOptions.inJustDecodeBounds = true;


        Bitmap bmp = BitmapFactory.decodeFile(filePath, bmOptions);
        int actualHeight = bmOptions.outHeight;
        int actualWidth = bmOptions.outWidth;

        // imgRatio divides two ints, so it holds a whole number: 3000 wide by 4000 high gives 0,
        // and 4000 by 3000 gives 1.
        float imgRatio = actualWidth / actualHeight;
        //width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > 1024 || actualWidth > 768) {
            // Only images taller than 1024 or wider than 768 are shrunk. For 3000x4000, ratio 0
            // takes the first branch: width becomes 1024/4000*3000 = 768 and height 1024. For
            // 4000x3000, ratio 1 takes the second: height becomes 768/4000*3000 = 576 and width
            // 768.
            if (imgRatio < 0.75) {
                actualWidth = (int) ((float) 1024 / actualHeight * actualWidth);
                actualHeight = (int) 1024f;
            } else if (imgRatio > 0.75) {
                actualHeight = (int) ((float) 768 / actualWidth * actualHeight);
                actualWidth = (int) 768f;
            } else {
                actualHeight = (int) 1024f;
                actualWidth = (int) 768f;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image
        bmOptions.inSampleSize = new ImageLoadingUtils(getApplicationContext()).calculateInSampleSize(bmOptions, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        bmOptions.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        bmOptions.inDither = false;
        // inPurgeable and inInputShareable are deprecated, hence the SuppressWarnings on the
        // method; newer Android versions ignore them.
        bmOptions.inPurgeable = true;
        bmOptions.inInputShareable = true;
        // A 16 KB scratch buffer for the decoder.
        bmOptions.inTempStorage = new byte[16 * 1024];

        try {
//        load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, bmOptions);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        Bitmap scaledBitmap;
        try {
            // The target canvas has exactly the computed size in ARGB_8888, at four bytes per
            // pixel, so 768x1024 needs about 3 MB.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            scaledBitmap = null;
        }

        // After the second decode, outWidth and outHeight hold the sampled bitmap's size. ratioX
        // and ratioY then stretch it to the target: a 1500x2000 sample drawn into 768x1024 gives
        // 0.512 both ways.
        float ratioX = actualWidth / (float) bmOptions.outWidth;
        float ratioY = actualHeight / (float) bmOptions.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on the canvas, and the matrix scales it about that centre,
        // so it fills the target.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {
            ExifInterface exif = new ExifInterface(filePath);
            // EXIF orientations 6, 3 and 8 mean the stored pixels need turning 90, 180 and 270
            // degrees clockwise. Any other value, including the default 0 when the tag is absent,
            // keeps the identity matrix.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {

                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // The rotated copy swaps width and height for 90 and 270 degrees, so a 768x1024 canvas
            // becomes 1024x768.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap


        } catch (IOException e) {
            e.printStackTrace();
        }


        FileOutputStream out = null;

        // Output goes to a new timestamped file, not back over filePath.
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
     * Builds a path in the external storage root named by the current time in milliseconds plus
     * .jpg. mkdirs covers a missing root directory. Two calls in the same millisecond return the
     * same path.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        String strMyImagePath = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        return strMyImagePath;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Only the camera target path is saved. A null imageFile makes Uri.fromFile throw, and
            // the empty catch leaves the bundle without the key.
            Uri imgUri = Uri.fromFile(imageFile);
            outState.putParcelable("file_uri", imgUri);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // A missing key gives a null Uri, and the resulting exception is swallowed, leaving
            // imageFile as it was.
            Uri imgUri = savedInstanceState.getParcelable("file_uri");
            imageFile = new File(imgUri.getPath());
        } catch (Exception e) {

        }
    }

    /**
     * Uploads every attachment, then posts the homework JSON. It returns the server's reply with
     * its outer characters removed, or an exception message. onPostExecute treats exactly Success
     * as success, and a progress dialog stays up meanwhile.
     */
    private class PostHomework extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(AssignHomeworkPage.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the progress dialog cancels the task, so the user can back out of a slow
            // upload. A cancelled AsyncTask skips onPostExecute.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            String responseString = null;
            try {
                // Connectivity is checked again here because it may have changed since the tap.
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }

                // Files upload one by one in list order. The first failure, reported through
                // fileUploader.flag, throws before the homework is posted, so a failed upload
                // leaves no homework record on the server.
                for (int i = 0; i < attachments.size(); i++) {
                    if (FileManager.isImageFile(attachments.get(i).getAttachment_path())) {
                        // Image paths are replaced by their compressed copies before upload. The
                        // upload and the FileName built later in getHomeworkData therefore both
                        // use the compressed file.
                        String compressedImagePath = compressImage(attachments.get(i).getAttachment_path());
                        attachments.get(i).setAttachment_path(compressedImagePath);
                        Log.e("Attaching_image", " " + compressedImagePath);
                    }
                    fileUploader.uploadFile(new File(attachments.get(i).getAttachment_path()));
                    Log.e("Attachment_path_new", " " + attachments.get(i).getAttachment_path());
                    if (!fileUploader.flag) {
                        throw new Exception("File uploading failed.please retry..");
                    }
                }

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(uri[0]);
                JSONObject data = getHomeworkData();
                Log.e("Homework_data", " " + data);
                Log.e("Homework_url", " " + uri[0]);
                // Title and description are already URL-encoded and so hold only ASCII, which
                // StringEntity's default charset carries unchanged.
                StringEntity jsonStringEntity = new StringEntity(data.toString());
                httpPost.setEntity(jsonStringEntity);
                SchoolStuff.log("homework", "" + data.toString());

                httpPost.addHeader("content-type", "application/json;charset=UTF-8");
                httpPost.setHeader("accept", "application/json");

                HttpResponse response = httpClient.execute(httpPost);


                InputStream inputStream = response.getEntity().getContent();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                // Only the first line of the response body is read.
                String response_string = bufferedReader.readLine();


                // The first and last characters are stripped to unwrap a JSON string reply. The
                // word Success in double quotes becomes Success.
                responseString = response_string.substring(1, response_string.length() - 1);


            } catch (Exception e) {
                responseString = e.getMessage();

            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            SchoolStuff.log("response", "" + result);
            try {
                // Any other result, including an exception message passed on from doInBackground,
                // shows the no-internet message.
                if (result.equals("Success")) {
                    Log.e("Successfully", "");
                    // Helper.getMy_Class() is split on single spaces, and its first, second and
                    // fourth words go into the toast, so it must contain at least four words.
                    String[] str_arr = Helper.getMy_Class().split(" ");

                    Toast.makeText(AssignHomeworkPage.this, "Homework of " + str_arr[3] + " is assigned to " + str_arr[0] + " " + str_arr[1], Toast.LENGTH_SHORT).show();
                    submission_date.setText("Submission Date");
                    submission_date_txt = "";
                    title_edit.setText("");
                    title_edit.setHint("Title");
                    title_edit.clearFocus();
                    description.setText("");
                    description.setHint("Description");
                    description.clearFocus();
                    // The cache is cleared and attachments is replaced by a new empty list. Badges
                    // refresh only if the sheet has been opened, since record_badge is null until
                    // then.
                    FileManager.deleteCache(AssignHomeworkPage.this);
                    attachments = new ArrayList<AttachmentData>();
                    if (record_badge != null)
                        displayAttachmentLink();
                    // Only the title is saved locally, through DbHandler.addHomework.
                    HomeworkDataSqlite homeworkData = new HomeworkDataSqlite();
                    homeworkData.setHomework_title(homework_title);
                    new DbHandler(AssignHomeworkPage.this).addHomework(homeworkData);
                    Helper.need_to_refresh = true;
                    GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_homework), getResources().getString(R.string.eve_homework_assigned));

                } else {
                    Toast.makeText(AssignHomeworkPage.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                    Log.e("Failed", " " + result);
                }
            } catch (Exception e) {
            }

        }
    }
}
