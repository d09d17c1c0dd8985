/*
 * Visitor with one overload for each decoded node kind: BNSNode, BTagNode and BTXTNode.
 */
package com.misaren.funny.axml.decode;

public interface IVisitor {
	public void visit(BNSNode node);
	public void visit(BTagNode node);
	public void visit(BTXTNode node);
}
