/*
 * Callback contract that lets a dialog hand back a type code, with or without an object.
 */
package org.elrinex.mookup;

public interface ICustomDialog {

	public void process(Object object,int type);
	public void process(int type);
	
}
