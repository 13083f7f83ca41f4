/*
 * Shows a student's homework list fetched from a server, with in-memory text search and a
 * month/subject filter. onCreateView and onResume each start a HomeworkLoader, which sends a GET
 * with the selected child's division roll id, month, academic year id and subject id in the query
 * string and passes the response body to displayData on the main thread. displayData parses the
 * JSON array into PastHomeworkData items held in pastHomeworkDatas and shown through
 * PastHomeworkAdapterNew. The month and subject come from filter keys in shared preferences that
 * onResume reads, and the fragment clears those keys when it opens Filter_Homework and when it is
 * destroyed.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.Filter_Homework;
import com.sellanex.gladiolus.adapter.PastHomeworkAdapterNew;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.PastHomeworkData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_New_MyHomework extends Fragment {
    private Context context;
    private RecyclerView homework_rvc;
    private RecyclerView.Adapter adapter;
    private SearchView searchView;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences sPref;
    private TextView toolbar_title, toolbar_filter;
    String std_div_id,
            Month,
            Subject_name;
    /**
     * Full, unfiltered list from the last response; search filters from it and an empty query
     * shows it again. Each load replaces it with a new list.
     */
    ArrayList<PastHomeworkData> pastHomeworkDatas;
    PastHomeworkAdapterNew pastHomeworkAdapterNew;
    private SharedPreferences.Editor editor;
    /**
     * Holds either the label "All Subjects", the string "0", or the raw subject_no preference
     * before it is parsed into Subject_id.
     */
    String Temp_Month, Temp_Subject;
    /**
     * Base endpoint with no query string; the loader appends parameters to its own argument copy,
     * so this value stays reusable for every reload.
     */
    String url;
    String[] month_array;
    /**
     * Distinct subject names from the last response, with "All Subjects" always at index 0;
     * displayData rebuilds it on each load.
     */
    private ArrayList<String> subject_lists;
    int academic_year_id;
    ArrayList<PastHomeworkData> sorted_homework_data;
    /**
     * Month sent to the server, 1 to 12: Date.getMonth is zero-based, so January (0) becomes 1.
     */
    int month;
    /**
     * Subject id sent to the server; 0 is sent when no subject is chosen.
     */
    int Subject_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_new_homework, container, false);

        try {


            // Must run first: it sets context and sPref, which the lines below use.
            findComponents(rootView);
            // A VmPolicy built with no detections replaces any existing policy, so no VM
            // violations are reported for the process from here on.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_all_hw));

            month = new Date().getMonth() + 1;

            month_array = getResources().getStringArray(R.array.month_array);

            // Runtime permissions exist only from API 23; the cast means the host context must be
            // an Activity, and 3 is the request code.
            if (Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions((Activity) getContext(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
            pastHomeworkDatas = new ArrayList<>();
            // Falls back to 0 when the key has never been stored.
            academic_year_id = sPref.getInt("Academic_year_id", 0);

            url = SchoolHelper.parent_api_path + context.getResources().getString(R.string.api_pthomework)
                    + context.getResources().getString(R.string.parent_homework_get_homework_with_academic_url);


            // Roll id of the child at the index currently selected in ParentDetails.
            std_div_id = ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();
            Subject_id = 0;

            if (NetworkDetails.isNetworkAvailable(context)) {

                HomeworkLoader homework = new HomeworkLoader();
                homework.execute(url);

            } else {
                // Offline, this message reaches the catch below and is shown as a toast, and no
                // request is made.
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            // The view is still returned after any failure, so the screen opens with an empty
            // list.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        return rootView;
    }

    /**
     * Caches context and preferences, wires the search box and list, and styles the toolbar title
     * and filter icon.
     */
    private void findComponents(View view) {
        context = getContext();

        Typeface fontawesome_tf = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        Typeface opensans_tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        // Looked up in the host activity rather than the fragment's layout, so the host layout
        // must contain both views.
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);

        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor = sPref.edit();

        Temp_Subject = "All Subjects";
        searchView = (SearchView) view.findViewById(R.id.search_view);

        homework_rvc = (RecyclerView) view.findViewById(R.id.homework_rcv);

        toolbar_filter.setVisibility(View.VISIBLE);

        // The listener field is initialized when the fragment is constructed, so it is non-null
        // here.
        searchView.setOnQueryTextListener(listener);

        searchView.setIconified(true);
        searchView.clearFocus();

        // Fixed size lets RecyclerView skip relayout of itself when the adapter content changes.
        homework_rvc.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        homework_rvc.setLayoutManager(layoutManager);

        toolbar_title.setText(Helper.getPri_title());
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));

        toolbar_filter.setTextColor(Color.parseColor("#ffffff"));
        toolbar_title.setTypeface(opensans_tf);
        toolbar_filter.setText(getResources().getString(R.string.fa_filter));
        toolbar_filter.setTypeface(fontawesome_tf);

        toolbar_filter.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Clears the filter keys (one commit each) and the static Filter_Homework
                        // state before opening it, so that screen starts with nothing selected.
                        sPref.edit().remove("month").commit();
                        sPref.edit().remove("subject").commit();
                        sPref.edit().remove("month_number").commit();
                        sPref.edit().remove("subject_no").commit();
                        Filter_Homework.setSubject("");
                        Filter_Homework.setMonthNumber(0);
                        Filter_Homework.setSubject_id(0);
                        Filter_Homework.setMonth("");

                        Intent _i = new Intent(getActivity(), Filter_Homework.class);
                        startActivity(_i);
                    }
                });

    }

    /**
     * Recomputes month and Subject_id from the filter keys, then reloads. The blocks run in order
     * and a later match overwrites an earlier one. Examples: month_number "0" with subject "Maths"
     * takes the id from subject_no and the current month; month_number "5" with "select subject"
     * gives id 0 and month 5; month_number "5" with any other subject takes both from preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {


            // Re-read on every resume because this also runs after returning from the filter
            // screen.
            sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);

            if (!sPref.getString("subject", "").isEmpty()) {
                if (sPref.getString("month_number", "").equals("0")) {
                    Temp_Subject = sPref.getString("subject_no", "");
                    // A subject_no that parseInt cannot read throws NumberFormatException; the
                    // empty catch then ends onResume with no reload.
                    Subject_id = Integer.parseInt(Temp_Subject);
                    month = new Date().getMonth() + 1;
                }
            }

            // Not equal to "0" also holds when month_number is absent (""), so the next two blocks
            // run then as well.
            if (!sPref.getString("month_number", "").equals("0")) {
                if (sPref.getString("subject", "").equalsIgnoreCase("select subject")) {
                    Subject_id = 0;
                    month = Integer.parseInt(sPref.getString("month_number", ""));
                }
            }
            if (!sPref.getString("month_number", "").equals("0")) {
                if (!sPref.getString("subject", "").equalsIgnoreCase("select subject")) {
                    // When all filter keys are absent, this block is reached with subject_no "",
                    // parseInt throws, and the catch ends onResume without a second request,
                    // leaving the load started in onCreateView.
                    Temp_Subject = sPref.getString("subject_no", "");
                    Subject_id = Integer.parseInt(Temp_Subject);
                    month = Integer.parseInt(sPref.getString("month_number", ""));
                }
            }
            if (sPref.getString("month_number", "").isEmpty()) {
                if (sPref.getString("subject", "").isEmpty()) {
                    Temp_Subject = "All Subjects";
                    Subject_id = 0;
                    month = new Date().getMonth() + 1;
                }
            }

            // month_number "0" with an empty subject gives id 0 and the current month.
            if (sPref.getString("month_number", "").equals("0")) {
                if (sPref.getString("subject", "").equalsIgnoreCase("")) {
                    Temp_Subject = "0";
                    Subject_id = Integer.parseInt(Temp_Subject);
                    month = new Date().getMonth() + 1;
                }
            }

            // month_number "0" with subject "0" gives the same values as the block above.
            if (sPref.getString("month_number", "").equals("0")) {
                if (sPref.getString("subject", "").equalsIgnoreCase("0")) {
                    Log.e("Month_number", "Empty");
                    Log.e("Subject", "Empty");

                    Temp_Subject = "0";
                    Subject_id = 0;

                    month = new Date().getMonth() + 1;
                }
            }


            // The reload uses the values chosen above with the unchanged base url.
            if (NetworkDetails.isNetworkAvailable(context)) {
                HomeworkLoader homework = new HomeworkLoader();
                homework.execute(url);

            } else {
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {

        }


    }


    /**
     * Filters the loaded list as the query changes, without going back to the server.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit handling to the SearchView default.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // Keeps an item when its lowercased subject, title or description contains the
            // lowercased query. For example, "Ma" becomes "ma" and matches subject "Maths" or
            // title "Map work". With no data loaded, only the empty-query reset below runs.
            if (pastHomeworkDatas.size() > 0) {
                try {

                    ArrayList<PastHomeworkData> filteredhomework = new ArrayList<>();

                    s = s.toLowerCase();
                    for (int i = 0; i < pastHomeworkDatas.size(); i++) {
                        ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
                        AttachmentData attachmentData = new AttachmentData();
                        // A null subject, title or description makes toLowerCase below throw into
                        // the catch, which shows a toast.
                        attachmentDatas = pastHomeworkDatas.get(i).getAttachmentDatas();

                        String subject_name = pastHomeworkDatas.get(i).getSubject_name();
                        String homework_title = pastHomeworkDatas.get(i).getHomework_title();
                        String senderName = pastHomeworkDatas.get(i).getSenderName();
                        String homework_desc = pastHomeworkDatas.get(i).getHomework_desc();
                        String assigned_date = pastHomeworkDatas.get(i).getAssigned_date();
                        String submission_date = pastHomeworkDatas.get(i).getSubmission_date();
                        String roleName = pastHomeworkDatas.get(i).getRoleName();

                        PastHomeworkData pastHomeworkData = pastHomeworkDatas.get(i);

                        ArrayList<PastHomeworkData> pastHomeworkDataArrayList = new ArrayList<PastHomeworkData>();

                        pastHomeworkData.setSubject_name(subject_name);
                        pastHomeworkData.setHomework_title(homework_title);
                        pastHomeworkData.setHomework_desc(homework_desc);
                        pastHomeworkData.setSenderName(senderName);
                        pastHomeworkData.setAssigned_date(assigned_date);
                        pastHomeworkData.setSubmission_date(submission_date);
                        pastHomeworkData.setRoleName(roleName);
                        pastHomeworkData.setAttachmentDatas(attachmentDatas);

                        // The list is new for each item, so it always holds exactly this one item.
                        if (pastHomeworkDataArrayList.isEmpty()) {
                            pastHomeworkDataArrayList.add(pastHomeworkData);
                        }


                        for (int j = 0; j < pastHomeworkDataArrayList.size(); j++) {
                            String _subject =
                                    pastHomeworkDataArrayList.get(j).getSubject_name().toString().toLowerCase();
                            String _title =
                                    pastHomeworkDataArrayList.get(j).getHomework_title().toString().toLowerCase();
                            String _desc =
                                    pastHomeworkDataArrayList.get(j).getHomework_desc().toString().toLowerCase();


                            if (_subject.contains(s) || _title.contains(s) || _desc.contains(s)) {
                                filteredhomework.add(pastHomeworkDataArrayList.get(j));

                            }

                        }
                    }

                    // A new adapter is built over the matches and is also given the query.
                    adapter = new PastHomeworkAdapterNew(getActivity(), filteredhomework, s);

                    homework_rvc.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // Because "" is contained in every string, the loop above kept all items; this then
            // swaps in an adapter over pastHomeworkDatas itself.
            if (s.isEmpty()) {

                adapter = new PastHomeworkAdapterNew(getActivity(), pastHomeworkDatas, s);
                homework_rvc.setAdapter(adapter);
            }

            return true;
        }
    };


    /**
     * Parses the body from HomeworkLoader into list items and subject names. An empty or non-JSON
     * body, which the loader returns on failure, throws JSONException, shows the no-internet toast
     * and keeps the previous adapter. An empty array shows an empty list and "No homework
     * assigned".
     */
    private void displayData(String result) {

        try {
            subject_lists = new ArrayList<>();
            subject_lists.add("All Subjects");
            JSONArray array = new JSONArray(result);
            pastHomeworkDatas = new ArrayList<>();

            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    PastHomeworkData pastHomeworkData = new PastHomeworkData();
                    JSONObject object = array.getJSONObject(i);

                    pastHomeworkData.setSubject_name(object.optString("SubjectName"));
                    // Case-insensitive check, so "Maths" and "MATHS" give one entry and the first
                    // spelling is kept.
                    if (!isSubjectPresent(object.optString("SubjectName"))) {
                        subject_lists.add(object.optString("SubjectName"));
                    }
                    pastHomeworkData.setAssigned_date(object.optString("AssignmentDate"));
                    pastHomeworkData.setHomework_id(object.optString("ClassAssignmentId"));
                    pastHomeworkData.setSubmission_date(object.optString("SubmittingDate"));
                    pastHomeworkData.setDay_name(object.optString("Days"));

                    // Title and description arrive URL-encoded; the one-argument decode uses the
                    // platform default charset and turns "+" into a space.
                    pastHomeworkData.setHomework_title(
                            URLDecoder.decode(object.optString("AssignmentTitle")));
                    pastHomeworkData.setHomework_desc(
                            URLDecoder.decode(object.optString("Assignment")));

                    // false when the key is missing.
                    pastHomeworkData.setAcknowledged(object.optBoolean("Acknowledge"));

                    pastHomeworkData.setRoleName(object.optString("RoleName"));

                    pastHomeworkData.setSenderName(object.optString("SenderName"));
                    // The hyphen check takes precedence: "A-null" becomes "A null", and only
                    // without a hyphen is "null" replaced, so "null B" becomes "  B".
                    if (object.optString("SenderName").contains("-")) {
                        pastHomeworkData.setSenderName(object.optString("SenderName").replaceAll("-", " "));
                    } else if (object.optString("SenderName").contains("null")) {
                        pastHomeworkData.setSenderName(object.optString("SenderName").replaceAll("null", " "));
                    } else {
                        pastHomeworkData.setSenderName(object.optString("SenderName"));
                    }


                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
                    // Unlike the opt calls, getJSONArray throws when "files" is missing or not an
                    // array, which aborts the whole parse into the JSONException catch.
                    JSONArray attachments = object.getJSONArray("files");
                    if (attachments.length() > 0) {
                        for (int j = 0; j < attachments.length(); j++) {
                            AttachmentData attachmentData = new AttachmentData();
                            JSONObject attach_obj = attachments.getJSONObject(j);
                            String attach_path = attach_obj.optString("FilePath");
                            attachmentData.setAttachment_path(attach_path);
                            attachmentDatas.add(attachmentData);
                        }
                    }
                    pastHomeworkData.setAttachmentDatas(attachmentDatas);

                    pastHomeworkDatas.add(pastHomeworkData);

                }
                // A new adapter is set on every load, pointing at the new list.
                adapter = new PastHomeworkAdapterNew(getActivity(), pastHomeworkDatas, "");
                homework_rvc.setAdapter(adapter);
            }
            else {
                pastHomeworkDatas = new ArrayList<>();
                adapter = new PastHomeworkAdapterNew(getActivity(), pastHomeworkDatas,"");
                homework_rvc.setAdapter(adapter);
                Toast.makeText(context, "No homework assigned", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Toast.makeText(context, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear, case-insensitive scan that includes "All Subjects" at index 0, so a subject with
     * that exact name is not added twice.
     */
    private boolean isSubjectPresent(String subject_name) {
        boolean result = false;
        for (int i = 0; i < subject_lists.size(); i++) {
            if (subject_lists.get(i).equalsIgnoreCase(subject_name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Shows only items whose subject matches Temp_Subject's entry in subject_lists. Position 0,
     * which is also returned when there is no match, shows every item.
     */
    private void sortBySubject() {

        int position = getSubjectPosition(Temp_Subject);

        if (position == 0) {
            adapter = new PastHomeworkAdapterNew(getActivity(), pastHomeworkDatas, "");
        } else {
            sorted_homework_data = new ArrayList<>();
            for (int i = 0; i < pastHomeworkDatas.size(); i++) {
                if (subject_lists.get(position).equalsIgnoreCase(pastHomeworkDatas.get(i).getSubject_name())) {
                    sorted_homework_data.add(pastHomeworkDatas.get(i));
                }
            }
            adapter = new PastHomeworkAdapterNew(getActivity(), sorted_homework_data, "");

        }

        homework_rvc.setAdapter(adapter);

    }

    /**
     * Exact, case-sensitive match; returns 0 when the list is null or nothing matches.
     */
    private int getSubjectPosition(String subject_name) {
        int position = 0;
        if (subject_lists != null) {
            for (int i = 0; i < subject_lists.size(); i++) {
                if (subject_name.equals(subject_lists.get(i))) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Clears the filter keys in one commit and resets the static Filter_Homework state, so the
     * next instance starts unfiltered. The editor comes from findComponents, so onCreateView must
     * have run.
     */
    @Override
    public void onDestroy() {
        editor.remove("month");
        editor.remove("subject");
        editor.remove("month_number");
        editor.remove("subject_no");
        editor.commit();
        Filter_Homework.setSubject("");
        Filter_Homework.setMonth("");
        Filter_Homework.setMonthNumber(0);
        Filter_Homework.setSubject_id(0);
        super.onDestroy();
    }

    /**
     * One-shot task: an AsyncTask can be executed only once, so each load creates a new instance.
     */
    private class HomeworkLoader extends AsyncTask<String, Void, String> {
        /**
         * Built when the task is constructed, so context must already be set by findComponents.
         */
        private Dialog dialog = new SchoolStuffDialog(context);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with back, cancels the task. A cancelled
            // AsyncTask skips onPostExecute, so the list is not updated.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... path) {
            StringBuffer output = new StringBuffer("");
            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // This changes only the varargs array element, not the url field. Example: base +
                // "?StudDivRollNoId=12&month=3&academic_yearid=7&subjectId=0". The values are not
                // URL-encoded, so characters that URI rejects throw into the catch.
                path[0] +="?" +"StudDivRollNoId="+ std_div_id +"&month="+month+"&academic_yearid="+academic_year_id+"&subjectId="+Subject_id;
                httpGet.setURI(new URI(path[0]));

                SchoolStuff.log("hw", "" + path[0]);
                Log.e("Homework", " " + path[0]);

                // The response lines are joined with no separators.
                HttpResponse response = client.execute(httpGet);
                InputStream inputStream = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String l = "";
                while ((l = reader.readLine()) != null) {
                    output.append(l);
                }
                System.out.println(output.toString());
                reader.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally swallows any exception and returns whatever was read,
                // often "", which displayData then reports as a no-internet toast.
                return output.toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);

        }

    }
}
