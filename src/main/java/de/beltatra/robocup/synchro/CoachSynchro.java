/*
 * Coach variant of the loop: it sends EYE_ON at setup, treats COACH_VISUAL as the end of a cycle
 * and then computes the tactic's actions synchronously.
 */
package de.beltatra.robocup.synchro;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.ActionSet;
import de.beltatra.robocup.action.SimpleAction;
import de.beltatra.robocup.connection.TimestampedMessage;
import de.beltatra.robocup.info.Info;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class CoachSynchro extends AbstractSynchro {

  private static final long serialVersionUID = 1L;

  @Override
  protected List<Action> getSetupActions() {
    final List<Action> actions = new LinkedList<Action>();
    actions.add(new SimpleAction(AbstractSynchro.EYE_ON));
    return actions;
  }

  @Override
  protected boolean isLastInfo(final Info.INFO_TYPE type) {
    return type == Info.INFO_TYPE.COACH_VISUAL;
  }

  @Override
  public void processInfo(final TimestampedMessage tmsg, final Info info) {
    try {

      this.getTactic().calculateBestAction();
      final ActionSet set = this.getTactic().getBestActions();
      if (set == null) {
        System.out.println("[Coach] Warning: No ActionSet!");
        return;
      }

      // Each multi-action goes out as its own message, in list order; a missing set or list only
      // prints a warning and sends nothing.
      final List<Action> actions = set.getMultiActions();

      if (actions == null) {
        System.out.println("[Coach] Warning: No MultiActions!");
        return;
      }

      for (Action action : actions) {
        this.getClient().send(action.toString());
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
}
