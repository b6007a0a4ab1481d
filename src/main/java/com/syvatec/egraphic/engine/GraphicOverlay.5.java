package com.syvatec.egraphic.engine;

import android.graphics.Bitmap;
import app.symbol2.SymbolManager;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_Observer;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.basesymbol.IGM_BasePointFeature;
import com.syvatec.egraphic.callout.IGM_AnnoFeature;
import com.syvatec.egraphic.callout.IGM_CallOutFeature;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.symbol2.GT_AnnoAttribute;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;
import com.syvatec.views.overlay.Overlay;
import java.util.Vector;

public class GraphicOverlay extends Overlay implements IGT_Observer {

    private MapView mMapView;

    /**
     * iErrorCode is optional. On success it is set to 0; on failure the result is an empty string
     * and the code is -1 for no layer, -2 for no feature, or -3 for a type other than 17 or 18.
     */
    public String GetTextContent(int iID, int[] iErrorCode, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null) {
            if (iErrorCode != null)
                iErrorCode[0] = -1;
            return "";
        }

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null) {
            if (iErrorCode != null)
                iErrorCode[0] = -2;
            return "";
        }

        // Type 17 is cast to IGM_AnnoFeature and type 18 to IGM_CallOutFeature.
        if (p_feature.GetType() == 17) {
            IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;
            if (iErrorCode != null)
                iErrorCode[0] = 0;
            return p_anno.GetAnnoText();
        } else if (p_feature.GetType() == 18) {
            IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;
            if (iErrorCode != null)
                iErrorCode[0] = 0;
            return p_callout.GetCallOutText();
        }

        if (iErrorCode != null)
            iErrorCode[0] = -3;
        return "";
    }

    public int AddSituationPoint(GeoPoint dpt, int iLibCode, int iSymbolCode, String szName, int iColor, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        int i_code;
        // Lib codes above 42 are packed with a factor of 1000000, others with 100000000. For
        // example, lib 50 with symbol 7 gives 50000007, and lib 5 with symbol 123 gives 500000123.
        // GetSituationPointCode and GetSituationPolylineCode undo this with the same threshold, so
        // the two sides must change together.
        if (iLibCode > 42) {
            i_code = iLibCode * 1000000 + iSymbolCode;
        } else {
            i_code = iLibCode * 100000000 + iSymbolCode;
        }
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(2, i_code, p_layer);
        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        p_point.SetName(szName);
        p_point.SetAnchorPoint(dpt);
        // The feature goes into the last sublayer of the layer. Color is applied after insertion,
        // and no change is notified.
        p_layer.NewFeature(p_feature, 0, p_layer.GetSubLayerCount() - 1);

        // A color of 0 keeps the symbol's default color. Opaque black (0xFF000000) is nonzero, so
        // it passes this test and is stored as 0 after masking.
        if (iColor != 0)
            p_point.SetColor(iColor & 0x00ffffff);

        return p_feature.GetFeatureID();
    }

    public int SetSituationPointPos(int iID, GeoPoint dpt_pos, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        // Type 2 is the only type cast to IGM_SituationFeaturePoint.
        if (p_feature.GetType() != 2)
            return -3;
        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        p_point.SetAnchorPoint(dpt_pos);
        NotifyGeoChanged(p_point);
        return 0;
    }

    public int GetSituationPointPos(int iID, GeoPoint dpt_pos, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != 2)
            return -3;
        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        GeoPoint dpt = p_point.GetAnchorPoint();
        // The coordinates are copied into the caller's object in E6 form, so dpt_pos must not be
        // null and the stored anchor point is not exposed.
        dpt_pos.setCoordsE6(dpt.getLatitudeE6(), dpt.getLongitudeE6());
        return 0;
    }

    public int GetSituationPointCode(int iID, int[] iLibID, int[] iSymbolCode, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != 2)
            return -3;
        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        int i_code = p_point.GetSymbolId();
        iLibID[0] = SymbolManager.getInstance().getLibCodeBySymbolCodes(i_code);

        // This must mirror the packing in AddSituationPoint and AddSituationPolyline. For example,
        // 500000123 with lib 5 gives symbol 500000123 - 5*100000000 = 123.
        if (iLibID[0] > 42) {
            iSymbolCode[0] = i_code - iLibID[0] * 1000000;
        } else {
            iSymbolCode[0] = i_code - iLibID[0] * 100000000;
        }

        return 0;
    }

    public int AddSituationPolyline(GeoPoint[] pts, int iLibCode, int iSymbolCode, int iColor, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        int i_code;
        // Same packing as AddSituationPoint, so GetSituationPolylineCode can decode it with the
        // same threshold.
        if (iLibCode > 42) {
            i_code = iLibCode * 1000000 + iSymbolCode;
        } else {
            i_code = iLibCode * 100000000 + iSymbolCode;
        }
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(3, i_code, p_layer);
        IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
        // pts must not be null, because its length is read before any check.
        p_polyline.SetPoints(pts.length, pts);
        p_layer.NewFeature(p_feature, 0, p_layer.GetSubLayerCount() - 1);

        if (iColor != 0)
            p_polyline.SetColor(iColor & 0x00ffffff);

        return p_feature.GetFeatureID();
    }

    public int GetSituationPolylineCode(int iID, int[] iLibID, int[] iSymbolCode, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != 3)
            return -3;
        IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
        int i_code = p_polyline.GetSymbolId();
        iLibID[0] = SymbolManager.getInstance().getLibCodeBySymbolCodes(i_code);

        // Same threshold and factors as GetSituationPointCode.
        if (iLibID[0] > 42) {
            iSymbolCode[0] = i_code - iLibID[0] * 1000000;
        } else {
            iSymbolCode[0] = i_code - iLibID[0] * 100000000;
        }

        return 0;
    }

    public int SetSituationPolylinePoints(int iID, GeoPoint[] pts, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != 3)
            return -3;

        if (pts == null || pts.length <= 0)
            return -4;

        // 设置点集
        IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
        p_polyline.SetPoints(pts.length, pts);
        // The new points are adapted to the current map view before observers are notified.
        // AddSituationPolyline does not make this call.
        p_polyline.Adapt(mMapView);

        NotifyGeoChanged(p_polyline);
        return 0;
    }

    public int GetSituationPolylinePoints(int iID, Vector<GeoPoint> ptsReturn, String szLayerName) {
        // Cleared before any lookup, so every error code leaves the caller with an empty vector.
        ptsReturn.clear();

        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != 3)
            return -3;

        IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
        p_polyline.GetPoints(ptsReturn, mMapView);
        return 0;
    }

    public int SetFeatureCtrlValues(int iID, int iIndex, double dValue, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        int i_return = 0;

        // The map view is needed to convert control values, so a missing view returns -4. This
        // check runs after the layer and feature lookups, so those errors take precedence.
        if (mMapView == null)
            return -4;

        if (p_feature.GetType() == 3) {
            IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
            i_return = p_polyline.SetSymbolValue(iIndex, dValue, mMapView);
            // Observers are notified even when SetSymbolValue rejected the index or value.
            NotifyGeoChanged(p_feature);
        } else {
            i_return = -3;
        }

        // Any nonzero result from SetSymbolValue is reported as -3, the same code as a wrong
        // feature type.
        if (i_return != 0)
            i_return = -3;
        return i_return;
    }

    public int GetFeatureCtrlValues(int iID, int iIndex, double[] dValue, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        int i_return = 0;

        if (mMapView == null)
            return -4;
        if (p_feature.GetType() == 3) {
            IGM_SituationFeaturePolyline p_polyline = (IGM_SituationFeaturePolyline) p_feature;
            i_return = p_polyline.GetSymbolValue(iIndex, dValue, mMapView);
        } else {
            i_return = -3;
        }

        if (i_return != 0)
            i_return = -3;
        return i_return;
    }

    public int AddPicturePlaceMark(GeoPoint dpt_pos, String szPath, String szName, double dWidth, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(4, 2001000105, p_layer);
        IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
        p_point.SetBasePoint(dpt_pos);
        p_point.SetPicPath(szPath);
        p_point.SetWidth(dWidth);

        GT_AnnoAttribute p_anno = p_point.GetPointSymbol().GetPictureMarkerSymbol().GetAnnoAttribute();
        if (p_anno != null) {
            p_anno.szContent = szName;
            // An empty font means the annotation was never configured, so font, position and
            // offset get defaults together. szName must not be null, because its content is tested
            // with isEmpty below.
            if (p_anno.szFont.isEmpty()) {
                p_anno.szFont = "黑体";
                p_anno.iPos = 1;
                p_anno.dOffset = 1;
            }
            // The comparisons use the library's tolerance compare, not ==, so values near zero
            // also count as unset.
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_anno.dOffset, 0))
                p_anno.dOffset = 1;
            // The label is shown only when a name was given.
            if (p_anno.szContent.isEmpty())
                p_anno.bDisplay = false;
            else
                p_anno.bDisplay = true;
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_anno.dHeight, 0))
                p_anno.dHeight = 3.5;
        }

        // Annotation defaults are applied before insertion, so the feature enters the layer fully
        // configured.
        p_layer.NewFeature(p_feature, 0, p_layer.GetSubLayerCount() - 1);

        return p_feature.GetFeatureID();
    }

    public int AddPicturePlaceMark(GeoPoint dpt_pos, Bitmap bmp, String szName, double dWidth, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(4, 2001000105, p_layer);
        IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
        p_point.SetBasePoint(dpt_pos);
        p_point.SetPicture(bmp);
        p_point.SetWidth(dWidth);

        GT_AnnoAttribute p_anno = p_point.GetPointSymbol().GetPictureMarkerSymbol().GetAnnoAttribute();
        if (p_anno != null) {
            p_anno.szContent = szName;
            // Same annotation defaults as the path-based AddPicturePlaceMark, and szName must not
            // be null here either.
            if (p_anno.szFont.isEmpty()) {
                p_anno.szFont = "黑体";
                p_anno.iPos = 1;
                p_anno.dOffset = 1;
            }
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_anno.dOffset, 0))
                p_anno.dOffset = 1;
            if (p_anno.szContent.isEmpty())
                p_anno.bDisplay = false;
            else
                p_anno.bDisplay = true;
            if (GT_GeoArithmetic.GIS_ISEQUAL_DBL(p_anno.dHeight, 0))
                p_anno.dHeight = 3.5;
        }

        p_layer.NewFeature(p_feature, 0, p_layer.GetSubLayerCount() - 1);

        return p_feature.GetFeatureID();
    }

    public boolean SetPicturePath(int iID, String szPath, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return false;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return false;
        if (p_feature.GetType() != 4)
            return false;

        IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
        // Only picture marks of subtype 2 take a file path. This method reports failure as false,
        // not as error codes.
        if (p_point.GetSubType() != 2)
            return false;

        p_point.SetPicPath(szPath);

        return true;
    }

    public int SetMarkPos(int iID, GeoPoint dpt_pos, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != 4)
            return -3;
        IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
        p_point.SetBasePoint(dpt_pos);
        NotifyGeoChanged(p_feature);
        return 0;
    }

    public int GetMarkPos(int iID, GeoPoint dpt_pos, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;
        if (p_feature.GetType() != 4)
            return -3;
        IGM_BasePointFeature p_point = (IGM_BasePointFeature) p_feature;
        GeoPoint dpt = p_point.GetBasePoint();
        // Copies the position into the caller's object, as GetSituationPointPos does.
        dpt_pos.setCoordsE6(dpt.getLatitudeE6(), dpt.getLongitudeE6());
        return 0;
    }

    public int SetFeatureColor(int iID, int iColor, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;

        // Alpha is dropped on store, and GetFeatureColor always reports the color as opaque. For
        // example, 0x80FF0000 is stored as 0xFF0000 and read back as 0xFFFF0000.
        p_feature.SetLineColor(iColor & 0x00ffffff);
        NotifyPropertyChanged(p_feature);
        return 0;
    }

    public int GetFeatureColor(int iID, int[] iColor, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;

        // Forces full alpha, because setters only ever store the low 24 bits.
        iColor[0] = p_feature.GetLineColor() | (0xff << 24);
        return 0;
    }

    public int SetFeatureLineWidth(int iID, double dWidth, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;

        // Zero and negative widths return -3 and leave the width unchanged.
        if (!GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dWidth, 0))
            return -3;
        p_feature.SetLineWidth(dWidth);
        NotifyPropertyChanged(p_feature);
        return 0;
    }

    public int GetFeatureLineWidth(int iID, double[] dWidth, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;

        dWidth[0] = p_feature.GetLineWidth();

        return 0;
    }

    public int SetFeatureProp(int iID, PROP_NAME iPropIndex, String szPropValue, String szLayerName) {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer == null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
            return -2;

        Feature_Prop prop = new Feature_Prop();
        // GetPropFromString returns 0 when it parsed a property that SetPropertyToFeature can
        // apply, and -4 for a bad value. It returns -3 when the property is handled, or refused,
        // by the branches below.
        int i_return = GetPropFromString(iPropIndex, szPropValue, prop);
        if (i_return == 0) {
            SetPropertyToFeature(p_feature, prop);
        } else if (i_return == -4) {
            return -4;
        } else if (i_return == -3) {
            // These properties are never set through this method and always return -3.
            if (iPropIndex == PROP_NAME.ShowStyle || iPropIndex == PROP_NAME.Occluded || iPropIndex == PROP_NAME.HeightLine ||
                    iPropIndex == PROP_NAME.ModelPath || iPropIndex == PROP_NAME.ModelSize || iPropIndex == PROP_NAME.ModelCenter ||
                    iPropIndex == PROP_NAME.ModelColorOpacity || iPropIndex == PROP_NAME.WallVisible || iPropIndex == PROP_NAME.WallOpacity ||
                    iPropIndex == PROP_NAME.WallHeight) {
                return -3;
            } else if (iPropIndex == PROP_NAME.InlineText || iPropIndex == PROP_NAME.InlineTextFontName ||
                    iPropIndex == PROP_NAME.InlineTextFontColor ||
                    iPropIndex == PROP_NAME.InlineTextFontSize || iPropIndex == PROP_NAME.InlineTextFontSpace ||
                    iPropIndex == PROP_NAME.InlineTextFontHalo || iPropIndex == PROP_NAME.InlineTextFontHaloColor ||
                    iPropIndex == PROP_NAME.InlineText2 || iPropIndex == PROP_NAME.InlineTextVisible) {

                IGM_SituationFeaturePoint p_point = null;
                IGM_SituationFeaturePolyline p_polyline = null;

                // Inline text properties apply only to situation points (type 2) and polylines
                // (type 3). Any other feature gets -5.
                if (p_feature.GetType() == 2)
                    p_point = (IGM_SituationFeaturePoint) p_feature;
                else if (p_feature.GetType() == 3)
                    p_polyline = (IGM_SituationFeaturePolyline) p_feature;
                else
                    return -5;

                if (iPropIndex == PROP_NAME.InlineText) {
                    if (p_point != null) {
                        // Points keep several text slots. Only slot 0 is written here, and it is
                        // made visible so the new text shows up.
                        p_point.SetText(0, szPropValue);
                        p_point.SetTextVisible(0, true);
                    }
                    if (p_polyline != null)
                        p_polyline.SetInlineText1(szPropValue);
                } else if (iPropIndex == PROP_NAME.InlineText2) {
                    if (p_polyline == null)
                        return -5;
                    p_polyline.SetInlineText2(szPropValue);
                } else if (iPropIndex == PROP_NAME.InlineTextFontName) {
                    if (p_point != null)
                        p_point.SetTextFontName(0, szPropValue);
                    if (p_polyline != null)
                        p_polyline.SetInlineTextFont(szPropValue);
                } else if (iPropIndex == PROP_NAME.InlineTextFontColor) {
                    // Throws NumberFormatException for non-numeric input. Only points apply the
                    // color; for a polyline the call still returns 0.
                    int i_color = Integer.parseInt(szPropValue) & 0x00FFFFFF;
                    if (p_point != null)
                        p_point.SetTextColor(0, i_color);
                } else if (iPropIndex == PROP_NAME.InlineTextFontSize) {
                    return -5;
                } else if (iPropIndex == PROP_NAME.InlineTextFontSpace) {
                    return -5;
                } else if (iPropIndex == PROP_NAME.InlineTextFontHalo) {
                    return -5;
                } else if (iPropIndex == PROP_NAME.InlineTextFontHaloColor) {
                    return -5;
                } else if (iPropIndex == PROP_NAME.InlineTextVisible) {
                    return -5;
                }
            } else if (iPropIndex == PROP_NAME.LineCapStart || iPropIndex == PROP_NAME.LineCapEnd) {
                // Line caps exist only on type 6, which is cast to IGM_BaseLineFeature.
                if (p_feature.GetType() != 6)
                    return -5;
                IGM_BaseLineFeature p_line = (IGM_BaseLineFeature) p_feature;
                int[] i_start_cap = new int[1];
                int[] i_end_cap = new int[1];
                // The current caps are read first so that changing one end keeps the other end's
                // cap.
                p_line.GetLineCap(i_start_cap, i_end_cap);

                if (iPropIndex == PROP_NAME.LineCapStart) {
                    int i_cap_start = Integer.parseInt(szPropValue);
                    // Cap styles are limited to 0 through 6 inclusive.
                    if (i_cap_start < 0 || i_cap_start > 6)
                        return -4;
                    p_line.SetLineCap(i_cap_start, i_end_cap[0]);
                } else if (iPropIndex == PROP_NAME.LineCapEnd) {
                    int i_cap_end = Integer.parseInt(szPropValue);
                    if (i_cap_end < 0 || i_cap_end > 6)
                        return -4;
                    p_line.SetLineCap(i_start_cap[0], i_cap_end);
                }
            } else {
                return -3;
            }
        }
        // Every successful branch reaches this point, so listeners are told about each property
        // change.
        NotifyPropertyChanged(p_feature);

        return 0;
    }

}
