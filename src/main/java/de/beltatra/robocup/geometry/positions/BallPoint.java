/*
 * Represents one ball position, or a named special situation with an empty position, together with
 * a target position for each of the 11 player slots. Every constructor goes through setUp: a
 * non-null position makes a regular point, and a null one makes a special point. Slots are indexed
 * by player number minus one, and roles are mapped to numbers through the owning formation's team.
 * The setters clear the formation's upToDate flag so that its triangulation is rebuilt on the next
 * lookup.
 */
package de.beltatra.robocup.geometry.positions;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.util.gui.GUIRefreshble;
import de.beltatra.robocup.util.gui.GUIVisualizer;
import de.beltatra.robocup.worldobjects.Team;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class BallPoint implements NodeVisualizer, GUIVisualizer{

	private final Formation formation;
	private static final long serialVersionUID = 1L;
	/**
	 * Scratch vector reused by the (x, y) constructor and by setPlayerPos(role, x, y) to pass
	 * coordinates on.
	 */
	Vektor dummyVektor = new Vektor();
	Vektor Pos;
	PositioningManager.BALL_POS PosName = null;
	Vektor[] playerPos = Vektor.getDummyInstances(11);
	/**
	 * Set only by setUp; it is true exactly when no position was given at construction.
	 */
	Boolean isSpecial;
	private GUIRefreshble callBack = null;
	
	public BallPoint(Formation form, double x, double y){
		Pos = new Vektor();
	
		this.formation = form;
		dummyVektor.setVektorXY(x, y);
		setUp(PositioningManager.BALL_POS.DEFAULT, dummyVektor);
	}

	public BallPoint(Formation form, PositioningManager.BALL_POS name){
		Pos = new Vektor();
		this.formation = form;
		setUp(name, null);
	}
	
	public BallPoint(Formation form, String name){
		Pos = new Vektor();
		this.formation = form;
		// Enum valueOf throws IllegalArgumentException when the string matches no BALL_POS
		// constant.
		setUp(PositioningManager.BALL_POS.valueOf(name), null);
	}
	
	public BallPoint(Formation form, Vektor position){
		Pos = new Vektor();
		this.formation = form;
		setUp(PositioningManager.BALL_POS.DEFAULT, position);
	}

	public void addGUIComponents(JPopupMenu menu) {
		// A refresh callback is kept only when the menu itself implements GUIRefreshble.
		if (menu instanceof GUIRefreshble) {
			this.callBack = (GUIRefreshble) menu;
		}
		else {
			this.callBack = null;
		}
		
		JMenuItem item = new JMenuItem("Delete");
		item.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				// Special points are removed straight from the special list. For regular points,
				// membership in the defensive list picks the flag, because removeBallPoint with
				// false searches the offensive list.
				if(BallPoint.this.isSpecial()){
					formation.getSpecialBallPoints().remove(BallPoint.this);
				}else{
					if(formation.getDefBallPoints().contains(BallPoint.this)){
						formation.removeBallPoint(BallPoint.this, true);
					}else{
						formation.removeBallPoint(BallPoint.this, false);
					}
				}
				if (callBack != null) {
					callBack.refresh(false);
				}
			}
		});
		menu.add(item);
	}

	public PositioningManager.BALL_POS getName() {
		return PosName;
	}

	public AgentTreeNode getNode(String name) {
		AgentTreeNode node = new AgentTreeNode(this);
		
		// Adds one child per slot, labelled from 1 to 11.
		for (int i = 0; i < playerPos.length; ++i) {
			node.add(new AgentTreeNode("Player " + (i+1) + ":" + playerPos[i].toString(2))); 
		}
		return node;
	}
	
	public Vektor getPlayerArray(int i){
		// An out-of-range index gives a fresh Vektor. An in-range but empty slot is still
		// returned, and is only logged.
		if(i >=0 && i <playerPos.length){
			if(playerPos[i].isEmpty()){
				System.err.println("ERROR: in getPlayerPos: PlayerPos for role "+i+" not defined at "+getPosition()+" !");
			}
			return playerPos[i];
		}else{
			System.err.println("Number "+i+" not allowed in BP getPlayerPos(int)");
			return new Vektor();
		}
		
	}

	public Vektor getPlayerPos(Team.ROLE role){
		int number = formation.team.getPlayerNumberOfRole(role);
		// The role's 1-based number must lie in 1..11. Otherwise a fresh Vektor is returned
		// without any log.
		if(number >=1 && number <=playerPos.length){
			if(playerPos[number-1].isEmpty()){
				System.err.println("ERROR: in getPlayerPos: PlayerPos for role "+number+" not defined at "+getPosition()+" !");
			}
			return playerPos[number-1];
		}else{
			return new Vektor();
		}
		
	}


	public Vektor getPosition() {
		return Pos;
	}

	public boolean isSpecial() {
		return isSpecial;
	}

	public void setName(PositioningManager.BALL_POS name) {
		PosName = name;
	}

	/**
	 * Takes a 0-based index with no bounds check, unlike getPlayerArray.
	 */
	public void setPlayerArray(int i, Vektor position){
		playerPos[i].copy(position);
		formation.upToDate = false;
	}


	public void setPlayerPos(List<Vektor> vektors) {
		// Walks player numbers 1 to 11 and reads entry i-1, so the list needs at least 11 entries.
		for(int i= 1; i< 12; i++){
			Team.ROLE actRole = formation.team.getRoleOfPlayer(i);
			setPlayerPos(actRole, vektors.get(i-1));
		}
	}
	public void setPlayerPos(Team.ROLE role, double x, double y){
		dummyVektor.setVektorXY(x, y);
		setPlayerPos(role, dummyVektor);
	}

	public void setPlayerPos(Team.ROLE role, Vektor position){
		int number = formation.team.getPlayerNumberOfRole(role);
		// A role whose number is outside 1..11 gives an invalid index; for example, number 0
		// becomes -1.
		playerPos[number-1].copy(position);
		formation.upToDate = false;
	}
	
	public void setPosition(double x, double y){
		Pos.setVektorXY(x, y);
		formation.upToDate = false;
	}
	
	public void setPosition(Vektor position){
		if (position != null) {
			this.Pos.copy(position);
		}
		else {
			this.Pos.setEmpty();
		}
		formation.upToDate = false;
	}

	/**
	 * Does not touch formation.upToDate, because the point is not yet in any list when this runs.
	 */
	private void setUp(PositioningManager.BALL_POS name, Vektor pos){
		
		PosName = name;
		if(pos != null){
			Pos.copy(pos);
			isSpecial = false;
		}else{
			Pos.setEmpty();
			isSpecial = true;
		}
	}

	
	/**
	 * Special points print their name, and regular points print their coordinates.
	 */
	public String toString(){
		if(isSpecial){
			return PosName.toString();
		}else{
			return Pos.toString(2);
		}
	}
	
}
