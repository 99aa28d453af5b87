/*
 * Holds the integer identifier of the mt_tab layout resource in io.karim.
 */
package io.karim;

public final class R$layout {
  public static final int mt_tab = 2130903117;
}
