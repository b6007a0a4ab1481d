/*
 * Loads the symbol libraries listed in a config file under the data root and builds symbols on
 * demand from byte ranges of those files. The constructor reads the config, which registers each
 * symbol file by base code and parses its Groups section into a SymbolLibrary. It then reads each
 * file's "_idx" companion to map every full symbol code to a position, a length and a base code.
 * GetSymbol serves results from a cache of up to 100 symbols. On a miss, createSymbol reads the
 * symbol's bytes, wraps them with the stored index header into an XML document and hands the first
 * recognised element to the symbol factory. getInstance supplies one shared object.
 */
package app.symbol2;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.syvatec.map.Config;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.symbolbase.IGT_Symbol2Library;
import com.syvatec.symbolbase.IGT_SymbolBase;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
* 符号管理类，完成从数据文件读取符号，创建符号
*/
public class SymbolManager implements IGT_SymbolBase {
    /**
     * Created symbols keyed by full code. cacheOrder holds the same codes in insertion order, so
     * the two always change together.
     */
    private SparseArray<IGT_Symbol2> symbolCache = new SparseArray<>();
    private Deque<Integer> cacheOrder = new ArrayDeque<>();
    /**
     * Symbol file path keyed by base code. Filled by loadConfig and read by both loadItemIndex and
     * createSymbol.
     */
    private SparseArray<String> filePaths = new SparseArray<String>();
    /**
     * This table and the next two are keyed by full symbol code and are always filled together in
     * loadItemIndex. They hold the byte offset, the owning base code and the byte length.
     */
    private SparseIntArray symbolPositions = new SparseIntArray();
    private SparseIntArray symbolLibCodes = new SparseIntArray();
    private SparseIntArray symbolLengths = new SparseIntArray();
    /**
     * The text before the first "<Item" of an index file. It is prepended to every symbol snippet
     * in createSymbol.
     */
    private String indexHeader = "";
    /**
     * File length keyed by base code. It sizes the read buffer in loadLibrary.
     */
    private SparseIntArray fileSizes = new SparseIntArray();
    private Vector<IGT_Symbol2Library> libraries = new Vector<IGT_Symbol2Library>();
    /**
     * Created lazily by getInstance.
     */
    private static SymbolManager instance = null;

    /**
     * 构造函数，加载符号配置与索引
     */
    public SymbolManager() {
        //读取配置文件
        String config_path = Config.DATA_ROOT_PATH + "/symbol2/inst.cfg";
        // The order matters: loadItemIndex walks filePaths, which only loadConfig fills. Both
        // return codes are ignored, so a failed load leaves empty or partial tables.
        loadConfig(config_path);
        loadItemIndex();
    }

    /**
     * 根据符号子库ID，返回其所有符号的ID列表
     */
    @Override
    public Vector<Integer> getSymbolCodesByLibCode(int libcode){
        // Scans every indexed symbol. Codes come out in ascending order because SparseIntArray
        // keeps its keys sorted, and an unknown libcode gives an empty vector.
        Vector<Integer> idlst = new Vector<>();
        for(int i = 0; i < symbolLibCodes.size(); i++){
            if(symbolLibCodes.valueAt(i) == libcode){
                idlst.add(symbolLibCodes.keyAt(i));
            }
        }
        return idlst;
    }

    /**
     * 根据符号ID取得其所属的子库ID
     */
    @Override
    public int getLibCodeBySymbolCodes(int icode){
        // An unknown symbol code yields -1.
        return symbolLibCodes.get(icode,-1);
    }


    /**
     * 函数说明：加载配置文件
     * 参数说明：配置文件路径
     * 返回值：成功返回1，失败返回0
     */
    private int loadConfig(String szFileName) {
        if (szFileName == null) {
            return 0;
        }
        // Paths from an earlier load are dropped before the file is read.
        filePaths.clear();
        try {
            File fp = new File(szFileName);
            if (!fp.exists()) {
                return 0;
            }
            FileInputStream in = new FileInputStream(fp);
            DataInputStream dis = new DataInputStream(in);
            String str_path = Config.DATA_ROOT_PATH + "/symbol2/inst/";
            String sz_symbol_file = "";
            String sz_symbol_path = "";
            int i_base_code = 0;
            String line = null;
            try {
                while ((line = dis.readLine()) != null) {
                    // Each line holds a file name, then a base code, separated by tabs or spaces.
                    // Empty tokens from repeated separators are dropped, and so are tokens past the
                    // second. A line with fewer than two tokens names no library and is skipped.
                    String[] item_t = line.split("[\t ]");
                    String[] item = new String[2];
                    int idx = 0;
                    for (int i = 0; i < item_t.length; i++) {
                        if (!item_t[i].isEmpty() && idx < 2) {
                            item[idx++] = item_t[i];
                        }
                    }
                    if (idx < 2) {
                        continue;
                    }
                    sz_symbol_file = item[0];
                    // For example, the line "lib.sym  12" gives file "lib.sym", base code 12 and
                    // the path DATA_ROOT_PATH + "/symbol2/inst/lib.sym".
                    i_base_code = Integer.parseInt(item[1]);
                    sz_symbol_path = str_path + sz_symbol_file;
                    // The path is registered only after the existence check. A missing file
                    // leaves no entry in filePaths, and the rest of the config is skipped.
                    File p_file = new File(sz_symbol_path);
                    if (!p_file.exists()) {
                        return 0;
                    }
                    // A later line with the same base code replaces the earlier path and size.
                    filePaths.put(i_base_code, sz_symbol_path);
                    this.fileSizes.put(i_base_code, (int) (p_file.length()));
                    // Each library is parsed as soon as its line is read, after its size has been
                    // recorded for the buffer.
                    this.loadLibrary(sz_symbol_path, i_base_code);
                }
            } finally {
                dis.close();
            }
            return 1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
    private void loadLibrary(String szPath, int iBaseCode){
        try {
            File fp = new File(szPath);
            if (!fp.exists()) {
                return;
            }
            FileInputStream in = new FileInputStream(fp);
            DataInputStream dis = new DataInputStream(in);
            // The buffer length comes from fileSizes, which loadConfig fills just before this
            // call.
            byte[] sz_file = new byte[this.fileSizes.get(iBaseCode)];
            dis.read(sz_file, 0, sz_file.length);
            dis.close();
            String ffile = new String(sz_file);
            // Only the span from the first "<Groups" through the end of the first "</Groups>"
            // (iend + 9 covers that tag's 9 characters) is kept. It is wrapped in an Index root
            // with an XML declaration so it parses as a standalone document.
            int istart = ffile.indexOf("<Groups");
            int iend = ffile.indexOf("</Groups>");
            String str_file_all = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?><Index>";
            str_file_all += ffile.substring(istart, iend + 9);
            str_file_all += " </Index>";
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbFactory.newDocumentBuilder();
            Document symbolDom = db.parse(new ByteArrayInputStream(str_file_all.getBytes()));
            if (symbolDom == null) {
                return;
            }
            SymbolLibrary p_library = new SymbolLibrary();
            Element root = symbolDom.getDocumentElement();
            // Every Groups element found is parsed into the same SymbolLibrary, so groups
            // accumulate and the last name read wins.
            NodeList groupList = root.getElementsByTagName("Groups");
            for (int i = 0; i < groupList.getLength(); i++) {
                Node reader = groupList.item(i);
                // Any failing Groups element discards the whole library, which is then never added
                // to libraries.
                if(!p_library.parse(reader, iBaseCode)){
                    return;
                }
            }
            this.libraries.add(p_library);
            return;
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 函数说明：装入索引信息，并将已经取的索引缓存
     * 参数说明：无
     * 返回值：成功返回0，失败返回-1
     */
    private int loadItemIndex() {
        boolean b_gotheader = false;
        int iSize = this.filePaths.size();
        for (int idx = 0; idx < iSize; idx++) {
            int i_basecode = this.filePaths.keyAt(idx);
            String str_path = this.filePaths.valueAt(idx).toString();
            str_path += "_idx";
            // The header is everything before the first "<Item" of the first index file that has
            // items. It is taken once and reused for all libraries in createSymbol.
            if (!b_gotheader) {
                File p_file = new File(str_path);
                if (!p_file.exists()) {
                    return -1;
                }
                // The whole index file is read into memory only to extract the header.
                int i_end = (int) p_file.length();
                byte[] sz_file = new byte[i_end];
                try {
                    FileInputStream in = new FileInputStream(p_file);
                    DataInputStream dis = new DataInputStream(in);
                    dis.read(sz_file);
                    dis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return -1;
                } catch (IOException e) {
                    e.printStackTrace();
                    return -1;
                }
                String str_file = new String(sz_file);
                int i_item = str_file.indexOf("<Item");
                // If this file has no Item, the header stays unset and the next file is tried.
                if (i_item >= 0) {
                    this.indexHeader = str_file.substring(0, i_item);
                    b_gotheader = true;
                }
            }
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbFactory.newDocumentBuilder();
                // The same index file is parsed again, this time in full as a DOM.
                Document configDom = db.parse(new File(str_path));
                Element root = configDom.getDocumentElement();
                NodeList groupList = root.getElementsByTagName("Item");
                for (int i = 0; i < groupList.getLength(); i++) {
                    Element node = (Element) groupList.item(i);
                    int i_code = 0;
                    int i_pos = -1;
                    int i_length = -1;
                    // A missing attribute gives "", so parseInt throws. The method then returns
                    // -1, and later files are never indexed.
                    i_code = Integer.parseInt(node.getAttribute("code"));
                    i_pos = Integer.parseInt(node.getAttribute("pos"));
                    i_length = Integer.parseInt(node.getAttribute("length"));
                    // Codes are made unique across libraries. Base 12 with code 345 gives
                    // 1200000345, and base 2001 with code 345 gives 2001000345. The int product
                    // stays in range only up to base 21 in the first branch and base 2147 in the
                    // second; beyond that it wraps.
                    if(i_basecode < 2000){
                        i_code = i_basecode * 100000000 + i_code;
                    }else{
                        i_code = i_basecode * 1000000 + i_code;
                    }
                    // A repeated full code overwrites the earlier entry in all three tables.
                    symbolPositions.put(i_code, i_pos);
                    symbolLibCodes.put(i_code, i_basecode);
                    symbolLengths.put(i_code, i_length);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }
        return 0;
    }


    /**
     * 函数说明：创建或取得符号
     * 参数说明：物标记号代码
     * 返回值：符号对象
     * 备注：如果缓存中已经有所要求的符号，则不必重新创建
     */
    @Override
    public IGT_Symbol2 GetSymbol(int iCode) {
        // A hit does not reorder cacheOrder, so eviction removes the first-inserted code, not the
        // least recently used one.
        if (symbolCache.indexOfKey(iCode) >= 0) {
            return symbolCache.get(iCode);
        }
        IGT_Symbol2 p_symbol = createSymbol(iCode);
        // Failures are not cached, so the same code is retried on the next call.
        if (p_symbol == null) {
            return null;
        }
        int i_size = cacheOrder.size();
        // The cache holds at most 100 symbols.
        if (i_size < 100) {
            cacheOrder.add(iCode);
            symbolCache.put(iCode, p_symbol);
        } else  {
            // pop removes the head of the deque, which is the oldest inserted code, and its symbol
            // leaves the cache with it.
            int i_codefront = cacheOrder.pop();
            symbolCache.remove(i_codefront);
            cacheOrder.add(iCode);
            symbolCache.put(iCode, p_symbol);
        }
        return p_symbol;
    }

    /**
     * 函数说明：创建符号
     * 参数说明：符号代码
     * 返回值：符号类
     */
    private IGT_Symbol2 createSymbol(int iCode) {
        // A code that never appeared in an index file yields null.
        if (symbolPositions.indexOfKey(iCode) < 0) {
            return null;
        }
        if (symbolLengths.indexOfKey(iCode) < 0) {
            return null;
        }
        int i_pos = symbolPositions.get(iCode);
        int i_length = symbolLengths.get(iCode);
        IGT_Symbol2Factory p_factory = IGT_Symbol2Factory.GetSymbol2FactoryObject();
        IGT_Symbol2 p_symbol = null;
        // The base code is first derived arithmetically. 1200000345 / 1000000 gives 1200, which is
        // below 2000, so dividing by 100 gives 12, while 2001000345 gives 2001 directly.
        // loadItemIndex stores symbolLibCodes together with symbolPositions, so the stored value
        // below always replaces this result.
        int i_basecode = iCode / 1000000;
        if(i_basecode < 2000){
            i_basecode = i_basecode / 100;
        }
        if(symbolLibCodes.indexOfKey(iCode) >= 0){
            i_basecode = symbolLibCodes.get(iCode);
        }
        if (this.filePaths.indexOfKey(i_basecode) < 0) {
            return null;
        }
        try {
            String sz_path = this.filePaths.get(i_basecode).toString();
            File p_file = new File(sz_path);
            FileInputStream in = new FileInputStream(p_file);
            DataInputStream dis = new DataInputStream(in);
            // The stream skips to the symbol's offset and reads its length in bytes. The extra
            // zero byte is left out of the string built below.
            dis.skip(i_pos);
            byte[] sz_file = new byte[i_length + 1];
            dis.read(sz_file, 0, i_length);
            dis.close();
            sz_file[i_length] = 0;
            // The stored header is prepended and an Index closing tag appended, so the snippet
            // parses as one XML document.
            String str_file_all = this.indexHeader.toString();
            str_file_all += new String(sz_file, 0, i_length);
            str_file_all += " </Index>";
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbFactory.newDocumentBuilder();
            Document configDom = db.parse(new ByteArrayInputStream(str_file_all.getBytes()));
            if (configDom == null) {
                return null;
            }
            Element root = configDom.getDocumentElement();
            NodeList groupList = root.getChildNodes();
            // Only the first element child with a recognised name is used, and each name maps to a
            // fixed type number for the factory. Unrecognised elements are skipped, and if none
            // match the result is null.
            for (int i = 0; i < groupList.getLength(); i++) {
                Node node = groupList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    if (node.getNodeName().equals("LibMarker")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 2, i_basecode);
                        break;
                    } else if (node.getNodeName().equals("CompoundMarker")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 4, i_basecode);
                        break;
                    } else if (node.getNodeName().equals("SimpleLine")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 5, i_basecode);
                        break;
                    } else if (node.getNodeName().equals("CartographicLine")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 13, i_basecode);
                        break;
                    } else if (node.getNodeName().equals("RigidLine")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 14, i_basecode);
                        break;
                    } else if (node.getNodeName().equals("MarkerLine")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 16, i_basecode);
                        break;
                    } else if (node.getNodeName().equals("CompoundLine")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 15, i_basecode);
                        break;
                    } else if (node.getNodeName().equals("SimpleFill")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 7, i_basecode);
                        break;
                    } else if (node.getNodeName().equals("MarkerFill")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 8, i_basecode);
                        break;
                    } else if (node.getNodeName().equals("LineFill")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 9, i_basecode);
                        break;
                    } else if (node.getNodeName().equals("CompoundFill")) {
                        Element reader = (Element) node;
                        p_symbol = p_factory.CreateSymbolFromXML(reader, 12, i_basecode);
                        break;
                    }
                }
            }
            return p_symbol;
        } catch (Exception ex) {
            // Any I/O or XML failure returns null, which GetSymbol leaves uncached.
            ex.printStackTrace();
            return null;
        }
    }



    @Override
    public int GetSymbolLibraryCount(){
        return libraries.size();
    }
    @Override
    public IGT_Symbol2Library GetSymbolLibraryPtr(int iIndex){
        // An out-of-range index returns null.
        if(iIndex < 0 || iIndex > libraries.size() - 1){
            return null;
        }
        return libraries.get(iIndex);
    }
    public static IGT_SymbolBase getInstance(){
        // The first call runs the constructor, which loads the config, every library and every
        // index. Later calls return that same object.
        if(instance == null){
            instance = new SymbolManager();
        }
        return instance;
    }

}
