/*
 * Fills a ListView of banks, each row built from custom_select_bank with the bank name highlighted
 * against the search key, its serial number and a check icon. Rows are read straight from the list
 * given at construction; filtered_data and the static check field are not read here. The first row
 * shows the blank_lay section. A row that is frequently used and followed by one that is not shows
 * the "Other Banks" header, so the list is expected to hold frequently used banks before the rest.
 * setSelected stores one index and redraws, which greys that row and shows its check mark.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.BankData;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

public class SelectBankAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<BankData> bankDataArrayList;
    ArrayList<BankData> filtered_data;
    public static TextView check;
    String search_key;

    /**
     * -1 matches no row, so nothing is marked until setSelected is called.
     */
    public int selected_position = -1;

    public SelectBankAdapter(Activity activity, ArrayList<BankData> bankDataArrayList, String key) {
        this.activity = activity;
        this.bankDataArrayList = bankDataArrayList;
        this.search_key = key;

    }

    @Override
    public int getCount() {
        return bankDataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankDataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is not reused; every call inflates a new row and loads both font assets
        // again.
        View vi = activity.getLayoutInflater().inflate(R.layout.custom_select_bank, parent, false);
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        Typeface icon = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
        TextView month_name = (TextView) vi.findViewById(R.id.tx_month_name);

        View view_data = (View) vi.findViewById(R.id.view_data);
        LinearLayout bank_lay = (LinearLayout) vi.findViewById(R.id.bank_lay);
        LinearLayout blank_lay_new = (LinearLayout) vi.findViewById(R.id.blank_lay_new);
        LinearLayout blank_lay = (LinearLayout) vi.findViewById(R.id.blank_lay);
        TextView txt_month_name = (TextView) vi.findViewById(R.id.txt_month_name);
        TextView count_number = (TextView) vi.findViewById(R.id.count_number);
        TextView otherbanks = (TextView) vi.findViewById(R.id.otherbanks);

        // This local shadows the static check field, which keeps whatever value it had.
        TextView check = (TextView) vi.findViewById(R.id.img_check);

        month_name.setText(bankDataArrayList.get(position).getBankname());


        // Overwrites the plain name set just above. Concatenating the empty string turns a null
        // bank name into the text "null" rather than passing null on.
        month_name.setText(TextDecorator.getHighlightedText(activity, bankDataArrayList.get(position).getBankname() + "", search_key));
        month_name.setTypeface(face);

        // The background is reset to white first, so only the selected row, coloured below, ends
        // up grey.
        bank_lay.setBackgroundColor(Color.parseColor("#ffffff"));
        count_number.setVisibility(View.VISIBLE);
        count_number.setText(bankDataArrayList.get(position).getSr_no() + "");
        count_number.setTypeface(face, Typeface.BOLD);

        // Position 0 is handled only here, so the header check below never runs for it. For
        // example, if only bank 0 is frequently used, no "Other Banks" header appears.
        if (position == 0) {
            blank_lay.setVisibility(View.VISIBLE);
            blank_lay.setClickable(false);
        } else {
            if (position != 0) {
                if (bankDataArrayList.get(position).isFrequently_used()) {
                    // header before the first bank that is not frequently used
                    if (position + 1 < bankDataArrayList.size()
                            && !bankDataArrayList.get(position + 1).isFrequently_used()) {
                        blank_lay_new.setVisibility(View.VISIBLE);
                        blank_lay_new.setClickable(false);
                        otherbanks.setText("Other Banks");
                        otherbanks.setTypeface(face, Typeface.BOLD);
                    }
                }
            }
        }

        check.setTypeface(icon);
        // Only one index can match, so at most one row shows the check and the grey background.
        if (position == selected_position) {
            check.setVisibility(View.VISIBLE);
            bank_lay.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }
        return vi;
    }

    /**
     * notifyDataSetChanged makes the ListView call getView again for its visible rows, which
     * redraws both the old and the new selection.
     */
    public void setSelected(int selected_position) {
        this.selected_position = selected_position;
        notifyDataSetChanged();
    }
}
