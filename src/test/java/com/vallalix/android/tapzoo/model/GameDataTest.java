/*
 * Robolectric tests that load the shipped game data through the singleton loaders and registries,
 * spot-check a few loaded values, and confirm that every asset path the data names exists. setUp
 * hands the Robolectric application to ResourceLoader before each test. The tests then read assets
 * through ResourceLoader.getInstance(), either directly or through the loaders. Existence checks
 * go through assertShipped, which asks that same ResourceLoader. The last test checks that a
 * stream opened from ResourceLoader cannot be read after it is closed.
 */
package com.vallalix.android.tapzoo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The loaders read the game data shipped in src/main/assets into the game's types, and every image
 * the data names is shipped too.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    @Before
    public void setUp() {
        // Runs before every test, so each ResourceLoader.getInstance() call made in a test has the
        // application context to read assets from.
        ResourceLoader.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Stops at the first path that ResourceLoader reports missing and names it in the failure
     * message; an empty list passes.
     */
    private static void assertShipped(List<String> paths) {
        for (String path : paths) {
            assertTrue("not shipped: " + path, ResourceLoader.getInstance().exists(path));
        }
    }

    /**
     * Keeps the names in iteration order, so a test can check a category's membership with
     * contains instead of comparing whole objects.
     */
    private static List<String> names(List<? extends AnimalItem> types) {
        List<String> result = new ArrayList<String>();
        for (AnimalItem type : types) {
            result.add(type.getName());
        }
        return result;
    }

    @Test
    public void animalsLoadWithPricesTimesLocksAndArt() {
        AnimalTypeFactory factory = AnimalTypeFactory.getInstance();

        AnimalType gorilla = factory.getAnimalType("Gorilla", false);
        assertTrue(gorilla.isPurchasable());
        assertEquals(100, gorilla.getCost().getAmount());
        assertEquals(Currency.coins, gorilla.getCost().getCurrency());
        // Feeding time is in milliseconds, so 60 * 1000 means the Gorilla feeds every minute.
        assertEquals(60 * 1000, gorilla.getFeedingTimeMillis());
        assertEquals(Currency.stars, factory.getAnimalType("Panda", false).getCost().getCurrency());
        assertFalse(factory.getAnimalType("Liger", false).isPurchasable());
        assertEquals(AnimalAvailability.LEVEL, factory.getAnimalType("Penguin", false).getAvailabilityMode());
        // LockedAnimals.csv adds its rows as locked types.
        assertTrue(factory.getAnimalType("Lion", false).isLocked());
        assertFalse(gorilla.isLocked());

        // Locked animals are in getAllAnimalTypes too, so their images and thumbnails must also be
        // shipped; the single thumbnail path is wrapped in a list so assertShipped can check it.
        for (AnimalType type : factory.getAllAnimalTypes()) {
            assertShipped(type.getAssetNames());
            assertShipped(Arrays.asList(type.getThumbnailPath()));
        }
    }

    @Test
    public void decorationsAndAvatarsLoadByCategory() {
        DecorationTypeRegistry registry = DecorationTypeRegistry.getInstance();
        assertNotNull(registry.findType("FrontGateEast", false));
        assertNotNull(registry.findType("FrontGateWest", false));
        assertTrue(names(registry.getNormalDecorations()).contains("Bench"));
        assertTrue(names(registry.getSidewalks()).contains("Stone Path"));
        assertTrue(names(registry.getWalls()).contains("Wooden Fence"));
        assertTrue(names(registry.getRivers()).contains("Stream"));
        // Avatar rows share the file but are no decorations.
        assertNull(registry.findType("Boy", true));
        for (GameObjectType type : registry.getAllTypes()) {
            assertShipped(type.getAssetNames());
            assertShipped(Arrays.asList(type.getThumbnailPath()));
        }

        List<String> visitors = new ArrayList<String>();
        for (AvatarType type : AvatarType.getVisitorTypes()) {
            visitors.add(type.getName());
        }
        assertTrue(visitors.containsAll(Arrays.asList("Boy", "Girl", "Explorer")));
        // Explorer is in both the visitor list and the locked list, so the two lists can overlap.
        assertTrue(AvatarType.getLockedTypes().contains(AvatarType.findByName("Explorer", false)));
        for (AvatarType type : AvatarType.getAllTypes()) {
            assertShipped(type.getAssetNames());
        }

        ObjectTypeRegistry buildings = ObjectTypeRegistry.getInstance();
        // The list is copied into a new ArrayList so the addAll calls below extend the copy rather
        // than the registry's tree list.
        List<ObjectType> all = new ArrayList<ObjectType>(buildings.listTreeTypes());
        all.addAll(buildings.listStructureTypes());
        all.addAll(buildings.listZookeeperTypes());
        for (ObjectType type : all) {
            assertShipped(type.getAssetNames());
            assertShipped(Arrays.asList(type.getThumbnailPath()));
        }
        // A zookeeper type refers to an avatar type, here Ranger Bob's refers to "Keeper".
        assertEquals("Keeper", buildings.getZookeeperType("Ranger Bob", false).getAvatarType().getName());
    }

    @Test
    public void boatsAndCrossbreedingCombinationsLoad() {
        BoatType ferry = BoatTypeRegistry.getInstance().findBoatType("Ferry", false);
        // Asking for direction "ul" gives numbered frame paths; the Ferry has two frames for that
        // direction.
        assertEquals(Arrays.asList("Boats/ferry_ul-1.png", "Boats/ferry_ul-2.png"), ferry.getImageNames("ul"));
        assertEquals(50, ferry.getPercentageOfTimeDocked());
        assertShipped(ferry.getAssetNames());
        // getDockedImagesBaseName and imageNameFor return names without a frame suffix, so
        // "-1.png" is appended to check that the first frame of each is shipped.
        assertShipped(Arrays.asList(ferry.getDockedImagesBaseName() + "-1.png", ferry.imageNameFor("dl") + "-1.png"));

        AnimalTypeFactory animals = AnimalTypeFactory.getInstance();
        AnimalType lion = animals.getAnimalType("Lion", false);
        AnimalType tiger = animals.getAnimalType("Tiger", false);
        AnimalType liger = animals.getAnimalType("Liger", false);
        CrossbreedingRegistry registry = CrossbreedingRegistry.getInstance();
        // The parents are passed as tiger then lion, while getBreedingParents lists lion then
        // tiger; the lookup still finds the Liger with this order.
        assertEquals(liger, registry.findProgeny(tiger, lion));
        assertTrue(registry.hasPartners(lion));
        assertEquals(Arrays.asList(lion, tiger), Arrays.asList(liger.getBreedingParents()));
    }

    @Test
    public void mapsLoadTheirSizesCellsAndExpansionCosts() {
        // The argument is a map index: index 3 gives a 12 by 12 map with no free or blocked cells,
        // and index 4 gives a width of 14 along with its build and expedite costs.
        CompositeMap start = new CompositeMap(3);
        assertEquals(12, start.getMapWidth());
        assertEquals(12, start.getMapHeight());
        assertTrue(start.getFreeCells().isEmpty());
        assertTrue(start.getBlockedCells().isEmpty());

        CompositeMap next = new CompositeMap(4);
        assertEquals(14, next.getMapWidth());
        assertEquals(5000, next.getBuildCost().getAmount());
        assertEquals(Currency.coins, next.getBuildCost().getCurrency());
        assertEquals(60, next.getBuildMinutes());
        assertEquals(Currency.stars, next.getExpediteCost().getCurrency());

        // No row past the last map: no more land upgrades.
        assertNull(new CompositeMap(6).getSizes());
    }

    @Test
    public void levelsAndAchievementsLoad() {
        LevelTable levels = LevelTable.getInstance();
        // Zero experience is level 1, and 20 experience reaches level 2.
        assertEquals(1, levels.getLevelForExperience(0));
        assertEquals(2, levels.getLevelForExperience(20));
        assertEquals(100, levels.getCoinReward(2));

        List<Achievement3> achievements = AchievementLoader.getInstance().getAll();
        // Exactly 12 achievements are expected; each one's id is the failure message when it has
        // no requirements.
        assertEquals(12, achievements.size());
        for (Achievement3 achievement : achievements) {
            assertFalse(achievement.getId(), achievement.getRequirements().isEmpty());
            assertShipped(achievement.getAssetNames());
        }
        assertEquals("Achievements/CompletionImages/book.png",
                AchievementLoader.getInstance().getById("liger").getCompletionImagePath());
    }

    @Test
    public void costTablesAndPluralRulesLoad() {
        PlayerState player = new PlayerState();
        // Level 40 gives the same ratio, 380, as level 29.
        assertEquals(100, player.getCoinRatio(1));
        assertEquals(380, player.getCoinRatio(29));
        assertEquals(380, player.getCoinRatio(40));

        BreedingSlots nursery = new BreedingSlots();
        // One slot is added before the check, and the next nursery slot then costs 50. Two nest
        // slots are added before the nest check, and the third then costs 10000 coins.
        nursery.addNewSlot();
        assertEquals(50, nursery.getNextSlotCost().getAmount());
        CrossbreedingSlotCosts nests = new CrossbreedingSlotCosts();
        nests.addNewSlot();
        nests.addNewSlot();
        assertEquals(10000, nests.getNextSlotCost().getAmount());
        assertEquals(Currency.coins, nests.getNextSlotCost().getCurrency());

        // The three cases cover an irregular plural, a "y" to "ies" ending, and a plain added "s".
        assertEquals("Mice", Pluralizer.pluralize(2, "Mouse"));
        assertEquals("Strawberries", Pluralizer.pluralize(2, "Strawberry"));
        assertEquals("Lions", Pluralizer.pluralize(2, "Lion"));
    }

    @Test
    public void closingAnAssetStreamReleasesTheAsset() throws Exception {
        // After close, read must throw an unchecked exception or an IOException; if it returns
        // normally, fail ends the test, and the empty catch is the passing path.
        InputStream stream = ResourceLoader.getInstance().openStream("Parameters/BoatTypes.csv");
        stream.close();
        try {
            stream.read();
            fail("the asset stays open after close");
        } catch (RuntimeException | IOException expected) {
        }
    }
}
