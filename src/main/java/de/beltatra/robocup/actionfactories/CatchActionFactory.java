/*
 * Produces a catch toward the ball, or null when the ball, measured relative to the body, lies
 * farther away than the player's catchable distance.
 */
package de.beltatra.robocup.actionfactories;

import de.beltatra.robocup.action.CatchAction;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

public class CatchActionFactory {
	
	public static CatchAction catchBall(Player p, Ball b, Configuration conf) {
		Vektor relativePosOfBall = p.getPosRel(b, Player.RELATIVE.TO_BODY);
		if (relativePosOfBall.getLength() > p.getCatchableDistance(conf))
			return null;
		
		// Aims at the ball's body-relative angle minus the configured catchable adjustment,
		// normalized through Vektor.normalize.
		return new CatchAction(Vektor.normalize(relativePosOfBall.getAngle() - conf.CATCHABLE_ADJUSTMENT()));
	}

}
