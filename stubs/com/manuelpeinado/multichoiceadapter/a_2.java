// Stand-in for the multi-choice adapter library (not served; its names are the shrunk ones the
// callers use): what a tap on a row does while the action mode is on.
package com.manuelpeinado.multichoiceadapter;

public enum a_2 {
    SELECT,
    OPEN
}
