/*
 * Builds a tab-separated export of all stored sport items and delivers it to the user.
 * createAllLines writes a header row, then one row per DataStore item via createLine, whose text
 * fields pass through prepareTextField. startExport then picks a path by Android version. From API
 * 29 the lines go into a new file in the shared Downloads collection, which is opened through a
 * view chooser. Below that they are joined into one text body and offered through a send chooser.
 */
package ch.selvavan.sportlog.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.ErrorLogger;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;

import java.time.LocalDate;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * All functions of the export process.
 */
class ExportHelper {
    private static final String COLUMN_SEPARATOR = "\t";
    private static final String DOUBLE_QUOTE = "\"";

    /**
     * Lines are built before the version check, so both delivery paths carry identical content;
     * the dated subject also becomes the file name.
     */
    static void startExport(Context context) {
        var subject = context.getString(R.string.main_export_subject, DateUtils.toDateString(LocalDate.now()));

        // Create content
        var lines = createAllLines(context);

        // MediaStore.Downloads exists only from API 29 (Q), so older devices share the text
        // directly instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            exportFile(context, subject, lines);
        } else {
            exportFileOld(context, subject, lines);
        }
    }

    private static void exportFileOld(Context context, String subject, List<String> lines) {
        var textBody = TextUtils.join("\n", lines);

        var sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textBody);
        context.startActivity(Intent.createChooser(sendIntent, null));
    }

    /**
     * On a write failure it logs, warns and returns before the viewer is launched, so a partly
     * written file is not opened.
     */
    private static void exportFile(Context context, String subject, List<String> lines) {
        // Save file
        var values = new ContentValues();
        // The display name is the subject alone, with no file extension.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, subject);
        // Without an extension the type cannot be derived from the name.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
        var targetCollection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        var fileUri = context.getContentResolver().insert(targetCollection, values);

        // Closing the writer in try-with-resources flushes all content before the viewer is
        // started.
        try (var stream = new OutputStreamWriter(context.getContentResolver().openOutputStream(fileUri))) {
            for (var line : lines) {
                stream.write(line);
                stream.write("\n");
            }
        } catch (IOException e) {
            ErrorLogger.logException("Error writing export file", e);
            DialogUtils.showWarning(context, R.string.error_write_file);
            return;
        }

        var filesIntent = new Intent(Intent.ACTION_VIEW);
        filesIntent.setDataAndType(fileUri, "text/*");
        // Without this flag the chosen viewer app could not read the file URI.
        filesIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        var chooser = Intent.createChooser(filesIntent, null);
        context.startActivity(chooser);
    }

    /**
     * With no stored items the result is the header line alone.
     */
    private static List<String> createAllLines(Context context) {
        List<String> lines = new ArrayList<>();

        UnitManager unitManager = UnitManager.getInstance();

        var headerColumns = new ArrayList<String>();
        headerColumns.add(context.getString(R.string.date));
        headerColumns.add(context.getString(R.string.sport));
        // Header unit labels come from UnitManager's current settings, while duration is always
        // labelled in seconds.
        headerColumns.add(context.getString(R.string.duration) + " (" + context.getString(R.string.unit_seconds) + ")");
        headerColumns.add(context.getString(R.string.distance) + " (" + unitManager.getDistance() + ")");
        headerColumns.add(context.getString(R.string.height) + " (" + unitManager.getHeight() + ")");
        headerColumns.add(context.getString(R.string.heartbeat) + " (bpm)");
        headerColumns.add(context.getString(R.string.energy) + " (" + unitManager.getEnergy() + ")");
        headerColumns.add(context.getString(R.string.input_track));
        headerColumns.add(context.getString(R.string.input_tour));
        headerColumns.add(context.getString(R.string.input_comment));
        lines.add(TextUtils.join(COLUMN_SEPARATOR, headerColumns));

        DataStore.getInstance().getAllSportItems().forEach(item -> lines.add(createLine(item)));

        return lines;
    }

    /**
     * Column order must match the header built in createAllLines.
     */
    private static String createLine(SportItem sportItem) {
        var columns = new ArrayList<String>();
        columns.add(sportItem.getDate().toString());
        // Writes the display text of the sport type looked up by ID, not the numeric ID itself.
        columns.add(SportTypeConfig.getInstance().getById(sportItem.getSport()).toString());
        columns.add(String.valueOf(sportItem.getDurationValue()));
        columns.add(String.valueOf(sportItem.getDistanceValue()));
        columns.add(String.valueOf(sportItem.getHeightValue()));
        columns.add(String.valueOf(sportItem.getHeartbeatValue()));
        columns.add(String.valueOf(sportItem.getEnergyValue()));
        columns.add(prepareTextField(sportItem.getTrack()));
        columns.add(prepareTextField(sportItem.getTour()));
        columns.add(prepareTextField(sportItem.getComment()));
        return TextUtils.join(COLUMN_SEPARATOR, columns);
    }

    /**
     * Null becomes an empty quoted field and inner quotes are doubled, so a comment 5"km is
     * written as "5""km".
     */
    private static String prepareTextField(String text) {
        if (text == null) {
            text = "";
        }
        var value = text.replace(DOUBLE_QUOTE, DOUBLE_QUOTE + DOUBLE_QUOTE);
        return DOUBLE_QUOTE + value + DOUBLE_QUOTE;
    }

}
