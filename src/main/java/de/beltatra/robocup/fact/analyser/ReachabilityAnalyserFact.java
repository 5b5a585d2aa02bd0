/*
 * On INIT info, creates a new A* reachability analyser from the configuration. It is stored in the
 * world under the reachability-planner memo, replacing any earlier one and tagged with the init
 * info's type.
 */
package de.beltatra.robocup.fact.analyser;

import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.InitInfo;
import de.beltatra.robocup.math.graph.astar.AStarReachabilityAnalyser;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.WorldModel;

public class ReachabilityAnalyserFact extends AbstractFact {

    public ReachabilityAnalyserFact(final WorldModel world) {
        super(world);
    }

    @Override
    public void update(final InitInfo info) {
        final AStarReachabilityAnalyser analyser = new AStarReachabilityAnalyser(getWorld().getConfig());
        getWorld().setObject(ObjectModel.OBJECT_MEMO.REACHABILITY_PLANNER, analyser, info.getInfoType());
    }

    @Override
    protected void initFact() {
        // INIT is the only subscription, so the planner is built at initialisation and not per
        // cycle.
        setRequiredInfo(Info.INFO_TYPE.INIT);
    }

}
