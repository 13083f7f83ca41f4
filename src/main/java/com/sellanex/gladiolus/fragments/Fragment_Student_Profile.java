/*
 * Shows the selected child's profile, taken from the school backend, and lets the parent replace
 * the child's profile photo. Each time the fragment starts, onStart runs StudentProfileLoader,
 * which fetches the profile JSON for ParentDetails' selected child and hands it to displayData to
 * fill the views, load the picture and animate the profile score. Tapping the round image opens
 * selectImage; the camera or gallery result goes through onActivityResult into a square crop, and
 * the cropped file is sent by ProfilePicUploader, which then updates the cached child data and the
 * local database. A receiver for "reload_profile" reloads the picture while the fragment is
 * between onResume and onPause.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.UpdateMyProfile;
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
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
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
 * Every lookup of "the current child" here goes through ParentDetails.getChildDatas() at
 * getSelected_child_index(), so this state is shared with the rest of the app rather than held by
 * the fragment.
 */
public class Fragment_Student_Profile extends Fragment {


    /**
     * The *_icon views show glyphs rather than text because findComponents gives them the Font
     * Awesome typeface.
     */
    private TextView student_name_tv, dob, class_name, address, father_name, mother_name, nationality, gender,
            contact_no,roll_no, blood_group, edit_icon, rollno_icon, class_icon, contact_icon, bloodgrp_icon, address_icon;
    private ImageView imageView_round;
    private RoundedImageView img;
    private Context context;
    private LinearLayout profile_layout;
    private DbHandler dbHandler;
    private ParentProfileCompletionData parentProfileCompletionData;
    /**
     * Apart from url, which onStart builds, these strings are filled by displayData from the
     * latest profile response and are overwritten on each load.
     */
    private String url, res_add, country_name, state_name, city_name, classname, div_name, class_detail,
            image, image_path, nationality_txt;
    /**
     * Built in onCreateView; onResume registers it and onPause unregisters it, so it only reacts
     * while the fragment is resumed.
     */
    private BroadcastReceiver mMessageReceiver;
    /**
     * Set from the response's ProfileScore and passed straight to the circular progress bar.
     */
    private float progress;
    CircularProgressBar circularProgressBar2;
    /**
     * Length of the profile-score animation in milliseconds, so the bar fills over 5 seconds.
     */
    int animationDuration2 = 5000;
    /**
     * Permission request codes, matched in onRequestPermissionsResult; they are separate from the
     * activity request codes 0 (camera) and 1 (gallery) used with startActivityForResult.
     */
    private final int CAMERA_PERMISSION = 1, ATTACH_FILE_PERMISSION = 2;
    /**
     * Created when a crop result arrives, before ProfilePicUploader runs, because doInBackground
     * uploads through this field and reads its flag.
     */
    private FileUploader fileUploader;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_student_profile, container, false);

        try {
            if (!NetworkDetails.isNetworkAvailable(getActivity()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_profile));
            dbHandler = new DbHandler(getActivity());
            findComponents(v);
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The picture URL is backend_path + profilepic_path + the selected child's
                    // stored file name, built the same way as in profilepic and setDetails.
                    String pic_url = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + ParentDetails.getChildDatas()
                            .get(ParentDetails.getSelected_child_index()).getProfile_pic();
                    // Spaces are encoded so a file name such as "my pic.jpg" becomes
                    // "my%20pic.jpg" in the URL given to Picasso.
                    pic_url = pic_url.replace(" ", "%20");
                    Picasso.with(context).load(pic_url).placeholder(R.drawable.user).into(img);
                }
            };
            // Matched only by the action string "reload_profile"; any broadcast with that action
            // refreshes the picture.
            getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;

    }

    /**
     * Binds the fragment's views and wires the two click handlers; the toolbar title belongs to
     * the host activity, so that activity's layout must contain toolbar_title.
     */
    private void findComponents(View v) {


                context = getContext();
                // Regular text font for the activity toolbar title; the icon font is loaded
                // separately below.
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                TextView title = (TextView) getActivity().findViewById(R.id.toolbar_title);
                title.setText(Helper.getPri_title());
                title.setGravity(Gravity.CENTER);
                title.setTypeface(typeface);


                img = (RoundedImageView) v.findViewById(R.id.imageView_round);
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

                // Looked up through the activity's view tree rather than the fragment's view; the
                // crop result writes the new image into both this view and img.
                imageView_round = (RoundedImageView) getActivity().findViewById(R.id.imageView_round);


                student_name_tv = (TextView) v.findViewById(R.id.student_name_tv);
                parentProfileCompletionData = new ParentProfileCompletionData();

                roll_no = (TextView) v.findViewById(R.id.roll_no);
                class_name = (TextView) v.findViewById(R.id.class_name);
                father_name = (TextView) v.findViewById(R.id.father_name);
                mother_name = (TextView) v.findViewById(R.id.mother_name);
                dob = (TextView) v.findViewById(R.id.dob);
                gender = (TextView) v.findViewById(R.id.gender);
                blood_group = (TextView) v.findViewById(R.id.blood_group);
                nationality = (TextView) v.findViewById(R.id.nationality);
                address = (TextView) v.findViewById(R.id.address);
                contact_no = (TextView) v.findViewById(R.id.contact_no);

                edit_icon = (TextView) v.findViewById(R.id.edit_icon);
                rollno_icon = (TextView) v.findViewById(R.id.rollno_icon);
                class_icon = (TextView) v.findViewById(R.id.class_icon);
                contact_icon = (TextView) v.findViewById(R.id.contact_icon);
                bloodgrp_icon = (TextView) v.findViewById(R.id.bloodgrp_icon);
                address_icon = (TextView) v.findViewById(R.id.address_icon);


                profile_layout = (LinearLayout) v.findViewById(R.id.profile_layout);

                // The Font Awesome font turns the icon TextViews' characters into icon glyphs.
                Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

                rollno_icon.setTypeface(tf);
                class_icon.setTypeface(tf);
                contact_icon.setTypeface(tf);
                bloodgrp_icon.setTypeface(tf);
                address_icon.setTypeface(tf);
                edit_icon.setTypeface(tf);

                // Editing the profile details happens in the UpdateMyProfile activity.
                edit_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), UpdateMyProfile.class);
                        startActivity(i);
                    }
                });
                circularProgressBar2 = (CircularProgressBar) v.findViewById(R.id.CircularProgressbar2);

            }




        /**
         * Fills the views from the cached ChildData of the selected child instead of a network
         * response; the server's literal text "null" is shown as a dash.
         */
        private void setDetails() {
        ChildData childData = ParentDetails.getChildDatas()
                .get(ParentDetails.getSelected_child_index());
        String pic_url = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + childData.getProfile_pic();
        pic_url = pic_url.replace(" ", "%20");
        Picasso.with(context).load(pic_url).placeholder(R.drawable.user).into(img);

        student_name_tv.setText(childData.getStudent_name());
        roll_no.setText(childData.getRoll_no()+"");
        class_name.setText(childData.getStd_div_name()+"");
        dob.setText(childData.getDob()+"");
        gender.setText(childData.getGender()+"");


        // The field holds the text "null" when no value was stored, so it is compared as a string,
        // ignoring case.
        if (childData.getMobile_no().equalsIgnoreCase("null")){
            contact_no.setText(""+"" + "-");
        } else {
            contact_no.setText(childData.getMobile_no()+"");
        }
        if (childData.getBlood_group().equalsIgnoreCase("null")){
            blood_group.setText(""+"" + "-");
        } else {
            blood_group.setText(childData.getBlood_group()+"");
        }
        nationality.setText(childData.getNationality()+"");

        String complete_address = childData.getResidential_address()+"\n"+
                childData.getCity_name()+"\n"+
                childData.getState_name()+"\n"+
                childData.getCountry_name();
        String complete_address1;

        String res_address, city, state, country;

        if (childData.getResidential_address().equalsIgnoreCase("null")){
            res_address = ""+"" + "-";
        } else {
            res_address = childData.getResidential_address()+"";
        }

        if (childData.getCity_name().equalsIgnoreCase("null")){
            city = ""+"" + "-";
        } else {
            city = childData.getCity_name()+"";
        }

        if (childData.getState_name().equalsIgnoreCase("null")){
            state = ""+"" + "=";
        } else {
            state = childData.getState_name()+"";
        }

        if (childData.getCountry_name().equalsIgnoreCase("null")){
            country = ""+"" + "-";
        } else {
            country = childData.getCountry_name()+"";
        }
        // The four parts are joined one per line, e.g. "12 Main St\nCity\nState\nCountry".
        complete_address1 = res_address+"\n"+
                city+"\n"+
                state+"\n"+
                country;
        address.setText(""+complete_address1);
    }

    /**
     * Offers camera, gallery or cancel; the tapped item is matched by its label text, and the two
     * photo sources use request codes 0 and 1, which onActivityResult then branches on.
     */
    private void selectImage() {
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
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // On API 23 and above runtime permissions apply: with the permissions granted
                    // the intent starts at once, otherwise they are requested and
                    // onRequestPermissionsResult launches the same intent after they are granted.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getContext().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && getContext().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 0);
                        } else
                            ActivityCompat.requestPermissions((Activity) getContext(),
                                    new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    // The gallery path needs only read access to external storage, and uses
                    // ATTACH_FILE_PERMISSION when it must ask.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getContext().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                        } else
                            ActivityCompat.requestPermissions((Activity) getContext(),
                                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                    ATTACH_FILE_PERMISSION);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Activity activity = (Activity) getContext();
            switch (requestCode) {
                case 0:
                    // -1 is Activity.RESULT_OK, so a cancelled camera or picker does nothing.
                    if (resultCode == -1) {
                        Uri selectedImage = data.getData();
                        // The camera returns its image as a Bitmap in the "data" extra; it is
                        // compressed to JPEG at quality 100 and written to a file so the cropper
                        // gets a file URI.
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        // The file is named by the current time in milliseconds, e.g.
                        // "<millis>.jpg", at the top of external storage.
                        File destination = new File(Environment.getExternalStorageDirectory(),
                                System.currentTimeMillis() + ".jpg");
                        String path = destination.getPath();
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
                        Uri imageUri = Uri.fromFile(new File(path));
                        // The cropper is fixed to a 1:1 square with guidelines hidden and is
                        // started from the host activity, so its result returns with
                        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(imageUri).setFixAspectRatio(true).setAspectRatio(1, 1).setBackgroundColor(R.color.colorPrimaryDark).setGuidelines(CropImageView.Guidelines.OFF).start((Activity) getContext());
                    }
                    break;
                case 1:
                    if (resultCode == -1) {
                        // A gallery pick already returns a content URI, so it goes to the cropper
                        // without being copied.
                        Uri imageUri = data.getData();
                        CropImage.activity(imageUri).setFixAspectRatio(true).setAspectRatio(1, 1).setBackgroundColor(R.color.colorPrimaryDark).setGuidelines(CropImageView.Guidelines.OFF).start((Activity) getContext());
                    }
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == -1) {
                        fileUploader = new FileUploader(getContext());
                        final Uri resultUri = result.getUri();
                        // Checked before the preview is set: when offline, neither view changes
                        // and no upload starts; the exception becomes a toast below.
                        if (!NetworkDetails.isNetworkAvailable(getContext()))
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        imageView_round.setImageURI(resultUri);
                        img.setImageURI(resultUri);
                        // FileManager converts the cropped URI to a filesystem path, because the
                        // uploader takes a File built from a path.
                        String profile_pic_path = FileManager.getPath(getContext(), resultUri);
                        ProfilePicUploader profilePicUploader = new ProfilePicUploader();
                        profilePicUploader.execute(new String[]{profile_pic_path});
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                    }
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The camera request asked for CAMERA then WRITE_EXTERNAL_STORAGE, so both result
            // slots must be granted before the camera opens.
            case CAMERA_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 0);
                }
                break;
            }
            case ATTACH_FILE_PERMISSION: {
                // Only read access was requested here, so the first slot decides whether the
                // gallery opens.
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
     * Uploads in two steps on a worker thread: the file itself through FileUploader, then a JSON
     * POST that links the file name to the child; on a reply of Success it removes the old server
     * picture and updates the cached child and the database.
     */
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {

        /**
         * Created with the fragment's context when the task is constructed, in onActivityResult.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setCancelable(false);
            // Dismissing the dialog cancels the task; it is made non-cancelable above, so the user
            // cannot close it with the back button.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        // doInBackground runs on a worker thread, so toasts are posted to the main thread
        private void showToast(final String message) {
            // Read on the calling thread, so the posted runnable uses the context that was current
            // when showToast was called.
            final Context toastContext = getContext();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                File file = new File(strings[0]);
                // FileUploader reports success through its flag field; when the flag is false the
                // POST is never sent and the failure toast is shown.
                fileUploader.uploadProfilePic(file);
                if (!fileUploader.flag)
                    throw new Exception("Error in uploading profile picture");
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount)
                        + getResources().getString(R.string.account_change_profile_pic));
                JSONObject object = new JSONObject();
                // The body is {"StudentRegId": selected child's id, "Path": uploaded file name};
                // only the name is sent, not the local path.
                object.put("StudentRegId", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id());
                object.put("Path", file.getName());
                StringEntity stringEntity = new StringEntity(object.toString());
                httpPost.setEntity(stringEntity);
                httpPost.addHeader("content-type", "application/json");
                httpPost.setHeader("accept", "application/json");
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line is read; the reply is expected to be a quoted string, which
                // is why the substring below drops the first and last characters, e.g.
                // "\"Success\"" becomes "Success".
                String jsonResult = bufferedReader.readLine();
                jsonResult = jsonResult.substring(1, jsonResult.length() - 1);
                if (jsonResult.equals("Success")) {
                    dialog.dismiss();
                    String current_profile_pic = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic();
                    // The old server picture is deleted only when a real one exists (not "null")
                    // and its name differs from the new upload, so a same-named upload is not
                    // deleted.
                    if (!current_profile_pic.equalsIgnoreCase(file.getName()) && !current_profile_pic.equalsIgnoreCase("null"))
                        fileUploader.deleteProfilePic(current_profile_pic);
                    ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).setProfile_pic(file.getName());
                    // Storing the name in the database as well as in ParentDetails keeps the new
                    // picture once the cached data is loaded again.
                    dbHandler.updateProfilePic(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id(),file.getName());
                    showToast("Profile picture updated successfully");
                }
                else
                    showToast(getString(R.string.no_working_internet_msg));
                // The value is either the stripped reply or an exception message; onPostExecute
                // ignores it and only closes the dialog.
                return jsonResult;
            } catch (Exception e) {
                // Every failure, whether upload, network or parsing, shows the same no-internet
                // message.
                showToast(getString(R.string.no_working_internet_msg));
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
        }
    }

    /**
     * Loads the profile JSON with a GET and passes the whole body to displayData on the main
     * thread.
     */
    private class StudentProfileLoader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // This dialog can be dismissed by the user; the dismissal cancels the task, and
            // AsyncTask then skips onPostExecute, so nothing is displayed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // The selected child's division-roll id is added as a query parameter, e.g. url +
                // "?stdStdDivRollId=42".
                strings[0] = strings[0] + "?stdStdDivRollId=" + ParentDetails.getChildDatas().
                        get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                SchoolStuff.log("profile", " " + strings[0]);
                get.setURI(URI.create(strings[0]));
                HttpResponse response = httpClient.execute(get);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // Lines are joined with no separator, which is harmless for JSON.
                while ((line = bufferedReader.readLine()) != null)
                    sb.append(line);
                bufferedReader.close();
            } catch (Exception e) {
                // The error text is not JSON, so displayData hits its JSONException handler and
                // the views keep their old contents.
                sb.append("Some error has occurred..");
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try {
                // displayData catches its own JSONException; this catch covers other failures,
                // such as views left unbound when onCreateView returned early.
                displayData(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a picture by its server file name with the same URL rule and space encoding as the
     * broadcast receiver, showing the default user image until it arrives.
     */
    public void profilepic(String profilepic) {
        String pic_url = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path)
                + profilepic;
        pic_url = pic_url.replace(" ", "%20");
        Picasso.with(context).load(pic_url).placeholder(R.drawable.user).into(img);
    }



    /**
     * Parses the profile response and fills the views; optString returns "" for a missing key, so
     * absent fields show blank rather than failing.
     */
    public void displayData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            Log.e("object->>>"," "+json);

            if (json.optString("Name").contains("-"))
            {
                // Hyphens in the name are shown as spaces, e.g. "First-Last" becomes "First Last".
                String Name=json.optString("Name").replaceAll("-"," ");
                student_name_tv.setText(Name);
            }
            else {
                student_name_tv.setText(""+json.optString("Name"));
            }


                    classname=json.optString("StandardName");
                    div_name=json.optString("DivisionName");
                    // Class and division are joined with a space and shown with a leading space,
                    // e.g. " 5 B".
                    class_detail=classname+" "+div_name;
                    class_name.setText(" "+class_detail);

            roll_no.setText(""+json.optString("RollNo"));
            contact_no.setText(""+json.optString("MobileNo"));
            // Any value containing the text "null" is shown as a dash.
            if (json.optString("BloodGroup").contains("null")){
                blood_group.setText("-");
            }else {
                blood_group.setText(""+json.optString("BloodGroup"));

            }
            image=json.optString("ProfilePic");
            // image_path is stored but not used in display; only the picture file name goes to
            // profilepic.
            image_path=json.optString("ProfilePicPath");
            profilepic(image);


            // getJSONArray throws when "Add" is missing or not an array, which skips the address
            // and the profile-score update.
            JSONArray array=json.getJSONArray("Add");
            Log.e(" array"," "+array);
            // Each entry overwrites the address text, so when several are present the last one is
            // shown.
            for(int i=0;i<=array.length()-1;i++) {
                JSONObject object = array.getJSONObject(i);
                Log.e("data"," "+object);
                country_name=object.optString("CountryName");
                state_name=object.optString("StateName");
                city_name=object.optString("CityName");

                if(object.optString("ResidentialAddress").contains("null")){
                    res_add="-";
                }else {
                    if (object.optString("ResidentialAddress").contains("-")){
                        res_add=object.optString("ResidentialAddress");
                    }
                    else {
                        res_add=object.optString("ResidentialAddress");
                    }
                }
                nationality_txt=object.optString("Nationality");
                // One part per line: residential address, city, state, country.
                String address_txt =res_add+
                        "\n"+city_name+
                        "\n"+state_name+
                        "\n"+country_name;

                address.setText(" "+address_txt);

            }

            // optInt gives 0 when ProfileScore is missing, so the bar then animates to empty.
            progress=json.optInt("ProfileScore");
            circularProgressBar2.setProgressWithAnimation(progress, animationDuration2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // onCreateView stopped early offline and never built it, so the error is ignored here.
            getContext().unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume to pair with the unregister in onPause.
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Offline, the exception is only printed: no request is made and no toast is shown
            // here.
            if (!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) +
                    getResources().getString(R.string.account_get_profile_url);
            new StudentProfileLoader().execute(new String[]{url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
