/*
 * Fetches the signed-in user's events and shows them as a list. The user's role is read from
 * shared preferences as role_name and compared, ignoring case, with the parent, teacher and
 * principal role strings. onCreateView picks that role's endpoint and, if the network is up,
 * starts ResponseHandler with the URL and the second status option. The task shows a blocking
 * dialog, adds the status and a role-specific id to the query, and downloads the body. It then
 * hands the body to one of three parsers on the main thread. Each parser rebuilds eventsDatas and
 * installs a fresh Ongoing_Event_Adapter on the recycler.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.Ongoing_Event_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.EventsData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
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

public class Fragment_Ongoing extends Fragment{

    private RecyclerView ongoing_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Status option strings from resources; index 1 is sent as the event status filter, so the
     * array must hold at least two entries.
     */
    private String[] events_status_array;
    /**
     * Replaced with a new list on every parse, so each adapter gets only the rows built from one
     * response.
     */
    private ArrayList<EventsData> eventsDatas;
    private String url,weekdayname;
    private SharedPreferences sPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_ongoing_activity,container,false);
        try
        {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_all_events));
            ongoing_rcv=(RecyclerView)v.findViewById(R.id.ongoing_recycler);
            events_status_array = getActivity().getResources().getStringArray(R.array.events_status_options);
            eventsDatas=new ArrayList<EventsData>();
            ongoing_rcv.setHasFixedSize(true);
            layoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
            ongoing_rcv.setLayoutManager(layoutManager);
            sPref=getContext().getSharedPreferences(getResources().getString(R.string.spref_name),Context.MODE_PRIVATE);

            // The role tests here, in doInBackground and in onPostExecute must stay in step; the
            // later two send any role that is not parent or teacher down the principal path.
            if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {

                // Each role's URL joins that role's API root, its events segment and the shared
                // standard-events path.
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptevents)+ getResources().getString(R.string.events_get_standard_events_url);

            } else if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_events) + getResources().getString(R.string.events_get_standard_events_url);
            } else if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_principal))) {
                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_events) + getResources().getString(R.string.events_get_standard_events_url);
            }

            try {
                // With no network the task is not started; the thrown message is shown by the
                // catch below, and the list stays empty.
                if (NetworkDetails.isNetworkAvailable(getContext()))
                    new ResponseHandler().execute(url,events_status_array[1]);
                else throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            } catch (Exception ex) {
                Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
        catch (Exception e)
        {
            // Any failure in the setup above, such as a missing view or resource, is shown as a
            // toast, and the inflated view is still returned.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    /**
     * Parses the parent response, a top-level JSON array whose objects carry Desc, Title,
     * StartDate and EndDate; optString gives an empty string for any missing key, and Title is
     * stored as the category name.
     */
    private void displayData(String data) {

        JSONObject jObj;

        try {
            JSONArray jArray = new JSONArray(data);
            eventsDatas=new ArrayList<EventsData>();
            if(jArray.length()>0) {
                for (int i = 0; i < jArray.length(); i++) {
                    jObj = jArray.getJSONObject(i);
                    EventsData eventsData = new EventsData();

                    eventsData.setEventsDescription(jObj.optString("Desc"));
                    eventsData.setCategoryName(jObj.optString("Title"));
                    eventsData.setStartDate(jObj.optString("StartDate"));
                    eventsData.setEndDate(jObj.optString("EndDate"));
                    eventsDatas.add(eventsData);
                }
            }

            else
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();

            // An empty array still reaches this line, so an adapter over the empty list replaces
            // any rows shown before, right after the toast.
            adapter =new Ongoing_Event_Adapter(getActivity(),eventsDatas);
            ongoing_rcv.setAdapter(adapter);

        } catch (JSONException e) {
            // Text that is not a JSON array, including the empty string doInBackground returns
            // after a failed request, lands here and shows the no-internet message.
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the principal response, a top-level array keyed like the teacher feed; StandardName
     * is stored in its own field rather than merged into the title, and no images are read.
     */
    private void displayDataPrincipal(String data) {

        JSONObject jObj;

        try {
            JSONArray jArray = new JSONArray(data);
            eventsDatas=new ArrayList<EventsData>();
            if(jArray.length()>0) {
                for (int i = 0; i < jArray.length(); i++) {
                    jObj = jArray.getJSONObject(i);
                    EventsData eventsData = new EventsData();

                    eventsData.setEventsDescription(jObj.optString("EventsDescription"));
                    eventsData.setCategoryName(jObj.optString("CategoryName"));
                    eventsData.setStartDate(jObj.optString("StartDate"));
                    eventsData.setEndDate(jObj.optString("EndDate"));
                    eventsData.setStandardName(jObj.optString("StandardName"));

                    eventsDatas.add(eventsData);
                }
            }

            else
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();

            adapter =new Ongoing_Event_Adapter(getActivity(),eventsDatas);
            ongoing_rcv.setAdapter(adapter);

        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Parses the teacher response, a JSON object whose events key holds the array of events.
     */
    private void displayDataTeacher(String data) {

        JSONObject jObj;

        try {
            JSONArray jArray = new JSONObject(data).optJSONArray("events");
            eventsDatas=new ArrayList<EventsData>();
            if(jArray.length()>0) {
                for (int i = 0; i < jArray.length(); i++) {
                    jObj = jArray.getJSONObject(i);
                    EventsData eventsData = new EventsData();
                    eventsData.setEventsDescription(jObj.optString("EventsDescription"));
                    // The category text puts the standard first; for example StandardName "5" and
                    // CategoryName "Sports" give "5 - Sports".
                    String category = jObj.optString("StandardName");
                    category += " - " + jObj.optString("CategoryName");
                    eventsData.setCategoryName(category);
                    eventsData.setStartDate(jObj.optString("StartDate"));
                    eventsData.setEndDate(jObj.optString("EndDate"));

                    // Each event must carry an EventImages array, because getJSONArray throws
                    // otherwise and the JSONException catch then drops the whole list; only each
                    // image's ImageName is kept, in array order.
                    JSONArray imageArray = jObj.getJSONArray("EventImages");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < imageArray.length(); j++) {
                        images.add(imageArray.getJSONObject(j).optString("ImageName"));
                    }
                    eventsData.setImages(images);

                    eventsDatas.add(eventsData);
                }
            }

            else
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();

            adapter =new Ongoing_Event_Adapter(getActivity(),eventsDatas);
            ongoing_rcv.setAdapter(adapter);

        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Runs one GET request off the main thread; execute takes the base URL and the status value,
     * and the String result is the raw response body.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Created when the task object is constructed, so the fragment must already be attached to
         * an activity when ResponseHandler is built.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog before the response arrives cancels the task; AsyncTask then
            // calls onCancelled instead of onPostExecute, so no parser runs.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }


        @Override
        protected String doInBackground(String... params) {
            StringBuffer s = new StringBuffer("");
            String responseString;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Builds the query in place on params[0]; for a teacher with base B and status S,
                // the final URL is B?<event_status_params>=S&tchrId=<teacher id>.
                params[0]+="?"+ EventsData.event_status_params+"="+params[1];

                if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {
                    // Uses the standard-division id of the child at the selected index, so
                    // ParentDetails must already hold the child list and a valid selection.
                    params[0] += "&StdDivId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                }  else if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    params[0]+="&tchrId="+Teacher.getTeacher_id();
                }
                else {
                    params[0]+="&staffId="+PrincipalData.getPrincipal_id();
                }
                httpGet.setURI(new URI(params[0]));
                SchoolStuff.log("events",""+params[0]);
                HttpResponse response = client.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));
                // Lines are joined without separators, which JSON tolerates because newlines there
                // are only whitespace.
                while ((responseString = reader.readLine()) != null) {
                    s = s.append(responseString);
                }
                reader.close();
            } catch (Exception e) {
                // Failures are only printed; the finally block still returns whatever was read so
                // far, often an empty string, and that text reaches the parser.
                System.out.println(e.getCause());
            } finally {
                return s.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissing here also fires the dismiss listener, but cancel on a task that has
            // already finished has no effect.
            dialog.dismiss();
            // Routes by the same role test used to build the request, so each parser gets the
            // response shape it expects.
            if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {
                displayData(s);
            } else if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
                displayDataTeacher(s);
            } else {
                displayDataPrincipal(s);
            }
        }
    }

}
