/*
 * Marker interface with no members, implemented by DefaultCsvExtension.
 */
package net.obrevan.minigroup.workingtime.csv;

public interface CsvExtension {
}
