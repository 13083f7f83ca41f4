/*
 * Lists gallery entries fetched from the principal API. onCreate checks for a network, builds the
 * gallery endpoint URL and starts ResponseHandler. ResponseHandler shows a progress dialog,
 * downloads the JSON text on a background thread with the principal id as staffId, and passes it
 * back on the UI thread to displayData. displayData turns each JSON entry into a GalleryData and
 * binds the list to the ListView through a GalleryAdapter. Failures along the way are shown as
 * short toasts rather than thrown.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.GalleryAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrGallery extends Activity {
    private String url;
    private ListView list_view;
    private GalleryAdapter myArrayAdapter;
    /**
     * Filled only by displayData, and stays null until a non-empty JSON array arrives.
     */
    private ArrayList<GalleryData> galleryDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_gallery);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_school_gallery));
            initToolbar();
            list_view = (ListView) findViewById(R.id.list_view);
            // Without a network the exception goes to the catch below, which toasts its message,
            // so no request is made and the list stays empty.
            if (NetworkDetails.isNetworkAvailable(getApplicationContext()) == false) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // The endpoint is the principal API base plus two string resources; the staffId query
            // parameter is added later in doInBackground.
            url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_events) + getResources().getString(R.string.events_get_gallery_new_url);
            new ResponseHandler().execute(url);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void initToolbar() {
        try {
            ((TextView) findViewById(R.id.toolbar_title)).setText(Helper.getPri_title());
            Button back_btn = (Button) findViewById(R.id.back_btn);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The button text is drawn with the Font Awesome asset font, so its label shows as an
            // icon glyph.
            back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Each ResponseHandler owns one dialog, shown before the request and dismissed once the
         * response is back.
         */
        private Dialog dialog = new SchoolStuffDialog(PrGallery.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog before the response arrives, for example with the back key,
            // cancels the task, so onPostExecute and displayData are skipped for that request.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader bufferedReader = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Writes the full URL back into the argument array, with the principal id as the
                // staffId query value.
                strings[0] = strings[0] + "?staffId=" + PrincipalData.getPrincipal_id();
                request.setURI(new URI(strings[0]));
                Log.e("gallery", "" + strings[0]);
                HttpResponse response = httpclient.execute(request);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // Lines are joined without separators; JSON strings cannot hold raw line breaks,
                // so this only drops whitespace between tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                System.out.println(stringBuffer.toString());
                bufferedReader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally hands back whatever text was read even when the request
                // failed, often an empty string; displayData then cannot parse it and shows the
                // no-internet toast.
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed first, so it is gone before the list is built or an error
            // toast appears.
            dialog.dismiss();
            displayData(response);
        }
    }

    private void displayData(String response) {
        try {
            // An empty or non-array response throws JSONException here, which the catch at the
            // bottom reports with the no-internet message.
            JSONArray temp_array = new JSONArray(response);
            if (temp_array.length() > 0) {
                galleryDatas = new ArrayList<>();
                for (int i = 0; i < temp_array.length(); i++) {
                    JSONObject temp_obj = temp_array.getJSONObject(i);
                    GalleryData galleryData = new GalleryData();
                    // With a StandardName the title is prefixed, e.g. StandardName 5A and Title
                    // Sports give "5A - Sports"; otherwise the Title stands alone.
                    if (!temp_obj.optString("StandardName").equalsIgnoreCase("")) {
                        galleryData.setTitle(temp_obj.optString("StandardName") + " - " + temp_obj.optString("Title"));
                    } else {
                        galleryData.setTitle(temp_obj.optString("Title"));
                    }
                    galleryData.setDescription(temp_obj.optString("Description"));
                    galleryData.setDate(temp_obj.optString("Date"));
                    String[] words = galleryData.getDate().split("/");//splits the date into day, month and year
                    // Expects Date text as day/month/year; the Date constructor counts years from
                    // 1900 and months from zero, so a year field of 2020 becomes 120 and a month
                    // field of 4 becomes 3.
                    Date date = new Date(Integer.parseInt(words[2]) - 1900, Integer.parseInt(words[1]) - 1, Integer.parseInt(words[0]));
                    // The day number from DateUtility.getDayNo indexes the tab_bar string array to
                    // pick the weekday label.
                    galleryData.setWeekday_name(getResources().getStringArray(R.array.tab_bar)[DateUtility.getDayNo(date)]);
                    JSONArray jsonArray = temp_obj.getJSONArray("galleryImage");
                    ArrayList<String> img_list = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            // Spaces in image URLs are percent-encoded, so "a b.jpg" becomes
                            // "a%20b.jpg"; no other characters are changed.
                            img_list.add(jsonArray.getString(j).replace(" ", "%20"));
                        }
                        galleryData.setImage_list(img_list);
                        // Only entries with at least one image are added, so the adapter can
                        // receive fewer items than the response held, or none at all.
                        galleryDatas.add(galleryData);
                    }
                }
                myArrayAdapter = new GalleryAdapter(this, 0, galleryDatas);
                list_view.setAdapter(myArrayAdapter);
            } else {
                // An empty array is reported with this toast, and no adapter is set.
                Toast.makeText(this, "No data available.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
