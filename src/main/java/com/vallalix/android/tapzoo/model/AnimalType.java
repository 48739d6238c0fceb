package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.persistence.LimitedTimeOfferEntry;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.TimeFormat;

import java.util.Date;
import java.util.List;

/**
 * Information about a kind of Animal. Includes both static catalog information
 * and user-specific information.
 */
public class AnimalType extends BuildingSpec {

    final private String imageFileName;

    final private boolean backStepEnabled;
    final private int feedingTimeMillis;
    final private CurrencyAmount breedingCost;
    final private int maxToBreed;
    final private CurrencyAmount expediteBreedCost;
    final private boolean purchasable;
    private final String typeName;
    private final boolean locked;
    private final Date startDate;
    private final Date endDate;
    private long levelBasedOfferMillis;
    private int maxLevelOffer;

    /**
     * Construct an animal type from a row of a CSV file.
     *
     * @param row the row containing the data.
     */
    public AnimalType(CsvRow row) {
      this(row, false);
    }
    public AnimalType(CsvRow row, boolean locked) {
        // Missing CSV columns are not defaulted here, so every column named below must exist in
        // the row. levelBasedLTODays is widened to long before scaling, so 30 days gives
        // 2,592,000,000 ms without int overflow.
        this(row.getString("name"),
                row.getInt("width"),
                row.getInt("height"),
                row.getString("image"),
                row.getString("imagesBaseName"),
                row.getInt("numberOfImages"),
                row.getInt("backStep"),
                row.getInt("amountOfMoneyForHarvesting"),
                row.getInt("minutesToGrow"),
                row.getInt("experienceFromHarvesting"),
                row.getInt("experienceFromBuying"),
                row.getString("thumbnailImage"),
                row.getInt("buyPrice"),
                row.getInt("unit"),
                row.getInt("requiredExperienceLevel"),
                row.getInt("breedingCost"),
                row.getInt("maxToBreed"),
                parseFeedingTime(row.getString("feedingTimes"),
                        row.getInt("feedingTimesUnit")),
                row.getInt("expediteBreedCost"),
                row.getInt("maxToPurchase"),
                row.getInt("purchaseable"),
                row.getString("type"),
                locked,
                row.getInt("sellPrice"),
                row.getString("dateOfStartOffer"),
                row.getString("dateOfEndOffer"),
                row.getInt("levelBasedLTODays") * 86400000L,
                row.getInt("maxLevelLTO")
        );
    }

    /**
     * Construct an animal type with the given properties
     *
     * @param name                   the animal's name
     * @param width                  the building's grid width
     * @param height                 the building's grid height
     * @param image                  the photo image file
     * @param imagesBaseName         the base common name of all animation frame
     *                               files
     * @param numberOfImages         the number of animation frames
     * @param backStep               can the animal step backwards? 1 is "yes",
     *                               or 0 for "no"
     * @param amountOfMoneyForHarvesting the harvest reward for this animal
     * @param minutesToGrow        the minutes of growing time before harvest is
     *                               possible
     * @param experienceFromHarvesting  the experience reward for harvesting
     * @param experienceFromBuying   the experience reward for buying this
     *                               animal
     * @param thumbnailImage         the thumbnail image for this animal in the
     *                               shop
     * @param buyPrice               the cost of this animal in the currency
     *                               indicated by the unit param
     * @param unit                   the ordinal of the Currency object for
     *                               buyPrice
     * @param requiredExperienceLevel the minimum playerState level required to purchase
     *                               this animal
     * @param breedingCost           the breeding cost of this animal in
     *                               amount of currency and the currency is the
     *                               type of unit
     * @param maxToBreed             the max number of this animals can be breed
     * @param feedingTimeMillis           the feeding time of this animal
     * @param expediteBreedCost      the another breeding cost option of this
     *                               animal with expedite breeding process in
     *                               the only currency -- stars
     * @param maxToPurchase          the max number of this animal can be purchased
     * @param purchaseable           whether this animal can be purchased
     * @param typeName               the type name of this animal
     * @param locked                 whether this animal belongs to locked category
     * @param sellPrice              the sell price of this animal
     * @param startDate              When special, optionally the date and time this
     *                               offer starts
     * @param endDate                When special, optionally the date and time this
     *                               offer ends
     * @param levelBasedOfferMillis  When special and level-based, the number of days
     *                               the player has to buy this product, in millis
     * @param maxLevelOffer          When special and level based, the maximum player
     *                               level at which this animal is still available to
     *                               buy
     */
    public AnimalType(String name, int width, int height, String image, String imagesBaseName,
        int numberOfImages, int backStep, int amountOfMoneyForHarvesting, int minutesToGrow,
        int experienceFromHarvesting, int experienceFromBuying, String thumbnailImage,
        int buyPrice, int unit, int requiredExperienceLevel, int breedingCost,
        int maxToBreed, int feedingTimeMillis, int expediteBreedCost, int maxToPurchase,
        int purchaseable, String typeName, boolean locked, int sellPrice
        , String startDate, String endDate, long levelBasedOfferMillis, int maxLevelOffer) {
        // Buy and sell prices share the same currency unit, so a row cannot price buying and
        // selling in different currencies.
        super(name, requiredExperienceLevel, experienceFromBuying,
                removePngExtension(thumbnailImage), new CurrencyAmount(buyPrice,
                        Currency.fromOrdinal(unit)), height, width,
                minutesToGrow, amountOfMoneyForHarvesting, experienceFromHarvesting,
                imagesBaseName, numberOfImages, maxToPurchase,
                new CurrencyAmount(sellPrice, Currency.fromOrdinal(unit)),
                GridObjectType.ANIMAL);

        // Relies on resolveImageName being an instance method that reads no fields, since it runs
        // before the remaining fields are assigned.
        this.imageFileName = resolveImageName(image);
        // Only the value 1 enables back-stepping; any other number, including 2, counts as
        // disabled.
        this.backStepEnabled = (backStep == 1);
        this.feedingTimeMillis = feedingTimeMillis;
        // Breeding is priced in the same currency as the buy price, while expedite breeding below
        // is always in stars.
        this.breedingCost = new CurrencyAmount(breedingCost, Currency.fromOrdinal(unit));
        this.maxToBreed = maxToBreed;
        this.expediteBreedCost = new CurrencyAmount(expediteBreedCost, Currency.stars);
        // Only the value 1 makes the animal purchasable.
        this.purchasable = (purchaseable == 1);
        this.typeName = typeName;
        this.locked = locked;

        // LTO parameters
        this.startDate = TimeFormat.parseDate(startDate);
        // If either date fails to parse to null, the type is not treated as date-based; see
        // getAvailabilityMode.
        this.endDate = TimeFormat.parseDate(endDate);

        this.levelBasedOfferMillis = levelBasedOfferMillis;
        this.maxLevelOffer = maxLevelOffer;
    }

    /**
     * Only a lowercase ".png" suffix is stripped; for example "lion.png" becomes "lion" and
     * "lion.PNG" is unchanged. A null thumbnail throws here.
     */
    private static String removePngExtension(String thumbnailImage) {
        if (thumbnailImage.endsWith(".png")) {
            thumbnailImage = thumbnailImage.substring(0, thumbnailImage.length() - 4);
        }
        return thumbnailImage;
    }

    /**
     * A name without a dot gets ".png" added, and a ".pvr" name is mapped to ".png", so "lion" and
     * "lion.pvr" both become "lion.png". Null passes through unchanged.
     */
    private String resolveImageName(String image) {
        if (image != null && image.indexOf('.') < 0) {
            image += ".png";

        } else if (image != null && image.endsWith(".pvr")) {
            image = image.substring(0, image.length() - 4) + ".png";
        }
        return image;
    }

    /**
     * An empty feedingTimes means 1. The unit is a power of 60 on minutes: with unit 0, "5" gives
     * 300,000 ms (5 min); with unit 1, "2" gives 7,200,000 ms (2 h). The result is an int, so it
     * overflows past about 596 hours. Non-numeric text throws NumberFormatException.
     */
    private static int parseFeedingTime(String feedingTimes, int feedingTimesUnit) {
        int time = "".equals(feedingTimes) ? 1 : Integer.valueOf(feedingTimes);
        return time * 1000 * 60 * (int) Math.pow(60, feedingTimesUnit);
    }

    public boolean isLinkedWith(AnimalType other) {
        List<AnimalType> partners =
                CrossbreedingRegistry.getInstance().getPartners(this);
        return partners.contains(other);
    }

    /**
     * The total counts this type across its cage on the grid, the breeding slots and the
     * crossbreeding slots. A missing cage counts as 0.
     */
    public int getStockCount(GameGrid grid, PlayerState playerState) {
        AnimalCage cage = grid.findObjectFor(this);
        int cageCount = cage == null ? 0 : cage.getAnimalCount();
        int breedingCount = playerState.getBreedingSlots().countBySpecies(this);
        int crossbreedingCount = playerState.getCrossbreedingSlots().countBySpecies(this);
        return cageCount + breedingCount + crossbreedingCount;
    }

    public boolean isLockedFor(PlayerState playerState) {
        return playerState.getLevel() < getUnlockLevel();
    }

    /**
     * Animations play forward and then back when the backStep column is 1.
     */
    @Override
    public boolean isReversible() {
        return backStepEnabled;
    }

    /**
     * Shows a placeholder until the player has a cage of this type on the grid.
     */
    public String getDisplayName(GameGrid grid) {
        if (grid.findObjectFor(this) == null) {
            return "????";
        } else {
            return getName();
        }
    }

    /**
     * @return true if this animal is not a limited time offer, or if its offer
     *         is currently active, based on either date or level; if date-based,
     *         then it must be in range, and if level-based, the player's max level
     *         for buying must not have been expired
     */
    public boolean isOfferActive() {
        // Date mode with LTOs disabled falls into the level case. That check also fails, so the
        // result ends at false, meaning disabled LTOs hide every limited-offer animal.
        switch (getAvailabilityMode()) {
            case NONE:
                return true;
            case DATE:
                if (Feature.LTOs.enabled) {
                    long currentTimeMillis = Clock.getTimeInMillis();
                    // Both ends are inclusive.
                    return currentTimeMillis <= endDate.getTime() && currentTimeMillis >= startDate.getTime();
                }
                // falls through when LTOs are disabled
            case LEVEL:
                if (Feature.LTOs.enabled) {
                    long levelBasedOfferEnd =
                            TapZooDatabaseHelper.getInstanceWithoutContext().getLevelLtoEntry(this).getExpireTime();
                    // Still active exactly at the stored end time.
                    return !(levelBasedOfferEnd < Clock.getTimeInMillis());
                }
                // falls through when LTOs are disabled
            default:
                return false;
        }
    }

    @Override
    public ProductIcon getKind() {
        return ProductIcon.CAGE;
    }

    @Override
    public GridObject createObject(GameGrid grid) {
        return new AnimalCage(this, grid.findObjectOfType(this));
    }

    @Override
    public String getImageName() {
        return "ResizedZooImages/" + imageFileName;
    }

    public Date getStartDate() {
        return startDate;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    /**
     * @return the fancy enum that describes the availability mode according
     *         to the Limited Time Offer parameters. Returns NONE if it is
     *         not a limited time offer; DATE, if date-based; LEVEL, if
     *         level-based.
     */
    public AnimalAvailability getAvailabilityMode() {
        // Date-based takes priority when both date and level parameters are set.
        if (endDate != null && startDate != null) {
            return AnimalAvailability.DATE;
        }
        // Both values must be positive; one alone does not make an offer.
        if (levelBasedOfferMillis > 0 && maxLevelOffer > 0) {
            return AnimalAvailability.LEVEL;
        }
        return AnimalAvailability.NONE;
    }

    public long getLevelBasedOfferMillis() {
            return levelBasedOfferMillis;
    }

    public int getMaxLevelOffer() {
            return maxLevelOffer;
    }

    /**
     * Does nothing for animals that are not limited offers. Otherwise it reads the stored count,
     * adds one, and saves a new entry.
     */
    public void incrementLtoProgress() {
        // LTO
        if (hasLimitedOffer()) {
            LimitedTimeOfferEntry lto =
                    TapZooDatabaseHelper.getInstanceWithoutContext().getLimitedTimeOffer(this);
            final int progress = 1 + lto.getTimesShown();
            TapZooDatabaseHelper.getInstanceWithoutContext().addLimitedTimeOfferEntry(new LimitedTimeOfferEntry(this, progress));
        }
    }

    public int getLtoProgress() {
        // Unlike incrementLtoProgress, this has no limited-offer check and queries the database
        // for any type.
        return TapZooDatabaseHelper.getInstanceWithoutContext().getLimitedTimeOffer(this).getTimesShown();
    }

    /**
     * When a level-based offer opens, e.g. "level 5".
     */
    public String getUnlockDescription() {
        return "level " + getRequiredLevel();
    }

    public CurrencyAmount getBreedingCost() {
        return breedingCost;
    }

    public int getMaxToBreed() {
        return maxToBreed;
    }

    public int getUnlockLevel() {
        int baseRequiredLevel = getRequiredLevel();
        return baseRequiredLevel;
    }

    public int getFeedingTimeMillis() {
        return feedingTimeMillis;
    }

    public int getFeedingMinutes() {
        // Integer division truncates, so 90,000 ms reports 1 minute.
        return getFeedingTimeMillis() / 60000;
    }

    public CurrencyAmount getExpediteBreedCost() {
        return expediteBreedCost;
    }

    public String getType() {
        return typeName;
    }

    @Override
    public boolean isSellable() {
        return true;
    }

    @Override
    public String getFrameBaseName() {
        return "ResizedZooImages/AnimalAnimations/" + getSheetName();
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean hasParentAnimals() {
        return CrossbreedingRegistry.getInstance().isProgeny(this);
    }

    public AnimalType[] getBreedingParents() {
        CrossbreedingCombination c =
                CrossbreedingRegistry.getInstance().findCombinationByProgeny(
                        this);
        // Returns an empty array, never null, when no combination produces this animal.
        return c == null ? new AnimalType[]{} : new AnimalType[]{
                c.getFirstAnimal(), c.getSecondAnimal()};
    }

    public String getFormattedGrowTime() {
        return TimeFormat.formatMinutes(getBuildMinutes());
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean isAnimal() {
        return true;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean hasLimitedOffer() {
        // The same condition as getAvailabilityMode returning DATE or LEVEL.
        return endDate != null && startDate != null || levelBasedOfferMillis > 0 && maxLevelOffer > 0;
    }

    @Override
    public String toString() {
        return getName();
    }
}
