/*
 * Shows one student's profile loaded from the school server and, for teachers, lets the first,
 * middle and last name and the roll number be edited and posted back. onCreate reads the intent
 * extras, picks the class label and the edit controls by role, wires both layouts and starts
 * StudentProfileLoader. That task GETs the profile by StudentRegId, and displayData fills the view
 * layout and stores the name, mobile and address strings in fields. The edit button copies those
 * fields into the edit layout, and the update button starts UpdateProfileData, which posts the
 * JSON from getProfileUpdateData. On a "Success" reply, checkResult reloads the profile and
 * returns to the view layout.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.RoundedImageView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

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
 * View-mode widgets have plain names and the matching edit-mode widgets end in 1; both sets are
 * found in onCreate from the same content layout, and only one set is visible at a time.
 */
public class StudentProfileNew extends Activity {

    String url;
    private TextView toolbar_title, toolbar_back;
    ScrollView view_profile, edit_profile;
    EditText first_edit, middle_edit, last_edit;
    private TextView student_name_txt, roll_no_tv;
    private TextView rollno_header, class_name_txt;
    private TextView contact_details_tv, other_details_tv;
    TextView mobile_icon, address_icon, first_icon, middle_icon, last_icon;
    private TextView mobile_header, address_header, first_header, middle_header, last_header;
    private TextView mobile_tv, address_tv, first_name_txt, middle_name_txt, last_name_txt;
    private View roll_no_pipe, contact_tv_pipe, other_details_view;
    View other_detail_view;
    private RoundedImageView img;
    private SharedPreferences sPref;
    TextView toolbar_edit, toolbar_update;


    /**
     * student_reg_id becomes the StudentRegId query value for the profile GET; student_name comes
     * from the intent and is what the edit layout shows, while student_name_new is refilled from
     * each server response.
     */
    String student_reg_id, student_name, student_name_new, Roll_No;
    String class_name;
    /**
     * Read from the "StadDivRollNoId" extra and sent unchanged as StudMapStdDivId in every update
     * request.
     */
    String student_StdDivRollId;

    private LinearLayout edit_profile_lay, view_profile_lay;

    //EditTexts
    private EditText roll_no_tv1;

    //        Edit view
    private TextView student_name_txt1;
    private TextView rollno_header1, class_name_txt1;
    private View roll_no_pipe1, other_details_view1;
    private TextView other_details_tv1;
    private TextView contact_tv_1;
    TextView mobile_icon1, address_icon1, first_icon1, middle_icon1, last_icon1;
    private TextView mobile_header1, address_header1, first_header1, middle_header1, last_header1;
    private TextView mobile_tv1, address_tv1;
    EditText first_name_txt1, middle_name_txt1, last_name_txt1;
    /**
     * Raw values from the last profile response; they stay null until displayData reaches them,
     * and the edit button relies on address being null to refuse editing before a profile has
     * loaded.
     */
    String address, mobile;
    /**
     * Filled by displayData, which stores a single space instead of the server value whenever a
     * name is missing, so the edit listener tests for " " as well as "null".
     */
    String first_name, middle_name, last_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_profile_new);


        // getExtras() returns null when the intent carries no extras, so this screen must always
        // be started with the student keys read below.
        Bundle extras = getIntent().getExtras();
        student_reg_id = extras.getString("student_reg_id");
        student_name = extras.getString("student_name");
        student_StdDivRollId = extras.getString("StadDivRollNoId");
        Roll_No = extras.getString("Roll_No");

        sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
        toolbar_edit = (TextView) findViewById(R.id.edit_icon);
        toolbar_update = (TextView) findViewById(R.id.update_icon);


        // Only the teacher role keeps the edit and update icons; every other role gets the label
        // straight from the "standard_name" extra and has both icons hidden.
        if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {

            // A teacher with more than one class depends on the caller passing the chosen class;
            // with one class the label is built from the first class entry, e.g. standard "5" and
            // division "A" give "5 A", which needs that list to be non-empty.
            if (Teacher.getClass_teacher_count() > 1) {
                class_name = extras.getString("standard_name");
            } else {
                class_name = "" + ((ClassTeacherClassData) Teacher.getClassTeacherClassDatas().get(0)).getStd_name() + " " + ((ClassTeacherClassData) Teacher.getClassTeacherClassDatas().get(0)).getDiv_name();

            }

        } else {
            class_name = extras.getString("standard_name");
            toolbar_edit.setVisibility(View.INVISIBLE);
            toolbar_update.setVisibility(View.INVISIBLE);
        }

        // The icon font draws the glyph characters held by the back, edit, update and field icon
        // TextViews, so those views show symbols only after the typeface is set.
        Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface icon_font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");


        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_back = (TextView) findViewById(R.id.back_btn);
        toolbar_title.setText("Profile");
        toolbar_title.setTypeface(text_font);
        toolbar_back.setTypeface(icon_font);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without a network the thrown exception is caught and ignored here, so no request is
        // made, address stays null and the edit button does nothing.
        try {


            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

            // The loader appends the query string to this URL; the same URL is rebuilt in
            // checkResult for the reload after a successful update.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_student_profile_url);
            // The task is started before the views below are looked up, which works because
            // onPostExecute runs on the main thread and cannot run until onCreate has returned.
            new StudentProfileLoader().execute(url);


        } catch (Exception e) {

        }

        student_name_txt = (TextView) findViewById(R.id.student_name);
        rollno_header = (TextView) findViewById(R.id.roll_no_header);
        roll_no_tv = (TextView) findViewById(R.id.roll_no);
        class_name_txt = (TextView) findViewById(R.id.standard_name);
        roll_no_pipe = findViewById(R.id.divider);

        view_profile_lay = (LinearLayout) findViewById(R.id.view_profile);
        view_profile_lay.setVisibility(View.VISIBLE);

        view_profile = (ScrollView) findViewById(R.id.view_profile_layout);
        view_profile.setVisibility(View.VISIBLE);

        contact_tv_pipe = findViewById(R.id.divider1);
        other_details_view = findViewById(R.id.other_details);
        contact_details_tv = (TextView) findViewById(R.id.contact_tv);
        contact_details_tv.setText("contact");
        contact_details_tv.setTypeface(text_font, Typeface.BOLD);
        other_details_tv = (TextView) findViewById(R.id.other_details);
        other_details_tv.setText("other details");
        other_details_tv.setTypeface(text_font, Typeface.BOLD);

        mobile_icon = (TextView) findViewById(R.id.mobile_icon);
        address_icon = (TextView) findViewById(R.id.address_icon);
        first_icon = (TextView) findViewById(R.id.firstname_icon);
        middle_icon = (TextView) findViewById(R.id.middlename_icon);
        last_icon = (TextView) findViewById(R.id.lastname_icon);
        mobile_header = (TextView) findViewById(R.id.mobile_header);
        address_header = (TextView) findViewById(R.id.address_header);
        first_header = (TextView) findViewById(R.id.first_name_header);

        middle_header = (TextView) findViewById(R.id.middle_name_header);
        last_header = (TextView) findViewById(R.id.last_name_header);
        mobile_tv = (TextView) findViewById(R.id.mobile_txt);
        address_tv = (TextView) findViewById(R.id.address_txt);
        first_name_txt = (TextView) findViewById(R.id.first_name_tv);
        middle_name_txt = (TextView) findViewById(R.id.middle_name_tv);
        last_name_txt = (TextView) findViewById(R.id.last_name_tv);


        mobile_header.setText("Mobile");
        mobile_header.setTypeface(text_font, Typeface.BOLD);
        address_header.setText("Address");
        address_header.setTypeface(text_font, Typeface.BOLD);
        first_header.setText("First Name");
        first_header.setTypeface(text_font, Typeface.BOLD);
        middle_header.setText("Middle Name");
        middle_header.setTypeface(text_font, Typeface.BOLD);
        last_header.setText("Last Name");
        last_header.setTypeface(text_font, Typeface.BOLD);


        // Edit Student profile

        edit_profile_lay = (LinearLayout) findViewById(R.id.edit_profile);
        student_name_txt1 = (TextView) findViewById(R.id.student_name1);
        roll_no_pipe1 = findViewById(R.id.divider1);
        class_name_txt1 = (TextView) findViewById(R.id.standard_name1);
        rollno_header1 = (TextView) findViewById(R.id.roll_no_header1);
        roll_no_tv1 = (EditText) findViewById(R.id.roll_no1);
        edit_profile = (ScrollView) findViewById(R.id.edit_profile_layout);
        // The screen opens in view mode; the edit listener and checkResult are the only places
        // that swap the two scroll views.
        edit_profile.setVisibility(View.GONE);

        contact_tv_pipe = findViewById(R.id.divideredit);
        other_details_view = findViewById(R.id.divider_edit1);
        contact_tv_1 = (TextView) findViewById(R.id.contact_tv_new);
        contact_tv_1.setText("contact");
        contact_tv_1.setTypeface(text_font, Typeface.BOLD);
        other_details_tv1 = (TextView) findViewById(R.id.other_details1);
        other_details_tv1.setText("other details");
        other_details_tv1.setTypeface(text_font, Typeface.BOLD);

        mobile_icon1 = (TextView) findViewById(R.id.mobile_icon1);
        address_icon1 = (TextView) findViewById(R.id.address_icon1);
        first_icon1 = (TextView) findViewById(R.id.first_name_icon1);
        middle_icon1 = (TextView) findViewById(R.id.middlename_icon1);
        last_icon1 = (TextView) findViewById(R.id.last_name_icon1);
        mobile_header1 = (TextView) findViewById(R.id.mobile_header1);
        address_header1 = (TextView) findViewById(R.id.address_header1);
        first_header1 = (TextView) findViewById(R.id.first_name_header1);
        middle_header1 = (TextView) findViewById(R.id.middle_name_header1);
        last_header1 = (TextView) findViewById(R.id.last_name_header1);
        mobile_tv1 = (TextView) findViewById(R.id.mobile_txt1);
        address_tv1 = (TextView) findViewById(R.id.address_txt1);
        first_name_txt1 = (EditText) findViewById(R.id.first_edit);
        middle_name_txt1 = (EditText) findViewById(R.id.middle_edit);
        last_name_txt1 = (EditText) findViewById(R.id.last_name_edit);


        mobile_header1.setText("Mobile");
        mobile_header1.setTypeface(text_font, Typeface.BOLD);
        address_header1.setText("Address");
        address_header1.setTypeface(text_font, Typeface.BOLD);
        first_header1.setText("First Name");
        first_header1.setTypeface(text_font, Typeface.BOLD);
        middle_header1.setText("Middle Name");
        middle_header1.setTypeface(text_font, Typeface.BOLD);
        last_header1.setText("Last Name");
        last_header1.setTypeface(text_font, Typeface.BOLD);

        //image
        img = (RoundedImageView) findViewById(R.id.imageView_round);


        toolbar_edit.setTypeface(icon_font);
        toolbar_update.setTypeface(icon_font);
        rollno_header.setText("Roll No");
        rollno_header.setTypeface(text_font);
        class_name_txt.setText("" + class_name);
        class_name_txt.setTypeface(text_font);

        mobile_icon.setTypeface(icon_font);
        address_icon.setTypeface(icon_font);
        first_icon.setTypeface(icon_font);
        middle_icon.setTypeface(icon_font);
        last_icon.setTypeface(icon_font);

        mobile_icon1.setTypeface(icon_font);
        address_icon1.setTypeface(icon_font);
        first_icon1.setTypeface(icon_font);
        middle_icon1.setTypeface(icon_font);
        last_icon1.setTypeface(icon_font);

        // Switches to edit mode by hiding the edit icon and view layout, showing the update icon
        // and edit layout, and pre-filling the inputs from the values displayData stored.
        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // optString never returns null, so once displayData has got as far as the address,
                // this field is non-null even when the server sent nothing.
                if (address == null) {
                    return;
                }
                toolbar_edit.setVisibility(View.GONE);
                toolbar_update.setVisibility(View.VISIBLE);

                view_profile_lay.setVisibility(View.GONE);
                edit_profile_lay.setVisibility(View.VISIBLE);

                view_profile.setVisibility(View.GONE);
                edit_profile.setVisibility(View.VISIBLE);

                class_name_txt1.setText("" + class_name);
                class_name_txt1.setTypeface(text_font);
                student_name_txt1.setText("" + student_name);
                student_name_txt1.setTypeface(text_font);
                roll_no_pipe1.setVisibility(View.VISIBLE);
                // The roll number is taken from the view-mode text rather than a field, and
                // setSelection puts the cursor after its last character, e.g. position 2 for "12".
                roll_no_tv1.setText("" + roll_no_tv.getText().toString());
                roll_no_tv1.setTypeface(text_font);
                roll_no_tv1.setSelection(roll_no_tv.getText().length());
                rollno_header1.setText("Roll No");
                rollno_header1.setTypeface(text_font);

                // Android's optString turns a JSON null into the text "null", so contains catches
                // that case; any blank value also shows a red "not provided" instead of the
                // number.
                if (mobile.contains("null")) {
                    mobile_tv1.setText("not provided");
                    mobile_tv1.setTypeface(text_font, Typeface.BOLD);
                    mobile_tv1.setTextColor(Color.parseColor("#FF0000"));
                } else if (mobile.trim().isEmpty()) {
                    mobile_tv1.setText("not provided");
                    mobile_tv1.setTypeface(text_font, Typeface.BOLD);
                    mobile_tv1.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    mobile_tv1.setText("" + mobile);
                    mobile_tv1.setTypeface(text_font);
                    mobile_tv1.setTextColor(Color.parseColor("#585858"));

                }

                // Same three-way rule as the mobile number: a value containing "null", a blank
                // value, or the address shown in the normal #585858 color.
                if (address.contains("null")) {
                    address_tv1.setText("not provided");
                    address_tv1.setTypeface(text_font, Typeface.BOLD);
                    address_tv1.setTextColor(Color.parseColor("#FF0000"));
                } else if (address.trim().isEmpty()) {
                    address_tv1.setText("not provided");
                    address_tv1.setTypeface(text_font, Typeface.BOLD);
                    address_tv1.setTextColor(Color.parseColor("#FF0000"));

                } else {
                    address_tv1.setText("" + address);
                    address_tv1.setTypeface(text_font);
                    address_tv1.setTextColor(Color.parseColor("#585858"));

                }
                // When the loaded first name was missing, first_name holds a single space, and
                // that space is what appears in the input.
                first_name_txt1.setText("" + first_name);
                first_name_txt1.setTypeface(text_font);
                // displayData stores a single space for a missing middle name, so the second
                // branch is the one that usually applies; either way only the hint changes, and an
                // EditText shows its hint only while its text is empty.
                if (middle_name.equalsIgnoreCase("null")) {
                    middle_name_txt1.setHint("not provided");
                    middle_name_txt1.setTypeface(text_font, Typeface.BOLD);
                    middle_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));
                } else if (middle_name.equalsIgnoreCase(" ")) {
                    middle_name_txt1.setHint("not provided");
                    middle_name_txt1.setTypeface(text_font, Typeface.BOLD);
                    middle_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));

                } else {
                    middle_name_txt1.setText("" + middle_name);
                    middle_name_txt1.setTypeface(text_font);
                    middle_name_txt1.setTextColor(Color.parseColor("#585858"));
                }

                // Same hint rule as the middle name; a loaded last name goes into the input in the
                // #585858 color.
                if (last_name.equalsIgnoreCase("null")) {
                    last_name_txt1.setHint("not provided");
                    last_name_txt1.setTypeface(text_font, Typeface.BOLD);
                    last_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));
                } else if (last_name.equalsIgnoreCase(" ")) {
                    last_name_txt1.setHint("not provided");
                    last_name_txt1.setTypeface(text_font, Typeface.BOLD);
                    last_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));

                } else {
                    last_name_txt1.setText("" + last_name);
                    last_name_txt1.setTypeface(text_font);
                    last_name_txt1.setTextColor(Color.parseColor("#585858"));

                }

            }
        });


        // Validates the edit inputs and, if they pass, posts them; failures such as a lost
        // connection reach the catch below as a toast.
        toolbar_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    // These toasts only warn; they do not return, so the else-if chain further
                    // down is what actually skips the request when either field is empty.
                    if (first_name_txt1.getText().toString().isEmpty()) {
                        Toast.makeText(StudentProfileNew.this, "Please Provide First Name", Toast.LENGTH_SHORT).show();
                    }

                    if (roll_no_tv1.getText().toString().isEmpty()) {

                        Toast.makeText(StudentProfileNew.this, "Please Provide Roll No", Toast.LENGTH_SHORT).show();
                    }
                    // No network throws with the no-internet text, which the catch shows as a
                    // toast; no request is started.
                    if (!NetworkDetails.isNetworkAvailable(StudentProfileNew.this)) {
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    }

                    else if (first_name_txt1.getText().toString().length() == 0 || roll_no_tv1.getText().toString().length() == 0 || first_name_txt1.getText().toString().isEmpty()) {

                        //no need to call api
                    } else {
                        // The update goes to a different account URL from the profile GET;
                        // checkResult handles the reply once the task completes.
                        String url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_change_update_studentinfo_pic);
                        new UpdateProfileData().execute(url);
                    }
                } catch (Exception e) {
                    Toast.makeText(StudentProfileNew.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Fetches the profile text in the background behind a SchoolStuffDialog and hands it to
     * displayData on the main thread.
     */
    private class StudentProfileLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public StudentProfileLoader() {
            dialog = new SchoolStuffDialog(StudentProfileNew.this);
        }


        @Override
        protected void onPreExecute() {

            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog cancels the task, and AsyncTask does not call
                    // onPostExecute for a cancelled task, so backing out of the dialog leaves the
                    // screen unfilled.
                    StudentProfileLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            // All response lines are joined with no separator, which is fine for JSON because line
            // breaks between tokens carry no meaning.
            StringBuffer chaine = new StringBuffer("");
            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // The caller's array slot is overwritten with the full URL, e.g. a base URL plus
                // "?StudentRegId=42" for reg id 42; the id is appended as is.
                strings[0] = strings[0] + "?" + "StudentRegId=" + student_reg_id;
                SchoolStuff.log("student_profile", " " + strings[0]);
                Log.e("Student_profile_teacher", "" + strings[0]);
                request.setURI(URI.create(strings[0]));
                HttpResponse response = client.execute(request);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }
                rd.close();

            } catch (Exception e) {
                chaine.append("Some error has occurred..");
            }
            return chaine.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before the views are filled; its dismiss listener then calls
            // cancel on a task that has already finished, which has no effect.
            dialog.dismiss();
            displayData(result);

        }
    }

    /**
     * Expects a JSON array and reads only its first object; an empty array makes getJSONObject(0)
     * throw JSONException, which ends in the same no-internet toast as a failed request.
     */
    public void displayData(String result) {
        try {
            JSONArray jsonarray = new JSONArray(result);
            JSONObject object = jsonarray.getJSONObject(0);
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            // optString returns "" for a missing key, so an absent StudentName clears the name
            // text rather than failing.
            student_name_txt.setText(object.optString("StudentName"));
            student_name_new = object.optString("StudentName");
            roll_no_tv.setText("" + object.optString("RollNo"));
            roll_no_tv.setTypeface(text_font);
             /* first name set text starts */
            if (object.optString("FirstName").equalsIgnoreCase("null")) {
                first_name = " ";
                first_name_txt.setText("not provided");
                first_name_txt.setTypeface(text_font, Typeface.BOLD);
                first_name_txt.setTextColor(Color.parseColor("#FF0000"));
            }else if(object.optString("FirstName").equalsIgnoreCase("")){
                first_name = " ";
                first_name_txt.setText("not provided");
                first_name_txt.setTypeface(text_font, Typeface.BOLD);
                first_name_txt.setTextColor(Color.parseColor("#FF0000"));
            } else {
                first_name = object.optString("FirstName");
                first_name_txt.setText("" + first_name);
                first_name_txt.setTypeface(text_font);
                first_name_txt.setTextColor(Color.parseColor("#585858"));
            }
            /* first name set text ends */
            /* middle name set text starts */
            if (object.optString("MiddleName").equalsIgnoreCase("null")) {
                middle_name = " ";
                middle_name_txt.setText("not provided");
                middle_name_txt.setTypeface(text_font, Typeface.BOLD);
                middle_name_txt.setTextColor(Color.parseColor("#FF0000"));
            } else if (object.optString("MiddleName").equalsIgnoreCase(" ")) {
                middle_name = " ";
                middle_name_txt.setText("not provided");
                middle_name_txt.setTypeface(text_font, Typeface.BOLD);
                middle_name_txt.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(object.optString("MiddleName").equalsIgnoreCase(""))
            {
                middle_name = " ";
                middle_name_txt.setText("not provided");
                middle_name_txt.setTypeface(text_font, Typeface.BOLD);
                middle_name_txt.setTextColor(Color.parseColor("#FF0000"));
            }
            else {
                middle_name = object.optString("MiddleName");
                middle_name_txt.setText("" + middle_name);
                middle_name_txt.setTypeface(text_font);
                middle_name_txt.setTextColor(Color.parseColor("#585858"));
            }
            /* middle name set text ends */
            /* last name set text starts */
            if (object.optString("LastName").equalsIgnoreCase("null")) {
                last_name = " ";
                last_name_txt.setText("not provided");
                last_name_txt.setTypeface(text_font, Typeface.BOLD);
                last_name_txt.setTextColor(Color.parseColor("#FF0000"));

            } else if (object.optString("LastName").equalsIgnoreCase(" ")) {
                last_name = " ";
                last_name_txt.setText("not provided");
                last_name_txt.setTypeface(text_font, Typeface.BOLD);
                last_name_txt.setTextColor(Color.parseColor("#FF0000"));
            } else {
                last_name = object.optString("LastName");
                last_name_txt.setText("" + last_name);
                last_name_txt.setTypeface(text_font);
                last_name_txt.setTextColor(Color.parseColor("#585858"));
            }
            /* last name set text ends */

            mobile = object.optString("FatherMobileNo");
            // isNull is true both for a missing key and for an explicit JSON null, and "-" is the
            // server's other empty marker.
            if (object.isNull("FatherMobileNo")) {
                mobile_tv.setText("not provided");
                mobile_tv.setTypeface(text_font, Typeface.BOLD);
                mobile_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(object.optString("FatherMobileNo").equalsIgnoreCase("-")) {
                mobile_tv.setText("not provided");
                mobile_tv.setTypeface(text_font, Typeface.BOLD);
                mobile_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else {
                mobile_tv.setText(object.optString("FatherMobileNo"));
                mobile_tv.setTypeface(text_font);
                mobile_tv.setTextColor(Color.parseColor("#585858"));
            }

            // Same pattern as the mobile number, with the raw address kept for the edit listener
            // and for its not-loaded test.
            address = object.optString("Address");
            if (object.isNull("Address")) {
                address_tv.setText("not provided");
                address_tv.setTypeface(text_font, Typeface.BOLD);
                address_tv.setTextColor(Color.parseColor("#FF0000"));
            }

            else if(object.optString("Address").equalsIgnoreCase("-")) {
                address_tv.setText("not provided");
                address_tv.setTypeface(text_font, Typeface.BOLD);
                address_tv.setTextColor(Color.parseColor("#FF0000"));
            }else {
                address_tv.setText(object.optString("Address"));
                address_tv.setTypeface(text_font);
                address_tv.setTextColor(Color.parseColor("#585858"));
            }

            // The picture file name is appended to the backend image directory, and a missing
            // ProfilePic leaves only the directory path.
            String path = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + object.optString("ProfilePic").toString();
            String cpy = path;
            // Spaces in the path are encoded for the request, e.g. "ab cd.jpg" becomes
            // "ab%20cd.jpg"; the user drawable is shown until the image arrives.
            String pathl = cpy.replace(" ", "%20");
            Picasso.with(getApplicationContext()).load(pathl).placeholder(R.drawable.user).into(img);

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Posts the edited fields as JSON behind a SchoolStuffDialog and passes the stripped reply, or
     * "Failed", to checkResult on the main thread.
     */
    private class UpdateProfileData extends AsyncTask<String, String, String> {

        private Dialog dialog1;

        UpdateProfileData() {

            dialog1 = new SchoolStuffDialog(StudentProfileNew.this);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog1.show();
            dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // As with the loader, dismissing the dialog cancels the task and skips
                    // checkResult.
                    UpdateProfileData.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {


            try {

                // The network is checked again because the state can change after the button
                // press; the thrown exception ends in the "Failed" result below.
                if (!NetworkDetails.isNetworkAvailable(StudentProfileNew.this)) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }


                HttpClient httpClient = new DefaultHttpClient();
                SchoolStuff.log("post", " " + params[0]);
                HttpPost postRequest = new HttpPost(params[0]);

                // The body comes from the current edit inputs, so what is sent is whatever the
                // teacher has typed at this moment.
                JSONObject post_data = getProfileUpdateData();
                SchoolStuff.log("postdata", " " + post_data.toString());

                Log.e("post_data", "" + post_data);
                Log.e("url_profile", " " + params[0]);

                postRequest.setEntity(new StringEntity(post_data.toString()));

                // The JSON content type lets the server parse the body as the object built by
                // getProfileUpdateData.
                postRequest.addHeader("content-type", "application/json");

                postRequest.setHeader("accept", "application/json");
                HttpResponse res = httpClient.execute(postRequest);


                BufferedReader reader = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));

                // Only the first line of the reply is read, and its first and last characters are
                // dropped, e.g. a quoted "Success" reply becomes Success; an empty body gives a
                // null line, which throws and ends as "Failed".
                String inputLine = reader.readLine();
                String result = inputLine.substring(1, inputLine.length() - 1);
                return result;


            } catch (Exception ex) {

                // Every failure, including a reply too short to strip, collapses into this one
                // string, which checkResult shows as a toast.
                return "Failed";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog1.dismiss();
            // Closing the dialog first means the result toast and any mode switch appear without
            // the progress dialog over them.
            checkResult(s);

        }
    }

    /**
     * Only an exact, case-sensitive "Success" counts as success; any other reply text is shown to
     * the user unchanged.
     */
    private void checkResult(String result) {
        if (result.equals("Success")) {
            SchoolStuff.log("op", "" + result);

            // The inputs are cleared so the next edit session starts from the freshly reloaded
            // values rather than the old typed text.
            first_name_txt1.setText("");
            middle_name_txt1.setText("");
            last_name_txt1.setText("");
            roll_no_tv1.setText("");

            Toast.makeText(StudentProfileNew.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();

            // The Handler belongs to the main thread because this method runs from onPostExecute,
            // so the reload and mode switch run there after 1000 ms, giving the success toast time
            // to show.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        // A lost connection here is caught and ignored, and because the mode
                        // switch below sits outside the try, the screen still returns to view mode
                        // showing the old values.
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }

                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_student_profile_url);
                        // A new task is needed for each load because an AsyncTask instance can run
                        // only once.
                        new StudentProfileLoader().execute(url);


                    } catch (Exception e) {

                    }

                    toolbar_update.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.VISIBLE);

                    edit_profile_lay.setVisibility(View.GONE);
                    view_profile_lay.setVisibility(View.VISIBLE);
                    view_profile.setVisibility(View.VISIBLE);
                    edit_profile.setVisibility(View.GONE);

                }

            }, 1000);

        } else {
            // Shows either the server's stripped reply or "Failed" from UpdateProfileData, and
            // leaves the screen in edit mode so the inputs can be retried.
            Toast.makeText(StudentProfileNew.this, result.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the update body from the edit inputs; the server keys are FirstName, MiddleName,
     * LastName, RollNo and StudMapStdDivId.
     */
    private JSONObject getProfileUpdateData() {
        JSONObject post_data = new JSONObject();
        try {


            String mname = "";


            if (!middle_name_txt1.getText().toString().equalsIgnoreCase("")) {
                mname = middle_name_txt1.getText().toString();
            }


            // Values go out exactly as typed, so empty middle or last names are sent as empty
            // strings and the roll number is sent as text, e.g. "12".
            post_data.put("FirstName", first_name_txt1.getText().toString());
            post_data.put("MiddleName", middle_name_txt1.getText().toString());
            post_data.put("LastName", last_name_txt1.getText().toString());
            post_data.put("RollNo", roll_no_tv1.getText().toString());
            // This id comes from the intent extras, not from the profile response, so it stays the
            // same across reloads.
            post_data.put("StudMapStdDivId", student_StdDivRollId);


        } catch (Exception e) {
            // If building the object fails, the error's cause is shown and the object built so far
            // is still returned and posted.
            Toast.makeText(StudentProfileNew.this, "" + e.getCause(), Toast.LENGTH_SHORT).show();

            Log.e("err", String.valueOf(e));
        }

        return post_data;
    }


}
