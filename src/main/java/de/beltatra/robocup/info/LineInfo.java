/*
 * Records one seen field line: its id plus the distance and direction kept by the visual base,
 * tagged LINE so copy can check the source type.
 */
package de.beltatra.robocup.info;

import java.io.Serializable;

public class LineInfo extends VisualObjectInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String lineID = null;

	public LineInfo(int cycle, String lineID, double iDistance,
			double iDirection) {
		super(cycle, iDistance, iDirection);
		this.lineID = lineID;
		this.infoType = INFO_TYPE.LINE;
	}

	@Override
	public String toString() {
		return "Seen: " + lineID + ", " + distance + ", " + direction;
	}

	public String getLineID() {
		return lineID;
	}

	public void setLineID(String lineID) {
		this.lineID = lineID;
	}

	/**
	 * Only another LINE info is copied; any other type leaves this object as it was.
	 */
	@Override
	public void copy(Info info) {
		if (infoType == info.getInfoType()) {
			LineInfo lnInfo = (LineInfo) info;
			cycle = lnInfo.cycle;
			direction = lnInfo.direction;
			distance = lnInfo.distance;
			lineID = lnInfo.lineID;
		}
	}

}
