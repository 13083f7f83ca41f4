package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.Attachment_Adapter_New;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.fragments.Fragment_PTC_Principal;
import com.sellanex.gladiolus.ga.GoogleAnalytics;

import java.io.File;

public class ViewAttachments extends Activity {
    private TextView class_name, attachment_header, back_btn, attach_icon, attach_icon1;
    private TextView attachment_name, attachment_name1;
    private ImageView delete_one, delete_two;
    private ListView attachment_rcv;
    String standard_name;
    public static boolean flag= false;

    Attachment_Adapter_New attachment_adapter_new;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachments_new);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_attached_files));
            attachment_rcv = (ListView) findViewById(R.id.attachment_rcv);
            class_name= (TextView) findViewById(R.id.past_month);
            attachment_header=(TextView) findViewById(R.id.toolbar_title_new);
            back_btn=(TextView) findViewById(R.id.back_btn);

            Typeface opsns_regular= Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface font_icon= Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

            Bundle bundle =getIntent().getExtras();
            standard_name = bundle.getString("class_name");
            class_name.setText("Class - " + standard_name);
            class_name.setTypeface(opsns_regular);

            attachment_header.setText("Attachments");
            attachment_header.setTypeface(opsns_regular);

            back_btn.setTypeface(font_icon);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (getIntent().getExtras().getString("operation","").equalsIgnoreCase("homework") ){
                attachment_adapter_new = new Attachment_Adapter_New( this, R.layout.attachment_items_new, AssignHomeworkPage.attachments);
            }
            else if(getIntent().getExtras().getString("operation","").equalsIgnoreCase("ptconnect_principal") ){
                attachment_adapter_new = new Attachment_Adapter_New( this, R.layout.attachment_items_new, Fragment_PTC_Principal.attachments);
            }
            else if(getIntent().getExtras().getString("operation","").equalsIgnoreCase("ptconnect_teacher") ){
                attachment_adapter_new = new Attachment_Adapter_New( this, R.layout.attachment_items_new, AssignPTCMessage.attachments);
            }

            attachment_rcv.setAdapter(attachment_adapter_new);
            attachment_adapter_new.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if(attachment_adapter_new.getCount()==0){
                        Toast.makeText(getApplicationContext(), "All files are removed", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });

            attachment_rcv.setClickable(true);

            attachment_rcv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        String path = attachment_adapter_new.getItem(position).getAttachment_path();
                        SchoolStuff.log("file", path);
                        File file=new File(path);
                        FileManager.getViewIntent(ViewAttachments.this, file);
                    } catch (Exception e) {
                        Toast.makeText(ViewAttachments.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
