package ch.selvavan.sportlog.data.garmin;

/**
 * All Garmin import options.
 *
 * @param importNameType name import options
 * @param roundValues round values for import
 */
public record GarminImportConfig(ImportNameType importNameType, boolean roundValues) {

    /**
     * Where the Garmin activity name goes on import: dropped, into the track, or into the comment.
     */
    enum ImportNameType {
        NONE, TRACK, COMMENT
    }

}
