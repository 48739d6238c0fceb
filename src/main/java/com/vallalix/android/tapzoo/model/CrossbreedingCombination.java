/*
 * Holds two parent animal types and the progeny their crossbreeding produces, as read by
 * CrossbreedingRegistry. The registry walks these objects to find partners and progeny, relying on
 * getPartnerOf to treat the parents in either order.
 */
package com.vallalix.android.tapzoo.model;

/** 
 * An immutable class representing a crossbreeding combination
 *
 */
public class CrossbreedingCombination {
	private final AnimalType firstAnimal, secondAnimal;
	private AnimalType progeny;
	
	public CrossbreedingCombination(final AnimalType animalType1,
                                  final AnimalType animalType2, final AnimalType progeny) {
		this.firstAnimal = animalType1;
		this.secondAnimal = animalType2;
		this.progeny = progeny;
	}
	
	/** getPartnerOf(animal1) return animal2 or get Partner of animal 2 returns animal  1*/
	public AnimalType getPartnerOf(final AnimalType animalA) {
		// The first parent is tested first, so when both parents are the same type the second one
		// (that same type) is returned. A type that is neither parent gives null.
		if (firstAnimal.equals(animalA)) 
			return secondAnimal ;
		else if (secondAnimal.equals(animalA)) 
			return firstAnimal;
		return null;
	}

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CrossbreedingCombination other = (CrossbreedingCombination) o;

    // Any null field on either side makes the result false. Parents in the same order match on the
    // parents alone; parents in swapped order match only if the progeny is also equal.
    return !(firstAnimal == null || secondAnimal == null || progeny == null
            || other.firstAnimal == null || other.secondAnimal == null
            || other.progeny == null) &&
            ((firstAnimal.equals(other.firstAnimal) && secondAnimal.equals(other.secondAnimal)) ||
                    firstAnimal.equals(other.secondAnimal) && secondAnimal.equals(other.firstAnimal) && progeny.equals(other.progeny));
  }

  @Override
  public int hashCode() {
    // Combines the three field hashes with the usual multiplier of 31, counting a null field as 0.
    int result = firstAnimal != null ? firstAnimal.hashCode() : 0;
    result = 31 * result + (secondAnimal != null ? secondAnimal.hashCode() : 0);
    result = 31 * result + (progeny != null ? progeny.hashCode() : 0);
    return result;
  }

  public AnimalType getFirstAnimal() {
		return firstAnimal;
	}
	
	public AnimalType getSecondAnimal() {
		return secondAnimal;
	}

	public AnimalType getProgeny() {
		return progeny;
	}

  @Override
  public String toString() {
    return "CrossbreedingCombination{" +
            "animal1=" + firstAnimal +
            ", animal2=" + secondAnimal +
            ", progeny=" + progeny +
            '}';
  }
}
