/*
 * Shows the payment modes passed in by the launching intent as a list, lets the user pick one,
 * shows that mode's fee breakdown and sends the choice on to a checkout screen. onCreate reads the
 * extras, and FindComponents then wires up the views, the list adapter, the terms checkbox and the
 * pay button. The list click handler fills shared fields (mode id, bank code, charges, amounts),
 * and the pay button later packs those fields into the checkout intent. Choosing "Net Banking"
 * first opens a bank selection screen whose result supplies bank_code; any other mode takes
 * bank_code from the mode itself and asks for the phone-state permission. onActivityResult handles
 * both the bank screen's result and the checkout result, reporting success or failure from the
 * gateway status code.
 */
package com.sellanex.gladiolus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.CustomPaymentMode;
import com.sellanex.gladiolus.adapter.CustomTaxView;
import com.sellanex.gladiolus.dlogic.AccountConfiguration;
import com.sellanex.gladiolus.dlogic.BankData;
import com.sellanex.gladiolus.dlogic.BankDetails;
import com.sellanex.gladiolus.dlogic.ChargesDetails;
import com.sellanex.gladiolus.dlogic.PaymentDetails;
import com.sellanex.gladiolus.dlogic.PaymentMode;
import com.sellanex.gladiolus.dlogic.TaxDetails;
import com.belbevel.android.payment.model.Checkout;

import java.util.ArrayList;

/**
 * Most fields carry state from the list click handler to the pay button and onActivityResult. The
 * static view fields are reassigned by every FindComponents call, so they hold the views of the
 * most recently created instance.
 */
public class PaymentModesSelection extends Activity {

    private TextView back_btn , info_icon;
    private TextView  total_r , internet_r , school_r ;
    private TextView title_text ;
    private ListView payment ;
    /**
     * Base amount of the selected mode, sent to checkout as the "school_fees" extra.
     */
    int school_fees ;
    private int commission_amount ;
    public double cgst,sgst,igst ;
    public double base_amount ;
    private TextView schoolfees , total_amt  , school_amt ;
    private TextView internet_txt , internet_amt;
    private TextView total_fee_txt ;
    /**
     * bank_code comes either from the selected mode or from the bank selection result. The pay
     * button compares it against the text "null" before it starts checkout.
     */
    String select_payment_type , bank_name , bank_code, paymentmodeid , fee_type_id , fee_category_id ;
    private RecyclerView payment_recycler ;

    private TextView textPolicy;
    private CheckBox checkPolicy ;
    private ArrayList<AccountConfiguration> accountConfigurations;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter ;
    public static LinearLayout bank_detalslayout,  paymentdetails_layout, payment_details_lay , schoolfee_lay , internet_lay  , totalfee_lay , pay_btn_layout;
    public static View viewline ;
    public static TextView payment_title , bank_name_text , bank_name_tv ;
    public static Button proceed_pay ;
    Typeface text_font , font ;
    CustomPaymentMode customPaymentMode ;
    CustomTaxView customTaxView ;
    boolean islistitemclicked = true ;
    ArrayList<PaymentDetails> paymentDetailsArrayList ;
    ArrayList<PaymentMode> paymentModeArrayList;
    ArrayList<PaymentDetails> paymentDetails ;
    ArrayList<ChargesDetails> chargesDetailsArrayList ;
    /**
     * Charge list of the selected mode, handed to the tax breakdown adapter in the info dialog.
     */
    ArrayList<ChargesDetails> selectedchargeList ;
    BankDetails bankDetails ;
    /**
     * Holds the same value as internet_amount, widened from int to double.
     */
    private double internetamount ;
    /**
     * Set to the selected mode's internet amount and sent to checkout as the "sellaNex_fee" extra.
     */
    private int sellaNex_Amount ;
    /**
     * Request code for the bank selection screen. It is kept apart from 7281, which the checkout
     * launch uses, so onActivityResult can tell the two results apart.
     */
    private final int ACTIVITY_FOR_RESULT = 0;
    /**
     * Request code for the phone-state permission. onRequestPermissionsResult compares against the
     * literal 1, which matches this value.
     */
    private final int READ_PHONE_STATE = 1;
    private int internet_amount ;
    private String internet_label ;
    public static CardView bank_lay ;
    String student_roll_id;
    ArrayList<BankData> bankDataArrayList;
    Dialog dialog ;
    ArrayList<TaxDetails> showTaxDetails ;
    /**
     * school_total_fee is the "amount" extra, shown on the initial button text and sent as
     * "total_amount". school_full_fee is the selected mode's final total, sent as a String.
     */
    int school_total_fee, school_full_fee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectpaymentmode);
        // The VM policy is built with no detections enabled, so it replaces any existing VM policy
        // with one that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The unchecked cast relies on the caller putting a serializable ArrayList of
        // PaymentDetails under "Payment_Details"; the size log below needs that list to be
        // non-null.
        StrictMode.setVmPolicy(builder.build()); final Bundle extra = getIntent().getExtras(); paymentDetailsArrayList = (ArrayList<PaymentDetails>) extra.get("Payment_Details");
        student_roll_id = extra.getString("student_roll_id");
        fee_type_id = extra.getString("fee_type_id");
        fee_category_id = extra.getString("fee_category_id");
        school_total_fee  = extra.getInt("amount");
        Log.e("Payment_Details"," "+paymentDetailsArrayList.size());
        Log.e("Payment_Mode_ArrayList",""+paymentModeArrayList);
        // Must run before the listener is attached, because it assigns the payment ListView and
        // the adapter that the handler uses.
        FindComponents();
        payment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Marks the tapped row in the adapter before the mode data is read.
                customPaymentMode.setSelected(position);
                // The same position picks both the entry in the outer details list and the mode
                // inside that entry's mode list. For example, tapping row 1 reads mode 1 of entry
                // 1.
                paymentModeArrayList = paymentDetailsArrayList.get(position).getPaymentModes();
                select_payment_type = paymentModeArrayList.get(position).getPaymentModeName();
                chargesDetailsArrayList = paymentModeArrayList.get(position).getChargesDetails();
                bankDataArrayList = paymentDetailsArrayList.get(position).getBankDetails();
                // The mode name is matched case-insensitively. Only "Net Banking" leads to the
                // bank selection screen.
                if (select_payment_type.equalsIgnoreCase("Net Banking")) {
                    Intent intent = new Intent(PaymentModesSelection.this, SelectBankActivity.class);
                    intent.putExtra("Bank_details", bankDataArrayList);
                    // startActivityForResult returns at once, so the breakdown below is filled in
                    // while the bank screen is open. The chosen bank arrives later in
                    // onActivityResult under ACTIVITY_FOR_RESULT.
                    startActivityForResult(intent, ACTIVITY_FOR_RESULT);
                    // select_payment_type was read from this same mode just above, so in normal
                    // use this test holds and the charges are taken.
                    if (paymentModeArrayList.get(position).getPaymentModeName().equalsIgnoreCase(select_payment_type)) {
                            selectedchargeList = paymentModeArrayList.get(position).getChargesDetails();
                    }
                    // These values feed the checkout intent extras and the info dialog.
                    paymentmodeid = paymentModeArrayList.get(position).getPaymentModeId();
                    internet_label = paymentModeArrayList.get(position).getInternetTitle();
                    internet_amount = paymentModeArrayList.get(position).getInternetAmount();
                    internetamount = internet_amount;
                    sellaNex_Amount = paymentModeArrayList.get(position).getInternetAmount();
                    school_fees     = paymentModeArrayList.get(position).getAmount();
                    // This branch leaves the layouts' visibility unchanged. The bank screen's OK
                    // result is what reveals the details layout and the title.
                    payment_title.setText("" + paymentModeArrayList.get(position).getLabelPayment());
                    payment_title.setTypeface(text_font);
                    schoolfees.setText("" + paymentModeArrayList.get(position).getAmountTitle());
                    schoolfees.setTypeface(text_font);
                    school_r.setTypeface(font);
                    school_amt.setText("" + paymentModeArrayList.get(position).getAmount());
                    school_amt.setTypeface(text_font);
                    internet_txt.setText("" + paymentModeArrayList.get(position).getInternetTitle());
                    internet_txt.setTypeface(text_font);
                    internet_r.setTypeface(font);
                    internet_amt.setText("" + paymentModeArrayList.get(position).getInternetAmount());
                    internet_amt.setTypeface(text_font);
                    total_fee_txt.setText("" + paymentModeArrayList.get(position).getFinalTotalTitle());
                    total_fee_txt.setTypeface(text_font, Typeface.BOLD);
                    total_r.setTypeface(font);
                    total_amt.setText("" + paymentModeArrayList.get(position).getFinalTotalFeesAmt());
                    total_amt.setTypeface(text_font, Typeface.BOLD);
                    proceed_pay.setText("proceed to pay ₹ " + paymentModeArrayList.get(position).getFinalTotalFeesAmt());
                    proceed_pay.setTypeface(text_font);
                    // The final total is stored here so the pay button can send it as
                    // "school_total_fees".
                    school_full_fee = paymentModeArrayList.get(position).getFinalTotalFeesAmt();
                    // The info listener is replaced on every selection, so the dialog shows the
                    // figures and the captured position of the latest pick.
                    info_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is kept in a field so the OK button's listener can
                            // dismiss this instance.
                            dialog = new Dialog(PaymentModesSelection.this);
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                            Typeface typeface_bold = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                            // A window feature must be requested before content is set on the
                            // dialog, so this line has to stay ahead of setContentView.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.service_background));
                            dialog.setContentView(R.layout.servicetaxlayout);
                            dialog.setCancelable(true);

                            final TextView service_id = dialog.findViewById(R.id.service_id);
                            final TextView service_name = dialog.findViewById(R.id.service_name);
                            TextView service_id_symbol = dialog.findViewById(R.id.amount_symbol);
                            TextView total_amount = dialog.findViewById(R.id.total_amount);
                            service_name.setText(internet_label);
                            service_name.setTypeface(typeface_bold);
                            total_amount.setText("" + internet_amount);
                            total_amount.setTypeface(typeface_bold);
                            service_id_symbol.setTypeface(typeface);
                            View viewline = dialog.findViewById(R.id.view_line);
                            Button b = (Button) dialog.findViewById(R.id.ok_btn);
                            RecyclerView tax_rcv = dialog.findViewById(R.id.tax_rcv);
                            tax_rcv.setHasFixedSize(true);
                            tax_rcv.setLayoutManager(new LinearLayoutManager(PaymentModesSelection.this, LinearLayoutManager.VERTICAL, false));
                            // The tax adapter gets the selected charge list plus the internet
                            // label and amount shown in the dialog header.
                            customTaxView = new CustomTaxView(PaymentModesSelection.this, selectedchargeList, internet_label, internet_amount);
                            tax_rcv.setAdapter(customTaxView);

                            // The views can still be changed after show, so the button and title
                            // text set below appear in the open dialog.
                            dialog.show();
                            b.setText("OK");
                            b.setTypeface(typeface_bold);
                            // Reads the field at tap time. Because the listener is replaced on
                            // every pick, the field and the captured position come from the same
                            // selection.
                            service_id.setText("" + paymentModeArrayList.get(position).getChargesTitle());
                            service_id.setTypeface(typeface_bold, Typeface.BOLD);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                } else {
                    // Runtime permission requests exist only from API 23. The request is
                    // asynchronous, so the breakdown below is filled in without waiting, and the
                    // answer arrives in onRequestPermissionsResult with code 1.
                    if (Build.VERSION.SDK_INT >= 23){
                        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(PaymentModesSelection.this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
                        }
                    }
                    // Reveals the breakdown and enables the pay button whatever the terms checkbox
                    // says. The pay click handler checks the checkbox again before going on.
                    paymentdetails_layout.setVisibility(View.VISIBLE);
                    schoolfee_lay.setVisibility(View.VISIBLE);
                    internet_lay.setVisibility(View.VISIBLE);
                    totalfee_lay.setVisibility(View.VISIBLE);
                    viewline.setVisibility(View.VISIBLE);
                    proceed_pay.setEnabled(true);
                    proceed_pay.setTypeface(text_font);
                    proceed_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.proceed_pay_btn_mode));
                    islistitemclicked = false;
                    // For non-net-banking modes the bank code comes straight from the mode. This
                    // is the value the pay button tests against "null".
                    bank_code = paymentModeArrayList.get(position).getBankCode();
                    Log.e("Bank_Code", "" + bankDataArrayList.get(position).getBankcode());
                    // In this branch bank_name holds the mode's name, not a bank name.
                    bank_name = paymentModeArrayList.get(position).getPaymentModeName();
                    // Hides a bank label that an earlier net banking pick may have shown.
                    bank_name_text.setVisibility(View.INVISIBLE);
                    payment_title.setText("" + paymentModeArrayList.get(position).getLabelPayment());
                    payment_title.setTypeface(text_font);
                    schoolfees.setText("" + paymentModeArrayList.get(position).getAmountTitle());
                    schoolfees.setTypeface(text_font);
                    school_r.setTypeface(font);
                    school_amt.setText("" + paymentModeArrayList.get(position).getAmount());
                    school_amt.setTypeface(text_font);
                    internet_txt.setText("" + paymentModeArrayList.get(position).getInternetTitle());
                    internet_txt.setTypeface(text_font);
                    internet_r.setTypeface(font);
                    internet_amt.setText("" + paymentModeArrayList.get(position).getInternetAmount());
                    internet_amt.setTypeface(text_font);
                    total_fee_txt.setText("" + paymentModeArrayList.get(position).getFinalTotalTitle());
                    total_fee_txt.setTypeface(text_font, Typeface.BOLD);
                    total_r.setTypeface(font);
                    total_amt.setText("" + paymentModeArrayList.get(position).getFinalTotalFeesAmt());
                    total_amt.setTypeface(text_font, Typeface.BOLD);
                    proceed_pay.setVisibility(View.VISIBLE);
                    proceed_pay.setText("proceed to pay ₹ " + paymentModeArrayList.get(position).getFinalTotalFeesAmt());
                    proceed_pay.setTypeface(text_font);
                    school_full_fee = paymentModeArrayList.get(position).getFinalTotalFeesAmt();

                    if (paymentModeArrayList.get(position).getPaymentModeName().equalsIgnoreCase(select_payment_type)) {
                        selectedchargeList = paymentModeArrayList.get(position).getChargesDetails();
                    }
                    if (selectedchargeList.size() > 0) {
                        for (int d = 0; d < selectedchargeList.size(); d++) {

                        }
                    }
                    // Stores the same values as the net banking branch, for checkout and for the
                    // info dialog.
                    paymentmodeid = paymentModeArrayList.get(position).getPaymentModeId();
                    internet_label = paymentModeArrayList.get(position).getInternetTitle();
                    internet_amount = paymentModeArrayList.get(position).getInternetAmount();
                    internetamount = internet_amount;
                    sellaNex_Amount = paymentModeArrayList.get(position).getInternetAmount();
                    school_fees = paymentModeArrayList.get(position).getAmount();
                    // Logs each charge name and total so the selected charges can be traced.
                    if(selectedchargeList.size()>0){
                        for(int d=0;d<selectedchargeList.size();d++){
                            Log.e("Charges_Details"," "+selectedchargeList.get(d).getChargeName()+" "+selectedchargeList.get(d).getTotalAmount());
                        }
                    }

                    info_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog = new Dialog(PaymentModesSelection.this);
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                            Typeface typeface_bold = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.service_background));
                            // Only requestWindowFeature has to come before setContentView. The
                            // order of setCancelable and setContentView does not matter.
                            dialog.setCancelable(true);
                            dialog.setContentView(R.layout.servicetaxlayout);

                            final TextView service_id = dialog.findViewById(R.id.service_id);
                            final TextView service_name = dialog.findViewById(R.id.service_name);
                            TextView service_id_symbol = dialog.findViewById(R.id.amount_symbol);
                            TextView total_amount = dialog.findViewById(R.id.total_amount);
                            service_name.setText(internet_label);
                            service_name.setTypeface(typeface_bold);
                            total_amount.setText("" + internet_amount);
                            total_amount.setTypeface(typeface_bold);
                            service_id_symbol.setTypeface(typeface);
                            View viewline = dialog.findViewById(R.id.view_line);
                            Button b = (Button) dialog.findViewById(R.id.ok_btn);
                            RecyclerView tax_rcv = dialog.findViewById(R.id.tax_rcv);
                            tax_rcv.setHasFixedSize(true);
                            tax_rcv.setLayoutManager(new LinearLayoutManager(PaymentModesSelection.this, LinearLayoutManager.VERTICAL, false));
                            customTaxView = new CustomTaxView(PaymentModesSelection.this, selectedchargeList, internet_label, internet_amount);
                            tax_rcv.setAdapter(customTaxView);

                            dialog.show();
                            b.setText("OK");
                            b.setTypeface(typeface_bold);
                            // The dialog title is the selected mode's charges title.
                            service_id.setText("" + paymentModeArrayList.get(position).getChargesTitle());
                            service_id.setTypeface(typeface_bold, Typeface.BOLD);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        });

    }
    /**
     * Handles the answer to the phone-state request. When the permission is refused and can no
     * longer be asked for in-app, it offers a way to the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final @NonNull String[] permissions, final @NonNull int[] grantResults) {
         // 1 is the value of READ_PHONE_STATE, the only request code this class uses for
         // permissions.
         if (requestCode == 1) {
             // Empty result arrays mean the request was interrupted, so nothing is decided.
             if (permissions.length == 0) {
                 return;
             }
             // If permissions is non-empty but grantResults is empty, the flag stays true and no
             // dialog is shown.
             boolean allPermissionsGranted = true;
             if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED){
                        allPermissionsGranted = false;
                        break;
                    }
                }
             }
             if (!allPermissionsGranted) {
                // A permission whose rationale is not shown and that is still not granted counts
                // as denied for good. Any one such permission leads to the settings dialog.
                boolean somePermissionsForeverDenied = false;
                for (String permission: permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        Log.e("denied", permission);
                    }else{
                        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                            Log.e("allowed", permission);
                        } else {
                            Log.e("set to never ask again", permission);
                            somePermissionsForeverDenied = true;
                        }
                    }
                } if (somePermissionsForeverDenied){
                    // The dialog cannot be dismissed by tapping outside it. The user must choose
                    // Settings or Cancel, and Cancel does nothing further.
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder
                            .setTitle("Permissions Required")
                            .setMessage("You have forcefully denied some of the required permissions " +
                                    "for this action. Please open settings, go to permissions and allow them.")
                            .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A "package" URI with this app's package name makes the
                                    // settings action open this app's details page.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null));
                                    // The flag starts the settings screen as a new task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
             }
         }
    }
    /**
     * Looks up every view, loads the fonts, sets the initial hidden or disabled state and attaches
     * the back, checkbox and pay listeners. Any exception is shown as a toast and skips the rest
     * of the setup, which can leave later views unwired.
     */
    private void FindComponents() {
        try{
        // The fonts are kept in fields because the list click handler and onActivityResult apply
        // them later.
        text_font = Typeface.createFromAsset(getAssets(),  "OpenSans-Regular.ttf");
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        back_btn = (TextView)  findViewById(R.id.back_btn);
        title_text = (TextView) findViewById(R.id.toolbar_title_new);
        payment = (ListView) findViewById(R.id.payment_list);
        bankDetails = new BankDetails();
        // Both fields resolve the same view id, so showing or hiding one affects the other.
        paymentdetails_layout = (LinearLayout) findViewById(R.id.payment_details_lay);
        payment_details_lay = (LinearLayout) findViewById(R.id.payment_details_lay);
        bank_detalslayout = (LinearLayout) findViewById(R.id.bank_details_layout);
        schoolfee_lay = (LinearLayout) findViewById(R.id.school_fees_lay);
        totalfee_lay = (LinearLayout) findViewById(R.id.total_fee_lay);
        internet_lay = (LinearLayout) findViewById(R.id.internet_fee_lay);
        viewline = (View) findViewById(R.id.view_line_lay);
        pay_btn_layout = (LinearLayout) findViewById(R.id.pay_btn_layout);
        bank_lay = (android.support.v7.widget.CardView) findViewById(R.id.bankdetails);
        proceed_pay = (Button) findViewById(R.id.pay_btn);
        payment_title = (TextView) findViewById(R.id.pay_details);
        bank_name_tv = (TextView) findViewById(R.id.bankname_txt);
        schoolfees = (TextView) findViewById(R.id.school_fee_tv);
        school_r = (TextView) findViewById(R.id.school_fee_r);
        school_amt = (TextView) findViewById(R.id.school_fee_amt);
        internet_txt = (TextView) findViewById(R.id.internet_tv);
        info_icon = (TextView) findViewById(R.id.internet_info);
        internet_r = (TextView) findViewById(R.id.internet_fee_r);
        internet_amt = (TextView) findViewById(R.id.internet_fee_amt);
        total_fee_txt = (TextView) findViewById(R.id.total_fee_tv);
        total_r = (TextView) findViewById(R.id.total_fee_r);
        total_amt = (TextView) findViewById(R.id.total_fee_amt);
        bank_name_text = (TextView) findViewById(R.id.bankname);
        // The bank label stays hidden until the bank screen returns a bank.
        bank_name_text.setVisibility(View.INVISIBLE);
        title_text.setText("Payment Mode Selection");
        title_text.setTypeface(text_font);
        textPolicy = findViewById(R.id.text_policy);
        // fromHtml turns the anchor into a link span, and LinkMovementMethod is what makes that
        // span respond to taps in the TextView.
        String PrivacyString= "I agree to the <a href='https://dev.portal.example/Account/PaymentPolicy'>Terms and Conditions</a>";
        Spanned spanned = Html.fromHtml(PrivacyString);
        textPolicy.setText(spanned);
        textPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        back_btn.setTypeface(font);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkPolicy = findViewById(R.id.checked_policy);
        // The pay button stays hidden until a mode is selected. The initial text uses
        // school_total_fee, which onCreate reads before calling this method.
        proceed_pay.setVisibility(View.INVISIBLE);
        proceed_pay.setText("proceed to pay ₹ "+school_total_fee);
        proceed_pay.setTypeface(text_font);
        school_r.setTypeface(font);
        info_icon.setTypeface(font);
        internet_r.setTypeface(font);
        // Ticking enables the button with the dark colour, and unticking disables it with the
        // light one. A later mode selection re-enables the button whatever the box says, which is
        // why the click handler checks the box again.
        checkPolicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    proceed_pay.setEnabled(true);
                    proceed_pay.setBackgroundColor(getResources().getColor(R.color.colorDark));
                }else {
                    proceed_pay.setEnabled(false);
                    proceed_pay.setBackgroundColor(getResources().getColor(R.color.color_light_bg));
                }
            }
        });
        // INVISIBLE keeps the fee row's space in the layout, while GONE removes the other rows
        // from it.
        schoolfee_lay.setVisibility(View.INVISIBLE);
        internet_lay.setVisibility(View.GONE);
        totalfee_lay.setVisibility(View.GONE);
        viewline.setVisibility(View.GONE);
        proceed_pay.setEnabled(false);
        proceed_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.proceed_pay_btn_mode));
        // The list adapter is built from the same details list that the click handler indexes by
        // position.
        customPaymentMode = new CustomPaymentMode(PaymentModesSelection.this,paymentDetailsArrayList);
        Log.e("PaymentDetailsArrayList", "" + paymentDetailsArrayList);
        payment.setAdapter(customPaymentMode);
        proceed_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms must be accepted before anything else is checked.
                if (!checkPolicy.isChecked()){
                    Toast.makeText(getApplicationContext(), "Please Accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                }else{
                    Log.e("bank_code",""+bank_code);
                    // A bank code that arrives as the text "null" is refused with a prompt to
                    // select a mode.
                    if(bank_code.equalsIgnoreCase("null")){
                        Toast.makeText(PaymentModesSelection.this, "Select Payment Mode", Toast.LENGTH_SHORT).show();
                    }else{
                        // The details are copied element by element into a new list, which is
                        // passed whole to checkout.
                        paymentDetails = new ArrayList<>();
                        if(paymentDetailsArrayList.size()>0){
                                for(int i=0;i<paymentDetailsArrayList.size();i++){
                                    paymentDetails.add(paymentDetailsArrayList.get(i));
                                }
                        }
                        Log.e("Payment_Data", " "+paymentDetails.size());
                        Intent intent = new Intent(PaymentModesSelection.this, CheckoutActivity.class);
                        intent.putExtra("payment_list",paymentDetails);
                        intent.putExtra("payment_mode_id",paymentmodeid);
                        intent.putExtra("selected_mode",select_payment_type);
                        intent.putExtra("bank_code",bank_code);
                        intent.putExtra("sellaNex_fee",sellaNex_Amount);
                        intent.putExtra("student_roll_id",student_roll_id);
                        intent.putExtra("fee_type_id",fee_type_id);
                        intent.putExtra("fee_category_id",fee_category_id);
                        // school_total_fees is sent as a String, while total_amount and
                        // school_fees are ints. The checkout screen must read each one with the
                        // matching getter.
                        intent.putExtra("school_total_fees", String.valueOf(school_full_fee));
                        intent.putExtra("total_amount", school_total_fee);
                        intent.putExtra("school_fees",school_fees);
                        // 7281 is the request code that onActivityResult matches for the checkout
                        // result.
                        startActivityForResult(intent, 7281);
                    }
                }
            }
        });

        }catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Dispatches on request code: 7281 is the checkout result and ACTIVITY_FOR_RESULT is the bank
     * selection. The two checks are separate ifs, but the codes differ, so only one branch runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned by the payment gateway checkout
        if(requestCode == 7281) {
            // Only an OK result with data is parsed. An OK result with no data does nothing.
            if(resultCode == RESULT_OK){
                Log.d("Result Code", "Result Code :-1");
                if(data != null){
                    try{
                        // The gateway returns its Checkout object serialized under "checkoutData".
                        Checkout chkObj = (Checkout) data.getSerializableExtra("checkoutData");
                        Log.d("Checkout Response Obj", chkObj.getMerchantResponsePayload().toString());
                        // The transaction type and subtype from the request payload decide which
                        // set of status codes is read as success.
                        String txnType = chkObj.getMerchantRequestPayload().getTransaction().getType();
                        String txnSubType = chkObj.getMerchantRequestPayload().getTransaction().getSubType();
                        // For a PREAUTH/RESERVE transaction, only status "0200" counts as success.
                        // An empty instruction status code then adds a "not initiated" toast.
                        if(txnType!=null && txnType.equalsIgnoreCase("PREAUTH") && txnSubType!=null && txnSubType.equalsIgnoreCase("RESERVE")){
                            if(chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0200")){
                                Toast.makeText(getApplicationContext(),"Transaction Status - Success", Toast.LENGTH_SHORT).show();
                                Log.v("TRANSACTION STATUS=>", "SUCCESS");
                                Log.e("TRANSACTION STATUS=>", "Success");
                                if (chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode().equalsIgnoreCase("")){
                                    Log.v("TRANSACTION SI STATUS=>", "SI Transaction Not Initiated");
                                    Toast.makeText(getApplicationContext(),"SI Transaction Not Initiated", Toast.LENGTH_SHORT).show();
                                    Log.e("TRANSACTION SI STATUS=>", "SI Transaction Not Initiated");
                                }
                            }
                            else{
                                Log.v("TRANSACTION STATUS=>", "FAILURE");
                                Log.e("TRANSACTION STATUS=>", "FAILURE");
                                Toast.makeText(getApplicationContext(),"Transaction Status - Failure", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // For every other transaction type, "0300" counts as success and
                            // closes the screen. finish only schedules the close, so the logging
                            // and summary below still run.
                            if(chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0300")){
                                Toast.makeText(getApplicationContext(),"Transaction Status - Success", Toast.LENGTH_SHORT).show();
                                Log.v("TRANSACTION STATUS=>", "SUCCESS");
                                finish();
                                Log.e("TRANSACTION STATUS=>", "SUCCESS");
                                // A non-null empty instruction id is logged as not initiated, and
                                // a non-empty one as success. A null id logs neither.
                                if (chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId() != null && chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId().isEmpty()){
                                    Log.v("TRANSACTION SI STATUS=>", "SI Transaction Not Initiated");
                                    Log.e("TRANSACTION SI STATUS=>", "SI Transaction Not Initiated");
                                } else if (chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId() != null && !chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId().isEmpty()){
                                    Log.v("TRANSACTION SI STATUS=>", "SUCCESS");
                                    Log.e("TRANSACTION SI STATUS=>", "SUCCESS");
                                }
                            }else if(chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0398")){
                                Toast.makeText(getApplicationContext(),"Transaction Status - Success", Toast.LENGTH_SHORT).show();
                                Log.v("TRANSACTION STATUS=>", "SUCCESS");
                                Log.e("TRANSACTION STATUS=>", "SUCCESS");
                                if (chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId() != null && !chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId().isEmpty()){
                                    Log.v("TRANSACTION SI STATUS=>", "INITIATED");
                                    Toast.makeText(getApplicationContext(),"SI TRANSACTION STATUS - SUCCESS  code 0300 means success", Toast.LENGTH_SHORT).show();
                                }else
                                {
                                    Log.v("TRANSACTION SI STATUS=>", "FAILURE");
                                    Toast.makeText(getApplicationContext(), "SI TRANSACTION STATUS - Failure (status code OTHER THAN 0300 means failure)", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Log.v("TRANSACTION STATUS=>", "FAILURE");
                                Log.e("TRANSACTION STATUS=>", "FAILURE");
                                Toast.makeText(getApplicationContext(),"Transaction Status - Failure", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The summary is only logged. A null anywhere in the getter chain throws
                        // and is caught below, and any toast already shown stays on screen.
                        String result = "StatusCode : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode()
                                + "\nStatusMessage : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusMessage()
                                + "\nErrorMessage : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getErrorMessage()
                                + "\nAmount : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getAmount()
                                + "\nDateTime : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getDateTime()
                                + "\nMerchantTransactionIdentifier : " + chkObj.getMerchantResponsePayload().getMerchantTransactionIdentifier()
                                + "\nIdentifier : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getIdentifier()
                                + "\nBankSelectionCode : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getBankSelectionCode()
                                + "\nBankReferenceIdentifier : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getBankReferenceIdentifier()
                                + "\nRefundIdentifier : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getRefundIdentifier()
                                + "\nBalanceAmount : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getBalanceAmount()
                                + "\nInstrumentAliasName : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getInstrumentAliasName()
                                + "\nSI Mandate Id : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId()
                                + "\nSI Mandate Status : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode()
                                + "\nSI Mandate Error Code : " + chkObj.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getErrorcode();
                        Log.e("Result", " "+result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } else if(resultCode == -2){
                Log.d("Error", "got an error");
                if(data.hasExtra("error_code") && data.hasExtra("error_description")) {
                    String error_code = data.getStringExtra("error_code");
                    String error_desc = data.getStringExtra("error_description");
                    Toast.makeText(getApplicationContext()," Got error :" + error_code + "--- " + error_desc, Toast.LENGTH_SHORT).show();
                    Log.d("Code Code=>", error_code);
                    Log.d("Desc Desc=>", error_desc);
                    Log.e("Code Code=>", error_code);
                    Log.e("Desc Desc=>", error_desc);
                    finish();
                }
            } else if(resultCode == Activity.RESULT_CANCELED){
                Toast.makeText(getApplicationContext(),"Transaction Aborted by User", Toast.LENGTH_SHORT).show();
                Log.d("BackPressed", "User pressed back button");
                finish();
            }
        }
        // Result returned by the bank selection screen
        if (requestCode == ACTIVITY_FOR_RESULT){
            if (resultCode == Activity.RESULT_OK){
                // The chosen bank's name and code replace the values from the mode. The pay button
                // then checks and sends this bank_code.
                bank_name = data.getStringExtra("bank_name");
                bank_code = data.getStringExtra("bank_code");
                bank_name_text.setVisibility(View.VISIBLE);
                bank_name_text.setText("Selected Bank - "+bank_name);
                bank_name_text.setTypeface(text_font,Typeface.BOLD);
                // payment_details_lay is the same view as paymentdetails_layout, so this reveals
                // the breakdown container.
                payment_details_lay.setVisibility(View.VISIBLE);
                payment_title.setVisibility(View.VISIBLE);
            }else if (resultCode == Activity.RESULT_CANCELED){
                // Cancelling the bank screen puts the screen back in its starting state: the
                // adapter's static check view and the breakdown are hidden, and the pay button is
                // hidden and disabled with another background.
                CustomPaymentMode.check.setVisibility(View.GONE);
                bank_name_text.setVisibility(View.INVISIBLE);
                schoolfee_lay.setVisibility(View.INVISIBLE);
                internet_lay.setVisibility(View.GONE);
                totalfee_lay.setVisibility(View.GONE);
                viewline.setVisibility(View.GONE);
                bank_detalslayout.setVisibility(View.GONE);
                payment_details_lay.setVisibility(View.INVISIBLE);
                payment_title.setVisibility(View.INVISIBLE);
                proceed_pay.setVisibility(View.INVISIBLE);
                proceed_pay.setEnabled(false);
                proceed_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_disable_btn));
            }
        }

    }
}
