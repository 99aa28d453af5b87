/*
 * Integer view identifiers for a button bar and for back, skip and next buttons.
 */
package android.support.v4.preferencefragment;

public final class R$id
{
  public static final int back_button = 2131689750;
  public static final int button_bar = 2131689749;
  public static final int next_button = 2131689752;
  public static final int skip_button = 2131689751;
}
