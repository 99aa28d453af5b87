/*
 * Single integer identifier for the layout of the preference list fragment.
 */
package android.support.v4.preferencefragment;

public final class R$layout
{
  public static final int preference_list_fragment = 2130903134;
}
