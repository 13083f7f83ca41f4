/*
 * Shows a single group message. The GroupMessages object passed in the launching intent under
 * message_details supplies the message text. The toolbar and the attachment row get fixed text,
 * styled with the Font Awesome and Open Sans asset fonts, and the back button finishes the
 * activity.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.GroupMessages;

public class PrGroup_Message_Data extends Activity {

    TextView toolbar_title,toolbar_back,message_data,attachment_icon,attachment_txt,attachemnt_count,attachment_data,attachment_sign;
    GroupMessages groupMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pr_groupmessage_details);

        // Requires the launching intent to carry extras; the value under message_details is cast
        // to GroupMessages, so it must be that type.
        groupMessages = (GroupMessages)getIntent().getExtras().get("message_details");

        // Both fonts are loaded once here and shared by every view styled below.
        Typeface font_awesome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface OpenSans_Regular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        toolbar_title = (TextView)findViewById(R.id.toolbar_title_new);
        toolbar_back =   (TextView) findViewById(R.id.back_btn);
        toolbar_back.setTypeface(font_awesome);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        toolbar_title.setText("Group Message Details");
        toolbar_title.setTypeface(OpenSans_Regular);

       message_data  = (TextView)findViewById(R.id.description_txt);
       attachment_icon = (TextView)findViewById(R.id.attachment_icon_new);
       attachment_txt = (TextView)findViewById(R.id.attachment_text);
       attachemnt_count = (TextView)findViewById(R.id.attachment_count);
       attachment_data = (TextView)findViewById(R.id.attachment_name);
       attachment_sign = (TextView)findViewById(R.id.delete);

       message_data.setText(groupMessages.getMessage());
        message_data.setTypeface(OpenSans_Regular);

        attachemnt_count.setText("1");
        attachemnt_count.setTypeface(OpenSans_Regular);

        // Icon views use the Font Awesome font so their text is drawn as glyphs.
        attachment_icon.setTypeface(font_awesome);
        attachment_sign.setTypeface(font_awesome);

        attachment_data.setText("Sample.pdf");
        attachment_data.setTypeface(OpenSans_Regular);
    }
}
