/*
 * Keeps one shared helper that links local achievements to the Amazon games service when the build
 * targets the Amazon store. Once the service reports ready, register loads the remote achievement
 * list for resync and adds a manager callback, so each later completion is sent as 100% progress.
 * Ids with a request in flight are held in pendingUpdates, and a repeat id is dropped until its
 * response arrives.
 */
package com.vallalix.android.tapzoo.model;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.vallalix.android.tapzoo.Store;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;

import java.util.HashSet;
import java.util.Set;

public class AmazonAchievementsHelper {
	/**
	 * Set by the service callback; the static overlay and support methods do nothing until it is
	 * true.
	 */
	boolean serviceReady = false;
	Set<String> pendingUpdates = new HashSet<String>();

	private static AmazonAchievementsHelper instance;
	private ZooActivity activity;
	private AmazonGames amazonGames;
	private final AchievementCallback listener = new AmazonAchievementListener(this);
	private final AGResponseCallback<UpdateProgressResponse> updateCallback = new UpdateProgressCallback(this);

	private AmazonAchievementsHelper(final ZooActivity activity) {
		this.activity = activity;
		if (ZooConfig.store == Store.AMAZON) {
			try {
				amazonGames = AmazonGamesClient.initialize(activity, new AmazonServiceCallback(this));
			} catch (final SecurityException se) {
				
			}
		}
	}

	final void updateAchievement(final String achievementId) {
		// Set.add returns false when the id is already pending, so only the first of duplicate
		// calls sends a request. The id is also passed as user data so the response can clear it.
		if (pendingUpdates.add(achievementId)) {
			amazonGames.getAchievementsClient().updateProgress(achievementId, 100f, achievementId)
					.setCallback(updateCallback);
		}
	}

	final AchievementManager getAchievements() {
		return activity.getAchievements();
	}

	final void register() {
		loadAchievements();
		activity.getAchievements().addListener(listener);
	}

	private void loadAchievements() {
		amazonGames.getAchievementsClient().getAchievements().setCallback(new GetAchievementsCallback(this));
	}

	public static void showAchievementsOverlay2() {
		if (instance != null && instance.serviceReady) {
			instance.amazonGames.getAchievementsClient().showAchievementsOverlay().setCallback(new ShowOverlayCallback());
		}
	}

	public static boolean isSupported() {
		return instance != null && instance.serviceReady;
	}

	/**
	 * Safe to call even if Amazon store is not used.
	 */
	public static void initialize(final ZooActivity activity) {
		// The helper is created only once; later calls reuse it and register only if the service
		// has already reported ready.
		if(instance == null) {
			instance = new AmazonAchievementsHelper(activity);
		}
		if (isSupported()) {
			instance.register();
		}
	}
}
