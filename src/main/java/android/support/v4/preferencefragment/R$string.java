/*
 * Integer identifiers for the text labels of the back, next and skip buttons.
 */
package android.support.v4.preferencefragment;

public final class R$string
{
  public static final int back_button_label = 2131165451;
  public static final int next_button_label = 2131165469;
  public static final int skip_button_label = 2131165474;
}
