/*
 * Defines the Firebase-mapped form of a SportItem: the database fills the public fields by name
 * through the no-argument constructor, and the SportItem constructor builds the form to write.
 * Zero numbers, empty text and empty equipment lists are left null so they are not stored, and
 * getSportItem turns null numbers back into 0, so a zero value survives the round trip. The date
 * is stored as ISO text through LocalDate.toString and read back with LocalDate.parse.
 */
package ch.selvavan.sportlog.persistence;

import android.text.TextUtils;

import ch.selvavan.sportlog.business.SportItem;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Stored keys that match no field are ignored on read instead of causing a failure.
 */
@IgnoreExtraProperties
public class SportItemStore {
    public long timest;
    public String date;
    public int sport;
    public Integer duration;
    public Integer distance;
    public Integer height;
    public Integer heartbeat;
    public Integer energy;
    /**
     * Equipment ids are kept as a list for storage and read back into a HashSet, so duplicate ids
     * collapse.
     */
    public List<String> equipment;
    public String track;
    public String tour;
    public String comment;
    public String externalId;

    public SportItemStore() {
    }

    public SportItemStore(SportItem sportItem) {
        this.timest = sportItem.getTimest();
        this.date = sportItem.getDate().toString();
        this.sport = sportItem.getSport();
        if (sportItem.getDurationValue() > 0) {
            this.duration = sportItem.getDurationValue();
        }
        if (sportItem.getDistanceValue() > 0) {
            this.distance = sportItem.getDistanceValue();
        }
        if (sportItem.getHeightValue() > 0) {
            this.height = sportItem.getHeightValue();
        }
        if (sportItem.getHeartbeatValue() > 0) {
            this.heartbeat = sportItem.getHeartbeatValue();
        }
        if (sportItem.getEnergyValue() > 0) {
            this.energy = sportItem.getEnergyValue();
        }
        if (!CollectionUtils.isEmpty(sportItem.getEquipmentIds())) {
            this.equipment = new ArrayList<>(sportItem.getEquipmentIds());
        }
        if (!TextUtils.isEmpty(sportItem.getTrack())) {
            this.track = sportItem.getTrack();
        }
        if (!TextUtils.isEmpty(sportItem.getTour())) {
            this.tour = sportItem.getTour();
        }
        if (!TextUtils.isEmpty(sportItem.getComment())) {
            this.comment = sportItem.getComment();
        }
        // Copied as is, with no empty check, unlike the text fields above.
        this.externalId = sportItem.getExternalId();
    }

    /**
     * Excluded so the mapper does not treat this method as a property to write or read.
     */
    @Exclude
    public SportItem getSportItem(String uuid) {
        // Track, tour and comment come back null if they were empty when written.
        return new SportItem(uuid, this.timest, LocalDate.parse(this.date),
                this.sport, getValue(duration), getValue(distance), getValue(height),
                getValue(heartbeat), getValue(energy),
                (this.equipment != null ? new HashSet<>(this.equipment) : null),
                this.track, this.tour, this.comment, this.externalId);
    }

    private int getValue(Integer value) {
        return value != null ? value : 0;
    }
}
