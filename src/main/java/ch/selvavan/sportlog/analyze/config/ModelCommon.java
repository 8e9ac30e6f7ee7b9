package ch.selvavan.sportlog.analyze.config;

import android.view.View;

import ch.selvavan.sportlog.analyze.pagerperiod.PagerPeriod;

/**
 * A standard period in the configuration list, switched on or off by its check box.
 */
public class ModelCommon {

    private final String id;
    private final String title;
    private boolean active;

    ModelCommon(String id, String title, boolean active) {
        this.id = id;
        this.title = title;
        this.active = active;
    }

    String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The visibility of the info icon: only the winter period has an explanation.
     */
    public int showInfo() {
        return PagerPeriod.ID_WINTER.equals(id) ? View.VISIBLE : View.GONE;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
