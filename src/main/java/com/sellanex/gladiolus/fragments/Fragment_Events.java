/*
 * Shows the school's events for the signed-in user as a list under three status tabs (past,
 * ongoing, upcoming). onCreateView reads the stored role and academic year from shared
 * preferences, picks the role's events endpoint and adjusts the host activity's toolbar. It then
 * loads the ongoing tab right away. Each tab click highlights its tab through SetTextBackColor and
 * starts a new ResponseHandler, which adds query parameters to the URL and fetches the response on
 * a background thread. Back on the UI thread, the response goes to one of three role-specific
 * parsers, and each parser rebuilds eventsDatas and installs a fresh EventsAdapter. The url,
 * sPref, academic_yearid and events_status_array fields are set in onCreateView and read by every
 * later request.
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
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.EventsAdapter;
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

public class Fragment_Events extends Fragment {

    /**
     * Tab labels and the coloured bar under each tab; SetTextBackColor repaints all six whenever
     * the active tab changes.
     */
    private TextView past_btn, ongoing_btn, upcoming_btn;
    private View past_bar,ongoing_bar, upcoming_bar;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced with a new list on every tab click and again by each parser, so the adapter never
     * sees rows from an earlier request.
     */
    private ArrayList<EventsData> eventsDatas;
    private RecyclerView recyclerView;
    /**
     * Base endpoint for the current role, set once in onCreateView; doInBackground appends the
     * query string to a copy passed as a task argument, so this field keeps the bare path.
     */
    private String url;
    /**
     * Academic year read from preferences, falling back to 0 when the key is absent; sent as a
     * query parameter for the parent and teacher roles only.
     */
    int academic_yearid;
    private SharedPreferences sPref;
    /**
     * Status values in tab order: index 0 is sent by the past tab, 1 by ongoing and 2 by upcoming,
     * and SetTextBackColor matches on the same order.
     */
    private String[] events_status_array;
    /**
     * Views that belong to the activity's toolbar rather than this fragment's layout; their
     * visibility is changed per role.
     */
    private LinearLayout assign_layout, toolbar_fees, toolbar_icons, toolbar_icon_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_all_events));
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            // This lookup and the one for toolbar_icons use the same id, so both fields refer to
            // one layout.
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            toolbar_fees = (LinearLayout) getActivity().findViewById(R.id.toolbar_fees_layout);
            toolbar_icons = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            Typeface type_regular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            past_btn = (TextView) rootView.findViewById(R.id.past_btn);
            ongoing_btn = (TextView) rootView.findViewById(R.id.ongoing_btn);
            upcoming_btn = (TextView) rootView.findViewById(R.id.upcoming_btn);
            past_bar = rootView.findViewById(R.id.past_bar);
            ongoing_bar = rootView.findViewById(R.id.ongoing_bar);
            upcoming_bar = rootView.findViewById(R.id.upcoming_bar);
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Events");
            toolbar_title.setGravity(Gravity.CENTER);
            toolbar_title.setTypeface(type_regular);
            past_btn.setTypeface(type_regular);
            ongoing_btn.setTypeface(type_regular);
            upcoming_btn.setTypeface(type_regular);
            // Preferences shared with the rest of the app; the role name and academic year stored
            // there drive both the endpoint chosen here and the query built in doInBackground.
            sPref = getContext().getSharedPreferences(getResources().getString(
                    R.string.spref_name), Context.MODE_PRIVATE);
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            // Roles are compared ignoring case. Parents get the icon bar and lose the fees bar,
            // teachers lose the assign bar, and principals leave the toolbar as it is.
            if (sPref.getString("role_name", "").equalsIgnoreCase(
                    getString(R.string.role_parents))) {
                toolbar_fees.setVisibility(View.GONE);
                toolbar_icons.setVisibility(View.VISIBLE);
                url = SchoolHelper.parent_api_path +
                        getResources().getString(R.string.api_ptevents) +
                        getResources().getString(
                                R.string.events_get_standard_events_with_academics_url);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(
                    getString(R.string.role_teacher))) {
                toolbar_icon_layout.setVisibility(View.VISIBLE);
                assign_layout.setVisibility(View.GONE);
                url = SchoolHelper.teacher_api_path +
                        getResources().getString(R.string.api_tch_events) +
                        getResources().getString(
                                R.string.events_get_standard_events_with_academics_url);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(
                    getString(R.string.role_principal))) {
                // Principals use a different URL resource from the other two roles, and their
                // requests carry no academic year.
                url = SchoolHelper.principal_api_path +
                        getResources().getString(R.string.api_pr_events) +
                        getResources().getString(R.string.events_get_standard_events_url);
            }
            events_status_array = getActivity().getResources().getStringArray(R.array.events_status_options);
            // Each tab's view tag must equal its status string, because SetTextBackColor picks the
            // tab to highlight by comparing that tag with events_status_array.
            past_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetTextBackColor(v.getTag().toString());
                    eventsDatas = new ArrayList<>();
                    try {
                        // Going offline is turned into an exception carrying the localized
                        // message, so it reaches the same toast as any other failure in starting
                        // the request.
                        if (NetworkDetails.isNetworkAvailable(getContext()) == true) {
                            new ResponseHandler().execute(url, events_status_array[0]);
                        } else {
                            String no_working_int = getContext().getResources().getString(R.string.
                                    no_working_internet_msg);
                            throw new Exception(no_working_int);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            ongoing_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetTextBackColor(v.getTag().toString());
                    eventsDatas = new ArrayList<>();
                    try {
                        if (NetworkDetails.isNetworkAvailable(getContext()) == true) {
                            new ResponseHandler().execute(url, events_status_array[1]);
                        } else {
                            String no_working_int = getContext().getResources().getString(R.string.
                                    no_working_internet_msg);
                            throw new Exception(no_working_int);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            upcoming_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetTextBackColor(v.getTag().toString());
                    eventsDatas = new ArrayList<>();
                    try {
                        if (NetworkDetails.isNetworkAvailable(getContext()) == true) {
                            new ResponseHandler().execute(url, events_status_array[2]);
                        } else {
                            String no_working_int = getContext().getResources().getString(R.string.
                                    no_working_internet_msg);
                            throw new Exception(no_working_int);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            recyclerView = (RecyclerView) rootView.findViewById(R.id.events_rcv);
            // Lets the RecyclerView skip remeasuring itself when the adapter's contents change.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Initial load uses the ongoing status (index 1); the tab colours are not updated
            // here, so they stay as the layout defines them until a tab is clicked.
            try {
                if (NetworkDetails.isNetworkAvailable(getContext()) == true) {
                    new ResponseHandler().execute(url, events_status_array[1]);
                } else {
                    String no_working_int = getContext().getResources().getString(R.string.
                            no_working_internet_msg);
                    throw new Exception(no_working_int);
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Parses the parent endpoint's response, which must be a top-level JSON array. Desc becomes
     * the description and Title the category name. optString gives an empty string for a missing
     * key, so an incomplete entry still becomes a row.
     */
    private void displayData(String st) {
        try {
            // The empty string that doInBackground returns after a network failure throws
            // JSONException here, which ends in the no-internet toast.
            JSONArray jsonArray = new JSONArray(st);
            eventsDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    EventsData eventsData = new EventsData();
                    eventsData.setEventsDescription(jsonObject.optString("Desc"));
                    eventsData.setCategoryName(jsonObject.optString("Title"));
                    eventsData.setStartDate(jsonObject.optString("StartDate"));
                    eventsData.setEndDate(jsonObject.optString("EndDate"));
                    eventsDatas.add(eventsData);
                }
            } else {
                // An empty array still falls through to install an adapter over the empty list,
                // which clears whatever the previous tab showed.
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();
            }
            adapter = new EventsAdapter(getActivity(), eventsDatas);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getActivity(),
                    getString(R.string.no_working_internet_msg),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the principal endpoint's top-level array. Unlike the parent format, it reads
     * EventsDescription and CategoryName and keeps StandardName as a separate field.
     */
    private void displayDataPrincipal(String st) {
        try {
            JSONArray jsonArray = new JSONArray(st);
            eventsDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    EventsData eventsData = new EventsData();
                    eventsData.setEventsDescription(jsonObject.optString("EventsDescription"));
                    eventsData.setCategoryName(jsonObject.optString("CategoryName"));
                    eventsData.setStartDate(jsonObject.optString("StartDate"));
                    eventsData.setEndDate(jsonObject.optString("EndDate"));
                    eventsData.setStandardName(jsonObject.optString("StandardName"));
                    eventsDatas.add(eventsData);
                }
            } else {
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();
            }
            adapter = new EventsAdapter(getActivity(), eventsDatas);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getActivity(),
                    getString(R.string.no_working_internet_msg),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the teacher endpoint, which wraps the list in an object under "events". If that key
     * is missing, optJSONArray yields null, and the length call then throws into the generic
     * catch.
     */
    private void displayDataTeacher(String st) {
        try {
            JSONObject jsonteacherObj = new JSONObject(st);
            JSONArray jsonArray = jsonteacherObj.optJSONArray("events");
            eventsDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    EventsData eventsData = new EventsData();
                    eventsData.setEventsDescription(jsonObject.optString(
                            "EventsDescription"));
                    // The class name is shown in front of the category; for example, StandardName
                    // "V" and CategoryName "Sports" give "V - Sports".
                    eventsData.setCategoryName(jsonObject.optString("StandardName")
                            + " - " + jsonObject.optString("CategoryName"));
                    eventsData.setStartDate(jsonObject.optString("StartDate"));
                    eventsData.setEndDate(jsonObject.optString("EndDate"));

                    // Unlike the other fields, EventImages is read with getJSONArray, so an entry
                    // without it throws JSONException and no adapter is installed for the whole
                    // response.
                    JSONArray eventImgArray = jsonObject.getJSONArray("EventImages");
                    ArrayList<String> event_imgs = new ArrayList<>();
                    for (int j = 0; j < eventImgArray.length(); j++) {
                        // Only each image object's ImageName is kept; an object without it adds an
                        // empty string to the list.
                        event_imgs.add(eventImgArray.getJSONObject(j).optString("ImageName"));
                    }
                    eventsData.setImages(event_imgs);
                    eventsDatas.add(eventsData);
                }
            } else {
                Toast.makeText(getContext(), "No event found", Toast.LENGTH_SHORT).show();
            }
            adapter = new EventsAdapter(getActivity(), eventsDatas);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getActivity(),
                    getString(R.string.no_working_internet_msg),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Paints all three tabs and bars in the disabled colours first, then enables exactly one. The
     * match ignores case, and any value that matches neither index 0 nor index 1 highlights the
     * upcoming tab.
     */
    public void SetTextBackColor(String bav) {
        try {
            past_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
            ongoing_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
            upcoming_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
            past_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
            ongoing_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
            upcoming_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
            past_bar.setBackgroundColor(getResources().getColor(R.color.disabled_view_color));
            ongoing_bar.setBackgroundColor(getResources().getColor(R.color.disabled_view_color));
            upcoming_bar.setBackgroundColor(getResources().getColor(R.color.disabled_view_color));
            if (bav.equalsIgnoreCase(events_status_array[0])) {
                past_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                past_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
                past_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_view_color));
            } else if (bav.equalsIgnoreCase(events_status_array[1])) {
                ongoing_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                ongoing_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
                ongoing_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_view_color));
            } else {
                upcoming_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                upcoming_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
                upcoming_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_view_color));
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One-shot task that fetches events for a status. A new instance is created per request,
     * because an AsyncTask can execute only once. Argument 0 is the base URL and argument 1 is the
     * status value.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ResponseHandler() {
            // The progress dialog is built from the hosting activity when the task is constructed,
            // so the task must be created while the fragment is attached.
            dialog = new SchoolStuffDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with the back button, cancels the task, so
            // onPostExecute is skipped and the list is left unchanged.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            // Collects the body across lines; because the return sits in finally, any exception
            // still yields whatever was read so far, often an empty string.
            StringBuffer response = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response_get;
                HttpGet httpget = new HttpGet();
                // Builds the query on the argument array, for example base + "?" + status
                // parameter + "=" + status value, before the role-specific parameters are
                // appended.
                uri[0] = uri[0] + "?" + EventsData.event_status_params + "=" + uri[1];
                if (sPref.getString("role_name", "").equalsIgnoreCase(
                        getString(R.string.role_parents))) {
                    // Parents are scoped to the currently selected child's class division, so a
                    // child id of 12 with academic year 3 appends
                    // "&StdDivId=12&academic_yearid=3".
                    int childsel = ParentDetails.getSelected_child_index();
                    uri[0] = uri[0] + "&StdDivId=" + ((ChildData) ParentDetails.getChildDatas().get(
                            childsel)).getStd_div_id();
                    uri[0] = uri[0] + "&academic_yearid=" + academic_yearid;
                } else if (sPref.getString("role_name", "").equalsIgnoreCase
                        (getString(R.string.role_teacher))) {
                    // Teachers send their own id, and the year parameter name is spelled
                    // AcademicYearId here, unlike the parent branch.
                    uri[0] = uri[0] + "&tchrId=" + Teacher.getTeacher_id();
                    uri[0] = uri[0] + "&AcademicYearId=" + academic_yearid;
                } else {
                    // Every role other than parent and teacher ends up here and is identified by
                    // the principal id, with no year parameter.
                    uri[0] = uri[0] + "&staffId=" + PrincipalData.getPrincipal_id();
                }
                // new URI throws URISyntaxException on characters that are illegal in a URI; the
                // catch below then returns an empty body.
                httpget.setURI(new URI(uri[0]));
                SchoolStuff.log("events",""+uri[0]);
                Log.e("events",""+" "+uri[0]);
                response_get = httpclient.execute(httpget);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response_get.
                        getEntity().getContent()));
                String line = "";
                // Lines are joined without separators, which leaves the JSON unchanged because
                // line breaks between tokens are insignificant.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
            } catch (Exception e) {
                // Only the cause is printed; the caller learns of the failure only through the
                // empty or partial body it receives.
                System.out.println(e.getCause());
            } finally {
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the attachment check so the spinner closes even when
            // the fragment has left the screen.
            dialog.dismiss();
            // getString and getContext need an attached fragment, so results that arrive after the
            // fragment is detached are dropped.
            if (!isAdded()) return;
            // Routes by role in the same order as doInBackground, so each parser receives the
            // response format of the endpoint its role requested.
            if (sPref.getString("role_name", "").equalsIgnoreCase(
                    getString(R.string.role_parents))) {
                displayData(result);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase
                    (getString(R.string.role_teacher))) {
                displayDataTeacher(result);
            } else {
                displayDataPrincipal(result);
            }
        }
    }
}
