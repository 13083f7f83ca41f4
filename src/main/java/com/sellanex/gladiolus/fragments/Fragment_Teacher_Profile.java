/*
 * Shows the signed-in teacher's profile and lets the teacher replace the profile photo.
 * onCreateView binds the views, loads the current photo, hides the profile block and field
 * headers, and registers a "reload_profile" receiver that reloads the photo. onStart runs
 * MyProfile, which GETs the profile JSON for Teacher.getTeacher_id() and passes it to displayData
 * to fill the fields and reveal the headers. Tapping the photo opens selectImage; the camera or
 * gallery result comes back through onActivityResult, goes through a square crop, and the cropped
 * file goes to ImageUploadTask. That task uploads the file, posts the new file name to the account
 * API, and on "Success" stores the name in Teacher and shared preferences.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.UpdateTeacherProfile;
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
import java.util.ArrayList;
import java.util.Arrays;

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
 * Holds view references that onCreateView sets and that displayData, toggleHeaders and both async
 * tasks read later, so those paths expect onCreateView to have bound them first.
 */
public class Fragment_Teacher_Profile extends Fragment {

    private TextView teacher_name_tv, birth_date_tv, mobile_no_tv, edu_qua_tv, experience_tv, subject_taught_tv, class_teacher_tv, edit_icon;
    private LinearLayout teacher_profile, class_teacher_title, assign_layout, toolbar_icon_layout;
    private TextView toolbar_title,birth_date_title_tv, mobile_no_title_tv, edu_qua_title_tv, experience_title_tv, subject_taught_title_tv, class_teacher_title_tv;
    private TextView birthdate_icon, mobileno_icon, qualification_icon, experience_icon, subject_taught_icon, class_teacher_icon;

    /**
     * Set in onStart to the profile endpoint before MyProfile runs; the local variable of the same
     * name in onCreateView shadows it and leaves it unchanged.
     */
    private String url;
    /**
     * Opened in onCreateView with the app's preference name; the editor below is what
     * ImageUploadTask uses to persist "image_path" after a successful change.
     */
    SharedPreferences sPref;
    SharedPreferences.Editor editor;
    /**
     * Looked up through the hosting activity with the same id as img; a crop result is shown in
     * both this view and img before the upload starts.
     */
    private ImageView imageView_round;
    /**
     * Created anew for each crop result just before ImageUploadTask starts; the task reads its
     * flag right after uploadProfilePic to decide whether to post the new name.
     */
    private FileUploader fileUploader;
    private RoundedImageView img;
    /**
     * Registered in onCreateView and onResume, unregistered in onPause; it reloads the photo from
     * whatever name Teacher holds when the broadcast arrives.
     */
    private BroadcastReceiver mMessageReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_profile, container, false);
        // Reports a screen view each time the view hierarchy is created, not each time the
        // fragment resumes.
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_profile));

        // Any exception while binding is shown as a toast with its message and rootView is still
        // returned, so views bound after the failing step stay null for the later methods.
        try {
            sPref    = getContext().
                    getSharedPreferences(getResources().getString(R.string.spref_name),
                            Context.MODE_PRIVATE);
            editor = sPref.edit();

            img = (RoundedImageView) rootView.findViewById(R.id.imageView_round);

            // The URL is backend_path plus the profile picture folder plus the stored file name;
            // Picasso shows the user drawable until the load completes or if it fails.
            String url = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + Teacher.getImage_path();
            Picasso.with(getContext()).load(url).placeholder(R.drawable.user).into(img);

            // The toolbar rows belong to the host activity's layout, not to rootView; this screen
            // shows the icon row and hides the assign row.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);

            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);

            teacher_name_tv = (TextView) rootView.findViewById(R.id.teacher_name_tv);
            birth_date_tv = (TextView) rootView.findViewById(R.id.birth_date_tv);
            mobile_no_tv = (TextView) rootView.findViewById(R.id.mobile_no_tv);
            edu_qua_tv = (TextView) rootView.findViewById(R.id.edu_qua_tv);
            experience_tv = (TextView) rootView.findViewById(R.id.experience_tv);
            subject_taught_tv = (TextView) rootView.findViewById(R.id.subject_taught_tv);
            class_teacher_tv = (TextView) rootView.findViewById(R.id.class_teacher_tv);
            edit_icon = (TextView) rootView.findViewById(R.id.edit_icon);

            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setGravity(Gravity.CENTER);

            teacher_profile = (LinearLayout) rootView.findViewById(R.id.teacher_profile);
            class_teacher_title = (LinearLayout) rootView.findViewById(R.id.class_teacher_title);

            // The class teacher header row appears only when the teacher is class teacher of at
            // least one class; a count of 0 removes it from layout.
            if (Teacher.getClass_teacher_count() == 0) {
                class_teacher_title.setVisibility(View.GONE);
            } else {
                class_teacher_title.setVisibility(View.VISIBLE);
            }

            // The whole profile block stays hidden until MyProfile.onPostExecute makes it visible
            // with the grow animation.
            teacher_profile.setVisibility(View.GONE);

            birth_date_title_tv = (TextView) rootView.findViewById(R.id.birth_date_title_tv);
            mobile_no_title_tv = (TextView) rootView.findViewById(R.id.mobile_no_title_tv);
            edu_qua_title_tv = (TextView) rootView.findViewById(R.id.edu_qua_title_tv);
            experience_title_tv = (TextView) rootView.findViewById(R.id.experience_title_tv);
            subject_taught_title_tv = (TextView) rootView.findViewById(R.id.subject_taught_title_tv);
            class_teacher_title_tv = (TextView) rootView.findViewById(R.id.class_teacher_title_tv);

            birthdate_icon = (TextView) rootView.findViewById(R.id.birthdate_icon);
            mobileno_icon = (TextView) rootView.findViewById(R.id.mobileno_icon);
            qualification_icon = (TextView) rootView.findViewById(R.id.qualification_icon);
            experience_icon = (TextView) rootView.findViewById(R.id.experience_icon);
            subject_taught_icon = (TextView) rootView.findViewById(R.id.subject_taught_icon);
            class_teacher_icon = (TextView) rootView.findViewById(R.id.class_teacher_icon);

            // The icon TextViews hold glyph characters from the Font Awesome font in assets, so
            // they render as icons only with this typeface applied.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

            birthdate_icon.setTypeface(font);
            mobileno_icon.setTypeface(font);
            qualification_icon.setTypeface(font);
            experience_icon.setTypeface(font);
            subject_taught_icon.setTypeface(font);
            class_teacher_icon.setTypeface(font);

            //--------------Listen for change in one's profile pic ------------------
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The URL is rebuilt at receive time from Teacher.getImage_path(), so it picks
                    // up the name ImageUploadTask stored, and spaces are encoded as %20.
                    String url = (SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + Teacher.getImage_path()).replace(" ", "%20");
                    Picasso.with(context).load(url).placeholder(R.drawable.user).into(img);
                }
            };

            // The receiver only listens for the "reload_profile" action; onResume registers it
            // again and onPause unregisters it.
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));

            // Any exception thrown while building or showing the photo chooser is reported as a
            // toast instead of propagating out of the click.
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

            edit_icon.setTypeface(font);
            edit_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When UpdateTeacherProfile closes and this screen returns to the foreground,
                    // onStart runs again and refetches the profile, so edits made there show up
                    // here.
                    Intent intent = new Intent(getActivity(), UpdateTeacherProfile.class);
                    startActivity(intent);
                }
            });

            imageView_round = (RoundedImageView) getActivity().findViewById(R.id.imageView_round);
            // Headers are made INVISIBLE rather than GONE so the layout keeps its space until
            // displayData reveals them.
            toggleHeaders(false);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    // ---------------Function to fill TextViews with appropriate Values----------------
    public void displayData(String result) {
        // Parses the response as an array and writes every object into the same TextViews, so with
        // several objects the last one wins for single-valued fields. The subject and class
        // strings s and s1 live outside the loop and keep growing: two objects with SubjectTeacher
        // "Math" and "Art" give "1. Math\n1. Art".
        try {
            JSONArray jArray = new JSONArray(result);

            String s = null;
            String s1 = null;

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);

                // Hyphens in the name become spaces, so "A-B-C" is shown as "A B C"; a name
                // without hyphens is shown unchanged.
                if (jsonObject.optString("TeacherName").contains("-")) {
                    String name = jsonObject.optString("TeacherName").replaceAll("-", " ");
                    teacher_name_tv.setText(name);
                } else {
                    teacher_name_tv.setText(jsonObject.optString("TeacherName").toString());
                }

                // optString turns a JSON null into the text "null", which is shown as "-"; a
                // missing key gives an empty string, which is shown as is.
                if (jsonObject.optString("BirthDate").toString().equalsIgnoreCase("null")) {
                    birth_date_tv.setText("-");
                } else
                    birth_date_tv.setText(jsonObject.optString("BirthDate").toString());

                // The mobile number has no null handling, so a JSON null appears as the text
                // "null".
                mobile_no_tv.setText(jsonObject.optString("MobileNumber").toString());

                // Both the text "null" and a single space become "-"; an empty string or other
                // whitespace is shown as received.
                if (jsonObject.optString("Qualification").toString().equalsIgnoreCase("null")) {
                    edu_qua_tv.setText("-");
                } else if (jsonObject.optString("Qualification").toString().equalsIgnoreCase(" ")) {
                    edu_qua_tv.setText("-");
                } else
                    edu_qua_tv.setText(jsonObject.optString("Qualification").toString());

                // Same "null" and single-space handling as qualification; any other value gets a
                // suffix, so "5" shows as "5 years".
                if (jsonObject.optString("YearOfExperience").toString().equalsIgnoreCase("null")) {
                    experience_tv.setText("-");
                } else if (jsonObject.optString("YearOfExperience").toString().equalsIgnoreCase(" ")) {
                    experience_tv.setText("-");
                } else
                    experience_tv.setText(jsonObject.optString("YearOfExperience").toString() + " years");

                // A JSON null hides the value and its title. Otherwise the comma list is numbered
                // without trimming, so "Math,Science" becomes "1. Math\n2. Science" and "Math,
                // Science" keeps the extra space before "Science".
                if (jsonObject.optString("SubjectTeacher").toString().equalsIgnoreCase("null")) {
                    subject_taught_tv.setVisibility(View.GONE);
                    subject_taught_title_tv.setVisibility(View.GONE);
                } else {
                    String yourString = jsonObject.optString("SubjectTeacher").toString();
                    ArrayList<String> myList = new ArrayList<String>(Arrays.asList(yourString.split(",")));

                    for (int k = 0; k < myList.size(); k++) {
                        if (s == null) {
                            s = (k + 1) + ". " + myList.get(k).toString();
                        } else {
                            s += "\n" + (k + 1) + ". " + myList.get(k).toString();
                        }
                    }

                    subject_taught_tv.setText(s.toString());
                }

                // Same splitting as subjects, but only the first entry gets ". " and later entries
                // get "." with no space, so "5A,6B" becomes "1. 5A\n2.6B".
                if (jsonObject.optString("ClassTeacherOf").toString().equalsIgnoreCase("null")) {
                    class_teacher_tv.setVisibility(View.GONE);
                    class_teacher_title_tv.setVisibility(View.GONE);
                } else {
                    class_teacher_tv.setVisibility(View.VISIBLE);
                    class_teacher_title_tv.setVisibility(View.VISIBLE);

                    String yourString = jsonObject.optString("ClassTeacherOf").toString();
                    ArrayList<String> myList = new ArrayList<String>(Arrays.asList(yourString.split(",")));

                    for (int k = 0; k < myList.size(); k++) {
                        if (s1 == null) {
                            s1 = (k + 1) + ". " + myList.get(k).toString();
                        } else {
                            s1 += "\n" + (k + 1) + "." + myList.get(k).toString();
                        }
                    }

                    class_teacher_tv.setText(s1.toString());
                }
            }
            // Reveals all field headers once parsing has finished without a JSONException.
            toggleHeaders(true);
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the profile on a background thread and hands the raw body to displayData on the UI
     * thread; the progress dialog is created when the task object is constructed.
     */
    private class MyProfile extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, and a cancelled task skips onPostExecute so
            // the profile block stays hidden; the dismiss in onPostExecute also fires this
            // listener, but the task has already finished by then, so the cancel does nothing.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MyProfile.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer buffer = new StringBuffer("");

            try {
                HttpClient httpclient = new DefaultHttpClient();

                HttpGet request = new HttpGet();
                // Appends the teacher id as the tchrId query parameter to the array element only;
                // the url field keeps the bare endpoint for the next onStart.
                urls[0] += "?tchrId=" + Teacher.getTeacher_id();
                SchoolStuff.log("profile","" + urls[0]);
                request.setURI(URI.create(urls[0]));

                HttpResponse response = httpclient.execute(request);
                // Reads the whole body; readLine drops line terminators and lines are joined with
                // nothing between them, so a multi-line JSON body arrives as one line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
            } catch (Exception e) {
                // Any failure appends this marker after whatever was read, and the result then
                // fails JSON parsing in displayData.
                buffer.append("Some error has occurred..");
            }

            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The block is shown and animated before parsing, so it appears even when displayData
            // fails, with the fields left empty.
            teacher_profile.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_middle);
            teacher_profile.setAnimation(anim);

            try {
                displayData(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Runs on every start, including each return from another activity. When offline, the
            // thrown exception is only printed, so no message is shown and the profile block stays
            // hidden.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                url = SchoolHelper.teacher_api_path
                        + getResources().getString(R.string.api_tch_account)
                        + getResources().getString(R.string.teacher_profile_url);

                MyProfile myProfile = new MyProfile();
                myProfile.execute(url);
            } else {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the receiver each time the fragment resumes, since onPause unregisters it.
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
    }

    //------------------UPDATE PROFILE PIC CODE----------------
    private void selectImage() {
        // The click handler matches these labels by text, so a label changed here must be changed
        // in the comparisons below as well.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        TextView title = new TextView(getContext());
        title.setText("Update Profile Photo !");
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title.setPadding(10, 20, 20, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setCustomTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // On API 23 and above the camera needs CAMERA and WRITE_EXTERNAL_STORAGE at
                    // runtime, the second because onActivityResult writes the captured photo to
                    // external storage; request code 0 marks a camera result.
                    if (Build.VERSION.SDK_INT >= 23) {
                        //Manage Runtime Permissions
                        if (getContext().checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED &&
                                getContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 0);
                        } else {
                            // The CAMERA_PERMISSION request code is what
                            // onRequestPermissionsResult matches to relaunch the camera once both
                            // permissions are granted.
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, CAMERA_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        //Manage Runtime Permissions
                        if (getContext().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            // The gallery picker uses request code 1, which onActivityResult
                            // treats as a picked image Uri.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                        } else {
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, ATTACH_FILE_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
     * Permission request codes, matched only in onRequestPermissionsResult; activity result codes
     * 0, 1 and the crop library's code are a separate set handled in onActivityResult.
     */
    private final int CAMERA_PERMISSION = 1;
    private final  int ATTACH_FILE_PERMISSION = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Uri imageuri;
            Activity activity;
            // Request code 0 is a camera capture, 1 a gallery pick, and the crop library's code
            // the finished crop that starts the upload.
            switch (requestCode) {
                case 0:
                    try {
                        activity = (Activity) getContext();
                        if (resultCode == activity.RESULT_OK) {
                            data.getData();

                            // A capture intent with no output Uri returns a small bitmap in the
                            // "data" extra; it is compressed to JPEG at quality 100 and written to
                            // the external storage root under the current time in milliseconds
                            // plus ".jpg".
                            Bitmap photo = (Bitmap) data.getExtras().get("data");
                            // Save the captured bitmap to a file so it can be cropped
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                            String imgPath = destination.getPath();
                            FileOutputStream fo;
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

                            // Cropping is locked to a 1:1 square with guidelines off and is
                            // started from the host activity, with the crop library's request code
                            // that the last case here handles.
                            CropImage.activity(Uri.fromFile(new File(imgPath)))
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
                        activity = (Activity) getContext();
                        if (resultCode == activity.RESULT_OK) {
                            // The picked content Uri goes straight to the cropper without being
                            // copied to a file first.
                            imageuri = data.getData();

                            CropImage.activity(imageuri)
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

                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // The crop result is read before the result code is checked; its Uri is used
                    // only when the code is RESULT_OK.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    activity = (Activity) getContext();
                    if (resultCode == activity.RESULT_OK) {
                        fileUploader = new FileUploader(getContext());
                        Uri resultUri = result.getUri();

                        // The cropped image is shown in both views as soon as the network check
                        // passes, before the upload outcome is known.
                        if (NetworkDetails.isNetworkAvailable(getContext())) {
                            imageView_round.setImageURI(resultUri);
                            img.setImageURI(resultUri);
                            // FileManager converts the crop output Uri into a file path, because
                            // ImageUploadTask builds a File from that string.
                            String realPath = FileManager.getPath(getContext(), resultUri);

                            ImageUploadTask imageUploadTask = new ImageUploadTask();
                            imageUploadTask.execute(realPath);

                        } else {
                            // Caught by the outer catch, which shows the no-internet text as a
                            // toast and starts no upload.
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        result.getError();
                    }
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // -------- Unregister BROADCAST Receiver --------------
    @Override
    public void onPause() {
        super.onPause();
        try{
            // Unregistering a receiver that is not currently registered throws
            // IllegalArgumentException; it is swallowed here so pausing never fails.
            getContext().unregisterReceiver(mMessageReceiver);
        }catch(Exception e){
        }
    }

    //Toggle Headers Of TextViews depending upon 'visibility' passed to this function
    private void toggleHeaders(boolean visibility) {
        // true makes every field header VISIBLE; false makes them INVISIBLE, keeping their space
        // in the layout.
        if (visibility) {
            birth_date_title_tv.setVisibility(View.VISIBLE);
            mobile_no_title_tv.setVisibility(View.VISIBLE);
            edu_qua_title_tv.setVisibility(View.VISIBLE);
            experience_title_tv.setVisibility(View.VISIBLE);
            subject_taught_title_tv.setVisibility(View.VISIBLE);
            class_teacher_title_tv.setVisibility(View.VISIBLE);
        } else {
            birth_date_title_tv.setVisibility(View.INVISIBLE);
            mobile_no_title_tv.setVisibility(View.INVISIBLE);
            edu_qua_title_tv.setVisibility(View.INVISIBLE);
            experience_title_tv.setVisibility(View.INVISIBLE);
            subject_taught_title_tv.setVisibility(View.INVISIBLE);
            class_teacher_title_tv.setVisibility(View.INVISIBLE);
        }
    }

    // ------------ On Request permission Callback --------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                // The camera path needs both the CAMERA and storage grants before relaunching
                // capture with request code 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
                break;

            case ATTACH_FILE_PERMISSION:
                // The gallery path needs only the read grant before reopening the picker with
                // request code 1.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;
        }
    }

    /**
     * Uploads the cropped file through fileUploader, then tells the account API the new file name.
     * The toast text is chosen in doInBackground and shown in onPostExecute.
     */
    private class ImageUploadTask extends AsyncTask<String, Void, String> {
        private Dialog dialog;
        // Message to show on the UI thread once the upload finishes
        private String message;
        ImageUploadTask() {
            this.dialog = new SchoolStuffDialog(getContext());
        }

        protected void onPreExecute(){
            dialog.show();
            // Not cancelable, so back or an outside tap cannot close it; any dismissal still
            // cancels the task through the listener.
            dialog.setCancelable(false);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ImageUploadTask.this.cancel(true);
                }
            });
        }

        protected String doInBackground(String... values){
            String response;
            try{
                File file = new File(values[0]);
                // uploadProfilePic reports success through fileUploader.flag, which is read
                // immediately after; a false flag becomes the exception below.
                fileUploader.uploadProfilePic(file);
                if (fileUploader.flag) {
                    HttpClient client = new DefaultHttpClient();
                    HttpPost request = new HttpPost(SchoolHelper.teacher_api_path
                            + getResources().getString(R.string.api_tch_account)
                            + getResources().getString(R.string.account_change_profile_pic));

                    JSONObject jObject = new JSONObject();

                    jObject.put("TeacherId", Teacher.getTeacher_id());
                    jObject.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                    // The server receives only the file name, not the local path, in the Path
                    // field.
                    jObject.put("Path", file.getName());

                    StringEntity se = new StringEntity(jObject.toString());
                    request.setEntity(se);
                    request.addHeader("content-type", "application/json");
                    request.setHeader("accept", "application/json");

                    HttpResponse responses = client.execute(request);
                    BufferedReader rd = new BufferedReader(
                            new InputStreamReader(responses.getEntity().getContent()));

                    // Only the first line is read and its first and last characters are removed,
                    // so a body of "\"Success\"" becomes Success. An empty or missing line throws
                    // and is handled by the catch below.
                    response = rd.readLine();
                    response = response.substring(1, response.length() - 1);
                    if (response.equals("Success")) {
                        dialog.dismiss();

                        // delete the profile pic from server if it already exists and its not like new profile pic to be uploaded
                        String imagePath = Teacher.getImage_path();
                        // The previous picture is deleted only when its name differs from the new
                        // one and is not the text "null"; with old "a.jpg" and new "b.jpg",
                        // "a.jpg" is deleted.
                        if (!imagePath.equalsIgnoreCase(file.getName()) && !imagePath.equalsIgnoreCase("null")) {
                            fileUploader.deleteProfilePic(imagePath);
                        }

                        // Both the in-memory Teacher and the committed preference take the new
                        // name, so later photo loads, including the reload receiver, use it.
                        Teacher.setImage_path(file.getName());
                        editor.putString("image_path", file.getName()).commit();

                        message = "Profile picture updated successfully";
                    } else {
                        message = getString(R.string.no_working_internet_msg);
                    }
                } else {
                    throw new Exception("Error in uploading profile picture");
                }
                // The returned string is not used by onPostExecute; only the message field decides
                // the toast.
                return response;
            } catch(Exception e){
                // Any failure, including a rejected upload or an unreadable response, is reported
                // with the generic no-internet message.
                message = getString(R.string.no_working_internet_msg);
                return e.getMessage();
            }
        }

        protected void onPostExecute(String result){
            super.onPostExecute(result);
            dialog.dismiss();
            // The context check skips the toast when the fragment has been detached while the
            // upload ran.
            if (message != null && getContext() != null) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
