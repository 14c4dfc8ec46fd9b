// A small stand-in for Matisse (com.zhihu.matisse), written from this app's calls. The device's
// own image picker is the host: from(activity).choose(...)...forResult(code) starts
// ACTION_GET_CONTENT, and obtainPathResult(data) turns its answer (ClipData or data URI) into file
// paths: file: URIs give their path, content: URIs the MediaStore DATA column, else a copy of the
// content in cacheDir/matisse/. At most maxSelectable paths are returned.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    // The picker's answer carries no extras, so the spec of the last request is kept here.
    private static int specMaxSelectable = 1;
    private static Context specContext;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    static void spec(Context appContext, int maxSelectable) {
        specContext = appContext;
        specMaxSelectable = maxSelectable;
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (paths.size() >= specMaxSelectable) {
                break;
            }
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || specContext == null) {
            return null;
        }
        ContentResolver resolver = specContext.getContentResolver();
        String path = queryData(resolver, uri, null, null);
        if (path == null && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // document id "image:123" names row 123 of the MediaStore images
            String[] id = DocumentsContract.getDocumentId(uri).split(":");
            path = queryData(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns._ID + "=?", new String[]{id[id.length - 1]});
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(resolver, uri);
    }

    private static String queryData(ContentResolver resolver, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = resolver.query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (RuntimeException e) {
            // a provider without a DATA column
        }
        return null;
    }

    private static String copyToCache(ContentResolver resolver, Uri uri) {
        File dir = new File(specContext.getCacheDir(), "matisse");
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null || (!dir.isDirectory() && !dir.mkdirs())) {
                return null;
            }
            File target = File.createTempFile("pick_", ".jpg", dir);
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return target.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
