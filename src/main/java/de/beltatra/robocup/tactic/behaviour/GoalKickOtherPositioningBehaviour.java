/*
 * Positions each non-goalie player at its OFFENSIVE_START_POSITION formation spot, shifted by the
 * ball position in a way that depends on the play mode. getRelPlayerFormationPosition computes the
 * spot. thinkStep approaches it at half dash power while the player is more than
 * MOVE_TO_TARGET_THRESHOLD away, and successBenefit drops to 0 for the own goalie.
 */
package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.VektorModel;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

public class GoalKickOtherPositioningBehaviour extends AbstractBehaviour {
  private static final long serialVersionUID = 4303155327524021679L;

  private final double MOVE_TO_TARGET_THRESHOLD = 2.0;

  /**
   * Looks up the start position for shirt numbers 1 to 11; for any other number the dummy vector
   * is kept. Returns null only when the looked-up vector is null.
   */
  Vektor getRelPlayerFormationPosition() {
    final Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);

    Vektor formation = Vektor.getDummyInstance();

    switch (player.getNumber()) {
      case 1:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_01);
        break;
      case 2:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_02);
        break;
      case 3:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_03);
        break;
      case 4:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_04);
        break;
      case 5:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_05);
        break;
      case 6:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_06);
        break;
      case 7:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_07);
        break;
      case 8:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_08);
        break;
      case 9:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_09);
        break;
      case 10:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_10);
        break;
      case 11:
        formation = getWorld().getVektorRef(VektorModel.VEKTOR_MEMO.OFFENSIVE_START_POSITION_PLAYER_11);
        break;
    }
    if (formation == null) {
      return null;
    }

    final Vektor ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT).getPosition();

    // on the opponent's goal kick, shift the formation behind the ball
    if (getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT).compareTo(ControllerNumbers.PLAY_MODE.GOAL_KICK_OTHER) == 0) {

      // Numbers 10 and 11 sit 20 further along x than the rest. With the ball at x = 40, a
      // formation x of -20 becomes 10 for them and -10 for the others.
      if (player.getNumber() == 10 || player.getNumber() == 11) {
        return formation.add(new Vektor(Vektor.VektorType.XY, ball.getX() - 10, 0));
      } else {
        return formation.add(new Vektor(Vektor.VektorType.XY, ball.getX() - 30, 0));
      }

    } else {
      // Ball y is clamped to [-10, 10] before being added, so a ball at y = 25 adds 10 and one at
      // y = -3 adds -3. x always gains 15 plus the ball's x.
      return formation.add(new Vektor(Vektor.VektorType.XY, 15 + ball.getX(), ball.getY() > 10 ? 10 : ball.getY() < -10 ? -10
          : ball.getY()));
    }

  }

  @Override
  public void init() {
  }

  @Override
  public double successBenefit() {
    final Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
    // Compared by shirt number against the player holding the GOALIE role of the own team.
    if (getWorld().getPlayerByRole(Team.ROLE.GOALIE, TeamModel.TEAM_MEMO.OWN).getNumber() == player.getNumber()) {
      return 0;
    }
    return 1.0;
  }

  @Override
  public double successProbability() {
    return 1.0;
  }

  @Override
  protected boolean thinkStep() {

    Player player = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);

    if (player.isGoalie()) {
      return false;
    }

    Vektor desiredPosition = getRelPlayerFormationPosition();
    double distance = player.getDistance(desiredPosition);
    // Within 2.0 of the spot, no mainAction is set in this step.
    if (distance > MOVE_TO_TARGET_THRESHOLD) {

      mainAction = getReachAction(desiredPosition);
      // Only dash actions are slowed, so a power of 80 becomes 40; other actions from
      // getReachAction are kept as they are.
      if (mainAction instanceof DashAction) {
        ((DashAction) mainAction).setPower(((DashAction) mainAction).getPower() * 0.5);
      }

    }

    return false;
  }

}
