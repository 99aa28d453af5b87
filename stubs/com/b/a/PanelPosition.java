// Stand-in for a footer-panel library whose package name is mangled (no real one can be found):
// the side of the screen the panel sits on.
package com.b.a;

public enum PanelPosition {
    TOP,
    BOTTOM
}
