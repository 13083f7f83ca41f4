/*
 * Looks up the bus for a parent's selected child, or the dashboard vehicles for a principal, and
 * opens the matching map screen. The constructor builds a borderless no-data popup and a progress
 * dialog. getData and getDataPrincipal check the network, build a URL from MapHelper's API base
 * path and start one of two AsyncTasks. Each task fetches the response body as one string on a
 * background thread, then on the UI thread hides the progress dialog and starts GPSParent or
 * GPSPrincipal with the body as the "Data" extra, shows the popup, or shows a toast. Both tasks
 * use the dialogs and context set by the constructor, so it must run before either fetch.
 */
package com.sellanex.gladiolus.GPS.GPSUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sellanex.gladiolus.GPS.GPSParent;
import com.sellanex.gladiolus.GPS.GPSPrincipal;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.GPSDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ParentDetails;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built around a caller's Context: both dialogs are created once per instance and reused by every
 * fetch it starts.
 */
public class GpsDialog extends Activity {
    Context context = null;
    public static final String TAG = "GPS";
    LinearLayout ll_ok;
    Dialog gpsDialog;
    GPSDialog dialog;
    /**
     * Empty until getData copies the selected child's roll id into it, just before the parent URL
     * is built.
     */
    String rollId = "";
    
    /**
     * Creates both dialogs but shows neither; the popup's transparent window background leaves
     * only the dialog_no_data layout visible, and tapping its ll_ok view only dismisses it.
     */
    public GpsDialog(Context _context) {
        context = _context;
        
        gpsDialog = new Dialog(_context);
        
        dialog = new GPSDialog(context);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay ahead of the layout line below.
        gpsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gpsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        gpsDialog.setContentView(R.layout.dialog_no_data);
        
        ll_ok = gpsDialog.findViewById(R.id.ll_ok);
        
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismiss();
            }
        });
        
        
    }
    
    /**
     * Offline, only the "Internet Error" toast appears and no request is sent; any exception, such
     * as a selected index outside the child list, is printed, and no request is sent either.
     */
    public void getData() {
        try {
            if (MapHelper.isNetworkConneted(context)) {
                dialog.show();
                
                ChildData cd = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index());
                
                rollId = cd.getStd_div_roll_id();
                
                GetDataParent getDataParent = new GetDataParent();
                // For a roll id of 42 this gives "<api path>/Parent/GetVehicle?rollId=42", with
                // the id appended as text without encoding.
                String url = MapHelper.getGPSApiPath(context) + "/Parent/GetVehicle?rollId=" + rollId;
                getDataParent.execute(url);
            } else {
                Toast.makeText(context, "Internet Error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Unlike getData, this needs no selected child: the endpoint is fixed, and exceptions are only
     * logged under TAG.
     */
    public void getDataPrincipal() {
        try {
            
            if (MapHelper.isNetworkConneted(context)) {
                dialog.show();
                GetDataPrincipal getDataPrincipal = new GetDataPrincipal();
                
                String url = MapHelper.getGPSApiPath(context) + "/Dashboard/GetVehicle";
                
                getDataPrincipal.execute(url);
            } else {
                Toast.makeText(context, "Internet Error", Toast.LENGTH_SHORT).show();
            }
            
        } catch (Exception ex) {
            Log.d(TAG, "" + ex);
            
        }
    }
    
    
    /**
     * Takes one URL in params[0] and hands the raw response text to onPostExecute, which decides
     * which screen or message follows.
     */
    class GetDataParent extends AsyncTask<String, String, String> {
        int statucCode = 0;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }
        
        @Override
        protected String doInBackground(String... params) {
            
            // readLine drops line breaks, so a body sent as two lines, {"a": and 1}, is joined
            // into {"a":1}.
            StringBuffer sbData = new StringBuffer("");
            try {
                {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet http = new HttpGet();
                    http.setURI(new URI(params[0]));
                    Log.d(TAG, "" + params[0]);
                    
                    HttpResponse response = client.execute(http);
                    //for Time Out
                    HttpParams httpParameters = client.getParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 2000);
                    
                    statucCode = response.getStatusLine().getStatusCode();
                    
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = "";
                    while ((line = rd.readLine()) != null) {
                        sbData.append(line);
                    }
                    rd.close();
                    
                }
            } catch (Exception e) {
                // Any failure here, whether a malformed URI, a network error or an unreadable
                // entity, is only printed; no exception reaches the caller.
                System.out.println(e.getCause());
            } finally {
                Log.d(TAG, "data" + sbData.toString());
                // Because the return sits in finally, the task always yields a string: the full
                // body, the part read before a failure, or "" if nothing was read.
                return sbData.toString();
            }
        }
        
        /**
         * An empty or non-JSON body makes the JSONObject constructor throw, so a failed request
         * ends in the same "not availed" toast as a student without a mapping.
         */
        protected void onPostExecute(String d) {
            super.onPostExecute(d);
            
            dialog.dismiss();
            
            
            try {
                JSONObject jsonObject = new JSONObject(d);
                
                String _id = jsonObject.getString("GpsDeviceId");
                String tripSts = jsonObject.getString("PickDropAssign");
                // Fails with JSONException when the student has no vehicle mapping
                jsonObject.getInt("Student_Mapping_StdDivRollNoId");
                
                // "Time Over" shows the no-data popup instead of the map; any other PickDropAssign
                // value opens GPSParent with the device id and the whole JSON text.
                if (tripSts.equals("Time Over")) {
                    gpsDialog.show();
                } else {
                    Intent intent = new Intent(context, GPSParent.class);
                    intent.putExtra("GpsDeviceId", _id);
                    intent.putExtra("Data", d);
                    context.startActivity(intent);
                }
                
            } catch (JSONException e) {
                
                // Reached for a parse error or a missing or unconvertible GpsDeviceId,
                // PickDropAssign or mapping id.
                Toast.makeText(context, "You have not availed the school bus service.", Toast.LENGTH_SHORT).show();
            }
            
            
        
        }
        
    }
    
    /**
     * Fetches the same way as GetDataParent, but the body is not parsed here; GPSPrincipal
     * receives it unchanged.
     */
    class GetDataPrincipal extends AsyncTask<String, String, String> {
        int statucCode = 0;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }
        
        @Override
        protected String doInBackground(String... params) {
            
            StringBuffer sbData = new StringBuffer("");
            try {
                {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet http = new HttpGet();
                    http.setURI(new URI(params[0]));
                    
                    HttpResponse response = client.execute(http);
                    statucCode = response.getStatusLine().getStatusCode();
                    Log.d(TAG, "" + statucCode);
                    
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = "";
                    while ((line = rd.readLine()) != null) {
                        sbData.append(line);
                    }
                    rd.close();
                    
                }
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                Log.d(TAG, "data" + sbData.toString());
                return sbData.toString();
            }
        }
        
        protected void onPostExecute(String d) {
            super.onPostExecute(d);
            
            dialog.dismiss();
            
            
            // Only the length is checked: any non-empty body, whatever its status code, is
            // forwarded, while "" from a failed fetch gives the toast.
            if (d.length() > 0) {
                try {
                    
                    Intent intent = new Intent(context, GPSPrincipal.class);
                    intent.putExtra("Data", d);
                    context.startActivity(intent);
                    
                } catch (Exception ex) {
                    // Any exception raised while starting GPSPrincipal is shown as its message
                    // rather than propagated.
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                
                Toast.makeText(context, "You have not availed the school bus service.", Toast.LENGTH_SHORT).show();
            }
        }
        
    }
    
}
