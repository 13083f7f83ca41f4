/*
 * Binds a list of unpaid fee entries into cards and, when a card's pay button is tapped, fetches
 * fee data from the parent API and opens the next payment screen. onBindViewHolder fills each card
 * and wires its buttons. A tap copies the entry's fee type id and category id, plus its amount for
 * types other than Academic and Non-Academic, into adapter fields, then starts one of two
 * background tasks. GetFees passes its response to displayData, which opens Academic_Fee_Details;
 * GetFeesDetails passes its response to DisplayData, which opens PaymentModesSelection. Both tasks
 * read the shared fields when they build their query, so the fields must be set before execute is
 * called, and a later tap overwrites them.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.Academic_Fee_Details;
import com.sellanex.gladiolus.activity.Academic_Fees_Activity;
import com.sellanex.gladiolus.activity.PaymentModesSelection;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AccountConfiguration;
import com.sellanex.gladiolus.dlogic.BankData;
import com.sellanex.gladiolus.dlogic.ChargesDetails;
import com.sellanex.gladiolus.dlogic.FeesDetails;
import com.sellanex.gladiolus.dlogic.Fees_Data;
import com.sellanex.gladiolus.dlogic.MerchantConfiguration;
import com.sellanex.gladiolus.dlogic.PaymentDetails;
import com.sellanex.gladiolus.dlogic.PaymentMode;
import com.sellanex.gladiolus.dlogic.UnpaidFeeData;
import com.sellanex.gladiolus.network.NetworkDetails;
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
 * Owns the list that drives the rows. It also keeps per-click state: fee ids, the amount, and the
 * parsed payment objects that the background tasks and the two parsing methods hand to each other.
 */
public class UnPaidFeesAdapter extends RecyclerView.Adapter<UnPaidFeesAdapter.ViewHolder>{
    /**
     * Static, so the constructor's assignment is seen by every instance of this adapter, not only
     * the one being built.
     */
    public static boolean flag;

    /**
     * Row data. getItemCount and every bind and click read positions from this list.
     */
    ArrayList<UnpaidFeeData> unpaidFeeDataArrayList;
    ArrayList<Fees_Data> fees_dataArrayList;
    Context context;
    /**
     * feetype_id and fee_categoryid are filled on a pay click and then read by the background
     * tasks and the intents that follow.
     */
    String Student_name,feetype_id,fee_categoryid;

    /**
     * url is used by the GetFees path and url_new by the GetFeesDetails path.
     */
    String url,url_new;
    String student_rolldivid,fee_title_txt;

    ArrayList<FeesDetails> feesDetailsArrayList;
    FeesDetails feesDetails;

    ArrayList<PaymentMode> paymentModeArrayList;
    PaymentMode paymentMode;

    ArrayList<BankData> bankDataArrayList;
    BankData bankData;

    ArrayList<PaymentDetails> paymentDetailsArrayList;
    PaymentDetails paymentDetails;

    ArrayList<AccountConfiguration> accountConfigurationArrayList;
    AccountConfiguration accountConfiguration;

    ArrayList<MerchantConfiguration> merchantConfigurationArrayList;
    MerchantConfiguration merchantConfiguration;

    ArrayList<ChargesDetails> chargesDetailsArrayList;
    ChargesDetails chargesDetails;

    /**
     * amount is set only for fee types other than Academic and Non-Academic. final_amount is its
     * string form and goes into the Amount query parameter.
     */
    int amount;
    String final_amount;

    public int first_count;
    public int second_count;

    /**
     * Caches the card's child views once per inflated row, so later binds do not repeat
     * findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView fees_title,recipt_date,fees_descp,rupee_txt,rupee_font,schedules,schedule_data,payment_due_tv, payment_due_data,receipt_date_tv;
        public Button pay_btn,pdf_click,add_schedules_btn;
        public CardView cardView;
        public View divider_view;
        public LinearLayout receipt_lay, pdf_btn, pay_btn_lay,receipt_lay_data;



        public ViewHolder(View itemView) {
            super(itemView);

            fees_title = (TextView) itemView.findViewById(R.id.fees_title);
            // rupee_font holds the currency glyph view (R.id.rupee_txt), styled with the icon font
            // in bind, while rupee_txt holds the amount view (R.id.amount).
            rupee_font = (TextView) itemView.findViewById(R.id.rupee_txt);
            rupee_txt = (TextView) itemView.findViewById(R.id.amount);
            schedules = (TextView) itemView.findViewById(R.id.schedule_tv);
            schedule_data = (TextView) itemView.findViewById(R.id.schedule_txt);
            payment_due_tv = (TextView) itemView.findViewById(R.id.payment_due_tv);
            payment_due_data = (TextView) itemView.findViewById(R.id.payment_due_txt);
            pay_btn = (Button) itemView.findViewById(R.id.pay_fee_btn);
            pdf_click = (Button) itemView.findViewById(R.id.pdf_fee_btn);
            add_schedules_btn = (Button) itemView.findViewById(R.id.add_schedules);
            cardView = (CardView) itemView.findViewById(R.id.fees_data_layout);
            receipt_lay = (LinearLayout) itemView.findViewById(R.id.receipt_lay);
            pdf_btn = (LinearLayout) itemView.findViewById(R.id.pdf_btn_layout);
            pay_btn_lay = (LinearLayout) itemView.findViewById(R.id.pay_btn_layout);
            receipt_date_tv = (TextView) itemView.findViewById(R.id.receipt_date);
            recipt_date = (TextView) itemView.findViewById(R.id.receipt_date_txt);

        }
    }



    /**
     * Stores the rows and the student identity. Student_name and student_rolldivid are later sent
     * to the detail screens and the fee APIs.
     */
    public UnPaidFeesAdapter(Context context, ArrayList<UnpaidFeeData> unpaidFeeDataArrayList, ArrayList<Fees_Data> fees_dataArrayList,
                             String Student_name, String student_rolldivid,boolean flag) {
        this.context = context;
        this.unpaidFeeDataArrayList = unpaidFeeDataArrayList;
        this.fees_dataArrayList =fees_dataArrayList;
        this.Student_name = Student_name;
        this.student_rolldivid = student_rolldivid;
        this.flag = flag;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_new_fees_layout,parent,false);

        ViewHolder mViewHolder = new ViewHolder(layoutView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Any failure while binding, such as a null field on the entry, ends in a toast, and the
        // row is left partly filled.
        try{
            // Both typefaces are loaded from assets again on every bind.
            Typeface open_sans_light = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface font_awesome = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            // For Non-Academic, General Fees and Fines, the title becomes "type - category", for
            // example "Fines - Library". When the category is "NA" the title is not set here.
            // Every other type shows only the fee type.
            if((unpaidFeeDataArrayList.get(position).getFeeType().equalsIgnoreCase("Non-Academic")) ||
                    (unpaidFeeDataArrayList.get(position).getFeeType().equalsIgnoreCase("General Fees")) ||
                    (unpaidFeeDataArrayList.get(position).getFeeType().equalsIgnoreCase("Fines")) ){

                if(!unpaidFeeDataArrayList.get(position).getFeecategoryname().equalsIgnoreCase("NA")){
                    holder.fees_title.setText(unpaidFeeDataArrayList.get(position).getFeeType()+" - "+unpaidFeeDataArrayList.get(position).getFeecategoryname());
                    holder.fees_title.setTypeface(open_sans_light);
                }

            }else {
                holder.fees_title.setText(unpaidFeeDataArrayList.get(position).getFeeType());
                holder.fees_title.setTypeface(open_sans_light);
            }


            holder.rupee_font.setTypeface(font_awesome);
            holder.pay_btn_lay.setVisibility(View.VISIBLE);
            holder.pdf_btn.setVisibility(View.GONE);
            // Prefixing the empty string turns the int amount into text. Passing the int straight
            // to setText would instead treat it as a string resource id.
            holder.rupee_txt.setText(""+unpaidFeeDataArrayList.get(position).getAmount());
            holder.rupee_txt.setTypeface(open_sans_light, Typeface.BOLD);
            holder.schedules.setText("Schedule(s)");
            holder.schedules.setTypeface(open_sans_light);

            // "NA" in the schedule field means no schedule. The row then shows "Not Applicable"
            // and the add-schedules button turns INVISIBLE, which keeps its space in the layout
            // unlike GONE.
            if(unpaidFeeDataArrayList.get(position).getSchedule_data().equalsIgnoreCase("NA")) {
                holder.schedule_data.setText("Not Applicable");
                holder.schedule_data.setTypeface(open_sans_light);
                holder.add_schedules_btn.setVisibility(View.INVISIBLE);
            }else{
                holder.schedule_data.setText(unpaidFeeDataArrayList.get(position).getSchedule_data());
                holder.add_schedules_btn.setVisibility(View.VISIBLE);
                holder.schedule_data.setTypeface(open_sans_light);
            }
            holder.payment_due_tv.setText("Payment Due");
            holder.payment_due_tv.setTypeface(open_sans_light);
            // Unpaid rows never show the receipt section, and the pay layout replaces the PDF
            // button.
            holder.receipt_lay.setVisibility(View.GONE);
            if(unpaidFeeDataArrayList.get(position).getPayment_date().equalsIgnoreCase("NA")){
                holder.payment_due_data.setText("Not Applicable");
                holder.payment_due_data.setTypeface(open_sans_light);
            }else {
                holder.payment_due_data.setText(unpaidFeeDataArrayList.get(position).getPayment_date());
                holder.payment_due_data.setTypeface(open_sans_light);
            }
            holder.pay_btn.setTypeface(open_sans_light);
            holder.add_schedules_btn.setTypeface(open_sans_light);

            // Only Academic and Non-Academic entries open Academic_Fees_Activity. For any other
            // type the tap does nothing. The two branches send the same extras.
            holder.add_schedules_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(unpaidFeeDataArrayList.get(position).getFeeType().equalsIgnoreCase("Academic")) {
                        Intent intent = new Intent(context, Academic_Fees_Activity.class);
                        intent.putExtra("Feetype", unpaidFeeDataArrayList.get(position).getFeeType());
                        intent.putExtra("student_name", Student_name);
                        intent.putExtra("student_roll_id", student_rolldivid);
                        intent.putExtra("Feetype_Id", unpaidFeeDataArrayList.get(position).getFeetypeId());
                        intent.putExtra("FeecategoryId", unpaidFeeDataArrayList.get(position).getFeecategoryId());
                        context.startActivity(intent);
                    }else if(unpaidFeeDataArrayList.get(position).getFeeType().equalsIgnoreCase("Non-Academic")) {
                        Intent intent = new Intent(context, Academic_Fees_Activity.class);
                        intent.putExtra("Feetype", unpaidFeeDataArrayList.get(position).getFeeType());
                        intent.putExtra("student_roll_id", student_rolldivid);
                        intent.putExtra("student_name", Student_name);
                        intent.putExtra("Feetype_Id", unpaidFeeDataArrayList.get(position).getFeetypeId());
                        intent.putExtra("FeecategoryId", unpaidFeeDataArrayList.get(position).getFeecategoryId());
                        context.startActivity(intent);
                    }
                }
            });

            // Picks the request by fee type. Academic and Non-Academic go through GetFees to the
            // particulars screen; every other type goes through GetFeesDetails straight to
            // payment-mode selection.
            holder.pay_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the Academic and Non-Academic branches set fee_title_txt, which
                    // displayData later sends as the "Feetype" extra.
                    if(unpaidFeeDataArrayList.get(position).getFeeType().equalsIgnoreCase("Academic")) {
                        feetype_id = unpaidFeeDataArrayList.get(position).getFeetypeId();
                        fee_categoryid = unpaidFeeDataArrayList.get(position).getFeecategoryId();
                        fee_title_txt = unpaidFeeDataArrayList.get(position).getFeeType();

                        try {
                            // With no network, the thrown exception carries the no-internet
                            // message, which the catch shows as a toast, and no task starts.
                            if (!NetworkDetails.isNetworkAvailable(context))
                                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
                            else {
                                url = SchoolHelper.parent_api_path + context.getResources().getString(R.string.api_pt_fees) +
                                        context.getResources().getString(R.string.get_fees);
                                // A new AsyncTask instance is created per tap because an AsyncTask
                                // can be executed only once.
                                new GetFees().execute(url);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }else if(unpaidFeeDataArrayList.get(position).getFeeType().equalsIgnoreCase("Non-Academic")) {

                        feetype_id = unpaidFeeDataArrayList.get(position).getFeetypeId();
                        fee_categoryid = unpaidFeeDataArrayList.get(position).getFeecategoryId();
                        fee_title_txt = unpaidFeeDataArrayList.get(position).getFeeType();

                        try {
                            if (!NetworkDetails.isNetworkAvailable(context))
                                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
                            else {
                                url = SchoolHelper.parent_api_path + context.getResources().getString(R.string.api_pt_fees) +
                                    context.getResources().getString(R.string.get_fees);
                                new GetFees().execute(url);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else{

                        // The fallback branch, for example General Fees or Fines, also records the
                        // amount, because the pay_fees request needs it.
                        feetype_id = unpaidFeeDataArrayList.get(position).getFeetypeId();
                        fee_categoryid = unpaidFeeDataArrayList.get(position).getFeecategoryId();
                        // For example, an amount of 1500 becomes final_amount "1500" and is sent
                        // as &Amount=1500.
                        amount = unpaidFeeDataArrayList.get(position).getAmount();
                        final_amount = String.valueOf(amount);

                        try {
                            if (!NetworkDetails.isNetworkAvailable(context))
                                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
                            else {
                                url_new = SchoolHelper.parent_api_path + context.getResources().getString(R.string.api_pt_fees) +
                                        context.getResources().getString(R.string.pay_fees);
                                // GetFeesDetails reads feetype_id, fee_categoryid and final_amount
                                // when it runs, which is why they are set above before execute.
                                new GetFeesDetails().execute(url_new);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }catch (Exception e){
            // Catches failures from the bind steps above. The click listeners catch their own
            // network-check errors separately.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return unpaidFeeDataArrayList.size();
    }

    /**
     * Parses the particulars array from GetFees into FeesDetails objects and opens
     * Academic_Fee_Details with them. An empty array gives a "No Data Found" toast, and text that
     * is not a JSON array ends in the exception toast.
     */
    private void displayData(String Data){
        try {
            // A fresh list on every call, so particulars from an earlier tap are not carried over.
            feesDetailsArrayList = new ArrayList<FeesDetails>();
            JSONArray jsonArray = new JSONArray(Data);
            Log.e("JsonArray_pay", " "+jsonArray);

            if (jsonArray.length() > 0) {
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject json_obj = jsonArray.getJSONObject(k);
                    Log.e("Json_Object_pay", " "+json_obj);

                    feesDetails = new FeesDetails();
                    feesDetails.setParticularsid(json_obj.optString("ParticularId"));
                    feesDetails.setParticulars(json_obj.optString("Particulars"));
                    // optInt and optString return 0 and "" when a key is missing, so absent fields
                    // become zero or empty values instead of errors.
                    feesDetails.setAmount(json_obj.optInt("Amount"));
                    feesDetails.setTotal_amount(json_obj.optInt("TotalAmount"));
                    feesDetails.setCount_no(json_obj.optInt("Count"));
                    feesDetails.setIsoptioanl(json_obj.optBoolean("IsOptional"));
                    feesDetails.setMin_count(json_obj.optInt("MinCount"));
                    feesDetails.setMax_count(json_obj.optInt("MaxCount"));
                    // Ischanged starts from the same Count value as count_no.
                    feesDetails.setIschanged(json_obj.optInt("Count"));

                    feesDetailsArrayList.add(feesDetails);
                }

                // The screen is opened only when at least one particular was parsed. The list goes
                // through the Serializable putExtra overload.
                Intent intent = new Intent(context,Academic_Fee_Details.class);
                intent.putExtra("fees_details",feesDetailsArrayList);
                intent.putExtra("studrollid",student_rolldivid);
                intent.putExtra("feetypeid",feetype_id);
                intent.putExtra("feecategoryid",fee_categoryid);
                intent.putExtra("Feetype",fee_title_txt);
                context.startActivity(intent);

            }else{
                Toast.makeText(context,"No Data Found",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the pay_fees response object into one PaymentDetails per element of its PayableAmount
     * array, then opens PaymentModesSelection. getJSONArray throws when BankDetails,
     * AccountConfiguration, PayableAmount, ChargesDetails, Bankdetails or MerchantConfiguration is
     * missing, and that ends in the exception toast.
     */
    private void DisplayData(String nonTermResponse){

        try {
            Log.e("Response_Fine", " "+nonTermResponse);
            // An empty body counts as a connection problem. The error text from doInBackground is
            // not empty, so it reaches the JSONObject parse, fails there, and its exception
            // message is toasted instead.
            if(!nonTermResponse.isEmpty()){
                JSONObject json = new JSONObject(nonTermResponse);
                // The check runs over the whole serialized object, so "Message" anywhere in it, as
                // a key or a value, is treated as no data.
                if(json.toString().contains("Message")){
                    Toast.makeText(context,"No Data Found", Toast.LENGTH_SHORT).show();
                }else{

                    paymentDetailsArrayList = new ArrayList<PaymentDetails>();

                   // Each pass of this loop parses the same arrays from the same object. With
                   // three PayableAmount entries, the list ends up with three PaymentDetails
                   // holding equal data.
                   for(int i=0;i<json.getJSONArray("PayableAmount").length();i++) {
                       paymentModeArrayList = new ArrayList<PaymentMode>();


                       JSONArray jsonArray_bank = json.getJSONArray("BankDetails");
                       Log.e("Json_Array", " " + jsonArray_bank);
                       bankDataArrayList = new ArrayList<BankData>();
                       paymentDetails = new PaymentDetails();
                       // Two separate serial counters, both starting at 1. Frequently used banks
                       // are numbered from sc and the rest from fs. For flags true, false, true,
                       // false the numbers are 1, 1, 2, 2.
                       int fs=1, sc=1;
                       for (int a = 0; a < jsonArray_bank.length(); a++) {
                           JSONObject json_obj = jsonArray_bank.getJSONObject(a);
                           Log.e("Banks_JsonObj", " " +json_obj);

                           bankData = new BankData();
                           bankData.setBank_id(json_obj.optInt("BankId"));
                           bankData.setBankname(json_obj.optString("BankName"));
                           bankData.setBankcode(json_obj.optString("BankCode"));

                           if(json_obj.optBoolean("IsFrequentlyUsed")) {
                               bankData.setSr_no(sc);
                               sc++;
                               bankData.setFrequently_used(json_obj.optBoolean("IsFrequentlyUsed"));
                           }else{
                               bankData.setSr_no(fs);
                               fs++;
                               bankData.setFrequently_used(json_obj.optBoolean("IsFrequentlyUsed"));
                           }

                           bankDataArrayList.add(bankData);
                       }

                       // The bank list is created anew on each outer pass, so each PaymentDetails
                       // keeps its own list.
                       paymentDetails.setBankDetails(bankDataArrayList);

                       JSONArray account_array = json.getJSONArray("AccountConfiguration");
                       accountConfigurationArrayList = new ArrayList<AccountConfiguration>();
                       Log.e("account_array", " "+account_array);

                       for(int j=0;j<account_array.length();j++){

                           JSONObject account_json = account_array.getJSONObject(j);
                           Log.e("account_object", " "+account_json);

                           accountConfiguration = new AccountConfiguration();
                           accountConfiguration.setParticularid(account_json.optString("ParticularId"));
                           accountConfiguration.setParticularName(account_json.optString("ParticularName"));
                           accountConfiguration.setAccountId(account_json.optString("AccountId"));
                           accountConfiguration.setAccountName(account_json.optString("AccountName"));
                           accountConfiguration.setSchemeId(account_json.optString("SchemeId"));
                           accountConfiguration.setAmount(account_json.optString("Amount"));

                           accountConfigurationArrayList.add(accountConfiguration);

                       }

                       paymentDetails.setAccountConfigurations(accountConfigurationArrayList);


                       // Each payable entry becomes one PaymentMode, numbered 1, 2, 3… by i1 in
                       // array order.
                       JSONArray jsonArray = json.getJSONArray("PayableAmount");
                       Log.e("payable_array", " "+jsonArray);
                       int i1 = 1;

                       for (int j = 0; j < jsonArray.length(); j++) {
                           JSONObject jsonObj = jsonArray.getJSONObject(j);

                           paymentMode = new PaymentMode();
                           Log.e("Payable_obj", " " + j + "  " + jsonObj);
                           paymentMode.setSr_no(i1);
                           i1++;
                           paymentMode.setPaymentModeId(jsonObj.optString("PaymentModeId"));
                           paymentMode.setPaymentModeName(jsonObj.optString("PaymentModeName"));
                           paymentMode.setAmount(jsonObj.optInt("Amount"));
                           paymentMode.setLabelPayment(jsonObj.optString("Title"));

                           paymentMode.setChargesTitle(jsonObj.optString("ChargesTitle"));
                           paymentMode.setAmountTitle(jsonObj.optString("AmountTitle"));

                           chargesDetailsArrayList = new ArrayList<ChargesDetails>();

                           // Each payment mode carries its own charges list, replaced for every
                           // mode. optDouble gives NaN when TotalAmount is missing.
                           JSONArray chargesObj = jsonObj.getJSONArray("ChargesDetails");

                           for (int k = 0; k < chargesObj.length(); k++) {
                               Log.e("Charges_object", " " + k);
                               JSONObject json_object = chargesObj.getJSONObject(k);

                               chargesDetails = new ChargesDetails();
                               chargesDetails.setChargeName(json_object.optString("ChargesName"));
                               chargesDetails.setChargeId(json_object.optString("ChargesId"));
                               chargesDetails.setTotalAmount(json_object.optDouble("TotalAmount"));
                               chargesDetails.setChargePercentage(json_object.optString("ChargesPercentage"));

                               chargesDetailsArrayList.add(chargesDetails);

                           }
                           paymentMode.setChargesDetails(chargesDetailsArrayList);
                           paymentMode.setInternetTitle(jsonObj.optString("TotalAmountTitle"));
                           paymentMode.setInternetAmount(jsonObj.optInt("TotalChargesAmount"));
                           paymentMode.setFinalTotalTitle(jsonObj.optString("FinalAmountTitle"));
                           paymentMode.setFinalTotalFeesAmt(jsonObj.optInt("FinalAmount"));

                           // Each element overwrites the bank name and code on this mode, so only
                           // the last element's values remain. An empty array leaves them unset.
                           JSONArray json_array = jsonObj.getJSONArray("Bankdetails");
                           for (int n = 0; n < json_array.length(); n++) {
                               JSONObject json_object = json_array.getJSONObject(n);
                               Log.e("Bankobject", " " + n);
                               paymentMode.setBankName(json_object.optString("BankName"));
                               paymentMode.setBankCode(json_object.optString("BankCode"));
                           }
                           paymentModeArrayList.add(paymentMode);

                       }
                       Log.e("Paymentmode size", " "+paymentModeArrayList.size());

                       paymentDetails.setPaymentModes(paymentModeArrayList);

                       // The merchant fields likewise end up holding the last object in the array.
                       // An empty array leaves them unset on this PaymentDetails.
                       JSONArray merchantArray = json.getJSONArray("MerchantConfiguration");

                       for(int l=0;l<merchantArray.length();l++){
                           JSONObject merchantObject = merchantArray.getJSONObject(l);

                           paymentDetails.setMerchantAccountName(merchantObject.optString("MerchantAccountName"));
                           paymentDetails.setMerchantIdentifier(merchantObject.optString("MerchantIdentifier"));
                           paymentDetails.setMerchantSchemeId(merchantObject.optString("MerchantSchemeId"));
                           paymentDetails.setTranscationIdentifier(merchantObject.optString("TransactionIdentifier"));
                           paymentDetails.setTranscationType(merchantObject.optString("TransactionType"));
                           paymentDetails.setTranscationSubType(merchantObject.optString("TransactionSubtype"));
                           paymentDetails.setTranscationCurrency(merchantObject.optString("TransactionCurrency"));
                           paymentDetails.setTranscationDate(merchantObject.optString("TransactionDate"));
                           paymentDetails.setAddCartItem(merchantObject.optString("AddCartItem"));
                           paymentDetails.setSurcharge(merchantObject.optString("Surcharge"));
                       }

                       // Added only after banks, accounts, modes and merchant data are all filled.
                       // A failure part way through skips the add and the screen launch.
                       paymentDetailsArrayList.add(paymentDetails);
                    }
                    for(int h=0;h<paymentDetailsArrayList.size();h++){
                        Log.e("Account", " " + paymentDetailsArrayList.get(h).getAccountConfigurations().size());
                    }
                    // amount is the int saved on the pay click. The ids come from the same adapter
                    // fields that built the request URL.
                    Intent intent = new Intent(context,PaymentModesSelection.class);
                    intent.putExtra("Payment_Details",paymentDetailsArrayList);
                    intent.putExtra("student_roll_id",student_rolldivid);
                    intent.putExtra("fee_type_id",feetype_id);
                    intent.putExtra("fee_category_id",fee_categoryid);
                    intent.putExtra("amount",amount);
                    context.startActivity(intent);
                }
            }else {
                // Empty body branch: shows the no-internet message, since an empty result is read
                // as a failed connection.
                Log.e("Response_schedule", " "+nonTermResponse);
                Toast.makeText(context, context.getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs the pay_fees GET off the main thread with a progress dialog, then hands the raw body to
     * DisplayData on the main thread.
     */
    private class GetFeesDetails extends AsyncTask<String, Void, String> {

        /**
         * The dialog is built with the adapter's context when the task object is created, before
         * execute.
         */
        private Dialog dialog=new SchoolStuffDialog(context);
        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with back, cancels the task. A cancelled
            // AsyncTask skips onPostExecute, so no screen is opened.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    GetFeesDetails.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Response lines are joined without separators, which is enough for JSON but drops any
            // line breaks in the body.
            StringBuffer buffer=new StringBuffer("");
            HttpResponse response;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                // Appends the query to the base URL using the adapter fields as they are when this
                // runs. The values are not URL-encoded, so a space in any of them makes URI.create
                // throw.
                params[0]+="?StudStdDivRollNoId="+student_rolldivid+"&FeesTypeId="+feetype_id+"&Amount="+final_amount+"&FeesCategoryId="+fee_categoryid;
                SchoolStuff.log("Fees_details_pay"," "+params[0]);
                Log.e("Fees_details_pay"," "+params[0]);
                httpget.setURI(URI.create(params[0]));
                response = httpclient.execute(httpget);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();

            } catch (Exception ex) {
                // Any failure, whether a malformed URI, a network error or a read error, leaves
                // this text in the buffer. It is not JSON, so parsing it later fails and its
                // exception message is shown as a toast.
                buffer.append("Some error has occurred..");
            }
            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String feesChargesResponse) {
            super.onPostExecute(feesChargesResponse);
            // The dialog is dismissed before parsing, so it is closed whether or not DisplayData
            // opens the next screen.
            dialog.dismiss();
            try {
                DisplayData(feesChargesResponse);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Same flow as GetFeesDetails, but it calls the get_fees endpoint without an amount and passes
     * the body to displayData.
     */
    private class GetFees extends AsyncTask<String, Void, String> {
        private Dialog dialog= new SchoolStuffDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GetFees.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer buffer = new StringBuffer("");
            HttpResponse response;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                // These parameter names differ from the pay_fees call: studdivrollnoid and
                // FeeCategoryId instead of StudStdDivRollNoId and FeesCategoryId. No Amount
                // parameter is sent.
                params[0]+="?studdivrollnoid="+student_rolldivid+"&FeesTypeId=" + feetype_id + "&FeeCategoryId=" + fee_categoryid;
                SchoolStuff.log("Fees_details_pay"," "+params[0]);
                Log.e("Fees_details_pay"," "+params[0]);
                httpget.setURI(URI.create(params[0]));
                response = httpclient.execute(httpget);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();

            } catch (Exception ex) {
                // As in GetFeesDetails, this error text is not JSON, so the JSONArray parse fails
                // and its exception message is shown as a toast.
                buffer.append("Some error has occurred..");
            }
            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String nonTermResponse) {
            super.onPostExecute(nonTermResponse);
            dialog.dismiss();
            try {
                // displayData catches its own exceptions, so this outer catch only sees errors
                // thrown outside its try.
                displayData(nonTermResponse);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
