package de.beltatra.robocup.parser;

import de.beltatra.robocup.info.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * This Parser implements the Parser Inteface.
 * The Method parseString() iterates over a list of registered Parsers to determine if and which Parser can parse the given String
 * 
 *
 */
public class RobocupParser implements Parser {

    private final ArrayList<Parser> registeredParser;

    public RobocupParser() {
        super();
        this.registeredParser = new ArrayList<Parser>();
    }

    @Override
    public Info parseString(String s) {
        // The first registered parser whose canParse accepts the string wins, so registration
        // order sets precedence.
        for (Parser p : registeredParser) {
            if (p.canParse(s)) {
                return p.parseString(s);
            }
        }
        // Reached when no parser accepts the string, or none are registered.
        return null;
    }

    @Override
    public boolean canParse(String s) {
        for (Parser p : registeredParser) {
            if (p.canParse(s)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Adds the given parsers to the registered parsers.
     *
     * @param registeredParser
     */
    public void setRegisteredParser(List<Parser> registeredParser) {
            // Appends instead of replacing, so repeated calls keep earlier parsers ahead.
            this.registeredParser.addAll(registeredParser);
    }
}
