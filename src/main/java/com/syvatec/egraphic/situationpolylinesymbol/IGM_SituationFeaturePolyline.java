package com.syvatec.egraphic.situationpolylinesymbol;

import android.graphics.Point;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

import java.util.Vector;

//! 接口IGM_SituationFeaturePolyline.
//! 态势标绘线要素。
public interface IGM_SituationFeaturePolyline extends IGM_Feature
{

	/*!
		\brief 获取符号名。
		\return 符号名称。
	*/
	public String GetSymbolName();
	/*!
		\brief 获取符号层次级别。
		\return 符号层次级别，为0、1、2、3四个层次级别，0、1 层次为最低，2为中间层、3为最后一层。
	*/
	public int GetLevel();
	/*!
		\brief 获取子符号个数。
		\return 输出子符号个数。
	*/
	public int GetSubSymbolNum();
	/*!
		\brief 是否可以填充。
		\return 是否可以填充，true可以，false不可以。
	*/
	public boolean CanFilled();
	/*!
		\brief 是否可以闭合。
		\return 是否可以闭合,true可以，false不可以。
	*/
	public boolean CanClosed();
	/*!
		\brief 获取子符号1ID。
		\return 子符号1ID。
	*/

	public int GetSubSymbol1ID();

	/**
	 * As the documented setters here state, each boolean setter returns true on success and false
	 * on failure.
	 */
	public boolean SetSubSymbol1ID(int nID);

	/*!
		\brief 获取子符号2ID。
		\return 子符号2ID。
	*/
	public int GetSubSymbol2ID();

	public boolean SetSubSymbol2ID(int nID);
	/*!
		\brief 设置子符号颜色。
		\param nColor 输入子符号颜色。
		\return 是否设置成功，true成功，false失败。
	*/
	public boolean SetSubSymbolColor(int nColor);
	/*!
		\brief 获取子符号颜色。
		\return 输出子符号颜色。
	*/
	public int GetSubSymbolColor();

	public int GetLineType();

	public boolean SetLineType(int nType);

	public int GetLineColorOpacity();

	public boolean SetLineColorOpacity(int nColorOpacity);

	/*!
		\brief 判断是否闭合。
		\return 是否闭合，true闭合，false不闭合。
	*/
	public boolean IsClose();
	/*!
		\brief 设置是否闭合。
		\param bClosed 输入是否闭合，true闭合，false不闭合。
		\return 返回是否设置成功，true设置成功，false失败。
	*/
	public boolean SetClose(boolean bClosed);
	/*!
		\brief 判断是否画出外围线。
		\return 是否画出外围线，true画出，false不画出。
	*/
	public boolean IsDrawOutLine();
	/*!
		\brief 设置是否画出外围线。
		\param bOutLine 输入是否画出外围线，true画出，false不画出。
		\return 是否设置成功，true设置成功，false失败。
	*/
	public boolean SetDrawOutLine(boolean bOutLine);
	/*!
		\brief 获取外围线方向。
		\return 外围线方向，0 外围线在目标符号线内侧，1 外围线在目标符号线外侧，2 外围线在目标符号线中间，3 外围线在目标符号线线状交线内侧，4 外围线在目标符号线线状交线外侧。
	*/
	public int GetOutLineDirect();
	/*!
		\brief  设置外围线方向，0 外围线在目标符号线内侧，1 外围线在目标符号线外侧，2 外围线在目标符号线中间，3 外围线在目标符号线线状交线内侧，4 外围线在目标符号线线状交线外侧。
		\param direct 外围线方向。
		\return 是否设置成功，true成功，false失败。
	*/
	public boolean SetOutLineDirect(int direct);
	/*!
		\brief 获取外围线颜色。
		\return 外围线颜色。
	*/
	public int GetOutLineColor();
	/*!
		\brief 设置外围线颜色。
		\param iColor 输入外围线颜色。
		\return 返回是否设置成功，true设置成功，false失败。
	*/
	public boolean SetOutLineColor(int iColor);
	/*!
		\brief 设置外围线宽度。
		\param width 输入外围线宽度。
		\return 是否设置成功，true设置成功，false失败。
	*/
	public boolean SetOutLineWidth(double width);
	/*!
		\brief 获取外围线宽度。
		\return 外围线宽度。
	*/
	public double GetOutLineWidth();
	/*!
		\brief 获取内孔填充类型。
		\return 内孔填充类型，0 单色填充，1 图案填充，2 梯度填充
	*/
	public int GetFillType();
	/*!
		\brief 设置内孔填充类型。
		\param nFillType 输入内孔填充类型， 0 单色填充，1 图案填充，2 梯度填充
		\return 是否设置成功，true设置成功，false失败。
	*/
	public boolean SetFillType(int nFillType);
	/*!
		\brief 获取单色填充色。
		\return 输出单色填充色。
	*/
	public int GetSolidFillColor();
	/*!
		\brief 设置单色填充色。
		\param nFillColor 单色填充色。
		\return 是否设置成功，true设置成功，false失败。
	*/
	public boolean SetSolidFillColor(int nFillColor);
	/*!
		\brief 获取单色填充色透明度。
		\return 单色填充色透明度。
	*/
	public int GetSolidFillOpacity();

	/**
	 * The solid, graphic and gradient settings below line up with the three fill types that
	 * GetFillType reports.
	 */
	public boolean SetSolidFillOpacity(int nOpacity);

	/**
	 * This is separate from GetFillType, which picks among solid, graphic and gradient fill.
	 */
	public int GetGraphicFillType();

	public boolean SetGraphicFillType(int nFillType);

	public int GetGraphicFillColor();

	public boolean SetGraphicFillColor(int nFillColor);

	public int GetGraphicFillColorOpacity();

	public boolean SetGraphicFillColorOpacity(int nOpacity);

	/**
	 * GraphicFillBKColor carries its own opacity, kept apart from GraphicFillColorOpacity.
	 */
	public int GetGraphicFillBKColor();

	public boolean SetGraphicFillBKColor(int nFillBKColor);

	public int GetGraphicFillBKColorOpacity();

	public boolean SetGraphicFillBKColorOpacity(int nOpacity);

	/**
	 * Gradient settings hold a start and an end colour, each with its own opacity, plus an angle
	 * and a mid position.
	 */
	public int GetGradientFillType();

	public boolean SetGradientFillType(int nFillType);

	public double GetGradientFillAngle();

	public boolean SetGradientFillAngle(double angle);

	public boolean IsGradientFillRotateWidthShape();

	public boolean SetGradientFillRotateWidthShape(boolean bTrue);

	public int GetGradientFillStartColor();

	public boolean SetGradientFillStartColor(int nColor);

	public int GetGradientFillStartColorOpacity();

	public boolean SetGradientFillStartColorOpacity(int nOpacity);

	public int GetGradientFillEndColor();

	public boolean SetGradientFillEndColor(int nColor);

	public int GetGradientFillEndColorOpacity();

	public boolean SetGradientFillEndColorOpacity(int nOpacity);

	public double GetGradientFillMidPosition();

	public boolean SetGradientFillMidPosition(double dMidPosition);

	/*!
		\brief 自适应，根据获取的倍数自动适应内部结构，使符号闭合。
		\param pMapView 输入视图指针。
		\return 是否适应成功，true成功，false失败。
	*/
	public boolean Adapt(MapView pMapView);
	/*!
		\brief 获取点的最大个数。
		\return 输出点的最大个数。
	*/
	public int GetMaxPointCount();
	/*!
		\brief 获取点最小个数。
		\return 输出点的最小个数。
	*/
	public int GetMinPointCount();
	/*!
		\brief 添加点。
		\param geoPoint 输入点。
		\param index 插入点索引值。
		\return 输出是否添加成功，true成功，false失败。
	*/
	public boolean AddPoint(GeoPoint geoPoint, int index);
	/*!
		\brief 获取点个数。
		\return 输出点个数。
	*/
	public int GetPointCount();
	/*!
		\brief 修改点。
		\param index 输入修改点索引。
		\param geoPoint 输入修改点。
		\return 输出是否修改点成功，true成功，false失败。
	*/
	public boolean SetPoint(int index, GeoPoint geoPoint);
	/*!
		\brief 获取点。
		\param index 输入点索引。
		\param pMapView 输入视图指针。
		\return 输出点。
	*/
	public GeoPoint GetPoint(int index, MapView pMapView);
	/*!
		\brief 设置一组点。
		\param size 输入点个数。
		\param geoPoints 输入点数组。
		\return 输出是否设置点成功，true成功，false失败。
	*/
	public boolean SetPoints(int size, GeoPoint[] geoPoints);
	/*!
		\brief 获取一组点。
		\param pacePoints 输出点集。
		\param pMapView 输入视图指针。
		\return 输出是否成功，true成功，false失败。
	*/
	public boolean GetPoints(Vector<GeoPoint> pacePoints, MapView pMapView);
	/*!
		\brief 删除点。
		\param index 删除点索引。
		\return 输出是否删除点成功，true成功，false失败。
	*/
	public boolean DeletePoint(int index);
	/*!
		\brief 获取控制点个数。
		\return 输出控制点个数。
	*/
	public int GetControlPointCount();
	/*!
		\brief 获取控制点。
		\param index 输入控制点索引。
		\param pMapView 输入视图指针。
		\return 输出控制点。
	*/
	public GeoPoint GetControlPoint(int index, MapView pMapView);
	/*!
		\brief 设置控制点。
		\param index 输入控制点索引。
		\param geoPoint 输入控制点。
		\return 输出是否设置控制点成功，true成功，false失败。
	*/
	public boolean SetControlPoint(int index, GeoPoint geoPoint);
	/*!
		\brief 获取符号库中符号个数。
		\return 输出符号个数。
	*/
	public int GetSituationPolylineSymbolCount();
	/**
	 * The argument is a position within the library count, not a symbol ID. Pass the returned ID
	 * to GetSituationPolylineSymbolNameByID.
	 */
	public int GetSituationPolylineSymbolIDByIndex(int index);
	/**
	 * Takes an ID, not an index. IDs come from GetSituationPolylineSymbolIDByIndex.
	 */
	public String GetSituationPolylineSymbolNameByID(int symbolID);
	public boolean SetLineWidth(double width);
	public double GetLineWidth();

	/**
	 * This is the main line colour, separate from the sub-symbol colour and the outer line colour.
	 */
	public int GetColor();

	public boolean SetColor(int iColor);
	/*!
		\brief 反转点串。
		\return 是否反转点串成功，true成功，false失败。
	*/
	public boolean ReversePoints();
	/*!
		\brief 设置内嵌文字1。
		\param text 文字内容。
		\return 是否设置内嵌文字1成功，true成功，false失败。
	*/
	public boolean SetInlineText1(String text);
	/*!
		\brief 获取内嵌文字1。
		\return 内嵌文字1。
	*/
	public String GetInlineText1();
	/*!
		\brief 设置内嵌文字2。
		\param text 文字内容。
		\return 是否设置内嵌文字2成功，true成功，false失败。
	*/
	public boolean SetInlineText2(String text);
	/*!
		\brief 获取内嵌文字2。
		\return 内嵌文字2。
	*/
	public String GetInlineText2();
	/*!
		\brief 是否存在内嵌文字1。
		\return 是否存在内嵌文字1，true存在，false不存在。
	*/
	public boolean HasInlineText1();
	/*!
		\brief 是否存在内嵌文字2。
		\return 是否存在内嵌文字2，true存在，false不存在。
	*/
	public boolean HasInlineText2();
	public boolean SetInlineTextFont(String fontName);
	/**
	 * Spelled with a lower-case i. One font name serves both inline texts, since neither method
	 * takes a text index.
	 */
	public String GetinlineTextFont();

	public boolean SetMode(int nmode);

	/**
	 * This overload also takes the view, as GetControlPoint does. The two-argument form has none.
	 */
	public boolean SetControlPoint(int index, GeoPoint geoPoint, MapView pMapView);

	public boolean IsCompoundSymbol();

	/**
	 * selectpoint is an android.graphics.Point with integer coordinates, not a GeoPoint, so it
	 * only has meaning together with the MapView passed beside it.
	 */
	public boolean NewCompoundSymbol(MapView pMapView, Point selectpoint);

	/**
	 * ParamIndex selects the parameter. The int result is not the boolean success flag the setters
	 * above use.
	 */
	public int SetSymbolValue(int ParamIndex, double value, MapView pMapView);

	/**
	 * The value comes back in outvalue, not in the int result, so the caller must supply the
	 * array.
	 */
	public int GetSymbolValue(int ParamIndex, double[] outvalue, MapView pMapView);

	public void Reset();

}
