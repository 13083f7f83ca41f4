/*
 * Builds each row as a button and reuses recycled row views when the list supplies them. The
 * button's background is set on every call, either the highlight colour or the default drawable.
 * Because the inflater is obtained by casting the context, this adapter must be created with an
 * Activity. Any exception becomes a short toast instead of a crash.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.OptionResult;

import java.util.List;

/**
 * A custom adapter based on ArrayAdapter that shows each OptionResult as a Button,
 * highlighting the option that matches the given option name.
 */

class ResultOptionList extends ArrayAdapter<OptionResult> {

    Context context;
    List<OptionResult> attachments;
    /**
     * This is the value to highlight, compared case-insensitively with each option's value.
     */
    String option_name;

    // Custom Constructor
    public ResultOptionList(Context context, int resID, List<OptionResult> attachments,String option_name) {
        // The layout resource passed up is 0 because getView always provides its own row view, so
        // the superclass never inflates one.
        super(context, 0, attachments);
        this.attachments = attachments;
        this.context = context;
        this.option_name = option_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // Inflates the custom_result_options layout when no view is recycled
            if (convertView == null) {

                // The cast requires an Activity; any other Context throws, the catch shows a
                // toast, and null is returned.
                LayoutInflater li = ((Activity) context).getLayoutInflater();
                convertView = li.inflate(R.layout.custom_result_options, parent, false);

            }
            Typeface font = Typeface.createFromAsset(context.getAssets(),
                    "OpenSans-Regular.ttf");

            /*****************  Referencing the Button for displaying the option number and value  *********************/
                final Button option = (Button) convertView.findViewById(R.id.option_button);
                // Option 2 with value "Yes" is labelled " 2. Yes".
                option.setText(" "+attachments.get(position).getOption_no() + ". " + attachments.get(position).getOptionValue());
                option.setTypeface(font);

                // Both branches set a background, so a recycled button never keeps a previous
                // row's highlight.
                if(attachments.get(position).getOptionValue().equalsIgnoreCase(option_name)){
                    option.setBackgroundColor(context.getResources().getColor(R.color.option_correct));
                }else{
                    option.setBackground(context.getResources().getDrawable(R.drawable.poll_result_drawable));
                }


        }catch (Exception e){
            // The toast uses the application context rather than the adapter's own context.
            Toast.makeText(context.getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }  // end of getView()






    @Override
    public boolean isEnabled(int position) {
        // Every row reports enabled, so taps reach the list's item click handling.
        return true;
    }

}
