/*
 * Holds the migration number at which the level_lto table is created.
 */
package com.vallalix.android.tapzoo.persistence;

public class SchemaVersions {

  private SchemaVersions() {}

  public static int getLevelLtoVersion() {
    return 52;
  }

}
