/*
 * Manages up to eight breeding slots and the per-slot purchase costs read from a CSV parameter
 * file. The slot list is never modified in place: each addition builds a copy and swaps in a new
 * unmodifiable list, so callers iterating an earlier list are unaffected. Each added slot gets a
 * notifier that relays its changes to the single ChangeListener, which also hears about additions.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BreedingSlots {
  protected volatile List<BreedingSlot> slots;
  protected List<CurrencyAmount> costs;
  protected ChangeListener listener;

  public BreedingSlots() {
    loadCosts();
  }

  private List<BreedingSlot> copySlots() {
    return new ArrayList<BreedingSlot>(slots);
  }

  final void notifyObservers() {
    if (this.listener != null) {
      listener.onChanged();
    }
  }

  public int countBySpecies(AnimalType animal) {
    int count = 0;
    for (BreedingSlot slot : slots) {
      if (slot.hasJob() && slot.getJob().getAnimal().equals(animal)) {
        count++;
      }
    }
    return count;
  }

  public void setListener(ChangeListener listener) {
    this.listener = listener;
  }

  @SuppressWarnings("boxing")
  public void buyAndUnlock(PlayerState player, BreedingSlot slot) {
    // The cost is looked up before addNewSlot grows the list, so it is priced for the current
    // count.
    player.deductAmount(getNextSlotCost());
    slot.unlock();
    addNewSlot();
  }

	public BreedingSlot addSlot(BreedingSlot slot) {
		BreedingSlot result = null;
		List<BreedingSlot> copy = copySlots();
		// At eight slots nothing is added and null is returned.
		if (slots.size() < 8) {
			copy.add(slot);
			slots = Collections.unmodifiableList(copy);
			result = slot;
			notifyObservers();
			slot.setOnChange(new ObserversNotifier(this));
		}
		return result;
	}

  protected String getCostsPath() {
    return "Parameters/BreedingSlotCosts.csv";
  }

  /**
   * Load breeding slot costs.
   */
  protected void loadCosts() {
    // Setting the empty list here makes slots non-null before any slot is added.
    slots = Collections.unmodifiableList(new ArrayList<BreedingSlot>());
    
    costs = new ArrayList<CurrencyAmount>();
    Reader priceFile = ResourceLoader.getInstance().openReader(getCostsPath());
    CsvReader reader = new CsvReader(priceFile);
    for (CsvRow costRow : reader.getRows()) {
      // The currency column holds an ordinal for Currency.fromOrdinal; row order gives the cost
      // index.
      int amount = costRow.getInt("cost");
      int cur = costRow.getInt("currency");
      costs.add(new CurrencyAmount(amount, Currency.fromOrdinal(cur)));
    }
  }
  
  public List<BreedingSlot> getSlots() {
    return slots;
  }

  public BreedingSlot addNewSlot() {
    return addSlot(new BreedingSlot());
  }

  public CurrencyAmount getNextSlotCost() {
    // The cost index is one less than the slot count: with 3 slots getCost(2) is used, so at least
    // one slot must exist.
    return getCost(slots.size() - 1);
  }
  
  public List<BreedingSlot> getActiveSlotsSorted() {
    List<BreedingSlot> active = new ArrayList<BreedingSlot>();
		for (BreedingSlot slot : slots) {
			if (slot.hasJob() && !slot.isJobDone()) {
				active.add(slot);
			}
		}
    
		Collections.sort(active, new BreedTimeComparator(this));
		return active;
  }
  
  public CurrencyAmount getCost(int num) {
    return costs.get(num);
  }

  public BreedingSlot getSlot(int slot) {
    return slots.get(slot);
  }
}
