package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.fileManager.FileManager;

import java.util.List;

public class Attachment_Adapter_New extends ArrayAdapter<AttachmentData> {
    List<AttachmentData> attachments;
    Context context;

    public Attachment_Adapter_New(Context context, int resource, List<AttachmentData> objects) {
        super(context, 0, objects);
        attachments = objects;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.attachment_items_new, parent, false);
            }

            TextView count = (TextView) convertView.findViewById(R.id.attachment_count);
            TextView name = (TextView) convertView.findViewById(R.id.attachment_name);
            ImageView delete_icon = (ImageView) convertView.findViewById(R.id.delete_icon);
            delete_icon.setBackground(context.getResources().getDrawable(R.drawable.new_delete));

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            String file_path = attachments.get(position).getAttachment_path();
            String file_name = file_path.substring(file_path.lastIndexOf("/") + 1, file_path.length());
            name.setText(file_name);
            name.setTypeface(typeface);

            String icon = FileManager.getIconString(context, file_name);
            count.setText(icon);
            count.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf"));

            delete_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Remove Attachment");
                    alertDialogBuilder.setIcon(R.drawable.new_delete);
                    alertDialogBuilder
                            .setMessage("Click Yes to Remove Attachment.")
                            .setCancelable(true)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    attachments.remove(position);
                                    FileManager.deleteCache(context);
                                    notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return convertView;
    }
}
