/*
 * Callback fired when ConnectHelper.connect finishes, whether it succeeded or failed.
 */
package ch.selvavan.sportlog.data;

interface DoneListener {
    void done();
}
