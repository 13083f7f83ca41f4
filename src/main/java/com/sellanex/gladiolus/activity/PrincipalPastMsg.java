/*
 * Lists principal messages, each with its attachments, fetched for the current staff id. onCreate
 * wires the toolbar and list, installs an empty VM policy and, on API 23 and above, requests
 * external-storage write permission if it is not yet held. When a network is available it then
 * starts SentMessagesLoader with the message endpoint. The loader appends the staff id as a query
 * parameter, fetches the body on a background thread and passes the text to loadPastMessages. That
 * method turns each top-level JSON element into one PrincipalNewMessageData and binds the list
 * through PrincipalSentMsgAdapter. Fetch and parse failures surface only as toasts.
 */
package com.sellanex.gladiolus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.PrincipalSentMsgAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.PrincipalMessageData;
import com.sellanex.gladiolus.dlogic.PrincipalNewMessageData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrincipalPastMsg extends Activity{
    private TextView back_btn, toolbar_title;
    private ArrayList<PrincipalMessageData> principalMessageDatas;
    /**
     * Backing list for the adapter; it is created in onCreate and cleared at the start of every
     * parse.
     */
    private ArrayList<PrincipalNewMessageData> principalNewMessageDatas;
    private RecyclerView sent_messages_rcv;
    private RecyclerView.Adapter adapter;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_past_msg);
        try{

            // The builder has no detections enabled, so this replaces any earlier VM policy with
            // one that checks nothing.
            StrictMode.VmPolicy.Builder builder = new
                    StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_pt_connect_received_msg));

            // findComponents must run first, because setText writes to toolbar_title, which is
            // only assigned there.
            findComponents();
            setText();
            principalNewMessageDatas = new ArrayList<PrincipalNewMessageData>();
            url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_ptmessage)
                    + getResources().getString(R.string.principal_msg_get_principal_msg_url);

            // This local copy shadows the field with the same value, and it is the one handed to
            // the loader.
            final String url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_ptmessage)
                    + getResources().getString(R.string.principal_msg_get_principal_msg_url);

            if(!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }else{

                // requestPermissions is asynchronous, so the load below starts without waiting for
                // the user's answer.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }
                }

                new SentMessagesLoader().execute(url);
            }

        }
        catch(Exception e){
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the toolbar and list views, sets the back button to close the activity and attaches a
     * vertical LinearLayoutManager, which the RecyclerView needs before it can show items.
     */
    private void findComponents() {

        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface customFont = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        back_btn = (TextView) findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrincipalPastMsg.this.finish();
            }
        });

        back_btn.setTypeface(iconFont);

        sent_messages_rcv = (RecyclerView) findViewById(R.id.sent_messages_rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        sent_messages_rcv.setLayoutManager(layoutManager);

    }

    /**
     * Any failure while loading the font or setting the title shows as a toast instead of ending
     * onCreate.
     */
    private void setText() {
        try{
            Typeface font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setTypeface(font);

        }
        catch(Exception e){
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the message list from the JSON array text; a missing key makes getString or
     * getJSONArray throw, which abandons the whole parse and shows the no-internet toast.
     */
    private void loadPastMessages(String result)
    {
        try
        {
            // Clearing first keeps a repeated parse from duplicating earlier entries.
            principalNewMessageDatas.clear();
            JSONArray jsonArray = new JSONArray(result);

            if(jsonArray.length()>0)
            {
                for(int i=0; i<jsonArray.length(); i++)
                {

                    JSONObject json_objects = jsonArray.getJSONObject(i);

                    // This loop body runs exactly once, so each top-level element yields one
                    // message object.
                    for(int j=0; j<1; j++)
                    {
                        PrincipalNewMessageData folderData = new PrincipalNewMessageData();
                        JSONArray details = json_objects.getJSONArray("Details");
                        // Every detail writes into the same folderData, so with several details
                        // the last one's values win.
                        for(int ii =0; ii<details.length();ii++)
                        {
                            JSONObject object = details.getJSONObject(ii);
                            folderData.setPrincipalMessageId(object.getString("PrincipalMessageId"));
                            folderData.setDates(object.getString("Dates"));
                            folderData.setDays(object.getString("Days"));
                            // The single-argument URLDecoder.decode turns '+' into a space and %xx
                            // sequences into characters, using the platform default charset.
                            folderData.setMessage(URLDecoder.decode(object.getString("Message")));
                            folderData.setSubjects(URLDecoder.decode(object.getString("Subjects")));
                            folderData.setSchoolGroupId(object.getString("SchoolGroupId"));
                            folderData.setSchoolGroupName(object.getString("SchoolGroupName"));
                            folderData.setCreatedDate(object.getString("CreatedDate"));
                            // Hyphens in the sender name become spaces, e.g. "A-B" becomes "A B";
                            // names without a hyphen pass through unchanged.
                            if(object.optString("SenderName").contains("-")){
                                folderData.setSenderName(object.optString("SenderName").replaceAll("-", " "));
                            }else{
                                folderData.setSenderName(object.getString("SenderName"));
                            }
                            folderData.setUser_RoleName(object.getString("User_RoleName"));
                        }
                        // Only FileName is kept per attachment; an empty Attachment array yields
                        // an empty list rather than null.
                        JSONArray attachment = json_objects.getJSONArray("Attachment");
                        ArrayList<AttachmentData> attachmentDataArrayList = new ArrayList<>();
                        for(int ii =0; ii<attachment.length();ii++)
                        {
                            AttachmentData attachmentData = new AttachmentData();
                            JSONObject object = attachment.getJSONObject(ii);
                            attachmentData.setAttachment_path(object.getString("FileName"));
                            attachmentDataArrayList.add(attachmentData);
                        }
                        folderData.setAttachmentDatas(attachmentDataArrayList);
                        principalNewMessageDatas.add(folderData);
                    }
                }

                // A new adapter is attached only when the array has entries; an empty result
                // leaves the previous adapter in place and shows a toast instead.
                adapter = new PrincipalSentMsgAdapter(this, principalNewMessageDatas);
                sent_messages_rcv.setAdapter(adapter);

            }
            else
            {
                Toast.makeText(getApplicationContext(), "There is no message.", Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception e)
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a blocking dialog while fetching; dismissing it calls cancel(true), after which
     * AsyncTask skips onPostExecute, so no parsing happens.
     */
    private class SentMessagesLoader extends AsyncTask<String, Void, String>
    {
        private Dialog dialog;

        public SentMessagesLoader() {
            dialog = new SchoolStuffDialog(PrincipalPastMsg.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpClient;
            HttpGet httpGet;

            BufferedReader reader;
            StringBuffer stringBuffer = new StringBuffer("");
            String line = "";
            try{
                httpClient = new DefaultHttpClient();
                httpGet = new HttpGet();

                // The staff id comes from PrincipalData's static getter at run time, not from this
                // activity's intent.
                params[0] += "?staffId=" + PrincipalData.getPrincipal_id();

                httpGet.setURI(new URI(params[0]));

                Log.e("pt"," "+params[0]);
                HttpResponse response = httpClient.execute(httpGet);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                // Lines are joined without separators, which JSON parsing tolerates.
                while ((line = reader.readLine()) != null){stringBuffer.append(line);}

                reader.close();
            }
            catch (Exception e){
                System.out.println(e.getCause());
            }
            finally {
                // The return inside finally hands back whatever was read, possibly an empty
                // string, even after an exception, so loadPastMessages always receives text.
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing so that result toasts are not hidden behind
            // it.
            dialog.dismiss();
            loadPastMessages(result);
        }
    }

}
