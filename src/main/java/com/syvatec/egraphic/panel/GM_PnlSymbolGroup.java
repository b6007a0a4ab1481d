/*
 * Holds one node of the symbol panel's catalogue tree: a named group with its symbols and child
 * groups, built recursively from XML by OpenFromXml. Each symbol is keyed by libid * 1000000 + id,
 * with its name and its type kept in two sparse maps under that key. Index getters walk the name
 * map, whose keys SparseArray keeps ascending, so a panel index follows code order, not XML order.
 */
package com.syvatec.egraphic.panel;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GM_PnlSymbolGroup {
	private String m_strGroupName = "";// group name
	private SparseArray<String> m_mapSymbols = new SparseArray<String>();
	/**
	 * Code to type value from the XML, looked up by code rather than by index.
	 */
	private SparseIntArray m_mapSymbolsType = new SparseIntArray();
	private GM_PnlSymbolGroup m_pParentGroup;
	private Vector<GM_PnlSymbolGroup> m_vChildGroups = new Vector<GM_PnlSymbolGroup>();

	public GM_PnlSymbolGroup() {
		m_strGroupName = "";
		m_pParentGroup = null;
	}

	public String GetGroupName() {
		return m_strGroupName;
	}

	public int GetChildGroupCount() {
		return m_vChildGroups.size();
	}

	public GM_PnlSymbolGroup GetChildGroupPtr(int iIndex) {
		if (iIndex >= 0 && iIndex <= m_vChildGroups.size() - 1) {
			return m_vChildGroups.get(iIndex);
		}
		return null;
	}

	public int GetSymbolCount() {
		return m_mapSymbols.size();
	}

	public int GetSymbolCode(int iIndex) {
		if (iIndex >= 0 && iIndex <= m_mapSymbols.size() - 1) {
			return m_mapSymbols.keyAt(iIndex);
		}
		return -1;
	}

	/**
	 * Returns -1 for an unknown code; the indexOfKey check keeps this apart from SparseIntArray's
	 * default of 0.
	 */
	public int GetSymbolType(int iKey) {
		if (m_mapSymbolsType.indexOfKey(iKey) < 0) {
			return -1;
		}
		return m_mapSymbolsType.get(iKey);
	}

	public String GetSymbolName(int iIndex) {
		if (iIndex >= 0 && iIndex <= m_mapSymbols.size() - 1) {
			return m_mapSymbols.valueAt(iIndex);
		}
		return "";
	}

	public GM_PnlSymbolGroup GetParentGroupPtr() {
		return m_pParentGroup;
	}

	/**
	 * A duplicate code is rejected and keeps its first name.
	 */
	public boolean AddSymbol(int iCode, String szSymbolName) {
		if (m_mapSymbols.indexOfKey(iCode) < 0) {
			m_mapSymbols.put(iCode, szSymbolName);
			return true;
		}
		return false;
	}

	/**
	 * Sets the parent before validating, so it is set even when false is returned. Missing numeric
	 * attributes default to 0, and a non-numeric one throws NumberFormatException. A failing
	 * nested group makes the whole call return false, keeping whatever was read before it;
	 * elements other than symbol and group are ignored.
	 */
	public boolean OpenFromXml(Node reader, GM_PnlSymbolGroup pParent) {
		m_pParentGroup = pParent;
		if (reader == null) {
			return false;
		}
		if (reader.getNodeName().equals("group") == false) {
			return false;
		}
		if (((Element) reader).hasAttribute("name")) {
			m_strGroupName = ((Element) reader).getAttribute("name");
		}

		if (reader.hasChildNodes()) {
			NodeList groupList = reader.getChildNodes();
			for (int i = 0; i < groupList.getLength(); i++) {
				Node node = groupList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (node.getNodeName().equals("symbol")) {
						int libid = 0, id = 0, typevalue = 0;
						String str_name_current = "";
						if (((Element) node).hasAttribute("libid")) {
							libid = Integer.parseInt(((Element) node)
									.getAttribute("libid"));
						}
						if (((Element) node).hasAttribute("id")) {
							id = Integer.parseInt(((Element) node)
									.getAttribute("id"));
						}
						if (((Element) node).hasAttribute("name")) {
							str_name_current = ((Element) node)
									.getAttribute("name");
						}
						if (((Element) node).hasAttribute("typevalue")) {
							typevalue = Integer.parseInt(((Element) node)
									.getAttribute("typevalue"));
						}
						// The type is stored with put, so a repeated code takes the last type
						// value while AddSymbol keeps the first name; libid 2013 and id 40400 give
						// key 2013040400.
						m_mapSymbolsType.put(libid
								* 1000000
								+ id, typevalue);
						AddSymbol(
								libid
										* 1000000
										+ id, str_name_current);
					} else if (node.getNodeName().equals("group")) {
						GM_PnlSymbolGroup p_group = new GM_PnlSymbolGroup();
						if (p_group.OpenFromXml(node, this) == false) {
							return false;
						}
						m_vChildGroups.add(p_group);
					}
				}
			}
		} else {
			return true;
		}
		return true;
	}

	public void add(GM_PnlSymbolGroup p_group) {
		m_vChildGroups.add(p_group);
	}
}
