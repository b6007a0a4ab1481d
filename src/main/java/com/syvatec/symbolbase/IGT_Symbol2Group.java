/*
 * Named tree node in a symbol library, with indexed child groups, a parent link, and indexed
 * symbols given as code and name.
 */
package com.syvatec.symbolbase;

public abstract interface IGT_Symbol2Group {
	public abstract String GetGroupName();

	public abstract int GetChildGroupCount();

	public abstract IGT_Symbol2Group GetChildGroupPtr(int i);

	public abstract int GetSymbolCount();

	public abstract int GetSymbolCode(int i);

	public abstract String GetSymbolName(int i);

	public abstract IGT_Symbol2Group GetParentGroupPtr();
}
