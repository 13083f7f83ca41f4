/*
 * Fetches the teacher's class list and shows it in a recycler under Send and View tabs held in the
 * host activity's toolbar. onCreateView hides the toolbar icons, shows the assign layout and
 * restyles the two toolbar buttons. When the network is up, it also starts ResponseHandler. The
 * tab_flag field records the chosen tab: toggleTabs colours the buttons from it, and each click
 * rebuilds ClassTeacherPTConnectAdpt over the same myClassDatas list with the new flag. The parsed
 * response is appended to myClassDatas on the main thread.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.sellanex.gladiolus.adapter.ClassTeacherPTConnectAdpt;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.MyClassData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TempMyClass;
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

public class Fragment_PTC_ClassTeacher_New extends Fragment {
    private TextView assign_btn,view_btn,title;
    private RelativeLayout assign_lay,view_lay;
    private LinearLayout assign_layout,toolbar_icon_layout;
    private RecyclerView.Adapter adapter;
    private RecyclerView ptconnect_rcv;
    private RecyclerView.LayoutManager layoutManager;
    TempMyClass tempMyClass;
    String url;
    private MyClassData att_data;
    /**
     * Shared by every adapter this fragment creates; displayData fills it and each tab switch
     * reuses it, so switching tabs needs no new request.
     */
    ArrayList<MyClassData> myClassDatas;
    ClassTeacherClassData classData;
    private ArrayList<ClassTeacherClassData> classTeacherClassDataArrayList;
    String Class_name,Divison_name;
    /**
     * True selects the Send tab and false the View tab; it is passed to each adapter and read by
     * toggleTabs.
     */
    public boolean tab_flag=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.activity_ptconnect_teacher,container,false);
        // These views are looked up in the activity, not in v, so the host activity's layout must
        // contain these toolbar ids; a missing one throws here, since no try covers these lines.
        assign_layout=(LinearLayout)getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout=(LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
        assign_lay=(RelativeLayout)getActivity().findViewById(R.id.assign_lay);
        view_lay=(RelativeLayout)getActivity().findViewById(R.id.view_lay);
        toolbar_icon_layout.setVisibility(View.GONE);
        assign_layout.setVisibility(View.VISIBLE);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        assign_btn= (TextView) getActivity().findViewById(R.id.assign_btn);
        view_btn= (TextView) getActivity().findViewById(R.id.view_btn);
        title=(TextView)v.findViewById(R.id.title_txt);
        myClassDatas = new ArrayList<MyClassData>();
        ptconnect_rcv=(RecyclerView)v.findViewById(R.id.ptconnect_rcv);
        classTeacherClassDataArrayList = Teacher.getClassTeacherClassDatas();
        assign_btn.setText("Send");
        view_btn.setText("View");
        view_btn.setTypeface(font);
        assign_btn.setTypeface(font);
        title.setText("PT Connect");

        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass)+getResources().getString(R.string.myclass_get_class_teacher_std_url);

        try {
            // Without a network the task is not started and myClassDatas stays empty, so both tab
            // buttons then show an empty list.
            if (NetworkDetails.isNetworkAvailable(getContext()))
                new ResponseHandler().execute(url);
            else throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Applies the first styling before any click; tab_flag starts true, so Send is
        // highlighted.
        if(tab_flag)
            toggleTabs();

        assign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_flag=true;
                toggleTabs();
                // The new flag reaches the rows through a new adapter built over the current list.
                adapter=new ClassTeacherPTConnectAdpt(getActivity(), myClassDatas,tab_flag);
                ptconnect_rcv.setAdapter(adapter);

            }
        });

        view_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_flag=false;
                toggleTabs();
                adapter=new ClassTeacherPTConnectAdpt(getActivity(), myClassDatas,tab_flag);
                ptconnect_rcv.setAdapter(adapter);

            }
        });

        // The layout manager is set after the task starts, but onPostExecute runs later on the
        // main thread, after onCreateView returns, so it is in place before the first adapter
        // arrives.
        ptconnect_rcv.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        ptconnect_rcv.setLayoutManager(layoutManager);

        return v;

    }

    /**
     * Styles both buttons and their layouts from tab_flag; each branch sets text colour, button
     * background and layout drawable on both, so the previous state is fully overwritten.
     */
    public void toggleTabs()
    {
        if(tab_flag)
        {
            assign_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));

            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }

        else {

            view_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            view_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));

            assign_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }
    }

    /**
     * Parses a top-level JSON array of classes; each object becomes a MyClassData whose label
     * joins standard and division with a space, for example "5" and "A" give "5 A". Rows are
     * appended to the existing list rather than a fresh one.
     */
    private void displayData(String data) {

        JSONObject jObj;

        try {
            JSONArray jArray = new JSONArray(data);
            for (int i = 0; i < jArray.length(); i++) {
                att_data = new MyClassData();
                jObj = jArray.getJSONObject(i);
                att_data.setMyclass(jObj.optString("StandardName") + " " + jObj.optString("DivisionName"));
                // The key is read exactly as spelled, StadDivId.
                att_data.setStdMapDivId(jObj.optString("StadDivId"));
                // Subject, standard and homework count are read only when the current title from
                // Helper is neither "Student Leaves" nor "Mark Attendance"; otherwise those fields
                // stay unset.
                if (!Helper.getPri_title().equals("Student Leaves") && !Helper.getPri_title().equals("Mark Attendance")) {
                    att_data.setSubjectName(jObj.optString("SubjectName"));
                    att_data.setSubjectId(jObj.optString("subjectId"));
                    att_data.setStandardId(jObj.optString("standardId"));
                    att_data.setCount(jObj.optString("HomeworkCount"));
                }
                myClassDatas.add(att_data);
            }
            adapter = new ClassTeacherPTConnectAdpt(getContext(), myClassDatas,tab_flag);
            ptconnect_rcv.setAdapter(adapter);

        } catch (JSONException e) {
            // Text that is not an array, including the empty string returned after a failed
            // request, shows the no-internet message and leaves the list as it was.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the class list behind a blocking dialog; execute takes the base URL, and the task
     * returns the raw body.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * The field initializer runs in onCreateView when the task is built, so getContext() gives
         * the attached context.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog early cancels the task, and AsyncTask then skips
            // onPostExecute, so displayData does not run.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer s = new StringBuffer("");
            String responseString;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // Only the teacher id is added; for example, base B and id 12 give B?teacherId=12.
                params[0] += "?teacherId=" + Teacher.getTeacher_id();
                httpGet.setURI(new URI(params[0]));
                SchoolStuff.log("homew", " " + params[0]);
                Log.e("pt_connect",params[0]+"");
                HttpResponse response = client.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));
                while ((responseString = reader.readLine()) != null) {
                    s = s.append(responseString);
                }
                System.out.println(s.toString());
                reader.close();
            } catch (Exception e) {
                // On failure only the cause is printed; the finally return still passes the text
                // read so far, often empty, to onPostExecute.
                System.out.println(e.getCause());
            } finally {
                return s.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissing also fires the cancel listener, which has no effect on a task that has
            // already finished.
            dialog.dismiss();
            displayData(s);
            super.onPostExecute(s);
        }
    }
}
