package de.beltatra.robocup.util.vis;

import java.awt.Color;

/**
 * Maps a number to a color; the implementations shown clamp values outside their range.
 */
public interface ColorScale {
	
	/**
	 * Gets the color for the input value. Is should be part of a range.
	 * @param v must be part of the scales range
	 * @return the color
	 */
	public Color getColor(double v);
	
}
