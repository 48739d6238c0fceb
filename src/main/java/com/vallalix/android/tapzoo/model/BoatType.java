package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.List;

/**
 * Definition of a type of boat.
 */
public class BoatType implements AssetNameProvider {

	/**
	 * Builds the frame image names of an animation; a single image yields none.
	 */
	private static List<String> splitImageNames(final String imageName, final int imageCount) {
		// A count of 0 or 1 means a still image, so no numbered frame names are built and the list
		// is empty.
		if (imageCount <= 1 ) return Lists.newArrayList();
		// The list is built from the name, "-" and a count starting at 1; the exact names come
		// from ResourceLoader.
		return ResourceLoader.getInstance().buildFileNames(imageName, imageCount, "-", 1);
	}

	/** Internal name of the Boat type */
	private final String name;
	/** Base filename for the boat image */
	private final String imagesBaseName;
	/** Base image name for docked boat */
	private final String dockedImagesBaseName;

	/** Number of images that comprise a frame animation for the boat */
	private final int imageCount;
	/** Number of images that comprise a frame animation for the docked boat */
	private final int dockedImageCount;
	/** Grid Position of the boat when it is not sailing */
	private final GridPoint dockedPosition;
	/** Percentage of time a boat will be docked at the pier */
	private final int percentageOfTimeDocked;

	/**
	 * The values are stored as given, with no range check; percentageOfTimeDocked is expected to
	 * be a percentage.
	 */
	public BoatType(final String name, final String imagesBaseName, final int imageCount, final String dockedImagesBaseName,
			final int dockedImageCount, final GridPoint dockedPosition, final int percentageOfTimeDocked) {
		this.name = name;
		this.imagesBaseName = imagesBaseName;
		this.dockedImagesBaseName = dockedImagesBaseName;
		this.imageCount = imageCount;
		this.dockedImageCount = dockedImageCount;
		this.dockedPosition = dockedPosition;
		this.percentageOfTimeDocked = percentageOfTimeDocked;
	}

	/**
	 * Returns the frame names for one facing; this is empty when imageCount is 1 or less.
	 */
	public List<String> getImageNames(final String facingDirection){
		return BoatType.splitImageNames(imageNameFor(facingDirection), getImageCount());
	}
	public String imageNameFor(final String facingDirection){
		// For example, base "boat" facing "ul" gives "boat_ul".
		return getImagesBaseName() + "_" + facingDirection;
	}

	public String getName() {
		return name;
	}

	@Override
	public List<String> getAssetNames() {
		// The docked list is a new list that is then added to, so the result must stay mutable.
		List<String> names = getDockedImageNames();
		// Only the "ul" facing is listed as an asset; any other facing used at runtime would not
		// be in this list.
		names.addAll(getImageNames("ul"));
		return names;
	}
	public List<String> getDockedImageNames() {
		return splitImageNames(getDockedImagesBaseName(), getDockedImageCount() );
	}

	public String getImagesBaseName() {
		return imagesBaseName;
	}

	public String getDockedImagesBaseName() {
		return dockedImagesBaseName;
	}
	public int getImageCount() {
		return imageCount;
	}
	public int getDockedImageCount() {
		return dockedImageCount;
	}

	public int getPercentageOfTimeDocked() {
		return percentageOfTimeDocked;
	}

	@Override
	public String toString() {
		// Only the name is printed, so two types with the same name look the same in logs.
		return "BoatType{" +
				"name='" + name + '\'' +
				'}';
	}
}
