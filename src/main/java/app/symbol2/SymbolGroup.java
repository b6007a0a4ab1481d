/*
 * Builds one node of a tree of symbol groups from a DOM "Group" element, holding its name, its
 * symbols keyed by integer code, its child groups and a link back to its parent. parse reads the
 * element's attributes and walks its element children. Each SymbolValueType becomes a symbol, and
 * each nested Group is parsed recursively with this object as its parent. The interface getters
 * then expose the tree by index. Symbols sit in a SparseArray, so index order is ascending code
 * order, not document order.
 */
package app.symbol2;

import android.util.SparseArray;

import com.syvatec.symbolbase.IGT_Symbol2Group;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SymbolGroup implements IGT_Symbol2Group{
    private String name = "";
    private SymbolGroup parent;
    /**
     * Kept sorted by code, so keyAt and valueAt at the same index give one code and its name.
     */
    private SparseArray<String> symbolNames = new SparseArray<String>();
    private Vector<SymbolGroup> childGroups = new Vector<SymbolGroup>();
    public SymbolGroup(){
        name = "";
        parent = null;
    }
    @Override
    public String GetGroupName(){
        return name;
    }
    @Override
    public int GetChildGroupCount(){
        return childGroups.size();
    }
    @Override
    public IGT_Symbol2Group GetChildGroupPtr(int iIndex){
        // Valid indices run from 0 to size-1. Anything else returns null instead of throwing.
        if(iIndex < 0 || iIndex > childGroups.size() - 1){
            return null;
        }
        return childGroups.get(iIndex);
    }
    @Override
    public int GetSymbolCount(){
        return symbolNames.size();
    }
    @Override
    public int GetSymbolCode(int iIndex){
        // An out-of-range index returns -1 in place of a code.
        if(iIndex < 0 || iIndex > symbolNames.size() - 1){
            return -1;
        }
        return symbolNames.keyAt(iIndex);
    }
    @Override
    public String GetSymbolName(int iIndex){
        if(iIndex < 0 || iIndex > symbolNames.size() - 1){
            return "";
        }
        return symbolNames.valueAt(iIndex);
    }
    @Override
    public IGT_Symbol2Group GetParentGroupPtr(){
        return parent;
    }
    /**
     * The first name stored for a code wins. For example, adding code 5 as "A" and then as "B"
     * keeps "A", and the second call returns false.
     */
    public boolean addSymbol(int iCode, String szSymbolName){
        if(symbolNames.indexOfKey(iCode) < 0){
            symbolNames.put(iCode, szSymbolName);
            return true;
        }
        return false;
    }
    public boolean parse(Node reader, SymbolGroup pParent){
        // The parent is assigned before the node is checked, so it is set even when parse returns
        // false.
        parent = pParent;
        if(reader == null){
            return false;
        }
        if(reader.getNodeName().equals("Group") == false){
            return false;
        }
        if(((Element)reader).hasAttribute("name") == true){
            name = ((Element)reader).getAttribute("name");
        }
        if(reader.hasChildNodes()){
            NodeList groupList = reader.getChildNodes();
            for(int i = 0; i<groupList.getLength(); i++){
                Node node = groupList.item(i);
                if(node.getNodeType() == Node.ELEMENT_NODE){
                    if(node.getNodeName().equals("SymbolValueType")){
                        // A SymbolValueType with no code attribute is stored under code 0, and one
                        // with no name attribute gets "".
                        int i_code_current = 0;
                        String str_name_current = "";
                        if(((Element) node).hasAttribute("code") == true){
                            i_code_current = Integer.parseInt(((Element) node).getAttribute("code"));
                        }
                        if(((Element) node).hasAttribute("name") == true){
                            str_name_current = ((Element) node).getAttribute("name");
                        }
                        addSymbol(i_code_current, str_name_current);
                    }else if(node.getNodeName().equals("Group") == true){
                        SymbolGroup p_group = new SymbolGroup();
                        // A failing nested group makes the whole parse return false. Symbols and
                        // children added before the failure stay in place.
                        if(!p_group.parse(node, this)){
                            return false;
                        }
                        // A child is attached only after its own subtree has parsed successfully.
                        childGroups.add(p_group);
                    }
                }
            }
            return true;
        }else  {
            return true;
        }
    }
}
