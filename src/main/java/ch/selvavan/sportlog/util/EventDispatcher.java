/*
 * Static publish/subscribe registry. Refreshable components subscribe to sport changes or Garmin
 * Connect state changes, and each fire method calls refresh on that list's listeners in the order
 * they were added. A listener stays registered until removed, and one added twice is refreshed
 * twice.
 */
package ch.selvavan.sportlog.util;

import java.util.ArrayList;
import java.util.Collection;

public class EventDispatcher {
    /**
     * Adding or removing a listener inside refresh makes ArrayList.forEach throw
     * ConcurrentModificationException.
     */
    private static final Collection<Refreshable> sportChangeListener = new ArrayList<>();
    private static final Collection<Refreshable> garminConnectStateChangeListener = new ArrayList<>();

    public static void addSportChangeListener(Refreshable listener) {
        sportChangeListener.add(listener);
    }

    public static void removeSportChangeListener(Refreshable listener) {
        sportChangeListener.remove(listener);
    }

    public static void addGarminConnectStateChangeListener(Refreshable listener) {
        garminConnectStateChangeListener.add(listener);
    }

    public static void removeGarminConnectStateChangeListener(Refreshable listener) {
        garminConnectStateChangeListener.remove(listener);
    }

    public static void sportChanged() {
        sportChangeListener.forEach(Refreshable::refresh);
    }

    public static void garminConnectStateChanged() {
        garminConnectStateChangeListener.forEach(Refreshable::refresh);
    }
}
