/*
 * Declares an empty public class with no fields or methods of its own.
 */
package net.obrevan.minigroup.workingtime.support;

public class ReservedMarker {
}
