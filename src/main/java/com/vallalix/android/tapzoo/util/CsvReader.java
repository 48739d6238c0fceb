package com.vallalix.android.tapzoo.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps a CSV text file and provides convenient access via CsvRow.
 */
public class CsvReader {

    List<CsvRow> rows = new ArrayList<CsvRow>();

    public CsvReader() {
        // no-op
    }

    public CsvReader(Reader r) {
        load(r);
    }

    /**
     * Create a CsvReader and read rows from specified reader. The first line is used for column names;
     * the column types are given.
     */
    public CsvReader(Reader r, String coltypes) {
        // Column names come from the first line of the reader.
        readRows(r, null, coltypes);
    }

    /**
     * Any argument given as null is read from the next line instead, names first and then types.
     */
    public CsvReader(Reader r, String colnames, String coltypes) {
        readRows(r, colnames, coltypes);
    }

    /** Reads all rows of the named resource. */
    public static List<CsvRow> parse(String path) {
        CsvReader reader = new CsvReader();
        reader.load(ResourceLoader.getInstance().openReader(path));
        return reader.getRows();
    }

    /**
     * Read rows from specified reader.
     *
     * @param colnames comma-separated column names, or null to read them from the next line
     * @param coltypes comma-separated column types, or null to read them from the next line
     */
    public void readRows(Reader r, String colnames, String coltypes) {
        try {
            // Colnames being null means the reader was empty; coltypes must then be non-null or
            // split throws.
            BufferedReader br = new BufferedReader(r, 4096);
            if (colnames == null)
                colnames = br.readLine();
            if (coltypes == null)
                coltypes = br.readLine();

            if (colnames != null) {
                String[] columns = colnames.split(",");
                String[] coleffectivetypes = coltypes.split(",");

                String line;
                while ((line = br.readLine()) != null) {
                    rows.add(new CsvRow(columns, coleffectivetypes, line));
                }
                // The reader is closed only when a header was present.
                r.close();
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void load(Reader r) {
        readRows(r, null, null);
    }

    /** Return all the rows read so far. */
    public List<CsvRow> getRows() {
        // Returns the live list; changes to it affect later findRow calls.
        return rows;
    }

    /** Linear search for a row. Returns 'null' if no match is found. */
    public CsvRow findRow(String field, String value) {
        CsvRow result = null;
        Iterator<CsvRow> iterator = rows.iterator();
        while (iterator.hasNext()) {
            CsvRow row = iterator.next();
            if (row.matches(field, value)) {
                result = row;
                break;
            }
        }
        return result;
    }
}
