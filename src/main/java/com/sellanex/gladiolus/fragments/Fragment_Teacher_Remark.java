/*
 * Builds the teacher remark screen. It shows the host activity's Assign/View toolbar toggle in
 * place of its icon row, fetches the teacher's class and subject list for the stored academic year
 * with a background HTTP GET, and lists it in a RecyclerView. onCreateView starts ResponseHandler,
 * whose onPostExecute passes the raw response text to displayData on the UI thread; displayData
 * rebuilds myClassDatas and installs a RemarkPageAdapter. The tab_flag field is shared by the two
 * buttons, toggleTabs and every adapter built: true means Assign is selected, false means View.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.RemarkPageAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.MyClassData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TempMyClass;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Teacher_Remark extends Fragment {
    private SharedPreferences sPref;
    private RecyclerView remark_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView title;
    private LinearLayout assign_layout, toolbar_icon_layout;
    private RelativeLayout assign_lay, view_lay;
    private TextView view_btn, assign_btn;
    String url = "";
    int academic_yearid;
    int Academic_year_id;
    String Academic_year_name;
    TempMyClass tempMyClass;
    ArrayList<MyClassData> myClassDatas;
    public boolean tab_flag = true;
    private ArrayList<TempMyClass> myClasses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The preferences file name comes from a string resource; the academic year id read from
        // it below is sent with the request.
        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        View view = inflater.inflate(R.layout.activity_teacher_remark, container, false);
        try {

            title = (TextView) view.findViewById(R.id.title_txt);
            remark_rcv = (RecyclerView) view.findViewById(R.id.remark_recycler);
            // These views come from the host activity, not from this fragment's layout, so the
            // host must provide them; onDetach reverses the visibility change made just below.
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            assign_lay = (RelativeLayout) getActivity().findViewById(R.id.assign_lay);
            view_lay = (RelativeLayout) getActivity().findViewById(R.id.view_lay);

            toolbar_icon_layout.setVisibility(View.GONE);
            assign_layout.setVisibility(View.VISIBLE);

            assign_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
            view_btn = (TextView) getActivity().findViewById(R.id.view_btn);

            Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            Typeface myFontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

            assign_btn.setText("Assign");
            view_btn.setText("View");

            view_btn.setTypeface(myTypeface);
            assign_btn.setTypeface(myTypeface);

            title.setText("Remark");

            // Falls back to 0 when the key was never stored, and that 0 is still sent as
            // Academic_YearId.
            academic_yearid = sPref.getInt("Academic_year_id", 0);

            // Only the base path is built here; doInBackground appends the query string.
            url = SchoolHelper.teacher_api_path +
                    getResources().getString(R.string.api_tch_submitmarks) +
                    getResources().getString(R.string.submit_marks_get_std_subject_url);
            try {
                // When offline, the thrown exception routes the no-internet message into the same
                // Toast used for other start-up failures, and no request is made.
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    ResponseHandler responseHandler=new ResponseHandler();
                    responseHandler.execute(url);
                } else {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // execute returns at once, so the tabs are painted here before any data arrives;
            // tab_flag starts true, so Assign shows as selected first.
            if (tab_flag) {
                toggleTabs();
            }

            assign_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = true;
                    toggleTabs();
                    // A new adapter is built over the current myClassDatas with the new flag. The
                    // list is null until displayData has parsed a response.
                    adapter = new RemarkPageAdapter(getActivity(),myClassDatas, tab_flag);
                    remark_rcv.setAdapter(adapter);
                }
            });

            view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_flag = false;
                    toggleTabs();
                    adapter = new RemarkPageAdapter(getActivity(),myClassDatas, tab_flag);
                    remark_rcv.setAdapter(adapter);
                }
            });

            // The layout manager is set here, while the adapter itself is attached later by
            // displayData once the response is parsed.
            remark_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            remark_rcv.setLayoutManager(layoutManager);


        } catch (Exception e) {
            // Any setup failure, such as a missing view id, is reported as a Toast, and the
            // inflated view is still returned.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * Runs one GET for the remark data behind a progress dialog, then hands the response text to
     * displayData.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public ResponseHandler() {
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with Back, cancels the task, so AsyncTask skips
            // onPostExecute and displayData. The dismiss in onPostExecute also fires this
            // listener, but by then the task has finished and cancel has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... requestUrl) {

            // Whatever has been read when the try ends, possibly nothing, is returned from the
            // finally block.
            StringBuffer buffer = new StringBuffer("");

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Example: teacher id 12 and academic year 3 give
                // "<url>?tchrId=12&Academic_YearId=3".
                requestUrl[0] = requestUrl[0] + "?tchrId=" + Teacher.getTeacher_id()+"&Academic_YearId="+academic_yearid;

                request.setURI(new URI(requestUrl[0]));
                SchoolStuff.log("homew", " " + requestUrl[0]);
                Log.e("Remarks", " " + requestUrl[0]);
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String readLine = "";
                // readLine drops line terminators, so the lines are joined without separators;
                // this is harmless for JSON.
                while ((readLine = in.readLine()) != null) {
                    buffer.append(readLine);
                }
                System.out.println(buffer.toString());
                in.close();

            } catch (Exception e) {
                // After a network or I/O failure the empty or partial text still reaches
                // displayData, where the JSON parse fails and the no-internet Toast is shown.
                System.out.println(e.getCause());

            } finally {

                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed before the list is built.
            dialog.dismiss();
            displayData(s);
            super.onPostExecute(s);
        }
    }



    /**
     * Paints the selected tab using the enabled colours and drawables and the other tab using the
     * disabled ones. Each branch sets text colour, text background and container drawable for both
     * buttons, so calling it again fully overwrites the previous state.
     */
    public void toggleTabs() {
        if (tab_flag) {
            assign_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            assign_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            assign_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));

            view_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            view_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            view_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        } else {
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
        // Puts back the toolbar icons that onCreateView hid and hides the Assign/View toggle
        // again.
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);
    }

    /**
     * Expects a JSON object holding both a "ClassTeacher" array and a "SubjectTeacher" array. If
     * either is missing, or the text is not JSON, the Toast below is shown and the adapter already
     * on screen stays.
     */
    private void displayData(String myData) {
        try {

            JSONObject jsonObject = new JSONObject(myData);
            JSONArray classTeacher = jsonObject.getJSONArray("ClassTeacher");
            JSONArray subjectTeacher = jsonObject.getJSONArray("SubjectTeacher");

            myClassDatas = new ArrayList<>();

            if (classTeacher.length() > 0 ) {
                // This header row ("My Class") carries StandardId "0" and an empty count, and is
                // added only when the teacher has at least one class.
                MyClassData myClassData = new MyClassData();
                myClassData.setMyclass("My Class");
                myClassData.setStandardId("0");
                myClassData.setCount("");
                myClassDatas.add(myClassData);

                for (int count = 0; count < classTeacher.length(); count++) {
                    JSONObject represntativ = classTeacher.getJSONObject(count);

                    MyClassData classData = new MyClassData();
                    classData.setCount(represntativ.optString("RemarkCount"));
                    classData.setStandardId(represntativ.optString("ClsTchrStadId"));
                    classData.setStdMapDivId(represntativ.optString("ClsTchrStadDivId"));
                    // The label joins standard and division with a space, so "5" and "A" give "5
                    // A". optString yields "" for absent keys. SubjectId "0" is set on
                    // class-teacher rows.
                    classData.setMyclass(represntativ.optString("ClsTchrStandard")+" "+represntativ.optString("ClsTchrDivision"));
                    classData.setSubjectId("0");
                    myClassDatas.add(classData);
                }

            }

            if (subjectTeacher.length() > 0 ) {
                MyClassData myClassData = new MyClassData();
                myClassData.setMyclass("My Subjects");
                myClassData.setStandardId("0");
                myClassData.setCount("");
                myClassDatas.add(myClassData);
                for (int count = 0; count < subjectTeacher.length(); count++) {
                    JSONObject represntativ = subjectTeacher.getJSONObject(count);

                    MyClassData classData = new MyClassData();
                    classData.setCount(represntativ.optString("RemarkCount"));
                    classData.setStandardId(represntativ.optString("StandardId"));
                    classData.setStdMapDivId(represntativ.optString("StadDivId"));
                    classData.setSubjectId(represntativ.optString("SubjectId"));
                    classData.setSubjectName(represntativ.optString("SubjectName"));
                    // The label reads subject, then standard and division, so "Maths", "5" and "B"
                    // give "Maths - 5 B". Subject rows follow the "My Subjects" header.
                    classData.setMyclass(classData.getSubjectName()+" - "+represntativ.optString("StandardName")+" "+represntativ.optString("DivisionName"));
                    myClassDatas.add(classData);
                }

            }

            // The current tab_flag is passed, so the list matches whichever tab is selected when
            // the response arrives.
            adapter = new RemarkPageAdapter(getContext(), myClassDatas, tab_flag);

            remark_rcv.setAdapter(adapter);

        } catch (JSONException e) {
            // Both catch branches show the same no-internet message, whatever the cause.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }


}
