package de.beltatra.robocup.util.vis;

import java.awt.Color;
import java.util.Arrays;

/**
 * A colorscale scaling between given colors when given value is between firt
 * and second value.
 * 
 * This is done for simplicity as given value does not bear relative value, but
 * is in the range [min, max].
 */
public class ResamplingColorScale implements ColorScale {
	

	// Classic rainbow:
	private static final Color[] RAINBOW = new Color[] { 
		Color.RED, 
			new Color(255,165,0), // orange
		Color.YELLOW, 
			new Color(0,128,0), //green
		Color.BLUE, 
			new Color(75,0,130), //indigo
			new Color(238,130,238)}; // violett

	/**
	 * Must hold at least one color; with one color every value gets it.
	 */
	private Color[] colors;

	private double min;
	private double max;
	
	public ResamplingColorScale(Color[] colors, double min, double max) {
		// Equal bounds would divide by zero in normalize; negative values step downward, so min
		// and max are sorted next.
		if(min == max) {
			max = Double.longBitsToDouble(Double.doubleToLongBits(max) + 1);
		}
		setMin(Math.min(min, max));
		setMax(Math.max(min, max));
		// Stored without copying; getColors returns this same array, so outside changes alter the
		// scale.
		this.colors = colors;

	}
	
	/**
	 * The map will be mapped on the range of the classical rainbow.
	 * @param min the input
	 * @param max the input
	 */
	public ResamplingColorScale(double min, double max) {
		// Copied so changes made through getColors never reach the shared RAINBOW array.
		this(Arrays.copyOf(RAINBOW.clone(), RAINBOW.length), min, max);
	}

	@Override
	public Color getColor(double v) {
		// With 7 colors, 0.5 maps to 3.0 (pure green) and 0.6 to 3.6 (green mixed 60% toward
		// blue).
		v = normalize(v) * (colors.length - 1);
		
		int index = (int) v;
		double fraction = v-index;
		
		// A normalized value of 1 lands on the last color, which has no next color to mix with.
		if(index >= colors.length - 1) {
			return colors[colors.length - 1];
		}
		
		return mix(colors[index], colors[index+1], fraction);
	}

	
	
	/**
	 * The colors of this colorscale
	 * @return
	 */
	public Color[] getColors() {
		return colors;
	}


	public String getHexColor(double v) {
		final Color c = getColor(v);
		return Integer.toHexString(c.getRGB()).substring(2);
	}
	
	
	
	/**

	 * @return the max
	 */
	public double getMax() {
		return max;
	}

	/**
	 * @return the min
	 */
	public double getMin() {
		return min;
	}

	private Color mix(Color start, Color end, double r) {
		// r lies in [0, 1), so each blended channel stays within 0 to 255; the cast truncates.
		final int red = (int) ((1-r)*start.getRed() + r*end.getRed());
		final int green = (int) ((1-r)*start.getGreen() + r*end.getGreen());
		final int blue = (int) ((1-r)*start.getBlue() + r*end.getBlue());
		final int alpha = (int) ((1-r)*start.getAlpha() + r*end.getAlpha());
		return new Color(red, green, blue, alpha);
	}

	
	public double normalize(double v) {
		v = Math.min(Math.max(getMin(), v), getMax());
		return (v - getMin()) / (getMax() - getMin());
	}

	
	/**
	 * @param colors the colors to set
	 */
	public void setColors(Color[] colors) {
		this.colors = colors;
	}

	/**
	 * @param max the max to set
	 */
	public void setMax(double max) {
		this.max = max;
	}

	/**
	 * @param min the min to set
	 */
	public void setMin(double min) {
		this.min = min;
	}


	/**
	 * Gets a new scale with same range but the color pattern reversed
	 * 
	 * @return
	 */
	public ResamplingColorScale inverse() {
		// Same range, new array; this scale's colors are left unchanged.
		final Color[] originalColors = colors;
		final Color[] inverse = new Color[originalColors.length];
		
		for(int i = 0; i < inverse.length; i++) {
			inverse[inverse.length - i - 1] = originalColors[i];
		}
		
		return new ResamplingColorScale(inverse, min, max);
	}


}
