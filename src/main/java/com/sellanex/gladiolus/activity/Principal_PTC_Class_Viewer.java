/*
 * Shows, for one principal message, each receiving class with its seen count. onCreate reads the
 * message and group ids from the extras, fills the header and starts ClassViewsLoader, whose
 * result loadClassViews turns into list rows. The rows and principalMsgCounts are filled in the
 * same order, so a tapped position finds its class. That class's division id and name go, with the
 * message id, to Principal_StudentwiseSeen.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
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

/**
 * Classes that received a principal's message, with how many parents of each have seen it;
 * a class opens its students (Principal_StudentwiseSeen). Modelled on Notice_Parent_Views.
 */
public class Principal_PTC_Class_Viewer extends Activity {
    private ListView class_lv;
    /**
     * Kept parallel to the adapter's rows: a tap on position i reads entry i here.
     */
    private ArrayList<PrincipalMsgCount> principalMsgCounts = new ArrayList<>();
    /**
     * pid is the message id, sent both to the API and to the next screen. groupid is used only in
     * the request.
     */
    private String pid, groupid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal_ptc_class_viewer);
        // A missing extras bundle throws here and shows its message as a toast, leaving the screen
        // without a list.
        try {
            Bundle bundle = getIntent().getExtras();
            pid = bundle.getString("pid");
            groupid = bundle.getString("groupid");
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            back_btn.setTypeface(font);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ((TextView) findViewById(R.id.toolbar_title_new)).setText("Seen Messages");
            ((TextView) findViewById(R.id.subject_tv)).setText(bundle.getString("subject"));
            ((TextView) findViewById(R.id.date_tv)).setText(bundle.getString("day") + " | " + bundle.getString("date"));
            class_lv = (ListView) findViewById(R.id.class_lv);
            class_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Principal_PTC_Class_Viewer.this, Principal_StudentwiseSeen.class);
                    // The next screen reads the message id under the key ptid.
                    intent.putExtra("ptid", pid);
                    intent.putExtra("stddivid", principalMsgCounts.get(position).getStandard_Mapping_DivisionId());
                    intent.putExtra("class", principalMsgCounts.get(position).getClassName());
                    startActivity(intent);
                }
            });
            // Example: pid "7" and groupid "2" query
            // ...GetMessageClassViewsByPrincipal?pid=7&groupid=2 under the principal API path.
            new ClassViewsLoader().execute(SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_ptmessage)
                    + "/GetMessageClassViewsByPrincipal?pid=" + pid + "&groupid=" + groupid);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ClassViewsLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(Principal_PTC_Class_Viewer.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the download. A cancelled task skips onPostExecute, so
            // the list is never filled.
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
                SchoolStuff.log("class_views", "" + uri[0]);
                httpGet.setURI(new URI(uri[0]));
                HttpResponse response = client.execute(httpGet);
                BufferedReader buffer = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // The loop's update step appends each line without its line break, which leaves
                // the JSON intact.
                for (String line; (line = buffer.readLine()) != null; stringBuffer.append(line)) ;
                buffer.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            loadClassViews(result);
        }
    }

    private void loadClassViews(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            ArrayList<String> rows = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                PrincipalMsgCount p = new PrincipalMsgCount();
                p.setClassName(c.optString("ClassName"));
                p.setStandard_Mapping_DivisionId(c.optString("Standard_Mapping_DivisionId"));
                p.setCount(c.optString("Count"));
                principalMsgCounts.add(p);
                // Example: ClassName "5 A" and Count "12" show as "5 A  (12 seen)". Missing fields
                // show as empty strings.
                rows.add(p.getClassName() + "  (" + p.getCount() + " seen)");
            }
            // An empty array still sets an empty adapter after the toast.
            if (rows.size() == 0)
                Toast.makeText(this, "There is no message.", Toast.LENGTH_SHORT).show();
            class_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
