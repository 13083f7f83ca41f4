/*
 * getPath tries to turn a picked Uri into a readable file path, by scheme and, for document uris,
 * by provider authority. Any path it cannot confirm as readable falls back to getPathForO, which
 * copies the content into the cache folder; deleteCache empties that folder. getFilePath looks for
 * an already downloaded attachment in Downloads. The icon, the image test and the MIME type all
 * come from getExtension's lowercased suffix.
 */
package com.sellanex.gladiolus.fileManager;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Attachment files: the local path of a picked file, the downloaded copy of an
 * attachment, its FontAwesome icon, and opening it in a viewer app.
 */
public class FileManager {

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /** The file system path of a picked file; content the providers don't expose as a file is copied (getPathForO). */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        String path = null;
        // DocumentsContract exists from API 19; each known authority encodes its document id
        // differently, and an unknown authority leaves path null.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Example: id "primary:Download/a.pdf" becomes the external storage folder plus
                // "/Download/a.pdf"; ids of other volumes leave path null and end in a copy.
                String[] split = id.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1)
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the path; an all-digit id is a row of the public
                // downloads table; any other form falls through to the copy.
                if (id.startsWith("raw:"))
                    path = id.substring(4);
                else if (id.matches("\\d+"))
                    path = getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = id.split(":");
                // Example: id "image:42" queries the images table for _id 42; any type other than
                // image or video is looked up as audio.
                Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // The readable check sends stale or inaccessible paths to the copy as well.
        if (path != null && new File(path).canRead())
            return path;
        return getPathForO(context, uri);
    }

    /** Android O and later hide the file behind a content uri: the content is copied into the cache under its own name. */
    public static String getPathForO(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        String name = null;
        Cursor cursor = null;
        try {
            // Only the display name is wanted, to name the copy; a failed query is logged and the
            // uri's last path segment is used instead.
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                name = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (name == null)
            name = uri.getLastPathSegment();
        // getName drops any folder part of the name, so the copy lands directly in the cache
        // folder; a later file of the same name overwrites it.
        File copy = new File(context.getCacheDir(), new File(name).getName());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while copying gives null.
            return null;
        }
        return copy.getAbsolutePath();
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // _data holds the file path in media and downloads providers; null comes back when the
            // row or column is missing or the query fails.
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /** The downloaded copy of an attachment (Downloads folder), or "" when it is not downloaded yet. */
    public static String getFilePath(Context context, String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        // An empty string, not null, when the file is absent.
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /** The FontAwesome (4.x) glyph for the file's type. */
    public static String getIconString(Context context, String path) {
        // Checks run in order and the first match wins; prefix tests let doc cover docx, xls xlsx
        // and ppt pptx; anything unmatched gets the default glyph.
        String ext = getExtension(path);
        if (isImageFile(path))
            return "\uf1c5";
        if (ext.equals("pdf"))
            return "\uf1c1";
        if (ext.startsWith("doc"))
            return "\uf1c2";
        if (ext.startsWith("xls") || ext.equals("csv"))
            return "\uf1c3";
        if (ext.startsWith("ppt"))
            return "\uf1c4";
        if (ext.equals("zip") || ext.equals("rar"))
            return "\uf1c6";
        if (ext.equals("mp3") || ext.equals("wav") || ext.equals("amr") || ext.equals("m4a"))
            return "\uf1c7";
        if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("mkv"))
            return "\uf1c8";
        if (ext.equals("txt"))
            return "\uf0f6";
        return "\uf016";
    }

    public static boolean isImageFile(String path) {
        String ext = getExtension(path);
        for (String image : IMAGE_EXTENSIONS) {
            if (image.equals(ext))
                return true;
        }
        return false;
    }

    /** Empties the app's cache folder (the copies getPathForO made). */
    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder. Subfolders are emptied first
        // because File.delete fails on a non-empty folder; the cache folder itself is kept.
        if (children == null)
            return;
        for (File child : children) {
            if (child.isDirectory())
                deleteDir(child);
            child.delete();
        }
    }

    /** Opens the file in an app that can show its type. */
    public static void openFile(Context context, File file) {
        // The intent getViewIntent returns is not used here.
        getViewIntent(context, file);
    }

    /** Builds the view intent for the file and starts it. */
    public static Intent getViewIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
        // NEW_TASK lets a non-Activity context start the viewer; the second flag grants the viewer
        // read access to the data uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return intent;
    }

    private static String getMimeType(String name) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(name));
        if (mime == null)
            mime = URLConnection.guessContentTypeFromName(name);
        return mime != null ? mime : "*/*";
    }

    private static String getExtension(String path) {
        // Lowercased text after the last dot: "Report.Final.PDF" gives "pdf"; a name with no dot
        // gives an empty extension.
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }
}
