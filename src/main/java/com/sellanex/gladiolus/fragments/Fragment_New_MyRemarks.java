/*
 * Loads the selected child's remarks from the parent API for one month and subject, shows them in
 * a vertical list, and lets the user narrow that list by typed text. onCreateView sets up the
 * views and starts RemarksLoader. The task fetches JSON off the main thread, and displayData turns
 * it into RemarkShowData items, collects subject names and attaches an adapter. The search
 * listener filters only the in-memory list. Filter choices pass through shared preferences: the
 * toolbar filter clears them and opens Filter_Remarks, onResume reads them back into month and
 * Subject_id and reloads, and onDestroy clears them again.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.sellanex.gladiolus.activity.Filter_Remarks;
import com.sellanex.gladiolus.adapter.PastRemarksAdapterNew;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.RemarkShowData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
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

public class Fragment_New_MyRemarks extends Fragment {

    private RecyclerView remarks_rcv;
    /**
     * Full result of the latest load, replaced on every displayData call and read by the search
     * listener and sortBySubject.
     */
    ArrayList<RemarkShowData> remarkShowDatas;
    ArrayList<RemarkShowData> sorted_remarksDatas;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * url is built once in onCreateView without query parameters, and the loader appends them per
     * request, so the same url can be reused by onResume.
     */
    String url, Temp_Month, Temp_Subject;
    String[] month_array;
    /**
     * Sent as the subjectid query value; every default branch in onResume sets it to 0.
     */
    int Subject_id;
    /**
     * month is kept in 1 to 12 and sent as the month query value; academic_yearid comes from
     * preferences.
     */
    int month, academic_yearid;
    PastRemarksAdapterNew pastRemarksAdapterNew;
    private SearchView searchView;
    private SharedPreferences sPref;
    private Context context;
    private TextView toolbar_title;
    private TextView toolbar_filter;
    /**
     * Subject names in the order first seen, with the catch-all entry at index 0.
     */
    private ArrayList<String> subject_lists;
    String Subject_name, Month;
    TextView att_month_title;
    /**
     * Obtained in Findcomponents and used in onDestroy to clear the filter keys.
     */
    private android.content.SharedPreferences.Editor editor;

    public Fragment_New_MyRemarks() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remarks, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_all_remark));
            Findcomponents(rootView);
            Date date = new Date();
            // Date.getMonth is zero-based, so adding 1 gives 1 to 12, for example January 0
            // becomes 1.
            month = date.getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);
            // Falls back to 0 when no year has been stored.
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            if (NetworkDetails.isNetworkAvailable(context)) {
                url = SchoolHelper.parent_api_path + context.getResources().getString(R.string.api_ptremark) + context.getResources().getString(R.string.remarks_get_remark_with_academic_url);
                Subject_id = 0;
                new RemarksLoader().execute(url);
            } else {
                // Thrown so that the shared catch below shows the message as a toast.
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void Findcomponents(View rootView) {
        try {
            context = getContext();
            // context and sPref must be set here before onCreateView reads them and before any
            // RemarksLoader is built.
            sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), getActivity().MODE_PRIVATE);
            editor = sPref.edit();
            Typeface fontFamily = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            Typeface fontFamily1 = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
            subject_lists = new ArrayList<>();
            // getSubjectPosition returns 0 for an unknown name, so this entry makes sortBySubject
            // show every remark in that case.
            subject_lists.add("All Remarks");
            searchView = (SearchView) rootView.findViewById(R.id.search_view);
            searchView.setQueryHint("Search here");
            searchView.setOnQueryTextListener(listener);
            remarks_rcv = (RecyclerView) rootView.findViewById(R.id.remark_rcv);
            remarks_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            remarks_rcv.setLayoutManager(layoutManager);

            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setGravity(Gravity.CENTER);
            toolbar_title.setTextColor(Color.parseColor("#ffffff"));
            toolbar_filter.setTextColor(Color.parseColor("#ffffff"));
            toolbar_title.setTypeface(fontFamily1);
            toolbar_filter.setText(context.getResources().getString(R.string.fa_filter));
            toolbar_filter.setVisibility(TextView.VISIBLE);
            toolbar_filter.setTypeface(fontFamily);
            toolbar_title.setTypeface(fontFamily1);
            toolbar_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the stored keys and the Filter_Remarks static values before opening
                    // it means onResume, on return, sees only what the filter screen saves this
                    // time; if nothing is saved, the both-empty branch restores the defaults.
                    sPref.edit().remove("month").commit();
                    sPref.edit().remove("subject").commit();
                    sPref.edit().remove("month_number").commit();
                    sPref.edit().remove("subject_no").commit();

                    Filter_Remarks.setSubject("");
                    Filter_Remarks.setMonth("");
                    Filter_Remarks.setMonthNumber(0);
                    Filter_Remarks.setSubject_id(0);
                    Intent filter_remarks = new Intent(getActivity(), Filter_Remarks.class);
                    startActivity(filter_remarks);
                }
            });

        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //Asynctask to Get Remarks Data
    private class RemarksLoader extends AsyncTask<String, Void, String> {
        /**
         * Built with context when the task object is created, so Findcomponents must already have
         * run.
         */
        private Dialog dialog = new SchoolStuffDialog(context);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Closing the dialog cancels the task with interruption, and a cancelled AsyncTask
            // skips onPostExecute, so the list keeps its previous contents. The dismiss in
            // onPostExecute also fires this listener, but the task has finished by then and cancel
            // has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader bReader = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Appending to params[0] changes only the varargs element, not the url field. The
                // roll and division IDs come from the child at the selected index, and month,
                // academic_yearid and Subject_id are read at run time.
                params[0] += "?month=" + month + "&studRollNo=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id() + "&stdDivID=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id() + "&academic_yearid=" + academic_yearid + "&subjectid=" + Subject_id;
                httpGet.setURI(new URI(params[0]));
                SchoolStuff.log("remarks",""+params[0]);
                Log.e("Remarks",""+" "+params[0]);
                HttpResponse response = client.execute(httpGet);
                bReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                // Lines are joined without separators, which does not affect JSON parsing.
                while ((line = bReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                bReader.close();
            } catch (Exception ex) {
                // On any failure the buffer keeps whatever was read before it, often nothing.
                System.out.println(ex.getCause());
            }
            finally {
                // Returning from finally hands the buffer back in every case, so onPostExecute
                // gets a string unless the task was cancelled.
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // Runs on the main thread, so displayData can touch the views.
            displayData(s);
        }
    }

    private void displayData(String s) {
        try {
            // An empty or partial body fails to parse with JSONException, which is reported as the
            // no-internet message below.
            JSONArray jsonArray = new JSONArray(s);
            remarkShowDatas = new ArrayList<>();
            if (jsonArray.length() == 0) {
                // Detaching the adapter removes rows from an earlier load before the message is
                // shown.
                remarks_rcv.setAdapter(null);
                throw new Exception("No remark assigned");
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    RemarkShowData remarkShowData = new RemarkShowData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The single-argument URLDecoder.decode turns %xx sequences and plus signs
                    // back into characters.
                    remarkShowData.setRemarks(URLDecoder.decode(jsonObject.optString("Remarks")));
                    remarkShowData.setRemark_id(jsonObject.optString("RemarksId"));
                    String date = jsonObject.optString("Date");
                    // Keeps only the text before the first T, dropping any time part; a value
                    // without T is stored as it is.
                    if (date.indexOf("T") == -1)
                        remarkShowData.setDate(date);
                    else {
                        int subString = date.indexOf("T");
                        remarkShowData.setDate(date.substring(0, subString));
                    }
                    remarkShowData.setDays_name(jsonObject.optString("Day"));
                    remarkShowData.setRoleName(jsonObject.optString("Role"));
                    // If the sender contains a hyphen, every hyphen becomes a space; only a sender
                    // with no hyphen has the text null blanked out.
                    if(jsonObject.optString("Sender").contains("-"))
                    {
                      remarkShowData.setSenderName(jsonObject.optString("Sender").replaceAll("-"," "));
                    }
                    else if(jsonObject.optString("Sender").contains("null"))
                    {
                        remarkShowData.setSenderName(jsonObject.optString("Sender").replaceAll("null"," "));
                    }
                    else {
                        remarkShowData.setSenderName(jsonObject.optString("Sender"));
                    }

                    remarkShowData.setRemark_subject(jsonObject.optString("Subject"));
                    remarkShowData.setSeen(jsonObject.optBoolean("Ack"));
                    // The text null marks a remark without a subject, which is shown as Class
                    // Remark and kept out of subject_lists. Other subjects are added once,
                    // compared ignoring case; the list is never reset, so names gather across
                    // loads.
                    if (remarkShowData.getRemark_subject().equalsIgnoreCase("null"))
                        remarkShowData.setRemark_subject("Class Remark");
                    else {
                        if (!isSubjectPresent(jsonObject.optString("Subject")))
                            subject_lists.add(jsonObject.optString("Subject"));
                    }

                    remarkShowDatas.add(remarkShowData);

                }

                // The empty string is passed as the adapter's query text, the same value the
                // search listener passes when nothing is typed.
                adapter = new PastRemarksAdapterNew(context, remarkShowDatas, "");
                remarks_rcv.setAdapter(adapter);
            }
        } catch (JSONException e) {
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        RemarkShowData remarkShowData;
        ArrayList<RemarkShowData> filterRemark;
        ArrayList<AttachmentData> attachmentDatas;
        AttachmentData attachmentData;

        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // Before the first load finishes there is nothing to filter.
            if (remarkShowDatas == null)
                return true;
            if (remarkShowDatas.size() > 0) {
                try {
                    filterRemark = new ArrayList<>();
                    // Lowercasing both the query and the fields makes the match ignore case, so
                    // MATH matches the subject Maths.
                    newText = newText.toLowerCase();
                    for (int i = 0; i < remarkShowDatas.size(); i++) {
                        String subject = remarkShowDatas.get(i).getRemark_subject();
                        String remark = remarkShowDatas.get(i).getRemarks();
                        String date = remarkShowDatas.get(i).getDate();
                        String sName = remarkShowDatas.get(i).getSenderName();
                        String roleName = remarkShowDatas.get(i).getRoleName();
                        // The setters write back the values just read into the same object, so
                        // items stay unchanged. Each inner list holds exactly that one item, so
                        // each remark is tested once against its subject and remark text.
                        remarkShowData = remarkShowDatas.get(i);
                        ArrayList<RemarkShowData> list = new ArrayList<>();
                        remarkShowData.setRemark_subject(subject);
                        remarkShowData.setRemarks(remark);
                        remarkShowData.setDate(date);
                        remarkShowData.setSenderName(sName);
                        remarkShowData.setRoleName(roleName);

                        if (list.isEmpty()) {
                            list.add(remarkShowData);
                            for (int count = 0; count < list.size(); count++) {
                                String filterSubject = list.get(count).getRemark_subject().toString().toLowerCase();
                                String filterRemarks = list.get(count).getRemarks().toString().toLowerCase();
                                if (filterSubject.contains(newText) || filterRemarks.contains(newText)) {
                                    filterRemark.add(list.get(count));
                                }
                            }
                        }
                    }
                    // The lowercased query goes to the adapter as its third argument; the list
                    // holds the original objects, not copies.
                    adapter = new PastRemarksAdapterNew(context, filterRemark, newText);
                    remarks_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                catch(Exception ex){
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // An empty query already matches every remark above, since contains of an empty string
            // is true; this resets the adapter to the full list, including when the loaded list is
            // empty and the block above was skipped.
            if (newText.isEmpty()) {
                adapter = new PastRemarksAdapterNew(context, remarkShowDatas, newText);
                remarks_rcv.setAdapter(adapter);
            }

            return true;
        }
    };


    /**
     * Shows remarks whose subject equals, ignoring case, the subject_lists entry that matches
     * Temp_Subject; position 0 shows the full list.
     */
    private void sortBySubject() {
        int position = getSubjectPosition(Temp_Subject);
        if (position == 0) {
            adapter = new PastRemarksAdapterNew(getActivity(), remarkShowDatas, "");
        } else {
            sorted_remarksDatas = new ArrayList<>();
            for (int i = 0; i < remarkShowDatas.size(); i++) {
                if (subject_lists.get(position).equalsIgnoreCase(remarkShowDatas.get(i).getRemark_subject()))
                    sorted_remarksDatas.add(remarkShowDatas.get(i));
            }
            adapter = new PastRemarksAdapterNew(getActivity(), sorted_remarksDatas, "");
        }
        remarks_rcv.setAdapter(adapter);
    }

    /**
     * The match is exact and case-sensitive; 0 is returned when nothing matches or the list is
     * null.
     */
    private int getSubjectPosition(String subject_code) {
        if (subject_lists != null)
            for (int i = 0; i < subject_lists.size(); i++) {
                if (subject_code.equals(subject_lists.get(i)))
                    return i;
            }
        return 0;
    }

    /**
     * Compares ignoring case, so Maths and MATHS count as one subject.
     */
    private boolean isSubjectPresent(String subject) {
        boolean is_present = false;
        for (int i = 0; i < subject_lists.size(); i++) {
            if (subject_lists.get(i).equalsIgnoreCase(subject)) {
                is_present = true;
                break;
            }
        }
        return is_present;
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), getActivity().MODE_PRIVATE);
            // The branches run in order and later ones overwrite earlier ones. A month_number of 0
            // with a subject chosen filters by subject_no for the current month.
            if (!sPref.getString("subject", "").isEmpty() && sPref.getString("month_number", "").equals("0")) {

                Temp_Subject = sPref.getString("subject_no", "");
                // subject_no holds the subject id as text; a non-numeric value makes parseInt
                // throw, the empty catch swallows it and no reload starts.
                Subject_id = Integer.parseInt(Temp_Subject);
                Date date = new Date();
                month = date.getMonth() + 1;

            }
            // A real month with the subject left at select subject loads every subject for that
            // month.
            if (!sPref.getString("month_number", "").equals("0") && sPref.getString("subject", "").equalsIgnoreCase("select subject")) {

                Subject_id = 0;
                month = Integer.parseInt(sPref.getString("month_number", ""));

            }

            // Both chosen, for example month_number 5 and subject_no 12, gives month 5 and
            // Subject_id 12.
            if (!sPref.getString("month_number", "").equals("0") && !sPref.getString("subject", "").equalsIgnoreCase("select subject")) {

                Temp_Subject = sPref.getString("subject_no", "");
                Subject_id = Integer.parseInt(Temp_Subject);
                month = Integer.parseInt(sPref.getString("month_number", ""));

            }

            // Nothing stored at all, as after the toolbar filter clears the keys, means every
            // subject for the current month.
            if (sPref.getString("month_number", "").isEmpty() && sPref.getString("subject", "").isEmpty()) {

                Temp_Subject = "0";
                Subject_id = Integer.parseInt(Temp_Subject);
                Date date = new Date();
                month = date.getMonth() + 1;

            }

            if (sPref.getString("month_number", "").equals("0") && sPref.getString("subject", "").equalsIgnoreCase("")) {

                Temp_Subject = "0";
                Subject_id = Integer.parseInt(Temp_Subject);
                Date date = new Date();
                month = date.getMonth() + 1;

            }

            // month_number 0 with subject 0 also matches the first branch, which parses
            // subject_no; this branch runs last and resets both values to the defaults.
            if (sPref.getString("month_number", "").equals("0") && sPref.getString("subject", "").equalsIgnoreCase("0")) {

                Log.e("Month_number","Empty");
                Log.e("Subject","Empty");
                Temp_Subject = "0";
                Subject_id = 0;
                Date date = new Date();
                month = date.getMonth() + 1;
            }

            // Runs on every resume, including the return from Filter_Remarks, and fetches with the
            // month and Subject_id just set.
            if (NetworkDetails.isNetworkAvailable(context))
                new RemarksLoader().execute(url);
            else
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the keys here makes the next instance start unfiltered; commit writes them out
        // before returning.
        editor.remove("month");
        editor.remove("subject");
        editor.remove("month_number");
        editor.remove("subject_no");
        editor.commit();
        Filter_Remarks.setSubject("");
        Filter_Remarks.setMonth("");
        Filter_Remarks.setMonthNumber(0);
        Filter_Remarks.setSubject_id(0);
        super.onDestroy();
    }


}
