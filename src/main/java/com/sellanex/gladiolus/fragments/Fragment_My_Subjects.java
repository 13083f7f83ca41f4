/*
 * Lists the subjects and teachers for the parent's currently selected child. onCreateView sends an
 * analytics screen view, wires the views, builds the URL from the parent API path and two string
 * resources, and starts ResponseHandler only when online. The task shows a dialog, adds the
 * child's standard-division id and the academic year id stored in shared preferences as query
 * parameters, and reads the body in the background. Back on the UI thread it dismisses the dialog
 * and passes the text to displayData, which turns each JSON object into a MySubjectData and binds
 * the list to a MySubjectsAdapter. The context field is set in findComponents and later used by
 * the network check, the task's dialog and the toasts, so findComponents must run first.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.MySubjectsAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.MySubjectData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_My_Subjects extends Fragment {
    /**
     * Null until findComponents runs.
     */
    private Context context;
    private String url;
    private ArrayList<MySubjectData> mySubjectDatas;
    private TextView subject_name;
    private TextView teacher_name;
    private RecyclerView my_subjects_rcv;
    private RecyclerView.Adapter mySubjectAdapter;

    public Fragment_My_Subjects() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_subjects, container, false);

        try {
            // The screen view is sent before the connectivity check, so it is recorded even when
            // offline.
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_subject_list));
            findComponents(view);
            url = SchoolHelper.parent_api_path
                    + getResources().getString(R.string.api_ptmyclass)

                    + getResources().getString(
                    R.string.myclass_get_class_subject_teacher_with_academics_url);

            // When offline, the resource message becomes the toast text in the catch below and no
            // task is started.
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            }

            new ResponseHandler().execute(url);
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
        return view;
    }

    private void findComponents(View view) {
        context = getContext();
        // The font is loaded from assets each time the view is created; the shared toolbar title
        // is then restyled and centred.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        TextView title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        title.setText(Helper.getPri_title());
        title.setTypeface(typeface);
        title.setGravity(Gravity.CENTER);
        subject_name = (TextView) view.findViewById(R.id.subject_name);
        teacher_name = (TextView) view.findViewById(R.id.teacher_name);
        my_subjects_rcv = (RecyclerView) view.findViewById(R.id.my_subjects_rcv);
        my_subjects_rcv.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        my_subjects_rcv.setLayoutManager(linearLayoutManager);
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Built when the task is constructed, which happens after findComponents has set context.
         */
        private Dialog dialog = new SchoolStuffDialog(context);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            StringBuffer buffer = new StringBuffer("");
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpRequest = new HttpGet();

                // Uses the child at the stored selected index; an empty list or an out-of-range
                // index throws, which is caught below and yields an empty body.
                uri[0] += "?StdDivId="
                        + ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_id();
                // A missing preference falls back to 0, so a request looks like
                // "...?StdDivId=12&academic_yearid=0".
                uri[0] += "&academic_yearid=" + context.getSharedPreferences(context.getString(R.string.spref_name), Context.MODE_PRIVATE).getInt("Academic_year_id", 0);
                Log.e("mysubjects", "" + uri[0]);
                httpRequest.setURI(new URI(uri[0]));
                HttpResponse response = httpclient.execute(httpRequest);
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(
                                (response.getEntity().getContent())));
                String line = "";

                while ((line = br.readLine()) != null) {
                    buffer.append(line);

                }
                System.out.println(buffer.toString());
                br.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returns the text read so far, an empty string when the request failed early.
                return buffer.toString();
            }


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before displayData so the dialog closes even if parsing fails.
            dialog.dismiss();
            displayData(s);
        }
    }

    private void displayData(String output) {
        try {
            mySubjectDatas = new ArrayList<>();
            // The body must be a top-level JSON array; an empty string throws JSONException, which
            // shows the no-internet message.
            JSONArray rootArray = new JSONArray(output);
            // For an empty array no adapter is set, so the list keeps whatever it showed before.
            if (rootArray.length() > 0) {
                for (int i = 0; i < rootArray.length(); i++) {
                    MySubjectData mySubjectData = new MySubjectData();
                    JSONObject object = rootArray.getJSONObject(i);

                    // optString returns "" for a missing key; the toString calls leave the String
                    // unchanged.
                    mySubjectData.setSubject_id(object.optString("SubjectId").toString());
                    mySubjectData.setSubject_name(
                            object.optString("Subject").toString());

                    mySubjectData.setTeacher_id(
                            object.optString("TeacherId").toString());

                    // Only the first matching branch applies: "A-B" becomes "A B", and a value
                    // containing "null" has each occurrence replaced by a single space, so "null"
                    // becomes " ".
                    if (object.optString("Teacher").contains("-")) {
                        mySubjectData.setTeacher_name(
                                object.optString("Teacher").replaceAll("-", " "));
                    } else if (object.optString("Teacher").contains("null")) {
                        mySubjectData.setTeacher_name(
                                object.optString("Teacher").replaceAll("null", " "));
                    } else {
                        mySubjectData.setTeacher_name(
                                object.optString("Teacher").toString());
                    }

                    mySubjectDatas.add(mySubjectData);
                }
                mySubjectAdapter = new MySubjectsAdapter(context, mySubjectDatas);
                my_subjects_rcv.setAdapter(mySubjectAdapter);
            }
        } catch (JSONException ex) {
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
}
