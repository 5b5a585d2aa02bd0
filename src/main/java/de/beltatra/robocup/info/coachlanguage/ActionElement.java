package de.beltatra.robocup.info.coachlanguage;

import de.beltatra.robocup.info.coachlanguage.TypeConstants.ACTIONTYPE;

/**
 * ActionElement
 *
 */
public class ActionElement {

	/**
	 * @param actionType
	 * @param actionName
	 * @param region
	 * @param unumSet
	 * @param htypeInt
	 * @param bto
	 */
	public ActionElement(ACTIONTYPE actionType, String actionName,
			Region region, UnumSet unumSet, int htypeInt, Bto bto) {
		// Only the field that belongs to actionType is filled from the arguments, and the rest
		// stay null or 0. For example, a TACKLE element keeps unumSet and ignores region, htypeInt
		// and bto.
		super();
		this.actionType = actionType;
		this.actionName = actionName;
		switch (actionType) {
		case POS:
			posRegion = region;
			break;
		case HOME:
			homeRegion = region;
			break;
		case MARKL_REGION:
			marklRegion = region;
			break;
		case MARKL_UNUM:
			marklUnumSet = unumSet;
			break;
		case MARK:
			markUnumSet = unumSet;
			break;
		case OLINE:
			olineRegion = region;
			break;
		case HTYPE:
			this.htypeInt = htypeInt;
			break;
		case PASS_REGION:
			passRegion = region;
			break;
		case PASS_UNUM:
			passUnumSet = unumSet;
			break;
		case DRIBBLE:
			dribbleRegion = region;
			break;
		case CLEAR:
			clearRegion = region;
			break;
		case TACKLE:
			tackleUnumSet = unumSet;
			break;
		case BTO:
			this.bto = bto;
			break;
		// Types with no payload, such as SHOOT, HOLD or NAME, need nothing beyond actionType and
		// actionName.
		default:
			break;
		}
	}

	/**
	 * The no-argument constructor leaves the type INIT and every payload field unset, so it prints
	 * "(empty action)".
	 */
	public ActionElement() {
		super();
	}

	private ACTIONTYPE actionType = ACTIONTYPE.INIT;
	private String actionName = "";
	private Region posRegion = null;
	private Region homeRegion = null;
	private UnumSet markUnumSet = null;
	private UnumSet marklUnumSet = null;
	private Region marklRegion = null;
	private Region olineRegion = null;
	private int htypeInt = 0;
	private Region passRegion = null;
	private UnumSet passUnumSet = null;
	private Region dribbleRegion = null;
	private Region clearRegion = null;
	private UnumSet tackleUnumSet = null;
	private Bto bto = null;

	/** @return the bto */
	public Bto getBto() {
		return bto;
	}

	/** @param bto the bto to set */
	public void setBto(Bto bto) {
		// Unlike CPoint, setting a payload field here never changes actionType.
		this.bto = bto;
	}

	/** @return the actionType */
	public ACTIONTYPE getActionType() {
		return actionType;
	}

	/** @param actionType the actionType to set */
	public void setActionType(ACTIONTYPE actionType) {
		// Changing the type does not move or clear any payload field. The field that matches the
		// new type must be set separately before toString is called.
		this.actionType = actionType;
	}

	/** @return the actionName */
	public String getActionName() {
		return actionName;
	}

	/** @param actionName the actionName to set */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/** @return the clearRegion */
	public Region getClearRegion() {
		return clearRegion;
	}

	/** @param clearRegion the clearRegion to set */
	public void setClearRegion(Region clearRegion) {
		this.clearRegion = clearRegion;
	}

	/** @return the dribbleRegion */
	public Region getDribbleRegion() {
		return dribbleRegion;
	}

	/** @param dribbleRegion the dribbleRegion to set */
	public void setDribbleRegion(Region dribbleRegion) {
		this.dribbleRegion = dribbleRegion;
	}

	/** @return the homeRegion */
	public Region getHomeRegion() {
		return homeRegion;
	}

	/** @param homeRegion the homeRegion to set */
	public void setHomeRegion(Region homeRegion) {
		this.homeRegion = homeRegion;
	}

	/** @return the htypeInt */
	public int getHtypeInt() {
		return htypeInt;
	}

	/** @param htypeInt the htypeInt to set */
	public void setHtypeInt(int htypeInt) {
		this.htypeInt = htypeInt;
	}

	/** @return the marklRegion */
	public Region getMarklRegion() {
		return marklRegion;
	}

	/** @param marklRegion the marklRegion to set */
	public void setMarklRegion(Region marklRegion) {
		this.marklRegion = marklRegion;
	}

	/** @return the marklUnumSet */
	public UnumSet getMarklUnumSet() {
		return marklUnumSet;
	}

	/** @param marklUnumSet the marklUnumSet to set */
	public void setMarklUnumSet(UnumSet marklUnumSet) {
		this.marklUnumSet = marklUnumSet;
	}

	/** @return the markUnumSet */
	public UnumSet getMarkUnumSet() {
		return markUnumSet;
	}

	/** @param markUnumSet the markUnumSet to set */
	public void setMarkUnumSet(UnumSet markUnumSet) {
		this.markUnumSet = markUnumSet;
	}

	/** @return the olineRegion */
	public Region getOlineRegion() {
		return olineRegion;
	}

	/** @param olineRegion the olineRegion to set */
	public void setOlineRegion(Region olineRegion) {
		this.olineRegion = olineRegion;
	}

	/** @return the passRegion */
	public Region getPassRegion() {
		return passRegion;
	}

	/** @param passRegion the passRegion to set */
	public void setPassRegion(Region passRegion) {
		this.passRegion = passRegion;
	}

	/** @return the passUnumSet */
	public UnumSet getPassUnumSet() {
		return passUnumSet;
	}

	/** @param passUnumSet the passUnumSet to set */
	public void setPassUnumSet(UnumSet passUnumSet) {
		this.passUnumSet = passUnumSet;
	}

	/** @return the tackleUnumSet */
	public UnumSet getTackleUnumSet() {
		return tackleUnumSet;
	}

	/** @param tackleUnumSet the tackleUnumSet to set */
	public void setTackleUnumSet(UnumSet tackleUnumSet) {
		this.tackleUnumSet = tackleUnumSet;
	}

	/** @return the posRegion */
	public Region getPosRegion() {
		return posRegion;
	}

	/** @param posRegion the posRegion to set */
	public void setPosRegion(Region posRegion) {
		this.posRegion = posRegion;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Each typed case dereferences its payload field, so the field matching actionType must be
		// non-null here. MARKL_REGION and MARKL_UNUM both print as "markl", and PASS_REGION and
		// PASS_UNUM both print as "pass". Only the payload tells them apart.
		switch (actionType) {
		case POS:
			buf.append("(pos " + posRegion.toString() + ")");
			break;
		case HOME:
			buf.append("(home " + homeRegion.toString() + ")");
			break;
		case MARKL_REGION:
			buf.append("(markl " + marklRegion.toString() + ")");
			break;
		case MARKL_UNUM:
			buf.append("(markl " + marklUnumSet.toString() + ")");
			break;
		case MARK:
			buf.append("(mark " + markUnumSet.toString() + ")");
			break;
		case OLINE:
			buf.append("(oline " + olineRegion.toString() + ")");
			break;
		case HTYPE:
			buf.append("(htype " + htypeInt + ")");
			break;
		case PASS_REGION:
			buf.append("(pass " + passRegion.toString() + ")");
			break;
		case PASS_UNUM:
			buf.append("(pass " + passUnumSet.toString() + ")");
			break;
		case DRIBBLE:
			buf.append("(dribble " + dribbleRegion.toString() + ")");
			break;
		case CLEAR:
			buf.append("(clear " + clearRegion.toString() + ")");
			break;
		case TACKLE:
			buf.append("(tackle " + tackleUnumSet.toString() + ")");
			break;
		case BTO:
			buf.append("(bto " + bto.toString() + ")");
			break;
		case INIT:
			buf.append("(empty action)");
			break;
		case APPROACH_BALL:
			buf.append("(approach_ball)");
			break;
		case SHOOT:
			buf.append("(shoot)");
			break;
		case HOLD:
			buf.append("(hold)");
			break;
		case INTERCEPT:
			buf.append("(intercept)");
			break;
		case NAME:
			// NAME writes actionName as it is, without surrounding parentheses.
			buf.append(actionName);
			break;
		}
		return buf.toString();
	}
}
