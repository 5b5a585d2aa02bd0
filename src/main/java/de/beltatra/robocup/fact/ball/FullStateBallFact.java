package de.beltatra.robocup.fact.ball;

import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.info.CompleteBallInfo;
import de.beltatra.robocup.info.CompleteVisualInfo;
import de.beltatra.robocup.info.FullStateInfo;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.InitInfo;
import de.beltatra.robocup.info.RefereeInfo;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

/**
 * This fact offers an up-to-date ball model by either using full state info
 * or by using the coach model.
 */
public class FullStateBallFact extends AbstractFact {

	/**
	 * Auto generated serial version
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Whether the world model should be turned (east team or penalty situation)
	 */
	private boolean turnWM = false;

	/**
	 * @param world The world model the fact is used for.
	 */
	public FullStateBallFact(WorldModel world) {
		super(world);
	}

	@Override
	protected void initFact() {
		// Stores a dummy ball so that getBallRef always returns an object before the first full
		// state or coach info arrives.
		this.getWorld().setBall(BallModel.BALL_MEMO.CURRENT, Ball.getDummyInstance(), Info.INFO_TYPE.UNKNOWN);
		this.setRequiredInfo(Info.INFO_TYPE.FULLSTATE);
		this.setRequiredInfo(Info.INFO_TYPE.COACH_VISUAL);
		this.setRequiredInfo(Info.INFO_TYPE.REFEREE_MESSAGE);
		this.setRequiredInfo(Info.INFO_TYPE.INIT);
	}

	@Override
	public void update(CompleteVisualInfo info) {
		Ball ball = this.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		CompleteBallInfo cb = info.getCoachBall();
		boolean left = this.getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.TEAM_LEFT);
		ball.setWriteEnabled(true);
		ball.copy(cb);
		// Coach ball data is mirrored by the TEAM_LEFT flag, not by turnWM, so penalty turning
		// does not affect it.
		if (!left) {
			ball.getPosition().rotate(180.0);
			ball.getSpeed().rotate(180.0);
		}
		this.getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball, info.getInfoType());
	}

	@Override
	public void update(FullStateInfo info) {
		Ball ball = this.getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		ball.setWriteEnabled(true);
		ball.copy(info.getBall());
		// Position and speed are both rotated by 180 degrees so they stay in the same turned
		// frame.
		if (turnWM) {
			ball.getPosition().rotate(180.0);
			ball.getSpeed().rotate(180.0);
		}
		// Writing is disabled again so the stored ball stays read-only until the next full state
		// update.
		ball.setWriteEnabled(false);
		this.getWorld().setBall(BallModel.BALL_MEMO.CURRENT, ball, info.getInfoType());
	}
	
	@Override
	public void update(InitInfo info) {
		turnWM = info.isTeamEast();
	}
	
	@Override
	public void update(RefereeInfo info) {
		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		// no self player object available yet
		if (self == null) return;
		boolean selfGoalie = getWorld().getRoleOfPlayer(self) == Team.ROLE.GOALIE;
		// Other referee messages leave turnWM unchanged, so a penalty turn lasts until the next
		// init or penalty message.
		switch (info.getRefereeMessageType()) {
		case PENALTY_ON_FIELD_LEFT:
			turnWM = !selfGoalie; // non-goalies have to turn WM.
			break;
		case PENALTY_ON_FIELD_RIGHT:
			turnWM = selfGoalie; // only goalies have to turn WM.
			break;
		default:
			break;
		}
	}
	

}
