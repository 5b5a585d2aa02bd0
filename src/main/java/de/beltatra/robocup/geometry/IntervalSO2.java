package de.beltatra.robocup.geometry;

/**
 * Intervals on SO_2. This means ranging from -180°..
 * 180°
 *
 */
public interface IntervalSO2 {

}
