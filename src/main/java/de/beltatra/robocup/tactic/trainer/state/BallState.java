package de.beltatra.robocup.tactic.trainer.state;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.CoachAction;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.spring.Bean;
import de.beltatra.robocup.util.spring.Property;

import java.util.LinkedList;

import javax.swing.JPopupMenu;

/**
 * With this state one can describe the location and movements of the ball. The
 * ball state contains two sub-states, {@code positionState} and
 * {@code speedState}
 * 
 * 
 */
public class BallState extends ObjectState {
	private static final long serialVersionUID = 1L;

	protected RelativeVektorState speedState = null;

	/**
	 * Constructor
	 */
	public BallState() {
		// positionState is already created by the ObjectState constructor.
		speedState = new RelativeVektorState();
	}

	@Override
	public void addGUIComponents(JPopupMenu menu) {
		// Unlike getNode and getStateAction, this assumes both sub-states are non-null.
		positionState.addGUIComponents(menu);
		menu.addSeparator();
		speedState.addGUIComponents(menu);
	}

	@Override
	public AgentTreeNode getNode(String name) {
		AgentTreeNode node = super.getNode(name);

		if (speedState != null) {
			node.add(speedState.getNode("Speed"));
		}
		return node;
	}

	public RelativeVektorState getSpeedState() {
		return speedState;
	}

	@Override
	public void getStateAction(LinkedList<Action> actions) {
		// init
		Vektor pos = new Vektor();
		// A null sub-state leaves its zero vector. The speed length is read as a percent of
		// BALL_SPEED_MAX: length 50 with a maximum of 3.0 gives 1.5.
		Vektor spd = new Vektor();

		// get the position
		if (positionState != null) {
			// The copy keeps the action from aliasing the stored vektor, which getRandomVektor
			// returns unchanged when the deviation is zero.
			pos.copy(positionState.getRandomVektor(getScenario().getRandom()));
		}

		// get the speed
		if (speedState != null) {

			// get the direction and length
			Vektor v = speedState.getRandomVektor(getScenario().getRandom());

			// scale the length by the maxSpeed with percentage
			v.setLength(v.getLength() / 100.0 * getWorld().getConfig().BALL_SPEED_MAX());

			// set the speed
			spd.copy(v);
		}

		// create the coach action
		CoachAction action = new CoachAction(pos.getX(), pos.getY(), spd.getX(),
				spd.getY());


		// A single action sets both the position and the speed of the ball.
		actions.add(action);
	}

	public void setSpeedDirection(int dir) {
		speedState.setDirection(dir);
	}

	public void setSpeedLength(int length) {
		speedState.setLength(length);
	}

	public void setSpeedState(RelativeVektorState speedState) {
		this.speedState = speedState;
	}

	@Override
	public Bean toSpringXMLBean() {
		Bean bean = super.toSpringXMLBean();

		// This throws NullPointerException if the speed state was set to null.
		bean.addProperty(new Property("speedState", this.getSpeedState()
				.toSpringXMLBean()));

		return bean;
	}

	@Override
	public String toString() {
		return getName();
	}
}
