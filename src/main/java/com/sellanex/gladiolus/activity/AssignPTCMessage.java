/*
 * Lets a teacher write a message with a subject and body to chosen students of one class division,
 * add audio, camera or file attachments, and post it to the server. onCreate starts StudentLoader,
 * whose JSON reply displayData turns into studentDatas with every status "N".
 * Select_Students_Activity returns the ticked list, which onActivityResult splits into Ylist
 * (status "Y") and Zlist. Attachments pile up in the static attachments list from the camera, file
 * and recording paths, and displayAttachmentLink mirrors them as badges in the bottom sheet. On
 * send, PostTeacherMessage uploads each attachment, compressing images first, then posts the JSON
 * from prepareTeacherMessage and resets the form on "Success".
 */
package com.sellanex.gladiolus.activity;

import android.Manifest;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.Select_Students_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TempMyClass;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.FileUploader;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.ImageLoadingUtils;
import com.sellanex.gladiolus.support.ProductSelector;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the compose form, the attachment bottom sheet, the recording dialog and the student
 * selection state; UI callbacks and AsyncTask results on the main thread read and replace these
 * fields.
 */
public class AssignPTCMessage extends Activity {
    private TextView title;
    private TextView class_name;
    private TextView select_student_tv;
    private TextView student_size_tv;
    private EditText subject_data;
    private EditText message_data;
    private View title_view;
    /**
     * Public and static, so every instance and any class that can see this one share one list;
     * onCreate and a successful send each replace it with a new empty list.
     */
    public static ArrayList<AttachmentData> attachments;
    String standard_name;
    String div_name;
    private String[] file_extensions;
    ImageView select_student_click;
    private View submission_view;
    private TextView close_btn;
    private TextView send_btn;
    String student_url;
    String new_url;
    LinearLayout view_attch_layout;
    TextView view_attachments;
    BottomSheetDialog dialog;
    Button record, camera, attachment;
    TextView record_badge, camera_badge, attachment_badge;
    ImageView send_icon;
    private TextView attachment_click;

    private File audiofile = null;
    private MediaRecorder recorder;
    private int minutes;
    private int seconds;
    private Dialog record_dialog;
    private Boolean isAudioStarted = false;

    /**
     * Request codes for startActivityForResult and requestPermissions; onActivityResult tests the
     * literals 0 and 2 for the camera and file picks, so changing REQUEST_CAMERA or SELECT_FILE
     * also means changing those literals.
     */
    private final int REQUEST_CAMERA = 0;
    private final int SELECT_FILE = 2;
    private final int RECORDING_PERMISSION = 5;
    private final int CAMERA_PERMISSION = 6;
    private final int ATTACH_FILE_PERMISSION = 7;
    /**
     * Request code for Select_Students_Activity; its result carries the updated student list in
     * the "data" extra.
     */
    private final int ACTIVITY_FOR_RESULT = 1;

    ArrayList<RemarkStudentData> remarkStudentDataArrayList;
    RemarkStudentData remarkStudentData;
    ArrayList<RemarkStudentData> remarkShowData;
    /**
     * Full student list for the division, each entry with status "Y" or "N"; null until
     * StudentLoader's reply has been parsed, and replaced by the list Select_Students_Activity
     * returns.
     */
    private ArrayList<RemarkStudentData> studentDatas;
    RemarkStudentData studentdatanew;
    /**
     * Ylist gets the students whose status is "Y" after the last selection and Zlist the rest; the
     * send check and prepareTeacherMessage read Ylist only.
     */
    ArrayList<RemarkStudentData> Ylist = new ArrayList<>();
    ArrayList<RemarkStudentData> Zlist = new ArrayList<>();

    private File imageFile;
    private FileUploader fileUploader;
    Select_Students_Adapter select_students_adapter;
    TempMyClass tempMyClass;
    /**
     * Selected names joined with a comma after each one, so picking A and B gives "A,B,"; shown in
     * select_student_tv.
     */
    String setstring;
    private final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    String std_div_id;
    String subject_name;
    String standard_id;

    /**
     * Reads the class from the intent extras, starts the student download, binds the views and
     * fonts, and wires the send, attachment, student-picker and close handlers; the activity is
     * unusable if the extras are missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_ptcmessage);

        GoogleAnalytics.sendScreenView(this.getResources().getString(R.string.sc_pt_connect_teacher));


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The extras must hold "standard_name" and "std_div_id"; with no extras at all getExtras()
        // returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();

        standard_name = bundle.getString("standard_name");
        std_div_id = bundle.getString("std_div_id");

        remarkShowData = new ArrayList<>();
        fileUploader = new FileUploader(this);
        // attachments is reset before anything can add to it, so items from an earlier screen are
        // dropped.
        attachments = new ArrayList<>();
        student_url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_student) + getResources().getString(R.string.student_get_student_url);
        // StudentLoader appends "?stddivid=" plus std_div_id to this URL before the GET.
        new StudentLoader().execute(student_url);

        remarkStudentDataArrayList = new ArrayList<>();
        remarkStudentData = new RemarkStudentData();


        Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface icon_typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        close_btn = (TextView) findViewById(R.id.back_btn);

        send_icon = (ImageView) findViewById(R.id.send_btn);
        attachment_click = (TextView) findViewById(R.id.attachment_btn);

        remarkShowData = new ArrayList<>();
        /* -------- Toolbar icons and title ----------- */
        title = (TextView) findViewById(R.id.toolbar_title_new);
        class_name = (TextView) findViewById(R.id.class_name_text);
        select_student_tv = (TextView) findViewById(R.id.select_student_txt);
        student_size_tv = (TextView) findViewById(R.id.student_size_txt);
        select_student_click = (ImageView) findViewById(R.id.select_student_click);
        subject_data = (EditText) findViewById(R.id.subject);
        message_data = (EditText) findViewById(R.id.message);


        title_view = findViewById(R.id.title_view);
        submission_view = findViewById(R.id.submission_view);

/* Intialisation */
        student_size_tv.setVisibility(View.VISIBLE);
        title.setText("PTConnect");

/* Typeface setting to icons and textviews */
        title.setTypeface(typeface);
        select_student_tv.setTypeface(typeface);
        student_size_tv.setTypeface(typeface);
        subject_data.setTypeface(typeface);
        message_data.setTypeface(typeface);

        close_btn.setTypeface(icon_typeface);
        attachment_click.setTypeface(icon_typeface);
        class_name.setText("Class - " + standard_name);
        class_name.setTypeface(typeface, Typeface.BOLD);
/* End of icons and title  */

        send_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    // Each check throws an Exception whose message the catch shows as a toast, so
                    // only the first failing check is reported and nothing is sent.
                    if (subject_data.getText().toString().equalsIgnoreCase(""))
                        throw new Exception("Please enter the subject");
                    if (message_data.getText().toString().equalsIgnoreCase(""))
                        throw new Exception("Please enter the message");
                    // The label still holds its placeholder until a selection comes back, and a
                    // successful send sets it back to the placeholder.
                    if (select_student_tv.getText().toString().equalsIgnoreCase("Select Students"))
                        throw new Exception("Please select students");

                    boolean flag = false;

                    // Ylist holds only status "Y" entries, so any entry ends the loop; if the
                    // picker came back with nothing ticked, Ylist is empty and the next check
                    // rejects the send.
                    for (int i = 0; i < Ylist.size(); i++) {

                        if (Ylist.get(i).getStatus().equalsIgnoreCase("Y")) {

                            flag = true;
                            break;
                        }


                    }

                    if (!flag) {

                        throw new Exception("Please select at least one student");

                    }


                    // Checked here so the user gets the message at once; PostTeacherMessage checks
                    // again on its background thread.
                    if (!NetworkDetails.isNetworkAvailable(AssignPTCMessage.this))
                        throw new Exception(getApplicationContext().getResources().getString(R.string.no_working_internet_msg));

                    String url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_message) +
                            getResources().getString(R.string.principal_msg_post_teacher_msg_url);

                    // The task reads the form fields, Ylist and attachments itself, so only the
                    // URL is passed in.
                    new PostTeacherMessage().execute(url);


                } catch (Exception e) {
                    Toast.makeText(AssignPTCMessage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


        attachment_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new sheet is built on every click and the button, badge and link fields are
                // pointed at its views; displayAttachmentLink writes to those fields, so it
                // depends on the sheet having been built at least once.
                dialog = new BottomSheetDialog(AssignPTCMessage.this);

                Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

                Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.choose_attachment);
                record = (Button) dialog.findViewById(R.id.audio_btn);
                camera = (Button) dialog.findViewById(R.id.camera_btn);
                attachment = (Button) dialog.findViewById(R.id.attach_btn);
                record_badge = (TextView) dialog.findViewById(R.id.audio_badge);
                camera_badge = (TextView) dialog.findViewById(R.id.camera_badge);
                attachment_badge = (TextView) dialog.findViewById(R.id.attach_bagde);


                view_attch_layout = (LinearLayout) dialog.findViewById(R.id.view_attach_lay);
                view_attachments = (TextView) dialog.findViewById(R.id.view_attachments);
                view_line = (View) dialog.findViewById(R.id.view_line);
                TextView audio_text = (TextView) dialog.findViewById(R.id.audio_txt);
                TextView camera_text = (TextView) dialog.findViewById(R.id.camera_txt);
                TextView gallery_text = (TextView) dialog.findViewById(R.id.gallery_txt);
                audio_text.setText("Audio");
                audio_text.setTypeface(typeface);
                camera_text.setText("Camera");
                camera_text.setTypeface(typeface);
                gallery_text.setText("Gallery");
                gallery_text.setTypeface(typeface);
                view_attachments.setText("View Attachments");
                view_attachments.setTypeface(typeface);
                record_badge.setTextColor(getResources().getColor(R.color.colorAccent));
                camera_badge.setTextColor(getResources().getColor(R.color.colorAccent));
                attachment_badge.setTextColor(getResources().getColor(R.color.colorAccent));

                camera.setTypeface(typeface1);
                record.setTypeface(typeface1);
                attachment.setTypeface(typeface1);

                record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // From API 23 permissions are granted at run time; checkSelfPermission
                            // returns 0 (PERMISSION_GRANTED) when held, so either permission
                            // missing requests both, and onRequestPermissionsResult calls
                            // recordAudio once both are granted.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != 0
                                        || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                                    ActivityCompat.requestPermissions(AssignPTCMessage.this, new String[]{Manifest.permission.RECORD_AUDIO
                                            , Manifest.permission.WRITE_EXTERNAL_STORAGE}, RECORDING_PERMISSION);

                                } else {
                                    recordAudio();
                                }
                            } else {
                                recordAudio();
                            }


                        } catch (Exception e) {
                            Toast.makeText(AssignPTCMessage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {

                            if (Build.VERSION.SDK_INT >= 23) {
                                // CAMERA and external-storage write are requested together; for
                                // CAMERA_PERMISSION the result handler checks only the first
                                // entry, the camera grant.
                                if (checkSelfPermission(Manifest.permission.CAMERA) != 0
                                        || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                                    ActivityCompat.requestPermissions(AssignPTCMessage.this, new String[]{Manifest.permission.CAMERA
                                            , Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);

                                } else {
                                    captureImage();
                                }
                            } else {
                                captureImage();
                            }

                        } catch (Exception e) {
                            Toast.makeText(AssignPTCMessage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (Build.VERSION.SDK_INT >= 23) {
                                // Only read access is needed for a picked file;
                                // ATTACH_FILE_PERMISSION brings the flow back to attachFile after
                                // the grant.
                                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                                    ActivityCompat.requestPermissions(
                                            AssignPTCMessage.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            ATTACH_FILE_PERMISSION);

                                } else {
                                    attachFile();
                                }
                            } else {
                                attachFile();
                            }


                        } catch (Exception e) {
                            Toast.makeText(AssignPTCMessage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                view_attachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the attachment viewer tagged with this screen's operation and
                        // class name; on return onResume refreshes the badges through
                        // displayAttachmentLink.
                        Intent view_intent = new Intent(AssignPTCMessage.this, ViewAttachments.class);
                        view_intent.putExtra("operation", "ptconnect_teacher");
                        view_intent.putExtra("class_name", standard_name);

                        startActivity(view_intent);
                    }
                });

                // Badges are set before show() so the sheet opens already matching the current
                // attachments.
                displayAttachmentLink();
                dialog.setCancelable(true);

                dialog.show();
                // Stretches the sheet's window to the full screen width while keeping its height
                // to the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });


        select_student_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AssignPTCMessage.this, Select_Students_Activity.class);
                intent.putExtra("standard_name", standard_name);

                // Passes the current list, which is still null if the student download has not
                // finished or failed to parse.
                intent.putExtra("student_list", studentDatas);


                startActivityForResult(intent, ACTIVITY_FOR_RESULT);

            }
        });


        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the shared list contents before leaving.
                if (studentDatas != null)
                    studentDatas.clear();
                finish();
            }
        });
    }

    /**
     * Divider in the attachment sheet, assigned when the sheet is built and toggled together with
     * the "View Attachments" link.
     */
    View view_line;

    /**
     * Starts the same student download as onCreate, but only when the given result is exactly
     * "Success".
     */
    private void StudentList(String result) {
        try {
            if (result.equals("Success")) {
                String url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_student)
                        + getResources().getString(R.string.student_get_student_url);
                new StudentLoader().execute(url);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the division's student list while a SchoolStuffDialog is shown; dismissing that
     * dialog calls cancel(true) on the task.
     */
    private class StudentLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public StudentLoader() {
            dialog = new SchoolStuffDialog(AssignPTCMessage.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    StudentLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            // Built outside the try so the finally block can return whatever was read, which is ""
            // or a partial body when the request fails.
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Changes the caller's array element in place, giving
                // "<url>?stddivid=<std_div_id>".
                strings[0] = strings[0] + "?stddivid=" + std_div_id;
                SchoolStuff.log("ptc",strings[0]+"");
                Log.e("ptc", " " + strings[0]);
                httpGet.setURI(new URI(strings[0]));

                HttpResponse httpResponse = httpClient.execute(httpGet);

                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String readLine = null;

                // Lines are joined with no separator, which a JSON body tolerates.
                while ((readLine = br.readLine()) != null) {
                    stringBuffer.append(readLine);
                }
                System.out.println(stringBuffer.toString());

                br.close();


            } catch (Exception e) {
                System.out.println(e.getCause());

            } finally {
                // A return inside finally overrides any exception, so the task always hands a
                // string to onPostExecute; an empty or broken body then makes displayData show the
                // no-internet toast.
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.dialog.dismiss();

            displayData(s);

        }
    }

    /**
     * Parses the reply as a JSON array of student objects and rebuilds studentDatas; if the array
     * itself fails to parse, studentDatas keeps its old value, and an empty array gives an empty
     * list.
     */
    private void displayData(String data_result) {
        try {

            JSONArray studentdata_array = new JSONArray(data_result);
            studentDatas = new ArrayList<>();
            if (studentdata_array.length() > 0) {
                for (int i = 0; i < studentdata_array.length(); i++) {
                    RemarkStudentData remarkStudentData = new RemarkStudentData();
                    JSONObject studentData = studentdata_array.getJSONObject(i);
                    // Hyphens in either name part become spaces, so StudentName "A-B" with Surname
                    // "C" gives "A B C"; with no hyphen the else branch gives the same joined
                    // form.
                    if (studentData.optString("StudentName").contains("-") || studentData.optString("Surname").contains("-")) {
                        String StudentName = studentData.optString("StudentName");
                        String LastName = studentData.optString("Surname");
                        remarkStudentData.setStudName(StudentName.replaceAll("-", " ") + " " + LastName.replaceAll("-", " "));


                    } else {
                        remarkStudentData.setStudName(studentData.optString("StudentName") + " " + studentData.optString("Surname"));
                    }
                    remarkStudentData.setRollNo(studentData.optString("RollNo"));
                    // Every student starts unselected; only the picker sets "Y".
                    remarkStudentData.setStatus("N");
                    // The StudentRegId is kept as the roll id and later sent as
                    // Student_Mapping_StandardDivisionRollNoId.
                    remarkStudentData.setStd_div_roll_id(studentData.optString("StudentRegId"));

                    studentDatas.add(remarkStudentData);

                }
            }
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the request body from the form, attachments and Ylist; on any exception it shows a
     * toast and returns the object as far as it was filled.
     */
    private JSONObject prepareTeacherMessage() {
        JSONObject message_object = new JSONObject();

        try {

            // Form-style URL encoding turns spaces into "+", so "Exam on Monday" is sent as
            // "Exam+on+Monday"; Message is encoded the same way.
            message_object.put("Subject", URLEncoder.encode(subject_data.getText().toString(), "UTF-8"));

            message_object.put("Message", URLEncoder.encode(message_data.getText().toString(), "UTF-8"));

            message_object.put("Teacher_RegistrationId", Teacher.getTeacher_id());
            JSONArray attachment_access = new JSONArray();
            for (int k = 0; k < attachments.size(); k++) {

                JSONObject attach_temp = new JSONObject();
                String attachment_path = attachments.get(k).getAttachment_path();
                // Keeps the text after the last "/", so "/storage/x/sound12.mp3" becomes
                // "sound12.mp3", sent as "<username>/sound12.mp3".
                String attachment_name = attachment_path.substring(attachment_path.lastIndexOf("/") + 1, attachment_path.length());
                attach_temp.put("FileName", Teacher.getUsername() + "/" + attachment_name);

                attachment_access.put(attach_temp);
            }


            message_object.put("Attachments", attachment_access);

            JSONArray std_div_access = new JSONArray();
            // Sent as an empty array; recipients are given by the roll id list below.
            message_object.put("Standard_Mapping_DivisionIds", std_div_access);

            JSONArray std_div_roll_no = new JSONArray();

            for (int i = 0; i < Ylist.size(); i++) {

                // Only ticked students become recipients, each as one object holding its roll id.
                if (Ylist.get(i).getStatus().equalsIgnoreCase("Y")) {

                    JSONObject std_div_roll_temp = new JSONObject();
                    std_div_roll_temp.put("Student_Mapping_StandardDivisionRollNoId", Ylist.get(i).getStd_div_roll_id());
                    std_div_roll_no.put(std_div_roll_temp);
                }

            }

            message_object.put("Student_Mapping_StandardDivisionRollNos", std_div_roll_no);


        } catch (Exception e) {

            Toast.makeText(AssignPTCMessage.this, e.getMessage(), Toast.LENGTH_SHORT).show();


        }
        return message_object;

    }


    /**
     * Uploads every attachment, then posts the message JSON, returning "Success" or an error text
     * for onPostExecute.
     */
    private class PostTeacherMessage extends AsyncTask<String, Void, String> {


        private Dialog dialog;

        public PostTeacherMessage() {
            dialog = new SchoolStuffDialog(AssignPTCMessage.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PostTeacherMessage.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {

            String responseSt = "";
            try {

                if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                // Uploads must finish before prepareTeacherMessage runs, because image paths are
                // swapped for their compressed copies here and the posted FileName values are
                // built from those new paths.
                for (int i = 0; i < attachments.size(); i++) {


                    if (FileManager.isImageFile(attachments.get(i).getAttachment_path())) {

                        // The compressed copy is a new timestamp-named JPEG; the list entry now
                        // points at it, while the original file is left in place.
                        String compressed_path = compressImage(attachments.get(i).getAttachment_path());
                        attachments.get(i).setAttachment_path(compressed_path);
                    }

                    fileUploader.uploadFile(new File(attachments.get(i).getAttachment_path()));
                    // A false flag after uploadFile is treated as failure: the loop stops, later
                    // files are not uploaded, the message is not posted, and files already sent
                    // stay uploaded.
                    if (!fileUploader.flag) {
                        throw new Exception("File uploading failed.please retry..");

                    }

                }

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(strings[0]);

                JSONObject jsonObject = prepareTeacherMessage();
                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                SchoolStuff.log("ptc"," " +jsonObject.toString());
                Log.e("PTC", " " + jsonObject);
                httpPost.setEntity(stringEntity);

                httpPost.addHeader("content-type", "application/json;charset=UTF-8");
                httpPost.setHeader("accept", "application/json");
                HttpResponse httpResponse = httpClient.execute(httpPost);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String readLine = bufferedReader.readLine();
                // Drops the first and last characters of the first reply line, so a reply of
                // "\"Success\"" becomes Success.
                responseSt = readLine.substring(1, readLine.length() - 1);

            } catch (Exception e) {
                // Any failure's message becomes the result, which onPostExecute treats as not
                // "Success".
                responseSt = e.getMessage();
            }

            return responseSt;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.dialog.dismiss();
            Log.e("Response", " " + s);
            try {
                // Only the exact text "Success" counts as sent; any other result, including an
                // upload error message, shows the no-internet toast.
                if (s.equals("Success")) {
                    Toast.makeText(getApplicationContext(), "Message sent successfully", Toast.LENGTH_SHORT).show();


                    subject_data.setText("");
                    message_data.setText("");
                    subject_data.clearFocus();
                    message_data.clearFocus();

                    FileManager.deleteCache(AssignPTCMessage.this);
                    // A new list rather than clear(), so a reference held elsewhere to the old
                    // list is not emptied.
                    attachments = new ArrayList<>();
                    // Putting the placeholder back makes the send check ask for students again
                    // until a new selection is made.
                    select_student_tv.setText("Select Students");
                    student_size_tv.setText("");
                    Ylist.clear();
                    Zlist.clear();
                    // Unticks every student so the next trip to the picker starts with nothing
                    // selected.
                    for (int i = 0; i < studentDatas.size(); i++) {

                        studentDatas.get(i).setStatus("N");
                        Log.e("Students", " " + studentDatas.get(i).getStudName() + " " + studentDatas.get(i).getStatus());
                    }
                    student_size_tv.setVisibility(View.INVISIBLE);
                    displayAttachmentLink();
                    GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_pt_connect),
                            getResources().getString(R.string.eve_ptc_tch_sent_msg));
                } else {

                    Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Pops a fragment back-stack entry if there is one, otherwise leaves the screen; in either
     * case the ProductSelector selection state is cleared.
     */
    @Override
    public void onBackPressed() {
        Integer backStackEntryCount = getFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
        ProductSelector.setIsProductSelected(false);
        ProductSelector.setSelectedProductCategories(null);
    }

    /**
     * Resumes the action that asked for permission once it is granted; a denial or cancelled
     * prompt does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RECORDING_PERMISSION:

                // grantResults follows the request order, RECORD_AUDIO then
                // WRITE_EXTERNAL_STORAGE, so both entries must be granted; the array is empty when
                // the prompt is interrupted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    recordAudio();
                }

                break;
            case ATTACH_FILE_PERMISSION:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    attachFile();

                }
                break;
            case CAMERA_PERMISSION:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureImage();

                }

                break;

        }

    }

    /**
     * Refreshes the badges after returning from the camera, picker or attachment viewer; before
     * the sheet has been built the badge fields are null, and the empty catch absorbs the
     * resulting exception.
     */
    @Override
    public void onResume() {


        try {

            super.onResume();
            displayAttachmentLink();


        } catch (Exception e) {

        }


    }

    /**
     * Handles three results: a camera capture, a picked file, and the student selection; any
     * exception is absorbed silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            AttachmentData temp_atta_data = new AttachmentData();

            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                // The camera wrote its image to imageFile, set by captureImage or brought back by
                // onRestoreInstanceState if the activity was recreated meanwhile.
                if (requestCode == 0) {


                    String image_path = imageFile.getPath();
                    temp_atta_data.setAttachment_type("Image");
                    temp_atta_data.setAttachment_path(image_path);
                    attachments.add(temp_atta_data);
                    displayAttachmentLink();
                    Toast.makeText(this, "Image attached successfully.", Toast.LENGTH_SHORT).show();
                    GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_homework),
                            getResources().getString(R.string.eve_homework_img_captured));

                } else if (requestCode == 2) {
                    // A file is accepted if its path contains any configured extension anywhere,
                    // so an entry such as ".pdf" matches "/x/notes.pdf"; otherwise the "Invalid
                    // file selected." toast is shown and nothing is added.
                    file_extensions = getResources().getStringArray(R.array.file_extensions);


                    Uri uti = data.getData();

                    // The picker returns a content Uri; FileManager.getPathForO turns it into the
                    // path that is stored and later uploaded.
                    String abso_sub_url = FileManager.getPathForO(AssignPTCMessage.this, uti);

                    Log.e("Uri_O", " " + uti);
                    boolean extension_matched = false;
                    for (int ext_count = 0; ext_count < file_extensions.length; ext_count++) {
                        if (abso_sub_url.contains(file_extensions[ext_count])) {
                            extension_matched = true;
                            break;
                        }

                    }
                    if (extension_matched == true) {

                        temp_atta_data.setAttachment_type("File");
                        Toast.makeText(this, "File attached successfully", Toast.LENGTH_SHORT).show();
                        temp_atta_data.setAttachment_path(abso_sub_url);
                        attachments.add(temp_atta_data);
                        displayAttachmentLink();
                        GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_homework),
                                getResources().getString(R.string.eve_homework_files_attached));
                    } else {
                        Toast.makeText(this, "Invalid file selected.", Toast.LENGTH_SHORT).show();
                    }


                }


            }
            // Replaces studentDatas with the picker's copy and rebuilds both lists; for example 30
            // students with 3 ticked gives Ylist 3, Zlist 27, the three names in the label and
            // "[27 more]".
            if (requestCode == ACTIVITY_FOR_RESULT && resultCode == RESULT_OK) {

                studentDatas = (ArrayList<RemarkStudentData>) data.getSerializableExtra("data");
                Ylist = new ArrayList<>();
                Zlist = new ArrayList<>();
                setstring = "";
                for (int i = 0; i < studentDatas.size(); i++) {
                    Log.e(" data ", "  " + studentDatas.get(i));
                    if (studentDatas.get(i).getStatus().equalsIgnoreCase("Y")) {
                        Ylist.add(studentDatas.get(i));
                        setstring += studentDatas.get(i).getStudName() + ",";

                    } else {
                        Zlist.add(studentDatas.get(i));

                    }
                }
                // When every student is ticked, Zlist is empty and the count text is hidden
                // instead of showing "[0 more]".
                if (Zlist.size() != 0) {
                    select_student_tv.setText(setstring);
                    student_size_tv.setText("[" + Zlist.size() + " more]");

                } else if (Zlist.size() == 0) {

                    select_student_tv.setText(setstring);
                    student_size_tv.setVisibility(View.GONE);

                } else {

                    select_student_tv.setText(setstring);
                    student_size_tv.setText("[" + Zlist.size() + " more]");
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Registers the finished recording in MediaStore, asks the media scanner to scan it, and adds
     * it as an "Audio" attachment.
     */
    protected void addRecordingToMediaLibrary() {


        try {

            ContentValues values = new ContentValues(4);
            long current = System.currentTimeMillis();
            values.put(MediaStore.Audio.Media.TITLE, "audio" + audiofile.getName());
            // Milliseconds divided by 1000 give the seconds that DATE_ADDED expects.
            values.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.DATA, audiofile.getAbsolutePath());
            ContentResolver contentResolver = getContentResolver();

            Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri newUri = contentResolver.insert(base, values);

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
            AttachmentData temp_attach_data = new AttachmentData();

            temp_attach_data.setAttachment_type("Audio");
            temp_attach_data.setAttachment_path(audiofile.getAbsolutePath());
            attachments.add(temp_attach_data);
            displayAttachmentLink();
            Toast.makeText(this, "Audio recorded successfully.", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Hides every badge, the view link and the divider, then shows one badge per attachment type
     * present and the link whenever the list is non-empty; for example one audio and two images
     * leave the audio and camera badges visible and the file badge hidden.
     */
    private void displayAttachmentLink() {

        record_badge.setVisibility(View.INVISIBLE);
        camera_badge.setVisibility(View.INVISIBLE);
        attachment_badge.setVisibility(View.INVISIBLE);
        view_attch_layout.setVisibility(View.INVISIBLE);
        view_attachments.setVisibility(View.INVISIBLE);
        view_line.setVisibility(View.INVISIBLE);

        if (attachments.size() != 0) {

            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).getAttachment_type().equals("Audio"))
                    record_badge.setVisibility(View.VISIBLE);
                else if (attachments.get(i).getAttachment_type().equals("File"))
                    attachment_badge.setVisibility(View.VISIBLE);
                else if (attachments.get(i).getAttachment_type().equals("Image"))
                    camera_badge.setVisibility(View.VISIBLE);

            }

            view_attch_layout.setVisibility(View.VISIBLE);
            view_attachments.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a temp file in the external storage root, starts recording from the microphone and
     * opens a timer dialog whose stop or cancel button ends the recording.
     */
    private void recordAudio() {

        try {

            // The flag keeps a second recorder from starting while one runs; cancel and finish set
            // it back to false.
            if (!isAudioStarted) {

                isAudioStarted = true;
                File sampleDir = Environment.getExternalStorageDirectory();
                try {
                    audiofile = File.createTempFile("sound", ".mp3", sampleDir);

                } catch (IOException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }


                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // Output is 3GPP container with AMR-NB audio, written to the temp file's absolute
                // path.
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(audiofile.getAbsolutePath());

                try {
                    recorder.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // The timer starts again from zero for every recording.
                minutes = 0;
                seconds = 0;


                record_dialog = new Dialog(AssignPTCMessage.this);
                record_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                record_dialog.setContentView(R.layout.recording_dialog);
                // Not cancelable, so the dialog can only close through stop or cancel, and both of
                // those stop the recorder and the timer.
                record_dialog.setCancelable(false);
                final Button finish = (Button) record_dialog.findViewById(R.id.stop_recording);
                Button cancel = (Button) record_dialog.findViewById(R.id.cancel_recording);
                final TextView minute_tv = (TextView) record_dialog.findViewById(R.id.minute_tv);
                final TextView seconds_tv = (TextView) record_dialog.findViewById(R.id.seconds_tv);

                minute_tv.setText((this.minutes < 10) ? "0" + this.minutes : ""
                        + this.minutes);
                seconds_tv.setText((this.seconds < 10) ? "0" + this.seconds : ""
                        + this.seconds);


                recorder.start();


                final Handler handler = new Handler();


                // Ticks the recording timer once a second
                final Runnable runnable = new Runnable() {

                    public void run() {

                        if (seconds < 59)
                            seconds++;
                        else {

                            minutes++;
                            seconds = 0;

                        }
                        minute_tv.setText((minutes < 10) ? "0" + minutes : ""
                                + minutes);
                        seconds_tv.setText((seconds < 10) ? "0" + seconds : ""
                                + seconds);

                        handler.postDelayed(this, 1000);
                    }

                };


                // Runs the first tick at once, so the display moves from 00:00 to 00:01 as soon as
                // recording starts.
                runnable.run();

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel stops and releases the recorder and stops the timer; the temp
                        // file stays on disk but is not attached.
                        isAudioStarted = false;
                        record_dialog.dismiss();
                        recorder.stop();
                        recorder.release();
                        handler.removeCallbacks(runnable);

                    }
                });


                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        record.setTextColor(getResources().getColor(R.color.colorPrimary));
                        isAudioStarted = false;
                        // The recorder is stopped before addRecordingToMediaLibrary, so the file
                        // is complete when it is registered and attached.
                        recorder.stop();
                        recorder.release();
                        record_dialog.dismiss();
                        handler.removeCallbacks(runnable);
                        addRecordingToMediaLibrary();

                    }
                });
                record_dialog.show();


            }


        } catch (Exception e) {

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    private void attachFile() {

        try {
            Intent in = new Intent(Intent.ACTION_GET_CONTENT);
            in.setType("*/*");
            in.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "audio/*", "video/*", "application/pdf"
                    , "application/msword", "application/vnd.ms-powerpoint", "application/vnd.ms-excel",
                    "application/zip", "audio/x-wav|text/plain",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"});
            in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            in.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            in.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            startActivityForResult(in, SELECT_FILE);

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks a camera app to write a full-size photo to a new IMG_<millis>.jpg in the external
     * storage root; onActivityResult reads the path back from imageFile.
     */
    private void captureImage() {

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageFile = Environment.getExternalStorageDirectory();
            imageFile = new File(imageFile, "IMG_" + (new Date()).getTime() + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Writes a smaller, upright JPEG copy of the image and returns the new path: it reads the
     * size, fits the target inside 768 by 1024, decodes with a sample size, draws the result
     * scaled onto a new bitmap, rotates it by the EXIF orientation, and saves it at quality 85.
     */
    public String compressImage(String file_path) {

        BitmapFactory.Options bmp_options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and the returned bitmap
        // is null; the real decode comes later.
        bmp_options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file_path, bmp_options);
        int actualHeight = bmp_options.outHeight;
        int actualWidth = bmp_options.outWidth;
        float ratio = actualWidth / actualHeight;
        float maxHeight = 1024.0f;
        float maxWidth = 768.0f;
        // Worked cases: 4000 by 3000 gives a ratio of 1, so height becomes 768/4000*3000 = 576 and
        // width 768; 3000 by 4000 gives a ratio of 0, so width becomes 1024/4000*3000 = 768 and
        // height 1024.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {

            if (ratio < 0.75f) {
                actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (ratio > 0.75f) {
                actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }
        // ImageLoadingUtils picks the power-of-two sample size from the bounds just read and the
        // target size, so the full decode needs less memory.
        bmp_options.inSampleSize = new ImageLoadingUtils(this).calculateInSampleSize(
                bmp_options, actualWidth, actualHeight);
        bmp_options.inJustDecodeBounds = false;
        bmp_options.inDither = false;
        bmp_options.inPurgeable = true;
        bmp_options.inInputShareable = true;
        bmp_options.inTempStorage = new byte[16 * 1024];
        try {
            bitmap = BitmapFactory.decodeFile(file_path, bmp_options);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap
                    .createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);

        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        // After the sampled decode, outWidth and outHeight hold the decoded size, so these ratios
        // map that bitmap onto the target, for example 768/2000 = 0.384.
        float ratioX = actualWidth / (float) bmp_options.outWidth;
        float ratioY = actualHeight / (float) bmp_options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the canvas centre, with the bitmap drawn centred there, fills the target
        // exactly: with middleX 384 and a 2000-wide bitmap the left edge at -616 maps to 384 +
        // (-616 - 384) * 0.384 = 0.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2,
                middleY - bitmap.getHeight() / 2, new Paint(
                        Paint.FILTER_BITMAP_FLAG));
        ExifInterface exif;
        try {
            exif = new ExifInterface(file_path);

            // EXIF orientation 6 means a 90° turn, 3 a 180° turn and 8 a 270° turn; any other
            // value, including the default 0, leaves the matrix as identity.
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0);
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
            // Builds the rotated copy with filtering; with an identity matrix the pixels stay as
            // they are.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                    true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        // Each call names a new file from the current time, so the original image is never
        // overwritten.
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);


            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return filename;
    }

    /**
     * Returns "<external storage root>/<current millis>.jpg", creating the root directory first if
     * it is missing.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory()
                .getPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = (file.getAbsolutePath() + "/" + System
                .currentTimeMillis() + ".jpg");

        return uriSting;

    }

    /**
     * Keeps the camera target across recreation while the camera app is in front; if no photo has
     * been started imageFile is null, Uri.fromFile throws, and nothing is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putParcelable("file_uri", Uri.fromFile(imageFile));
        } catch (Exception e) {

        }
    }

    /**
     * Restores imageFile for the camera result; if no "file_uri" was saved the Uri is null, the
     * catch absorbs the error and imageFile stays as it was.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            Uri fileUri = savedInstanceState.getParcelable("file_uri");
            imageFile = new File(fileUri.getPath());
        } catch (Exception e) {

        }
    }

}
