/*
 * Builds the HTML-formatted text shown when an achievement is completed. The text names the
 * achievement and adds coin and experience rewards when they are non-zero. It then lists the items
 * the achievement unlocks and the visible achievements that have it as a prerequisite. Lists are
 * joined with Guava Joiner over iterators transformed into name strings.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.AchievementPredicates;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.model.BaseObjectType;
import com.vallalix.android.tapzoo.model.Currency;

import java.util.List;

public class AchievementMessage extends MessageDialog {
  private final Achievement2 achievement;

  public AchievementMessage(ZooActivity activity, Achievement2 achievement) {
    super(activity);
    this.achievement = achievement;
  }

  /**
   * Scans the visible achievements and keeps those that list this one among their prerequisites,
   * matched by equal definitions. An achievement that lists the same prerequisite twice is added
   * twice, since nothing removes duplicates.
   */
  private List<Achievement2> findRelatedAchievements() {
    List<Achievement2> candidates = Lists.newArrayList();
    for (Achievement2 a : activity.getAchievements().filter(AchievementPredicates.visible)) {
      for (Achievement2 prereq : a.getPrerequisiteAchievements()) {
        if (prereq.getDefinition().equals(achievement.getDefinition())) {
          candidates.add(a);
        }
      }
    }
    
    return candidates;
  }
  
  @Override
  public String getMessageText() {
    String message = "You have completed the <b><i>" + 
                     achievement.getName() + "</i></b> achievement!";
    
    List<Achievement2> related = findRelatedAchievements();
    
    // A zero reward adds nothing; for example, 50 coins adds " You have been rewarded 50 "
    // followed by the coin currency's fourth name form.
    message += (achievement.getRewardCoins() == 0) ? "" :
      " You have been rewarded " + achievement.getRewardCoins() + " " +
      Currency.coins.names.fourth + ".";

    message += (achievement.getRewardExperience() == 0) ? "" :
      " You have been rewarded " + achievement.getRewardExperience() + " experience.";

    // Items unlocked by the achievement.
    if (!achievement.getUnlockedItems().isEmpty()) {
      // Joiner appends each "the <name>" to the prefix, separated by " and "; for example, items X
      // and Y give "<br/>You have unlocked the X and the Y."
      message += Joiner
          .on(" and ")
          .appendTo(
              new StringBuilder("<br/>You have unlocked "),
              Iterators.transform(achievement.getUnlockedItems().iterator(),
                  new Function<BaseObjectType, String>() {
                    @Override
                    public String apply(BaseObjectType p) {
                      return "the " + p.getName();
                    }
                  })).append(".").toString();
    }
        
    if (!related.isEmpty()) {
      // The heading is singular or plural by count. The separator closes and reopens the
      // bold-italic tags so each name is styled on its own; for example, A and B give
      // <b><i>A</i></b> and <b><i>B</i></b>.
      String start = (related.size() == 1) ?
          "<br/>You have unlocked the achievement: <b><i>" :
          "<br/>You have unlocked the achievements: <b><i>";
      
      // Achievements that build on the completed one.
      message += Joiner
          .on("</i></b> and <b><i>")
          .appendTo(
              new StringBuilder(start),
              Iterators.transform(related.iterator(),
                  new Function<Achievement2, String>() {
                    @Override
                    public String apply(Achievement2 a) {
                      return a.getName();
                    }
                  })).append("</i></b>.").toString();
    }

    return message;
  }
}
