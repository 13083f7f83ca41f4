/*
 * Binds each attachment row of a list to a numbered label, a file name and an icon-font action
 * button, and decides for each row whether the file is already stored locally.
 * FileManager.getFilePath looks up the trimmed file name, and its result sets the button tag to
 * "download" or "preview", which both click listeners read later. A download is handed to the
 * system DownloadManager and saved in the public Downloads folder. A completion receiver then
 * reports the result and refreshes the adapter, so getView runs again and recomputes the row's
 * lookup and tag.
 */
package com.sellanex.gladiolus.adapter;

import android.Manifest;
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
import android.view.LayoutInflater;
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
 * Rows come from the attachments list, and the context must be an Activity because getView takes
 * its layout inflater from it.
 */
public class ViewAttachmentAdapter extends ArrayAdapter<AttachmentData> {

    /**
     * The list passed to the constructor, which getView indexes by row position.
     */
    List<AttachmentData> attachments;
    Context context;
    MediaPlayer mediaPlayer;


    /**
     * textViewResourceId is not used; 0 goes to the superclass because getView inflates its own
     * row layout.
     */
    public ViewAttachmentAdapter(Context context, int textViewResourceId, List<AttachmentData> attachmentData) {
        super(context, 0, attachmentData);
        this.attachments = attachmentData;
        this.context = context;


    }

    // this method is used for to set the data and icon
    @Override

    public View getView(final int position, View view, ViewGroup parent) {
        // Any failure while binding, such as a context that is not an Activity, is shown as a
        // toast and the view is returned as it stands.
        try {
            // Recycled row views are reused, so every text and tag below is set again on each
            // call, not only when the view is inflated.
            if (view == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(R.layout.past_hw_attachment_item, parent, false);
            }

            TextView attachment_icon = (TextView) view.findViewById(R.id.attachment_icon);
            // Positions are zero-based, so row 0 is labelled "1.".
            attachment_icon.setText((position + 1) + ".");
            final TextView attachment_name = (TextView) view.findViewById(R.id.attachment_name);
            final TextView download = (TextView) view.findViewById(R.id.delete);
            String attachment_path = attachments.get(position).getAttachment_path();
            // Keeps only the text after the last slash, so "hw/12/notes.pdf" gives "notes.pdf"; a
            // path with no slash gives lastIndexOf -1, start 0, and the whole string is kept.
            final String file = attachment_path.substring(attachment_path.lastIndexOf("/") + 1, attachment_path.length());
            final String local_path = FileManager.getFilePath(context, file);
            // An empty local path means no stored copy was found, and the tag set here is what
            // both click listeners check.
            if (local_path.equalsIgnoreCase("")) {
                download.setTag("download");
                download.setText(context.getResources().getString(R.string.fa_download));
            } else {
                download.setText(FileManager.getIconString(context, local_path));
                download.setTag("preview");
            }
            // The button text is an icon-font glyph and only renders as an icon with this
            // typeface.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            download.setTypeface(font);
            attachment_name.setText(file);

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (download.getTag().toString().equalsIgnoreCase("download")) {
                            // From API 23 on, writing to shared storage needs the runtime
                            // permission; the thrown message reaches the catch below and is shown
                            // as a toast.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission
                                    (Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                throw new Exception("Please allow " + context.getResources().getString(R.string.app_name) + " to write files from app settings");
                            }
                            // The server URL uses the full stored attachment path, while the saved
                            // file keeps only the trimmed name.
                            String url = SchoolHelper.backend_path + context.getResources().getString(R.string.ftp_directory_prefix) + attachments.get(position).getAttachment_path();
                            Log.e("path", url + "");
                            // Only spaces are encoded, so "my notes.pdf" becomes "my%20notes.pdf"
                            // and other characters pass through unchanged.
                            String finalUrl = url.replace(" ", "%20");
                            final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(
                                    Uri.parse(finalUrl));
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file);
                            // The receiver below filters its status query on the id returned here.
                            final long enqueue = dm.enqueue(request);

                            Toast.makeText(context, "File downloading started.", Toast.LENGTH_SHORT).show();

                            // Every completion broadcast this receiver gets triggers a query for
                            // this download's own id. A download that is neither successful nor
                            // failed at that point leaves the receiver registered.
                            BroadcastReceiver receiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    String action = intent.getAction();
                                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                                        long downloadId = intent.getLongExtra(
                                                DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                                        DownloadManager.Query query = new DownloadManager.Query();
                                        query.setFilterById(enqueue);
                                        Cursor c = dm.query(query);
                                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                        if (c.moveToFirst()) {
                                            if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                                                Toast.makeText(context, "File downloaded successfully", Toast.LENGTH_SHORT).show();
                                                // Refreshing reruns getView, so this row's local
                                                // lookup and tag are recomputed.
                                                ViewAttachmentAdapter.this.notifyDataSetChanged();
                                                // The receiver is removed only once a final status
                                                // or an empty query is seen, and each tap on the
                                                // download button registers a new one.
                                                context.unregisterReceiver(this);
                                            } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                                                ViewAttachmentAdapter.this.notifyDataSetChanged();
                                                context.unregisterReceiver(this);
                                                Toast.makeText(context, "File downloading failed", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // A query that returns no row for the id is reported
                                            // as a failure.
                                            ViewAttachmentAdapter.this.notifyDataSetChanged();
                                            context.unregisterReceiver(this);
                                            Toast.makeText(context, "File downloading failed", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };
                            context.registerReceiver(receiver, new IntentFilter(
                                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        } else {
                            FileManager.openFile(context, new File(local_path));
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tapping the row only opens a stored file, and rows still needing a
                        // download ignore the tap, so downloads start only from the button.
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
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is enabled, so each one receives taps for the row listener.
        return true;
    }
}
