/*
 * Gathers the engine's shared integer codes, bit flags and text keys as compile-time constants,
 * with no methods and no mutable state. Small numbered groups cover feature kinds, undo/redo
 * commands, editing states, anchor handles, mouse messages, keys and tools. The copy flags and the
 * mouse-button group are single bits meant to be OR-ed together, while the other numbered groups
 * are plain sequential codes. The long GM_XML_ run holds literal names for layer, sublayer,
 * feature, geometry, drawing and symbol entries, and the GM_EDIT_ strings hold setting keys.
 */
package com.syvatec.egraphic.engine;

/**
 * Every member is a static final primitive or String with a constant initializer, so javac copies
 * each value into the classes that reference it. Changing a value therefore takes effect only in
 * code that is recompiled against this class. The class is neither final nor given a constructor,
 * so the implicit public one still allows instances, though an instance carries no state of its
 * own.
 */
public class GM_TypeDefines {
  //标记类型
  public static final int GM_FEATURE_TYPE_INTERNAL = 0;
  /**
   * The feature type codes run from 0 through 19 with no gaps or repeats, so each value names
   * exactly one kind within this group. The same small numbers recur in later groups, such as the
   * command codes and the anchor ids, so a bare int identifies a kind only when it is known to
   * belong to this group.
   */
  public static final int GM_FEATURE_TYPE_COMPOUND = 1;
  public static final int GM_FEATURE_TYPE_SITUATION_POINT = 2;
  public static final int GM_FEATURE_TYPE_SITUATION_POLYLINE = 3;
  public static final int GM_FEATURE_TYPE_BASE_POINT = 4;
  public static final int GM_FEATURE_TYPE_BASE_CURVE = 5;
  public static final int GM_FEATURE_TYPE_BASE_LINE = 6;
  public static final int GM_FEATURE_TYPE_BASE_ELLIPSE = 7;
  public static final int GM_FEATURE_TYPE_BASE_CIRCLE = 8;
  public static final int GM_FEATURE_TYPE_BASE_RECTANGLE = 9;
  public static final int GM_FEATURE_TYPE_BASE_ARC = 10;
  public static final int GM_FEATURE_TYPE_BASE_PARALLELOGRAM = 11;
  public static final int GM_FEATURE_TYPE_BASE_CROSS_CIRCLE = 12;
  public static final int GM_FEATURE_TYPE_BASE_CARTOON = 13;
  public static final int GM_FEATURE_TYPE_BASE_ANNULUS = 14;
  public static final int GM_FEATURE_TYPE_LINE_CALLOUT = 15;
  public static final int GM_FEATURE_TYPE_MULTITIP_CALLOUT = 16;
  public static final int GM_FEATURE_TYPE_ONEPOINT_CALLOUT = 17;
  public static final int GM_FEATURE_TYPE_CALLOUT = 18;
  public static final int GM_FEATURE_TYPE_MULTIFLAG = 19;

  //标记复制类型
  public static final int GM_COPY_PROPERTY = 0x1;
  /**
   * The copy flags are distinct powers of two from 0x1 to 0x20, so they combine without clashing.
   * For example, PROPERTY | GEO | ROTATE gives 0x1 | 0x2 | 0x8 = 0xB, and masking that with
   * GM_COPY_GEO yields 0x2, which is non-zero. All six flags together make 0x3F.
   */
  public static final int GM_COPY_GEO = 0x2;
  public static final int GM_COPY_AVOID = 0x4;
  public static final int GM_COPY_ROTATE = 0x8;
  public static final int GM_COPY_MULTIMEDIA = 0x10;
  public static final int GM_COPY_OTHER = 0x20;

  //线型风格定义
  public static final int DashStyle_Solid = -100; //实线
  /**
   * The dash styles count down from -100 to -104. No other constant in this class falls in that
   * range, so a dash style value cannot be mistaken for any of the other codes here.
   */
  public static final int DashStyle_Dash = -101; //虚线
  public static final int DashStyle_Dot = -102; //点线
  public static final int DashStyle_DashDot = -103; //虚点线
  public static final int DashStyle_DashDotDot = -104; //虚点点线

  //编辑控件撤销重做定义
  public static final int GM_ENGINE_COMMAND_NEW_FEATURES = 0;
  /**
   * There are twelve command codes, 0 through 11, with no gaps. The multiflag create and destroy
   * codes, 9 and 10, follow ADD_AVOID_AREA instead of sitting beside the other create and delete
   * codes, so sorting by value does not group commands by what they do.
   */
  public static final int GM_ENGINE_COMMAND_NEW_SUBLAYERS = 1;
  public static final int GM_ENGINE_COMMAND_NEW_COMPOUND_FEATURE = 2;
  public static final int GM_ENGINE_COMMAND_DELETE_FEATURES = 3;
  public static final int GM_ENGINE_COMMAND_DELETE_SUBLAYERS = 4;
  public static final int GM_ENGINE_COMMAND_DECOMPOUND_COMPOUND_FEATURES = 5;
  public static final int GM_ENGINE_COMMAND_MODIFY_FEATURES = 6;
  public static final int GM_ENGINE_COMMAND_MODIFY_FEATURES_INDEX = 7;
  public static final int GM_ENGINE_COMMAND_ADD_AVOID_AREA = 8;
  public static final int GM_ENGINE_COMMAND_NEW_MULTIFLAG_FEATURE = 9;
  public static final int GM_ENGINE_COMMAND_DESTORY_MULTIFLAG_FEATURES = 10;
  public static final int GM_ENGINE_COMMAND_CREATE_MARKER_SYMBOL = 11;

  //版本号
  public static final double GRAPHIC_VERSION = 2.3;

  //自带态势点符号res_code
  public static final int GM_SITUATIONPOINT_RESCODE_INTERNAL = 0;

  //自带态势线符号lib_id
  public static final int gm_situationpolyline_libid = 2000000000;
  /**
   * Both lib ids fit in a Java int, whose maximum is 2,147,483,647. The larger one, 2,013,000,000,
   * leaves 134,483,647 of headroom, so adding any bigger offset to it in int arithmetic wraps to a
   * negative number.
   */
  public static final int gm_situationpolyline_libid2013 = 2013000000;

  /**
   * This sentinel is -1, which cannot equal any real length of zero or more, so a zero length
   * stays a separate case from "unlimited".
   */
  public static final int GM_UNLIMITED_LENGTH = -1;

  public static final int nn = 2048;

  //define the polygon dash length
  final public static double GM_DASH_LEN = 0.1;

  /**
   * The GM_XML_ values are case-sensitive String text, so the spelling inside the quotes is the
   * value itself. Irregular spellings such as "BoundSclae" and "FeatureSpatialRefrence" below are
   * part of that value, whatever the constant names say.
   */
  public static final String GM_XML_GRAPHICLAYER = "GraphicLayer";
  public static final String GM_XML_GRAPHICLAYER_ATTRIBUTE = "LayerAttribute";
  public static final String GM_XML_GRAPHICLAYER_VERSION = "Version";
  public static final String GM_XML_GRAPHICLAYER_DIMENSION = "Dimension";
  /**
   * Unlike their neighbours, this key and GM_XML_GRAPHICLAYER_PROPERTYSET (and
   * GM_XML_FEATURE_PROPERTYSET further down) use the constant's own identifier as their text.
   */
  public static final String GM_XML_GRAPHICLAYER_SPATIALREFERENCE = "GM_XML_GRAPHICLAYER_SPATIALREFERENCE";
  public static final String GM_XML_GRAPHICLAYER_PROPERTYSET = "GM_XML_GRAPHICLAYER_PROPERTYSET";
  public static final String GM_XML_GRAPHICLAYER_EDITABLE = "Editable";
  public static final String GM_XML_GRAPHICLAYER_FEATUREZOOMWITHLAYER = "FeatureZoomWithLayer";
  public static final String GM_XML_GRAPHICLAYER_SELECTABLE = "Selectable";
  public static final String GM_XML_GRAPHICLAYER_ORIGINALSCALE = "OriginalScale";
  public static final String GM_XML_GRAPHICLAYER_SCALEOFMAPANDFEATURE = "ScaleOfMapAndFeature";
  public static final String GM_XML_GRAPHICLAYER_ZOOMIN_SCALE = "MaxZoomInScale";
  public static final String GM_XML_GRAPHICLAYER_ZOOMOUT_SCALE = "MaxZoomOutScale";
  public static final String GM_XML_GRAPHICLAYER_MAX_VISIBLE_SCALE = "LayerMaxVisibleScale";
  public static final String GM_XML_GRAPHICLAYER_MIN_VISIBLE_SCALE = "LayerMinVisibleScale";
  /**
   * These two feature-scale keys sit inside the layer block, yet their texts are distinct from the
   * layer's own visible-scale keys: "FeatureMaxVisibleScale" versus "LayerMaxVisibleScale".
   */
  public static final String GM_XML_FEATURE_MAX_VISIBLE_SCALE = "FeatureMaxVisibleScale";
  public static final String GM_XML_FEATURE_MIN_VISIBLE_SCALE = "FeatureMinVisibleScale";
  public static final String GM_XML_GRAPHICLAYER_DESCRIPTION = "Description";
  /**
   * GM_XML_GRAPHICLAYER_NAME, GM_XML_SUBGRAPHICLAYER_NAME and GM_XML_FEATURE_ATTRIBUTE_NAME all
   * hold "Name". Likewise GM_XML_SUBGRAPHICLAYER_INDEX and GM_XML_FEATURE_INDEX both hold "Index".
   * The text alone therefore does not say which of these constants produced it.
   */
  public static final String GM_XML_GRAPHICLAYER_NAME = "Name";
  public static final String GM_XML_GRAPHICLAYER_COUNTER = "Counter";
  public static final String GM_XML_SUBGRAPHICLAYERS = "SubGraphicLayers";
  public static final String GM_XML_SUBGRAPHICLAYER = "SubGraphicLayer";
  public static final String GM_XML_SUBGRAPHICLAYER_INDEX = "Index";
  public static final String GM_XML_SUBGRAPHICLAYER_NAME = "Name";
  public static final String GM_XML_SUBGRAPHICLAYER_VISIBLE = "Visible";
  public static final String GM_XML_SUBGRAPHICLAYER_PRINTABLE = "Printable";
  public static final String GM_XML_FEATURES = "Features";
  public static final String GM_XML_FEATURE_PROPERTYSET = "GM_XML_FEATURE_PROPERTYSET";
  public static final String GM_XML_FEATURE = "Feature";
  public static final String GM_XML_FEATURE_ID = "ID";
  public static final String GM_XML_FEATURE_INDEX = "Index";
  public static final String GM_XML_FEATURE_TYPE = "Type";
  public static final String GM_XML_FEATURE_SYMBOLID = "SymbolId";
  public static final String GM_XML_FEATURE_SUBLAYERINDEX = "SublayerIndex";
  public static final String GM_XML_FEATURE_COMMONATTRIBUTES = "CommonAttributes";
  public static final String GM_XML_FEATURE_ATTRIBUTE = "Attribute";
  public static final String GM_XML_FEATURE_ATTRIBUTE_NAME = "Name";
  public static final String GM_XML_FEATURE_AVOIDAREAS = "AvoidAreas";
  public static final String GM_XML_FEATURE_AVOIDAREA = "AvoidArea";
  public static final String GM_XML_FEATURE_AVOIDAREA_POINTCOUNT = "PointCount";

  public static final String GM_XML_FEATURE_DETAILDATA = "DetailData";

  /**
   * The compound-feature keys all begin with "Include", which keeps them apart from the plain
   * feature keys such as "Index", "Type" and "SymbolId" that they parallel.
   */
  public static final String GM_XML_COMPOUNDFEATURE_FEATURES = "IncludeFeatures";
  public static final String GM_XML_COMPOUNDFEATURE_FEATURE = "IncludeFeature";
  public static final String GM_XML_COMPOUNDFEATURE_FEATUREINDEX = "IncludeFeatureIndex";
  public static final String GM_XML_COMPOUNDFEATURE_FEATURETYPE = "IncludeFeatureType";
  public static final String GM_XML_COMPOUNDFEATURE_FEATURESYMBOLID = "IncludeFeatureSymbolID";

  public static final String GM_XML_GEOPOINTS = "GeoPoints";
  public static final String GM_XML_GEOCONTROLPOINTS = "GeoControlPoints";
  public static final String GM_XML_GEOCONTROLVALUES = "GeoControlValues";
  /**
   * The bound-rectangle key pairs with the four side keys that follow: "Left", "Top", "Right" and
   * "Bottom".
   */
  public static final String GM_XML_GEOBOUNDRECT = "GeoBoundRect";
  public static final String GM_XML_LEFT = "Left";
  public static final String GM_XML_TOP = "Top";
  public static final String GM_XML_RIGHT = "Right";
  public static final String GM_XML_BOTTOM = "Bottom";
  //绘制属性
  public static final String GM_XML_DRAWATTRIBUTE = "DrawAttribute";
  /**
   * Each colour key in this drawing block has a matching Opacity key, giving seven pairs. For
   * example, "LineColor" pairs with "LineColorOpacity" and "GradientFillStartColor" with
   * "GradientFillStartColorOpacity".
   */
  public static final String GM_XML_CLOSE = "Close";
  public static final String GM_XML_DRAWOUTLINE = "DrawOutline";
  public static final String GM_XML_GRADIENTFILLROTATEWITHSHAPE = "GradientFillRotateWithShape";
  public static final String GM_XML_ANGLE = "Angle";
  public static final String GM_XML_GRADIENTFILLANGLE = "GradientFillAngle";
  public static final String GM_XML_GRADIENTFILLMIDPOSITION = "GradientFillMidPosition";
  public static final String GM_XML_LINEWIDTH = "LineWidth";
  public static final String GM_XML_FILLTYPE = "FillType";
  public static final String GM_XML_GRADIENTFILLENDCOLOR = "GradientFillEndColor";
  public static final String GM_XML_GRADIENTFILLENDCOLOROPACITY = "GradientFillEndColorOpacity";
  public static final String GM_XML_GRADIENTFILLSTARTCOLOR = "GradientFillStartColor";
  public static final String GM_XML_GRADIENTFILLSTARTCOLOROPACITY = "GradientFillStartColorOpacity";
  public static final String GM_XML_GRADIENTFILLTYPE = "GradientFillType";
  public static final String GM_XML_GRAPHICFILLBKCOLOR = "GraphicFillBKColor";
  public static final String GM_XML_GRAPHICFILLBKCOLOROPACITY = "GraphicFillBKColorOpacity";
  public static final String GM_XML_GRAPHICFILLCOLOR = "GraphicFillColor";
  public static final String GM_XML_GRAPHICFILLCOLOROPACITY = "GraphicFillColorOpacity";
  public static final String GM_XML_GRAPHICFILLTYPE = "GraphicFillType";
  public static final String GM_XML_LINECOLOR = "LineColor";
  public static final String GM_XML_LINECOLOROPACITY = "LineColorOpacity";
  public static final String GM_XML_LINETYPE = "LineType";
  public static final String GM_XML_OUTLINECOLOR = "OutLineColor";
  public static final String GM_XML_OUTLINECOLOROPACITY = "OutLineColorOpacity";
  public static final String GM_XML_SOLIDFILLCOLOR = "SolidFillColor";
  public static final String GM_XML_SOLIDFILLCOLOROPACITY = "SolidFillColorOpacity";
  public static final String GM_XML_OUTLINEDIRECT = "OutLineDirect";

  public static final String GM_XML_SUBSYMBOLCOLOR = "SubSymbolColor";
  /**
   * The two sub-symbols are each described by an id key and a library-name key, with the digit 1
   * or 2 appearing in both texts. The single "SubSymbolColor" key has no number.
   */
  public static final String GM_XML_SUBSYMBOLID1 = "SubSymbolID1";
  public static final String GM_XML_SUBSYMBOLID2 = "SubSymbolID2";
  public static final String GM_XML_SUBSYMBOL1LIBNAME = "SubSymbol1LibName";
  public static final String GM_XML_SUBSYMBOL2LIBNAME = "SubSymbol2LibName";

  public static final String GM_XML_MULTIFLAG_BASEFLAG_INDEX = "BaseFlagIndex";
  public static final String GM_XML_MULTIFLAG_POLECOLOR = "PoleColor";
  public static final String GM_XML_MULTIFLAG_POLEWIDTH = "PoleWidth";
  public static final String GM_XML_MULTIFLAG_FLAGOFFSET = "FlagOffset";
  public static final String GM_XML_CUSTOMERSYMBOL = "CustomerSymbol";
  public static final String GM_XML_FEATURE_REFRENCE = "FeatureSpatialRefrence";

  public static final String GM_XML_MARKERSYMBOL = "MarkerSymbol";
  public static final String GM_XML_JOINTLINE = "JointLine";
  public static final String GM_XML_JOINTLINEVISIBLE = "JointLineVisible";
  public static final String GM_XML_JOINTLINETYPE = "JointLineType";
  public static final String GM_XML_JOINTPOINTX = "JointPointX";
  public static final String GM_XML_JOINTPOINTY = "JointPointY";
  public static final String GM_XML_SYMBOL = "Symbol";

  public static final String GM_XML_LINEID = "LineID";

  public static final String GM_XML_CENTERPT = "CenterPoint";
  public static final String GM_XML_RADIUS1 = "Radius1";
  public static final String GM_XML_RADIUS2 = "Radius2";
  public static final String GM_XML_RADIUS = "Radius";
  public static final String GM_XML_CURVES = "Curves";
  public static final String GM_XML_CURVE = "Curve";
  /**
   * The anchor key's text is plain "Point", shorter than the constant name, and it differs from
   * the control-point keys "LeftCtrlPoint" and "RightCtrlPoint" that follow.
   */
  public static final String GM_XML_ANCHORPOINT = "Point";
  public static final String GM_XML_LEFTCTRLPT = "LeftCtrlPoint";
  public static final String GM_XML_RIGHTCTRLPT = "RightCtrlPoint";
  public static final String GM_XML_ISCURVE = "IsCurve";
  public static final String GM_XML_PTTYPE = "PointType";

  public static final String GM_XML_STARTANGLE = "StartAngle";
  public static final String GM_XML_ENDANGLE = "EndAngle";

  public static final String GM_XML_SUBTYPE = "SubType";
  public static final String GM_XML_STARTPT = "StartPoint";
  public static final String GM_XML_ANGLEPT = "AnglePoint";
  public static final String GM_XML_ENDPT = "EndPoint";

  public static final String GM_XML_CIRCLES = "Circles";
  public static final String GM_XML_CIRCLE = "Circle";

  public static final String GM_XML_TRIANGLETIPPT = "TriangleTipPoint";
  public static final String GM_XML_TRIANGLEBOTTOMPT = "TriangleBottomPoint";
  public static final String GM_XML_FILLTIPALONE = "FillTipAlone";

  /**
   * These three hold short texts: "PX", "PY" and "Len". The last comes from the constant named
   * RADIUSLEN.
   */
  public static final String GM_XML_PX = "PX";
  public static final String GM_XML_PY = "PY";
  public static final String GM_XML_RADIUSLEN = "Len";

  public static final String GM_XML_FILLSYMBOL = "FillSymbol";
  public static final String GM_XML_FLIP = "Flip";
  public static final String GM_XML_MIRROR = "Mirror";
  public static final String GM_XML_LOCKRATIO = "LockAspectRatio";
  public static final String GM_XML_WIDTH = "Width";
  public static final String GM_XML_HEIGHT = "Height";
  /**
   * The text keeps the spelling "BoundSclae" exactly. A different spelling would produce a
   * different key.
   */
  public static final String GM_XML_BOUNDSCALE = "BoundSclae";

  public static final String GM_XML_LEFTTOPPT = "LeftTopPoint";
  public static final String GM_XML_RIGHTBOTTOMPT = "RightBottomPoint";
  /**
   * These rectangle keys are separate texts from the generic "Width" and "Height" above, so the
   * two sets never compare equal.
   */
  public static final String GM_XML_RECTANGLE_WIDTH = "RectangleWidth";
  public static final String GM_XML_RECTANGLE_WDH = "RectangleWDH";

  public static final String GM_XML_RICHTEXT = "RichText";
  public static final String GM_XML_TEXTSYMBOL = "TextSymbol";
  public static final String GM_XML_TEXTSYMBOLEX = "TextSymbolEx";
  public static final String GM_XML_IS_SIMPLETEXT = "IsSimpleText";

  public static final String GM_XML_TIPFILLSYMBOL = "TipFillSymbol";

  public static final String GM_XML_SHADOW = "Shadow";
  public static final String GM_XML_HALO = "Halo";
  public static final String GM_XML_SHOWCIRCLE = "ShowCircle";

  public static final String GM_XML_LINESYMBOL = "LineSymbol";
  /**
   * The line colour is described by three keys: a use-RGB key, an RGB key and an index key. The
   * constant names mix their casing (GM_XML_LineColorIndex), but the texts follow one pattern.
   */
  public static final String GM_XML_LINECOLORUSERGB="LineColorUseRGB";
  public static final String GM_XML_LINECOLORRGB="LineColorRGB";

  public static final String GM_XML_LineColorIndex="LineColorIndex";

  /**
   * The fill colour repeats the line trio with "Fill" in place of "Line", despite the mixed-case
   * names GM_XML_FillCOLORRGB and GM_XML_FillColorIndex. The tip fill has only the use-RGB key.
   */
  public static final String GM_XML_FILLCOLORUSERGB="FillColorUseRGB";
  public static final String GM_XML_FillCOLORRGB="FillColorRGB";
  public static final String GM_XML_FillColorIndex="FillColorIndex";

  public static final String GM_XML_TIPFILLCOLORUSERGB="TipFillColorUseRGB";

  public static final String GM_XML_SYMBOL2LINETYPE="Symbol2LineType";
  public static final String GM_XML_SYMBOL2FILLTYPE="Symbol2FillType";
  public static final String GM_XML_SYMBOL2MARKERTYPE="Symbol2MarkerType";

  /**
   * Four side spacings are followed by a line spacing and line visibility and code keys. Every one
   * of these texts differs from the outer rectangle side keys "Left", "Top" and so on.
   */
  public static final String GM_XML_LEFTSPACE="LeftSpace";
  public static final String GM_XML_RIGHTSPACE="RightSpace";
  public static final String GM_XML_TOPSPACE="TopSpace";
  public static final String GM_XML_BOTTOMSPACE="BottomSpace";
  public static final String GM_XML_LINESPACE="LineSpace";
  public static final String GM_XML_LINE_VISIBLE="LineVisible";
  public static final String GM_XML_LINE_CODE = "LineCode";

  /**
   * The constant names say BASELINE, but the texts are "LineStartCap" and "LineEndCap".
   */
  public static final String GM_XML_BASELINE_STARTCAP="LineStartCap";
  public static final String GM_XML_BASELINE_ENDCAP="LineEndCap";

  //定义容错距离(pixel)
  public static final int gm_selecttolarence = 10;
  //绘图控制点
  public static final int GM_EDIT_BOUNDRECT = 1;
  /**
   * The edit-handle modes start at 1, not 0, so 0 is not one of them, and ROTATE is 3.
   */
  public static final int GM_EDIT_ANCHORPOINT_AND_CTRLPOINT = 2;
  public static final int GM_EDIT_ROTATE = 3;

  /**
   * The rotate-point offset is 35, while the bound offset and the bound, anchor and rotate point
   * sizes are all 10. The current-point size of 15 is the only size that is not 10.
   */
  public static final int GM_DRAWER_ROTATE_POINT_EXCURSION = 35;
  public static final int GM_DRAWER_BOUND_OFFSET = 10;
  public static final int GM_DRAWER_BOUND_POINT_SIZE = 10;
  public static final int GM_DRAWER_ANCHOR_POINT_SIZE = 10;
  public static final int GM_DRAWER_ROTATE_POINT_SIZE = 10;
  public static final int GM_DRAWER_CURRENT_POINT_SIZE = 15;

  /**
   * Each GM_EDIT_ string here holds its own identifier as its text. That includes the "DEFAULDPRO"
   * spelling, which is part of each value.
   */
  public static final String GM_EDIT_NODE_EDIT_MODE="GM_EDIT_NODE_EDIT_MODE";
  public static final String GM_EDIT_IS_AVOIDAREA_VISIBLE="GM_EDIT_IS_AVOIDAREA_VISIBLE";
  public static final String GM_EDIT_CREATE_CUSTOMSYMBOL_FEATURE="GM_EDIT_CREATE_CUSTOMSYMBOL_FEATURE";
  public static final String GM_EDIT_DEFAULDPRO_SITUATION_POINT = "GM_EDIT_DEFAULDPRO_SITUATION_POINT";
  public static final String GM_EDIT_DEFAULDPRO_SITUATION_POLYLINE = "GM_EDIT_DEFAULDPRO_SITUATION_POLYLINE";
  public static final String GM_EDIT_DEFAULDPRO_BASE_POINT = "GM_EDIT_DEFAULDPRO_BASE_POINT";
  public static final String GM_EDIT_DEFAULDPRO_BASE_LINE = "GM_EDIT_DEFAULDPRO_BASE_LINE";
  public static final String GM_EDIT_DEFAULDPRO_BASE_CURVE = "GM_EDIT_DEFAULDPRO_BASE_CURVE";
  public static final String GM_EDIT_DEFAULDPRO_BASE_ELLIPSE = "GM_EDIT_DEFAULDPRO_BASE_ELLIPSE";
  public static final String GM_EDIT_DEFAULDPRO_BASE_CIRCLE = "GM_EDIT_DEFAULDPRO_BASE_CIRCLE";
  public static final String GM_EDIT_DEFAULDPRO_BASE_ARC = "GM_EDIT_DEFAULDPRO_BASE_ARC";
  public static final String GM_EDIT_DEFAULDPRO_BASE_PARALLELOGRAM = "GM_EDIT_DEFAULDPRO_BASE_PARALLELOGRAM";
  public static final String GM_EDIT_DEFAULDPRO_BASE_CROSS_CIRCLE = "GM_EDIT_DEFAULDPRO_BASE_CROSS_CIRCLE";
  public static final String GM_EDIT_DEFAULDPRO_BASE_CALLOUT = "GM_EDIT_DEFAULDPRO_BASE_CALLOUT";
  public static final String GM_EDIT_DEFAULDPRO_BASE_ANNULUS = "GM_EDIT_DEFAULDPRO_BASE_ANNULUS";
  //控制点标记ID
  public static final int ANCHOR_ZOOMCONTROL=0;
  /**
   * The anchor ids run from ZOOMCONTROL at 0 through INTERNAL at 6 with no gaps.
   */
  public static final int ANCHOR_BASECONTROL=1;
  public static final int ANCHOR_SIZE=2;
  public static final int ANCHOR_ROTATE=3;
  public static final int ANCHOR_ROTATE_CENTER=4;
  public static final int ANCHOR_SEGMENT=5;
  public static final int ANCHOR_INTERNAL=6;

  /**
   * Like the GM_EDIT_ keys above, this text equals its own identifier.
   */
  public static final String GM_EDIT_BURETTE_COLOR="GM_EDIT_BURETTE_COLOR";

  //GIS界面消息
  public final static int GIS_MOUSE_LBUTTONDOWN=0;
  /**
   * The mouse message codes are sequential, 0 through 7, not bits. LBUTTONUP is 1, the same number
   * as GIS_MOUSE_LBUTTON below, so a message code and a button state must be kept in separate
   * variables.
   */
  public final static int GIS_MOUSE_LBUTTONUP=1;
  public final static int GIS_MOUSE_LBUTTONDBLCLK=2;
  public final static int GIS_MOUSE_RBUTTONDOWN=3;
  public final static int GIS_MOUSE_RBUTTONUP=4;
  public final static int GIS_MOUSE_MOVE=5;
  public final static int GIS_MOUSE_WHEEL=6;
  public final static int GIS_MOUSE_CANCEL=7;
  //鼠标按键及修饰键
  public final static int GIS_MOUSE_LBUTTON=1;
  /**
   * Starting from LBUTTON at 1, these continue as single bits 2, 4, 8 and 0x10, so one state word
   * can carry several at once. For example, the left button held with Shift and Control is 1 | 4 |
   * 8 = 13, and 13 & GIS_MOUSE_SHIFT gives 4, which is non-zero.
   */
  public final static int GIS_MOUSE_RBUTTON=2;
  public final static int GIS_MOUSE_SHIFT=4;
  public final static int GIS_MOUSE_CONTROL=8;
  public final static int GIS_MOUSE_MBUTTON=0x10;

  //几种工作状态
  final public static int EN_SELECT = 0;
  /**
   * The work states run from EN_SELECT at 0 through EN_DRAG_COPY at 9 with no gaps, one state per
   * value.
   */
  final public static int EN_SELECTBYRECT = 1;
  final public static int EN_MOVE_BASEPOINT = 2;
  final public static int EN_MOVE_CONTROLPOINT = 3;
  final public static int EN_MOVE_ROTATECENTER = 4;
  final public static int EN_MOVE_FEATURE = 5;
  final public static int EN_RESIZE = 6;
  final public static int EN_ROTATE = 7;
  final public static int EN_DRAG_CURVE_SEGMENT = 8;
  final public static int EN_DRAG_COPY = 9;

  //一些键定义
  final public static int VK_LEFT=0;
  /**
   * These key codes are small local numbers, 0 through 9, and do not equal the
   * java.awt.event.KeyEvent codes of the same names; there VK_LEFT is 0x25. A raw platform key
   * code therefore does not map to them one to one.
   */
  final public static int VK_RIGHT=1;
  final public static int VK_UP=2;
  final public static int VK_DOWN=3;
  final public static int VK_ADD=4;
  final public static int VK_SUBTRACT=5;
  final public static int VK_PRIOR=6;
  final public static int VK_NEXT=7;
  final public static int VK_IDXMAPNEXT=8;
  final public static int VK_IDXMAPPREV=9;

  //编辑工具
  final public static int GM_TOOL_EDIT_SELECTANDEDIT=200000;
  /**
   * The tool ids run from 200000 through 200015, sixteen values with no gaps. That range overlaps
   * no other int constant in this class, so a tool id cannot equal a state, message, key or
   * feature code.
   */
  final public static int GM_TOOL_EDIT_SHAPE=200001;
  final public static int GM_TOOL_EDIT_CREATE=200002;
  final public static int GM_TOOL_EDIT_CREATE_CUSTOM_SYMBOL=200003;
  final public static int GM_TOOL_EDIT_BRUSH=200004;
  final public static int GM_TOOL_EDIT_GET_FEATURE_COLOR=200005;
  final public static int GM_TOOL_EDIT_SET_FEATURE_COLOR=200006;
  final public static int GM_TOOL_EDIT_FILL=200007;
  final public static int GM_TOOL_EDIT_CREATE_AVOIDAREA=200008;
  final public static int GM_TOOL_EDIT_SELECT_AVOIDAREA=200009;
  final public static int GM_TOOL_EDIT_GRADIENT=200010;
  final public static int GM_TOOL_EDIT_PENCIL=200011;
  final public static int GM_TOOL_EDIT_PEN=200012;
  final public static int GM_TOOL_EDIT_LINK=200013;
  final public static int GM_TOOL_EDIT_PICK=200014;
  final public static int GM_TOOL_EDIT_FIRELINE=200015;

}
