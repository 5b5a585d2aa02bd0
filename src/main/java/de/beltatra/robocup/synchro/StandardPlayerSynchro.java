/*
 * Player variant that computes actions on a separate tactic thread under a deadline. A sense-body
 * message marks the start of a cycle and feeds statistics. When the last visual info arrives,
 * processInfo wakes the tactic and polls every few milliseconds until it is done or the deadline
 * near the cycle's end is reached. It then sends whatever best actions exist, and the statistics
 * are printed every STAT_INTERVAL cycles.
 */
package de.beltatra.robocup.synchro;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.ActionSet;
import de.beltatra.robocup.action.SimpleAction;
import de.beltatra.robocup.connection.TimestampedMessage;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.util.debugging.DebugLogger;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.TimeModel;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class StandardPlayerSynchro extends AbstractSynchro {

  private static final int STAT_INTERVAL = 1000;

  private int nextStatsCycle = StandardPlayerSynchro.STAT_INTERVAL;

  /**
   * Intervall of the synchro registring competion of calculation
   */
  private final int MICRO_SLEEP = 5;

  /**
   * time when the current cycle started
   */
  private long cycleStartedAt = Long.MIN_VALUE;

  /**
   * Buffer Time to finish the move before the next cycle
   */
  private final long SEND_BUFFER = 30;

  /**
   * Thread progressing the tactic
   */
  private Thread tacticThread;

  private final SynchroStats synchroStats = new SynchroStats();

  @Override
  protected boolean isLastInfo(final Info.INFO_TYPE type) {
    // Ends a cycle on any type that Info.INFO_TYPE.VISUAL.contains accepts.
    return Info.INFO_TYPE.VISUAL.contains(type);
  }

  @Override
  protected List<Action> getSetupActions() {

    // switch to synch view and set the clang version
    List<Action> actions = new LinkedList<Action>();
    actions.add(new SimpleAction(AbstractSynchro.SYNCH_SEE));
    actions.add(new SimpleAction(AbstractSynchro.CLANG));

    return actions;
  }

  @Override
  protected void notifyMsgParsed(TimestampedMessage tmsg, Info info) {

    if (info.getInfoType() == Info.INFO_TYPE.SENSE_BODY) {

      this.synchroStats.addStatsOnReceive(tmsg, info);
      // The threshold moves one interval per print: first output after cycle 1000, next after
      // 2000; after a jump from 900 to 3500 it prints on consecutive sense bodies until it catches
      // up.
      if (info.getCycle() > this.nextStatsCycle) {
        final StringBuffer buffer = new StringBuffer();

        buffer.append("" + this.getWorld().getTimeRef(TimeModel.TIME.CURRENT) +
          " Player " +
            this.getWorld().getIntValue(IntegerModel.INT_MEMO.OWN_NUMBER));

        // tactic stat
        buffer.append("\n");
        this.synchroStats.getStatDescriptions(buffer);

        System.out.println(buffer.toString());
        this.nextStatsCycle += StandardPlayerSynchro.STAT_INTERVAL;
      }
    }
  }

  @Override
  protected void notifyWorldUpdated(TimestampedMessage tmsg, Info info) {

    if (info.getInfoType() == Info.INFO_TYPE.SENSE_BODY) {

      // remember when the current cycle started
      this.cycleStartedAt = tmsg.getTimestamp();
    }
  }

  @Override
  protected void notifyActionSend(ActionSet actions, long time) {
    if ((actions != null) && (actions.getMain() != null)) {
      this.synchroStats.addStatsOnTactic(actions, time);
    }
  }

  @Override
  public void start() {
    super.start();

    // The tactic runs on its own thread, started after this synchro thread.
    this.tacticThread = new Thread(this.getTactic());
    this.tacticThread.start();
  }

  /**
   * check calculation has been completed return result
   */
  public void processInfo(final TimestampedMessage tmsg, final Info info) {
    long elapsed = System.nanoTime();
    try {
      // wake up tactic to calculate action
      synchronized (this.getTactic()) {
        this.getTactic().notifyAll();
      }

      // sleep some time and test for caclualtion result
      final long cycleEnd = this.cycleStartedAt +
        (this.getWorld().getConfig().SLOW_DOWN_FACTOR() * 100000000);
      final long timeToStopCalculation = cycleEnd -
        (this.SEND_BUFFER * 1000000);
      while (true) {
        // Gives up once another 5 ms sleep would pass the deadline, after T+65 ms in the example;
        // before any sense body arrives the deadline lies far in the past, so the partial result
        // is taken at once.
        if ((System.nanoTime() + (this.MICRO_SLEEP * 1000000)) > timeToStopCalculation) {
          // stop calculation and return partial result
          this.synchroStats.incPartialResult();
          DebugLogger.debug("calculation stoped/ send partial result " +
            this.getWorld().getTimeRef(TimeModel.TIME.CURRENT) + " " +
              this.getWorld().getIntValue(IntegerModel.INT_MEMO.OWN_NUMBER) + " akt : " + System.nanoTime() + " " +
                this.cycleStartedAt);
        }
        else {
          Thread.sleep(this.MICRO_SLEEP);

          if (this.getTactic().calculationToDo()) {
            continue;
          }
        }

        // Both exits record the wait in nanoseconds for the statistics.
        elapsed = System.nanoTime() - elapsed;
        break;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // get the best actions calculated so far
    final ActionSet actions = this.getTactic().getBestActions();

    try {
      this.sendAll(actions);

      this.notifyActionSend(actions, elapsed);

      if (this.getDebugger() != null) {
        this.sendDataToDebugger();
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

}
