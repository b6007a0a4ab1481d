/*
 * Top level of a symbol library: its name, base code and indexed groups.
 */
package com.syvatec.symbolbase;

public abstract interface IGT_Symbol2Library {
	public abstract int GetGroupCount();

	public abstract IGT_Symbol2Group GetGroupPtr(int i);

	public abstract String GetLibraryName();

	public abstract int GetBaseCode();
}
