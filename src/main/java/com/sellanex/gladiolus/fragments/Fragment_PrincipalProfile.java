/*
 * Shows and edits the signed-in principal's profile and replaces their profile picture. On
 * creation it fetches the profile JSON with a GET in MyProfile, and displayData fills the
 * read-only layout. The toolbar edit icon swaps to the edit layout, and Show_data copies the shown
 * values into the inputs. The toolbar check icon validates the inputs and posts them through
 * UpdateProfileData, whose reply goes to checkResult, which refetches the profile a second later.
 * Tapping the picture runs through selectImage, permissions, camera or gallery, a square crop, and
 * ProfilePicUploader, which uploads the file and records its name on the server, in PrincipalData
 * and in shared preferences.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.RoundedImageView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.network.FileUploader;
import com.sellanex.gladiolus.network.NetworkDetails;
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
 * A support-library Fragment that looks up toolbar title, edit, filter and avatar views in its
 * host activity's layout, so that layout must contain those ids.
 */
public class Fragment_PrincipalProfile extends Fragment {

    /**
     * String copies of profile values. displayData sets date_of_birth, email_id, qualification and
     * mobile_number from the reply, and Show_data sets experience, qualifications and dob from the
     * view text; mobile_number and qualification keep the server text without the decoration the
     * views add.
     */
    String date_of_birth, experience, email_id, qualification, dob, mobile_number, qualifications, subject_list;
    private TextView student_name_tv, standard_tv, roll_no_tv, roll_no_header,contact_tv, mobile_header, emergency_header, email_header, address_header, mobile_tv, emergency_tv, email_tv, address_tv, toolbar_edit, other_tv, aadhar_header, blood_header, birthday_header, qualification_header, experience_header, experience_tv, qualification_tv, aadhar_tv, blood_tv, birthday_tv, toolbar_update;
    private View view_divider_profile, view_divider_contact, view_divider_others, view_divider_contact_new, view_divider_others_new;
    private RoundedImageView img;
    private ImageView imageView_round;

    /**
     * exp holds the raw experience string so Show_data can fill the input without the ' years'
     * suffix that experience_tv shows; email_data is overwritten on every displayData pass.
     */
    String exp, Mobile_no, email_data;
    private Context context;
    /**
     * Two alternative scroll layouts; the edit click and checkResult always make one visible and
     * the other gone.
     */
    private ScrollView view_profile_layout, edit_profile_layout;

    private TextView toolbar_title;
    private TextView mobile_icon, emergency_icon, email_icon, addr_icon, birthday_icon, aadhar_icon, blood_icon, contact_tv_n, other_tv_n, mobile_header_n, email_header_n, address_header_n, emergency_header_n, blood_header_n, birthday_header_n, aadhar_header_n, update_icon, edit_icon, experience_header_n, qualification_header_n, experience_icon, qualifiaction_icon;
    private EditText mobile_edt, email_edt, address_dt, emergency_edt, aadhar_edt, qualification_edt, experience_edt;
    /**
     * Created in onCreateView from sPref and used by ProfilePicUploader to store the new image
     * file name.
     */
    SharedPreferences.Editor editor;
    private TextView mobile_icon_n, email_icon_n, addr_icon_n, emergency_icon_n, birthday_icon_n, aadhar_icon_n, experience_icon_n, qualification_icon_n;

    /**
     * Registered in onCreateView for the reload_profile broadcast and unregistered in onPause.
     */
    private BroadcastReceiver mMessageReceiver;

    private TextView blood_tv_n, dob_tv_n;
    private DatePickerDialog datePickerDialog;
    /**
     * Permission request codes given to requestPermissions and matched in
     * onRequestPermissionsResult; they are separate from the activity request codes 0 (camera) and
     * 1 (gallery) used with startActivityForResult.
     */
    private final int CAMERA_PERMISSION = 1, ATTACH_FILE_PERMISSION = 2;
    /**
     * Set only when the picked birth date is not after the current moment.
     */
    private Date date;

    /**
     * Opened in onCreateView, before any upload can run, since ProfilePicUploader writes through
     * its editor.
     */
    SharedPreferences sPref;

    /**
     * Created when a crop succeeds, just before ProfilePicUploader starts, and read from that
     * task's background thread; it must be set before the task runs.
     */
    private FileUploader fileUploader;

    /**
     * Inflates the layout, binds views, then starts the first profile fetch only when a network is
     * available; without one, the thrown message is caught and dropped, and the labels stay as
     * findcomponents set them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_principalprofile, container, false);
        findcomponents(rootView);
        // Preferences are opened here so the editor exists before any picture upload can write the
        // new file name.
        sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor = sPref.edit();
        try{
            if(!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            // The endpoint is the base API path plus two string resources; MyProfile appends the
            // principalId query itself.
            url = SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_account)+getResources().getString(R.string.account_get_profile_url);
            new MyProfile().execute(url);
        }catch(Exception e){
        }

        // Reloads only the picture, not the text, when a reload_profile broadcast arrives, using
        // the file name PrincipalData holds at that moment.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String imagePath = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + PrincipalData.getProfile_path();
                // Spaces in the file name are encoded so the URL stays valid; e.g. 'my pic.jpg'
                // becomes 'my%20pic.jpg'.
                imagePath = imagePath.replace(" ", "%20");
                Picasso.with(context)
                        .load(imagePath)
                        .placeholder(R.drawable.user)
                        .into(img);
            }
        };
        // Registered on the fragment's context with an action-only filter; onPause removes it
        // again.
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));

        return rootView;
    }

    /**
     * Binds every view, sets fonts and fixed labels, loads the current picture and wires the
     * image, edit and update clicks. Toolbar views come from the host activity, so this must run
     * after the activity's layout is set.
     */
    private void findcomponents(View rootView) {

        context = getContext();
        // Looked up on the activity rather than rootView because the toolbar belongs to the host
        // layout; toolbar_update reuses the activity's filter button as the save icon.
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        toolbar_update = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        // imageView_round is the activity's avatar and img the fragment's; a successful crop sets
        // both so they show the same picture.
        imageView_round= (RoundedImageView) getActivity().findViewById(R.id.imageView_round);
        img = (RoundedImageView) rootView.findViewById(R.id.imageView_round);
        // The first load uses the PrincipalData path as is, showing the bundled user drawable
        // until the image arrives.
        String imagePath = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + PrincipalData.getProfile_path();
        Picasso.with(getContext())
                .load(imagePath)
                .placeholder(R.drawable.user)
                .into(img);
        view_profile_layout = (ScrollView) rootView.findViewById(R.id.view_profile_lay);
        edit_profile_layout = (ScrollView) rootView.findViewById(R.id.edit_profile_lay);

        // Toolbar and icon glyphs are characters from this icon font, so the icon TextViews need
        // it to render as symbols.
        Typeface fontawesome = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        Typeface regular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        // Any exception while building the picker dialog is shown as a toast rather than ending
        // the app.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectImage();
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        student_name_tv = (TextView) rootView.findViewById(R.id.student_name);
        standard_tv = (TextView) rootView.findViewById(R.id.standard_name);
        roll_no_tv = (TextView) rootView.findViewById(R.id.roll_no);
        view_divider_profile = (View) rootView.findViewById(R.id.divider);

        contact_tv = (TextView) rootView.findViewById(R.id.contact_tv);
        view_divider_contact = (View) rootView.findViewById(R.id.dividernew);
        mobile_header = (TextView) rootView.findViewById(R.id.mobile_header);
        emergency_header = (TextView) rootView.findViewById(R.id.emergency_header);
        email_header = (TextView) rootView.findViewById(R.id.email_header);
        address_header = (TextView) rootView.findViewById(R.id.address_header);
        mobile_tv = (TextView) rootView.findViewById(R.id.mobile_txt);
        emergency_tv = (TextView) rootView.findViewById(R.id.emergency_txt);
        email_tv = (TextView) rootView.findViewById(R.id.email_txt);
        qualification_tv = (TextView) rootView.findViewById(R.id.qualification_txt);
        experience_tv = (TextView) rootView.findViewById(R.id.experience_txt);
        roll_no_header = (TextView) rootView.findViewById(R.id.roll_no_header);
        address_tv = (TextView) rootView.findViewById(R.id.address_txt);

        // Edit starts visible and update hidden; the click handlers below swap them, and
        // checkResult swaps them back.
        toolbar_edit.setText(getContext().getResources().getString(R.string.fa_pencil_square_o));
        toolbar_edit.setTypeface(fontawesome);
        toolbar_edit.setTextColor(Color.parseColor("#ffffff"));
        toolbar_edit.setVisibility(View.VISIBLE);

        toolbar_update.setText(getContext().getResources().getString(R.string.fa_check));
        toolbar_update.setTypeface(fontawesome);
        toolbar_update.setTextColor(Color.parseColor("#ffffff"));
        toolbar_update.setVisibility(View.GONE);

        other_tv = (TextView) rootView.findViewById(R.id.other_details);
        view_divider_others = (View) rootView.findViewById(R.id.dividernew1);
        birthday_header = (TextView) rootView.findViewById(R.id.birthday_header);
        aadhar_header = (TextView) rootView.findViewById(R.id.aadhar_header);
        blood_header = (TextView) rootView.findViewById(R.id.blood_grp_header);
        qualification_header = (TextView) rootView.findViewById(R.id.qualification_header);
        experience_header = (TextView) rootView.findViewById(R.id.experience_header);
        birthday_tv = (TextView) rootView.findViewById(R.id.birthday_txt);
        aadhar_tv = (TextView) rootView.findViewById(R.id.aadhar_txt);
        blood_tv = (TextView) rootView.findViewById(R.id.blood_grp_txt);

        mobile_icon = (TextView) rootView.findViewById(R.id.mobile_icon);
        emergency_icon = (TextView) rootView.findViewById(R.id.emergency_icon);
        email_icon = (TextView) rootView.findViewById(R.id.email_icon);
        addr_icon = (TextView) rootView.findViewById(R.id.address_icon);
        birthday_icon = (TextView) rootView.findViewById(R.id.birthday_icon);
        aadhar_icon = (TextView) rootView.findViewById(R.id.aadhar_icon);
        blood_icon = (TextView) rootView.findViewById(R.id.blood_grp_icon);
        experience_icon = (TextView) rootView.findViewById(R.id.experience_icon);
        qualifiaction_icon = (TextView) rootView.findViewById(R.id.qualification_icon);

        view_divider_contact_new = (View) rootView.findViewById(R.id.divider1);
        view_divider_others_new = (View) rootView.findViewById(R.id.divider_edit1);

        mobile_icon_n = (TextView) rootView.findViewById(R.id.mobile_icon1);
        email_icon_n = (TextView) rootView.findViewById(R.id.email_icon1);
        addr_icon_n = (TextView) rootView.findViewById(R.id.address_icon1);
        emergency_icon_n = (TextView) rootView.findViewById(R.id.emergency_icon1);

        birthday_icon_n = (TextView) rootView.findViewById(R.id.birthdate_icon);
        aadhar_icon_n = (TextView) rootView.findViewById(R.id.aadhar_icon1);
        qualification_icon_n = (TextView) rootView.findViewById(R.id.qualification_icon_new);
        experience_icon_n = (TextView) rootView.findViewById(R.id.experience_icon_new);

        // Views of the edit layout; the _n names mirror the headers and icons of the view layout.
        contact_tv_n = (TextView) rootView.findViewById(R.id.contact_tv_new);
        other_tv_n = (TextView) rootView.findViewById(R.id.other_details1);
        mobile_header_n = (TextView) rootView.findViewById(R.id.mobile_header1);
        email_header_n = (TextView) rootView.findViewById(R.id.email_header1);
        address_header_n = (TextView) rootView.findViewById(R.id.address_header1);
        emergency_header_n = (TextView) rootView.findViewById(R.id.emergency_header1);
        blood_header_n = (TextView) rootView.findViewById(R.id.blood_grp_header1);
        birthday_header_n = (TextView) rootView.findViewById(R.id.birthdate_header);
        aadhar_header_n = (TextView) rootView.findViewById(R.id.aadhar_header1);

        experience_header_n = (TextView) rootView.findViewById(R.id.experience_header_new);
        qualification_header_n = (TextView) rootView.findViewById(R.id.qualificaton_header_new);

        mobile_edt = (EditText) rootView.findViewById(R.id.mobile_txt1);
        email_edt = (EditText) rootView.findViewById(R.id.email_txt1);
        address_dt = (EditText) rootView.findViewById(R.id.address_tv1);
        emergency_edt = (EditText) rootView.findViewById(R.id.emergency_txt1);
        aadhar_edt = (EditText) rootView.findViewById(R.id.aadhar_tv);

        qualification_edt = (EditText) rootView.findViewById(R.id.qualification_edt);
        experience_edt = (EditText) rootView.findViewById(R.id.experience_edt);

        blood_tv_n = (TextView) rootView.findViewById(R.id.bloodgrp_tv);
        dob_tv_n = (TextView) rootView.findViewById(R.id.birth_txt);


        mobile_icon_n.setTypeface(fontawesome);
        email_icon_n.setTypeface(fontawesome);
        birthday_icon_n.setTypeface(fontawesome);

        experience_icon_n.setTypeface(fontawesome);
        qualification_icon_n.setTypeface(fontawesome);

        contact_tv_n.setText("Contact");
        contact_tv_n.setTypeface(regular, Typeface.BOLD);

        other_tv_n.setText("Others");
        other_tv_n.setTypeface(regular, Typeface.BOLD);
        mobile_header_n.setText("Mobile Number");
        mobile_header_n.setTypeface(regular, Typeface.BOLD);
        email_header_n.setText("Email-ID");
        email_header_n.setTypeface(regular, Typeface.BOLD);

        experience_header_n.setText("Experience");
        experience_header_n.setTypeface(regular, Typeface.BOLD);
        qualification_header_n.setText("Qualification");
        qualification_header_n.setTypeface(regular, Typeface.BOLD);
        birthday_header_n.setText("BirthDate");
        birthday_header_n.setTypeface(regular, Typeface.BOLD);


        mobile_icon.setTypeface(fontawesome);
        email_icon.setTypeface(fontawesome);
        birthday_icon.setTypeface(fontawesome);

        experience_icon.setTypeface(fontawesome);
        qualifiaction_icon.setTypeface(fontawesome);

        toolbar_title.setText("Profile");
        toolbar_title.setTypeface(regular);
        toolbar_title.setGravity(Gravity.CENTER);

        // The name stays blank until displayData fills it from the server reply.
        student_name_tv.setText("");
        student_name_tv.setTypeface(regular, Typeface.BOLD);

        view_divider_contact.setVisibility(View.VISIBLE);
        contact_tv.setText("Contact");
        contact_tv.setTypeface(regular, Typeface.BOLD);
        mobile_header.setText("Mobile Number");
        mobile_header.setTypeface(regular, Typeface.BOLD);
        email_header.setText("Email-ID");
        email_header.setTypeface(regular, Typeface.BOLD);

        other_tv.setText("Other Details");
        other_tv.setTypeface(regular, Typeface.BOLD);
        birthday_header.setText("BirthDate");
        birthday_header.setTypeface(regular, Typeface.BOLD);

        experience_header.setText("Experience");
        experience_header.setTypeface(regular, Typeface.BOLD);
        qualification_header.setText("Qualification");
        qualification_header.setTypeface(regular, Typeface.BOLD);

        // Switches to edit mode and copies the shown values into the inputs; Show_data relies on
        // displayData having filled the views and fields first, otherwise the inputs get hints for
        // every value.
        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edit_profile_layout.setVisibility(View.VISIBLE);
                view_profile_layout.setVisibility(View.GONE);
                toolbar_update.setVisibility(View.VISIBLE);
                toolbar_edit.setVisibility(View.GONE);
                Show_data();
            }
        });

        // Each failed check below only shows a toast and does not return; the request is sent only
        // when all the nested conditions further down hold.
        toolbar_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    String email = email_edt.getText().toString().trim();
                    if (!email_edt.getText().toString().isEmpty()) {
                        if (!(email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))) {
                            Toast.makeText(getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (email.isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Email-ID", Toast.LENGTH_SHORT).show();
                    }
                    if (qualification_edt.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Qualification", Toast.LENGTH_SHORT).show();
                    }
                    if (experience_edt.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Experience", Toast.LENGTH_SHORT).show();
                    }
                    if (mobile_edt.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Mobile No", Toast.LENGTH_SHORT).show();
                    }
                    if (!mobile_edt.getText().toString().isEmpty()) {
                        // Numbers shorter than ten characters get a toast here; the send condition
                        // below accepts a length of exactly ten.
                        if (mobile_edt.getText().toString().length() < 10) {
                            Toast.makeText(getActivity(), "Not Valid Mobile Number", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (dob_tv_n.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please Provide Birth Date", Toast.LENGTH_SHORT).show();
                    }

                    // A missing network throws, and the catch below shows its message as a toast.
                    if(!NetworkDetails.isNetworkAvailable(getActivity()))
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    // Nested gates: qualification and experience present, email matching the same
                    // pattern, mobile of exactly ten characters, and a birth date in dob_tv_n;
                    // only then is the update posted.
                    if (!qualification_edt.getText().toString().isEmpty()&& !experience_edt.getText().toString().isEmpty()) {

                        if (!email_edt.getText().toString().isEmpty() && email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {

                            if (mobile_edt.getText().toString().length() != 0 && mobile_edt.getText().toString().length() == 10) {

                                if (dob_tv_n.getText().toString().length() != 0) {
                                    // Posts to the update endpoint; the reply reaches checkResult
                                    // on the UI thread.
                                    String url = SchoolHelper.principal_api_path+ getResources().getString(R.string.api_pr_account)+getResources().getString(R.string.account_change_update_profile_pic);
                                    new UpdateProfileData().execute(url);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Profile GET endpoint, set in onCreateView and again in checkResult before each MyProfile
     * run.
     */
    String url;

    /**
     * Parses the profile reply, an object holding a PrincipalProfile array, and writes each entry
     * into the read-only views. A JSON null reaches optString as the text 'null' and an absent key
     * as an empty string; missing values show as red bold 'not provided', present ones in the
     * regular font in grey. A body that is not JSON, such as MyProfile's error text, raises
     * JSONException, which is logged and leaves the views unchanged.
     */
    public void displayData(String result) {
        try{
            JSONObject jsonObject = new JSONObject(result);

            for (int i = 0; i < jsonObject.length(); i++) {
                Typeface regular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                JSONArray jsonArray = jsonObject.getJSONArray("PrincipalProfile");
                for (int j = 0; j < jsonArray.length(); j++) {
                    Log.e("Principal_array", " " + jsonArray);
                    JSONObject studentInfo = jsonArray.getJSONObject(j);

                    // Hyphens in the name are shown as spaces; e.g. 'First-Last' displays as
                    // 'First Last'.
                    if (studentInfo.optString("PrincipalName").contains("-")) {
                        String out = studentInfo.optString("PrincipalName").replaceAll("-", " ");
                        student_name_tv.setText(out);
                        student_name_tv.setTypeface(regular, Typeface.BOLD);
                    } else {
                        student_name_tv.setText(studentInfo.optString("PrincipalName").toString());
                        student_name_tv.setTypeface(regular, Typeface.BOLD);
                    }
                    // contains rather than equals, so any mobile value with 'null' in it counts as
                    // not provided.
                    if (studentInfo.optString("MobileNo").contains("null")) {
                        mobile_tv.setText("not provided");
                        mobile_tv.setTypeface(regular, Typeface.BOLD);
                        mobile_tv.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        // Kept separately because the view text gets a leading space, which
                        // Show_data would otherwise copy into the input.
                        mobile_number = studentInfo.optString("MobileNo");
                        mobile_tv.setText(" " + mobile_number);
                        mobile_tv.setTypeface(regular);
                        mobile_tv.setTextColor(Color.parseColor("#585858"));
                    }
                    email_data=studentInfo.optString("EmailId");
                    // Both the 'null' text and an absent or empty value show as not provided; only
                    // a real address is stored in email_id.
                    if (studentInfo.optString("EmailId").equalsIgnoreCase("null")) {
                        email_tv.setText("not provided");
                        email_tv.setTypeface(regular, Typeface.BOLD);
                        email_tv.setTextColor(Color.parseColor("#FF0000"));
                    } else if (studentInfo.optString("EmailId").equalsIgnoreCase("")) {
                        email_tv.setText("not provided");
                        email_tv.setTypeface(regular, Typeface.BOLD);
                        email_tv.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        email_id = studentInfo.optString("EmailId");
                        email_tv.setText("" + studentInfo.optString("EmailId"));
                        email_tv.setTypeface(regular);
                        email_tv.setTextColor(Color.parseColor("#585858"));
                    }
                    // Shown exactly as the server sends it; Show_data copies this text into the
                    // edit field, and picking a date replaces it with yyyy-MM-dd.
                    date_of_birth = studentInfo.optString("BirthDate");
                    if (date_of_birth.equalsIgnoreCase("null")) {
                        birthday_tv.setText("not provided");
                        birthday_tv.setTypeface(regular, Typeface.BOLD);
                        birthday_tv.setTextColor(Color.parseColor("#FF0000"));
                    } else if (date_of_birth.equalsIgnoreCase("")) {
                        birthday_tv.setText("not provided");
                        birthday_tv.setTypeface(regular, Typeface.BOLD);
                        birthday_tv.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        birthday_tv.setText("" + date_of_birth);
                        birthday_tv.setTypeface(regular);
                        birthday_tv.setTextColor(Color.parseColor("#585858"));
                    }
                    // qualification keeps the raw value in every branch, including 'null' and '-',
                    // so Show_data can test it instead of the 'not provided' label.
                    if (studentInfo.optString("Qualification").equalsIgnoreCase("null")) {
                        qualification = studentInfo.optString("Qualification").toString();
                        qualification_tv.setText("not provided");
                        qualification_tv.setTypeface(regular, Typeface.BOLD);
                        qualification_tv.setTextColor(Color.parseColor("#FF0000"));
                    } else if (studentInfo.optString("Qualification").equalsIgnoreCase("-")) {
                        qualification = studentInfo.optString("Qualification").toString();
                        qualification_tv.setText("not provided");
                        qualification_tv.setTypeface(regular, Typeface.BOLD);
                        qualification_tv.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        qualification = studentInfo.optString("Qualification").toString();
                        qualification_tv.setText("" + qualification);
                        qualification_tv.setTypeface(regular);
                        qualification_tv.setTextColor(Color.parseColor("#585858"));
                    }
                    // Only 'null' counts as missing here; any other value, even empty, gets '
                    // years' appended, e.g. '12' shows as '12 years'.
                    if (studentInfo.optString("Exprience").equalsIgnoreCase("null")) {
                        exp = studentInfo.optString("Exprience").toString();
                        experience_tv.setText("not provided");
                        experience_tv.setTypeface(regular, Typeface.BOLD);
                        experience_tv.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        exp = studentInfo.optString("Exprience").toString();
                        experience_tv.setText("" + exp + " years");
                        experience_tv.setTypeface(regular);
                        experience_tv.setTextColor(Color.parseColor("#585858"));
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the edit inputs from the current profile. Missing values become red bold hints rather
     * than text, so the input stays empty and the update checks treat it as not given. It also
     * attaches the birth date click handler, replacing the earlier one each time edit mode opens.
     */
    private void Show_data() {

        Typeface regular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        Mobile_no = mobile_tv.getText().toString();
        experience = experience_tv.getText().toString();
        qualifications = qualification_tv.getText().toString();
        dob = birthday_tv.getText().toString();
        if (mobile_tv.getText().toString().contains("not provided")) {
            mobile_edt.setHint("not provided");
            mobile_edt.setTypeface(regular, Typeface.BOLD);
            mobile_edt.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            // Uses mobile_number rather than mobile_tv so the leading space added for display is
            // left out.
            mobile_edt.setText("" + mobile_number);
            mobile_edt.setTypeface(regular);
            mobile_edt.setSelection(mobile_edt.getText().length());
        }
        String email = email_tv.getText().toString();
        // Checks the label, since email_tv shows 'not provided' for both a null and an empty
        // address.
        if (email.contains("not provided")) {
            email_edt.setHint("not provided");
            email_edt.setSelection(email_edt.getText().length());
            email_edt.setTypeface(regular, Typeface.BOLD);
            email_edt.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            email_edt.setText("" + email);
            email_edt.setTypeface(regular);
            email_edt.setSelection(email_edt.getText().length());
        }
        qualification_tv.getText().toString();
        // Null when no profile has been displayed yet; the server values 'null' and '-' also
        // become a hint.
        if (qualification == null || qualification.contains("null")) {
            qualification_edt.setHint("not provided");
            qualification_edt.setTypeface(regular, Typeface.BOLD);
            qualification_edt.setHintTextColor(Color.parseColor("#FF0000"));
        } else if (qualification.equals("-")) {
            qualification_edt.setHint("not provided");
            qualification_edt.setTypeface(regular, Typeface.BOLD);
            qualification_edt.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            // Copies the shown text, which equals qualification in this branch because displayData
            // shows it without decoration.
            qualification_edt.setText("" + qualification_tv.getText().toString());
            qualification_edt.setTypeface(regular);
            qualification_edt.setSelection(qualification_edt.getText().length());
        }
        experience_tv.getText().toString();
        // Uses exp so the ' years' suffix on experience_tv is not copied into the input.
        if (exp == null || exp.contains("null")) {
            experience_edt.setHint("not provided");
            experience_edt.setTypeface(regular, Typeface.BOLD);
            experience_edt.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            experience_edt.setText("" + exp);
            experience_edt.setTypeface(regular);
            experience_edt.setSelection(experience_edt.getText().length());
        }
        // Clearing the text and setting a hint keeps dob_tv_n empty, so the update checks treat
        // the date as missing until one is picked.
        if (birthday_tv.getText().toString().contains("null") || birthday_tv.getText().toString().contains("not provided")) {
            dob_tv_n.setText("");
            dob_tv_n.setHint("not provided");
            dob_tv_n.setTypeface(regular, Typeface.BOLD);
            dob_tv_n.setHintTextColor(Color.parseColor("#FF0000"));
        } else {
            dob_tv_n.setText("" + birthday_tv.getText().toString());
            dob_tv_n.setTypeface(regular);
        }

        dob_tv_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog opens on today's date each time, not on the birth date currently
                    // shown.
                    final Calendar c = Calendar.getInstance();
                    final int year = c.get(Calendar.YEAR);
                    final int month = c.get(Calendar.MONTH);
                    final int day = c.get(Calendar.DAY_OF_MONTH);

                    datePickerDialog = new DatePickerDialog(getContext(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                    try {
                                        // The deprecated Date constructor counts years from 1900,
                                        // so a pick of 1985 is passed as 85; the month is
                                        // zero-based, as DatePicker supplies it.
                                        Date choosen = new Date(year - 1900, month, day);
                                        // Compared with the current moment, so today at midnight
                                        // is accepted and any later day is refused with a toast.
                                        if (choosen.after(new Date())) {
                                            Toast.makeText(getContext(),"Can't select the future dates",Toast.LENGTH_SHORT).show();
                                        } else {
                                            // A date is accepted only with a network; otherwise
                                            // the no-internet toast appears and the field keeps
                                            // its old value.
                                            if(!NetworkDetails.isNetworkAvailable(getContext()))
                                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                            date = choosen;
                                            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                                            // The field text is what the update sends as
                                            // DateOfBirth, in yyyy-MM-dd form, e.g. 1985-03-07.
                                            format = new SimpleDateFormat("yyyy-MM-dd");
                                            dob_tv_n.setText(format.format(date));
                                            SimpleDateFormat formatter = new SimpleDateFormat("LLL ''yy");
                                            formatter = new SimpleDateFormat("dd LLL");
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, year, month, day);
                    datePickerDialog.show();
                    datePickerDialog.setCancelable(true);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Shows a three-item dialog for the profile picture. Camera and gallery choices start the
     * picker at once when the needed permissions are held or the device is below Android 6.0;
     * otherwise they request permissions, and onRequestPermissionsResult starts the same picker
     * once granted. Items are matched by their text, so the labels in items and in the comparisons
     * must stay equal.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        TextView textView = new TextView(getContext());
        textView.setText("Update Profile Photo !");
        textView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        textView.setPadding(10, 20, 20, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(textView);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 0 is PackageManager.PERMISSION_GRANTED; the camera path also needs write
                        // access because onActivityResult saves the thumbnail to external storage.
                        if( getContext().checkSelfPermission(Manifest.permission.CAMERA) == 0
                                &&
                                getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0
                                ){
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Request code 0 routes the result to the camera branch of
                            // onActivityResult.
                            startActivityForResult(intent, 0);
                        }
                        else {
                            requestPermissions(
                                    new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    CAMERA_PERMISSION);
                        }
                    }
                    else{
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if( getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == 0 ){
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Request code 1 routes the result to the gallery branch, which crops
                            // the picked URI directly.
                            startActivityForResult(intent, 1);
                        }
                        else {
                            requestPermissions(
                                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE},
                                    ATTACH_FILE_PERMISSION);
                        }
                    }
                    else{
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
     * Handles three results in turn: camera (0) and gallery (1) lead to the square cropper, and
     * the cropper's result leads to the upload. Each branch shows any exception as a toast, and a
     * cancelled pick or crop does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                try {
                    // The host activity is taken from the context only to compare against
                    // RESULT_OK.
                    Activity temp = (Activity) getContext();
                    if (resultCode == temp.RESULT_OK) {

                        Uri selectedImage = data.getData();
                        // Uses the small bitmap in the 'data' extra, since no output file was
                        // passed to the camera intent.
                        Bitmap photo = (Bitmap) data.getExtras().get("data");

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Quality 100 is the highest JPEG setting, so the thumbnail loses as
                        // little as possible before cropping.
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        // Save the camera thumbnail so the cropper can open it from a file
                        File destination = new File(Environment.getExternalStorageDirectory(),
                                System.currentTimeMillis() + ".jpg");
                        // Timestamp names give each capture its own file, e.g. 1500000000000.jpg.
                        String mCurrentPhotoPath = destination.getPath();

                        // A failed write is only logged; the cropper is still started with the
                        // file URI.
                        try {
                            destination.createNewFile();
                            FileOutputStream fo;
                            fo = new FileOutputStream(destination);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Uri uri = Uri.fromFile(new File(mCurrentPhotoPath));

                        // A fixed 1:1 ratio gives a square avatar; started from the host activity,
                        // so the crop result is delivered to that activity's onActivityResult.
                        CropImage.activity(uri)
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setBackgroundColor(R.color.colorPrimaryDark)
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start((Activity) getContext());

                    }
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:
                try {
                    Activity tempw = (Activity) getContext();
                    if (resultCode == tempw.RESULT_OK) {
                        // Gallery picks need no temporary file; the returned content URI goes to
                        // the cropper directly.
                        CropImage.activity(data.getData())
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setBackgroundColor(R.color.colorPrimaryDark)
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start((Activity) getContext());
                    }
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                try {
                    // Read before the result code check so the error branch can use the same
                    // result object.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Activity tempr = (Activity) getContext();
                    if(resultCode == tempr.RESULT_OK) {
                        // Created here so ProfilePicUploader finds the uploader set when it runs.
                        fileUploader = new FileUploader(getContext());
                        Uri uri = result.getUri();
                        if(!NetworkDetails.isNetworkAvailable(getContext()))
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        // Both avatars show the cropped image at once, before the upload finishes.
                        imageView_round.setImageURI(uri);
                        img.setImageURI(uri);
                        // Turns the crop URI into a file system path for the upload task.
                        String filePath = FileManager.getPathForO(getContext(),uri);
                        new ProfilePicUploader().execute(filePath);
                    }
                    else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                        Exception error = result.getError();
                    }
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Resumes the picker that selectImage deferred. The camera request asked for two permissions,
     * so both results are checked; the gallery request needs only the first. A denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 0);

                }
                return;
            }
            case ATTACH_FILE_PERMISSION:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);

                }
                break;
            }

        }
    }

    /**
     * Unregisters the reload receiver; the exception unregisterReceiver raises when it is not
     * registered is ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        try{
            getContext().unregisterReceiver(mMessageReceiver);
        }catch (Exception e){

        }
    }

    /**
     * Builds the update body from the current inputs and the principal id; keys are sent exactly
     * as written here, and an empty input goes out as an empty string.
     */
    private JSONObject getProfileUpdateData() {

        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("PrincipalRegId",PrincipalData.getPrincipal_id());
            jsonObject2.put("Experiance", experience_edt.getText().toString());
            jsonObject2.put("Qualification", qualification_edt.getText().toString());
            jsonObject2.put("MobileNumber", mobile_edt.getText().toString());
            jsonObject2.put("DateOfBirth", dob_tv_n.getText().toString());
            jsonObject2.put("EmailId", email_edt.getText().toString());
            Log.e("PROFILE_From_Method", " " + jsonObject2);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "" + ex.getCause(), Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(ex));
        }
        return jsonObject2;
    }

    /**
     * Handles the update reply. On 'Success' it clears the mobile, qualification, experience and
     * date inputs, shows a toast, and after 1000 ms refetches the profile and returns to view
     * mode; any other string, such as 'Failed', becomes the toast text.
     */
    private void checkResult(String result) {
        if (result.equals("Success")) {
            SchoolStuff.log("result", "" + result);
            mobile_edt.setText("");
            qualification_edt.setText("");
            experience_edt.setText("");
            dob_tv_n.setText("");
            Toast.makeText(getActivity(), "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed run may fire after the fragment is detached; isAdded stops it
                    // before getResources or the views are used.
                    if (!isAdded()) return;
                    try {
                        if(!NetworkDetails.isNetworkAvailable(getActivity()))
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_account) + getResources().getString(R.string.account_get_profile_url);
                        new MyProfile().execute(url);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // View mode is restored even when the refetch could not start, e.g. with no
                    // network.
                    toolbar_update.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.VISIBLE);
                    edit_profile_layout.setVisibility(View.GONE);
                    view_profile_layout.setVisibility(View.VISIBLE);
                }
            }, 1000);
        } else {
            Toast.makeText(getActivity(), result.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the profile JSON and returns the server's one-line reply with its quotes removed, or
     * 'Failed' on any error. Dismissing the progress dialog cancels the task.
     */
    private class UpdateProfileData extends AsyncTask<String, String, String> {

        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Also fires on the dismiss in onPostExecute; cancel on a finished task has no
                    // effect.
                    UpdateProfileData.this.cancel(true);
                }
            });
        }

        protected String doInBackground(String... strings) {
            try {
                // Checked again because the network can drop between the click and the task start.
                if(!NetworkDetails.isNetworkAvailable(getContext()))
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                HttpClient httpClient = new DefaultHttpClient();

                SchoolStuff.log("post", " " + strings[0]);
                HttpPost httpPost = new HttpPost(strings[0]);
                JSONObject jsonObject = getProfileUpdateData();
                SchoolStuff.log("principal_postdata", " " + jsonObject.toString());
                Log.e("principal_post_data", " " + jsonObject.toString());
                httpPost.setEntity(new StringEntity(jsonObject.toString()));
                httpPost.addHeader("content-type", "application/json");
                httpPost.setHeader("accept", "application/json");
                HttpResponse httpResponse = httpClient.execute(httpPost);

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader((httpResponse.getEntity().getContent())));
                // Only the first line is read; the reply is expected as one JSON string literal.
                String temp = bufferedReader.readLine();
                // Strip the surrounding quotes of the JSON string reply
                temp = temp.substring(1,temp.length()-1);
                // e.g. a reply of "Success" with its quotes returns Success, which checkResult
                // matches exactly.
                return temp;
            }catch (Exception ex){
                // Also covers an empty reply or end of stream, since stripping quotes from fewer
                // than two characters throws.
                return "Failed";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            checkResult(s);
        }
    }

    /**
     * Uploads the cropped file, then sends the server the new file name, and on 'Success' updates
     * local records. Returns the stripped reply, or the exception message on any failure. The
     * dialog is not cancelable by the user, so the task runs to the end.
     */
    private class ProfilePicUploader extends AsyncTask<String,Void,String> {

        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ProfilePicUploader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                File file = new File(strings[0]);
                // fileUploader.flag tells whether the upload worked; the name is registered only
                // after it is set.
                fileUploader.uploadProfilePic(file);
                if(!fileUploader.flag)
                    throw new Exception("Error in uploading profile picture");
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(SchoolHelper.principal_api_path
                        +getResources().getString(R.string.api_pr_dashboard)
                        +getResources().getString(R.string.account_change_profile_pic));
                JSONObject inputObject = new JSONObject();
                // The same principal id fills both staff keys of the request body.
                inputObject.put("NonTeachingStaffId",PrincipalData.getPrincipal_id());
                inputObject.put("School_NonTeaching_StaffId",PrincipalData.getPrincipal_id());
                // Only the file name is sent, not the path; the server and PrincipalData refer to
                // the picture by name.
                inputObject.put("Path",file.getName());
                httpPost.setEntity(new StringEntity(inputObject.toString()));
                httpPost.addHeader("content-type","application/json");
                httpPost.setHeader("accept", "application/json");
                HttpResponse httpResponse = httpClient.execute(httpPost);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader((httpResponse.getEntity().getContent())));
                String temp = bufferedReader.readLine();
                // Strip the surrounding quotes of the JSON string reply
                temp = temp.substring(1,temp.length()-1);
                // Local state changes only on Success, so a failed registration leaves the old
                // picture name in place.
                if(temp.equals("Success")){
                    String oldImageFileName = PrincipalData.getProfile_path();
                    // The old file is deleted only when its name differs from the new one and is
                    // not the text 'null'.
                    if(!oldImageFileName.equalsIgnoreCase(file.getName())
                            &&
                            !oldImageFileName.equalsIgnoreCase("null")){
                        fileUploader.deleteProfilePic(oldImageFileName);
                    }
                    PrincipalData.setProfile_path(file.getName());
                    // commit writes synchronously; this runs on the background thread, so the UI
                    // is not blocked.
                    editor.putString("image_path",file.getName()).commit();
                }
                return temp;
            }catch (Exception e){
                // onPostExecute maps every value other than Success to the no-internet text, so
                // this message is not shown as is.
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Toasts must be shown on the UI thread
            if ("Success".equals(s)) {
                Toast.makeText(getContext(), "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(),getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the profile with a GET and hands the whole body to displayData. On any error the
     * error text is appended to the buffer, which displayData cannot parse and so ignores.
     */
    private class MyProfile extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {

            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    MyProfile.this.cancel(true);
                }
            });
        }

        protected String doInBackground(String... strings) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // Changes only the varargs slot, not the url field, so repeated runs don't stack
                // query strings; the URL gains ?principalId= followed by the id.
                strings[0] += "?principalId="+ PrincipalData.getPrincipal_id();

                SchoolStuff.log("profile", "" + strings[0]);
                Log.e("Principal_profile", " " + strings[0]);
                httpGet.setURI(URI.create(strings[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader((httpResponse.getEntity().getContent())));
                String line = "";
                // Lines are joined without separators, which JSON parsing does not need.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                bufferedReader.close();
            } catch (Exception e) {
                stringBuffer.append("Some error has occurred..");
            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {

                // Runs on the UI thread, so displayData can update the views directly.
                displayData(result);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
