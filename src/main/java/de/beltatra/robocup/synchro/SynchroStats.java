/*
 * Collects timing and execution statistics for a player. Sense-body messages give cycle lengths
 * and executed-command counts, and sent actions give calculation and send times. Comparing the two
 * finds holes, main actions sent but not executed. getStatDescriptions writes the summary into a
 * buffer.
 */
package de.beltatra.robocup.synchro;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.ActionSet;
import de.beltatra.robocup.connection.TimestampedMessage;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.SenseBodyInfo;
import de.beltatra.robocup.util.stats.StatData;

import java.util.LinkedList;

public class SynchroStats {

  /**
   * Timestamp of the previous sense body; -1 until the first arrives, so no cycle length is
   * recorded for that one.
   */
  private long lastSBI = -1;

  private int sendMain = 0;

  private int executedMain = 0;

  private int sendBallMain = 0;

  private int execBallMain = 0;

  private int partialResults = 0;

  private int holes = 0;

  private Action.ACTION_TYPE lastAction = null;

  private double lastSendTime = 0;

  private String lastSendStr = null;

  /**
   * Four parallel lists, one entry per hole, always appended together so index i describes the
   * same hole.
   */
  private final LinkedList<Integer> holeCycle = new LinkedList<Integer>();

  private final LinkedList<Object> holeAction = new LinkedList<Object>();

  private final LinkedList<Double> holeSend = new LinkedList<Double>();

  private final LinkedList<String> holeStr = new LinkedList<String>();

  private final StatData cycleStat = new StatData();

  private final StatData tacticStats = new StatData();

  private final StatData kickTacticStats = new StatData();

  private final StatData sendStats = new StatData();

  public void addStatsOnReceive(final TimestampedMessage tmsg, final Info info) {
    if (info.getInfoType() == Info.INFO_TYPE.SENSE_BODY) {
      // calculate cycle length
      if (this.lastSBI > -1) {
        this.cycleStat.addValue(this.nanoToMillis(tmsg.getTimestamp() - this.lastSBI));
      }
      this.lastSBI = tmsg.getTimestamp();

      // calculate holes
      final SenseBodyInfo sbi = (SenseBodyInfo)info;
      int count = 0;
      int ballCount = 0;
      // Kick and tackle fall through into the general case, so they count both as ball actions and
      // as main actions.
      for (SenseBodyInfo.TYPE type : SenseBodyInfo.TYPE.values()) {
        switch (type) {
          case TACKLE:
          case KICK:
            ballCount += sbi.getCount(type);

          case DASH:
          case TURN:
          case CATCH_BALL:
          case MOVE:
            count += sbi.getCount(type);
            break;

          default:
            break;
        }
      }
      this.executedMain = count;
      this.execBallMain = ballCount;

      // A hole is a sent main action not covered by executions or earlier holes: 10 sent, 9
      // executed and 0 holes records hole 1, while 11 sent, 10 executed and 1 hole records nothing
      // new.
      if ((this.executedMain + this.holes) < this.sendMain) {
        this.holes = this.holes + 1;
        this.holeCycle.add(info.getCycle());
        this.holeAction.add(this.lastAction);
        this.holeSend.add(this.lastSendTime);
        this.holeStr.add(this.lastSendStr);
      }
    }
  }

  public void incPartialResult() {
    this.partialResults++;
  }

  public void addStatsOnTactic(final ActionSet actions, final double time) {

    // reset lastAction info
    this.lastAction = null;
    this.lastSendTime = 0;
    this.lastSendStr = null;

    if (actions == null) {
      return;
    }

    if (actions.getMain() == null) {
      return;
    }

    this.lastAction = actions.getMain().getType();
    this.sendMain++;

    // calculate tactic stat
    switch (actions.getMain().getType()) {

      // Kick and tackle also fall through into the turn/dash case; other main types only raise
      // sendMain and set lastAction.
      case KICK:
      case TACKLE:
        this.kickTacticStats.addValue(this.nanoToMillis(time));
        this.sendBallMain++;

      case TURN:
      case DASH:
        this.tacticStats.addValue(this.nanoToMillis(time));

        // Milliseconds from the last sense body to now, e.g. 40 when the action leaves 40 ms into
        // the cycle.
        this.lastSendTime = this.nanoToMillis(System.nanoTime() - this.lastSBI);
        this.sendStats.addValue(this.lastSendTime);

        this.lastSendStr = actions.getMain().toString();
        break;

      default:
        break;
    }

  }

  public void getStatDescriptions(final StringBuffer buffer) {
    buffer.append("-----------------------------------\n");
    buffer.append("Cycle Length:\t");
    this.cycleStat.addStatDescription(buffer);

    buffer.append("Time/Action:\t");
    this.tacticStats.addStatDescription(buffer);

    buffer.append("Time/BallAct.:\t");
    this.kickTacticStats.addStatDescription(buffer);

    buffer.append("SendTime:\t");
    this.sendStats.addStatDescription(buffer);

    // Holes here is sent minus executed totals, not the holes counter.
    buffer.append("Holes:\t" + (this.sendMain - this.executedMain));
    buffer.append("\t BallHoles:\t" + (this.sendBallMain - this.execBallMain));
    buffer.append("\t partial Results:\t" + this.partialResults);

    for (int i = 0; i < this.holeCycle.size(); i++) {
      buffer.append("\t");
      buffer.append(this.holeAction.get(i));
      buffer.append(":");
      buffer.append(this.holeCycle.get(i));
      buffer.append(" - ");
      buffer.append(this.holeSend.get(i));
      buffer.append(" - ");
      buffer.append(this.holeStr.get(i));
    }

    buffer.append("\n");
  }

  private final double nanoToMillis(final double nano) {
    // E.g. 2,500,000 ns gives 2.5 ms.
    return nano / 1000000.0;
  }
}
