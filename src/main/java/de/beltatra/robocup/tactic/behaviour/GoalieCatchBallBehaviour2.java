/*
 * Goalie catch behaviour: thinkStep sets benefit to 1, then returns without an action unless the
 * ball lies in the own penalty area, no backpass is flagged and the player can catch it at the
 * 0.99 argument. Only then are probability set to 1 and a catch action chosen. Since init sets
 * both scores to -1, probability stays -1 until the first successful catch check.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.actionfactories.CatchActionFactory;
import de.beltatra.robocup.worldmodel.AreaModel;
import de.beltatra.robocup.worldmodel.BooleanModel;

public class GoalieCatchBallBehaviour2 extends AbstractBehaviour  {

    private double benefit;
    private double probability;
    
    @Override
    public void init() {
        benefit= -1;
        probability = -1;
    }
    
    @Override
    public double successBenefit() {
        return benefit;
    }

    @Override
    public double successProbability() {
        return probability;
    }
    
    @Override
    protected boolean thinkStep() {
        
        benefit = 1;
        
        // Im Strafraum
        if(!super.getWorld().getAreaRef(AreaModel.AREA.PENALTY_OWN).inArea(super.getBall().getPosition())) {
            return false;
        }
        
        // kein Rueckpass
        if(super.getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.IS_BACKPASS)) {
            return false;
        }
        
        if(!super.getSelf().canCatch(super.getBall(), super.getConfig(), .99)) {
            return false;
        }
        
        // Probability is only raised here and never lowered in thinkStep, so after one catchable
        // cycle it stays 1 until init runs again.
        probability = 1;
        
        super.setMainAction(CatchActionFactory.catchBall(super.getSelf(), super.getBall(), super.getConfig()));
        return false;
    }
    
}
