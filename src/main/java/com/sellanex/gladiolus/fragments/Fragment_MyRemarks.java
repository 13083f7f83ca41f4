/*
 * Loads the selected child's remarks for one month from the parent API and shows them in a list
 * that can be filtered by subject. onCreateView sets the current month and starts RemarksLoader.
 * The loader adds the month, roll id and division id to the base url, reads the response body off
 * the UI thread and passes it to displayData. displayData parses the JSON into remarkShowDatas,
 * rebuilds subject_lists and calls sortBySubject, which picks the remarks matching subject_tv's
 * text and sets the adapter. Picking a month reloads from the server, while picking a subject only
 * filters the remarks already loaded.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.MyRemarkAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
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

public class Fragment_MyRemarks extends Fragment {

    private RecyclerView remarks_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private Context context;
    /**
     * remarkShowDatas holds every remark parsed for the current month, and sorted_remarksDatas
     * holds the subset whose subject matches the chosen filter.
     */
    ArrayList<RemarkShowData> remarkShowDatas, sorted_remarksDatas;
    private TextView subject_tv;
    TextView att_month_title;

    /**
     * Month number from 1 to 12; it is both the query value sent to the server and one more than
     * the index into month_array.
     */
    int month;
    /**
     * Base url without a query string; execute passes it in a fresh varargs array, so the loader's
     * appended query never changes this field and each reload starts from the clean base.
     */
    String url;

    String[] month_array;
    private TextView toolbar_refresh, toolbar_notif;

    /**
     * After a load, entry 0 is "All Remarks" and the rest are subjects that differ
     * case-insensitively, in the order they first appear.
     */
    private ArrayList<String> subject_lists;

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_my_remarks, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_all_remark));
            findComponents(v);

            Date d = new Date();
            // Date.getMonth is zero-based, so March gives 2, month becomes 3, and the title shows
            // month_array[2].
            month = d.getMonth() + 1;

            month_array = getResources().getStringArray(R.array.month_array);
            att_month_title.setText(month_array[month - 1]);

            remarkShowDatas = new ArrayList<>();
            subject_lists = new ArrayList<>();
            // When offline, the thrown exception jumps to the outer catch and shows a toast, which
            // also skips attaching the subject click listener below.
            if (NetworkDetails.isNetworkAvailable(context)) {
                url = SchoolHelper.parent_api_path + context.getResources().getString(R.string.api_ptremark) + context.getResources().getString(R.string.remarks_get_remark_url);
                new RemarksLoader().execute(url);
            } else {
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            }

            subject_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // subject_lists starts empty, so taps before the first load finishes open
                    // nothing.
                    if (subject_lists != null && subject_lists.size() > 0) {
                        final Dialog d = new Dialog(context);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = (TextView) d.findViewById(R.id.title_tv);
                        title_tv.setText("Select Subject");
                        ListView subjectList = (ListView) d.findViewById(R.id.month_lv);
                        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.dialog_month_picker_text, subject_lists);
                        subjectList.setAdapter(arrayAdapter);
                        d.show();
                        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // sortBySubject reads the filter from subject_tv's text, so
                                    // the label must be set before it runs.
                                    subject_tv.setText(subject_lists.get(position));
                                    sortBySubject();
                                    d.dismiss();
                                } catch (Exception ex) {
                                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        d.setCancelable(true);
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    /**
     * Also fills the context field, which RemarksLoader's progress dialog needs when the task is
     * constructed, so this must run before any loader is created.
     */
    private void findComponents(View view) {
        context = getContext();

        // The toolbar title belongs to the host activity's layout, not this fragment's view.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        TextView toolbar_tv_name = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_tv_name.setText(Helper.getPri_title());
        toolbar_tv_name.setGravity(Gravity.CENTER);
        toolbar_tv_name.setTypeface(typeface);

        subject_tv = (TextView) view.findViewById(R.id.subject_tv);

        remarks_rcv = (RecyclerView) view.findViewById(R.id.remarks_rcv);
        remarks_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        remarks_rcv.setLayoutManager(layoutManager);

        att_month_title = (TextView) view.findViewById(R.id.att_month_title);
        att_month_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog d = new Dialog(context);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_month_picker);
                ListView monthList = (ListView) d.findViewById(R.id.month_lv);
                ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.dialog_month_picker_text, month_array);
                monthList.setAdapter(arrayAdapter);
                d.show();
                d.setTitle("Select Month");
                monthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (NetworkDetails.isNetworkAvailable(context)) {
                                // List positions are zero-based, so tapping the third entry sets
                                // month to 3.
                                month = position + 1;
                                att_month_title.setText(month_array[month - 1]);
                                // The subject label is kept across reloads; if that subject is
                                // absent from the new month, getSubjectPosition falls back to 0
                                // and every remark is shown.
                                new RemarksLoader().execute(url);
                                d.dismiss();
                            } else {
                                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                            }
                        } catch (Exception ex) {
                            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                d.setCancelable(true);
            }
        });
    }

    /**
     * Shows a progress dialog, downloads the remarks text on a background thread and hands it to
     * displayData on the UI thread.
     */
    private class RemarksLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(context);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Closing the progress dialog, for example with back, cancels the task, so AsyncTask
            // skips onPostExecute and the list keeps its previous contents.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer result = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Both ids come from the child entry currently selected in ParentDetails.
                String rollno = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                String stdDivId = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                // The result has the form base?month=3&studRollNo=<roll>&stdDivID=<div>, with the
                // values appended exactly as read.
                params[0] = params[0] + "?month=" + month + "&studRollNo=" + rollno + "&stdDivID=" + stdDivId;
                request.setURI(new URI(params[0]));
                SchoolStuff.log("remarks", "" + params[0]);
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    result.append(line);
                }
                in.close();
            } catch (Exception ex) {
                // On any failure, result keeps whatever lines were read before the error, often
                // nothing.
                System.out.println(ex.getCause());
            } finally {
                // Returning from finally means the caller always gets a string, so an empty body
                // reaches displayData and fails JSON parsing there.
                return result.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            displayData(s);
        }
    }

    private void displayData(String rem) {
        try {
            // An empty or non-array body throws JSONException, which is reported with the
            // no-internet message below.
            JSONArray remArray = new JSONArray(rem);
            subject_lists = new ArrayList<>();
            // Entry 0 stands for showing every remark, and getSubjectPosition also returns 0 for
            // an unknown label.
            subject_lists.add("All Remarks");

            remarkShowDatas = new ArrayList<RemarkShowData>();

            // An empty array clears the list and reports "No remark assigned" through the generic
            // catch, leaving only "All Remarks" to pick from.
            if (remArray.length() == 0) {
                remarks_rcv.setAdapter(null);
                throw new Exception("No remark assigned");
            } else {
                for (int i = 0; i < remArray.length(); i++) {
                    RemarkShowData remarkShowData = new RemarkShowData();
                    JSONObject object = remArray.getJSONObject(i);

                    // The one-argument URLDecoder.decode uses the platform default charset and
                    // turns '+' into a space.
                    remarkShowData.setRemarks(URLDecoder.decode(object.optString("Remarks")));
                    remarkShowData.setRemark_id(object.optString("RemarksId"));

                    // keep only the date part of an ISO date-time
                    String date = object.optString("Date");
                    // A value without a 'T' is stored unchanged.
                    date = (date.indexOf("T") == -1) ? date : date.substring(0, date.indexOf("T"));
                    remarkShowData.setDate(date);

                    remarkShowData.setDays_name(object.optString("Day"));
                    remarkShowData.setRoleName(object.optString("Role"));

                    // Only one branch applies: hyphens become spaces, otherwise any literal "null"
                    // text becomes a space; a missing Sender gives an empty name.
                    if (object.optString("Sender").contains("-")) {
                        remarkShowData.setSenderName(object.optString("Sender").replaceAll("-", " "));
                    } else if (object.optString("Sender").contains("null")) {
                        remarkShowData.setSenderName(object.optString("Sender").replaceAll("null", " "));
                    } else {
                        remarkShowData.setSenderName(object.optString("Sender"));
                    }

                    remarkShowData.setRemark_subject(object.optString("Subject"));
                    // A missing or non-boolean Ack counts as not seen.
                    remarkShowData.setSeen(object.optBoolean("Ack"));

                    // optString returns the text "null" for a JSON null, so such remarks are
                    // labelled "Class Remark"; that label is never added to subject_lists, so they
                    // appear only under "All Remarks".
                    if (remarkShowData.getRemark_subject().equalsIgnoreCase("null")) {
                        remarkShowData.setRemark_subject("Class Remark");
                    } else {
                        // Duplicates are checked case-insensitively, so the first spelling seen is
                        // the one listed.
                        if (!isSubjectPresent(object.optString("Subject"))) {
                            subject_lists.add(object.optString("Subject"));
                        }
                    }
                    remarkShowDatas.add(remarkShowData);
                }
                // Reapplies whatever subject the label currently shows to the new data.
                sortBySubject();
            }
        } catch (JSONException je) {
            // Any malformed or empty response ends here rather than showing a parse error.
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void sortBySubject() {
        // Position 0 covers both "All Remarks" and a label that is not in the current list.
        int position = getSubjectPosition(subject_tv.getText().toString());
        if (position == 0) {
            adapter = new MyRemarkAdapter(context, remarkShowDatas);
        } else {
            sorted_remarksDatas = new ArrayList<>();
            for (int i = 0; i < remarkShowDatas.size(); i++) {
                // Matching ignores case, so a list entry "Maths" also selects remarks whose
                // subject is "MATHS".
                if (subject_lists.get(position).equalsIgnoreCase(remarkShowDatas.get(i).getRemark_subject())) {
                    sorted_remarksDatas.add(remarkShowDatas.get(i));
                }
            }
            adapter = new MyRemarkAdapter(context, sorted_remarksDatas);
        }
        remarks_rcv.setAdapter(adapter);
    }

    /**
     * Returns the index of the first exact, case-sensitive match, or 0 when the list is null or
     * nothing matches.
     */
    private int getSubjectPosition(String subject) {
        int index = 0;
        if (subject_lists != null) {
            for (int i = 0; i < subject_lists.size(); i++) {
                if (subject.equals(subject_lists.get(i))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Compares ignoring case and stops at the first match.
     */
    private boolean isSubjectPresent(String subject) {
        boolean isPresent = false;
        for (int i = 0; i < subject_lists.size(); i++) {
            if (subject_lists.get(i).equalsIgnoreCase(subject)) {
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }
}
