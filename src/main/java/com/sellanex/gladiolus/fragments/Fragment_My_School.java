/*
 * Loads a principal's school structure from a web service and shows its sections in a vertical
 * RecyclerView. onCreateView sets up the list, checks connectivity and starts SchoolSectionLoader
 * with a path built from SchoolHelper and two string resources. The loader shows a progress
 * dialog, performs a GET with the principal's staffId on a background thread, and returns the raw
 * body. Back on the UI thread, loadSchoolData parses it into sections holding standards holding
 * divisions, plus a separate group list, then attaches MySchoolAdapterNew over the sections.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.MySchoolAdapterNew;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.SchoolDivisonData;
import com.sellanex.gladiolus.dlogic.SchoolGroupData;
import com.sellanex.gladiolus.dlogic.SchoolSectionsData;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;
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
import org.json.JSONObject;

public class Fragment_My_School extends Fragment {
    /**
     * Created empty in onCreateView and only appended to by loadSchoolData; it is the list the
     * adapter displays.
     */
    private ArrayList<SchoolSectionsData> schoolSectionsDatas;
    private RecyclerView.Adapter adapter;
    private RecyclerView class_rcv;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced with a new list on every parse, unlike the sections list, which is reused.
     */
    private ArrayList<SchoolGroupData> schoolGroupDatas;

    public Fragment_My_School() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_school, container, false);

        try {
            finComponents(view);

            schoolSectionsDatas = new ArrayList<>();
            schoolGroupDatas = new ArrayList<>();

            // Without a network the thrown exception is caught below and its message shown as a
            // toast, so the view is still returned, with no adapter and no request made.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                String path = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_myschool)
                        + getResources().getString(R.string.my_school_get_standard);
                new SchoolSectionLoader().execute(path);

            } else {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * Reads the toolbar title from the host activity's layout, so the activity must contain
     * toolbar_title before this fragment creates its view.
     */
    private void finComponents(View view) {
        TextView title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        title.setText(Helper.getPri_title());

        class_rcv = (RecyclerView) view.findViewById(R.id.class_rcv);
        class_rcv.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        class_rcv.setLayoutManager(layoutManager);

    }


    private void loadSchoolData(String output) {
        try {
            // The response must be a JSON array whose first element has both "Sections" and
            // "Groups" arrays; an empty body from a failed request, or either key missing, throws
            // and ends in the toast below.
            JSONArray rootJsonArray = new JSONArray(output);
            JSONObject rootJsonObject = rootJsonArray.getJSONObject(0);
            JSONArray sectionJsonArray = rootJsonObject.getJSONArray("Sections");
            JSONArray groupJsonArray = rootJsonObject.getJSONArray("Groups");

            for (int sec = 0; sec < sectionJsonArray.length(); sec++) {
                JSONObject sectionJsonObject = sectionJsonArray.getJSONObject(sec);
                SchoolSectionsData schoolSectionsData = new SchoolSectionsData();
                schoolSectionsData.setSectionId(sectionJsonObject.optString("Sectionid"));
                schoolSectionsData.setSectionName(sectionJsonObject.optString("SectionName"));
                // Every parsed section starts selected, unlike groups, where only the first is.
                schoolSectionsData.setSelected(true);
                JSONArray standardJsonArray = sectionJsonObject.optJSONArray("StandardNames");
                ArrayList<SchoolStandardData> standardDatas = new ArrayList<>();
                // Each standard carries its own division list, so the result is a three-level
                // tree: section, standard, division.
                for (int std = 0; std < standardJsonArray.length(); std++) {
                    SchoolStandardData schoolStandardData = new SchoolStandardData();
                    JSONObject standardsJsonObject = standardJsonArray.getJSONObject(std);
                    schoolStandardData.setStandardId(standardsJsonObject.optString("Standardid"));
                    schoolStandardData.setStandardName(standardsJsonObject.optString("StandardName"));

                    JSONArray divisionJsonArray = standardsJsonObject.getJSONArray("DivisionNames");
                    ArrayList<SchoolDivisonData> schoolDivisonDatas = new ArrayList<>();
                    for (int div = 0; div < divisionJsonArray.length(); div++) {
                        // optJSONObject is used here while getJSONObject is used for sections and
                        // standards.
                        JSONObject divisionJsonObject = divisionJsonArray.optJSONObject(div);
                        SchoolDivisonData schoolDivisonData = new SchoolDivisonData();
                        schoolDivisonData.setStdDivId(divisionJsonObject.optString("Standard_Mapping_DivisionId"));
                        schoolDivisonData.setDivisonName(divisionJsonObject.optString("DivisionName"));
                        schoolDivisonDatas.add(schoolDivisonData);
                    }

                    schoolStandardData.setSchoolDivisonDatas(schoolDivisonDatas);
                    standardDatas.add(schoolStandardData);
                }
                schoolSectionsData.setSchoolStandardDatas(standardDatas);
                this.schoolSectionsDatas.add(schoolSectionsData);
            }

            schoolGroupDatas = new ArrayList<>();

            for (int grp = 0; grp < groupJsonArray.length(); grp++) {
                JSONObject groupsJsonObject = groupJsonArray.getJSONObject(grp);
                SchoolGroupData schoolGroupData = new SchoolGroupData();
                schoolGroupData.setGroupId(groupsJsonObject.getInt("SchoolGroupId"));
                schoolGroupData.setGroupName(groupsJsonObject.getString("SchoolGroupName"));

                // Only the first group is selected; for three groups the flags come out true,
                // false, false.
                if (grp == 0) {
                    schoolGroupData.setSelected(true);
                } else {
                    schoolGroupData.setSelected(false);
                }

                schoolGroupDatas.add(schoolGroupData);

            }

            // The adapter is set only after both loops finish, so any parse error above leaves the
            // list without an adapter.
            adapter = new MySchoolAdapterNew(getContext(), this.schoolSectionsDatas);
            class_rcv.setAdapter(adapter);


        } catch (Exception ex) {
            // Any parse failure is reported with the no-internet message rather than the
            // exception's own text.
            Toast.makeText(
                    getContext(),
                    getContext().getResources().getString(
                            R.string.no_working_internet_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private class SchoolSectionLoader extends AsyncTask<String, Void, String> {
        /**
         * Built in the field initializer, so getActivity() must be non-null when the task object
         * is created in onCreateView.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task; a task cancelled before it finishes gets
            // onCancelled instead of onPostExecute, so no parsing happens.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            StringBuffer buffer = new StringBuffer("");
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpRequest = new HttpGet();

                // Appends the query with "?", so the incoming path must not already carry a query
                // string.
                uri[0] += "?staffId=" + PrincipalData.getPrincipal_id();
                Log.e("standard", "" + uri[0]);
                httpRequest.setURI(new URI(uri[0]));

                // The status code is not checked; whatever body the server returns is read and
                // passed on.
                HttpResponse httpresponse = httpclient.execute(httpRequest);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                httpresponse.getEntity().getContent()));

                String line = "";
                // readLine drops line breaks, so lines are joined with no separator, which JSON
                // parsing tolerates.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();

            } catch (Exception e) {
                // On any failure the buffer keeps whatever was read before the error, often
                // nothing.
                System.out.println(e.getCause());
            } finally {
                // Returning from finally makes the result always the buffer's contents, an empty
                // string when nothing was read.
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String respond) {
            // The dialog is closed before the attachment check so it never stays on screen after
            // the request ends.
            dialog.dismiss();
            // If the fragment was detached meanwhile, getContext() and the RecyclerView could no
            // longer be used safely, so parsing is skipped.
            if (!isAdded()) return;
            loadSchoolData(respond);
        }
    }
}
