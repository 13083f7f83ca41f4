/*
 * Shows the students on one bus route in a vertical list. onCreate reads the route id from the
 * launching Intent, starts a background fetch, and then sets up the action bar and RecyclerView.
 * When the result arrives on the UI thread, setbusStudentData turns the JSON array into
 * BusStudentData items and a new BusStudentAdapter is attached. onPostExecute cannot run until
 * onCreate has returned, so recyclerView is already found when the adapter is set, even though the
 * task starts first. The up arrow closes the screen.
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
import com.sellanex.gladiolus.GPS.adapter.BusStudentAdapter;
import com.sellanex.gladiolus.GPS.data.BusStudentData;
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

public class VehicleStudentList extends AppCompatActivity
{
    private RecyclerView recyclerView;
    private BusStudentAdapter busStudentAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_student_list);
        
        try {
            // With no extras at all, b is null and the catch below shows "Error" with no fetch;
            // with extras but no route key, getInt returns 0 and route 0 is requested.
            Bundle b = getIntent().getExtras();
            int Vehicle_Mapping_RouteId = b.getInt("Vehicle_Mapping_RouteId");
    
            // For route 7 this is "<api path>/Students/GetStudents?Vehicle_Mapping_RouteId=7".
            String Url = MapHelper.getGPSApiPath(this) + "/Students/GetStudents?Vehicle_Mapping_RouteId=" + Vehicle_Mapping_RouteId;
            GetStudentList getStudentList = new GetStudentList();
            getStudentList.execute(Url);
        }
        catch (Exception ex)
        {
            Toast.makeText(this, "Error ", Toast.LENGTH_SHORT).show();
        }
        
        // Runs even if the fetch could not be started, so the action bar and list are still set
        // up.
        findComponenets();
    }
    
    /**
     * If the theme provides no action bar, getSupportActionBar returns null, the exception is
     * caught here and recyclerView stays null; the later setAdapter then fails into
     * onPostExecute's toast.
     */
    public void findComponenets()
    {
        try {
            
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setTitle("Student List");

            recyclerView = findViewById(R.id.recyclerView);
            // Tells the RecyclerView that item changes never change its own size, so it can skip a
            // relayout on updates.
            recyclerView.setHasFixedSize(true);


            LinearLayoutManager layout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layout);
        }
        catch (Exception ex)
        {
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home or up item closes the screen; every other item falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    
        finish();
    }
    
    /**
     * The progress dialog is created with this activity as its context when the task object is
     * constructed, before onPreExecute shows it.
     */
    class GetStudentList extends AsyncTask<String, String, String>
    {
        int statucCode = 0;
        GPSDialog dialog = new GPSDialog(VehicleStudentList.this);
    
        protected void onPreExecute()
        {
            super.onPreExecute();
        
            dialog.show();
        }
    
        @Override
        protected String doInBackground(String... params)
        {
    
            StringBuffer sbData = new StringBuffer("");
            try
            {
                {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet http = new HttpGet();
                    http.setURI(new URI(params[0]));
                
                    HttpResponse response = client.execute(http);
                    statucCode = response.getStatusLine().getStatusCode();
                
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        sbData.append(line);
                    }
                    rd.close();
                
                }
            }
            catch (Exception e)
            {
                System.out.println(e.getCause());
            }
            finally
            {
                // Returning from finally means failures yield the text read so far, usually "",
                // instead of an exception.
                return sbData.toString();
            }
        }
    
        /**
         * An empty or malformed body makes setbusStudentData throw; the catch then shows the
         * exception message and the list keeps whatever it showed before.
         */
        protected void onPostExecute(String d)
        {
            super.onPostExecute(d);
        
        
            dialog.dismiss();
        
            try
            {
    
                ArrayList<BusStudentData> data = setbusStudentData(d);
            
                // Each result builds a new adapter that replaces any earlier one, rather than
                // updating the old adapter's data.
                busStudentAdapter = new BusStudentAdapter(VehicleStudentList.this, data);
            
                recyclerView.setAdapter(busStudentAdapter);

                busStudentAdapter.notifyDataSetChanged();
            
                // Scrolls to the top only when at least one student came back, so an empty list is
                // never asked to scroll.
                if (busStudentAdapter.getItemCount() > 0)
                {
                    recyclerView.smoothScrollToPosition(0);
                }
    
            }
            catch (Exception ex)
            {
                Toast.makeText(VehicleStudentList.this, ex.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
        
    }
    
    /**
     * Expects a top-level JSON array whose elements are objects with StudentName, Standard, Div
     * and Mobile; one missing key throws JSONException and discards the whole list. For example,
     * [{"StudentName":"A","Standard":"5","Div":"B","Mobile":123}] yields one item whose mobile is
     * the text "123", because getString turns numbers into strings.
     */
    public ArrayList<BusStudentData> setbusStudentData(String data) throws JSONException
    {
        ArrayList<BusStudentData> list = new ArrayList<BusStudentData>();
        
        JSONArray studentList = new JSONArray(data);
        
        for (int i = 0; i < studentList.length(); i++)
        {
            BusStudentData student = new BusStudentData();
            
            JSONObject temp = studentList.getJSONObject(i);
            
            student.setStudentName(temp.getString("StudentName"));
            student.setStandard(temp.getString("Standard"));
            student.setDiv(temp.getString("Div"));
            student.setMobile(temp.getString("Mobile"));
    
            list.add(student);
        }
        
        return list;
    }
}
