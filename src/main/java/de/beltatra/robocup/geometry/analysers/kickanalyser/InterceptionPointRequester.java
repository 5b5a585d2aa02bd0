package de.beltatra.robocup.geometry.analysers.kickanalyser;

/**
 * All subtypes of this interface can request calculations of interception points.
 */
public interface InterceptionPointRequester
{
}
