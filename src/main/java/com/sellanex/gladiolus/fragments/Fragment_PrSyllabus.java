/*
 * Builds the principal's syllabus screen. onCreateView styles the activity toolbar and the class
 * header, reads the academic year id from shared preferences, then fills the RecyclerView through
 * PrSyllabus_Adapter with two hard-coded classes and their terms. The nested ResponseHandler task
 * fetches subjects with an HTTP GET, appending the selected child's standard-division id and the
 * academic year id to the URL it is given. A SchoolStuffDialog is shown while the task runs, and
 * dismissing it cancels the task. The response text goes to displayData, which parses a JSON array
 * into mySubjectDatas and uses isSubjectPresent to skip repeated subject names.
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
import com.sellanex.gladiolus.adapter.PrSyllabus_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.MySubjectData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.SubjectList;
import com.sellanex.gladiolus.dlogic.TempMyClass;
import com.sellanex.gladiolus.dlogic.Terms;
import com.sellanex.gladiolus.support.Helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_PrSyllabus extends Fragment {
    private RecyclerView syllabus_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences sPref;
    private String url;
    private TextView toolbar_title, class_name_tv;
    private Context context;
    /**
     * Read from the "Academic_year_id" preference, which is 0 when never stored; ResponseHandler
     * sends it as the academic_yearid query value.
     */
    private int academic_year_id;
    /**
     * Rebuilt on every displayData call; isSubjectPresent scans it, so it must exist before the
     * parse loop starts.
     */
    private ArrayList<MySubjectData> mySubjectDatas;
    private ArrayList<String> subject_list;
    private RecyclerView.Adapter adapter;
    MySubjectData demosubject_data, demo_subject_new;
    ArrayList<MySubjectData> demomysubject_data;


    //demo data
    SubjectList subjectList, subjectList1;
    ArrayList<SubjectList> subjectListArrayList;
    TempMyClass tempMyClass, tempMyClass1, tempMyClass2, tempMyClass3;
    ArrayList<TempMyClass>tempMyClassArrayList;
    Terms terms1,terms2,term3;
    ArrayList<Terms>termsArrayList,termsArrayList2;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prsyllabus, container, false);

        // Any failure during setup, such as a missing view, is shown as a toast and the inflated
        // view is still returned, possibly only partly set up.
        try {
            context = getContext();
            // The toolbar title belongs to the hosting activity's layout, not to this fragment's
            // view, so it is looked up through getActivity().
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            syllabus_rcv = (RecyclerView) view.findViewById(R.id.syllabus_rcv);
            class_name_tv = (TextView) view.findViewById(R.id.class_name);

            sPref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
            // Tells the RecyclerView that adapter changes do not alter its own size, so it can
            // skip a full relayout on item changes.
            syllabus_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            syllabus_rcv.setLayoutManager(layoutManager);

            // The font is loaded from the app's assets folder each time the view is created.
            Typeface heading_Text = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

            class_name_tv.setText("Class");
            class_name_tv.setTypeface(heading_Text, Typeface.BOLD);

            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setGravity(Gravity.CENTER);
            toolbar_title.setTypeface(heading_Text);

            academic_year_id = sPref.getInt("Academic_year_id", 0);




            //demo data for syllabus

            demomysubject_data = new ArrayList<MySubjectData>();
            demosubject_data = new MySubjectData();
            demo_subject_new = new MySubjectData();
            demosubject_data.setSubject_name("English");
            demosubject_data.setSubject_id("1");

            demomysubject_data.add(demosubject_data);
            demo_subject_new.setSubject_name("Maths");
            demo_subject_new.setSubject_id("2");

            demomysubject_data.add(demo_subject_new);





            tempMyClass = new TempMyClass();
            tempMyClass1 = new TempMyClass();
            tempMyClass2 = new TempMyClass();
            tempMyClass3 = new TempMyClass();
            tempMyClassArrayList = new ArrayList<>();

            terms1 = new Terms();
            terms2 = new Terms();
            term3 = new Terms();
            termsArrayList = new ArrayList<>();
            termsArrayList2 = new ArrayList<>();

            subjectList = new SubjectList();
            subjectList1 = new SubjectList();
            subjectListArrayList = new ArrayList<>();



            // First demo class: "1 A", English, with three terms.
            tempMyClass.setSubjectId("1");
            tempMyClass.setMyclass("1 A");
            tempMyClass.setSubjectName("English");

            //terms etc.
            terms1.setTerms_name("Term 1");
            terms2.setTerms_name("Term 2");
            term3.setTerms_name("Term 3");
            termsArrayList.add(terms1);
            termsArrayList.add(terms2);
            termsArrayList.add(term3);
            tempMyClass.setTermsArrayList(termsArrayList);

            tempMyClassArrayList.add(tempMyClass);



            tempMyClass1.setSubjectId("2");
            tempMyClass1.setMyclass("2 A");
            tempMyClass1.setSubjectName("English");
            //terms etc.

            terms1.setTerms_name("Term 1");
            terms2.setTerms_name("Term 2");
            termsArrayList2.add(terms1);
            termsArrayList2.add(terms2);

            tempMyClass1.setTermsArrayList(termsArrayList2);
            tempMyClassArrayList.add(tempMyClass1);

            // The adapter receives the two TempMyClass entries.
            adapter = new PrSyllabus_Adapter(context, tempMyClassArrayList);
            syllabus_rcv.setAdapter(adapter);


        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        return view;
    }


    /**
     * Expects a JSON array of objects with "Subject" and "SubjectId". Text that is not an array,
     * such as the empty string a failed fetch returns, raises JSONException and shows the
     * no-internet message. Example:
     * [{"Subject":"English","SubjectId":"1"},{"Subject":"english","SubjectId":"7"}] yields a
     * single entry, English with id 1.
     */
    private void displayData(String response) {
        try {
            mySubjectDatas = new ArrayList<MySubjectData>();
            JSONArray jsonArray = new JSONArray(response);
            subject_list = new ArrayList<String>();

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MySubjectData mySubjectData = new MySubjectData();
                    JSONObject explrObject = jsonArray.getJSONObject(i);

                    // Compares only against subjects added earlier in this same call, so the first
                    // occurrence of a name wins.
                    if (!isSubjectPresent(explrObject.optString("Subject"))) {
                        mySubjectData.setSubject_id(explrObject.optString("SubjectId").toString());
                        mySubjectData.setSubject_name(explrObject.optString("Subject").toString());
                        mySubjectDatas.add(mySubjectData);
                    }
                }
            }
        } catch (JSONException je) {
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the list in order and stops at the first case-insensitive name match; an empty list
     * returns false.
     */
    private boolean isSubjectPresent(String subjectName) {
        boolean check = false;
        for (int i = 0; i < mySubjectDatas.size(); i++) {
            if (mySubjectDatas.get(i).getSubject_name().equalsIgnoreCase(subjectName)) {
                check = true;
                break;
            } else {
                check = false;
            }
        }
        return check;
    }

    /**
     * Runs the subject request off the UI thread and passes the response body to displayData on
     * the UI thread.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ResponseHandler() {
            // The dialog is built from the fragment's context, so that field must already be set
            // by onCreateView when the task is constructed.
            dialog = new SchoolStuffDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // When the dialog is dismissed by the user, the task is cancelled with interruption. A
            // cancelled task skips onPostExecute, so displayData does not run.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            BufferedReader br = null;
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // The query string is appended to params[0] in place, so the base URL must carry
                // no query of its own. The child comes from ParentDetails at the selected index,
                // and an index out of range falls into the catch below.
                params[0] += "?StdDivId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                params[0] += "&academic_yearid=" + academic_year_id;
                Log.e("mysubjects", " " + params[0]);
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                // Lines are read and joined without their line breaks, which leaves JSON content
                // unchanged.
                br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
                br.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so the loading indicator goes away even when
            // displayData reports an error.
            dialog.dismiss();
            displayData(result);
        }
    }
}
