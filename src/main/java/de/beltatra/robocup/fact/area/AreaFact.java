/*
 * Publishes fixed field geometry as world-model areas: two goals, the whole field, two halves, the
 * midfield band, two penalty areas and the centre circle. Own and other labels depend on a normal
 * flag: when it is true the negative-x rectangles are registered as own, and when it is false the
 * same rectangles go under the opposite keys. initFact publishes with normal set to true and
 * subscribes to referee messages. A penalty-side message records the side, derives the flag from
 * the team side and whether self is goalie, and republishes every area, reusing the same rectangle
 * objects each time.
 */
package de.beltatra.robocup.fact.area;

import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.Rectangle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.RefereeInfo;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.WorldModel;

/**
 *
 * Keeps field areas up to date depending on the penalty side.
 *
 */
public class AreaFact extends AbstractFact {

    private static final long serialVersionUID = 1L;

    /**
     * Each shape is created once and reused; initAreas only resets its bounds and registers it
     * under the key chosen by normal.
     */
    private final Rectangle goal_own = new Rectangle(new Vektor(), new Vektor());
    private final Rectangle goal_other = new Rectangle(new Vektor(), new Vektor());
    private final Rectangle field = new Rectangle(new Vektor(), new Vektor());
    private final Rectangle half_field_own = new Rectangle(new Vektor(), new Vektor());
    private final Rectangle half_field_other = new Rectangle(new Vektor(), new Vektor());
    private final Rectangle penalty_own = new Rectangle(new Vektor(), new Vektor());
    private final Rectangle penalty_other = new Rectangle(new Vektor(), new Vektor());
    private final Rectangle midfield = new Rectangle(new Vektor(), new Vektor());
    /**
     * Never changed after construction, so every republish registers the same circle.
     */
    private final Circle center_circle = new Circle(new Vektor(), 9.15);

    public AreaFact(WorldModel world) {
        super(world);
    }

    @Override
    protected void initFact() {
        initAreas(true, Info.INFO_TYPE.INIT);
        setRequiredInfo(Info.INFO_TYPE.REFEREE_MESSAGE);
    }

    /**
     * Field, midfield and centre circle ignore normal; the other six rectangles keep their
     * geometry and only swap their own/other keys.
     */
    private void initAreas(boolean normal, Info.INFO_TYPE infoType) {

        // Set own goal area
        goal_own.setBounds(-52.5, -7.01, -55.5, 7.01);
        // This rectangle lies behind the negative-x goal line (x -52.5 to -55.5, y ±7.01), and
        // normal decides which team's goal it represents.
        getWorld().setArea(normal ? AreaModel.AREA.GOAL_OWN : AreaModel.AREA.GOAL_OTHER,
                goal_own, infoType);

        // Set other goal area 
        goal_other.setBounds(52.5, -7.01, 55.5, 7.01);
        getWorld().setArea(normal ? AreaModel.AREA.GOAL_OTHER : AreaModel.AREA.GOAL_OWN,
                goal_other, infoType);

        // Set field area
        field.setBounds(-52.5, -34.0, 52.5, 34.0);
        getWorld().setArea(AreaModel.AREA.FIELD, field, infoType);

        // Set own half field area
        half_field_own.setBounds(-52.5, -34.0, 0.0, 34.0);
        getWorld().setArea(normal ? AreaModel.AREA.HALF_FIELD_OWN : AreaModel.AREA.HALF_FIELD_OTHER,
                half_field_own, infoType);

        // Set other half field area
        half_field_other.setBounds(0.0, -34.0, 52.5, 34.0);
        getWorld().setArea(normal ? AreaModel.AREA.HALF_FIELD_OTHER : AreaModel.AREA.HALF_FIELD_OWN,
                half_field_other, infoType);

        // Set midfield area
        midfield.setBounds(-36.0, -34.0, 36.0, 34.0);
        // The midfield band spans x -36 to 36, which is where the penalty rectangles end.
        getWorld().setArea(AreaModel.AREA.MIDFIELD, midfield, infoType);

        // Set own penalty area
        penalty_own.setBounds(-52.5, -20.16, -36.0, 20.16);
        getWorld().setArea(normal ? AreaModel.AREA.PENALTY_OWN : AreaModel.AREA.PENALTY_OTHER,
                penalty_own, infoType);

        // Set other penalty area
        penalty_other.setBounds(52.5, -20.16, 36.0, 20.16);
        getWorld().setArea(normal ? AreaModel.AREA.PENALTY_OTHER : AreaModel.AREA.PENALTY_OWN,
                penalty_other, infoType);

        // Set center circle
        getWorld().setArea(AreaModel.AREA.CENTER_CIRCLE, center_circle, infoType);
    }

    @Override
    public void update(RefereeInfo info) {

        // Only the two penalty-side messages change anything; every other message type returns
        // without touching the world.
        RefereeInfo.REFEREE_MESSAGE_INFO type = info.getRefereeMessageType();
        switch (type) {
            case PENALTY_ON_FIELD_LEFT:
            case PENALTY_ON_FIELD_RIGHT:

                boolean penaltyLeft = false;
                switch (type) {
                    case PENALTY_ON_FIELD_LEFT:
                        penaltyLeft = true;
                        break;
                    case PENALTY_ON_FIELD_RIGHT:
                        penaltyLeft = false;
                        break;
                    default:
                        return;
                }

                // The side is recorded before the areas are rebuilt.
                getWorld().setBooleanValue(
                        BooleanModel.BOOLEAN_MEMO.PENALTY_ON_FIELD_LEFT,
                        penaltyLeft,
                        Info.INFO_TYPE.REFEREE_MESSAGE);

                boolean teamLeft = getWorld().getBooleanValue(
                        BooleanModel.BOOLEAN_MEMO.TEAM_LEFT);

                boolean goalie = getWorld().getPlayerRef(
                        PlayerModel.PLAYER_MEMO.SELF).isGoalie();

                // This acts as an XOR of goalie with side agreement. A field player with team left
                // and penalty left gives false != true, so flipSides is true and own labels move
                // to the positive-x rectangles; a goalie in the same case gets normal; a field
                // player with team left and penalty right also gets normal.
                boolean flipSides = goalie != (teamLeft == penaltyLeft);
                boolean normal = !flipSides;

                // The republished areas carry the referee info's own type instead of INIT.
                initAreas(normal, info.getInfoType());

                return;
            default:
                return;
        }

    }
}
