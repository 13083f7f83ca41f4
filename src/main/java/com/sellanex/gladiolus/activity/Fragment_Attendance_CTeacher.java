/*
 * Shows the logged-in class teacher's classes in a list, under a Mark/View tab pair that lives in
 * the host activity's toolbar. onCreateView wires up the toolbar tabs and an empty RecyclerView.
 * It then starts a ResponseHandler task that sends a GET to the server with the teacher id as a
 * query parameter. When the task finishes, displayData parses the JSON array into MyClassData
 * items in the shared myClassDatas list and rebuilds the adapter. Each tab click flips tab_flag,
 * restyles the tabs with toggleTabs, and rebuilds the adapter over the same list with the new
 * flag.
 */
package com.sellanex.gladiolus.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.CTMarkAttendanceAdpt;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.MyClassData;
import com.sellanex.gladiolus.dlogic.Teacher;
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

public class Fragment_Attendance_CTeacher extends Fragment {

    /**
     * Replaced rather than updated in place: every tab switch and every finished load builds a new
     * CTMarkAttendanceAdpt and sets it on attendance_rcv.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView attendance_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private TextView class_name_tv;
    private TextView mark_btn, view_btn;
    private RelativeLayout assign_lay, view_lay;
    private LinearLayout assign_layout, toolbar_icon_layout;
    private SharedPreferences sPref;
    /**
     * True selects the Mark tab and false the View tab; it is passed to each new adapter and read
     * by toggleTabs. It is public and starts true, so the first view shows Mark unless a caller
     * changes it before onCreateView runs.
     */
    public boolean tab_flag = true;
    String url = "";
    private MyClassData att_data;
    /**
     * One list shared by every adapter this fragment creates, so switching tabs after a load still
     * shows the loaded classes. It is created anew in onCreateView and only appended to by
     * displayData.
     */
    ArrayList<MyClassData> myClassDatas;

    String std_div_id,standard_name;

    public Fragment_Attendance_CTeacher() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_attendance_cteacher, container, false);

        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);

        try {
            myClassDatas = new ArrayList<>();

            // These toolbar views are looked up in the host activity, not in this fragment's
            // layout, so the activity's layout must already contain them when onCreateView runs.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            assign_lay = (RelativeLayout) getActivity().findViewById(R.id.assign_lay);
            view_lay = (RelativeLayout) getActivity().findViewById(R.id.view_lay);
            class_name_tv = (TextView) view.findViewById(R.id.class_name);

            // Swaps the toolbar's normal icons for the Mark/View tab pair while this fragment is
            // shown.
            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);
            attendance_rcv = (RecyclerView) view.findViewById(R.id.attendance_rcv);

            Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            Typeface font_icon = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

            mark_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
            view_btn = (TextView) getActivity().findViewById(R.id.view_btn);
            mark_btn.setText("Mark");
            view_btn.setText("View");
            view_btn.setTypeface(custom_font);
            mark_btn.setTypeface(custom_font);
            class_name_tv.setText("Select Class");
            class_name_tv.setTypeface(custom_font, Typeface.BOLD);


            attendance_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            attendance_rcv.setLayoutManager(layoutManager);
            att_data = new MyClassData();
            if (tab_flag) {
                toggleTabs();
                // The list is still empty at this point; rows appear only after displayData
                // handles the server response.
                adapter = new CTMarkAttendanceAdpt(getContext(), myClassDatas, tab_flag);
                attendance_rcv.setAdapter(adapter);
            }

            // Both tab handlers rebuild the adapter because the mode flag reaches the adapter only
            // through its constructor here.
            mark_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = true;
                    toggleTabs();
                    adapter = new CTMarkAttendanceAdpt(getContext(), myClassDatas, tab_flag);
                    attendance_rcv.setAdapter(adapter);
                }
            });
            view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = false;
                    toggleTabs();
                    adapter = new CTMarkAttendanceAdpt(getContext(), myClassDatas, tab_flag);
                    attendance_rcv.setAdapter(adapter);
                }
            });

            // load the class teacher's classes
            url = SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_myclass) + getResources().getString(R.string.myclass_get_class_teacher_std_url);
            // Without a network the request is skipped; the exception is thrown only to reach the
            // catch below, which shows its message as a toast.
            try {
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    new ResponseHandler().execute(url);
                } else {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }

            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // Any other setup failure is reported as a toast, and the inflated view is still
            // returned, so the fragment appears without loaded classes.
            Toast.makeText(getContext(), e.getMessage() , Toast.LENGTH_SHORT).show();
        }


        return view;
    }

    /**
     * Restyles the two toolbar tabs from tab_flag: the selected tab gets the enabled text and
     * background colours and its layout the matching drawable, while the other tab gets the
     * disabled set. It reads mark_btn, view_btn, assign_lay and view_lay, so it may only be called
     * after onCreateView has looked them up.
     */
    public void toggleTabs() {
        if (tab_flag) {
            mark_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            mark_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));

            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));

            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));

            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));

        } else {
            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));

            view_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));

            mark_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));

            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            mark_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }

    /**
     * Expects a JSON array of class objects; each element becomes one MyClassData appended to
     * myClassDatas, and then a fresh adapter is set so the list shows them.
     */
    private void displayData(String data_from_server) {
        try {
            JSONArray jsonArray = new JSONArray(data_from_server);
            for (int i = 0; i < jsonArray.length(); i++) {
                att_data = new MyClassData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The class label joins two fields with a space, e.g. StandardName "5" and
                // DivisionName "A" give "5 A". optString yields an empty string for a missing key,
                // so if both keys are missing the label is a single space.
                att_data.setMyclass(jsonObject.optString("StandardName") + " " + jsonObject.optString("DivisionName"));
                att_data.setStdMapDivId(jsonObject.optString("StadDivId"));
                // For the Student Leaves and Mark Attendance screen titles only the class label
                // and StadDivId are filled; any other title also copies the subject, standard and
                // homework count fields.
                if (Helper.getPri_title().equals("Student Leaves") || Helper.getPri_title().equals("Mark Attendance")) {

                } else {
                    att_data.setSubjectName(jsonObject.optString("SubjectName"));
                    att_data.setSubjectId(jsonObject.optString("subjectId"));
                    att_data.setStandardId(jsonObject.optString("standardId"));
                    att_data.setCount(jsonObject.optString("HomeworkCount"));
                }
                myClassDatas.add(att_data);
            }


            adapter = new CTMarkAttendanceAdpt(getContext(), myClassDatas, tab_flag);
            attendance_rcv.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the GET off the main thread and hands the raw response body to displayData, showing a
     * SchoolStuffDialog while it runs.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ResponseHandler() {
            this.dialog = new SchoolStuffDialog(getContext());
        }

        /**
         * Dismissing the dialog early cancels the task; AsyncTask then calls onCancelled instead
         * of onPostExecute, so displayData does not run.
         */
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        protected String doInBackground(String... params) {
            StringBuffer stringBuffer = new StringBuffer("");
            String finalUrl;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpRequest = new HttpGet();
                finalUrl = params[0];
                // The teacher id is read from the static Teacher state at request time and
                // appended as the only query parameter.
                finalUrl += "?teacherId=" + Teacher.getTeacher_id();
                httpRequest.setURI(new URI(finalUrl));
                SchoolStuff.log("homew", " " + finalUrl);
                Log.e("Attendance", " " + finalUrl);
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String inputLine = "";
                // readLine drops line breaks, so a multi-line body is joined into one string; this
                // does not affect the JSON parsing later.
                while ((inputLine = reader.readLine()) != null) {
                    stringBuffer.append(inputLine);
                }
                System.out.println(stringBuffer.toString());
                reader.close();
                return stringBuffer.toString();
            } catch (Exception e) {
                System.out.println(e.getCause());
                return stringBuffer.toString();
            }
        }

        /**
         * Runs on the main thread, so displayData may touch views; the progress dialog is closed
         * first.
         */
        protected void onPostExecute(String data_from_server) {
            dialog.dismiss();
            displayData(data_from_server);
            super.onPostExecute(data_from_server);
        }

    }


}
