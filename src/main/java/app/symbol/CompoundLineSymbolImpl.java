/*
 * Implements a line symbol built from an ordered stack of line-symbol layers held in a
 * CompoundSymbol, which takes the calls for storage, naming, code, layer order, locking and
 * visibility. Width is derived rather than stored: computeMaxWidth walks every layer, works out
 * how far each one reaches to either side of the centre line, and returns the total span.
 * SetSymbolWidth rescales the layers it knows by the ratio of the requested span to that current
 * span. Colour and opacity only read or change unlocked layers. Of the type-specific views, only
 * the line and compound-line getters return this object; the others return null.
 */
package app.symbol;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.symbol2.IGT_CartographicLineSymbol;
import com.syvatec.symbol2.IGT_CompoundFillSymbol;
import com.syvatec.symbol2.IGT_CompoundLineSymbol;
import com.syvatec.symbol2.IGT_CompoundMarkerSymbol;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_GradientFillSymbol;
import com.syvatec.symbol2.IGT_LayeredSimpleLineSymbol;
import com.syvatec.symbol2.IGT_LibMarkerSymbol;
import com.syvatec.symbol2.IGT_LineFillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_MarkerFillSymbol;
import com.syvatec.symbol2.IGT_MarkerLineSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_PictureFillSymbol;
import com.syvatec.symbol2.IGT_PictureMarkerSymbol;
import com.syvatec.symbol2.IGT_RigidLineSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_SimpleLineSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Text;
import com.syvatec.symbol2.IGT_Symbol2TextEx;

import java.util.Vector;

import org.w3c.dom.Element;

public class CompoundLineSymbolImpl implements IGT_CompoundLineSymbol {

    /**
     * Ordered layers, each with its own visible and locked flags; every per-layer method below
     * delegates here by index.
     */
    protected CompoundSymbol layers;

    /**
     * Starts with an empty layer set, so the delegating methods can be called straight away.
     */
    public CompoundLineSymbolImpl() {
        layers = new CompoundSymbol();
    }


    /**
     * When the source has no layer set, the new object has none either; otherwise it takes
     * whatever src.layers.copy() returns.
     */
    public CompoundLineSymbolImpl(CompoundLineSymbolImpl src) {
        layers = null;
        if (src.layers != null) {
            layers = src.layers.copy();
        }
    }


    @Override
    public double GetSymbolWidth() {
        double d_left = 0;
        double d_right = 0;

        return computeMaxWidth(d_left, d_right);
    }

    @Override
    public void SetSymbolWidth(double dWidth) {
        double d_left = 0;
        double d_right = 0;
        double d_maxwidth = computeMaxWidth(d_left, d_right);
        // The span is zero when there are no layers or every layer has zero extent; returning here
        // avoids dividing by zero and leaves all layers unchanged.
        if (GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_maxwidth, 0)) {
            return;
        }

        // Scale factor applied to every size below, e.g. a current span of 6 and a requested width
        // of 3 give d1 = 0.5, so every width, offset and dash length is halved.
        double d1 = dWidth / d_maxwidth;

        int i_symbolcount = GetSymbolCount();
        for (int i = 0; i < i_symbolcount; i++) {
            // Relies on every layer having a line view, which AddSymbol checks before inserting.
            IGT_LineSymbol p_symbol = GetSymbolPtr(i).GetLineSymbol();
            switch (p_symbol.GetType()) {
                case 5: {
                    IGT_SimpleLineSymbol p_simpleline = p_symbol.GetSimpleLineSymbol();

                    p_simpleline.SetSymbolWidth(p_simpleline.GetSymbolWidth()
                            * d1);

                    // dash style 5: custom dash pattern
                    if (p_simpleline.GetDashStyle() == 5) {
                        Vector<Float> p_dasharray = new Vector<Float>();
                        int[] i_dash = new int[1];
                        p_simpleline.GetDash(p_dasharray, i_dash);

                        if (!p_dasharray.isEmpty()) {
                            // The new array is sized by the count reported in i_dash[0], and only
                            // the first that many vector entries are scaled.
                            float[] pp_dasharray = new float[i_dash[0]];
                            for (int k = 0; k < i_dash[0]; k++) {
                                pp_dasharray[k] = (float) (p_dasharray.get(k).floatValue() * d1);
                            }

                            p_simpleline.SetDash(pp_dasharray, i_dash[0]);
                        }
                    }
                }
                break;
                case 13: {
                    IGT_CartographicLineSymbol p_carto = p_symbol.GetCartographicLineSymbol();

                    // The offset is scaled along with the width so the layer keeps the same place
                    // relative to the centre line at the new size.
                    p_carto.SetSymbolWidth(p_carto.GetSymbolWidth() * d1);
                    p_carto.SetOffset(p_carto.GetOffset() * d1);

                    Vector<Float> p_dash = new Vector<Float>();
                    int[] i_count = new int[1];
                    p_carto.GetDashArray(p_dash, i_count);
                    if (i_count[0] > 0) {
                        float[] pp_dash = new float[i_count[0]];
                        for (int k = 0; k < i_count[0]; k++) {
                            pp_dash[k] = (float) (p_dash.get(k).floatValue() * d1);
                        }

                        p_carto.SetDashArray(pp_dash, i_count[0]);
                    }

                    // Excursion is scaled too, keeping the layer's proportions.
                    p_carto.SetExcursion(p_carto.GetExcursion() * d1);
                }
                break;
                case 14: {
                    IGT_RigidLineSymbol p_rigid = p_symbol.GetRigidLineSymbol();

                    // For this type, offset, interval, excursion and rigid width are all scaled
                    // with the width.
                    p_rigid.SetSymbolWidth(p_rigid.GetSymbolWidth() * d1);
                    p_rigid.SetOffset(p_rigid.GetOffset() * d1);
                    p_rigid.SetInterval(p_rigid.GetInterval() * d1);
                    p_rigid.SetExcursion(p_rigid.GetExcursion() * d1);
                    p_rigid.SetRigidWidth(p_rigid.GetRigidWidth() * d1);
                }
                break;
                case 16: {
                    IGT_MarkerLineSymbol p_marker = p_symbol.GetMarkerLineSymbol();

                    // Interval and excursion are scaled along with width and offset, so the
                    // spacing between repeats shrinks or grows with the symbol.
                    p_marker.SetSymbolWidth(p_marker.GetSymbolWidth() * d1);
                    p_marker.SetOffset(p_marker.GetOffset() * d1);
                    p_marker.SetInterval(p_marker.GetInterval() * d1);
                    p_marker.SetExcursion(p_marker.GetExcursion() * d1);
                }
                break;
                // Layers of any other type keep their original sizes while the rest are rescaled.
                default:
                    break;
            }
        }

    }

    /**
     * Returns the distance from the farthest left edge to the farthest right edge over all layers,
     * with left taken as positive. Example: a type-5 layer of width 4 reaches +2 and -2, and a
     * type-13 layer with offset 3 and width 2 reaches +4 and +2, so the span is 4 - (-2) = 6. The
     * two arguments are reset to zero before use, so their incoming values have no effect.
     */
    private double computeMaxWidth(double dLeft, double dRight) {
        double d_maxwidth = 0.0f;
        dRight = 0.0f;
        dLeft = 0.0f;
        int i_symbolcount = GetSymbolCount();
        for (int i = 0; i < i_symbolcount; i++) {
            IGT_LineSymbol p_symbol = GetSymbolPtr(i).GetLineSymbol();

            double d_left = 0.0f;
            double d_right = 0.0f;

            int i_type = p_symbol.GetType();
            switch (i_type) {
                case 5: {
                    IGT_SimpleLineSymbol p_simpleline = p_symbol.GetSimpleLineSymbol();

                    // A type-5 layer has no offset here, so it spans half its width on each side
                    // of the centre line.
                    d_left = p_simpleline.GetSymbolWidth() / 2.0f;
                    d_right = -d_left;
                }
                break;
                case 13: {
                    IGT_CartographicLineSymbol p_carto = p_symbol.GetCartographicLineSymbol();

                    double d_offset = p_carto.GetOffset();

                    // The offset moves both edges together; a negative offset moves the layer to
                    // the right side.
                    d_left = d_offset + p_carto.GetSymbolWidth() / 2.0f;
                    d_right = d_offset - p_carto.GetSymbolWidth() / 2.0f;
                }
                break;
                case 14: {
                    IGT_RigidLineSymbol p_rigid = p_symbol.GetRigidLineSymbol();

                    double d_offset = p_rigid.GetOffset();

                    d_left = d_offset + p_rigid.GetSymbolWidth() / 2.0f;
                    d_right = d_offset - p_rigid.GetSymbolWidth() / 2.0f;
                }
                break;
                case 16: {
                    IGT_MarkerLineSymbol p_markerline = p_symbol.GetMarkerLineSymbol();

                    double d_offset = p_markerline.GetOffset();

                    // For this type the reach comes from the marker width, not the symbol width.
                    d_left = d_offset + p_markerline.GetMarkerWidth() / 2.0f;
                    d_right = d_offset - p_markerline.GetMarkerWidth() / 2.0f;
                }
                break;
                default:
                    break;

            }

            // Both extents start at zero, so the centre line always counts as covered. A single
            // layer with offset 3 and width 2 therefore gives a span of 4, from 0 to +4, not 2.
            if (GT_GeoArithmetic.GIS_DOUBLE_LARGER(d_left, dLeft)) {
                dLeft = d_left;
            }

            if (GT_GeoArithmetic.GIS_DOUBLE_SMALLER(d_right, dRight)) {
                dRight = d_right;
            }

            // Recomputed after every layer; with no layers the loop never runs and the result
            // stays 0.
            d_maxwidth = dLeft - dRight;
        }

        return d_maxwidth;
    }


    @Override
    public void Release() {

    }


    @Override
    public IGT_Symbol2 Clone() {
        // Clone goes through the copy constructor, so it copies layers the same way.
        CompoundLineSymbolImpl p_symbol = new CompoundLineSymbolImpl(this);
        return p_symbol;
    }


    @Override
    public boolean Open(GT_DataBuffer pDataBuffer) {
        return layers.readFromBuffer(pDataBuffer);
    }


    @Override
    public boolean Open(char[] szDataBuffer) {
        return layers.readFromChars(szDataBuffer);
    }


    @Override
    public boolean Save(GT_DataBuffer pDataBuffer) {
        // Writes with type code 15, the same value GetType reports and IsIdentical checks.
        return layers.writeToBuffer(pDataBuffer, 15);
    }


    @Override
    public int GetType() {
        return 15;
    }


    @Override
    public int GetCode() {
        return layers.getCode();
    }


    @Override
    public void SetCode(int iCode) {
        layers.setCode(iCode);
    }


    @Override
    public String GetName() {
        return layers.getName();
    }


    @Override
    public boolean SetName(String szName) {

        // Rejects null and any name longer than 100 characters without changing the stored name;
        // exactly 100 characters is accepted.
        if (szName == null) {
            return false;
        }

        if (szName.length() > 100) {
            return false;
        }

        layers.setName(szName);

        return true;
    }


    @Override
    public IGT_MarkerSymbol GetMarkerSymbol() {
        return null;
    }


    @Override
    public IGT_LibMarkerSymbol GetLibMarkerSymbol() {
        return null;
    }


    /**
     * Returns this object, so the compound symbol can be used wherever a line symbol is expected.
     */
    @Override
    public IGT_LineSymbol GetLineSymbol() {
        return this;
    }


    @Override
    public IGT_SimpleLineSymbol GetSimpleLineSymbol() {
        return null;
    }


    @Override
    public IGT_FillSymbol GetFillSymbol() {
        return null;
    }


    @Override
    public IGT_SimpleFillSymbol GetSimpleFillSymbol() {
        return null;
    }


    @Override
    public IGT_Symbol2Text GetTextSymbol() {
        return null;
    }


    @Override
    public IGT_Symbol2TextEx GetTextExSymbol() {
        return null;
    }


    /**
     * Reports the colour of the first unlocked layer in index order. It returns 0 when there are
     * no layers or every layer is locked.
     */
    @Override
    public int GetColor() {
        int i_layercount = GetSymbolCount();
        for (int i = 0; i < i_layercount; i++) {
            if (IsLayerLocked(i)) {
                continue;
            }

            IGT_LineSymbol p_symbol = GetSymbolPtr(i).GetLineSymbol();

            return p_symbol.GetColor();
        }

        return 0;
    }


    /**
     * Applies the colour to every unlocked layer; locked layers keep their own colour.
     */
    @Override
    public void SetColor(int iColor) {
        int i_layercount = GetSymbolCount();
        for (int i = 0; i < i_layercount; i++) {
            if (IsLayerLocked(i)) {
                continue;
            }

            IGT_LineSymbol p_symbol = GetSymbolPtr(i).GetLineSymbol();
            p_symbol.SetColor(iColor);
        }

    }


    /**
     * Like GetColor, this reads only the first unlocked layer and falls back to 0.
     */
    @Override
    public int GetOpacity() {
        int i_layercount = GetSymbolCount();
        for (int i = 0; i < i_layercount; i++) {
            if (IsLayerLocked(i)) {
                continue;
            }

            IGT_LineSymbol p_symbol = GetSymbolPtr(i).GetLineSymbol();

            return p_symbol.GetOpacity();
        }

        return 0;
    }


    @Override
    public boolean SetOpacity(int iOpacity) {

        // Values outside 0..100 make the method return false before any layer is touched.
        if (iOpacity < 0 || iOpacity > 100) {
            return false;
        }

        int i_layercount = GetSymbolCount();
        for (int i = 0; i < i_layercount; i++) {
            if (IsLayerLocked(i)) {
                continue;
            }

            IGT_LineSymbol p_symbol = GetSymbolPtr(i).GetLineSymbol();
            p_symbol.SetOpacity(iOpacity);
        }
        return true;
    }


    @Override
    public IGT_PictureMarkerSymbol GetPictureMarkerSymbol() {
        return null;
    }


    @Override
    public IGT_PictureFillSymbol GetPictureFillSymbol() {
        return null;
    }


    @Override
    public IGT_GradientFillSymbol GetGradientFillSymbol() {
        return null;
    }

    /**
     * Neither string form is supported; both methods return false without reading or writing the
     * array.
     */
    @Override
    public boolean OpenFromString(byte[] pString) {
        return false;
    }


    @Override
    public boolean SaveToString(byte[] pString) {
        return false;
    }


    @Override
    public IGT_CartographicLineSymbol GetCartographicLineSymbol() {
        return null;
    }


    @Override
    public IGT_RigidLineSymbol GetRigidLineSymbol() {
        return null;
    }


    @Override
    public IGT_MarkerLineSymbol GetMarkerLineSymbol() {
        return null;
    }


    @Override
    public IGT_LayeredSimpleLineSymbol GetLayeredSimpleLineSymbol() {
        return null;
    }


    @Override
    public IGT_CompoundLineSymbol GetCompoundLineSymbol() {
        return this;
    }


    @Override
    public IGT_MarkerFillSymbol GetMarkerFillSymbol() {
        return null;
    }


    @Override
    public IGT_LineFillSymbol GetLineFillSymbol() {
        return null;
    }


    @Override
    public IGT_CompoundFillSymbol GetCompoundFillSymbol() {
        return null;
    }


    @Override
    public IGT_CompoundMarkerSymbol GetCompoundMarkerSymbol() {
        return null;
    }


    /**
     * Does nothing when given itself or a symbol of another type. The cast requires an object of
     * this class once the type codes match. If the source has no layer set, this object ends up
     * with none.
     */
    @Override
    public void copyfrom(IGT_Symbol2 right) {
        if (right == this) {
            return;
        }

        if (right.GetType() != GetType()) {
            return;
        }

        layers = null;

        CompoundLineSymbolImpl p_compoundline = (CompoundLineSymbolImpl) right;

        if (p_compoundline.layers != null) {
            layers = p_compoundline.layers.copy();
        }

    }


    /**
     * IsIdentical uses 0 to mean a match, so that result is turned into true here.
     */
    @Override
    public boolean equals(IGT_Symbol2 right) {
        if (right == this) {
            return true;
        }

        if (0 == IsIdentical(right)) {
            return true;
        }

        return false;
    }


    /**
     * Returns 0 when the layers compare equal and 1 otherwise, including for null or any type
     * other than 15.
     */
    @Override
    public int IsIdentical(IGT_Symbol2 pSymbol) {
        if (pSymbol == null) {
            return 1;
        }

        if (pSymbol.GetType() != 15) {
            return 1;
        }

        CompoundLineSymbolImpl p_compoundline = (CompoundLineSymbolImpl) pSymbol;

        if (0 != p_compoundline.layers.compare(layers)) {
            return 1;
        }

        return 0;
    }


    @Override
    public boolean OpenFromXML(Element reader, int iBaseCode) {
        return layers.loadFromXml(reader, iBaseCode);
    }


    @Override
    public int GetSymbolCount() {
        return layers.getSymbolCount();
    }


    /**
     * Rejects null and any symbol with no line view. This keeps the GetLineSymbol() calls in the
     * width, colour and opacity loops from returning null.
     */
    @Override
    public boolean AddSymbol(int iIndex, IGT_Symbol2 pSymbol, boolean bVisible,
                             boolean bLocked) {
        if (pSymbol == null) {
            return false;
        }

        if (pSymbol.GetLineSymbol() == null) {
            return false;
        }

        return layers.insertSymbol(iIndex, pSymbol, bVisible, bLocked);
    }


    @Override
    public boolean DeleteSymbol(int iIndex) {
        return layers.removeSymbol(iIndex);
    }


    @Override
    public boolean MoveSymbolUp(int iIndex) {
        return layers.moveSymbolUp(iIndex);
    }


    @Override
    public boolean MoveSymbolDown(int iIndex) {
        return layers.moveSymbolDown(iIndex);
    }


    @Override
    public boolean MoveSymbolTop(int iIndex) {
        return layers.moveSymbolToTop(iIndex);
    }


    @Override
    public boolean MoveSymbolBottom(int iIndex) {
        return layers.moveSymbolToBottom(iIndex);
    }


    /**
     * Index order is the stacking order used by the move methods and by the first-unlocked-layer
     * rule in GetColor and GetOpacity.
     */
    @Override
    public IGT_Symbol2 GetSymbolPtr(int iIndex) {
        return layers.getSymbol(iIndex);
    }


    /**
     * The lock flag controls whether SetColor and SetOpacity change a layer and whether GetColor
     * and GetOpacity read from it.
     */
    @Override
    public boolean IsLayerLocked(int iIndex) {
        return layers.isLocked(iIndex);
    }


    @Override
    public boolean IsLayerVisible(int iIndex) {
        return layers.isVisible(iIndex);
    }


    @Override
    public void SetLayerLock(boolean bLock, int iIndex) {
        layers.setLocked(bLock, iIndex);
    }


    @Override
    public void SetLayerVisible(boolean bVisible, int iIndex) {
        layers.setVisible(bVisible, iIndex);
    }
}
