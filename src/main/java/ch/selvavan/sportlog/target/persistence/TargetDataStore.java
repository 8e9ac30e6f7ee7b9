/*
 * Persists TargetItem objects in one SQLite table through a lazily created singleton that keeps
 * one writable database. Reads map each cursor row back by column position, so COLUMNS and
 * createTargetItem must keep the same order. Writes fill ContentValues by column name and insert
 * or update depending on the row id. Every insert, update and delete also logs a tracking event.
 */
package ch.selvavan.sportlog.target.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import ch.selvavan.sportlog.SportLogApp;
import ch.selvavan.sportlog.persistence.DatabaseUtils;
import ch.selvavan.sportlog.target.DistributionEnum;
import ch.selvavan.sportlog.target.PeriodEnum;
import ch.selvavan.sportlog.target.TargetItem;
import ch.selvavan.sportlog.target.UnitEnum;
import ch.selvavan.sportlog.util.EventTracking;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stores the targets in the table of TargetDataStoreHelper: enums by ordinal, dates as epoch days
 * and the sports as a comma separated list (NULL for all sports).
 */
public class TargetDataStore {

    private static final String TABLE_TARGET = "target";
    /**
     * The order matters because createTargetItem reads by index, e.g. index 9 is sport and 10 is
     * distribution. rowid is SQLite's implicit row key.
     */
    private static final String[] COLUMNS = {"rowid", "uuid", "timest", "period", "date_from",
            "date_until", "unit", "value", "title", "sport", "distribution"};

    private static TargetDataStore instance;
    private final SQLiteDatabase db;

    private TargetDataStore() {
        db = new TargetDataStoreHelper(SportLogApp.getContext()).getWritableDatabase();
    }

    /**
     * synchronized so two threads cannot create two instances, which would mean two database
     * handles.
     */
    public static synchronized TargetDataStore getInstance() {
        if (instance == null) {
            instance = new TargetDataStore();
        }
        return instance;
    }

    public List<TargetItem> loadItems() {
        // With no selection and no ordering, this returns all targets in the database's order.
        Cursor cursor = db.query(TABLE_TARGET, COLUMNS, null, null, null, null, null);
        List<TargetItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            items.add(createTargetItem(cursor));
        }
        cursor.close();
        return items;
    }

    /**
     * Returns null when no target has this row id.
     */
    public TargetItem loadItem(long rowId) {
        // The row id is passed as a string argument; at most one row can match.
        Cursor cursor = db.query(TABLE_TARGET, COLUMNS, "rowid=?", DatabaseUtils.toStringArray(rowId),
                null, null, null);
        TargetItem item = cursor.moveToNext() ? createTargetItem(cursor) : null;
        cursor.close();
        return item;
    }

    /**
     * Inserts a target whose row id is 0, otherwise updates the row with its row id.
     */
    public void storeTarget(TargetItem item) {
        ContentValues values = new ContentValues();
        values.put("uuid", item.getUuid());
        // The timest column holds the creation date as epoch days.
        values.put("timest", item.getCreationDate().toEpochDay());
        // Enums are stored by ordinal, which ties stored rows to declaration order; inserting a
        // constant in the middle would shift the meaning of stored values.
        values.put("period", item.getPeriod().ordinal());
        values.put("date_from", item.getDateFrom() != null ? item.getDateFrom().toEpochDay() : null);
        values.put("date_until", item.getDateUntil() != null ? item.getDateUntil().toEpochDay() : null);
        values.put("unit", item.getUnit().ordinal());
        values.put("value", item.getValue());
        values.put("title", item.getTitle());
        // Sports [1, 4] become "1,4", and null stays NULL, meaning all sports. An empty list is
        // written as "" and read back as null.
        values.put("sport", item.getSports() != null
                ? item.getSports().stream().map(String::valueOf).collect(Collectors.joining(",")) : null);
        values.put("distribution", item.getDistribution().ordinal());
        // Row id 0 marks an unsaved target; the row id returned by insert is not used here.
        if (item.getRowId() == 0) {
            db.insert(TABLE_TARGET, null, values);
            EventTracking.logEvent(EventTracking.TARGET_ADDED);
        } else {
            db.update(TABLE_TARGET, values, "rowid=?", DatabaseUtils.toStringArray(item.getRowId()));
            EventTracking.logEvent(EventTracking.TARGET_UPDATED);
        }
    }

    public void delete(long rowId) {
        db.delete(TABLE_TARGET, "rowid=?", DatabaseUtils.toStringArray(rowId));
        EventTracking.logEvent(EventTracking.TARGET_DELETED);
    }

    private static TargetItem createTargetItem(Cursor cursor) {
        // Null or empty sport text becomes a null list, i.e. all sports.
        String sports = cursor.getString(9);
        return new TargetItem(cursor.getLong(0), cursor.getString(1), LocalDate.ofEpochDay(cursor.getLong(2)),
                PeriodEnum.ofOrdinal(cursor.getInt(3)), getDate(cursor, 4), getDate(cursor, 5),
                UnitEnum.ofOrdinal(cursor.getInt(6)), cursor.getInt(7), cursor.getString(8),
                TextUtils.isEmpty(sports) ? null
                        : Arrays.stream(sports.split(",")).map(Integer::valueOf).collect(Collectors.toList()),
                DistributionEnum.ofOrdinal(cursor.getInt(10)));
    }

    private static LocalDate getDate(Cursor cursor, int index) {
        // NULL columns give null dates, matching the nulls written by storeTarget.
        return cursor.isNull(index) ? null : LocalDate.ofEpochDay(cursor.getLong(index));
    }
}
