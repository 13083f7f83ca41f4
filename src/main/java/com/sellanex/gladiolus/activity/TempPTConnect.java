/*
 * Shows the details of one PT Connect message passed in the launching intent under ptc_message:
 * subject, body, date, sender and an attachment row. onCreate binds the views, casts the extra to
 * PTCMessages and applies the two typefaces. It then fills the text, and any exception thrown
 * while filling is shown as a toast.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.PTCMessages;

public class TempPTConnect extends Activity {

	private TextView toolbar_title, toolbar_back, ptc_title, ptc_descp,
			sender_txt, assigned_date;
	private TextView attachment_icon, attachment_text_header,
			attachment_data_txt, download_icon, attchmnt_count;
	View view_line;
	/**
	 * The one message this screen shows, read from the ptc_message extra.
	 */
	private PTCMessages ptcMessagesArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_pt_details);

		toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
		toolbar_back = (TextView) findViewById(R.id.back_btn);
		ptc_title = (TextView) findViewById(R.id.ptc_subject);
		assigned_date = (TextView) findViewById(R.id.day_name);
		ptc_descp = (TextView) findViewById(R.id.description_txt);
		sender_txt = (TextView) findViewById(R.id.sender_data);
		attachment_icon = (TextView) findViewById(R.id.attachment_icon_new);
		attachment_text_header = (TextView) findViewById(R.id.attachment_text);
		attachment_data_txt = (TextView) findViewById(R.id.attachment_name);
		download_icon = (TextView) findViewById(R.id.delete);
		view_line = (View) findViewById(R.id.view_data_new);
		attchmnt_count = (TextView) findViewById(R.id.attachment_count);

		Intent i = getIntent();
		// The caller must put a PTCMessages object under ptc_message; if it is missing, the getter
		// calls in the try block below throw, and the catch turns that into a toast.
		ptcMessagesArrayList = (PTCMessages) i.getExtras().get("ptc_message");

		Typeface font = Typeface.createFromAsset(getAssets(),
				"fontawesome-webfont.ttf");
		Typeface baloo_lato = Typeface.createFromAsset(getAssets(),
				"OpenSans-Regular.ttf");

		toolbar_title.setText("PT Connect Messages");
		toolbar_title.setTypeface(baloo_lato);
		toolbar_back.setTypeface(font);

		attachment_icon.setTypeface(font);
		download_icon.setTypeface(font);
		// The attachment header, file name and count are fixed texts and do not come from the
		// message.
		attachment_text_header.setText("1 Attachment(s)");
		attachment_text_header.setTypeface(baloo_lato);

		toolbar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		try {
			ptc_title.setText(ptcMessagesArrayList.getSubject());
			ptc_title.setTypeface(baloo_lato, Typeface.BOLD);
			ptc_descp.setText(ptcMessagesArrayList.getMessage());
			ptc_descp.setTypeface(baloo_lato);

			// A date text containing Today is shown green in bold italic; any other date is grey
			// in the layout's default style.
			if (ptcMessagesArrayList.getDate().contains("Today")) {
				assigned_date.setText(ptcMessagesArrayList.getDate());
				assigned_date.setTextColor(Color.parseColor("#3f863f"));
				assigned_date.setTypeface(baloo_lato, Typeface.BOLD_ITALIC);
			} else {
				assigned_date.setText(ptcMessagesArrayList.getDate());
				assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
			}

			// Sender types 1, 2 and 3 select the Principal, Class Teacher and Admin labels, each
			// followed by the sender name on a new line; any other type leaves the sender view as
			// the layout set it.
			if (ptcMessagesArrayList.getSender_type() == 1) {
				sender_txt.setText("From Principal" + "\n"
						+ ptcMessagesArrayList.getSender_name());
				sender_txt.setTypeface(baloo_lato);
			} else if (ptcMessagesArrayList.getSender_type() == 2) {
				sender_txt.setText("From Class Teacher" + "\n"
						+ ptcMessagesArrayList.getSender_name());
				sender_txt.setTypeface(baloo_lato);
			} else if (ptcMessagesArrayList.getSender_type() == 3) {
				sender_txt.setText("From Admin" + "\n"
						+ ptcMessagesArrayList.getSender_name());
				sender_txt.setTypeface(baloo_lato);
			}

			attachment_data_txt.setText("Sample_file.pdf");
			attachment_data_txt.setTypeface(baloo_lato);
			attchmnt_count.setText("1.");
			attchmnt_count.setTypeface(baloo_lato);

		} catch (Exception e) {
			// Any exception while filling the views, such as a null date, is shown as a short
			// toast instead of stopping the screen.
			Toast.makeText(TempPTConnect.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}
}
