package de.beltatra.robocup.util.debugging;

/**
 * This class handles the visualization of an agent for the CaspianDebugger
 * 
 */
public class AgentVisualizer implements Comparable<AgentVisualizer>,
		NodeVisualizer {

	/**
	 * Instances are stored by Java serialization in DataBaseDebugger, so changing this value makes
	 * records stored earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String teamName = "";
	/**
	 * -1 means unset. 0 is the coach and 99 the trainer.
	 */
	private int unum = -1;
	private boolean teamLeft = true;
	private String bestBehaviour = null;
	private NodeVisualizer tacticInfo = null;
	private NodeVisualizer worldModelInfo = null;
	private NodeVisualizer synchroInfo = null;
	private NodeVisualizer clientInfo = null;
	private NodeVisualizer parserInfo = null;

	/**
	 * {@inheritDoc}
	 * 
	 * This class uses this order for comparing:
	 * player-trainer-coach, then by team name
	 */

	@Override
	public int compareTo(AgentVisualizer other) {
		// The coach (unum 0) is shifted to 100 so it sorts after the players and after the trainer
		// at 99. For example, player 5 gives 5, the trainer 99 and the coach 100. An unset agent
		// at -1 sorts first.
		int mynum = this.unum + (this.unum == 0 ? 100 : 0);
		int othernum = other.unum + (other.unum == 0 ? 100 : 0);

		// Subtraction cannot overflow for numbers this small. Equal numbers fall back to team name
		// order.
		int diff = mynum - othernum;
		if (diff != 0) {
			return diff;
		} else {
			return this.teamName.compareTo(other.teamName);
		}
	}

	/**
	 * Currently the name of the agents best Behaviour
	 * 
	 * @return behaviour
	 */
	public String getBestBehaviour() {
		return bestBehaviour;
	}

	/**
	 * return the debug object for the client
	 * 
	 * @return client
	 */
	public NodeVisualizer getClientInfo() {
		return clientInfo;
	}

	/**
	 * Get the whole tree structure of the agent
	 * 
	 * @param name
	 *            the name displayed on root-node
	 * @return the Root-Node of the whole tree
	 */
	public AgentTreeNode getNode(String name) {
		
		String rootName;
		// 99 is tested before the positive case, otherwise the trainer would be labelled as a
		// player. The trainer label carries no team name. Both 0 and the unset -1 get the coach
		// label.
		if (unum == 99) {
			rootName = "[Trainer]";
		} else if (unum > 0) {
			rootName = teamName + " [" + unum + "]";
		} else {
			rootName = teamName + " [Coach]";
		}
		// A missing behaviour shows as empty text, so the label then ends in a space.
		String bestBh = getBestBehaviour() == null ? "" : getBestBehaviour();
		AgentTreeNode agent = new AgentTreeNode(rootName + " " + bestBh);
		// Sections appear in the fixed order Client, Parser, Synchro, WorldModel, Tactic. Unset
		// sections are left out.
		if (clientInfo != null) {
			agent.add(clientInfo.getNode("Client"));
		}
		if (parserInfo != null) {
			agent.add(parserInfo.getNode("Parser"));
		}
		if (synchroInfo != null) {
			agent.add(synchroInfo.getNode("Synchro"));
		}
		if (worldModelInfo != null) {
			agent.add(worldModelInfo.getNode("WorldModel"));
		}
		if (tacticInfo != null) {
			agent.add(tacticInfo.getNode("Tactic"));
		}
		return agent;
	}

	/**
	 * return parser object for this agent.
	 * 
	 * @return parserInfo
	 */
	public NodeVisualizer getParserInfo() {
		return parserInfo;
	}

	/**
	 * return synchronisededisalization debug object of this agent
	 * 
	 * @return synchroInfo
	 */
	public NodeVisualizer getSynchroInfo() {
		return synchroInfo;
	}

	/**
	 * return tactic information of this agent
	 * 
	 * @return tacitcInfo
	 */
	public NodeVisualizer getTacticInfo() {
		return tacticInfo;
	}

	/**
	 * return team name
	 * 
	 * @return teamName
	 */
	public String getTeamName() {
		return teamName;
	}

	/**
	 * return agents unum The agent with number 0 is the coach. Trainer has number 99
	 * 
	 * @return unum
	 */
	public int getUnum() {
		return unum;
	}

	/**
	 * return this agents own model of the world
	 * 
	 * @return worldModelInfo
	 */
	public NodeVisualizer getWorldModelInfo() {
		return worldModelInfo;
	}

	/**
	 * return wether the agent plays on the left team.
	 * 
	 * @return teamLeft
	 */
	public boolean isTeamLeft() {
		return teamLeft;
	}

	/**
	 * Set Best Behaviour name
	 * 
	 * @param behaviourName
	 */
	public void setBestBehaviour(String behaviourName) {
		bestBehaviour = behaviourName;
	}

	/**
	 * Set Client Information Object
	 * 
	 * @param clientInfo
	 */
	public void setClientInfo(NodeVisualizer clientInfo) {
		this.clientInfo = clientInfo;
	}

	/**
	 * Set parser Info object
	 * 
	 * @param parserInfo
	 */
	public void setParserInfo(NodeVisualizer parserInfo) {
		this.parserInfo = parserInfo;
	}

	/**
	 * set synchronised Model Object
	 * 
	 * @param synchroInfo
	 */
	public void setSynchroInfo(NodeVisualizer synchroInfo) {
		this.synchroInfo = synchroInfo;
	}

	/**
	 * Set tactic information object
	 * 
	 * @param tacticInfo
	 */
	public void setTacticInfo(NodeVisualizer tacticInfo) {
		this.tacticInfo = tacticInfo;
	}

	/**
	 * Set wether this agent is part of the left team
	 * 
	 * @param teamLeft
	 */
	public void setTeamLeft(boolean teamLeft) {
		this.teamLeft = teamLeft;
	}

	/**
	 * set Name of the Team
	 * 
	 * @param teamName
	 */
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/**
	 * Set the unum
	 * 
	 * @param unum
	 */
	public void setUnum(int unum) {
		this.unum = unum;
	}

	/**
	 * Set the Visualizer Object representing this agents world Model
	 * 
	 * @param worldModelInfo
	 */
	public void setWorldModelInfo(NodeVisualizer worldModelInfo) {
		this.worldModelInfo = worldModelInfo;
	}

}
