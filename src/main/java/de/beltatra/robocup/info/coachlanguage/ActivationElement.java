package de.beltatra.robocup.info.coachlanguage;

/**
 * ActivationElement
 *
 */
public class ActivationElement {

	/**
	 * @param ruleOn
	 * @param ruleList
	 */
	public ActivationElement(boolean ruleOn, IdList ruleList) {
		super();
		this.ruleOn = ruleOn;
		this.ruleList = ruleList;
	}

	/**
	 * Initializes a dummy instance.
	 */
	public ActivationElement() {
		super();
	}

	private boolean ruleOn;
	private IdList ruleList = null;

	/** @return the ruleOn */
	public boolean isRuleOn() {
		return ruleOn;
	}

	/** @param ruleOn the ruleOn to set */
	public void setRuleOn(boolean ruleOn) {
		this.ruleOn = ruleOn;
	}

	/** @return the ruleList */
	public IdList getRuleList() {
		return ruleList;
	}

	/** @param idList the ruleList to set */
	public void setRuleList(IdList idList) {
		ruleList = idList;
	}

	@Override
	public String toString() {
		// ruleList must be set before printing. Its text follows "on" or "off" with no space
		// added. A default instance prints as off.
		if(ruleOn) {
			return "(on"+ruleList.toString()+")";
		}else{
			return "(off"+ruleList.toString()+")";
		}
	}
}
