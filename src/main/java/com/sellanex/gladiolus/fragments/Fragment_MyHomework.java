/*
 * Shows the selected child's homework for one month in an expandable list, with a month picker
 * that refetches from the server and a subject picker that filters locally. onCreateView wires the
 * views, sets the current month and starts HomeworkLoader, which runs a GET with the child's roll
 * id and month on a background thread and passes the raw text to displayData. displayData parses
 * the JSON array into PastHomeworkData items, adds new subjects to the list the subject picker
 * shows, and calls sortBySubject, which sets an adapter over either the full list or a filtered
 * copy. Expanding a group whose item is not yet acknowledged starts UpdateHomeworkSeen to report
 * it as read.
 */
package com.sellanex.gladiolus.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.PastHomeworkAdapter;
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

public class Fragment_MyHomework extends Fragment{

    private Context context;
    /**
     * Index of the group clicked last, collapsed before another group is handled so that clicking
     * a new group closes the old one; -1 until the first click.
     */
    private int lastClickedPosition=-1;

    private ExpandableListView past_hw_elv;

    TextView att_month_title,toolbar_notif,toolbar_refresh;
    private boolean flag=false;
    PastHomeworkAdapter pastHomeworkAdapter;
    /**
     * pastHomeworkDatas holds every item of the fetched month; sorted_homework_data holds only the
     * items of the picked subject and is rebuilt each time a specific subject is applied. Which
     * one backs the list follows the text in subject_tv.
     */
    ArrayList<PastHomeworkData > pastHomeworkDatas,sorted_homework_data;
    /**
     * url is the bare endpoint; HomeworkLoader appends the query to its own params element, so
     * this field stays unchanged and is reused on each month change. month_array holds display
     * names indexed by month - 1.
     */
    String url,std_div_id;     String [] month_array;
    /**
     * 1-based month number, 1 to 12, sent as the month query parameter.
     */
    int month;

    private TextView subject_tv;

    /**
     * Entry 0 is always "All Subjects", meaning no filter; later entries come from server
     * responses and are only ever added, so subjects from earlier months stay listed.
     */
    private ArrayList<String> subject_lists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_homework, container, false);
        findComponents(view);
        try{
            // Installs a VM policy built with no detections or penalties, replacing the one the
            // process had.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_all_hw));

            // Date.getMonth is 0-based, so adding 1 gives 1 to 12; in March it gives 2 + 1 = 3 and
            // the title shows month_array[2].
            month=(new Date().getMonth()+1);
            month_array=getResources().getStringArray(R.array.month_array);
            att_month_title.setText(month_array[month-1]);

            // From API 23 storage access must be granted at runtime; the request is asynchronous,
            // so loading below goes on without waiting for the answer.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if(context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED ){
                    ActivityCompat.requestPermissions((Activity) getContext(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
                }
            }

            pastHomeworkDatas=new ArrayList<>();
            url= SchoolHelper.parent_api_path+context.getResources().getString(R.string.api_pthomework)+context.getResources().getString(R.string.parent_homework_get_homework_url);
            std_div_id=ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();

            // Without a network the list stays empty and only a toast is shown.
            if(NetworkDetails.isNetworkAvailable(context))
                new HomeworkLoader().execute(url);
            else
                Toast.makeText(context, context.getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

            // Seeding after starting the loader still works, because onPostExecute runs on the
            // main thread after onCreateView returns, so displayData finds this list.
            subject_lists=new ArrayList<>();
            subject_lists.add("All Subjects");
            subject_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Always true once seeded, since the list holds at least "All Subjects".
                if(subject_lists!=null && subject_lists.size()>0){
                    final Dialog dialog=new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_month_picker);
                    TextView title_tv=(TextView)dialog.findViewById(R.id.title_tv);
                    title_tv.setText("Select Subject");

                    ListView subject_list = (ListView) dialog.findViewById(R.id.month_lv);
                    ArrayAdapter<String> lvAdapter = new ArrayAdapter<String>(context, R.layout.dialog_month_picker_text, subject_lists);
                    subject_list.setAdapter(lvAdapter);
                    dialog.show();
                    subject_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // The text is set before sortBySubject because that method reads
                                // the chosen subject back from subject_tv.
                                subject_tv.setText(subject_lists.get(position));
                                sortBySubject();
                                dialog.dismiss();
                            } catch (Exception e) {
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.setCancelable(true);
                }
                }
            });


        }catch (Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void findComponents(View view) {
        // Must run first: onCreateView and every listener use this context.
        context=getContext();

        Typeface typeface= Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // The toolbar title belongs to the host activity's layout, so it is looked up through
        // getActivity rather than the fragment view.
        TextView mTextview=(TextView) getActivity().findViewById(R.id.toolbar_title);
        mTextview.setText(Helper.getPri_title());
        mTextview.setGravity(Gravity.CENTER);
        mTextview.setTypeface(typeface);

        subject_tv=(TextView)view.findViewById(R.id.subject_tv);

        past_hw_elv=(ExpandableListView)view.findViewById(R.id.past_hw_elv);
        past_hw_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Read before collapsing so that a second click on the open group toggles it: for
                // open group 2, isExpand is false, collapseGroup(2) closes it and nothing reopens.
                Boolean isExpand = !past_hw_elv.isGroupExpanded(groupPosition);

                past_hw_elv.collapseGroup(lastClickedPosition);
                if(isExpand) {
                    past_hw_elv.expandGroup(groupPosition);
                    past_hw_elv.setSelectionFromTop(groupPosition, 0);

                    // Group positions refer to the list currently shown, which may be filtered by subject
                    ArrayList<PastHomeworkData> shownDatas=getSubjectPosition(subject_tv.getText().toString())==0?pastHomeworkDatas:sorted_homework_data;
                    if(shownDatas.get(groupPosition).isAcknowledged()==false){
                        // For showing Read hw
                        String url= SchoolHelper.parent_api_path+getResources().getString(R.string.api_ptparent_acknowledge)+getResources().getString(R.string.post_parent_acknowledge);
                        // Arguments are endpoint, roll id, homework id and type "1". The local
                        // item keeps isAcknowledged false, so expanding it again sends the request
                        // again until a reload brings the server's value.
                        new UpdateHomeworkSeen().execute(url,ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id(),shownDatas.get(groupPosition).getHomework_id(),"1");
                    }
                }
                lastClickedPosition = groupPosition;
                past_hw_elv.setSelectedGroup(groupPosition);
                // Returning true consumes the click so the list's own toggle does not undo the
                // manual expand or collapse above.
                return true;
            }
        });


        att_month_title=(TextView)view.findViewById(R.id.att_month_title);
        att_month_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog=new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_month_picker);
                ListView month_list=(ListView)dialog.findViewById(R.id.month_lv);
                // Picker position 0 maps to month 1, so position + 1 is the month number.
                ArrayAdapter<String> lvAdapter=new ArrayAdapter<String>(context,R.layout.dialog_month_picker_text,month_array);
                month_list.setAdapter(lvAdapter);
                dialog.show();
                dialog.setTitle("Select Month");
                month_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Month and title change only when a request can be made; otherwise
                            // the thrown message goes to the same toast path and the old month
                            // stays.
                            if(NetworkDetails.isNetworkAvailable(context)){
                                month=position+1;
                                att_month_title.setText(month_array[month - 1]);
                                // The current subject filter is kept and reapplied by
                                // sortBySubject when the new data arrives.
                                new HomeworkLoader().execute(url);
                                dialog.dismiss();
                            }
                            else
                                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.setCancelable(true);
            }
        });

    }

    /**
     * res is an empty string when the request failed, and new JSONArray("") throws JSONException,
     * which shows the no-internet toast.
     */
    private void displayData(String res){
        try{
            JSONArray jsonArray=new JSONArray(res);
            // Replaced before parsing, so items of the previous month are dropped.
            pastHomeworkDatas=new ArrayList<>();
            if(jsonArray.length()>0){
                for(int i=0;i<jsonArray.length();i++){
                    PastHomeworkData data=new PastHomeworkData();
                    JSONObject jObj=jsonArray.getJSONObject(i);

                    data.setSubject_name(jObj.optString("SubjectName"));
                    // Subjects are deduplicated ignoring case, so "Maths" then "MATHS" keeps only
                    // the first spelling.
                    if(isSubjectPresent(jObj.optString("SubjectName"))==false)
                        subject_lists.add(jObj.optString("SubjectName"));

                    data.setAssigned_date(jObj.optString("AssignmentDate"));

                    data.setHomework_id(jObj.optString("ClassAssignmentId"));
                    data.setSubmission_date(jObj.optString("SubmittingDate"));
                    data.setDay_name(jObj.optString("Days"));
                    // URLDecoder turns percent escapes into characters and '+' into a space, using
                    // the platform default charset.
                    data.setHomework_title(URLDecoder.decode(jObj.optString("AssignmentTitle")));
                    data.setHomework_desc((URLDecoder.decode(jObj.optString("Assignment"))));
                    data.setAcknowledged(jObj.optBoolean("Acknowledge"));
                    data.setRoleName(jObj.optString("RoleName"));
                    data.setSenderName(jObj.optString("SenderName"));
                    // A dash is replaced by a space, e.g. "A-B" becomes "A B"; only names without
                    // a dash get "null" replaced, and any other name is kept as is.
                    if(jObj.optString("SenderName").contains("-")){
                        data.setSenderName(jObj.optString("SenderName").replaceAll("-"," "));
                    }else if(jObj.optString("SenderName").contains("null")){
                        data.setSenderName(jObj.optString("SenderName").replaceAll("null"," "));
                    }else {
                        data.setSenderName(jObj.optString("SenderName"));
                    }

                    ArrayList<AttachmentData> attachmentDatas=new ArrayList<>();
                    // getJSONArray throws when "files" is missing, which aborts the whole parse
                    // and ends in the no-internet toast.
                    JSONArray jsonArray2=jObj.getJSONArray("files");

                    if(jsonArray2.length()>0){
                        for(int k=0;k<jsonArray2.length();k++){
                            AttachmentData attachmentData=new AttachmentData();
                            JSONObject jObj2=jsonArray2.getJSONObject(k);
                            attachmentData.setAttachment_path(jObj2.optString("FilePath"));
                            attachmentDatas.add(attachmentData);
                        }
                    }
                    data.setAttachmentDatas(attachmentDatas);
                    pastHomeworkDatas.add(data);
                }
                // Applies the subject currently shown in subject_tv to the new data.
                sortBySubject();
            }
            else {
                pastHomeworkDatas=new ArrayList<>();
                // A fresh empty adapter clears the rows of the previous month.
                pastHomeworkAdapter=new PastHomeworkAdapter(getActivity(),pastHomeworkDatas);
                past_hw_elv.setAdapter(pastHomeworkAdapter);
                Toast.makeText(context, "No homework assigned", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }



    private class HomeworkLoader extends AsyncTask<String,Void,String>{

        /**
         * Created when the task object is built, so the fragment's context must already be set.
         */
        Dialog dialog=new SchoolStuffDialog(context);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the progress dialog cancels the task, so onPostExecute is skipped; the
            // dismiss made by onPostExecute also fires this, but displayData still runs because
            // onPostExecute is already under way.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer stringBuffer=new StringBuffer("");
            try{
                HttpClient httpClient=new DefaultHttpClient();
                HttpGet httpGet=new HttpGet();

                // month is read from the field when the task runs, so a change of month made just
                // before execute is included.
                params[0]+="?StudDivRollNoId="+ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id()+"&month="+month;
                httpGet.setURI(new URI(params[0]));

                SchoolStuff.log("hw",""+params[0]);

                HttpResponse response=httpClient.execute(httpGet);
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String inputLine;
                while ((inputLine=bufferedReader.readLine())!=null){
                    stringBuffer.append(inputLine);
                }
                System.out.println(stringBuffer.toString());
                bufferedReader.close();
            }   catch (Exception e) {
                // On any failure the text read so far, often empty, is returned, and displayData
                // deals with it.
                System.out.println(e.getCause());
            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }
    }

    private class UpdateHomeworkSeen extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... params) {
            StringBuffer stringBuffer=new StringBuffer("");
            try{
                HttpClient httpClient=new DefaultHttpClient();
                HttpGet httpGet=new HttpGet();

                // The parameter names differ from the loader's query; params[3] is the type value
                // the click handler passes as "1".
                params[0]+="?StudDivRollId="+params[1]+"&typeMappingId="+params[2]+"&typeId="+params[3];
                Log.e("ack"," "+params[0]);
                httpGet.setURI(new java.net.URI(params[0]));

                HttpResponse response=httpClient.execute(httpGet);
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String inputLine;
                while ((inputLine=bufferedReader.readLine())!=null){
                    stringBuffer.append(inputLine);
                }
            }   catch (Exception e) {
                System.out.println(e.getCause());
            }finally {
                // Returning inside finally hands back the buffer even when an exception was
                // caught.
                return stringBuffer.toString();
            }
        }
    }

    /**
     * Linear scan ignoring case; it matches the comparison used in sortBySubject.
     */
    private boolean isSubjectPresent(String subject_name) {
        boolean flag=false;
        for(int i=0;i<subject_lists.size();i++){
            if(subject_lists.get(i).equalsIgnoreCase(subject_name)){
                flag=true;
                break;
            }
        }
        return flag;
    }

    private void sortBySubject() {
        // Position 0, which is also the result for text not found in subject_lists, shows the full
        // list.
        int selected_sub_position=getSubjectPosition(subject_tv.getText().toString());
        if(selected_sub_position==0)
            pastHomeworkAdapter=new PastHomeworkAdapter((Activity)context,pastHomeworkDatas);
        else{
            sorted_homework_data=new ArrayList<>();
            for(int i=0;i<pastHomeworkDatas.size();i++){
                // Items match the chosen subject ignoring case, since the subject list keeps only
                // one spelling of each.
                if(subject_lists.get(selected_sub_position).equalsIgnoreCase(pastHomeworkDatas.get(i).getSubject_name()))
                    sorted_homework_data.add(pastHomeworkDatas.get(i));
            }
            pastHomeworkAdapter=new PastHomeworkAdapter((Activity)context,sorted_homework_data);
        }

        // A new adapter is set each time, so expanded groups are reset and group positions follow
        // the list now shown.
        past_hw_elv.setAdapter(pastHomeworkAdapter);
    }

    private int getSubjectPosition(String sub_name) {
        int pos=0;
        if(subject_lists!=null){
            for(int i=0;i<subject_lists.size();i++){
                // The match is exact and case-sensitive, unlike isSubjectPresent; text not found
                // leaves pos at 0, so it acts as "All Subjects".
                if(sub_name.equals(subject_lists.get(i))){
                    pos=i;
                    break;
                }
            }
        }
        return pos;
    }
}
