package de.beltatra.robocup.actionfactories;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.PointToAction;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldobjects.Player;

public class PointToActionFactory {
	
	public final static Vektor pointVektor = new Vektor();
	
	public final static Player selfDummy = Player.getDummyInstance();

	/**
	 * Returns a PointToAction to direct the players arm to the given point.
	 * 
	 * @param pointTo
	 *            the point to point to
	 * @return an action object suitable for sending
	 */
	
	public static PointToAction pointToPositionAction(Player myself, Vektor pointTo, Action mainAction, Configuration conf) {
		// Predicts self after the main action so the arm angle fits next cycle's position; the
		// shared static dummy is overwritten on every call.
		selfDummy.copy(myself);
		selfDummy.predictThisAfterAction(mainAction, conf);
		// Angle relative to the head, not the body.
		double angleTo = selfDummy.getAngleRel(pointTo, Player.RELATIVE.TO_HEAD);
		double distTo = selfDummy.getDistance(pointTo);
		return new PointToAction(distTo,angleTo);
	}
}
