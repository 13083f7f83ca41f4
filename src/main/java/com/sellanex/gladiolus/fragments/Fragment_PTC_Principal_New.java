/*
 * Loads a principal's school structure from a web API and shows its sections in a recycler list,
 * with two toolbar tabs that live in the host activity's layout. onCreateView looks up and styles
 * those activity views, then starts SchoolSectionLoader if the network is up. The loader downloads
 * JSON off the main thread behind a dialog and passes the text to loadSchoolData, which builds the
 * section and group lists and attaches the adapter. tab_flag is shared state: toggleTabs styles
 * the tabs from it and each adapter receives it.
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
import com.sellanex.gladiolus.adapter.PTCPrincipal_New;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.SchoolDivisonData;
import com.sellanex.gladiolus.dlogic.SchoolGroupData;
import com.sellanex.gladiolus.dlogic.SchoolSectionsData;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;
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
import org.json.JSONObject;

public class Fragment_PTC_Principal_New extends Fragment {
    String url;
    /**
     * True styles the Send tab as active; it is read by toggleTabs and passed to every adapter
     * built here, and the Send listener sets it back to true.
     */
    public boolean tab_flag = true;
    private LinearLayout toolbar_icon_layout, assign_layout;
    private TextView assign_btn, view_btn, title;
    private RelativeLayout view_lay, assign_lay;
    private RecyclerView ptconnect_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Null until loadSchoolData succeeds; the Send listener passes whatever this holds at click
     * time to the adapter.
     */
    private ArrayList<SchoolSectionsData> schoolSectionsDatas;
    /**
     * Filled by loadSchoolData with only the first group marked selected.
     */
    private ArrayList<SchoolGroupData> schoolGroupDatas;

    public Fragment_PTC_Principal_New() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_ptconnect_teacher, container, false);

        // These views are found in the activity rather than the inflated fragment layout, so the
        // host activity must contain them; a missing id returns null and the setVisibility calls
        // below throw.
        assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        assign_lay = (RelativeLayout) getActivity().findViewById(R.id.assign_lay);
        view_lay = (RelativeLayout) getActivity().findViewById(R.id.view_lay);

        // Swaps the toolbar's icon row for the Send/View tab pair while this fragment is shown.
        toolbar_icon_layout.setVisibility(View.GONE);
        assign_layout.setVisibility(View.VISIBLE);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Typeface fontawesome_font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        assign_btn = (TextView) getActivity().findViewById(R.id.assign_btn);
        view_btn = (TextView) getActivity().findViewById(R.id.view_btn);

        title = (TextView) view.findViewById(R.id.title_txt);

        ptconnect_rcv = (RecyclerView) view.findViewById(R.id.ptconnect_rcv);

        assign_btn.setText("Send");
        view_btn.setText("View");
        view_btn.setTypeface(font);
        assign_btn.setTypeface(font);

        title.setText("PT Connect");

        // tab_flag starts true, so the first display styles Send as the active tab.
        if (tab_flag) {
            toggleTabs();
        }

        assign_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tab_flag = true;
                toggleTabs();

                // Rebuilds the adapter from the current section list so it picks up the flag just
                // set.
                adapter = new PTCPrincipal_New(getActivity(), schoolSectionsDatas, tab_flag);
                ptconnect_rcv.setAdapter(adapter);
            }
        });

        // Base endpoint is the principal API path plus two string resources; the loader appends
        // the staffId query itself.
        String school_da_url = SchoolHelper.principal_api_path
                + getResources().getString(R.string.api_pr_myschool)
                + getResources().getString(
                R.string.my_school_get_standard);


        // Without a network the thrown exception is only printed, so no loader runs and the list
        // stays without an adapter.
        try {
            if (!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            SchoolSectionLoader schoolSectionLoader = new SchoolSectionLoader();
            schoolSectionLoader.execute(new String[]{school_da_url});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setting the layout manager after execute still precedes the adapter, because
        // onPostExecute is posted to the main thread and cannot run until onCreateView returns.
        ptconnect_rcv.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        ptconnect_rcv.setLayoutManager(layoutManager);
        return view;
    }

    /**
     * Expects a JSON array whose first element holds "Sections" (each with StandardNames, each
     * with DivisionNames) and "Groups"; any exception abandons the whole load, so an empty
     * download string fails at the JSONArray constructor and only the toast appears.
     */
    private void loadSchoolData(String data) {
        try {

            JSONArray jsonarray = new JSONArray(data);

            schoolSectionsDatas = new ArrayList<>();
            // A synthetic entry with id "0" always comes first, so two sections in the JSON give a
            // list of three with real sections from index 1.
            SchoolSectionsData schoolSectionsData = new SchoolSectionsData();
            schoolSectionsData.setSectionId("0");
            schoolSectionsData.setSectionName("All Section");
            schoolSectionsData.setSelected(true);
            schoolSectionsDatas.add(schoolSectionsData);

            // Only the first array element is read; later elements are ignored.
            JSONObject jsonObject = jsonarray.getJSONObject(0);

            JSONArray sectionArray = jsonObject.getJSONArray("Sections");
            JSONArray groupArray = jsonObject.getJSONArray("Groups");

            for (int i = 0; i < sectionArray.length(); i++) {
                JSONObject singleobj = sectionArray.getJSONObject(i);
                schoolSectionsData = new SchoolSectionsData();
                schoolSectionsData.setSectionId(singleobj.optString("Sectionid"));
                schoolSectionsData.setSectionName(singleobj.optString("SectionName"));
                schoolSectionsData.setSelected(true);

                // optJSONArray yields null when StandardNames is missing, and the length call then
                // throws into the outer catch, dropping every section.
                JSONArray std_array = singleobj.optJSONArray("StandardNames");
                ArrayList<SchoolStandardData> schoolStandardDatas = new ArrayList<>();

                for (int j = 0; j < std_array.length(); j++) {
                    SchoolStandardData schoolStandardData = new SchoolStandardData();
                    JSONObject classObj = std_array.getJSONObject(j);

                    schoolStandardData.setStandardId(classObj.optString("Standardid"));
                    schoolStandardData.setStandardName(classObj.optString("StandardName"));

                    // getJSONArray throws when DivisionNames is absent, aborting the load the same
                    // way.
                    JSONArray div_array = classObj.getJSONArray("DivisionNames");
                    ArrayList<SchoolDivisonData> schoolDivisonDatas = new ArrayList<>();
                    for (int k = 0; k < div_array.length(); k++) {

                        // optJSONObject yields null for a non-object entry, which makes the
                        // following optString call throw.
                        JSONObject divObj = div_array.optJSONObject(k);
                        SchoolDivisonData schoolDivisonData = new SchoolDivisonData();
                        schoolDivisonData.setStdDivId(divObj.optString("Standard_Mapping_DivisionId"));
                        schoolDivisonData.setDivisonName(divObj.optString("DivisionName"));

                        schoolDivisonDatas.add(schoolDivisonData);
                    }
                    schoolStandardData.setSchoolDivisonDatas(schoolDivisonDatas);
                    schoolStandardDatas.add(schoolStandardData);
                }

                schoolSectionsData.setSchoolStandardDatas(schoolStandardDatas);
                schoolSectionsDatas.add(schoolSectionsData);
            }

            //group data
            schoolGroupDatas = new ArrayList<>();
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject groupJsonObj = groupArray.getJSONObject(i);
                SchoolGroupData schoolGroupData = new SchoolGroupData();
                // getInt and getString throw on a missing or mistyped field, unlike the optString
                // calls above, which fall back to an empty string.
                schoolGroupData.setGroupId(groupJsonObj.getInt("SchoolGroupId"));
                schoolGroupData.setGroupName(groupJsonObj.getString("SchoolGroupName"));
                // Exactly one group, the first, starts selected; an empty Groups array leaves
                // none.
                if (i == 0)
                    schoolGroupData.setSelected(true);
                else
                    schoolGroupData.setSelected(false);

                schoolGroupDatas.add(schoolGroupData);
            }

            // The adapter receives the section list only, along with the current tab_flag.
            adapter = new PTCPrincipal_New(getActivity(), schoolSectionsDatas, tab_flag);
            ptconnect_rcv.setAdapter(adapter);


        } catch (Exception e) {
            // Every failure here, including malformed JSON, shows the no-internet message.
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches text colour, text background and container drawable between the two tabs from
     * tab_flag; the buttons and containers must already be looked up in onCreateView or this
     * throws.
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

    /**
     * Async task class to get json by making HTTP call
     */
    private class SchoolSectionLoader extends AsyncTask<String, Void, String> {

        /**
         * Built when the task is constructed, using getActivity(), so the task must be created
         * while the fragment is attached.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {

            dialog.show();
            // Dismissing the dialog cancels the task with interruption, so onPostExecute and
            // loadSchoolData are skipped; the dismiss in onPostExecute also fires this, but cancel
            // on a finished task has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            URI uri = null;
            StringBuffer stringBuffer = new StringBuffer("");
            HttpClient client = null;
            try {
                client = new DefaultHttpClient();
                HttpGet getRequest = new HttpGet();

                // Appends the principal id as the only query parameter, so the base URL must not
                // already carry a query string.
                params[0] += "?staffId=" + PrincipalData.getPrincipal_id();

                Log.e("school", "" + params[0]);
                uri = new URI(params[0]);

                getRequest.setURI(uri);

                // The body is read line by line and joined without separators, which leaves JSON
                // content unchanged.
                HttpResponse getResponse = client.execute(getRequest);

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        getResponse.getEntity().getContent()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                reader.close();

            } catch (Exception te) {
                // Exceptions are printed and swallowed, so the result is whatever was read before
                // the failure, possibly an empty string.
                System.out.println(te.getCause());
            } finally {
                // Returning inside finally always hands back the buffer's contents, whether or not
                // an exception was thrown.
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // Skips parsing if the fragment has been detached, since loadSchoolData needs
            // getContext and the recycler view.
            if (!isAdded()) return;
            loadSchoolData(s);
        }
    }
}
