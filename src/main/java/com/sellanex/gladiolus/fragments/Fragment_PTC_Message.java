/*
 * Shows the parent–teacher connect messages received by the signed-in user in a searchable list,
 * with a month filter for parents. onCreateView picks the endpoint from the stored role, checks
 * connectivity and starts ReceivedMessagesLoader. The loader adds role-specific query parameters,
 * reads the response text on a background thread and passes it to loadPastMessages.
 * loadPastMessages turns the JSON array into PTCReceivedMsgData items, appends them to the shared
 * ptcReceivedMsgDatas list and installs a new PTConnectAdapter. The search listener filters that
 * same list by message text and subject. The month picker sets month, clears the list and reruns
 * the loader, so month must be set before a load starts.
 */
package com.sellanex.gladiolus.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.sellanex.gladiolus.adapter.PTConnectAdapter;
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
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_PTC_Message extends Fragment {
    private RecyclerView ptc_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * These toolbar views belong to the hosting activity's layout, not this fragment's, and are
     * looked up in findComponents.
     */
    private TextView toolbar_title,toolbar_filter,toolbar_date,toolbar_notif;
    private Context context;
    private SearchView searchView;
    private SharedPreferences sPref;
    /**
     * Base endpoint without a query string; doInBackground adds parameters to its own varargs
     * slot, so this field stays the base for every reload.
     */
    String url;
    /**
     * Shared by the loader and the search listener; loadPastMessages only appends, so the list
     * must be cleared before a reload to avoid duplicates.
     */
    private ArrayList<PTCReceivedMsgData> ptcReceivedMsgDatas;
    /**
     * month_number holds the picker's zero-based month and month_count that value plus one, e.g.
     * picker index 2 gives 3.
     */
    int month_number,month_count;
    /**
     * One-based month sent as the month parameter for parents and used to name the month in the
     * empty-result toast; it starts at the current month.
     */
    private int month;
    private String month_array[];
/**
 * Falls back to 0 when no "Academic_year_id" is stored; it is sent in both roles' queries.
 */
int academic_yearid;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ptconnect, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_pt_connect_received_msg));
            // findComponents runs first because it sets month, the toolbar views and the filter
            // button that the role branch below then changes.
            findComponents(root);
            // Replaces the process-wide VM policy with one built with no detections, so VM-level
            // StrictMode checks are off from here on.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            ptcReceivedMsgDatas = new ArrayList<>();
            sPref= getContext().getSharedPreferences(getResources().getString(R.string.spref_name),Context.MODE_PRIVATE);
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            Typeface tf= Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            // Role names are compared case-insensitively; teachers get a fixed title and no month
            // filter, matching their query, which carries no month.
            if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_ptconnect) + getResources().getString(R.string.principal_msg_get_teachers_msg_url);
                toolbar_title.setText("PT Connect");
                toolbar_title.setTypeface(tf);
                toolbar_title.setGravity(Gravity.CENTER);
                toolbar_filter.setVisibility(View.GONE);
            }else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))){
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptparent_ptc)+ getResources().getString(R.string.principal_msg_get_parent_ptconnect_with_academic_url);
                // Taken from the child at the selected index and kept in a field because
                // doInBackground adds it to the query later.
                std_div_roll_id = ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();
            }
            // With no network, the thrown exception's message becomes the toast in the catch
            // below, and no load is started.
            if(!NetworkDetails.isNetworkAvailable(getContext())){
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            // On API 23+ a missing storage write permission is requested with request code 3; the
            // load below starts without waiting for the answer.
            if(Build.VERSION.SDK_INT >= 23 && getContext().checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
            }
            new ReceivedMessagesLoader().execute(url);
        }catch (Exception ex){
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // The root is returned even when setup failed, so the screen still appears, only without
        // data.
        return root;
    }

    String std_div_roll_id;
    /**
     * Binds the list and search views, styles the activity's toolbar, sets month to the current
     * month and wires the calendar button to the month picker.
     */
    private void findComponents(View root) {
        try {
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setTypeface(tf);
            toolbar_title.setGravity(Gravity.CENTER);
            searchView = (SearchView) root.findViewById(R.id.search_view);
            ptc_rcv = (RecyclerView) root.findViewById(R.id.ptconnect_rcv);
            toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
            toolbar_date = (TextView) getActivity().findViewById(R.id.toolbar_date);
            toolbar_notif = (TextView) getActivity().findViewById(R.id.toolbar_notification);
            Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            toolbar_filter.setText(getActivity().getResources().getString(R.string.fa_calendar));
            toolbar_filter.setTypeface(tf1);
            toolbar_filter.setVisibility(View.VISIBLE);
            toolbar_title.setTypeface(tf);
            // Date.getMonth is zero-based, so adding one gives 1..12, matching the month_array
            // lookup by month-1 in loadPastMessages.
            month = (new Date()).getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);
            ptc_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            ptc_rcv.setLayoutManager(layoutManager);
            // listener is a field initialised when the fragment is constructed, so it is already
            // set here.
            searchView.setOnQueryTextListener(listener);
            searchView.setIconified(true);
            searchView.clearFocus();
            toolbar_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    new MonthPickerDialog.Builder(getActivity(),
                            new MonthPickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(int selectedMonth, int selectedYear) {
                                    // onDateSet resets month to the current month; the chosen
                                    // month replaces it only inside the delayed runnable.
                                    month_number = selectedMonth;
                                    month_count = month_number + 1;
                                    month = (new Date()).getMonth() + 1;
                                    month_array = getResources().getStringArray(R.array.month_array);
                                    Log.d("", "selectedMonth : " + month_count + " selectedYear : " + selectedYear);
                                    // The reload is posted to this thread's looper with a
                                    // one-second delay after the pick.
                                    Handler h = new Handler();
                                    h.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The fragment may be detached during the delay, and
                                            // the getActivity calls below would then return null.
                                            if (!isAdded()) return;
                                            try {
                                                if (NetworkDetails.isNetworkAvailable(getActivity())) {
                                                    // Example: choosing March gives selectedMonth 2 and
                                                    // month_count 3, so the next query carries month=3
                                                    // after the list is cleared.
                                                    month = month_count;
                                                    ptcReceivedMsgDatas.clear();
                                                    new ReceivedMessagesLoader().execute(url);
                                                } else {
                                                    throw new Exception(getActivity().getResources().getString(R.string.no_working_internet_msg));
                                                }
                                            } catch (Exception ex) {
                                                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, 1000);


                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
                            .setMinYear(1990)
                            .setActivatedYear(2018)
                            .setMaxYear(2021)
                            .showMonthOnly()
                            .setTitle("Select Month")
                            .setMonthRange(0, 11)
                            .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                                @Override
                                public void onMonthChanged(int selectedMonth) {
                                    String.valueOf(Calendar.getInstance().get(Calendar.MONTH));
                                    Log.d("Month ", "Selected month : " + selectedMonth);
                                    month_number = selectedMonth;
                                    month_count = month_number + 1;
                                }
                            })
                            .build()
                            .show();


                }
            });
        }catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Filters the loaded messages as the query text changes, each time swapping in a new adapter
     * rather than changing the existing one.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        PTCReceivedMsgData ptc;
        ArrayList<PTCReceivedMsgData> filteredmsgdata;
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false lets SearchView carry out its default action on submit.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // With nothing loaded, no filtering is done; only the empty-query reset below can
            // still apply.
            if(ptcReceivedMsgDatas.size()>0){
                try {

                    filteredmsgdata=new ArrayList<>();
                    // The query and the message text and subject are all lowercased, so matching
                    // ignores case.
                    s=s.toLowerCase();
                    for(int i=0;i<ptcReceivedMsgDatas.size();i++){
                        PrincipalMessageData pmd=ptcReceivedMsgDatas.get(i).getPrincipalMessageData();
                        String sender=ptcReceivedMsgDatas.get(i).getSender_name();
                        int sendertype=ptcReceivedMsgDatas.get(i).getSender_type();
                        // filterdata is new for each message and holds a single copy, so the inner
                        // loop checks each message once; the copies carry sender name, type and
                        // message data, but not message id or seen flag.
                        ArrayList<PTCReceivedMsgData> filterdata=new ArrayList<>();
                        ptc=new PTCReceivedMsgData();
                        ptc.setSender_name(sender);
                        ptc.setSender_type(sendertype);
                        ptc.setPrincipalMessageData(pmd);
                        if (filterdata.isEmpty()){
                            filterdata.add(ptc);
                            for(int j=0;j<filterdata.size();j++){
                                String msg=filterdata.get(j).getPrincipalMessageData().getMessage().toString();
                                msg=msg.toLowerCase();
                                String subject=filterdata.get(j).getPrincipalMessageData().getSubject().toString();
                                subject=subject.toLowerCase();
                                // Example: the query "exam" matches the subject "Exam Schedule";
                                // an empty query matches every message, because contains("") is
                                // true.
                                if(msg.contains(s) ||subject.contains(s)){
                                    filteredmsgdata.add(filterdata.get(j));
                                }
                            }
                        }
                    }
                    // The adapter receives the lowercased query together with the filtered copies.
                    adapter=new PTConnectAdapter(getContext(),filteredmsgdata,s);
                    ptc_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                catch (Exception ex){
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // An empty query puts back an adapter over the original list, with its message ids and
            // seen flags, even when that list is empty.
            if(s.isEmpty()){
                adapter=new PTConnectAdapter(getContext(),ptcReceivedMsgDatas,s);
                ptc_rcv.setAdapter(adapter);
            }
            // Returning true marks the text change as handled by this listener.
            return true;
        }
    };


    /**
     * Parses the loader's response into messages appended to ptcReceivedMsgDatas and shows them;
     * any parse error or missing required key ends in the catch below.
     */
    private void loadPastMessages(String jsonData) {
        try {
            JSONArray jsonArray=new JSONArray(jsonData);
            Log.e("JArray"," "+jsonArray.length());
            if(jsonArray.length()>0){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject obj= jsonArray.getJSONObject(i);
                    PTCReceivedMsgData ptc=new PTCReceivedMsgData();
                    ptc.setMessage_id(obj.optString("MessageId"));
                    ptc.setSeen(obj.optBoolean("Ack"));
                    // Hyphens in the sender become spaces, e.g. "A-B" becomes "A B"; when Sender
                    // is missing, optString gives "" and the getString call below throws.
                    if(obj.optString("Sender").contains("-")){
                        ptc.setSender_name(obj.optString("Sender").replaceAll("-"," "));
                    }else {
                        ptc.setSender_name(obj.getString("Sender"));
                    }
                    // Roles map case-insensitively to sender types Principal 1, Teacher 2,
                    // Accountant 4, and any other role 3.
                    String role=obj.getString("Role");
                    if(role.equalsIgnoreCase("Teacher"))
                        ptc.setSender_type(2);
                    else if(role.equalsIgnoreCase("Principal"))
                        ptc.setSender_type(1);
                    else if(role.equalsIgnoreCase("Accountant"))
                        ptc.setSender_type(4);
                    else
                        ptc.setSender_type(3);
                    PrincipalMessageData pri=new PrincipalMessageData();
                    pri.setDate(obj.getString("Dates"));
                    // The one-argument URLDecoder.decode uses the platform default charset and
                    // turns '+' into spaces.
                    pri.setMessage(URLDecoder.decode(obj.getString("Message")));
                    pri.setSubject(URLDecoder.decode(obj.getString("Subjects")));
                    pri.setWeekdayName(obj.getString("Days"));
                    // Attachments must be present; without it getJSONArray throws, the loop stops,
                    // items already appended stay in the list and no adapter is installed.
                    JSONArray attachArr= obj.getJSONArray("Attachments");
                    ArrayList<AttachmentData> atcs=new ArrayList<>();
                    for(int j=0;j<attachArr.length();j++){
                        AttachmentData attchdata=new AttachmentData();
                        JSONObject attachobj= attachArr.getJSONObject(j);
                        attchdata.setAttachment_path(attachobj.getString("FileName"));
                        atcs.add(attchdata);
                    }
                    pri.setAttachmentDatas(atcs);
                    ptc.setPrincipalMessageData(pri);
                    ptcReceivedMsgDatas.add(ptc);
                }
                // A new adapter is installed over the whole list, including items from earlier
                // loads if the list was not cleared.
                adapter=new PTConnectAdapter(getContext(),ptcReceivedMsgDatas,"");
                ptc_rcv.setAdapter(adapter);
            }
            else{
                adapter=new PTConnectAdapter(getContext(),ptcReceivedMsgDatas,"");
                ptc_rcv.setAdapter(adapter);
                // The toast names month_array[month-1], e.g. month 3 gives the third entry; for
                // teachers month is still the current month.
                Toast.makeText(getActivity(), "There is no message for the month "+month_array[month-1], Toast.LENGTH_SHORT).show();

            }
        }catch (Exception ex){
            // Every failure here, including parsing the empty string the loader returns after an
            // error, shows the no-internet message.
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the response text for one load while a blocking dialog is shown; each load needs a
     * new instance, because an AsyncTask runs only once.
     */
    private class ReceivedMessagesLoader extends AsyncTask<String,Void,String>{
        /**
         * The dialog is created with the activity present when the task object is constructed.
         */
        private Dialog dialog= new SchoolStuffDialog(getActivity());
        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, and AsyncTask then calls onCancelled instead
            // of onPostExecute, so the list is not updated.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }



        @Override
        protected String doInBackground(String... strings) {
            StringBuffer result = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // strings[0] is the varargs slot, so appending here leaves the url field
                // unchanged; e.g. a parent with month 3 and year id 7 requests
                // base?StudDivRollId=<id>&month=3&academic_yearid=7.
                if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                    strings[0]=strings[0]+"?teacherId="+ Teacher.getTeacher_id()+"&academic_yearid="+academic_yearid;
                }else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))){
                    strings[0]=strings[0]+"?StudDivRollId="+std_div_roll_id+"&month="+month+"&academic_yearid="+academic_yearid;
                }
                get.setURI(new URI(strings[0]));

                SchoolStuff.log("pastpt", "" + strings[0]);
                Log.e("ptc", "" + strings[0]);
                HttpResponse response = httpClient.execute(get);
                // Lines are joined without separators, which does not affect JSON parsing.
                BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
                String temp_line = "";
                while ((temp_line = br.readLine()) != null) {
                    result.append(temp_line);
                }
                br.close();
                return result.toString();

            } catch (Exception e) {
                // Only the exception's cause is printed; the method still returns whatever text
                // was read.
                System.out.println(e.getCause());
                return result.toString();
            }finally {
                // A return in finally overrides the earlier returns and drops any exception, so
                // the caller gets whatever was read, or an empty string when nothing was.
                return result.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed before the isAdded check, so it closes even when the
            // fragment has been detached.
            dialog.dismiss();
            if (!isAdded()) return;
            loadPastMessages(s);
        }
    }
}
