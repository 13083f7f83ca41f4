/*
 * Shows the subjects for the currently selected child and hands the tapped subject back to the
 * Filter_Remarks screen. onCreateView inflates the list and reads the academic year id from shared
 * preferences. After a 400 ms delay it builds the subject URL and, if the network is up, starts
 * RemarksLoader. The loader adds the child's stdDivID and academic_yearid as query parameters,
 * fetches the body off the main thread and passes it to displayData, which parses a JSON array
 * into a de-duplicated subject list for Select_Remark_Adapter. Tapping a row writes the choice
 * into static fields of Filter_Remarks, starts that activity and finishes the host.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.Filter_Remarks;
import com.sellanex.gladiolus.adapter.Select_Remark_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.MySubjectData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.Selection;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Select_Remark_Fragment extends Fragment {



   private SharedPreferences sPref;
    String month_number;
    int month;
    Selection selection;
    String[] month_array;
      ListView listView;
  Select_Remark_Adapter adapter;
    View view;
    private ArrayList<MySubjectData> mySubjectDatas;
    private ArrayList<String> subject_lists ;
    private TextView subject_txt;
    private SharedPreferences.Editor editor;
/**
 * Read from shared preferences in onCreateView, defaulting to 0 when nothing is stored, and sent
 * as the academic_yearid query parameter.
 */
int academic_yearid;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_subject, container, false);
        listView = (ListView)view.findViewById(R.id.lv_subject);
        subject_txt = (TextView)view.findViewById(R.id.select_subject_txt);
        sPref=getActivity().getSharedPreferences(getString(R.string.spref_name), 0);
        editor=sPref.edit();
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        subject_txt.setText("Select Subject");
        subject_txt.setTypeface(font);
        // Date.getMonth is zero-based, so adding 1 gives 1 to 12; for March this yields 3.
        month = new Date().getMonth()+1;
        month_array = getActivity().getResources().getStringArray(R.array.month_array);
        selection = new Selection();
        int month1 = Filter_Remarks.getMonthNumber();
         academic_yearid = sPref.getInt("Academic_year_id",0);

        // A month of 0 from Filter_Remarks means no month was chosen there, so the current
        // calendar month is used instead.
        if(month1!=0){
            month = Filter_Remarks.getMonthNumber();
        }else{
            month = new Date().getMonth()+1;
            month_array = getActivity().getResources().getStringArray(R.array.month_array);
        }
        // The request runs 400 ms later, so the fragment may have been detached by then; the
        // isAdded check returns early because getResources needs an attached fragment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                url = SchoolHelper.parent_api_path+ getResources().getString(R.string.api_ptmyclass) +
                        getResources().getString(R.string.myclass_get_class_subject_teacher_with_academics_url);
                // Taken from the child at the selected index; the loader reads the same value
                // again when building the query.
                std_div_id=  ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();

                try{

                    if(NetworkDetails.isNetworkAvailable(getContext())){

                        new RemarksLoader().execute(url);
                    }else{
                        // Throwing here sends the no-internet message through the same catch as
                        // any other failure, so both end as a short toast.
                        throw new Exception(getActivity().getResources().getString(R.string.no_working_internet_msg));
                    }
                }
                catch(Exception e){
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        },400);



        //get the subject name and pass the value to filter
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows come from the adapter built in displayData over mySubjectDatas, so position
                // indexes that same list.
                Filter_Remarks.selectedSubject = position;
                Filter_Remarks.selectSubjectName = mySubjectDatas.get(position).getSubject_name();
                final String setSubjectName = mySubjectDatas.get(position).getSubject_name();
                String subject_id = mySubjectDatas.get(position).getSubject_id();

                Filter_Remarks.txtSelectSubject.setText( Filter_Remarks.selectSubjectName );
                Filter_Remarks.setSubject(setSubjectName);
                // The subject id arrives as a string from the JSON; a non-numeric id makes
                // parseInt throw NumberFormatException.
                Filter_Remarks.setSubject_id(Integer.parseInt(subject_id));
                //pass data to previous activity filter
                adapter.setSelected(position);
                // The choice reaches Filter_Remarks through its static fields and the "subject"
                // extra; finishing the host then removes this screen.
                Intent intent = new Intent(getActivity(), Filter_Remarks.class);
                intent.putExtra("subject",setSubjectName);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }

    String std_div_id ;
    //make url from child data
    String url ;
//background for loading class and subject
    private class RemarksLoader extends AsyncTask<String,Void,String> {
        /**
         * Created when the loader is constructed, using the fragment's context at that moment.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, so backing out of the progress dialog stops
            // the load. onPostExecute also dismisses it, but by then the task has finished and
            // cancel has no effect.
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
                HttpGet get = new HttpGet();
                // The parameters are appended to the passed URL, so a base of ".../subjects"
                // becomes ".../subjects?stdDivID=12&academic_yearid=5".
                params[0] += "?stdDivID=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id() + "&academic_yearid=" + academic_yearid;
                get.setURI(new URI(params[0]));
                SchoolStuff.log("remarks",""+params[0]);
                Log.e("Remarks_subj"," "+params[0]);
                HttpResponse response = client.execute(get);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String lineRead = "";

                // Lines are joined without separators, which keeps a JSON body intact.
                while ((lineRead = reader.readLine()) != null) {
                    result.append(lineRead);
                }
                reader.close();
            } catch (Exception e) {
                // On any failure whatever was read so far is returned, often an empty string. In
                // that case JSONArray parsing fails in displayData, which shows the no-internet
                // toast.
                System.out.println(e.getCause());
            }
            return result.toString();
        }


        @Override
        protected void onPostExecute(String o) {
            dialog.dismiss();

            displayData(o);
        }
    }

//display subject to a list
    private void displayData(String response) {
        try {
            JSONArray subjectlist = new JSONArray(response);
            mySubjectDatas = new ArrayList<MySubjectData>();
            subject_lists = new ArrayList<String>();
            subject_lists.add("All Remarks");
            // An empty array leaves the list without a new adapter, so nothing is shown.
            if(subjectlist.length() > 0) {
                for (int i = 0; i < subjectlist.length(); i++) {
                    MySubjectData mySubject = new MySubjectData();
                    JSONObject owkdetails = subjectlist.getJSONObject(i);

                    // Duplicates are dropped by name, ignoring case. "Maths" followed by "MATHS"
                    // yields one row that keeps the first entry's id.
                    if (!isSubjectPresent(owkdetails.optString("Subject"))) {

                        mySubject.setSubject_id(owkdetails.optString("SubjectId").toString());
                        mySubject.setSubject_name(owkdetails.optString("Subject").toString());
                        mySubjectDatas.add(mySubject);

                    }
                }


                // Passing the previously selected index lets the adapter mark the earlier choice.
                adapter = new Select_Remark_Adapter(getActivity(), Filter_Remarks.selectedSubject, mySubjectDatas);

                listView.setAdapter(adapter);


            }
        }catch (JSONException je){
            Toast.makeText(getActivity(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the rows collected so far in mySubjectDatas, so it must only run after displayData has
     * created that list.
     */
    private boolean isSubjectPresent(String subjectName){

        for(int i = 0; i < mySubjectDatas.size(); i++){

            if(mySubjectDatas.get(i).getSubject_name().equalsIgnoreCase(subjectName)){
                return true;
            }
        }
        return false;
    }
}
