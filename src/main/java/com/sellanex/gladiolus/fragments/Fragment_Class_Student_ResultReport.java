/*
 * Shows a class's students for result reports: when the view is created it fetches the school's
 * standards and divisions, flattens them into a class picker, and picking a class fetches that
 * class's students into a RecyclerView that a search box filters by name or roll number. Two
 * AsyncTasks run the HTTP GETs off the main thread behind a loading dialog and pass the raw text
 * to loadStandarddiv or loadStudents, which fill fields. The picker reads the getstd, getmapid and
 * getstdid lists, the loader reads mapid set by the picker, and the search listener reads
 * reportClassStudentDatas. The picker lists nothing until the standards load, and the search
 * changes nothing until students are loaded.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.StudentResultReportsAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.ReportClassStudentData;
import com.sellanex.gladiolus.dlogic.SchoolDivisonData;
import com.sellanex.gladiolus.dlogic.SchoolSectionsData;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Class_Student_ResultReport extends Fragment {
    private TextView std_div_tv;
    private RecyclerView student_rcv;
    private SearchView search_vw;
    /**
     * Replaced by a new StudentResultReportsAdapter after every student load and every search
     * change, not updated in place.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Position of the last picked class; it indexes the three parallel lists filled by
     * loadStandarddiv.
     */
    private int selected_std_div_index = 0;
    /**
     * Base student-list address with no query string; the loader appends stanDivId for each
     * request.
     */
    private String url;
    /**
     * Full, unfiltered student list of the current class; the search listener filters a copy and
     * never changes this list.
     */
    private ArrayList<ReportClassStudentData> reportClassStudentDatas;

    public Fragment_Class_Student_ResultReport() {
        // Required empty public constructor
    }

    /**
     * Opened in onCreateView and used by the picker to save the chosen class ids.
     */
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_student_report, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_student_att_report));
            sPref = getActivity().getSharedPreferences(getString(R.string.spref_name),
                    Context.MODE_PRIVATE);
            editor = sPref.edit();
            findComponents(view);
            // Built once per view from the teacher API path and two resource strings.
            url = SchoolHelper.teacher_api_path + getContext().getResources().getString(R.string.api_tch_reports) + getContext().getResources().getString(R.string.report_standard_student_list_url);
            try {
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    // This local url shadows the field, so the field keeps the student-list
                    // address for later picks.
                    String url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_myschool) + getResources().getString(R.string.my_school_get_standard);
                    new getStandarddiv().execute(url);
                } else
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            std_div_tv.setText("Select Class");
            std_div_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog d = new Dialog(getContext());
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.dialog_month_picker);
                    ((TextView) d.findViewById(R.id.title_tv)).setText("Select Class");
                    ListView listView = (ListView) d.findViewById(R.id.month_lv);
                    // Shows getstd, which stays empty until loadStandarddiv has run, so opening
                    // the picker before the standards arrive lists nothing.
                    listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.dialog_month_picker_text, getstd));

                    d.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                if (NetworkDetails.isNetworkAvailable(getContext())) {

                                    // Clearing and collapsing the search first means the newly
                                    // loaded class is shown unfiltered.
                                    search_vw.setQuery("", false);
                                    search_vw.setIconified(true);
                                    search_vw.clearFocus();
                                    selected_std_div_index = position;
                                    std_div_tv.setText(getstd.get(position));
                                    // Set before the loader starts, because doInBackground reads
                                    // mapid to build its query.
                                    mapid = getmapid.get(position);

                                    // Saves the picked division-mapping id and standard id as
                                    // strings under "standivid" and "stdid"; commit writes
                                    // synchronously before the load starts.
                                    editor.putString("standivid", "" + getmapid.get(position));
                                    editor.putString("stdid", "" + getstdid.get(position));
                                    editor.commit();
                                    d.dismiss();
                                    d.dismiss();
                                    // execute wraps url in a fresh varargs array, so the loader's
                                    // rewrite of params[0] leaves this field unchanged.
                                    new ReportClassStudentLoader().execute(url);


                                } else
                                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            } catch (Exception e) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    d.setCancelable(true);
                }
            });
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Binds the views and sets up the list and search; onCreateView calls it before anything
     * touches std_div_tv or search_vw.
     */
    private void findComponents(View view) {
        try {
            // The toolbar title belongs to the host activity, so it is looked up there and not in
            // this fragment's view.
            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());
            student_rcv = (RecyclerView) view.findViewById(R.id.student_rcv);
            student_rcv.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            student_rcv.setLayoutManager(llm);
            std_div_tv = (TextView) view.findViewById(R.id.std_div_tv);
            search_vw = (SearchView) view.findViewById(R.id.search);

            // listener is a field initializer, so it already exists when the fragment is
            // constructed and is never null here.
            search_vw.setOnQueryTextListener(listener);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Filters the loaded students as the query text changes; submitting does nothing extra.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        ArrayList<ReportClassStudentData> filteredReportClassStudentDatas;

        @Override
        public boolean onQueryTextSubmit(String s) {

            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // With no students loaded yet, the query is ignored and the list is left as it is.
            if (reportClassStudentDatas != null && reportClassStudentDatas.size() > 0) {
                try {
                    filteredReportClassStudentDatas = new ArrayList<ReportClassStudentData>();
                    // Both the query and the compared fields are lowercased, so matching ignores
                    // case.
                    s = s.toLowerCase();
                    for (int i = 0; i < reportClassStudentDatas.size(); i++) {
                        String stud = reportClassStudentDatas.get(i).getStudent_name().toString().toLowerCase();
                        String roll = reportClassStudentDatas.get(i).getRoll_no().toString().toLowerCase();
                        // A substring match on either field keeps the student; e.g. query "12"
                        // keeps roll numbers "12" and "112", and an empty query keeps everyone
                        // because every string contains "".
                        if (stud.contains(s) || roll.contains(s)) {
                            filteredReportClassStudentDatas.add(reportClassStudentDatas.get(i));
                        }
                    }

                    // A new adapter gets the filtered list and the lowercased query on every
                    // keystroke.
                    adapter = new StudentResultReportsAdapter(getContext(), filteredReportClassStudentDatas, s);
                    student_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
    };


    /**
     * Loads the students of the selected class.
     */
    private class ReportClassStudentLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with Back, cancels the task, and a cancelled
            // AsyncTask skips onPostExecute, so no list is shown. The dismiss in onPostExecute
            // also fires this listener, but by then the work is done.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer chaine = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();

                // Example: base ".../list" with mapid "12" becomes ".../list?stanDivId=12".
                // Because each execute call gets its own array, repeated picks never stack
                // parameters.
                params[0] = params[0] + "?stanDivId=" + mapid;

                Log.e("report", "" + params[0]);
                request.setURI(new URI(params[0]));

                HttpResponse response = client.execute(request);

                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);

                }

                rd.close();

            } catch (Exception e) {

                System.out.println(e.getCause());

            } finally {
                // Returning from finally hands back whatever was read, or "" if the request failed
                // before any line arrived; loadStudents then cannot parse "" and shows the
                // no-internet toast.
                return chaine.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Parsing runs here on the main thread because it replaces the RecyclerView adapter.
            loadStudents(result);
        }
    }

    /**
     * Turns a JSON array of student objects into reportClassStudentDatas and shows them all.
     */
    private void loadStudents(String result) {
        try {
            // A response that is not a JSON array throws here, before the old list is replaced, so
            // the previous class stays on screen.
            JSONArray future = new JSONArray(result);

            reportClassStudentDatas = new ArrayList<>();
            for (int i = 0; i < future.length(); i++) {
                JSONObject jsonObject = future.getJSONObject(i);

                ReportClassStudentData student = new ReportClassStudentData();
                // optString gives "" for a missing key, so a student with absent fields is still
                // added rather than aborting the parse.
                student.setStd_div_roll_id(jsonObject.optString("StadDivRollNoId"));
                student.setRoll_no(jsonObject.optString("RollNo"));
                student.setStudent_name(jsonObject.optString("StudentName"));
                // The P_Percent value is stored as the student's present percentage.
                student.setPresent_per(jsonObject.optString("P_Percent"));
                student.setProfile_pic(jsonObject.optString("ProfilePic"));
                reportClassStudentDatas.add(student);
            }

            // An empty query string goes to the adapter, matching the search box cleared by the
            // picker.
            adapter = new StudentResultReportsAdapter(getContext(), reportClassStudentDatas, "");
            student_rcv.setAdapter(adapter);
        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    ReportClassStudentData reportClassStudentData = new ReportClassStudentData();

    /**
     * Fetches the school's standards and divisions for the principal, with the same
     * dialog-and-cancel handling as the student loader, and hands the text to loadStandarddiv.
     */
    public class getStandarddiv extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {

            StringBuffer chaine = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // The staffId query comes from PrincipalData, so this request is made as the
                // principal.
                urls[0] = urls[0] + "?staffId=" + PrincipalData.getPrincipal_id();
                request.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(request);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }
                rd.close();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // As in the student loader, any failure yields the text read so far, often "",
                // which loadStandarddiv turns into a toast.
                return chaine.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            loadStandarddiv(s);
        }
    }

    /**
     * Three parallel lists: for each division, getstd holds the picker label, getmapid the
     * division-mapping id and getstdid the standard id, all at the same index.
     */
    ArrayList<String> getstd = new ArrayList<>();
    ArrayList<String> getmapid = new ArrayList<>();
    ArrayList<String> getstdid = new ArrayList<>();

    /**
     * Walks sections, then their standards, then each standard's divisions, and adds one picker
     * entry per division.
     */
    public void loadStandarddiv(String result) {
        try {
            JSONArray future = new JSONArray(result);
            // Only the first element of the top-level array is read; it must hold "Sections" and
            // "Groups" arrays, or getJSONArray throws and nothing is added.
            JSONObject jsonObject = future.getJSONObject(0);
            JSONArray Section = jsonObject.getJSONArray("Sections");
            JSONArray Group = jsonObject.getJSONArray("Groups");
            for (int i = 0; i < Section.length(); i++) {
                JSONObject jsonObject1 = Section.getJSONObject(i);
                SchoolSectionsData sectionsData = new SchoolSectionsData();
                sectionsData.setSectionId(jsonObject1.optString("Sectionid"));
                sectionsData.setSectionName(jsonObject1.optString("SectionName"));
                sectionsData.setSelected(true);

                // If a section has no StandardNames, optJSONArray returns null, the length call
                // throws into the catch below, and entries already added stay in the lists.
                JSONArray StandardName = jsonObject1.optJSONArray("StandardNames");
                ArrayList<SchoolStandardData> standardDataArrayList = new ArrayList<>();
                for (int j = 0; j < StandardName.length(); j++) {
                    SchoolStandardData standardData = new SchoolStandardData();
                    JSONObject jsonObject2 = StandardName.getJSONObject(j);
                    standardData.setStandardId(jsonObject2.optString("Standardid"));
                    standardData.setStandardName(jsonObject2.optString("StandardName"));
                    // getJSONArray throws when DivisionNames is missing, which also ends the whole
                    // parse.
                    JSONArray divisionNames = jsonObject2.getJSONArray("DivisionNames");
                    ArrayList<SchoolDivisonData> schoolDivisonDatas = new ArrayList<>();
                    for (int k = 0; k < divisionNames.length(); k++) {
                        JSONObject jsonObject3 = divisionNames.optJSONObject(k);
                        SchoolDivisonData divisonData = new SchoolDivisonData();
                        divisonData.setStdDivId(jsonObject3.optString("Standard_Mapping_DivisionId"));
                        divisonData.setDivisonName(jsonObject3.optString("DivisionName"));
                        // The label joins the standard and division names with a space, e.g. "5"
                        // and "A" give "5 A"; all three lists grow together, so one position picks
                        // matching ids.
                        getstd.add(standardData.getStandardName() + " " + divisonData.getDivisonName());
                        getmapid.add(divisonData.getStdDivId());
                        getstdid.add(standardData.getStandardId());
                    }
                }

            }

        } catch (Exception e) {
            // Any parse failure, including an empty response, is reported with the no-internet
            // message.
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * mapid is written on the main thread by the picker and read by the loader's background
     * thread; it is null until a class is picked, and the loader only starts after a pick.
     */
    String mapid, stdid;
}
