/*
 * Declares access to Team objects by a TEAM_MEMO key, which names a team either relative to the
 * agent (OWN, OTHER) or by field side (LEFT, RIGHT). getSide and getTeam convert between these two
 * views when told whether the own team plays left. Two switches map this enum to and from the
 * PlayerObjectInfoDetails enum of the same name.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.particle.PlayerObjectInfoDetails;
import de.beltatra.robocup.worldobjects.Team;

public interface TeamModel {

    Team getTeamCopy(TEAM_MEMO team, Team to);

    Team getTeamRef(TEAM_MEMO team);

    void setTeam(TEAM_MEMO team, Team value, Info.INFO_TYPE type);

    enum TEAM_MEMO {
        OWN,
        OTHER,
        LEFT,
        RIGHT,
        UNKNOWN;

        /**
         * A null argument makes the switch throw a NullPointerException; any constant not listed
         * falls through to null.
         */
        public static TEAM_MEMO toWMTeamMemo(PlayerObjectInfoDetails.TEAM_MEMO team) {
            switch (team) {
                case UNKNOWN:
                    return UNKNOWN;
                case OWN:
                    return OWN;
                case OTHER:
                    return OTHER;
                case LEFT:
                    return LEFT;
                case RIGHT:
                    return RIGHT;
            }
            return null;
        }

        public PlayerObjectInfoDetails.TEAM_MEMO getPIDTeam() {
            switch (this) {
                case LEFT:
                    return PlayerObjectInfoDetails.TEAM_MEMO.LEFT;
                case RIGHT:
                    return PlayerObjectInfoDetails.TEAM_MEMO.RIGHT;
                case OWN:
                    return PlayerObjectInfoDetails.TEAM_MEMO.OWN;
                case OTHER:
                    return PlayerObjectInfoDetails.TEAM_MEMO.OTHER;
                case UNKNOWN:
                    return PlayerObjectInfoDetails.TEAM_MEMO.UNKNOWN;
                default:
                    return null;
            }
        }

        /**
         * OWN maps to LEFT when isOwnLeft is true, and OTHER maps to LEFT when it is false;
         * everything else, UNKNOWN included, gives RIGHT. For example, OWN with isOwnLeft false
         * gives RIGHT.
         */
        public TEAM_MEMO getSide(boolean isOwnLeft) {
            if (this == LEFT || this == RIGHT)
                return this;
            return (isOwnLeft && this == OWN || !isOwnLeft && this == OTHER) ? LEFT : RIGHT;
        }

        /**
         * This mirrors getSide: UNKNOWN falls to OTHER here, and RIGHT with isOwnLeft false gives
         * OWN.
         */
        public TEAM_MEMO getTeam(boolean isOwnLeft) {
            if (this == OWN || this == OTHER)
                return this;
            return (isOwnLeft && this == LEFT || !isOwnLeft && this == RIGHT) ? OWN : OTHER;
        }
    }
}
