/*
 * Shows the selected child's profile from a web service, lets the user edit contact and personal
 * details and post them back, and lets the user replace the profile photo through the camera or
 * gallery, a square crop and an upload. onCreateView binds views through findComponents, then
 * StudentProfileLoader fetches the profile and displayData fills the read-only layout and several
 * fields. The edit button runs showeditData, which copies those values into the edit layout; the
 * update button validates them, and UpdateProfileData posts the body from getProfileUpdateData and
 * hands the reply to checkResult, which reloads the profile. Photo changes run selectImage, then
 * onActivityResult, then ProfilePicUploader, which records the new file name on the server, in
 * ParentDetails and in DbHandler. displayData must run before showeditData and
 * getProfileUpdateData because they read the name, address and number fields it sets.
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
import android.os.Looper;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.RoundedImageView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.ParentProfileCompletionData;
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
 * Every server call targets the child at ParentDetails.getSelected_child_index(), so the profile
 * shown, edited and uploaded always belongs to whichever child that index points at when the call
 * runs.
 */
public class Fragment_Student_Profile_New extends Fragment {

    /**
     * Read-only layout views; the *_n fields further down are their counterparts in the edit
     * layout.
     */
    private TextView student_name_tv,standard_tv;
    private TextView mobile_tv,emergency_tv,email_tv,roll_no_tv;
    private TextView birthday_tv,address_tv,aadhar_tv,blood_tv;
    private TextView mobile_icon,emergency_icon,email_icon,addr_icon;
    private TextView birthday_icon,aadhar_icon,blood_icon;
    private TextView mobile_icon_n,email_icon_n,addr_icon_n,emergency_icon_n;
    private TextView blood_icon_n,birthday_icon_n,aadhar_icon_n;
    private View view_divider_rollno,view_divider_contact,view_divider_others;
    private View view_divider_contact_new,view_divider_others_new;
    private TextView roll_no_header,mobile_header,emergency_header,email_header,address_header;
    private TextView blood_header,birthday_header,aadhar_header;
    private TextView mobile_header_n,email_header_n,address_header_n,emergency_header_n;
    private TextView blood_header_n,birthday_header_n,aadhar_header_n;
    private TextView contact_tv,other_tv,contact_tv_n,other_tv_n;
    private TextView dob_tv_n;

    /**
     * Edit-mode inputs; their text is read directly by the update validation and by
     * getProfileUpdateData.
     */
    private EditText mobile_edt,email_edt,address_dt,emergency_edt;
    private EditText aadhar_edt;
    private TextView blood_tv_n;

    /**
     * Toolbar containers owned by the host activity; findComponents hides the fees one and shows
     * the icon row.
     */
    private LinearLayout toolbar_icons,toolbar_fees;

    /**
     * Standard and division names from the profile reply, joined with a space into class_detail
     * for display.
     */
    private String classname,div_name;
    private String roll_no,class_detail;

    /**
     * Set at the start of findComponents; the toasts in onCreateView and profilepic use it, so it
     * is null until findComponents has run.
     */
    private Context context;
    private DatePickerDialog datePickerDialog;
    /**
     * Edit and update buttons live in the activity toolbar; exactly one is visible at a time,
     * toggled when entering and leaving edit mode.
     */
    public TextView toolbar_edit,toolbar_update;
    private String date_of_birth_new;
    private String blood_txt,nationality_txt;

    public TextView toolbar_title;
    private RoundedImageView img;



    /**
     * Two scroll views swapped by the toolbar buttons: view mode shows view_profile_lay, edit mode
     * shows edit_profile_lay.
     */
    private ScrollView view_profile_lay,edit_profile_lay;
    /**
     * Profile fetch URL, rebuilt in onCreateView and again in checkResult before each reload.
     */
    private String url;
    /**
     * Name parts taken from the profile reply and posted back unchanged in the update body, since
     * the edit layout has no name inputs.
     */
    private String first_name,middle_name,last_name;
    /**
     * Last birth date accepted by the date picker in edit mode.
     */
    private Date date;

    private String aadhar_number,gender;
    String Blood_details;
    private String image;
    /**
     * Looked up in the activity with the same id as img; both receive the cropped image as a
     * preview.
     */
    private ImageView imageView_round;

    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int CAMERA_PERMISSION = 1;
    private final int ATTACH_FILE_PERMISSION = 2;
    /**
     * Created in onActivityResult right before ProfilePicUploader starts, because doInBackground
     * calls it without creating one.
     */
    private FileUploader fileUploader;

    /**
     * Reloads the photo from the stored file name whenever a "reload_profile" broadcast arrives.
     */
    private BroadcastReceiver mMessageReceiver;
    private DbHandler dbHandler;
    private String image_path;
    private ParentProfileCompletionData parentProfileCompletionData;
    private String emergency;
    /**
     * Parts of the address list in the profile reply; displayData keeps the values of the last
     * list entry.
     */
    private String country_name,city_name,state_name;
    /**
     * res_add is the street part alone, which showeditData reuses; add_data joins it with city and
     * state for display.
     */
    private String res_add,add_data;
    /**
     * Set by displayData only when the reply has a real number or email, and read by showeditData
     * to fill the edit field.
     */
    private String mobile_number;
    private String email_id;

    /**
     * Inflates the layout, binds views, starts the profile fetch and registers the reload
     * receiver; failures at any of these steps end in a toast and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_profile, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_profile));
            // Used by ProfilePicUploader to store the new picture name locally.
            dbHandler = new DbHandler(getActivity());

            // Must come before the fetch and the toasts below, because it sets context and the
            // views that displayData fills.
            findComponents(view);

            try{
                if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                    // Throwing here sends the offline message to the catch below, so the loader
                    // never starts without a network.
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }
                // Base API path plus two string resources; StudentProfileLoader appends the child
                // id as a query parameter.
                url = SchoolHelper.parent_api_path
                        + getResources().getString(R.string.api_ptaccount)
                        + getResources().getString(R.string.account_get_profile_url);
                new StudentProfileLoader().execute(url);
            } catch (Exception e) {
                Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            // The receiver is also registered in onResume and unregistered in onPause.
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Builds the image URL from the backend path, the picture folder resource and
                    // the stored file name, with spaces turned into %20, so a stored name "a
                    // b.jpg" loads as "a%20b.jpg".
                    String file_to_download = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic()).replace(" ","%20");
                    Log.e("Profile", " " + file_to_download);
                    // Picasso shows the default user drawable until the download finishes.
                    Picasso.with(context).load(file_to_download).placeholder(R.drawable.user).into(img);
                }
            };

            ( getContext()).registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
        } catch (Exception e) {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    //--------------------------------------------------------------------------------

    private void findComponents(View view) {

        // Both typefaces are loaded from the app assets; the font icon typeface turns the glyph
        // strings set below into icons.
        context = getContext();
        Typeface open_sans_typeface = Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");
        Typeface fontawesome_typeface = Typeface.createFromAsset(getActivity().getAssets(),"fontawesome-webfont.ttf");

        // These views come from the activity layout, not the inflated fragment view, so the host
        // activity must contain these ids.
        toolbar_icons = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        toolbar_fees = (LinearLayout) getActivity().findViewById(R.id.toolbar_fees_layout);
        toolbar_fees.setVisibility(View.GONE);
        toolbar_icons.setVisibility(View.VISIBLE);

        //------------------- Toolbar-----------------------------------------------------

        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        // Title text comes from Helper's shared state.
        toolbar_title.setText(Helper.getPri_title());
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(open_sans_typeface);

        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        // The pencil glyph string renders as an icon only because of the font icon typeface set
        // next.
        toolbar_edit.setText(context.getResources().getString(R.string.fa_pencil_square_o));
        toolbar_edit.setTypeface(fontawesome_typeface);
        toolbar_edit.setVisibility(View.VISIBLE);

        // The update button reuses the activity's toolbar_filter view, hidden until edit mode
        // starts.
        toolbar_update = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        toolbar_update.setText(context.getResources().getString(R.string.fa_check));
        toolbar_update.setTypeface(fontawesome_typeface);
        toolbar_update.setVisibility(View.GONE);

        //---------------------------------------------------------------------------------

        img = (RoundedImageView)view.findViewById(R.id.imageView_round);
        // Tapping the photo opens the photo source dialog; any exception becomes a toast.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectImage();
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Searched in the activity's view tree rather than the fragment's, so it may be a
        // different view from img.
        imageView_round = (RoundedImageView)getActivity().findViewById(R.id.imageView_round);
        parentProfileCompletionData = new ParentProfileCompletionData();

        student_name_tv = (TextView)view.findViewById(R.id.student_name);
        standard_tv = (TextView)view.findViewById(R.id.standard_name);
        roll_no_tv = (TextView)view.findViewById(R.id.roll_no);

        view_divider_rollno = (View) view.findViewById(R.id.divider);
        // View-mode section dividers are forced visible regardless of the layout default.
        view_divider_rollno.setVisibility(View.VISIBLE);
        view_profile_lay = (ScrollView)view.findViewById(R.id.view_profile_layout);
        edit_profile_lay = (ScrollView)view.findViewById(R.id.edit_profile_layout);

        contact_tv = (TextView)view.findViewById(R.id.contact_tv);
        view_divider_contact = (View) view.findViewById(R.id.dividernew);
        mobile_header = (TextView)view.findViewById(R.id.mobile_header);
        emergency_header = (TextView)view.findViewById(R.id.emergency_header);
        email_header = (TextView)view.findViewById(R.id.email_header);
        address_header = (TextView)view.findViewById(R.id.address_header);

        mobile_tv = (TextView)view.findViewById(R.id.mobile_txt);
        emergency_tv = (TextView)view.findViewById(R.id.emergency_txt);
        email_tv = (TextView)view.findViewById(R.id.email_txt);
        roll_no_header =(TextView)view.findViewById(R.id.roll_no_header);
        address_tv = (TextView)view.findViewById(R.id.address_txt);

        view_divider_contact.setVisibility(View.VISIBLE);
        // Section and field labels are set in code, not in the layout.
        contact_tv.setText("Contact");
        contact_tv.setTypeface(open_sans_typeface, Typeface.BOLD);

        other_tv = (TextView)view.findViewById(R.id.other_details);
        view_divider_others = (View) view.findViewById(R.id.dividernew1);

        birthday_header = (TextView)view.findViewById(R.id.birthday_header);
        aadhar_header = (TextView)view.findViewById(R.id.aadhar_header);
        blood_header = (TextView)view.findViewById(R.id.blood_grp_header);
        birthday_tv = (TextView)view.findViewById(R.id.birthday_txt);
        aadhar_tv = (TextView)view.findViewById(R.id.aadhar_txt);
        blood_tv = (TextView)view.findViewById(R.id.blood_grp_txt);

        view_divider_others.setVisibility(View.VISIBLE);

        other_tv.setText("others");
        other_tv.setTypeface(open_sans_typeface, Typeface.BOLD);

        //Icon
        mobile_icon = (TextView)view.findViewById(R.id.mobile_icon);
        emergency_icon = (TextView)view.findViewById(R.id.emergency_icon);
        email_icon = (TextView)view.findViewById(R.id.email_icon);
        addr_icon = (TextView)view.findViewById(R.id.address_icon);

        birthday_icon = (TextView)view.findViewById(R.id.birthday_icon);
        aadhar_icon = (TextView)view.findViewById(R.id.aadhar_icon);
        blood_icon = (TextView)view.findViewById(R.id.blood_grp_icon);

        mobile_icon.setTypeface(fontawesome_typeface);
        email_icon.setTypeface(fontawesome_typeface);
        emergency_icon.setTypeface(fontawesome_typeface);
        addr_icon.setTypeface(fontawesome_typeface);
        birthday_icon.setTypeface(fontawesome_typeface);
        aadhar_icon.setTypeface(fontawesome_typeface);
        blood_icon.setTypeface(fontawesome_typeface);

        roll_no_header.setText("Roll No");
        roll_no_header.setTypeface(open_sans_typeface);

        mobile_header.setText("Mobile Number");
        mobile_header.setTypeface(open_sans_typeface, Typeface.BOLD);

        emergency_header.setText("Emergency Contact Number");
        emergency_header.setTypeface(open_sans_typeface, Typeface.BOLD);

        email_header.setText("Email-ID");
        email_header.setTypeface(open_sans_typeface, Typeface.BOLD);

        address_header.setText("Address");
        address_header.setTypeface(open_sans_typeface, Typeface.BOLD);

        birthday_header.setText("BirthDate");
        birthday_header.setTypeface(open_sans_typeface, Typeface.BOLD);

        blood_header.setText("Blood Group");
        blood_header.setTypeface(open_sans_typeface, Typeface.BOLD);

        aadhar_header.setText("Aadhar Number");
        aadhar_header.setTypeface(open_sans_typeface, Typeface.BOLD);


//----------------------------------------EDIT TEXT ---------------------------------------

        view_divider_contact_new = (View) view.findViewById(R.id.divider1);
        view_divider_others_new = (View) view.findViewById(R.id.divider_edit1);

        //Icon
        mobile_icon_n = (TextView)view.findViewById(R.id.mobile_icon1);
        email_icon_n = (TextView)view.findViewById(R.id.email_icon1);
        addr_icon_n = (TextView)view.findViewById(R.id.address_icon1);
        emergency_icon_n = (TextView)view.findViewById(R.id.emergency_icon1);

        blood_icon_n = (TextView)view.findViewById(R.id.blood_grp_icon1);
        birthday_icon_n = (TextView)view.findViewById(R.id.birthday_icon1);
        aadhar_icon_n = (TextView)view.findViewById(R.id.aadhar_icon1);

        //title
        contact_tv_n = (TextView)view.findViewById(R.id.contact_tv_new);
        other_tv_n = (TextView)view.findViewById(R.id.other_details1);

        //Header
        mobile_header_n = (TextView)view.findViewById(R.id.mobile_header1);
        email_header_n= (TextView)view.findViewById(R.id.email_header1);
        address_header_n = (TextView)view.findViewById(R.id.address_header1);
        emergency_header_n = (TextView)view.findViewById(R.id.emergency_header1);

        blood_header_n = (TextView)view.findViewById(R.id.blood_grp_header1);
        birthday_header_n = (TextView)view.findViewById(R.id.birthday_header1);
        aadhar_header_n = (TextView)view.findViewById(R.id.aadhar_header1);

        //Input fields
        mobile_edt = (EditText)view.findViewById(R.id.mobile_txt1);
        email_edt = (EditText)view.findViewById(R.id.email_txt1);
        address_dt = (EditText)view.findViewById(R.id.address_tv1);
        emergency_edt = (EditText)view.findViewById(R.id.emergency_txt1);
        aadhar_edt = (EditText)view.findViewById(R.id.aadhar_tv);

        // Blood group and birth date are TextViews, not EditTexts, because their values come from
        // a picker dialog and a date dialog.
        blood_tv_n = (TextView)view.findViewById(R.id.bloodgrp_tv);
        dob_tv_n = (TextView)view.findViewById(R.id.birthday_txt1);

        view_divider_contact_new.setVisibility(View.VISIBLE);
        view_divider_others_new.setVisibility(View.VISIBLE);

        mobile_icon_n.setTypeface(fontawesome_typeface);
        email_icon_n.setTypeface(fontawesome_typeface);
        addr_icon_n.setTypeface(fontawesome_typeface);
        emergency_icon_n.setTypeface(fontawesome_typeface);
        blood_icon_n.setTypeface(fontawesome_typeface);
        birthday_icon_n.setTypeface(fontawesome_typeface);
        aadhar_icon_n.setTypeface(fontawesome_typeface);

        contact_tv_n.setText("Contact");
        contact_tv_n.setTypeface(open_sans_typeface, Typeface.BOLD);

        other_tv_n.setText("Others");
        other_tv_n.setTypeface(open_sans_typeface, Typeface.BOLD);

        mobile_header_n.setText("Mobile Number");
        mobile_header_n.setTypeface(open_sans_typeface, Typeface.BOLD);

        email_header_n.setText("Email-ID");
        email_header_n.setTypeface(open_sans_typeface, Typeface.BOLD);

        address_header_n.setText("Address");
        address_header_n.setTypeface(open_sans_typeface, Typeface.BOLD);

        emergency_header_n.setText("Emergency Contact Number");
        emergency_header_n.setTypeface(open_sans_typeface, Typeface.BOLD);

        blood_header_n.setText("Blood Group");
        blood_header_n.setTypeface(open_sans_typeface, Typeface.BOLD);

        birthday_header_n.setText("BirthDate");
        birthday_header_n.setTypeface(open_sans_typeface, Typeface.BOLD);

        aadhar_header_n.setText("Aadhar Number");
        aadhar_header_n.setTypeface(open_sans_typeface, Typeface.BOLD);

        //-----------------ON CLICK LISTENER-------------------------------------------

        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toolbar_update.setVisibility(View.VISIBLE);
                toolbar_edit.setVisibility(View.GONE);
                view_profile_lay.setVisibility(View.GONE);
                edit_profile_lay.setVisibility(View.VISIBLE);
                showeditData();
            }
        });

        // Each check below only shows a toast and does not return, so several messages can appear
        // at once; only the combined condition further down decides whether the update is sent.
        toolbar_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String email = email_edt.getText().toString().trim();
                    // Reads the address text untrimmed, so surrounding spaces stay in the posted
                    // value.
                    String address = address_dt.getText().toString()+"";

                    if (!email_edt.getText().toString().isEmpty()) {
                        if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                            Toast.makeText(getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (email.isEmpty()){
                        Toast.makeText(getActivity(), "Please Provide Email-ID", Toast.LENGTH_SHORT).show();
                    }
                   // "not provided" is the text displayData shows for a missing value, so a field
                   // still holding it counts as empty.
                   if(mobile_edt.getText().toString().isEmpty() || mobile_edt.getText().toString().contains("not provided")){
                       Toast.makeText(getActivity(), "Please Provide Mobile No", Toast.LENGTH_SHORT).show();
                   }

                   // With "98765" this toast appears, and the length test in the combined
                   // condition below also fails, so no request is sent.
                   if(!mobile_edt.getText().toString().isEmpty() && mobile_edt.getText().toString().length() < 10){
                       Toast.makeText(getActivity(),"Not Valid Mobile Number",Toast.LENGTH_SHORT).show();
                   }

                    if(address_dt.getText().toString().equals("")||
                            address_dt.getText().toString().equals("not provided")){
                        Toast.makeText(getActivity(),"Please Provide Residential Address",Toast.LENGTH_SHORT).show();
                    }

                    if(address_dt.getText().toString().contains("not provided"))
                    {
                        Toast.makeText(getActivity(),"Please Provide Residential Address",Toast.LENGTH_SHORT).show();
                    }
                    if(emergency_edt.getText().toString().isEmpty() || emergency_edt.getText().toString().contains("not provided"))
                    {
                        Toast.makeText(getActivity(),"Please Provide Emergency Contact No",Toast.LENGTH_SHORT).show();
                    }
                   if(!emergency_edt.getText().toString().isEmpty() && emergency_edt.getText().toString().length() < 10)
                    {
                        Toast.makeText(getActivity(),"Emergency Number is not Valid",Toast.LENGTH_SHORT).show();
                    }

                    if(dob_tv_n.getText().toString().isEmpty() || dob_tv_n.getText().toString().equalsIgnoreCase("not provided"))
                    {
                        Toast.makeText(getActivity(),"Please Provide Birth Date",Toast.LENGTH_SHORT).show();
                    }

                    // Sends only when both numbers are exactly 10 characters long, the email is
                    // non-empty and matches the pattern, and address and birth date are filled and
                    // not "not provided"; otherwise the toasts above are the only outcome.
                    if(mobile_edt.getText().toString().length() != 0 && mobile_edt.getText().toString().length() == 10 &&
                            email_edt.getText().toString().length() != 0 && email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")&&
                            emergency_edt.getText().toString().length() != 0 && emergency_edt.getText().toString().length() == 10 &&
                            !address_dt.getText().toString().isEmpty() && !address_dt.getText().toString().equalsIgnoreCase("not provided") &&
                            dob_tv_n.getText().toString().length() != 0 && !dob_tv_n.getText().toString().equalsIgnoreCase("not provided"))
                    {
                        // The exception message reaches the catch below and is shown as a toast.
                        if(!NetworkDetails.isNetworkAvailable(getActivity())){
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // Update URL shares the base and account path with the fetch URL; only the
                        // last resource differs.
                        String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount)+ getResources().getString(R.string.account_change_update_profile_pic);
                        new UpdateProfileData().execute(url);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //--------------------------------------------------------------------------------

    private JSONObject getProfileUpdateData(){

        JSONObject jsonObject = new JSONObject();

        try {
            String first_name_post = first_name;
            String mid_name_post = middle_name;

            String last_name_post;
            // The string "null" or "-" is sent as "-"; if displayData never ran, last_name is
            // null, the call throws and the object comes back with none of the keys put below.
            if(last_name.equalsIgnoreCase("null")){
                last_name_post = "-";
            }
            else if(last_name.equalsIgnoreCase("-")){
                last_name_post = "-";
            }
            else{
                last_name_post = last_name;
            }

            String gender_post = gender;
            String emergency_post;
            if(emergency_edt.getText().toString().equalsIgnoreCase("")){
                emergency_post = "";
            }
            else{
                emergency_post = emergency_edt.getText().toString();
            }

            String aadhar_post;
            if (aadhar_edt.getText().toString().equalsIgnoreCase("")){
                aadhar_post = "";
            }
            else{
                aadhar_post = aadhar_edt.getText().toString();
            }

            String bloodgrp_post;
            if(blood_tv_n.getText().toString().contains("")){
                bloodgrp_post = "";
            }
            else{
                bloodgrp_post = blood_tv_n.getText().toString();
            }

            String dob_post;
            String dob_txt;
            dob_txt = dob_tv_n.getText().toString();
            Log.e("dob_txt"," "+dob_txt);

            // The strings "null" and "-" become an empty date; anything else is sent as shown,
            // which after a picker choice is the yyyy-MM-dd text it wrote.
            if(dob_txt.equalsIgnoreCase("null")){
                dob_post = "";
            }
            else if(dob_txt.equalsIgnoreCase("-")){
                dob_post = "";
            }
            else {
                dob_post = dob_txt;
            }
            Log.e("dob_data", " "+dob_post);

            jsonObject.put("FirstName",first_name_post);
            jsonObject.put("MiddleName",mid_name_post);
            jsonObject.put("LastName",last_name_post);
            jsonObject.put("Gender",gender_post);
            jsonObject.put("PrimaryNumber",mobile_edt.getText().toString());
            jsonObject.put("EmergencyNumber",emergency_post);
            // BloodGroup is taken directly from the picker's current text.
            jsonObject.put("BloodGroup",blood_tv_n.getText().toString());
            jsonObject.put("DateOfBirth",dob_post);
            jsonObject.put("EmailId",email_edt.getText().toString());
            jsonObject.put( "ResidentialAddress",address_dt.getText().toString());
            jsonObject.put("AadharNumber",aadhar_post);
            // Same child identifier that StudentProfileLoader sends as stdStdDivRollId, so the
            // update and the fetch address the same record.
            jsonObject.put("StudMapStdDivId",ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());

        } catch (Exception e) {
            Toast.makeText(getActivity(),""+e.getCause(),Toast.LENGTH_SHORT).show();
            Log.e("err",String.valueOf(e));
        }

        return jsonObject;
    }

    /**
     * Receives the server reply with its quotes stripped, or "Failed" from UpdateProfileData; only
     * an exact "Success" counts as success.
     */
    private void checkResult(String result) {

        Log.e("Result_post"," "+result);
        if (result.equals("Success")) {
            SchoolStuff.log("result",""+result);


            // Clearing the inputs matters because showeditData sets only a hint for a missing
            // value and leaves any old text in place; without this the next edit session could
            // show values from before the update.
            mobile_edt.setText("");
            email_edt.setText("");
            address_dt.setText("");
            emergency_edt.setText("");
            blood_tv_n.setText("");

            dob_tv_n.setText("");

            aadhar_edt.setText("");
            Toast.makeText(getActivity(),"Profile Updated Successfully",Toast.LENGTH_SHORT).show();

            // One second after success the profile is fetched again and view mode is restored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been removed during the delay, and getResources or
                    // getActivity would then fail, so the runnable stops here.
                    if (!isAdded()) return;

                    try{
                        if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }

                        url = SchoolHelper.parent_api_path
                                + getResources().getString(R.string.api_ptaccount)
                                + getResources().getString(R.string.account_get_profile_url);
                        new StudentProfileLoader().execute(url);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                    // Restored even when the reload could not start, so the user always leaves
                    // edit mode after a successful update.
                    toolbar_update.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.VISIBLE);
                    edit_profile_lay.setVisibility(View.GONE);
                    view_profile_lay.setVisibility(View.VISIBLE);

                }
            },1000);
        } else {
            // Shows the raw reply, e.g. "Failed" after a network error or an unexpected first
            // line.
            Toast.makeText(getActivity(),result.toString(),Toast.LENGTH_SHORT).show();
        }
    }

    //-------------------------------------------------------------------------------------------

    private void selectImage() {

        // Options are matched by their text in the click handler below, so a label change must be
        // made in both places.
        final CharSequence[] items = {"Take Photo", "Choose from Library","Cancel" };

        TextView textView = new TextView(getContext());
        textView.setText("Update Profile Photo !");
        textView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        textView.setPadding(10,20,20,10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(textView);
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {

                    // From API 23 permissions are checked at run time; below that they are granted
                    // at install and the intent starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Camera capture needs both CAMERA and WRITE_EXTERNAL_STORAGE, because
                        // onActivityResult writes the photo to external storage.
                        if (getContext().checkSelfPermission(Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED && getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            // Request code 0 marks a camera result and 1 a gallery result in
                            // onActivityResult.
                            startActivityForResult(intent,0);
                        } else {
                            // The two permissions are requested in this order, which
                            // onRequestPermissionsResult depends on when it reads grantResults[0]
                            // and [1].
                            ActivityCompat.requestPermissions((Activity) getContext(),
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    CAMERA_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        startActivityForResult(intent,0);
                    }
                }

                else if (items[item].equals("Choose from Library")) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Picking from the gallery needs only read access to external storage.
                        if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            Intent i = new Intent(
                                    Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            startActivityForResult(i,1);
                        } else {
                            ActivityCompat.requestPermissions((Activity) getContext(),
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    ATTACH_FILE_PERMISSION);
                        }
                    } else {
                        Intent i = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        startActivityForResult(i,1);
                    }
                }
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            Activity activity = (Activity) getContext();
            switch (requestCode) {
                case 0:
                    if (resultCode == Activity.RESULT_OK) {
                        Uri selectedImage = data.getData();
                        Bundle extras = data.getExtras();
                        // Without an output Uri, ACTION_IMAGE_CAPTURE returns a small bitmap in
                        // the "data" extra, and that bitmap is what gets saved and cropped.
                        Bitmap imageBitmap = (Bitmap) extras.get("data");

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // JPEG at quality 100 into memory first, then written to a file named by
                        // the current time in milliseconds under the external storage root.
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        File file1 = new File(Environment.getExternalStorageDirectory(),
                                System.currentTimeMillis() + ".jpg");
                        String path = file1.getPath();

                        FileOutputStream fo;
                        // A write failure only prints a stack trace; the crop below still starts
                        // with the path.
                        try {
                            file1.createNewFile();
                            fo = new FileOutputStream(file1);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Uri imageUri = Uri.fromFile(new File(path));

                        // Both capture and gallery paths open the cropper locked to a 1:1 square
                        // with guidelines hidden, started from the host activity.
                        CropImage.activity(imageUri)
                                .setFixAspectRatio(true)
                                .setAspectRatio(1,1)
                                .setBackgroundColor(R.color.colorPrimaryDark)
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start((Activity) getContext());
                    }
                    break;

                // Crop result: the uploader is created, the preview is set on both image views and
                // the file path is handed to ProfilePicUploader.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == Activity.RESULT_OK) {
                        fileUploader = new FileUploader(getContext());
                        Uri resultUri = result.getUri();

                        // Checked before the preview is set, so offline the old picture stays and
                        // only the toast appears.
                        if(!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        imageView_round.setImageURI(resultUri);
                        img.setImageURI(resultUri);
                        // Turns the cropped Uri into the file path string that ProfilePicUploader
                        // opens with new File.
                        String image_to_upload = FileManager.getPathForO(getContext(),resultUri);
                        new ProfilePicUploader().execute(image_to_upload);
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                    }
                    break;

                case 1:
                    if (resultCode == Activity.RESULT_OK) {

                        // A gallery Uri goes straight to the cropper without the intermediate file
                        // used for camera shots.
                        CropImage.activity(data.getData())
                                .setFixAspectRatio(true)
                                .setAspectRatio(1,1)
                                .setBackgroundColor(R.color.colorPrimaryDark)
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start((Activity) getContext());
                    }
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restarts the action that asked for permission once all requested permissions are granted; a
     * denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    startActivityForResult(intent,0);
                }
                break;
            }

            case ATTACH_FILE_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(i,1);
                }
                break;
            }
        }
    }
    //------------------------------------------------------------------------------
    public void displayData(String result)
    {
        try
        {
            Typeface open_sans =  Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");
            JSONObject jsonObject = new JSONObject(result);
            Log.e("object->>>", " "+jsonObject);

            // A name of exactly "-" is shown as a blank space.
            if(jsonObject.optString("Name").equals("-"))
            {
                String data = jsonObject.optString("Name").replaceAll("-", " ");
                student_name_tv.setText(data);
                student_name_tv.setTypeface(open_sans, Typeface.BOLD);
            }
            else
            {
                student_name_tv.setText(""+jsonObject.optString("Name"));
                student_name_tv.setTypeface(open_sans,Typeface.BOLD);
                student_name_tv.setTextColor(Color.parseColor("#585858"));
            }

            first_name = jsonObject.optString("FirstName");
            middle_name = jsonObject.optString("MiddleName");
            last_name = jsonObject.optString("LastName");

            classname = jsonObject.optString("StandardName");
            div_name = jsonObject.optString("DivisionName");
            // E.g. standard "5" and division "A" show as "5 A".
            class_detail = classname+" "+div_name;

            roll_no = jsonObject.optString("RollNo");

            standard_tv.setText(class_detail);
            standard_tv.setTypeface(open_sans);

            roll_no_tv.setText(""+roll_no);
            roll_no_tv.setTypeface(open_sans);


            if(jsonObject.optString("MobileNo").equalsIgnoreCase("null"))
            {
                mobile_tv.setText( "not provided" );
                mobile_tv.setTypeface(open_sans,Typeface.BOLD);
                mobile_tv.setTextColor(Color.parseColor("#FF0000"));

            }
            else if(jsonObject.optString("MobileNo").equalsIgnoreCase(""))
            {

                mobile_tv.setText( "not provided" );
                mobile_tv.setTypeface(open_sans,Typeface.BOLD);
                mobile_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                // Stored only when a real number exists; otherwise mobile_number keeps its
                // previous value.
                mobile_number = jsonObject.optString("MobileNo");
                mobile_tv.setText(""+jsonObject.optString("MobileNo"));
                mobile_tv.setTypeface(open_sans);
                mobile_tv.setTextColor(Color.parseColor("#585858"));
            }

            if(jsonObject.optString("EmergencyNumber").equalsIgnoreCase("null"))
            {
                emergency_tv.setText("not provided");
                emergency_tv.setTypeface(open_sans,Typeface.BOLD);
                emergency_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(jsonObject.optString("EmergencyNumber").equalsIgnoreCase(""))
            {
                emergency_tv.setText("not provided");
                emergency_tv.setTypeface(open_sans,Typeface.BOLD);
                emergency_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                emergency_tv.setText(""+jsonObject.optString("EmergencyNumber"));
                emergency_tv.setTypeface(open_sans);
                emergency_tv.setTextColor(Color.parseColor("#585858"));
            }

            String  email_txt = jsonObject.optString("EmailId");

            if(jsonObject.optString("EmailId").equalsIgnoreCase("null"))
            {
                email_tv.setText("not provided");
                email_tv.setTypeface(open_sans, Typeface.BOLD);
                email_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(jsonObject.optString("EmailId").equalsIgnoreCase(""))
            {
                email_tv.setText("not provided");
                email_tv.setTypeface(open_sans, Typeface.BOLD);
                email_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                email_id = jsonObject.optString("EmailId");
                email_tv.setText(""+jsonObject.optString("EmailId"));
                email_tv.setTypeface(open_sans);
                email_tv.setTextColor(Color.parseColor("#585858"));
            }

            String aadhar_txt = jsonObject.optString("AadharNumber");

            if(jsonObject.optString("AadharNumber").equalsIgnoreCase("null"))
            {
                aadhar_tv.setText("not provided");
                aadhar_tv.setTypeface(open_sans,Typeface.BOLD);
                aadhar_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(jsonObject.optString("AadharNumber").equalsIgnoreCase(""))
            {
                aadhar_tv.setText("not provided");
                aadhar_tv.setTypeface(open_sans,Typeface.BOLD);
                aadhar_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                aadhar_number= jsonObject.optString("AadharNumber");
                aadhar_tv.setText(""+jsonObject.optString("AadharNumber"));

                aadhar_tv.setTypeface(open_sans);
                aadhar_tv.setTextColor(Color.parseColor("#585858"));
            }

            if(jsonObject.optString("BloodGroup").equalsIgnoreCase("null"))
            {
                blood_tv.setText("not provided");
                blood_tv.setTypeface(open_sans,Typeface.BOLD);
                blood_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(jsonObject.optString("BloodGroup").equalsIgnoreCase(""))
            {
                blood_tv.setText("not provided");
                blood_tv.setTypeface(open_sans,Typeface.BOLD);
                blood_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                blood_tv.setText(""+jsonObject.optString("BloodGroup"));
                blood_tv.setTypeface(open_sans);
                blood_tv.setTextColor(Color.parseColor("#585858"));
            }

            // Kept but only the checks below decide what is shown.
            date_of_birth_new = jsonObject.optString("DOB");

            // For DOB the value "--" is also treated as missing.
            if(jsonObject.optString("DOB").equalsIgnoreCase("null"))
            {
                birthday_tv.setText("not provided");
                birthday_tv.setTypeface(open_sans,Typeface.BOLD);
                birthday_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(jsonObject.optString("DOB").equalsIgnoreCase(""))
            {
                birthday_tv.setText("not provided");
                birthday_tv.setTypeface(open_sans,Typeface.BOLD);
                birthday_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(jsonObject.optString("DOB").equalsIgnoreCase("--"))
            {
                birthday_tv.setText("not provided");
                birthday_tv.setTypeface(open_sans,Typeface.BOLD);
                birthday_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {

                birthday_tv.setText(""+jsonObject.optString("DOB"));
                birthday_tv.setTypeface(open_sans);
                birthday_tv.setTextColor(Color.parseColor("#585858"));
            }

            image = jsonObject.optString("ProfilePic");
            image_path = jsonObject.optString("ProfilePicPath");
            // Starts the photo download before the address is parsed, so the picture still loads
            // if the address part fails.
            profilepic(image);

            // A missing "Add" array throws JSONException, caught below, after all fields above are
            // already shown.
            JSONArray array = jsonObject.getJSONArray("Add");
            Log.e(" array", " "+array);

            // Each entry overwrites the address fields and label, so with several entries only the
            // last one stays visible.
            for (int j = 0 ; j<= array.length()-1 ; j++)
            {
                JSONObject jsonObject1 = array.getJSONObject(j);

                Log.e("data", " "+jsonObject1);

                country_name = jsonObject1.optString("CountryName");
                state_name =  jsonObject1.optString("StateName");
                city_name = jsonObject1.optString("CityName");
                // Any address text containing "null" anywhere, or equal to "-" after trimming, is
                // stored as "-".
                if(jsonObject1.optString("ResidentialAddress").contains("null")){
                    res_add = "-";
                }
                else if(jsonObject1.optString("ResidentialAddress").trim().equals("-")){
                    res_add = "-";
                }
                else{
                    res_add = jsonObject1.optString("ResidentialAddress");
                }

                nationality_txt = jsonObject1.optString("Nationality");

                // Street, city and state on separate lines for the read-only label.
                add_data = res_add+"\n"+city_name+"\n"+state_name;

                address_tv.setText(add_data);
                address_tv.setTypeface(open_sans);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //------------------ON CLICK visible part----------------------------------------------------------------------------------------------

    public void showeditData(){
        try{
            Typeface open_sans =  Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");

            if(mobile_tv.getText().toString().contains("not provided"))
            {
                mobile_edt.setHint("not provided");
                // Moves the cursor to the end of whatever text the field holds.
                mobile_edt.setSelection(mobile_edt.getText().length());
                mobile_edt.setTypeface(open_sans,Typeface.BOLD);
                mobile_edt.setHintTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                // Uses mobile_number from displayData rather than the label text.
                mobile_edt.setText(""+mobile_number);
                mobile_edt.setTypeface(open_sans);
                mobile_edt.setSelection(mobile_edt.getText().length());
            }

            String email_txt = email_tv.getText().toString();

            if(email_txt.contains("not provided"))
            {
                email_edt.setHint("not provided");
                email_edt.setSelection(email_edt.getText().length());
                email_edt.setTypeface(open_sans,Typeface.BOLD);
                email_edt.setHintTextColor(Color.parseColor("#FF0000"));

            } else {
                email_edt.setText(""+email_txt);
                email_edt.setTypeface(open_sans);
                email_edt.setSelection(email_edt.getText().length());
            }

            // Uses res_add rather than address_tv, whose text also holds city and state.
            if(res_add.contains("null"))
            {
                address_dt.setHint("not provided");
                address_dt.setTypeface(open_sans,Typeface.BOLD);
                address_dt.setHintTextColor(Color.parseColor("#FF0000"));
            } else {
                // The address is inserted with a leading space.
                address_dt.setText(" "+res_add);
                address_dt.setTypeface(open_sans);
                address_dt.setSelection(address_dt.getText().length());
            }
            if(emergency_tv.getText().toString().contains("not provided"))
            {
                emergency_edt.setHint("not provided");
                emergency_edt.setTypeface(open_sans,Typeface.BOLD);
                emergency_edt.setHintTextColor(Color.parseColor("#FF0000"));
            } else {
                emergency_edt.setText(""+emergency_tv.getText().toString());
                emergency_edt.setTypeface(open_sans);
            }

            if(blood_tv.getText().toString().contains("not provided"))
            {
                blood_tv_n.setHint("not provided");
                blood_tv_n.setTypeface(open_sans, Typeface.BOLD);
                blood_tv_n.setHintTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                blood_tv_n.setText(""+blood_tv.getText().toString());
                blood_tv_n.setTypeface(open_sans);
            }

            blood_tv_n.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Eight fixed blood group choices; picking one replaces the field text.
                    final CharSequence[] items = {"O +", "O -", "A +", "A -", "B +", "B -", "AB +", "AB -"};

                    TextView textView = new TextView(getContext());
                    textView.setText("Select Blood Group ");
                    textView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    textView.setPadding(100, 20, 100, 20);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(20);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setCustomTitle(textView);
                    builder.setCancelable(true);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            blood_tv_n.setText(items[item]);
                        }
                    });
                    builder.show();
                }
            });

            String dob_txt = birthday_tv.getText().toString();

            // A stored "--" or "not provided" is written as text, not as a hint, so the update
            // check rejects it until a date is picked.
            if(dob_txt.contains("--"))
            {
                dob_tv_n.setText("not provided");
                dob_tv_n.setTypeface(open_sans,Typeface.BOLD);
                dob_tv_n.setTextColor(Color.parseColor("#FF0000"));

            }
            else if(dob_txt.contains("not provided"))
            {
                dob_tv_n.setText("not provided");
                dob_tv_n.setTypeface(open_sans,Typeface.BOLD);
                dob_tv_n.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                dob_tv_n.setText(""+dob_txt);
                dob_tv_n.setTextColor(Color.parseColor("#585858"));
            }

            dob_tv_n.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The dialog opens on today's date.
                        Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);

                        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                try {
                                    // The deprecated Date constructor takes years since 1900 and a
                                    // 0-based month; the picker also gives a 0-based month, so a
                                    // pick of year Y, month index m, day d becomes new Date(Y -
                                    // 1900, m, d).
                                    Date dob_date = new Date(year - 1900, month, dayOfMonth);
                                    // Today is allowed; only dates after the current moment are
                                    // refused.
                                    if (!dob_date.after(new Date())) {

                                        // Offline, the chosen date is not accepted and the message
                                        // appears as a toast.
                                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                        }
                                        date = dob_date;

                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                                        // Written as yyyy-MM-dd, the text getProfileUpdateData
                                        // posts as DateOfBirth.
                                        dob_tv_n.setText(sdf1.format(date));
                                        dob_tv_n.setTextColor(Color.parseColor("#585858"));
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("LLL ''yy");
                                        SimpleDateFormat sdf3 = new SimpleDateFormat("dd LLL");


                                    } else {
                                        // The field keeps its previous text when a future date is
                                        // refused.
                                        Toast.makeText(getContext(), "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, year, month, day);
                        datePickerDialog.show();
                        datePickerDialog.setCancelable(true);
                    } catch (Exception e) {
                        Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });

            if(aadhar_tv.getText().toString().contains("not provided"))
            {
                aadhar_edt.setHint("not provided");
                aadhar_edt.setTypeface(open_sans,Typeface.BOLD);
                aadhar_edt.setHintTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                aadhar_edt.setText(aadhar_tv.getText().toString());
                aadhar_edt.setTypeface(open_sans);
                // aadhar_tv's length equals the text just copied into aadhar_edt, so the cursor
                // lands at the end; any exception in this method is swallowed, leaving later
                // fields unset.
                aadhar_edt.setSelection(aadhar_tv.getText().length());
            }
        }catch (Exception e){}
    }

    /**
     * Builds the same URL as the reload receiver, with spaces encoded as %20, and loads it into
     * img with the user drawable as placeholder.
     */
    public void profilepic(String file) {

        String file_to_download = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + file).replace(" ", "%20");
            Picasso.with(context).load(file_to_download).placeholder(R.drawable.user).into(img);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // this catch absorbs.
        try {
            ( getContext()).unregisterReceiver(mMessageReceiver);

        } catch (Exception e){}
    }

    @Override
    public void onResume() {
        // Re-registers the reload receiver when the fragment becomes active again.
        super.onResume();

        ( getContext()).registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
    }

    //-------------------------------------------------------------------------------------------
    private class StudentProfileLoader extends AsyncTask<String, Void, String> {

        /**
         * Progress dialog shown for the duration of the fetch; dismissing it cancels the task.
         */
        private Dialog dialog;

        StudentProfileLoader() {
            // Built in the constructor, which runs on the calling UI thread before execute.
            dialog = new SchoolStuffDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // After cancel(true), AsyncTask skips onPostExecute, so a dismissal by the
                    // user leaves the view unfilled.
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... arg0) {
            StringBuffer response = new StringBuffer("");
            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet requestForProfile = new HttpGet();

                // Appends the selected child's id as stdStdDivRollId to the URL passed to execute.
                arg0[0] = arg0[0]+"?stdStdDivRollId="+ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                SchoolStuff.log("profile"," "+arg0[0]);
                Log.e("Profile_api"," "+arg0[0]);

                requestForProfile.setURI(URI.create(arg0[0]));
                HttpResponse httpResponse = client.execute(requestForProfile);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent())
                );

                String line = "";
                // Concatenates all lines without separators; JSON parsing does not depend on them.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                reader.close();

            } catch (Exception e) {
                // On failure this text is appended to anything already read; displayData then
                // fails to parse it, catches the JSONException and leaves the view empty.
                response.append("Some error has occurred..");
            }

            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The task is already finished here, so the cancel from the dismiss listener has no
            // effect.
            dialog.dismiss();

            try {
                displayData(s);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Posts the edited profile and passes the stripped reply to checkResult on the UI thread.
     */
    private class UpdateProfileData extends AsyncTask<String, String, String> {

        private Dialog dialog;

        UpdateProfileData() {
            dialog = new SchoolStuffDialog(getActivity());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                if (!NetworkDetails.isNetworkAvailable(getActivity())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }

                HttpClient client = new DefaultHttpClient();
                SchoolStuff.log("post"," "+arg0[0]);
                Log.e("Post_Profile"," "+arg0);
                HttpPost requestForLogin = new HttpPost(arg0[0]);
                // The body is built on the worker thread from the current edit view texts.
                JSONObject data = getProfileUpdateData();
                SchoolStuff.log("postdata", " " + data.toString());
                Log.e("post_data_profile", " "+data);
                Log.e("Post_API"," "+arg0[0]);
                StringEntity stringEntity = new StringEntity(data.toString());

                requestForLogin.setEntity(stringEntity);
                // JSON content type and accept headers for the API.
                requestForLogin.addHeader("content-type", "application/json");
                requestForLogin.setHeader("accept", "application/json");

                HttpResponse httpResponse = client.execute(requestForLogin);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent())
                );

                // the server answers with a quoted string; strip the quotes
                String response = reader.readLine();
                // Only the first line is read; removing the first and last characters turns
                // "\"Success\"" into "Success", and a missing line throws and ends as "Failed".
                response = response.substring(1, response.length() - 1);

                return response;
            } catch (Exception e) {
                // Every failure, including the offline check above, collapses to "Failed", which
                // checkResult shows as a toast.
                return "Failed";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            dialog.dismiss();
            // Runs on the UI thread, where checkResult may reset fields and schedule the reload.
            checkResult(s);

        }
    }

    //-------------------------------------------------------------------------------------------

    private class ProfilePicUploader extends AsyncTask<String, Void, String> {
        /**
         * Non-cancelable progress dialog shown while the photo is uploaded and registered.
         */
        private Dialog dialog;

        ProfilePicUploader () {
            dialog = new SchoolStuffDialog(getContext());
        }

        /**
         * doInBackground runs off the main thread, so toasts are posted to the main looper.
         */
        private void showToastOnUi(final String msg) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // The back button cannot dismiss the dialog, so the upload cannot be abandoned from
            // the dialog.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String image_name = params[0];
                File file = new File(image_name);

                // Uploads the file first; the flag field of the uploader tells whether that worked
                // before the server is told the new name.
                fileUploader.uploadProfilePic(file);
                if (fileUploader.flag) {
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(
                            SchoolHelper.parent_api_path
                                    + getResources().getString(R.string.api_ptaccount)
                                    + getResources().getString(R.string.account_change_profile_pic)
                    );
                    JSONObject postData = new JSONObject();
                    // StudentRegId is the selected child's student id; Path is only the file name,
                    // not the full local path.
                    postData.put("StudentRegId", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id());
                    postData.put("Path", file.getName());

                    StringEntity stringEntity = new StringEntity(postData.toString());

                    post.setEntity(stringEntity);
                    post.addHeader("content-type", "application/json");
                    post.setHeader("accept", "application/json");

                    HttpResponse response = client.execute(post);
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(response.getEntity().getContent())
                    );

                    // the server answers with a quoted string; strip the quotes
                    String line = reader.readLine();
                    // Same quote stripping as in UpdateProfileData: "\"Success\"" becomes
                    // "Success".
                    line = line.substring(1, line.length() - 1);

                    if (line.equals("Success")) {
                        dialog.dismiss();
                        String old_image = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic();
                        // The old picture is deleted unless it has the same name as the new one or
                        // is the string "null" from a child with no picture.
                        if (!old_image.equalsIgnoreCase(file.getName()) && !old_image.equalsIgnoreCase("null")) {
                            fileUploader.deleteProfilePic(old_image);
                        }

                        // Updating ParentDetails and the local database makes later loads,
                        // including the reload receiver, use the new file name.
                        ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).setProfile_pic(file.getName());
                        dbHandler.updateProfilePic(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id(), file.getName());
                        showToastOnUi("Profile picture updated successfully");
                    } else {
                        // A reply other than "Success" shows the no-internet message while the
                        // returned string keeps the actual reply.
                        showToastOnUi(getString(R.string.no_working_internet_msg));
                    }
                    return line;
                } else {

                    // A failed upload is turned into an exception so the catch below shows the
                    // message and returns it.
                    throw new Exception("Error in uploading profile picture");
                }
            } catch (Exception e) {

                showToastOnUi(getString(R.string.no_working_internet_msg));
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The result is not used; all feedback comes from the toasts in doInBackground.
            super.onPostExecute(s);
        }
    }
}
