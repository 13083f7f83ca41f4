/*
 * Shows the list of files attached on another screen and opens a file when its row is tapped. The
 * "operation" intent extra picks which static attachments list (from Homework,
 * Fragment_PTC_Principal or AssignPTCMessage) backs the adapter, so the screen reads a list owned
 * by its caller. An observer on the adapter closes the screen with a toast once the list has no
 * items left. Any exception during setup or while opening a file is shown to the user as a toast.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.AttachmentAdapter;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.fragments.Fragment_PTC_Principal;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.support.Helper;

import java.io.File;

public class Attachments extends Activity {

    public static boolean flag = false;

    private ListView attachment_rcv;
    private TextView back_btn;
    private TextView hw_class;
    private TextView toolbar_title;
    AttachmentAdapter attachmentsAdapter;
    private TextView done_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachments);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_attached_files));

            Typeface tf = Typeface.createFromAsset(Attachments.this.getAssets(), "OpenSans-Regular.ttf");
            Typeface tf1 = Typeface.createFromAsset(Attachments.this.getAssets(), "fontawesome-webfont.ttf");

            back_btn = (TextView)findViewById(R.id.back_btn);

            hw_class = (TextView)findViewById(R.id.hw_class);
            hw_class.setText(Helper.getMy_Class());

            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText("Attachments");
            toolbar_title.setTypeface(tf);

            attachment_rcv = (ListView) findViewById(R.id.attachment_rcv);

            // The extra is compared case-insensitively. A missing "operation" value defaults to an
            // empty string, which matches none of the three branches.
            if (getIntent().getExtras().getString("operation","").equalsIgnoreCase("homework")) {
                attachmentsAdapter = new AttachmentAdapter(Attachments.this, R.layout.attachment_items,Homework.attachments);
            } else if (getIntent().getExtras().getString("operation","").equalsIgnoreCase("ptconnect_principal")) {
                attachmentsAdapter = new AttachmentAdapter(Attachments.this, R.layout.attachment_items,Fragment_PTC_Principal.attachments);
            }
            else if (getIntent().getExtras().getString("operation","").equalsIgnoreCase("ptconnect_teacher")) {
                attachmentsAdapter = new AttachmentAdapter(Attachments.this, R.layout.attachment_items,AssignPTCMessage.attachments);
            }
            attachment_rcv.setAdapter(attachmentsAdapter);
            // onChanged runs whenever the adapter reports a data change. When that change leaves
            // zero rows, the screen finishes so the user is never left looking at an empty list.
            attachmentsAdapter.registerDataSetObserver(new DataSetObserver(){
                @Override
                public void onChanged() {
                    super.onChanged();
                    if(attachmentsAdapter.getCount() == 0) {
                        Toast.makeText(getApplicationContext(), "All files are removed", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
            attachment_rcv.setClickable(true);
            attachment_rcv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    try {
                        // The tapped row's stored path is wrapped in a File and passed to
                        // FileManager.getViewIntent together with this activity. Any exception on
                        // the way, such as a bad path, becomes a short toast instead of
                        // propagating.
                        String path = attachmentsAdapter.getItem(pos).getAttachment_path();
                        SchoolStuff.log("file", path);
                        File file = new File(path);
                        FileManager.getViewIntent(Attachments.this,file);
                    }catch (Exception ex){
                        Toast.makeText(Attachments.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // The back button uses the icon font, so its text renders as an icon glyph rather than
            // letters.
            back_btn.setTypeface(tf1);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }catch (Exception ex){
            Toast.makeText(Attachments.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
