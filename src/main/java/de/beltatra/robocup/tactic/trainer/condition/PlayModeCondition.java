/*
 * Trainer condition that holds when the current play mode falls under any mode in a user-chosen
 * set. The popup menu offers one checkbox per mode contained in META_TRAINER, and actionPerformed
 * adds or removes the clicked mode from the shared playModes list. checkCondition then matches
 * that list against the world's CURRENT play mode. The same list is shown in the debug tree node
 * and written out as the Spring "playModes" list property, which setPlayModes reads back while
 * dropping duplicates.
 */
package de.beltatra.robocup.tactic.trainer.condition;

import de.beltatra.robocup.constants.ControllerNumbers.PLAY_MODE;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.gui.GUIRefreshble;
import de.beltatra.robocup.util.spring.Bean;
import de.beltatra.robocup.util.spring.DataValue;
import de.beltatra.robocup.util.spring.ListValue;
import de.beltatra.robocup.util.spring.Property;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import static de.beltatra.robocup.constants.ControllerNumbers.PLAY_MODE.META_TRAINER;
import static de.beltatra.robocup.worldmodel.PlayModeModel.PLAY_MODE_MEMO.CURRENT;

public class PlayModeCondition extends Condition
{
    private final static long serialVersionUID = 1l;
    /**
     * Selected play modes. An entry may be a group mode, since matching uses contains rather than
     * equality.
     */
    private final List<PLAY_MODE> playModes = new LinkedList<PLAY_MODE>();

    @Override
    public void actionPerformed( ActionEvent e )
    {
        // Sources that are not play-mode checkboxes fall through to the superclass handler.
        Component comp = (Component)e.getSource();
        if( comp == null ) {
            Container container = ((Component)e.getSource()).getParent();
            if( container != null && container instanceof GUIRefreshble ) {
                GUIRefreshble refresh = (GUIRefreshble)container;
                refresh.refresh( false );
            }
        }
        else {
            //Gui-Item is playmode???
            PLAY_MODE mode = comp.getName() == null ? null : PLAY_MODE.valueOf( comp.getName() );
            if( mode != null && META_TRAINER.contains( mode ) ) {
                JCheckBox box = (JCheckBox)comp;
                if( box.isSelected() ) {
                    // Mirrors the checkbox state into the list, then asks the parent container to
                    // refresh if it is GUIRefreshble.
                    playModes.add( mode );
                }
                else {
                    playModes.remove( mode );
                }
                Container container = ((Component)e.getSource()).getParent();
                if( container != null && container instanceof GUIRefreshble ) {
                    GUIRefreshble refresh = (GUIRefreshble)container;
                    refresh.refresh( false );
                }
            }
            else{
                super.actionPerformed( e );
            }
        }
    }
    /**
     * add items for GUI
     */
    @Override
    public void addGUIComponents( JPopupMenu menu )
    {
        super.addGUIComponents( menu );
        menu.addSeparator();
        // Used only to pre-tick the checkboxes of modes that are already selected.
        List<PLAY_MODE> list = getPlayModes();
        JMenu submenu = new JMenu( "PLAY_MODES" );
        for( PLAY_MODE mode : PLAY_MODE.values() ) {
            // META_TRAINER itself is left out of the menu, so only the modes it contains can be
            // ticked.
            if( META_TRAINER.contains( mode ) && mode != META_TRAINER ) {
                JCheckBox item = new JCheckBox( mode + "" );
                // actionPerformed resolves the play mode from the component name
                item.setName( mode.name() );
                for( PLAY_MODE m : list ) {
                    if( m == mode ) {
                        item.setSelected( true );
                        break;
                    }
                }
                submenu.add( item );
                // Clicks on the checkbox are routed to this object's actionPerformed.
                item.addActionListener( this );
            }
        }
        menu.add( submenu );
    }

    @Override
    protected boolean checkCondition()
    {
        // True as soon as one stored mode contains the current mode. An empty list always yields
        // false.
        PLAY_MODE mode = getWorld().getPlayMode( CURRENT );
        for( PLAY_MODE m : playModes ) {
            if( m.contains( mode ) ) {
                return true;
            }
        }
        return false;
    }
    /**
     * returns an conditiontree-node
     */
    @Override
    public AgentTreeNode getNode( String name )
    {
        AgentTreeNode node = super.getNode( name );
        // Adds one child node per selected mode, in selection order.
        for( PLAY_MODE mode : playModes ) {
            node.add( new AgentTreeNode( mode ) );
        }
        return node;
    }
    public List<PLAY_MODE> getPlayModes()
    {
        // Returns the live list, not a copy, so changes made by callers alter what checkCondition
        // tests.
        return playModes;
    }

    @Override
    protected void reset()
    {
    }

    public void setPlayMode( PLAY_MODE mode )
    {
        // Ignores duplicates, so setPlayModes with repeated entries stores each mode once.
        if( !playModes.contains( mode ) ) {
            playModes.add( mode );
        }
    }
    public void setPlayModes( List<PLAY_MODE> playModes )
    {
        this.playModes.clear();
        for( PLAY_MODE mode : playModes ) {
            this.setPlayMode( mode );
        }
    }

    @Override
    public Bean toSpringXMLBean()
    {
        Bean bean = super.toSpringXMLBean();
        ListValue list = new ListValue();
        for( PLAY_MODE mode : getPlayModes() ) {
            // Each mode is written as its enum string. The property name matches setPlayModes, so
            // the list can be set back through that setter.
            list.addValue( new DataValue( "" + mode ) );
        }
        bean.addProperty( new Property( "playModes", list ) );
        return bean;
    }

    @Override
    public String toString()
    {
        String str = super.toString();
        str += " PlayModeCondition";
        return str;
    }
}
