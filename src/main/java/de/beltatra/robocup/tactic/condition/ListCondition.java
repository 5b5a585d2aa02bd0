package de.beltatra.robocup.tactic.condition;

import de.beltatra.robocup.worldmodel.WorldModel;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>Diese Klasse bildet die Möglichkeit, mehrere Bedingungen logisch zu verknüpfen.
 * Dabei wird zwischen UND und ODER getrennt. Sie können in beliebiger Anzahl angelegt werden, auch
 * innerhalb von anderen Listen Conditions. NOT ist auch möglich.
 * </p>
 * <p>
 * Wird auf allen Unterkonditionen setWorld() aufgerufen.
 * </p>
 * 
 *
 */
public class ListCondition extends Condition {
	
	private List<Condition> conditions = new LinkedList<Condition>();
	
	/**
	 * true -> UND </br>
	 * false -> ODER </br>
	 */
	private boolean AND = true; 

	@Override
	protected final boolean computeCondition() {
		// An empty list is false for both AND and OR.
		if(conditions.isEmpty())
			return false;
		
		// Short-circuits: AND stops at the first false, OR at the first true, so later conditions
		// are not evaluated in that cycle.
		if(AND) {
			for(Condition c : conditions) {
				if(!c.evalCondition()){
					return false;
				}
			}
			return true;
		} else {
			for(Condition c : conditions) {
				if(c.evalCondition()) {
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Returns the live list; changes through it affect evaluation.
	 */
	public List<Condition> getConditions() {
		return conditions;
	}
	
	/**
	 * The world is passed to added conditions only when setWorld runs on this list.
	 */
	public void addCondition(Condition cond) {
		conditions.add(cond);
	}
	
	@Override
		public String getDebugString() {
			return "";
		}
	
	public boolean isAND() {
		return AND;
	}
	
	public void setAND(boolean and) {
		this.AND = and;
	}
	
	/**
	 * Replaces the list without passing on the world; call setWorld afterwards.
	 */
	public void setConditions(List<Condition> conditions) {
		this.conditions = conditions;
	}
	
	@Override
	public void setWorld(WorldModel world) {
		super.setWorld(world);
		for(Condition c : conditions) {
			c.setWorld(world);
		}
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		String delim = isAND()?" & ":" | ";
		// Every child is followed by the delimiter, the last one too, e.g. "A & B & ".
		result.append(isNegated()?"NOT ":"");
		for(Condition c : conditions) {
			result.append(c.toString());
			result.append(delim);
		}
		return result.toString();
	}
}
