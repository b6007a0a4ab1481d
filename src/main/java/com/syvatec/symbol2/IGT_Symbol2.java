/*
 * Root contract that every symbol interface in this package builds on. It covers release, cloning
 * and copying from another symbol; reading from a GT_DataBuffer, a char array, a byte array or an
 * XML element with a symbol version; saving to a buffer or byte array; code, name, color and
 * opacity; and comparison. It also has one typed accessor for each specialised symbol interface.
 */
package com.syvatec.symbol2;

import com.syvatec.common.GT_DataBuffer;

import org.w3c.dom.Element;

public interface IGT_Symbol2 {
    public  void Release();

    public  IGT_Symbol2 Clone();

    public  boolean Open( GT_DataBuffer pBuffer);
    /**
     * Char-array overload of Open, as GT_TextAttribute also provides next to its buffer-based
     * Open.
     */
    public  boolean Open( char[] pBuffer);

    public  boolean Save( GT_DataBuffer pBuffer);

    // Type
    int GetType();

    public int GetCode();

    public void SetCode(int nCode);

    public String GetName();

    public boolean SetName(String szName);

    public IGT_MarkerSymbol GetMarkerSymbol();

    public IGT_LibMarkerSymbol GetLibMarkerSymbol();

    public IGT_LineSymbol GetLineSymbol();

    public IGT_SimpleLineSymbol GetSimpleLineSymbol();

    public IGT_FillSymbol GetFillSymbol();

    public IGT_SimpleFillSymbol GetSimpleFillSymbol();

    public IGT_Symbol2Text GetTextSymbol();
    public IGT_Symbol2TextEx GetTextExSymbol();

    public int GetColor();

    public void SetColor(int nColor);

    public int GetOpacity();

    public boolean SetOpacity(int nOpaque);

    public IGT_PictureMarkerSymbol GetPictureMarkerSymbol();

    public IGT_PictureFillSymbol GetPictureFillSymbol();

    public IGT_GradientFillSymbol GetGradientFillSymbol();

    //符号与字符串之间的读写
    public boolean OpenFromString( byte[] bytes );
    public boolean SaveToString( byte[] bytes );

    public IGT_CartographicLineSymbol GetCartographicLineSymbol();

    public IGT_RigidLineSymbol GetRigidLineSymbol();

    public IGT_MarkerLineSymbol GetMarkerLineSymbol();

    public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol();

    public IGT_CompoundLineSymbol GetCompoundLineSymbol();

    public IGT_MarkerFillSymbol GetMarkerFillSymbol();

    public IGT_LineFillSymbol GetLineFillSymbol();

    public IGT_CompoundFillSymbol GetCompoundFillSymbol();

    public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol();
    
    public void copyfrom( IGT_Symbol2 val );

    /**
     * This takes an IGT_Symbol2, so it overloads rather than overrides Object.equals(Object). Code
     * that calls equals through an Object reference, such as standard collections, does not reach
     * it.
     */
    public boolean equals(IGT_Symbol2 val );

    //与equals类似，但返回int型的比较结果
    public int IsIdentical(IGT_Symbol2 pSymbol );

    /**
     * The version argument is passed alongside the element, so one reader can handle XML written
     * in different symbol versions.
     */
    public boolean OpenFromXML(Element node, int nSymbolVersion);
}
