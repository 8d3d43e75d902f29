package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the system media store (authority "media"), a device service the host lacks. Each
 * inserted image is a real file: one given in "_data" is kept where it is, a new one is made in
 * this app's files/media folder. The Uri handed back has that file's absolute path as its path;
 * a Uri ending in an id found by a "_data" query opens the same file.
 */
public class MediaStoreProvider extends ContentProvider {
    private final Map<Long, File> files = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File file;
        if (values != null && values.getAsString(MediaStore.Images.ImageColumns.DATA) != null) {
            file = new File(values.getAsString(MediaStore.Images.ImageColumns.DATA));
        } else {
            File dir = new File(getContext().getFilesDir(), "media");
            dir.mkdirs();
            file = new File(dir, "IMG_" + nextId + "_" + System.currentTimeMillis() + ".jpg");
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        files.put(nextId++, file);
        // The Uri's path is the file's own path, whereas Android's media store returns a Uri
        // ending in the new row's numeric id.
        return new Uri.Builder().scheme("content").authority(uri.getAuthority()).path(file.getAbsolutePath()).build();
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map.Entry<Long, File> entry : files.entrySet()) {
            String path = entry.getValue().getAbsolutePath();
            // The selection text is ignored and only the first argument is matched against the
            // file path, unlike Android's media store, which applies the selection to its rows.
            boolean wanted = selectionArgs == null || selectionArgs.length == 0 ? path.equals(fileOf(uri).getAbsolutePath()) : path.equals(selectionArgs[0]);
            if (wanted) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : columns) {
                    row.add(MediaStore.Images.ImageColumns._ID.equals(column) ? (Object) entry.getKey() : path);
                }
            }
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and ignores the values, whereas Android's media store writes them to the
        // row.
        return fileOf(uri).exists() ? 1 : 0;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = fileOf(uri);
        files.values().remove(file);
        return file.delete() ? 1 : 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri is reported as JPEG, whereas Android's media store gives each row's own MIME
        // type.
        return "image/jpeg";
    }

    /**
     * The file a Uri names: its own path, or the file stored under its last segment's id.
     */
    private synchronized File fileOf(Uri uri) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+") && files.containsKey(Long.parseLong(last))) {
            return files.get(Long.parseLong(last));
        }
        return new File(uri.getPath());
    }
}
