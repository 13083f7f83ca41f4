/*
 * Loads and lists the classes assigned to the current teacher. onCreateView sets up the host
 * activity's toolbar and a vertical RecyclerView, then starts ResponseHandler with the endpoint
 * URL if a network is available. ResponseHandler shows a progress dialog and fetches the URL on a
 * background thread with the teacher id appended. On the main thread it passes the raw response
 * body to displayData. displayData parses a JSON array into MyClassData rows, collects them in
 * myClassDatas and attaches an adapter to the RecyclerView that onCreateView created earlier.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.sellanex.gladiolus.adapter.ClassTeacherMyClass_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.MyClassData;
import com.sellanex.gladiolus.dlogic.Teacher;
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

public class Fragment_ClassTeacher_MyClass extends Fragment {

    View view_line;
    String url = "";
    TextView select_class;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<MyClassData> myClassDatas;
    private MyClassData att_data;
    private LinearLayout assign_layout, toolbar_icon_layout;

    public Fragment_ClassTeacher_MyClass() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_class_teacher_myclass, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_select_class_subject));
            // These toolbar views are looked up in the host activity, not in this fragment's
            // layout. If the host lacks them, the resulting exception is caught by the outer
            // catch, shown as a toast, and the list and request setup below are skipped.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);

            // The title comes from Helper before it is overwritten below, so the toolbar shows the
            // previously stored title and the new value is left for later readers.
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setTypeface(font);
            toolbar_title.setGravity(Gravity.CENTER);

            Helper.setPri_title("My Class Details");
            select_class = (TextView) view.findViewById(R.id.class_name);
            select_class.setText("Select Class");
            select_class.setTypeface(font, Typeface.BOLD);
            view_line = view.findViewById(R.id.view_data);
            myClassDatas = new ArrayList<>();
            recyclerView = (RecyclerView) view.findViewById(R.id.attendance_rcv);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            att_data = new MyClassData();
            try {
                // When offline, the thrown exception carries the no-internet message for the inner
                // catch to toast, so no request starts and the list stays empty.
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass) + getResources().getString(R.string.myclass_get_class_teacher_std_url);
                    new ResponseHandler().execute(url);
                } else
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Created when the task object is built, using the fragment's context at that moment.
         */
        private Dialog pd = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            pd.show();
            // Dismissing the dialog cancels the task, and a cancelled AsyncTask skips
            // onPostExecute, so no rows are shown.
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {

            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader bufferedReader = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                String URL = urls[0];
                // urls[0] is overwritten in place so the logged URL matches the requested one. For
                // example, a base of ".../x" with teacher id 42 becomes ".../x?teacherId=42".
                urls[0] = URL + "?teacherId=" + Teacher.getTeacher_id();
                SchoolStuff.log("Data", " " + urls[0]);
                Log.e("Data", " " + urls[0]);
                httpGet.setURI(new URI(urls[0]));
                HttpResponse response = httpClient.execute(httpGet);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String lines;
                // Lines are joined with no separator, which JSON parsing tolerates.
                while ((lines = bufferedReader.readLine()) != null) {
                    stringBuffer.append(lines);
                }
                System.out.println(stringBuffer.toString());
                bufferedReader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                // The return inside finally makes the buffer contents the result on both success
                // and failure.
                try {
                    return stringBuffer.toString();
                } catch (Exception ex) {
                }
            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // If the fragment was detached while the request ran, stop here, since displayData
            // needs its context.
            if (!isAdded()) return;

            displayData(result);
            super.onPostExecute(result);
        }
    }

    private void displayData(String result) {
        try {
            // An empty or non-JSON body throws JSONException, which reaches the catch below. This
            // is how a network failure in doInBackground appears to the user.
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A new object is needed for each row because the list keeps references;
                    // reusing one instance would make every row show the last item.
                    att_data = new MyClassData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString returns an empty string for missing keys. For example,
                    // StandardName "5" and DivisionName "A" give "5 A", while a missing division
                    // gives "5 ".
                    att_data.setMyclass(jsonObject.optString("StandardName").toString() + " " + jsonObject.optString("DivisionName").toString());
                    att_data.setStdMapDivId(jsonObject.optString("StadDivId").toString());
                    // The list is never cleared, so a second call would append duplicate rows.
                    myClassDatas.add(att_data);
                }
                // The adapter is built only after all rows are collected, and it replaces any
                // earlier one.
                adapter = new ClassTeacherMyClass_Adapter(getContext(), myClassDatas);
                recyclerView.setAdapter(adapter);
            } else {
                // An empty array leaves the RecyclerView without an adapter.
                Toast.makeText(getContext(), "No data available.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Malformed JSON is reported with the no-internet message, since empty responses from
            // failed requests end up here.
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
