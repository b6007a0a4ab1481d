/*
 * Holds the text part of a callout: a text symbol, border margins, line spacing and a cached path
 * that fits the text into a rectangle. The constructor picks one of two modes. In annotation mode
 * the extended symbol is used and drawn at a point by drawAtPoint. Otherwise the plain symbol is
 * fitted into a rectangle by buildPath and drawn by draw. setText, setSymbol and copyFrom drop the
 * cached path with clearPath when layout changes, so the next draw rebuilds it. readXml and
 * writeXml persist the symbols as Base64 of their saved bytes, plus the spacing values, under
 * fixed element names.
 */
package app.callout;

import app.render.RenderConfig;
import app.render.SymbolizeInfo;
import app.render.SymbolRenderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Base64;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CalloutTextFeature
{	
	/**
	 * Cached fitted text. Null means buildPath must run again, and buildPath builds only while it
	 * is null.
	 */
	public Path textPath;
	/**
	 * Rectangle the cached path was built for, all zeros until the first build. draw divides the
	 * target width by its width.
	 */
	public GT_DRect textPathBound;
	/**
	 * The constructor leaves exactly one of these two symbols non-null, depending on bAnno.
	 */
	public IGT_Symbol2Text textSymbol;
	public IGT_Symbol2TextEx textSymbolEx;
	/**
	 * Margins are passed to the symbol as a four-element array in the order left, top, right,
	 * bottom.
	 */
	public double leftSpace;
	public double rightSpace;
	public double topSpace;
	public double bottomSpace;
	public double lineSpace;
	/**
	 * Every setter resets this to true; only readXml can load false.
	 */
	public boolean isSimpleText;
	/* 文本路径的锚点，由 buildPath 计算 */
	public double anchorX;  
	public double anchorY;
	
	/**
	 * Anchors stay -1 until a path is built. lineSpace starts at the new symbol's own default.
	 * Margins default to 1 on three sides and 0 at the bottom.
	 */
	public CalloutTextFeature(boolean bAnno)
	{
		textPath = null;
		anchorX = -1;
		anchorY = -1;
		textPathBound = new GT_DRect(0, 0, 0, 0);
	
		if(bAnno)
		{
			textSymbol = null;
			
			// Type code 18 creates the extended text symbol and 17 the plain one; setSymbol
			// dispatches on the same two codes.
			int textsymbolex_type = 18;
			textSymbolEx = IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(textsymbolex_type).GetTextExSymbol();
			textSymbolEx.SetAnchorType(0);
			textSymbolEx.SetFontName("黑体");			
			textSymbolEx.SetFontSize(6.0);
			textSymbolEx.SetText("请输入文本内容");
			lineSpace = textSymbolEx.GetLinespacing();
		}
		else
		{
			textSymbol = (IGT_Symbol2Text)(IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(17));
			textSymbol.SetFontName("黑体");
			textSymbol.SetFontSize(6.0);
			textSymbolEx = null;
			lineSpace = textSymbol.GetLineSpace();
		}
		
		isSimpleText = true;
		leftSpace = 1.0;
		topSpace = 1.0;
		rightSpace = 1.0;
		bottomSpace = 0.0;
	}

	/**
	 * Returns false without a canvas or without the plain symbol, so an annotation-mode feature
	 * never draws here. rcText is in screen units, while the path is built in unscaled units.
	 */
	public boolean draw(Canvas pGraphics, RectF rcText, double dTextScale, double dSymbolScale, double dAnnoScale, int iDrawType)
	{
		if(pGraphics == null || textSymbol == null)
			return false;
		
		GT_DRect drc_text_draw = new GT_DRect();
		GT_DRect drc_text_getpath = new GT_DRect();
		
		drc_text_draw.dleft = rcText.left;
		drc_text_draw.dtop = rcText.top;
		drc_text_draw.dright = rcText.right;
		drc_text_draw.dbottom = rcText.bottom;
		
		/* 按未缩放的区域生成文本路径 */
		drc_text_getpath.dleft = rcText.left;
		drc_text_getpath.dtop = rcText.top;
		// Example: a 200-wide rcText at dTextScale 2 gives a 100-wide rectangle for path fitting.
		drc_text_getpath.dright = rcText.left + Math.abs(rcText.width())/dTextScale;
		drc_text_getpath.dbottom = rcText.top + Math.abs(rcText.height())/dTextScale;
		
		buildPath(drc_text_getpath);
		
		// The scale is recomputed from the bound the path was actually built for. If the path was
		// cached from an earlier 50-wide bound, a 150-wide rcText gives scale 3, stretching the
		// cached path to fit.
		if(textPath != null && !textPathBound.IsEqual(new GT_DRect()))
			dTextScale = Math.abs(rcText.width()) * 1.0 / textPathBound.GetWidth();
		
		if(textPath != null)
		{
			SymbolizeInfo s_symbolizeinfo = new SymbolizeInfo();
			
			s_symbolizeinfo.canvas = pGraphics;
			// 0 uses the symbol's own colours and 1 a fixed colour; any other value keeps the
			// SymbolizeInfo default.
			if(iDrawType == 0)
				s_symbolizeinfo.useFixedColor = false;
			else if(iDrawType == 1)
				s_symbolizeinfo.useFixedColor = true;
			s_symbolizeinfo.scale = dTextScale;
			
			RenderConfig.getInstance().drawTextPath(textSymbol, s_symbolizeinfo, textPath, drc_text_draw, anchorX, anchorY);
		}
		
		return true;
	}
	
	public void clearPath()
	{
		textPath = null;
	}
	
	/**
	 * Does nothing for an all-zero rectangle or when a path is already cached, so a caller must
	 * clearPath first to force a rebuild. Margins and line spacing are written into the symbol
	 * before fitting because fitTextToPath lays out from the symbol's settings.
	 */
	public void buildPath(GT_DRect drcText)
	{
		if(drcText.IsEqual(new GT_DRect()))
			return;
		
		if(textPath == null && textSymbol != null)
		{
			double[] d_space = new double[4];
			double d_linespace;
			
			d_space[0] = leftSpace;
			d_space[2] = rightSpace;
			d_space[1] = topSpace;
			d_space[3] = bottomSpace;
			d_linespace = this.lineSpace;
			
			textSymbol.SetLineSpace(d_linespace);
			textSymbol.SetBorderExtension(d_space);
			
			textPath = new Path();
			// One-element arrays let fitTextToPath return the anchor coordinates.
			double[] x = {0};
			double[] y = {0};
			RenderConfig.getInstance().fitTextToPath(textSymbol, textPath, drcText, x, y);
			anchorX = x[0];
			anchorY = y[0];
			// Keeps a reference to the caller's rectangle, not a copy.
			textPathBound = drcText;
		}
	}
	
	/**
	 * Prefers the plain symbol; in annotation mode this returns the extended one.
	 */
	public IGT_Symbol2 getSymbol() 
	{
		if(this.textSymbol != null)
			return this.textSymbol;
		return this.textSymbolEx;
	}
	
	/**
	 * Replaced symbols are released before their clones are stored. The cached path is cleared
	 * only when the plain symbol differs or a spacing value differs beyond GM_DOUBLE_EQUAL
	 * tolerance. The extended symbol is replaced without comparison, since it has no cached path.
	 */
	public boolean copyFrom(CalloutTextFeature pTeText)
	{
		if(pTeText == null)
			return false;
		
		boolean b_update_textpath = false;
		if(this.textSymbol != null && this.textSymbol.IsIdentical(pTeText.textSymbol) != 0)
		{
			this.textSymbol.Release();
			this.textSymbol = null;
			this.textSymbol = (IGT_Symbol2Text)(pTeText.textSymbol.Clone());
			b_update_textpath = true;
		}
		
		if(this.textSymbolEx != null)
		{
			this.textSymbolEx.Release();
			this.textSymbolEx = (IGT_Symbol2TextEx)(pTeText.textSymbolEx.Clone());
		}
		
		this.isSimpleText = pTeText.isSimpleText;
		
		if(!GT_GeoArithmetic.GM_DOUBLE_EQUAL(this.leftSpace, pTeText.leftSpace))
		{
			this.leftSpace = pTeText.leftSpace;
			b_update_textpath = true;
		}
		
		if(!GT_GeoArithmetic.GM_DOUBLE_EQUAL(this.rightSpace, pTeText.rightSpace))
		{
			this.rightSpace = pTeText.rightSpace;
			b_update_textpath = true;
		}
		
		if(!GT_GeoArithmetic.GM_DOUBLE_EQUAL(this.topSpace, pTeText.topSpace))
		{
			this.topSpace = pTeText.topSpace;
			b_update_textpath = true;
		}
		
		if(!GT_GeoArithmetic.GM_DOUBLE_EQUAL(this.bottomSpace, pTeText.bottomSpace))
		{
			this.bottomSpace = pTeText.bottomSpace;
			b_update_textpath = true;
		}
		
		if(!GT_GeoArithmetic.GM_DOUBLE_EQUAL(this.lineSpace, pTeText.lineSpace))
		{
			this.lineSpace = pTeText.lineSpace;
			b_update_textpath = true;
		}
		
		if(b_update_textpath && this.textSymbol != null)
			this.clearPath();
		
		return true;
	}
	
	/**
	 * Returns false only for null. The else-if means that when a plain symbol exists and already
	 * holds this text, the extended symbol is not checked. Only a plain-symbol change clears the
	 * path.
	 */
	public boolean setText(String szText)
	{
		if(szText == null)
			return false;
		
		if(this.textSymbol != null && !szText.equals(this.textSymbol.GetText()))
		{
			this.textSymbol.SetText(szText);
			this.clearPath();
		}
		else if(this.textSymbolEx != null && !szText.equals(this.textSymbolEx.GetText()))
		{
			this.textSymbolEx.SetText(szText);
		}
		
		this.isSimpleText = true;
		return true;
	}
	
	public String getText() 
	{
		if(this.textSymbol != null)
			return this.textSymbol.GetText();
		else if(this.textSymbolEx != null)
			return this.textSymbolEx.GetText();
		
		return null;
	}
	
	/**
	 * Codes 17 and 18 pick which slot is replaced, and other types are ignored but still return
	 * true. A plain symbol identical to the current one returns early, leaving the path and
	 * isSimpleText as they were.
	 */
	public boolean setSymbol(IGT_Symbol2 pSymbolText) 
	{
		if(pSymbolText == null)
			return false;
		
		if(pSymbolText.GetType() == 17)
		{
			if(this.textSymbol != pSymbolText)
			{
				if(this.textSymbol.IsIdentical(pSymbolText) == 0)
				{
					return true;
				}
				
				this.textSymbol.Release();
				this.textSymbol = null;
				this.textSymbol = (IGT_Symbol2Text)pSymbolText.Clone();
			}
			// The path is cleared even when the same instance is passed in, since its settings may
			// have been changed in place.
			this.clearPath();
		}
		else if(pSymbolText.GetType() == 18)
		{
			if(this.textSymbolEx != pSymbolText)
			{
				this.textSymbolEx.Release();
				this.textSymbolEx = null;
				this.textSymbolEx = (IGT_Symbol2TextEx)pSymbolText.Clone();
			}
		}
		
		this.isSimpleText = true;
		
		return true;
	}
	
	/**
	 * Temporarily scales the extended symbol's font size, margins and line spacing by dTextScale.
	 * Returns false when the scaled font times either axis scale is not above 1. For example, font
	 * 6 at scale 0.1 gives 0.6, which is skipped as too small.
	 */
	public boolean drawAtPoint(Canvas pGraphics, Point dpt_pos, double dTextScale, double dSymbolScale, double dAnnoScale, int iDrawType) 
	{
		if(pGraphics == null || this.textSymbolEx == null)
			return false;
		
		double d_fontsize,d_show_fontsize;
		double d_xscale,d_yscale;
		d_fontsize = this.textSymbolEx.GetFontSize();
		d_show_fontsize = d_fontsize*dTextScale;
		
		d_xscale = this.textSymbolEx.GetScaleX();
		d_yscale = this.textSymbolEx.GetScaleY();
		if(!GT_GeoArithmetic.GM_DOUBLE_LARGER(d_show_fontsize*d_xscale,1.0) || !GT_GeoArithmetic.GM_DOUBLE_LARGER(d_show_fontsize*d_yscale,1.0))
			return false;
		
		double[] d_space;
        double d_linespace;
        d_space = new double[4];
        d_space[0] = this.leftSpace*dTextScale;
        d_space[2] = this.rightSpace*dTextScale;
        d_space[1] = this.topSpace*dTextScale;
        d_space[3] = this.bottomSpace*dTextScale;
        d_linespace = this.lineSpace*dTextScale;
        // These setters change the shared symbol itself, so the font size is put back after
        // drawing.
        this.textSymbolEx.SetFontSize(d_show_fontsize);
        this.textSymbolEx.SetLinespacing(d_linespace);
        this.textSymbolEx.SetBorderExtension(d_space);
        
        /* 绘制文本 */
    	SymbolizeInfo s_symbolizeinfo = new SymbolizeInfo();
		
		s_symbolizeinfo.canvas = pGraphics;
		if(iDrawType == 0)
			s_symbolizeinfo.useFixedColor = false;
		else if(iDrawType == 1)
			s_symbolizeinfo.useFixedColor = true;
		
		SymbolRenderer p_symbolize = RenderConfig.getInstance();
		// A single point, so the count passed is 1.
		float[] dpt = new float[2];
		dpt[0] = (float) dpt_pos.x;
		dpt[1] = (float) dpt_pos.y;

		p_symbolize.drawSymbolPoints(this.textSymbolEx, s_symbolizeinfo, dpt, 1);
        
        /* 恢复原字号 */
        this.textSymbolEx.SetFontSize(d_fontsize);
        
        return true;
	}
	
	/**
	 * Clears the path first so loaded settings are applied on the next draw. Only children of
	 * DetailData elements are read, and unknown names are ignored. A spacing value that fails to
	 * parse becomes 0, but a malformed TextPathBound attribute throws NumberFormatException.
	 */
	public void readXml(Element xNode)
	{
		String sz_node_value;
		clearPath();
		
		Node node;
    	Node Detailnode;
    	
    	NodeList groupList = xNode.getChildNodes();
    	for(int i = 0;i<groupList.getLength();i++)
    	{
    		node = groupList.item(i);
    		if(node.getNodeType() == Node.ELEMENT_NODE)
    		{
    			if(node.getNodeName().equals("DetailData"))
    			{
    				NodeList DetailList = node.getChildNodes();
    				for(int j = 0;j<DetailList.getLength();j++)
    				{
    					Detailnode = DetailList.item(j);
    					if(Detailnode.getNodeType() == Node.ELEMENT_NODE)
    					{
    						sz_node_value = Detailnode.getTextContent();
    						if(Detailnode.getNodeName().equals("RichText"))
    						{
    							/* RichText 节点不解析 */
    						}
    						else if(Detailnode.getNodeName().equals("TextSymbol"))
    						{
    							// Flag 0 is Base64 DEFAULT. Each byte is masked to 0..255 before
    							// being stored as a char, so byte -1 becomes 255.
    							byte[] pbuffer_t = Base64.decode(sz_node_value, 0);
    							int i_size = pbuffer_t.length;
    							GT_DataBuffer p_buffer_textsymbol = GT_DataBuffer.CreateDataBufferObject(i_size);
    							for(int k = 0;k < i_size;k++)
                                {
                                	p_buffer_textsymbol.GetBufferPtr()[k] = (char)(pbuffer_t[k] & 0xFF);
                                } 
    							textSymbol.Open(p_buffer_textsymbol);
    						}
    						else if(Detailnode.getNodeName().equals("TextSymbolEx"))
    						{
    			    	        byte[] pbuffer_t = Base64.decode(sz_node_value, 0);
    			    	        int i_size = pbuffer_t.length;
    			    	        GT_DataBuffer p_buffer_textsymbol = GT_DataBuffer.CreateDataBufferObject(i_size);
    			    	        for(int k = 0;k < i_size;k++)
                                {
    			    	        	p_buffer_textsymbol.GetBufferPtr()[k] = (char)(pbuffer_t[k] & 0xFF);
                                } 
    			    	        // Loads into the existing extended symbol rather than creating a
    			    	        // new one.
    			    	        textSymbolEx.Open(p_buffer_textsymbol);
    						}
    						else if(Detailnode.getNodeName().equals("IsSimpleText"))
    						{
    							// Case-insensitive; any value other than true gives false.
    							isSimpleText = sz_node_value.equalsIgnoreCase("TRUE");
    						}
    						else if(Detailnode.getNodeName().equals("LeftSpace"))
    						{
    							try
                                {
                                	leftSpace = Double.parseDouble(sz_node_value);
                                }catch(NumberFormatException e){leftSpace = 0;}
    						}
    						else if(Detailnode.getNodeName().equals("RightSpace"))
    						{
    							try
                                {
                                	rightSpace = Double.parseDouble(sz_node_value);
                                }catch(NumberFormatException e){rightSpace = 0;}
    						}
    						else if(Detailnode.getNodeName().equals("TopSpace"))
    						{
    							try
                                {
    								topSpace = Double.parseDouble(sz_node_value);
                                }catch(NumberFormatException e){topSpace = 0;}
    						}
    						else if(Detailnode.getNodeName().equals("BottomSpace"))
    						{
    							try
                                {
                                	bottomSpace = Double.parseDouble(sz_node_value);
                                }catch(NumberFormatException e){bottomSpace = 0;}
    						}
    						else if(Detailnode.getNodeName().equals("LineSpace"))
    						{
    							try
                                {
                                	lineSpace = Double.parseDouble(sz_node_value);
                                }catch(NumberFormatException e){lineSpace = 0;}
    						}
    						else if(Detailnode.getNodeName().equals("TextPathBound"))
    						{
    							textPathBound.dleft = Double.parseDouble(((Element) Detailnode).getAttribute("Left"));
    							textPathBound.dright = Double.parseDouble(((Element) Detailnode).getAttribute("Right"));
    							textPathBound.dtop = Double.parseDouble(((Element) Detailnode).getAttribute("Top"));
    							textPathBound.dbottom = Double.parseDouble(((Element) Detailnode).getAttribute("Bottom"));
    						}
    					}
    				}
    			}
    		}
    	}
	}
	
	/**
	 * Returns -1 when xNode is null, else 0. Children are appended directly to xNode, while
	 * readXml looks for them under DetailData children of the element it is given.
	 */
	public int writeXml(Element xNode,Document dom)
	{
		if(xNode == null)
            return -1;
		
        GT_DataBuffer p_databuffer_textsymbol ;
        
        if (textSymbol != null)
       	{
       		p_databuffer_textsymbol = GT_DataBuffer.CreateDataBufferObject(0);
       		textSymbol.Save(p_databuffer_textsymbol);       		
   	        char[] p_data_textsymbol = p_databuffer_textsymbol.GetBufferPtr();
   	        byte[] p_dest_textsymbol = new byte[p_databuffer_textsymbol.GetSize()];
            for(int i=0;i<p_data_textsymbol.length;i++)
            {
            	// Casting a char to byte keeps the low 8 bits, the inverse of the 0xFF mask in
            	// readXml.
            	p_dest_textsymbol[i] = (byte) p_data_textsymbol[i];
            }
            
        	Element node_textsymbol = dom.createElement("TextSymbol");       	
        	node_textsymbol.setTextContent(Base64.encodeToString(p_dest_textsymbol, 0));
        	xNode.appendChild(node_textsymbol);
       	}
       	
       	if (textSymbolEx != null)
       	{
       		p_databuffer_textsymbol = GT_DataBuffer.CreateDataBufferObject(0);
       		textSymbolEx.Save(p_databuffer_textsymbol);
       		
       		char[] p_data_textsymbol = p_databuffer_textsymbol.GetBufferPtr();
	        byte[] p_dest_textsymbol = new byte[p_databuffer_textsymbol.GetSize()];
	        for(int i=0;i<p_data_textsymbol.length;i++)
	        {
	        	p_dest_textsymbol[i] = (byte) p_data_textsymbol[i];
	        }
	        
	        Element node_textsymbolex = dom.createElement("TextSymbolEx");       	
       		node_textsymbolex.setTextContent(Base64.encodeToString(p_dest_textsymbol, 0));
            xNode.appendChild(node_textsymbolex);
       	}
        
        Element node_bSimpleText = dom.createElement("IsSimpleText");       	
        // Written as TRUE or FALSE to match readXml's case-insensitive check.
        node_bSimpleText.setTextContent(isSimpleText ? "TRUE":"FALSE");
        xNode.appendChild(node_bSimpleText);
        
        Element node_LEFTSPACE = dom.createElement("LeftSpace");       	
        // String.valueOf output parses back exactly with Double.parseDouble in readXml.
        node_LEFTSPACE.setTextContent(String.valueOf(leftSpace));
        xNode.appendChild(node_LEFTSPACE);
       	
        Element node_RIGHTSPACE = dom.createElement("RightSpace");       	
        node_RIGHTSPACE.setTextContent(String.valueOf(rightSpace));
        xNode.appendChild(node_RIGHTSPACE);
        
        Element node_TOPSPACE = dom.createElement("TopSpace");       	
        node_TOPSPACE.setTextContent(String.valueOf(topSpace));
        xNode.appendChild(node_TOPSPACE);
       	
        Element node_BOTTOMSPACE = dom.createElement("BottomSpace");       	
        node_BOTTOMSPACE.setTextContent(String.valueOf(bottomSpace));
        xNode.appendChild(node_BOTTOMSPACE);
        
        Element node_LINESPACE = dom.createElement("LineSpace");       	
        node_LINESPACE.setTextContent(String.valueOf(lineSpace));
        xNode.appendChild(node_LINESPACE);
        
        /* 文本路径区域 */
    	Element node_bound = dom.createElement("TextPathBound");
    	// Saves the last rectangle the path was fitted to, read back into textPathBound by
    	// readXml.
    	node_bound.setAttribute("Left", String.valueOf(textPathBound.dleft));
    	node_bound.setAttribute("Top", String.valueOf(textPathBound.dtop));
    	node_bound.setAttribute("Right", String.valueOf(textPathBound.dright));
    	node_bound.setAttribute("Bottom", String.valueOf(textPathBound.dbottom));
    	xNode.appendChild(node_bound);
       	
       	return 0;
	}
}
