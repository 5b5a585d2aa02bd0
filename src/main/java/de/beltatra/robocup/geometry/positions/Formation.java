/*
 * Holds one formation: a Team that maps roles to player numbers, plus three BallPoint lists
 * (defensive, offensive and special). The regular lists are triangulated by initialiseDelaunay
 * into DelaunayTriangles. getSinglePositionDelaunay finds the triangle that contains a ball
 * position and lets it interpolate the role's target position from its three corners. The upToDate
 * flag marks the triangulation as stale: BallPoint setters and the list setters clear it and leave
 * rebuilding to the next lookup, while add and remove rebuild at once. Special points skip the
 * triangulation and are looked up by name.
 */
package de.beltatra.robocup.geometry.positions;

import de.beltatra.robocup.geometry.Triangle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.DebuggingLinkedList;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.util.gui.GUIRefreshble;
import de.beltatra.robocup.util.gui.GUIVisualizer;
import de.beltatra.robocup.worldobjects.Team;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JPopupMenu;

/**
 * This class holds all data describing an actual formation
 */
public class Formation implements NodeVisualizer, GUIVisualizer{

	private final PositioningManager positioningManager;
	private static final long serialVersionUID = 1L;
	Vektor dummyVektor = Vektor.getDummyInstance();
	LinkedList<BallPoint> defBallPoints;
	/**
	 * Marked transient; initialiseDelaunay recreates both triangle lists whenever they are null.
	 */
	transient LinkedList<DelaunayTriangle> defDelaunayTriangles;
	LinkedList<BallPoint> offBallPoints;
	transient LinkedList<DelaunayTriangle> offDelaunayTriangles;
	LinkedList<BallPoint> specialBallPoints;
	transient boolean upToDate = false;
	Team team;
	/**
	 * Cell size for the grid lookup. With 1, field x from -52.5 to 52.5 maps to cells 0 to 105.
	 */
	final int gridSize_x = 1;
	final int gridSize_y = 1;
	/**
	 * Indexed as [playerNumber-1][cellX][cellY].
	 */
	transient Vektor defPositionGrid[][][] = null; //first coordinate: role, last two coordinates: position
	transient Vektor offPositionGrid[][][] = null; //first coordinate: role, last two coordinates: position
	private GUIRefreshble callBack = null;



	Formation(PositioningManager posMan, String name, List<Object> list){
		defBallPoints = new DebuggingLinkedList<BallPoint>();
		offBallPoints = new DebuggingLinkedList<BallPoint>();
		specialBallPoints = new DebuggingLinkedList<BallPoint>();
		defDelaunayTriangles = new DebuggingLinkedList<DelaunayTriangle>();
		offDelaunayTriangles = new DebuggingLinkedList<DelaunayTriangle>();

		positioningManager = posMan;
		team = new Team(name);
		// Only the first element is checked. If it is a String, every element is converted with
		// Team.ROLE.valueOf; otherwise the list is passed on unchanged.
		if(list.size() > 0 && list.get(0) instanceof String){
			List<Object> toRoles = new LinkedList<Object>();
			for(int i = 0; i < list.size(); i ++){
				toRoles.add(Team.ROLE.valueOf((String) list.get(i)));
			}
			team.setRoleAssignment(toRoles);
		}else{
			team.setRoleAssignment(list);
		}
	}
	
	public void addBallPoint(BallPoint bp, boolean def){
		LinkedList<BallPoint> ballPoints;
		
		// isSpecial is checked first, so def is ignored for special points.
		if(bp.isSpecial){
			ballPoints = specialBallPoints;
		}else{
			if(def){
				ballPoints = defBallPoints;
			}
			else{
				ballPoints = offBallPoints;
			}
		}

		boolean replacedOld = false;
		for(ListIterator<BallPoint> it = ballPoints.listIterator(); it.hasNext();){
			BallPoint oldBP = it.next();
			// An existing entry is replaced when it has the same position and the same name. For
			// example, a second DEFAULT point at (10, 5) replaces the first one instead of adding
			// a duplicate.
			if(oldBP.Pos.getDistance(bp.Pos) == 0 && oldBP.PosName == bp.PosName){
				it.set(bp);
				replacedOld =true;
				break;
			}
		}
		if(!replacedOld){
			ballPoints.add(bp);
		}
		
		upToDate = false;
		// Rebuilds both triangulations at once, so the new point takes effect immediately.
		initialisePositionGrid();
	}
	
	public void addFittingBallPoint(BallPoint bP, boolean def){
		// Each slot is filled by interpolating from the current triangulation before the point is
		// added. This way the new point starts consistent with its neighbours. The lookup throws
		// if bP's position, after clamping, lies in no triangle.
		for(int i = 1; i<= 11; i++){
			bP.setPlayerArray(i-1, getPositionForSS(i, bP.Pos, def));
		}
		addBallPoint(bP, def);
	}

	public void addGUIComponents(JPopupMenu menu) {
		if (menu instanceof GUIRefreshble) {
			this.callBack = (GUIRefreshble) menu;
		}
		else {
			this.callBack = null;
		}
	}
	public LinkedList<BallPoint> getDefBallPoints() {
		return defBallPoints;
	}


	public LinkedList<DelaunayTriangle> getDefDelaunays() {
		return defDelaunayTriangles;
	}


	public String getName(){
		return team.getTeamName();
	}

	public AgentTreeNode getNode(String name) {
			AgentTreeNode form = new AgentTreeNode(this);
			AgentTreeNode def = new AgentTreeNode("Defensive");
			AgentTreeNode off = new AgentTreeNode("Offensive");
			AgentTreeNode spec = new AgentTreeNode("Special Situations");
			form.add(def);
			form.add(off);
			form.add(spec);
			for (BallPoint p: defBallPoints) {
				def.add(p.getNode(null));
			}
			for (BallPoint p: offBallPoints) {
				off.add(p.getNode(null));
			}		
			for (BallPoint p: specialBallPoints) {
				spec.add(p.getNode(null));
			}
			return form;
		}
	
	public LinkedList<BallPoint> getOffBallPoints() {
		return offBallPoints;
	}


	public LinkedList<DelaunayTriangle> getOffDelaunays() {
		return offDelaunayTriangles;
	}
	
	
	public Vektor getPositionForSS(int i, Vektor nextICP, boolean def){
		Team.ROLE role = team.getRoleOfPlayer(i);
    	double x = nextICP.getX();
        double y = nextICP.getY();
        
        // Clamps to the field rectangle; for example, (60, -40) becomes (52.5, -34).
        if(x < -52.5) x = -52.5;
        if(x > 52.5) x = 52.5;
        if(y < -34) y = -34;
        if(y > 34) y = 34;

		return getSinglePositionDelaunay(role, x, y, def);
	}
	
	Vektor getSinglePositionGrid(Team.ROLE role, Vektor nextICP, boolean def){
        double position_x = nextICP.getX();
        double position_y = nextICP.getY();
        // Shifts the field corner to (0, 0) and divides by the cell size. The cast to int then
        // truncates: (-41.8, 3) becomes (10.7, 37), which is cell [10][37].
        position_x += 52.5;
        position_x/=gridSize_x;
        position_y += 34;
        position_y/=gridSize_y;
		int playerNumber = team.getPlayerNumberOfRole(role);
		if(playerNumber < 1 || playerNumber > 11){
			System.err.println("in getPosition: can't find number for role "+role+" Number was:"+playerNumber);
			return new Vektor();
		}
		
		if(position_x < 0){
			System.err.println("position_x = "+position_x);
			position_x = 0;
		}
		if(position_x >= defPositionGrid[playerNumber-1].length){
			System.err.println("position_x = "+position_x);
			position_x = defPositionGrid[playerNumber-1].length-1;
		}
		if(position_y < 0){
			System.err.println("position_y = "+position_y);
			position_y = 0;
		}
		if(position_y >= defPositionGrid[playerNumber-1][(int) position_x].length){
			System.err.println("position_y = "+position_y);
			position_y = defPositionGrid[playerNumber-1][(int) position_x].length-1;
		}
		
		Vektor result = new Vektor();
		// A null cell gives an empty Vektor instead of an exception.
		if(def){
			if(defPositionGrid[playerNumber-1][(int) position_x][(int) position_y] != null)
			{
				result.copy(defPositionGrid[playerNumber-1][(int) position_x][(int) position_y]);
			}else{
				 System.err.println("Error: Defensive Player Pos for role "+role+" at point BP not given");
				 result.setEmpty();
			}
		}else{
			if(offPositionGrid[playerNumber-1][(int) position_x][(int) position_y] != null)
			{
				result.copy(offPositionGrid[playerNumber-1][(int) position_x][(int) position_y]);
			}else{
				 System.err.println("Error: Offensive Player Pos for role "+role+" at point BP not given");
				 result.setEmpty();
			}
		}
		return result;
	}

	public Vektor getSinglePositionDelaunay(Team.ROLE role, double x, double y, boolean def){
		// Rebuilds both triangulations lazily when a setter has marked them stale.
		if(!isUpToDate()){
			System.out.println("UPDATE");
			initialiseDelaunay(true);
			initialiseDelaunay(false);
			upToDate = true;
		}
		dummyVektor.setVektorXY(x, y);
		LinkedList<DelaunayTriangle> delaunayTriangles;
		if(def) delaunayTriangles = defDelaunayTriangles;
		else delaunayTriangles = offDelaunayTriangles;
		for(DelaunayTriangle current: delaunayTriangles)
		{
			// The first triangle in list order whose isIn accepts the point decides the result.
			if(current.isIn(dummyVektor)){
				return current.weightedPosition(role, dummyVektor);
			}
		}
		
		// When no triangle matches, the code dumps the triangles and ball points for diagnosis,
		// then throws.
		System.err.println("ERROR INITIALISING DELAUNY GRID "+(def ? "DEFENSIVE" : "OFFENSIVE")+": position "+dummyVektor+" is in no delaunay triangle!");
		for(DelaunayTriangle current: delaunayTriangles)
		{
			System.err.println(current+" center: "+current.getCenter());
		}
		
		if(def)
		{
			System.err.println(defBallPoints.size());
			for(BallPoint bp: defBallPoints)
			{
				System.err.println(bp);
			}
		}
		else
		{
			System.err.println(offBallPoints.size());
			for(BallPoint bp: offBallPoints)
			{
				System.err.println(bp);
			}
		}
		throw new RuntimeException();
	}

	public LinkedList<BallPoint> getSpecialBallPoints() {
		return specialBallPoints;
	}

	public Vektor getSpecialPosition(Team.ROLE role, PositioningManager.BALL_POS name){
		Vektor result = new Vektor();
		// Uses the first special point with a matching name. The result is a new Vektor, not the
		// stored slot; an unknown name gives an empty one.
		for(BallPoint bP: specialBallPoints){
			if(bP.PosName == name){
				if(bP.getPlayerPos(role) == null){
					System.err.println("Error: No player pos for role "+role+" at Special BP "+name+" given!");
					result.setEmpty();
					return result;
				}
				result.copy(bP.getPlayerPos(role));
				return result;
			}
		}
		result.setEmpty();
		System.err.println("Error: Special BP "+name+" not Defined!!");
		result.setEmpty();
		return result;
	}
	
	/**
	 * Init method for {@link DelaunayTriangle}s
	 * 
	 * @param def Boolean to switch between defensive and offensive formation at real BPs
	 */
	public void initialiseDelaunay(boolean def){
		System.nanoTime();
		LinkedList<BallPoint> ballPoints;
		LinkedList<DelaunayTriangle> delaunayTriangles;
		// The triangle lists may be null here because they are transient.
		if(defDelaunayTriangles == null) defDelaunayTriangles = new DebuggingLinkedList<DelaunayTriangle>();
		if(offDelaunayTriangles == null) offDelaunayTriangles = new DebuggingLinkedList<DelaunayTriangle>();
		if(def){
			ballPoints = defBallPoints;
			delaunayTriangles = defDelaunayTriangles;
		}
		else{
			ballPoints = offBallPoints;
			delaunayTriangles = offDelaunayTriangles;
		}
		// Clearing first keeps a rebuild from appending duplicates.
		delaunayTriangles.clear();

		Triangle dummyTriangle = new Triangle();
		int h, i, j, k;
	
		// Brute force over every triple of points, and each triple is tested against every other
		// point. For example, 10 points give 120 triples, each checked against 7 others.
		for(i = 0; i < ballPoints.size(); i++){
			for(j = i+1; j < ballPoints.size(); j++){
				for(k = j+1; k < ballPoints.size(); k++){
					boolean foundDelaunay = true;
					dummyTriangle.setTriangle(ballPoints.get(i).getPosition(), ballPoints.get(j).getPosition(), ballPoints.get(k).getPosition());
					// Collinear triples are skipped.
					if(dummyTriangle.isATriangle()){
						for(h=0; h<ballPoints.size(); h++){
							if((h==i) || (h==j) || (h==k)) continue;
							else{
								// A triple is kept only if no other ball point is strictly closer
								// to its center than getCircumradius(). Points lying
								// exactly on that distance do not reject it, so four such points
								// can yield overlapping triangles.
								if(ballPoints.get(h).getPosition().getDistance(dummyTriangle.getCenter()) < dummyTriangle.getCircumradius()){
									foundDelaunay = false;
									break;
								}
							}
						}
						
						//if delaunay ---> save it for later use
						if(foundDelaunay){
							// The triangle keeps the BallPoint objects themselves, so it reads
							// their player positions when each lookup runs.
							delaunayTriangles.add(new DelaunayTriangle(positioningManager, ballPoints.get(i), ballPoints.get(j), ballPoints.get(k)));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Should be called if new position data should be used during runtime
	 */
	public void initialisePositionGrid()
	{
		// Rebuilds both triangulations and marks them current.
		initialiseDelaunay(true);
		initialiseDelaunay(false);
		upToDate = true;
	}

	public boolean isUpToDate(){
		return upToDate;
	}


	public boolean removeBallPoint(BallPoint bp, boolean def) {
		LinkedList<BallPoint> ballPoints;
	
		if(bp.isSpecial){
			ballPoints = specialBallPoints;
		}else{
			if(def){
				ballPoints = defBallPoints;
			}
			else{
				ballPoints = offBallPoints;
			}
		}
		
		boolean bpRemoved = ballPoints.remove(bp);
		// Rebuilds only when something was actually removed.
		if(bpRemoved){
			upToDate = false;
			initialisePositionGrid();
		}
		
		return bpRemoved;
	}
	
	public void setDefensiveBallPoint(List<BallPoint> ballPoints) {
		// Replaces the contents but only marks the formation stale; the next lookup rebuilds.
		defBallPoints.clear();
		this.defBallPoints.addAll(ballPoints);
		upToDate = false;
	}
	
	public void setOffensiveBallPoint(List<BallPoint> ballPoints) {
		offBallPoints.clear();
		this.offBallPoints.addAll(ballPoints);
		upToDate = false;
	}
	
	
	public void setSpecialBallPoint(List<BallPoint> ballPoints) {
		specialBallPoints.clear();
		this.specialBallPoints.addAll(ballPoints);
		upToDate = false;
	}

	public void setUpToDate(boolean fixed){
		// Always rebuilds, then stores the argument. Passing false therefore forces another
		// rebuild on the next lookup.
		initialiseDelaunay(true);
		initialiseDelaunay(false);
		upToDate = fixed;
	}
	
	
	public String toString(){
		return this.getName();
	}



}
