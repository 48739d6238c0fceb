package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Non-interactive entity, like zookeeper or visitor. This class contains
 * data loaded from CSV files.
 */
public class AvatarType extends BaseObjectType implements AssetNameProvider {
    /**
     * Entities always occupy a 1x1 cell on the grid.
     */
    public static final GridSize unitGrid = new GridSize(1, 1);
    /**
     * Base names and frame counts for the idle and action animations.
     */
    private final String imagesBaseName;
    private final String actionImagesBaseName;
    private final int imageCount;
    private final int actionImageCount;
    private final String typeName;
    private final boolean locked;

    /**
     * Full list of all the types defined by the game. This summary data
     * is loaded from the CSV files.
     */
    public final static List<AvatarType> allAvatarTypes =
            new ArrayList<AvatarType>();
    public final static List<AvatarType> visitorAvatarTypes =
            new ArrayList<AvatarType>();
    public final static List<AvatarType> lockedAvatarTypes =
            new ArrayList<AvatarType>();

    public AvatarType(CsvRow csvRow, boolean locked) {
        this(csvRow.getString("name"),
                csvRow.getString("type"),
                csvRow.getString("imagesBaseName"),
                csvRow.getString("actionImagesBaseName"),
                csvRow.getInt("numberOfImages"),
                csvRow.getInt("actionNumberOfImages"),
                locked
        );
    }

    public AvatarType(String name, String type, String imagesBaseName,
                      String actionImagesBaseName, int imageCount,
                      int actionImageCount, boolean locked) {
        super(name, unitGrid.getGridWidth(), unitGrid.getGridHeight());
        this.imagesBaseName = imagesBaseName;
        this.actionImagesBaseName = actionImagesBaseName;
        this.imageCount = imageCount;
        this.actionImageCount = actionImageCount;
        this.typeName = type;
        this.locked = locked;
    }

    /**
     * Adds direction suffix to the name based on the given direction.
     */
    public static String getDirectionalName(Direction direction, String name) {
        String directionName = name + "_";
        // Only two sprite facings exist: north and west share "ur", east and south share "dr".
        switch (direction) {
            case north:
            case west:
                directionName += "ur";
                break;
            case east:
            case south:
                directionName += "dr";
        }

        return directionName;
    }

    /**
     * Look up a single avatar type by name. Loads the types if not already
     * loaded.
     *
     * @param name the name of the avatar
     * @param silent if true, no error is reported when no type was found
     * @return the AvatarType for the given name, or null if no type was
     *         found with the given name.
     */
    public static AvatarType findByName(String name, boolean silent) {
        for (AvatarType type : getAllTypes()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        if (!silent) {
            ErrorReporter.report(new ContinuableException("Could not find AvatarType for name '" + name + "'"));
        }
        return null;
    }

    /**
     * Loads the list from disk if not already loaded.
     */
    public static List<AvatarType> getAllTypes() {
        // Loading is keyed on emptiness, so if both files yield no rows they are reread on every
        // call.
        if (allAvatarTypes.isEmpty()) {
            loadAvatarTypes("Parameters/GameObjectTypesNonInteractive.csv", false);
            loadAvatarTypes("Parameters/LockedNoninteractive.csv", true);
        }
        return allAvatarTypes;
    }

    /**
     * @return all the avatars whose type is VisitorAvatar, i.e. those who
     *         should walk around the grid like the player.
     */
    public static List<AvatarType> getVisitorTypes() {
        // Cached on first call. If no visitors exist, the scan repeats each time.
        if (visitorAvatarTypes.isEmpty()) {
            for (AvatarType type : getAllTypes()) {
                if (type.getTypeName().equals("VisitorAvatar")) {
                    visitorAvatarTypes.add(type);
                }
            }
        }
        return visitorAvatarTypes;
    }

    /**
     * @return all the avatars which are locked.
     */
    public static List<AvatarType> getLockedTypes() {
        if (lockedAvatarTypes.isEmpty()) {
            for (AvatarType type : getAllTypes()) {
                if (type.isLocked()) {
                    lockedAvatarTypes.add(type);
                }
            }
        }
        return lockedAvatarTypes;
    }

    /**
     * Load the avatarType by reading the CSV file from the bundle.
     */
    private static void loadAvatarTypes(String filename, boolean locked) {
        CsvReader csv = new CsvReader();
        csv.load(ResourceLoader.getInstance().openReader(filename));

        for (CsvRow row : csv.getRows()) {
            String type = row.getString("type");
            // Rows of any other type are skipped entirely.
            if (type.equals("VisitorAvatar") ||
                    type.equals("ZookeeperAvatar")) {
                AvatarType carouselItem = new AvatarType(row, locked);
                allAvatarTypes.add(carouselItem);
            }
        }
    }

    /**
     * @param direction the direction the sprite is pointing, indicating
     *                  which facing view should be used to draw the sprite.
     * @return the list of sprite frames for this avatar's action
     */
    public List<String> getActionImageNames(Direction direction) {
        String directional = getDirectionalName(direction,
                "AvatarActions/"
                + getActionImagesBaseName());
        // Frame numbering starts at 1 with "_" as the separator.
        return ResourceLoader.getInstance().buildFileNames(directional,
                getActionImageCount(), "_", 1);
    }

    /**
     * @param direction the direction the sprite is facing for this item per
     *                  the direction the object is currently moving.
     * @return the image names for this avatar, given the direction.
     */
    public List<String> getImageNames(Direction direction) {
        String directional = getDirectionalName(direction, "Avatars/"
                + getImagesBaseName());
        return ResourceLoader.getInstance().buildFileNames(directional,
                getImageCount(), "_", 1);
    }

    /**
     * @param direction the direction this avatar is facing, corresponding to
     *                  its direction on the grid.
     * @return the default, idle, standing still image for this avatar.
     */
    public String getIdleImage(Direction direction) {
        String directional = getDirectionalName(direction, "Avatars/"
                + getImagesBaseName());
        // The idle image is always the first walking frame.
        return directional + "_1.png";
    }

    @Override
    public ProductIcon getKind() {
        return ProductIcon.AVATAR;
    }

    @Override
    public CurrencyAmount getPrice() {
        return CurrencyAmount.ZERO;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public List<String> getAssetNames() {
        // Two directions cover both sprite facings. This relies on buildFileNames returning a
        // mutable list.
        List<String> results = getActionImageNames(Direction.north);
        results.addAll(getActionImageNames(Direction.east));
        results.addAll(getImageNames(Direction.north));
        results.addAll(getImageNames(Direction.east));
        return results;
    }

    @Override
    public boolean isSellable() {
        return false;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getImagesBaseName() {
        return imagesBaseName;
    }

    public String getActionImagesBaseName() {
        return actionImagesBaseName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getActionImageCount() {
        return actionImageCount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AvatarType");
        sb.append("{name='").append(getName()).append('\'');
        sb.append(", typeName='").append(typeName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
