/*
 * Runs the agent's receive-and-act loop on its own thread. It waits for the client to be
 * initialized and sends the tactic's init command. Once the first message is queued it sends the
 * subclass's setup commands, then parses each queued server message, feeds it into the world model
 * and asks the subclass to act. Subclasses decide which info type closes a cycle and how actions
 * are computed; by default in sync mode a THINK message triggers the action and is answered with
 * the done command. Client, parser, world and tactic must be set through the setters before start,
 * while the debugger may stay null.
 */
package de.beltatra.robocup.synchro;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.ActionSet;
import de.beltatra.robocup.action.InitAction;
import de.beltatra.robocup.connection.Client;
import de.beltatra.robocup.connection.TimestampedMessage;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.ThinkInfo;
import de.beltatra.robocup.parser.Parser;
import de.beltatra.robocup.tactic.AbstractTacticImpl;
import de.beltatra.robocup.tactic.Tactic;
import de.beltatra.robocup.tactic.debugging.StateInfo;
import de.beltatra.robocup.util.debugging.AgentVisualizer;
import de.beltatra.robocup.util.debugging.DebugMap;
import de.beltatra.robocup.util.debugging.DebuggableComponent;
import de.beltatra.robocup.util.debugging.Debugger;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.worldmodel.ActionModel;
import de.beltatra.robocup.worldmodel.AssociativeWorldModel;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.WorldModel;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public abstract class AbstractSynchro extends Thread implements Synchro, DebuggableComponent {

  // message for done commands
  protected final static String DONE = "(done)";

  /**
   * Setup commands that subclasses send after the first server message: the coach sends EYE_ON,
   * the standard player SYNCH_SEE and CLANG.
   */
  protected final static String EYE_ON = "(eye on)";

  protected final static String EAR_ON = "(ear on)";
  
  protected final static String CLANG = "(clang (ver 7 8))";
  
  protected final static String SYNCH_SEE = "(synch_see)";
  
  // cache a thinkinfo. All ThinkInfos are equal.
  private final static ThinkInfo THINK_INFO = new ThinkInfo();
  
  private final DebugMap additionalDebugInfo = new DebugMap();

  /**
   * Team name, number and side are filled lazily from the init action or the world model on first
   * debug use, then cached.
   */
  private String teamName = null;

  private int unum = -1;

  private Boolean leftSide = null;

  private WorldModel world = null;

  private Tactic tactic = null;

  private Parser parser = null;

  private Client client = null;

  private Debugger debugger = null;

  public void addDebugInformation(String key, Serializable value) {
    this.additionalDebugInfo.add(key, value);
  }

  public Client getClient() {
    return this.client;
  }

  /**
   * Snapshot of this agent for the debugger; the best behaviour is set only when the tactic is an
   * AbstractTacticImpl with a non-null best state.
   */
  public AgentVisualizer getDebug(String name) {
    final AgentVisualizer agent = new AgentVisualizer();

    agent.setTeamName(this.getTeamName());
    agent.setUnum(this.getUnum());
    agent.setTeamLeft(this.getLeftSide());
    agent.setWorldModelInfo(this.getWorld().getNodeVisualizer());
    agent.setTacticInfo(this.getTactic().getNodeVisualizer());
    if (this.getTactic() instanceof AbstractTacticImpl) {
      final StateInfo bestStateInfo = ((AbstractTacticImpl)this.getTactic()).getBestStateInfo();
      if (bestStateInfo != null) {
        agent.setBestBehaviour(bestStateInfo.getStateName());
      }
    }

    return agent;
  }

  public Debugger getDebugger() {
    return this.debugger;
  }

  /**
   * @return the leftSide
   */
  private boolean getLeftSide() {

    // Trainers always count as left side; for others TEAM_LEFT is read on the first call, and that
    // value is kept for the rest of the run.
    if (this.leftSide == null) {
      final InitAction action = this.tactic.getInitAction();
      if (action.isTrainer()) {
        this.leftSide = new Boolean(true);
      }
      else {
        this.leftSide = new Boolean(this.getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.TEAM_LEFT));
      }
    }

    return this.leftSide;
  }

  @Override
  public NodeVisualizer getNodeVisualizer() {
    return null;
  }

  public Parser getParser() {
    return this.parser;
  }


  /**
   * @return actions to be executed when the synchro has been started.
   */
  protected abstract List<Action> getSetupActions();

  /**
   * @return the tactic
   */
  public Tactic getTactic() {
    return this.tactic;
  }

  /**
   * @return the teamName
   */
  private String getTeamName() {

    if (this.teamName == null) {
      this.teamName = this.tactic.getInitAction().getTeamName();
    }

    return this.teamName;
  }

  /**
   * @return the unum
   */
  private int getUnum() {

    // A negative value means not yet known: coach gets 0, trainer 99, a player its OWN_NUMBER; if
    // that is still negative, the lookup repeats on the next call.
    if (this.unum < 0) {

      final InitAction action = this.tactic.getInitAction();

      final boolean isCoach = action.isCoach();
      final boolean isTrainer = action.isTrainer();

      if (isCoach) {
        this.unum = 0;
      }
      else if (isTrainer) {
        this.unum = 99;
      }
      else {
        this.unum = this.getWorld().getIntValue(IntegerModel.INT_MEMO.OWN_NUMBER);
      }
    }

    return this.unum;
  }

  /**
   * @return the world
   */
  public WorldModel getWorld() {
    return this.world;
  }

  /**
   * @return is info the last chunk that the agent yields depending on his type
   *         and the server configuration.
   */
  protected abstract boolean isLastInfo(Info.INFO_TYPE type);

  /**
   * Will be notified when actions are send to the server. NOP by default.
   */
  protected void notifyActionSend(ActionSet actions, long time) {
    // NOP
  }

  protected void notifyMsgParsed(TimestampedMessage tmsg, Info info) {

  }

  protected void notifyWorldUpdated(TimestampedMessage tmsg, Info info) {

  }

  protected void processStop() {

  }

  /**
   * With the default true, sync mode ignores the last info of a cycle and the THINK message
   * triggers the action instead; returning false lets the last info trigger it even in sync mode.
   */
  protected boolean receivesThink() {
    return true;
  }

  public void run() {

    try {
      // wait until the client has been initialized
      synchronized (this.getClient()) {
        if (!this.getClient().isInitialized()) {
          this.getClient().wait();
        }

        // send initiAction to Server
        this.client.send(this.tactic.getInitAction().toString());
      }

      while (true) {
        // Setup commands wait for the first queued message, which is only checked for, not taken,
        // so the main loop below still processes it; after a wake-up the emptiness check is
        // repeated.
        synchronized (this.getClient().getQueue()) {
          if (this.getClient().getQueue().isEmpty()) {
            this.getClient().getQueue().wait();
            continue;
          }

          final List<Action> setupAction = this.getSetupActions();
          for (Action action : setupAction) {
            this.getClient().send(action.toString());
          }

          break;
        }
      }

      while (true) {
        TimestampedMessage msg = null;

        // wait for next information registered by the listener thread
        synchronized (this.getClient().getQueue()) {
          if (this.getClient().getQueue().isEmpty()) {
            this.getClient().getQueue().wait();
          }

          msg = this.getClient().nextMessage();

          // msg null 'stop'/'quit' the get has been initiated by the client
          if (msg == null) {
            this.processStop();
            break;
          }
        }

        // Failures while handling one message are printed and the loop moves on to the next; only
        // errors outside this block end the thread.
        try {
          // parse information from server
          final Info info = this.getParser().parseString(msg.getMessage());

          // information not useful or not parsed just proceed and wait for the next info
          if (info == null){
            continue;
          }

          // The hooks bracket the world update: notifyMsgParsed sees the info before inform,
          // notifyWorldUpdated after it.
          this.notifyMsgParsed(msg, info);

          // update world model
          this.getWorld().inform(info);

          this.notifyWorldUpdated(msg, info);

          // publish think if last info of cycle has been received
          if (this.isLastInfo(info.getInfoType()) &&
              (!this.getWorld().getConfig().isSYNCH_MODE() || !this.receivesThink())) {
            // Outside sync mode the agent makes its own think step: the shared THINK_INFO goes to
            // the world before the subclass computes and sends its action.
            this.getWorld().inform(AbstractSynchro.THINK_INFO);
            processInfo(msg, info);
          }
          else if ((this.getWorld().getConfig().isSYNCH_MODE()) &&
            (info.getInfoType() == Info.INFO_TYPE.THINK)) {
            // In sync mode done is sent only after the actions and debug data have gone out.
            processInfo(msg, info);
            sendDataToDebugger();
            this.getClient().send(DONE);
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Joins all non-null commands into one string in the fixed order main, neck, view, point-to,
   * say, attention, and sends it as a single message, or nothing if empty. The main action, or
   * null when absent or NOACTION, is stored as the LAST action, which requires the world to be an
   * AssociativeWorldModel.
   */
  public void sendAll(ActionSet actions) throws IOException {
    StringBuilder sb = new StringBuilder();
    if ((actions.getMain() != null) && (actions.getMain().getType() != Action.ACTION_TYPE.NOACTION)) {
      sb.append(actions.getMain().toString());
      ((AssociativeWorldModel)this.getWorld()).setAction(ActionModel.ACTION_MEMO.LAST, actions.getMain(), Info.INFO_TYPE.UNKNOWN);
    }
    else {
      ((AssociativeWorldModel)this.getWorld()).setAction(ActionModel.ACTION_MEMO.LAST, null, Info.INFO_TYPE.UNKNOWN);
    }
    if (actions.getNeck() != null) {
      sb.append(actions.getNeck().toString());
    }
    if (actions.getView() != null) {
      sb.append(actions.getView().toString());
    }
    if (actions.getPointTo() != null) {
      sb.append(actions.getPointTo().toString());
    }
    if (actions.getSay() != null) {
      sb.append(actions.getSay().toString());
    }
    if (actions.getAttention() != null) {
      sb.append(actions.getAttention().toString());
    }

    if (sb.length() > 0) {
      this.client.send(sb.toString());
    }

  }

  protected void sendDataToDebugger() {

    if (this.getDebugger() != null) {
      this.getDebugger().addData(this.getDebug(""),
          this.getWorld().getTimeRef(TimeModel.TIME.CURRENT),
          this.getUnum(),
          this.getLeftSide());
    }
  }

  public void setClient(Client client) {
    this.client = client;
  }

  public void setDebugger(Debugger debugger) {
    this.debugger = debugger;
  }

  public void setDebugInformation(String key, Serializable value) {
    this.additionalDebugInfo.set(key, value);
  }

  public void setParser(Parser parser) {
    this.parser = parser;
  }

  public void setTactic(Tactic tactic) {
    this.tactic = tactic;
  }

  public void setWorld(WorldModel world) {
    this.world = world;
  }

  public void start() {

    // Names the thread and raises its priority to 8 (NORM_PRIORITY 5 plus 3) before starting it.
    this.setName("synchro");
    this.setPriority(Thread.NORM_PRIORITY + 3);
    super.start();
  }

  public String toString() {

    String result = "Synchro:" + this.getClass().getSimpleName() + " - ";
    result += "alive=" + this.isAlive();

    return result;
  }

}
