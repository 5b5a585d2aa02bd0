/*
 * Serializable record of one candidate state in a tactic decision. It holds the state's name,
 * benefit and probability scores, the main action, the turn-neck, say and attention actions, and
 * optional extra debug data. It stores values only; DebuggingTactic reads them through the getters
 * to build display nodes.
 */
package de.beltatra.robocup.tactic.debugging;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.AttentionToAction;
import de.beltatra.robocup.action.SayAction;
import de.beltatra.robocup.action.TurnNeckAction;
import de.beltatra.robocup.util.debugging.DebugMap;

import java.io.Serializable;

/**
 * Serialization writes every non-transient field, so the action objects and the DebugMap held here
 * must also be serializable, or writing fails.
 */
public class StateInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String StateName;
    /**
     * Benefit and Propability default to 0.0 and are stored exactly as given, with no range check.
     */
    double Benefit;
    double Propability;
    TurnNeckAction turnNeckAction;
    Action mainAction;
    /**
     * sayAction and attentionToAction are public, so they can be changed directly as well as
     * through their setters.
     */
    public SayAction sayAction;
    public AttentionToAction attentionToAction;
    /**
     * May stay null; DebuggingTactic then leaves out the DebugInfo node.
     */
    DebugMap additionalData;

    /**
     * 
     * @return a map containing additional debug data
     */
    public DebugMap getAdditionalData()
    {
        return additionalData;
    }

    public AttentionToAction getAttentionToAction()
    {
        return attentionToAction;
    }

    public double getBenefit()
    {
        return Benefit;
    }

    public Action getMainAction()
    {
        return mainAction;
    }

    public double getPropability()
    {
        return Propability;
    }

    public SayAction getSayAction()
    {
        return sayAction;
    }

    public String getStateName()
    {
        return StateName;
    }

    public TurnNeckAction getTurnNeckAction()
    {
        return turnNeckAction;
    }

    public void setAdditionalData(DebugMap additionalData)
    {
        this.additionalData = additionalData;
    }

    public void setAttentionToAction(AttentionToAction attentionToAction)
    {
        this.attentionToAction = attentionToAction;
    }

    public void setBenefit(double benefit)
    {
        Benefit = benefit;
    }

    public void setMainAction(Action mainAction)
    {
        this.mainAction = mainAction;
    }

    public void setPropability(double propability)
    {
        Propability = propability;
    }

    public void setSayAction(SayAction sayAction)
    {
        this.sayAction = sayAction;
    }

    public void setStateName(String stateName)
    {
        StateName = stateName;
    }

    public void setTurnNeckAction(TurnNeckAction turnNeckAction)
    {
        this.turnNeckAction = turnNeckAction;
    }
}
