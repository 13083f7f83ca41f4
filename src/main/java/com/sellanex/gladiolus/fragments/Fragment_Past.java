/*
 * Shows a list of school events fetched for the signed-in user's role. onCreateView reads
 * "role_name" from SharedPreferences and builds a role-specific endpoint URL, then starts
 * ResponseHandler if the network is up. The task shows a dialog, adds a status value and a
 * role-specific id as query parameters, and reads the whole response body off the main thread.
 * Back on the main thread, onPostExecute sends that text to one of three parsers chosen by the
 * same role check. Each parser rebuilds eventsDatas and attaches a new EventsAdapter to past_rcv.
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
import com.sellanex.gladiolus.adapter.EventsAdapter;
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

/**
 * Fragment class implementation for all past events
 */
public class Fragment_Past extends Fragment {

    private RecyclerView past_rcv;

    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView.Adapter adapter;

    /**
     * Holds the parsed events; each parser replaces it with a new list rather than adding to it,
     * so every response fully replaces what was shown.
     */
    private ArrayList<EventsData> eventsDatas;

    /**
     * url is set only when "role_name" matches one of the three role strings. events_status_array
     * holds the status options, and only index 0 is sent.
     */
    private String url, events_status_array[];

    /**
     * Read in onCreateView and again inside the task, both on the UI thread and in doInBackground,
     * to pick the id parameter and the parser.
     */
    private SharedPreferences sPref;

    /**
     * Method inflates the layout for this fragment class
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_activity, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_all_events));
            past_rcv = (RecyclerView) view.findViewById(R.id.past_recycler);
            events_status_array = getActivity().getResources().getStringArray(R.array.events_status_options);
            eventsDatas = new ArrayList<>();
            // The list's own size does not change with its contents, so RecyclerView can skip
            // relayout when items change.
            past_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            past_rcv.setLayoutManager(layoutManager);
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            // The role is compared ignoring case against string resources, and a missing key
            // defaults to "". The same three-way check appears in doInBackground and onPostExecute
            // and must stay in step with this one.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptevents)+ getResources().getString(R.string.events_get_standard_events_url);
            } else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_events)+ getResources().getString(R.string.events_get_standard_events_url);
            }else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))){
                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_events)+ getResources().getString(R.string.events_get_standard_events_url);
            }
            try {
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    // The task gets two arguments, the base URL as params[0] and the first status
                    // option as params[1], which doInBackground joins into the query string.
                    new ResponseHandler().execute(url, events_status_array[0]);
                } else
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any failure in setup, such as a missing view or resource, is shown as a toast, and
            // the inflated view is still returned.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Method to display all the events in the recycler view
     */

    private void displayData(String result) {
        try {
            // The parent response is expected to be a top-level JSON array using the keys "Desc"
            // and "Title". An empty body from a failed request makes this constructor throw
            // JSONException, which ends in the no-internet toast.
            JSONArray jsonArray = new JSONArray(result);
            eventsDatas = new ArrayList<>();
            if(jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    EventsData eventsData = new EventsData();
                    eventsData.setEventsDescription(jsonObject.optString("Desc"));
                    eventsData.setCategoryName(jsonObject.optString("Title"));
                    eventsData.setStartDate(jsonObject.optString("StartDate"));
                    eventsData.setEndDate(jsonObject.optString("EndDate"));
                    eventsDatas.add(eventsData);
                }
            }else {
                // An empty array still falls through to the adapter below, so an earlier list is
                // replaced by an empty one.
                Toast.makeText(getContext(),"No event found" , Toast.LENGTH_SHORT).show();
            }
            adapter = new EventsAdapter(getActivity(), eventsDatas);
            past_rcv.setAdapter(adapter);

        } catch (JSONException je) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(getContext(),  getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to display all the events in the recycler view
     */

    private void displayDataPrincipal(String result) {
        try {
            // The principal response is also a top-level array, but it uses "EventsDescription"
            // and "CategoryName" and adds StandardName as its own field.
            JSONArray jsonArray = new JSONArray(result);
            eventsDatas = new ArrayList<>();
            if(jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    EventsData eventsData = new EventsData();
                    eventsData.setEventsDescription(jsonObject.optString("EventsDescription"));
                    eventsData.setCategoryName(jsonObject.optString("CategoryName"));
                    eventsData.setStartDate(jsonObject.optString("StartDate"));
                    eventsData.setEndDate(jsonObject.optString("EndDate"));
                    eventsData.setStandardName(jsonObject.optString("StandardName"));
                    eventsDatas.add(eventsData);
                }
            }else {
                Toast.makeText(getContext(),"No event found" , Toast.LENGTH_SHORT).show();
            }
            adapter = new EventsAdapter(getActivity(), eventsDatas);
            past_rcv.setAdapter(adapter);

        } catch (JSONException je) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(getContext(),  getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to display all the events in the recycler view
     */

    private void displayDataTeacher(String result) {
        try {

            JSONObject jsonObject1 = new JSONObject(result);
            // The teacher response is an object that wraps the array under "events". optJSONArray
            // returns null when that key is missing, and the length call then fails into the
            // generic catch with the same toast.
            JSONArray jsonArray = jsonObject1.optJSONArray("events");
            eventsDatas = new ArrayList<>();
            if(jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    EventsData eventsData = new EventsData();
                    eventsData.setEventsDescription(jsonObject.optString("EventsDescription"));
                    // The standard and category are shown as one title. For example, "5A" and
                    // "Sports" become "5A - Sports".
                    eventsData.setCategoryName(jsonObject.optString("StandardName" )+" - "+ jsonObject.optString("CategoryName"));
                    eventsData.setStartDate(jsonObject.optString("StartDate"));
                    eventsData.setEndDate(jsonObject.optString("EndDate"));

                    // getJSONArray throws when "EventImages" is absent, and that aborts the whole
                    // list, not just this one event. An empty image array gives an empty image
                    // list.
                    JSONArray jsonArrayImages=jsonObject.getJSONArray("EventImages");
                    ArrayList<String> listImages=new ArrayList<>();
                    for(int j=0;j<jsonArrayImages.length();j++){
                        JSONObject jsonObject2=jsonArrayImages.getJSONObject(j);
                        listImages.add(jsonObject2.optString("ImageName"));
                    }
                    eventsData.setImages(listImages);

                    eventsDatas.add(eventsData);
                }
            }else {
                Toast.makeText(getContext(),"No event found" , Toast.LENGTH_SHORT).show();
            }
            adapter = new EventsAdapter(getActivity(), eventsDatas);
            past_rcv.setAdapter(adapter);

        } catch (JSONException je) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(getContext(),  getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * ASYNC class to fetch the response from the WEB
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Built when the task object is created, so the task must be created while the fragment is
         * attached to an activity.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // If the dialog is dismissed before the result arrives, the task is cancelled, so
            // onPostExecute does not run and the list is left as it was.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty unless the request succeeds. On any exception the return in finally
            // hands back what was read so far, possibly "", and the parsers treat that as an
            // error.
            StringBuffer data = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The varargs array is changed in place. For example, base URL B and status S give
                // B?<event_status_params>=S before the role id is added.
                params[0] += "?" + EventsData.event_status_params + "=" + params[1];

                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    // Uses the currently selected child's standard-division id. An index outside
                    // the child list throws, and the catch leaves the body empty.
                    params[0] += "&StdDivId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                    params[0] += "&tchrId=" + Teacher.getTeacher_id();
                } else
                    params[0] += "&staffId=" + PrincipalData.getPrincipal_id();


                httpGet.setURI(new URI(params[0]));
                SchoolStuff.log("events", "" + params[0]);
                HttpResponse response = httpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // readLine drops line breaks, so the body is joined into one line, which does not
                // matter for JSON parsing.
                while ((line = reader.readLine()) != null) {
                    data.append(line);
                }
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return data.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first so it closes even when the fragment has been detached.
            dialog.dismiss();
            // After detachment getString and getContext can no longer be used safely, so the
            // result is dropped.
            if (!isAdded()) return;
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                displayData(result);
            } else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                displayDataTeacher(result);
            }else {
                displayDataPrincipal(result);
            }
        }
    }
}
