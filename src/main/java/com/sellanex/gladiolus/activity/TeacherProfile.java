/*
 * Shows one teacher's profile fetched from the teacher account service. onCreate reads the teacher
 * id and name from the intent, binds the views, and hides the section headings. If the network is
 * up, it starts MyProfile, which sends a GET with the id and passes the body to displayData.
 * displayData reads three arrays from one JSON object: TeacherProfile fills the personal fields
 * and photo, ClassTeacher lists the classes, and SubjectTeacher lists the subjects. Headings are
 * revealed only after parsing, and a list section with no entries is hidden.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.RoundedImageView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherProfile extends Activity {
    private TextView teacher_name_tv, birth_date_tv, mobile_no_tv, birth_date_title_tv, mobile_no_title_tv, toolbar_title;
    private TextView edu_qua_tv, experience_tv, subject_taught_tv, class_teacher_tv;
    private TextView edu_qua_title_tv, experience_title_tv, subject_taught_title_tv, class_teacher_title_tv;
    private RoundedImageView img;
    private String url;
    /**
     * Taken from the intent extras "teacher_id" and "teacher_name". The id goes into the request
     * query and the name becomes the toolbar title before any data loads.
     */
    private String teacher_id, teacher_name;
    private Button back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_profile);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_profile));
        Bundle bundle = getIntent().getExtras();
        teacher_id = bundle.getString("teacher_id");
        teacher_name = bundle.getString("teacher_name");

        img = (RoundedImageView) findViewById(R.id.imageView_round);
        teacher_name_tv = (TextView) findViewById(R.id.teacher_name_tv);
        birth_date_tv = (TextView) findViewById(R.id.birth_date_tv);
        mobile_no_tv = (TextView) findViewById(R.id.mobile_no_tv);
        edu_qua_tv = (TextView) findViewById(R.id.edu_qua_tv);
        experience_tv = (TextView) findViewById(R.id.experience_tv);
        subject_taught_tv = (TextView) findViewById(R.id.subject_taught_tv);
        class_teacher_tv = (TextView) findViewById(R.id.class_teacher_tv);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        birth_date_title_tv = (TextView) findViewById(R.id.birth_date_title_tv);
        mobile_no_title_tv = (TextView) findViewById(R.id.mobile_no_title_tv);
        edu_qua_title_tv = (TextView) findViewById(R.id.edu_qua_title_tv);
        experience_title_tv = (TextView) findViewById(R.id.experience_title_tv);
        subject_taught_title_tv = (TextView) findViewById(R.id.subject_taught_title_tv);
        class_teacher_title_tv = (TextView) findViewById(R.id.class_teacher_title_tv);
        // Headings start INVISIBLE, so they keep their space in the layout but show no labels over
        // empty values until displayData succeeds.
        toggleHeaders(false);
        toolbar_title.setText(teacher_name);
        back_btn = (Button) findViewById(R.id.back_btn);
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        back_btn.setTypeface(font);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        try {
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                // The teacher account endpoint is used whichever role is viewing the profile.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_profile_url);
                new MyProfile().execute(url);
            } else {
                // Throwing sends the no-internet message to the toast in the catch below.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    private class MyProfile extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(TeacherProfile.this);

        @Override
        protected void onPreExecute() {
            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer response = new StringBuffer("");
            InputStream is;
            BufferedReader reader;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The id is appended as a query parameter; for example, teacher_id "45" gives
                // "...?tchrId=45".
                strings[0] = strings[0] + "?tchrId=" + teacher_id;
                SchoolStuff.log("profile", "" + strings[0]);
                // URI.create throws IllegalArgumentException for illegal characters. The catch
                // below handles it like any network failure.
                URI uri = URI.create(strings[0]);
                httpGet.setURI(uri);
                HttpResponse httpResponse = client.execute(httpGet);
                is = httpResponse.getEntity().getContent();
                reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
            } catch (Exception e) {
                // The error text is appended to whatever was read. The result is not valid JSON,
                // so displayData's parse fails and the no-internet toast is shown.
                response.append("Some error has occurred..");
            } finally {
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try {
                displayData(s);
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Parses a single JSON object. Entries from the TeacherProfile array overwrite the same views
     * in turn, so when there are several, the last one is what stays on screen.
     */
    public void displayData(String response) {
        try {
            JSONObject jsonObject1 = new JSONObject(response);
            JSONArray jsonArray = jsonObject1.optJSONArray("TeacherProfile");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                //for name check
                teacher_name_tv.setText(object.optString("TeacherName"));
                // Only the first matching cleanup runs. A name containing "null" has every "null"
                // replaced by a space (e.g. "First null Last" becomes "First   Last"). Otherwise
                // hyphens are replaced (e.g. "First-Last" becomes "First Last").
                if (object.optString("TeacherName").contains("null")) {
                    String empStr = object.optString("TeacherName").replaceAll("null", " ");
                    teacher_name_tv.setText(empStr);
                } else if (object.optString("TeacherName").contains("-")) {
                    String empStr = object.optString("TeacherName").replaceAll("-", " ");
                    teacher_name_tv.setText(empStr);
                } else {
                    teacher_name_tv.setText(object.optString("TeacherName"));
                }
                birth_date_tv.setText(object.optString("BirthDate"));
                mobile_no_tv.setText(object.optString("MobileNo"));
                //for qualification check
                if (object.optString("Qualification").equals("null"))
                    edu_qua_tv.setText("-");
                else
                    edu_qua_tv.setText(object.optString("Qualification"));
                //for experience check
                if (object.optString("Exprience").equals("null")) {
                    experience_tv.setText("-");
                } else {
                    // The value is shown with a unit suffix; for example, "5" becomes "5 years".
                    experience_tv.setText(object.optString("Exprience") + " years");
                }
                //for profile pic
                String pic_path = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + object.optString("ProfilePic");
                Picasso.with(getApplicationContext()).load(pic_path).placeholder(R.drawable.user).into(img);
            }
            // Headings are shown here, before the two list sections run, so those sections can
            // hide their own heading again if they have no entries.
            toggleHeaders(true);
            //for class taught/class teacher
            JSONArray jArray = jsonObject1.optJSONArray("ClassTeacher");
            // Builds a numbered list with one class per line; for example, two entries "5 A" and
            // "6 B" give "1. 5 A\n2. 6 B".
            String lines = null;
            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    if (lines == null)
                        lines = (i + 1) + "." + " " + object.optString("StandardName").toString() + " " + object.optString("DivisionName").toString();
                    else
                        lines = lines + "\n" + (i + 1) + "." + " " + object.optString("StandardName").toString() + " " + object.optString("DivisionName").toString();
                }
                class_teacher_tv.setText(lines);
            } else {
                // With no class-teacher entries, both the value and its heading are removed from
                // the layout.
                class_teacher_tv.setVisibility(View.GONE);
                class_teacher_title_tv.setVisibility(View.GONE);
            }

            // lines2 stays null only when SubjectTeacher has no entries, which is the test used
            // below to hide the section.
            String lines2 = null;
            JSONArray jsonArray1 = jsonObject1.optJSONArray("SubjectTeacher");
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject object1 = jsonArray1.getJSONObject(i);
                if (lines2 == null)
                    lines2 = (i + 1) + "." + " " + object1.optString("SubjectName").toString();
                else
                    lines2 = lines2 + "\n" + (i + 1) + "." + " " + object1.optString("SubjectName").toString();
            }
            if (lines2 == null) {
                subject_taught_tv.setVisibility(View.GONE);
                subject_taught_title_tv.setVisibility(View.GONE);
            } else {
                subject_taught_tv.setText(lines2.toString());
            }
        } catch (JSONException e) {
            // Covers any body that is not a JSON object, including the error text added by
            // doInBackground.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * VISIBLE shows all six headings. INVISIBLE hides them but keeps their space, which prevents
     * layout shifts when the data arrives.
     */
    private void toggleHeaders(boolean toBeVisible) {
        if (toBeVisible) {
            birth_date_title_tv.setVisibility(View.VISIBLE);
            mobile_no_title_tv.setVisibility(View.VISIBLE);
            edu_qua_title_tv.setVisibility(View.VISIBLE);
            experience_title_tv.setVisibility(View.VISIBLE);
            subject_taught_title_tv.setVisibility(View.VISIBLE);
            class_teacher_title_tv.setVisibility(View.VISIBLE);
        } else {
            birth_date_title_tv.setVisibility(View.INVISIBLE);
            mobile_no_title_tv.setVisibility(View.INVISIBLE);
            edu_qua_title_tv.setVisibility(View.INVISIBLE);
            experience_title_tv.setVisibility(View.INVISIBLE);
            subject_taught_title_tv.setVisibility(View.INVISIBLE);
            class_teacher_title_tv.setVisibility(View.INVISIBLE);
        }
    }


}
