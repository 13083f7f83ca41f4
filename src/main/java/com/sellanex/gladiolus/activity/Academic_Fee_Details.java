/*
 * Shows the fee breakdown for one student and fee type, then turns a pay tap into a server request
 * whose answer feeds the payment-mode screen. onCreate reads the student, fee type and fee rows
 * from the launching intent and binds the rows to a Custom_Academic_Adapter in a vertical list. A
 * pay tap checks connectivity and starts PostFeesDetails, which posts the adapter's static row
 * list as JSON on a background thread and returns the first response line. onPostExecute parses
 * that line into PaymentDetails objects (banks, accounts, payable modes with charges, merchant
 * settings) and passes them with the ids and the adapter's static total to PaymentModesSelection.
 * The adapter's static fields are the shared state, so the adapter must be built in onCreate
 * before any pay tap.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.Custom_Academic_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AccountConfiguration;
import com.sellanex.gladiolus.dlogic.BankData;
import com.sellanex.gladiolus.dlogic.ChargesDetails;
import com.sellanex.gladiolus.dlogic.FeesDetails;
import com.sellanex.gladiolus.dlogic.MerchantConfiguration;
import com.sellanex.gladiolus.dlogic.PaymentDetails;
import com.sellanex.gladiolus.dlogic.PaymentMode;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Academic_Fee_Details extends Activity {

    private TextView title, back_button, fees_title_tv, particular, count, amount, total_amount, number, particular_n1,
            ta_n1, number_n1, plus_t, minus_t, credit_card, debit_card, reliance, net_banking, other, premium_card,
            convenyance_text, particular_n2, particular_n3, number_n2, total_amt_n3, amount_n1, amount_n2, count_n1, count_n2, ta_n2;
    /**
     * fee_data is the fee type label shown as the screen heading; url is only filled in inside
     * doInBackground.
     */
    String fee_data, student_roll_no_id, url, feetypeid;

    private RecyclerView fees_details_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Static, so other classes can reach the pay button and its layout; each onCreate reassigns
     * both to the views of the newest instance.
     */
    public static Button pay_button;
    public static LinearLayout pay_button_lay;
    public String base_amount, cgst, igst, sgst;
    public double base_amt, cgst_amt, sgst_amt, igst_amt;
    PaymentDetails paymentDetails;
    ArrayList<PaymentDetails> paymentDetailsArrayList;
    MerchantConfiguration merchantConfiguration;
    ArrayList<MerchantConfiguration> merchantConfigurationArrayList;
    AccountConfiguration accountConfiguration;
    ArrayList<AccountConfiguration> accountConfigurationArrayList;
    BankData bankData;
    ArrayList<BankData> bankDataArrayList;
    PaymentMode paymentMode;
    ArrayList<PaymentMode> paymentModeArrayList;
    ChargesDetails chargesDetails;
    ArrayList<ChargesDetails> chargesDetailsArrayList;
    String feecategoryid;
    /**
     * Copy of the adapter's static total taken once in onCreate; the intent in onPostExecute reads
     * the static field again instead of this copy.
     */
    int final_amount;
    /**
     * Fee rows handed over by the caller under "fees_details"; this list is given to the adapter
     * for display.
     */
    ArrayList<FeesDetails> feesDetailsArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.academic_fees_details_activity);

        // getExtras() returns null when the intent has no extras, and the getString calls below
        // would then throw, so callers must always supply these keys.
        Bundle bundle=getIntent().getExtras();
        fee_data=bundle.getString("Feetype");
        student_roll_no_id=bundle.getString("studrollid");
        feetypeid=bundle.getString("feetypeid");
        feecategoryid=bundle.getString("feecategoryid");
        // Unchecked raw cast of the extra; if "fees_details" is absent this is null and null is
        // passed on to the adapter.
        feesDetailsArrayList=(ArrayList)bundle.get("fees_details");

        // Both fonts load from the app's assets; createFromAsset throws when a file is missing,
        // which would stop onCreate.
        Typeface t2= Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        Typeface f0= Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");

        fees_details_rcv=(RecyclerView)findViewById(R.id.select_student_rcv);
        // Nested scrolling is turned off so the list does not take scroll gestures as a nested
        // child of a scrolling parent.
        fees_details_rcv.setNestedScrollingEnabled(false);

        title=(TextView) findViewById(R.id.toolbar_title_new);
        back_button=(TextView)findViewById(R.id.back_btn);
        fees_title_tv=(TextView)findViewById(R.id.fee_title);
        particular=(TextView)findViewById(R.id.particular_name);
        count=(TextView)findViewById(R.id.count_tv);
        amount=(TextView)findViewById(R.id.amount_tv);
        total_amount=(TextView)findViewById(R.id.total_amount_tv);
        pay_button=(Button)findViewById(R.id.pay_btn);
        pay_button_lay=(LinearLayout)findViewById(R.id.pay_btn_layout);
        particular_n3=(TextView)findViewById(R.id.particular_name_3);
        total_amt_n3=(TextView)findViewById(R.id.total_amount_tv_3);

        // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        fees_details_rcv.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(Academic_Fee_Details.this, LinearLayoutManager.VERTICAL, false);
        fees_details_rcv.setLayoutManager(layoutManager);

        particular_n3.setText("Total");
        particular_n3.setTypeface(t2, Typeface.BOLD);

        total_amount.setText("Total");
        total_amount.setTypeface(t2, Typeface.BOLD);

        // String concatenation turns a missing "Feetype" extra into the text "null" rather than
        // throwing.
        fees_title_tv.setText(""+fee_data);
        fees_title_tv.setTypeface(t2);

        title.setText("Fee Details");
        title.setTypeface(t2);

        // The icon font makes the back button's text render as glyphs from that font; tapping it
        // only finishes this activity.
        back_button.setTypeface(f0);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        particular.setText("Particular(s)");
        particular.setTypeface(t2, Typeface.BOLD);

        count.setText("Count");
        count.setTypeface(t2, Typeface.BOLD);

        amount.setText("Amount");
        amount.setTypeface(t2, Typeface.BOLD);

        adapter=new Custom_Academic_Adapter(Academic_Fee_Details.this, feesDetailsArrayList);
        fees_details_rcv.setAdapter(adapter);

        // Read right after the adapter is constructed, so it holds whatever the adapter's
        // constructor left in its static total.
        final_amount = Custom_Academic_Adapter.total;

        pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // No connection is reported by throwing, so the catch block below shows the
                    // message as a toast and no task starts.
                    boolean isNetworkAvailable = NetworkDetails.isNetworkAvailable(getApplicationContext());
                    if (!isNetworkAvailable) {
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    }else{
                        // Each tap starts a new task; the argument is the adapter's static list,
                        // not the list read from the intent.
                        new PostFeesDetails().execute(Custom_Academic_Adapter.feesDetailsArrayList) ;
                    }
                }catch (Exception e){
                    Toast.makeText(Academic_Fee_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the request body by reading Custom_Academic_Adapter.feesDetailsArrayList directly;
     * the arrayList parameter is not read. Each row becomes one object with keys ParticularId,
     * Particulars, Amount, TotalAmount, Count, IsOptional, MinCount, MaxCount and ChangedCount, so
     * three rows give a three-element array.
     */
    private JSONArray feesDetails(ArrayList<FeesDetails> arrayList) {
        ArrayList<FeesDetails> selectedArrayList = Custom_Academic_Adapter.feesDetailsArrayList;
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < selectedArrayList.size(); i++) {
                JSONObject o = new JSONObject();
                o.put("ParticularId", selectedArrayList.get(i).getParticularsid());
                o.put("Particulars", selectedArrayList.get(i).getParticulars());
                o.put("Amount", selectedArrayList.get(i).getAmount());
                o.put("TotalAmount", selectedArrayList.get(i).getTotal_amount());
                o.put("Count", selectedArrayList.get(i).getCount_no());
                o.put("IsOptional", selectedArrayList.get(i).isIsoptioanl());
                o.put("MinCount", selectedArrayList.get(i).getMin_count());
                o.put("MaxCount", selectedArrayList.get(i).getMax_count());
                o.put("ChangedCount", selectedArrayList.get(i).getIschanged());
                jsonArray.put(o);
            }
        } catch (Exception e) {
            // on failure the entries built so far are still sent
        }
        return jsonArray;
    }

    /**
     * Posts the fee rows and turns the response into PaymentDetails for the next screen;
     * doInBackground runs off the UI thread while onPreExecute and onPostExecute run on it.
     */
    private class PostFeesDetails extends AsyncTask<ArrayList<FeesDetails>, Void, String> {
        /**
         * The dialog is built when the task object is created, which happens on the UI thread
         * inside the pay button click.
         */
        private Dialog dialog = new SchoolStuffDialog(Academic_Fee_Details.this);

        /**
         * Any dismissal cancels the task with interruption; a dismissal mid-request means
         * onPostExecute is not called, while the dismissal inside onPostExecute comes after the
         * task has finished, so cancel then has no effect.
         */
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PostFeesDetails.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(ArrayList<FeesDetails>... params) {
            // params[0] is forwarded to feesDetails, which reads the static adapter list instead.
            ArrayList<FeesDetails> selectedArrayList = params[0];
            try {
                JSONArray jsonObj = feesDetails(selectedArrayList);

                // Ids and the amount travel as query parameters while the rows go in the body; for
                // roll id 12, fee type 3 and adapter total_amount 1500 the query is
                // ?StudStdDivRollNoId=12&FeesTypeId=3&Amount=1500.
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_fees) + getResources().getString(R.string.pay_fees)+"?StudStdDivRollNoId="+student_roll_no_id+"&"+
                        "FeesTypeId="+feetypeid+"&Amount="+Custom_Academic_Adapter.total_amount;

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                HttpGet httpGet = new HttpGet();

                // The body is the JSON array's text form, for example
                // [{"ParticularId":...,"Count":1}].
                httpPost.setEntity(new StringEntity(jsonObj.toString()));

                Log.e("Post_Url", " "+url);
                SchoolStuff.log("Fees_List",""+jsonObj.toString());
                Log.e("Fees_List", " "+jsonObj);

                // The JSON content type is declared so the server parses the body as JSON; accept
                // asks for a JSON reply.
                httpPost.addHeader("content-type", "application/json;charset=UTF-8");
                httpPost.setHeader("accept", "application/json");
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                // Only the first line of the reply is read, so the server must answer with
                // single-line JSON; readLine returns null on an empty body.
                String line = rd.readLine();
                return line;

            } catch (Exception ex) {
                // Failures are returned as their message text, so onPostExecute receives either
                // response JSON or an error string; a non-JSON string fails parsing there and its
                // message is toasted.
                return ex.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            SchoolStuff.log("Payment_Details"," "+result);
            Log.e("Payment_Details", " "+result);
            try {
                // A null result (empty body or a message-less exception) throws here and lands in
                // the catch toast; an empty string shows the no-internet message instead.
                if (!result.isEmpty()) {
                    Log.e("Payment_Details", " "+result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Matches the substring anywhere in the serialized object, so any key or value
                    // containing "Message" is treated as no data.
                    if (jsonObject.toString().contains("Message")) {
                        Toast.makeText(Academic_Fee_Details.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    } else {

                        paymentDetailsArrayList = new ArrayList<>();
                        Log.e("JSONObject", ""+jsonObject);
                        // One pass per PayableAmount entry, and each pass rebuilds a full
                        // PaymentDetails from the same top-level arrays; with 3 payable entries
                        // the list gets 3 objects, each holding all 3 modes. With 0 entries the
                        // list stays empty and the next screen is still opened.
                        for(int j=0;j<jsonObject.getJSONArray("PayableAmount").length();j++){
                            paymentModeArrayList = new ArrayList<>();

                            ////////////////// Bankdetails /////////////////////////////////

                            JSONArray bank_details_array=jsonObject.getJSONArray("BankDetails");
                            Log.e("Json_Array", " "+ bank_details_array);
                            bankDataArrayList = new ArrayList<>();
                            paymentDetails=new PaymentDetails();
                            // Frequently used banks and the rest get separate running numbers
                            // starting at 1; flags true, false, true give serial numbers 1, 1, 2.
                            int top = 1;
                            int bottom = 1;
                            for(int i=0;i<bank_details_array.length();i++){
                                JSONObject bank_object=bank_details_array.getJSONObject(i);
                                Log.e("Banks_JsonObj", " "+bank_object);
                                bankData=new BankData();
                                bankData.setBank_id(bank_object.optInt("BankId"));
                                bankData.setBankname(bank_object.optString("BankName"));
                                bankData.setBankcode(bank_object.optString("BankCode"));
                                if (bank_object.optBoolean("IsFrequentlyUsed")) {
                                    bankData.setSr_no(top);
                                    top++;
                                    // Both branches store the same flag; only the serial counter
                                    // differs.
                                    bankData.setFrequently_used(bank_object.optBoolean(("IsFrequentlyUsed")));
                                } else {
                                    bankData.setSr_no(bottom);
                                    bottom++;
                                    bankData.setFrequently_used(bank_object.optBoolean(("IsFrequentlyUsed")));
                                }

                                bankDataArrayList.add(bankData);
                            }
                            paymentDetails.setBankDetails(bankDataArrayList);

                            ////////////////// Accounts /////////////////////////////////

                            JSONArray account_array=jsonObject.getJSONArray("AccountConfiguration");
                            // A missing top-level array makes getJSONArray throw, ending the whole
                            // parse in the catch toast, whereas missing fields inside an object
                            // fall back to opt defaults.
                            accountConfigurationArrayList=new ArrayList<>();
                            Log.e("account_array", " "+account_array);
                            for(int k=0;k<account_array.length();k++){
                                JSONObject account_object=account_array.getJSONObject(k);
                                Log.e("account_object", " "+account_object);
                                accountConfiguration=new AccountConfiguration();
                                accountConfiguration.setParticularid(account_object.optString("ParticularId"));
                                accountConfiguration.setParticularName(account_object.optString("ParticularName"));
                                accountConfiguration.setAccountId(account_object.optString("AccountId"));
                                accountConfiguration.setAccountName(account_object.optString("AccountName"));
                                accountConfiguration.setSchemeId(account_object.optString("SchemeId"));
                                accountConfiguration.setAmount(account_object.optString("Amount"));
                                accountConfigurationArrayList.add(accountConfiguration);
                            }

                            paymentDetails.setAccountConfigurations(accountConfigurationArrayList);
                            ////////////////// payble amounts /////////////////////////////////

                            JSONArray payable_array=jsonObject.getJSONArray("PayableAmount"); //array
                            Log.e("payable_array", " "+payable_array.length());
                            // Modes are numbered from 1 in response order, restarting on every
                            // outer pass.
                            int s_no = 1;
                            for(int l=0;l<payable_array.length();l++){

                                paymentMode=new PaymentMode();

                                JSONObject payable_obj=payable_array.getJSONObject(l);  // object
                                Log.e("Payable_obj", " "+l+"  "+payable_obj);
                                paymentMode.setSr_no(s_no);
                                s_no++;
                                paymentMode.setLabelPayment(payable_obj.optString("Title"));
                                paymentMode.setPaymentModeId(payable_obj.optString("PaymentModeId"));
                                paymentMode.setPaymentModeName(payable_obj.optString("PaymentModeName"));
                                paymentMode.setAmountTitle(payable_obj.optString("AmountTitle"));
                                // optInt gives 0 when Amount is missing and truncates a fractional
                                // value, e.g. 1499.5 becomes 1499; charge totals below use
                                // optDouble and keep the fraction.
                                paymentMode.setAmount(payable_obj.optInt("Amount"));
                                paymentMode.setChargesTitle(payable_obj.optString("ChargesTitle"));

                                chargesDetailsArrayList = new ArrayList<>();
                                // Required per mode: a payable entry without ChargesDetails throws
                                // and aborts the parse.
                                JSONArray chrgs_arry = payable_obj.getJSONArray("ChargesDetails");  // array
                                for(int c=0;c<chrgs_arry.length();c++) {
                                    Log.e("Charges_object", " " + c);
                                    JSONObject charges_obj = chrgs_arry.getJSONObject(c);  // object
                                    chargesDetails = new ChargesDetails();
                                    chargesDetails.setChargeName(charges_obj.optString("ChargesName"));
                                    chargesDetails.setChargeId(charges_obj.optString("ChargesId"));
                                    chargesDetails.setTotalAmount(charges_obj.optDouble("TotalAmount"));
                                    chargesDetails.setChargePercentage(charges_obj.optString("ChargesPercentage"));
                                    chargesDetailsArrayList.add(chargesDetails);
                                }
                                paymentMode.setChargesDetails(chargesDetailsArrayList);

                                // Title and total of the charges are stored through the internet
                                // fields of PaymentMode; TotalChargesAmount and FinalAmount are
                                // truncated to int like Amount.
                                paymentMode.setInternetTitle(payable_obj.optString("TotalAmountTitle"));
                                paymentMode.setInternetAmount(payable_obj.optInt("TotalChargesAmount"));
                                paymentMode.setFinalTotalTitle(payable_obj.optString("FinalAmountTitle"));
                                paymentMode.setFinalTotalFeesAmt(payable_obj.optInt("FinalAmount"));

                                // Key "Bankdetails" here is distinct from the top-level
                                // "BankDetails" read earlier, and it is also required.
                                JSONArray bank_arry=payable_obj.getJSONArray("Bankdetails"); //array
                                // Each bank overwrites the previous one, so the mode keeps only
                                // the last bank's name and code.
                                for(int b=0;b<bank_arry.length();b++) {
                                    JSONObject bank_obj = bank_arry.getJSONObject(b);  // object
                                    Log.e("Bankobject", " " + b);
                                    paymentMode.setBankName(bank_obj.optString("BankName"));
                                    paymentMode.setBankCode(bank_obj.optString("BankCode"));
                                    Log.e("BankCode_code",""+bank_obj.optString("BankCode"));
                                }
                                paymentModeArrayList.add(paymentMode);

                                Log.e("Payment_ModeName",""+payable_obj.optString("PaymentModeName"));
                                Log.e("PaymentModeName:", ""+paymentMode.getPaymentModeName());
                                Log.e("Payment_mode_array_list",""+paymentModeArrayList);

                            }
                            paymentDetails.setPaymentModes(paymentModeArrayList);
                            Log.e("paymentDetails",""+paymentDetails);

                            ////////////////// Merchant Configuration Coulmns /////////////////////////////////


                            JSONArray merchant_array=jsonObject.getJSONArray("MerchantConfiguration");
                            Log.e("Merchant_Array", " "+merchant_array.length());

                            // Merchant values are set on the single PaymentDetails, so with
                            // several entries the last one wins.
                            for(int m=0;m<merchant_array.length();m++){

                                JSONObject merchant_config_obj=merchant_array.getJSONObject(m);
                                Log.e("Merchant_object", " " + merchant_config_obj);
                                paymentDetails.setMerchantAccountName(merchant_config_obj.optString("MerchantAccountName"));
                                paymentDetails.setMerchantIdentifier(merchant_config_obj.optString("MerchantIdentifier"));
                                paymentDetails.setMerchantSchemeId(merchant_config_obj.optString("MerchantSchemeId"));
                                paymentDetails.setTranscationIdentifier(merchant_config_obj.optString("TransactionIdentifier"));
                                paymentDetails.setTranscationType(merchant_config_obj.optString("TransactionType"));
                                paymentDetails.setTranscationSubType(merchant_config_obj.optString("TransactionSubtype"));
                                paymentDetails.setTranscationCurrency(merchant_config_obj.optString("TransactionCurrency"));
                                paymentDetails.setTranscationDate(merchant_config_obj.optString("TransactionDate"));
                                paymentDetails.setAddCartItem(merchant_config_obj.optString("AddCartItem"));
                                paymentDetails.setSurcharge(merchant_config_obj.optString("Surcharge"));

                            }
                            // The same paymentDetails reference is added once per pass, after all
                            // its lists and merchant fields are set.
                            paymentDetailsArrayList.add(paymentDetails);
                            Log.e("paymentDetailsSize",""+paymentDetailsArrayList.size());
                        }

                        // Logs the account count of each collected PaymentDetails;
                        // getAccountConfigurations must be non-null here, which holds because
                        // every pass sets it.
                        for(int i=0;i<paymentDetailsArrayList.size();i++){
                            Log.e("Account", " "+paymentDetailsArrayList.get(i).getAccountConfigurations().size());
                        }

                        Intent intent = new Intent(Academic_Fee_Details.this, PaymentModesSelection.class);
                        // An ArrayList goes through the Serializable overload of putExtra, so
                        // PaymentDetails and every nested object must be serializable for the
                        // intent to be delivered.
                        intent.putExtra("Payment_Details", paymentDetailsArrayList);
                        intent.putExtra("student_roll_id", student_roll_no_id);
                        intent.putExtra("fee_type_id", feetypeid);
                        intent.putExtra("fee_category_id", feecategoryid);
                        // Reads the adapter's static total at launch time, which can differ from
                        // final_amount if the adapter changed it after onCreate.
                        intent.putExtra("amount", Custom_Academic_Adapter.total);
                        startActivity(intent);

                    }
                } else {
                    Log.e("Response_schedule", " "+result);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // Parse errors, missing required arrays and a null result all end here, showing
                // the exception message; no navigation happens.
                Toast.makeText(Academic_Fee_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
