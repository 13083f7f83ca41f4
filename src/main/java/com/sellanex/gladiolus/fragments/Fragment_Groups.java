/*
 * Fetches the signed-in user's groups from a web API and shows them in a vertical RecyclerView.
 * onCreateView sets up the widgets, picks a teacher, parent or principal endpoint from the stored
 * role, and starts GetAllMessage. That task shows a loading dialog, adds a role-specific id to the
 * URL in the background and reads the response as text. onPostExecute passes the text to
 * displaydata, which parses it into Groups and binds a Groups_Adapter. Dismissing the dialog
 * cancels the task, and onDestroyView cancels it and closes the dialog.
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
import com.sellanex.gladiolus.adapter.Groups_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.Groups;
import com.sellanex.gladiolus.dlogic.ParentDetails;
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

public class Fragment_Groups extends Fragment {


    // Widgets
    private SearchView searchView;
    private RecyclerView grp_rcv;
    private TextView toolbar_title;

    // Layout Params
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    // Shared Preference
    private SharedPreferences sPref;

    //Url

    String url;
    ArrayList<Groups> groupsArrayList;
    Groups groups;
    private GetAllMessage getAllMessage;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_groups, container, false );
        try {


        // An empty builder sets a VM policy with no checks enabled, replacing whatever VM policy
        // was in force before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        findcomponents(view);

            // This preference file supplies "role_name", which decides both the endpoint here and
            // the query parameter added in doInBackground.
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);

        try {
            if(NetworkDetails.isNetworkAvailable(getContext())){

                url = SchoolHelper.parent_api_path +getResources().getString(R.string.api_pt_groups)+ getResources().getString(R.string.get_all_user_group);


                // On API 23 and later this asks for storage permission if it is not yet granted;
                // the request does not block, so the fetch below starts either way.
                if (Build.VERSION.SDK_INT >= 23 && getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            3);
                }

                // Roles are compared case-insensitively; any role that is not teacher or parent,
                // including a missing one (default ""), falls through to the principal endpoint.
                if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_group) + getResources().getString(R.string.get_all_user_group);
                }else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_groups) + getResources().getString(R.string.get_all_user_group);
                }else{
                    url = SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_groups)+ getResources().getString(R.string.get_all_user_group);
                }



                getAllMessage = new GetAllMessage();
                getAllMessage.execute(url);
            }
            else{
                // Throwing here sends control to the catch below, so the user sees the no-internet
                // message as a toast and no task is started.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }



        }
        catch (Exception e)
        {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();

        }

        }catch (Exception e)
        {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return view;

    }

    @Override
    public void onDestroyView() {
        // Only a task started by onCreateView needs cleanup; a cancelled AsyncTask skips
        // onPostExecute, so displaydata never touches views that are being destroyed.
        if (getAllMessage != null) {
            getAllMessage.cancel(true);
            // Dismissing the dialog also fires its dismiss listener, which calls cancel on the
            // already cancelled task with no further effect.
            if (getAllMessage.dialog.isShowing()) {
                getAllMessage.dialog.dismiss();
            }
            getAllMessage = null;
        }
        super.onDestroyView();
    }

    private void findcomponents(View view) {

        Typeface typeface = Typeface.createFromAsset( getActivity().getAssets(), "OpenSans-Regular.ttf" );
        // The title view is looked up in the host activity, not in this fragment's layout, so the
        // activity must contain R.id.toolbar_title or the next call fails.
        toolbar_title = (TextView) getActivity().findViewById( R.id.toolbar_title );
        toolbar_title.setText( "Groups" );
        toolbar_title.setTypeface( typeface );
        toolbar_title.setGravity( Gravity.CENTER );

        searchView = (SearchView)view.findViewById(R.id.search_view);
        grp_rcv = (RecyclerView)view.findViewById(R.id.grp_rcv);

        // The list is sized by its parent, not by its items, so RecyclerView can skip re-measuring
        // itself when adapter contents change.
        grp_rcv.setHasFixedSize(true);
        layoutManager =new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        grp_rcv.setLayoutManager(layoutManager);

    }

    /**
     * One instance serves one request; AsyncTask cannot be executed twice, so each load creates a
     * new GetAllMessage.
     */
    private class GetAllMessage extends AsyncTask<String,Void,String>
    {
        private Dialog dialog;

        public GetAllMessage() {
            // The dialog is created in the constructor so it is never null when onDestroyView
            // checks it, even before onPreExecute runs.
            dialog = new SchoolStuffDialog( getActivity() );
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismissing the dialog, for example with the back button, cancels the
                    // request, so onPostExecute is skipped and no list is shown.
                    GetAllMessage.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... param) {
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // The role-specific id is added as a query parameter, for example a teacher
                // request becomes "<teacher path>?Teacher_RegistrationId=<id>". Parents send the
                // roll id of the child at the selected index.
                if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents)))
                    param[0]+="?Student_Mapping_StandardDivisionRollNo="+((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();
                else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher)))
                    param[0]+="?Teacher_RegistrationId="+ Teacher.getTeacher_id();
                else{
                    param[0]+="?StaffId="+ PrincipalData.getPrincipal_id();
                }

                SchoolStuff.log("All_groupmsg"," "+param[0]);
                Log.e("All_groupmsg"," "+param[0]);


                httpGet.setURI(URI.create(param[0]));
                HttpResponse response = httpClient.execute(httpGet);
                InputStreamReader inputStreamReader = new InputStreamReader(response.getEntity().getContent());
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String st = "";
                // readLine drops line breaks, so a multi-line JSON body is joined into one string,
                // which still parses.
                while ((st = bufferedReader.readLine()) != null) {
                    buffer.append(st);
                }
                bufferedReader.close();
            } catch (Exception e) {
                // On any failure the result is this plain text; it is not a JSON array, so
                // displaydata's parse throws and the user sees the no-internet toast.
                buffer.append("Some error has occurred..");
            }

            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is closed before parsing; its dismiss listener calls cancel on a task
            // that has already finished, which has no effect.
            dialog.dismiss();
            try {
                displaydata(s);
            } catch (Exception e)
            {
                e.printStackTrace();

            }
        }
    }

    private void displaydata(String s) {

        try  {
            // The body must be a top-level JSON array; a JSON object or the error text throws here
            // and lands in the catch below.
            JSONArray jsonArray=new JSONArray(s);
            // An empty array shows a toast and leaves the current adapter and list unchanged.
            if(jsonArray.length()>0)
            {
                groupsArrayList=new ArrayList<>();
                JSONObject json = null;
                for(int i=0;i<jsonArray.length();i++)
                {
                    json=jsonArray.getJSONObject(i);
                    groups=new Groups();
                    Log.e("groups_obj"," "+json);
                    // optString returns "" and optInt returns 0 for missing keys, so an incomplete
                    // entry still becomes a Groups object rather than stopping the loop.
                    groups.setGroup_id(json.optString("GroupID"));
                    groups.setGroup_name(json.optString("GroupName"));
                    groups.setDescription(json.optString("GroupDescription"));
                    groups.setStartdate(json.optString("StartDate"));
                    groups.setEnddate(json.optString("EndDate"));
                    groups.setCreated_date(json.optString("CreatedDate"));
                    groups.setCreated_by(json.optString("CreatedBy"));
                    groups.setMessage_count(json.optInt("MessageCount"));

                    groupsArrayList.add(groups);

                }
                // Each successful load builds a new adapter over a new list, so it replaces the
                // earlier results instead of adding to them.
                adapter =new Groups_Adapter(getActivity(),groupsArrayList);
                grp_rcv.setAdapter(adapter);

            }
            else
            {
                Toast.makeText(getActivity(),"There is no message",Toast.LENGTH_SHORT).show();
            }

        } catch(Exception e)
        {
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();

        }

    }
}
