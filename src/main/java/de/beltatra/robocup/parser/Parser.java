package de.beltatra.robocup.parser;

import de.beltatra.robocup.info.Info;

/**
 * Parser API. Parsers implementing this interface must be able to parse a
 * string to create an Info object.
 * 
 * 
 */
public interface Parser {

    /**
     * Parse a string to create an Info object.
     * 
     * @param inputString
     *            the string to parse
     * @return the Info object parsed from the string
     */
    public Info parseString(String inputString);

    /**
     * Test if the passed string could be parsed using this parser.
     * 
     * @param inputString
     *            the string to test
     * @return a boolean representing if the passed string could be parsed
     *         using this parser.
     */
    public boolean canParse(String inputString);

}
