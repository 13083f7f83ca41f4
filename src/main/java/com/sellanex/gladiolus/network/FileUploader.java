/*
 * Uploads and deletes files on an FTP server using one ftp4j client whose connection is opened
 * lazily and then kept across calls. Host, user and password come from shared preferences and the
 * directory prefix from the database's backend path, all read once in the constructor. Each upload
 * method connects, logs in, switches to binary mode with compression and changes directory only
 * when the client is not already connected. It then reports success through the public flag; on
 * failure it shows a toast and drops the connection. createDirectory instead runs in an AsyncTask
 * that opens its own session, records "folder_created" in preferences and disconnects.
 */
package com.sellanex.gladiolus.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;

public class FileUploader {
    Context context;
    /**
     * Connection state lives in this one client, so a directory set by one method stays current
     * for every later call until a disconnect.
     */
    FTPClient client;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    String file_name;
    private int progressDialogStatus = 0;
    private long fileSize = 0;
    ProgressDialog progressDialog;
    String ftp_host_name;
    String ftp_user_name;
    String ftp_password;
    String ftp_server_prefix;
    /**
     * Set false at the start of each upload and true only when upload returns without an
     * exception. Callers read it after the call returns.
     */
    public boolean flag;

    public FileUploader(Context context) {
        this.context = context;
        this.client = new FTPClient();
        sPref = this.context.getSharedPreferences(this.context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        this.ftp_host_name = sPref.getString("ftp_host_name", "");
        this.ftp_user_name = sPref.getString("ftp_username", "");
        this.ftp_password = sPref.getString("ftp_password", "");
        this.ftp_server_prefix = new DbHandler(this.context).getSchoolBackendPath();
        ftp_server_prefix = ftp_server_prefix.replace("https://", "");
    }

    public void createDirectory(String directory_name) {
        try {
            // Returns at once and the directory is created later on a background thread, so
            // callers cannot rely on it existing when this returns.
            new CreateFolderUtility(directory_name).execute();
        } catch (Exception e) {
            Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs connect and upload on the caller's thread and blocks until both finish.
     */
    public void uploadFile(File file) {
        try {
            this.flag = false;
            this.file_name = file.getName();
            this.fileSize = file.length();
            if(!NetworkDetails.isNetworkAvailable(this.context))
                throw new Exception(this.context.getResources().getString(R.string.no_working_internet_msg));

            // An already connected client skips this block, so the file goes to whichever
            // directory the connecting method chose, which may belong to another method.
            if(!this.client.isConnected()) {
                this.client.connect(this.ftp_host_name, 21);
                this.client.login(this.ftp_user_name, this.ftp_password);
                this.client.setType(FTPClient.TYPE_BINARY);
                this.client.setCompressionEnabled(true);
                // The target is the backend prefix, then ftp_directory_prefix (the same base
                // createDirectory uses), then the stored user_name and a trailing slash.
                this.client.changeDirectory(this.ftp_server_prefix + this.context.getResources().getString(R.string.ftp_directory_prefix) + sPref.getString("user_name", "") + '/');
            }
            this.client.upload(file);
            this.flag = true;
        } catch (Exception e) {
            this.flag = false;
            Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            // Disconnecting after any failure leaves the client unconnected, so the next call
            // reconnects and sets its own directory again.
            try {
                client.disconnect(true);
            } catch (Exception disconnect_exc) {
                // Shows the upload error again, not the disconnect error.
                Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void uploadProfilePic(File file) {
        try {
            this.flag = false;
            this.file_name = file.getName();
            this.fileSize = file.length();
            if(!NetworkDetails.isNetworkAvailable(this.context))
                throw new Exception(this.context.getResources().getString(R.string.no_working_internet_msg));

            if(!this.client.isConnected()) {
                this.client.connect(this.ftp_host_name, 21);
                this.client.login(this.ftp_user_name, this.ftp_password);
                this.client.setType(FTPClient.TYPE_BINARY);
                this.client.setCompressionEnabled(true);
                this.client.changeDirectory(this.ftp_server_prefix + this.context.getResources().getString(R.string.profilepic_path));
            }
            this.client.upload(file);
            this.flag = true;
        } catch (Exception e) {
            this.flag = false;
            Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            try {
                client.disconnect(true);
            } catch (Exception disconnect_exc) {
                Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes by name in the profile picture directory. It neither sets flag nor shows errors; a
     * failure only drops the connection.
     */
    public void deleteProfilePic(String file_name) {
        try {
            if(!NetworkDetails.isNetworkAvailable(this.context))
                throw new Exception(this.context.getResources().getString(R.string.no_working_internet_msg));

            if(!this.client.isConnected()) {
                this.client.connect(this.ftp_host_name, 21);
                this.client.login(this.ftp_user_name, this.ftp_password);
                this.client.setType(FTPClient.TYPE_BINARY);
                this.client.setCompressionEnabled(true);
                this.client.changeDirectory(this.ftp_server_prefix + this.context.getResources().getString(R.string.profilepic_path));
            }
            this.client.deleteFile(file_name);
        } catch (Exception e) {
            try {
                client.disconnect(true);
            } catch (Exception disconnect_exc) {
            }
        }
    }

    public void uploadFeedbackAttachment(File file) {
        try {
            this.flag = false;
            this.file_name = file.getName();
            this.fileSize = file.length();
            if(!NetworkDetails.isNetworkAvailable(this.context))
                throw new Exception(this.context.getResources().getString(R.string.no_working_internet_msg));

            if(!this.client.isConnected()) {
                this.client.connect(this.ftp_host_name, 21);
                this.client.login(this.ftp_user_name, this.ftp_password);
                this.client.setType(FTPClient.TYPE_BINARY);
                this.client.setCompressionEnabled(true);
                // Unlike the other uploads, this path is used without the backend prefix.
                this.client.changeDirectory(this.context.getResources().getString(R.string.bugs_attachment_upload_path));
            }
            this.client.upload(file);
            this.flag = true;
        } catch (Exception e) {
            this.flag = false;
            Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            try {
                client.disconnect(true);
            } catch (Exception disconnect_exc) {
                Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    private class CreateFolderUtility extends AsyncTask {
        String directory_name;

        public CreateFolderUtility(String directory_name) {
            this.directory_name = directory_name;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                if(!NetworkDetails.isNetworkAvailable(FileUploader.this.context))
                    throw new Exception(FileUploader.this.context.getResources().getString(R.string.no_working_internet_msg));
                // Connects without the isConnected check that the upload methods use.
                FileUploader.this.client.connect(FileUploader.this.ftp_host_name, 21);
                FileUploader.this.client.login(FileUploader.this.ftp_user_name, FileUploader.this.ftp_password);
                FileUploader.this.client.createDirectory(FileUploader.this.ftp_server_prefix + FileUploader.this.context.getResources().getString(R.string.ftp_directory_prefix) + directory_name);
                FileUploader.this.editor = FileUploader.this.sPref.edit();
                FileUploader.this.editor.putString("folder_created", FileUploader.this.context.getResources().getString(R.string.bool_true));
                FileUploader.this.editor.commit();
                // The session is closed after creating the folder, so a later upload reconnects
                // and sets its own directory.
                FileUploader.this.client.disconnect(true);
            } catch (Exception e) {
                // A server message containing "directory already exists" is treated as success, so
                // "folder_created" is recorded in that case too. Other errors leave the preference
                // untouched.
                if(e.getMessage() != null && e.getMessage().contains("directory already exists")){
                    FileUploader.this.editor = FileUploader.this.sPref.edit();
                    FileUploader.this.editor.putString("folder_created", FileUploader.this.context.getResources().getString(R.string.bool_true));
                    FileUploader.this.editor.commit();
                }
                try {
                    FileUploader.this.client.disconnect(true);
                } catch (Exception disconnect_exc) {
                }

            }
            return null;
        }
    }


    /**
     * ftp4j transfer callbacks that show a horizontal progress dialog for the file named in
     * file_name and mirror the outcome in flag.
     */
    public class MyTransferListener implements FTPDataTransferListener {
        public void started() {
            Toast.makeText(context, "Uploading Started", Toast.LENGTH_SHORT).show();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Uploading Attachments");
            progressDialog.setMessage("Uploading File : " + file_name);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            // fileSize comes from the most recent upload call. The cast to int wraps for sizes
            // above Integer.MAX_VALUE bytes.
            progressDialog.setMax((int) fileSize);
            progressDialog.show();
        }

        public void transferred(int length) {
            progressDialog.setProgress(length);
        }

        public void completed() {
            progressDialog.dismiss();
            flag = true;
        }

        public void aborted() {
            Toast.makeText(context, "Aborted.", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            // Both aborted and failed clear flag, so a caller reading it afterwards sees the
            // transfer as unsuccessful.
            flag = false;
        }

        public void failed() {
            Toast.makeText(context, "Failed.", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            flag = false;
        }
    }
}
