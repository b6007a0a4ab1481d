/*
 * Pairs a feature with an integer offset and supplies a comparator ordering Params by ascending
 * i_IntervalToLeft.
 */
package com.syvatec.egraphic.edit.edittool;

import com.syvatec.egraphic.engine.IGM_Feature;

import java.util.Comparator;

public class Param {
	public IGM_Feature m_pF;
	public int          i_IntervalToLeft;
	
	/**
	 * Raw Comparator whose compare casts both arguments to Param.
	 */
	public final static Comparator<Param> ParamCompare = new Comparator(){
		public int compareIntervalToLeft(Param lhs,Param rhs)
		{
			return (lhs.i_IntervalToLeft - rhs.i_IntervalToLeft);
		}

		@Override
		public int compare(Object o, Object o1) {
			return compareIntervalToLeft((Param) o, (Param) o1);
		}
		
	};
};
