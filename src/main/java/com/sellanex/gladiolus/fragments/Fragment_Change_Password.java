package com.sellanex.gladiolus.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Fragment_Change_Password extends Fragment {

    private LinearLayout assign_layout, toolbar_icon_layout;
    private EditText current_password, new_password, new_retype_password;
    private Button change_password;
    private String url;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;

    public Fragment_Change_Password() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_change_pwd));

            sPref = getContext().getSharedPreferences(getContext().getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);

            TextView mTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            mTitle.setText("Change Password");
            mTitle.setTypeface(tf);
            mTitle.setGravity(Gravity.CENTER);

            this.current_password = (EditText) rootView.findViewById(R.id.current_password);
            this.new_password = (EditText) rootView.findViewById(R.id.new_password);
            this.new_retype_password = (EditText) rootView.findViewById(R.id.new_retype_password);
            this.change_password = (Button) rootView.findViewById(R.id.change_password);

            this.url = SchoolHelper.parent_api_path +
                    getContext().getResources().getString(R.string.api_ptaccount) +
                    getContext().getResources().getString(R.string.account_change_password);

            this.change_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (current_password.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "Please provide the current password", Toast.LENGTH_SHORT).show();
                        }

                        if (!current_password.getText().toString().isEmpty()) {
                            if (!current_password.getText().toString().equals(sPref.getString("password", ""))) {
                                throw new Exception("Invalid current password");
                            }
                        }

                        if (new_password.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "Please provide the new password", Toast.LENGTH_SHORT).show();
                        }

                        if (!new_password.getText().toString().isEmpty()) {
                            if (new_password.getText().length() < 6) {
                                throw new Exception("New password can not be less than 6 character");
                            }
                        }


                        if (new_retype_password.getText().toString().isEmpty()) {
                            Toast.makeText(getContext(), "Retype New Password is Empty", Toast.LENGTH_SHORT).show();
                        }

                        if (!new_password.getText().toString().isEmpty()) {
                            if (new_password.getText().toString().equalsIgnoreCase(sPref.getString("password", ""))) {
                                throw new Exception("Current and new password can not be same");
                            }
                        }

                        if (!new_password.getText().toString().isEmpty() && !new_retype_password.getText().toString().isEmpty()) {
                            if (!new_password.getText().toString().equals(new_retype_password.getText().toString())) {
                                Toast.makeText(getContext(), "New and retype password does not match", Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (!NetworkDetails.isNetworkAvailable(getContext())) {
                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                        }


                        if ((current_password.getText().toString().length() != 0)
                                && (new_password.getText().toString().length() != 0)
                                && (new_retype_password.getText().toString().length() != 0)
                                && (new_password.getText().toString().equals(new_retype_password.getText().toString()))) {
                            ChangePassword changePassword = new ChangePassword();
                            changePassword.execute(url, sPref.getString("user_name", ""), current_password.getText().toString(), new_password.getText().toString());
                        }

                    } catch (Exception e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private class ChangePassword extends AsyncTask<String, Void, String> {

        final Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String json = "";

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserName", params[1]);
                jsonObject.put("oldPassword", params[2]);
                jsonObject.put("newPassword", params[3]);

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);

                httppost.setEntity(new StringEntity(jsonObject.toString()));

                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");
                HttpResponse response = httpclient.execute(httppost);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                json = reader.readLine();
                // strip the surrounding quotes of the returned string
                json = json.substring(1, json.length() - 1);
            } catch (Exception e) {
                json = String.valueOf(e.getMessage());
            }

            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            dialog.dismiss();

            if (json.equals("Success")) {
                sPref = getContext().getSharedPreferences(getContext().getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
                editor = sPref.edit();
                editor.putString("isLogin", getResources().getString(R.string.bool_false));
                editor.commit();
                Toast.makeText(getContext(), "Password changed successfully", Toast.LENGTH_SHORT).show();

                final Activity activity = getActivity();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        Intent login = new Intent(activity, Login.class);
                        activity.startActivity(login);

                        GoogleAnalytics.sendEvent(activity.getResources().getString(R.string.cat_login), activity.getResources().getString(R.string.eve_pwd_changed));
                    }
                }, 1500);
            } else {
                Toast.makeText(getContext(), "Invalid current or new password", Toast.LENGTH_SHORT).show();
            }

            new_password.setText("");
            new_retype_password.setText("");
            current_password.setText("");
            current_password.requestFocus();

        }
    }
}
