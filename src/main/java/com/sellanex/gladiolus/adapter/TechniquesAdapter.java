/*
 * Lists mark-evaluation categories as rows whose coloured icon shows whether each category's marks
 * are published, saved only on the device, or neither, and opens a marks dialog when a row is
 * tapped. getCategory decides the state, from the student marks passed in and then from the local
 * database, and getView uses that state to pick the icon colour, the dialog's student list and
 * which buttons work. Save checks every entry in SubmitMarksAdapter's static list and stores it
 * through DbHandler. Submit reads the saved marks back from the database, turns them into JSON
 * with prepareMarksList and posts them on a background task. A "Success" reply clears the local
 * copy, and the ActivityTechniquesGroup adapter is told to redraw so the icons are recomputed.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ActivityTechniquesGroup;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ExamSubmitMarksData;
import com.sellanex.gladiolus.dlogic.MarksEvaluationCategory;
import com.sellanex.gladiolus.dlogic.StudentSubjectMarksData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class TechniquesAdapter extends ArrayAdapter<MarksEvaluationCategory> {

    /**
     * Used for inflating rows, loading fonts and resources, building dialogs and showing toasts.
     */
    public Context context;
    /**
     * Static, so a value written by the save or submit handlers of any instance is seen by every
     * instance; each new adapter resets it to NOT_SAVED_NOT_PUBLISHED.
     */
    public static int operation;
    /**
     * Marks already held for each student, one entry per student with its per-category marks; a
     * non-empty mark for a category here makes that category PUBLISHED.
     */
    private ArrayList<StudentSubjectMarksData> studentSubjectMarksDatas;
    /**
     * Same list handed to the superclass, so row position i maps to entry i here.
     */
    public ArrayList<MarksEvaluationCategory> marksEvaluationCategories;
    /**
     * Row states returned by getCategory and compared in getView to choose icon colour and dialog
     * behaviour.
     */
    public static final int PUBLISHED =1, SAVED_NOT_PUBLISHED =2,NOT_SAVED_NOT_PUBLISHED =3;
    private DbHandler dbHandler;

    public TechniquesAdapter(Context context, int resource, ArrayList<MarksEvaluationCategory> marksEvaluationCategories,ArrayList<StudentSubjectMarksData> studentSubjectMarksDatas) {
        // Passes 0 instead of the resource argument because getView inflates
        // R.layout.technique_name itself.
        super(context, 0, marksEvaluationCategories);
        this.marksEvaluationCategories = marksEvaluationCategories;
        this.context = context;
        this.studentSubjectMarksDatas=studentSubjectMarksDatas;
        dbHandler = new DbHandler(context);

        operation= NOT_SAVED_NOT_PUBLISHED;//default operation
    }



    /**
     * Changes margins only when the view's layout params support them; otherwise the call leaves
     * the view untouched.
     */
    private void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Stays null if inflation throws, so the catch below shows a toast and null is returned.
        View listItemView = null;
        try {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on each call and convertView is not reused, so every row
            // gets its own click listener bound to its final position.
            listItemView = inflater.inflate(R.layout.technique_name, parent,
                    false);

            TextView fname=(TextView) listItemView.findViewById(R.id.technique_name);

            fname.setText(marksEvaluationCategories.get(position).getCategoryName());

            TextView status_icon = (TextView) listItemView.findViewById(R.id.technique_icon);

            // Icon glyphs come from the Font Awesome font in assets, so the icon view must use
            // this typeface before fa_circle text is set.
            Typeface font = Typeface.createFromAsset(context.getAssets(),"fontawesome-webfont.ttf");
            status_icon.setTypeface(font);
            // Each branch shows the same circle glyph and differs only in colour; any other value
            // would leave the icon as the layout defines it.
            if (getCategory(position) == NOT_SAVED_NOT_PUBLISHED) {
                status_icon.setText(context.getResources().getString(R.string.fa_circle));
                status_icon.setTextColor(context.getResources().getColor(R.color.color_failed));
            } else if(getCategory(position) == PUBLISHED) {
                status_icon.setText(context.getResources().getString(R.string.fa_circle));
                status_icon.setTextColor(context.getResources().getColor(R.color.color_atten_present));
            }
            else if(getCategory(position) == SAVED_NOT_PUBLISHED) {
                status_icon.setText(context.getResources().getString(R.string.fa_circle));
                status_icon.setTextColor(context.getResources().getColor(R.color.color_atten_halfday));
            }

            listItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View file) {

                    try {

                        final Dialog marksDialog=new Dialog(context);
                        marksDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        marksDialog.setContentView(R.layout.submit_marks_dialog);

                        TextView max_tv=(TextView)marksDialog.findViewById(R.id.max_tv);
                        // Shows the category's maximum; the save handler separately checks each
                        // entry's own getMaxMarks value.
                        max_tv.setText("Max Marks is "+marksEvaluationCategories.get(position).getMaxMarks());

                        TextView technique_tv=(TextView)marksDialog.findViewById(R.id.submit_marks_title);
                        technique_tv.setText(marksEvaluationCategories.get(position).getCategoryName());

                        final LinearLayout button_ll=(LinearLayout)marksDialog.findViewById(R.id.button_ll);

                        final Button close_btn=(Button)marksDialog.findViewById(R.id.close_btn);
                        final Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
                        close_btn.setTypeface(font);
                        close_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                marksDialog.dismiss();
                            }
                        });

                        RecyclerView student_list_marks=(RecyclerView)marksDialog.findViewById(R.id.student_list_marks);
                        student_list_marks.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        student_list_marks.setLayoutManager(layoutManager);

                        final Button save_btn=(Button)marksDialog.findViewById(R.id.save_btn);
                        final Button submit_btn=(Button)marksDialog.findViewById(R.id.submit_btn);
                        // Exactly one branch below assigns the adapter, since getCategory returns
                        // only these three values.
                        SubmitMarksAdapter adapter=null;
                        if(getCategory(position) == SAVED_NOT_PUBLISHED) {
                            // For locally saved marks the dialog shows the database copy, so a
                            // teacher continues editing what was saved; submit is enabled because
                            // saved data exists.
                            ArrayList<ExamSubmitMarksData> list = dbHandler.getMarksDataForCat(ActivityTechniquesGroup.exam_type_id, ActivityTechniquesGroup.subject_id, ActivityTechniquesGroup.std_div_id, marksEvaluationCategories.get(position).getCategoryId());
                            adapter = new SubmitMarksAdapter(context, list, false);

                            submit_btn.setEnabled(true);
                            submit_btn.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));


                        }
                        else if(getCategory(position) == PUBLISHED){
                            // Published and never-saved categories both start from the marks
                            // passed into this adapter, converted by ExamSubmitMarksData and
                            // narrowed to this row's category id.
                            ArrayList<ExamSubmitMarksData> examSubmitMarksDatas = ExamSubmitMarksData.getExamSubmitMarksData(context, studentSubjectMarksDatas);
                            ArrayList<ExamSubmitMarksData> filtered_list = getStudentListForCategory(examSubmitMarksDatas, marksEvaluationCategories.get(position).getCategoryId());
                            adapter = new SubmitMarksAdapter(context, filtered_list, true);
                            // Published marks get no save or submit buttons; the margin that made
                            // room for the button bar is removed so the list fills the dialog.
                            button_ll.setVisibility(View.GONE);
                            setMargins(student_list_marks, 0,0,0,0);

                        }
                        else if(getCategory(position) == NOT_SAVED_NOT_PUBLISHED){
                            ArrayList<ExamSubmitMarksData> examSubmitMarksDatas = ExamSubmitMarksData.getExamSubmitMarksData(context, studentSubjectMarksDatas);
                            ArrayList<ExamSubmitMarksData> filtered_list = getStudentListForCategory(examSubmitMarksDatas, marksEvaluationCategories.get(position).getCategoryId());
                            adapter = new SubmitMarksAdapter(context, filtered_list, false);

                            // Submit stays disabled until a successful save, because submit sends
                            // only what the database holds.
                            submit_btn.setEnabled(false);
                            submit_btn.setBackgroundColor(context.getResources().getColor(R.color.colorLine));

                        }


                        student_list_marks.setAdapter(adapter);

                        save_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    // Validation reads SubmitMarksAdapter's static
                                    // examSubmitMarksDatas list rather than the local adapter
                                    // variable, so it checks whatever list that class last stored.
                                    if(SubmitMarksAdapter.examSubmitMarksDatas == null){
                                        throw new Exception("No Records to Save");
                                    }

                                    if(SubmitMarksAdapter.examSubmitMarksDatas.size() == 0){
                                        throw new Exception("No Records to Save");
                                    }

                                    // The first failing entry throws and stops the loop, and its
                                    // message becomes a toast, so nothing is stored unless every
                                    // entry passes.
                                    for(ExamSubmitMarksData marksData: SubmitMarksAdapter.examSubmitMarksDatas){

                                        if(marksData.getMarks_obtained().equals("")){
                                            throw new Exception(marksData.getStudName()+" is not given any marks.");
                                        }

                                        // A mark must be one of the tokens A, Absent, Ex or
                                        // Exempted in any letter case, or text DateUtility.isFloat
                                        // accepts; for example "ex" passes and "12a" is rejected
                                        // if isFloat rejects it.
                                        if((!marksData.getMarks_obtained().equalsIgnoreCase("A") && !marksData.getMarks_obtained().equalsIgnoreCase("Absent") && !marksData.getMarks_obtained().equalsIgnoreCase("Ex") && !marksData.getMarks_obtained().equalsIgnoreCase("Exempted")) && !DateUtility.isFloat(marksData.getMarks_obtained())){
                                            throw new Exception("Invalid marks given to "+marksData.getStudName());
                                        }

                                        // Tokens skip the numeric range checks; numbers must lie
                                        // from 0 up to and including the maximum, so with max "20"
                                        // the value "20" passes while "20.5" and "-1" are
                                        // rejected.
                                        if(marksData.getMarks_obtained().equalsIgnoreCase("A") || marksData.getMarks_obtained().equalsIgnoreCase("Absent") || marksData.getMarks_obtained().equalsIgnoreCase("Ex") || marksData.getMarks_obtained().equalsIgnoreCase("Exempted")){

                                        }
                                        else if(Float.parseFloat(marksData.getMarks_obtained())<0){
                                            throw new Exception("You cannot give negative marks to "+marksData.getStudName());
                                        }else if(Float.parseFloat(marksData.getMarks_obtained()) > Float.parseFloat(marksData.getMaxMarks())){
                                            throw new Exception("Marks assigned to "+marksData.getStudName()+" is greater than max. marks i.e."+marksData.getMaxMarks());
                                        }
                                    }


                                    // addMarks stores the whole list under the current exam type,
                                    // subject, division and this category; its boolean result
                                    // picks the success or error toast.
                                    if(dbHandler.addMarks(ActivityTechniquesGroup.exam_type_id, ActivityTechniquesGroup.subject_id, ActivityTechniquesGroup.std_div_id, SubmitMarksAdapter.examSubmitMarksDatas,marksEvaluationCategories.get(position).getCategoryId())){
                                        Toast.makeText(context, "Marks saved successfully.", Toast.LENGTH_SHORT).show();

                                        submit_btn.setEnabled(true);
                                        submit_btn.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));

                                        GoogleAnalytics.sendEvent(context.getResources().getString(R.string.cat_submitmarks), context.getResources().getString(R.string.eve_marks_saved));
                                        // After a save the static state is set and the activity's
                                        // adapter is refreshed so getView redraws rows, and
                                        // getCategory can now find the saved marks in the
                                        // database.
                                        operation=SAVED_NOT_PUBLISHED;
                                        ActivityTechniquesGroup.adapter.notifyDataSetChanged();
                                    }
                                    else{

                                        Toast.makeText(context, "Error saving marks.", Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e) {
                                    // Showing the toast is itself wrapped, and a failure there is
                                    // reported by a second toast.
                                    try {
                                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    } catch (Exception es) {
                                        Toast.makeText(context, es.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });


                        submit_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    // The network check runs on the UI thread before any work, so
                                    // an offline device gets the no-internet message and no task
                                    // is started.
                                    if (!NetworkDetails.isNetworkAvailable(context)) {
                                        throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
                                    }


                                    // Marks are read back from the database, so only what was last
                                    // saved is submitted; edits made in the dialog after the last
                                    // save are not sent.
                                    ArrayList<ExamSubmitMarksData> cat = dbHandler.getMarksDataForCat(ActivityTechniquesGroup.exam_type_id, ActivityTechniquesGroup.subject_id, ActivityTechniquesGroup.std_div_id, marksEvaluationCategories.get(position).getCategoryId());
                                    final ArrayList<StudentSubjectMarksData> nesstudentSubjectMarksDatas = StudentSubjectMarksData.getStudentSubjectMarksData(context, cat);
                                    new AsyncTask<ArrayList<StudentSubjectMarksData>, Void, String>() {

                                        // Progress dialog created with the task; it is shown in
                                        // onPreExecute and dismissed in onPostExecute.
                                        Dialog dialog = new SchoolStuffDialog(context);

                                        @Override
                                        protected void onPreExecute() {

                                            dialog.show();

                                            // Dismissing the progress dialog, for example with the
                                            // back button, cancels the task; AsyncTask then calls
                                            // onCancelled instead of onPostExecute, so no result
                                            // is handled.
                                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    cancel(true);
                                                }
                                            });
                                        }

                                        @Override
                                        protected String doInBackground(ArrayList<StudentSubjectMarksData>... arrayLists) {

                                            ArrayList<StudentSubjectMarksData> list = arrayLists[0];

                                            // Stays empty when any step below throws, and
                                            // onPostExecute treats every reply other than
                                            // "Success" as a failure.
                                            String res="";
                                            try {

                                                JSONObject json = prepareMarksList(list, ActivityTechniquesGroup.subject_id, ActivityTechniquesGroup.exam_type_id);

                                                // The endpoint is the teacher API base path followed
                                                // by two string resources joined with no separator.
                                                String url = SchoolHelper.teacher_api_path+context.getResources().getString(R.string.api_submit_marks_url)+context.getResources().getString(R.string.submit_marks_post_result_url);
                                                Log.e("post", "" + url);

                                                HttpClient httpClient = new DefaultHttpClient();
                                                HttpPost httpPost = new HttpPost(url);
                                                httpPost.setEntity(new StringEntity(json.toString()));
                                                httpPost.addHeader("content-type", "application/json");
                                                httpPost.setHeader("accept", "application/json");

                                                HttpResponse httpResponse = httpClient.execute(httpPost);

                                                BufferedReader reader = new BufferedReader(new InputStreamReader(
                                                        httpResponse.getEntity().getContent()));
                                                // Only the first line of the response body is read.
                                                String  test=reader.readLine();

                                                // strip the surrounding quotes of the JSON string reply
                                                res=test.substring(1, test.length()-1);

                                            }
                                            catch (Exception e)
                                            {
                                                Log.e("log_tag", "Error in http connection "+e.toString());
                                            }
                                            return res;
                                        }



                                        @Override
                                        protected void onPostExecute(String result) {
                                            super.onPostExecute(result);
                                            dialog.dismiss();
                                            // Exact, case-sensitive match; any other reply,
                                            // including an empty one from a failed request, shows
                                            // the no-internet message and leaves the saved marks
                                            // in place.
                                            if(result.equals("Success")){
                                                Toast.makeText(context,"Marks submitted successfully.", Toast.LENGTH_SHORT).show();

                                                // Removes the saved copy of this category once the
                                                // server has accepted it, so the local database no
                                                // longer holds it.
                                                dbHandler.clearMarksForCat(ActivityTechniquesGroup.exam_type_id, ActivityTechniquesGroup.std_div_id, ActivityTechniquesGroup.subject_id, marksEvaluationCategories.get(position).getCategoryId());
                                                // Sets the static state and redraws the rows; the
                                                // row's colour comes from getCategory, which decides
                                                // PUBLISHED only from the student marks passed in,
                                                // not from this field.
                                                operation=PUBLISHED;
                                                ActivityTechniquesGroup.adapter.notifyDataSetChanged();


                                                GoogleAnalytics.sendEvent(context.getResources().getString(R.string.cat_submitmarks), context.getResources().getString(R.string.eve_marks_submitted));
                                                marksDialog.dismiss();
                                            }
                                            else{
                                                Toast.makeText(context, context.getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }.execute(nesstudentSubjectMarksDatas);

                                }catch(Exception e){
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        marksDialog.show();

                    }catch(Exception e){
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }



            });


        } catch (Exception e) {

            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return listItemView;
    }

    /**
     * Builds the request body: SubjectId, ExamtypeId and Standard_Mapping_DivisionId at the top,
     * and StudentMarks with one object per student holding a roll id and a CatArray of category id
     * and ObtainMarks pairs. If an exception occurs, the object filled so far is returned after a
     * toast.
     */
    public JSONObject prepareMarksList(ArrayList<StudentSubjectMarksData> list, String subjectId, String examTypeId) {

        JSONObject json=new JSONObject();

        try {

            json.put("SubjectId", subjectId);
            json.put("ExamtypeId", examTypeId);
            // The division comes from ActivityTechniquesGroup's static field rather than from a
            // parameter, unlike subject and exam type.
            json.put("Standard_Mapping_DivisionId", ActivityTechniquesGroup.std_div_id);

            JSONArray marksArr = new JSONArray();

            for(int i=0;i <list.size();i++){
                JSONObject marksObj = new JSONObject();
                marksObj.put("Student_Mapping_StandardDivisionRollNoId", list.get(i).getStdDivRollId());

                JSONArray catArr = new JSONArray();
                // Categories

                for(int k=0;k<list.get(i).getMarksEvaluationCategories().size();k++){
                    JSONObject catMarks = new JSONObject();

                    catMarks.put("MarksEvaluationCategoryId", list.get(i).getMarksEvaluationCategories().get(k).getCategoryId());

                    // Absence and exemption words are normalised to the short codes, so "ABSENT"
                    // is sent as A and "exempted" as Ex; numeric text such as "12.5" is sent
                    // unchanged.
                    if(list.get(i).getMarksEvaluationCategories().get(k).getMarksObtained().equalsIgnoreCase("A") || list.get(i).getMarksEvaluationCategories().get(k).getMarksObtained().equalsIgnoreCase("Absent")){
                        catMarks.put("ObtainMarks","A");
                    }
                    else if(list.get(i).getMarksEvaluationCategories().get(k).getMarksObtained().equalsIgnoreCase("Ex") || list.get(i).getMarksEvaluationCategories().get(k).getMarksObtained().equalsIgnoreCase("Exempted")){
                        catMarks.put("ObtainMarks","Ex");
                    }
                    else{
                        catMarks.put("ObtainMarks", list.get(i).getMarksEvaluationCategories().get(k).getMarksObtained());
                    }
                    catArr.put(catMarks);
                }

                marksObj.put("CatArray", catArr);

                marksArr.put(marksObj);
            }

            json.put("StudentMarks", marksArr);

        }catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return json;
    }

    /**
     * Returns PUBLISHED when any student in studentSubjectMarksDatas has a non-empty mark for this
     * row's category id (compared case-insensitively), otherwise SAVED_NOT_PUBLISHED when the
     * database reports saved marks, otherwise NOT_SAVED_NOT_PUBLISHED. For example, if one student
     * out of thirty has "15" for the category, the row counts as published even if a saved copy
     * also exists. An exception shows a toast and gives NOT_SAVED_NOT_PUBLISHED.
     */
    private int getCategory(int position){

        try{
            for (int i = 0; i < studentSubjectMarksDatas.size(); i++) {
                for (int j = 0; j <studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().size() ; j++) {
                    // A single non-empty mark is enough, so the scan returns at the first match
                    // and skips the database check.
                    if(marksEvaluationCategories.get(position).getCategoryId().equalsIgnoreCase(studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().get(j).getCategoryId()) && !studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().get(j).getMarksObtained().equalsIgnoreCase("")){
                        return PUBLISHED;
                    }
                }
            }
            if(dbHandler.isMarksSaved(ActivityTechniquesGroup.exam_type_id, ActivityTechniquesGroup.subject_id, ActivityTechniquesGroup.std_div_id, marksEvaluationCategories.get(position).getCategoryId())){
                return SAVED_NOT_PUBLISHED;
            }
        }catch(Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return NOT_SAVED_NOT_PUBLISHED;
    }

    /**
     * Keeps only entries whose category id equals catId ignoring case, in their original order; a
     * null list raises an exception that is caught, and an empty list is returned.
     */
    public ArrayList<ExamSubmitMarksData> getStudentListForCategory(ArrayList<ExamSubmitMarksData> list, String catId){

        ArrayList<ExamSubmitMarksData> newlist = new ArrayList<>();

        try {

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCategoryId().equalsIgnoreCase(catId)) {
                    newlist.add(list.get(i));
                }
            }
        }catch(Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return newlist;
    }

}
