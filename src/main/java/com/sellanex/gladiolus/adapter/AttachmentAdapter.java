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

public class AttachmentAdapter extends ArrayAdapter<AttachmentData> {
    List<AttachmentData> attachments;
    Context context;
    public AttachmentAdapter(Context context, int resource, List<AttachmentData> objects) {
        super(context, 0, objects);
        attachments = objects;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.attachment_items, parent, false);
            }

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            TextView icon_tv = (TextView) convertView.findViewById(R.id.attachment_icon);
            TextView attachment_tv = (TextView) convertView.findViewById(R.id.attachment_name);
            ImageView delete = (ImageView) convertView.findViewById(R.id.delete);

            delete.setBackground(context.getResources().getDrawable(R.drawable.delete));

            String file_path = attachments.get(position).getAttachment_path();
            String file_name = file_path.substring(file_path.lastIndexOf("/") + 1, file_path.length());

            attachment_tv.setText(file_name);
            attachment_tv.setTypeface(typeface);

            String icon = FileManager.getIconString(context, file_name);
            icon_tv.setText(icon);
            icon_tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf"));

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Remove Attachment");
                    alertDialogBuilder.setIcon(R.drawable.delete);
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
