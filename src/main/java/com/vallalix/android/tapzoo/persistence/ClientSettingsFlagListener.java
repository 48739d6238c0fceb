/*
 * Ties one ObservableFlags instance to the settings persister, so every flag change writes those
 * same flags through persist.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.model.FlagListener;
import com.vallalix.android.tapzoo.model.ObservableFlags;

class ClientSettingsFlagListener implements FlagListener {
    final ClientSettingsPersister persister;
    final ObservableFlags flags;
    ClientSettingsFlagListener(ClientSettingsPersister persister, ObservableFlags flags) {
        this.persister = persister;
        this.flags = flags;
    }
    @Override
    public void onFlagsChanged() {
        persister.persist(flags);
    }

}
