/*
 * Observer that saves a player whenever it reports a change, by passing the player to
 * PlayerPersister.persist.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;

class PlayerSaveCallback implements Observer {
  final PlayerPersister owner;
  final PlayerState player;

  PlayerSaveCallback(PlayerPersister owner, PlayerState player) {
    this.owner = owner;
    this.player = player;
  }

  @Override
  public void onChanged() {
    owner.persist(player);
  }
}
