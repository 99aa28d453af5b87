/*
 * Holds integer resource identifiers for view ids in the io.karim package as fixed constants.
 */
package io.karim;

public final class R$id {
  public static final int bold = 2131689509;
  public static final int italic = 2131689510;
  public static final int mt_tab_title = 2131689717;
  public static final int normal = 2131689486;
}
