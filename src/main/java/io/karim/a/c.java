package io.karim.a;

/**
 * Compile-time constant: callers inline the value, so recompile them after changing it.
 */
public final class c {
  public static final int mt_tab = 2130903117;
}
