package com.vallalix.android.tapzoo.database;

/**
 * One column of a table; {@link #toString()} gives its fragment of a CREATE TABLE statement.
 */
public class ColumnDefinition {
  private final String name;
  private final ColumnType type;
  private final String defaultValue;
  private final boolean nullable;

  /**
   * @param name column name
   * @param type SQL type
   * @param defaultValue SQL default value, or null for none
   * @param nullable false adds NOT NULL
   */
  public ColumnDefinition(String name, ColumnType type, String defaultValue, boolean nullable) {
    this.name = name;
    this.type = type;
    this.defaultValue = defaultValue;
    this.nullable = nullable;
  }

  @Override
  public String toString() {
    // Name, type, then NOT NULL, then DEFAULT: ("level", INT, "0", false) gives "level int NOT
    // NULL DEFAULT 0". The default is pasted as SQL, so a text default needs its own quotes.
    String sql = name + " " + type;
    if (!nullable) {
      sql += " NOT NULL";
    }
    if (defaultValue != null) {
      sql += " DEFAULT " + defaultValue;
    }
    return sql;
  }
}
