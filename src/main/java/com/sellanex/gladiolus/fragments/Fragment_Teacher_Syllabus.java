/*
 * Shows the signed-in teacher's subjects on the syllabus screen. When the view is created, it sets
 * the activity's toolbar title and a vertical list, then starts a background request for the
 * subject list if the network is up. That request appends the teacher id, shows a progress dialog
 * while it runs, and returns the raw response body. displayData then parses that body as a JSON
 * array into MySubjectData items and hands them to Syllabus_Teacher_Adapter. Errors before the
 * request starts are swallowed, so the list just stays empty.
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
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.Syllabus_Teacher_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.MySubjectData;
import com.sellanex.gladiolus.dlogic.Teacher;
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

public class Fragment_Teacher_Syllabus extends Fragment {

    private Context context;
    private RecyclerView syllabus_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    MySubjectData demo_subject_new;
    ArrayList<MySubjectData> demomysubject_data;



    MySubjectData demosubject_data;
    private SharedPreferences sPref;
    private TextView toolbar_title;

    private ArrayList<MySubjectData> mySubjectDatas;
    private ArrayList<String> subject_list;
    private String url;
    private int academic_year_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_syllabus, container, false);

        try {
            context = getContext();
            // The title view belongs to the hosting activity's layout, not this fragment's, so it
            // is looked up through getActivity().
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            syllabus_rcv = (RecyclerView) view.findViewById(R.id.syllabus_rcv);
            sPref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);

            syllabus_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            syllabus_rcv.setLayoutManager(layoutManager);

            Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            toolbar_title.setText("Syllabus");
            toolbar_title.setGravity(Gravity.CENTER);
            toolbar_title.setTypeface(myTypeface);

            academic_year_id = sPref.getInt("Academic_year_id", 0);
            // Only the base path and the endpoint are built here; the teacherId query string is
            // added in doInBackground.
            url = SchoolHelper.teacher_api_path +
                    getResources().getString(R.string.api_tch_mysubject) +
                    getResources().getString(R.string.my_subject_get_std_div_subject);

            try {

                // When offline, the exception thrown here is caught by the empty catch below, so
                // nothing is shown and no request is made.
                if (NetworkDetails.isNetworkAvailable(context)) {
                    ResponseHandler responseHandler = new ResponseHandler();
                    responseHandler.execute(url);
                } else {
                    throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
                }

            } catch (Exception e) {
            }

        } catch (Exception e) {

        }

        return view;
    }

    /**
     * Runs the GET off the UI thread and delivers the body to onPostExecute on the UI thread,
     * where the list is built.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ResponseHandler() {
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // If the user dismisses the dialog before the response arrives, cancel(true)
            // interrupts the worker, and AsyncTask then skips onPostExecute.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... requestUrl) {

            StringBuffer buffer = new StringBuffer("");

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Rewrites the passed argument in place. For example, a base URL u becomes u +
                // "?teacherId=" + the id from Teacher.
                requestUrl[0] = requestUrl[0] + "?teacherId=" + Teacher.getTeacher_id();
                request.setURI(new URI(requestUrl[0]));
                SchoolStuff.log("homew", " " + requestUrl[0]);
                Log.e("syllabus", "" + requestUrl[0]);
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String readLine = "";
                // Lines are joined with no separator, which keeps the JSON valid because line
                // breaks inside JSON are only whitespace.
                while ((readLine = in.readLine()) != null) {
                    buffer.append(readLine);
                }
                System.out.println(buffer.toString());
                in.close();

            } catch (Exception e) {
                System.out.println(e.getCause());

            } finally {
                // Returning from finally means any failure still yields whatever was buffered,
                // often an empty string, and displayData then fails to parse it.
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Stops work once the fragment is detached, since displayData needs the context and
            // getString.
            if (!isAdded()) return;
            displayData(result);
            super.onPostExecute(result);
        }
    }

    private void displayData(String myData) {
        try {
            mySubjectDatas = new ArrayList<>();
            // An empty or non-array body throws JSONException, which is reported with the
            // no-internet toast.
            JSONArray jsonArray = new JSONArray(myData);
            subject_list = new ArrayList<>();
            // With an empty array no adapter is set, so the list stays as it was.
            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    MySubjectData subjectData = new MySubjectData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString returns an empty string for a missing key, so a missing field
                    // gives a blank value instead of an error. The standard id key is read in
                    // lower camel case.
                    subjectData.setSubject_id(jsonObject.optString("SubjectId").toString());
                    subjectData.setSubject_name(jsonObject.optString("SubjectName").toString());

                    subjectData.setStandardname(jsonObject.optString("StandardName"));
                    subjectData.setStandard_id(jsonObject.optString("standardId"));

                    mySubjectDatas.add(subjectData);

                }

                // A new adapter is built on every load, replacing any list shown before.
                adapter = new Syllabus_Teacher_Adapter(context, mySubjectDatas);
                syllabus_rcv.setAdapter(adapter);


            }
        } catch (JSONException e) {
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Case-insensitive linear search by subject name. It needs displayData to have run first,
     * because mySubjectDatas is null until then.
     */
    private boolean isSubjectPresent(String subject_name) {
        boolean present = false;

        for (int k = 0; k < mySubjectDatas.size(); k++) {
            if (mySubjectDatas.get(k).getSubject_name().equalsIgnoreCase(subject_name)) {
                present = true;
                break;
            }
        }
        return present;
    }


}
