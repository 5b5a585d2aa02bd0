/*
 * Moves the player to a world-model point chosen by vektorMemo, within a radius given by
 * deviation, capping dash power at dashPowerMax. When the ball is almost on top of the player and
 * kickable it instead turns to face the field centre, then spins by random half-turns. The target
 * circle is reused and reset on each step.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.MovementActionFactory;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Player;

/**
 * Verhalten, das den Spieler zu einer Zielposition laufen lässt.
 *
 */
public class GoToBehaviour extends AbstractBehaviour {

	/** Ziel des Verhaltens. */
	private Circle targetArea = Circle.getDummyInstance();

	/** PowerMax der Zielstruktur */
	private double dashPowerMax = 200.0;

	/** Abweichung */
	private double deviation = 0;
	
	/**
	 * Starts null; thinkStep looks up the target point with it on each step, so set it through
	 * setVektorMemo first.
	 */
	private VektorModel.VEKTOR_MEMO vektorMemo; 
	
	/**
	 * Fixed 180-degree turns in either direction, chosen at random once the player already faces
	 * the centre.
	 */
	private final TurnAction revolveLeft = new TurnAction(-180);
	private final TurnAction revolveRight = new TurnAction(180);

	/**
	 * Konstruktor.
	 * 
	 */
	public GoToBehaviour() {
	}



	@Override
	public void init() {
	}

	@Override
	public double successBenefit() {
		// TODO implementation of successBenefit is missing
		return 0.1;
	}

	@Override
	public double successProbability() {
		// TODO implementation of successProbability is missing
		return 0.1;
	}

	@Override
	protected boolean thinkStep() {
		final Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		final Configuration conf = getConfig();
		final boolean canKickBall = self.canKick(getBall(), conf);
		// A ball closer than the player size plus two ball sizes counts as almost on top.
		final boolean ballIsAlmostOnTop = self.getDistance(getBall()) < conf.PLAYER_SIZE() + 2 * conf.BALL_SIZE();
		if (canKickBall && ballIsAlmostOnTop) {
			final TurnAction turnToCenter = MovementActionFactory.turnBodyToPoint(self, Vektor.CENTER, getConfig());
			// More than 4 degrees off the centre, the player turns toward it first.
			if (Math.abs(turnToCenter.getAngle()) > 4) {
				addDebugInformation("turn", "to center");
				setMainAction(turnToCenter);
			} else {
				addDebugInformation("turn", "around and around");
				setMainAction(Math.random() > 0.5 ? revolveLeft : revolveRight);
			}
			return false;
		}
		Vektor position = getWorld().getVektorRef(vektorMemo);
		// An empty or NaN interception point falls back to the current ball position; other memos
		// are used as stored.
		if(vektorMemo == VektorModel.VEKTOR_MEMO.INTERCEPTION_POINT && (position.isEmpty() || position.containsNaN())) {
			position = getBall().getPosition();
		}
		targetArea.set(position, deviation);
		final Action goTo = MovementActionFactory.goTo(getSelf(), targetArea, getConfig(), null, ControllerNumbers.STAMINA_USAGE.NO_LIMIT);
		if (goTo != null && Action.ACTION_TYPE.DASH == goTo.getType()) {
			final DashAction dash = ((DashAction) goTo);
			// Keeps the dash direction but limits its magnitude, so power -150 with dashPowerMax
			// 100 becomes -100, while 80 stays 80.
			dash.setPower(Math.signum(dash.getPower()) * Math.min(Math.abs(dash.getPower()), dashPowerMax));
			setMainAction(goTo);
			return false;
		} else {
			// Non-dash actions, including a null goTo, are set unchanged.
			setMainAction(goTo);
			return false;
		}
	}

	/**
	 * 
	 * @param dashPowerMax PowerMax für das Verhalten
	 */
	public void setDashPowerMax(final double dashPowerMax) {
		this.dashPowerMax = dashPowerMax;
	}

	/**
	 * 
	 * @return Powermax des Verhaltens
	 */
	public double getDashPowerMax() {
		return dashPowerMax;
	}
	
	public void setVektorMemo(VektorModel.VEKTOR_MEMO vektorMemo) {
		this.vektorMemo = vektorMemo;
	}
	
	public VektorModel.VEKTOR_MEMO getVektorMemo() {
		return vektorMemo;
	}
	
	/**
	 * 
	 * @param deviation
	 * Abweichung
	 */
	public void setDeviation(final double deviation) {
		this.deviation = deviation;
	}

	/**
	 * 
	 * @return Deviation (Abweichung)
	 */
	public double getDeviation() {
		return deviation;
	}

}
