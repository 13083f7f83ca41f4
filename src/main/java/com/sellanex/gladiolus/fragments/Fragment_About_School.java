/*
 * Shows the school's details from static SchoolHelper fields and lets the user act on them.
 * onCreateView records a screen view. findComponents then sets the activity toolbar title and
 * binds the views and click listeners, and setText copies the stored values into the views and
 * loads the logo with Picasso. onClick turns the displayed address, email, phone number and
 * website into a map, email, dial or browse intent, reading whatever setText placed in the views.
 * Errors in each step surface as a short toast.
 */
package com.sellanex.gladiolus.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

public class Fragment_About_School extends Fragment implements View.OnClickListener {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public Fragment_About_School() {

    }

    private TextView principal_name, school_name, address, email_id, contact, slogan, web_address;
    private ImageView school_logo, call, mail, web, map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_about_school, container, false);

        try {

            // The screen view is sent before any view lookup, so it is recorded even if the later
            // steps throw.
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_about_school));

            findComponents(rootview);

            setText();

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return rootview;
    }

    /**
     * Needs an attached activity: the toolbar title lives in the activity layout, while the detail
     * views come from the inflated root.
     */
    private void findComponents(View rootview) {

        TextView toolbar_title = ((TextView) getActivity().findViewById(R.id.toolbar_title));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        toolbar_title.setText("About School");
        toolbar_title.setTypeface(font);
        toolbar_title.setGravity(Gravity.CENTER);

        school_name = (TextView) rootview.findViewById(R.id.school_name);
        principal_name = (TextView) rootview.findViewById(R.id.principal_name);
        address = (TextView) rootview.findViewById(R.id.address);
        email_id = (TextView) rootview.findViewById(R.id.email_id);
        contact = (TextView) rootview.findViewById(R.id.contact);
        school_logo = (ImageView) rootview.findViewById(R.id.school_logo);

        web_address = (TextView) rootview.findViewById(R.id.web_address);

        map = (ImageView) rootview.findViewById(R.id.map);
        map.setOnClickListener(this);
        call = (ImageView) rootview.findViewById(R.id.call);
        call.setOnClickListener(this);
        mail = (ImageView) rootview.findViewById(R.id.mail);
        mail.setOnClickListener(this);
        web = (ImageView) rootview.findViewById(R.id.web);
        web.setOnClickListener(this);
    }


    private void setText() {

        try {
            // The logo URL is the configured path resource followed by the stored file name;
            // spaces are encoded, so a name like 'my logo.png' becomes 'my%20logo.png'.
            String url = getResources().getString(R.string.school_logo_path) + SchoolHelper.school_logo;
            url = url.replace(" ", "%20");
            Log.e("testschool", "" + url);


            if (!url.equalsIgnoreCase("")) {
                // Picasso shows the school drawable until the downloaded image replaces it.
                Picasso.with(getContext()).load(url).placeholder(R.drawable.school).into(school_logo);
            }
            school_name.setText(SchoolHelper.school_name);
            principal_name.setText(SchoolHelper.principal_name);
            address.setText(SchoolHelper.address);
            contact.setText(SchoolHelper.phone_no);
            email_id.setText(SchoolHelper.email_id);
            web_address.setText(SchoolHelper.website);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {

        try {

            // Each case reads its value back from the TextView that setText filled, not from
            // SchoolHelper.
            switch (view.getId()) {

                case R.id.map:
                    String uri = "http://maps.google.com/?q=" + address.getText().toString();
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    i.setData(Uri.parse(uri));
                    getContext().startActivity(i);
                    break;

                case R.id.mail:
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the
                    // subject and body extras start empty.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email_id.getText().toString()));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    getContext().startActivity(Intent.createChooser(emailIntent, "Send Email"));
                    break;

                case R.id.call:
                    // ACTION_DIAL only fills the dialer with the number; the user still places the
                    // call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + contact.getText().toString()));
                    getContext().startActivity(callIntent);
                    break;
                case R.id.web:
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(getURL(web_address.getText().toString())));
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
}
