/*
 * Integer ids, 0 through 4, for the names used as data binding variables.
 */
package ch.selvavan.sportlog;

public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int clickHandler = 2;

  public static final int modelCommon = 3;

  public static final int modelCustom = 4;
}
