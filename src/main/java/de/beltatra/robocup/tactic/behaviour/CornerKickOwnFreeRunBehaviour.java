/*
 * Picks a free spot for this player during its own side's corner kick, in three steps. It builds a
 * bounded Voronoi diagram of all other players inside the 105 × 68 field. It takes the vertex
 * nearest the player's offensive formation slot, shifted toward the ball, or the vertex nearest
 * the ball when few teammates are closer to it. It then turns toward the ball once within 2 m of
 * the spot, or moves there, at half dash power while much of the drop-ball time is left.
 * successBenefit returns the value from the last thinkStep.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.geometry.Bounds;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.voronoi.BoundedVoronoiVertices;
import de.beltatra.robocup.math.graph.voronoi.HalfEdgeVertex;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.Iterator;
import java.util.LinkedList;

public class CornerKickOwnFreeRunBehaviour extends AbstractBehaviour {

	private static final long serialVersionUID = 5438494606813791153L;
	private final BoundedVoronoiVertices diagram = new BoundedVoronoiVertices(
			new Bounds(-52.5,52.5,-34,34));
	private double successBenefit;
	private int dropBallTimeout;
	/**
	 * Get a relative positioning Vektor for the player, based on the offensive
	 * start position shifted towards the ball
	 * 
	 * @return the Position-Vektor for the player or NULL
	 */
	Vektor getRelPlayerFormationPosition() {
		Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Vektor formation = Vektor.getDummyInstance();
		switch (player.getNumber()) {
		case 1:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_01);
			break;
		case 2:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_02);
			break;
		case 3:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_03);
			break;
		case 4:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_04);
			break;
		case 5:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_05);
			break;
		case 6:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_06);
			break;
		case 7:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_07);
			break;
		case 8:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_08);
			break;
		case 9:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_09);
			break;
		case 10:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_10);
			break;
		case 11:
			formation = getWorld().getVektorRef(
					VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_11);
			break;
		default:
			break;
		}
		if (formation == null)
			return null;
		Vektor ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT).getPosition();
		return formation.add(
				new Vektor(
						Vektor.VektorType.XY,
						ball.getX() - 7d,
						ball.getY() >= 0d?10d:-10d));
	}

	@Override
	public void init() {

	}
	
	@Override
	public double successBenefit() {
		return successBenefit;
	}

	@Override
	public double successProbability() {
		return 1d;
	} // Annahme: es ist immer möglich eine Position einzunehmen.

	@Override
	protected boolean thinkStep() {
		 // The config value is cast to int, so the later dropBallTimeout / 2 is integer division;
		 // 199 gives 99.
		 dropBallTimeout = (int)getWorld().getConfig().DROP_BALL_TIME();
		int timeLeft = getWorld().getIntValue(IntegerModel.INT_MEMO.STANDARD_COUNT);
		// uns einen Ausgleichspunkt suchen
		// - dynamische Formation
		// - FreeVoronoiDiagram
		
		final Player me = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// A goalie gets zero benefit and sets no action.
		if(me.isGoalie()){
			this.successBenefit = 0;
			return false;
		}else if (getWorld().getRoleOfPlayer(me)
				.equals(Team.ROLE.GOALIE)) {
			this.successBenefit = 0;
		}
		if (getWorld().getRoleOfPlayer(me)
				
				.equals(Team.ROLE.DEFENDER)) {
			this.successBenefit = 0;
		}
		if (getWorld().getRoleOfPlayer(me).equals(Team.ROLE.DEFENSIVE_MIDFIELD)) {
			this.successBenefit = 0;
		}
		
		// Benefit grows with stamina toward 1, and it is the value successBenefit reports. For
		// example, stamina 8000 gives 1 - 1/8001 ≈ 0.99988, and stamina 0 gives 0.
		this.successBenefit = 1d-(1d/(1d +me.getStamina()));
		
		
		
		Vektor bestVertex = Vektor.getDummyInstance();
		Vektor ballVertex = Vektor.getDummyInstance();
		
		Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		Player player= getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Vektor desiredPosition = getRelPlayerFormationPosition();
		
		// Self is left out so that the player's own position does not split the free regions it is
		// looking for.
		LinkedList<Vektor> Positions = new LinkedList<Vektor>();
		for (Player p : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL)) {
			if (!p.equals(player))
				Positions.add(p.getPosition());
		}
		// The diagram is recomputed each step from the current positions, so it holds no vertices
		// from earlier steps.
		diagram.calculate(Positions);
		for (Iterator i = diagram.getSource().getDiagram()
				.getVertices().iterator(); i.hasNext();) {
			final HalfEdgeVertex vertex = (HalfEdgeVertex) i.next();
			if (bestVertex == null) {
				bestVertex = vertex;
				continue;
			}

			// The first comparison is against the dummy's distance. ballVertex is replaced when a
			// vertex is nearer the ball than the current ballVertex.
			if (vertex.getDistance(desiredPosition) < bestVertex
					.getDistance(desiredPosition))
				bestVertex = vertex;
			if(vertex.getDistance(ball.getPosition())< ballVertex.getDistance(ball.getPosition()))
					ballVertex=vertex;
		}
		// Only players numbered below 10 consider chasing the ball vertex.
		if(!ballVertex.equals(Vektor.getDummyInstance())
				&& player.getNumber() < 10){ //Balljäger
			
			// Counts other teammates numbered below 10 that are at least as close to the ball as
			// this player. With 0, 1 or 2 such teammates this player takes the ball vertex; with 3
			// or more it keeps its formation vertex.
			int playersNearToBall= 0;
			for (Player p: getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES))
				if(!p.equals(player) && p.getNumber()<10)
					{
					if((ball.getDistance(p)>ball.getDistance(player)))
						continue;
					else
						playersNearToBall++;
					}
			if(playersNearToBall<3)
				bestVertex=ballVertex;
		}
			
		
		
		// With no usable vertex, no action is set this step.
		if (bestVertex.equals(Vektor.getDummyInstance()))
			return false;

			// Within 2 m of the chosen vertex the player only turns to face the ball.
			if (me.getDistance(bestVertex) <= 2d) {
				mainAction = new TurnAction(me.getAngleRel(ball,
						Player.RELATIVE.TO_BODY));
				return false;
			}else{
	
			mainAction = getReachAction(bestVertex);
			// While more than half the drop-ball time remains, dashes run at power 50 to save
			// stamina. For example, with timeout 200 this holds while timeLeft > 100.
			if(timeLeft > dropBallTimeout / 2 && mainAction instanceof DashAction){
				DashAction action = (DashAction) mainAction;
				action.setPower(50d);
				mainAction = action;
			}

			return false;
			}
		}
	}
