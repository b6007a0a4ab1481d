package com.syvatec.egraphic.engine;
import android.graphics.Rect;

import com.syvatec.common.GT_Field;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_Observer;
import com.syvatec.egraphic.basesymbol.IGM_BaseEllipseFeature;
import com.syvatec.egraphic.basesymbol.IGM_BaseLineFeature;
import com.syvatec.egraphic.basesymbol.IGM_BasePointFeature;
import com.syvatec.egraphic.situationpoint.IGM_SituationFeaturePoint;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_SituationFeaturePolyline;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;
import com.syvatec.views.overlay.Overlay;

/**
 * Map overlay that edits features in graphic layers looked up by name. Most methods return -1 when
 * the layer is not found and -2 when the feature ID is not in that layer, checked in that order.
 */
public class GraphicOverlay extends Overlay implements IGT_Observer {

    private MapView mMapView;   //地图控件

    //获取要素属性的字符串值, 返回0成功, -1图层无效, -2要素无效, -3属性不支持, -5要素类型不支持该属性
    public int GetFeatureProp(int iID, PROP_NAME iPropIndex, String[] pValue, String szLayerName)
    {
        // A missing layer returns -1 and a missing feature returns -2. -3 means the property is
        // not readable here, and -5 means the feature type lacks it.
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return -2;
        Feature_Prop prop = new Feature_Prop();
        GetPropertyFromFeature(p_feature, prop);
        // GetStringFromProp gets the first chance at every property. Anything it handles returns 0
        // before the checks below run.
        if (GetStringFromProp(iPropIndex, pValue, prop))
            return 0;

        // These properties are never readable as strings here.
        if (iPropIndex == PROP_NAME.ShowStyle || iPropIndex == PROP_NAME.Occluded || iPropIndex == PROP_NAME.HeightLine
                || iPropIndex == PROP_NAME.ModelPath || iPropIndex == PROP_NAME.ModelSize
                || iPropIndex == PROP_NAME.ModelCenter || iPropIndex == PROP_NAME.ModelColorOpacity
                || iPropIndex == PROP_NAME.WallHeight || iPropIndex == PROP_NAME.WallVisible
                || iPropIndex == PROP_NAME.WallOpacity)
            return -3;

        if (iPropIndex == PROP_NAME.InlineText || iPropIndex == PROP_NAME.InlineTextFontName
                || iPropIndex == PROP_NAME.InlineTextFontColor || iPropIndex == PROP_NAME.InlineText2
                || iPropIndex == PROP_NAME.InlineTextFontSize || iPropIndex == PROP_NAME.InlineTextFontSpace
                || iPropIndex == PROP_NAME.InlineTextFontHalo || iPropIndex == PROP_NAME.InlineTextFontHaloColor
                || iPropIndex == PROP_NAME.InlineTextVisible)
        {
            IGM_SituationFeaturePoint p_point = null;
            IGM_SituationFeaturePolyline p_polyline = null;
            // The cast follows the type code: 2 to a situation point, 3 to a situation polyline.
            // Any other type cannot carry inline text.
            if (p_feature.GetType() == 2)
                p_point = (IGM_SituationFeaturePoint)p_feature;
            else if (p_feature.GetType() == 3)
                p_polyline = (IGM_SituationFeaturePolyline)p_feature;
            else
                return -5;

            if (iPropIndex == PROP_NAME.InlineText)
            {
                // Exactly one of p_point and p_polyline is non-null at this point.
                if (p_point!=null)
                    pValue[0] = p_point.GetText(0);
                if (p_polyline!=null)
                    pValue[0] = p_polyline.GetInlineText1();
            }
            else if (iPropIndex == PROP_NAME.InlineText2)
            {
                if (p_polyline==null)
                    return -5;
                pValue[0] = p_polyline.GetInlineText2();
            }
            else if (iPropIndex == PROP_NAME.InlineTextFontName)
            {
                if (p_point!=null)
                    pValue[0] = p_point.GetTextFontName(0);
                if (p_polyline!=null)
                    pValue[0] = p_polyline.GetinlineTextFont();
            }
            else if (iPropIndex == PROP_NAME.InlineTextFontColor)
            {
                if (p_point!=null)
                    pValue[0] = String.format("%d", p_point.GetTextColor(0) | 0xff000000);
            }
            else
            {
                //字体大小、字间距、光晕、光晕色、可见性不支持读取
                return -5;
            }
            return 0;
        }

        // Only the two line-cap properties remain readable.
        if (iPropIndex != PROP_NAME.LineCapStart && iPropIndex != PROP_NAME.LineCapEnd)
            return -3;
        // A feature that is not an IGM_BaseLineFeature throws ClassCastException here instead of
        // returning an error code.
        IGM_BaseLineFeature p_line = (IGM_BaseLineFeature)p_feature;
        // One-element arrays serve as out parameters for GetLineCap.
        int[] i_start_cap = new int[1];
        int[] i_end_cap = new int[1];
        p_line.GetLineCap(i_start_cap, i_end_cap);
        if (iPropIndex == PROP_NAME.LineCapStart)
            pValue[0] = String.format("%d", i_start_cap[0]);
        else
            pValue[0] = String.format("%d", i_end_cap[0]);
        return 0;
    }

    //	基础功能函数
    public int SetFeatureExtendPropString(
            int 			iID,
            String 		szName,
            String 		szValue,
            String         szLayerName)

    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

        if (p_layer==null)
            return -1;//图层指针无效

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);


        if (p_feature == null)//要素无效
            return -2;
        // The name is checked only after the layer and feature, so those errors take precedence.
        if (szName==null || szName.isEmpty())//属性错误
            return -3;
        //设置属性
        boolean b_return = p_feature.GetPropertyPtr().SetStringProperty(szName,szValue);
        // A rejected set shares -3 with an invalid name, so the two cannot be told apart.
        if (b_return)
            return 0;
        else
            return -3;
    }

    //! 获取要素的扩展属性
    public String GetFeatureExtendPropString(
            int iID,
            String szName,
            int[] 				iErrorCode,			//错误代码, 返回0表示成功, 其他值表示失败
            String szLayerName)
    {


        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);

        if (p_layer==null)
        {
            // When iErrorCode is null, failures are still signalled by the empty string.
            if (iErrorCode != null)  iErrorCode[0] = -1;   //!< 图层指针无效;
            return "";
        }

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);


        if (p_feature == null)//要素无效
        {
            if (iErrorCode!=null)   iErrorCode[0]=-2;
            return  "";
        }



        //查找指定参数名的属性字段
        GT_Field p_field = p_feature.GetPropertyPtr().GetPropertyPtr(szName);
        if(p_field==null)
        {
            if (iErrorCode!=null)   iErrorCode[0]=-3;//无效参数名
            return "";
        }
        // The error code is set to 0 before the field is read, so it reads 0 whenever a field was
        // found.
        if (iErrorCode != null)  iErrorCode[0] = 0;   //!< 成功;

        return p_field.GetString();

    }

    public int SetFeatureName( int iID, String szName,  String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);


        if (p_feature == null)//要素无效
            return -2;
        p_feature.SetName(szName);
        return  0;
    }


    public int GetFeatureName(int iID,String[] pName,String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);

        if (p_feature == null)//要素无效
            return -2;
        // pName must have at least one element.
        pName[0]=p_feature.GetName();
        return  0;
    }

    public boolean DeleteFeature( int iID,  String szLayerName )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return false;
        if (p_layer.DeleteFeatureByID(iID))
        {
            return true;
        }
        else return false;
    }


    public boolean DeleteFeatures(int[] iIDs, int iCount,String szLayerName)
    {
        if (iIDs==null)
            return false;
        IGM_GraphicLayer p_layer=GetLayerByName(szLayerName);
        if (p_layer==null)
            return false;
        // Existing IDs are collected into a temporary named set and deleted in one call. IDs that
        // are not found are skipped silently, and the result is true even if nothing matched.
        // iCount must not exceed iIDs.length.
        IGM_FeatureSet p_set=p_layer.NewFeatureSet("GTGraphics_TEMP_DELETE");
        for (int i=0;i<iCount;i++)
        {
            int i_id=iIDs[i];

            IGM_Feature p_feature=p_layer.GetFeatureByID(i_id);
            if (p_feature!=null)
            {
                p_set.AddFeatureByID(i_id);
            }
        }

        p_layer.DeleteFeatures(p_set);
        // The temporary set must be dropped after the delete, or the next call would reuse the
        // same name.
        p_layer.DeleteFeatureSetByName("GTGraphics_TEMP_DELETE");

        return true;
    }


    public int GetFeatureCount( String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        // -1 means the layer was not found.
        return p_layer.GetFeatureCount();
    }
    public int GetFeature(int iIndex,String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if(p_layer==null)
        {
            return -1;
        }
        // This returns the ID of the feature at iIndex, and -1 when the layer is not found.
        return p_layer.GetFeatureIDByIndex(iIndex);
    }

    public int GetFeatureType( int iID,String    szLayerName  )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return   -1;
        IGM_Feature p_feature=p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return   -2;
        // Some raw types are remapped. A closed type 6 line returns 50, and a type 4 point returns
        // 52 for subtype 1 or 51 for subtype 2. Anything else falls through to the switch.
        if(p_feature.GetType()== 6)
        {
            IGM_BaseLineFeature p_line = (IGM_BaseLineFeature )p_feature;
            if ( p_line.IsClosed()) return 50;
        }
        else if(p_feature.GetType()== 4)
        {
            IGM_BasePointFeature p_point = (IGM_BasePointFeature )p_feature;
            if ( p_point.GetSubType()== 1) return 52;
            else if ( p_point.GetSubType()== 2) return 51;
        }
        // Every case, including default, returns the raw type, so any type not remapped above
        // comes back unchanged.
        switch(p_feature.GetType())
        {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 17:
            case 18:
                return p_feature.GetType();
            default:
                return p_feature.GetType();
        }

    }

    public int GetFeatureLibrary(int iID, String szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            return  -1;
        }
        IGM_Feature p_feature =p_layer.GetFeatureByID(iID) ;
        if (p_feature==null)
        {
            return    -2;
        }
        int i_code=p_feature.GetSymbolId();

        // Math.pow gives a double, so the quotient is truncated toward zero. For example,
        // 2001000020 / 10^8 gives 20, which enters the branch below, and 2001000020 / 10^6 gives
        // 2001, which is returned. A code starting 2025 would be folded to 2013.
        int i_libcode=(int)( i_code/Math.pow(10,8));
        if(i_libcode>=20&& i_libcode<30)
        {
            i_libcode=(int)( i_code/Math.pow(10,6));
            if(i_libcode>= 2013&& i_libcode<=2053)
            {
                i_libcode= 2013;
            }

            return i_libcode;
        }
        return i_libcode;
    }

    //获取要素的包围盒, 返回0成功, -1图层操作出错, -2要素操作出错
    public int GetFeatureBound( int 		iID,
                                double[] dleft,
                                double[] dtop,
                                double[] dright,
                                double[] dbottom,

                                String 	szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return  -2;
        // The box comes from the int Rect that GetClientBoundRect computes against mMapView, not
        // from geographic coordinates. Each out array needs at least one element.
        Rect drc_client_bound = p_feature.GetClientBoundRect(mMapView);
        dleft[0]=drc_client_bound.left;    //左
        dtop[0]=drc_client_bound.top;    //上
        dright[0]=drc_client_bound.right;    //右
        dbottom[0]=drc_client_bound.bottom;    //下
        return 0;

    }

    //要素是否随地图缩放
    public int SetFeatureZoomWithMap( int 		iID,
                                      boolean 	bZoom,
                                      String 	szLayerName)
    {

        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return  -2;
        p_feature.SetScaledByMapScale(bZoom);
        // Notification follows the setter so observers read the new zoom flag.
        NotifyPropertyChanged(p_feature);
        return 0;
    }
    public boolean IsFeatureZoomWithMap( int 			iID,
                                         int 				iErrorCode[],
                                         //!< 错误代码, 返回0表示成功, 其他值表示失败
                                         String 		szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-1;
            }
            return false;
        }
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-2;
            }
            return false;
        }
        if (iErrorCode!= null)		iErrorCode[0] = 0;
        return p_feature.IsScaledByMapScale();

    }

    //!要素是否可见
    public int SetFeatureVisible(int 		iID,
                                 //!要素ID
                                 boolean 	bVisible,
                                 //!是否可见, true　可见
                                 String szLayerName )

    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
        {
            return -2;
        }
        p_feature.SetVisible(bVisible);
        return 0;
    }
    public boolean GetFeatureVisible(int 			iID,
                                     int iErrorCode[],
                                     //!< 错误代码, 返回0表示成功, 其他值表示失败
                                     String 		szLayerName  )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-1;
            }
            return false;
        }
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-2;
            }
            return false;
        }
        if (iErrorCode!= null)		iErrorCode[0] = 0;
        return p_feature.IsVisible();
    }
    //!要素是否锁定
    public int SetFeatureLocked(int 			iID,
                                //!要素ID
                                boolean 	bLock,
                                //!是否锁定, true-锁定
                                String szLayerName  )

    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
        {
            return -2;
        }
        p_feature.SetLocked(bLock);
        return 0;
    }
    public boolean IsFeatureLocked(int 			iID,
                                   int iErrorCode[],
                                   //!< 错误代码, 返回0表示成功, 其他值表示失败
                                   String 		szLayerName    )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-1;
            }
            return false;
        }
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-2;
            }
            return false;
        }
        if (iErrorCode!= null)		iErrorCode[0] = 0;
        return p_feature.IsLocked();
    }

    //!改变要素的分类属性
    public int SetFeatureCategory(int 			iID,
                                  //!要素ID

                                  String szCategory,//子图层名

                                  String szLayerName  )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
        {
            return -2;
        }
        if (szCategory == null||szCategory.isEmpty())
        {
            return -3;
        }

        // 把要素添置到现有图层中去
        IGM_SubGraphicLayer p_sub_layer = p_layer.GetSubLayerByName(szCategory);
        if ( p_sub_layer == null)
        {
            // 若现有子图层不存在，则创建新的子图层
            p_sub_layer = p_layer.NewSubLayer(szCategory);
        }
        // Reached only when NewSubLayer also failed.
        if (p_sub_layer==null)
        {
            return -4;//创建新子图层出错
        }
        p_feature.SetSubLayer(p_sub_layer);
        return 0;

    }

    //!返回要素的分类属性
    public String GetFeatureCategory(int 			iID,
                                     int iErrorCode[],
                                     //!< 错误代码, 返回0表示成功, 其他值表示失败
                                     String 		szLayerName )

    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-1;
            }
            return "";
        }
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature == null)
        {
            if(iErrorCode!=null)
            {
                iErrorCode[0]=-2;
            }
            return "";
        }
        if (iErrorCode!= null)		iErrorCode[0] = 0;
        // This assumes every feature belongs to a sublayer.
        return p_feature.GetSubLayer().GetName();
    }

    //要素捕捉, 当前未实现, 始终返回0
    public int CaptureFeature( int ix,
                               int iy,
                               int iErrorCode[],
                               String szLayerName   )
    {
        return 0;

    }

    //设置待创建要素的信息, 当前未实现, 始终返回0
    public int SetCreatingInfo(  int    iType ,
                                 int    iLibID ,
                                 int    iSymbolID ,
                                 int    iCode   ,
                                 String szFontName,
                                 int    iFontIndex ,
                                 String szPicPath)
    {
        return 0;
    }


    //通知函数
    //接受编辑或标志图层消息代码
    public int Attach( IGT_Observer pObserver,//观察者指针
                       int 			iMessage,
                       //!< 所要处理的消息码
                       String 		szLayerName    )
    {
        IGM_GraphicLayer p_layer =GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;
        // The layer is checked first, so a null observer with an unknown layer yields -1.
        if (pObserver==null)
            return -2;
        p_layer.Attach(pObserver,iMessage);
        return 0;
    }

    //椭圆(退化为圆)
    public int AddEllipse( GeoPoint dpt_center,
                           double dSRadius, //短半径
                           double dLRadius,//长半径
                           int iColor,
                           //!< 线要素的颜色，其值=R*256*256+G*256+B，为0时不设置
                           String     szLayerName)
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;


        // Type 7 is the ellipse type, the same code that GetEllipseRadius and SetEllipseRadius
        // test for.
        IGM_Feature p_feature = GM_GraphicLayer.GM_CreateFeatureObject(7,2001000020, p_layer);
        IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature)(p_feature);

        p_ellipse.SetCentrePoint(dpt_center);
        p_ellipse.SetShortRadius(dSRadius);
        p_ellipse.SetLongRadius(dLRadius);
        // The new ellipse goes into the last sublayer.
        p_layer.NewFeature(p_feature,0,  p_layer.GetSubLayerCount() - 1);
        // The color is applied after the feature is added. Only the low 24 bits are kept, and 0
        // keeps the default color.
        if (iColor!=0)
        {
            p_ellipse.SetLineColor((iColor & 0xffffff));
        }
        // On success the feature ID is returned, not 0.
        return  p_feature.GetFeatureID();
    }
    public int GetEllipseRadius( int iID,
                                 double[] dSRadius,//短半径
                                 double[] dLRadius,//长半径
                                 String szLayerName        )
    {
        IGM_GraphicLayer p_layer =GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID( iID);
        if (p_feature==null)
            return -2;
        if(p_feature.GetType() == 7)
        {
            IGM_BaseEllipseFeature p_ellipse = (IGM_BaseEllipseFeature)(p_feature);
            dSRadius[0]=p_ellipse.GetShortRadius();
            dLRadius[0]=p_ellipse.GetLongRadius();
            return 0;
        }
        return -3;
    }

    public int SetEllipseRadius( int iID,
                                 double dSRadius, //短半径
                                 double dLRadius, //长半径
                                 String szLayerName )
    {
        IGM_GraphicLayer p_layer =GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;

        IGM_Feature p_feature = p_layer.GetFeatureByID( iID);
        if (p_feature==null)
            return -2;
        // The radii are validated before the type test, so a non-ellipse given a bad radius
        // returns -4 rather than -3. Both radii must be strictly greater than zero.
        if(!GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dSRadius,0.0) || !GT_GeoArithmetic.GIS_ISLARGERTHAN_DBL(dLRadius,0.0))
        {
            return -4;
        }
        int i_type=p_feature.GetType();
        if(i_type == 7)
        {
            IGM_BaseEllipseFeature p_ellipse=(IGM_BaseEllipseFeature)(p_feature);
            p_ellipse.SetShortRadius(dSRadius);
            p_ellipse.SetLongRadius(dLRadius);
            // Observers are notified only after both radii are set, so they never see a
            // half-updated ellipse.
            NotifyPropertyChanged(p_feature);
            return 0;
        }
        return -3;
    }

    public int SetFeatureExtendPropDouble( int iID, String szName, double dValue,	String szLayerName )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return  -2;
        if (szName==null||szName.isEmpty())
            return -3;


        boolean b_return=p_feature.GetPropertyPtr().SetDoubleProperty(szName,dValue);
        if (b_return)
        {
            return  0;
        }
        return  -3;
    }
    public int SetFeatureExtendPropInt(int 		iID,
                                       String 	szName,
                                       int 				iValue,
                                       String 	szLayerName  )
    {
        IGM_GraphicLayer p_layer= GetLayerByName(szLayerName);
        if (p_layer==null)
            return -1;
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
            return -2;
        if ( szName== null|| szName.isEmpty())
        {
            return -3;
        }
        boolean b_return=p_feature.GetPropertyPtr().SetIntProperty(szName,iValue);

        if (b_return)
            return 0;
        else
            return -3;
    }
    public int SetFeatureExtendPropBool(int 		iID,
                                        String     szName,
                                        boolean 	bValue,
                                        String     szLayerName  )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
            return  -1;//图层指针无效

        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);


        if (p_feature == null)//要素无效
            return -2;
        if (szName==null || szName.isEmpty())//属性错误
            return -3;
        //设置属性
        boolean b_return = p_feature.GetPropertyPtr().SetBoolProperty(szName,bValue);
        if (b_return)
            return 0;
        else
            return -3;

    }


    public double GetFeatureExtendPropDouble( int iID,
                                              String     szName,
                                              int[]        iErrorCode,
                                              // !< 错误代码, 返回0表示成功, 其他值表示失败
                                              String     szLayerName  )
    {
        IGM_GraphicLayer p_layer = GetLayerByName(szLayerName);
        if (p_layer==null)
        {
            if (iErrorCode!=null)
            {
                iErrorCode[0]=-1;
            }
            // -7 is returned for every failure, but a stored value could also be -7, so callers
            // must check iErrorCode.
            return  -7;
        }
        IGM_Feature p_feature = p_layer.GetFeatureByID(iID);
        if (p_feature==null)
        {
            if (iErrorCode!=null)
            {
                iErrorCode[0]=-2;
            }
            return -7;
            //要素指针无效
        }

        if (szName==null||szName.isEmpty())
        {
            if (iErrorCode!=null)
            {
                iErrorCode[0]=-3;
            }
            return -7;   //无效参数名
        }

        GT_Field p_field=p_feature.GetPropertyPtr().GetPropertyPtr(szName);
        if (p_field==null)
        {
            if(iErrorCode!=null)
            {
                // A missing field is -4 here, while the string getter reports it as -3.
                iErrorCode[0]=-4;//不存在对应名称的属性字段
            }
            return  -7;
        }
        if (iErrorCode!=null)
        {
            iErrorCode[0]=0;//成功
        }
        return p_field.GetDouble();
    }


}
