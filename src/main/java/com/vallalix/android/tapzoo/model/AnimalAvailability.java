package com.vallalix.android.tapzoo.model;

/**
 * Limited-time-offer mode of an AnimalType, as derived in AnimalType.getAvailabilityMode.
 */
public enum AnimalAvailability {
  /** Not a LTO */
  NONE,
  /** Date-based LTO*/
  DATE,
  /** Level-based LTO*/
  LEVEL
}
