// Stand-in for the multi-choice adapter library (not served): what a tap on a row does while the
// action mode is on.
package com.manuelpeinado.multichoiceadapter;

public enum ItemClickInActionModePolicy {
    SELECT,
    OPEN
}
