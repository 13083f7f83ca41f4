/*
 * Shows the details of one group message passed in the launching Intent: its text is rendered from
 * HTML to plain text, and any attachments are listed in a list sized to fit all its rows. Each
 * attachment row takes its file name from the last path segment and asks FileManager for a local
 * copy. The row icon's tag, "download" or "preview", records which state the row is in and decides
 * what a tap does. Tapping a download icon checks storage permission, queues the file with
 * DownloadManager into the public Downloads folder, and registers a receiver that reports the
 * outcome and rebinds the rows. Tapping a previewed row or icon opens the local file.
 */
package com.sellanex.gladiolus.activity;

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
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.GroupMessages;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.File;
import java.util.List;

public class Group_Messages_Data extends Activity {
    /**
     * Set once in onCreate from the "message_details" extra, and every other view on this screen
     * is filled from it.
     */
    GroupMessages groupMessages;
    TextView message_data, attachment_data, attachment_sign, toolbar_back, toolbar_title,attachment_txt,attachemnt_count,attachment_icon;
    LinearLayout attachment_lay;
    ListView attachment_list ;
    View view_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupmessage_details);
        // The extra is cast straight to GroupMessages, so the sender must put an object of that
        // type under this key.
        groupMessages = (GroupMessages) getIntent().getExtras().get("message_details");
        // The Font Awesome face draws icon glyphs that are stored as text in TextViews, and
        // OpenSans is used for ordinary text.
        Typeface currency_face = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface type_face = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");


        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_back = (TextView) findViewById(R.id.back_btn);

        toolbar_back.setTypeface(currency_face);
        // Finishing the activity returns the user to the screen that launched it.
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Group_Messages_Data.this.finish();
            }
        });
        attachment_list=(ListView)findViewById(R.id.attachment_lv);
        attachment_lay=(LinearLayout) findViewById(R.id.attachment_layout);
        view_line=(View)findViewById(R.id.view_data_new);
        toolbar_title.setText("Group Message Details");
        toolbar_title.setTypeface(type_face);
        message_data = (TextView) findViewById(R.id.description_txt);
        attachment_icon=(TextView)findViewById(R.id.attachment_icon_new);
        attachment_txt=(TextView)findViewById(R.id.attachment_text);
        attachemnt_count=(TextView)findViewById(R.id.attachment_text);
        attachment_data = (TextView) findViewById(R.id.attachment_name);
        attachment_sign = (TextView) findViewById(R.id.delete);
        // Calling toString on the Html.fromHtml result drops the markup and its styling, so only
        // plain text is shown.
        message_data.setText(Html.fromHtml(groupMessages.getMessage()).toString());
        message_data.setTypeface(type_face);

        // An empty attachment list hides the whole attachment section. Otherwise the section and
        // separator line are shown.
        if (groupMessages.getAttachmentDatas().size() == 0) {
            attachment_lay.setVisibility(View.GONE);
        } else {
            attachment_lay.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            attachment_icon.setTypeface(currency_face);
            // The count text comes from getAttachment_count, not from the list size; a count of 3
            // shows " 3 Attachment(s)".
            attachemnt_count.setText(" " + groupMessages.getAttachment_count() + " Attachment(s)");
            attachemnt_count.setTypeface(type_face);
            ViewAttachmentAdapterPTConnect attachmentAdapter = new ViewAttachmentAdapterPTConnect(this, 0, groupMessages.getAttachmentDatas());
            attachment_list.setAdapter(attachmentAdapter);
            // This must run after setAdapter because the helper reads the adapter back from the
            // ListView to measure every row.
            setListViewHeightBasedOnChildren(attachment_list);


        }

    }
    /**
     * Inflates each row through the adapter and measures it with unspecified size, then sums the
     * row heights plus one divider between each pair of rows. For example, three rows of 60px with
     * a 2px divider give 180 + 2 * 2 = 184. The list is left unchanged when it has no adapter.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    /**
     * Binds one attachment per row and lets the user either download the file or open a copy that
     * is already on the device.
     */
    class ViewAttachmentAdapterPTConnect extends ArrayAdapter<AttachmentData> {

        List<AttachmentData> attachments;
        MediaPlayer mediaPlayer;

        Context context;

        public ViewAttachmentAdapterPTConnect(Context context, int resource, List<AttachmentData> attachments) {
            // The resource argument is not passed on, because getView inflates
            // custom_attachment_view itself.
            super(context, 0, attachments);

            this.attachments = attachments;

            this.context = context;

        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View currentView = view;
            try {
                if (currentView == null) {
                    // The context is cast to Activity to reach its inflater, so this adapter must
                    // be built with an Activity context.
                    currentView = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_attachment_view, parent, false);
                }
                TextView attachment_count = (TextView) currentView.findViewById(R.id.attachment_count);
                // Row numbers start at 1, so position 0 shows "1.".
                attachment_count.setText(position + 1 +".");
                final TextView attach_file_name = (TextView) currentView.findViewById(R.id.attachment_name);
                final TextView download_icon = (TextView) currentView.findViewById(R.id.delete);
                final String local_path;
                String path = attachments.get(position).getAttachment_path();
                // The name is the text after the last slash, so "docs/a b.pdf" gives "a b.pdf". A
                // path with no slash is used whole.
                final String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                local_path = FileManager.getFilePath(context, fileName);
                // An empty local path puts the row in download mode. Otherwise the icon comes from
                // FileManager for the local file, and the row is in preview mode.
                if (local_path.equalsIgnoreCase("")) {
                    download_icon.setTag("download");
                    String icon = context.getResources().getString(R.string.fa_download);
                    download_icon.setText(icon);
                } else {
                    String icon_string = FileManager.getIconString(context, local_path);
                    download_icon.setText(icon_string);
                    download_icon.setTag("preview");
                }

                Typeface font_face = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
                download_icon.setTypeface(font_face);

                attach_file_name.setText(fileName);

                download_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The tag is read at click time, and it reflects the state from the
                            // row's most recent bind.
                            if (download_icon.getTag().toString().equalsIgnoreCase("download")) {

                                // On API 23 and later, a missing write permission throws. The
                                // outer catch shows the exception's message as a toast.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        throw new Exception("Please allow " + context.getResources().getString(R.string.app_name) + " to write files from app settings");
                                    }
                                }
                                // The URL joins the backend path, the FTP directory prefix and the
                                // stored attachment path. Only spaces are escaped, so "a b.pdf"
                                // becomes "a%20b.pdf".
                                String picUrl = SchoolHelper.backend_path + context.getResources().getString(R.string.ftp_directory_prefix) + attachments.get(position).getAttachment_path();
                                Log.e("path", "" + picUrl);

                                String url = picUrl.replace(" ", "%20");

                                final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                // The file is saved under the same fileName in the public
                                // Downloads directory.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                // The id returned here is captured so the receiver can look up
                                // this download's status.
                                final long enqueue = dm.enqueue(request);

                                Toast.makeText(context, "File downloading started.", Toast.LENGTH_SHORT).show();
                                // A new receiver is registered for each download click. It reads
                                // the status by querying DownloadManager for the captured enqueue
                                // id.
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
                                            // No row for the id is treated the same as a failed
                                            // download.
                                            if (c.moveToFirst()) {
                                                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                                                    Toast.makeText(context, "File downloaded successfully", Toast.LENGTH_SHORT).show();
                                                    // notifyDataSetChanged reruns getView, which looks
                                                    // up the local path again, so the row can switch to
                                                    // preview mode.
                                                    notifyDataSetChanged();
                                                    // The receiver unregisters itself once it sees a
                                                    // successful or failed status.
                                                    context.unregisterReceiver(this);
                                                } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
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
                                // The receiver is registered on the adapter's context, and its
                                // filter matches every download-complete broadcast.
                                context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            } else {
                                // Preview mode opens the local path found when the row was last
                                // bound.
                                FileManager.openFile(context, new File(local_path));
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // A tap on the row body opens the file only when the row is in preview mode. In
                // download mode it does nothing, so downloads start only from the icon.
                currentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!download_icon.getTag().toString().equalsIgnoreCase("download")) {
                                FileManager.openFile(context, new File(local_path));
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            } catch (Exception e) {
                // Any error while binding is shown as a toast. The view is still returned,
                // possibly only partly filled.
                Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return currentView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports itself as enabled, so each row can receive taps.
            return true;
        }
    }
}
