/*
 * Orders breeding slots by their jobs' finish times, earliest first, so both slots must hold a
 * job.
 */
package com.vallalix.android.tapzoo.model;

import java.util.Comparator;

class BreedTimeComparator implements Comparator<BreedingSlot> {
	final BreedingSlots manager;

	BreedTimeComparator(BreedingSlots manager) {
	  this.manager = manager;
	}

	public int compareByEndTime(BreedingSlot s1, BreedingSlot s2) {
	  long finishTime1 = s1.getJob().getFinishTime();
	  long finishTime2 = s2.getJob().getFinishTime();
	  // Comparing instead of subtracting keeps a large long difference from overflowing an int
	  // result.
	  if (finishTime1 == finishTime2) {
	    return 0;
	  }
	  return finishTime1 > finishTime2 ? 1 : -1;
	}

	@Override
	public int compare(BreedingSlot o1, BreedingSlot o2) {
	  return compareByEndTime(o1, o2);
	}
}
