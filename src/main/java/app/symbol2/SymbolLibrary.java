/*
 * Holds one symbol file's top-level "Groups" element: its name, a base code supplied by the caller
 * and the root SymbolGroup trees. parse checks the element, reads its name, then parses each
 * element child as a parentless group, and the getters expose the result by index.
 */
package app.symbol2;

import com.syvatec.symbolbase.IGT_Symbol2Group;
import com.syvatec.symbolbase.IGT_Symbol2Library;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 新一代符号库，包含一个符号文件，主要用于解析符号文件
 */
public class SymbolLibrary implements IGT_Symbol2Library{
    private String libraryName = "";
    /**
     * Holds -1 until parse stores the caller's base code.
     */
    private int baseCode;
    private Vector<SymbolGroup> groups = new Vector<SymbolGroup>();
    public SymbolLibrary(){
        baseCode = -1;
        libraryName = "";
    }
    @Override
    public int GetGroupCount(){
        return groups.size();
    }
    @Override
    public IGT_Symbol2Group GetGroupPtr(int iIndex){
        if(iIndex < 0 || iIndex > groups.size() - 1){
            return null;
        }
        return groups.get(iIndex);
    }
    @Override
    public String GetLibraryName(){
        return libraryName;
    }
    @Override
    public int GetBaseCode(){
        return baseCode;
    }

    /**
     * 解析符号子库
     */
    public boolean parse(Node reader, int iBaseCode){
        // The base code is stored even when the node is then rejected.
        baseCode = iBaseCode;
        if(reader == null){
            return false;
        }
        if(reader.getNodeName().equals("Groups") == false){
            return false;
        }
        if(((Element)reader).hasAttribute("name") == true){
            libraryName = ((Element)reader).getAttribute("name");
        }
        if(reader.hasChildNodes()){
            NodeList groupList = reader.getChildNodes();
            for(int i = 0; i<groupList.getLength(); i++){
                Node node = groupList.item(i);
                if(node.getNodeType() == Node.ELEMENT_NODE){
                    // Every element child goes to SymbolGroup.parse, which rejects any element not
                    // named Group. One such element therefore fails the whole library.
                    SymbolGroup p_group = new SymbolGroup();
                    // A null parent marks these groups as the roots of their trees.
                    if(!p_group.parse(node, null)){
                        return false;
                    }
                    groups.add(p_group);
                }
            }
            return true;
        }else  {
            return true;
        }
    }
}
