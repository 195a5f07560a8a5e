// Stand-in for the Google Fonts provider of Play services (authority com.google.android.gms.fonts): answers each family with a copy of a font this machine has.
package com.google.android.gms.fonts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers FontsContractCompat: a query whose selection argument is a family name gets one row,
 * whose file (content://com.google.android.gms.fonts/file/ID) is DejaVu Sans copied under the
 * family's name; result_code 1 (font not found) when that font is not on the machine. It is not in
 * the app's manifest: whoever stands in for Play services registers it under the package
 * com.google.android.gms, signed with the certificate in R.array.com_google_android_gms_fonts_certs.
 */
public final class FontsProvider extends ContentProvider {
    static final String SOURCE_FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    private static final String[] COLUMNS = {"_id", "file_id", "font_ttc_index", "font_variation_settings", "font_weight", "font_italic", "result_code"};

    // The families asked for so far; a family's file id is its index here.
    private final List<String> families = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // FontsContractCompat passes the FontRequest's whole query string here, so a query such as
        // "name=X&weight=700" becomes the file name and family key as it stands.
        String family = selectionArgs[0];
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        if (!fontFile(family).exists()) {
            try {
                fontFile(family).getParentFile().mkdirs();
                Files.copy(new File(SOURCE_FONT).toPath(), fontFile(family).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                cursor.addRow(new Object[]{0, 0, 0, null, 400, 0, 1});
                return cursor;
            }
        }
        if (!families.contains(family)) families.add(family);
        // Every answer claims weight 400 and upright, whatever weight or style the query asks for,
        // where Play services reports the font it matched.
        cursor.addRow(new Object[]{0, families.indexOf(family), 0, null, 400, 0, 0});
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int id = (int) ContentUris.parseId(uri);
        if (id < 0 || id >= families.size()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(fontFile(families.get(id)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private File fontFile(String family) {
        return new File(new File(getContext().getFilesDir(), "gms_fonts"), family + ".ttf");
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
