package ch.selvavan.sportlog.data.garmin;

import java.util.List;

/**
 * Callback when activities are imported.
 */
public interface GarminActivityImportedCallback {

    /**
     * Called when import is done.
     *
     * @param importedActivityIds imported IDs
     */
    void imported(List<Long> importedActivityIds);

}
