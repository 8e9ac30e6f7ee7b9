/*
 * Two-way outcome callback for asynchronous billing steps; callers expect one call.
 */
package ch.selvavan.sportlog.subscription;

public interface OnDoneListener {

    void success();

    void error();

}
