/*
 * Opens no screen of its own. It turns the payment extras into a Checkout, made from the
 * transaction id of the first PaymentDetails, the total as a string and the bank code. It then
 * logs the details, returns the Checkout as the result extra checkoutData with RESULT_OK, and
 * finishes at once.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belbevel.android.payment.model.Checkout;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.dlogic.PaymentDetails;

import java.util.ArrayList;

/**
 * Hands the chosen payment (extras of PaymentModesSelection: payment_list with the merchant configuration,
 * selected_mode, bank_code, school_total_fees, ...) to the payment gateway SDK and returns its Checkout
 * as the result extra checkoutData (request 7281 of PaymentModesSelection).
 */
public class CheckoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getIntent().getExtras();
        ArrayList<PaymentDetails> payment_list = (ArrayList<PaymentDetails>) extra.get("payment_list");
        // A null or empty list gives an empty transaction id instead of failing.
        String transaction_id = payment_list != null && payment_list.size() > 0 ? payment_list.get(0).getTranscationIdentifier() : "";
        // For the log only: absent int extras read as 0, and absent strings print as "null".
        SchoolStuff.log("checkout", "mode " + extra.getString("selected_mode") + " (" + extra.getString("payment_mode_id") + "), bank "
                + extra.getString("bank_code") + ", student " + extra.getString("student_roll_id") + ", fee type " + extra.getString("fee_type_id")
                + ", category " + extra.getString("fee_category_id") + ", school fees " + extra.getInt("school_fees")
                + " + charges " + extra.getInt("sellaNex_fee") + " = " + extra.getString("school_total_fees"));
        Checkout checkout = new Checkout(transaction_id, extra.getString("school_total_fees"), extra.getString("bank_code"));
        Intent data = new Intent();
        data.putExtra("checkoutData", checkout);
        // The result must be set before finish so the caller receives it.
        setResult(RESULT_OK, data);
        finish();
    }
}
