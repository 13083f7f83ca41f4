/*
 * Loads and lists polls for the signed-in user, whose role is read from shared preferences.
 * Teacher, parent, or any other role (treated as principal) picks the API base path and the id
 * handed to the list adapter. Both onCreateView and onStart build the url and start a
 * ResponseHandler task. The task shows a dialog, adds a role-specific query parameter, performs an
 * HTTP GET and returns the body as text. onPostExecute then hands that text to displayData, which
 * parses a JSON array into Polls_Data items and installs a fresh Polls_Adapter. FindComponents
 * must run before any role check, because it is what sets sPref.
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
import com.sellanex.gladiolus.adapter.Polls_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.Polls_Data;
import com.sellanex.gladiolus.dlogic.Polls_Options;
import com.sellanex.gladiolus.dlogic.Polls_Questions;
import com.sellanex.gladiolus.dlogic.PrincipalData;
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
import org.json.JSONObject;

/**
 * Screen fragment for the polls list; every network call and toast goes through its own context,
 * so it must be attached while these run.
 */
public class Fragment_Polls extends Fragment {

    private RecyclerView polls_recycler;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Replaced by a new Polls_Adapter on every non-empty response, never updated in place.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Toolbar title owned by the host activity, not by this fragment's layout.
     */
    private TextView title;

    /**
     * Rebuilt before each fetch from the role's API base path; the query string is added only
     * inside the background task.
     */
    String url;

    /**
     * Set in FindComponents; null until then, so role checks fail if that setup throws.
     */
    private SharedPreferences sPref;

    /**
     * Role-specific id given to the adapter: the teacher id, the selected child's roll-mapping id,
     * or the principal id.
     */
    private String id;

    /**
     * Recreated on each non-empty response, so earlier results are not merged in.
     */
    ArrayList<Polls_Data> polls_dataArrayList;

    ArrayList<Polls_Questions> polls_questionsArrayList1;

    Polls_Questions polls_questions1;

    ArrayList<Polls_Options> polls_optionsArrayList;

    /**
     * Scratch holder reassigned for each parsed JSON object before being added to the list.
     */
    Polls_Data polls_data;
    Polls_Options polls_options_1;

    ArrayList<Polls_Questions> polls_questionsArrayList;

    ArrayList<Polls_Questions> polls_questionsArrayList2;

    Polls_Questions polls_questions2;

    ArrayList<Polls_Options> polls_optionsArrayList2;

    Polls_Options polls_options2;


    Polls_Data polls_data1;


    ArrayList<Polls_Options> polls_optionsArrayList1;

    ArrayList<Polls_Questions> polls_questionsArrayList3;

    Polls_Questions polls_questions3;

    ArrayList<Polls_Options> polls_optionsArrayList3;

    Polls_Options polls_options3;

    ArrayList<Polls_Questions> polls_questionsArrayList4;

    Polls_Data polls_data2;

    Polls_Questions polls_questions4;

    ArrayList<Polls_Options> polls_optionsArrayList4;


    Polls_Options polls_options4;

    Polls_Data polls_data3;

    Polls_Options polls_options5;

    Polls_Questions polls_questions5;

    Polls_Data polls_data4;

    Polls_Data polls_data5;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public Fragment_Polls(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_polls, container, false);
        try {
            // Has to come first: it assigns sPref, which the role checks below read.
            FindComponents(view);
            try {
                // Offline is signalled by throwing, so that it shares the toast in the catch
                // below.
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    // Case-insensitive role match; anything that is neither teacher nor parent
                    // falls through to the principal branch.
                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_polls) + getResources().getString(R.string.get_polls);
                        id = Teacher.getTeacher_id();
                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                        url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_polls) + getResources().getString(R.string.get_polls);
                        // Uses the currently selected child; an out-of-range index throws here and
                        // is reported as a toast.
                        id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                    } else {
                        url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_polls) + getResources().getString(R.string.get_polls);
                        id = PrincipalData.getPrincipal_id();
                    }
                    new ResponseHandler().execute(url);
                } else
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void FindComponents(View view){
        try {
            // Loads the regular OpenSans face from assets to style the toolbar title.
            Typeface bold_typeFace = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            sPref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
            title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            title.setText("Polls");
            title.setGravity(Gravity.CENTER);
            title.setTypeface(bold_typeFace);
            polls_recycler = (RecyclerView) view.findViewById(R.id.polls_rcv);
            // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
            polls_recycler.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            polls_recycler.setLayoutManager(layoutManager);
        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the response text into the list. For example, "[]" shows "No Data Found", while "" (a
     * failed request) or non-JSON text throws and shows the no-internet message.
     */
    private void displayData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            if(jsonArray.length() >0 ) {
                polls_dataArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    polls_data = new Polls_Data();
                    // optString gives "" for a missing key and optBoolean gives false, so absent
                    // fields do not abort parsing.
                    polls_data.setPoll_id(jsonObject.optString("Polls_Id"));
                    polls_data.setPolls_title(jsonObject.optString("Polls_Title"));
                    polls_data.setPolls_descp(jsonObject.optString("Polls_Description"));
                    polls_data.setStartdate(jsonObject.optString("StartDate"));
                    polls_data.setEnd_date(jsonObject.optString("EndDate"));
                    polls_data.setQuestion_type_id(jsonObject.optString("QuestionTypeId"));
                    polls_data.setOption_type_id(jsonObject.optString("OptionTypeId"));
                    polls_data.setPoll_status(jsonObject.optString("Polls_Status"));
                    polls_data.setPolls_mapping_question_id(jsonObject.optString("Polls_Mapping_Questions_Mapping_Options_Id"));
                    polls_data.setPosted_status(jsonObject.optString("PostedStatus"));
                    polls_data.setIsresultpublished(jsonObject.optBoolean("IsResultPublished"));
                    polls_dataArrayList.add(polls_data);
                }
                adapter = new Polls_Adapter(getContext(), polls_dataArrayList, id);
                polls_recycler.setAdapter(adapter);
            }else {
                Toast.makeText(getContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * AsyncTask instances run once, which is why each fetch creates a new ResponseHandler.
     */
    private class ResponseHandler extends AsyncTask<String,Void,String> {

        /**
         * Built when the task is constructed, using the fragment's context.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with back, cancels the task with interruption, so
            // onPostExecute and displayData are skipped.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Starts empty, so a failure before any read returns "".
            StringBuffer data = new StringBuffer("");
            try{
                HttpClient httpclient = new DefaultHttpClient();
                // A plain GET despite the variable name; the only parameter travels in the query
                // string.
                HttpGet httpPost = new HttpGet();
                // Parents add the child's roll-mapping id and teachers their registration id,
                // while the principal URL is sent unchanged. For example, teacher id 42 gives url
                // + "?Teacher_RegistrationId=42".
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    params[0]+="?Student_Mapping_StandardDivisionRollNoId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                }else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))){
                    params[0]+="?Teacher_RegistrationId=" + Teacher.getTeacher_id();
                }
                Log.e("get_polls"," "+params[0]);
                httpPost.setURI(new URI(params[0]));
                HttpResponse response = httpclient.execute(httpPost);
                // Lines are joined without separators, which leaves a JSON body intact.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while((line = reader.readLine())!=null){
                    data.append(line);
                }
                System.out.println(data.toString());
                reader.close();
            }catch (Exception e){
                // Only the cause is printed; whatever had been read so far is still returned.
                System.out.println(e.getCause());
            }finally {
                // Returning from finally means doInBackground never throws, and failures show up
                // as empty or partial text.
                return data.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This dismissal also fires the cancel listener, but the task has already finished, so
            // the cancel has no effect.
            dialog.dismiss();
            displayData(s);
        }
    }

    /**
     * Repeats the role and url setup so that the list is fetched again each time the fragment
     * starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_polls) + getResources().getString(R.string.get_polls);
                    id = Teacher.getTeacher_id();
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_polls) + getResources().getString(R.string.get_polls);
                    id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                } else {
                    url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_polls) + getResources().getString(R.string.get_polls);
                    id = PrincipalData.getPrincipal_id();
                }
                new ResponseHandler().execute(url);
            } else
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
        } catch (Exception e) {
            // Every failure here, not only being offline, shows the no-internet message.
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

}
