/*
 * Builds a change-password screen inside the host activity and sends the request to the server.
 * onCreateView binds the fragment's fields and the activity's shared toolbar, styles them by the
 * stored role, and wires the toolbar "done" label as the submit button. The click handler checks
 * the three fields against each other and against the password kept in shared preferences, then
 * starts ChangePassword with the URL, user name, current and new passwords. ChangePassword posts
 * JSON off the UI thread, and on a "Success" reply marks the user logged out and restarts at Login
 * after a short delay.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Login;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Fragment_New_Change_Password extends Fragment {

    private EditText current_password_edt;
    private EditText new_password_edt;
    private EditText retype_password_edt;
    private View view_currentpass;
    private View view_newpass;
    private View view_retype_pass;
    private LinearLayout current_layout;
    private LinearLayout new_pass_layout;
    private LinearLayout retype_layout;
    /**
     * Full endpoint, built once in onCreateView and passed to the task as params[0].
     */
    String url;
    private SharedPreferences.Editor editor;
    /**
     * Preferences that supply role_name, the saved password and user_name; onPostExecute also
     * writes isLogin through editor.
     */
    private SharedPreferences sPref;
    private LinearLayout toolbar_fees;
    private LinearLayout toolbar_icons;
    private TextView toolbar_title;
    private TextView toolbar_done;
    private LinearLayout assign_layout;
    private LinearLayout toolbar_icon_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password_new, container, false);
        try {
            current_password_edt = (EditText) rootView.findViewById(R.id.current_password);
            // Toolbar views come from the activity, not rootView, so this fragment changes chrome
            // that other screens share.
            toolbar_fees = (LinearLayout) getActivity().findViewById(R.id.toolbar_fees_layout);
            toolbar_icons = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            new_password_edt = (EditText) rootView.findViewById(R.id.new_password);
            retype_password_edt = (EditText) rootView.findViewById(R.id.new_retype_password);
            view_currentpass = rootView.findViewById(R.id.current_pass_view);
            view_newpass = rootView.findViewById(R.id.new_pass_view);
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_done = (TextView) getActivity().findViewById(R.id.toolbar_done);
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            // Uses the same id as toolbar_icons, so both fields point at one view.
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            current_layout = (LinearLayout) rootView.findViewById(R.id.current_password_lay);
            new_pass_layout = (LinearLayout) rootView.findViewById(R.id.new_password_lay);
            retype_layout = (LinearLayout) rootView.findViewById(R.id.retype_password_lay);
            sPref = getActivity().getSharedPreferences(
                    getResources().getString(R.string.spref_name),
                    0); // 0 - for private mode
            Typeface openSans_regular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            // Role decides toolbar setup: teachers also hide the assign layout and centre the
            // title, parents hide the fees toolbar, and every other role only shows the icons.
            if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))){
                toolbar_icon_layout.setVisibility(View.VISIBLE);
                assign_layout.setVisibility(View.GONE);
                toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
                toolbar_title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                toolbar_title.setText("Change Password");
                toolbar_title.setTypeface(openSans_regular);
            }else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))){
                toolbar_fees.setVisibility(View.GONE);
                toolbar_icons.setVisibility(View.VISIBLE);
                toolbar_title.setText("Change Password");
                toolbar_title.setTypeface(openSans_regular);
            }else{
                toolbar_icons.setVisibility(View.VISIBLE);
                toolbar_title.setText("Change Password");
                toolbar_title.setTypeface(openSans_regular);
            }
            toolbar_done.setTypeface(openSans_regular);
            current_password_edt.setTypeface(openSans_regular);
            new_password_edt.setTypeface(openSans_regular);
            retype_password_edt.setTypeface(openSans_regular);
            view_currentpass.setVisibility(View.VISIBLE);
            view_newpass.setVisibility(View.VISIBLE);
            // Endpoint is the shared parent API path plus two string resources, e.g. base +
            // account segment + change-password segment.
            url = SchoolHelper.parent_api_path + getContext().getResources().getString(R.string.api_ptaccount) + getContext().getResources().getString(R.string.account_change_password);
            // The "done" text in the toolbar acts as the submit button for this form.
            toolbar_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Empty-field checks only show a toast and fall through, while the other
                        // checks throw so the catch below reports the first failure and stops
                        // further checks.
                        if (current_password_edt.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "Please provide the current password", Toast.LENGTH_SHORT).show();
                        }
                        // Current password is checked locally against the saved one, ignoring
                        // case, before any network call.
                        if (!current_password_edt.getText().toString().isEmpty() && !current_password_edt.getText().toString().equalsIgnoreCase(sPref.getString("password", ""))) {
                            throw new Exception("Invalid current password");
                        }
                        if (new_password_edt.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "Please provide the new password", Toast.LENGTH_SHORT).show();
                        }
                        // Minimum length is 6, so "abc12" (5 characters) is rejected and "abc123"
                        // passes.
                        if (!new_password_edt.getText().toString().isEmpty() && new_password_edt.getText().length() < 6) {
                            throw new Exception("New password can not be less than 6 character");
                        }
                        if (retype_password_edt.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "Retype New Password is Empty", Toast.LENGTH_SHORT).show();
                        }
                        // Compares the retyped value, not the new field, with the saved password,
                        // ignoring case.
                        if (!retype_password_edt.getText().toString().isEmpty() && retype_password_edt.getText().toString().equalsIgnoreCase(sPref.getString("password", ""))) {
                            throw new Exception("Current and new password can not be same");
                        }
                        if (!retype_password_edt.getText().toString().isEmpty() && !retype_password_edt.getText().toString().isEmpty() && !new_password_edt.getText().toString().equals(retype_password_edt.getText().toString())) {
                            Toast.makeText(getContext(), "New and retype password does not match", Toast.LENGTH_SHORT).show();
                        }
                        // No network aborts through the same throw-and-toast path with the
                        // resource message.
                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        }
                        // Final gate: the request starts only if all three fields are non-empty
                        // and new equals retype exactly; e.g. "secret1" vs "secret2" already
                        // toasted a mismatch above and no request is sent.
                        if ((current_password_edt.getText().toString().length() == 0 || new_password_edt.getText().toString().length() == 0 || retype_password_edt.getText().toString().length() == 0 || !(new_password_edt.getText().toString().equals(retype_password_edt.getText().toString())))) {
                            // incomplete or mismatched input was already reported above
                        } else {
                            // Array order must match doInBackground: url, user name, old password,
                            // new password.
                            new ChangePassword().execute(new String[]{url, sPref.getString("user_name", ""), current_password_edt.getText().toString(), new_password_edt.getText().toString()});
                        }
                    } catch (Exception e) {
                        // Shows the message of whichever check threw, e.g. "Invalid current
                        // password".
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            });

        } catch (Exception e) {
            // Setup failures such as a missing toolbar view are shown as a toast and the view is
            // still returned.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        return rootView;
    }

    /**
     * Runs the password-change request; the progress dialog spans from onPreExecute until
     * onPostExecute dismisses it on either outcome.
     */
    private class ChangePassword extends AsyncTask<String, Void, String> {

        /**
         * Created when the task object is built in the click handler, so it is tied to the
         * fragment's context at that moment.
         */
        final Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays "" if the request throws before the read, which onPostExecute treats as
            // failure.
            String value = "";
            try {
                // Body keys UserName, oldPassword and newPassword come from params[1] to
                // params[3].
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserName", params[1]);
                jsonObject.put("oldPassword", params[2]);
                jsonObject.put("newPassword", params[3]);


                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);

                Log.e("post_url", "" + params[0]);

                StringEntity entity = new StringEntity(jsonObject.toString());
                post.setEntity(entity);

                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");

                HttpResponse response = client.execute(post);
                InputStream inputStream = response.getEntity().getContent();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                // Only the first line of the reply is read.
                value = bufferedReader.readLine();
                // Drops the first and last character, e.g. a quoted reply "Success" becomes
                // Success. If readLine returned null the substring throws, value stays null and
                // the result counts as failure.
                value = value.substring(1, value.length() - 1);



            } catch (Exception e) {
                // Errors are only logged; the caller sees whatever value held when the exception
                // happened.
                Log.e("ChangePassword", " " + e.getMessage());
            }
            return value;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            Log.e("Response", " " + s);
            // Exact, case-sensitive match on the unwrapped reply; any other text, "" or null takes
            // the failure branch.
            if ("Success".equals(s)) {
                sPref = getContext().getSharedPreferences(getContext().getResources().getString(R.string.spref_name), 0);
                editor = sPref.edit();
                // Clearing the login flag forces a fresh sign-in with the new password.
                editor.putString("isLogin", getResources().getString(R.string.bool_false));
                editor.commit();
                Toast.makeText(getContext(), "Password changed successfully", Toast.LENGTH_SHORT).show();
                // The activity is captured now so the delayed runnable still has it to finish and
                // start Login from.
                final Activity activity = getActivity();
                // 1500 ms delay lets the success toast be seen before the activity closes and
                // Login opens, then the analytics event is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        Intent intent = new Intent(activity, Login.class);
                        activity.startActivity(intent);
                        GoogleAnalytics.sendEvent(activity.getResources().getString(R.string.cat_login),activity.getResources().getString(R.string.eve_pwd_changed));
                    }
                }, 1500);
            } else {
                Toast.makeText(getContext(), "Invalid current or new password", Toast.LENGTH_SHORT).show();
            }
            // All three fields are cleared on success and failure alike, and focus returns to the
            // current-password field.
            new_password_edt.setText("");
            retype_password_edt.setText("");
            current_password_edt.setText("");
            current_password_edt.requestFocus();
        }
    }
}
