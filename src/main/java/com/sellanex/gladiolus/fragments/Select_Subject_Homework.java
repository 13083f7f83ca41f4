/*
 * Shows the subjects of the selected child's class so the user can pick one for filtering
 * homework. After a 400 ms delay, a request URL is built from the parent API path and two string
 * resources. HomeworkLoader then fetches a JSON array over HTTP behind a progress dialog, adding
 * the child's StdDivId and the academic year id as query parameters. displayData turns the
 * response into MySubjectData rows, skipping repeated names, and binds them to the list. Tapping a
 * row writes the choice into Filter_Homework's static state, then starts Filter_Homework and
 * finishes the host activity.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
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
import com.sellanex.gladiolus.activity.Filter_Homework;
import com.sellanex.gladiolus.adapter.Select_Subject_HomeworkAdpt;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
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

public class Select_Subject_Homework extends Fragment {

    View view;
    ListView listView;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private TextView subject_txt;
    /**
     * Null until displayData first runs; rows can only be tapped once the adapter built from this
     * list is set, so the click handler always sees it filled.
     */
    private ArrayList<MySubjectData> mySubjectDatas;
    private ArrayList<String> subject_lists;
    Select_Subject_HomeworkAdpt adapter;
    int month;
    String month_number;
    String url;
    String std_div_id;
    String[] month_array;
    int academic_yearid;
    Selection selection ;

    public Select_Subject_Homework() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_select_subject, container, false);
        listView = (ListView) view.findViewById(R.id.lv_subject);
        subject_txt = (TextView) view.findViewById(R.id.select_subject_txt);
        sPref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor = sPref.edit();
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        subject_txt.setText("Select Subject");
        subject_txt.setTypeface(typeface);
        selection = new Selection() ;
        // A month number of 0 means none was chosen, so the current month is used instead;
        // Date.getMonth is zero-based, so March gives 2 and month becomes 3.
        int monthNumber = Filter_Homework.getMonthNumber();
        // Defaults to 0 when the preference is absent; the value is sent as the academic_yearid
        // query parameter.
        academic_yearid = sPref.getInt("Academic_year_id", 0);
        if (monthNumber != 0) {
            month = Filter_Homework.getMonthNumber();
        } else {
            Date d = new Date();
            month = d.getMonth() + 1;
            month_array = getActivity().getResources().getStringArray(R.array.month_array);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can fire after the fragment is detached, when getResources and
                // getContext are no longer usable, so it returns early.
                if (!isAdded()) return;
                url = SchoolHelper.parent_api_path;
                url += getResources().getString(R.string.api_ptmyclass) + getResources().getString(R.string.myclass_get_class_subject_teacher_with_academics_url);
                // Must be set before the loader starts, because doInBackground reads this field to
                // build the query string.
                std_div_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                try {
                    // A missing network is turned into an exception so that it shares the toast
                    // below with any other failure here, such as an out-of-range child index.
                    if (NetworkDetails.isNetworkAvailable(getContext()))
                        new HomeworkLoader().execute(url);
                    else
                        throw new Exception(getActivity().getResources().getString(R.string.no_working_internet_msg));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        },400);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row index matches mySubjectDatas, because the adapter is built straight from
                // that list.
                Filter_Homework.selectedSubject = position;
                Filter_Homework.selectSubjectName = mySubjectDatas.get(position).getSubject_name();
                final String id_subj = mySubjectDatas.get(position).getSubject_name();
                String id_sub_xy = mySubjectDatas.get(position).getSubject_id();
                Filter_Homework.txtSelectSubject.setText(Filter_Homework.selectSubjectName);
                Filter_Homework.setSubject(mySubjectDatas.get(position).getSubject_name());
                // Subject ids arrive as JSON strings, and optString gives "" for a missing field,
                // so such a row makes parseInt throw NumberFormatException.
                Filter_Homework.setSubject_id(Integer.parseInt(id_sub_xy));
                adapter.setSelected(position);
                Intent intent = new Intent(getActivity(), Filter_Homework.class);
                intent.putExtra("subject", id_subj);
                getActivity().startActivity(intent);
                // The selection reaches the new Filter_Homework through the static fields set
                // above and the subject extra, and this host activity is closed so it is not left
                // behind it.
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * Linear, case-insensitive scan, so "Maths" and "MATHS" count as the same subject; called once
     * per JSON entry, which makes parsing quadratic in the subject count.
     */
    private boolean isSubjectPresent(String subjectName){
        boolean result = false;
        for(int count = 0 ; count < mySubjectDatas.size() ; count ++){
            if(mySubjectDatas.get(count).getSubject_name().equalsIgnoreCase(subjectName)){
                result = true;
                break;
            }
        }
        return result;
    }

    //Method to Parse JSON After Getting Response
    private void displayData(String result) {
        try {
            /*Parsing JSON from the Response*/
            mySubjectDatas = new ArrayList<>();
            JSONArray json_ary = new JSONArray(result);
            subject_lists = new ArrayList<>();
            subject_lists.add("All Subjects");
            // An empty array leaves the list without a new adapter and shows no message.
            if(json_ary.length()>0)
            {
                for(int i=0;i<json_ary.length();i++)
                {
                    MySubjectData my_subject = new MySubjectData();
                    JSONObject json_obj = json_ary.getJSONObject(i);
                    String subjName = json_obj.optString("Subject");
                    // Keeps the first entry for each name:
                    // [{Subject:"Maths",SubjectId:"3"},{Subject:"maths",SubjectId:"7"}] yields a
                    // single row with id 3.
                    if(!isSubjectPresent(subjName)) {
                        my_subject.setSubject_id(json_obj.optString("SubjectId").toString());
                        my_subject.setSubject_name(json_obj.optString("Subject").toString());
                        mySubjectDatas.add(my_subject);
                    }
                }
                // Filter_Homework.selectedSubject is passed as the row to highlight, so a choice
                // made earlier stays marked.
                adapter = new Select_Subject_HomeworkAdpt(getActivity(), Filter_Homework.selectedSubject, mySubjectDatas);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            // Malformed JSON, including the empty string doInBackground returns after a failed
            // request, is reported as a connection problem.
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /*Background Thread to Open http Connection and get Response Using HttpClient*/
    private class HomeworkLoader extends AsyncTask<String, Void, String> {
        /**
         * Dismissing this dialog cancels the task; AsyncTask then calls onCancelled instead of
         * onPostExecute, so displayData is skipped.
         */
        private Dialog dialog;

        public HomeworkLoader() {
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    HomeworkLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer chaine = new StringBuffer("");
            try {
                /*Creating HTTP Client and make a get Response*/
                HttpClient client = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                // Writes the query onto the caller's array element, e.g. base +
                // "?StdDivId=12&academic_yearid=4".
                urls[0] += "?StdDivId=" + std_div_id + "&academic_yearid=" + academic_yearid;
                httpget.setURI(new URI(urls[0]));
                SchoolStuff.log("hw", urls[0] + "");
                Log.e("Homework_subj"," "+urls[0]);
                HttpResponse response = client.execute(httpget);
                /*Prepare BufferedReader to Read Whole Response.*/
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                // readLine drops line breaks, so the lines are joined without separators; this
                // does not matter for JSON.
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }
                System.out.println(chaine.toString());
                rd.close();
                return chaine.toString();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // A return in finally overrides the one in try and swallows the exception, so on
                // failure whatever was read so far, often "", is returned.
                return chaine.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            /*Execute on Main Thread Once Background Thread Get Finished*/
            super.onPostExecute(result);
            // Dismissing fires the listener that calls cancel(true), but the background work has
            // already completed, so that call has no effect here and displayData still runs.
            dialog.dismiss();
            displayData(result);
        }
    }

}
