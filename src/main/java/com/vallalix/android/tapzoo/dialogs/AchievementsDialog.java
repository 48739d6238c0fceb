/*
 * Full-screen dialog that shows either active or completed achievements, switched by a toggle
 * button. onCreate sets the layout and then wires the list, back button and toggle; each step
 * looks up views, so setContentView must come first. refresh restyles the title bar and toggle for
 * the current mode and starts a LoadAchievementsTask to fill the list. The listeners share this
 * dialog's activity, achievementSource and showCompleted fields.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AmazonAchievementsHelper;

/**
 * Lists the player's active or completed achievements.
 */
public class AchievementsDialog extends ClosableDialog {

	final ZooActivity activity;
	final AchievementManager achievementSource;
	/**
	 * False shows active achievements and true shows completed ones; ToggleClickListener flips it
	 * and LoadAchievementsTask reads it to pick the adapter.
	 */
	boolean showCompleted;

	/**
	 * Given an {@link AchievementManager} create a dialog.
	 */
	public AchievementsDialog(ZooActivity context,
			AchievementManager achievementSource) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

		this.activity = context;
		this.achievementSource = achievementSource;
	}

	private void setupList() {
		ListView listView = (ListView) this.findViewById(R.id.achievements_list);
		listView.setOnItemClickListener(new AchievementItemClickListener(this,
				listView));

		refresh();
	}

	private void setupBackButton() {
		if (Feature.BackButtons.enabled) {
			findViewById(R.id.back_button).setOnClickListener(
					new AchievementsBackClickListener(this));
		} else {
			findViewById(R.id.back_button).setVisibility(View.INVISIBLE);
		}
	}

	private void setupToggleButton() {
		((ImageButton) findViewById(R.id.toggle_achievements))
				.setOnClickListener(new ToggleClickListener(this));
	}

	final void refresh() {
		View titleBar = findViewById(R.id.title_bar);
		ImageButton toggleButton = (ImageButton) findViewById(R.id.toggle_achievements);
		ListView listView = (ListView) findViewById(R.id.achievements_list);

		// The toggle's image names the other mode, the one a tap switches to.
		if (showCompleted) {
			titleBar.setBackgroundResource(R.drawable.completedachievements_1);
			toggleButton
					.setImageResource(R.drawable.activeachievements_copy);
		} else {
			titleBar.setBackgroundResource(R.drawable.activeachievements_1);
			toggleButton
					.setImageResource(R.drawable.completed_achievements);
		}

		// The Amazon button is shown and wired only when the helper reports support; each refresh
		// sets a new listener on it.
		if (AmazonAchievementsHelper.isSupported()) {
			findViewById(R.id.amazon_achievements).setOnClickListener(
					new AmazonClickListener(this));
			findViewById(R.id.amazon_achievements).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.amazon_achievements).setVisibility(View.GONE);
		}

		// Each refresh starts a new task, and the list's adapter is replaced when that task
		// finishes.
		new LoadAchievementsTask(this, listView).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achievements_dialog);
		// setupList calls refresh, so the first load starts before the back and toggle buttons are
		// wired.
		setupList();
		setupBackButton();
		setupToggleButton();
	}
}
