package com.syvatec.egraphic.engine;

import com.syvatec.common.GT_Field;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.IGT_Observer;
import com.syvatec.views.overlay.Overlay;
import java.util.HashMap;
import java.util.Map;

/**
 * Overlay holding graphic layers keyed by name. Feature property values use -1 as "not set"; the
 * IsValueValid and IsColorValid helpers test for that marker.
 */
public class GraphicOverlay extends Overlay implements IGT_Observer {
    ////////////////////根据id获取扩展属性字段////////////////////////////////////////////
    /*****
     * 根据features的id，获取某个扩展属性的值
     * @param iID features的id，唯一
     * @param szName 字段名称
     * @param iErrorCode 返回的错误码，可以设置为null，不需要错误码的情况下
     * @param szLayerName 图层的名称
     * @return 属性值，失败时返回-7
     */
    public int GetFeatureExtendPropInt(int iID, String szName, int[] iErrorCode,String szLayerName)
    {
        // Checks run in a fixed order, so only the first failure is reported: layer (-1), feature
        // (-2), empty name (-3), missing field (-4). Success writes 0.
        IGM_GraphicLayer p_layer= GetLayerByName(szLayerName);
        if(p_layer == null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-1;
            // -7 can also be a stored property value, so only iErrorCode tells a failure from a
            // real -7. When iErrorCode is not null it needs at least one element.
            return -7;
        }

        IGM_Feature p_feature= p_layer.GetFeatureByID(iID);
        if(p_feature == null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-2;
            return -7;
        }

        // A null name is tested first, so the other checks never run on null.
        if(szName==null || szName.isEmpty() || szName.equals("") || szName.isEmpty())
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-3;
            return -7;
        }

        GT_Field p_field = p_feature.GetPropertyPtr().GetPropertyPtr(szName);

        if(p_field==null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-4;
            return -7;
        }
        else
        {
            if(iErrorCode!=null)
                iErrorCode[0]=0;
            return p_field.GetInt();
        }
    }

    /*****
     * 根据features的id，获取某个bool类型的扩展属性的值
     * @param iID features的id，唯一
     * @param szName 字段名称
     * @param iErrorCode 返回的错误码，可以设置为null，不需要错误码的情况下
     * @param szLayerName 图层的名称
     * @return 属性值，失败时返回false
     */
    public boolean GetFeatureExtendPropBool(int iID, String szName, int[] iErrorCode,String szLayerName)
    {
        // Same error codes and check order as GetFeatureExtendPropInt.
        IGM_GraphicLayer p_layer= GetLayerByName(szLayerName);
        if(p_layer == null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-1;
            // A false return alone cannot be told apart from a stored false; read iErrorCode to
            // find out.
            return false;
        }

        IGM_Feature p_feature= p_layer.GetFeatureByID(iID);
        if(p_feature == null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-2;
            return false;
        }

        if(szName==null || szName.isEmpty() || szName.equals("") || szName.isEmpty())
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-3;
            return false;
        }

        GT_Field p_field = p_feature.GetPropertyPtr().GetPropertyPtr(szName);

        if(p_field==null)
        {
            if(iErrorCode!=null)
                iErrorCode[0]=-4;
            return false;
        }
        else
        {
            if(iErrorCode!=null)
                iErrorCode[0]=0;

            return p_field.GetBool();
        }
    }
    /////////////////////图层管理///////////////////////////////////////////////////////
    private Map<String, IGM_GraphicLayer> LayerList = new HashMap<String, IGM_GraphicLayer>();

    /***
     * 关闭所有的图层
     */
    public void CloseAllLayer()
    {
        // Removes every name-to-layer entry, so GetLayerByName finds nothing afterwards.
        LayerList.clear();
        setModified();
    }

    /////////////////////特征属性读写//////////////////////////////////////////////////////

    public class Feature_Prop
    {
        //-----对象属性-------
        int i_arc_type;
        /**
         * Every numeric and flag field starts at -1, meaning "not set", unless the constructor
         * gives it another start value.
         */
        int i_annotype;
        int i_calloutType;
        int i_lineCalloutType;

        /**
         * Flags are stored as short: 1 is yes, 0 is no, -1 is not set.
         */
        short b_line_rgb;
        short b_outline;
        short b_ratio_lockd;
        short b_filped;
        short b_mirrored;
        short b_zoomwithscale;//比例尺缩放
        short m_bRoundAngle;//转折线圆角

        short b_auto_mirror;//自动镜像
        short b_filltipalone;//是否单独绘制注记
        short b_showLineCalloutCircle;//单独绘制部分是否绘制圆

        double d_line_width;
        int i_line_color;
        int i_line_style;
        int i_line_symbolid;
        int i_line_opacity;
        double d_outline_width;
        int i_outline_color;
        int i_outline_direc;
        int i_outline_opacity;
        double d_rotate_angle;

        double d_width;
        double d_height;
        short b_closed;
        short i_top2down;

        //-----自定义几何对象特有属性-------
        short b_canfill;
        int   i_sline_markercolor;
        int   i_marker_count;
        int   i_marker_code1;
        int   i_marker_code2;
        //-----面对象特有属性-------
        int   i_fill_type;        //填充方式
        int   i_fill_frontcolor;  //实体填充
        int   i_fill_backcolor;
        int   i_fill_opacity;

        int i_fill_pattern;

        int i_gradientfill_type;
        int i_gradientfill_angle;
        short b_gradientfill_rotatewithfeature;
        int i_gradientfill_startcolor;
        int i_gradientfill_endcolor;
        int i_gradientfill_startcolor_opacity;
        int i_gradientfill_endcolor_opacity;
        int i_gradientfill_middlepos;

        String sz_fillpicture;

        //--文本对象
        String sz_fontname;
        double d_fontsize;
        int i_fontcolor;
        short b_bold;
        short b_italic;
        short b_underline;
        int i_align;
        double d_linespace;
        double d_leftspace;
        double d_rightspace;
        double d_topspace;
        double d_bottomspace;

        //标注对象
        String sz_anno;
        String sz_anno_fontname;
        double d_anno_fontsize;
        int i_anno_fontcolor;
        int i_anno_pos;
        double d_anno_distance;
        short b_anno_fillback;
        int i_anno_backcolor;
        int i_anno_backopacity;
        int i_anno_offsetcolor;
        double d_anno_offsetx;
        double d_anno_offsety;
        short b_anno_offset;

        /**
         * Visibility uses int with the same 1/0/-1 meaning as the short flags.
         */
        int i_anno_visible;//注记可见

        //-----点状符号注记-----
        int i_halo_visible;
        double d_halo_width;
        int i_halo_color;
        int i_text_opacity;
        double d_text_space;

        //----注记沿线长度缩放比例
        int i_textwidth_scale;

        /**
         * -1 is the "no colour" value that IsColorValid rejects.
         */
        public static final  int IVALID_COLOR_VALUE=-1;
        public static final  String IVALID_ANNO_CONTENT="invalid_anno";


        public Feature_Prop()
        {
            i_arc_type=-1;        //线弧段类型,非弧段默认取值为-1，直接线为0，三点确定弧为1，两点一凸度为2，圆心一点与凸度为3
            i_calloutType=-1;//引线类型
            b_filltipalone=-1;//是否单独绘制注记
            i_lineCalloutType=-1;//邻近道路引线类型
            b_showLineCalloutCircle=-1;//线引线是否显示端点圆
            m_bRoundAngle=-1;//转折线圆角

            i_annotype=-1;
            // Starts at 1, not -1. LineColor sets it to 1 again, because color_format yields the 1
            // (BGR) order.
            b_line_rgb=1; //对象中的色彩属性分为bgr是1和rgb是0
            d_line_width=-1;
            i_line_color=-1;
            i_line_style=-1;
            i_line_symbolid=-1;
            i_line_opacity=-1;
            b_outline=-1;
            d_outline_width=-1;
            i_outline_color=-1;
            i_outline_direc=-1;
            i_outline_opacity=-1;
            d_rotate_angle=-1;
            b_filped=-1;
            b_mirrored=-1;
            b_auto_mirror=-1;//自动镜像
            b_ratio_lockd=-1;
            b_zoomwithscale=-1;

            d_width=-1;
            d_height=-1;
            b_closed=-1;

            i_top2down=-1;
            // Starts at 1 rather than the -1 "not set" value.
            b_canfill=1;
            i_sline_markercolor=-1;
            i_marker_count=-1;
            i_marker_code1=-1;
            i_marker_code2=-1;

            i_fill_type=-1;
            i_fill_frontcolor=-1;
            i_fill_backcolor=-1;
            i_fill_opacity=-1;

            i_fill_pattern=-1;

            i_gradientfill_type=-1;
            i_gradientfill_angle=-1;
            b_gradientfill_rotatewithfeature=-1;
            i_gradientfill_startcolor=-1;
            i_gradientfill_endcolor=-1;
            i_gradientfill_startcolor_opacity=-1;
            i_gradientfill_endcolor_opacity=-1;
            i_gradientfill_middlepos=-1;

            // Text fields start empty instead of -1. sz_anno starts with its own marker so an
            // unset annotation can be told from an empty one.
            sz_fillpicture="";

            sz_fontname="";
            d_fontsize=-1;
            i_fontcolor=-1;
            b_bold=-1;
            b_italic=-1;
            b_underline=-1;
            i_align=-1;
            d_linespace=-1;
            d_leftspace=-1;
            d_rightspace=-1;
            d_topspace=-1;
            d_bottomspace=-1;

            sz_anno=IVALID_ANNO_CONTENT;
            sz_anno_fontname="";
            d_anno_fontsize=-1;
            i_anno_fontcolor=-1;
            i_anno_pos=-1;
            d_anno_distance=-1;
            b_anno_fillback=-1;
            i_anno_backcolor=-1;
            i_anno_backopacity=-1;
            i_anno_offsetcolor=-1;
            d_anno_offsetx=-1;
            d_anno_offsety=-1;
            i_anno_visible=-1;
            b_anno_offset=-1;

            i_halo_visible=-1;
            d_halo_width=-1;
            i_halo_color=-1;
            i_text_opacity=-1;
            d_text_space=-1;

            i_textwidth_scale=-1;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //功能：转换RGB颜色为BGR颜色
    //////////////////////////////////////////////////////////////////////////////////////////
    private int color_format(int rgb)
    {
        // Swaps the red and blue bytes and keeps alpha and green. Example: 0x00112233 gives
        // r=0x33, g=0x22, b=0x11, and the result is 0x00332211. Callers mask input with
        // 0x00ffffff, so alpha is always 0 here.
        int r=(rgb&0x000000FF);
        int g=(rgb&0x0000FF00)>>8;
        int b=(rgb&0x00FF0000)>>16;
        int a=(rgb&0xFF000000)>>24;
        int i_color=(a<<24)+b+(g<<8)+(r<<16);
        return i_color;
    }

    private boolean IsBoolValid(String szPropValue)
    {
        // Accepts only "Y" or "N", ignoring case. Any other text, including "", is rejected.
        if(!(szPropValue.equalsIgnoreCase("Y")) && !(szPropValue.equalsIgnoreCase("N")))
        {
            return false;
        }
        else
        {
            return true;
        }
    }


    private boolean atob(String szValue)
    {
        // Any value other than "Y" gives false. Callers run IsBoolValid first so that bad input
        // returns -4 rather than reading as "N".
        if ((szValue.equalsIgnoreCase("Y")))
        {
            return true;
        }
        else if((szValue.equalsIgnoreCase("N")))
        {
            return false;
        }

        return false;//输入非法值
    }



    /**
     * Parses one property value into prop. Returns 0 on success, -4 for a value out of range or
     * unrecognised, and -3 for an unknown property. Text that does not parse as a number throws
     * NumberFormatException instead of returning a code.
     */
    private int GetPropFromString(PROP_NAME iPropIndex, String szPropValue, Feature_Prop prop)
    {
        if(iPropIndex==PROP_NAME.LineWidth)
        {
            prop.d_line_width=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.LineStyle)
        {
            // The parsed value is stored before the range check, so prop already holds it when -4
            // is returned. OutLineDiret and SPointAnnoTextPos work the same way.
            prop.i_line_symbolid=Integer.parseInt(szPropValue);
            if(prop.i_line_symbolid!=-100 && prop.i_line_symbolid!=-101 && prop.i_line_symbolid!=-102 && prop.i_line_symbolid!=-103 && prop.i_line_symbolid!=-104)
            {
                return -4; //线样式值非法
            }
        }
        else if(iPropIndex==PROP_NAME.LineColor)
        {
            prop.b_line_rgb=1;
            // The top byte is dropped, so any alpha in the input is lost. Opacity has its own
            // properties.
            prop.i_line_color=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
        else if(iPropIndex==PROP_NAME.LineOpacity)
        {
            // Line opacity also sets outline opacity. An OutLine opacity applied earlier is
            // overwritten.
            prop.i_line_opacity=Integer.parseInt(szPropValue);
            prop.i_outline_opacity=Integer.parseInt(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.Width)
        {
            prop.d_width=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.Height)
        {
            prop.d_height=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.OutLineColor)
        {
            prop.i_outline_color=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
        else if(iPropIndex==PROP_NAME.OutLineWidth)
        {
            prop.d_outline_width=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.OutLineDiret)
        {
           prop.i_outline_direc=Integer.parseInt(szPropValue);
           if(prop.i_outline_direc<0 || prop.i_outline_direc>2)
           {
               return -4;//外边框值非法
           }
        }
        else if(iPropIndex==PROP_NAME.OutLineShow)
        {
           if(!IsBoolValid(szPropValue))
           {
               return -4;//输入非法值
           }
            prop.b_outline=(short)((atob(szPropValue))?1:0);
         }
        else if(iPropIndex==PROP_NAME.LockWHScale)
        {
           if(!IsBoolValid(szPropValue))
           {
               return -4;//输入非法值
           }
            prop.b_ratio_lockd=(short)((atob(szPropValue))?1:0);
         }
        else if(iPropIndex==PROP_NAME.RotateAngle)
        {
            prop.d_rotate_angle=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.Fliped)
        {
           if(!IsBoolValid(szPropValue))
           {
               return -4;//输入非法值
           }
            prop.b_filped=(short)((atob(szPropValue))?1:0);
        }
        else if(iPropIndex==PROP_NAME.Mirrored)
        {
            if(!IsBoolValid(szPropValue))
            {
                return -4;//输入非法值
            }
            prop.b_mirrored=(short)((atob(szPropValue))?1:0);
        }
        else if(iPropIndex==PROP_NAME.FillType)
        {
           // Fill type codes: None=0, solid=1, pattern=2, gradient=3, picture=4. Both gradient
           // names give 3 and differ only in i_gradientfill_type (line=0, centre=1).
           if(szPropValue.equalsIgnoreCase("None"))
           {
               prop.i_fill_type=0;
           }
           else if(szPropValue.equalsIgnoreCase("SolidGradient"))
           {
               prop.i_fill_type=1;
           }
            else if(szPropValue.equalsIgnoreCase("LineGradient"))
           {
               prop.i_fill_type=3;
               prop.i_gradientfill_type=0;
           }
         else if(szPropValue.equalsIgnoreCase("CenterGradient"))
           {
               prop.i_fill_type=3;
               prop.i_gradientfill_type=1;
           }
          else if(szPropValue.equalsIgnoreCase("PictureFill"))
           {
                prop.i_fill_type=4;
           }
            else
           {
               return -4;//输入非法值
           }
        }
        else if(iPropIndex==PROP_NAME.SolidFillColor)
        {
            // Each fill property also forces i_fill_type. When properties are applied in sequence,
            // the last fill property applied decides the fill type.
            prop.i_fill_type=1;
           prop.i_fill_frontcolor=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
        else if(iPropIndex==PROP_NAME.SolidFillOpacity)
        {
           prop.i_fill_type=1;
           prop.i_fill_opacity=Integer.parseInt(szPropValue);
         }
        else if(iPropIndex==PROP_NAME.GradientFillStartColor)
        {
             prop.i_fill_type=3;
            prop.i_gradientfill_startcolor=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
        else if(iPropIndex==PROP_NAME.GradientFillStartColorOpacity)
        {
             prop.i_fill_type=3;
              prop.i_gradientfill_startcolor_opacity=Integer.parseInt(szPropValue);
        }
         else if(iPropIndex==PROP_NAME.GradientFillEndColor)
        {
             prop.i_fill_type=3;
              prop.i_gradientfill_endcolor=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
         else if(iPropIndex==PROP_NAME.GradientFillEndColorOpacity)
        {
             prop.i_fill_type=3;
              prop.i_gradientfill_endcolor_opacity=Integer.parseInt(szPropValue);
        }
         else if(iPropIndex==PROP_NAME.GradientFillMidPos)
        {
             prop.i_fill_type=3;
              prop.i_gradientfill_middlepos=Integer.parseInt(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.GradientFillAngle)
        {
             prop.i_fill_type=3;
              prop.i_gradientfill_angle=Integer.parseInt(szPropValue);
        }
         else if(iPropIndex==PROP_NAME.GraphicFillStyle)
        {
             // GraphicFillColor also uses i_fill_frontcolor, so it shares the stored colour with
             // SolidFillColor. Whichever is applied last wins.
             prop.i_fill_type=2;
            prop.i_fill_pattern=Integer.parseInt(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.GraphicFillColor)
        {
             prop.i_fill_type=2;
              prop.i_fill_frontcolor=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
         else if(iPropIndex==PROP_NAME.PictureFillPath)
        {
             prop.i_fill_type=4;
              prop.sz_fillpicture=szPropValue;
        }
         //////////////////并没有做检查，可能属性无效
         else if(iPropIndex==PROP_NAME.AnnoFontName)
        {
            // The Anno* font properties write the text-object fields (sz_fontname, d_fontsize,
            // ...). The Spoint* properties below write the separate sz_anno_* fields.
            prop.sz_fontname=szPropValue;
        }

         else if(iPropIndex==PROP_NAME.AnnoFontSize)
        {
              prop.d_fontsize=Double.parseDouble(szPropValue);
        }
         else if(iPropIndex==PROP_NAME.AnnoFontColor)
        {
              prop.i_fontcolor= color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
         else if(iPropIndex==PROP_NAME.AnnoFontBold)
        {
               if(!IsBoolValid(szPropValue))
               {
                   return -4;//输入非法值
               }
              prop.b_bold=(short)((atob(szPropValue))?1:0);
        }
         else if(iPropIndex==PROP_NAME.AnnoFontItalic)
        {
              if(!IsBoolValid(szPropValue))
              {
                  return -4;//输入非法值
              }
              prop.b_italic=(short)((atob(szPropValue))?1:0);
        }
         else if(iPropIndex==PROP_NAME.AnnoFontUnderline)
        {
                if(!IsBoolValid(szPropValue))
                {
                    return -4;//输入非法值
                }
              prop.b_underline=(short) ((atob(szPropValue))?1:0);
        }
        else if(iPropIndex==PROP_NAME.AnnoFontAlign)
        {
                // Alignment codes: Left=0, Right=1, Center=2, ignoring case. Any other text
                // returns -4 and leaves i_align as it was.
                if(szPropValue.equalsIgnoreCase("Left"))
                {
                    prop.i_align=0;
                }
                else if(szPropValue.equalsIgnoreCase("Right"))
                {
                    prop.i_align=1;
                }
                else if(szPropValue.equalsIgnoreCase("Center"))
                {
                    prop.i_align=2;
                }
                else
                {
                    return -4;
                }
        }
        else if(iPropIndex==PROP_NAME.AnnoFontLineSpace)
        {
                 prop.d_linespace=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.AnnoFontLeftSpace)
        {
                 prop.d_leftspace=Double.parseDouble(szPropValue);
        }
        else if(iPropIndex==PROP_NAME.AnnoFontRightSpace)
        {
                 prop.d_rightspace=Double.parseDouble(szPropValue);
        }
       else if(iPropIndex==PROP_NAME.AnnoFontTopSpace)
        {
                 prop.d_topspace=Double.parseDouble(szPropValue);
        }
      else if(iPropIndex==PROP_NAME.AnnoFontBottomSpace)
        {
                 prop.d_bottomspace=Double.parseDouble(szPropValue);
        }
     else if(iPropIndex==PROP_NAME.SLineMarkerColor)
        {
            prop.i_sline_markercolor=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
         else if(iPropIndex==PROP_NAME.SLineMarkerCode1)
        {
            prop.i_marker_code1=Integer.parseInt(szPropValue);
        }
         else if(iPropIndex==PROP_NAME.SLineMarkerCode2)
        {
             prop.i_marker_code2=Integer.parseInt(szPropValue);
        }
       else if(iPropIndex==PROP_NAME.SPointAnnoText)
        {
             prop.sz_anno=szPropValue;
        }
         else if(iPropIndex==PROP_NAME.SPointAnnoTextPos)
        {
                // Only positions 0 to 3 are accepted.
                prop.i_anno_pos=Integer.parseInt(szPropValue);
               if(!(prop.i_anno_pos>=0 && prop.i_anno_pos<=3))
               {
                    return -4;//不能设置进去
               }
        }
         else if(iPropIndex==PROP_NAME.SpointAnnoTextDistance)
        {
               prop.d_anno_distance=Double.parseDouble(szPropValue);
        }
       else if(iPropIndex==PROP_NAME.SpointAnnoFontName)
        {
             prop.sz_anno_fontname=szPropValue;
        }
       else if(iPropIndex==PROP_NAME.SpointAnnoFontSize)
        {
              prop.d_anno_fontsize=Double.parseDouble(szPropValue);
        }
       else if(iPropIndex==PROP_NAME.SPointAnnoFontColor)
        {
             prop.i_anno_fontcolor= color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
      else if(iPropIndex==PROP_NAME.SPointAnnoVisible)
        {
             if(!IsBoolValid(szPropValue))
             {
                   return -4;//输入非法值
             }

             boolean b_visible = atob(szPropValue);
             // A valid "Y"/"N" is stored as 1/0 in an int field, unlike the short flags above.
             prop.i_anno_visible=b_visible?1:0;
        }
      else if(iPropIndex==PROP_NAME.TextOpaticy)
        {
             prop.i_text_opacity=Integer.parseInt(szPropValue);
        }
      else if(iPropIndex==PROP_NAME.TextHaloVisible)
        {
            if(!IsBoolValid(szPropValue))
            {
                return -4;//输入非法值
            }

            boolean b_visible = atob(szPropValue);
            prop.i_halo_visible=b_visible?1:0;
        }
        else if(iPropIndex==PROP_NAME.TextHaloColor)
        {
                 prop.i_halo_color=color_format(Integer.parseInt(szPropValue)&0x00ffffff);
        }
        else if(iPropIndex==PROP_NAME.TextHaloWidth)
        {
                 prop.d_halo_width=Double.parseDouble(szPropValue);
        }
        else
        {
            return -3;//未知属性
        }
        return 0;
    }


     /**
      * (iColor & ~0) equals iColor, so only -1 (IVALID_COLOR_VALUE) counts as invalid. Every other
      * value, including 0 (black), is valid.
      */
     private boolean IsColorValid(int iColor)
    {
        if((iColor&(~0))==-1)  //-1 为无效颜色值
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * -1 is the "not set" value that the Feature_Prop constructor writes. The short overload
     * checks the flag fields.
     */
    private boolean IsValueValid(int iValue)
    {
        if(iValue==-1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    private boolean IsValueValid(short iValue)
    {
        if(iValue==-1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    private boolean IsValueValid(double dValue)
    {
        // The comparison goes through GT_GeoArithmetic.GIS_ISEQUAL_DBL rather than == for the
        // double "not set" value.
        if(GT_GeoArithmetic.GIS_ISEQUAL_DBL(dValue,-1))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
