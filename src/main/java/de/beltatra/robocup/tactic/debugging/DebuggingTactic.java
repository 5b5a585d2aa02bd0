/*
 * Gathers the debug view of one tactic decision and turns it into a tree of AgentTreeNode for
 * display. The view covers the tactic, say and attention trees, the candidate states and the
 * chosen best state. Setters store the parts, and getNode builds a fresh tree from whatever is set
 * when it is called, skipping parts that are still null. generateStateNode renders one StateInfo
 * as a labelled node with one child per field.
 */
package de.beltatra.robocup.tactic.debugging;

import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;

import java.util.LinkedList;
import java.util.List;

public class DebuggingTactic implements NodeVisualizer
{
    private static final long serialVersionUID = 1L;
    private AgentTreeNode tacticTree;
    private AgentTreeNode saySituation;
    private AgentTreeNode attentionSituation;

    /**
     * Candidate states; null until setStateInfo is first called.
     */
    List<StateInfo> stateDescriptors;
    StateInfo bestState;

    public DebuggingTactic()
    {
        super();
    }
    
    /**
     * Each child label is a field name joined to its value, so a null action shows as the text
     * null. The DebugInfo child is added only when additional data exists and is non-empty.
     */
    public AgentTreeNode generateStateNode(StateInfo state)
    {
        AgentTreeNode stateNode = new AgentTreeNode(state.getStateName());
        stateNode.add(new AgentTreeNode("benefit : " + state.getBenefit()));
        stateNode.add(new AgentTreeNode("propability : " + state.getPropability()));
        stateNode.add(new AgentTreeNode("Main Action : " + state.getMainAction()));
        stateNode.add(new AgentTreeNode("Attention To Action : " + state.getAttentionToAction()));
        stateNode.add(new AgentTreeNode("Turn Neck Action : " + state.getTurnNeckAction()));
        stateNode.add(new AgentTreeNode("Say Action : " + state.getSayAction()));
        if (state.getAdditionalData() != null && !state.getAdditionalData().isEmpty())
            stateNode.add(state.getAdditionalData().getNode("DebugInfo"));
        return stateNode;
    }
    public AgentTreeNode getAttentionTreeNode()
    {
        return attentionSituation;
    }

    public StateInfo getBestState()
    {
        return bestState;
    }

    /**
     * Children are added in this order: say tree, tactic tree, Options, then Best State. The
     * attention tree is kept separately and is not added here.
     */
    public AgentTreeNode getNode(String name)
    {
        AgentTreeNode node = new AgentTreeNode(name);
        if (saySituation != null)
            node.add(saySituation);
        if (tacticTree != null)
            node.add(tacticTree);
        // Options is always added, even with no states, so the tree has that node even when it is
        // empty.
        AgentTreeNode optionsNode = new AgentTreeNode("Options");
        if (stateDescriptors != null)
        {
            for (StateInfo state : stateDescriptors)
            {
                optionsNode.add(generateStateNode(state));
            }
        }
        node.add(optionsNode);
        if(bestState!=null)
        {
            // If the best state is also in the options list, it appears twice: once under Options
            // and once here.
            AgentTreeNode bestStateNode = new AgentTreeNode("Best State");
            bestStateNode.add(generateStateNode(bestState));
            node.add(bestStateNode);
       }
        return node;
    }

    public List<StateInfo> getOptions()
    {
        return stateDescriptors;
    }

    public AgentTreeNode getSayTreeNode()
    {
        return saySituation;
    }

    public AgentTreeNode getTacticTreeNode()
    {
        return tacticTree;
    }

    public void setAttentionTreeNode(AgentTreeNode attentionTree)
    {
        this.attentionSituation = attentionTree;
    }

    public void setBestState(StateInfo bestState)
    {
        this.bestState = bestState;
    }

    public void setSayTreeNode(AgentTreeNode sayTree)
    {
        this.saySituation = sayTree;
    }

    public void setStateInfo(List<StateInfo> options)
    {
        // Copies the given list into a new LinkedList, so later changes to the caller's list do
        // not affect the stored options. The argument must not be null, since addAll is called on
        // it.
        this.stateDescriptors = new LinkedList<StateInfo>();
        stateDescriptors.addAll(options);
    }

    public void setTacticTreeNode(AgentTreeNode tacticTree)
    {
        this.tacticTree = tacticTree;
    }

}
