/*
 * An ArrayAdapter that renders poll options as buttons from the custom_option_list layout, each
 * labelled with its option number and text. When polls_question_map_id is anything but "0", each
 * getView enables the static submit button on Polls_Details. It also gives the option button a
 * listener that toasts the row's position. That static button must exist before the list is drawn.
 * Any exception during getView is shown as a Toast, and the view is still returned.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Polls_Details;
import com.sellanex.gladiolus.dlogic.Polls_Options;

import java.util.List;

class ViewOptionsNewList extends ArrayAdapter<Polls_Options> {
    List<Polls_Options> attachments;
    Context context;
    int selected_position = -1;
    int option;
    String id, question_id, polls_question_map_id;
    private SharedPreferences sPref;

    public ViewOptionsNewList(Context context, int textViewResourceId, List<Polls_Options> attachmentData, String id, String question_id, String polls_question_map_id) {
        // The base adapter gets resource 0 because getView inflates its own row layout.
        super(context, 0, attachmentData);
        this.attachments = attachmentData;
        this.context = context;
        this.id = id;
        this.question_id = question_id;
        this.polls_question_map_id = polls_question_map_id;
        // The preferences file name comes from the spref_name string resource.
        sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try {
            if (view == null) {
                // The Context must be an Activity for this cast to work. A recycled row view skips
                // inflation and is simply refilled.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(R.layout.custom_option_list, parent, false);
            }

            Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            Button button = (Button) view.findViewById(R.id.option_button);
            // For example, option number 2 with text "Yes" produces the label " 2. Yes".
            button.setText(" " + attachments.get(position).getOption_no() + ". " + attachments.get(position).getPolls_question_options());
            button.setTypeface(font);

            // The id is compared with "0" ignoring case. Only a value other than "0" turns on the
            // submit button and the option's click handling.
            if (!polls_question_map_id.equalsIgnoreCase("0")) {
                Polls_Details.submit_btn.setEnabled(true);
                Polls_Details.submit_btn.setClickable(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, " " + position, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            boolean isEnable = Polls_Details.submit_btn.isEnabled();
        } catch (Exception e) {
            // The Toast uses the application context, so showing it does not depend on the
            // Activity cast above.
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;

    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

}
