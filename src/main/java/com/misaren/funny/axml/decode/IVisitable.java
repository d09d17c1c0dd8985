/*
 * Lets a decoded node hand itself to an IVisitor through accept.
 */
package com.misaren.funny.axml.decode;

public interface IVisitable {
	public void accept(IVisitor visitor);
}
