package com.vallalix.android.tapzoo.database;

/**
 * SQL type of a table column; {@link #toString()} gives the type as written in SQL.
 */
public enum ColumnType {
  INT("int"),
  /**
   * SQLite gives "long" numeric affinity, since it names none of INT, CHAR, TEXT, BLOB or REAL.
   */
  LONG("long"),
  TEXT("text"),
  VARCHAR255("varchar(255)");

  private final String sql;

  ColumnType(String sql) {
    this.sql = sql;
  }

  @Override
  public String toString() {
    return sql;
  }
}
