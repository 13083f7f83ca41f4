/*
 * Shows the instant notices from the principal notice API as a vertical list. onCreateView sets up
 * the RecyclerView through findComponents, builds the request URL and, when a network is
 * available, starts ReceivedMessagesLoader. That AsyncTask shows a progress dialog and reads the
 * whole response body on a background thread. On the UI thread it passes the text to
 * loadPastMessages, which parses a JSON array into InstantNoticeData items and attaches a new
 * InstantNoticeAdapter. Failures at each stage become short toasts instead of propagating, and
 * dismissing the dialog cancels the task.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.InstantNoticeAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.InstantNoticeData;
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

public class Fragment_InstantNotice extends Fragment {
    private RecyclerView messages_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Replaced by a fresh list on each parse, so the empty list made in onCreateView only holds
     * the place until a response arrives.
     */
    private ArrayList<InstantNoticeData> instantNoticeDatas;
    String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instant_notice, container, false);
        try {
            findComponents(view);
            setText();
            instantNoticeDatas = new ArrayList<InstantNoticeData>();
            // The URL has no query parameters: the principal base path followed by two string
            // resources.
            url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_notice) + getResources().getString(R.string.notice_get_instant_notice_url);
            // When offline, the thrown exception carries the no-internet text, which the catch
            // below shows as a toast; the view is still returned, with an empty list.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                new ReceivedMessagesLoader().execute(url);
            } else
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void setText() {

    }


    private void findComponents(View view) {
        try {
            ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText(Helper.getPri_title());
            messages_rcv = (RecyclerView) view.findViewById(R.id.messages_rcv);
            messages_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
            messages_rcv.setLayoutManager(layoutManager);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /*********************************************************************
     * This method is used to display the received notices in the message list
     ***********************************************************************/
    private void loadPastMessages(String response) {
        JSONArray jsonArray;
        try {
            // An empty response, which doInBackground returns when the request fails, makes this
            // constructor throw, so the user sees the no-internet toast.
            jsonArray = new JSONArray(response);
            instantNoticeDatas = new ArrayList<InstantNoticeData>();
            // An empty array "[]" only shows a toast and leaves any earlier adapter in place.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);

                    InstantNoticeData ipmd = new InstantNoticeData();

                    // optString yields "" for a missing key, so absent fields become empty
                    // strings, while getJSONObject above throws if an element is not an object.
                    ipmd.setNoticeId(jObj.optString("id"));
                    ipmd.setNotice(jObj.optString("Notice"));
                    ipmd.setNoticeDate(jObj.optString("NoticeDate"));
                    ipmd.setTeacherRegId(jObj.optString("Teacher_RegistrationId"));

                    ipmd.setTeacherName(jObj.optString("TeacherName"));
                    ipmd.setStandardName(jObj.optString("StandardName"));
                    ipmd.setDivisionName(jObj.optString("DivisionName"));
                    ipmd.setStandard_Mapping_DivisionId(jObj.optString("Standard_Mapping_DivisionId"));

                    instantNoticeDatas.add(ipmd);

                }
                // The adapter is built once, after the loop, so the whole list appears in one
                // step.
                adapter = new InstantNoticeAdapter(getContext(), instantNoticeDatas);
                messages_rcv.setAdapter(adapter);
            } else {
                Toast.makeText(getContext(), "There is no message.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /************************************************************************
     * This class is used to fetch the instant notices from the server
     *************************************************************************/
    private class ReceivedMessagesLoader extends AsyncTask<String, Void, String> {
        /**
         * Created when the task object is constructed, so getActivity() must be non-null at that
         * point.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        protected void onPreExecute() {
            dialog.show();
            // The listener also fires on the dismiss in onPostExecute, but cancelling a finished
            // AsyncTask has no effect; a user dismissal before completion cancels the task and
            // onPostExecute is then skipped.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);   // This cancel method is to stop background method
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Starts empty, so a failed request yields "" for the parser.
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // readLine drops line terminators, so the lines are joined with nothing between
                // them, which does not matter for JSON.
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Because the return sits in finally, any text read before an error is still
                // returned and the exception goes no further.
                return buffer.toString();
            }
        }

        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the dialog closes before the adapter is built.
            dialog.dismiss();
            loadPastMessages(result);
        }
    }


}
