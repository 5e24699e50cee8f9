package com.pelviria.caloriecalculator.database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Ships a prebuilt database in assets/databases and copies it into the app's databases directory.
 * Schema and data come only from that file.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final Companion Companion = new Companion();
    private static final int DATABASE_VERSION = 1;
    private static String databaseName = "calories_db1.db";
    static {
        // The file name follows the version: version 1 gives "calories_db1.db". Raising the
        // version needs an asset with the new name.
        databaseName = "calories_db" + DATABASE_VERSION + ".db";
    }

    private SQLiteDatabase database;
    private final String TAG;
    private Context context;
    private String databasePath = "";

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, DATABASE_VERSION);
        this.context = context;
        TAG = "DatabaseHelper";
        ApplicationInfo applicationInfo = this.context.getApplicationInfo();
        // Ends with "/" because file names are appended directly in later lines.
        databasePath = (applicationInfo != null ? applicationInfo.dataDir : null) + "/databases/";
        String message = "DB_PATH = " + databasePath;
        System.out.println(message);
    }

    // Deletes database files of other versions; returns true once the current version's file is found.
    private final boolean removeOutdatedDatabases() {
        try {
            AssetManager assetManager = this.context != null ? this.context.getAssets() : null;
            String[] assets = assetManager != null ? assetManager.list("databases") : null;
            String databaseNameMessage = "databases = " + Arrays.toString(assets);
            System.out.println(databaseNameMessage);
            String[] dbFiles = new File(databasePath).list();
            if(dbFiles != null && (dbFiles.length != 0)) {
                String currentDatabaseMessage = "dbFiles = " + Arrays.toString(dbFiles);
                System.out.println(currentDatabaseMessage);
                for (String dbFile : dbFiles) {
                    // Files listed before the first one that passes this check are deleted. Files
                    // after it are never looked at.
                    if(StringsKt.contains(dbFile, String.valueOf(DATABASE_VERSION), false)) {
                        return true;
                    }
                    File dbFileForDeletion = new File(databasePath + dbFile);
                    boolean isDeleted = dbFileForDeletion.delete();
                    Log.d(TAG, dbFile + " has been removed:" + isDeleted);
                }
                // An empty or missing directory also returns false, and that makes createDatabase
                // copy the asset.
                return false;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    private final boolean copyDatabaseFromAssets() {
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            if (this.context != null && this.context.getAssets() != null) {
                myInput = this.context.getAssets().open("databases/" + databaseName);
            }
            String outFileName = databasePath + databaseName;
            String message = "outFileName = " + outFileName;
            System.out.println(message);
            myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            // Starts non-zero so the loop runs at least once. read returns -1 at end of stream,
            // and the else branch turns that into 0 to stop the loop.
            int length = 1;
            while (length != 0) {
                // A missing input stream unboxes null and fails the copy.
                length = myInput != null ? myInput.read(buffer) : null;
                if(length > 0) {
                    myOutput.write(buffer, 0, length);
                }
                else {
                    length = 0;
                }
            }
            myOutput.flush();
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            // A file left empty or half copied would pass as current on every later start.
            SQLiteDatabase.deleteDatabase(new File(databasePath + databaseName));
            return false;
        }
        finally {
            try {
                if(myOutput != null) {
                    myOutput.close();
                }
                if(myInput != null) {
                    myInput.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only when no current-version file was found. A failed copy is reported only by
     * printed stack traces, and its file is removed so that the next start copies again.
     */
    public final void createDatabase() {
        if(!removeOutdatedDatabases()) {
            // Opening through the helper creates the databases directory and file. Closing it
            // before the copy lets the asset bytes overwrite that file.
            this.getReadableDatabase();
            this.close();
            if(copyDatabaseFromAssets()) {
                Log.e(this.TAG, "createDatabase(): database created");
                return;
            }
        }
    }

    public final boolean openDatabase() {
        String mPath = databasePath + databaseName;
        Log.v("mPath", mPath);
        // Only a file that createDatabase copied is opened: with no file this throws, and no empty
        // one is made in its place.
        this.database = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
        return this.database != null;
    }

    @Override
    public synchronized void close() {
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    /**
     * Left empty because the copied asset already holds the tables. Version changes are handled
     * through the file name, not onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
