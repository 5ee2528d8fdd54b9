/*
 * Adds closeHelper to the IDBManager contract.
 */
package org.elrinex.mookup.database;

public interface IDBHandler extends IDBManager{

	public void closeHelper();
}
