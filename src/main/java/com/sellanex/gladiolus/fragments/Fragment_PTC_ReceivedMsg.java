/*
 * Shows PT Connect messages received by the signed-in teacher or parent. onCreateView picks the
 * endpoint from the "role_name" preference, requests storage permission on Android M and later,
 * and starts ReceivedMessagesLoader. The loader adds a role-specific query (teacher id, or the
 * child's id plus the chosen month for parents), downloads the body and passes it to
 * loadPastMessages. loadPastMessages appends parsed messages to ptcReceivedMsgDatas and binds a
 * new PTCReceivedMsgAdapter. Choosing a month in the picker dialog clears that list and repeats
 * the load. url, month, std_div_roll_id and sPref are shared between the UI thread and
 * doInBackground.
 */
package com.sellanex.gladiolus.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
import com.sellanex.gladiolus.adapter.PTCReceivedMsgAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.PTCReceivedMsgData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.PrincipalMessageData;
import com.sellanex.gladiolus.dlogic.Teacher;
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
import org.json.JSONObject;

public class Fragment_PTC_ReceivedMsg extends Fragment {

    private RecyclerView messages_rcv;
    private TextView toolbar_refresh, toolbar_notif;
    private ArrayList<PTCReceivedMsgData> ptcReceivedMsgDatas;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Read again on the background thread in doInBackground to choose the query parameters, so
     * role_name must not change between the two reads.
     */
    private SharedPreferences sPref;
    private SearchView searchView;
    private String[] month_array;
    private TextView att_month_title;
    /**
     * Calendar month from 1 to 12, defaulting to the current month. It is sent only in the parent
     * query.
     */
    private int month;
    /**
     * Set only for the parent role, from the currently selected child.
     */
    String std_div_roll_id;

    /**
     * Stays null when role_name matches neither teacher nor parent.
     */
    String url;

    public Fragment_PTC_ReceivedMsg() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ptc_received_msg, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_pt_connect_received_msg));
            findComponents(view);
            // A VmPolicy built with no detections replaces the process-wide VM policy with one
            // that checks nothing.
            StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(vmPolicy);

            setText();

            ptcReceivedMsgDatas = new ArrayList<>();
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);

            // Roles are compared case-insensitively. Teachers get no month picker because the
            // teacher query carries no month.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path
                        + getResources().getString(R.string.api_tch_ptconnect)
                        + getResources().getString(R.string.principal_msg_get_teachers_msg_url);

                att_month_title.setVisibility(View.GONE);

            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path
                        + getResources().getString(R.string.api_ptparent_ptc)
                        + getResources().getString(R.string.principal_msg_get_parent_ptconnect_url);

                // Uses the child at ParentDetails' selected index, cast to ChildData.
                std_div_roll_id = ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();
            }

            // The message of the thrown exception reaches the user through the catch's toast, and
            // no loader is started.
            if (!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));

            // Write-storage permission is requested at runtime from Android M on, with request
            // code 3. The loader starts whether or not the permission is granted.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
            }

            ReceivedMessagesLoader receivedMessagesLoader = new ReceivedMessagesLoader();
            receivedMessagesLoader.execute(new String[]{url});
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Depends on the host activity having a toolbar_title view. Any failure here is shown as a
     * toast instead of stopping onCreateView.
     */
    private void findComponents(View view) {

        try {
            TextView title_txt = (TextView) getActivity().findViewById(R.id.toolbar_title);
            title_txt.setText(Helper.getPri_title());

            messages_rcv = (RecyclerView) view.findViewById(R.id.messages_rcv);

            att_month_title = (TextView) view.findViewById(R.id.att_month_title);
            //setting current month as default value
            month = new Date().getMonth() + 1;

            month_array = getResources().getStringArray(R.array.month_array);

            // Assumes month_array has twelve entries in calendar order.
            att_month_title.setText("Select Month : " + month_array[month - 1]);

            messages_rcv.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            messages_rcv.setLayoutManager(layoutManager);

            att_month_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A fresh picker dialog is built on each tap of the month title.
                    final Dialog d = new Dialog(getActivity());
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.dialog_month_picker);
                    ListView monthList = (ListView) d.findViewById(R.id.month_lv);
                    monthList.setAdapter(new ArrayAdapter(getActivity(), R.layout.dialog_month_picker_text, month_array));
                    d.show();
                    d.setTitle("Select Month");
                    monthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                if (!NetworkDetails.isNetworkAvailable(getActivity()))
                                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                // Converts the 0-based list position to a month: the fifth row,
                                // position 4, becomes month 5.
                                month = position + 1;
                                att_month_title.setText("Selected Month : " + month_array[month - 1]);
                                // Cleared first because loadPastMessages appends to this same
                                // list. Without the clear, messages from the previous month would
                                // remain.
                                ptcReceivedMsgDatas.clear();
                                ReceivedMessagesLoader receivedMessagesLoader = new ReceivedMessagesLoader();
                                receivedMessagesLoader.execute(new String[]{url});
                                d.dismiss();
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    d.setCancelable(true);

                }
            });
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends one PTCReceivedMsgData per array element. An empty array binds an empty adapter and
     * toasts "There is no message.". Any parse error, such as an empty body from a failed request,
     * toasts the no-internet message and leaves the old adapter in place.
     */
    private void loadPastMessages(String data) {

        try {
            JSONArray jsonArray = new JSONArray(data);
            PTCReceivedMsgData ptcReceivedMsgData;
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    ptcReceivedMsgData = new PTCReceivedMsgData();
                    ptcReceivedMsgData.setMessage_id(jsonObject.optString("MessageId"));
                    ptcReceivedMsgData.setSeen(jsonObject.optBoolean("Ack"));

                    // Hyphens in the sender name become spaces, so "A-B" is shown as "A B".
                    if (jsonObject.optString("Sender").contains("-")) {
                        ptcReceivedMsgData.setSender_name(jsonObject.optString("Sender").replaceAll("-", " "));
                    } else {
                        ptcReceivedMsgData.setSender_name(jsonObject.getString("Sender"));
                    }

                    // Maps the role case-insensitively: Teacher to 2, Principal to 1, and anything
                    // else to 3.
                    String sender_type = jsonObject.getString("Role");
                    if (sender_type.equalsIgnoreCase("Teacher"))
                        ptcReceivedMsgData.setSender_type(2);
                    else if (sender_type.equalsIgnoreCase("Principal"))
                        ptcReceivedMsgData.setSender_type(1);
                    else
                        ptcReceivedMsgData.setSender_type(3);

                    PrincipalMessageData principalData = new PrincipalMessageData();
                    principalData.setDate(jsonObject.getString("Dates"));
                    // Message and subject arrive URL-encoded. Decoding turns "+" and "%20" into
                    // spaces.
                    principalData.setMessage(URLDecoder.decode(jsonObject.getString("Message")));
                    principalData.setSubject(URLDecoder.decode(jsonObject.getString("Subjects")));
                    principalData.setWeekdayName(jsonObject.getString("Days"));

                    // "Attachments" is required. Each entry contributes only its "FileName" as the
                    // attachment path.
                    JSONArray attach_array = jsonObject.getJSONArray("Attachments");
                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();

                    for (int j = 0; j < attach_array.length(); j++) {
                        AttachmentData attachmentData = new AttachmentData();
                        JSONObject attach_obj = attach_array.getJSONObject(j);
                        attachmentData.setAttachment_path(attach_obj.getString("FileName"));
                        attachmentDatas.add(attachmentData);
                    }

                    principalData.setAttachmentDatas(attachmentDatas);

                    ptcReceivedMsgData.setPrincipalMessageData(principalData);

                    ptcReceivedMsgDatas.add(ptcReceivedMsgData);

                }
                // A new adapter is bound on every load, including reloads after a month change.
                adapter = new PTCReceivedMsgAdapter(getContext(), ptcReceivedMsgDatas);
                messages_rcv.setAdapter(adapter);
            } else {
                adapter = new PTCReceivedMsgAdapter(getContext(), ptcReceivedMsgDatas);
                messages_rcv.setAdapter(adapter);
                Toast.makeText(getContext(), "There is no message.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void setText() {
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class ReceivedMessagesLoader extends AsyncTask<String, Void, String> {

        /**
         * As in the principal fragment, dismissing this dialog cancels the task, so
         * loadPastMessages is skipped.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());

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
        protected String doInBackground(String... params) {

            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet getRequest = new HttpGet();

                // The role is checked again at request time. Teachers send teacherId, and parents
                // send StudDivRollId and month. The query is appended to the caller's array
                // element in place.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher)))
                    params[0] += "?teacherId=" + Teacher.getTeacher_id();
                else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents)))
                    params[0] += "?StudDivRollId=" + std_div_roll_id + "&month=" + month;

                getRequest.setURI(new URI(params[0]));

                SchoolStuff.log("pastpt", "" + params[0]);

                HttpResponse getResponse = client.execute(getRequest);
                BufferedReader reader = new BufferedReader(new InputStreamReader(getResponse.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                reader.close();
            } catch (Exception te) {
                System.out.println(te.getCause());
            } finally {
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            loadPastMessages(s);
        }
    }
}
