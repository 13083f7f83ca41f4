/*
 * Shows the past trips of one vehicle as a list. onCreate builds the request URL from the GPS API
 * path and the device id, then starts GetPastTrips. That task shows a progress dialog, reads the
 * whole response body on a background thread and, back on the UI thread, turns it into
 * PastTripData rows with setPastTripdata. The rows go to a new PastTripsAdapter on the
 * RecyclerView. Network or parse failures end in a toast, not a crash.
 */
package com.sellanex.gladiolus.GPS;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.sellanex.gladiolus.GPS.GPSUtil.MapHelper;
import com.sellanex.gladiolus.GPS.adapter.PastTripsAdapter;
import com.sellanex.gladiolus.GPS.data.PastTripData;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.GPSDialog;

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
 * Past trips of a vehicle (extras GpsDeviceid, VehicleNumber), from the GPS service, listed with PastTripsAdapter.
 */
public class PastTrip extends AppCompatActivity
{
    /**
     * Set up in onCreate before the task starts, so onPostExecute can always attach the adapter to
     * it.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.past_trip);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // getSupportActionBar can return null when the theme has no action bar; the resulting
        // exception is caught and shown, and loading the trips still goes ahead.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // String concatenation turns a missing VehicleNumber extra into the title "Past Trips
            // null".
            getSupportActionBar().setTitle("Past Trips " + getIntent().getStringExtra("VehicleNumber"));
        }
        catch (Exception ex)
        {
            // The "" + keeps the toast argument a String even when the exception message is null.
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // A missing int extra gives 0. For example, device 42 produces "<GPS API
        // path>/Trip/GetPastTrips?GpsDeviceId=42".
        String Url = MapHelper.getGPSApiPath(this) + "/Trip/GetPastTrips?GpsDeviceId=" + getIntent().getIntExtra("GpsDeviceid", 0);
        new GetPastTrips().execute(Url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen; the event is still passed on to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class GetPastTrips extends AsyncTask<String, String, String>
    {
        /**
         * Created with the activity as context when the task object is built, shown in
         * onPreExecute and dismissed first thing in onPostExecute.
         */
        GPSDialog dialog = new GPSDialog(PastTrip.this);

        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Lines are joined without line breaks, which JSON parsing tolerates. On any
            // exception, whatever was read so far (often nothing) is returned and the cause is
            // only printed.
            StringBuffer sbData = new StringBuffer("");
            try
            {
                HttpClient client = new DefaultHttpClient();
                HttpGet http = new HttpGet();
                http.setURI(new URI(params[0]));
                HttpResponse response = client.execute(http);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = rd.readLine()) != null)
                {
                    sbData.append(line);
                }
                rd.close();
            }
            catch (Exception e)
            {
                System.out.println(e.getCause());
            }
            return sbData.toString();
        }

        protected void onPostExecute(String d)
        {
            super.onPostExecute(d);
            dialog.dismiss();
            try
            {
                // An empty or non-JSON body makes JSONArray throw, which the catch below shows as
                // a toast. An empty array shows "No past trips found" but still sets an empty
                // adapter.
                ArrayList<PastTripData> data = setPastTripdata(d);
                if (data.size() == 0)
                {
                    Toast.makeText(PastTrip.this, "No past trips found", Toast.LENGTH_SHORT).show();
                }
                recyclerView.setAdapter(new PastTripsAdapter(PastTrip.this, data));
            }
            catch (Exception ex)
            {
                Toast.makeText(PastTrip.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // the keys VehicleDetails.setPastTripdata reads
    public ArrayList<PastTripData> setPastTripdata(String json) throws JSONException
    {
        // getInt and getString throw JSONException when a key is absent, so a single trip missing
        // any of the ten keys fails the whole list.
        JSONArray pastTripArray = new JSONArray(json);
        ArrayList<PastTripData> pastTripDatas = new ArrayList<>();
        for (int i = 0; i < pastTripArray.length(); i++)
        {
            PastTripData pastTripData = new PastTripData();
            JSONObject jsonobject = pastTripArray.getJSONObject(i);
            pastTripData.setGps_DeviceId(jsonobject.getInt("Gps_DeviceId"));
            pastTripData.setStartTime(jsonobject.getString("StartTime"));
            pastTripData.setDayName(jsonobject.getString("DayName"));
            pastTripData.setMonthName(jsonobject.getString("MonthName"));
            pastTripData.setDate(jsonobject.getString("Date"));
            pastTripData.setEndTime(jsonobject.getString("EndTime"));
            pastTripData.setSpeed(jsonobject.getInt("Speed"));
            pastTripData.setAvgTime(jsonobject.getString("AvgTime"));
            pastTripData.setDistanceDisplay(jsonobject.getString("DistanceDisplay"));
            pastTripData.setET_Time(jsonobject.getString("ET_Time"));
            pastTripDatas.add(pastTripData);
        }
        return pastTripDatas;
    }
}
