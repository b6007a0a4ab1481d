/*
 * Static helpers for map graphic editing. They lazily build shared edit tools and a global
 * property set, and read or change the feature that is currently selected on a MapView. Every
 * current-feature method takes the same path: MapView, then GM_EditLayerTool.GetGraphicOverlay,
 * then GM_GetCurrentFeature, which takes the first selected ID from the current layer. The method
 * then checks the feature's GetType, casts it to the matching interface and makes one call.
 * Failure comes back as -1, null or false. Each Release method drops only the static reference, so
 * the next Get call constructs a new instance.
 */
package com.syvatec.egraphic.edit;

import com.syvatec.common.GT_Field;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_PropertySet;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.callout.IGM_AnnoFeature;
import com.syvatec.egraphic.callout.IGM_CallOutFeature;
import com.syvatec.egraphic.edit.edittool.GM_EditCaptureTool;
import com.syvatec.egraphic.edit.edittool.GM_EditCommandTool;
import com.syvatec.egraphic.edit.edittool.GM_EditGeoTool;
import com.syvatec.egraphic.edit.edittool.GM_EditGraphicTool;
import com.syvatec.egraphic.edit.edittool.GM_EditLayerTool;
import com.syvatec.egraphic.edit.edittool.GM_EditPropertyTool;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.GraphicOverlay;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.views.MapView;

/**
 * Holds only static members, so the tool instances are shared across the whole process rather than
 * per map view.
 */
public class GM_EditGlobalFunc {
    /**
     * Shared layer tool; stays null until the first GM_GetLayerToolPtr call and again after
     * GM_ReleaseLayerToolPtr.
     */
    private static GM_EditLayerTool gm_playertool = null;
    private static GM_EditCaptureTool gm_pcapturetool = null;
    private static GM_EditGraphicTool gm_pgraphictool = null;
    private static GM_EditGeoTool gm_pgeotool = null;
    private static GM_EditPropertyTool gm_ppropertytool = null;
    private static GM_EditCommandTool gm_commandtool = null;
    /**
     * Global edit settings keyed by string; created on demand by
     * GM_GetEgraphicGlobalPropertySetPtr, with no release method in this class, and read by
     * GM_NeedToShowIndicatingInfo.
     */
    private static IGT_PropertySet gm_propertyset = null;

    /**
     * The first call constructs the tool and later calls return that same object; a caller that
     * kept a reference across a release still holds the old instance.
     */
    public static GM_EditLayerTool GM_GetLayerToolPtr() {
        if (gm_playertool == null) {
            gm_playertool = new GM_EditLayerTool();
        }
        return gm_playertool;
    }

    public static GM_EditCaptureTool GM_GetCaptureToolPtr() {
        if (gm_pcapturetool == null) {
            gm_pcapturetool = new GM_EditCaptureTool();
        }
        return gm_pcapturetool;
    }

    /**
     * Only clears the static field and makes no teardown call on the tool, so the next
     * GM_GetLayerToolPtr returns a freshly constructed object.
     */
    public static void GM_ReleaseLayerToolPtr() {
        if (gm_playertool != null) {
            gm_playertool = null;
        }
    }

    /**
     * Same lazy pattern as the layer tool, paired with GM_ReleaseGeoToolPtr.
     */
    public static GM_EditGeoTool GM_GetGeoToolPtr() {
        if (gm_pgeotool == null) {
            gm_pgeotool = new GM_EditGeoTool();
        }
        return gm_pgeotool;
    }

    public static void GM_ReleaseGeoToolPtr() {
        if (gm_pgeotool != null) {
            gm_pgeotool = null;
        }
    }

    /**
     * Same lazy pattern, paired with GM_ReleaseCommandToolPtr.
     */
    public static GM_EditCommandTool GM_GetCommandToolPtr() {
        if (gm_commandtool == null) {
            gm_commandtool = new GM_EditCommandTool();
        }
        return gm_commandtool;
    }

    public static void GM_ReleaseCommandToolPtr() {
        if (gm_commandtool != null) {
            gm_commandtool = null;
        }
    }

    /**
     * Same lazy pattern, paired with GM_ReleasePropertyToolPtr.
     */
    public static GM_EditPropertyTool GM_GetPropertyToolPtr() {
        if (gm_ppropertytool == null) {
            gm_ppropertytool = new GM_EditPropertyTool();
        }
        return gm_ppropertytool;
    }

    public static void GM_ReleasePropertyToolPtr() {
        if (gm_ppropertytool != null) {
            gm_ppropertytool = null;
        }
    }

    public static void GM_ReleaseCaptureToolPtr() {
        if (gm_pcapturetool != null) {
            gm_pcapturetool = null;
        }
    }

    /**
     * Same lazy pattern, paired with GM_ReleaseGraphicToolPtr.
     */
    public static GM_EditGraphicTool GM_GetGraphicToolPtr() {
        if (gm_pgraphictool == null) {
            gm_pgraphictool = new GM_EditGraphicTool();
        }
        return gm_pgraphictool;
    }

    public static void GM_ReleaseGraphicToolPtr() {
        if (gm_pgraphictool != null) {
            gm_pgraphictool = null;
        }
    }

    /**
     * Built once and kept for the life of the process, because nothing here resets the field.
     */
    public static IGT_PropertySet GM_GetEgraphicGlobalPropertySetPtr() {
        if (gm_propertyset == null) {
            gm_propertyset = new GT_PropertySet();
        }
        return gm_propertyset;
    }

    /**
     * pGraphicLayer is an out-parameter, so the caller must pass an array of length at least 1;
     * element 0 receives the layer looked up by name.
     */
    public static IGM_Feature GM_GetFeature(MapView pMain, int iFeatureID,
                                            String szLayer, IGM_GraphicLayer[] pGraphicLayer) {
        if (pMain == null) {
            return null;
        }

        // The overlay is fetched before the name is checked, and its result is used without a null
        // test on the next lookup.
        GraphicOverlay go = GM_EditLayerTool.GetGraphicOverlay(pMain);
        if (szLayer == null || szLayer.isEmpty()) {
            return null;
        }

        // 根据图块名字获取图块的指针
        pGraphicLayer[0] = go.GetLayerByName(szLayer);
        // At this point pGraphicLayer[0] has already been written, so after a failed lookup the
        // caller sees null in the array as well as the null return.
        if (pGraphicLayer[0] == null) {
            return null;
        }

        // Passing -1 as the ID returns null but leaves the found layer in pGraphicLayer[0], so the
        // method can also serve as a layer lookup by name.
        if (iFeatureID != -1 && pGraphicLayer[0] != null) {
            return pGraphicLayer[0].GetFeatureByID(iFeatureID);
        }

        return null;
    }

    // 设置当前要素的高度
    public static int GM_SetCurPointFeatureHeight(MapView pMain, double dHeight) {
        // Returns -1 for a null map, no current feature, or a current feature that is not a
        // situation point, and returns 0 once the height is set; most methods below use this same
        // guard sequence.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        // The type code is checked before the cast, which relies on every feature of this type
        // implementing IGM_SituationFeaturePoint.
        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return -1;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        p_point.SetHeight(dHeight);
        return 0;
    }

    // 设置当前要素的宽度
    public static int GM_SetCurPointFeatureWidth(MapView pMain, double dWidth) {
        // Mirrors the height setter; dWidth goes to SetWidth unchanged, and any aspect-ratio
        // handling lives inside that call.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return -1;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        p_point.SetWidth(dWidth);
        return 0;
    }

    public static String GM_GetCurPointFeatureNote(MapView pMain) {
        // A null result covers a missing map, no selection and a non-point feature, so callers
        // cannot tell these apart from a feature whose note is null.
        if (pMain == null) {
            return null;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return null;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return null;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        // Reads the text information field, which is separate from the numbered text slots read by
        // GetText and from the annotation read by GetAnnoText.
        return p_point.GetTextInformation();
    }

    // 设置当前点要素的文字信息
    public static boolean GM_SetCurPointFeatureNote(MapView pMain, String szText) {
        // Returns false on the same three failures as the getter, and true once SetTextInformation
        // has been called.
        if (pMain == null) {
            return false;
        }
        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return false;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return false;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        p_point.SetTextInformation(szText);
        return true;
    }

    // 获得当前要素的高度
    public static double GM_GetCurPointFeatureHeight(MapView pMain) {
        // Failure is reported as -1 in a double, so a stored height of exactly -1 looks the same
        // as failure.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return -1;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        return p_point.GetHeight();
    }

    // 获得当前要素的宽度
    public static double GM_GetCurPointFeatureWidth(MapView pMain) {
        // Uses the same -1 convention as the height getter.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return -1;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        return p_point.GetWidth();
    }

    // 指出要素是否锁定了长宽比
    public static boolean GM_IsCurPointFeatureLockAspectRatio(MapView pMain) {
        // A false result means either an unlocked feature or a failed lookup.
        if (pMain == null) {
            return false;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return false;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return false;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        return p_point.IsAspectRatioLocked();
    }

    // 设置要素是否锁定长宽比
    public static int GM_SetCurPointFeatureLockAspectRatio(MapView pMain,
                                                           boolean bLock) {
        // Only changes the lock flag; the current width and height are left as they are by this
        // method.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return -1;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        p_point.LockAspectRatio(bLock);
        return 0;
    }

    // 获得要素的最大点个数
    public static int GM_GetFeatureMaxPointCount(int iType, int iSymbolID) {
        // Builds a throwaway feature for the type and symbol, with no owning context passed as the
        // third argument, just to ask for its point limit; -1 means that combination produced no
        // feature.
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(iType, iSymbolID, null);
        if (p_feature == null) {
            return -1;
        }

        int i_count = p_feature.GetMaxPointCount();
        // The count is read before Release so the temporary object is not used after it is
        // released.
        p_feature.Release();
        return i_count;
    }

    // 获得要素的最小点个数
    public static int GM_GetFeatureMinPointCount(int iType, int iSymbolID) {
        // Same throwaway-object approach as GM_GetFeatureMaxPointCount, asking for the lower limit
        // instead.
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(iType, iSymbolID, null);
        if (p_feature == null) {
            return -1;
        }

        int i_count = p_feature.GetMinPointCount();
        p_feature.Release();
        return i_count;
    }

    // 获取当前选中要素旋转角度
    public static double GM_GetCurPointFeatureAngle(MapView pMain) {
        // Returns the rotation with -1 as the failure value, so a real angle of -1 cannot be told
        // apart from failure.
        if (pMain == null) {
            return -1;
        }


        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return -1;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        return p_point.GetRotateAngle();
    }

    //获取当前纯图标要素的注记字串
    public static String GM_GetCurAnnoFeatureText(MapView pMain) {
        // Applies only to features of type GM_FEATURE_TYPE_ONEPOINT_CALLOUT cast to
        // IGM_AnnoFeature; situation points use GM_GetCurPointFeatureAnnotation instead.
        if (pMain == null) {
            return null;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return null;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT) {
            return null;
        }

        IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;
        return p_anno.GetAnnoText();
    }

    //设置当前纯图标要素的注记字串
    public static boolean GM_SetCurAnnoFeatureText(MapView pMain,
                                                   String szText) {
        // Same type gate as the getter; returns true once SetAnnoText has run.
        if (pMain == null) {
            return false;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return false;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT) {
            return false;
        }

        IGM_AnnoFeature p_anno = (IGM_AnnoFeature) p_feature;
        p_anno.SetAnnoText(szText);
        return true;
    }

    //获取当前选中的引出点的注记信息
    public static String GM_GetCurCallOutFeatureText(MapView pMain) {
        // Accepts only GM_FEATURE_TYPE_CALLOUT, which is a different type code from the one-point
        // callout used by the anno methods.
        if (pMain == null) {
            return null;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return null;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT) {
            return null;
        }

        IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;
        return p_callout.GetCallOutText();
    }

    //设置当前选中的引出点的注记信息
    public static boolean GM_SetCurCallOutFeatureText(MapView pMain,
                                                      String szText) {
        // Same type gate as GM_GetCurCallOutFeatureText; returns true once the callout text is
        // set.
        if (pMain == null) {
            return false;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return false;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_CALLOUT) {
            return false;
        }

        IGM_CallOutFeature p_callout = (IGM_CallOutFeature) p_feature;
        p_callout.SetCallOutText(szText);
        return true;
    }

    //判断当前要素有没有注记文字
    public static boolean GM_IsCurPointFeatureHasText(MapView pMain) {
        // Any count other than zero, including a negative one, makes the method return true.
        if (pMain == null) {
            return false;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return false;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return false;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        int i_textcount = p_point.GetTextCount();
        if (i_textcount == 0) {
            return false;
        }

        return true;
    }

    // 获取当前文字要素的文字
    public static String GM_GetCurPointFeatureText(MapView pMain) {
        // Only text slot 0 is read; further slots are ignored.
        if (pMain == null) {
            return null;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return null;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return null;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        // The count is checked first so that GetText(0) is never called on a point that has no
        // text slots.
        int i_textcount = p_point.GetTextCount();
        if (i_textcount == 0) {
            return null;
        }

        return p_point.GetText(0);
    }

    // 设置当前文字要素的文字
    public static boolean GM_SetCurPointFeatureText(MapView pMain,
                                                    String szText) {
        // Writes slot 0 only; when the point has no text slots nothing is created and the method
        // returns false.
        if (pMain == null) {
            return false;
        }
        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return false;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return false;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        int i_textcount = p_point.GetTextCount();
        if (i_textcount == 0) {
            return false;
        }
        p_point.SetText(0, szText);
        // Visibility is switched on after the text is written, so a slot that was hidden becomes
        // shown when it is edited.
        p_point.SetTextVisible(0, true);
        return true;
    }

    //获取当前点要素的标注
    public static String GM_GetCurPointFeatureAnnotation(MapView pMain) {
        // Reads the annotation of a situation point, which is separate from both its text slots
        // and its note.
        if (pMain == null) {
            return null;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return null;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return null;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        return p_point.GetAnnoText();
    }

    //设置当前点要素的标注
    public static boolean GM_SetCurPointFeatureAnnotation(MapView pMain,
                                                          String szText) {
        // Same guards as the annotation getter; returns true once SetAnnoText has run on the
        // point.
        if (pMain == null) {
            return false;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return false;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return false;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        p_point.SetAnnoText(szText);
        return true;
    }

    // 设置当前要素旋转角度
    public static boolean GM_SetCurPointFeatureAngle(MapView pMain, double dAngle) {
        // Unlike the width and height setters, this one reports the result as a boolean rather
        // than 0 or -1.
        if (pMain == null) {
            return false;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);

        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return false;
        }

        if (p_feature.GetType() != GM_TypeDefines.GM_FEATURE_TYPE_SITUATION_POINT) {
            return false;
        }

        IGM_SituationFeaturePoint p_point = (IGM_SituationFeaturePoint) p_feature;
        p_point.SetRotateAngle(dAngle);
        return true;
    }

    // 获取当前选中要素颜色
    public static int GM_GetCurFeatureColor(MapView pMain) {
        // Works for any feature type and returns the line color; a color whose int value is -1
        // looks the same as the failure result.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        return p_feature.GetLineColor();
    }

    //获取当前选中要素的图块ID
    public static int GM_GetCurFeatureSymbolID(MapView pMain) {
        // Works for any feature type, with -1 when there is no map or no current feature.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        return p_feature.GetSymbolId();

    }

    //获取当前选中要素类型
    public static int GM_GetCurFeatureType(MapView pMain) {
        // Returns the raw GM_TypeDefines code that the type-specific methods above test against.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        return p_feature.GetType();
    }

    // 功 能:得到当前选中的要素
    // 得 到:向当前选中的要素的指针
    public static IGM_Feature GM_GetCurrentFeature(GraphicOverlay pMap) {
        // 获取当前选中层
        IGM_GraphicLayer p_graphiclayer = pMap.GetCurrentMapLayer();
        // pMap is used without a null check, and every caller here passes the overlay straight
        // from GetGraphicOverlay.
        if (p_graphiclayer == null) {
            return null;
        }

        // The selection set is not null-checked; when several features are selected, only the one
        // at index 0 is returned, so every current-feature method acts on that one alone.
        IGM_FeatureSet p_featureset = p_graphiclayer.GetSelectionPtr();
        // 取选择集中的第一个要素
        int i_id = p_featureset.GetFeatureID(0);
        // Maps the selected ID back to the feature object in the same layer.
        return p_graphiclayer.GetFeatureByID(i_id);
    }

    // 功 能:检查是否要显示提示的信息
    // 得 到:如果正确返回true否则返回false
    // 可以根据此函数来控制是否选取时显示提示信息
    public static boolean GM_NeedToShowIndicatingInfo() {
        // The property set is created on first use; false is returned when the key has never been
        // stored, so the indicator stays off by default.
        GT_Field p_field = GM_GetEgraphicGlobalPropertySetPtr()
                .GetPropertyPtr("GM_EDIT_CURRENT_NEEDTODRAW_INDICATINGINFO");
        if (p_field == null) {
            return false;
        }

        return p_field.GetBool();
    }

    // 功 能:修改当前要素的线条宽度
    // 得 到:大于等于零表示成功否则失败
    public static int GM_SetCurFeatureLineWidth(MapView pMain,
                                                double dLineWidth) {
        // Works for any feature type; the width is passed on without range checks, and 0 is
        // returned once it is set.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        p_feature.SetLineWidth(dLineWidth);
        return 0;
    }

    // 功 能:修改当前要素的颜色
    // 得 到:大于等于零表示成功否则失败
    public static int GM_SetCurFeatureColor(MapView pMain, int iColor) {
        // Works for any feature type; the color int is forwarded as given, and 0 is returned once
        // it is set.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        p_feature.SetLineColor(iColor);
        return 0;
    }

    //获取当前要素的线条宽度
    public static double GM_GetCurFeatureLineWidth(MapView pMain) {
        // Any feature type; uses -1 as the failure value, in the same way as the other getters.
        if (pMain == null) {
            return -1;
        }

        GraphicOverlay p_map = GM_EditLayerTool.GetGraphicOverlay(pMain);
        IGM_Feature p_feature = GM_GetCurrentFeature(p_map);
        if (p_feature == null) {
            return -1;
        }

        return p_feature.GetLineWidth();
    }

    //获取要素的比例尺系数
    //凡对要素坐标有影响的都放在这里了
    public static double GetZoomScale(IGM_Feature pFeature,
                                      double dCurrentScale, MapView pMain)
    {
        // Returns 1.0, meaning no scaling, for a null feature, a feature with no owner layer, a
        // layer or feature that does not follow map scale, or a current scale of zero or less.
        if (pFeature == null) {
            return 1.0;
        }

        IGM_GraphicLayer p_layer = pFeature.GetOwnerLayerPtr();
        if (p_layer == null) {
            return 1.0;
        }

        // 计算比例尺系数
        if (p_layer.IsFeatureZoomWithLayer()
                && pFeature.IsScaledByMapScale()) {
            // Uses the GT_GeoArithmetic comparison helpers to test for less-than-or-equal to zero,
            // which also keeps the later division from using a zero or negative divisor.
            if (GT_GeoArithmetic.GIS_ISLESSTHAN_DBL(dCurrentScale, 0.0)
                    || GT_GeoArithmetic.GIS_ISEQUAL_DBL(dCurrentScale,
                    0.0))
                return 1.0;

            // d_symbol_scale is fixed at 1.0, so it leaves the product unchanged, and the starting
            // value of d_factor is always overwritten.
            double d_symbol_scale = 1.0;
            double d_factor = 1.0;
            double d_base_scale = p_layer.GetOriginalScale();
            double d_scale = p_layer.GetScaleOfMapAndFeature();
            // Example: a base scale of 10000, a current scale of 5000 and a layer scale of 1.5
            // give (10000 / 5000) * 1.5 * 1.0 = 3.0.
            d_factor = (d_base_scale / dCurrentScale) * d_scale
                    * d_symbol_scale;
            return d_factor;
        }

        return 1.0;
    }
}
