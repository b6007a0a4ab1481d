/*
 * Holds the line and fill symbols used to draw a shape. For each symbol, a flag tells whether its
 * color is an RGB value or an index into ColorTable 0, and a line code identifies the current line
 * style. The constructor creates a simple line and a simple fill. The setters replace a symbol
 * with a clone after releasing the old one, so this object owns both of its symbols. Line codes
 * -100 to -104 select dash styles on a simple line with RGB color, while other non-negative codes
 * load a line symbol from SymbolManager. saveToXml writes the symbol types, the Base64-encoded
 * symbol data, the flags and the code as child elements, and loadFromXml reads them back from a
 * DetailData child.
 */
package app.callout;

import android.util.Base64;

import app.color.ColorTable;
import app.symbol2.SymbolManager;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_SimpleLineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShapeStyle  //方便管理线型和填充
{
    public ShapeStyle(){
        // The default line has dash style 0, width 0.5 and RGB color 0xff0000, and is recorded
        // under code -100, the code setLineStyle also maps to dash style 0.
        lineSymbol = (IGT_LineSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(5);
        ((IGT_SimpleLineSymbol)lineSymbol).SetDashStyle(0);
        ((IGT_SimpleLineSymbol)lineSymbol).SetSymbolWidth(0.5);
        lineSymbol.SetColor(0xff0000);
        lineCode = -100;

        // The default fill uses pattern 1 with fixed back and front colors, and its colors are
        // also treated as RGB.
        fillSymbol = (IGT_FillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(7);
        ((IGT_SimpleFillSymbol)fillSymbol).SetFillPattern(1);
        ((IGT_SimpleFillSymbol)fillSymbol).SetBackColor(0x00ffffff);
        ((IGT_SimpleFillSymbol)fillSymbol).SetFrontColor(0x00000000);

        lineUseRgb = true;
        fillUseRgb = true;
    }
    public IGT_LineSymbol lineSymbol;
    /**
     * Values -100 to -104 mean a built-in dash style; other values are SymbolManager IDs or the
     * code of a symbol passed to setLineSymbol.
     */
    public int lineCode;
    public IGT_FillSymbol fillSymbol;
    /**
     * When false, the line color is an index into ColorTable 0, and getLineColor maps it to the
     * actual color.
     */
    public boolean lineUseRgb;
    public boolean fillUseRgb;
    public boolean loadFillSymbol(int iID){
        IGT_Symbol2 p_symbol = SymbolManager.getInstance().GetSymbol(iID);
        // The current fill is released only after this lookup succeeds, so a failed lookup leaves
        // the fill unchanged.
        if (p_symbol == null || p_symbol.GetFillSymbol() == null)
            return false;

        fillSymbol.Release();
        fillSymbol = null;
        fillSymbol = (IGT_FillSymbol)p_symbol.Clone();

        fillUseRgb = true;
        return true;
    }

    public boolean setFillSymbol(IGT_FillSymbol pFillSymbol,boolean bUseColorTable){
        // Passing the symbol already held skips the release and clone, so only the color flag
        // changes.
        if (fillSymbol != pFillSymbol)
        {
            fillSymbol.Release();
            fillSymbol = null;
            if (pFillSymbol != null)
                fillSymbol = (IGT_FillSymbol)pFillSymbol.Clone();
            else
            {
                // A null argument yields a new simple fill with pattern 1.
                fillSymbol = (IGT_FillSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(7);
                ((IGT_SimpleFillSymbol)fillSymbol).SetFillPattern(1);
            }
        }

        fillUseRgb = (!bUseColorTable);
        return true;
    }

    public boolean setLineColor(int iColor){
        lineSymbol.SetColor(iColor);
        return true;
    }

    public int getLineColor(){
        int i_color = lineSymbol.GetColor();
        // For a color-table line, e.g. a stored color of 5 is returned as ColorTable 0's entry at
        // index 5; RGB lines return the stored value unchanged.
        if (!lineUseRgb)
        {
            ColorTable p_table = ColorTable.getInstance(0);
            i_color = p_table.getColorAt(i_color);
        }
        return i_color;
    }

    public boolean setLineWidth(double iWidth){
        // Widths that the library's GM_DOUBLE_SMALLER treats as below zero are refused, and the
        // width is left unchanged.
        if( GT_GeoArithmetic.GM_DOUBLE_SMALLER(iWidth, 0) )
            return false;

        lineSymbol.SetSymbolWidth(iWidth);
        return true;
    }
    public double getLineWidth(){
        return lineSymbol.GetSymbolWidth();
    }

    public boolean setLineStyle(int iID){
        if( iID == -100 ||
                iID == -101 ||
                iID == -103 ||
                iID == -104 ||
                iID == -102)
        {
            // The current line is replaced by a fresh simple line, keeping its width, only when it
            // came from SymbolManager or setLineSymbol; a built-in style already has a simple line
            // that can be retuned.
            if( lineCode!=-100 &&
                    lineCode!=-101 &&
                    lineCode!=-103 &&
                    lineCode!=-104 &&
                    lineCode!=-102){

                double d_width = lineSymbol.GetSymbolWidth();
                lineSymbol.Release();
                lineSymbol = (IGT_LineSymbol)IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(5);
                lineSymbol.SetSymbolWidth(d_width);
                lineSymbol.SetColor(0x00ff0000);
            }

            // The codes map to dash styles in order: -100 to 0, -101 to 1, -102 to 2, -103 to 3
            // and -104 to 4.
            if(iID == -100)
                ((IGT_SimpleLineSymbol)lineSymbol).SetDashStyle(0);
            else if(iID == -101)
                ((IGT_SimpleLineSymbol)lineSymbol).SetDashStyle(1);
            else if(iID == -102)
                ((IGT_SimpleLineSymbol)lineSymbol).SetDashStyle(2);
            else if(iID == -103)
                ((IGT_SimpleLineSymbol)lineSymbol).SetDashStyle(3);
            else if(iID == -104)
                ((IGT_SimpleLineSymbol)lineSymbol).SetDashStyle(4);

            lineUseRgb = true;
            lineCode = iID;
        }
        else
        {
            // Any other negative code is rejected and nothing changes.
            if (iID < 0)
                return false;

            // The width is carried over to the new symbol, so switching the style keeps the line's
            // thickness.
            double d_width = lineSymbol.GetSymbolWidth();

            IGT_Symbol2 p_symbol2;
            p_symbol2 = SymbolManager.getInstance().GetSymbol(iID);
            if(p_symbol2 == null)
                return false;

            IGT_LineSymbol p_linesymbol;
            p_linesymbol = p_symbol2.GetLineSymbol();
            if (p_linesymbol == null)
                return false;

            // The old line is released only after both lookups succeed, so a failed lookup keeps
            // the current line.
            lineSymbol.Release();
            lineSymbol = p_linesymbol.Clone().GetLineSymbol();
            lineSymbol.SetSymbolWidth(d_width);

            // Library symbols take color-table colors, except ID 2001010047, which keeps RGB
            // color.
            lineUseRgb = false;
            if (iID == 2001010047)
                lineUseRgb = true;
            lineCode = iID;

        }

        return true;
    }

    public int getLineCode(){
        return lineCode;
    }
    //lineSymbol可通过setLineSymbol预生成一lineSymbol;
    public boolean setLineSymbol(IGT_LineSymbol pLineSymbol,boolean bUseColorTable){
        if (pLineSymbol == null)
            return false;
        if (lineSymbol != pLineSymbol){
            lineSymbol.Release();
            lineSymbol = pLineSymbol.Clone().GetLineSymbol();
        }

        lineUseRgb = (!bUseColorTable);
        // The code comes from the given symbol, so if it falls in -100 to -104, a later
        // setLineStyle with a built-in style retunes this symbol instead of building a new simple
        // line.
        lineCode = pLineSymbol.GetCode();

        return true;
    }

    public boolean copyFrom(ShapeStyle pShapeFill){
        if (pShapeFill==null)
            return false;
        // Both symbols are cloned, so releasing either style later does not affect the other.
        lineSymbol.Release();
        lineSymbol = (IGT_LineSymbol)pShapeFill.lineSymbol.Clone();

        fillSymbol.Release();
        fillSymbol = (IGT_FillSymbol)pShapeFill.fillSymbol.Clone();
        fillUseRgb = pShapeFill.fillUseRgb;

        lineUseRgb = pShapeFill.lineUseRgb;
        lineCode = pShapeFill.lineCode;
        return true;
    }
    public IGT_FillSymbol getFillSymbol(boolean[] pUseColorTable){
        // pUseColorTable, if given, is a one-element out parameter set to the inverse of the RGB
        // flag; the returned symbol is the owned one, not a copy.
        if (pUseColorTable != null)
            pUseColorTable[0] = (!fillUseRgb);
        return fillSymbol;
    }

    public IGT_LineSymbol getLineSymbol(boolean[] pUseColorTable){
        if (pUseColorTable != null)
            pUseColorTable[0] = (!lineUseRgb);
        return lineSymbol;
    }

    /**
     * Children are appended directly to xNode, while loadFromXml looks for them under a DetailData
     * child, so the caller passes that element here and its parent there. Returns -1 for a null
     * node and 0 otherwise.
     */
    public int saveToXml(Element xNode, Document dom)
    {
        if( xNode == null )
            return -1;

        // The types are written before the data because loadFromXml reads children in order: a
        // type element creates a new symbol, and the data element that follows is opened into it.
        int i_linetype = lineSymbol.GetType();
        Element node_linetype = dom.createElement("Symbol2LineType");
        node_linetype.setTextContent(String.valueOf(i_linetype));
        xNode.appendChild(node_linetype);

        int i_filltype = fillSymbol.GetType();
        Element node_filltype = dom.createElement("Symbol2FillType");
        node_filltype.setTextContent(String.valueOf(i_filltype));
        xNode.appendChild(node_filltype);

        GT_DataBuffer p_databuffer_line = GT_DataBuffer.CreateDataBufferObject(0);
        lineSymbol.Save(p_databuffer_line);
        char[] p_data_line = p_databuffer_line.GetBufferPtr();

        byte[] pbuffer_t = new byte[p_data_line.length];

        // Each char of the buffer is narrowed to its low byte before Base64 encoding, and
        // loadFromXml reverses this with & 0xFF.
        for( int k=0; k<p_data_line.length; k++ )
            pbuffer_t[k] = (byte)p_data_line[k];

        // DEFAULT mode inserts line breaks, and Base64.decode in DEFAULT mode accepts that text
        // back.
        String p_dest_line = Base64.encodeToString(pbuffer_t,Base64.DEFAULT);
        Element node_linesymbol = dom.createElement("LineSymbol");
        node_linesymbol.setTextContent(p_dest_line);
        xNode.appendChild(node_linesymbol);

        GT_DataBuffer p_databuffer = GT_DataBuffer.CreateDataBufferObject(0);
        fillSymbol.Save(p_databuffer);
        char[] p_data = p_databuffer.GetBufferPtr();

        byte[] p_dest = new byte[p_data.length];

        for( int k=0; k<p_data.length; k++ )
            p_dest[k] = (byte)p_data[k];

        String p_dest_fill = Base64.encodeToString(p_dest,Base64.DEFAULT);
        Element node_fillsymbol = dom.createElement("FillSymbol");
        node_fillsymbol.setTextContent(p_dest_fill);
        xNode.appendChild(node_fillsymbol);

        Element node_LINECOLORUSERGB = dom.createElement("LineColorUseRGB");
        // The flags are written as TRUE or FALSE, and loading compares them case-insensitively.
        node_LINECOLORUSERGB.setTextContent((lineUseRgb==true)?"TRUE":"FALSE");
        xNode.appendChild(node_LINECOLORUSERGB);

        Element node_FILLCOLORUSERGB = dom.createElement("FillColorUseRGB");
        node_FILLCOLORUSERGB.setTextContent((fillUseRgb==true)?"TRUE":"FALSE");
        xNode.appendChild(node_FILLCOLORUSERGB);

        Element node_LINE_CODE = dom.createElement("LineCode");
        node_LINE_CODE.setTextContent(String.valueOf(lineCode));
        xNode.appendChild(node_LINE_CODE);

        return 0;
    }

    public void loadFromXml(Element xNode)
    {
        // Elements are applied in document order and unknown names are skipped; a missing element
        // leaves the current value in place, e.g. without LineCode the current code is kept.
        byte[] pbuffer_t = null;

        NodeList groupList = xNode.getChildNodes();

        //遍历子节点，读取DetailData中的线型和填充数据
        for (int i = 0; i < groupList.getLength(); i++)
        {
            Node node = groupList.item(i);
            if( node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("DetailData") )
            {
                NodeList DetailList = node.getChildNodes();
                for(int j=0; j<DetailList.getLength(); j++)
                {
                    Node Detailnode = DetailList.item(j);
                    if (Detailnode.getNodeType() == Node.ELEMENT_NODE)
                    {
                        String sz_node_value = Detailnode.getTextContent();
                        if( Detailnode.getNodeName().equals("LineSymbol") )
                        {
                            pbuffer_t = Base64.decode(sz_node_value, Base64.DEFAULT);
                            int i_size = pbuffer_t.length;


                            GT_DataBuffer pdatabuffer = GT_DataBuffer.CreateDataBufferObject(i_size);
                            for (int k = 0; k < i_size; k++) {
                                // & 0xFF turns the signed byte back into the range 0 to 255, e.g.
                                // byte -1 becomes char 255, matching the narrowing in saveToXml.
                                pdatabuffer.GetBufferPtr()[k] = (char) (pbuffer_t[k] & 0xFF);
                            }

                            lineSymbol.Open(pdatabuffer);

                        }
                        else if( Detailnode.getNodeName().equals("Symbol2LineType") ) {
                            // A non-numeric value here throws NumberFormatException, as do the
                            // fill type and LineCode below.
                            int i_linetype = Integer.parseInt(sz_node_value);
                            lineSymbol.Release();
                            lineSymbol = IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(i_linetype).GetLineSymbol();
                        }
                        else if( Detailnode.getNodeName().equals("Symbol2FillType") ){
                            int i_filltype = Integer.parseInt(sz_node_value);
                            fillSymbol.Release();
                            fillSymbol = IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(i_filltype).GetFillSymbol();
                        }
                        else if( Detailnode.getNodeName().equals("LineColorUseRGB") ){
                            lineUseRgb = sz_node_value.equalsIgnoreCase("TRUE");
                        }
                        else if( Detailnode.getNodeName().equals("FillColorUseRGB") ){
                            fillUseRgb = sz_node_value.equalsIgnoreCase("TRUE");
                        }
                        else if( Detailnode.getNodeName().equals("LineCode") ){
                            lineCode = Integer.parseInt(sz_node_value);
                        }
                        else if( Detailnode.getNodeName().equals("FillSymbol") ){
                            pbuffer_t = Base64.decode(sz_node_value, Base64.DEFAULT);
                            int i_size = pbuffer_t.length;

                            GT_DataBuffer pdatabuffer = GT_DataBuffer.CreateDataBufferObject(i_size);
                            for( int k=0; k<i_size; k++ )
                                pdatabuffer.GetBufferPtr()[k] = (char)(pbuffer_t[k] & 0xFF);

                            fillSymbol.Open(pdatabuffer);
                        }
                    }
                }
            }
        }
    }
}
