/*
 * Empty final class that declares no fields or methods and holds no state.
 */
package ch.selvavan.sportlog.data;

public final class ExportHelper$$ExternalSyntheticApiModelOutline0 {
}
