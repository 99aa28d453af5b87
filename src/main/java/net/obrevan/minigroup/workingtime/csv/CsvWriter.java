package net.obrevan.minigroup.workingtime.csv;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class CsvWriter implements Closeable {

    private CsvExtension extension = new DefaultCsvExtension();

    /**
     * The writer to write output to.
     */
    private final Writer writer;

    /**
     * A PrintWriter to actually do the writing.
     */
    private final PrintWriter printWriter;

    /**
     * The character used for escaping quotes.
     */
    private final char escapeChar;

    /**
     * The character used to separate values.
     */
    private final char separator;

    /**
     * The quote character to use.
     */
    private final char quoteChar;

    /**
     * The line end character.
     */
    private final String lineEnd;

    /**
     * Constructs CsvWriter using a given separator, quote char, and escape char.
     *
     * @param writer The writer to an underlying CSV source.
     */
    public CsvWriter(Writer writer, char separator, char quoteChar, char escapeChar, String lineEnd) {
        this.writer = writer;
        this.printWriter = new PrintWriter(writer);
        this.separator = separator;
        this.quoteChar = quoteChar;
        this.escapeChar = escapeChar;
        this.lineEnd = lineEnd;
    }

    /**
     * Constructs CsvWriter with supplied separator.
     *
     * @param writer    The writer to an underlying CSV source.
     * @param separator The delimiter to use for separating entries.
     */
    public CsvWriter(Writer writer, char separator) {
        this(writer, separator, '"');
    }

    /**
     * Constructs CsvWriter with supplied separator and quote char.
     *
     * @param writer    The writer to an underlying CSV source.
     * @param separator The delimiter to use for separating entries
     * @param quoteChar The character to use for quoted elements
     */
    public CsvWriter(Writer writer, char separator, char quoteChar) {
        this(writer, separator, quoteChar, '"');
    }

    /**
     * Constructs CsvWriter with supplied separator, quote char, and escape char.
     *
     * @param writer    The writer to an underlying CSV source.
     * @param separator The delimiter to use for separating entries
     * @param quoteChar The character to use for quoted elements
     * @param escapeChar The character to use for escaping quotechars or escapechars
     */
    public CsvWriter(Writer writer, char separator, char quoteChar, char escapeChar) {
        this(writer, separator, quoteChar, escapeChar, "\n");
    }

    /**
     * Constructs CsvWriter with default separator.
     *
     * @param writer The writer to an underlying CSV source.
     */
    public CsvWriter(Writer writer) {
        this(writer, ',');
    }

    /**
     * Writes the next line to the file.
     *
     * @param nextLine A string array with each comma-separated element as a separate
     *                 entry.
     */
    public void writeNext(String[] nextLine) {

        if (nextLine == null)
            return;

        StringBuilder sb = new StringBuilder(128);
        for (int i = 0; i < nextLine.length; i++) {

            if (i != 0) {
                sb.append(separator);
            }

            String nextElement = nextLine[i];
            if (nextElement == null)
                continue;
            if (quoteChar !='\u0000')
                sb.append(quoteChar);

            sb.append(needsEscaping(nextElement) ? escapeValue(nextElement) : nextElement);

            if (quoteChar !='\u0000')
                sb.append(quoteChar);
        }

        sb.append(lineEnd);
        printWriter.write(sb.toString());

    }

    private boolean needsEscaping(String nextElement) {
        return nextElement.indexOf(quoteChar) != -1 ||
                nextElement.indexOf(escapeChar) != -1;
    }

    protected StringBuilder escapeValue(String nextElement) {
        StringBuilder sb = new StringBuilder(128);
        for (int j = 0; j < nextElement.length(); j++) {
            char nextChar = nextElement.charAt(j);
            if (escapeChar != '\u0000' && nextChar == quoteChar) {
                sb.append(escapeChar).append(nextChar);
            } else if (escapeChar != '\u0000' && nextChar == escapeChar) {
                sb.append(escapeChar).append(nextChar);
            } else {
                sb.append(nextChar);
            }
        }
        return sb;
    }

    /**
     * Flushes the writer.
     */
    public void flush() {
        printWriter.flush();
    }

    /**
     * Closes the writer.
     */
    @Override
    public void close() throws IOException {
        flush();
        printWriter.close();
        writer.close();
    }

}
