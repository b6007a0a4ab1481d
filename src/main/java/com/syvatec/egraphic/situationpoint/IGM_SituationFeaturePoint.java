/*
 * Declares a situation point feature: an IGM_Feature extended with geometry, color, outline,
 * annotation, indexed text, joint line, fill and flag-pole properties. Most properties come as a
 * Get/Set or Is/Set pair whose setter returns a boolean. The aspect-ratio lock, the pole and
 * multi-flag setters, and the annotation text offset setters return nothing. Queries that depend
 * on the screen, such as bound rectangles and paths, take a MapView. TransmitSave and
 * OpenFromTransmit exchange the feature's state through a GT_DataBuffer.
 */
package com.syvatec.egraphic.situationpoint;

import android.graphics.Path;
import android.graphics.Rect;

import com.syvatec.common.GT_DataBuffer;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.util.GeoPoint;
import com.syvatec.views.MapView;

//! 接口IGM_SituationFeaturePoint。
//! 态势点目标接口。
public interface IGM_SituationFeaturePoint extends IGM_Feature
{
	//接口属性
	//geo
	/*!
		\brief 获取旋转点。
		\return 输出旋转点。
	*/
	public GeoPoint GetRotatePoint();
	/*!
		\brief 获取宽。
		\return 输出宽。
	*/
	public double GetWidth();
	/**
	 * Setters from here on return a boolean so that callers can tell whether the value was taken,
	 * as the documented setters in this interface state.
	 */
	public boolean SetWidth(double dwidth);
	public double GetHeight();
	public boolean SetHeight(double dheight);
	public int GetLineStyle();
	public boolean SetLineStyle(int istyle);
	public boolean IsMirrored();
	public boolean SetMirror(boolean bMirror);
	public boolean IsFliped();
	public boolean SetFlip(boolean bFilp);
	public double GetLineWidth();
	public boolean SetLineWidth(double dWidth);
	public double GetOffsetX();
	public boolean SetOffsetX(double dOffsetX);
	public double GetOffsetY();
	public boolean SetOffsetY(double dOffsetY);
	//color
	public int GetColor();
	public boolean SetColor(int iColor);
	/**
	 * ApplyOriginalColor and ApplyOriginalOpacity take no argument, so any value they apply must
	 * come from the feature itself rather than from the caller.
	 */
	public boolean ApplyOriginalColor();
	public int GetOpacity();
	public boolean SetOpacity(int iOpacity);
	public boolean ApplyOriginalOpacity();
	//outline
	public boolean IsOutlineVisible();
	public boolean SetOutlineVisible(boolean bVisible);
	public int GetOutlineColor();
	public boolean SetOutlineColor(int iColor);
	public int GetOutlineOpacity();
	public boolean SetOutlineOpacity(int opacity);
	//annotation
	public String GetAnnoText();
	public boolean SetAnnoText(String szText);
	public String GetAnnoFontName();
	public boolean SetAnnoFontName(String szName);
	public int GetAnnoColor();
	public boolean SetAnnoColor(int iColor);
	public int GetAnnoOpacity();
	public boolean SetAnnoOpacity(int opacity);
	public double GetAnnoHeight();
	public boolean SetAnnoHeight(double fontsize);
	/*!
		\brief 获取标注相对于点的位置
		\return 注记相对于点的位置：	0 左边， 1右边
	*/
	public int GetAnnoPosition();
	public boolean SetAnnoPosition(int pos);
	public double GetAnnoDistance();
	public boolean SetAnnoDistance(double dis);
	public boolean IsAnnoBackgroundVisible();
	public boolean SetAnnoBackgroundVisible(boolean bVisible);
	public int GetAnnoBackgroundColor();
	public boolean SetAnnoBackgroundColor(int iColor);
	public int GetAnnoBackgroundOpacity();
	public boolean SetAnnoBackgroundOpacity(int opacity);
	/**
	 * The text accessors below, and IsTextVisible and SetTextVisible, address a text by an int
	 * index alongside the count returned here. They are separate from the single annotation text
	 * above.
	 */
	public int GetTextCount();
	public String GetText(int index);
	public boolean SetText(int index, String text);
	public String GetTextFontName(int index);
	public boolean SetTextFontName(int index, String szName);
	public int GetTextColor(int index);
	public boolean SetTextColor(int index, int iColor);
	public int GetTextOpacity(int index);
	public boolean SetTextOpacity(int index, int opacity);
	//display
	/*!
		\return 是否锁定纵横比：true锁定，false没锁定。
	*/
	public boolean IsAspectRatioLocked();
	/*!
		\param bFixedAspectRatio 是否锁定纵横比：true锁定，false没锁定。
	*/
	public void LockAspectRatio(boolean bFixedAspectRatio);
	public boolean IsAnnotationVisible();
	public boolean SetAnnotationVisible(boolean bVisible);
	public boolean IsTextVisible(int textIndex);
	public boolean SetTextVisible(int textIndex, boolean bVisible);
	/*!
		\brief 是否存在连接线。
		\return 返回是否存在，true存在，false不存在。
	*/
	public boolean HasJointLine();
	/*!
		\return 返回连接线是否可见，false不可见，true可见。
	*/
	public boolean IsJointLineVisible();
	public boolean SetJointLineVisible(boolean bVisible);
	/**
	 * Java has no out parameters, so the X and Y offsets come back through the two arrays the
	 * caller supplies, and the boolean carries the success flag.
	 */
	public boolean GetJointLineOffset(double[] pOffsetX, double[] pOffsetY);
	public boolean SetJointLineOffset(double offsetX, double offsetY);
	/*!
		\brief  获取连接线类型。
		\return 连接线类型： 0 虚线方式；1 实线方式。
	*/
	public int GetJointLineType();

	/*!
		\brief  设置连接线类型。
		\param  lineType：连接线类型。
		\return  是否设置成功，true设置成功，false失败。连接线类型： 0 虚线方式；1 实线方式。
	*/
	public boolean SetJointLineType(int lineType);
	public int GetFillColor();
	public boolean SetFillColor(int iColor);
	public int GetFillOpacity();
	public boolean SetFillOpacity(int opacity);
	/*!
		\return 是否显示填充颜色：true显示，false不显示。
	*/
	public boolean IfShowFillColor();
	/*!
		\brief 设置是否显示填充颜色。
		\param bUse 是否使用，true是，false否。
		\return 是否设置成功，true成功，false失败。
	*/
	public boolean SetShowFillColor(boolean bUse);
	public boolean CanbeFilled();
	public String GetSymbolName();
	/**
	 * The result is an android.graphics.Rect worked out against the given MapView, so it is in the
	 * display's integer coordinates and depends on the current view rather than on the feature
	 * alone.
	 */
	public Rect GetClientBoundRect(MapView pDisplay);
	/*!
		\brief 设置锚点。
		\param point 输入锚点。
		\return 返回是否设置成功，true设置成功，false失败。
	*/
	public boolean SetAnchorPoint(GeoPoint point);
	/*!
		\brief 获取锚点。
		\return 输出锚点。
	*/
	public GeoPoint GetAnchorPoint();
	public boolean SetOutLineWidth(double dWidth);
	public double GetOutLineWidth();

	/*!
		\brief 是否为旗标要素。
		\remark 默认返回false。
	*/
	public boolean IsFlagFeature();
	/*!
		\brief  	设置旗杆颜色属性.仅用于集体旗标
		\param  	color: 旗标颜色
		\remark 	旗标作业之前，该旗标颜色和杆子颜色无意义，旗标作业之后，旗标的图形都是透明的，自动读取用户设定的对应旗标作业原则，默认旗标青色颜色，
					其中黄、蓝色表示杆子颜色，杆子颜色仅当旗标颜色为蓝色、黄色、紫色时仅生效。
	 */
	void SetPoleColor(int color);
	/*!
		\brief  	设置多旗线宽。
		\param  	width：旗线宽度
	 */
	void SetPoleWidth(double width);
	/*!
		\brief  	绘制多个旗帜的时候，是否使用不同的颜色区分
		\param  	multi：ture=不同颜色绘制，false=相同颜色绘制。
	 */
	void SetMultiFlagOnDraw(boolean multi);
	/*!
		\brief 带连线的外包矩形。
		\return 新的象素包络矩形。
	*/
	public Rect GetClientBoundRectWithJointLine(MapView pDisplay);

	/**
	 * Unlike most setters in this interface, the annotation text offset setters return void and
	 * give no success flag.
	 */
	int GetAnnoTextOffsetColor();
	void SetAnnoTextOffsetColor(int iColor);
	double GetAnnoTextOffsetX();
	void SetAnnoTextOffsetX(double dOffsetX);
	double GetAnnoTextOffsetY();
	void SetAnnoTextOffsetY(double dOffsetY);
	/**
	 * TransmitSave writes into the given buffer and OpenFromTransmit reads from one, so both sides
	 * must agree on the same field order.
	 */
	int TransmitSave(GT_DataBuffer dataBuff);
	int OpenFromTransmit(GT_DataBuffer dataBuff);
	void SetTextInformation(String nodeText);
	String GetTextInformation();
	/**
	 * Fills the caller's android.graphics.Path instead of returning a new one. The MapView is
	 * passed in for the screen conversion, iIndex is passed alongside, and the boolean reports
	 * success.
	 */
	boolean GetPath(MapView pDisplay, Path path,int iIndex);

}
