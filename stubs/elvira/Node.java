/* Replacement for Elvira's elvira.Node, written for MainProgram: only the members it calls. */
package elvira;

/** A named variable; a plain Node is a continuous one. */
public class Node {
	private final String name;

	public Node(String name) { this.name = name; }

	public String getName() { return name; }
}
