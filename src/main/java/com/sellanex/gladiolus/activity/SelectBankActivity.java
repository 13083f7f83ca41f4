/*
 * Lets the user pick one bank from a list handed over in the launching intent, with live search,
 * and returns the choice to the caller. onCreate reads the list, builds the adapter and wires the
 * back, item-click and Done handlers. A click stores the name and code in the name and bank_id
 * fields, shows or hides static views of PaymentModesSelection, and saves the name to shared
 * preferences. Each search keystroke builds a filtered copy of the list and a new adapter, and
 * also replaces the item-click listener so that positions index the filtered list. Done returns
 * the stored name and code as the result, or shows an alert if nothing was picked.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.SelectBankAdapter;
import com.sellanex.gladiolus.dlogic.BankData;
import com.sellanex.gladiolus.dlogic.BankDetails;

import java.util.ArrayList;

public class SelectBankActivity extends Activity
{
    SelectBankAdapter adapter;
    private TextView back_btn;
    BankData bankData, bankData1, bankData2, bankData3, bankData4,bankData5,bankData6,bankData7,bankData8,bankData9;
    ArrayList<BankData> bankDataArrayList, bankDataArrayListnew;
    BankDetails bankDetails;
    private TextView done_button;
    private SharedPreferences sPref;
    int selected_position;
    private SharedPreferences.Editor editor;
    private TextView title_name;
    String name = "", bank_id = "";
    private SearchView searchView;
    ArrayList<BankData> filtered_data;

    ListView listView;
    Filter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_bank_layout);

        // The launching intent must carry a "Bank_details" extra holding an ArrayList of BankData;
        // the cast is unchecked, and without extras getExtras() gives null and this line throws.
        bankDataArrayList = (ArrayList<BankData>) getIntent().getExtras().get("Bank_details");

        Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        listView = (ListView) findViewById(R.id.lv_month);
        back_btn = (TextView) findViewById(R.id.back_btn);
        title_name = (TextView) findViewById(R.id.toolbar_title_new);
        done_button = (TextView) findViewById(R.id.done_btn);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("Search here");                 //To set hint of search text
        searchView.setOnQueryTextListener(listener);            //Setting Listener

        // Mode 0 is MODE_PRIVATE; the editor is kept in a field so each click can write the chosen
        // name through it.
        sPref = getSharedPreferences(getString(R.string.spref_name), 0);
        editor = sPref.edit();
        bankDetails = new BankDetails();

        done_button.setText("Done");
        done_button.setTypeface(typeface);

        back_btn.setTypeface(typeface2);

        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // No result is set on this path, so the caller receives RESULT_CANCELED, even
                // though a clicked name has already been saved and pushed into
                // PaymentModesSelection's views.
                finish();
            }
        });

        title_name.setText("Bank List Selection");
        title_name.setTypeface(typeface);

        // The initial adapter shows the full list with an empty query string; the search listener
        // passes the typed query instead.
        adapter = new SelectBankAdapter(SelectBankActivity.this, bankDataArrayList,"");
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes bankDataArrayList, which matches the rows only while the full
                // list is shown; after the first keystroke, the listener set in onQueryTextChange
                // replaces this one.
                name = bankDataArrayList.get(i).getBankname();

                bank_id = bankDataArrayList.get(i).getBankcode();

                // A bank name equal to the text "null" in any case counts as no bank: the payment
                // controls on PaymentModesSelection are hidden and the proceed button is disabled.
                // Any other name shows them and enables it; these are static views written
                // directly, before any result is returned.
                if (name.equalsIgnoreCase("null"))
                {
                    PaymentModesSelection.bank_lay.setVisibility(View.INVISIBLE);
                    PaymentModesSelection.bank_name_text.setVisibility(View.INVISIBLE);
                    PaymentModesSelection.paymentdetails_layout.setVisibility(View.INVISIBLE);
                    PaymentModesSelection.schoolfee_lay.setVisibility(View.GONE);
                    PaymentModesSelection.internet_lay.setVisibility(View.GONE);
                    PaymentModesSelection.totalfee_lay.setVisibility(View.GONE);
                    PaymentModesSelection.viewline.setVisibility(View.GONE);
                    PaymentModesSelection.proceed_pay.setVisibility(View.INVISIBLE);
                    PaymentModesSelection.proceed_pay.setEnabled(false);
                    PaymentModesSelection.proceed_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.proceed_pay_btn));
                }
                else
                {
                    PaymentModesSelection.bank_lay.setVisibility(View.VISIBLE);
                    PaymentModesSelection.bank_name_text.setVisibility(View.VISIBLE);
                    PaymentModesSelection.paymentdetails_layout.setVisibility(View.VISIBLE);
                    PaymentModesSelection.schoolfee_lay.setVisibility(View.VISIBLE);
                    PaymentModesSelection.internet_lay.setVisibility(View.VISIBLE);
                    PaymentModesSelection.totalfee_lay.setVisibility(View.VISIBLE);
                    PaymentModesSelection.viewline.setVisibility(View.VISIBLE);
                    PaymentModesSelection.proceed_pay.setVisibility(View.VISIBLE);
                    PaymentModesSelection.proceed_pay.setEnabled(true);
                    PaymentModesSelection.proceed_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.proceed_pay_btn));
                }
                bankDetails.setBankname(name);
                bankDetails.setBankcode(bank_id);
                // The selected position is passed to the adapter; commit() then writes "bank_name"
                // to preferences synchronously.
                adapter.setSelected(i);
                editor.putString("bank_name", name);
                editor.commit();

            }
        });

        done_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both fields start as "", so tapping Done before any row is clicked shows the
                // alert. Because the test uses ||, a row whose name is "X" and whose code is empty
                // still returns.
                if (!name.isEmpty() || !bank_id.isEmpty())
                {
                    // The intent only carries the result; setResult hands its "bank_name" and
                    // "bank_code" extras to the caller's onActivityResult.
                    Intent intent = new Intent(SelectBankActivity.this, PaymentModesSelection.class);
                    intent.putExtra("bank_name", name);
                    intent.putExtra("bank_code", bank_id);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                else
                {
                    final Dialog dialog = new Dialog(SelectBankActivity.this);
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.netbanking_alert);

                    TextView alertText = (TextView) dialog.findViewById(R.id.alert_text);
                    TextView alertDataText = (TextView) dialog.findViewById(R.id.alert_text_data);
                    TextView alertOK = (TextView) dialog.findViewById(R.id.ok_btn);
                    View viewLine = (View) dialog.findViewById(R.id.view_line);

                    alertText.setText("Net Banking Alert !!!");
                    alertText.setTypeface(typeface, Typeface.BOLD);
                    alertDataText.setText("Please select bank from list.");
                    alertDataText.setTypeface(typeface);
                    alertOK.setText("OK");
                    alertOK.setTypeface(typeface, Typeface.BOLD);

                    alertOK.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show();

                    // After show(), the dialog window gets the custom background and is sized to
                    // wrap its content.
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_background));
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }



            }
        });
    }

    /**
     * Initialised when the field is declared, before onCreate runs; it is registered at
     * setOnQueryTextListener and uses bankDataArrayList, adapter and listView, which onCreate must
     * set first.
     */
    SearchView.OnQueryTextListener listener = new android.support.v7.widget.SearchView.OnQueryTextListener() {
        // Shadows the activity's bankData field; each pass of the loop below overwrites it with a
        // fresh copy.
        BankData bankData;

        @Override
        public boolean onQueryTextChange(String newText) {
            // With an empty bank list, no filtering happens; only the empty-query branch below can
            // run.
            if (bankDataArrayList.size() > 0) {
                try {
                    filtered_data = new ArrayList<>();
                    // Matching is case-insensitive: the query is lowercased here and each name is
                    // lowercased before contains(). For example, "Sta" becomes "sta" and matches
                    // "State Bank".
                    newText = newText.toLowerCase();

                    for (int i = 0; i < bankDataArrayList.size(); i++) {
                        String bankname = bankDataArrayList.get(i).getBankname();
                        String bankcode = bankDataArrayList.get(i).getBankcode();
                        int sr_no = bankDataArrayList.get(i).getSr_no();
                        int bank_id = bankDataArrayList.get(i).getBank_id();

                        boolean frequently_used = bankDataArrayList.get(i).isFrequently_used();

                        // Each entry is copied field by field (name, code, frequently-used flag,
                        // sr_no, bank_id), so filtered_data holds new objects, not the originals.
                        bankData = new BankData();
                        ArrayList bankList = new ArrayList<BankData>();

                        bankData.setBankname(bankname);
                        bankData.setBankcode(bankcode);
                        bankData.setFrequently_used(frequently_used);
                        bankData.setSr_no(sr_no);
                        bankData.setBank_id(bank_id);

                        // bankList is created anew on each pass, so it holds only this copy and
                        // the inner loop tests just that one name.
                        if (bankList.isEmpty()) {
                            bankList.add(bankData);

                            for (int k = 0; k < bankList.size(); k++) {
                                BankData listItem = (BankData) bankList.get(k);
                                // A null bank name throws here; the catch shows the exception
                                // message in a toast, and the adapter and click listener stay as
                                // they were.
                                String name = listItem.getBankname().toString().toLowerCase();

                                if (name.contains(newText)) {
                                    filtered_data.add((BankData) bankList.get(k));
                                }

                            }
                        }
                    }

                    // A new adapter is built on every keystroke and given the query text along
                    // with the filtered list.
                    adapter = new SelectBankAdapter(SelectBankActivity.this, filtered_data, newText);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // This listener replaces the earlier one, so position i now indexes
                    // filtered_data. The effects on PaymentModesSelection, bankDetails and
                    // preferences match the full-list handler.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            name = filtered_data.get(i).getBankname();
                            bank_id = filtered_data.get(i).getBankcode();

                            if (name.equalsIgnoreCase("null"))
                            {
                                PaymentModesSelection.bank_lay.setVisibility(View.INVISIBLE);
                                PaymentModesSelection.bank_name_text.setVisibility(View.INVISIBLE);
                                PaymentModesSelection.paymentdetails_layout.setVisibility(View.INVISIBLE);
                                PaymentModesSelection.schoolfee_lay.setVisibility(View.GONE);
                                PaymentModesSelection.internet_lay.setVisibility(View.GONE);
                                PaymentModesSelection.totalfee_lay.setVisibility(View.GONE);
                                PaymentModesSelection.viewline.setVisibility(View.GONE);
                                PaymentModesSelection.proceed_pay.setVisibility(View.INVISIBLE);
                                PaymentModesSelection.proceed_pay.setEnabled(false);
                                PaymentModesSelection.proceed_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.proceed_pay_btn));
                            }
                            else
                            {
                                PaymentModesSelection.bank_lay.setVisibility(View.VISIBLE);
                                PaymentModesSelection.bank_name_text.setVisibility(View.VISIBLE);
                                PaymentModesSelection.paymentdetails_layout.setVisibility(View.VISIBLE);
                                PaymentModesSelection.schoolfee_lay.setVisibility(View.VISIBLE);
                                PaymentModesSelection.internet_lay.setVisibility(View.VISIBLE);
                                PaymentModesSelection.totalfee_lay.setVisibility(View.VISIBLE);
                                PaymentModesSelection.viewline.setVisibility(View.VISIBLE);
                                PaymentModesSelection.proceed_pay.setVisibility(View.VISIBLE);
                                PaymentModesSelection.proceed_pay.setEnabled(true);
                                PaymentModesSelection.proceed_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.proceed_pay_btn));
                            }

                            bankDetails.setBankname(name);
                            bankDetails.setBankcode(bank_id);

                            adapter.setSelected(i);
                            editor.putString("bank_name", name);
                            editor.commit();
                        }
                    });



                } catch (Exception e) {
                    Toast.makeText(SelectBankActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
            // Every name contains "", so for an empty query the loop above has already copied all
            // entries. This branch then swaps back an adapter over the original list with an empty
            // query.
            if (newText.isEmpty())
            {
                adapter = new SelectBankAdapter(SelectBankActivity.this, bankDataArrayList,"");
                listView.setAdapter(adapter);
            }
            // Returning true reports the text change as handled.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }           //return false, which causes SearchView to perform default action i.e. to start searching
    };

    @Override
    public void onBackPressed() {
        // As with the back button, no result is set, so the caller gets RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }
}
