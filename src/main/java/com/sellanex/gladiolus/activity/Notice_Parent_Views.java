package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.NoticeParentViewAdpt;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.PrincipalMsgCount;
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

public class Notice_Parent_Views extends Activity {
    private RecyclerView view_ptc_rcv;
    private RecyclerView.Adapter adapter;
    private TextView class_header, toolbar_title;
    private SearchView searchView;
    private TextView viewed, back_btn;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<PrincipalMsgCount> principalMsgCounts;
    String url, notice_id, notice_date, notice_subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_parent_views_layout);
        try {
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                Bundle bundle = getIntent().getExtras();
                notice_id = bundle.getString("pid");
                notice_date = bundle.getString("notice_date");
                notice_subject = bundle.getString("notice_subject");
                Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                Typeface opensans_regular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                class_header = (TextView) findViewById(R.id.my_class_tv);
                back_btn = (TextView) findViewById(R.id.back_btn);
                toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
                view_ptc_rcv = (RecyclerView) findViewById(R.id.viewed_by_parent);
                view_ptc_rcv.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                view_ptc_rcv.setLayoutManager(layoutManager);
                class_header.setText("Class");
                class_header.setTypeface(opensans_regular, Typeface.BOLD);
                toolbar_title.setText("Seen Messages");
                toolbar_title.setTypeface(opensans_regular);
                principalMsgCounts = new ArrayList<PrincipalMsgCount>();
                back_btn.setTypeface(font);
                back_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_notice) + "/GetNoticesClassViewsByPrincipal?nid=";
                ViewMessageCount viewMessageCount = new ViewMessageCount();
                viewMessageCount.execute(url);
            }
            else
            {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ViewMessageCount extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(Notice_Parent_Views.this);

        @Override
        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ViewMessageCount.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                urls[0] = urls[0] + notice_id;
                request.setURI(new URI(urls[0]));
                Log.e("parent_views", "" + urls[0]);
                HttpResponse response = httpClient.execute(request);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                reader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            loadMessageCount(result);
        }
    }

    private void loadMessageCount(String result) {
        try {

            JSONArray jsonArray = new JSONArray(result);
            PrincipalMsgCount p;
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    p = new PrincipalMsgCount();
                    p.setClassName(c.optString("ClassName"));
                    p.setStandard_Mapping_DivisionId(c.optString("Standard_Mapping_DivisionId"));
                    p.setStandardNumber(c.optString("StandardNumber"));
                    p.setCount(c.optString("Count"));
                    principalMsgCounts.add(p);
                }
                NoticeParentViewAdpt parentViewAdapter = new NoticeParentViewAdpt(this, principalMsgCounts, notice_id);
                view_ptc_rcv.setAdapter(parentViewAdapter);
            } else {
                Toast.makeText(getApplicationContext(), "There is no message.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
