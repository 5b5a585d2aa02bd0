package de.beltatra.robocup.tactic.trainer.state;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.gui.GUIRefreshble;
import de.beltatra.robocup.util.spring.Bean;
import de.beltatra.robocup.util.spring.Property;

import java.awt.Container;
import java.util.LinkedList;
import java.util.Random;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The intention of this state is to describe an fixed position with the
 * possibility to add a small deviation. This is useful for defining the
 * position of non-movable objects on the field like a post, a wall etec. But
 * also a fixed position for players
 * 
 * 
 */
public class FixedVektorState extends VektorState implements ChangeListener {

	private static final long serialVersionUID = 1L;

	private double maxPositionDeviation = 0;

	@Override
	public void addGUIComponents(JPopupMenu menu) {
		// PositionDeviation
		menu.add(new JLabel("Position Deviation (cm)"));
		// The slider works in centimetres (0..5000) while the field holds metres, so 2.5 is shown
		// as 250.
		JSlider slider = new JSlider(0, 5000);
		slider.setName("PosDeviation: ");
		// The cast truncates, so 0.005 shows as 0.
		slider.setValue((int) (getMaxPositionDeviation() * 100));
		slider.setMinorTickSpacing(100);
		slider.setMajorTickSpacing(1000);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setLabelTable(slider.createStandardLabels(1000));
		slider.addChangeListener(this);
		menu.add(slider);
	}

	public double getMaxPositionDeviation() {
		return maxPositionDeviation;
	}

	@Override
	public AgentTreeNode getNode(String name) {
		AgentTreeNode node = super.getNode(name);

		node.add(vektor.getNode("Vektor"));

		return node;
	}

	@Override
	public Vektor getRandomVektor(Random rand) {
		return getRandomVektor(getVektor(), rand);
	}

	public Vektor getRandomVektor(Vektor basePos, Random rand) {
		// A zero or negative deviation returns basePos itself, not a copy. Callers that change the
		// result change the stored vektor.
		if (maxPositionDeviation <= 0) {

			return basePos;

		} else {

			// The distance is drawn in [0, max) and the angle as a whole number 0..359, so
			// positions fall on 360 rays around basePos.
			double dist = rand.nextDouble() * getMaxPositionDeviation();
			double angle = (double) rand.nextInt(360);


			// create new vektor
			Vektor v = new Vektor(Vektor.VektorType.POLAR, dist, angle);
			v.addToThis(basePos);

			return v;
		}
	}

	@Override
	public void getStateAction(LinkedList<Action> actions) {
		// nothing to do here!
	}

	public void setMaxPositionDeviation(double maxDeviation) {
		maxPositionDeviation = maxDeviation;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		JSlider slider = (JSlider) e.getSource();
		// This converts centimetres back to metres: 250 becomes 2.5.
		this.setMaxPositionDeviation(slider.getValue() / 100.0);

		// If necessary refresh the passed object
		Container container = slider.getParent();
		if (container != null && container instanceof GUIRefreshble) {
			GUIRefreshble refresh = (GUIRefreshble) container;
			refresh.refresh(true);
		}
	}

	@Override
	public Bean toSpringXMLBean() {
		Bean bean = super.toSpringXMLBean();

		bean.addProperty(new Property("maxPositionDeviation", ""
				+ getMaxPositionDeviation()));

		return bean;
	}

	@Override
	public String toString() {
		return this.getName() + ": FixedPosition";
	}
}
