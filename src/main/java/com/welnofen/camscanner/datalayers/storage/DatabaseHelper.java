/*
 * Stores scanned documents and their page images in a local SQLite database with two tables, and
 * keeps image files on disk in step with the rows. Each document row copies its own autoincrement
 * id into the access-id column right after insertion, and image rows point at their document
 * through that same column, so document lookups, moves and deletes key on the access id rather
 * than the primary key. Document rows carry a type code (0 from createNewDocument, 1 from the
 * ID-card creators, 2 from the QR creator) that the list queries filter on. getSharedInstance
 * hands out one lazily built instance. The update-path and delete methods also remove files whose
 * paths contain a fixed marker text.
 */
package com.welnofen.camscanner.datalayers.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.welnofen.camscanner.datalayers.model.DocumentModel;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final String TAG = DatabaseHelper.class.getName();
    private static final String DB_NAME = "DB_DOC_SCANNER";
    private static final int DB_VERSION = 1;
    /**
     * The single instance handed out by getSharedInstance; onCreate also assigns it, so it points
     * at whichever helper first built the schema.
     */
    private static DatabaseHelper sharedInstance;
    private final String TABLE_DOCUMENT = "tbl_document";
    private final String TABLE_DOC_IMAGE = "tbl_document_images";
    private final String KEY_DOC_ID = "doc_id";
    private final String KEY_DOC_TITLE = "doc_title";
    /**
     * Column present in both tables: in the document table it holds a copy of the row's own
     * doc_id, and in the image table it holds the owning document's id, making it the link between
     * the two.
     */
    private final String KEY_DOC_ACCESS_ID = "doc_access_id";
    private final String KEY_DOC_CREATED_TIME = "doc_created_time";
    private final String KEY_DOC_UPDATED_TIME = "doc_updated_time";
    private final String KEY_DOC_IS_PROTECTED = "doc_is_protected";
    /**
     * Type code written by the create methods: 0 by createNewDocument, 1 by both
     * createNewIdCardDoc overloads, 2 by createNewQrCodeDoc.
     */
    private final String KEY_DOC_TYPE = "doc_type";
    private final String KEY_IMAGE_ID = "doc_img_id";
    private final String KEY_IMAGE_PATH = "img_path";
    private final String KEY_IMAGE_NAME = "img_name";
    private final String KEY_IMAGE_CREATED_TIME = "img_created_time";
    /**
     * Only filled for images that carry QR text; otherwise the column stays NULL.
     */
    private final String KEY_QR_CODE_RESULT = "qr_result";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the Context passed on the
     * first call is the one kept, and later contexts are ignored.
     */
    public synchronized static DatabaseHelper getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new DatabaseHelper(context);
        }
        return sharedInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs when the database file is first opened without the tables, making this helper the
        // shared one.
        sharedInstance = this;
        // doc_is_protected defaults to 0, so new documents read as unprotected until
        // setDocumentPasswordProtectedStatus changes them.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DOCUMENT +
                "(" + KEY_DOC_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_DOC_ACCESS_ID + " INTEGER," +
                KEY_DOC_TITLE + " TEXT," +
                KEY_DOC_IS_PROTECTED + " INTEGER DEFAULT 0," +
                KEY_DOC_UPDATED_TIME + " INTEGER," +
                KEY_DOC_TYPE + " INTEGER," +
                KEY_DOC_CREATED_TIME + " INTEGER)");

        // No foreign key ties images to documents; the link is only the access-id value, so
        // removing a document row leaves its image rows until deleteDocuments removes them itself.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DOC_IMAGE
                + "(" + KEY_IMAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_DOC_ACCESS_ID + " INTEGER," +
                KEY_IMAGE_CREATED_TIME + " INTEGER," +
                KEY_IMAGE_PATH + " TEXT," +
                KEY_QR_CODE_RESULT + " TEXT," +
                KEY_IMAGE_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops both tables, discarding every stored document and image row.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCUMENT);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DOC_IMAGE);
    }

    /**
     * Inserts a type-0 document, then writes the new row id into its access-id column with a
     * second update, and returns that id. Example: insert yields row 7, so doc_id and
     * doc_access_id both become 7 and 7 is returned. insert returns -1 on failure, which is
     * returned as is, and the follow-up update then matches no row.
     */
    public long createNewDocument(String title) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_DOC_TITLE, title);
        cValues.put(KEY_DOC_CREATED_TIME, System.currentTimeMillis());
        cValues.put(KEY_DOC_UPDATED_TIME, System.currentTimeMillis());
        cValues.put(KEY_DOC_TYPE, 0);
        int insertId = -1;
        try {
            insertId = (int) sqLiteDatabase.insert(TABLE_DOCUMENT, null, cValues);
            // The same ContentValues is reused for the update, so title and both timestamps are
            // written again together with the access id.
            cValues.put(KEY_DOC_ACCESS_ID, insertId);
            try {
                sqLiteDatabase.update(TABLE_DOCUMENT, cValues, KEY_DOC_ID + "=?", new String[]{String.valueOf(insertId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertId;
    }

    /**
     * Creates a type-1 document and attaches the front image, then the back image, both linked by
     * the new access id. Any exception inside the outer try, including one from addImagesToDocs,
     * makes it return -1, while rows already written before the throw stay in the database.
     */
    public long createNewIdCardDoc(String title, ImageModel frontImage, ImageModel backImage) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_DOC_TITLE, title);
        cValues.put(KEY_DOC_CREATED_TIME, System.currentTimeMillis());
        cValues.put(KEY_DOC_UPDATED_TIME, System.currentTimeMillis());
        cValues.put(KEY_DOC_TYPE, 1);
        long insertId = -1;
        try {
            insertId = (int) sqLiteDatabase.insert(TABLE_DOCUMENT, null, cValues);
            cValues.put(KEY_DOC_ACCESS_ID, (int) insertId);
            try {
                sqLiteDatabase.update(TABLE_DOCUMENT, cValues, KEY_DOC_ID + "=?", new String[]{String.valueOf(insertId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
            addImagesToDocs((int) insertId, frontImage);
            addImagesToDocs((int) insertId, backImage);
        } catch (Exception e) {
            e.printStackTrace();
            insertId = -1;
        }
        return insertId;
    }

    /**
     * Single-image variant with no exception handling, so failures reach the caller, and a failed
     * insert's -1 is used as the access id for both the update and the image row.
     */
    public long createNewIdCardDoc(String title, ImageModel frontImage) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_DOC_TITLE, title);
        cValues.put(KEY_DOC_CREATED_TIME, System.currentTimeMillis());
        cValues.put(KEY_DOC_UPDATED_TIME, System.currentTimeMillis());
        cValues.put(KEY_DOC_TYPE, 1);
        int insertId = (int) sqLiteDatabase.insert(TABLE_DOCUMENT, null, cValues);
        cValues.put(KEY_DOC_ACCESS_ID, insertId);
        sqLiteDatabase.update(TABLE_DOCUMENT, cValues, KEY_DOC_ID + "=?", new String[]{String.valueOf(insertId)});
        addImagesToDocs(insertId, frontImage);
        return insertId;
    }

    /**
     * Creates a type-2 document with one image whose QR text, if non-empty, is stored with it;
     * returns -1 when any step in the outer try throws.
     */
    public long createNewQrCodeDoc(String title, ImageModel qrCodeImage) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_DOC_TITLE, title);
        cValues.put(KEY_DOC_CREATED_TIME, System.currentTimeMillis());
        cValues.put(KEY_DOC_UPDATED_TIME, System.currentTimeMillis());
        cValues.put(KEY_DOC_TYPE, 2);
        long insertId = -1;
        try {
            insertId = (int) sqLiteDatabase.insert(TABLE_DOCUMENT, null, cValues);
            cValues.put(KEY_DOC_ACCESS_ID, (int) insertId);
            try {
                sqLiteDatabase.update(TABLE_DOCUMENT, cValues, KEY_DOC_ID + "=?", new String[]{String.valueOf(insertId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
            addImagesToDocs((int) insertId, qrCodeImage);
        } catch (Exception e) {
            e.printStackTrace();
            insertId = -1;
        }
        return insertId;
    }

    /**
     * Inserts one image row linked to docId and stamped with the current time, which the image
     * queries sort on. It returns nothing, so callers cannot tell whether the row was written.
     */
    public void addImagesToDocs(int docId, ImageModel image) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_DOC_ACCESS_ID, docId);
        cValues.put(KEY_IMAGE_CREATED_TIME, System.currentTimeMillis());
        cValues.put(KEY_IMAGE_PATH, image.getImagePath());
        cValues.put(KEY_IMAGE_NAME, image.getName());
        // Empty or null QR text leaves the column NULL, and getImageForQrCode then reads back
        // null.
        if (!TextUtils.isEmpty(image.getQrCodeText())) {
            cValues.put(KEY_QR_CODE_RESULT, image.getQrCodeText());
        }
        sqLiteDatabase.insert(TABLE_DOC_IMAGE, null, cValues);
    }

    /**
     * Returns the document's images newest first by image creation time, or an empty list when
     * none match. The models built here carry no QR text.
     */
    public ArrayList<ImageModel> getImageForDocId(int docId) {
        ArrayList<ImageModel> lstImages = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(TABLE_DOC_IMAGE, null, KEY_DOC_ACCESS_ID + " =?", new String[]{String.valueOf(docId)},
                null, null, KEY_IMAGE_CREATED_TIME + " DESC");
        // The count check guarantees at least one row, so the do-while may read before calling
        // moveToNext.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                int imageId = cursor.getInt(cursor.getColumnIndex(KEY_IMAGE_ID));
                String imageName = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_NAME));
                String imagePath = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH));
                ImageModel image = new ImageModel(imageId, docId, imagePath, imageName);
                lstImages.add(image);
            } while (cursor.moveToNext());
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lstImages;
    }

    /**
     * Returns only the image paths of a document, newest first; deleteDocuments relies on it to
     * find files before the image rows are removed.
     */
    public List<String> getImagesForDoc(int docId) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        List<String> lstImages = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.query(TABLE_DOC_IMAGE, new String[]{KEY_IMAGE_PATH}, KEY_DOC_ACCESS_ID + " =?", new String[]{String.valueOf(docId)},
                null, null, KEY_IMAGE_CREATED_TIME + " DESC");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    lstImages.add(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH)));
                } while (cursor.moveToNext());
            }
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lstImages;
    }

    /**
     * Returns the newest image row of the document with its QR text attached, or null when the
     * document has no images.
     */
    public ImageModel getImageForQrCode(int docId) {
        ImageModel image = null;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(TABLE_DOC_IMAGE, null, KEY_DOC_ACCESS_ID + " =?", new String[]{String.valueOf(docId)},
                null, null, KEY_IMAGE_CREATED_TIME + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int imageId = cursor.getInt(cursor.getColumnIndex(KEY_IMAGE_ID));
            String imageName = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_NAME));
            String imagePath = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH));
            String qrCodeText = cursor.getString(cursor.getColumnIndex(KEY_QR_CODE_RESULT));
            image = new ImageModel(imageId, docId, imagePath, imageName);
            image.setQrCodeText(qrCodeText);
            cursor.close();
        } else {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    /**
     * The query sorts by creation time descending, but the loop starts at the last row and walks
     * backwards, so the list comes out oldest first. Example: documents created at 100, 300 and
     * 200 arrive from the cursor as 300, 200, 100 and are added as 100, 200, 300. Each entry gets
     * a thumbnail through a separate query on the same database. An exception stops the walk,
     * closes the cursor and returns the documents gathered so far.
     */
    public List<DocumentModel> getAllDocumentsList(int docType) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        List<DocumentModel> lstDocs = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.query(TABLE_DOCUMENT, null, KEY_DOC_TYPE + " =?", new String[]{String.valueOf(docType)},
                null, null, KEY_DOC_CREATED_TIME + " DESC");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        // The id comes from the access-id column, the value image rows link to.
                        int docId = cursor.getInt(cursor.getColumnIndex(KEY_DOC_ACCESS_ID));
                        String docTitle = cursor.getString(cursor.getColumnIndex(KEY_DOC_TITLE));
                        long docCreateTime = cursor.getLong(cursor.getColumnIndex(KEY_DOC_CREATED_TIME));
                        long docUpdateTime = cursor.getLong(cursor.getColumnIndex(KEY_DOC_UPDATED_TIME));
                        boolean isProtected = cursor.getInt(cursor.getColumnIndex(KEY_DOC_IS_PROTECTED)) == 1;
                        DocumentModel doc = new DocumentModel(docId, docTitle, docCreateTime, docUpdateTime, isProtected);
                        String thumbnailPath = getThumbnailForDoc(sqLiteDatabase, docId);
                        doc.setThumbnailPath(thumbnailPath);
                        lstDocs.add(doc);
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            } catch (Exception e) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

        }
        return lstDocs;
    }

    /**
     * Same oldest-first walk as getAllDocumentsList, fixed to type 0 and skipping the row whose
     * access id equals accessDocId; the skipped row costs no thumbnail query.
     */
    public List<DocumentModel> getAllDocListWithoutDocAccessId(int accessDocId) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        List<DocumentModel> lstDocs = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.query(TABLE_DOCUMENT, null, KEY_DOC_TYPE + " =?", new String[]{String.valueOf(0)},
                null, null, KEY_DOC_CREATED_TIME + " DESC");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        int docId = cursor.getInt(cursor.getColumnIndex(KEY_DOC_ACCESS_ID));
                        if (docId != accessDocId) {
                            String docTitle = cursor.getString(cursor.getColumnIndex(KEY_DOC_TITLE));
                            long docCreateTime = cursor.getLong(cursor.getColumnIndex(KEY_DOC_CREATED_TIME));
                            long docUpdateTime = cursor.getLong(cursor.getColumnIndex(KEY_DOC_UPDATED_TIME));
                            boolean isProtected = cursor.getInt(cursor.getColumnIndex(KEY_DOC_IS_PROTECTED)) == 1;
                            DocumentModel doc = new DocumentModel(docId, docTitle, docCreateTime, docUpdateTime, isProtected);
                            String thumbnailPath = getThumbnailForDoc(sqLiteDatabase, docId);
                            doc.setThumbnailPath(thumbnailPath);
                            lstDocs.add(doc);
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            } catch (Exception e) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

        }
        return lstDocs;
    }

    /**
     * Returns a default-constructed DocumentModel, not null, when no row matches or an exception
     * occurs before assignment. moveToLast picks the last matching row if several share the access
     * id.
     */
    public DocumentModel getDocumentDetailById(int docId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        DocumentModel document = new DocumentModel();
        Cursor cursor = sqLiteDatabase.query(TABLE_DOCUMENT, null, KEY_DOC_ACCESS_ID + "=?", new String[]{String.valueOf(docId)},
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    int accessId = cursor.getInt(cursor.getColumnIndex(KEY_DOC_ACCESS_ID));
                    String docTitle = cursor.getString(cursor.getColumnIndex(KEY_DOC_TITLE));
                    long docCreateTime = cursor.getLong(cursor.getColumnIndex(KEY_DOC_CREATED_TIME));
                    long docUpdateTime = cursor.getLong(cursor.getColumnIndex(KEY_DOC_UPDATED_TIME));
                    boolean isProtected = cursor.getInt(cursor.getColumnIndex(KEY_DOC_IS_PROTECTED)) == 1;
                    document = new DocumentModel(accessId, docTitle, docCreateTime, docUpdateTime, isProtected);
                    String thumbnailPath = getThumbnailForDoc(sqLiteDatabase, accessId);
                    document.setThumbnailPath(thumbnailPath);
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

        }
        return document;
    }

    /**
     * The query has no ORDER BY, so row order is whatever SQLite returns; walking from the last
     * row backwards, the first non-empty path found is taken. Returns an empty string when the
     * document has no images, all paths are empty, or an exception occurs.
     */
    private String getThumbnailForDoc(SQLiteDatabase sqLiteDatabase, int docId) {
        Cursor cursor = sqLiteDatabase.query(TABLE_DOC_IMAGE, new String[]{KEY_IMAGE_PATH}, KEY_DOC_ACCESS_ID + " =?", new String[]{String.valueOf(docId)},
                null, null, null);
        String thumbnailPath = "";
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        if (TextUtils.isEmpty(thumbnailPath)) {
                            String path = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH));
                            if (!TextUtils.isEmpty(path)) {
                                thumbnailPath = path;
                                break;
                            }
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            }

        } catch (Exception e) {
            try {
                cursor.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        return thumbnailPath;
    }

    /**
     * Sets the title and refreshes the updated time; returns false when no row has that access id
     * or the update throws.
     */
    public boolean renameDocument(int docId, String newTitle) {
        boolean success = true;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_DOC_TITLE, newTitle);
        cValues.put(KEY_DOC_UPDATED_TIME, System.currentTimeMillis());
        try {
            int rowsAffected = sqLiteDatabase.update(TABLE_DOCUMENT, cValues, KEY_DOC_ACCESS_ID + " =?", new String[]{String.valueOf(docId)});
            if (rowsAffected <= 0) {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Keyed on the image id; the owning document's updated time is left unchanged.
     */
    public boolean renameImage(int imageId, String newImageName) {
        boolean success = true;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_IMAGE_NAME, newImageName);
        try {
            int rowsAffected = sqLiteDatabase.update(TABLE_DOC_IMAGE, cValues, KEY_IMAGE_ID + " =?", new String[]{String.valueOf(imageId)});
            if (rowsAffected <= 0) {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Deletes the file at the row's current path before pointing the row at newImagePath, so the
     * old file is gone even when the later update fails or matches nothing.
     */
    public boolean updateImagePath(int imageId, String newImagePath) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // delete old file
        Cursor cursor = sqLiteDatabase.query(TABLE_DOC_IMAGE, null, KEY_IMAGE_ID + " =?", new String[]{String.valueOf(imageId)},
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String oldFilePath = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH));
                    // Only paths containing the fixed marker text are deleted; files at other
                    // paths stay on disk while the row stops referring to them.
                    if (!TextUtils.isEmpty(oldFilePath) && oldFilePath.contains("CamScanner")) {
                        File oldFile = new File(oldFilePath);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }
        // Starts true and turns false when no row matched or the update threw.
        boolean success = true;
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_IMAGE_PATH, newImagePath);
        try {
            int rowsAffected = sqLiteDatabase.update(TABLE_DOC_IMAGE, cValues, KEY_IMAGE_ID + " =?", new String[]{String.valueOf(imageId)});
            if (rowsAffected <= 0) {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * SQLite stores the Boolean as 1 or 0, matching the == 1 test in the readers. Example: ids
     * {"3", "5"} give the clause doc_access_id IN (?,?). An empty array makes makePlaceholders
     * throw inside the try, so the result is false.
     */
    public boolean setDocumentPasswordProtectedStatus(String[] docIdsArray, boolean isPasswordProtected) {
        boolean success = false;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_DOC_IS_PROTECTED, isPasswordProtected);
        try {
            int rowsAffected = sqLiteDatabase.update(TABLE_DOCUMENT, cValues, KEY_DOC_ACCESS_ID + " IN (" + makePlaceholders(docIdsArray.length) + ")", docIdsArray);
            if (rowsAffected > 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Deletes document rows first, then reads each document's image paths while the image rows
     * still exist, deletes the marked files, and only then removes the image rows; reading after
     * that last step would find no paths. The result reflects only whether any document row was
     * deleted. An empty array throws from makePlaceholders on the first line, outside any try.
     */
    public boolean deleteDocuments(String[] docIdsArray) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        boolean success = sqLiteDatabase.delete(TABLE_DOCUMENT, KEY_DOC_ACCESS_ID + " IN (" + makePlaceholders(docIdsArray.length) + ")", docIdsArray) > 0;
        for (String docId : docIdsArray) {
            try {
                // A non-numeric id throws here and is caught per id, so that document's files stay
                // on disk, yet its image rows are still deleted below.
                List<String> filePathsList = getImagesForDoc(Integer.parseInt(docId));
                for (String filePath : filePathsList) {
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (filePath.contains("CamScanner") && file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            sqLiteDatabase.delete(TABLE_DOC_IMAGE, KEY_DOC_ACCESS_ID + " IN (" + makePlaceholders(docIdsArray.length) + ")", docIdsArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Deletes the files of the selected images, then their rows, returning true when at least one
     * row was removed. A null path throws inside the per-row try, so only that file is skipped. An
     * empty array throws from makePlaceholders outside any try.
     */
    public boolean deleteImages(String[] imageIdsArray) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query(TABLE_DOC_IMAGE, new String[]{KEY_IMAGE_PATH}, KEY_IMAGE_ID + " IN (" + makePlaceholders(imageIdsArray.length) + ")", imageIdsArray,
                null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    try {
                        String filePath = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH));
                        if (filePath.contains("CamScanner")) {
                            File imageFile = new File(filePath);
                            if (imageFile != null) {
                                imageFile.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sqLiteDatabase.delete(TABLE_DOC_IMAGE, KEY_IMAGE_ID + " IN (" + makePlaceholders(imageIdsArray.length) + ")", imageIdsArray) > 0;
    }

    /**
     * Removes the image file when its path has the marker text and the file exists, then deletes
     * the row; returns true only when a row with that id existed.
     */
    public boolean deleteSingleImage(int imageId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query(TABLE_DOC_IMAGE, null, KEY_IMAGE_ID + " =?", new String[]{String.valueOf(imageId)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH));
            if (!TextUtils.isEmpty(filePath) && filePath.contains("CamScanner")) {
                File imageFile = new File(filePath);
                if (imageFile.exists()) {
                    imageFile.delete();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return sqLiteDatabase.delete(TABLE_DOC_IMAGE, KEY_IMAGE_ID + " =?", new String[]{String.valueOf(imageId)}) > 0;
    }

    /**
     * Builds len comma-separated question marks for an IN clause so ids are passed as bound
     * arguments. Example: len 3 gives "?,?,?", five characters, matching the len * 2 - 1 capacity.
     * len below 1 throws RuntimeException.
     */
    String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Reassigns the selected image rows to another document by rewriting their access id; files
     * are untouched. Returns true when at least one row moved; an empty array throws inside the
     * try and yields false.
     */
    public boolean moveImagesToDocId(int docId, String[] selectedIds) {
        boolean success = false;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(KEY_DOC_ACCESS_ID, docId);

        try {
            int rowsAffected = sqLiteDatabase.update(TABLE_DOC_IMAGE, cValues, KEY_IMAGE_ID + " IN (" + makePlaceholders(selectedIds.length) + ")", selectedIds);
            if (rowsAffected > 0) success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;

    }

    /**
     * For each selected image, copies its file through AppUtils.copyFile and inserts a new row
     * under docId named "IMG_" plus the current millis. If the copy throws IOException, the new
     * row keeps the source path and name, so both rows share one file; rows with an empty path are
     * copied with the same path and name. The source's QR text column is not read. Returns false
     * only when the cursor is null or closing it throws; an empty array throws from
     * makePlaceholders.
     */
    public boolean copyImagesToDocId(int docId, String[] selectedIds) {
        boolean success = true;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query(TABLE_DOC_IMAGE, null, KEY_IMAGE_ID + " IN (" + makePlaceholders(selectedIds.length) + ")", selectedIds,
                null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String fileName = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_NAME));
                    String fileNewPath = cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH));
                    String newFileName = fileName;
                    if (!TextUtils.isEmpty(fileNewPath)) {
                        try {
                            newFileName = "IMG_" + System.currentTimeMillis();
                            // copyFile receives the source row's own name, not newFileName; its
                            // returned path becomes the new row's path.
                            fileNewPath = AppUtils.copyFile(fileNewPath, fileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                            newFileName = fileName;
                        }
                    }
                    ImageModel image = new ImageModel(fileNewPath, newFileName);
                    addImagesToDocs(docId, image);

                } while (cursor.moveToNext());
            }
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }

        } else success = false;
        return success;
    }
}
