/*
 * Serves images and videos as rows of one in-memory SQLite table, tagging each row with the media
 * kind taken from the URI, and scopes every query, update and delete to that kind and, for a row
 * URI, to its id. The static helpers write a real file, then insert its row through the app's
 * content resolver so the provider's insert runs; insert also registers a stream supplier so that
 * opening the row's URI reads that file. install must run before the helpers, since their inserts
 * go to whatever provider answers the media authority.
 */
package com.linecorp.foodcam.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * MediaStore for Robolectric (which has none): images and videos in an in-memory SQLite table
 * under the "media" authority, with insert, query, update, delete, getType and reading by row.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Created in onCreate; lives only as long as this provider instance.
     */
    private SQLiteDatabase db;

    /** Registers a fresh, empty store for this test. */
    public static void install() {
        // Registered under the authority of MediaStore's content URIs, so the app's queries on
        // them reach this provider.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    /** A real JPEG of one colour in dir, added to MediaStore as taken at date (ms). */
    public static Uri savePhoto(File dir, String name, int color, long date) throws IOException {
        File file = new File(dir, name);
        // 120x160, filled with one colour, so a test can tell photos apart by any pixel.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg", date);
    }

    /** A video file (bytes only: nothing decodes video here) added to MediaStore. */
    public static Uri saveVideo(File dir, String name, long date) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Eight fixed bytes; nothing in the tests decodes this file.
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4", date);
    }

    @SuppressWarnings("deprecation")
    private static Uri insert(Uri table, File file, String mimeType, long date) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // Images and videos share the one datetaken column of the table, so this key serves both.
        values.put(MediaStore.Images.Media.DATE_TAKEN, date);
        // Going through the content resolver rather than the database directly runs insert below,
        // which registers the row's stream.
        return FoodApplication.getContext().getContentResolver().insert(table, values);
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database that vanishes with this provider.
        db = SQLiteDatabase.create(null);
        // One table for both media kinds; the media column tells them apart.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media TEXT, _data TEXT, mime_type TEXT,"
                + " datetaken INTEGER, latitude REAL, longitude REAL, duration INTEGER, bucket_id TEXT,"
                + " orientation INTEGER, date_added INTEGER, date_modified INTEGER, title TEXT, _display_name TEXT, _size INTEGER,"
                + " width INTEGER, height INTEGER, description TEXT)");
        return true;
    }

    /** "images" or "video" from content://media/external/{images|video}/media[/id]. */
    private static String media(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    private static boolean isRow(Uri uri) {
        // A table URI has three segments; a fourth is the row id.
        return uri.getPathSegments().size() > 3;
    }

    private static String where(Uri uri, String selection) {
        // A row URI gives "media = ? AND _id = ?"; a table URI gives "media = ?".
        String where = "media = ?" + (isRow(uri) ? " AND _id = ?" : "");
        // The caller's selection is wrapped in parentheses so an OR inside it cannot escape the
        // media and id limits.
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    /** The values of where's own parameters, then the caller's. */
    private static String[] args(Uri uri, String[] args) {
        int own = isRow(uri) ? 2 : 1;
        String[] all = new String[own + (args == null ? 0 : args.length)];
        all[0] = media(uri);
        if (isRow(uri)) {
            all[1] = String.valueOf(ContentUris.parseId(uri));
        }
        if (args != null) {
            System.arraycopy(args, 0, all, own, args.length);
        }
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // No grouping or having clause; the projection and sort order pass straight through.
        return db.query("files", projection, where(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[] {"mime_type"}, null, null, null)) {
            // A table URI gives null even when rows exist; a row URI with no row also gives null.
            return isRow(uri) && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copied so that adding the media column does not change the caller's values.
        ContentValues row = new ContentValues(values);
        row.put("media", media(uri));
        // The returned URI is the table URI with the new row's id appended.
        Uri inserted = ContentUris.withAppendedId(uri, db.insert("files", null, row));
        // The row's uri reads its file (a provider's file descriptors don't close under Java 17 here).
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        // The values must carry DATA: a null path makes the File constructor throw before anything
        // is registered.
        Shadows.shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(inserted, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return inserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Like update below, limited to the URI's media kind and, for a row URI, its id.
        return db.delete("files", where(uri, selection), args(uri, args));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args(uri, args));
    }

    /** Colours the tests tell photos apart by. */
    public static final int RED = Color.rgb(220, 40, 40);
    public static final int BLUE = Color.rgb(40, 60, 220);
}
