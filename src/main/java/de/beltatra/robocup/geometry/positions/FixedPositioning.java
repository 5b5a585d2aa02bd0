package de.beltatra.robocup.geometry.positions;

import de.beltatra.robocup.geometry.Vektor;

/**
 *Simple class for spreading the player regularly across the field.
 *
 */
public class FixedPositioning implements Positioning{

	/**
	 * Positions in defensive situations
	 */
	private final Vektor[] defensePositions = new Vektor[11];
	
	/**
	 * Positions in offensive situations
	 */
	private final Vektor[] offensePositions = new Vektor[11];
	
	/**
	 * Constructor for setting positions in attack and defense.
	 */
	public FixedPositioning() {
		// Players are lined up at y = 11, 9, ..., -9, two units apart, at x = -45 for defence and
		// x = -10 for attack.
		for(int i = 0; i < 11; i++){
			defensePositions[i] = new Vektor(Vektor.VektorType.XY, -45, ((11) - (2*i)));
			offensePositions[i] = new Vektor(Vektor.VektorType.XY, -10, ((11) - (2*i)));	
		}
	}

	/**
	 * Method to get the position for a given player in defense.
	 * Even with no ball on field, all players have to marking special areas on field. 
	 * Here the positions for each player are set.
	 * 
	 * @return Best position for given player
	 */
	public Vektor getBestDefensivePosition(int playerNumber) {
		// playerNumber is 1-based (1 to 11); any other value throws
		// ArrayIndexOutOfBoundsException. The stored Vektor itself is returned.
		return defensePositions[playerNumber - 1];
	}

	/**
	 * Method to get the position for a given player in attack.
	 * Even with no ball on field, all players have to marking special areas on field. 
	 * Here the positions for each player are set.
	 * 
	 * @return Best position for given player
	 */
	public Vektor getBestOffensivePosition(int playerNumber) {
		return offensePositions[playerNumber - 1];
	}

}
