/*
 * Adds a team side to the coach say info and retags it COACH_CLANG_SAY; copy pulls the message
 * fields from another instance of that type.
 */
package de.beltatra.robocup.info;

public class OLCoachSayInfo extends CoachSayInfo {

	private static final long serialVersionUID = 1L;

	public OLCoachSayInfo(int iCycle) {
		super(iCycle);
		infoType = INFO_TYPE.COACH_CLANG_SAY;
	}

	private SenseBodyInfo.TEAM side;

	public void setSide(SenseBodyInfo.TEAM side) {
		this.side = side;
	}

	public SenseBodyInfo.TEAM getSide() {
		return side;
	}

	/**
	 * Each entry of the source's defineList is appended to this one, after any entries already
	 * held; every other field is replaced outright.
	 */
	@Override
	public void copy(Info info) {
		if (infoType == info.getInfoType()) {
			OLCoachSayInfo csi = (OLCoachSayInfo) info;
			adviceMessage = csi.adviceMessage;
			cycle = csi.cycle;
			for (int i = 0; i < csi.defineList.size(); ++i) {
				defineList.add(csi.defineList.get(i));
			}
			deleteMessage = csi.deleteMessage;
			freeformMessage = csi.freeformMessage;
			infoMessage = csi.infoMessage;
			messageType = csi.messageType;
			metaMessage = csi.metaMessage;
			ruleMessage = csi.ruleMessage;
		}
	}

}
