/*
 * Shows a teacher's profile fetched from the school backend and lets the teacher edit
 * qualification, experience, mobile number and birth date, or replace the profile photo. On view
 * creation it binds the layout and the shared toolbar, then runs MyProfile. displayData renders
 * the JSON response into the view-mode panel and keeps raw values (subject_layout,
 * qualification_data, exp, date_of_birth, mobile_number) that Show_data later reads to fill the
 * edit-mode panel. The toolbar update button validates the edits and posts them with
 * UpdateProfileData, and checkResult refetches the profile and returns to view mode on success.
 * Photo changes go from selectImage through camera or gallery and a square crop to
 * ProfilePicUploader, which uploads the file and stores its name on the server, in Teacher and in
 * shared preferences.
 */
package com.sellanex.gladiolus.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.RoundedImageView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.FileUploader;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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
 * Holds both the view panel and the edit panel in one view tree; only one of the two ScrollViews
 * is visible at a time, toggled by the toolbar edit button and by the delayed runnable in
 * checkResult.
 */
public class Fragment_Teacher_Profile_New extends Fragment {
    private RoundedImageView img;
    /**
     * Created anew in each onCreateView and unregistered in onPause, where a failure to unregister
     * is swallowed.
     */
    private BroadcastReceiver mMessageReceiver;
    private View contact_divider;
    private View other_details_divider;
    /**
     * Last birth date chosen in the date picker, as a java.util.Date at local midnight; it is set
     * only when the chosen date is not in the future and the network is available.
     */
    private Date date;
    private View contact_edit_divider;
    private View other_details_edit_divider;
    private View class_teacher_view;
    private RelativeLayout class_teacher_lay;
    private TextView class_teacher_header;
    private TextView class_teacher_icon;
    private TextView class_teacher_tv;
    private TextView teacher_name_txt;
    private TextView other_details_tv;
    private TextView toolbar_title;
    private TextView toolbar_edit;
    private TextView toolbar_update;
    private LinearLayout toolbar_icon_layout;
    private LinearLayout assign_layout;
    private ScrollView view_profile_lay;
    private ScrollView edit_profile_lay;
    private TextView contact_tv;
    private TextView contact_tv_new;
    private TextView other_details_new;
    private TextView subject_taught_icon;
    private TextView experience_icon;
    private TextView qualification_icon;
    private TextView mobile_icon;
    private TextView birth_date_icon;
    private TextView subject_taught_header;
    private TextView experience_header;
    private TextView qualification_header;
    private TextView mobile_header;
    private TextView birth_date_header;
    private TextView qualification_header_new;
    private TextView experience_header_new;
    private TextView fn_header;
    private TextView mn_header;
    private TextView ln_header;
    private TextView address_header;
    private TextView email_id_header;
    private TextView mobile_header_new;
    private TextView subject_tv;
    private TextView birth_date_tv;
    private LinearLayout subject_taught_lay;
    private LinearLayout subject_taught_lay_n;
    private TextView subject_taught_tv_n;
    private TextView subject_taught_header_n;
    private TextView mobile_tv;
    private TextView subject_taught_icon_n;
    private TextView experience_tv;
    private TextView birth_date_header_new;
    private TextView mobile_e_icon;
    private TextView birth_date_icon_new;
    private TextView qualification_tv;
    private TextView qualification_new_icon;
    private TextView experience_new_icon;
    private TextView birthday_txt;
    private RadioGroup radioGroup;
    private ImageView imageView_round;
    private RadioButton radiobtn_item;
    private RadioButton radio_female;
    private RadioButton radio_male;
    private EditText first_name;
    private EditText middle_name_edit;
    private EditText qualification_edit;
    private EditText birtdate_edit;
    private EditText last_name_edit;
    private EditText address_edit;
    private EditText edit;
    private EditText email_edit;
    private EditText experience_edit;
    private EditText mobile_number_edit;
    private TextView first_name_icon;
    private TextView middle_name_icon;
    private TextView last_name_icon;
    private TextView email_id_e_icon;
    private TextView address_e_icon;
    private TextView female_icon;
    private TextView male_icon;

    private TextView text_qualification;
    /**
     * Raw values from the last profile response, kept by displayData so Show_data can fill the
     * edit fields with the server's text rather than the decorated display text; for example
     * experience_tv shows "5 years" while exp keeps "5".
     */
    String date_of_birth;
    String qualifications;
    String image;
    String mobile_number;
    String subject_list;
    String Teacher_name;
    String roll_no;
    String class_detail;
    String exp;
    String Mobile_no;
    String experience;
    String email_id;
    String dob;
    String res_add;
    /**
     * Raw SubjectTeacher text from the response; it stays null until a response has been parsed,
     * and the edit button checks exactly that before entering edit mode.
     */
    String subject_layout;
    String qualification_data;
    String image_path;
    String classname;
    String div_name;

    String city_name;
    String state_name;
    String country_name;
    String nationality_txt;
    private String url;

    /**
     * Set in onCreateView before findcomponents, which reads the teacher name from sPref;
     * ProfilePicUploader writes the new image name through editor.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sPref;
    ArrayList<String> new_aList;
    ArrayList<String> aList;
    private Context context;

    /**
     * Request codes passed to ActivityCompat.requestPermissions in selectImage and matched again
     * in onRequestPermissionsResult to relaunch the camera or the gallery once access is granted.
     */
    private final int CAMERA_PERMISSION = 1;
    private final int ATTACH_FILE_PERMISSION = 2;
    /**
     * Assigned in onActivityResult just before ProfilePicUploader starts; the uploader uses this
     * instance and reads its flag on the background thread, so it must be set before execute.
     */
    private FileUploader fileUploader;
    private DatePickerDialog datePickerDialog;

    public Fragment_Teacher_Profile_New() {

    }


    /**
     * Binds the views and starts the first profile fetch. The no-network check throws into the
     * inner catch, so only the fetch is skipped and the receiver below is still registered. Any
     * other failure is shown as a toast, and the inflated view is returned in every case.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_teacher_new_profile, container, false);

        try {

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_profile));

            // Mode 0 is Context.MODE_PRIVATE; ProfilePicUploader later writes to this same
            // preference file through editor.
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), 0);
            editor = sPref.edit();
            // Must run after sPref is set, because findcomponents reads the teacher name from it,
            // and before MyProfile runs, because displayData writes into the views it binds.
            findcomponents(view);
            try {
                if (!NetworkDetails.isNetworkAvailable(getContext()))
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));

                // Endpoint is the teacher API base plus two resource path segments; MyProfile
                // appends the teacher id as a query parameter.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.teacher_profile_url);
                // The fetch runs in the background, and displayData is called from onPostExecute
                // on the main thread, after the views bound above exist.
                new MyProfile().execute(url);

            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Rebuilds the picture URL from the image path Teacher currently holds,
                    // escaping spaces as %20 so that a file name with spaces still forms a valid
                    // URL. The placeholder shows until the download finishes, or stays if it
                    // fails.
                    String path = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + Teacher.getImage_path()).replace(" ", "%20");
                    Picasso.with(context).load(path).placeholder(R.drawable.user).into(img);
                }
            };

            // Registered on each view creation and removed in onPause, so a reload_profile
            // broadcast only refreshes the photo between those two calls.
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

        return view;
    }

    /**
     * Binds every view of both panels and of the activity toolbar, applies fonts and fixed header
     * texts, and attaches the click handlers for the photo, edit and update buttons. Views come
     * from two sources: the fragment's own view and, for toolbar items and imageView_round, the
     * host activity.
     */
    private void findcomponents(View view) {


        // context is stored first because the catch blocks in onCreateView show their toasts with
        // it.
        context = getContext();
        // font_icons renders icon glyphs whose characters come from string resources such as
        // fa_pencil_square_o; font_light is the regular text face, made bold per view for headers.
        Typeface font_light = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Typeface font_icons = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        img = (RoundedImageView) view.findViewById(R.id.imageView_round);
        // The first photo load uses the path without the %20 escaping that the broadcast receiver
        // applies.
        String path = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + Teacher.getImage_path();
        Picasso.with(getContext()).load(path).placeholder(R.drawable.user).into(img);

        // These views belong to the host activity, so this fragment reconfigures a shared toolbar:
        // icons shown, assign layout hidden, edit visible and update hidden until edit mode
        // starts.
        assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);

        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        toolbar_update = (TextView) getActivity().findViewById(R.id.toolbar_filter);

        toolbar_title.setText(Helper.getPri_title());
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_edit.setText(context.getResources().getString(R.string.fa_pencil_square_o));
        toolbar_edit.setTypeface(font_icons);

        toolbar_edit.setVisibility(View.VISIBLE);
        toolbar_update.setText(context.getResources().getString(R.string.fa_check));
        toolbar_update.setTypeface(font_icons);
        toolbar_update.setVisibility(View.GONE);

        // Looked up in the activity rather than the fragment view; after a successful crop, both
        // this view and img are given the new image.
        imageView_round = (RoundedImageView) getActivity().findViewById(R.id.imageView_round);

        //read teacher name from preferences
        if (sPref.getString("Teacher_Name", "").equalsIgnoreCase(""))
            Teacher_name = sPref.getString("teacher_name", "");
        else
            Teacher_name = sPref.getString("Teacher_Name", "");

        teacher_name_txt = (TextView) view.findViewById(R.id.teacher_name);

        //class teacher header

        class_teacher_lay = (RelativeLayout) view.findViewById(R.id.class_teacher_layout);
        class_teacher_header = (TextView) view.findViewById(R.id.class_teacher_title);
        class_teacher_tv = (TextView) view.findViewById(R.id.roll_no);
        class_teacher_view = (View) view.findViewById(R.id.divider);
        contact_divider = (View) view.findViewById(R.id.dividernew);
        other_details_divider = (View) view.findViewById(R.id.dividernew1);

        view_profile_lay = (ScrollView) view.findViewById(R.id.view_profile_layout);
        edit_profile_lay = (ScrollView) view.findViewById(R.id.edit_profile_layout);

        subject_taught_lay = (LinearLayout) view.findViewById(R.id.subject_taught_layout);
        subject_taught_lay_n = (LinearLayout) view.findViewById(R.id.subject_taught_layout_new);

        contact_tv = (TextView) view.findViewById(R.id.contact_tv);
        other_details_tv = (TextView) view.findViewById(R.id.other_details);

        birth_date_icon = (TextView) view.findViewById(R.id.birthdate_icon);
        mobile_icon = (TextView) view.findViewById(R.id.mobile_icon);
        qualification_icon = (TextView) view.findViewById(R.id.qualification_icon);
        experience_icon = (TextView) view.findViewById(R.id.experience_icon);
        subject_taught_icon = (TextView) view.findViewById(R.id.subject_taught_icon);

        birth_date_header = (TextView) view.findViewById(R.id.birthdate_header);
        mobile_header = (TextView) view.findViewById(R.id.mobile_header);
        qualification_header = (TextView) view.findViewById(R.id.qualification_header);
        experience_header = (TextView) view.findViewById(R.id.experience_header);
        subject_taught_header = (TextView) view.findViewById(R.id.subject_taught_header);

        birth_date_tv = (TextView) view.findViewById(R.id.birth_txt);
        mobile_tv = (TextView) view.findViewById(R.id.mobile_txt);
        qualification_tv = (TextView) view.findViewById(R.id.qualification_txt);
        experience_tv = (TextView) view.findViewById(R.id.experience_txt);
        subject_tv = (TextView) view.findViewById(R.id.subject_taught_txt);

        birth_date_icon.setTypeface(font_icons);
        mobile_icon.setTypeface(font_icons);
        qualification_icon.setTypeface(font_icons);
        experience_icon.setTypeface(font_icons);
        subject_taught_icon.setTypeface(font_icons);

        class_teacher_header.setText("Class Teacher Of");
        class_teacher_header.setTypeface(font_light);

        contact_tv.setText("contact");
        contact_tv.setTypeface(font_light, Typeface.BOLD);

        other_details_tv.setText("other details");
        other_details_tv.setTypeface(font_light, Typeface.BOLD);

        contact_divider.setVisibility(View.VISIBLE);
        other_details_divider.setVisibility(View.VISIBLE);

        birth_date_header.setText("Birth Date");
        birth_date_header.setTypeface(font_light, Typeface.BOLD);

        mobile_header.setText("Mobile Number");
        mobile_header.setTypeface(font_light, Typeface.BOLD);

        qualification_header.setText("Qualification");
        qualification_header.setTypeface(font_light, Typeface.BOLD);

        experience_header.setText("Experience");
        experience_header.setTypeface(font_light, Typeface.BOLD);

        subject_taught_header.setText("Subject(s) Taught");
        subject_taught_header.setTypeface(font_light, Typeface.BOLD);

        view_profile_lay.setVisibility(View.VISIBLE);

        // Initial visibility comes from the cached class teacher count; displayData sets it again
        // from the ClassTeacherOf field of the response.
        if (Teacher.getClass_teacher_count() == 0)
            class_teacher_lay.setVisibility(View.GONE);
        else
            class_teacher_lay.setVisibility(View.VISIBLE);

        // Tapping the photo opens the source chooser; any exception while building the dialog is
        // shown as a toast.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectImage();
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches of displayData set subject_layout, so null here means no response
                // has been parsed yet. Without this guard, Show_data would dereference it and the
                // other raw fields. A failed or cancelled fetch leaves it null, and the user gets
                // the network message instead.
                if (subject_layout == null) {
                    Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Swaps the toolbar from edit to update and shows the edit panel before Show_data
                // copies the current values into it.
                toolbar_edit.setVisibility(View.GONE);
                toolbar_update.setVisibility(View.VISIBLE);
                view_profile_lay.setVisibility(View.GONE);
                edit_profile_lay.setVisibility(View.VISIBLE);
                Show_data();

            }
        });

        subject_taught_icon_n = (TextView) view.findViewById(R.id.subject_taught_icon_new);
        subject_taught_header_n = (TextView) view.findViewById(R.id.subject_taught_header_new);
        subject_taught_tv_n = (TextView) view.findViewById(R.id.subject_taught_txt_new);

        subject_taught_icon_n.setTypeface(font_icons);

        subject_taught_header_n.setText("Subject(s) Taught");
        subject_taught_header_n.setTypeface(font_light, Typeface.BOLD);

        mobile_number_edit = (EditText) view.findViewById(R.id.mobile_txt1);
        qualification_edit = (EditText) view.findViewById(R.id.qualification_edt);
        experience_edit = (EditText) view.findViewById(R.id.experience_edt);
        birthday_txt = (TextView) view.findViewById(R.id.birthday_txt1);

        contact_edit_divider = (View) view.findViewById(R.id.divider1);
        other_details_edit_divider = (View) view.findViewById(R.id.divider_edit1);

        contact_tv_new = (TextView) view.findViewById(R.id.contact_tv_new);
        other_details_new = (TextView) view.findViewById(R.id.other_details1);

        mobile_e_icon = (TextView) view.findViewById(R.id.mobile_icon1);
        qualification_new_icon = (TextView) view.findViewById(R.id.qualification_icon_new);
        experience_new_icon = (TextView) view.findViewById(R.id.experience_icon_new);
        birth_date_icon_new = (TextView) view.findViewById(R.id.birthday_icon1);

        mobile_header_new = (TextView) view.findViewById(R.id.mobile_header1);
        qualification_header_new = (TextView) view.findViewById(R.id.qualificaton_header_new);
        experience_header_new = (TextView) view.findViewById(R.id.experience_header_new);
        birth_date_header_new = (TextView) view.findViewById(R.id.birthday_header1);

        mobile_e_icon.setTypeface(font_icons);
        qualification_new_icon.setTypeface(font_icons);
        experience_new_icon.setTypeface(font_icons);
        birth_date_icon_new.setTypeface(font_icons);
        contact_edit_divider.setVisibility(View.VISIBLE);
        other_details_edit_divider.setVisibility(View.VISIBLE);

        contact_tv_new.setText("contact");
        contact_tv_new.setTypeface(font_light, Typeface.BOLD);
        other_details_new = (TextView) view.findViewById(R.id.other_details1);
        other_details_new.setText("other details");
        other_details_new.setTypeface(font_light, Typeface.BOLD);

        // Each required-field header is plain text followed by a red asterisk. For "Qualification
        // " the builder length is 14, so the span covers 14 to 15, exactly the star.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from taking the
        // colour.
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        ssb1.append("Qualification ");
        int start1 = ssb1.length();
        ssb1.append("*");
        int end1 = ssb1.length();
        ssb1.setSpan(new ForegroundColorSpan(Color.RED), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        ssb2.append("Experience ");
        int start2 = ssb2.length();
        ssb2.append("*");
        int end2 = ssb2.length();
        ssb2.setSpan(new ForegroundColorSpan(Color.RED), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb3 = new SpannableStringBuilder();
        ssb3.append("Mobile Number ");
        int start3 = ssb3.length();
        ssb3.append("*");
        int end3 = ssb3.length();
        ssb3.setSpan(new ForegroundColorSpan(Color.RED), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb4 = new SpannableStringBuilder();
        ssb4.append("Birth Date ");
        int start4 = ssb4.length();
        ssb4.append("*");
        int end4 = ssb4.length();
        ssb4.setSpan(new ForegroundColorSpan(Color.RED), start4, end4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        qualification_header_new.setText(ssb1);
        qualification_header_new.setTypeface(font_light, Typeface.BOLD);
        experience_header_new.setText(ssb2);
        experience_header_new.setTypeface(font_light, Typeface.BOLD);
        birth_date_header_new.setText(ssb4);
        birth_date_header_new.setTypeface(font_light, Typeface.BOLD);
        mobile_header_new.setText(ssb3);
        mobile_header_new.setTypeface(font_light, Typeface.BOLD);

        // Validates the edit fields, then posts them. Each check above only shows a toast; the
        // request is gated solely by the combined condition further down, so one tap can raise
        // several toasts and still send nothing.
        toolbar_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if (qualification_edit.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Qualification", Toast.LENGTH_SHORT).show();
                    }
                    if (experience_edit.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Experience", Toast.LENGTH_SHORT).show();

                    }
                    if (mobile_number_edit.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Mobile No", Toast.LENGTH_SHORT).show();

                    }
                    // Only numbers shorter than ten characters get this toast.
                    if (!mobile_number_edit.getText().toString().isEmpty()) {
                        if (mobile_number_edit.getText().toString().length() < 10)
                            Toast.makeText(getActivity(), "Not Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                    // "not provided" is the text Show_data puts in birthday_txt when no birth date
                    // is known, so it counts as empty here.
                    if (birthday_txt.getText().toString().isEmpty() || birthday_txt.getText().toString().equalsIgnoreCase("not provided")) {
                        Toast.makeText(getActivity(), "Please Provide Birth Date", Toast.LENGTH_SHORT).show();
                    }

                    // Missing connectivity throws into the catch, whose toast shows the network
                    // message, and no request is made.
                    if (!NetworkDetails.isNetworkAvailable(getActivity()))
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                    // The request is sent only when every required field is filled, the mobile
                    // number is exactly ten characters and a real birth date is set. For example,
                    // a five-digit number fails here after the short-number toast above.
                    if ((qualification_edit.getText().toString().length() != 0) && (experience_edit.getText().toString().length() != 0) &&
                            (mobile_number_edit.getText().toString().length() != 0) && (mobile_number_edit.getText().toString().length() == 10)
                            && (birthday_txt.getText().toString().length() != 0) && !(birthday_txt.getText().toString().equalsIgnoreCase("not provided"))) {

                        // This local url shadows the field, so the stored profile URL used for
                        // refetching is left untouched.
                        String url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_change_update_profile_pic);
                        new UpdateProfileData().execute(url);
                    }

                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Shows a three-item chooser. Camera and gallery each start an activity with their own request
     * code, 0 and 1, which onActivityResult uses to decide how to handle the result. On Android
     * 6.0 and later, missing runtime permissions are requested instead, and
     * onRequestPermissionsResult relaunches the same intent once they are granted; older versions
     * start the intent directly.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        TextView txt_title = new TextView(getContext());
        txt_title.setText("Update Profile Photo !");
        txt_title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        txt_title.setPadding(10, 20, 20, 10);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.WHITE);
        txt_title.setTextSize(20);


        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(txt_title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so renaming an entry in items needs the
                // same change in these comparisons.
                if (items[item].equals("Take Photo")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The camera path needs both camera and write access, because the capture
                        // is saved as a file on external storage before cropping.
                        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 0);
                        } else {
                            // Requested through the host activity with CAMERA_PERMISSION as the
                            // code; onRequestPermissionsResult expects results for these two
                            // permissions in this order.
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                        } else {
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Dispatches on request code: 0 is a camera capture, 1 a gallery pick and 203 the crop result.
     * Both capture paths end by starting a 1:1 crop, and only a successful crop leads to an
     * upload, so a cancelled capture or crop leaves the photo unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                try {
                    Activity ob = (Activity) getContext();
                    String destPath = null;

                    if (resultCode == Activity.RESULT_OK) {
                        Uri selectedImage = data.getData();
                        // The camera intent was started without an output URI, so the image
                        // arrives as the small Bitmap under the data extra.
                        Bitmap photo = (Bitmap) data.getExtras().get("data");

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Quality 100 keeps the JPEG as close to the bitmap as the format allows;
                        // the bytes go to a file because the crop is started from a file URI.
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        // The file name is the current time in milliseconds, so repeated captures
                        // produce distinct files in the external storage root.
                        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                        destPath = destination.getPath();
                        FileOutputStream fo;
                        // A write failure is only logged, and the crop is still started on this
                        // path.
                        try {
                            destination.createNewFile();
                            fo = new FileOutputStream(destination);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        File sourceFile = new File(destPath);
                        // A fixed 1:1 aspect ratio forces a square crop for the round profile
                        // image; the crop screen is started from the host activity.
                        CropImage.activity(Uri.fromFile(sourceFile))
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setBackgroundColor(R.color.colorPrimaryDark)
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start((Activity) getContext());
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    Activity ob = (Activity) getContext();
                    if (resultCode == Activity.RESULT_OK) {
                        // A gallery pick returns a content URI, which goes straight to the crop
                        // screen without being copied.
                        Uri selectedImage = data.getData();
                        CropImage.activity(selectedImage)
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setBackgroundColor(R.color.colorPrimaryDark)
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start((Activity) getContext());
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 203:
                try {
                    // The crop outcome is read before resultCode is checked, so both the success
                    // branch and the error branch can use it.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Activity ob = (Activity) getContext();
                    if (resultCode == Activity.RESULT_OK) {
                        // fileUploader is set here, before ProfilePicUploader starts, because its
                        // background work uses this instance.
                        fileUploader = new FileUploader(getContext());
                        Uri selectedImage = result.getUri();
                        // With no network, the exception skips both the preview and the upload, so
                        // the old picture stays on screen.
                        if (!NetworkDetails.isNetworkAvailable(getContext()))
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        // Shows the cropped image at once, before the upload finishes; if the
                        // upload later fails, only a toast reports it.
                        imageView_round.setImageURI(selectedImage);
                        img.setImageURI(selectedImage);
                        // Resolves the crop URI to a filesystem path, because ProfilePicUploader
                        // builds a File from it.
                        String source_path = FileManager.getPathForO(getContext(), selectedImage);
                        new ProfilePicUploader().execute(source_path);
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Relaunches the camera or gallery that selectImage could not start, once the user grants
     * access. A denial does nothing, so the user has to tap the photo again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            //request permission for camera
            case CAMERA_PERMISSION: {
                // Index 0 is the camera permission and index 1 write storage, matching the request
                // order in selectImage; the length check covers an interrupted request, which
                // returns empty arrays.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 0);
                }
                break;
            }
            //request permission for reading external storage
            case ATTACH_FILE_PERMISSION: {
                // Only read storage was requested for the gallery, so a single grant is enough.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                break;
            }
        }
    }

    /**
     * Pairs with the registration in onCreateView. An exception from unregistering, such as when
     * the receiver is not registered, is ignored so that pausing never fails.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            getContext().unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Renders the profile JSON array into the view panel and keeps raw values for Show_data.
     * Absent values show a bold red "not provided". A response that is not a JSON array, including
     * the error text MyProfile returns after a failed request, raises JSONException and shows the
     * network message, leaving the raw fields as they were.
     */
    public void displayData(String response) {

        try {

            JSONArray jsonArray = new JSONArray(response);
            // sub_data and class_data live outside the loop, so for an array of several objects
            // their lines accumulate while the numbering restarts at 1 for each object.
            String sub_data = null;
            String class_data = null;
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Typeface font_Raleway = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

                // Hyphens in the name are shown as spaces, so "First-Last" displays as "First
                // Last".
                if (jsonObject.optString("TeacherName").contains("-")) {
                    String result = jsonObject.optString("TeacherName").replaceAll("-", " ");
                    teacher_name_txt.setText(result);
                    teacher_name_txt.setTypeface(font_Raleway, Typeface.BOLD);
                } else {
                    teacher_name_txt.setText(jsonObject.optString("TeacherName").toString());
                    teacher_name_txt.setTypeface(font_Raleway, Typeface.BOLD);
                }

                // optString yields the text "null" for a JSON null and an empty string for a
                // missing key; both cases are shown as not provided.
                date_of_birth = jsonObject.optString("BirthDate");
                if (date_of_birth.equalsIgnoreCase("null")) {
                    birth_date_tv.setText("not provided");
                    birth_date_tv.setTypeface(font_Raleway, Typeface.BOLD);
                    birth_date_tv.setTextColor(Color.parseColor("#FF0000"));
                } else if (date_of_birth.equalsIgnoreCase("")) {
                    birth_date_tv.setText("not provided");
                    birth_date_tv.setTypeface(font_Raleway, Typeface.BOLD);
                    birth_date_tv.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    birth_date_tv.setText("" + date_of_birth);
                    birth_date_tv.setTypeface(font_Raleway);
                    birth_date_tv.setTextColor(Color.parseColor("#585858"));
                }

                // contains rather than equals is used here, so any value holding the text null
                // counts as missing. mobile_number is updated only when a number is present and
                // otherwise keeps its previous value.
                if (jsonObject.optString("MobileNumber").contains("null")) {
                    mobile_tv.setText("not provided");
                    mobile_tv.setTypeface(font_Raleway, Typeface.BOLD);
                    mobile_tv.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    mobile_number = jsonObject.optString("MobileNumber");
                    // The leading space is for display only; Show_data fills the edit field from
                    // mobile_number, not from this text.
                    mobile_tv.setText(" " + mobile_number);
                    mobile_tv.setTypeface(font_Raleway);
                    mobile_tv.setTextColor(Color.parseColor("#585858"));
                }

                // qualification_data is stored in every branch, including placeholder values, so
                // Show_data can repeat the same null and hyphen tests to choose between a hint and
                // real text; a value containing a hyphen counts as missing.
                if (jsonObject.optString("Qualification").contains("null")) {
                    qualification_data = jsonObject.optString("Qualification").toString();
                    qualification_tv.setText("not provided");
                    qualification_tv.setTypeface(font_Raleway, Typeface.BOLD);
                    qualification_tv.setTextColor(Color.parseColor("#FF0000"));
                } else if (jsonObject.optString("Qualification").contains("-")) {
                    qualification_data = jsonObject.optString("Qualification").toString();
                    qualification_tv.setText("not provided");
                    qualification_tv.setTypeface(font_Raleway, Typeface.BOLD);
                    qualification_tv.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    qualification_data = jsonObject.optString("Qualification").toString();
                    qualification_tv.setText("" + qualification_data);
                    qualification_tv.setTypeface(font_Raleway);
                    qualification_tv.setTextColor(Color.parseColor("#585858"));
                }

                // exp keeps the bare value, so the edit field gets the number without the " years"
                // suffix added here; for example 5 displays as "5 years".
                if (jsonObject.optString("YearOfExperience").contains("null")) {
                    exp = jsonObject.optString("YearOfExperience").toString();
                    experience_tv.setText("not provided");
                    experience_tv.setTypeface(font_Raleway, Typeface.BOLD);
                    experience_tv.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    exp = jsonObject.optString("YearOfExperience").toString();
                    experience_tv.setText(exp + " years");
                    experience_tv.setTypeface(font_Raleway);
                    experience_tv.setTextColor(Color.parseColor("#585858"));
                }

                // subject_layout is set in both branches, and that is how the edit button knows a
                // response was parsed.
                if (jsonObject.optString("SubjectTeacher").toString().equalsIgnoreCase("null")) {
                    subject_taught_lay.setVisibility(View.GONE);
                    subject_layout = jsonObject.optString("SubjectTeacher").toString();
                } else {
                    new_aList = new ArrayList<>();
                    subject_layout = jsonObject.optString("SubjectTeacher").toString();
                    String aa = jsonObject.optString("SubjectTeacher").toString();
                    // Comma-separated subjects become a numbered list: "Maths,Science" turns into
                    // "1. Maths" and "2. Science" on separate lines. Items are not trimmed, so a
                    // space after a comma is kept.
                    aList = new ArrayList<String>(Arrays.asList(aa.split(",")));
                    new_aList = aList;
                    for (int k = 0; k < aList.size(); k++) {
                        if (sub_data == null)
                            sub_data = (k + 1) + ". " + aList.get(k).toString();
                        else
                            sub_data += "\n" + (k + 1) + ". " + aList.get(k).toString();
                    }

                    subject_taught_lay.setVisibility(View.VISIBLE);
                    subject_tv.setText(sub_data.toString());
                    // ScrollingMovementMethod lets a long list scroll inside the TextView.
                    subject_tv.setMovementMethod(new ScrollingMovementMethod());
                    subject_tv.setTextColor(Color.parseColor("#585858"));
                    subject_tv.setTypeface(font_Raleway);
                }

                // A null value hides the whole class teacher section. Otherwise the classes get
                // the same numbering without a space after the dot, so "5A,6B" becomes "1.5A" and
                // "2.6B".
                if (jsonObject.optString("ClassTeacherOf").toString().equalsIgnoreCase("null")) {
                    class_teacher_lay.setVisibility(View.GONE);

                } else {
                    class_teacher_lay.setVisibility(View.VISIBLE);

                    String aa = jsonObject.optString("ClassTeacherOf").toString();

                    ArrayList<String> className = new ArrayList<String>(Arrays.asList(aa.split(",")));

                    for (int k = 0; k < className.size(); k++) {
                        if (class_data == null)
                            class_data = (k + 1) + "." + className.get(k).toString();
                        else
                            class_data += "\n" + (k + 1) + "." + className.get(k).toString();
                    }
                    class_teacher_tv.setText(class_data.toString());
                    class_teacher_tv.setMovementMethod(new ScrollingMovementMethod());
                    class_teacher_tv.setTypeface(font_Raleway);
                    class_teacher_tv.setTextColor(Color.parseColor("#585858"));
                }

            }

        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the update request body from the current edit fields. The birth date is sent as shown
     * in birthday_txt: yyyy-MM-dd after a pick in the date picker, or otherwise the text copied
     * from the view panel. A failure is only reported, and whatever keys were already added are
     * returned.
     */
    private JSONObject getProfileUpdateData() {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("Teacher_RegId", Teacher.getTeacher_id());
            jsonObject.put("YearOfExperience", experience_edit.getText().toString());
            jsonObject.put("MobileNumber", mobile_number_edit.getText().toString());
            jsonObject.put("DateOfBirth", birthday_txt.getText().toString());
            jsonObject.put("Qualification", qualification_edit.getText().toString());
            Log.e("PROFILE_From_Method", " " + jsonObject);

        } catch (Exception e) {
            Toast.makeText(getActivity(), "" + e.getCause(), Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(e));
        }

        return jsonObject;
    }

    /**
     * Handles the text returned by UpdateProfileData. Exactly "Success" clears the edit fields and
     * schedules a refresh. Anything else, such as "Failed" or a server message, is shown as a
     * toast, and edit mode stays open with the entered values.
     */
    private void checkResult(String jsonData) {

        if (jsonData.equals("Success")) {
            SchoolStuff.log("result", "" + jsonData);
            mobile_number_edit.setText("");
            qualification_edit.setText("");
            experience_edit.setText("");
            birthday_txt.setText("");
            Toast.makeText(getActivity(), "Profile Updated Successfully", Toast.LENGTH_SHORT).show();

            // The refetch and the switch back to view mode run one second later; the Handler is
            // created on the main thread here, so the runnable runs there too.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // By then the fragment may have been detached, and getResources and
                    // getActivity would no longer work, so the refresh is skipped.
                    if (!isAdded()) return;

                    try {
                        if (!NetworkDetails.isNetworkAvailable(getActivity()))
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.teacher_profile_url);
                        new MyProfile().execute(url);

                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                    // The switch to view mode happens even when the refetch was skipped for lack
                    // of network; the view panel then shows the values from before the update.
                    toolbar_update.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.VISIBLE);
                    edit_profile_lay.setVisibility(View.GONE);
                    view_profile_lay.setVisibility(View.VISIBLE);

                }
            }, 1000);
        } else {
            Toast.makeText(getActivity(), "" + jsonData.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the edited profile as JSON and returns the server's reply with its first and last
     * characters removed, or "Failed" on any exception; checkResult interprets that on the main
     * thread.
     */
    private class UpdateProfileData extends AsyncTask<String, String, String> {

        /**
         * The progress dialog is built with the fragment's context when the task object is
         * created, so the task must be created while the fragment is attached.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();

            // Dismissing the dialog cancels the task. After cancel(true), AsyncTask calls
            // onCancelled instead of onPostExecute, so checkResult is skipped.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    UpdateProfileData.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            String result = null;

            try {
                if (!NetworkDetails.isNetworkAvailable(getContext()))
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                HttpClient httpClient = new DefaultHttpClient();
                SchoolStuff.log("post", " " + params[0]);
                HttpPost httpPost = new HttpPost(params[0]);
                // The body is read from the edit fields here, on the background thread, at send
                // time.
                JSONObject jsonObject = getProfileUpdateData();
                SchoolStuff.log("postdata", " " + jsonObject.toString());
                Log.e("post_data", " " + jsonObject.toString());

                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                httpPost.setEntity(stringEntity);
                // Both the request content type and the accepted response type are JSON.
                httpPost.addHeader("content-type", "application/json");
                httpPost.setHeader("accept", "application/json");
                HttpResponse httpResponse = httpClient.execute(httpPost);

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                // Only the first line of the response is read, and its outer characters are
                // stripped, so a quoted reply "Success" yields Success. An empty body makes
                // readLine return null and the substring call throw, which ends as Failed.
                result = reader.readLine();
                result = result.substring(1, result.length() - 1);
            } catch (Exception e) {
                result = "Failed";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            checkResult(s);
        }
    }

    /**
     * Uploads the cropped image file, then tells the backend the new file name for this teacher.
     * On a Success reply it deletes the previous server file when one with a different name
     * exists, and records the new name in Teacher and in shared preferences, so later loads and
     * the reload broadcast use it.
     */
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Not cancelable, so the back button cannot dismiss the dialog and cancel the upload
            // midway.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ProfilePicUploader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                File file = new File(params[0]);
                fileUploader.uploadProfilePic(file);
                // FileUploader reports its outcome through its flag rather than by throwing, so
                // the flag is checked before the backend is told about the file.
                if (!fileUploader.flag) throw new Exception("Error in uploading profile picture");

                HttpClient httpClient = new DefaultHttpClient();
                // Same API base and account segment as the other calls, with its own final
                // resource for recording the picture.
                HttpPost httpPost = new HttpPost(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_change_profile_pic));

                JSONObject jsonObject = new JSONObject();
                // The teacher id fills both id keys of the body, and only the file name is sent,
                // not the local path.
                jsonObject.put("TeacherId", Teacher.getTeacher_id());
                jsonObject.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                jsonObject.put("Path", file.getName());
                StringEntity userEntity = new StringEntity(jsonObject.toString());

                httpPost.setEntity(userEntity);
                httpPost.addHeader("content-type", "application/json");
                httpPost.setHeader("accept", "application/json");
                HttpResponse httpResponse = httpClient.execute(httpPost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String result = reader.readLine();
                // Strips the outer characters of the first response line the same way
                // UpdateProfileData does before comparing with Success.
                result = result.substring(1, result.length() - 1);

                if (result.equals("Success")) {
                    dialog.dismiss();
                    String prev_path = Teacher.getImage_path();
                    // Deletion is skipped when the old name equals the new one, which would remove
                    // the file just uploaded, and when no previous picture is recorded and the
                    // path holds the text null.
                    if (!prev_path.equalsIgnoreCase(file.getName()) && !prev_path.equalsIgnoreCase("null"))
                        fileUploader.deleteProfilePic(prev_path);
                    Teacher.setImage_path(file.getName());
                    // commit writes the preference synchronously; here it runs on the background
                    // thread.
                    editor.putString("image_path", file.getName()).commit();
                }

                return result;

            } catch (Exception e) {
                // Any failure returns the exception's message, which onPostExecute treats like any
                // other result that is not Success.
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Every result other than Success shows the network message, including server replies
            // and upload failures.
            if ("Success".equals(s))
                Toast.makeText(getContext(), "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the teacher's profile with a GET request and hands the whole body to displayData.
     * Network errors become a fixed error string instead of an exception; displayData then fails
     * to parse it as JSON and shows the network message.
     */
    private class MyProfile extends AsyncTask<String, Void, String> {

        /**
         * Dismissing this dialog cancels the fetch, so displayData never runs; after a cancelled
         * first fetch, edit mode stays blocked until a later fetch succeeds.
         */
        private Dialog dialog = new Dialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MyProfile.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            StringBuffer buffer = new StringBuffer("");

            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The teacher id is appended as the tchrId query parameter. params[0] is
                // overwritten, so afterwards the caller's array holds the full URL.
                params[0] = params[0] + "?tchrId=" + Teacher.getTeacher_id();
                SchoolStuff.log("profile", "" + params[0]);
                Log.e("Teacher_profile", " " + params[0]);
                httpGet.setURI(URI.create(params[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = null;

                // All lines are joined without separators, which is enough for a JSON body.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
            } catch (Exception e) {
                // Any text read before the error stays in the buffer ahead of this message.
                buffer.append("Some error has occurred..");
            }

            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try {
                // displayData already catches JSON errors; any other exception from it is only
                // printed here.
                displayData(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies the current profile into the edit panel when edit mode opens. It depends on
     * displayData having set subject_layout, qualification_data, exp and date_of_birth, which the
     * edit button ensures through its subject_layout check. Missing values become red hints, so
     * the fields stay empty and the update checks treat them as unfilled; known values are placed
     * as text with the cursor at the end.
     */
    private void Show_data() {

        Typeface font_Raleway = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        Mobile_no = mobile_tv.getText().toString();
        experience = experience_tv.getText().toString();
        qualifications = qualification_tv.getText().toString();
        dob = birth_date_tv.getText().toString();
        subject_list = subject_tv.getText().toString();

        // Subjects are read-only in edit mode. The numbered list from the view panel is shown as
        // it is, or the section is hidden when the response had none.
        if (subject_layout.contains("null"))
            subject_taught_lay_n.setVisibility(View.GONE);
        else {
            subject_taught_lay_n.setVisibility(View.VISIBLE);
            subject_taught_tv_n.setText("" + subject_list);
        }

        if (mobile_tv.getText().toString().contains("not provided")) {
            mobile_number_edit.setHint("not provided");
            mobile_number_edit.setTypeface(font_Raleway, Typeface.BOLD);
            mobile_number_edit.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            // Uses the raw mobile_number rather than mobile_tv, whose text starts with a display
            // space.
            mobile_number_edit.setText("" + mobile_number);
            mobile_number_edit.setTypeface(font_Raleway);
            mobile_number_edit.setSelection(mobile_number_edit.getText().length());
        }

        qualification_tv.getText().toString();
        // Same null and hyphen tests as displayData, so the hint appears exactly when the view
        // panel shows not provided.
        if (qualification_data.contains("null")) {
            qualification_edit.setHint("not provided");
            qualification_edit.setTypeface(font_Raleway, Typeface.BOLD);
            qualification_edit.setHintTextColor(Color.parseColor("#FF0000"));
        } else if (qualification_data.contains("-")) {
            qualification_edit.setHint("not provided");
            qualification_edit.setTypeface(font_Raleway, Typeface.BOLD);
            qualification_edit.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            qualification_edit.setText("" + qualification_tv.getText().toString());
            qualification_edit.setTypeface(font_Raleway);
            qualification_edit.setSelection(qualification_edit.getText().length());
        }


        String experience_data = experience_tv.getText().toString();
        // Tests the raw exp value, so a present value fills the field without the " years" suffix
        // of the view panel.
        if (exp.contains("null")) {
            experience_edit.setHint("not provided");
            experience_edit.setTypeface(font_Raleway, Typeface.BOLD);
            experience_edit.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            experience_edit.setText("" + exp);
            experience_edit.setTypeface(font_Raleway);
            experience_edit.setSelection(experience_edit.getText().length());
        }

        String birth_data = birth_date_tv.getText().toString();
        // Unlike the other fields, a missing birth date is set as text rather than a hint; the
        // update check recognises this text and refuses to send. A birth date that was empty
        // rather than null is copied from the view panel, where it also reads not provided.
        if (date_of_birth.contains("null")) {
            birthday_txt.setText("not provided");
            birthday_txt.setTypeface(font_Raleway, Typeface.BOLD);
            birthday_txt.setTextColor(Color.parseColor("#FF0000"));
        } else {
            birthday_txt.setText("" + birth_date_tv.getText().toString());
            birthday_txt.setTypeface(font_Raleway);
        }

        // The listener is reattached each time edit mode opens; the picker starts on today's date.
        birthday_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    //get current date as initial date for date picker
                    Calendar calendar = Calendar.getInstance();
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                    datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker picker, int year, int month, int day) {

                            try {
                                // Date's deprecated constructor takes the year as an offset from
                                // 1900 and a zero-based month, which matches the month the picker
                                // passes. The time is local midnight, so today itself is not after
                                // now and is accepted.
                                Date date = new Date(year - 1900, month, day);
                                if (date.after(new Date()))
                                    Toast.makeText(getContext(), "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                else {
                                    // Picking a date without network is rejected with the network
                                    // message, and the previous text stays.
                                    if (!NetworkDetails.isNetworkAvailable(getContext()))
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                                    Fragment_Teacher_Profile_New.this.date = date;
                                    SimpleDateFormat dform = new SimpleDateFormat("dd-MM-yyyy");
                                    SimpleDateFormat dformn = new SimpleDateFormat("yyyy-MM-dd");
                                    // Shown and later sent as yyyy-MM-dd; a month index of 2 from
                                    // the picker is written as 03.
                                    String d = dformn.format(Fragment_Teacher_Profile_New.this.date);
                                    birthday_txt.setText(d);
                                    dformn = new SimpleDateFormat("LLL ''yy");
                                    String m = dformn.format(date);
                                    dformn = new SimpleDateFormat("dd LLL");
                                    String data = dformn.format(date);
                                }
                            } catch (Exception e) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, mYear, mMonth, mDay);

                    // Cancelable, so closing the picker without choosing keeps the current text.
                    datePickerDialog.show();
                    datePickerDialog.setCancelable(true);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
