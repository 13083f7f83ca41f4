/*
 * Fetches the fee record for the parent's selected child over HTTP on a background task, then
 * parses the JSON reply into paid and unpaid fee lists and shows one of them in a RecyclerView.
 * The fragment's two tab labels switch lists; the shared tab_flag field decides which list the
 * adapter shows and how toggleTabs colors the labels. findComponents must run before any fetch
 * completes, because displayData writes into header views it looks up. A broadcast receiver,
 * registered in findComponents and unregistered in onDestroyView, reloads the child's profile
 * picture on request.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.PaidFeeAdapter;
import com.sellanex.gladiolus.adapter.UnPaidFeesAdapter;
import com.sellanex.gladiolus.controls.RoundedImageView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.Fees;
import com.sellanex.gladiolus.dlogic.Fees_Data;
import com.sellanex.gladiolus.dlogic.PaidFeeData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.UnpaidFeeData;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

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
 * Screen showing fees due and fees paid for the currently selected child, with a student header
 * held by the hosting activity.
 */
public class Fragment_NewFees extends Fragment {

    private TextView title, fee_txt, paid_fee;

    private LinearLayout toolbar_fees, toolbar_icons;
    private RecyclerView fees_recycler;


    private LinearLayout fee_lay, pay_lay;
    private TextView fee_due_txt, paid_fee_txt;
    private View fee_view, paid_fee_view;
    /**
     * Looked up from the activity layout rather than from this fragment's root view.
     */
    public View fee_pipe_view;
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView.Adapter adapter;


    private TextView student_name_txt, standard, roll_no, class_name;
    private RoundedImageView img;

    Animation animate_bounce;
    private SharedPreferences sPref;
    Typeface text_font;

    String url, Student_name, Class_name, Roll_no, student_rolldivid, image, image_path;


    private String[] fees_status;
    Context context;

    TextView fees_assg;

    /**
     * True selects the fee-dues tab and false selects the paid-fees tab; it starts true, so the
     * first list shown is the dues list.
     */
    public boolean tab_flag = true;
    Fees_Data fees_data;
    PaidFeeData paidFeeData;
    UnpaidFeeData unpaidFeeData;

    /**
     * These three lists are null until displayData has parsed a reply, and each successful parse
     * replaces them with new instances.
     */
    ArrayList<PaidFeeData> paidFeeDataArrayList;
    ArrayList<UnpaidFeeData> unpaidFeeDataArrayList;
    ArrayList<Fees_Data> fees_dataArrayList;
    Fees fees1;
    ArrayList<Fees> feesArrayList;
    Fees fees2;

    /**
     * Registered on the context in findComponents and unregistered in onDestroyView, so the two
     * calls stay paired across view recreation.
     */
    private BroadcastReceiver mMessageReceiver;

    public Fragment_NewFees() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_new_fees, container, false);
        // The outer catch covers failures while binding views in findComponents; the inner one
        // covers the network check and starting the request.
        try {
            findComponents(rootView);
            try {
                // With no network the thrown message is shown as a toast and no request is
                // started.
                if (!NetworkDetails.isNetworkAvailable(getContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                // Only the base endpoint is built here; doInBackground appends the selected
                // child's id as a query parameter.
                url = SchoolHelper.parent_api_path + getResources()
                        .getString(R.string.api_pt_fees) + getResources().getString(R.string.get_fee_details);
                // A fresh task is created each time because an AsyncTask instance can be executed
                // only once.
                new GetFeeDetails().execute(url);
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

        }

        return rootView;
    }

    /**
     * Header views such as the image, name, class and roll number come from the host activity's
     * layout, not this fragment's, so they must exist there or later setText calls throw.
     */
    private void findComponents(View view) {

        context = getContext();

        toolbar_icons = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        toolbar_fees = (LinearLayout) getActivity().findViewById(R.id.toolbar_fees_layout);
        img = (RoundedImageView) getActivity().findViewById(R.id.imageView_round);
        class_name = (TextView) getActivity().findViewById(R.id.class_name_txt);
        student_name_txt = (TextView) getActivity().findViewById(R.id.student_name_new);
        standard = (TextView) getActivity().findViewById(R.id.standard_name);
        roll_no = (TextView) getActivity().findViewById(R.id.roll_no_txt);

        fee_pipe_view = getActivity().findViewById(R.id.fee_pipe);
        fee_lay = (LinearLayout) view.findViewById(R.id.fee_due_lay);
        pay_lay = (LinearLayout) view.findViewById(R.id.paid_lay);
        fee_due_txt = (TextView) view.findViewById(R.id.fee_due);
        paid_fee_txt = (TextView) view.findViewById(R.id.paid_fee);
        fees_recycler = (RecyclerView) view.findViewById(R.id.fees_rcv);

        fees_recycler.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        fees_recycler.setLayoutManager(layoutManager);

        // Swaps the activity toolbar to its fees variant while this screen is showing.
        toolbar_icons.setVisibility(View.GONE);
        toolbar_fees.setVisibility(View.VISIBLE);

        fees_status = getActivity().getResources().getStringArray(R.array.fees_choice_option);

        // Mode 0 is Context.MODE_PRIVATE.
        sPref = getActivity().getSharedPreferences(getString(R.string.spref_name), 0);

        text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        // Applies the initial tab styling before the labels are given their text and listeners.
        if (tab_flag)
            toggleTabs();

        fee_due_txt.setText("FEE DUES");
        fee_due_txt.setTypeface(text_font, Typeface.BOLD);

        paid_fee_txt.setText("PAID FEES");
        paid_fee_txt.setTypeface(text_font, Typeface.BOLD);
        // Switching to dues rebuilds the adapter from the last parsed lists; an empty list still
        // gets an adapter so the old rows disappear, and a toast reports it.
        fee_due_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tab_flag = true;
                    toggleTabs();
                    if (unpaidFeeDataArrayList.size() == 0) {
                        adapter = new UnPaidFeesAdapter(getContext(),
                                unpaidFeeDataArrayList, fees_dataArrayList, Student_name,
                                student_rolldivid, tab_flag);
                        fees_recycler.setAdapter(adapter);
                        Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        adapter = new UnPaidFeesAdapter(getContext(),
                                unpaidFeeDataArrayList, fees_dataArrayList, Student_name,
                                student_rolldivid, tab_flag);
                        fees_recycler.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    // If the lists are still null because no reply has arrived yet, the resulting
                    // exception lands here and shows the no-internet message.
                    Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Mirrors the dues handler for paid fees; PaidFeeAdapter is not given the student name.
        paid_fee_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tab_flag = false;
                    toggleTabs();
                    if (paidFeeDataArrayList.size() == 0) {
                        adapter = new PaidFeeAdapter(getContext(),
                                paidFeeDataArrayList, fees_dataArrayList, student_rolldivid, tab_flag);
                        fees_recycler.setAdapter(adapter);
                        Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();

                    } else {
                        adapter = new PaidFeeAdapter(getContext(),
                                paidFeeDataArrayList, fees_dataArrayList, student_rolldivid, tab_flag);
                        fees_recycler.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                }
            }

        });


        // Ignores the intent's contents and rebuilds the picture URL from the selected child's
        // stored profile_pic, encoding spaces as %20 as profilepic does.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String uri = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) +
                        ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic();
                uri = uri.replace(" ", "%20");
                Log.e("Profile", " " + uri);
                Picasso.with(context)
                        .load(uri)
                        .placeholder(R.drawable.user)
                        .into(img);
            }
        };
        // Any broadcast with action "reload_profile" triggers the reload while this view exists.
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));
    }

    /**
     * Applies one of two color-and-drawable sets to the two labels and their layouts, chosen only
     * by tab_flag, so callers set tab_flag first and then call this.
     */
    public void toggleTabs() {

        if (tab_flag) {
            fee_due_txt.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            fee_lay.setBackground(getResources().getDrawable(R.drawable.pay_view_drawable));
            fee_due_txt.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));

            paid_fee_txt.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            paid_fee_txt.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            pay_lay.setBackground(getResources().getDrawable(R.drawable.paid_view_drawable));
        } else {

            paid_fee_txt.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            paid_fee_txt.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
            pay_lay.setBackground(getResources().getDrawable(R.drawable.paid_disable_drawable));

            fee_due_txt.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            fee_lay.setBackground(getResources().getDrawable(R.drawable.pay_disable_drawable));
            fee_due_txt.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
        }

    }

    /**
     * Builds the image URL from the backend path, the profile-picture resource path and the file
     * name, replacing only spaces: "a b.jpg" becomes "a%20b.jpg". Picasso shows the user drawable
     * until the load finishes.
     */
    public void profilepic (String image){
        String uri = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) +
                image;
        uri = uri.replace(" ","%20");
        Picasso.with(context)
                .load(uri)
                .placeholder(R.drawable.user)
                .into(img);
    }

    /**
     * Parses the reply into header fields, paid and unpaid lists, then binds the list for the
     * current tab. Any exception, including text that is not JSON such as the error message from
     * doInBackground, ends in the "No data found" toast.
     */
    private void displayData(String fees_details) {
        try {
            JSONObject objFees_details = new JSONObject(fees_details);

            // An empty JSON object skips all parsing and leaves the previous lists in place.
            if (objFees_details.length() > 0) {
                // Fresh lists are made on every parse, so a repeated fetch replaces rather than
                // appends to earlier data.
                fees_data = new Fees_Data();
                paidFeeDataArrayList = new ArrayList<>();
                unpaidFeeDataArrayList = new ArrayList<>();
                fees_dataArrayList = new ArrayList<>();

                JSONArray arrayFees_details = objFees_details.getJSONArray("StudentDetailsVM");


                // Each element overwrites the same header fields and the single fees_data object,
                // so with several entries the last one is what remains.
                for (int i = 0; i < arrayFees_details.length(); i++) {

                    Log.e("Loop", " " + i + " " + arrayFees_details.length());

                    JSONObject objForIteration = arrayFees_details.getJSONObject(i);

                    Student_name = objForIteration.optString("StudentName");
                    Class_name = objForIteration.optString("Class");
                    Roll_no = objForIteration.optString("RollNo");
                    student_rolldivid = objForIteration.optString("StudStanDivRollNoId");

                    student_name_txt.setText(Student_name);
                    student_name_txt.setTypeface(text_font, Typeface.BOLD);
                    class_name.setText("Class - " + Class_name);
                    class_name.setTypeface(text_font, Typeface.BOLD);
                    roll_no.setText("Roll No - " + Roll_no);
                    roll_no.setTypeface(text_font, Typeface.BOLD);

                    fees_data.setStudent_name(objForIteration.optString("StudentName"));
                    fees_data.setClass_name(objForIteration.optString("Class"));
                    fees_data.setRoll_no(objForIteration.optString("RollNo"));
                    fees_data.setStudstanddivrollno(objForIteration.optString("StudStanDivRollNoId"));

                    // Read from the top-level object, not from the array element, so each pass
                    // loads the same picture.
                    image = objFees_details.optString("ProfilePic");
                    image_path = objFees_details.optString("ProfilePicPath");

                    profilepic(image);
                }

                //Paid fees as array

                JSONArray arrayPaid_obj = objFees_details.getJSONArray("PaidFeeDetailsVM");

                // optString yields "" and optInt yields 0 when a key is missing or not
                // convertible, so incomplete entries are still added rather than skipped.
                for (int j = 0; j < arrayPaid_obj.length(); j++) {
                    paidFeeData = new PaidFeeData();
                    JSONObject objPaid_obj = arrayPaid_obj.getJSONObject(j);
                    paidFeeData.setFeeType(objPaid_obj.optString("ScheduleFeeType"));
                    paidFeeData.setSchedule_data(objPaid_obj.optString("ScheduleFee"));
                    paidFeeData.setAmount(objPaid_obj.optInt("Amount"));
                    paidFeeData.setPdf_fee_id(objPaid_obj.optString("FeeRecordId"));
                    paidFeeData.setPayment_date(objPaid_obj.optString("Paymentdate"));
                    paidFeeData.setFeetypeId(objPaid_obj.optString("FeesTypeId"));
                    paidFeeData.setReceiptURL(objPaid_obj.optString("ReceiptURL"));

                    paidFeeDataArrayList.add(paidFeeData);
                    Log.e("Paid_Data_obj", " " + objPaid_obj.toString() + "Count of j  " + j);
                }


                fees_data.setPaidFeeData(paidFeeDataArrayList);

                Log.e("Paid_data", "Size " + paidFeeDataArrayList.size());
                //End of paid array list


                //Unpaid fees array

                JSONArray arrayUnPaid_obj = objFees_details.getJSONArray("UnPaidFeeDetailsVM");


                // Builds the unpaid list the same way; LastDateofFee is stored as the payment
                // date.
                for (int k = 0; k < arrayUnPaid_obj.length(); k++) {
                    unpaidFeeData = new UnpaidFeeData();
                    JSONObject objUnPaid_obj = arrayUnPaid_obj.getJSONObject(k);
                    unpaidFeeData.setFeeType(objUnPaid_obj.optString("ScheduleFeeType"));
                    unpaidFeeData.setFeecategoryname(objUnPaid_obj.optString("FeeCategoryName"));
                    unpaidFeeData.setFeecategoryId(objUnPaid_obj.optString("FeeCategoryId"));
                    unpaidFeeData.setAmount(objUnPaid_obj.optInt("Amount"));
                    unpaidFeeData.setPayment_date(objUnPaid_obj.optString("LastDateofFee"));
                    unpaidFeeData.setSchedule_data(objUnPaid_obj.optString("scheduleFee"));
                    unpaidFeeData.setFeetypeId(objUnPaid_obj.optString("FeesTypeId"));

                    unpaidFeeDataArrayList.add(unpaidFeeData);
                    Log.e("UnPaid_Data_obj", " " + objUnPaid_obj.toString() + "Count of j  " + k);
                }


                fees_data.setUnpaidFeeData(unpaidFeeDataArrayList);

                if (!unpaidFeeDataArrayList.isEmpty()) {
                    Log.e("Unpaid_details", " " + String.valueOf(unpaidFeeDataArrayList.get(0)));
                }

                //End of Unpaid
                fees_dataArrayList.add(fees_data);
                // Only the list for the current tab is bound here. When it is empty, only a toast
                // is shown and no adapter is set, so any previously set adapter keeps its rows.
                if (tab_flag) {
                    if (unpaidFeeDataArrayList.size() == 0) {
                        Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        adapter = new UnPaidFeesAdapter(getContext(), unpaidFeeDataArrayList, fees_dataArrayList,
                                Student_name, student_rolldivid, tab_flag);
                        fees_recycler.setAdapter(adapter);
                    }
                } else {
                    if (paidFeeDataArrayList.size() == 0) {
                        Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        adapter = new PaidFeeAdapter(getContext(),
                                paidFeeDataArrayList, fees_dataArrayList, student_rolldivid, tab_flag);
                        fees_recycler.setAdapter(adapter);
                    }
                }

            } else {
                Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Uses getContext() as in registration; clearing the field keeps a second call from
     * unregistering twice.
     */
    @Override
    public void onDestroyView() {
        if (mMessageReceiver != null) {
            getContext().unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Refetches whenever the fragment becomes visible again. On first display both onCreateView
     * and onStart start a request, and each response rebinds the list.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            url = SchoolHelper.parent_api_path + getResources()
                    .getString(R.string.api_pt_fees) + getResources().getString(R.string.get_fee_details);
            new GetFeeDetails().execute(url);
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs one GET on a worker thread and returns the whole body as a string; onPostExecute hands
     * it to displayData on the main thread.
     */
    private class GetFeeDetails extends AsyncTask<String, Void, String> {
        /**
         * Created when the task is constructed, so getActivity() must be non-null at that point.
         */
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.show();
            // If the user dismisses the dialog, the task is cancelled, so onPostExecute is not
            // delivered and the screen is not updated.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GetFeeDetails.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // On any failure the error text is appended to whatever was already read. That text is
            // not valid JSON, so displayData later reports "No data found".
            StringBuffer res_buff = new StringBuffer("");
            try {
                HttpClient mHttpClient = new DefaultHttpClient();
                HttpGet mHttpPostRequest = new HttpGet();

                // Appends the selected child's roll/division id to params[0] as the
                // studdivrollnoid query parameter; the value is inserted as-is, without URL
                // encoding.
                params[0] += "?studdivrollnoid=" + ParentDetails.getChildDatas()
                        .get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();

                SchoolStuff.log("Fees_data", " " + params[0]);

                Log.e("Fees_details"," "+params[0]);

                mHttpPostRequest.setURI(URI.create(params[0]));
                // The status code is not checked, so an error page body is returned like any other
                // reply and left to JSON parsing to reject.
                HttpResponse mHttpResponse = mHttpClient.execute(mHttpPostRequest);
                BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(mHttpResponse.getEntity().getContent()));
                String mLine;
                // readLine drops line breaks, which does not affect the JSON that displayData
                // parses.
                while ((mLine = mBufferedReader.readLine()) != null) {
                    res_buff.append(mLine);
                }
                mBufferedReader.close();

            } catch (Exception e) {
                res_buff.append("Some error has occurred..");
            }

            return res_buff.toString();

        }

        /**
         * Runs on the main thread after doInBackground finishes.
         */
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // Calling dismiss here also fires the dismiss listener's cancel, but the result is
            // already being delivered at this point.
            dialog.dismiss();

            try {
                // displayData handles its own parse errors, so this catch only sees failures
                // outside its try block.
                displayData(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
