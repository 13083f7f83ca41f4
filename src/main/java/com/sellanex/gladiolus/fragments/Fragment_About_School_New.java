/*
 * Shows the school's details fetched from the server rather than from local fields. onCreateView
 * first binds views and loads shared preferences in findComponents, then, if a network is
 * available, starts SchoolCodeValidator with the school-code endpoint and the stored school code.
 * That task shows a dialog, performs the HTTP GET off the UI thread, and hands the raw response
 * text to validateSchoolCode, which parses it as JSON, fills the detail views and loads the logo.
 * onClick maps a tap on each icon or its text to a map, email, dial or browse intent built from
 * what the views currently show.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_About_School_New extends Fragment implements View.OnClickListener {


    /**
     * A public no-argument constructor is required for Android to recreate the fragment.
     */
    public Fragment_About_School_New() {

    }

    private TextView school_name, principal_name_header, address_header, contact_number_header, contact_details_tv, school_details_tv, emailid_header, principal_name_tv, address_tv, contact_number_tv, emailid_tv, website_tv, website_header;
    private TextView address_icon, email_icon, contact_icon, principal_icon, web_icon;
    private ImageView school_logo, web_image;
    private LinearLayout assign_layout, toolbar_icon_layout, toolbar_icons, toolbar_fees;
    /**
     * Built in onCreateView from three string resources: the main API URL, the school path and the
     * school-code path.
     */
    private String schoolcode_url;
    /**
     * Assigned in findComponents; onCreateView reads the school code from it, so findComponents
     * must run first.
     */
    private SharedPreferences sPref;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootview = inflater.inflate(R.layout.fragment_about_school_new, container, false);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_about_school));

            findComponents(rootview);

            // Throwing here skips the request and lets the catch below show the no-internet
            // message as a toast; the views keep only their headers.
            if(!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));

            // execute takes the endpoint URL and the stored school code, which doInBackground
            // receives as params[0] and params[1]; a missing code is sent as an empty string.
            schoolcode_url = getResources().getString(R.string.api_main_url) + getResources().getString((R.string.api_school_url)) + getResources().getString(R.string.school_code_url);
            (new SchoolCodeValidator()).execute(schoolcode_url, sPref.getString("school_code", ""));

            Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return rootview;
    }


    private void findComponents(View rootview) {

        // These toolbar views belong to the hosting activity, so this method needs an attached
        // activity; the role check below decides which of them are shown.
        assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        toolbar_icons = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        toolbar_fees = (LinearLayout) getActivity().findViewById(R.id.toolbar_fees_layout);

        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        TextView toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        TextView toolbar_refresh = (TextView) getActivity().findViewById(R.id.toolbar_refresh);
        ImageView send_btn = (ImageView) getActivity().findViewById(R.id.send_btn);


        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), 0);
        Typeface regular_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Typeface font_awsome = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        toolbar_title.setText("About School");
        toolbar_title.setTypeface(regular_font);
        toolbar_title.setGravity(Gravity.CENTER);

        // toolbar layout depends on the logged-in role
        if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
            // Parents see the toolbar icons and not the fees layout.
            toolbar_title.setTypeface(regular_font);
            toolbar_title.setGravity(Gravity.CENTER);
            toolbar_fees.setVisibility(View.GONE);
            toolbar_icons.setVisibility(View.VISIBLE);
        } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
            // Teachers see the icon layout with the assign layout hidden; any other role leaves
            // these toolbar views unchanged.
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
            toolbar_title.setText("About School");
            toolbar_title.setTypeface(regular_font);
            toolbar_title.setGravity(Gravity.CENTER);
        }


        school_logo = (ImageView) rootview.findViewById(R.id.school_logo);

        school_name = (TextView) rootview.findViewById(R.id.school_name);
        school_details_tv = (TextView) rootview.findViewById(R.id.contact_tv);
        contact_details_tv = (TextView) rootview.findViewById(R.id.other_details);

        principal_name_header = (TextView) rootview.findViewById(R.id.mobile_header);
        principal_name_tv = (TextView) rootview.findViewById(R.id.mobile_txt);

        address_header = (TextView) rootview.findViewById(R.id.address_header);
        address_tv = (TextView) rootview.findViewById(R.id.address_txt);

        emailid_header = (TextView) rootview.findViewById(R.id.email_header);
        emailid_tv = (TextView) rootview.findViewById(R.id.email_txt);

        contact_number_header = (TextView) rootview.findViewById(R.id.contact_number_header);
        contact_number_tv = (TextView) rootview.findViewById(R.id.contact_number_txt);

        website_header = (TextView) rootview.findViewById(R.id.website_header);
        website_tv = (TextView) rootview.findViewById(R.id.website_txt);

        address_icon = (TextView) rootview.findViewById(R.id.address_icon);
        email_icon = (TextView) rootview.findViewById(R.id.email_icon);
        contact_icon = (TextView) rootview.findViewById(R.id.contact_icon);
        principal_icon = (TextView) rootview.findViewById(R.id.mobile_icon);
        web_icon = (TextView) rootview.findViewById(R.id.web_icon);


        // The icon TextViews use the Font Awesome face, so their text renders as glyphs.
        address_icon.setTypeface(font_awsome);
        contact_icon.setTypeface(font_awsome);
        email_icon.setTypeface(font_awsome);
        principal_icon.setTypeface(font_awsome);
        web_icon.setTypeface(font_awsome);


        school_details_tv.setText("School Details");
        // Style 1 is Typeface.BOLD, so each section and field header is drawn bold.
        school_details_tv.setTypeface(regular_font, 1);
        principal_name_header.setText("Principal Name");
        principal_name_header.setTypeface(regular_font, 1);
        contact_details_tv.setText("Contact Details");
        contact_details_tv.setTypeface(regular_font, 1);
        address_header.setText("Address");
        address_header.setTypeface(regular_font, 1);
        contact_number_header.setText("Office Number");
        contact_number_header.setTypeface(regular_font, 1);
        emailid_header.setText("Email-ID");
        emailid_header.setTypeface(regular_font, 1);
        website_header.setText("Website");
        website_header.setTypeface(regular_font, 1);

        // Each icon and its text view share this listener, so tapping either triggers the same
        // action in onClick.
        address_icon.setOnClickListener(this);
        address_tv.setOnClickListener(this);
        email_icon.setOnClickListener(this);
        emailid_tv.setOnClickListener(this);
        web_icon.setOnClickListener(this);
        website_tv.setOnClickListener(this);
        contact_icon.setOnClickListener(this);
        contact_number_tv.setOnClickListener(this);
    }

    private void setText() {
    }

    @Override
    public void onClick(View view) {

        try {

            // Icon and text ids for the same field fall through to one case, and each case reads
            // its value at click time from the text view filled by validateSchoolCode.
            switch (view.getId()) {

                case R.id.address_icon:
                case R.id.address_txt:
                    String uri = "http://maps.google.com/?q=" + address_tv.getText().toString();
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    i.setData(Uri.parse(uri));
                    getContext().startActivity(i);
                    break;
                case R.id.email_icon:
                case R.id.email_txt:
                    // SENDTO with a mailto URI keeps the chooser to email apps; the subject and
                    // body start empty.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailid_tv.getText().toString()));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    getContext().startActivity(Intent.createChooser(emailIntent, "Send Email"));
                    break;

                case R.id.contact_icon:
                case R.id.contact_number_txt:
                    // ACTION_DIAL pre-fills the number without placing the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + contact_number_tv.getText().toString()));
                    getContext().startActivity(callIntent);
                    break;
                case R.id.web_icon:
                case R.id.website_txt:
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(getURL(website_tv.getText().toString())));
                    getContext().startActivity(webIntent);
                    break;

            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private String getURL(String text) {
        if (text.contains("http"))
            return text;
        else
            return "http://" + text;
    }

    /**
     * Fetches the school record for a school code off the UI thread while a SchoolStuffDialog is
     * shown.
     */
    private class SchoolCodeValidator extends AsyncTask<String, Void, String> {

        private Dialog dialog;

        SchoolCodeValidator() {
            // The dialog is created from the fragment's context when the task is constructed, so
            // the task must be built while the fragment is attached.
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer strBuf = new StringBuffer("");
            String strRead;

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // The school code is appended as the SC query parameter: base 'B' with code '42'
                // becomes 'B?SC=42', and params[0] is overwritten with the full URL.
                params[0] = params[0] + "?SC=" + params[1];
                Log.e("about_code"," "+params[0]);
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Lines are joined without their line breaks, which a JSON body tolerates.
                while ((strRead = in.readLine()) != null) {
                    strBuf.append(strRead);
                }
                in.close();
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                // whatever was read so far is returned, even on failure
                return strBuf.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the UI thread, so the dialog is dismissed before the views are
            // filled.
            super.onPostExecute(s);
            dialog.dismiss();

            validateSchoolCode(s);
        }
    }

    /**
     * Expects a JSON object with the keys SchoolName, Principle, Addrress, PhoneNo, EmailID,
     * WebSite and Logo; optString gives an empty string for any missing key, so an absent field
     * just blanks its view.
     */
    private void validateSchoolCode(String code) {

        try {
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            // An empty or non-JSON response, such as the empty buffer returned after a failed
            // request, throws JSONException and ends in the no-internet toast.
            JSONObject json = new JSONObject(code);
            school_name.setText(json.optString("SchoolName").toString());
            school_name.setTypeface(font, 1);
            principal_name_tv.setText(json.optString("Principle"));
            principal_name_tv.setTypeface(font);
            address_tv.setText(json.optString("Addrress"));
            address_tv.setTypeface(font);
            contact_number_tv.setText(json.optString("PhoneNo"));
            contact_number_tv.setTypeface(font);
            emailid_tv.setText(json.optString("EmailID"));
            emailid_tv.setTypeface(font);
            website_tv.setText(json.optString("WebSite"));
            website_tv.setTypeface(font);

            // The logo URL joins the logo path resource and the Logo value, encoding spaces as
            // %20, so 'my logo.png' becomes 'my%20logo.png'.
            String url = getResources().getString(R.string.school_logo_path) + json.optString("Logo");
            url = url.replace(" ", "%20");
            Log.e("testschool", "" + url);


            if (!url.equalsIgnoreCase("")) {
                // Picasso loads the image asynchronously and keeps the school drawable in place
                // until it arrives.
                Picasso.with(getContext()).load(url).placeholder(R.drawable.school).into(school_logo);
            }

        } catch (JSONException e) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
