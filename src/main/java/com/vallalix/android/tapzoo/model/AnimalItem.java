/*
 * Base type for things a player can buy and place. It holds the level requirement, experience
 * reward, image, cost, footprint, capacity and category, and answers level locks. It also builds
 * image and thumbnail paths. The static findItem resolves a name by asking the type registries in
 * a fixed order. The static normalizePngName turns stored image names into the .png file names
 * that the path getters return.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Describes a purchasable type of object in the zoo.
 */
public abstract class AnimalItem extends BaseObjectType implements AssetNameProvider {
    /**
     * Trims the name, then turns .pvr into .png, or appends .png when the name has no image
     * extension: "lion.pvr " gives "lion.png" and "lion" gives "lion.png". String.replace swaps
     * every ".pvr" in the name, not only the last one.
     */
    public static String normalizePngName(String imageName) {
        imageName = imageName.trim();
        if (imageName.endsWith(".pvr")) {
            imageName = imageName.replace(".pvr", ".png");
        } else if (!imageName.endsWith(".png")) {
            imageName = imageName + ".png";
        }
        return imageName;
    }

    protected final GridObjectType category;
    private final int requiredLevel;
    private final int experienceReward;
    private final String imageName;
    private final CurrencyAmount price;
    private final int capacity;
    private final CurrencyAmount discountedPrice;
    private boolean discounted;

    public AnimalItem(String typeName, int requiredLevel,
            int experienceReward, String imageName, CurrencyAmount price,
            int height, int width, int capacity,
            CurrencyAmount discountedPrice, boolean discounted, GridObjectType category) {
        // The parameters arrive as height, width, but the base constructor takes width, height.
        super(typeName, width, height);
        this.requiredLevel = requiredLevel;
        this.experienceReward = experienceReward;
        this.imageName = imageName;
        this.capacity = capacity;
        this.price = price;
        this.discountedPrice = discountedPrice;
        this.discounted = discounted;
        this.category = category;
    }

    /**
     * Finds the type of a potential item; returns null if no type registry knows it.
     */
    public static AnimalItem findItem(String objectName) {
        // Registries are tried in the order animals, decorations, zookeepers, structures, trees.
        // The first non-null answer wins, so a name known to several registries resolves to the
        // earliest.
        AnimalItem ret = AnimalTypeFactory.getInstance().getAnimalType(objectName, true);
        if (ret == null) {
            ret = DecorationTypeRegistry.getInstance().findType(objectName, true);
        }
        if (ret == null) {
            ret = ObjectTypeRegistry.getInstance().getZookeeperType(objectName, true);
        }
        if (ret == null) {
            ret = ObjectTypeRegistry.getInstance().getStructureType(objectName, true);
        }
        if (ret == null) {
            ret = ObjectTypeRegistry.getInstance().getTreeType(objectName, true);
        }
        return ret;
    }

    public boolean isLockedFor(PlayerState playerState) {
        return playerState.getLevel() < requiredLevel;
    }

    public String getThumbnailFolder() {
        return "ResizedZooImages/AnimalThumbnails/";
    }

    public GridObject createView(GameGrid zooListener) {
        return createObject(zooListener);
    }

    @Override
    public CurrencyAmount getPrice() {
        return isDiscounted() ? discountedPrice : CurrencyAmount.ZERO;
    }

    @Override
    public List<String> getAssetNames() {
        List<String> ret = Lists.newArrayList();
        ret.add(getImageName());
        return ret;
    }

    @Override
    public boolean isDiscounted() {
        return discounted;
    }

    /**
     * Returns null when there is no image name. Otherwise it returns the folder plus the
     * normalized name, because getImagePath calls trim and needs a non-null name.
     */
    public String getThumbnailPath() {
        return imageName == null ? null
                                 : getThumbnailFolder() + getImagePath();
    }

    public GridObjectType getCategory() {
        return category;
    }

    public boolean isSellable() {
        return false;
    }

    @Override
    public CurrencyAmount getCost() {
        return price;
    }

    public int getExperience() {
        return experienceReward;
    }

    public String getImagePath() {
        return normalizePngName(imageName);
    }

    /**
     * Both price getters read getCost, the full price, not the discount-aware getPrice.
     */
    public long getPriceAmount() {
        return getCost().getAmount();
    }

    public Currency getPriceCurrency() {
        return getCost().getCurrency();
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    public int getCapacity() {
        return capacity;
    }
}
