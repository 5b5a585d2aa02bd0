/*
 * Owns one ParticleFilter object in the world model and feeds it sensor data. initFact stores a
 * fresh filter and subscribes to visual and full-state info. Each visual info passes the seen
 * lines and flags, the config and the field marks to the filter. The filter's line and flag
 * details are then linked to the world's line and flag objects, and the filter is written back
 * tagged VISUAL. Full-state info gives the exact position of the own player, which is handed to
 * the filter through setRealPos.
 */
package de.beltatra.robocup.fact.analyser;

import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.analysers.ParticleFilter;
import de.beltatra.robocup.info.FullStateInfo;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.particle.FlagInfoDetails;
import de.beltatra.robocup.particle.LineInfoDetails;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.WorldModel;

public class ParticleFilterFact extends AbstractFact {

	private static final long serialVersionUID = 1L;
	
	public ParticleFilterFact(final WorldModel world) {
		super(world);
	}
	
	@Override
	public void update(final VisualInfo info) {
		ParticleFilter pf = (ParticleFilter) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.PARTICLE_FILTER);
		pf.infoArrived(info.getLines(), info.getFlags(), getWorld().getConfig(), (FieldMarks) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.FIELD_MARKS));
		// Details carry only IDs from the filter, so each one is bound here to the world's object
		// with that ID.
		for (LineInfoDetails li : pf.getLineDetailsList()) {
			li.setLine(getWorld().getLine(li.getLineID()));
		}
		for (FlagInfoDetails fi : pf.getFlagDetailsList()) {
			fi.setFlag(getWorld().getFlag(fi.getFlagID()));
			// When at least one line detail exists, every flag detail gets the first line detail
			// as its corresponding line. With no lines reported, flags get none.
			if (pf.getLineDetailsList().size() > 0)
				fi.setCorrespondingLineInfos(pf.getLineDetailsList().getFirst());
		}
		getWorld().setObject(ObjectModel.OBJECT_MEMO.PARTICLE_FILTER, pf, Info.INFO_TYPE.VISUAL);
	}
	
	@Override
	public void update(final FullStateInfo info) {
		ParticleFilter pf = (ParticleFilter) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.PARTICLE_FILTER);
		// TEAM_LEFT selects the left or right player list. The own number is 1-based, so number 3
		// reads index 2.
		boolean team = getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.TEAM_LEFT);
		int num = getWorld().getIntValue(IntegerModel.INT_MEMO.OWN_NUMBER);
		if (team) {
			Vektor pos = new Vektor(Vektor.VektorType.XY, info.getLeftPlayers().get(num-1).getXPos(), info.getLeftPlayers().get(num-1).getYPos());
			pf.setRealPos(pos);
		} else {
			Vektor pos = new Vektor(Vektor.VektorType.XY, info.getRightPlayers().get(num-1).getXPos(), info.getRightPlayers().get(num-1).getYPos());
			pf.setRealPos(pos);
		}
		getWorld().setObject(ObjectModel.OBJECT_MEMO.PARTICLE_FILTER, pf, info.getInfoType());
	}
	
	@Override
	protected void initFact() {
		setRequiredInfo(Info.INFO_TYPE.VISUAL);
		setRequiredInfo(Info.INFO_TYPE.FULLSTATE);
		// The filter exists before any info arrives, tagged UNKNOWN, so the update methods can
		// cast and use it directly.
		getWorld().setObject(ObjectModel.OBJECT_MEMO.PARTICLE_FILTER,  new ParticleFilter(), Info.INFO_TYPE.UNKNOWN);
	}
}
