/* Replacement for Elvira's elvira.FiniteStates, written for MainProgram: only the members it calls. */
package elvira;

/** A discrete variable with states 0..numStates-1. */
public class FiniteStates extends Node {
	private final int numStates;

	public FiniteStates(String name, int numStates) { super(name); this.numStates = numStates; }

	public int getNumStates() { return numStates; }
}
