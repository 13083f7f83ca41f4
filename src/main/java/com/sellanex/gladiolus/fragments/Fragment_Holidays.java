/*
 * Shows the school's holiday list in a vertical RecyclerView, fetched from a server endpoint
 * chosen by the signed-in user's role. onCreateView sets up the toolbar and list, builds the URL
 * and starts a ResponseHandler task when the network is up. The task shows a progress dialog,
 * downloads the response text off the main thread, and hands it back to displayData. displayData
 * parses a JSON array into HolidayData items and binds them through a HolidayAdapter. Failures
 * reach the user only as short toasts.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.HolidayAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.HolidayData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list widget, its adapter and parsed data between the network callback and the view, so
 * the fields are filled in over the fragment's lifetime rather than in one step.
 */
public class Fragment_Holidays extends Fragment {

    // Widgets
    private RecyclerView holidays_rcv;
    private LinearLayout assign_layout, toolbar_icon_layout;

    // Layout Params
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    //Storage data
    private ArrayList<HolidayData>  holidayDatas;

    //url
    private String  url;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_holidays, container, false );
        try {

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_holiday));
            Typeface typeface = Typeface.createFromAsset( getActivity().getAssets(), "OpenSans-Regular.ttf" );
            // The title view belongs to the hosting activity's toolbar, not to this fragment's
            // layout, so it is looked up through getActivity().
            TextView toolbar_title = (TextView) getActivity().findViewById( R.id.toolbar_title );
            toolbar_title.setText( Helper.getPri_title() );
            toolbar_title.setTypeface( typeface );
            toolbar_title.setGravity( Gravity.CENTER );

            holidays_rcv = (RecyclerView) view.findViewById( R.id.holidays_rcv );
            // Declares that item changes will not resize the RecyclerView itself, which lets it
            // skip full relayouts when the adapter is set.
            holidays_rcv.setHasFixedSize( true );
            layoutManager = new LinearLayoutManager( getContext(), LinearLayoutManager.VERTICAL, false );
            holidays_rcv.setLayoutManager( layoutManager );

            SharedPreferences sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);


            // The role saved in shared preferences picks the API path; the comparison ignores
            // case, and the empty default matches neither role, so url is assigned in only these
            // two branches.
            if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))){
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptcalender) + getResources().getString(R.string.get_holiday_list_data_url);


            }else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_holidays) + getResources().getString(R.string.holiday_get_data_url);

            }


            // With no connection, an exception carrying the localized message is thrown so the
            // catch below shows it as a toast; no request is started in that case.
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
     * Rebuilds holidayDatas from scratch on every call. For example, a two-element array yields
     * two HolidayData items whose dates come from StartDate and EndDate and whose title comes from
     * Occasion.
     */
    private void displayData( String result ) {

        try {
            JSONArray jsonResults = new JSONArray( result );
            holidayDatas = new ArrayList<HolidayData>();
            // An empty array leaves the adapter unset, so the list stays blank and only the toast
            // appears.
            if ( jsonResults.length() > 0 ) {

                JSONObject json = null;

                for ( int i = 0; i < jsonResults.length(); i++ ) {
                    json = jsonResults.getJSONObject( i );
                    HolidayData holidayData = new HolidayData();
                    holidayData.setHoliday_date(json.optString("StartDate"));
                    holidayData.setLast_date(json.optString("EndDate"));
                    holidayData.setHoliday_title(json.optString("Occasion"));
                    holidayData.setHoliday_desc(json.optString(""));

                    holidayDatas.add(holidayData);

                }

                adapter = new HolidayAdapter(getContext(), holidayDatas);
                holidays_rcv.setAdapter(adapter);

            } else {
                Toast.makeText( getActivity(), "No holidays found", Toast.LENGTH_SHORT ).show();
            }
        } catch ( JSONException e ) {
            Toast.makeText( getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Inner class, so it can call isAdded, getContext and displayData on the enclosing fragment.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ResponseHandler() {
            dialog = new SchoolStuffDialog( getContext() );
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog before the download ends, for example with the back button,
            // cancels the task; a cancelled AsyncTask skips onPostExecute, so displayData is never
            // reached.
            dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
                public void onDismiss( DialogInterface dialogInterface ) {
                    ResponseHandler.this.cancel( true );
                }
            } );
        }

        @Override
        protected String doInBackground( String... url ) {
            // Collects the body line by line; readLine strips line breaks, so the result is the
            // response joined into one line.
            StringBuffer buffer = new StringBuffer("");

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                httpGet.setURI( new URI( url[0] ) );

                Log.e("holiday",""+url[0]);
                HttpResponse response = httpClient.execute( httpGet );
                BufferedReader br = new BufferedReader( new InputStreamReader( response.getEntity().getContent() ) );

                String strLine = "";
                while ((strLine = br.readLine()) != null) {

                    buffer.append( strLine );
                }

                br.close();
            } catch ( Exception e ) {
                System.out.println( e.getCause() );
            } finally {
                // Returning from finally means whatever was buffered, possibly nothing, is always
                // delivered to onPostExecute, even when the request or read throws.
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute( String result ) {
            super.onPostExecute( result );
            dialog.dismiss();
            // The fragment may have been detached while the request ran; displayData needs a
            // context and resources, so it runs only while the fragment is still added.
            if (!isAdded()) return;
            displayData( result );
        }
    }
}
