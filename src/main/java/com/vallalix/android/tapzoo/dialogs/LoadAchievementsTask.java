/*
 * Builds the achievements adapter in doInBackground and installs it on the list in onPostExecute.
 * The dialog's showCompleted picks completed entries from getPending or active ones from
 * getAvailable. An empty result shows a message naming the mode.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;

class LoadAchievementsTask
		extends
			AsyncTask<Void, Void, AchievementAdapterBase> {
	final AchievementsDialog owner;
	final ListView listView;

	LoadAchievementsTask(AchievementsDialog owner, ListView listView) {
		this.owner = owner;
		this.listView = listView;
	}

	protected void onLoaded(AchievementAdapterBase adapterBase) {
		listView.setAdapter(adapterBase);

		if (adapterBase.getCount() == 0) {
			TextView textView = (TextView) owner
					.findViewById(R.id.message_no_achievements);
			// For example, completed mode with no items reads "There are no completed
			// achievements."
			textView.setText("There are no "
					+ (owner.showCompleted ? "completed" : "active")
					+ " achievements.");
			textView.setVisibility(View.VISIBLE);
		}
	}

	protected AchievementAdapterBase buildAdapter(Void... params) {
		AchievementAdapterBase e = null;

		// Completed mode wraps getPending in AchievementListAdapter; active mode wraps
		// getAvailable in ActiveAchievementsAdapter.
		if (owner.showCompleted) {
			e = new AchievementListAdapter(owner.achievementSource.getPending(),
					owner.getLayoutInflater());
		} else {
			e = new ActiveAchievementsAdapter(
					owner.achievementSource.getAvailable(),
					owner.getLayoutInflater());
		}

		return e;
	}

	@Override
	protected AchievementAdapterBase doInBackground(Void... params) {
		return buildAdapter(params);
	}

	@Override
	protected void onPostExecute(AchievementAdapterBase result) {
		onLoaded(result);
	}
}
