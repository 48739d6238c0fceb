/*
 * Carries out a staff hire on the GL thread after StaffItemClickListener has checked that the
 * player can afford it. It places and unlocks the staff member, then credits experience, charges
 * the sell price and logs the hire.
 */
package com.vallalix.android.tapzoo.dialogs;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.ObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class StaffHireTask implements GLResourceHelper.GLResourceTask {
    final StaffItemClickListener listener;
    final ObjectType item;

    StaffHireTask(StaffItemClickListener listener,
            ObjectType item) {
        this.listener = listener;
        this.item = item;
    }

    // This is run from main GL thread. So it can do GL stuff.
    @Override
    public void perform(GL10 gl) {
        // Spawning comes first. The experience and the charge are applied only after the avatar is
        // on the map.
        listener.staffView.hireStaff(item);
        listener.staffView.player.addExperience(item.getExperience());
        listener.staffView.player.deductAmount(item.getSellPrice());
        Analytics.getInstance().logStaffHired(item);
    }
}
