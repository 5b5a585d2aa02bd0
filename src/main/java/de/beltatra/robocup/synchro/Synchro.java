/*
 * Contract of the per-agent loop: collaborators are wired through the setters, start launches it,
 * and processInfo computes and sends the actions for a cycle.
 */
package de.beltatra.robocup.synchro;

import de.beltatra.robocup.connection.Client;
import de.beltatra.robocup.connection.TimestampedMessage;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.parser.Parser;
import de.beltatra.robocup.tactic.Tactic;
import de.beltatra.robocup.util.debugging.Debugger;
import de.beltatra.robocup.worldmodel.WorldModel;

public interface Synchro extends Runnable {

  public Client getClient();

  public Debugger getDebugger();

  public Parser getParser();

  public Tactic getTactic();

  public WorldModel getWorld();

  /**
   * Called from AbstractSynchro.run once a cycle is complete.
   */
  public void processInfo(TimestampedMessage tmsg, Info info);

  public void setClient(Client client);

  public void setDebugger(Debugger debugger);

  public void setParser(Parser parser);

  public void setTactic(Tactic tactic);

  public void setWorld(WorldModel world);

  public void start();

}
