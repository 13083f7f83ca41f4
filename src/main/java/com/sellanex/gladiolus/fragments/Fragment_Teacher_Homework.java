/*
 * Loads the signed-in teacher's classes and subjects from the server and lists them in a
 * RecyclerView, with Assign and View tabs in the hosting activity's toolbar. onCreateView swaps
 * the toolbar to the tab layout, builds the request URL and, if a network is available, starts
 * ResponseHandler. ResponseHandler fetches the JSON in the background and passes it to
 * displayData, which fills myClassDatas and attaches a HomeworkPageAdapter. The tabs share
 * myClassDatas and tab_flag: each click rebuilds the adapter over the same list with the new flag,
 * and onDetach puts the toolbar back.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.HomeworkPageAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.MyClassData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TempMyClass;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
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

public class Fragment_Teacher_Homework extends Fragment{
    private RecyclerView homework_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private MyClassData att_data;
    private ArrayList<TempMyClass> myClasses;
    /**
     * Rows parsed by displayData, shared by every adapter this fragment builds; a fresh list is
     * made on each onCreateView.
     */
    ArrayList<MyClassData> myClassDatas;
    TempMyClass tempMyClass;
    private SharedPreferences sPref;
    String url ="";
    /**
     * True means the Assign tab and false the View tab; it is read once at view creation to style
     * the tabs and passed into every HomeworkPageAdapter.
     */
    public boolean tab_flag=true;

    //toolbar layout
    private LinearLayout assign_layout;
    private LinearLayout toolbar_icon_layout;
    private RelativeLayout assign_lay;
    private RelativeLayout view_lay;
    private TextView assign_btn;
    private TextView view_btn;
    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_teacher_homework, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_select_class_subject));
            // These toolbar views are looked up in the activity, not in this fragment's layout,
            // because the toolbar belongs to the host; onDetach reverses the visibility changes
            // made here.
            assign_layout=(LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout=(LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            assign_lay=(RelativeLayout) getActivity().findViewById(R.id.assign_lay);
            view_lay=(RelativeLayout) getActivity().findViewById(R.id.view_lay);
            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);
            Typeface font_open_sans_typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            assign_btn=(TextView)getActivity().findViewById(R.id.assign_btn);
            view_btn=(TextView)getActivity().findViewById(R.id.view_btn);
            title=(TextView)view.findViewById(R.id.title_txt);
            homework_rcv = (RecyclerView) view.findViewById(R.id.homework_recycler);
            assign_btn.setText("Assign");
            view_btn.setText("View");
            view_btn.setTypeface(font_open_sans_typeface);
            assign_btn.setTypeface(font_open_sans_typeface);
            title.setText("Homework");
            myClassDatas = new ArrayList<MyClassData>();
            att_data = new MyClassData();
            // Only the base path; ResponseHandler appends the teacherId query string before
            // sending.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_mysubject) + getResources().getString(R.string.my_subject_get_std_div_subject);
            try{
                // Throwing here routes the offline case into the catch below, which shows the
                // message as a toast, and no request is started.
                if(!NetworkDetails.isNetworkAvailable(getContext())) {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }else {
                    ResponseHandler responseHandler = new ResponseHandler();
                    responseHandler.execute(url);
                }
            }catch (Exception e){
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            if(tab_flag){
                toggleTabs();
            }
            assign_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag=true;
                    toggleTabs();
                    // A new adapter is built on each tab switch rather than updating the old one,
                    // so the list is redrawn with the chosen flag.
                    adapter = new HomeworkPageAdapter(getActivity(), myClassDatas, tab_flag);
                    homework_rcv.setAdapter(adapter);
                }
            });
            view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag=false;
                    toggleTabs();
                    adapter = new HomeworkPageAdapter(getActivity(), myClassDatas,tab_flag);
                    homework_rcv.setAdapter(adapter);
                }
            });
            // Setting the layout manager after starting the task still works, because
            // onPostExecute runs on the main thread only after onCreateView has returned.
            homework_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            homework_rcv.setLayoutManager(layoutManager);
        }catch (Exception e){

        }
        return view;
    }

    /**
     * Needs the views found in onCreateView; when one tab gets the enabled colours and drawable,
     * the other gets the disabled set, so exactly one tab looks selected.
     */
    public void toggleTabs(){
        if(tab_flag){
            assign_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));
            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }else{
            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));
            assign_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the normal toolbar icons hidden in onCreateView, so other screens don't keep
        // the Assign/View tabs.
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);
    }

    /**
     * A one-shot AsyncTask: the progress dialog is created with the task and shown before the
     * request starts.
     */
    private class  ResponseHandler extends AsyncTask<String,Void,String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog by hand cancels the task, which makes AsyncTask skip
            // onPostExecute. When onPostExecute itself dismisses it, the task has already
            // finished, so that cancel has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dl) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader reader = null;
            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // Changes the passed argument in place; for example, a URL ending ".../GetX"
                // becomes ".../GetX?teacherId=12" when the teacher id is 12.
                params[0]+="?teacherId="+Teacher.getTeacher_id();
                get.setURI(new URI(params[0]));
                SchoolStuff.log("homew", " "+params[0]);
                Log.e("Homework", ""+params[0]);
                HttpResponse response = client.execute(get);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // Lines are joined with no separator, which is harmless for JSON because the line
                // breaks are only whitespace.
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                System.out.println(stringBuffer.toString());
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            return stringBuffer.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the data is shown, so it closes even if parsing
            // fails.
            dialog.dismiss();
            displayData(result);
            super.onPostExecute(result);
        }
    }
    private void displayData(String result){
        try{
            // The response must be a top-level JSON array; an empty or non-JSON body throws
            // JSONException here.
            JSONArray jsonArray = new JSONArray(result);
            // For an empty array no adapter is set, so the list keeps whatever it showed before.
            if(jsonArray.length()>0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A new object is made for each row, so every list entry is distinct rather
                    // than one reused instance.
                    att_data = new MyClassData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // For example, StandardName "5" and DivisionName "A" give "5 A". optString
                    // returns "" for a missing key, so a missing standard gives " A".
                    att_data.setMyclass(jsonObject.optString("StandardName") + " " + jsonObject.optString("DivisionName"));
                    att_data.setStdMapDivId(jsonObject.optString("StadDivId"));
                    // For these two screen titles only the class label and StadDivId are filled
                    // in; the subject, standard and count fields are left unset.
                    if(Helper.getPri_title().equals("Student Leaves")||Helper.getPri_title().equals("Mark Attendance")){

                    }else {
                        att_data.setSubjectName(jsonObject.optString("SubjectName"));
                        att_data.setSubjectId(jsonObject.optString("subjectId"));
                        att_data.setStandardId(jsonObject.optString("standardId"));
                        att_data.setCount(jsonObject.optString("HomeworkCount"));
                    }
                    // Rows are appended, never cleared, so any earlier entries in the same list
                    // stay ahead of the new ones.
                    myClassDatas.add(att_data);
                }
                // The adapter takes the current tab_flag, so the list opens in whichever tab is
                // selected when the data arrives.
                adapter = new HomeworkPageAdapter(getContext(), myClassDatas,tab_flag);
                homework_rcv.setAdapter(adapter);
            }
        }catch (JSONException e){
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
