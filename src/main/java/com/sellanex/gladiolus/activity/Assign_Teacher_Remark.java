/*
 * Lets a teacher pick students of one class division and send them a single text remark, either as
 * a class-teacher remark or for one subject. onCreate reads the intent extras and wires the views.
 * It then starts ResponseHandler, which downloads the student list on a background thread and
 * hands the JSON to displayData to fill the RecyclerView. Selection is kept as a "Y"/"N" status on
 * each RemarkStudentData, read through the static list exposed by AssignRemarksAdapter for
 * select-all and send. Sending copies the typed remark into every entry and runs PostRemarks,
 * which builds a JSON array of the selected entries, posts it and closes the screen.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.AssignRemarksAdapter;
import com.sellanex.gladiolus.adapter.FavRemarksAdapterNew;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the loaded roster in remarksDatas and replaces the RecyclerView adapter whenever the
 * roster loads or the search text changes, so the adapter field always refers to the list
 * currently shown.
 */
public class Assign_Teacher_Remark extends Activity {

    private TextView close_btn;
    private TextView student_name_tv;
    private TextView select_all_tv;
    private TextView roll_no;
    private Button send_btn;
    private TextView remark_txt;
    private View view_lines;
    private TextView subject_name;
    private Button add_btn;
    String subject_name_txt;
    private String subject_id;
    private RecyclerView remarks_rcv;
    private RecyclerView.Adapter adapter;
    /**
     * Full roster, built once by displayData. Search results hold references to these same
     * objects, so a status changed while a filtered view is shown lands on the entries in this
     * list.
     */
    private ArrayList<RemarkStudentData> remarksDatas;
    ArrayList<RemarkStudentData> filtered_remarks_datas;
    String url;
    private EditText remark_edt;
    private SearchView search;
    /**
     * Select-all toggle state; it flips on each tap of select_all_tv and decides whether the next
     * tap sets every status to "Y" or to "N".
     */
    boolean select_all = false;
    /**
     * True when the intent asks for a class-teacher remark; subject_id is then "0" and
     * prepareRemarksList leaves out LectureNumbersId.
     */
    boolean class_remark_flag = false;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Class division id, appended as the stddivid query parameter when ResponseHandler fetches the
     * students.
     */
    private String std_div_id;
    /**
     * Class label shown in the toolbar and passed to each AssignRemarksAdapter.
     */
    String standard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.assign_remarks);
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_assign_remark));

            Typeface garamond = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            remark_txt = (TextView) findViewById(R.id.remark_details_txt);
            subject_name = (TextView) findViewById(R.id.toolbar_title_new);

            close_btn = (TextView) findViewById(R.id.back_btn);
            view_lines = findViewById(R.id.view_line);
            roll_no = (TextView) findViewById(R.id.sr_no);
            student_name_tv = (TextView) findViewById(R.id.student_name);
            select_all_tv = (TextView) findViewById(R.id.select_all_tv);
            remarks_rcv = (RecyclerView) findViewById(R.id.remarks_rcv);
            add_btn = (Button) findViewById(R.id.defRemark_btn);
            send_btn = (Button) findViewById(R.id.send_btn);
            remark_edt = (EditText) findViewById(R.id.remarks_et);
            search = (SearchView) findViewById(R.id.search_view);
            search.setOnQueryTextListener(listener);
            // The extras must be present and must carry class_teacher_remark; a missing bundle or
            // key throws a NullPointerException, and the outer catch shows its message as a toast.
            Bundle bun = getIntent().getExtras();

            // Both branches read the same std_div_id, subject_name and my_class extras. They
            // differ only in where subject_id comes from: "0" for a class-teacher remark,
            // otherwise the subject_id extra. The value is also stored in Helper.
            if (bun.getString("class_teacher_remark").equalsIgnoreCase("true")) {
                class_remark_flag = true;
                std_div_id = bun.getString("std_div_id");
                subject_id = "0";
                subject_name_txt = bun.getString("subject_name");
                standard = bun.getString("my_class");

                Helper.setSubject_id(subject_id);

            } else {

                std_div_id = bun.getString("std_div_id");
                subject_id = bun.getString("subject_id");
                subject_name_txt = bun.getString("subject_name");
                standard = bun.getString("my_class");

                Helper.setSubject_id(subject_id);

            }

            remark_txt.setText("Assign Remark");
            remark_txt.setTypeface(garamond);
            subject_name.setText(standard);
            subject_name.setTypeface(garamond);
            close_btn.setTypeface(font);
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


            roll_no.setText("Roll No.");
            roll_no.setTypeface(garamond, Typeface.BOLD);

            student_name_tv.setText("Name");
            student_name_tv.setTypeface(garamond, Typeface.BOLD);

            remark_edt.setTypeface(garamond);

            remarksDatas = new ArrayList<>();
            filtered_remarks_datas = new ArrayList<>();

            remarks_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            remarks_rcv.setLayoutManager(layoutManager);

            // Opens a bottom sheet listing the favourite remarks stored by DbHandler. Picking one
            // copies it into the remark box, puts the cursor at its end and closes the sheet.
            add_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final BottomSheetDialog dialog = new BottomSheetDialog(Assign_Teacher_Remark.this);
                    final Typeface font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.remarks_default_dialog_new);
                    final TextView title = (TextView) dialog.findViewById(R.id.fav_title);
                    title.setText("Favourite Remark");
                    title.setTypeface(font);
                    ListView my_list = (ListView) dialog.findViewById(R.id.remarks_lv);
                    final ArrayList<String> fav_remarks = new DbHandler(getApplicationContext()).getFavRemarks();
                    FavRemarksAdapterNew remarksAdapter = new FavRemarksAdapterNew(Assign_Teacher_Remark.this, 0, fav_remarks);
                    my_list.setAdapter(remarksAdapter);

                    my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            try {

                                remark_edt.setText(fav_remarks.get(i));
                                remark_edt.setSelection(remark_edt.getText().toString().length());
                                dialog.dismiss();

                            } catch (Exception ex) {
                                Toast.makeText(Assign_Teacher_Remark.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show();
                    dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
            });

            // Does nothing until displayData has built an adapter. Otherwise one tap sets every
            // status in AssignRemarksAdapter's static list to "Y" and shows a check icon. The next
            // tap resets them all to "N" and clears the icon, and each tap refreshes the current
            // adapter.
            select_all_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (remarksDatas == null || adapter == null)
                        return;

                    if (!select_all) {

                        if (AssignRemarksAdapter.remarksDatas != null) {
                            for (int i = 0; i < AssignRemarksAdapter.remarksDatas.size(); i++) {
                                AssignRemarksAdapter.remarksDatas.get(i).setStatus("Y");
                            }
                        }

                        select_all = true;
                        select_all_tv.setTextSize(20);
                        select_all_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                        select_all_tv.setText(R.string.fa_check);

                        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                        select_all_tv.setTypeface(font);

                    } else {
                        if (AssignRemarksAdapter.remarksDatas != null) {
                            for (int i = 0; i < AssignRemarksAdapter.remarksDatas.size(); i++) {
                                AssignRemarksAdapter.remarksDatas.get(i).setStatus("N");
                            }
                        }

                        select_all = false;
                        select_all_tv.setText("");
                    }

                    adapter.notifyDataSetChanged();
                }
            });

            // Validation failures are thrown as exceptions whose messages become the toast text.
            // At least one entry must have status "Y", and the remark box must not be empty. For
            // example, two students both at "N" give "No student selected." before the text is
            // checked at all.
            send_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        boolean result = false;

                        if (AssignRemarksAdapter.remarksDatas == null) {
                            result = false;
                        } else {
                            for (RemarkStudentData r : AssignRemarksAdapter.remarksDatas) {
                                if (r.getStatus().equals("Y")) {
                                    result = true;
                                }
                            }
                        }

                        if (!result) {
                            throw new Exception("No student selected.");
                        }

                        if (remark_edt.getText().toString().equals("")) {
                            throw new Exception("No remark assigned.");
                        }

                        // The text is copied into every entry, selected or not; prepareRemarksList
                        // later keeps only the "Y" entries, so unselected students are not sent.
                        for (RemarkStudentData r : AssignRemarksAdapter.remarksDatas) {
                            r.setRemarks(remark_edt.getText().toString());
                        }

                        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            // PostRemarks reads this same static list on its background thread.
                            new PostRemarks().execute(AssignRemarksAdapter.remarksDatas);
                        } else {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }

                    } catch (Exception ex) {
                        Toast.makeText(Assign_Teacher_Remark.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // The roster loads only when a network is available; otherwise the list stays empty
            // and a toast gives the reason.
            try {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    // the std_div_id query parameter is appended in ResponseHandler
                    new ResponseHandler().execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_student) + getResources().getString(R.string.student_get_student_url));
                } else {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pops a fragment from the back stack first, if there is one, and closes the activity only
     * when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the POST body: one JSON object for each entry whose status is "Y", in list order.
     * Each object carries the teacher id, the student's roll mapping id, subject_id, the remark
     * URL-encoded as UTF-8 and today's date as formatted by DateUtility. The method also saves the
     * current remark text as a favourite for the bottom sheet. It runs from
     * PostRemarks.doInBackground.
     */
    private JSONArray prepareRemarksList(ArrayList<RemarkStudentData> remarks_list) {

        JSONArray remarks_arr = null;
        try {

            remarks_arr = new JSONArray();
            JSONObject remark_obj;

            for (int i = 0; i < remarks_list.size(); i++) {
                remark_obj = new JSONObject();

                if (remarks_list.get(i).getStatus().equals("Y")) {

                    remark_obj.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                    remark_obj.put("Student_Mapping_StandardDivisionRollNoId", remarks_list.get(i).getStd_div_roll_id());
                    remark_obj.put("SubjectId", subject_id);
                    // URL-encoding turns spaces into "+" and escapes other reserved characters, so
                    // "Good work!" is sent as "Good+work%21".
                    remark_obj.put("Remaks", URLEncoder.encode(remarks_list.get(i).getRemarks(), "UTF-8"));

                    // Both branches send the same date; only subject remarks add LectureNumbersId
                    // "1".
                    if (class_remark_flag) {
                        remark_obj.put("AssignRemarksDate", DateUtility.getDateForSQL(DateUtility.getDateStringMMDDYYYY(new Date()), "/"));
                    } else {
                        remark_obj.put("AssignRemarksDate", DateUtility.getDateForSQL(DateUtility.getDateStringMMDDYYYY(new Date()), "/"));
                        remark_obj.put("LectureNumbersId", "1");
                    }

                    // Every entry is sent with remark type id "1".
                    remark_obj.put("School_RemarksTypeId", "1");
                    remarks_arr.put(remark_obj);
                }
            }
            // Runs once per send, after the loop, with whatever text the remark box holds at that
            // moment.
            new DbHandler(getApplicationContext()).addFavRemark(remark_edt.getText().toString());

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return remarks_arr;
    }

    /**
     * Parses the roster JSON array into RemarkStudentData entries, each starting unselected ("N").
     * It appends them to remarksDatas and installs a new AssignRemarksAdapter with an empty query.
     * An empty or non-JSON response, which ResponseHandler returns after a network failure, throws
     * JSONException, and the no-internet message is shown instead.
     */
    private void displayData(String response) {

        String studName = "";
        String studRollNo = "";
        try {

            JSONArray remarks_arr = new JSONArray(response);

            for (int i = 0; i < remarks_arr.length(); i++) {

                RemarkStudentData r = new RemarkStudentData();

                JSONObject remark = remarks_arr.getJSONObject(i);

                // Hyphens in the first name or the surname become spaces, so StudentName "Ab-Cd"
                // with Surname "Ef" gives "Ab Cd Ef". Without hyphens the two parts are joined
                // with one space. A missing field reads as an empty string from optString.
                if (remark.optString("StudentName").contains("-") || remark.optString("Surname").contains("-")) {
                    studName = remark.optString("StudentName");
                    studName = studName.replaceAll("-", " ");

                    String surname = remark.optString("Surname");
                    surname = surname.replaceAll("-", " ");

                    studName = studName + " " + surname;
                } else {
                    studName = remark.optString("StudentName") + " " + remark.optString("Surname");
                }

                studRollNo = remark.optString("RollNo").toString();

                r.setStudName(studName);
                r.setRollNo(studRollNo);
                r.setStatus("N");
                // StadDivRollNoId is the id later sent as
                // Student_Mapping_StandardDivisionRollNoId.
                r.setStd_div_roll_id(remark.optString("StadDivRollNoId").toString());

                remarksDatas.add(r);
            }

            adapter = new AssignRemarksAdapter(Assign_Teacher_Remark.this, remarksDatas, standard, "");
            remarks_rcv.setAdapter(adapter);


        } catch (JSONException exin) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Filters on every text change by a case-insensitive substring match on the name or the roll
     * number; for example, the query "12" keeps roll numbers "12" and "112". The matches are the
     * same objects as in remarksDatas, so their statuses carry over. A new adapter is built each
     * time and given the query. Nothing happens before the roster has loaded.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        ArrayList<RemarkStudentData> filtered_remarks_datas;

        @Override
        public boolean onQueryTextChange(String s) {

            if(remarksDatas.size()>0){
                try {
                    filtered_remarks_datas = new ArrayList<>();
                    String query = s.toLowerCase();

                    for (int i = 0; i < remarksDatas.size(); i++) {

                        String name = remarksDatas.get(i).getStudName().toLowerCase();
                        String rollno = remarksDatas.get(i).getRollNo().toLowerCase();

                        if (name.contains(query) || rollno.contains(query)) {
                            filtered_remarks_datas.add(remarksDatas.get(i));
                        }
                    }

                    adapter = new AssignRemarksAdapter(Assign_Teacher_Remark.this, filtered_remarks_datas, standard, query);
                    remarks_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens in onQueryTextChange.
            return false;
        }
    };

    /**
     * Fetches the student roster with an HTTP GET and shows a progress dialog while it runs.
     * Dismissing that dialog cancels the task, and a cancelled AsyncTask skips onPostExecute, so
     * displayData is then not called.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        Dialog dialog;

        ResponseHandler() {
            dialog = new SchoolStuffDialog(Assign_Teacher_Remark.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            //send request
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Appends the division id; for std_div_id "7", "<base>" becomes
                // "<base>?stddivid=7".
                params[0] = params[0] + "?stddivid=" + std_div_id;
                httpGet.setURI(new URI(params[0]));
                Log.e("Students", " " + params[0]);
                HttpResponse response = httpclient.execute(httpGet);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";

                // Lines are joined without separators, which leaves the JSON meaning unchanged.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }

                System.out.println(sb.toString());
                in.close();
            } catch (Exception e) {
                // A failure is only printed; the finally block still returns whatever was read,
                // possibly an empty string, which displayData then rejects.
                System.out.println(e.getCause());
            } finally {
                return sb.toString();
            }
        }

        @Override
        protected void onPostExecute(String afterExecute) {
            super.onPostExecute(afterExecute);
            // Dismissing here also fires the cancel listener, but the task has already finished,
            // so the result still reaches displayData.
            dialog.dismiss();
            displayData(afterExecute);
        }
    }

    /**
     * Posts the selected remarks as a JSON array and reports the outcome. As with ResponseHandler,
     * dismissing the progress dialog cancels the task. Whenever onPostExecute runs, the activity
     * finishes whether or not the post succeeded.
     */
    private class PostRemarks extends AsyncTask<ArrayList<RemarkStudentData>, Void, String> {

        Dialog dialog;
        PostRemarks(){
            dialog = new SchoolStuffDialog(Assign_Teacher_Remark.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PostRemarks.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(ArrayList<RemarkStudentData>... params) {

            ArrayList<RemarkStudentData> remarks = params[0];

            try {
                JSONArray remarks_arr = prepareRemarksList(remarks);

                // The endpoint is kept in the url field.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_remark) + getResources().getString(R.string.remarks_post_list_remark_url);

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPostRequest = new HttpPost(url);
                // StringEntity without a charset uses the library default, ISO-8859-1; the remark
                // text itself is already URL-encoded ASCII.
                StringEntity se = new StringEntity(remarks_arr.toString());
                httpPostRequest.setEntity(se);

                SchoolStuff.log("remarks",""+remarks_arr.toString());
                Log.e("remarks_list", " " + remarks_arr);
                Log.e("Url", " " + url);
                httpPostRequest.addHeader("content-type", "application/json;charset=UTF-8");
                httpPostRequest.setHeader("accept", "application/json");

                HttpResponse httpResponse = httpClient.execute(httpPostRequest);

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                // Only the first response line is read. It is expected to be a quoted string such
                // as "\"Success\"", which the substring below turns into Success. A null line or
                // an empty body makes this step throw, and the exception message is returned
                // instead.
                String line = reader.readLine();

                // strip the surrounding quotes of the returned string
                return line.substring(1,line.length()-1);

            } catch (Exception ex) {
                // The exception text goes to onPostExecute, which compares it with "Success" like
                // any other reply.
                return ex.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            dialog.dismiss();
            SchoolStuff.log("response",""+response);



            // Only an exact, case-sensitive "Success" counts as success; anything else, including
            // a server message, shows the no-internet toast. On success every entry's remark and
            // status are reset and the text box is cleared before finish() closes the screen.
            if ("Success".equals(response)) {
                Toast.makeText(getApplicationContext(), "Remark assigned successfully.", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < remarksDatas.size(); i++) {
                    remarksDatas.get(i).setRemarks("");
                    remarksDatas.get(i).setStatus("N");
                }
                remark_edt.setText("");
                GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_remark),getResources().getString(R.string.eve_remark_assigned));

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }
}
