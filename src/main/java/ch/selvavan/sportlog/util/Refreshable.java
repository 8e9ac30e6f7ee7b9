/*
 * Callback with one refresh method, which EventDispatcher calls when an event a component
 * subscribed to fires.
 */
package ch.selvavan.sportlog.util;

public interface Refreshable {
    void refresh();
}
