/*
 * Loads the school gallery for the signed-in role and shows it as a list. onCreateView reads
 * "role_name" from shared preferences, picks the parent or teacher endpoint and, if a network is
 * available, starts ResponseHandler. The task adds a role-specific query parameter, downloads the
 * body behind a progress dialog, then hands it to displayData for parents or displayTeacherData
 * for every other role. Both parsers turn the JSON array into GalleryData entries and bind a new
 * GalleryAdapter to list_view. sPref is shared state: it must be assigned before the task starts,
 * because the task reads the role again on both threads.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.GalleryAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Gallery extends Fragment {

    // Widgets
    private ListView list_view;
    private LinearLayout assign_layout, toolbar_icon_layout;

    // Url
    private String url;

    // Storage Data
    private GalleryAdapter myArrayAdapter;
    /**
     * Rebuilt from scratch by whichever parser runs, but only when the response array is
     * non-empty, so an empty response keeps the list already shown.
     */
    private ArrayList<GalleryData> galleryDatas;

    //Shared Preference
    private SharedPreferences sPref;

    String[] temp;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_gallery, container, false );
        try {

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_school_gallery));
            Typeface typeface = Typeface.createFromAsset( getActivity().getAssets(), "OpenSans-Regular.ttf" );
            TextView toolbar_title = (TextView) getActivity().findViewById( R.id.toolbar_title );
            toolbar_title.setText( Helper.getPri_title() );
            toolbar_title.setTypeface( typeface );
            toolbar_title.setGravity( Gravity.CENTER );

            list_view = (ListView) view.findViewById( R.id.list_view );

            // Kept as a field rather than a local because ResponseHandler reads the role again to
            // build the query and to choose the parser.
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);


            // Role names are compared case-insensitively; if the role matches neither string, this
            // block assigns no endpoint.
            if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))){
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptcalender) + getResources().getString(R.string.events_get_gallery_data_url);
            }else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_events) + getResources().getString(R.string.events_get_gallery_new_url);

            }



            // The request starts only when a network is reported. Otherwise the thrown exception
            // lands in the catch below, so its message is shown as a toast like any other setup
            // failure.
            if(NetworkDetails.isNetworkAvailable(getContext())){
                new ResponseHandler().execute(url);
            }else{
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }


        } catch ( Exception e ) {

            Toast.makeText( getContext(), e.getMessage(), Toast.LENGTH_SHORT ).show();

        }

        return view;
    }

    /**
     * Parses the parent response format, where the description key is "School_GalleryDescription"
     * and image paths use spaces as separators.
     */
    private void displayData( String result ) {

        try {

            JSONArray jsonResults = new JSONArray( result );
            // An empty array shows a toast and leaves any existing adapter in place.
            if ( jsonResults.length() > 0 ) {
                    galleryDatas = new ArrayList<GalleryData>();
                    JSONObject json = null;

                    for ( int i = 0; i < jsonResults.length(); i++ ) {
                        json = jsonResults.getJSONObject( i );
                        GalleryData galleryData = new GalleryData();
                        galleryData.setTitle(json.optString("Title"));
                        galleryData.setDescription(json.optString("School_GalleryDescription"));
                        galleryData.setDate(json.optString("Date"));

                        // Date comes as day/month/year
                        String[] dateParts = galleryData.getDate().split("/");
                        // Date(int,int,int) expects the year minus 1900 and a zero-based month.
                        // For example, a year part of 2000 becomes 100 and a month part of 3
                        // becomes 2.
                        int year = Integer.parseInt(dateParts[2]) - 1900;
                        int month = Integer.parseInt(dateParts[1]) - 1;
                        int date = Integer.parseInt(dateParts[0]);

                        Date new_date = new Date(year, month, date);
                        // The weekday label is taken from the tab_bar string array, using the
                        // index DateUtility returns for the parsed date.
                        String weekday = getResources().getStringArray(R.array.tab_bar)[DateUtility.getDayNo(new_date)];
                        galleryData.setWeekday_name(weekday);

                        String getGalleryImage = json.getString("galleryImage");
                        // String.split always returns at least one element, so the size check
                        // below always passes and every entry is added, even one with no images.
                        List<String> multiplePulsesAsList = new ArrayList<String>(Arrays.asList(getGalleryImage.split(",")));
                        ArrayList<String> nameList = new ArrayList<String>();

                        if (multiplePulsesAsList.size() > 0) {

                            for (int j = 0; j < multiplePulsesAsList.size(); j++) {

                                String strCategory = multiplePulsesAsList.get(j);
                                // In the parent format a space stands for a path separator, so "a
                                // b" becomes "a/b". The teacher parser instead encodes spaces as
                                // %20.
                                String str_image = strCategory.replace(" ", "/");
                                nameList.add(str_image);

                            }

                            galleryData.setImage_list(nameList);

                            galleryDatas.add(galleryData);
                        }


                    }

                    // A new adapter is built on each parse, replacing the previous one rather than
                    // updating it.
                    myArrayAdapter = new GalleryAdapter(getContext(), 0, galleryDatas);
                    list_view.setAdapter(myArrayAdapter);
            } else {
                Toast.makeText( getActivity(), "No data available.", Toast.LENGTH_SHORT ).show();
            }
        } catch ( JSONException e ) {
            // Only JSON errors are caught here; the toast shows the exception's cause.
            Toast.makeText( getActivity(), "" + e.getCause(), Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * One-shot background download of a single URL. It shows a blocking dialog for the duration
     * and routes the body to the parser that matches the role.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ResponseHandler() {
            // The dialog is created with the fragment's context when the task is constructed,
            // before execute is called.
            dialog = new SchoolStuffDialog( getContext() );
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog early cancels the task. The dismiss in onPostExecute also
            // fires this listener, but cancelling a finished task has no effect.
            dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
                public void onDismiss( DialogInterface dialogInterface ) {
                    ResponseHandler.this.cancel( true );
                }
            } );
        }

        @Override
        protected String doInBackground( String... url ) {
            // The buffer always ends up as the return value, so a failed request yields whatever
            // was read before the failure. The parsers then fail on it and show a toast.
            StringBuffer buffer = new StringBuffer("");

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();



                // The query is added to the varargs array element, so the url field keeps the bare
                // endpoint.
                if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))){
                    // Parents send the standard/division id of the child picked via ParentDetails'
                    // selected index.
                    url[0] += "?StdDivId=" + ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_id();
                }else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                    // Teachers send their own id instead.
                    url[0] += "?tchrId=" + Teacher.getTeacher_id();

                }
                SchoolStuff.log("gallery",""+url[0]);
                Log.e("School_gallery"," "+url[0]);
                httpGet.setURI( new URI( url[0] ) );
                HttpResponse response = httpClient.execute( httpGet );
                BufferedReader br = new BufferedReader( new InputStreamReader( response.getEntity().getContent() ) );

                String strLine = "";
                // Lines are joined without separators, which is enough for a JSON body.
                while ((strLine = br.readLine()) != null) {
                    buffer.append( strLine );
                }
                System.out.println( buffer.toString() );
                br.close();
            } catch ( Exception e ) {
                System.out.println( e.getCause() );
            } finally {
                // Returning from finally discards any exception, so onPostExecute always runs with
                // a string.
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute( String result ) {
            super.onPostExecute( result );
            dialog.dismiss();

            // Any role other than parent, including an unrecognised one, goes to the teacher
            // parser.
            if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))){
                displayData( result );

            }else{
                displayTeacherData(result);


            }

        }
    }

    /**
     * Parses the teacher response format, which uses the "Description" key and may carry a
     * "StandardName".
     */
    private void displayTeacherData(String result) {

        try {

            JSONArray jsonResults = new JSONArray( result );

            if ( jsonResults.length() > 0 ) {
                galleryDatas = new ArrayList<GalleryData>();
                JSONObject json = null;

                for ( int i = 0; i < jsonResults.length(); i++ ) {
                    json = jsonResults.getJSONObject( i );
                    GalleryData galleryData = new GalleryData();


                    JSONArray jsonArray = null;
                    // When a standard name is present it prefixes the title; for example, "X" and
                    // "Y" give "X - Y".
                    if(!json.optString("StandardName").equalsIgnoreCase("")){
                        galleryData.setTitle(json.optString("StandardName")+" - "+json.optString("Title"));

                    }else{
                        galleryData.setTitle(json.optString("Title"));
                    }
                    galleryData.setDescription(json.optString("Description"));
                    galleryData.setDate(json.optString("Date"));

                    // Date comes as day/month/year
                    String[] dateParts = galleryData.getDate().split("/");
                    int year = Integer.parseInt(dateParts[2]) - 1900;
                    int month = Integer.parseInt(dateParts[1]) - 1;
                    int date = Integer.parseInt(dateParts[0]);

                    Date new_date = new Date(year, month, date);
                    String weekday = getResources().getStringArray(R.array.tab_bar)[DateUtility.getDayNo(new_date)];
                    galleryData.setWeekday_name(weekday);
                    // The comma-separated image list is wrapped in a JSONArray so each element can
                    // be read with getString.
                    jsonArray = new JSONArray(Arrays.asList(json.getString("galleryImage").split(",")));

                    ArrayList<String> nameList = new ArrayList<String>();

                    if (jsonArray.length() > 0) {

                        for (int j = 0; j < jsonArray.length(); j++) {

                            String image= jsonArray.getString(j);

                            // Spaces are percent-encoded so each path can be used as a URL.
                            nameList.add(image.replace(" ", "%20"));

                        }
                        galleryData.setImage_list(nameList);
                        galleryDatas.add(galleryData);
                     }
                 }

               myArrayAdapter = new GalleryAdapter(getContext(), 0, galleryDatas);
               list_view.setAdapter(myArrayAdapter);
            } else {
                    Toast.makeText( getActivity(), "No data available.", Toast.LENGTH_SHORT ).show();
            }
        } catch ( JSONException e ) {

          // Any JSON error here is reported with the no-internet message.
          Toast.makeText( getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT ).show();
        }

    }
}
