package de.beltatra.robocup.util.debugging;

/**
 * In order to visualize a component using the CaspianDebugger, the component has to implement
 * this class.
 * 
 */

public interface DebuggableComponent {

	/**
	 * Supplies the visualizer whose tree shows this component in the debugger.
	 */
	public NodeVisualizer getNodeVisualizer();

}
