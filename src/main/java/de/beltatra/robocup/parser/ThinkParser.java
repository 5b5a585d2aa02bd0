package de.beltatra.robocup.parser;

import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.ThinkInfo;

/**
 * This Parser implements the Parser Inteface.
 * The Method canParse() checks whether the given String is a think message.
 * The Method parseString() returns a new ThinkInfo.
 *
 */
public class ThinkParser implements Parser {

    @Override
    public boolean canParse(String s) {
        // Prefix match only; any text after "(think" is accepted.
        return s.startsWith("(think");
    }

    @Override
    public Info parseString(String s) {
        // The message text is ignored; every call returns a new ThinkInfo.
        return new ThinkInfo();
    }
}
