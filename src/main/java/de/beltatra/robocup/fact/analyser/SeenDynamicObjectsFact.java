/*
 * Keeps a SeenDynamicObjects store in the world and passes it each visual info's seen players and
 * ball. The team names go in left-then-right order, followed by the own number and side. The store
 * is written back tagged VISUAL. From the store's player details, each visual info then builds a
 * new list of PlayerPosition entries with position, world-model team memo and shirt number. That
 * list replaces the SEEN_DYNAMIC_OBJECTS_ABS object.
 */
package de.beltatra.robocup.fact.analyser;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.fact.player.PlayerPosition;
import de.beltatra.robocup.geometry.analysers.SeenDynamicObjects;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.particle.PlayerObjectInfoDetails;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.StringModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Player;

import java.util.LinkedList;
import java.util.List;

public class SeenDynamicObjectsFact extends AbstractFact {

    private static final long serialVersionUID = 1L;

    public SeenDynamicObjectsFact(final WorldModel world) {
        super(world);
    }

    @Override
    public void update(final VisualInfo info) {
        SeenDynamicObjects sdo = (SeenDynamicObjects) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.SEEN_DYNAMIC_OBJECTS);
        final boolean isLeft = getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.TEAM_LEFT);

        // The first name is always the left team's: own if playing left, otherwise the other
        // team's. The second name is the right team's.
        sdo.infoArrived(info.getPlayers(), info.getBall(), getWorld().getStringRef(
                isLeft ? StringModel.STRING_MEMO.TEAM_NAME_OWN : StringModel.STRING_MEMO.TEAM_NAME_OTHER),
                getWorld().getStringRef(isLeft ? StringModel.STRING_MEMO.TEAM_NAME_OTHER : StringModel.STRING_MEMO.TEAM_NAME_OWN),
                getWorld().getIntValue(IntegerModel.INT_MEMO.OWN_NUMBER), isLeft);
        getWorld().setObject(ObjectModel.OBJECT_MEMO.SEEN_DYNAMIC_OBJECTS, sdo, Info.INFO_TYPE.VISUAL);

        { // relative player details to global
            // A new list is built for each visual info, so positions from earlier infos are not
            // carried over.
            final List<PlayerPosition> seenPositions = new LinkedList<PlayerPosition>();

            final Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
            final Configuration conf = getWorld().getConfig();
            for (final PlayerObjectInfoDetails pi : sdo.getPlayerDetailsList()) {
                PlayerPosition pp = new PlayerPosition();
                // Position is computed from the config and the own player's current state, then
                // copied into the entry's own vector.
                pp.pos.copy(pi.getMaxArea(conf, self));
                pp.team = TeamModel.TEAM_MEMO.toWMTeamMemo(pi.getTeam());
                pp.unum = pi.getNumber();
                seenPositions.add(pp);
            }
            getWorld().setObject(ObjectModel.OBJECT_MEMO.SEEN_DYNAMIC_OBJECTS_ABS, seenPositions, Info.INFO_TYPE.VISUAL);
        }

    }

    @Override
    protected void initFact() {
        setRequiredInfo(Info.INFO_TYPE.VISUAL);
        // The store is created before any info arrives, tagged UNKNOWN, so update can cast and use
        // it at once.
        getWorld().setObject(ObjectModel.OBJECT_MEMO.SEEN_DYNAMIC_OBJECTS, new SeenDynamicObjects(), Info.INFO_TYPE.UNKNOWN);
    }

}
