/*
 * A ListView adapter with one row per PaymentDetails entry. Each row shows a serial number, a
 * payment mode name and a check icon. A caller picks a row with setSelected, which records the
 * position and asks for a redraw. getView then shows the check icon on the matching row. Each
 * getView call inflates a new layout and does not use the recycled view passed in.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.BankData;
import com.sellanex.gladiolus.dlogic.PaymentDetails;
import com.sellanex.gladiolus.dlogic.PaymentMode;
import com.sellanex.gladiolus.dlogic.TrialPaymentMode;

import java.util.ArrayList;

public class CustomPaymentMode extends BaseAdapter {

    Activity activity;
    ArrayList<PaymentDetails> paymentDetailsArrayList;
    ArrayList<PaymentMode> paymentModesdata,paymentModeArrayList;
    ArrayList<BankData> bankDataArrayList;
    ArrayList<TrialPaymentMode> trialPaymentModes;

    /**
     * -1 matches no row, so no check icon is shown until setSelected is called.
     */
    public int selected_position = -1;

    public CustomPaymentMode(Activity activity, ArrayList<PaymentDetails> paymentDetailsArrayList) {

        this.activity = activity;
        this.paymentDetailsArrayList = paymentDetailsArrayList;
    }

    @Override
    public int getCount() {
        return paymentDetailsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return paymentDetailsArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Static, so it is shared by all instances. It is overwritten on every getView call and refers
     * to the check view of the row drawn most recently.
     */
    public static TextView check;

    @Override
    public View getView(int i, View v, ViewGroup parent) {

        View myLayout = activity.getLayoutInflater().inflate(R.layout.custom_payment_mode, parent, false);

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        Typeface icon = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");

        check = (TextView) myLayout.findViewById(R.id.seen_icon);
        TextView lFeeHead = (TextView) myLayout.findViewById(R.id.mode_name);
        TextView lClosingBal = (TextView) myLayout.findViewById(R.id.count_number);
        View view = (View)myLayout.findViewById(R.id.view_data);

        // Row i reads mode i inside details entry i, so row 2 uses entry 2's mode at index 2. That
        // entry needs at least three modes, or get throws.
        paymentModesdata = paymentDetailsArrayList.get(i).getPaymentModes();

        Log.e("PaymentsMode_custom", "" + paymentModesdata.size());
        // A serial number of 3 is shown as " 3.".
        lClosingBal.setText(" " + paymentModesdata.get(i).getSr_no() + ".");
        lClosingBal.setTypeface(typeface);

        lFeeHead.setText(paymentModesdata.get(i).getPaymentModeName());

        lFeeHead.setTypeface(typeface);
        Log.e("Payment text", "" + lFeeHead.getText());
        check.setTypeface(icon);

        // Only the selected row is made visible here. Since every row is freshly inflated, the
        // other rows keep the layout's default visibility.
        if(i==selected_position){

            check.setVisibility(View.VISIBLE);

        }

        return myLayout;
    }
    /**
     * Setting position -1 clears the check icon from every row on the next redraw.
     */
    public void setSelected(int position){

        selected_position=position;
        notifyDataSetChanged();
    }

    public class Holder {

        TextView count_no;
        TextView payment_name;
        View view_line;
    }
}
