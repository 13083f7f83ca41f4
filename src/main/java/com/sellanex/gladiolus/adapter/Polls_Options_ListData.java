/*
 * Renders poll options as buttons for a question, comparing each option's mapping id with the id
 * passed in. The matching option is highlighted and disabled, and the shared submit button in
 * Polls_Details is turned into a disabled "Already Posted" state. Tapping any other option opens
 * an alert dialog. setSelected stores a position and redraws, and the row at that position shows a
 * toast and a log entry with its text whenever it is built.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Polls_Details;
import com.sellanex.gladiolus.dlogic.Polls_Options;

import java.util.ArrayList;

class Polls_Options_ListData extends BaseAdapter {

    // Declare Variables
    public Activity context;
    ArrayList<Polls_Options> polls_options;
    /**
     * Compared case-insensitively with each option's mapping id. A value that matches no option
     * leaves every row tappable and the submit button untouched.
     */
    String polls_question_map_id;
    /**
     * -1 matches no row, so nothing is announced until setSelected is called.
     */
    int selected_position = -1;
    boolean clicked=true;

    public Polls_Options_ListData(Activity context, ArrayList<Polls_Options> polls_options, String polls_question_map_id) {
        super();
        this.context = context;
        this.polls_options = polls_options;
        this.polls_question_map_id=polls_question_map_id;
    }

    @Override
    public int getCount() {
        return polls_options.size();
    }

    @Override
    public Object getItem(int position) {
        return polls_options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on each call and convertView is not reused, so every redraw rebuilds
     * colors and listeners.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declare Variables
        final Button option_value;


        LayoutInflater inflater = context.getLayoutInflater();

        View v = inflater.inflate(R.layout.custom_option_list, parent, false);

        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        option_value = (Button) v.findViewById(R.id.option_button);


        // Uses a single space after the period, for example " 2. Yes".
        option_value.setText(" " + polls_options.get(position).getOption_no() + ". " + polls_options.get(position).getPolls_question_options());
        option_value.setTypeface(custom_font);

        // Runs on every build of the selected row, so each redraw or scroll that rebuilds it shows
        // the toast again.
        if (position == selected_position){
            Toast.makeText(context,""+polls_options.get(position).getPolls_question_options(),Toast.LENGTH_SHORT).show();
            Log.e("Selected"," "+polls_options.get(position).getPolls_question_options());
        }

        // The posted row is made both unclickable and disabled, and the submit button is changed
        // each time this row is built.
        if (polls_options.get(position).getPolls_mapping_questions_mapping_options_id().equalsIgnoreCase(polls_question_map_id)) {
            option_value.setBackgroundColor(context.getResources().getColor(R.color.option_correct));
            option_value.setClickable(false);
            option_value.setEnabled(false);
            Polls_Details.submit_btn.setText("Already Posted");
            Polls_Details.submit_btn.setTypeface(custom_font, Typeface.BOLD);
            Polls_Details.submit_btn.setEnabled(false);
            Polls_Details.submit_btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.already_poll_posted));
        }else {

            // Tapping a non-matching option never changes selection; it only shows a dismissable
            // alert.
            option_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(context);

                    final Typeface cust_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");


                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.netbanking_alert);
                    TextView netbanking_alert_header = (TextView) dialog.findViewById(R.id.alert_text);
                    TextView netbanking_alert_text = (TextView) dialog.findViewById(R.id.alert_text_data);
                    TextView netbanking_alert_okbtn = (TextView) dialog.findViewById(R.id.ok_btn);
                    View view = (View) dialog.findViewById(R.id.view_line);

                    netbanking_alert_header.setText("Alert");
                    netbanking_alert_header.setTypeface(cust_font, Typeface.BOLD);

                    netbanking_alert_text.setText("Option is already submitted");
                    netbanking_alert_text.setTypeface(cust_font);

                    netbanking_alert_okbtn.setText("OK");
                    netbanking_alert_okbtn.setTypeface(cust_font, Typeface.BOLD);


                    netbanking_alert_okbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    dialog.setCancelable(true);
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.service_background));
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });
        }

        return v;
    }


    /**
     * Stores the position and calls notifyDataSetChanged so getView runs again and the toast fires
     * for that row. A position outside the list simply matches no row.
     */
    public  void setSelected(final int position){

        selected_position = position;
        notifyDataSetChanged();
    }






}
