/*
 * Integer identifiers for the preference fragment's bottom and side padding dimensions.
 */
package android.support.v4.preferencefragment;

public final class R$dimen
{
  public static final int preference_fragment_padding_bottom = 2131361831;
  public static final int preference_fragment_padding_side = 2131361832;
}
