/*
 * Shows a scrolling list of school gallery entries fetched from a server endpoint chosen by the
 * signed-in user's role. onCreateView sets up the shared activity toolbar, picks a base URL from
 * the "role_name" preference and starts a ResponseHandler task. That task adds a role-specific
 * query parameter, downloads the body as text and, back on the UI thread, passes it to one of two
 * parsers. Each parser turns the JSON array into GalleryData items and installs a new
 * Gallery_NewAdapter on the RecyclerView. The role is read from the same preferences at every
 * step, so the URL, query and parser always agree for one run.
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
import android.support.v7.widget.OrientationHelper;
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
import com.sellanex.gladiolus.adapter.Gallery_NewAdapter;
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

public class Fragment_NewGallery extends Fragment {
    private RecyclerView remark_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced with a new list on every successful parse, so repeated loads never append to older
     * results.
     */
    private ArrayList<GalleryData> galleryDatas;
    private SharedPreferences sPref;
    /**
     * Base endpoint without a query string; the background task appends the role's parameter to
     * its own copy in params.
     */
    private String url;
    private LinearLayout toolbar_icons;
    private LinearLayout toolbar_fees;
    private LinearLayout toolbar_icon_layout;
    private TextView toolbar_title;
    private LinearLayout assign_layout;

    Gallery_NewAdapter gallery_newAdapter;
    String standard_name;
    public Fragment_NewGallery() {
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_new_gallery, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_school_gallery));
            toolbar_icons=(LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
            toolbar_fees=(LinearLayout)getActivity().findViewById(R.id.toolbar_fees_layout);
            assign_layout=(LinearLayout)getActivity().findViewById(R.id.toolbar_assign_layout);
            // Same view id as toolbar_icons, so both fields point at one layout and either name
            // toggles it.
            toolbar_icon_layout = (LinearLayout)getActivity().findViewById(R.id.toolbar_icons);

            toolbar_title = (TextView)getActivity().findViewById(R.id.toolbar_title);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setTypeface(tf);
            toolbar_title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            remark_rcv = (RecyclerView)rootView.findViewById(R.id.gallery_rcv);
            // The role stored here drives the endpoint, the query parameter and the parser used
            // later.
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            remark_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
            remark_rcv.setLayoutManager(layoutManager);

            // Parents get the calendar gallery endpoint; teachers get their own; any other role,
            // including an empty one, falls through to the principal endpoint.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path+getResources().getString(R.string.api_ptcalender) + getResources().getString(R.string.events_get_gallery_data_url);
                toolbar_fees.setVisibility(View.GONE);
                toolbar_icons.setVisibility(View.VISIBLE);
            } else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                toolbar_icon_layout.setVisibility(View.VISIBLE);
                assign_layout.setVisibility(View.GONE);
                url = SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_events) + getResources().getString(R.string.events_get_gallery_new_url);
            } else {
                toolbar_icon_layout.setVisibility(View.VISIBLE);
                url = SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_events) + getResources().getString(R.string.events_getGallery_data);
            }

            // Without a network the thrown message reaches the catch below and is shown as a
            // toast, so no request is started and the list stays empty.
            if (NetworkDetails.isNetworkAvailable(getContext()))
            {
                new ResponseHandler().execute(url);
            }
            else
            {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    /**
     * Parses the parents' response: each array element becomes one GalleryData, then the whole
     * list replaces the adapter. A malformed body, including the empty string returned after a
     * failed download, raises JSONException and only a toast is shown.
     */
    private void displayData(String res)
    {
        try {
            JSONArray jsonArray = new JSONArray(res);
            if (jsonArray.length() > 0) {
                galleryDatas = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GalleryData data = new GalleryData();

                    data.setTitle(jsonObject.optString("Title"));
                    data.setPath(jsonObject.optString("path"));

                    data.setDescription(jsonObject.optString("School_GalleryDescription"));
                    data.setDate(jsonObject.optString("Date"));

                    // Date arrives as day/month/year; resolve the weekday name from it
                    String dateTime = data.getDate();
                    String[] nowStr = dateTime.split("/");
                    // java.util.Date counts years from 1900 and months from zero, so a d/m/y
                    // string yields Date(y-1900, m-1, d); a date with fewer than three parts or
                    // non-numeric parts throws outside the JSON catch.
                    Date d = new Date((Integer.parseInt(nowStr[2]) - 1900), (Integer.parseInt(nowStr[1]) - 1), Integer.parseInt(nowStr[0]));
                    // The tab_bar string array is indexed directly by the value getDayNo returns
                    // for this date.
                    String dayname = getResources().getStringArray(R.array.tab_bar)[DateUtility.getDayNo(d)];
                    data.setWeekday_name(dayname);

                    // Unlike the optString calls, getString throws when galleryImage is absent,
                    // aborting the whole parse into the catch below.
                    String str = jsonObject.getString("galleryImage");

                    // Image names are comma separated; spaces stand for path separators
                    List<String> list = new ArrayList<String>(Arrays.asList(str.split(",")));
                    ArrayList<String> imgNamelist = new ArrayList<>();
                    if (list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            // For example "a b.jpg,c.jpg" becomes ["a/b.jpg", "c.jpg"]; an empty
                            // string still splits into one empty element, so the image list is
                            // always set.
                            imgNamelist.add(String.valueOf(list.get(j)).replace(" ", "/"));
                        }
                        data.setImage_list(imgNamelist);
                    }
                    galleryDatas.add(data);
                }

                // A fresh adapter is created rather than notifying an old one, so the view always
                // shows exactly this response.
                gallery_newAdapter = new Gallery_NewAdapter(getContext(),galleryDatas);
                remark_rcv.setAdapter(gallery_newAdapter);
            } else {
                Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Shows the exception's cause, which may print as "null" when no cause was attached.
            Toast.makeText(getActivity(), ""+e.getCause(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Used for teachers and every other non-parent role; it parses the same fields as displayData
     * but builds the title differently.
     */
    private void displayTeacherData(String res)
    {
        try {
            JSONArray jsonArray = new JSONArray(res);
            if (jsonArray.length() > 0) {
                galleryDatas = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GalleryData data = new GalleryData();

                    // A non-empty StandardName is prefixed to the title, e.g. StandardName "V A"
                    // and Title "Sports Day" give "V A - Sports Day"; otherwise the title is used
                    // as is.
                    if (!jsonObject.optString("StandardName").toString().equalsIgnoreCase("")){
                        data.setTitle(jsonObject.optString("StandardName")+" - "+jsonObject.optString("Title"));
                        data.setPath(jsonObject.optString("path"));
                    }else {
                        data.setTitle(jsonObject.optString("Title"));
                        data.setPath(jsonObject.optString("path"));
                    }

                    data.setDescription(jsonObject.optString("School_GalleryDescription"));
                    data.setDate(jsonObject.optString("Date"));

                    // Date arrives as day/month/year; resolve the weekday name from it
                    String dateTime = data.getDate();
                    String[] nowStr = dateTime.split("/");
                    Date d = new Date((Integer.parseInt(nowStr[2]) - 1900), (Integer.parseInt(nowStr[1]) - 1), Integer.parseInt(nowStr[0]));
                    String dayname = getResources().getStringArray(R.array.tab_bar)[DateUtility.getDayNo(d)];
                    data.setWeekday_name(dayname);

                    String str = jsonObject.getString("galleryImage");

                    // Image names are comma separated; spaces stand for path separators
                    List<String> list = new ArrayList<String>(Arrays.asList(str.split(",")));
                    ArrayList<String> imgNamelist = new ArrayList<>();
                    if (list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            imgNamelist.add(String.valueOf(list.get(j)).replace(" ", "/"));
                        }
                        data.setImage_list(imgNamelist);
                    }
                    galleryDatas.add(data);
                }

                gallery_newAdapter = new Gallery_NewAdapter(getContext(),galleryDatas);
                remark_rcv.setAdapter(gallery_newAdapter);
            } else {
                Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getActivity(), ""+e.getCause(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs one download with a blocking progress dialog; the result is routed to a parser only
     * while the fragment is still attached.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Created with the fragment's context when the task is constructed, so the task must be
         * built while the fragment is attached.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());
        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, and a cancelled AsyncTask skips
            // onPostExecute, so no parse happens.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }
        @Override
        protected String doInBackground(String... params) {
            // Stays empty if any step fails, and that empty text is what reaches the parser.
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    // Parents query by the standard-division id of the currently selected child in
                    // ParentDetails.
                    params[0] += "?StdDivId=" + ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_id();
                }else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    // Teachers query by their own teacher id; other roles send the base URL
                    // unchanged.
                    params[0] += "?tchrId=" +Teacher.getTeacher_id();
                }else {
                    Log.e("School_gallery", " " + params[0]);
                }
                SchoolStuff.log("gallery", "" + params[0]);
                Log.e("School_gallery", " " + params[0]);
                // The URI is built from the appended string, so any parameter value must already
                // be URI-safe or URI construction throws into the catch.
                httpget.setURI(new URI(params[0]));
                HttpResponse response = httpclient.execute(httpget);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // Lines are joined without separators, which keeps a JSON body intact but drops
                // newlines.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally means the caller always gets text, even a partial or
                // empty body after an exception.
                return sb.toString();
            }
            
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // The dialog is dismissed first so it never outlives the task; the attachment check
            // then prevents resource and view access from a detached fragment.
            if (!isAdded()) return;
            // Parents go to displayData; every other role, teacher or not, uses
            // displayTeacherData.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                displayData(s);
            }else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                displayTeacherData(s);
            } else {
                displayTeacherData(s);
            }
        }
    }
}
