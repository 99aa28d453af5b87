/*
 * Memberless CsvExtension implementation that CsvWriter instantiates as its default extension.
 */
package net.obrevan.minigroup.workingtime.csv;

public class DefaultCsvExtension implements CsvExtension {
}
