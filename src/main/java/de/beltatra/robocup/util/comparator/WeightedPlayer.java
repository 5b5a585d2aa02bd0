/*
 * Pairs a player with a mutable weight, starting at 0, whose natural order sorts by ascending
 * weight.
 */
package de.beltatra.robocup.util.comparator;

import de.beltatra.robocup.worldobjects.Player;

public class WeightedPlayer implements Comparable<WeightedPlayer> {
	public Player player;
	public double weight = 0.0;
	
	public WeightedPlayer(Player p) {
		this.player = p;
	}

	@Override
	public int compareTo(WeightedPlayer o) {
		return Double.compare(weight, o.weight);
	}
}
