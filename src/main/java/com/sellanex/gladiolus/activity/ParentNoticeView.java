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
import com.sellanex.gladiolus.adapter.ParentNoticeViewAdpt;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.PrincipalMsgCount;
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

public class ParentNoticeView extends Activity {
   private TextView back_btn,class_name,viewed;
   private SearchView searchView;
   String standardname,standivid;
   String url,notice_id;
   private ArrayList<PrincipalMsgCount> principalMsgCounts,filteredCount;
   private RecyclerView view_ptc_rcv;
   private RecyclerView.LayoutManager layoutManager;
   private RecyclerView.Adapter adapter;
   ParentNoticeViewAdpt parentNoticeViewAdpt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parentviewnotice_lay);
        try {
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Bundle bundle = getIntent().getExtras();
            standivid = bundle.getString("standdivid");
            standardname = bundle.getString("class_name");
            notice_id = bundle.getString("notice_id");
            viewed = (TextView) findViewById(R.id.viewed_by);
            back_btn = (TextView) findViewById(R.id.back_btn);
            class_name = (TextView) findViewById(R.id.subject_class_name);
            searchView = (SearchView) findViewById(R.id.search_view);
            searchView.setQueryHint("Search Here..");
            searchView.setOnQueryTextListener(listener);
            view_ptc_rcv = (RecyclerView) findViewById(R.id.viewed_by_parents);
            view_ptc_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            view_ptc_rcv.setLayoutManager(layoutManager);
            viewed.setText("Viewed By");
            viewed.setTypeface(tf);
            class_name.setText(standardname);
            class_name.setTypeface(tf);
            back_btn.setTypeface(font);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            principalMsgCounts = new ArrayList<PrincipalMsgCount>();
            url = SchoolHelper.principal_api_path + getResources
                    ().getString(R.string.api_pr_notice) + "/GetNoticeParentViewsByPrincipal?";
            new ViewMessageCount().execute(url);
        }
        catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        PrincipalMsgCount principalMsgCount;
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
        @Override
        public boolean onQueryTextChange(String newText) {
            if (principalMsgCounts.size() > 0) {
                try {
                    filteredCount = new ArrayList<PrincipalMsgCount>();
                    String prefix = newText.toLowerCase();
                    for (int p = 0; p < principalMsgCounts.size(); p++) {
                        String second = principalMsgCounts.get(p).getStudentName();
                        String third = principalMsgCounts.get(p).getRoll_No();
                        String acknow=principalMsgCounts.get(p).getAcknowledge();
                        principalMsgCount = new PrincipalMsgCount();
                        ArrayList<PrincipalMsgCount> handler=new ArrayList<>();
                        principalMsgCount.setStudentName(second);
                        principalMsgCount.setRoll_No(third);
                        principalMsgCount.setAcknowledge(acknow);
                        if(handler.isEmpty()){
                            handler.add(principalMsgCount);
                        for(int i=0;i<handler.size();i++){
                            String secondHanlder=handler.get(i).getStudentName().toString().toLowerCase();
                            String thirdHandler=handler.get(i).getRoll_No();
                            if(secondHanlder.contains(prefix)||thirdHandler.contains(prefix)){
                                filteredCount.add(handler.get(i));
                            }
                        }
                        }
                    }
                    parentNoticeViewAdpt = new ParentNoticeViewAdpt(ParentNoticeView.this, filteredCount, prefix.toLowerCase());
                    view_ptc_rcv.setAdapter(parentNoticeViewAdpt);
                    parentNoticeViewAdpt.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(ParentNoticeView.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            if (newText.isEmpty()) {
                parentNoticeViewAdpt = new ParentNoticeViewAdpt(ParentNoticeView.this, principalMsgCounts,"");
                view_ptc_rcv.setAdapter(parentNoticeViewAdpt);
            }
            return true;
        }
    };
    private class ViewMessageCount extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(ParentNoticeView.this);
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
        protected String doInBackground(String... uri) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                uri[0] = uri[0] + "nid=" + notice_id + "&" + "stddivid=" + standivid;
                httpGet.setURI(new URI(uri[0]));
                Log.e("pt", "" + uri[0]);
                HttpResponse response = client.execute(httpGet);
                BufferedReader buffer = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                for (String string; (string = buffer.readLine()) != null; stringBuffer.append(string)) ;
                buffer.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String JSONArayString) {
            dialog.dismiss();
            loadMessageCount(JSONArayString);
        }
    }
    private void loadMessageCount(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                PrincipalMsgCount principalMsg = new PrincipalMsgCount();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                principalMsg.setStudentName(jsonObject.optString("StudentName"));
                principalMsg.setRoll_No(jsonObject.optString("RollNo"));
                principalMsg.setAcknowledge(jsonObject.optString("Ack"));
                principalMsgCounts.add(principalMsg);
            }
            parentNoticeViewAdpt = new ParentNoticeViewAdpt(ParentNoticeView.this, principalMsgCounts,"");
            view_ptc_rcv.setAdapter(parentNoticeViewAdpt);
        }
        catch (Exception e){
            Toast.makeText(ParentNoticeView.this.getApplicationContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
