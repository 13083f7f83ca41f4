/*
 * Uploads fee receipt files to an FTP server with one ftp4j client that is connected on first use
 * and reused afterwards. Settings are read once in the constructor from shared preferences and the
 * database backend path. uploadFile sends files into the receipt directory, reporting success
 * through flag and failures as toasts. createDirectory runs an AsyncTask that opens its own
 * session, makes a folder under the receipt prefix, records "folder_created" in preferences and
 * disconnects.
 */
package com.sellanex.gladiolus.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;

public class FileUploader_Fee {
    Context context;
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
    public boolean flag;

    public FileUploader_Fee(Context context) {
        this.context = context;
        this.client = new FTPClient();
        sPref = this.context.getSharedPreferences(this.context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        this.ftp_host_name = sPref.getString("ftp_host_name", "");
        this.ftp_user_name = sPref.getString("ftp_username", "");
        this.ftp_password = sPref.getString("ftp_password", "");
        this.ftp_server_prefix = new DbHandler(this.context).getSchoolBackendPath();
        ftp_server_prefix=ftp_server_prefix.replace("http://", "");
    }

    public void createDirectory(String directory_name) {
        try {
            new CreateFolderUtility(directory_name).execute();
        } catch (Exception e) {
            Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Blocks the calling thread for connect and upload. flag stays false unless upload returns
     * without an exception.
     */
    public void uploadFile(File file) {
        try {
            this.flag = false;
            this.file_name = file.getName();
            Log.e("imagefilename",""+this.file_name);
            this.fileSize = file.length();
            if(!NetworkDetails.isNetworkAvailable(this.context))
                throw new Exception(this.context.getResources().getString(R.string.no_working_internet_msg));
            // The directory is set only when connecting, so a reused connection keeps whatever
            // directory is current.
            if(!this.client.isConnected()) {
                this.client.connect(this.ftp_host_name, 21);
                this.client.login(this.ftp_user_name, this.ftp_password);
                this.client.setType(FTPClient.TYPE_BINARY);
                this.client.setCompressionEnabled(true);
                // Files land in the backend prefix followed by receipt_directory_prefix, the same
                // base under which createDirectory makes folders.
                this.client.changeDirectory(this.ftp_server_prefix + this.context.getResources().getString(R.string.receipt_directory_prefix));
            }
            this.client.upload(file);
            this.flag = true;
        } catch (Exception e) {
            this.flag = false;
            Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            try {
                // Dropping the connection after a failure makes the next call reconnect and set
                // the directory again.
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
                Log.e("fee","fileuploader called");
                if(!NetworkDetails.isNetworkAvailable(FileUploader_Fee.this.context))
                    throw new Exception(FileUploader_Fee.this.context.getResources().getString(R.string.no_working_internet_msg));
                // Connects unconditionally, unlike uploadFile, and closes the session again once
                // the folder exists.
                FileUploader_Fee.this.client.connect(FileUploader_Fee.this.ftp_host_name, 21);
                FileUploader_Fee.this.client.login(FileUploader_Fee.this.ftp_user_name, FileUploader_Fee.this.ftp_password);
                FileUploader_Fee.this.client.createDirectory(FileUploader_Fee.this.ftp_server_prefix + FileUploader_Fee.this.context.getResources().getString(R.string.receipt_directory_prefix) + directory_name);
                FileUploader_Fee.this.editor = FileUploader_Fee.this.sPref.edit();
                FileUploader_Fee.this.editor.putString("folder_created", FileUploader_Fee.this.context.getResources().getString(R.string.bool_true));
                FileUploader_Fee.this.editor.commit();
                FileUploader_Fee.this.client.disconnect(true);
            } catch (Exception e) {
                // A server message containing "directory already exists" is treated as success, so
                // "folder_created" is recorded for an existing folder as well.
                if(e.getMessage() != null && e.getMessage().contains("directory already exists")){
                    FileUploader_Fee.this.editor = FileUploader_Fee.this.sPref.edit();
                    FileUploader_Fee.this.editor.putString("folder_created", FileUploader_Fee.this.context.getResources().getString(R.string.bool_true));
                    FileUploader_Fee.this.editor.commit();

                }
                try {
                    FileUploader_Fee.this.client.disconnect(true);
                } catch (Exception disconnect_exc) {
                }

            }
            return null;
        }
    }

}
