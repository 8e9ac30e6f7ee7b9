/*
 * Empty class that declares no members.
 */
package ch.selvavan.sportlog;

public class DataBindingTriggerClass {
}
