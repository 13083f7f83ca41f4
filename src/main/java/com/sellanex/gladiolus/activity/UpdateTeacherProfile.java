/*
 * Shows a teacher's profile in an editable form and sends the edited values back to the server. On
 * creation it fetches the profile with a GET request on a background task, and displayData fills
 * the form from the JSON reply. Tapping the checkmark validates the fields and, when every check
 * passes, posts them as JSON. checkResult then clears the form and closes the screen on a
 * "Success" reply, or shows the reply otherwise. The gender button found at submit time is kept in
 * a field and read later by the JSON builder, so building the body depends on that step having run
 * first.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.ViewPagerAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTeacherProfile extends Activity{
    private RadioGroup radioGroup;
    /**
     * radiobtn_item holds whichever gender button was checked at the last submit;
     * getProfileUpdateData reads its text and checkResult unchecks it.
     */
    private RadioButton radio_male,radio_female,radiobtn_item;
    private TextView back_btn, update_checkmark,firstname_icon,middlename_icon,lastname_icon,
            gender_male_icon,gender_female_icon,mobileno_icon,birthdate_icon,
            emailid_icon,addresstxt_icon,experience_icon,qualification_icon,birth_date_tv;
    private EditText firstname_tv,middlename_tv,lastname_tv,experience_tv,
            mobile_tv,emailid_tv,address_tv,qualification_tv,gender_tv;
    private Handler handler;
    private String url;
    private ViewPagerAdapter adapter;
    private DatePickerDialog datePickerDialog;
    /**
     * Starts as the current moment and is replaced by each accepted birth date; only the text of
     * birth_date_tv is sent to the server.
     */
    private Date date;
    EditText student_name_tv;


    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_teacher_profile);

        // Any failure here, including the missing-network case thrown below, ends up as a short
        // toast with the exception message, and the profile is then not requested.
        try {
            findComponents();

            date = new Date();
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            // The GET endpoint is the teacher API base path joined with two string resources; the
            // loader appends the teacher id as a query parameter.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) +
                    getResources().getString(R.string.account_get_profile_url);
            new TeacherProfileLoader().execute(url);

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Binds every view the screen uses and wires the three click handlers. It must run before any
     * loader result arrives, since displayData and checkResult write to these fields.
     */
    public void findComponents() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        update_checkmark = (TextView)findViewById(R.id.checkmark);
        radio_male = (RadioButton) findViewById(R.id.radio1) ;
        radio_female = (RadioButton) findViewById(R.id.radio2);
        radioGroup = (RadioGroup) findViewById(R.id.radiobtn_grp);

        firstname_tv = (EditText) findViewById(R.id.firstname_tv) ;
        middlename_tv = (EditText) findViewById(R.id.middlename_tv) ;
        lastname_tv = (EditText) findViewById(R.id.lastname_tv) ;

        qualification_tv = (EditText) findViewById(R.id.qualification_tv) ;
        experience_tv = (EditText)findViewById(R.id.experience_tv);

        mobile_tv = (EditText) findViewById(R.id.mobileno_tv) ;
        birth_date_tv = (TextView) findViewById(R.id.birthdate_tv) ;
        emailid_tv = (EditText) findViewById(R.id.emailid_tv) ;
        address_tv = (EditText) findViewById(R.id.address_tv) ;


        firstname_icon = (TextView) findViewById(R.id.firstname_icon);
        middlename_icon = (TextView) findViewById(R.id.middlename_icon);
        lastname_icon = (TextView) findViewById(R.id.lastname_icon);
        gender_male_icon = (TextView) findViewById(R.id.gender_male_icon);
        gender_female_icon = (TextView) findViewById(R.id.gender_female_icon);
        mobileno_icon = (TextView) findViewById(R.id.mobileno_icon);
        birthdate_icon = (TextView) findViewById(R.id.birthdate_icon);
        emailid_icon = (TextView) findViewById(R.id.emailid_icon);
        addresstxt_icon = (TextView) findViewById(R.id.addresstxt_icon);
        qualification_icon = (TextView) findViewById(R.id.qualification_icon);
        experience_icon = (TextView) findViewById(R.id.experience_icon);

        // The icon labels, back button and checkmark take a font loaded from the app assets, so
        // their text renders as glyphs from that font rather than plain letters.
        Typeface fontFamily = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
        firstname_icon.setTypeface(fontFamily);
        middlename_icon.setTypeface(fontFamily);
        lastname_icon.setTypeface(fontFamily);
        gender_male_icon.setTypeface(fontFamily);
        gender_female_icon.setTypeface(fontFamily);
        mobileno_icon.setTypeface(fontFamily);
        birthdate_icon.setTypeface(fontFamily);
        emailid_icon.setTypeface(fontFamily);
        addresstxt_icon.setTypeface(fontFamily);
        qualification_icon.setTypeface(fontFamily);
        experience_icon.setTypeface(fontFamily);



        back_btn.setTypeface(fontFamily);
        update_checkmark.setTypeface(fontFamily);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        birth_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker opens on today's date, taken from the device calendar.
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(UpdateTeacherProfile.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            try {

                                // The deprecated Date constructor counts years from 1900 and
                                // months from zero, matching the picker's zero-based month;
                                // picking 15 March 1990 gives year 1990 and monthOfYear 2, so
                                // Date(90, 2, 15).
                                Date d = new Date(year - 1900, monthOfYear, dayOfMonth);
                                Date current = new Date();

                                // A date equal to or earlier than now is accepted, so today itself
                                // passes; anything later only shows a toast and leaves the field
                                // unchanged.
                                if (!d.after(current)) {

                                    // Even a local date change needs a network connection here:
                                    // without one the exception message is toasted and the chosen
                                    // date is discarded.
                                    if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                                    date = d;
                                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                                    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
                                    // Only the yyyy-MM-dd form is written to the field, and that
                                    // text is what getProfileUpdateData sends as DateOfBirth; 15
                                    // March 1990 shows as 1990-03-15.
                                    birth_date_tv.setText(formatter2.format(date));

                                    SimpleDateFormat yearFormatter = new SimpleDateFormat("LLL ''yy");
                                    SimpleDateFormat monthFormatter = new SimpleDateFormat("dd LLL");

                                } else {
                                    Toast.makeText(UpdateTeacherProfile.this, "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(UpdateTeacherProfile.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, year, month, day);
                    datePickerDialog.show();
                    datePickerDialog.setCancelable(true);
                }catch(Exception ex){Toast.makeText(UpdateTeacherProfile.this, ex.getMessage(), Toast.LENGTH_SHORT).show();}
            }
        });

        update_checkmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getCheckedRadioButtonId returns -1 when no button is checked, and
                    // findViewById then yields null; displayData always checks one of the two
                    // buttons, so after a successful load a selection exists.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    String email = emailid_tv.getText().toString().trim();
                    radiobtn_item = (RadioButton) findViewById(selectedId);
                    // Each check below only shows its own toast and does not stop the handler, so
                    // several messages can queue up; whether the request is sent is decided solely
                    // by the combined condition further down.
                    if(firstname_tv.getText().toString().isEmpty()){ Toast.makeText(UpdateTeacherProfile.this, "Please Provide First name", Toast.LENGTH_SHORT).show();}
                    if(qualification_tv.getText().toString().isEmpty()){ Toast.makeText(UpdateTeacherProfile.this, "Please Provide Qualification", Toast.LENGTH_SHORT).show();}
                    if(experience_tv.getText().toString().isEmpty()){ Toast.makeText(UpdateTeacherProfile.this, "Please Provide Experience", Toast.LENGTH_SHORT).show();}
                    if(mobile_tv.getText().toString().isEmpty()){ Toast.makeText(UpdateTeacherProfile.this, "Please Provide Mobile No", Toast.LENGTH_SHORT).show();}
                    if(!(mobile_tv.getText().toString().isEmpty())) {
                        // A mobile number must be exactly ten characters long; for example 98765
                        // has five and is rejected, while any ten-character text passes this
                        // length test.
                        if (mobile_tv.getText().toString().length()!=10) {
                            Toast.makeText(UpdateTeacherProfile.this, "Not Valid Mobile Number", Toast.LENGTH_SHORT).show();

                        }
                    }
                    if(emailid_tv.getText().toString().isEmpty()){ Toast.makeText(UpdateTeacherProfile.this, "Please Provide Email-ID", Toast.LENGTH_SHORT).show();}
                    if(!(emailid_tv.getText().toString().isEmpty())){
                        if(!(email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))){
                            Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if(birth_date_tv.getText().toString().isEmpty()){ Toast.makeText(UpdateTeacherProfile.this, "Please Provide Birth Date", Toast.LENGTH_SHORT).show();}

                    // The network check comes before the combined test, so with no connection the
                    // no-internet message is toasted and nothing is posted even when every field
                    // is valid.
                    if (!NetworkDetails.isNetworkAvailable(UpdateTeacherProfile.this))
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                    else {
                        // Repeats every check above as one condition; only when all of them hold
                        // is the update posted, otherwise the toasts already shown are the only
                        // feedback.
                        if (!((firstname_tv.getText().toString().length())==0) && !((qualification_tv.getText().toString().length())==0) && !((experience_tv.getText().toString().length())==0) &&!((mobile_tv.getText().toString().length())==0) &&
                                (!((mobile_tv.getText().toString().length())!=10)) && !((emailid_tv.getText().toString().length())==0) && (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) && !((birth_date_tv.getText().toString().length())==0)) {
                        String url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) +
                                getResources().getString(R.string.account_change_update_profile_pic);
                        new UpdateProfileData().execute(url); }
                    }

                }catch (Exception e){
                    Toast.makeText(UpdateTeacherProfile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the form as JSON to the URL passed to execute and hands the server's reply, or Failed
     * on any error, to checkResult on the UI thread.
     */
    private class  UpdateProfileData extends AsyncTask<String, String, String> {

        private Dialog dialog = new SchoolStuffDialog(UpdateTeacherProfile.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // Dismissing the progress dialog, for example with the back key, cancels the task; a
            // cancelled AsyncTask skips onPostExecute, so checkResult is not called.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                if (!NetworkDetails.isNetworkAvailable(UpdateTeacherProfile.this))
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                HttpClient client = new DefaultHttpClient();

                SchoolStuff.log("post", "" + uri[0]);
                HttpPost postData = new HttpPost(uri[0]);

                // The JSON body is built on the background thread from the current view contents;
                // getProfileUpdateData lists the keys.
                JSONObject json = getProfileUpdateData();
                SchoolStuff.log("postdata", " " + json.toString());

                StringEntity params = new StringEntity(json.toString());
                postData.setEntity(params);
                postData.addHeader("content-type", "application/json");
                postData.setHeader("accept", "application/json");

                HttpResponse response = client.execute(postData);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line of the reply is read, and its first and last characters are
                // dropped: a line of "Success" including the quotes becomes Success, which
                // checkResult compares.
                String rData = reader.readLine();
                String result = rData.substring(1, rData.length() - 1);
                return result;
            } catch (Exception e) {
                return "Failed";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            checkResult(result);
        }
    }

    /**
     * The reply is compared without regard to case, so SUCCESS and success both count; anything
     * else, such as Failed or a server message, is shown as is.
     */
    private void checkResult(String result) {
        if (result.equalsIgnoreCase("Success")) {
            firstname_tv.setText("");
            middlename_tv.setText("");
            lastname_tv.setText("");

            experience_tv.setText("");
            mobile_tv.setText("");
            birth_date_tv.setText("");
            emailid_tv.setText("");
            address_tv.setText("");
            radiobtn_item.setChecked(false);
            qualification_tv.setText("");
            Toast.makeText(this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
            // The screen closes 600 milliseconds after the success toast, so the cleared form
            // stays briefly visible before finish runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 600);
        } else {
            Toast.makeText(this, result.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the update body from the form: the teacher id from Teacher plus one key per field,
     * with Gender taken from the text of the selected radio button and DateOfBirth from the birth
     * date label as displayed. On any exception it logs the error and still returns the partly
     * filled object, so the request may go out with fewer keys.
     */
    private JSONObject getProfileUpdateData() {

        JSONObject retObj = new JSONObject();
        try {
            retObj.put("Teacher_RegId", Teacher.getTeacher_id());
            retObj.put("FirstName", firstname_tv.getText().toString());
            retObj.put("MiddleName", middlename_tv.getText().toString());
            retObj.put("LastName", lastname_tv.getText().toString());

            retObj.put("Gender", radiobtn_item.getText().toString());
            retObj.put("YearOfExperience", experience_tv.getText().toString());
            retObj.put("MobileNumber", mobile_tv.getText().toString());
            retObj.put("DateOfBirth", birth_date_tv.getText().toString());
            retObj.put("EmailId", emailid_tv.getText().toString());
            retObj.put("ResidentialAddress", address_tv.getText().toString());
            retObj.put("Qualification", qualification_tv.getText().toString());


        } catch (Exception e) {
            Toast.makeText(UpdateTeacherProfile.this,""+e.getCause(),Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(e));
        }
        return retObj;
    }


    public void Checkdata(){


    }
    /**
     * Fetches the profile with a GET request and passes the whole reply body to displayData once
     * the task finishes.
     */
    private class TeacherProfileLoader extends AsyncTask<String, Void, String> {
        Dialog dialog = new SchoolStuffDialog(UpdateTeacherProfile.this);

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
        protected String doInBackground(String... uri) {
            StringBuffer data = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The teacher id is appended to the URL as the tchrId query parameter, and the
                // result is written back into the argument array.
                uri[0] = uri[0] + "?tchrId=" + Teacher.getTeacher_id();
                SchoolStuff.log("profile", " " + uri[0]);
                httpGet.setURI(URI.create(uri[0]));
                HttpResponse response = client.execute(httpGet);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // All lines are concatenated without separators, which keeps JSON intact since
                // line breaks there are only whitespace.
                while ((line = reader.readLine()) != null) {
                    data.append(line);
                }
                reader.close();
            } catch (Exception e) {
                // On failure a plain error sentence is appended to whatever was read, so the
                // result is no longer valid JSON and displayData's parse fails, showing the
                // no-internet toast.
                data.append("Some error has occurred..");
            }
            return data.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                displayData(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Parses the reply as an object holding a TeacherProfile array and copies each entry into the
     * form; with several entries each one overwrites the previous, so the final entry is what
     * remains visible.
     */
    public void displayData(String response){
        try {


            JSONObject jObject = new JSONObject(response);
            JSONArray jdata = jObject.getJSONArray("TeacherProfile");

            for (int i=0; i<=jdata.length()-1; i++) {
                JSONObject json_data = jdata.getJSONObject(i);
                Log.e("Json data", " " + json_data);

                firstname_tv.setText(json_data.optString("FirstName").toString());

                // optString turns a JSON null into the text null and a missing key into an empty
                // string; null and a lone hyphen both leave the middle name empty.
                if(json_data.optString("MiddleName").toString().equalsIgnoreCase("null")) {
                    middlename_tv.setText("");
                }else if(json_data.optString("MiddleName").equalsIgnoreCase("-")) {
                    middlename_tv.setText("");
                }else{
                    middlename_tv.setText(json_data.optString("MiddleName").toString());
                }

                if(json_data.optString("LastName").toString().equalsIgnoreCase("null")) {
                    lastname_tv.setText("");
                }else if(json_data.optString("LastName").equalsIgnoreCase("-")) {
                    lastname_tv.setText("");
                }else{
                    lastname_tv.setText(json_data.optString("LastName").toString());
                }

                // Any gender other than Female, case ignored, including a missing value, checks
                // the male button, so one button is always selected after a load.
                if (json_data.optString("Gender").equalsIgnoreCase("Female")) {
                    radio_female.setChecked(true);
                } else {
                    radio_male.setChecked(true);
                }
                if(json_data.optString("Qualification").toString().equalsIgnoreCase("null")) {
                    qualification_tv.setText("");
                }else if(jObject.optString("Qualification").toString().equalsIgnoreCase(" ")) {
                    experience_tv.setText("-");
                }else{
                    qualification_tv.setText(json_data.optString("Qualification").toString());
                }
                // The key read here is Exprience as written; if the reply lacks it, optString
                // gives an empty string and the field is cleared.
                if(json_data.optString("Exprience").equalsIgnoreCase("null")) {
                    experience_tv.setText("");
                }else{
                    experience_tv.setText(json_data.optString("Exprience").toString());
                }
                if(json_data.optString("MobileNo").equalsIgnoreCase("null")) {
                    mobile_tv.setText("");
                }else {
                    mobile_tv.setText(json_data.optString("MobileNo").toString());
                }
                if(json_data.optString("BirthDate").equalsIgnoreCase("null")) {
                    birth_date_tv.setText("");
                }else {
                    birth_date_tv.setText(json_data.optString("BirthDate").toString());
                }
                if(json_data.optString("EmailId").equalsIgnoreCase("null")) {
                    emailid_tv.setText("");
                }else {
                    emailid_tv.setText(json_data.optString("EmailId").toString());
                }

                if(json_data.optString("ResidentialAddress").equalsIgnoreCase("null")) {
                    address_tv.setText("");
                }else {
                    address_tv.setText(json_data.optString("ResidentialAddress").toString());
                }

            }
        }catch (JSONException e) {
            // Any parse error, including one caused by the loader's appended error text, is
            // reported with the no-internet message rather than a parse-specific one.
            Toast.makeText(UpdateTeacherProfile.this,getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Log.e("error_data", " "+e);
        }
    }

}
