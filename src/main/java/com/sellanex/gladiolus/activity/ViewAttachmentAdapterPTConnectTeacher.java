package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.File;
import java.util.List;

/**
 * Adapter that lists attachments and lets users download or open them
 */
class ViewAttachmentAdapterPTConnectTeacher extends ArrayAdapter<AttachmentData> {
    List<AttachmentData> attachments;
    Context context;
    MediaPlayer mediaPlayer;

    public ViewAttachmentAdapterPTConnectTeacher(Context context, int resource, List<AttachmentData> objects) {
        super(context, 0, objects);
        this.attachments = objects;
        this.context = context;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_attachment_view, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.attachment_count);
            int count = position + 1;
            textView.setText(count + ".");

            final TextView nameText = (TextView) convertView.findViewById(R.id.attachment_name);
            final TextView download = (TextView) convertView.findViewById(R.id.delete);

            String attachment_path = attachments.get(position).getAttachment_path();
            final String local_path;

            final String file = attachment_path.substring(attachment_path.lastIndexOf("/") + 1, attachment_path.length());
            String path = FileManager.getFilePath(context, file);

            if (path.equalsIgnoreCase("")) {
                download.setTag("download");
                download.setText(context.getResources().getString(R.string.fa_download));
            } else {
                download.setText(FileManager.getIconString(context, path));
                download.setTag("preview");
            }
            local_path = path;

            download.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf"));
            nameText.setText(file);

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (download.getTag().toString().equalsIgnoreCase("download")) {

                            if (Build.VERSION.SDK_INT >= 23) {
                                if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    throw new Exception("Please allow " + context.getResources().getString(R.string.app_name) + " to write files from app settings");
                                }
                            }

                            String path = SchoolHelper.backend_path + context.getResources().getString(R.string.ftp_directory_prefix) + attachments.get(position).getAttachment_path();
                            Log.e("path", "" + path);
                            path = path.replace(" ", "%20");
                            final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file);
                            final long enqueue = dm.enqueue(request);
                            Toast.makeText(context, "File downloading started.", Toast.LENGTH_SHORT).show();
                            // Refreshes the list once the enqueued download has finished
                            BroadcastReceiver receiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    String action = intent.getAction();
                                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                                        DownloadManager.Query query = new DownloadManager.Query();
                                        query.setFilterById(enqueue);
                                        Cursor c = dm.query(query);
                                        int status_icon = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                        if (c.moveToFirst()) {
                                            int status = c.getInt(status_icon);
                                            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                                                Toast.makeText(context, "File downloaded successfully", Toast.LENGTH_SHORT).show();
                                                notifyDataSetChanged();
                                                context.unregisterReceiver(this);
                                            } else if (DownloadManager.STATUS_FAILED == status) {
                                                notifyDataSetChanged();
                                                context.unregisterReceiver(this);
                                                Toast.makeText(context, "File downloading failed", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            notifyDataSetChanged();
                                            context.unregisterReceiver(this);
                                            Toast.makeText(context, "File downloading failed", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };

                            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        } else {
                            FileManager.openFile(context, new File(local_path));
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (!download.getTag().toString().equalsIgnoreCase("download")) {
                            FileManager.openFile(context, new File(local_path));
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }
}
