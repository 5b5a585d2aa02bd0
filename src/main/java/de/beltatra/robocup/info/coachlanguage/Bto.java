package de.beltatra.robocup.info.coachlanguage;

/**
 * Bto
 *
 */
public class Bto {

	/**
	 * @param unumSet
	 * @param region
	 * @param bmoveSet
	 */
	public Bto(UnumSet unumSet, Region region, BmoveSet bmoveSet) {
		// Either unumSet alone, or region together with bmoveSet, is expected. toString prefers
		// unumSet when it is present.
		super();
		this.unumSet = unumSet;
		this.region = region;
		this.bmoveSet = bmoveSet;
	}

	public Bto() {
		super();
	}

	private UnumSet unumSet = null;
	private Region region = null;
	private BmoveSet bmoveSet = null;

	/** @return the bmoveSet */
	public BmoveSet getBmoveSet() {
		return bmoveSet;
	}

	/** @param bmoveSet the bmoveSet to set */
	public void setBmoveSet(BmoveSet bmoveSet) {
		this.bmoveSet = bmoveSet;
	}

	/** @return the region */
	public Region getRegion() {
		return region;
	}

	/** @param region the region to set */
	public void setRegion(Region region) {
		this.region = region;
	}

	/** @return the unumSet */
	public UnumSet getUnumSet() {
		return unumSet;
	}

	/** @param unumSet the unumSet to set */
	public void setUnumSet(UnumSet unumSet) {
		this.unumSet = unumSet;
	}

	@Override
	public String toString() {
		// without a unum set, the region and bmove set are written instead
		if(unumSet==null){
			return region.toString()+" "+bmoveSet.toString();
		}else{
			// Any region or bmove set is left out of the output whenever a unum set is present.
			return unumSet.toString();
		}
	}
}
