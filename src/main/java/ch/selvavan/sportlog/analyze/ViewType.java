package ch.selvavan.sportlog.analyze;

import java.io.Serializable;

/**
 * What an overview page shows: the statistics table or the sessions of its period.
 */
public enum ViewType implements Serializable {
    TABLE,
    SESSIONS
}
