/*
 * Immutable pair of counts: items inserted and items updated by a restore.
 */
package ch.selvavan.sportlog.data;

record RestoreResult(int inserted, int updated) {
}
