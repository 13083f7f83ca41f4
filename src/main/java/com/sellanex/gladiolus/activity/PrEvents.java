/*
 * Shows a list of events split into three tabs, fetching each tab's events from a web API and
 * showing them in a RecyclerView. onCreate finds the tab views, builds the base URL and loads the
 * tab given by the "tab_no" intent extra. loadEvent highlights the chosen tab through
 * SetTextBackColor and starts a ResponseHandler task with the URL and that tab's status string.
 * The task runs an HTTP GET off the main thread, then hands the raw body to displayData, which
 * parses it into EventsData items and installs a fresh EventsAdapter. The status array and tab
 * views must be set before loadEvent runs, since both loadEvent and SetTextBackColor read them.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.EventsAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.EventsData;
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

public class PrEvents extends Activity {
    /**
     * Base endpoint without a query string; each request appends the status parameter to its own
     * copy.
     */
    private String url;
    /**
     * Indexes 0, 1 and 2 belong to tab positions 1, 2 and 3; each string is sent as the query
     * value and also compared in SetTextBackColor to pick the highlighted tab.
     */
    private String[] events_status_array;
    private Button past_btn, ongoing_btn, upcoming_btn;
    private View past_bar, ongoing_bar, upcoming_bar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Holds the items of the tab last loaded; displayData rebuilds it from each response.
     */
    private ArrayList<EventsData> eventsDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_events);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_all_events));
            initToolbar();
            // A missing "tab_no" key yields 0, which matches no branch in loadEvent, so no tab
            // loads. A null extras bundle throws here, which skips all setup below and ends in the
            // outer toast.
            int pos = getIntent().getExtras().getInt("tab_no");
            past_btn = (Button) findViewById(R.id.past_btn);
            ongoing_btn = (Button) findViewById(R.id.ongoing_btn);
            upcoming_btn = (Button) findViewById(R.id.upcoming_btn);
            past_bar = (View) findViewById(R.id.past_bar);
            ongoing_bar = (View) findViewById(R.id.ongoing_bar);
            upcoming_bar = (View) findViewById(R.id.upcoming_bar);
            // Base URL is the principal API path, then the events resource, then the
            // get-all-events path.
            url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_events_url) + getResources().getString(R.string.events_get_all_events_url);
            // Read before the click listeners can fire and before the first loadEvent call, both
            // of which index this array.
            events_status_array = getResources().getStringArray(R.array.events_status_options);
            past_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEvent(1);
                }
            });
            ongoing_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEvent(2);
                }
            });
            upcoming_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEvent(3);
                }
            });
            recyclerView = (RecyclerView) findViewById(R.id.events_rcv);
            // Lets the RecyclerView skip relayout of itself when adapter contents change.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            try {
                // With no network the first tab's content never loads, and only a toast with the
                // no-internet message is shown.
                if (NetworkDetails.isNetworkAvailable(this) == true) {
                    loadEvent(pos);
                } else {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a tab position to a status string at index pos - 1 and starts a fetch. For example, pos
     * 2 highlights ongoing_btn and requests url?param=events_status_array[1]. Values outside 1 to
     * 3 do nothing. Each call starts a new task, so quick taps can run several requests at once.
     */
    private void loadEvent(int pos) {
        if (pos == 1) {
            SetTextBackColor(events_status_array[0]);
            // Cleared before the request; displayData assigns a new list again when the response
            // arrives.
            eventsDatas = new ArrayList<>();
            try {
                if (NetworkDetails.isNetworkAvailable(this) == true) {
                    new ResponseHandler().execute(url, events_status_array[0]);
                } else {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (pos == 2) {
            SetTextBackColor(events_status_array[1]);
            eventsDatas = new ArrayList<>();
            try {
                if (NetworkDetails.isNetworkAvailable(this) == true) {
                    new ResponseHandler().execute(url, events_status_array[1]);
                } else {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (pos == 3) {
            SetTextBackColor(events_status_array[2]);
            eventsDatas = new ArrayList<>();
            try {
                if (NetworkDetails.isNetworkAvailable(this) == true) {
                    new ResponseHandler().execute(url, events_status_array[2]);
                } else {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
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
            // Applies the bundled icon font so the button's text renders as an icon glyph; a
            // missing asset throws and is reported by the toast below.
            back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One-shot background fetch: shows a progress dialog, downloads the body in doInBackground,
     * then dismisses the dialog and passes the text to displayData on the UI thread. An AsyncTask
     * runs only once, so loadEvent creates a new instance for every load.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Built when the task is constructed, with the activity as its context.
         */
        private Dialog dialog = new SchoolStuffDialog(PrEvents.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog by hand cancels the task with interruption. A cancelled
            // AsyncTask skips onPostExecute, so that result is never shown.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strArr) {
            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader bufferedReader = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Expects strArr[0] as base URL and strArr[1] as status. With base B and status S
                // the request goes to B?<EventsData.event_status_params>=S.
                strArr[0] = strArr[0] + "?" + EventsData.event_status_params + "=" + strArr[1];
                request.setURI(new URI(strArr[0]));
                HttpResponse response = httpclient.execute(request);
                // Lines are joined with no separator, which leaves the JSON body intact because
                // JSON does not need line breaks.
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                bufferedReader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the progress dialog before parsing, so the list appears with no overlay.
            dialog.dismiss();
            displayData(result);
        }
    }

    /**
     * Parses a body shaped as an object with an "events" array. Each element carries description,
     * category, start and end dates, and an "EventImages" array of objects with "ImageName". An
     * empty or non-JSON body throws JSONException and shows the no-internet toast, leaving the
     * previous adapter in place.
     */
    private void displayData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optJSONArray returns null when "events" is absent or not an array, which takes the
            // "No event found" branch.
            JSONArray temp_array = jsonObject.optJSONArray("events");
            eventsDatas = new ArrayList<>();
            if (temp_array != null && temp_array.length() > 0) {
                for (int i = 0; i < temp_array.length(); i++) {
                    JSONObject temp_obj = temp_array.getJSONObject(i);
                    EventsData eventsData = new EventsData();
                    // optString yields an empty string for a missing key, so absent text fields
                    // become "" rather than failing.
                    eventsData.setEventsDescription(temp_obj.optString("EventsDescription").toString());
                    eventsData.setCategoryName(temp_obj.optString("CategoryName").toString());
                    eventsData.setStartDate(temp_obj.optString("StartDate").toString());
                    eventsData.setEndDate(temp_obj.optString("EndDate").toString());
                    // Unlike the text fields, a missing "EventImages" throws, which stops the
                    // whole parse and keeps the old list on screen.
                    JSONArray jsonArray = temp_obj.getJSONArray("EventImages");
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        images.add(jsonArray.getJSONObject(j).optString("ImageName").toString());
                    }
                    eventsData.setImages(images);
                    eventsDatas.add(eventsData);
                }
            } else {
                Toast.makeText(this, "No event found", Toast.LENGTH_SHORT).show();
            }
            // Set even when no events were found, so an empty result clears the previous tab's
            // items.
            adapter = new EventsAdapter(this, eventsDatas);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets all three tabs to the disabled colours, then enables one by comparing type
     * case-insensitively with status index 0, then 1. Any other string, including index 2,
     * highlights the upcoming tab.
     */
    public void SetTextBackColor(String type) {
        try {
            past_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
            ongoing_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
            upcoming_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
            past_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
            ongoing_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
            upcoming_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
            past_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));
            ongoing_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));
            upcoming_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color));
            if (type.equalsIgnoreCase(events_status_array[0])) {
                past_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                past_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
                past_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
            } else if (type.equalsIgnoreCase(events_status_array[1])) {
                ongoing_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                ongoing_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
                ongoing_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
            } else {
                upcoming_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
                upcoming_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color));
                upcoming_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color));
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
