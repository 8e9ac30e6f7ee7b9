/*
 * Holds upgrade steps for the local SQLite item table. Each step reads what it needs into memory
 * first, then updates row by row inside one transaction that commits only if every update ran
 * without throwing.
 */
package ch.selvavan.sportlog.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class MigrationHelper {
    /**
     * Gives every row a fresh random UUID in "uuid"; rowids are read fully before the transaction
     * starts.
     */
    static void migrateV4(SQLiteDatabase db) {
        Cursor cursor = db.query("item", new String[]{"rowid"}, null, null, null, null, null);
        List<Long> rowIds = DatabaseUtils.getAllLongs(cursor);
        db.beginTransaction();
        try {
            for (Long rowId : rowIds) {
                ContentValues values = new ContentValues();
                values.put("uuid", UUID.randomUUID().toString());
                db.update("item", values, "rowid=?", DatabaseUtils.toStringArray(rowId));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Converts the separate year, month and day columns into one epoch-day value in the date
     * column.
     */
    static void migrateV5(SQLiteDatabase db) {
        List<RowIdDateRecord> recordList = new ArrayList<>();
        Cursor cursor = db.query("item", new String[]{"rowid", "date_year", "date_month", "date_day"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            long rowId = cursor.getLong(0);
            int yearInt = cursor.getInt(1);
            int monthInt = cursor.getInt(2);
            int dayInt = cursor.getInt(3);
            // date_month is zero-based, so 0 becomes January. An invalid combination makes
            // LocalDate.of throw before the transaction starts, which leaves every row unchanged.
            LocalDate localDate = LocalDate.of(yearInt, monthInt + 1, dayInt);
            recordList.add(new RowIdDateRecord(rowId, localDate.toEpochDay()));
        }
        cursor.close();
        db.beginTransaction();
        try {
            for (RowIdDateRecord record : recordList) {
                ContentValues values = new ContentValues();
                values.put("date", record.date());
                db.update("item", values, "rowid=?", DatabaseUtils.toStringArray(record.rowId()));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Holds one row's rowid and its computed epoch day between the read phase and the write phase.
     */
    private record RowIdDateRecord(long rowId, long date) {
    }
}
