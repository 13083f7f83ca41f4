/*
 * Fetches and lists events in a RecyclerView for the signed-in user's role. onCreateView reads the
 * role from shared preferences, builds a base URL for parents, teachers or principals, and starts
 * ResponseHandler with that URL and the third status option from a string array. The task adds a
 * role-specific query parameter, reads the response body on a background thread, and back on the
 * UI thread hands the text to one of three parsers, each expecting a different JSON shape. The
 * role is read from preferences in onCreateView, doInBackground and onPostExecute, so the three
 * branchings must stay in step.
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
import com.sellanex.gladiolus.adapter.Upcoming_Event_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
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

public class Fragment_Upcoming extends Fragment {

    private RecyclerView upcoming_rcv;

    private RecyclerView.Adapter adapter;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Each parser assigns a new list here rather than clearing the old one, and pairs it with a
     * new adapter.
     */
    private ArrayList<EventsData> eventsDatas;

    private String url;

    /**
     * Status option strings from resources; only the element at index 2 is sent, as the status
     * filter value.
     */
    private String events_status_array[];

    /**
     * Holds the "role_name" key that selects the URL, the extra query parameter and the parser.
     */
    private SharedPreferences sPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upcoming_activity, container, false);

        // The outer catch turns any setup failure into a toast of the exception message, and the
        // inflated view is still returned.
        try {

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_all_events));

            upcoming_rcv = (RecyclerView) view.findViewById(R.id.upcoming_recycler);

            events_status_array = getActivity().getResources().getStringArray(R.array.events_status_options);

            eventsDatas = new ArrayList<EventsData>();

            upcoming_rcv.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

            upcoming_rcv.setLayoutManager(layoutManager);

            // Preferences must be loaded before the role checks below and before the task reads
            // sPref on its background thread.
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);

            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptevents) + getResources().getString(R.string.events_get_standard_events_url);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_events) + getResources().getString(R.string.events_get_standard_events_url);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_events) + getResources().getString(R.string.events_get_standard_events_url);
            }

            // With no network, an exception carrying the localized message is thrown and caught at
            // once, so the toast shows and no request starts.
            try {
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    // The task rewrites requestInfo[0] in place, appending the query string to
                    // this URL.
                    new ResponseHandler().execute(url, events_status_array[2]);
                } else {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception ex) {
                Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Parses the parent response: a top-level JSON array whose objects use "Desc" and "Title".
     * optString yields "" for absent keys, so a partial object still adds a row. An empty array
     * shows "No event found" but still installs an adapter over the empty list. If the background
     * request failed, the response is "", which makes new JSONArray throw JSONException and shows
     * the no-internet message.
     */
    private void displayData(String jsonString) {

        try {

            JSONArray jsonObj;
            JSONObject innerObject;

            jsonObj = new JSONArray(jsonString);

            eventsDatas = new ArrayList<EventsData>();


            if (jsonObj.length() > 0) {
                for (int index = 0; index < jsonObj.length(); index++) {

                    innerObject = jsonObj.getJSONObject(index);
                    EventsData eventsData = new EventsData();
                    eventsData.setEventsDescription(innerObject.optString("Desc"));
                    eventsData.setCategoryName(innerObject.optString("Title"));
                    eventsData.setStartDate(innerObject.optString("StartDate"));
                    eventsData.setEndDate(innerObject.optString("EndDate"));

                    eventsDatas.add(eventsData);
                }
            } else {
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();
            }

            // A new adapter is set on every parse, replacing rows from any earlier load.
            adapter = new Upcoming_Event_Adapter(getActivity(), eventsDatas);

            upcoming_rcv.setAdapter(adapter);

        } catch (JSONException ex) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Parses the principal response: a top-level array using "EventsDescription" and
     * "CategoryName", with "StandardName" stored in its own field rather than merged into the
     * title.
     */
    private void displayDataPrincipal(String jsonString) {

        try {

            JSONArray jsonObj;
            JSONObject innerObject;

            jsonObj = new JSONArray(jsonString);

            eventsDatas = new ArrayList<EventsData>();

            if (jsonObj.length() > 0) {
                for (int index = 0; index < jsonObj.length(); index++) {
                    innerObject = jsonObj.getJSONObject(index);
                    EventsData eventsData = new EventsData();
                    eventsData.setEventsDescription(innerObject.optString("EventsDescription"));
                    eventsData.setCategoryName(innerObject.optString("CategoryName"));
                    eventsData.setStartDate(innerObject.optString("StartDate"));
                    eventsData.setEndDate(innerObject.optString("EndDate"));
                    eventsData.setStandardName(innerObject.optString("StandardName"));

                    eventsDatas.add(eventsData);
                }
            } else {
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();
            }

            adapter = new Upcoming_Event_Adapter(getActivity(), eventsDatas);

            upcoming_rcv.setAdapter(adapter);

        } catch (JSONException ex) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Parses the teacher response: a JSON object whose "events" key holds the array. optJSONArray
     * returns null when the key is absent, so length() throws NullPointerException, which the
     * generic catch turns into the same no-internet toast.
     */
    private void displayDataTeacher(String jsonString) {

        try {

            JSONObject jsonObj;
            JSONObject innerObject;
            JSONArray eventData;

            jsonObj = new JSONObject(jsonString);

            eventData = jsonObj.optJSONArray("events");

            eventsDatas = new ArrayList<EventsData>();

            if (eventData.length() > 0) {
                for (int index = 0; index < eventData.length(); index++) {
                    innerObject = eventData.getJSONObject(index);
                    EventsData eventsData = new EventsData();
                    eventsData.setEventsDescription(innerObject.optString("EventsDescription"));
                    // The title joins standard and category, e.g. StandardName "5A" and
                    // CategoryName "Sports" give "5A - Sports".
                    eventsData.setCategoryName(innerObject.optString("StandardName") + " - " + innerObject.optString("CategoryName"));
                    eventsData.setStartDate(innerObject.optString("StartDate"));
                    eventsData.setEndDate(innerObject.optString("EndDate"));
                    // getJSONArray is strict: one event without "EventImages" throws JSONException
                    // and no events are shown at all.
                    JSONArray jsonArrayEventImages = innerObject.getJSONArray("EventImages");
                    ArrayList<String> imgLinks = new ArrayList<>();
                    for (int index2 = 0; index2 < jsonArrayEventImages.length(); index2++) {
                        JSONObject records = jsonArrayEventImages.getJSONObject(index2);
                        imgLinks.add(records.optString("ImageName"));
                    }

                    eventsData.setImages(imgLinks);

                    eventsDatas.add(eventsData);
                }
            } else {
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();
            }

            adapter = new Upcoming_Event_Adapter(getActivity(), eventsDatas);

            upcoming_rcv.setAdapter(adapter);

        } catch (JSONException ex) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs the GET off the UI thread; as an inner class it reads the fragment's sPref and calls
     * its display methods.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Created when the task object is built, which happens on the UI thread inside
         * onCreateView, so getActivity() is not null here.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        protected void onPreExecute() {
            dialog.show();
            // Dismissing the progress dialog cancels the task; a cancelled AsyncTask skips
            // onPostExecute, so no parser runs.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        protected String doInBackground(String... requestInfo) {
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // Builds "<base>?<status param>=<status>"; the role branch below appends one more
                // "&" parameter, e.g. "<base>?<param>=<status>&tchrId=12".
                requestInfo[0] = requestInfo[0] + "?" + EventsData.event_status_params + "=" + requestInfo[1];

                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {

                    // Uses the currently selected child's standard-division id, looked up by the
                    // index kept in ParentDetails.
                    ArrayList<ChildData> childDatas = ParentDetails.getChildDatas();

                    requestInfo[0] = requestInfo[0] + "&StdDivId=" + childDatas.get(ParentDetails.getSelected_child_index()).getStd_div_id();

                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {

                    requestInfo[0] = requestInfo[0] + "&tchrId=" + Teacher.getTeacher_id();

                } else {
                    requestInfo[0] = requestInfo[0] + "&staffId=" + PrincipalData.getPrincipal_id();
                }

                httpGet.setURI(new URI(requestInfo[0]));
                SchoolStuff.log("events", requestInfo[0]);

                HttpResponse response = httpclient.execute(httpGet);

                BufferedReader bufReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Lines are joined with no separator, which is harmless for JSON.
                for (String line = null; (line = bufReader.readLine()) != null; ) {
                    buffer.append(line);
                }
                bufReader.close();

            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return buffer.toString();
            }
        }

        protected void onPostExecute(String response) {

            // Dismissed first so the dialog closes even when the fragment is gone.
            dialog.dismiss();
            // After a detach, getString would throw IllegalStateException and the RecyclerView no
            // longer belongs to a shown screen, so the result is dropped.
            if (!isAdded()) return;
            // The role picks the parser because each endpoint returns a different JSON layout.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {

                displayData(response);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {

                displayDataTeacher(response);

            } else {
                displayDataPrincipal(response);
            }
        }

    }


}
