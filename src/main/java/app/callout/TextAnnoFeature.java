package app.callout;

import app.util.FeatureUtils;
import app.render.RenderConfig;
import app.render.SymbolRenderer;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_DataBuffer;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_PropertySet;
import com.syvatec.egraphic.callout.IGM_AnnoFeature;
import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.symbol2.IGT_FillSymbol;
import com.syvatec.symbol2.IGT_LineSymbol;
import com.syvatec.symbol2.IGT_SimpleFillSymbol;
import com.syvatec.symbol2.IGT_Symbol2TextEx;
import com.syvatec.util.BoundingBoxE6;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @file TextAnnoFeature.java
 * @brief 文字注记要素
 *
 */
public class TextAnnoFeature implements IGM_AnnoFeature {
    /**
     * A text annotation with exactly one anchor point. Lock, visibility, scale limits and rotation
     * live in the wrapped feature and are reached by delegation. The geographic box in bound is a
     * cache, and every change to the anchor, angle, text or text symbol clears it with resetBound.
     */
    private ShapeStyle lineStyle; /**< 几何所用线/填充符号 */
    private GeoPoint anchor; /**< 锚点位置 */
    private int subType; /**< 注记类型 */
    private IGM_Feature feature;
    private BoundingBoxE6 bound = new BoundingBoxE6(0, 0, 0, 0); /**< 要素显示框 */
    private CalloutTextFeature textStyle; /**< 文本所用符号 */

    /*! 算法 : TextAnnoFeature
     *  功能 ：构造函数
     *  参数 ：
     *    [i] pGraphicLayer : 要素所在的图层
     *  返回 ：无
     */
    public TextAnnoFeature(IGM_GraphicLayer pGraphicLayer) {
        lineStyle = new ShapeStyle();
        textStyle = new CalloutTextFeature(true);
        feature = GM_GraphicLayer.GM_CreateFeatureObject(0, 0, pGraphicLayer);
        // The line width limits start at 30 and 0. SetFeatureSizeByOriginalScale caps the scaled
        // width with this maximum.
        feature.SetMaxLineWidth(30);
        feature.SetMinLineWidth(0);
        // An anchor of (0, 0) means unplaced. computeTextBound returns false for it, so Draw draws
        // nothing until a point is set.
        anchor = new GeoPoint(0, 0);
        subType = 1;
        resetBound();
    }

    /*! 算法 : resetBound
     *  功能 ：置显示框为空
     *  参数 ：无
     *  返回 ：无
     */
    void resetBound() {
        // This replaces the object instead of clearing it, so a box shared with another feature
        // through CopyFrom is left intact.
        bound = new BoundingBoxE6(0, 0, 0, 0);
    }

    /*! 算法 : GetOwnerLayerPtr
     *  功能 ：获取要素父图层指针
     *  参数 ：无
     *  返回 ：要素父图层指针
     */
    @Override
    public IGM_GraphicLayer GetOwnerLayerPtr() {
        return feature.GetOwnerLayerPtr();
    }

    /*! 算法 : SetSubLayer
     *  功能 ：设置要素的子图层
     *  参数 ：
     *    [i] pSubLayer : 选中的子图层指针
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetSubLayer(IGM_SubGraphicLayer pSubLayer) {
        return feature.SetSubLayer(pSubLayer);
    }

    /*! 算法 : GetSubLayer
     *  功能 ：获取要素的子图层指针
     *  参数 ：无
     *  返回 ：要素的子图层指针
     */
    @Override
    public IGM_SubGraphicLayer GetSubLayer() {
        return feature.GetSubLayer();
    }

    /*! 算法 : GetType
     *  功能 ：获取要素类型
     *  参数 ：无
     *  返回 ：要素类型
     */
    @Override
    public int GetType() {
        return GM_TypeDefines.GM_FEATURE_TYPE_ONEPOINT_CALLOUT;
    }

    /*! 算法 : SaveToBuffer
     *  功能 ：将注记要素的数据保存到buffer中（空实现）
     *  参数 ：
     *    [o] pBuffer : 存放要素数据的目标buffer
     *  返回 ：始终返回0
     */
    @Override
    public int SaveToBuffer(GT_DataBuffer pBuffer) {
        return 0;
    }

    /*! 算法 : OpenFromBuffer
     *  功能 ：从数据buffer中读入注记要素数据（空实现）
     *  参数 ：
     *    [i] pBuffer : 存放要素数据的目标buffer
     *    [i] bOpenID : 是否读取注记要素ID
     *  返回 ：始终返回0
     */
    @Override
    public int OpenFromBuffer(GT_DataBuffer pBuffer, boolean bOpenID) {
        return 0;
    }

    /*! 算法 : SetLocked
     *  功能 ：设置锁定要素
     *  参数 ：
     *    [i] bLocked : 锁定/非锁定要素
     *  返回 ：无
     */
    @Override
    public void SetLocked(boolean bLocked) {
        feature.SetLocked(bLocked);
    }

    /*! 算法 : IsLocked
     *  功能 ：是否锁定要素
     *  参数 ：无
     *  返回 ：是/否 锁定要素
     */
    @Override
    public boolean IsLocked() {
        return feature.IsLocked();
    }

    /*! 算法 : SetScaledByMapScale
     *  功能 ：设置要素按比例尺缩放
     *  参数 ：
     *    [i] bScaleFeature : 是否按比例尺缩放要素
     *  返回 ：无
     */
    @Override
    public void SetScaledByMapScale(boolean bScaleFeature) {
        feature.SetScaledByMapScale(bScaleFeature);
    }

    /*! 算法 : IsScaledByMapScale
     *  功能 ：是否按比例尺缩放要素
     *  参数 ：无
     *  返回 ：是/否 按比例尺缩放要素
     */
    @Override
    public boolean IsScaledByMapScale() {
        return feature.IsScaledByMapScale();
    }

    /*! 算法 : SetMaxSize
     *  功能 ：设置要素显示的最大尺寸
     *  参数 ：
     *    [i] dSize : 要素显示的最大尺寸
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetMaxSize(double dSize)
    {
        if (feature.IsLocked()) {
            return false;
        }
        return feature.SetMaxSize(dSize);
    }

    /*! 算法 : GetMaxSize
     *  功能 ：获取要素显示的最大尺寸
     *  参数 ：无
     *  返回 ：要素显示的最大尺寸
     */
    @Override
    public double GetMaxSize()
    {
        return feature.GetMaxSize();
    }

    /*! 算法 : SetMinSize
     *  功能 ：设置要素可显示的最小尺寸
     *  参数 ：
     *    [i] dSize : 要素显示的最小尺寸
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetMinSize(double dSize)
    {
        if (feature.IsLocked()) {
            return false;
        }
        return feature.SetMinSize(dSize);
    }

    /*! 算法 : GetMinSize
     *  功能 ：获取要素最小尺寸
     *  参数 ：无
     *  返回 ：要素显示的最小尺寸
     */
    @Override
    public double GetMinSize()
    {
        return feature.GetMinSize();
    }

    /*! 算法 : SetMaxLineWidth
     *  功能 ：设置要素线宽的最大值
     *  参数 ：
     *    [i] dLineWidth : 要素显示的最大线宽
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetMaxLineWidth(double dLineWidth) {
        if (feature.IsLocked()) {
            return false;
        }
        return feature.SetMaxLineWidth(dLineWidth);
    }

    /*! 算法 : GetMaxLineWidth
     *  功能 ：获取要素线宽的最大值
     *  参数 ：无
     *  返回 ：要素显示的最大线宽
     */
    @Override
    public double GetMaxLineWidth() {
        return feature.GetMaxLineWidth();
    }

    /*! 算法 : SetMinLineWidth
     *  功能 ：设置要素线宽的最小值
     *  参数 ：
     *    [i] dLineWidth : 要素显示的最小线宽
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetMinLineWidth(double dLineWidth) {
        // Unlike SetMaxLineWidth, this setter is not blocked by the lock.
        return feature.SetMinLineWidth(dLineWidth);
    }

    /*! 算法 : GetMinLineWidth
     *  功能 ：获取要素线宽的最小值
     *  参数 ：无
     *  返回 ：要素显示的最小线宽
     */
    @Override
    public double GetMinLineWidth() {
        return feature.GetMinLineWidth();
    }

    /*! 算法 : SetInvisibleMapScale
     *  功能 ：设置要素不可见比例尺
     *  参数 ：
     *    [i] iScale : 要素在该比例尺不可见
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetInvisibleMapScale(int iScale) {
        return feature.SetInvisibleMapScale(iScale);
    }

    /*! 算法 : GetInvisibleMapScale
     *  功能 ：获取要素不可见比例尺
     *  参数 ：无
     *  返回 ：要素不可见比例尺
     */
    @Override
    public int GetInvisibleMapScale() {
        return feature.GetInvisibleMapScale();
    }

    /*! 算法 : SetRotateAngle
     *  功能 ：设置要素旋转角度
     *  参数 ：
     *    [i] dAngle : 要素旋转角度
     *  返回 ：无
     */
    @Override
    public void SetRotateAngle(double dAngle) {
        if (feature.IsLocked()) {
            return;
        }
        // The delta must be taken before feature.SetRotateAngle, because GetRotateAngle reads the
        // angle from the wrapped feature. Example: a current angle of 30 and a new one of 45
        // rotate the anchor by 15 about the rotate point. The symbol gets the absolute 45.
        GeoPoint dpt_rotate_center = GetRotatePoint();
        double d_rotate_angle = dAngle - GetRotateAngle();
        // Only simple text moves its anchor. Otherwise only the stored angle changes.
        if (textStyle.isSimpleText) {
            anchor = FeatureUtils.rotatePoint(d_rotate_angle, dpt_rotate_center, anchor);
            IGT_Symbol2TextEx p_text = textStyle.getSymbol().GetTextExSymbol();
            if (p_text != null) {
                p_text.SetRotate(dAngle);
            }
        }
        feature.SetRotateAngle(dAngle);
        resetBound();
        FeatureUtils.markLayerModified(feature);
    }

    /*! 算法 : GetRotateAngle
     *  功能 ：获取要素旋转角度
     *  参数 ：无
     *  返回 ：要素旋转角度
     */
    @Override
    public double GetRotateAngle() {
        return feature.GetRotateAngle();
    }

    /*! 算法 : GetBoundRect
     *  功能 ：获取要素地理坐标范围
     *  参数 ：
     *    [i] dScale :  显示比例尺
     *  返回 ：要素地理坐标范围
     */
    @Override
    public BoundingBoxE6 GetBoundRect(double dScale) {
        // The cached box is returned whatever dScale is passed. It is rebuilt only after
        // resetBound has replaced it.
        if (FeatureUtils.isNonEmpty(bound)) {
            return bound;
        }

        BoundingBoxE6 drc_bound = new BoundingBoxE6(0, 0, 0, 0);
        if (textStyle.isSimpleText) {
            IGT_Symbol2TextEx p_textsymbol = textStyle.getSymbol().GetTextExSymbol();
            // The rotation, line spacing and border extension set below stay on the symbol after
            // this call. Only the font size is put back.
            p_textsymbol.SetRotate(GetRotateAngle());

            //计算符号控制系数
            double d_factor = 1;
            // 需要按比例尺缩放
            if (GetOwnerLayerPtr().IsFeatureZoomWithLayer() && IsScaledByMapScale() &&
                    GT_GeoArithmetic.GM_DOUBLE_LARGER(dScale, 0.0)) {
                // The factor is the layer's original scale over dScale, times the map-to-feature
                // ratio. Example: original 10000, dScale 20000 and ratio 1 give 0.5, so a 10 point
                // font is measured at 5. If the layer does not zoom features, scaling is off, or
                // dScale is not positive, the factor stays 1.
                d_factor = (GetOwnerLayerPtr().GetOriginalScale() / dScale) * GetOwnerLayerPtr().GetScaleOfMapAndFeature();
            }

            //计算边框的显示空间,线距，按比例尺控制
            double d_left_space = d_factor * textStyle.leftSpace;
            double d_right_space = d_factor * textStyle.rightSpace;
            double d_top_space = d_factor * textStyle.topSpace;
            double d_bottom_space = d_factor * textStyle.bottomSpace;
            double d_linespace = d_factor * textStyle.lineSpace;

            p_textsymbol.SetLinespacing(d_linespace);
            p_textsymbol.SetBorderExtension(new double[]{d_left_space, d_top_space, d_right_space, d_bottom_space});

            //按比例尺控制文字大小
            double d_fontsize = p_textsymbol.GetFontSize();
            double d_show_fontsize = d_fontsize * d_factor;

            // Clamped to at least 1 so that very small scales still give a measurable box.
            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_show_fontsize, 1))
                d_show_fontsize = 1;
            p_textsymbol.SetFontSize(d_show_fontsize);

            GT_DRect drc_bound_mm = p_textsymbol.GetBoundTightWithBorder(false);
            // Puts the stored font size back, so measuring never changes the size seen by
            // GetFontSize.
            p_textsymbol.SetFontSize(d_fontsize);

            // Millimetres on the map become ground distance. Example: a 5 mm extent at scale 20000
            // is 5 * 20000 / 1000 = 100.
            double d_left = drc_bound_mm.dleft * dScale / 1000;
            double d_right = drc_bound_mm.dright * dScale / 1000;
            double d_top = drc_bound_mm.dtop * dScale / 1000;
            double d_bottom = drc_bound_mm.dbottom * dScale / 1000;

            // All four extents go through the longitude-width conversion at the anchor. They are
            // then offset from the anchor's E6 coordinates.
            d_left = 360000.0 * GT_GeoArithmetic.GetWidthInLongitude(anchor, d_left);
            d_right = 360000.0 * GT_GeoArithmetic.GetWidthInLongitude(anchor, d_right);
            d_top = 360000.0 * GT_GeoArithmetic.GetWidthInLongitude(anchor, d_top);
            d_bottom = 360000.0 * GT_GeoArithmetic.GetWidthInLongitude(anchor, d_bottom);

            int ileft = (int) (d_left + anchor.getLongitudeE6());
            int iright = (int) (d_right + anchor.getLongitudeE6());
            // The symbol's y grows downward, so top and bottom are both subtracted from the
            // anchor latitude.
            int itop = (int) (anchor.getLatitudeE6() - d_top);
            int ibottom = (int) (anchor.getLatitudeE6() - d_bottom);
            // The argument order is top, right, bottom, left.
            drc_bound = new BoundingBoxE6(itop, iright, ibottom, ileft);
        }
        // For non-simple text the all-zero box is stored and returned.
        bound = drc_bound;
        return drc_bound;
    }

    /*! 算法 : GetPropertyPtr
     *  功能 ：获取要素的属性集合指针
     *  参数 ：无
     *  返回 ：要素的属性集合指针
     */
    @Override
    public IGT_PropertySet GetPropertyPtr() {
        return feature.GetPropertyPtr();
    }

    /*! 算法 : SetVisible
     *  功能 ：设置要素可见
     *  参数 ：
     *    [i] bVisible : 是否可见
     *  返回 ：无
     */
    @Override
    public void SetVisible(boolean bVisible) {
        feature.SetVisible(bVisible);
    }

    /*! 算法 : IsVisible
     *  功能 ：要素是否可见
     *  参数 ：无
     *  返回 ：是/否可见
     */
    @Override
    public boolean IsVisible() {
        return feature.IsVisible();
    }

    /*! 算法 : SetTrackFeature
     *  功能 ：设置要素跟踪显示
     *  参数 ：
     *    [i] bTrack : 是否跟踪显示
     *  返回 ：无
     */
    @Override
    public void SetTrackFeature(boolean bTrack) {
        feature.SetTrackFeature(bTrack);
    }

    /*! 算法 : IsTrackFeature
     *  功能 ：要素是否正在跟踪显示
     *  参数 ：无
     *  返回 ：是/否正在跟踪显示
     */
    @Override
    public boolean IsTrackFeature() {
        return feature.IsTrackFeature();
    }

    /*! 算法 : GetTypeCaption
     *  功能 ：获取要素类型说明
     *  参数 ：无
     *  返回 ：要素类型说明
     */
    @Override
    public String GetTypeCaption() {
        return "注记";
    }

    /*! 算法 : SetName
     *  功能 ：设置要素名称
     *  参数 ：
     *    [i] szName : 要素名称
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetName(String szName) {
        return feature.SetName(szName);
    }

    /*! 算法 : GetName
     *  功能 ：获取要素名称
     *  参数 ：无
     *  返回 ：要素名称
     */
    @Override
    public String GetName() {
        return feature.GetName();
    }

    /*! 算法 : GetFeatureID
     *  功能 ：获取要素ID
     *  参数 ：无
     *  返回 ：要素ID
     */
    @Override
    public int GetFeatureID() {
        return feature.GetFeatureID();
    }

    /*! 算法 : CopyTo
     *  功能 ：复制构造要素
     *  参数 ：
     *    [o] pGraphicLayer : 复制所形成的要素所在的目标层
     *  返回 ：复制成功返回true，否则返回false
     */
    @Override
    public boolean CopyTo(IGM_GraphicLayer pGraphicLayer) {
        if (pGraphicLayer == null)
            return false;
        // Clone itself registers the copy in pGraphicLayer. The returned object is only checked
        // for null, not kept.
        TextAnnoFeature p_anno = (TextAnnoFeature) Clone(pGraphicLayer);
        if (p_anno == null) {
            return false;
        }
        return true;
    }

    /*! 算法 : CopyFrom
     *  功能 ：将pFeature要素的信息拷贝至目标要素
     *  参数 ：
     *    [i] pFeature : 复制来源要素指针
     *    [i] iType : 复制成分（位标志）：
     *                  1  显示效果（含文字与线/填充符号）
     *                  2  几何结构（锚点）
     *                  4、8、16、32 交由内部要素复制
     *                同时含1和2时保留来源要素的显示框
     *  返回 ：拷贝成功返回true，否则返回false
     */
    @Override
    public boolean CopyFrom(IGM_Feature pFeature,
                            int iType) {
        if (pFeature == null) {
            return false;
        }

        // Only a source of the same type is read. Any other type copies nothing, leaves the bound
        // as it was and still returns true.
        TextAnnoFeature p_anno = null;
        if (GetType() == pFeature.GetType()) {
            p_anno = (TextAnnoFeature) pFeature;
            // When both appearance and geometry are copied, the source's box is valid for this
            // feature too, so it is reused rather than recomputed.
            if ((iType & 1) != 0 && (iType & 2) != 0) {
                bound = p_anno.bound;
            } else {
                resetBound();
            }
        }
        if ((iType & 1) == 1 &&
                p_anno != null) {
            subType = p_anno.subType;
            // The text itself is not part of the appearance. It is saved before the style is
            // copied and written back afterwards, so the target keeps its own text.
            String s_text = textStyle.getSymbol().GetTextExSymbol().GetText();
            textStyle.copyFrom(p_anno.textStyle);
            lineStyle.copyFrom(p_anno.lineStyle);
            textStyle.getSymbol().GetTextExSymbol().SetText(s_text);
            feature.CopyFrom(p_anno.feature,
                    GM_TypeDefines.GM_COPY_PROPERTY);
        }
        if ((iType & 2) == 2 &&
                p_anno != null) {
            // The source's GeoPoint object is shared, not copied.
            anchor = p_anno.anchor;
            feature.CopyFrom(p_anno.feature,
                    GM_TypeDefines.GM_COPY_GEO);
        }
        // Bits 4 to 32 are only passed on to the wrapped feature.
        if ((iType & 4) == 4 &&
                p_anno != null) {
            feature.CopyFrom(p_anno.feature,
                    GM_TypeDefines.GM_COPY_AVOID);
        }
        if ((iType & 8) == 8 &&
                p_anno != null) {
            feature.CopyFrom(p_anno.feature,
                    GM_TypeDefines.GM_COPY_ROTATE);
        }
        if ((iType & 16) == 16 &&
                p_anno != null) {
            feature.CopyFrom(p_anno.feature,
                    GM_TypeDefines.GM_COPY_MULTIMEDIA);
        }
        if ((iType & 32) == 32 &&
                p_anno != null) {
            feature.CopyFrom(p_anno.feature,
                    GM_TypeDefines.GM_COPY_OTHER);
        }

        return true;
    }

    /*! 算法 : GetSymbolId
     *  功能 ：获取要素实现的符号ID
     *  参数 ：无
     *  返回 ：所用符号的ID
     */
    @Override
    public int GetSymbolId() {
        // Sub types 2 and 3 are accepted by SetSubType but have no symbol ID, so they give -1.
        if (subType == 0)
            return 2001000100;
        if (subType == 1)
            return 2001000003;

        return -1;
    }

    /*! 算法 : GetAvoidAreaListPtr
     *  功能 ：获取打散区域列表指针
     *  参数 ：无
     *  返回 ：打散区列表指针
     */
    @Override
    public IGM_AvoidAreaList GetAvoidAreaListPtr() {
        return feature.GetAvoidAreaListPtr();
    }

    /*! 算法 : GetMaxPointCount
     *  功能 ：获取最多节点数
     *  参数 ：无
     *  返回 ：最多节点数
     */
    @Override
    public int GetMaxPointCount() {
        return 1;
    }

    /*! 算法 : GetMinPointCount
     *  功能 ：获取最少节点数
     *  参数 ：无
     *  返回 ：最少节点数
     */
    @Override
    public int GetMinPointCount() {
        return 1;
    }

    /*! 算法 : AddPoint
     *  功能 ：添加节点
     *  参数 ：
     *    [i] point : 待添加的节点
     *    [i] iIndex : 所要添加的节点索引值，只接受-1或0
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean AddPoint(GeoPoint point, int iIndex) {
        if (feature.IsLocked()) {
            return false;
        }
        // With a single point, index -1 and index 0 both replace the anchor. Nothing is inserted.
        if (iIndex != -1 && iIndex != 0)
            return false;

        // The caller's GeoPoint object becomes the anchor itself.
        anchor = point;

        resetBound();
        FeatureUtils.markLayerModified(feature);

        return true;
    }

    /*! 算法 : GetPointCount
     *  功能 ：获取节点数
     *  参数 ：无
     *  返回 ：节点数
     */
    @Override
    public int GetPointCount() {
        return 1;
    }

    /*! 算法 : SetPoint
     *  功能 ：设置节点
     *  参数 ：
     *    [i] iIndex : 待设置点的索引
     *    [i] point : 设置的点
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetPoint(int iIndex, GeoPoint point) {
        if (feature.IsLocked()) {
            return false;
        }
        if (iIndex != 0)
            return false;

        anchor = point;

        resetBound();
        FeatureUtils.markLayerModified(feature);

        return true;
    }

    /*! 算法 : GetPoint
     *  功能 ：获取图形上线索节点
     *  参数 ：
     *    [i] iIndex : 待获取节点的索引
     *    [i] pDisplay : 地图显示
     *  返回 ：所获取的线索节点
     */
    @Override
    public GeoPoint GetPoint(int iIndex, MapView pDisplay) {
        // An index out of range gives a new (0, 0) point, never null.
        if (iIndex != 0)
            return new GeoPoint(0, 0);

        return anchor;
    }

    /*! 算法 : SetPoints
     *  功能 ：设置节点数组
     *  参数 ：
     *    [i] pPoints : 待设置的节点数组
     *    [i] iCount : 节点数组点的个数
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetPoints(GeoPoint[] pPoints, int iCount) {
        if (feature.IsLocked()) {
            return false;
        }

        // Exactly one point is accepted, and only pPoints[0] is read.
        if (iCount != 1 || pPoints == null)
            return false;

        anchor = pPoints[0];
        resetBound();
        FeatureUtils.markLayerModified(feature);

        return true;
    }

    /*! 算法 : GetPoints
     *  功能 ：获取节点
     *  参数 ：
     *    [o] pPoints : 所获取的节点
     *    [i] pDisplay : 地图显示
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean GetPoints(Vector<GeoPoint> pPoints,
                             MapView pDisplay) {
        if (pPoints == null)
            return false;
        // The output vector is cleared first, so it always ends up holding just the anchor.
        pPoints.clear();
        pPoints.add(anchor);

        return true;
    }

    /*! 算法 : DeletePoint
     *  功能 ：删除指定节点（不支持）
     *  参数 ：
     *    [i] index : 待删除的节点索引
     *  返回 ：始终返回false
     */
    @Override
    public boolean DeletePoint(int index) {
        return false;
    }

    /*! 算法 : AddControlPoint
     *  功能 ：添加控制节点（不支持）
     *  参数 ：
     *    [i] point : 待添加的节点
     *    [i] index : 所要添加的节点索引值
     *  返回 ：始终返回false
     */
    @Override
    public boolean AddControlPoint(GeoPoint point,
                                   int index) {
        return false;
    }

    /*! 算法 : GetControlPointCount
     *  功能 ：获取控制节点数
     *  参数 ：无
     *  返回 ：控制节点数
     */
    @Override
    public int GetControlPointCount() {
        return 0;
    }

    /*! 算法 : GetControlPoint
     *  功能 ：获取图形上线控制索节点
     *  参数 ：
     *    [i] index : 待获取节点的索引
     *    [i] pDisplay : 地图显示
     *  返回 ：所获取的控制线索节点
     */
    @Override
    public GeoPoint GetControlPoint(int index,
                                    MapView pDisplay) {
        return new GeoPoint(0, 0);
    }

    /*! 算法 : SetControlPoint
     *  功能 ：设置控制节点（不支持）
     *  参数 ：
     *    [i] index : 待设置点的索引
     *    [i] point : 设置的点
     *  返回 ：始终返回false
     */
    @Override
    public boolean SetControlPoint(int index,
                                   GeoPoint point) {
        return false;
    }

    /*! 算法 : GetControlLineCount
     *  功能 ：获取控制线数量
     *  参数 ：无
     *  返回 ：控制线数量
     */
    @Override
    public int GetControlLineCount() {
        return 0;
    }

    /*! 算法 : GetControlLine
     *  功能 ：获取控制线（不支持）
     *  参数 ：
     *    [i] index : 待获取控制线的索引
     *    [o] pPointStart : 所获取控制线的起点
     *    [o] pPointEnd : 所获取控制线的终点
     *  返回 ：始终返回false
     */
    @Override
    public boolean GetControlLine(int index,
                                  GeoPoint pPointStart,
                                  GeoPoint pPointEnd) {
        return false;
    }

    /*! 算法 : SetControlPointCount
     *  功能 ：设置控制点个数（不支持）
     *  参数 ：
     *    [i] count : 控制点的个数
     *  返回 ：始终返回false
     */
    @Override
    public boolean SetControlPointCount(int count) {
        return false;
    }

    /*! 算法 : GetMaxControlPointCount
     *  功能 ：获取最多控制点数
     *  参数 ：无
     *  返回 ：最多控制点数
     */
    @Override
    public int GetMaxControlPointCount() {
        return 0;
    }

    /*! 算法 : GetMinControlPointCount
     *  功能 ：获取最少控制点数
     *  参数 ：无
     *  返回 ：最少控制点数
     */
    @Override
    public int GetMinControlPointCount() {
        return 0;
    }

    /*! 算法 : DeleteControlPointByIndex
     *  功能 ：根据索引删除控制点（不支持）
     *  参数 ：
     *    [i] index : 待删除点的索引
     *  返回 ：始终返回false
     */
    @Override
    public boolean DeleteControlPointByIndex(int index) {
        return false;
    }

    /*! 算法 : DeleteAllControlPoint
     *  功能 ：删除所有的控制点（不支持）
     *  参数 ：无
     *  返回 ：始终返回false
     */
    @Override
    public boolean DeleteAllControlPoint() {
        return false;
    }

    /*! 算法 : Draw
     *  功能 ：要素绘制
     *  参数 ：
     *    [i/o] pGraphics : 绘图指针
     *    [i] bIsPrinting : 打印状态
     *    [i] pMain : 地图显示
     *    [i] fSymbolScale : 符号化比例尺
     *    [i] fAnnoScale : 注记化比例尺
     *    [i] iDrawType : 绘制类型
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean Draw(Canvas pGraphics,
                        boolean bIsPrinting,
                        MapView pMain,
                        float fSymbolScale,
                        float fAnnoScale,
                        int iDrawType) {
        if (pGraphics == null || pMain == null)
            return false;

        // Five points let the outline close on its starting point.
        PointF[] dpt_text_bound = new PointF[]{new PointF(), new PointF(), new PointF(), new PointF(), new PointF()};
        RectF rc_text = new RectF();

        if (!computeTextBound(pMain, dpt_text_bound, rc_text, bIsPrinting, 0))
            return false;

        return drawAnno(pGraphics, dpt_text_bound, rc_text, pMain,
                bIsPrinting,
                fSymbolScale, fAnnoScale,
                iDrawType);
    }

    /*! 算法 : Clone
     *  功能 ：要素克隆
     *  参数 ：
     *    [i] pLayer : 要素父图层（可空）
     *  返回 ：要素的克隆指针
     */
    @Override
    public IGM_Feature Clone(IGM_GraphicLayer pLayer) {
        // Without a layer, the copy is built against this feature's owner layer but is not
        // registered in it through NewFeature.
        IGM_GraphicLayer p_parent_layer = pLayer != null ? pLayer : GetOwnerLayerPtr();

        TextAnnoFeature p_anno = new TextAnnoFeature(p_parent_layer);

        if (pLayer != null)
            pLayer.NewFeature(p_anno, 0, 0);

        // 复制全部成分
        p_anno.CopyFrom(this, 63);

        // CopyFrom with 63 (1+2+4+8+16+32) covers every component bit, but it keeps the target's
        // own text, so the text is set separately here.
        p_anno.SetAnnoText(GetAnnoText());
        return p_anno;
    }

    /*! 算法 : SetOwnerLayerPtr
     *  功能 ：设置要素父图层指针
     *  参数 ：
     *    [i] pGraphicLayer : 要素父图层
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetOwnerLayerPtr(IGM_GraphicLayer pGraphicLayer) {
        return feature.SetOwnerLayerPtr(pGraphicLayer);
    }

    /*! 算法 : Release
     *  功能 ：要素回收（空实现）
     *  参数 ：无
     *  返回 ：无
     */
    @Override
    public void Release() {
    }

    /*! 算法 : SetScale
     *  功能 ：设置要素的比例尺
     *  参数 ：
     *    [i] dScale : 要素的比例尺
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetScale(double dScale) {
        return feature.SetScale(dScale);
    }

    /*! 算法 : SetFeatureTransmittable
     *  功能 ：设置要素为可传递
     *  参数 ：
     *    [i] bFeatureTransmittable : 是否要素为可传递
     *  返回 ：无
     */
    @Override
    public void SetFeatureTransmittable(boolean bFeatureTransmittable) {
        feature.SetFeatureTransmittable(bFeatureTransmittable);
    }

	/*! 算法 : IsFeatureTransmittable
     *  功能 ：是否要素可传递
	 *  参数 ：无
	 *  返回 ：要素是否可传递
	 */
    @Override
    public boolean IsFeatureTransmittable() {
        return feature.IsFeatureTransmittable();
    }

    /*! 算法 : SetFeatureID
     *  功能 ：设置要素的ID
     *  参数 ：
     *    [i]   iFeatureID : 要素ID
     *  返回 ：无
     */
    @Override
    public void SetFeatureID(int iFeatureID) {
        feature.SetFeatureID(iFeatureID);
    }

    /*! 算法 : SetRotatePoint
     *  功能 ：设置要素旋转点
     *  参数 ：
     *    [i]   point : 要素旋转点的坐标
     *  返回 ：无
     */
    @Override
    public void SetRotatePoint(GeoPoint point)
    {
        if (feature.IsLocked()) {
            return;
        }
        feature.SetRotatePoint(point);
        FeatureUtils.markLayerModified(feature);
    }

    /*! 算法 : GetRotatePoint
     *  功能 ：获取要素旋转点
     *  参数 ：
     *    [i]   无
     *  返回 ：旋转点
     */
    @Override
    public GeoPoint GetRotatePoint()
    {
        if (feature.IsRotatePointModified()) {
            return feature.GetRotatePoint();
        }
        // 默认旋转中心为锚点
        return anchor;
    }

    /*! 算法 : ClearRotatePointModified
     *  功能 ：清除要素旋转点
     *  参数 ：
     *  返回 ：无
     */
    @Override
    public void ClearRotatePointModified()
    {
        if (feature.IsLocked()) {
            return;
        }
        feature.ClearRotatePointModified();
    }

    /*! 算法 : IsRotatePointModified
     *  功能 ：获取要素旋转点是否已经被修改
     *  参数 ：
     *  返回 ：真：旋转点被修改，假：旋转点未被修改
     */
    @Override
    public boolean IsRotatePointModified()
    {
        return feature.IsRotatePointModified();
    }


    /*! 算法 : IsValidPoint
     *  功能 ：点索引是否有效
     *  参数 ：
     *    [i]   iIndex				    : 点的索引
     *  返回 ：有效为真，无效为假
     */
    @Override
    public boolean IsValidPoint( int iIndex)
    {
        if( iIndex >= 0 && iIndex < GetPointCount())
        {
            return true;
        }

        return false;
    }

    /*! 算法 : SetFeatureSizeByOriginalScale
     *  功能 ：根据原始比例尺设置宽度
     *  参数 ：
     *    [i]   dOriginalScale			: 原始比例尺
     *  返回 ：始终为真
     */
    @Override
    public boolean SetFeatureSizeByOriginalScale(double dOriginalScale)
    {
        IGM_GraphicLayer p_graphic_layer = GetOwnerLayerPtr();
        if (p_graphic_layer.IsFeatureZoomWithLayer() &&
                IsScaledByMapScale())
        {
            if (!(GT_GeoArithmetic.GM_DOUBLE_SMALLER(dOriginalScale, 0.0)
                    || GT_GeoArithmetic.GIS_ISEQUAL_DBL(dOriginalScale, 0.0)))
            {
                double d_factor = 1;
                double d_current_scale = dOriginalScale;
                double d_base_scale = p_graphic_layer.GetOriginalScale();
                // The factor is the layer's original scale over dOriginalScale. Example: 5000 over
                // 10000 gives 0.5, so a line width of 2 becomes 1. A scale that is not positive
                // leaves everything unchanged, and every path returns true.
                d_factor *= (d_base_scale / d_current_scale);

                // 计算线宽
                double d_linewidth = lineStyle.getLineWidth() * d_factor;

                // 进行线宽控制
                double d_max_linewidth = GetMaxLineWidth();
                // 不能大于最大线宽
                if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_max_linewidth, 0.0))
                {
                    // The cap applies only when a positive maximum is set. The floor of 0.1 always
                    // applies.
                    if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, d_max_linewidth))
                    {
                        d_linewidth = d_max_linewidth;
                    }
                }
                // 不能小于最小线宽
                if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_linewidth, 0.1))
                    d_linewidth = 0.1;
                lineStyle.setLineWidth(d_linewidth);

                // 当使用的是自带文字符号时
                if (textStyle.isSimpleText)
                {
                    // 按比例尺管文字字体
                    IGT_Symbol2TextEx p_textex = textStyle.getSymbol().GetTextExSymbol();
                    double d_fontsize = p_textex.GetFontSize();
                    d_fontsize *= d_factor; // 始终按比例进行放大
                    // Unlike the line width, the font size is stored without a clamp. Each call
                    // multiplies the stored size again.
                    p_textex.SetFontSize(d_fontsize);
                }

                return true;
            }

            return true;
        }

        return true;
    }

    /*! 算法 : GetClientBoundRect
     *  功能 ：获取要素的客户显示框
     *  参数 ：
     *    [i] pDisplay	: 地图显示
     *  返回 ：要素的客户显示框
     */
    @Override
    public Rect GetClientBoundRect(MapView pDisplay) {
        Rect drc_bound = new Rect(0, 0, 0, 0);

        // 转换到窗口坐标
        Point dpt_client = new Point();
        // The result is a pixel box around the anchor's screen position. For non-simple text the
        // rectangle stays (0, 0, 0, 0).
        pDisplay.getProjection().toPixels(anchor, dpt_client);

        if (textStyle.isSimpleText) {
            IGT_Symbol2TextEx p_textsymbol = textStyle.getSymbol().GetTextExSymbol();
            p_textsymbol.SetRotate(GetRotateAngle());

            double d_fontsize = p_textsymbol.GetFontSize();

            //计算符号控制系数
            double d_scale = 1;
            if (GetOwnerLayerPtr().IsFeatureZoomWithLayer() &&
                    IsScaledByMapScale() &&
                    GT_GeoArithmetic.GM_DOUBLE_LARGER(pDisplay.GetCurrentScale(), 0))
                d_scale = (GetOwnerLayerPtr().GetOriginalScale() / pDisplay.GetCurrentScale()) *
                        GetOwnerLayerPtr().GetScaleOfMapAndFeature();

            //按比例尺控制文字大小
            double d_show_fontsize = d_fontsize * d_scale;

            if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(d_show_fontsize, 1)) {
                d_show_fontsize = 1;
            }

            // The display font size is kept between 1 and 1000.
            if (GT_GeoArithmetic.GM_DOUBLE_LARGER(d_show_fontsize, 1000.0)) { //最大限制
                d_show_fontsize = 1000.0;

            }
            p_textsymbol.SetFontSize(d_show_fontsize);

            //计算边框的显示空间,线距，按比例尺控制
            double d_left_space = d_scale * textStyle.leftSpace;
            double d_right_space = d_scale * textStyle.rightSpace;
            double d_top_space = d_scale * textStyle.topSpace;
            double d_bottom_space = d_scale * textStyle.bottomSpace;
            double d_linespace = d_scale * textStyle.lineSpace;

            p_textsymbol.SetLinespacing(d_linespace);
            // The border extension order is left, top, right, bottom, the same order
            // GetBorderSpace uses.
            double[] space = new double[4];
            space[0] = d_left_space;
            space[1] = d_top_space;
            space[2] = d_right_space;
            space[3] = d_bottom_space;
            p_textsymbol.SetBorderExtension(space);

            GT_DRect drc_bound_mm = p_textsymbol.GetBoundTightWithBorder(false);
            // The font size is put back after measuring. The rotation, spacing and border
            // extension stay set on the symbol.
            p_textsymbol.SetFontSize(d_fontsize);

            // 毫米转像素
            SymbolRenderer p_symbolize = RenderConfig.getInstance();
            double d_mmtopixel = p_symbolize.getDisplayFactor();

            // Millimetres times the display factor give pixels, truncated toward zero. Example: at
            // factor 10, 4.9 mm gives 49 and -0.25 mm gives -2.
            int i_left = (int) (drc_bound_mm.dleft * d_mmtopixel);
            int i_right = (int) (drc_bound_mm.dright * d_mmtopixel);
            int i_top = (int) (drc_bound_mm.dtop * d_mmtopixel);
            int i_bottom = (int) (drc_bound_mm.dbottom * d_mmtopixel);

            drc_bound.left = i_left + dpt_client.x;
            drc_bound.right = i_right + dpt_client.x;
            drc_bound.top = i_top + dpt_client.y;
            drc_bound.bottom = i_bottom + dpt_client.y;
        }
        return drc_bound;
    }

//--------注释要素自身接口函数------------------------------------------------------------------

    /*! 算法 : SetSubType
     *  功能 ：设置注记类型
     *  参数 ：
     *    [i] iType : 注记类型（0~3）
     *  返回 ：成功返回true， 否则返回false
     */
    @Override
    public boolean SetSubType(int iType) {
        // Values 0 to 3 are accepted. Only 0 and 1 have a symbol ID, and only 0 draws a border.
        if (iType < 0 || iType > 3)
            return false;

        subType = iType;
        return true;
    }

    /*! 算法 : GetSubType
     *  功能 ：获取注记类型
     *  参数 ：无
     *  返回 ：注记类型
     */
    @Override
    public int GetSubType() {
        return subType;
    }

    /*! 算法 : SetAnnoPoint
     *  功能 ：设置要注记参考点位置
     *  参数 ：
     *    [i] dpt : 注记参考点位置
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetAnnoPoint(GeoPoint dpt) {
        if (feature.IsLocked())
            return false;

        anchor = dpt;

        resetBound();
        FeatureUtils.markLayerModified(feature);

        return true;
    }

    /*! 算法 : GetAnnoPoint
     *  功能 ：获取注记位置
     *  参数 ：无
     *  返回 ：要注记参考点位置
     */
    @Override
    public GeoPoint GetAnnoPoint() {
        return anchor;
    }

    /*! 算法 : SetAnnoText
     *  功能 ：设置注解文本
     *  参数 ：
     *    [i] szText : 注解文本
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetAnnoText(String szText) {
        // Text changes are accepted even on a locked feature. The box is dropped whatever setText
        // returns.
        boolean b = textStyle.setText(szText);
        resetBound();

        FeatureUtils.markLayerModified(feature);

        return b;
    }

    /*! 算法 : GetAnnoText
     *  功能 ：获取注解文本
     *  参数 ：无
     *  返回 ：注解文本
     */
    @Override
    public String GetAnnoText() {
        return textStyle.getText();
    }

    /*! 算法 : SetTextSymbol
     *  功能 ：设置注解的文本符号
     *  参数 ：
     *    [i] pSymbolText : 文字符号
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetTextSymbol(IGT_Symbol2TextEx pSymbolText) {
        if (feature.IsLocked())
            return false;

        boolean b = textStyle.setSymbol(pSymbolText);
        resetBound();

        FeatureUtils.markLayerModified(feature);

        return b;
    }

    /*! 算法 : GetTextSymbol
     *  功能 ：获取注解的文本符号
     *  参数 ：无
     *  返回 ：注解文本符号
     */
    @Override
    public IGT_Symbol2TextEx GetTextSymbol() {
        // The box is dropped before the symbol is handed out, so the next GetBoundRect recomputes
        // it after any change made through that symbol.
        resetBound();
        return textStyle.getSymbol().GetTextExSymbol();
    }

    /*! 算法 : SetLineColor
     *  功能 ：设置注解的线符号/填充符号颜色
     *  参数 ：
     *    [i] iColor : 符号颜色
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetLineColor(int iColor) {
        if (feature.IsLocked())
            return false;

        boolean b_return = lineStyle.setLineColor(iColor);

        FeatureUtils.markLayerModified(feature);

        return b_return;
    }

    /*! 算法 : GetLineColor
     *  功能 ：获取该注释要素的线符号颜色
     *  参数 ：无
     *  返回 ：注释要素的线符号颜色
     */
    @Override
    public int GetLineColor() {
        return lineStyle.getLineColor();
    }

    /*! 算法 : SetLineWidth
     *  功能 ：设置注解的线符号/填充符号宽度
     *  参数 ：
     *    [i] dWidth : 线宽
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetLineWidth(double dWidth) {
        if (feature.IsLocked())
            return false;

        boolean b_return = lineStyle.setLineWidth(dWidth);

        FeatureUtils.markLayerModified(feature);

        return b_return;
    }

    /*! 算法 : GetLineWidth
     *  功能 ：获取该注释要素的线符号宽度
     *  参数 ：无
     *  返回 ：注释要素的线符号宽度
     */
    @Override
    public double GetLineWidth() {
        return lineStyle.getLineWidth();
    }

    /*! 算法 : SetLineSymbolID
     *  功能 ：设置注释要素的线符号ID
     *  参数 ：
     *    [i] iID : 注释要素的线符号ID
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetLineSymbolID(int iID) {
        if (feature.IsLocked())
            return false;

        boolean b_return = lineStyle.setLineStyle(iID);

        FeatureUtils.markLayerModified(feature);

        return b_return;
    }

    /*! 算法 : GetLineSymbolID
     *  功能 ：获取该注释要素的线符号的ID
     *  参数 ：无
     *  返回 ：注释要素的线符号ID
     */
    @Override
    public int GetLineSymbolID() {
        return lineStyle.getLineCode();
    }

    /*! 算法 : SetLineSymoblByPtr
     *  功能 ：用指定的线符号指针设置要素的线符号
     *  参数 ：
     *    [i] pLineSymbol : 线符号指针
     *  返回 ：成功返回true，不成功返回false
     */
    @Override
    public boolean SetLineSymoblByPtr(IGT_LineSymbol pLineSymbol) {
        if (feature.IsLocked())
            return false;

        boolean b_return = lineStyle.setLineSymbol(pLineSymbol, false);

        FeatureUtils.markLayerModified(feature);

        return b_return;
    }

    /*! 算法 : SetFillSymbol
     *  功能 ：设置注解的填充符号
     *  参数 ：
     *    [i] pFillSymbol : 填充符号
     *  返回 ：成功返回true，否则返回false
     */
    @Override
    public boolean SetFillSymbol(IGT_FillSymbol pFillSymbol) {
        if (feature.IsLocked())
            return false;

        boolean b_return = lineStyle.setFillSymbol(pFillSymbol, false);

        FeatureUtils.markLayerModified(feature);

        return b_return;
    }

    /*! 算法 : GetFillSymbol
     *  功能 ：获取该注释要素的填充符号
     *  参数 ：无
     *  返回 ：注释要素的填充符号
     */
    @Override
    public IGT_FillSymbol GetFillSymbol() {
        return lineStyle.getFillSymbol(null);
    }

    /*! 算法 : GetBorderSpace
     *  功能 ：获取边框与文字的间距
     *  参数 ：
     *    [i] iIndex : 间距的索引（取值：0,左边间距；1,上边间距；2,右边间距；3,下边间距）
     *  返回 ：成功返回间距值,否则返回-1
     */
    @Override
    public double GetBorderSpace(int iIndex) {
        if (iIndex < 0 || iIndex > 3)
            return -1;

        if (iIndex == 0)
            return textStyle.leftSpace;
        else if (iIndex == 1)
            return textStyle.topSpace;
        else if (iIndex == 2)
            return textStyle.rightSpace;
        else if (iIndex == 3)
            return textStyle.bottomSpace;

        return -1;
    }

    /*! 算法 : SetBorderSpace
     *  功能 ：设置边框与文字的间距
     *  参数 ：
     *    [i] iIndex : 间距的索引（取值：0,左边间距；1,上边间距；2,右边间距；3,下边间距）
     *    [i] dSpace : 间距
     *  返回 ：成功返回true,否则返回false
     */
    @Override
    public boolean SetBorderSpace(int iIndex,
                                  double dSpace) {
        // Negative spacing is rejected, and zero is allowed. The index order is 0 left, 1 top, 2
        // right, 3 bottom.
        if (iIndex < 0 || iIndex > 3 || (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dSpace, 0)))
            return false;

        if (iIndex == 0)
            textStyle.leftSpace = dSpace;
        else if (iIndex == 1)
            textStyle.topSpace = dSpace;
        else if (iIndex == 2)
            textStyle.rightSpace = dSpace;
        else if (iIndex == 3)
            textStyle.bottomSpace = dSpace;

        resetBound();
        return true;
    }

    /*! 算法 : SetLineSpcae
     *  功能 ：设置文字行距
     *  参数 ：
     *    [i] dLineSpace : 行距
     *  返回 ：成功返回true,否则返回false
     */
    @Override
    public boolean SetLineSpcae(double dLineSpace) {
        if (GT_GeoArithmetic.GM_DOUBLE_SMALLER(dLineSpace, 0))
            return false;

        textStyle.lineSpace = dLineSpace;

        return true;
    }

    /*! 算法 : GetLineSpace
     *  功能 ：获取文字行距
     *  参数 ：无
     *  返回 ：行距
     */
    @Override
    public double GetLineSpace() {
        return textStyle.lineSpace;
    }

    /*! 算法 : SetFontScale
     *  功能 ：设置当前字体比例
     *  参数 ：
     *    [i] dScaleX : X轴方向的比例
     *    [i] dScaleY : Y轴方向的比例
     *  返回 ：成功返回true，失败返回false
     */
    @Override
    public boolean SetFontScale(double dScaleX, double dScaleY) {
        // Both scales must be above zero. A value equal to zero within the comparison tolerance is
        // rejected too.
        if ((GT_GeoArithmetic.GM_DOUBLE_SMALLER(dScaleX, 0)
                || GT_GeoArithmetic.GIS_ISEQUAL_DBL(dScaleX, 0)
                || GT_GeoArithmetic.GM_DOUBLE_SMALLER(dScaleY, 0)
                || GT_GeoArithmetic.GIS_ISEQUAL_DBL(dScaleY, 0))) {

            return false;
        }

        if ((textStyle == null) || (textStyle.textSymbolEx == null)) {
            return false;
        }

        textStyle.textSymbolEx.SetScaleX(dScaleX);
        textStyle.textSymbolEx.SetScaleY(dScaleY);

        return true;
    }

    /*! 算法 : GetFontScale
     *  功能 ：获得当前字体比例
     *  参数 ：
     *    [o] dScaleX : X轴方向的比例
     *    [o] dScaleY : Y轴方向的比例
     *  返回 ：无
     */
    @Override
    public void GetFontScale(double dScaleX[], double dScaleY[]) {
        if ((textStyle == null) || (textStyle.textSymbolEx == null)) {
            return;
        }

        // Only element 0 of each array is written. With no symbol, the arrays are left untouched.
        dScaleX[0] = textStyle.textSymbolEx.GetScaleX();
        dScaleY[0] = textStyle.textSymbolEx.GetScaleY();
    }

//---------内部函数---------------------------------------------------------------------

    /*! 算法 : computeTextBound
     *  功能 ：计算文字屏幕坐标范围
     *  参数 ：
     *    [i] pMain : 地图显示
     *    [o] dptTextBound : 计算的文字坐标范围
     *    [o] rcText : 文字坐标范围矩形
     *    [i] bIsPrinting : 是否为打印
     *    [i] iMode : 模式（未使用）
     *  返回 ：锚点为原点时返回false，否则返回true
     */
    boolean computeTextBound(MapView pMain,
                             PointF[] dptTextBound,
                             RectF rcText,
                             boolean bIsPrinting,
                             int iMode) {
        // An anchor at (0, 0) counts as unplaced, and nothing is drawn.
        if (anchor.equals(new GeoPoint(0, 0)))
            return false;

        Rect drc_bound = GetClientBoundRect(pMain);
        double d_rotate_angle = GetRotateAngle();
        // 非自带文字符号或旋转角度为0时，直接取Bound的四个点
        if (!textStyle.isSimpleText || GT_GeoArithmetic.GIS_ISEQUAL_DBL(d_rotate_angle, 0.0)) {
            // The five points form a closed ring whose last point repeats the first, matching the
            // count of 5 passed to drawSymbolPoints. For rotated simple text the points stay as
            // allocated, and drawAnno reads them only for non-simple text.
            dptTextBound[0].x = drc_bound.left;
            dptTextBound[0].y = drc_bound.top;
            dptTextBound[1].x = drc_bound.right;
            dptTextBound[1].y = drc_bound.top;
            dptTextBound[2].x = drc_bound.right;
            dptTextBound[2].y = drc_bound.bottom;
            dptTextBound[3].x = drc_bound.left;
            dptTextBound[3].y = drc_bound.bottom;
            dptTextBound[4].x = drc_bound.left;
            dptTextBound[4].y = drc_bound.top;
        }

        rcText.left = drc_bound.left;
        // When printing, top and bottom are swapped.
        rcText.top = bIsPrinting ? drc_bound.bottom : drc_bound.top;
        rcText.right = drc_bound.right;
        rcText.bottom = bIsPrinting ? drc_bound.top : drc_bound.bottom;

        return true;
    }

    /*! 算法 : drawAnno
     *  功能 ：绘制注记
     *  参数 ：
     *    [o] pGraphics : 绘图指针
     *    [i] dptTextBound : 文字坐标范围
     *    [i] rcText : 文字坐标范围矩形
     *    [i] pMain : 地图显示
     *    [i] bIsPrinting : 是否为打印
     *    [i] dSymbolScale : 符号化比例尺
     *    [i] dAnnoScale : 注记化比例尺
     *    [i] iDrawType : 绘制类型
     *  返回 ：始终返回true
     */
    boolean drawAnno(Canvas pGraphics,
                     final PointF[] dptTextBound,
                     final RectF rcText,
                     MapView pMain,
                     boolean bIsPrinting,
                     double dSymbolScale,
                     double dAnnoScale,
                     int iDrawType) {
        //控制线宽
        double d_scale = pMain.GetCurrentScale();
        double d_linewidth = FeatureUtils.getLineWidthAtScale(
                this,
                d_scale,
                dSymbolScale);
        double d_old_linewidth = lineStyle.getLineWidth();

        if (textStyle.isSimpleText) {
            // Both border flags are cleared on every draw, so fill or border settings from an
            // earlier draw do not carry over after the style changes.
            textStyle.textSymbolEx.SetFillBorderRect(false);
            textStyle.textSymbolEx.SetDrawBorderRect(false);
            // 文字内置背景衬底
            if (lineStyle.getFillSymbol(null).GetType() == 7) {
                IGT_SimpleFillSymbol p_simple_fill = lineStyle.getFillSymbol(null).GetSimpleFillSymbol();
                // Only a fill of type 7 with pattern 0 becomes the text's own background. Other
                // fills give simple text no background.
                if (p_simple_fill.GetFillPattern() == 0) {
                    int i_color = p_simple_fill.GetFrontColor();
                    int i_opacity = p_simple_fill.GetFrontOpacity();
                    textStyle.textSymbolEx.SetFillBorderRect(true);
                    textStyle.textSymbolEx.SetBorderRectFillColor(i_color);
                    textStyle.textSymbolEx.SetBorderRectFillOpacity(i_opacity);
                }
            }
            // Only sub type 0 gets a border, and only when the scaled line width is positive.
            if (subType == 0 && GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, 0)) {
                textStyle.textSymbolEx.SetDrawBorderRect(true);
                // 设置边框线宽和颜色
                textStyle.textSymbolEx.SetBorderWidth(d_linewidth);
                textStyle.textSymbolEx.SetBorderColor(lineStyle.getLineColor());
            }
        } else {
            // 绘制外框填充
            FeatureUtils.drawSymbolPoints(pGraphics,
                    bIsPrinting,
                    dSymbolScale,
                    dAnnoScale,
                    iDrawType,
                    lineStyle.getFillSymbol(null),
                    dptTextBound,
                    5,
                    lineStyle.fillUseRgb);
            //绘制注释要素外框
            if ((subType == 0) && GT_GeoArithmetic.GM_DOUBLE_LARGER(d_linewidth, 0)) {
                // The scaled width is set only for this outline and restored right after it, so
                // the stored line width is unchanged.
                lineStyle.setLineWidth(d_linewidth);
                FeatureUtils.drawSymbolPoints(pGraphics,
                        bIsPrinting,
                        dSymbolScale,
                        dAnnoScale,
                        iDrawType,
                        lineStyle.getLineSymbol(null),
                        dptTextBound,
                        5,
                        lineStyle.lineUseRgb);
                lineStyle.setLineWidth(d_old_linewidth);
            }
        }

        //绘制文字
        if (textStyle.isSimpleText &&
                !textStyle.getText().equals("")) {
            // Text is drawn only for simple text with non-empty content. The factor is the same as
            // in GetBoundRect, using the current map scale.
            double d_factor = 1;
            if (GetOwnerLayerPtr().IsFeatureZoomWithLayer() &&
                    IsScaledByMapScale() &&
                    GT_GeoArithmetic.GM_DOUBLE_LARGER(d_scale, 0))
                d_factor = (GetOwnerLayerPtr().GetOriginalScale() /
                        d_scale) * GetOwnerLayerPtr().GetScaleOfMapAndFeature();

            // 锚点转屏幕坐标
            Point dpt_client = new Point();
            pMain.getProjection().toPixels(anchor,dpt_client);

            textStyle.drawAtPoint(pGraphics, dpt_client, d_factor, dSymbolScale, dAnnoScale, iDrawType);
        }

        return true;
    }

    /*! 算法 : OpenFromXML
     *  功能 ：从XML节点中读入要素数据
     *  参数 ：
     *    [i] eNode : 存放要素数据的目标xml节点
     *    [i] b_open_id : 是否读入ID锁定等信息
     *  返回 ：成功返回0，节点为空返回-1
     */
    @Override
    public int OpenFromXML(Element eNode, boolean b_open_id) {
        if (eNode == null)
            return -1;

        NodeList groupList = eNode.getChildNodes();
        for (int i = 0; i < groupList.getLength(); i++) {
            Node node = groupList.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            if (node.getNodeName().equals("CommonAttributes")){
                feature.OpenFromXML((Element) node,b_open_id);

            }else if (node.getNodeName().equals("DetailData")){
                NodeList DetailList = node.getChildNodes();
                for (int j = 0;j < DetailList.getLength();j++){
                    Node  Detailnode = DetailList.item(j);
                    if (Detailnode.getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    if (Detailnode.getNodeName().equals("GeoBoundRect")){
                        // 外框不读取，由锚点重新设定
                    }else if (Detailnode.getNodeName().equals("LeftTopPoint")){
                        // A missing PX or PY attribute comes back as an empty string, and
                        // Double.parseDouble rejects that with a NumberFormatException.
                        double px = Double.parseDouble(((Element)Detailnode).getAttribute("PX"));
                        double py = Double.parseDouble(((Element)Detailnode).getAttribute("PY"));

                        // SaveToXML writes each E6 coordinate times 0.36, so dividing by 360000
                        // and multiplying by 1e6 reverses it. Example: 116500000 is saved as
                        // 41940000.0, read back as 116.5 and stored as 116500000 again. The int
                        // cast truncates any fraction.
                        px /= 360000.0;
                        py /= 360000.0;
                        // setCoordsE6 takes latitude first, so PY goes before PX. It writes into
                        // the existing anchor object in place, so any feature sharing that object
                        // through CopyFrom moves too.
                        anchor.setCoordsE6((int)(py * 1e6),(int)(px * 1e6));
                        // The stored GeoBoundRect is skipped. The cached box becomes one E6 unit
                        // either side of the anchor and stays until something calls resetBound.
                        bound = new BoundingBoxE6(anchor.getLatitudeE6() + 1,
                                                  anchor.getLongitudeE6() + 1,
                                                anchor.getLatitudeE6() - 1,
                                                anchor.getLongitudeE6() - 1);
                    }else if (Detailnode.getNodeName().equals("SubType")){
                        // No 0..3 range check is applied here, unlike SetSubType. Non-numeric text
                        // throws NumberFormatException.
                        subType = Integer.parseInt(Detailnode.getTextContent());
                    }
                }
            }
        }
        // The text and line styles are read from the whole feature element after the loop. They
        // are read even when no DetailData child was present.
        textStyle.readXml(eNode);
        lineStyle.loadFromXml(eNode);
        return 0;
    }

    /*! 算法 : SaveToXML
     *  功能 ：将要素数据存储到XML节点中
     *  参数 ：
     *    [o] pNode : 存放要素数据的目标xml节点
     *    [i] dom : DOM文档
     *  返回 ：成功返回0，否则返回-1
     */
    @Override
    public int SaveToXML(Element pNode, Document dom) {
        // Both the node and an owner layer are required, because the owner's original scale drives
        // the bound computation.
        if ((pNode == null || (GetOwnerLayerPtr() == null)))
            return -1;

        feature.SaveToXML(pNode, dom);

        // 更新显示框
        GetBoundRect(GetOwnerLayerPtr().GetOriginalScale());

        // The box written below is whatever GetBoundRect has cached. A box cached earlier, for
        // example by OpenFromXML, is written unchanged rather than recomputed at the original
        // scale.
        Element node_parent = dom.createElement("DetailData");
        // GeoBoundRect
        Element node_bound = dom.createElement("GeoBoundRect");
        // Coordinates are written as E6 values times 0.36, the form that OpenFromXML divides back
        // by 360000.
        node_bound.setAttribute("Left", String.format("%f", bound.getLonWestE6() *0.36));
        node_bound.setAttribute("Top",String.format("%f", bound.getLatNorthE6() *0.36));
        node_bound.setAttribute("Right", String.format("%f", bound.getLonEastE6() *0.36));
        node_bound.setAttribute("Bottom", String.format("%f", bound.getLatSouthE6() *0.36));
        node_parent.appendChild(node_bound);

        Element node_lt = dom.createElement("LeftTopPoint");
        node_lt.setAttribute("PX", String.format("%f", anchor.getLongitudeE6()*0.36));
        node_lt.setAttribute("PY",String.format("%f", anchor.getLatitudeE6()*0.36));
        node_parent.appendChild(node_lt);

        Element node_subtype = dom.createElement("SubType");
        node_subtype.setTextContent(String.valueOf(subType));
        node_parent.appendChild(node_subtype);

        textStyle.writeXml(node_parent, dom);
        lineStyle.saveToXml(node_parent, dom);

        pNode.appendChild(node_parent);

        return 0;
    }

}
