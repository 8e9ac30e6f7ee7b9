/*
 * Opens the SQLite database that holds the single item table. It creates the table in the current
 * layout on first use and upgrades older layouts in steps. In onUpgrade the steps run in ascending
 * order, and oldVersion is never changed, so a version 1 database passes through every step. Each
 * step renames item to item_old, creates the next layout, copies the rows with a positional INSERT
 * SELECT and drops item_old, all inside one transaction.
 */
package ch.selvavan.sportlog.persistence;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the data base
 */
public class DataStoreHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes existing databases run onUpgrade, so a matching step must be added
     * there.
     */
    private static final int DB_VERSION = 7;
    private static final String DB_NAME = "SportData";

    DataStoreHelper(final Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) throws SQLException {
        createTable(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        // Only version 1 databases get this step. It copies hint into the track column, writes 0
        // for heartbeat and energy, and leaves comment empty.
        if (oldVersion == 1) {
            // If any statement throws, setTransactionSuccessful is skipped, and endTransaction in
            // finally rolls back the whole step.
            db.beginTransaction();
            try {
                // the table is recreated and the rows are copied over from the renamed old one
                db.execSQL("ALTER TABLE item RENAME TO item_old");
                db.execSQL("CREATE TABLE item (backup INTEGER, date_year INTEGER, date_month INTEGER, date_day INTEGER, sport_type INTEGER, duration INTEGER, distance INTEGER, height INTEGER, heartbeat INTEGER, energy INTEGER, track TEXT, tour TEXT, comment TEXT)");
                db.execSQL("INSERT INTO item SELECT backup, date_year, date_month, date_day, sport_type, duration, distance, height, 0, 0, hint, tour, '' FROM item_old");
                db.execSQL("DROP TABLE item_old");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion < 4) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE item RENAME TO item_old");

                db.execSQL("CREATE TABLE item (uuid TEXT, timest INTEGER, backup INTEGER, date_year INTEGER, date_month INTEGER, date_day INTEGER, sport_type INTEGER, duration INTEGER, distance INTEGER, height INTEGER, heartbeat INTEGER, energy INTEGER, track TEXT, tour TEXT, comment TEXT)");
                // The current time is written into the SQL as a literal, so every migrated row
                // gets the same timest, and uuid starts as an empty string.
                db.execSQL("INSERT INTO item SELECT '', " + System.currentTimeMillis() + ", backup, date_year, date_month, date_day, sport_type, duration, distance, height, heartbeat, energy, track, tour, comment FROM item_old");
                db.execSQL("DROP TABLE item_old");

                // migrateV4 runs inside the same transaction, after the copy, so its changes are
                // committed or rolled back together with the new table.
                MigrationHelper.migrateV4(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion < 5) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE item RENAME TO item_old");
                // The schema of version 5 adds the date column, which migrateV5 fills from the
                // split date columns.
                db.execSQL("CREATE TABLE item (uuid TEXT, timest INTEGER, backup INTEGER, date_year INTEGER, date_month INTEGER, date_day INTEGER, date INTEGER, sport_type INTEGER, duration INTEGER, distance INTEGER, height INTEGER, heartbeat INTEGER, energy INTEGER, track TEXT, tour TEXT, comment TEXT)");
                db.execSQL("INSERT INTO item SELECT uuid, timest, backup, date_year, date_month, date_day, 0, sport_type, duration, distance, height, heartbeat, energy, track, tour, comment FROM item_old");
                db.execSQL("DROP TABLE item_old");

                MigrationHelper.migrateV5(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion < 6) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE item RENAME TO item_old");
                // Version 6 drops the backup column and adds equipment between energy and track.
                db.execSQL("CREATE TABLE item (uuid TEXT, timest INTEGER, date_year INTEGER, date_month INTEGER, date_day INTEGER, date INTEGER, sport_type INTEGER, duration INTEGER, distance INTEGER, height INTEGER, heartbeat INTEGER, energy INTEGER, equipment TEXT, track TEXT, tour TEXT, comment TEXT)");
                // Drops backup and fills the new equipment column with null.
                db.execSQL("INSERT INTO item SELECT uuid, timest, date_year, date_month, date_day, date, sport_type, duration, distance, height, heartbeat, energy, null, track, tour, comment FROM item_old");
                db.execSQL("DROP TABLE item_old");

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion < 7) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE item RENAME TO item_old");
                // Reusing createTable ties this step to the current layout. If that layout
                // changes, the column list of the following INSERT must change with it.
                createTable(db);
                // Drops date_day, which the date column replaces, so the columns line up with the
                // current schema; external_id starts as null.
                db.execSQL("INSERT INTO item SELECT " +
                        "uuid, timest, date_year, date_month, date, sport_type, duration, distance, height, heartbeat, energy, equipment, track, tour, comment, null FROM item_old");
                db.execSQL("DROP TABLE item_old");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private void createTable(final SQLiteDatabase db) {
        // The column order matters, because the INSERT SELECT in each upgrade step fills columns
        // by position.
        db.execSQL("CREATE TABLE item (" +
                "uuid TEXT, " +
                "timest INTEGER, " +
                "date_year INTEGER, " +
                "date_month INTEGER, " +
                "date INTEGER, " +
                "sport_type INTEGER, " +
                "duration INTEGER, " +
                "distance INTEGER, " +
                "height INTEGER, " +
                "heartbeat INTEGER, " +
                "energy INTEGER, " +
                "equipment TEXT, " +
                "track TEXT, " +
                "tour TEXT, " +
                "comment TEXT, " +
                "external_id TEXT" +
        ")");
    }

    @Override
    public void onOpen(final SQLiteDatabase db) {
    }
}
