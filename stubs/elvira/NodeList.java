/* Replacement for Elvira's elvira.NodeList, written for MainProgram: only the members it calls. */
package elvira;

import java.util.ArrayList;

/** An ordered list of nodes (copies share the nodes themselves). */
public class NodeList {
	private final ArrayList<Node> nodes;

	public NodeList() { nodes = new ArrayList<Node>(); }

	public NodeList(NodeList other) { nodes = new ArrayList<Node>(other.nodes); }

	public Node elementAt(int i) { return nodes.get(i); }

	/** Appends the node. */
	public void insertNode(Node n) { nodes.add(n); }

	public void removeNode(int i) { nodes.remove(i); }

	public int size() { return nodes.size(); }
}
