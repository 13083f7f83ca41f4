/*
 * Lets the user write a titled bug report or suggestion, attach images from the device, preview
 * them in a horizontal strip, and send everything to a school feedback endpoint. onCreateView
 * creates the uploader and the attachments list, then findComponents wires the attach and send
 * buttons. Picking an image goes through a storage-permission check, attachFile and
 * onActivityResult, and each change rebuilds the strip through displayImage from the shared
 * attachments list. Sending runs PostFeedback off the UI thread: it shrinks each image with
 * compressImage, uploads each attachment, posts a JSON body from getBugsSuggestionsData, and hands
 * the reply to checkResult, which clears the form only on "Success".
 */
package com.sellanex.gladiolus.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.FileUploader;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.ImageLoadingUtils;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Feedback extends Fragment {
    private EditText title_tv, desc_tv;
    private LinearLayout toolbar_icon_layout, assign_layout, gallery_ll;
    private Button attach_btn, assign_btn;

    /**
     * Shared by the preview strip, the upload loop and the JSON builder; during sending,
     * compressed copies replace the original paths in place, and checkResult swaps in a new empty
     * list after a successful send.
     */
    public ArrayList<AttachmentData> attachments;
    private HorizontalScrollView images_hsv;

    /**
     * Reports the outcome of its last upload through its flag field, which doInBackground reads
     * after each file.
     */
    private FileUploader fileUploader;

    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private final int SELECT_FILE = 2;

    /**
     * Built once in findComponents from three string resources and passed to PostFeedback.execute
     * on every send.
     */
    private String url;
    /**
     * Request code paired with the check in onRequestPermissionsResult.
     */
    private final int ATTACH_FILE_PERMISSION = 7;

    public Fragment_Feedback() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        // Any setup failure is shown as a toast with the exception message, and the inflated view
        // is still returned.
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_bugs_suggestions));

            fileUploader = new FileUploader(getContext());
            attachments = new ArrayList<>();

            findComponents(view);
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    private void findComponents(View view) {
        try {
            // Full endpoint is the main API URL, then the school path, then the feedback path,
            // joined with no separator added.
            url = getResources().getString(R.string.api_main_url) +
                    getResources().getString(R.string.api_school_url)+
                    getResources().getString(R.string.school_post_feedback_url);

            // The toolbar title belongs to the host activity's layout, not this fragment's view,
            // so it is looked up through getActivity.
            final TextView title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

            title.setText("Bugs / Suggestions");
            title.setTypeface(typeface);
            title.setGravity(Gravity.CENTER);

            title_tv = (EditText) view.findViewById(R.id.title_tv);
            desc_tv = (EditText) view.findViewById(R.id.desc_tv);
            attach_btn = (Button) view.findViewById(R.id.attach_btn);
            attach_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // From API 23, read-storage is a runtime permission; if it is not yet
                        // granted, the picker opens only after onRequestPermissionsResult sees a
                        // grant. Below 23 the install-time grant is enough and the picker opens at
                        // once.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (getContext().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE")
                                    == PackageManager.PERMISSION_GRANTED
                                    ) {
                                attachFile();
                            } else {
                                ActivityCompat.requestPermissions((Activity) getContext(),
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                        }, ATTACH_FILE_PERMISSION);
                            }
                        } else {
                            attachFile();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            assign_btn = (Button) view.findViewById(R.id.assign_btn);
            assign_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Only the title is required; an empty description is allowed. Each thrown
                        // message ends up in the toast in the catch block.
                        if (title_tv.getText().toString().equals("")) {
                            throw new Exception("Please provide title");
                        } else if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        } else {
                            // A new task is created for each click because an AsyncTask instance
                            // can run only once.
                            new PostFeedback().execute(url);
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            images_hsv = (HorizontalScrollView) view.findViewById(R.id.images_hsv);
            gallery_ll = (LinearLayout) view.findViewById(R.id.gallery_ll);

        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private void attachFile() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, SELECT_FILE);
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // grantResults can be empty when the request is interrupted; only the first entry is
        // checked because only one permission is requested.
        if (requestCode == ATTACH_FILE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            attachFile();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            AttachmentData attachmentData = new AttachmentData();
            super.onActivityResult(requestCode, resultCode, data);
            Activity context = (Activity) getContext();
            // A cancelled pick or any other request code adds nothing to the list.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == SELECT_FILE) {
                    Uri selectedImageUri = data.getData();
                    // The content URI is turned into a file path, because the preview, the upload
                    // and the JSON builder all work on a File or a path string.
                    String selectedImagePath = FileManager.getPath(getContext(), selectedImageUri);
                    attachmentData.setAttachment_type("File");
                    attachmentData.setAttachment_path(selectedImagePath);
                    // There is no duplicate check, so picking the same image twice adds two
                    // entries, which show as two thumbnails and are uploaded twice.
                    attachments.add(attachmentData);
                    displayImage();
                }
            }
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void displayImage() {
        try {
            // The whole strip is cleared and rebuilt from the list, so it matches the list after
            // every add, delete or reset.
            gallery_ll.removeAllViews();
            for (final AttachmentData aData : attachments) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View aView = inflater.inflate(R.layout.gallery_image, null);

                final ImageView imageView = (ImageView) aView.findViewById(R.id.image);

                // Picasso loads the thumbnail asynchronously from the local file, so the loop does
                // not wait on decoding.
                Picasso.with(getContext())
                        .load(new File(aData.getAttachment_path()))
                        .into(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            FileManager.openFile(getContext(), new File(aData.getAttachment_path()));
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                ImageView delete = (ImageView) aView.findViewById(R.id.delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Removes the entry captured for this thumbnail, then redraws the
                            // strip without it.
                            attachments.remove(aData);
                            displayImage();
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Each thumbnail is added at a fixed 150 by 150 pixels.
                gallery_ll.addView(aView, 150, 150);
            }

            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    images_hsv.fullScroll(View.FOCUS_RIGHT);
                }
            };

            // The scroll is posted with a 100 ms delay rather than run at once, so it runs after
            // this method returns and the new thumbnails can be measured, bringing the newest one
            // into view at the right end.
            images_hsv.postDelayed(r, 100);
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class PostFeedback extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is created together with the task, using the fragment's context.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with back, cancels the task with interruption; a
            // cancelled AsyncTask calls onCancelled instead of onPostExecute, so checkResult is
            // not reached.
            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    PostFeedback.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            // "Failed" is the default and is also what any exception yields, including a failed
            // upload or an empty reply.
            String list = "Failed";

            try {
                if (!NetworkDetails.isNetworkAvailable(getContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                } else {
                    // Uploads run one at a time in list order; the first failure aborts the send
                    // before the JSON post, and files already uploaded stay on the server.
                    for (int i = 0; i < attachments.size(); i++) {
                        if (FileManager.isImageFile(attachments.get(i).getAttachment_path())) {
                            String compressedFile = compressImage(attachments.get(i).getAttachment_path());
                            // The compressed path replaces the original in the shared list, so the
                            // JSON names the compressed file, and a retry after a failure starts
                            // from the compressed copies.
                            attachments.get(i).setAttachment_path(compressedFile);
                        }

                        fileUploader.uploadFeedbackAttachment(new File(attachments.get(i).getAttachment_path()));
                        if (!fileUploader.flag) {
                            throw new Exception("File uploading failed,please retry.");
                        }
                    }

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(urls[0]);

                    JSONObject postFeedbackArray = getBugsSuggestionsData();

                    // The JSON text is sent as the request body, with JSON declared for both the
                    // content type and the accepted reply.
                    httpPost.setEntity(new StringEntity(postFeedbackArray.toString()));
                    httpPost.addHeader("content-type", "application/json");
                    httpPost.setHeader("accept", "application/json");

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                    // Only the first line of the reply is read. Its first and last characters are
                    // dropped, so a reply line of "Success" wrapped in quotes becomes Success. A
                    // null line throws and falls back to "Failed".
                    list = reader.readLine();
                    list = list.substring(1, list.length() - 1);
                }
            } catch (Exception ex) {
                list = "Failed";
            }

            return list;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before the result is handled, so the toast shows with the
            // progress dialog already closed.
            dialog.dismiss();
            checkResult(s);
        }
    }

    private void checkResult(String s) {
        // Any reply other than Success, case-insensitively, shows the no-internet message,
        // including replies that came from a working server.
        if (s.equalsIgnoreCase("Success")) {
            // A new list replaces the old one; displayImage then empties the strip because it
            // rebuilds from this list.
            attachments = new ArrayList<>();

            title_tv.setText("");
            title_tv.clearFocus();

            desc_tv.setText("");
            desc_tv.clearFocus();

            displayImage();

            Toast.makeText(getContext(), "Thanks for giving your valuable time", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Produces a downscaled, EXIF-rotated JPEG copy of the image at imageUri and returns the new
     * file's path.
     */
    public String compressImage(String imageUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // loaded, so bmp is null here.
        Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        // The width/height division is done on ints before widening, so 1600 by 1200 gives 1.0.
        // Against maxRatio 0.75 that takes the wider branch: imgRatio = 612/1600 = 0.3825, height
        // becomes (int)(0.3825*1200) = 459, and width becomes 612.
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        //width and height values are set maintaining the aspect ratio of the image
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // A taller shape is fitted to the 816 height and a wider one to the 612 width; an
            // exact 0.75 ratio goes straight to 612 by 816. Images within both limits keep their
            // size.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        //setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = new ImageLoadingUtils(getContext()).calculateInSampleSize(options, actualWidth, actualHeight);

        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;
        options.inDither = false;

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer is given to the decoder for this decode.
        options.inTempStorage = new byte[16 * 1024];

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(imageUri, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        Bitmap scaledBitmap = null;
        try {
            // The empty target bitmap has exactly the computed size; the decoded image is drawn
            // into it below.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the real decode, options.outWidth and outHeight hold the decoded size reduced by
        // inSampleSize, so these ratios map the decoded bitmap onto the target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the target's centre combined with drawing the bitmap centred on that point
        // makes the decoded image fill the target bitmap.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(imageUri);

            // The standard EXIF orientation values 6, 3 and 8 map to 90, 180 and 270 degree
            // rotations; any other value, including the default 0, keeps an identity matrix, so
            // the copy below is unrotated.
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
            // A 90 or 270 degree rotation swaps the width and height of the result, for example
            // 612 by 459 becomes 459 by 612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String filename = getFilename();
        FileOutputStream out = null;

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
     * The output goes to the external storage root and is named by the current millisecond, so two
     * calls in the same millisecond return the same path.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        return uriSting;
    }

    /**
     * Builds the JSON that is posted after the uploads; it is called from doInBackground, so the
     * attachment paths are already the compressed copies.
     */
    private JSONObject getBugsSuggestionsData() {
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPreferences preferences = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            // Username and school code come from the app's shared preferences and are sent as
            // empty strings if they were never stored.
            jsonObject.put("Username", preferences.getString("user_name", ""));
            jsonObject.put("SchoolCode", preferences.getString("school_code", ""));
            jsonObject.put("UserFeedbackTitle", title_tv.getText().toString());
            jsonObject.put("UserFeedbackDescription", desc_tv.getText().toString());

            JSONArray attachmentArray = new JSONArray();

            for (int i = 0; i < attachments.size(); i++) {
                JSONObject attachment = new JSONObject();
                String file_name = attachments.get(i).getAttachment_path();
                // Only the part after the last slash is sent, so "/storage/emulated/0/123.jpg"
                // gives "123.jpg"; a path with no slash is sent whole because lastIndexOf returns
                // -1.
                attachment.put("FeedbackAttachmentName", file_name.substring(file_name.lastIndexOf("/") + 1, file_name.length()));
                attachmentArray.put(attachment);
            }

            jsonObject.put("AttachmentName", attachmentArray);
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(ex));
        }
        // If any put fails, the object is returned with only the fields added before the failure.
        return jsonObject;
    }
}
