/*
 * Opens the SQLite database "SportDataTarget" at version 1 and, when the database is first
 * created, builds its single table `target`, one row per target with its period, date bounds,
 * unit, value, title, sports and distribution. The upgrade and open callbacks do nothing.
 */
package ch.selvavan.sportlog.target.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TargetDataStoreHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "SportDataTarget";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which currently leaves the schema
     * as it is.
     */
    private static final int DB_VERSION = 1;

    TargetDataStoreHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE target" +
                " (" +
                "uuid TEXT, " +
                "timest INTEGER, " +
                "period INTEGER, " +
                "date_from INTEGER, " +
                "date_until INTEGER, " +
                "unit INTEGER, " +
                "value INTEGER, " +
                "title TEXT, " +
                "sport TEXT, " +
                "distribution INTEGER" +
                ")");
    }
}
