/*
 * Provides the single access point to the SQLite "item" table, which holds one row per logged
 * sport session. getInstance lazily opens one writable connection, and every method shares it.
 * Writes turn a SportItem into columns through getContentValues. Full-row reads select the columns
 * in getAllFields order, and createSportItem reads them back by position. The statistic, tour,
 * text-index and target methods run narrower queries and aggregate the cursor rows in Java.
 * Equipment ids are kept as one text column, and the same "/id/" format is used to write, search,
 * parse and delete them.
 */
package ch.selvavan.sportlog.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import ch.selvavan.sportlog.SportLogApp;
import ch.selvavan.sportlog.business.GraphUnit;
import ch.selvavan.sportlog.business.SortCriteria;
import ch.selvavan.sportlog.business.SortInfo;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportStatistic;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.business.StatItem;
import ch.selvavan.sportlog.business.TourInfo;
import ch.selvavan.sportlog.target.UnitEnum;
import ch.selvavan.sportlog.target.calculation.TargetEvent;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.ErrorLogger;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;
import ch.selvavan.sportlog.util.Utils;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Process-wide singleton; every query and write goes through the one SQLiteDatabase opened in the
 * private constructor.
 */
public class DataStore {

    public static final String TABLE_ITEM = "item";

    static final String FIELD_DATE_YEAR = "date_year";
    /**
     * date_year and date_month duplicate the epoch-day date column. The month is stored zero-based
     * (January is 0), so readMonthlyStatistic can key a month as year*12+month.
     */
    static final String FIELD_DATE_MONTH = "date_month";
    static final String FIELD_EQUIPMENT = "equipment";
    static final String FIELD_TRACK = "track";
    static final String FIELD_TOUR = "tour";
    static final String FIELD_COMMENT = "comment";
    /**
     * SQLite's implicit row id, which insertItem copies into SportItem.setId and which every
     * update or delete by id matches against.
     */
    static final String FIELD_ROWID = "rowid";
    static final String FIELD_TIMEST = "timest";
    /**
     * Stored as LocalDate.toEpochDay, so 1970-01-01 is 0 and 1970-01-02 is 1; every reader
     * converts it back with LocalDate.ofEpochDay.
     */
    public static final String FIELD_DATE = "date";
    static final String FIELD_SPORT_TYPE = "sport_type";
    public static final String FIELD_DURATION = "duration";
    public static final String FIELD_DISTANCE = "distance";
    public static final String FIELD_HEIGHT = "height";
    static final String FIELD_HEARTBEAT = "heartbeat";
    public static final String FIELD_ENERGY = "energy";
    /**
     * Alias of a computed column that exists only in queries sorted by the fallback criterion in
     * getSportItemQueryInfo; it is not a table column.
     */
    static final String FIELD_SORT_FIELD = "sortField";
    static final String FIELD_UUID = "uuid";
    static final String FIELD_EXTERNAL_ID = "external_id";

    /**
     * Created on first use inside the synchronized getInstance, so concurrent first calls cannot
     * open two connections.
     */
    private static DataStore instance;
    private final SQLiteDatabase db;

    private DataStore() {
        DataStoreHelper dataStoreHelper = new DataStoreHelper(SportLogApp.getContext());
        // The helper creates or upgrades the schema as needed; the connection is then kept for the
        // life of the singleton.
        db = dataStoreHelper.getWritableDatabase();
    }

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    /**
     * DISTINCT on date_year gives each year that has at least one session, newest first.
     */
    public List<Integer> getYears() {
        Cursor cursor = db.query(true, TABLE_ITEM, new String[]{FIELD_DATE_YEAR},
                null, null, null, null, "date_year DESC", null);
        return DatabaseUtils.getAllIntegers(cursor);
    }

    public List<String> getAllTracks() {
        Trace trace = FirebasePerformance.startTrace("getAllTracks");
        List<String> allTracks = getAllGeneric(FIELD_TRACK);
        trace.stop();
        return allTracks;
    }

    public List<String> getAllTours() {
        Trace trace = FirebasePerformance.startTrace("getAllTours");
        List<String> allTours = getAllGeneric(FIELD_TOUR);
        trace.stop();
        return allTours;
    }

    public List<String> getAllComments() {
        Trace trace = FirebasePerformance.startTrace("getAllComments");
        List<String> allComments = getAllGeneric(FIELD_COMMENT);
        trace.stop();
        return allComments;
    }

    /**
     * Groups the rows by the given text column and orders the groups by row count, so the most
     * frequently used value comes first; the COUNT column only drives the ordering.
     */
    private List<String> getAllGeneric(String field) {
        String[] columns = {field, "COUNT(*) AS COUNT"};
        Cursor cursor = db.query(TABLE_ITEM, columns, null, null, field,
                null, "COUNT DESC");
        return DatabaseUtils.getAllStrings(cursor);
    }

    void insertItem(SportItem item) {
        final ContentValues values = getContentValues(item);
        // Android's insert returns -1 instead of throwing on a constraint error, so the item's id
        // becomes -1 in that case.
        final long id = db.insert(TABLE_ITEM, null, values);
        item.setId(id);
    }

    private ContentValues getContentValues(SportItem item) {
        final ContentValues values = new ContentValues();
        values.put(FIELD_UUID, item.getUuid());
        values.put(FIELD_TIMEST, item.getTimest());
        values.put(FIELD_DATE_YEAR, item.getDate().getYear());
        // getMonthValue is 1-based, so the subtraction gives the zero-based month that date_month
        // expects.
        values.put(FIELD_DATE_MONTH, item.getDate().getMonthValue() - 1);
        values.put(FIELD_DATE, item.getDate().toEpochDay());
        values.put(FIELD_SPORT_TYPE, item.getSport());
        values.put(FIELD_DURATION, item.getDurationValue());
        values.put(FIELD_DISTANCE, item.getDistanceValue());
        values.put(FIELD_HEIGHT, item.getHeightValue());
        values.put(FIELD_HEARTBEAT, item.getHeartbeatValue());
        values.put(FIELD_ENERGY, item.getEnergy());
        // A null or empty set is written as SQL NULL, so getEquipmentStatistic's "IS NOT NULL"
        // filter skips sessions without equipment.
        values.put(FIELD_EQUIPMENT, toDatabaseString(item.getEquipmentIds()));
        values.put(FIELD_TRACK, item.getTrack());
        values.put(FIELD_TOUR, item.getTour());
        values.put(FIELD_COMMENT, item.getComment());
        values.put(FIELD_EXTERNAL_ID, item.getExternalId());
        return values;
    }

    /**
     * Wraps each id and joins with commas, e.g. {"a","b"} becomes "/a/,/b/"; the order follows the
     * set's iteration order.
     */
    private String toDatabaseString(Set<String> equipmentIds) {
        if (CollectionUtils.isEmpty(equipmentIds)) {
            return null;
        } else {
            return equipmentIds.stream()
                    .map(id -> getSurroundedString(id))
                    .collect(Collectors.joining(","));
        }
    }

    // Equipment ids are stored as a comma separated list of "/id/" entries
    private static String getSurroundedString(String text) {
        return "/" + text + "/";
    }

    /**
     * Rewrites every column from the item. Any result other than exactly one row, including 0 for
     * an unknown id, is logged and not thrown.
     */
    public void updateItemByRowId(SportItem item) {
        final ContentValues values = getContentValues(item);
        final int rows = db.update(TABLE_ITEM, values, FIELD_ROWID + "=?", DatabaseUtils.toStringArray(item.getId()));
        if (rows != 1) {
            ErrorLogger.logError("Database error: %d rows updated in updateItem", rows);
        }
    }

    void deleteRecord(long id) {
        db.delete(TABLE_ITEM, FIELD_ROWID + "=?", DatabaseUtils.toStringArray(id));
    }

    public void deleteAllRecords() {
        db.delete(TABLE_ITEM, null, null);
    }

    /**
     * No filter methods are called on the builder, and a null SortInfo leaves ORDER BY out, so the
     * row order is whatever SQLite returns.
     */
    public List<SportItem> getAllSportItems() {
        final SelectParams where = new SqlBuilder().create();
        return getSportItems(where, null);
    }

    public List<SportItem> getSportItems(Long[] ids, SortInfo sortInfo) {
        final SelectParams where = new SqlBuilder().filterIDs(ids).create();
        return getSportItems(where, sortInfo);
    }

    /**
     * Each row goes through createSportItem, which reads indexes 0 to 14 only, so the extra
     * sortField column that some sort modes append is fetched but ignored.
     */
    public List<SportItem> getSportItems(SelectParams selection, SortInfo sortInfo) {
        QueryInfo queryInfo = getSportItemQueryInfo(sortInfo);

        final Cursor cursor = db.query(TABLE_ITEM, queryInfo.columns(), selection.getSql(),
                selection.getParams(), null, null, queryInfo.orderBy());

        final List<SportItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            items.add(createSportItem(cursor));
        }
        cursor.close();
        return items;
    }

    /**
     * DATE sorts by date in the requested direction and breaks ties with timest, which is always
     * ascending. DURATION, DISTANCE and HEIGHT sort directly on their columns. Any other criterion
     * appends the computed column 1000*distance/duration. With integer values SQLite divides as
     * integers, e.g. 10000 and 3600 give 2777. A zero duration yields NULL, which SQLite sorts
     * first in ascending order. A null sortInfo gives a null orderBy.
     */
    static QueryInfo getSportItemQueryInfo(SortInfo sortInfo) {
        String[] columns = getAllFields();
        String orderBy = null;
        if (sortInfo != null) {
            if (sortInfo.getSortCriteria() == SortCriteria.DATE) {
                orderBy = getOrderByString(sortInfo, FIELD_DATE) + "," +
                        getOrderByString(false, FIELD_TIMEST);
            } else if (sortInfo.getSortCriteria() == SortCriteria.DURATION) {
                orderBy = getOrderByString(sortInfo, FIELD_DURATION);
            } else if (sortInfo.getSortCriteria() == SortCriteria.DISTANCE) {
                orderBy = getOrderByString(sortInfo, FIELD_DISTANCE);
            } else if (sortInfo.getSortCriteria() == SortCriteria.HEIGHT) {
                orderBy = getOrderByString(sortInfo, FIELD_HEIGHT);
            } else {
                columns = Arrays.copyOf(columns, columns.length + 1);
                columns[columns.length - 1] = String.format("(1000 * %s / %s) AS %s",
                        FIELD_DISTANCE, FIELD_DURATION, FIELD_SORT_FIELD);
                orderBy = getOrderByString(sortInfo, FIELD_SORT_FIELD);
            }
        }
        return new QueryInfo(columns, orderBy);
    }

    /**
     * isSortOrderDescending is inverted here because the boolean overload takes "ascending".
     */
    private static String getOrderByString(SortInfo sortInfo, String columnName) {
        return getOrderByString(!sortInfo.isSortOrderDescending(), columnName);
    }

    private static String getOrderByString(boolean isSortOrderAscending, String columnName) {
        return isSortOrderAscending ? columnName : columnName + " DESC";
    }

    /**
     * Pairs the column list with the ORDER BY clause so that getSportItems can pass both to
     * db.query.
     */
    record QueryInfo(String[] columns, String orderBy) {
    }

    /**
     * Returns null when no row has that rowid.
     */
    public SportItem getSportItem(long rowid) {
        Cursor cursor = db.query(TABLE_ITEM, getAllFields(), FIELD_ROWID + "=?",
                DatabaseUtils.toStringArray(rowid), null, null, null);
        SportItem item = null;
        if (cursor.moveToNext()) {
            item = createSportItem(cursor);
        }
        cursor.close();
        return item;
    }

    /**
     * Totals are summed per sport type in arrays indexed by type id. Every stored sport_type value
     * must therefore be below the number of configured sport types, or the array access throws.
     * One SportStatistic is added per type with at least one session.
     */
    public List<SportStatistic> getStatistic(SelectParams selection) {
        List<SportStatistic> items = new ArrayList<>();
        final int itemCount = SportTypeConfig.getInstance().getSportTypes().length;
        int[] count = new int[itemCount];
        int[] duration = new int[itemCount];
        int[] distance = new int[itemCount];
        int[] height = new int[itemCount];
        int[] energy = new int[itemCount];
        String[] columns = new String[]{FIELD_SPORT_TYPE, FIELD_DURATION, FIELD_DISTANCE,
                FIELD_HEIGHT, FIELD_ENERGY};
        final Cursor cursor = db.query(TABLE_ITEM, columns,
                selection.getSql(), selection.getParams(),
                null, null, null);

        while (cursor.moveToNext()) {
            int type = cursor.getInt(0);
            count[type]++;
            duration[type] += cursor.getInt(1);
            distance[type] += cursor.getInt(2);
            height[type] += cursor.getInt(3);
            energy[type] += cursor.getInt(4);
        }
        cursor.close();

        for (SportType sportType : SportTypeConfig.getInstance().getSportTypes()) {
            int id = sportType.getId();
            if (count[id] > 0) {
                items.add(new SportStatistic(id, count[id], duration[id], distance[id],
                        height[id], energy[id]));
            }
        }

        // A group total is added only when two or more of its member types have sessions. For a
        // group of types 3 and 4 where only type 3 has rows, the group row would repeat type 3
        // exactly, so it is left out.
        for (int i = 0; i < SportType.SPORT_GROUP_CONFIG.size(); i++) {
            final int groupId = SportType.SPORT_GROUP_CONFIG.keyAt(i);
            final int[] group = SportType.SPORT_GROUP_CONFIG.valueAt(i);
            int typesWithEntries = 0;
            for (int sportType : group) {
                if (count[sportType] > 0) {
                    typesWithEntries++;
                }
            }
            if (typesWithEntries > 1) {
                int groupCount = 0;
                int groupDuration = 0;
                int groupDistance = 0;
                int groupHeight = 0;
                int groupEnergy = 0;
                for (int sportType : group) {
                    groupCount += count[sportType];
                    groupDuration += duration[sportType];
                    groupDistance += distance[sportType];
                    groupHeight += height[sportType];
                    groupEnergy += energy[sportType];
                }
                items.add(new SportStatistic(groupId, groupCount, groupDuration, groupDistance, groupHeight, groupEnergy));
            }
        }

        // The final order comes from SportStatistic's natural ordering, so type and group entries
        // end up interleaved.
        Collections.sort(items);
        return items;
    }

    /**
     * The sportType argument only labels the result; which rows are counted is decided entirely by
     * params. Besides the sums, it keeps the largest single-session duration, distance and height.
     * Returns null when no row matches, not an all-zero statistic.
     */
    public SportStatistic getSportStatistic(int sportType, SelectParams params) {
        final Cursor cursor = db.query(TABLE_ITEM,
                new String[]{FIELD_DURATION, FIELD_DISTANCE, FIELD_HEIGHT, FIELD_ENERGY},
                params.getSql(), params.getParams(), null, null, null);
        int count = 0;
        int duration = 0;
        int distance = 0;
        int height = 0;
        int energy = 0;
        int durationLongestRide = 0;
        int distanceLongestRide = 0;
        int heightLongestRide = 0;
        while (cursor.moveToNext()) {
            count++;
            int dur = cursor.getInt(0);
            duration += dur;
            durationLongestRide = Math.max(durationLongestRide, dur);
            int dis = cursor.getInt(1);
            distanceLongestRide = Math.max(distanceLongestRide, dis);
            distance += dis;
            int hei = cursor.getInt(2);
            height += hei;
            heightLongestRide = Math.max(heightLongestRide, hei);
            energy += cursor.getInt(3);
        }
        cursor.close();
        SportStatistic stat = null;
        if (count > 0) {
            stat = new SportStatistic(sportType, count, duration, distance, height, energy,
                    durationLongestRide, distanceLongestRide, heightLongestRide);
        }
        return stat;
    }

    /**
     * Every row whose tour equals the given name becomes one stage. No ORDER BY is given, so
     * stages arrive in SQLite's row order.
     */
    public TourInfo getTourInfo(String tour) {
        TourInfo tourInfo = new TourInfo(tour);
        final String[] columns = new String[]{FIELD_DATE, FIELD_DURATION, FIELD_DISTANCE,
                FIELD_HEIGHT, FIELD_ENERGY, FIELD_SPORT_TYPE};
        final Cursor cursor = db.query(TABLE_ITEM, columns, "tour=?",
                new String[]{tour}, null, null, null);
        while (cursor.moveToNext()) {
            tourInfo.addStage(LocalDate.ofEpochDay(cursor.getLong(0)),
                    cursor.getInt(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getInt(4),
                    cursor.getInt(5));
        }
        cursor.close();
        return tourInfo;
    }

    public int getSportItemsCount() {
        final String[] columns = {"COUNT(*)"};
        final Cursor cursor = db.query(TABLE_ITEM, columns, null, null, null, null, null);
        // COUNT(*) without GROUP BY always returns exactly one row, even on an empty table, so the
        // result of moveToNext need not be checked.
        cursor.moveToNext();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * All inserts share one transaction. The generated row ids are not written back to the items,
     * unlike in insertItem. If an exception escapes the loop, endTransaction runs without
     * setTransactionSuccessful and rolls back every insert; a row that insert reports as -1 does
     * not abort the batch.
     */
    public void insertInTransaction(Collection<SportItem> items) {
        db.beginTransaction();
        try {
            for (SportItem item : items) {
                final ContentValues values = getContentValues(item);
                db.insert(TABLE_ITEM, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Matches each item by its id in one transaction; unlike updateItemByRowId, the number of
     * affected rows is not checked.
     */
    public void updateInTransaction(Collection<SportItem> items) {
        db.beginTransaction();
        try {
            for (SportItem item : items) {
                final ContentValues values = getContentValues(item);
                db.update(TABLE_ITEM, values, FIELD_ROWID + "=?", DatabaseUtils.toStringArray(item.getId()));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rows come ordered by date, and a new bucket starts each time the week number differs from
     * the previous row's, so consecutive sessions of one week share a list. The graph unit picks
     * duration for HOURS and distance for every other unit.
     */
    public SparseArray<List<StatItem>> readWeeklyStatistic(Integer sportType, GraphUnit graphUnit,
                                                           boolean isCurrentYear) {
        SparseArray<List<StatItem>> tempData = new SparseArray<>();
        int currentWeek = 0;
        List<StatItem> values = null;
        final DayOfWeek firstDayOfWeek = UnitManager.getInstance().getFirstDayOfWeek();
        final String[] columns = new String[]{
                FIELD_DATE,
                FIELD_SPORT_TYPE,
                (graphUnit == GraphUnit.HOURS) ? FIELD_DURATION : FIELD_DISTANCE,
        };
        final SelectParams where = new SqlBuilder()
                .filterSport(sportType)
                .create();
        Cursor cursor = db.query(TABLE_ITEM, columns, where.getSql(),
                where.getParams(), null, null, FIELD_DATE);

        while (cursor.moveToNext()) {
            int week = DateUtils.getWeekNumber(firstDayOfWeek, cursor.getInt(0));
            if (week != currentWeek) {
                currentWeek = week;
                values = new ArrayList<>();
                tempData.append(currentWeek, values);
            }
            final int type = cursor.getInt(1);
            final int value = cursor.getInt(2);
            // With isCurrentYear, sessions of the same sport within a bucket are merged into one
            // StatItem; otherwise each session becomes its own entry.
            final StatItem item = isCurrentYear ? getItem(values, type) : null;
            if (item != null) {
                item.addValue(value);
            } else {
                values.add(new StatItem(type, value));
            }
        }
        cursor.close();
        return tempData;
    }

    /**
     * Buckets by calendar month, keyed as year*12 + zero-based month, e.g. March 2024 gives
     * 2024*12+2 = 24290. Otherwise it follows the same grouping and merging rules as
     * readWeeklyStatistic.
     */
    public SparseArray<List<StatItem>> readMonthlyStatistic(Integer sportType, GraphUnit graphUnit,
                                                            boolean isCurrentYear) {
        int month;
        int currentMonth = 0;
        List<StatItem> values = null;
        SparseArray<List<StatItem>> tempData = new SparseArray<>();
        final String[] columns = new String[]{
                FIELD_DATE_YEAR,
                FIELD_DATE_MONTH,
                FIELD_SPORT_TYPE,
                (graphUnit == GraphUnit.HOURS) ? FIELD_DURATION : FIELD_DISTANCE,
        };
        final SelectParams where = new SqlBuilder()
                .filterSport(sportType)
                .create();
        Cursor cursor = db.query(TABLE_ITEM, columns, where.getSql(),
                where.getParams(), null, null, FIELD_DATE);
        while (cursor.moveToNext()) {
            month = cursor.getInt(0) * 12 + cursor.getInt(1);
            if (month != currentMonth) {
                currentMonth = month;
                values = new ArrayList<>();
                tempData.append(currentMonth, values);
            }
            final int type = cursor.getInt(2);
            final int value = cursor.getInt(3);
            final StatItem item = isCurrentYear ? getItem(values, type) : null;
            if (item != null) {
                item.addValue(value);
            } else {
                values.add(new StatItem(type, value));
            }
        }
        cursor.close();
        return tempData;
    }

    /**
     * Linear search for the first StatItem of the given sport; returns null when the bucket has
     * none, which makes the caller append a new item.
     */
    private StatItem getItem(List<StatItem> values, int sportType) {
        for (StatItem item : values) {
            if (item.getSport() == sportType) {
                return item;
            }
        }
        return null;
    }

    /**
     * SQLite sums per date, so several sessions on one day give a single value. It is keyed by day
     * of year, e.g. 1 February gives 32. Ordering by date keeps keys increasing within the year,
     * which is the case SparseIntArray.append handles fastest.
     */
    public SparseIntArray readDailyStat(int year, Integer sportType, GraphUnit graphUnit) {
        final SparseIntArray data = new SparseIntArray();
        final String[] columns = {FIELD_DATE,
                "SUM(" + (graphUnit == GraphUnit.HOURS ? FIELD_DURATION : FIELD_DISTANCE) + ")",};
        final SelectParams where = new SqlBuilder()
                .filterYear(year)
                .filterSport(sportType)
                .create();
        Cursor cursor = db.query(TABLE_ITEM, columns, where.getSql(),
                where.getParams(), FIELD_DATE, null, FIELD_DATE);
        while (cursor.moveToNext()) {
            LocalDate date = LocalDate.ofEpochDay(cursor.getLong(0));
            int value = cursor.getInt(1);
            data.append(date.getDayOfYear(), value);
        }
        cursor.close();
        return data;
    }

    /**
     * Builds an index from each word to the ids of the rows containing it, sorted by word because
     * of the TreeMap. A NULL column compared with '' yields NULL, so a row is selected only when
     * at least one of track, tour or comment is non-empty.
     */
    public SortedMap<String, Set<Long>> readAllTexts() {
        TreeMap<String, Set<Long>> data = new TreeMap<>();
        final String[] columns = new String[]{FIELD_ROWID, FIELD_TRACK,
                FIELD_TOUR, FIELD_COMMENT};
        final String where = String.format("%s!='' OR %s!='' OR %s!=''",
                FIELD_TRACK, FIELD_TOUR, FIELD_COMMENT);
        Cursor cursor = db.query(TABLE_ITEM, columns, where,
                null, null, null, null);
        while (cursor.moveToNext()) {
            long rowid = cursor.getLong(0);
            addString(data, rowid, cursor.getString(1));
            addString(data, rowid, cursor.getString(2));
            addString(data, rowid, cursor.getString(3));
        }
        cursor.close();
        return data;
    }

    /**
     * Blank texts are skipped. A word that appears in several fields of the same row still maps to
     * that rowid once, because the ids are kept in a set.
     */
    private void addString(Map<String, Set<Long>> data, long rowid, String text) {
        if (Utils.isNotBlank(text)) {
            for (String token : splitText(text)) {
                Set<Long> rowids = data.get(token);
                if (rowids == null) {
                    rowids = new HashSet<>();
                    data.put(token, rowids);
                }
                rowids.add(rowid);
            }
        }
    }

    /**
     * Every run of non-word characters becomes a single space before splitting, e.g. "Lake-run,
     * 2x!" becomes "Lake run 2x " and splits into Lake, run and 2x.
     */
    private String[] splitText(String text) {
        return text.replaceAll("[^\\w]+", " ").split(" ");
    }

    /**
     * Groups all rows with a non-empty tour by name, adding one stage per row. Only tours with
     * more than one stage are kept, and the result is sorted with TourComparator.
     */
    public List<TourInfo> getTours() {
        Map<String, TourInfo> dataMap = new HashMap<>();
        final String[] columns = new String[]{FIELD_TOUR, FIELD_DATE, FIELD_DURATION,
                FIELD_DISTANCE, FIELD_HEIGHT, FIELD_ENERGY, FIELD_SPORT_TYPE};
        final String where = "tour!=''";
        Cursor cursor = db.query(TABLE_ITEM, columns, where, null,
                null, null, null);
        while (cursor.moveToNext()) {
            final String tourName = cursor.getString(0);
            TourInfo tourInfo = dataMap.get(tourName);
            if (tourInfo == null) {
                tourInfo = new TourInfo(tourName);
                dataMap.put(tourName, tourInfo);
            }
            tourInfo.addStage(LocalDate.ofEpochDay(cursor.getLong(1)),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    cursor.getInt(6));
        }
        cursor.close();
        List<TourInfo> tours = new ArrayList<>();
        for (TourInfo tour : dataMap.values()) {
            if (tour.hasMoreThanOneStage()) {
                tours.add(tour);
            }
        }
        Collections.sort(tours, new TourComparator());
        return tours;
    }

    public List<SportItem> getTourItems(String tour, SortInfo sortInfo) {
        SelectParams where = new SqlBuilder().filterTour(tour).create();
        return getSportItems(where, sortInfo);
    }

    /**
     * Counts only sessions dated within the last month before today, so types not used in that
     * month are absent from the result.
     */
    public List<Integer> getRecentSportTypesSorted() {
        LocalDate fromDate = LocalDate.now().minusMonths(1);
        return getSportTypesSortedByUse(fromDate);
    }

    public List<Integer> getAllSportTypesSorted() {
        // Looking back 100 years from today is used as the lower bound, so in practice every
        // stored session counts.
        LocalDate fromDate = LocalDate.now().minusYears(100);
        return getSportTypesSortedByUse(fromDate);
    }

    /**
     * Returns sport type ids ordered by how many sessions on or after fromDate use them, most used
     * first.
     */
    private List<Integer> getSportTypesSortedByUse(LocalDate fromDate) {
        String[] columns = {FIELD_SPORT_TYPE, "COUNT(*) AS COUNT"};
        String selection = String.format("%s>=?", FIELD_DATE);
        String[] selectionArgs = DatabaseUtils.toStringArray(fromDate.toEpochDay());
        String groupBy = FIELD_SPORT_TYPE;
        String orderBy = "COUNT DESC";
        Cursor cursor = db.query(TABLE_ITEM, columns, selection, selectionArgs,
                groupBy, null, orderBy);
        return DatabaseUtils.getAllIntegers(cursor);
    }

    /**
     * Counts sessions per stored sport type. For each configured group with sessions in at least
     * two member types, it adds an entry with the summed count. Then it sorts with
     * SportTypeCount's natural order and resolves every id, group ids included, through
     * SportTypeConfig.
     */
    public List<SportType> getSportTypes() {
        List<SportTypeCount> sportTypeCounts = new ArrayList<>();
        String[] columns = {FIELD_SPORT_TYPE, "COUNT(*)"};
        String groupBy = FIELD_SPORT_TYPE;
        final Cursor cursor = db.query(TABLE_ITEM, columns,
                null, null, groupBy, null, null);
        while (cursor.moveToNext()) {
            final int sportId = cursor.getInt(0);
            final int count = cursor.getInt(1);
            sportTypeCounts.add(new SportTypeCount(sportId, count));
        }
        cursor.close();
        for (int i = 0; i < SportType.SPORT_GROUP_CONFIG.size(); i++) {
            int groupId = SportType.SPORT_GROUP_CONFIG.keyAt(i);
            final int[] group = SportType.SPORT_GROUP_CONFIG.valueAt(i);
            int typesFound = 0;
            int groupCount = 0;
            for (int sportType : group) {
                for (SportTypeCount sportTypeCount : sportTypeCounts) {
                    if (sportTypeCount.getSportId() == sportType) {
                        typesFound++;
                        groupCount += sportTypeCount.getCount();
                        break;
                    }
                }
            }
            if (typesFound > 1) {
                sportTypeCounts.add(new SportTypeCount(groupId, groupCount));
            }
        }
        Collections.sort(sportTypeCounts);
        List<SportType> sportTypes = new ArrayList<>();
        for (SportTypeCount sportTypeCount : sportTypeCounts) {
            sportTypes.add(
                    SportTypeConfig.getInstance().getById(sportTypeCount.getSportId()));
        }
        return sportTypes;
    }

    /**
     * Returns one dated value per matching session, ordered by date, for the target calculation.
     */
    public List<TargetEvent> getTargetEvent(UnitEnum unit, SelectParams selection) {
        // any other unit counts the sessions
        String field = "1";
        if (unit == UnitEnum.DURATION) {
            field = FIELD_DURATION;
        } else if (unit == UnitEnum.DISTANCE) {
            field = FIELD_DISTANCE;
        } else if (unit == UnitEnum.HEIGHT) {
            field = FIELD_HEIGHT;
        } else if (unit == UnitEnum.ENERGY) {
            field = FIELD_ENERGY;
        }
        final String[] columns = {FIELD_DATE, field};
        Cursor cursor = db.query(TABLE_ITEM, columns, selection.getSql(),
                selection.getParams(), null, null, FIELD_DATE);
        List<TargetEvent> target = new ArrayList<>();
        while (cursor.moveToNext()) {
            LocalDate date = LocalDate.ofEpochDay(cursor.getLong(0));
            int value = cursor.getInt(1);
            target.add(new TargetEvent(date, value));
        }
        cursor.close();
        return target;
    }


    /**
     * Counts only the rows matching the selection; the single aggregate row is read if present,
     * and 0 is returned otherwise.
     */
    public int getTargetEventCount(SelectParams selection) {
        final String[] columns = {"COUNT(*)"};
        Cursor cursor = db.query(TABLE_ITEM, columns, selection.getSql(),
                selection.getParams(), null, null, null);
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }


    /**
     * MIN over an empty table still returns one row whose value is NULL, so the isNull check is
     * what makes an empty table fall back to today's date.
     */
    public LocalDate getFirstSessionDate() {
        final String[] columns = {"MIN(" + FIELD_DATE + ")"};
        final Cursor cursor = db.query(TABLE_ITEM, columns,
                null, null, null, null, null);
        LocalDate date = LocalDate.now();
        if (cursor.moveToNext() && !cursor.isNull(0)) {
            date = LocalDate.ofEpochDay(cursor.getLong(0));
        }
        cursor.close();
        return date;
    }

    /**
     * Reads columns strictly by position, in the order of getAllFields, so changing one without
     * the other shifts every value. NULL numeric columns are read as 0 by getInt.
     */
    private SportItem createSportItem(Cursor cursor) {
        final String uuid = cursor.getString(0);
        final long timest = cursor.getLong(1);
        final LocalDate date = LocalDate.ofEpochDay(cursor.getLong(2));
        final int sportType = cursor.getInt(3);
        final int duration = cursor.getInt(4);
        final int distance = cursor.getInt(5);
        final int height = cursor.getInt(6);
        final int heartbeat = cursor.getInt(7);
        final int energy = cursor.getInt(8);
        final Set<String> equipment = parseStringList(cursor.getString(9));
        final String track = cursor.getString(10);
        final String tour = cursor.getString(11);
        final String comment = cursor.getString(12);
        final long id = cursor.getLong(13);
        final String externalId = cursor.getString(14);
        SportItem item = new SportItem(uuid, timest, date, sportType, duration, distance, height,
                heartbeat, energy, equipment, track, tour, comment, externalId);
        item.setId(id);
        return item;
    }


    /**
     * Strips the first and last character of each comma-separated entry, e.g. "/a/,/b/" gives
     * {"a","b"}. An empty or null column gives null, not an empty set.
     */
    private Set<String> parseStringList(String text) {
        if (!TextUtils.isEmpty(text)) {
            return Arrays.stream(text.split(","))
                    .map(id -> id.substring(1, id.length() - 1))
                    .collect(Collectors.toSet());
        }
        return null;
    }

    /**
     * Reads all rowids that have a NULL or empty uuid and closes the cursor before updating. Each
     * row then gets its own random UUID in a separate update, outside a transaction. The one
     * ContentValues can be reused because put replaces the previous uuid. The migration event is
     * logged only when at least one row was changed.
     */
    public void setUuidIfNotSet() {
        List<Long> rowIds = new ArrayList<>();
        String where = String.format("%1$s IS NULL OR %1$s=''", FIELD_UUID);
        final Cursor cursor = db.query(TABLE_ITEM, new String[]{FIELD_ROWID},
                where, null, null, null, null);
        while (cursor.moveToNext()) {
            rowIds.add(cursor.getLong(0));
        }
        cursor.close();
        if (!rowIds.isEmpty()) {
            final ContentValues values = new ContentValues();
            for (Long rowId : rowIds) {
                values.put(FIELD_UUID, UUID.randomUUID().toString());
                db.update(TABLE_ITEM, values, FIELD_ROWID + "=?", DatabaseUtils.toStringArray(rowId));
            }
            EventTracking.logEvent(EventTracking.MIGRATE_SET_UUID);
        }
    }

    public List<EquipmentStatisticRecord> getEquipmentStatistic() {
        return getEquipmentStatisticInternal("IS NOT NULL", null);
    }

    public List<EquipmentStatisticRecord> getEquipmentStatistic(String equipmentId) {
        // The slashes make the pattern match whole ids only, so searching for "1" matches "/1/"
        // and not "/11/".
        String[] whereArgs = {"%" + getSurroundedString(equipmentId) + "%"};
        return getEquipmentStatisticInternal("LIKE ?", whereArgs);
    }

    /**
     * The where fragment is appended directly after the equipment column name, as "IS NOT NULL" or
     * "LIKE ?". Each matched row is expanded into one record per id in its list, and each record
     * carries the row's full distance. A row "/a/,/b/" with distance 5000 therefore gives two
     * records of 5000, and a lookup for "a" also returns the record for "b".
     */
    private List<EquipmentStatisticRecord> getEquipmentStatisticInternal(String where, String[] whereArgs) {
        String sqlStr = String.format("SELECT %s,%s,%s FROM %s WHERE %s %s",
                FIELD_EQUIPMENT, FIELD_DATE, FIELD_DISTANCE, TABLE_ITEM, FIELD_EQUIPMENT, where);
        final Cursor cursor = db.rawQuery(sqlStr, whereArgs);

        ArrayList<EquipmentStatisticRecord> records = new ArrayList<>();
        while (cursor.moveToNext()) {
            String equipmentStr = cursor.getString(0);
            LocalDate date = LocalDate.ofEpochDay(cursor.getLong(1));
            int distance = cursor.getInt(2);
            Arrays.stream(equipmentStr.split(","))
                    .forEach(removeSurround(date, distance, records));
        }
        cursor.close();
        return records;
    }

    /**
     * Builds the per-entry consumer: it removes the surrounding slashes and adds a record carrying
     * the row's date and distance.
     */
    private Consumer<String> removeSurround(LocalDate date, int distance,
                                            ArrayList<EquipmentStatisticRecord> records) {
        return part -> records.add(new EquipmentStatisticRecord(
                part.substring(1, part.length() - 1), date, distance));
    }

    /**
     * Collects the matching rows and their uuids first and closes the cursor. It then rewrites
     * them in one transaction and returns the uuids of the rows it touched. A list that holds only
     * this id becomes NULL, which keeps "no equipment" stored as NULL. Otherwise the entry is
     * filtered out, e.g. removing "a" from "/a/,/b/" leaves "/b/".
     */
    public Collection<String> deleteEquipmentFromItems(String equipmentId) {
        final String surroundedId = getSurroundedString(equipmentId);
        String sqlStr = String.format("SELECT %s,%s,%s FROM %s WHERE %s LIKE ?",
                FIELD_ROWID, FIELD_EQUIPMENT, FIELD_UUID, TABLE_ITEM, FIELD_EQUIPMENT);
        final Cursor cursor = db.rawQuery(sqlStr, new String[]{"%" + surroundedId + "%"});

        Collection<RowIdValueRecord> items = new ArrayList<>();
        Collection<String> uuids = new ArrayList<>();
        while (cursor.moveToNext()) {
            long rowId = cursor.getLong(0);
            String value = cursor.getString(1);
            items.add(new RowIdValueRecord(rowId, value));
            uuids.add(cursor.getString(2));
        }
        cursor.close();

        db.beginTransaction();
        try {
            for (RowIdValueRecord item : items) {
                ContentValues cv = new ContentValues();
                if (item.value().equals(surroundedId)) {
                    cv.putNull(FIELD_EQUIPMENT);
                } else {
                    String newEquipment = Arrays.stream(item.value().split(","))
                            .filter(part -> !part.equals(surroundedId))
                            .collect(Collectors.joining(","));
                    cv.put(FIELD_EQUIPMENT, newEquipment);
                }
                db.update(TABLE_ITEM, cv, FIELD_ROWID + "=?", DatabaseUtils.toStringArray(item.rowId()));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return uuids;
    }

    /**
     * Holds a matched row's id and its equipment text between the read phase and the update
     * transaction.
     */
    private record RowIdValueRecord(long rowId, String value) {
    }


    /**
     * Only checks for existence; moveToNext is true as soon as one row has that external id.
     */
    public boolean hasSportItemWithExternalId(String externalId) {
        String[] columns = new String[]{FIELD_EXTERNAL_ID};
        String where = FIELD_EXTERNAL_ID + "=?";
        String[] whereArgs = new String[]{externalId};
        Cursor cursor = db.query(TABLE_ITEM, columns, where, whereArgs, null, null, null);
        boolean itemFound = cursor.moveToNext();
        cursor.close();
        return itemFound;
    }

    /**
     * Defines the column order that createSportItem reads by index; date_year and date_month are
     * write-only here and not part of it.
     */
    private static String[] getAllFields() {
        return new String[]{
                FIELD_UUID, FIELD_TIMEST, FIELD_DATE, FIELD_SPORT_TYPE,
                FIELD_DURATION, FIELD_DISTANCE, FIELD_HEIGHT,
                FIELD_HEARTBEAT, FIELD_ENERGY, FIELD_EQUIPMENT,
                FIELD_TRACK, FIELD_TOUR, FIELD_COMMENT, FIELD_ROWID,
                FIELD_EXTERNAL_ID
        };
    }
}
