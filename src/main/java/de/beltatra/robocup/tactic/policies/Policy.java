package de.beltatra.robocup.tactic.policies;

import de.beltatra.robocup.tactic.behaviour.AbstractBehaviour;
import de.beltatra.robocup.worldmodel.WorldModel;

/**
 * A policy represents a special behaviour. It can make setter calls to the associated behaviour which
 * means that it can influence actions of this behaviour like changing attentionmode, view mode and so on, 
 * or only use the actual status of this behaviour to calculate some informations.
 */
public abstract class Policy {
	
	private WorldModel world = null;
	
	private String name = null;
	
	/**
	 * Each subclass constructor assigns its own identifier here.
	 */
	protected AbstractBehaviour.PolicyIdentifier identifier;

	/**
	 * @return the world
	 */
	public WorldModel getWorld() {
		return world;
	}

	public void setWorld(WorldModel world) {
		this.world = world;
	}
	
	/**
	 * Implementations compute their result and write it back into the given behaviour.
	 */
	public abstract void calculateActions(AbstractBehaviour agent);

	/**
	 * Fails loudly instead of returning null, so a policy that was never named breaks at first
	 * use, for example when a debug tree node is built.
	 */
	public String getName() {
		if(name == null){
			throw new RuntimeException("name must be set");
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public AbstractBehaviour.PolicyIdentifier getIdentifier() {
		return identifier;
	}

	@Override
	public String toString(){
		return this.getClass().getCanonicalName();
	}
}
