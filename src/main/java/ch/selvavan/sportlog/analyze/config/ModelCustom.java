package ch.selvavan.sportlog.analyze.config;

import java.io.Serializable;

/**
 * A period that the user created; CreatePeriodConfigActivity hands it back as a Serializable.
 */
public abstract class ModelCustom implements Serializable {

    private final String title;

    ModelCustom(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
