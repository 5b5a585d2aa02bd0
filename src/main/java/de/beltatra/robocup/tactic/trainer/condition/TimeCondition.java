/*
 * Trainer condition that becomes true after a set number of checks. cycles holds the duration and
 * can be changed by setCycles, by the popup slider through stateChanged, or from the Spring
 * "cycles" property. counter counts down from that value on each checkCondition call and is
 * refilled by reset or setCycles.
 */
package de.beltatra.robocup.tactic.trainer.condition;

import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.gui.GUIRefreshble;
import de.beltatra.robocup.util.spring.Bean;
import de.beltatra.robocup.util.spring.Property;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TimeCondition extends Condition implements ChangeListener
{
    private static final long serialVersionUID = 1l;
    /**
     * Duration in checks. The slider limits GUI input to 0 to 1000.
     */
    private int cycles = 100;
    /**
     * Checks remaining; it starts equal to cycles.
     */
    private int counter = 100;

    /**
     * add items for GUI
     */
    @Override
    public void addGUIComponents( JPopupMenu menu )
    {
        super.addGUIComponents( menu );
        menu.addSeparator();
        // Range 0 to 1000 with labels every 250, giving 0, 250, 500, 750 and 1000.
        JSlider slider = new JSlider( 0, 1000 );
        slider.setName( "Duration" );
        slider.setValue( getCycles() );
        slider.setMinorTickSpacing( 250 );
        slider.setMajorTickSpacing( 500 );
        slider.setPaintTicks( true );
        slider.setPaintLabels( true );
        slider.setLabelTable( slider.createStandardLabels( 250 ) );
        slider.addChangeListener( this );
        menu.add( slider );
    }

    @Override
    protected boolean checkCondition()
    {
        // Only the call that brings counter to exactly zero returns true. With cycles 100, the
        // 100th call after a reset succeeds, and later calls return false until the next reset.
        counter--;
        return counter == 0;
    }

    public int getCycles()
    {
        return cycles;
    }

    /**
     * returns an conditiontree-node
     */
    @Override
    public AgentTreeNode getNode( String name )
    {
        return super.getNode( name );
    }

    @Override
    public void reset()
    {
        counter = cycles;
    }

    public void setCycles( int cycles )
    {
        this.cycles = cycles;
        // Also restarts the countdown, so changing the duration mid-run starts the count over.
        counter = cycles;
    }

    /*
     * @see javax.swing.event.ChangeListener.stateChanged(javax.swing.event.ChangeEvent )
     */
    @Override
    public void stateChanged( ChangeEvent e )
    {
        JSlider slider = (JSlider)e.getSource();
        // JSlider fires this on every movement while dragging, and each event restarts the
        // countdown.
        setCycles( slider.getValue() );
        Container container = ((Component)e.getSource()).getParent();
        if( container != null && container instanceof GUIRefreshble ) {
            GUIRefreshble refresh = (GUIRefreshble)container;
            // Unlike the checkbox handlers in the other conditions, this passes true to refresh.
            refresh.refresh( true );
        }
    }

    @Override
    public Bean toSpringXMLBean()
    {
        Bean bean = super.toSpringXMLBean();
        bean.addProperty( new Property( "cycles", "" + getCycles() ) );
        return bean;
    }

    @Override
    public String toString()
    {
        String str = super.toString();
        str += " Cycles: [" + cycles + "]";
        return str;
    }
}
