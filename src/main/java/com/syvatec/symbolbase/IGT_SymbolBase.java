/*
 * Holds symbol libraries: fetches a symbol by int, lists libraries by index, and maps between a
 * library code and its symbol codes.
 */
package com.syvatec.symbolbase;

import com.syvatec.symbol2.IGT_Symbol2;

import java.util.Vector;

public abstract interface IGT_SymbolBase {
	public abstract IGT_Symbol2 GetSymbol(int i);

	public abstract int GetSymbolLibraryCount();

	public abstract IGT_Symbol2Library GetSymbolLibraryPtr(int i);

	public abstract Vector<Integer> getSymbolCodesByLibCode(int Code);

	public abstract int getLibCodeBySymbolCodes(int code);
}
