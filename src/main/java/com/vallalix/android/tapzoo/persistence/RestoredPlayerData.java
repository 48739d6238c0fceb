/*
 * Public fields holding player values read back from a restored save database.
 */
package com.vallalix.android.tapzoo.persistence;

import java.util.Date;

public class RestoredPlayerData {

  public Date firstLogin;
  public Date lastLogin;
  public long experience;
  public long coins;
  public long stars;

}
