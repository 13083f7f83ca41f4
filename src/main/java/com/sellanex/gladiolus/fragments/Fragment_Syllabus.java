/*
 * Shows the list of class divisions whose syllabus the signed-in user may open. onCreateView wires
 * views and preferences through FindComponents, picks an API path from the stored role name and
 * starts ResponseHandler. Its background step appends a role-specific query parameter and
 * downloads the body as one string, and onPostExecute passes that string to displayData, which
 * turns each JSON object into a SyllabusStandard row for Syllabus_Adapter. FindComponents must run
 * first because it sets the preferences that both the URL choice and the background request read.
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
import com.sellanex.gladiolus.adapter.Syllabus_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.MySubjectData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.SubjectList;
import com.sellanex.gladiolus.dlogic.SyllabusStandard;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TempMyClass;
import com.sellanex.gladiolus.dlogic.Terms;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Syllabus extends Fragment {
    private RecyclerView syllabus_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private TextView class_name_tv;
    private ArrayList<String> subject_list;
    private TextView toolbar_title;
    private ArrayList<MySubjectData> mySubjectDatas;
    private SharedPreferences sPref;
    private Context context;
    MySubjectData demo_subject_new,demosubject_data;
    ArrayList<MySubjectData> demomysubject_data;

    TempMyClass tempMyClass,tempMyClass1,tempMyClass2,tempMyClass3;
    ArrayList<TempMyClass> tempMyClassArrayList;

    SyllabusStandard syllabusStandard;
    ArrayList<SyllabusStandard> syllabusStandardArrayList;

    Terms terms1,terms2,term3;
    ArrayList<Terms> termsArrayList,termsArrayList2;

    SubjectList subjectList,subjectList1;
    ArrayList<SubjectList> subjectListArrayList;

    /**
     * Read from preferences in FindComponents and defaults to 0 when no year id has been stored.
     */
    private int academic_year_id;
    private String url;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_syllabus, container, false);
        try {
            // Captured before anything else because ResponseHandler builds its dialog from this
            // field when the task object is constructed.
            context = getContext();
        // Must run before the role check below because it assigns sPref; a failure before that
        // assignment leaves sPref null, so the check throws and only a toast appears.
        FindComponents(view);

        try {
        //Connecting to the network
        if (!NetworkDetails.isNetworkAvailable(getContext())) {
            // Throwing jumps to the inner catch, so no request starts and the message is shown as
            // a toast.
            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
        }
            // Teachers get the teacher path with the class-teacher suffix; parents use the parent
            // path, and any other role name, including an empty or missing one, falls to the
            // principal path.
            if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path +getResources().getString(R.string.api_tch_syllabus_new)+
                        getResources().getString(R.string.myclass_get_class_teacher_std_url);
            }
            else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path +getResources().getString(R.string.api_pt_syllabus)+
                        getResources().getString(R.string.myclass_get_std_div_url);
            }
            else {
                url = SchoolHelper.principal_api_path +getResources().getString(R.string.api_pr_syllabus)+
                        getResources().getString(R.string.myclass_get_std_div_url);
            }
            // The URL has no query string yet; doInBackground appends the role-specific parameter
            // before sending.
            new ResponseHandler().execute(url);
        }catch (Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        }catch (Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    private void FindComponents(View view) {
        try {
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        syllabus_rcv = (RecyclerView) view.findViewById(R.id.syllabus_rcv);
        class_name_tv = (TextView) view.findViewById(R.id.class_name);
        sPref =  getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);


        syllabus_rcv.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        syllabus_rcv.setLayoutManager(layoutManager);

        //Set Font Style
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            class_name_tv.setText("Class");
        class_name_tv.setTypeface(face, Typeface.BOLD);
        toolbar_title.setText(Helper.getPri_title());
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(face);

        academic_year_id = sPref.getInt("Academic_year_id", 0);

            // Sample data: two subjects, plus class entries where 1 A is given three terms and 2 A
            // two terms.
            demomysubject_data = new ArrayList<>();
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
            tempMyClassArrayList = new ArrayList<TempMyClass>();

            terms1 = new Terms();
            terms2 = new Terms();
            term3 = new Terms();
            termsArrayList = new ArrayList<Terms>();
            termsArrayList2 = new ArrayList<Terms>();

            subjectList = new SubjectList();
            subjectList1 = new SubjectList();
            subjectListArrayList = new ArrayList<SubjectList>();

            tempMyClass.setSubjectId("1");
            tempMyClass.setMyclass("1 A");
            tempMyClass.setSubjectName("English");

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

            // terms1 and terms2 are the same objects already in termsArrayList, so both lists hold
            // shared instances and renaming one shows through both lists; these calls set the
            // names they already have.
            terms1.setTerms_name("Term 1");
            terms2.setTerms_name("Term 2");

            termsArrayList2.add(terms1);
            termsArrayList2.add(terms2);

            tempMyClass1.setTermsArrayList(termsArrayList2);

            tempMyClassArrayList.add(tempMyClass1);

        }catch (Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void displayData(String result) {
        try {
                // An empty or partial body from a failed download does not parse as an array, so
                // it lands in the JSONException branch and shows the no-internet message.
                JSONArray jsonArray = new JSONArray(result);
                // An empty array keeps whatever adapter was set before and only shows No Data
                // Found.
                if (jsonArray.length() > 0) {

                    syllabusStandardArrayList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        syllabusStandard = new SyllabusStandard();

                        // optString yields an empty string for a missing key, so an object lacking
                        // these fields still adds a row with blank values.
                        syllabusStandard.setStandard_name(jsonObject.optString("Standard_Mapping_DivisionName"));
                        syllabusStandard.setStandard_id(jsonObject.optString("StandardId"));
                        syllabusStandard.setDivision_Id(jsonObject.optString("DivisionId"));
                        syllabusStandard.setStdMapdivId(jsonObject.optString("Standard_Mapping_DivisionId"));

                        syllabusStandardArrayList.add(syllabusStandard);
                    }
                    // A new adapter replaces any earlier one on each non-empty response.
                    adapter = new Syllabus_Adapter(context,syllabusStandardArrayList);
                    syllabus_rcv.setAdapter(adapter);
                }
                else {
                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException jsonE) {
                Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
            catch (Exception e)
            {
                Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
    }
    /**
     * Case-insensitive linear scan that stops at the first match; for example, the title maths
     * matches a stored Maths. An empty list returns false.
     */
    private boolean isSubjectPresent(String title) {
        boolean check = false;
        for(int i=0; i<mySubjectDatas.size(); i++) {
            if(mySubjectDatas.get(i).getSubject_name().equalsIgnoreCase(title)) {
                check = true;
                break;
            }
        }
        return check;

    }


    /************ API CALL METHOD **************/
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Created at construction, so the fragment's context field must already be set when the
         * task is instantiated.
         */
        private Dialog dialog = new SchoolStuffDialog(context);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // If the user dismisses the dialog while loading, the task is cancelled and AsyncTask
            // then skips onPostExecute, so displayData never runs.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    // For example, a selected child whose std_div_id is 12 turns the URL into the
                    // base path followed by ?Standard_Mapping_DivisionId=12.
                    params[0] = params[0]+"?Standard_Mapping_DivisionId="+ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                }
                else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    params[0] = params[0]+"?Teacher_RegistrationId="+Teacher.getTeacher_id();
                }
                else {
                    // Principal and any other role send the URL unchanged, without a query string.
                    Log.e("syllabus_pr"," "+params[0]);
                }
                Log.e("mysubjects"," "+params[0]);
                get.setURI(new URI(params[0]));

                HttpResponse response = client.execute(get);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";

                // readLine drops line breaks, so a multi-line body is joined into one line; JSON
                // parsing is unaffected because breaks between tokens are only whitespace.
                while((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                System.out.println(buffer.toString());
                reader.close();

            } catch (Exception e) {
                // A failure is only printed; the finally block still returns whatever had been
                // read, often an empty string, which displayData then reports as a connection
                // problem.
                System.out.println(e.getCause());
            }
            finally {
                // Returning from finally also discards any exception not caught above, so the
                // caller always receives a string.
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Dismissing here also fires the listener's cancel, but the background work has
            // finished and displayData is called next in this same method regardless.
            dialog.dismiss();
            displayData(message);
        }
    }
}
