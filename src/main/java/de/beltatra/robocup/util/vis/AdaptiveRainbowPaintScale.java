package de.beltatra.robocup.util.vis;

import java.awt.Paint;

import org.jfree.chart.renderer.PaintScale;

/**
 * A PaintScale whose bounds can be moved after the renderer already holds it.
 */
public class AdaptiveRainbowPaintScale implements PaintScale {

	private ResamplingColorScale p = new ResamplingColorScale(0, 1);

	public AdaptiveRainbowPaintScale() {

	}

	/**
	 * The given scale is shared, not copied, so bound changes here also change it.
	 */
	public AdaptiveRainbowPaintScale(ResamplingColorScale c) {
		p = c;
	}

	/**
	 * Lower bound of this colormap.
	 * 
	 * @param min
	 *            lower bound
	 */
	public void setLowerBound(double min) {
		p.setMin(min);
	}

	/**
	 * Upper bound of this colormap.
	 * 
	 * @param max
	 *            upper bound
	 */
	public void setUpperBound(double max) {
		p.setMax(max);
	}

	// -----------------------------------------
	// Interface
	public double getLowerBound() {
		return p.getMin();
	}

	@Override
	public Paint getPaint(double value) {
		// Values outside the bounds get the first or last color.
		return p.getColor(value);
	}

	@Override
	public double getUpperBound() {
		return p.getMax();
	}

}
