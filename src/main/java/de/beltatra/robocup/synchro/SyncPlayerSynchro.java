/*
 * Player variant that computes the best actions directly on the synchro thread without a deadline,
 * then sends them like its parent; start, setup and statistics are inherited.
 */
package de.beltatra.robocup.synchro;

import de.beltatra.robocup.action.ActionSet;
import de.beltatra.robocup.connection.TimestampedMessage;
import de.beltatra.robocup.info.Info;

import java.io.IOException;

public class SyncPlayerSynchro extends StandardPlayerSynchro {
  
  private static final long serialVersionUID = 1L;

  /**
   * calculates the best actions 
   * and sends them to the server.
   */
  public void processInfo(final TimestampedMessage tmsg, final Info info) {
    long elapsed = System.nanoTime();
    try { 
      // calculate action for new information
      this.getTactic().calculateBestAction();
      // Nanoseconds spent, passed on to the statistics through notifyActionSend.
      elapsed = System.nanoTime() - elapsed;
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    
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
