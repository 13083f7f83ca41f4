/*
 * Loads the principal's notices and circulars from a web API and shows them in a list.
 * onCreateView sets up the RecyclerView and toolbar title, builds the request URL from the helper
 * base path and two string resources, checks connectivity, and starts MyNoticeService. The task
 * shows a progress dialog and fetches the URL with the principal's staff id appended on a
 * background thread. It then hands the raw body to displayDataPrincipal, which parses it into
 * NoticeData objects and binds them through Principal_NoticeAdapter. Every failure ends up as a
 * short toast.
 */
package com.sellanex.gladiolus.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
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
import com.sellanex.gladiolus.adapter.Principal_NoticeAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.NoticeData;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_PrincipalNotice extends Fragment {
    private RecyclerView noticerv;
    /**
     * Created fresh in each onCreateView and filled only by displayDataPrincipal; the adapter is
     * given this same list instance.
     */
    private ArrayList<NoticeData> noticeDatas;
    private String url;
    private SharedPreferences sPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        try {
            // A VmPolicy built with no detections replaces any VM policy already installed, so no
            // VM violations are reported from here on.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_notice_circular));
            noticerv = (RecyclerView) view.findViewById(R.id.noticerv);
            noticerv.setLayoutManager(new LinearLayoutManager(getContext()));
            noticeDatas = new ArrayList<>();

            TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);

            toolbar_title.setText("Notices / Circulars");

            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);

            url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_notice) + getResources().getString(R.string.principal_get_notice_url);
            // Throwing here jumps to the catch below, so the message becomes a toast, the request
            // is never started and the list stays empty.
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The request does not wait for the user's answer; the task on the next line
                    // starts whatever the outcome, and request code 3 is only for matching a
                    // permission result.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
            }

            // The URL travels as params[0]; the staff id query is added inside doInBackground, not
            // here.
            new MyNoticeService().execute(url);

        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Expects a JSON array of notice objects. An empty array gives the "No notice found" toast. A
     * body that is not an array, such as exception text from doInBackground, makes the constructor
     * throw and shows the no-internet message instead.
     */
    private void displayDataPrincipal(String response) {
        try {
            JSONArray noticeArray = new JSONArray(response);
            if (noticeArray.length() > 0) {
                for (int i = 0; i < noticeArray.length(); i++) {
                    JSONObject holidaysObject = noticeArray.getJSONObject(i);
                    NoticeData noticeData = new NoticeData();
                    // optString gives an empty string for a missing key, while the getString calls
                    // below throw. One missing required field aborts the whole loop, so no adapter
                    // is set and nothing parsed so far is shown.
                    noticeData.setNoticeId(holidaysObject.optString("School_NoticeBoardId"));

                    noticeData.setCreateDate(holidaysObject.getString("CreatedDate"));
                    noticeData.setNoticeDescription(holidaysObject.getString("School_NoticeBoardDescription"));
                    noticeData.setRefNo(holidaysObject.getString("ReferenceNumber"));
                    noticeData.setNoticeSubject(holidaysObject.getString("School_NoticeBoardSubject"));
                    noticeData.setNoticeDate(holidaysObject.getString("NoticeDate"));

                    // Every dash becomes a space, so a sender stored as "A-B" displays as "A B".
                    if (holidaysObject.optString("SenderName").contains("-")) {
                        String senderName = holidaysObject.optString("SenderName").replaceAll("-", " ");
                        noticeData.setSenderName(senderName);
                    } else {
                        noticeData.setSenderName(holidaysObject.optString("SenderName"));

                    }


                    noticeData.setRoleName(holidaysObject.optString("RoleName"));
                    // optString turns a JSON null into the text "null", which is how a notice
                    // without attachments is recognised and added with no images.
                    if (!holidaysObject.optString("Attachment").equals("null")) {
                        String imageUrl = holidaysObject.getString("Attachment");
                        // The attachment field is comma separated, e.g. "a.jpg,b.jpg" yields two
                        // entries; split always returns at least one element, so the size check
                        // below passes.
                        ArrayList<String> imagesArray = new ArrayList<>(Arrays.asList(imageUrl.split(",")));

                        ArrayList<String> blobImages = new ArrayList<>();
                        if (imagesArray.size() > 0) {
                            for (int j = 0; j < imagesArray.size(); j++) {
                                blobImages.add(String.valueOf(imagesArray.get(j)).replace(" ", " "));
                            }
                            noticeData.setImages(blobImages);
                            noticeDatas.add(noticeData);
                        }
                    } else {
                        noticeDatas.add(noticeData);
                    }
                }
                // The adapter is built once, after the loop, so the list appears only when every
                // notice parsed.
                Principal_NoticeAdapter adapter = new Principal_NoticeAdapter(getActivity(), noticeDatas);
                noticerv.setAdapter(adapter);
            } else {
                Toast.makeText(getContext(), "No notice found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class MyNoticeService extends AsyncTask<String, Void, String> {

        private Dialog dialog;

        public MyNoticeService() {
            // The dialog takes the fragment's context, so the task must be constructed while the
            // fragment is attached.
            dialog = new SchoolStuffDialog(getContext());

        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task; if that happens mid-request, AsyncTask skips
            // onPostExecute and nothing is displayed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MyNoticeService.this.cancel(true);
                }
            });

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = null;

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // Appends the query directly, e.g. base URL plus "?staffId=" plus the principal
                // id, so the base must carry no query string of its own.
                params[0] += "?staffId=" + PrincipalData.getPrincipal_id();
                get.setURI(URI.create(params[0]));

                Log.e("notice", " " + params[0]);
                HttpResponse response = client.execute(get);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // readLine strips line breaks, so the lines are joined without separators, which
                // still leaves valid JSON.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (Exception e) {
                // The exception text is appended after any partial body, so the result is not
                // valid JSON and displayDataPrincipal reports it as a connection problem.
                builder.append(e);
            }

            return builder.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the attachment check so it never outlives the
            // request; its listener's cancel call has no effect on a task that has already
            // finished.
            dialog.dismiss();
            // The fragment may have been detached while the request ran, and parsing would then
            // use a null context.
            if (!isAdded()) return;
            displayDataPrincipal(result);

        }
    }
}
