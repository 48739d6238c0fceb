package com.vallalix.android.tapzoo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Provides convenient access to named columns.
 */
public class CsvRow {
  private Map<String,Object> values;
  private final String columns[];

  /**
   * Missing trailing fields become "", which an Integer column reads as 0. A column with an
   * unknown type is reported and left out of the map.
   */
  public CsvRow(String columns[], String coltypes[], String line) {
    values = new HashMap<String, Object>();
    this.columns = columns;

    String[] fileLineParts = splitCsvLine(line);

    for (int i = 0; i < columns.length; i++) {
      String val;
      Object v;

      if (fileLineParts.length > i) {
        val = fileLineParts[i];
      } else {
        v = val = "";
      }

      if (coltypes[i].equals("Integer")) {
        if (val.length() == 0) {
          v = 0;
        } else {
          // A non-numeric value throws NumberFormatException.
          v = Integer.parseInt(val);
        }
      } else if (coltypes[i].equals("String")) {
        v = val;
      } else {
        ErrorReporter.report(new ContinuableException("Unrecognized csv column type " + coltypes[i]));
        continue;
      }
      values.put(columns[i], v);
    }
  }

  /** Splits a line on commas outside double quotes; the quotes themselves are dropped. */
  private static String[] splitCsvLine(String fileLine) {
    List<String> fileLineParts = new ArrayList<String>(10);
    // Returns the delimiters as tokens so that quotes can be toggled.
    StringTokenizer izer = new StringTokenizer(fileLine, "\",", true);

    String val = "";
    boolean inQuotes = false;
    while(izer.hasMoreTokens()) {
      String token = izer.nextToken();
      if(token.equals("\"")) {
        inQuotes = !inQuotes;
      } else if (token.equals(",")) {
        if(inQuotes) {
          val += token;
        } else {
          fileLineParts.add(val);
          val = "";
        }
      } else {
        val += token;
      }
    }
    // An empty final field is dropped. Example: "a,b," gives ["a","b"] and "a,,b" gives
    // ["a","","b"].
    if(val.length() > 0) {
      fileLineParts.add(val);
    }

    return fileLineParts.toArray(new String[fileLineParts.size()]);
  }

  /** Returns whether the Integer value is non-zero; a missing value counts as zero.
   */
  public boolean getBoolean(String colname) {
    return getInt(colname) != 0;
  }

  /** Returns an Integer value, or zero if it is missing.
   */
  public int getInt(String colname) {
    return getInt(colname, 0);
  }

  public int getInt(String colname, int defaultValue) {
    Object val = getValue(colname);
    // Throws ClassCastException if the column was typed String.
    return val != null ? (Integer) val : defaultValue;
  }

  /** Returns the value as a String, or an empty String if it is missing.
   */
  public String getString(String colname) {
    Object val = getValue(colname);
    return val != null ? val.toString() : "";
  }

  public Object getValue(String colname) {
    return values.get(colname);
  }

  /** Returns whether a named column is equal to 'expected'. */
  public boolean matches(String colname, String expected) {
    // Throws NullPointerException if the column is absent.
    return getValue(colname).toString().equals(expected);
  }
}
