package com.vallalix.android.tapzoo.dialogs;

/**
 * Completes a visit started by VisitLauncher: applyVisit settles the cost of an animal placed in a
 * cage, and removeVisit settles it for an animal added to a cage the player already owns.
 */
public class GameVisitAction extends AnimalAction {
    com.vallalix.android.tapzoo.render.ZooScene2 game;

    com.vallalix.android.tapzoo.model.PlayerState repository;

    com.vallalix.android.tapzoo.model.GameGrid tracker;

    public GameVisitAction(com.vallalix.android.tapzoo.render.ZooScene2 activity,
            com.vallalix.android.tapzoo.model.PlayerState repository,
            com.vallalix.android.tapzoo.model.GameGrid tracker) {
        super(activity);
        this.game = activity;
        this.repository = repository;
        this.tracker = tracker;
    }

    private void gorilla(com.vallalix.android.tapzoo.model.AnimalType type) {
        if (type.getName().equals("Gorilla")) {
            game.getActivity().getOverlay().getTutorialHelper().onGorillaPlaced();
        }
    }

    @Override
    protected void applyVisit(com.vallalix.android.tapzoo.model.AnimalType visitor,
            com.vallalix.android.tapzoo.model.AnimalCage cage) {
        settle(visitor);
        // The gorilla check uses the cage's animal type, not the visitor.
        gorilla(cage.getAnimalType());
    }

    /** Pays for the animal: its XP, and its price unless it was bought with real money. */
    private void settle(com.vallalix.android.tapzoo.model.AnimalType visitor) {
        // XP is awarded before payment is settled, so an animal that was already bought still
        // earns its reward.
        repository.addExperience(visitor.getExperience());
        // An animal bought with real money is not charged again in coins; its purchase is closed
        // out instead.
        if (!com.vallalix.android.tapzoo.iap.IapManager.getInstance().hasPurchase(
                visitor.getName())) {
            repository.deductAmount(visitor.getSellPrice());
        } else {
            com.vallalix.android.tapzoo.iap.IapManager.getInstance().finishPurchase(
                    visitor.getName());
        }
        com.vallalix.android.tapzoo.analytics.Analytics.getInstance().trackAnimal(visitor);
    }

    @Override
    protected void removeVisit(com.vallalix.android.tapzoo.model.AnimalType animal) {
        // Paid for as in applyVisit.
        settle(animal);
    }
}
