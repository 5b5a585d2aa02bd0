/*
 * Positions a field player during a free kick by steering toward a vertex of a Voronoi diagram
 * built from the other players and the ball. getRelPlayerFormationPosition shifts the player's
 * offensive start position by an offset that follows the ball, and thinkStep picks the diagram
 * vertex nearest that shifted spot. Within 2 m of the vertex the player only turns toward the
 * ball; farther away it uses a reach action, slowed while the standard count is high. The diagram
 * is kept in a field and recalculated from fresh sites on each step.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Bounds;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.graph.voronoi.BoundedVoronoiVertices;
import de.beltatra.robocup.math.graph.voronoi.HalfEdgeVertex;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.LinkedList;

public class FreeKickOwnAllPositioningBehaviour extends AbstractBehaviour {
	private static final long serialVersionUID = 4303155327524021679L;
	/**
	 * Voronoi vertex structure bounded by the field rectangle, x from -52.5 to 52.5 and y from -34
	 * to 34; it is reused across steps and refilled by calculate.
	 */
	private final BoundedVoronoiVertices diagram;
	
	
	public FreeKickOwnAllPositioningBehaviour(){
		
		this.diagram=new BoundedVoronoiVertices(new Bounds(-52.5, 52.5, -34, 34));
		
	}
	
	Vektor getRelPlayerFormationPosition(){
		Player player=getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		Vektor formation=Vektor.getDummyInstance();
		// Picks the stored offensive start position by shirt number 1 to 11; any other number
		// keeps the dummy instance.
		switch (player.getNumber()) {
		case 1: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_01);
		break;
		case 2: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_02);
		break;
		case 3: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_03);
		break;
		case 4: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_04);
		break;
		case 5: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_05);
		break;
		case 6: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_06);
		break;
		case 7: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_07);
		break;
		case 8: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_08);
		break;
		case 9: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_09);
		break;
		case 10: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_10);
		break;
		case 11: formation=getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_11);
		break;
		default:break;
		}
		if(formation==null)return null;
		Vektor ball=getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT).getPosition();
		// The offset's x is ball x minus 10 when the opponent has the free kick and ball x plus 15
		// otherwise, and its y is ball y clamped to [-10, 10]; with the ball at (20, 25) during an
		// own free kick the offset is (35, 10).
		if(getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT).compareTo(ControllerNumbers.PLAY_MODE.FREE_KICK_OTHER)==0)
			return formation.add(new Vektor(Vektor.VektorType.XY,ball.getX()-10.0,(ball.getY()>10.0)?10.0:(ball.getY()<-10.0)?-10.0:ball.getY()));
		else
			return formation.add(new Vektor(Vektor.VektorType.XY,15+ball.getX(),(ball.getY()>10.0)?10:(ball.getY()<-10.0)?-10.0:ball.getY()));
	}


	@Override
	public void init() {
		
	}

	@Override
	public double successBenefit() {
		Player self=getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// Benefit is 0 for the own team's goalie, matched by shirt number, and 0.25 for any other
		// player.
		if(getWorld().getPlayerByRole(Team.ROLE.GOALIE, TeamModel.TEAM_MEMO.OWN).getNumber()==self.getNumber())
				return 0;
		return 0.25;
	}

	@Override
	public double successProbability() {
		return 1.0;
	}

	@Override
	protected boolean thinkStep() {
		int dropBallTimeout=(int) getWorld().getConfig().DROP_BALL_TIME();
		int timeLeft=getWorld().getIntValue(IntegerModel.INT_MEMO.STANDARD_COUNT);
		Player player=getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// The goalie leaves without setting an action.
		if(player.isGoalie()) 
			return false;
		LinkedList<Vektor> sites=new LinkedList<Vektor>();
		Ball ball=getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		// Every player except self becomes a site, plus the ball, so each diagram vertex is
		// equally far from at least three nearby sites, a spot between the others and the ball.
		for(Player p : getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL))
			if(!player.equals(p))
				sites.add(p.getPosition());
		sites.add(ball.getPosition());
		diagram.calculate(sites);

		Vektor playerpos_v=getRelPlayerFormationPosition();
		Vektor target_v=null;
		// Linear scan keeping the vertex nearest the shifted formation position; the first vertex
		// seeds the minimum.
		for (HalfEdgeVertex v : diagram.getSource().getDiagram().getVertices()) {
			if(target_v==null){
				target_v=v;
			}else{
				if(v.getDistance(playerpos_v)<target_v.getDistance(playerpos_v)){
						target_v=v;
				}
			}
		}
		
		// near the chosen vertex: face the ball, otherwise walk to the vertex
		if(player.getDistance(target_v)<=2.0){
			// Turns only when the ball is more than 5 degrees off the body direction, so small
			// errors do not cause repeated turns.
			if(Math.abs(player.getAngleRel(getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT),Player.RELATIVE.TO_BODY))>5.0)
				mainAction=new TurnAction(player.getAngleRel(getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT),Player.RELATIVE.TO_BODY));
		}else{
			if(target_v != null){
				mainAction=getReachAction(target_v);
				// While the standard count exceeds half of DROP_BALL_TIME a dash is capped to
				// power 50; with DROP_BALL_TIME 200 this applies while the count is above 100.
				if(timeLeft>dropBallTimeout/2 && mainAction instanceof DashAction){
					DashAction action=(DashAction)mainAction;
					action.setPower(50);
					mainAction=action;
				}
			}
		}
		return false;
	}

}
