/*
 * Goal that completes once the player's building count for an item key reaches the target. perform
 * sends the player to a shop or dialog for that key, testing in order for a cage key, an animal
 * type, four fixed keys and then the item's category. isIncomplete and getDescription share one
 * test: an animal type whose limited offer is inactive. Such a goal is not reported incomplete and
 * shows a check-back message instead of "Get ...". refresh recomputes that text and pushes it to
 * the base class.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialogs.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.dialogs.DecorationPickerDialog;
import com.vallalix.android.tapzoo.dialogs.NurseryDialog;
import com.vallalix.android.tapzoo.dialogs.ShopListDialog;
import com.vallalix.android.tapzoo.dialogs.StaffListView;
import com.vallalix.android.tapzoo.dialogs.SupportStructureListView;
import com.vallalix.android.tapzoo.dialogs.TreeShopDialog;
import com.vallalix.android.tapzoo.dialogs.WallShopDialog;

/** The player must own the given number of the named item */
public class BuildingGoal extends Goal {
  private final String itemKey;
  private final int count;
  /**
   * Not final, because refresh overwrites it with the latest getDescription result.
   */
  private String description;

  public BuildingGoal(String itemKey, int count, String description) {
    super(description);
    this.itemKey = itemKey;
    this.count = count;
    this.description = description;
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return count;
  }

  @Override
  public void perform(ZooActivity activity, Runnable callback) {
    // Tested before the animal lookup, so a cage key never reaches the later branches; it opens
    // the purchase dialog with no animal preselected.
    if (itemKey.endsWith("Cage")) {
      new AnimalPurchaseDialog(activity, callback, null).show();
    } else {
      AnimalType animal = AnimalTypeFactory.getInstance().getAnimalType(itemKey, true);
      if (animal != null) {
        // If the grid already has a harvestable cage for this animal, the nursery opens;
        // otherwise, including when no cage is found, the purchase dialog opens with the animal
        // preselected.
        AnimalCage cage = activity.getGameGrid().findCage(animal);
        if (cage != null && cage.isHarvestable()) {
          new NurseryDialog(activity, callback).show();
        } else {
          new AnimalPurchaseDialog(activity, callback, animal).show();
        }
      } else if ("SIDEWALK".equalsIgnoreCase(itemKey)) {
        new ShopListDialog(activity, createShowAction(activity),
            createOpenAction(activity), callback).show();
      } else if ("WALL".equalsIgnoreCase(itemKey)) {
        new WallShopDialog(activity, createShowAction(activity),
            createOpenAction(activity), callback).show();
      } else if ("RIVER".equalsIgnoreCase(itemKey)) {
        new RiverPanel(activity, createShowAction(activity),
          createOpenAction(activity), callback, null).show();
      } else if ("NormalDecoration".equalsIgnoreCase(itemKey)) {
        new DecorationPickerDialog(activity, createShowAction(activity),
          createOpenAction(activity), callback, null).show();
      } else {
        // Last resort: look the key up as an item and choose a dialog by its category. A null
        // item, or a category not listed below, opens nothing and does not run the callback here.
        AnimalItem item = AnimalItem.findItem(itemKey);
        if (item != null) {
          switch (item.getCategory()) {
          case FACILITY:
            //fall-through
          case FOOD_VENDOR:
            //fall-through
          case SUPPORT_STRUCTURE:
            // Passes the item itself cast to ObjectType, so items in these categories must be of
            // that type or the cast throws.
            new SupportStructureListView(activity, createShowAction(activity),
                createOpenAction(activity), callback,
                (ObjectType) item).show();
            break;
          case SIDEWALK:
            new ShopListDialog(activity, createShowAction(activity),
                createOpenAction(activity), callback).show();
            break;
          case NORMAL_DECORATION:
            new DecorationPickerDialog(activity, createShowAction(activity),
              createOpenAction(activity), callback,
              (GameObjectType) item).show();
            break;
          case RIVER:
            new RiverPanel(activity, createShowAction(activity),
              createOpenAction(activity), callback,
              (GameObjectType) item).show();
            break;
          case TREE:
            new TreeShopDialog(activity, createOpenAction(activity),
                createShowAction(activity), callback,
                (ObjectType) item).show();
            break;
          case WALL:
            new WallShopDialog(activity, createShowAction(activity),
                createOpenAction(activity), callback).show();
            break;
          case ZOOKEEPER_AVATAR:
            //fall-through
          case ZOOKEEPER:
            new StaffListView(activity, createShowAction(activity),
                              createOpenAction(activity),
                              callback, (ObjectType) item).show();
            break;
          }
        }
      }
    }
  }

  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    return count <= player.getBuildingCount(itemKey);
  }

  @Override
  public int getCurrentCount(PlayerState2 player, Achievement2 achievement) {
    return player.getBuildingCount(itemKey);
  }

  @Override
  public boolean isIncomplete(PlayerState2 player,
                              Achievement2 achievement) {
    // Returns true only for an unfinished goal whose key is not an animal type with a limited
    // offer that is currently inactive.
    if (isComplete(player, achievement)) {
      return false;
    }
    AnimalType tt = AnimalTypeFactory.getInstance().getAnimalType(itemKey, true);
    if (tt != null && tt.hasLimitedOffer() && !tt.isOfferActive()) {
      return false;
    }
    return true;
  }

  @Override
  public String getDescription() {
    String toReturn;
    AnimalType tt = AnimalTypeFactory.getInstance().getAnimalType(itemKey, true);
    // Same inactive-offer test as isIncomplete. Date-based offers give their start date, and other
    // offers give the animal type's unlock description.
    if (tt != null && tt.hasLimitedOffer() && !tt.isOfferActive()) {
      if (tt.getAvailabilityMode() == AnimalAvailability.DATE) {
        String date = tt.getStartDate().toString();
        // Keeps the start-date text up to the character just before the first "00:00:00", which
        // drops the time of day. The text must contain that marker.
        toReturn = "Check back on " + date.substring(0, date.indexOf("00:00:00") - 1);
      } else {
        toReturn = "Check back when you reach "
                + tt.getUnlockDescription();
      }
    } else {
      toReturn = "Get " + describeTarget(itemKey, count);
    }

    return toReturn;
  }

  @Override
  public void refresh() {
    // Stores the new text both locally and in the base class, so the two stay equal.
    description = getDescription();
    this.setDescription(description);
  }


}
