package app.gis.line;

import app.symbol.render.SymbolStyle;
import app.symbol.render.TextStyle;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.map.symbol.marker.MarkerSymbolDrawer;
import app.map.symbol.marker.SymbolAttributes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.syvatec.common.GT_GeoArithmetic;

import java.util.Vector;

/**
 * The abstract class <code>LineSymbol</code> is the abstract class for all line
 * symbol classes.
 */
public abstract class LineSymbol {

	/**
	 * Inside class to hold data coordinates.
	 */
	protected class Coordinate {
		public double start = 0;
		public double end = 0;

		public Coordinate() {
		}

		/**
		 * Construct the cloned copy of this.
		 * 
		 * @return The cloned object of this.
		 **/
		public Coordinate copy() {
			Coordinate coord = new Coordinate();
			coord.start = start;
			coord.end = end;
			return coord;
		}

		public void assignFrom(Coordinate r) {
			start = r.start;
			end = r.end;
		}

		/**
		 * Construct the cloned copy of this.
		 * 
		 * @return The cloned object of this.
		 * @throws CloneNotSupportedException
		 **/
		@Override
		public Object clone() throws CloneNotSupportedException {
			return copy();
		}
	}

	protected SymbolStyle drawAttr = new SymbolStyle();
	protected TextStyle lineInfo = new TextStyle();
	protected Vector<Point2D> points = new Vector<Point2D>();
	protected Vector<Point2D> screenPoints = new Vector<Point2D>();
	protected Vector<Double> values = new Vector<Double>();
	protected Vector<Coordinate> intervals = new Vector<Coordinate>();
	protected double intervalScale;
	protected Point2D[] anchors = { new Point2D(), new Point2D(),
			new Point2D() };
	protected double[] sizes = new double[3]; // !< 表示符号的大小。
	protected double[] offsets = new double[3]; // !< 符号与点（文本与端点）之间的偏移。
	protected double[] angles = new double[3]; // !< 符号和文本的旋转角度。
	protected int[] levels = new int[3]; // !< 符号层次

	protected int symbolId;
	protected boolean solidFilled;
	protected boolean highlight = false;
	protected int lineType = -1;
	protected int endType = -1;
	protected int primaryId;
	protected int secondaryId;
	int mode;

	/**
	 * Constructor to create a new inherited instance with default settings.
	 */
	public LineSymbol() {
		solidFilled = false;
		primaryId = -1;
		secondaryId = -1;
		symbolId = 0;
		intervalScale = 0.0;
		mode = 0;
	}

	/**
	 * Reset Symbol for reinitial .
	 */
	public void reset() {
		// Only slots 0 and 1 are reset, so slot 2 keeps its size, offset, angle, anchor and level.
		// Ids and flags are also left unchanged.
		sizes[0] = -1.0;
		sizes[1] = -1.0;
		offsets[0] = -1.0;
		offsets[1] = -1.0;
		angles[0] = 0.0;
		angles[1] = 0.0;
		anchors[0] = new Point2D((float) 0.0, (float) 0.0);
		anchors[1] = new Point2D((float) 0.0, (float) 0.0);
		levels[0] = 0;
		levels[1] = 0;
		points.clear();
		screenPoints.clear();
		values.clear();
		intervals.clear();
	}

	/**
	 * The method <code>setSymbolId</code> is used to set the symbol ID.
	 * 
	 * @param iID
	 *            the ID which will be allocated to this symbol.
	 */
	public void setSymbolId(int iID) {
		symbolId = iID;
	}

	/**
	 * The method <code>enableHighlight</code> is used to set highlight flag.
	 */
	public void enableHighlight() {
		highlight = true;
	}

	/** The method <code>setSolidFilled</code> is used to set fill flag. */
	public void setSolidFilled(boolean bSolidFilled) {
		solidFilled = bSolidFilled;
	}

	/** The method <code>setLineType</code> is used to set Linetype. */
	public void setLineType(int iType) {
		lineType = iType;
	}

	/** The method <code>setEndType</code> is used to set End-Point Type . */
	public void setEndType(int iType) {
		endType = iType;
	}

	/** The method <code>setPrimaryId</code> is used to set group with dash. */
	public void setPrimaryId(int iID) {
		primaryId = iID;
	}

	/** The method <code>setSecondaryId</code> is used to set marker symbol. */
	public void setSecondaryId(int iID) {
		secondaryId = iID;
	}

	/**
	 * The method <code>applyDrawAttr</code> is used to apply the specified
	 * drawing attributes.
	 */
	public void applyDrawAttr(SymbolStyle attr) {
		// The overrides below apply to the result of attr.copy(). Each one runs only when its flag
		// is set or its source value is positive.
		drawAttr = attr.copy();
		if (highlight) {
			drawAttr.closed = true;
		}
		// A solid-filled symbol takes fill kind 1 (solid); a positive lineType below overrides it.
		if (solidFilled) {
			drawAttr.fillType = 1;
		}
		// fillType selects the fill kind in draw(), so a positive lineType overrides the style's
		// fill choice.
		if (lineType > 0) {
			drawAttr.fillType = lineType;
		}
		// endType also copies the stroke color into graphicFillColor, which drawDotPattern uses as the
		// dot color.
		if (endType > 0) {
			drawAttr.graphicFillType = endType;
			drawAttr.graphicFillColor = drawAttr.color;
		}

		// primaryId only fills subSymbolId1 when the style has none (negative). An explicit style
		// value wins. secondaryId works the same way for subSymbolId2.
		if (primaryId > 0 && drawAttr.subSymbolId1 < 0) {
			drawAttr.subSymbolId1 = primaryId;
		}
		if (secondaryId > 0 && drawAttr.subSymbolId2 < 0) {
			drawAttr.subSymbolId2 = secondaryId;
		}
	}

	/**
	 * The method <code>getDrawAttr</code> is used to retrieve the drawing
	 * attributes information of the symbol.
	 */
	public SymbolStyle getDrawAttr() {
		return drawAttr;
	}

	/**
	 * The method <code>getLineInfo</code> is used to retrieve the modeling
	 * information of the symbol.
	 */
	public TextStyle getLineInfo() {
		return lineInfo;
	}

	/**
	 * The method <code>addPoint</code> is used to add a point to the end of the
	 * existing point array (iIndex == -1) or before the specified position.
	 * 
	 * @param x
	 *            the x coordinate of the point.
	 * @param y
	 *            the y coordinate of the point.
	 * @param iIndex
	 *            the insert position, or -1 to append.
	 */
	public boolean addPoint(double x, double y, int iIndex) {
		// getMaxPoints() of 0 means there is no limit on the number of points.
		if (getPointCount() < getMaxPoints() || getMaxPoints() == 0)
		{
			Point2D point = new Point2D(x, y);
			if (iIndex == -1) {
				int i_count = points.size();
				if (i_count > 0) {
					// Appending a point equal to the current last point is rejected with false.
					// Inserts at an index are not checked for duplicates.
					if (point.isEqualTo(points.get(i_count - 1))) {
						return false;
					}
				}
				points.add(point);
				return true;
			} else if (iIndex >= 0 && iIndex < getPointCount()) {
				points.add(iIndex, point);
				return true;
			}
		}
		return false;
	}

	/**
	 * The method <code>getPointCount</code> is used to get the count of points
	 * associated with the symbol.
	 */
	public int getPointCount() {
		return points.size();
	}

	/**
	 * get a specific point of the symbol in screen coordinates. Returns false
	 * if the point is not inside the range.
	 */
	public boolean getScreenPoint(double[] x, double[] y, int iIndex) {
		if (iIndex >= 0 && iIndex < getScreenPointCount()) {
			Point2D point = screenPoints.get(iIndex);
			x[0] = point.get(0);
			y[0] = point.get(1);
			return true;
		}
		return false;
	}

	/**
	 * get the count of screen points
	 * 
	 * @return the count of screen points
	 */
	public int getScreenPointCount() {
		return screenPoints.size();
	}

	/**
	 * The method <code>getMaxPoints</code> is used to retrieve the maximum
	 * points of the <CODE>LineSymbol</CODE>.
	 */
	public int getMaxPoints() {
		// The point limit is stored in lineInfo.maxPointCount.
		return lineInfo.maxPointCount;
	}

	/**
	 * The method <code>draw</code> is used to draw the line symbol to a
	 * specified DC.
	 */
	public boolean draw(Canvas pGraphics, Path path,
			boolean bUseDefuatDashStyle, int iTag) {

		// Fill is considered only when lineInfo.canFill is set. The outline and stroke steps below
		// run either way.
		if (lineInfo.canFill)
		{
			// draw the background according to the fill indicator in the object
			// drawing attributes.
			switch (drawAttr.fillType) {
			case 0: // no fill
				break;
			case 1: // solid fill
				drawFill(pGraphics, path, iTag);
				break;
			case 2: // dot-pattern fill
				drawDotPattern(pGraphics, path, iTag);
				break;
			case 3: // place holder
				drawPlaceholder(pGraphics, path, iTag);
				break;
			default:
				break;
			}
		}

		drawOutline(pGraphics, path, bUseDefuatDashStyle, 100000);
		drawStroke(pGraphics, path, bUseDefuatDashStyle, iTag);

		return true;
	}

	/**
	 * The method <code>setMode</code> is used to set mode.
	 */
	public boolean setMode(int iMode) {
		// Only 0 and 1 are accepted. Any other value returns false and leaves the mode unchanged.
		if (iMode < 0 || iMode > 1) {
			return false;
		}

		mode = iMode;
		return true;
	}

	/**
	 * The method <code>getMode</code> is used get mode.
	 */
	public int getMode() {
		return mode;
	}

	public boolean drawStroke(Canvas pGraphics, Path path,
			boolean bUseDefuatDashStyle, int iTag) {
		int i_color = drawAttr.color;
		// The percentage is multiplied and divided in integer arithmetic before GIS_ROUND sees it.
		// A value of 40 gives 60 * 255 / 100 = 153, and 33 gives 17085 / 100 = 170. A value of 0
		// is fully opaque, and 100 gives alpha 0.
		int i_alpha = GT_GeoArithmetic.GIS_ROUND(((100 - drawAttr.transparency) * 255 / 100));

		// A fully transparent stroke returns true without drawing.
		if (i_alpha == 0) {
			return true;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The computed alpha replaces the top byte of the stored color. The lower 24 color bits
		// are kept.
		paint.setColor((i_alpha << 24) | (0x00ffffff & i_color));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth((float) drawAttr.lineWidth);

		// lineStyle is the line style code: 0 draws nothing, 1 is solid, 2 is dashed.
		switch (drawAttr.lineStyle) {
		case 0: // no line, should not fill here
			return true;
		case 1: // solid line
			break;
		case 2: // dot-pattern line
			if (bUseDefuatDashStyle) {
				// The dash is 10 px on and 5 px off, starting at phase 1. It applies only when the
				// caller asks for the default dash style.
				float[] d_dash = { 10.0f, 5.0f };
				paint.setPathEffect(new DashPathEffect(d_dash, 1.0f));
			}
			break;
		default:
			break;
		}

		// A positive intervalScale takes the two-path branch instead of drawing the given path.
		if (this.intervalScale > 0.0) {
			Path pathLeft = new Path();
			Path pathRight = new Path();
			buildSidePaths(path, pathLeft, pathRight);
			pGraphics.drawPath(pathRight, paint);
			if (46800 == this.symbolId) {
				paint.setColor(Color.BLUE);
			}
			pGraphics.drawPath(pathLeft, paint);
			return true;
		} else {
			pGraphics.drawPath(path, paint);
			return true;
		}
	}

	/**
	 * Builds the two side lines of a double line: each contour of path, sampled every pixel, moved
	 * to the left and to the right by half of intervalScale times the line width.
	 */
	void buildSidePaths(Path path, Path pathLeft, Path pathRight) {
		double d_offset = intervalScale * drawAttr.lineWidth / 2;
		PathMeasure measure = new PathMeasure(path, false);
		float[] pos = new float[2];
		float[] tan = new float[2];
		do {
			float f_len = measure.getLength();
			for (float d = 0;; d = Math.min(d + 1, f_len)) {
				measure.getPosTan(d, pos, tan);
				float dx = (float) (-tan[1] * d_offset);
				float dy = (float) (tan[0] * d_offset);
				if (d == 0) {
					pathLeft.moveTo(pos[0] + dx, pos[1] + dy);
					pathRight.moveTo(pos[0] - dx, pos[1] - dy);
				} else {
					pathLeft.lineTo(pos[0] + dx, pos[1] + dy);
					pathRight.lineTo(pos[0] - dx, pos[1] - dy);
				}
				if (d >= f_len)
					break;
			}
		} while (measure.nextContour());
	}

	/**
	 * The method <code>drawOutline</code> is used to prepare the outline pen
	 * with the drawing attributes.
	 */
	public boolean drawOutline(Canvas pGraphics, Path path,
			boolean bUseDefuatDashStyle, int iTag) {
		if (drawAttr.drawOutline) {
			int i_out_color = drawAttr.outlineColor;
			int i_out_alpha = GT_GeoArithmetic.GIS_ROUND(((100 - drawAttr.transparency) * 255 / 100));

			Paint penoutline = new Paint();
			penoutline.setColor((i_out_alpha << 24) | 0x00ffffff & i_out_color);
			penoutline.setStyle(Paint.Style.STROKE);
			penoutline.setStrokeWidth((float) drawAttr.outlineWidth);
			switch (drawAttr.lineStyle) {
			case 0: // no line, but may be fill
				return true;
			case 1: // solid line
				break;
			case 2: // dot-pattern line
				if (bUseDefuatDashStyle) {
					float[] d_dash = { 10.0f, 5.0f };
					penoutline.setPathEffect(new DashPathEffect(d_dash, 1.0f));
				}
				break;
			default:
				break;
			}
			pGraphics.drawPath(path, penoutline);
			return true;
		} else {
			return false;
		}
	}

	public boolean drawFill(Canvas pGraphics, Path path, int iTag)
	{
		int i_color = drawAttr.solidFillColor;
		// The fill alpha comes from textStyle as a percentage. A value of 20 gives 80 * 255 / 100
		// = 204.
		int d_ftm = (100 - drawAttr.solidFillColorOpacity) * 255 / 100;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor((d_ftm << 24) | (0x00ffffff & i_color));
		paint.setStyle(Paint.Style.FILL);
		pGraphics.drawPath(path, paint);
		return true;
	}

	/** The method <code>drawDotPattern</code> is used to draw a dot-pattern fill. */
	public boolean drawDotPattern(Canvas pGraphics, Path path, int iTag) {
		// Dots are drawn only for symbol 35500 and for combineId(3020900, 2013000000) =
		// 2016020900. Every other id returns true without drawing anything.
		if (symbolId != 35500
				&& combineId(3020900, 2013000000) != symbolId) {
			return true;
		}
		int i_foreColor = drawAttr.graphicFillColor;
		int d_foreAlpha = (100 - drawAttr.graphicFillColorOpacity) * 255 / 100;
		int foreColor = (d_foreAlpha << 24) | (0x00ffffff & i_foreColor);

		// The save, clip and restore must stay paired, so the dots stay inside the path and the
		// canvas clip is undone before returning.
		pGraphics.save();
		pGraphics.clipPath(path);
		RectF rect_bound = new RectF();

		path.computeBounds(rect_bound, true);

		double d_wid = rect_bound.width();
		double d_hei = rect_bound.height();
		// Each side of the bounds grows by half its size, so each dimension doubles. For example,
		// a 100 x 40 box becomes 200 x 80 before the dots are counted.
		rect_bound.left -= d_wid / 2.0;
		rect_bound.top -= d_hei / 2.0;
		rect_bound.right += d_wid / 2.0;
		rect_bound.bottom += d_hei / 2.0;

		// Both spacings come from size times unitScale. With size 1 and unitScale 2, the
		// spacing is 14 and the oval box is 4 wide.
		float d_offset_x = (float) (7.0 * drawAttr.size * drawAttr.unitScale);
		float d_offset_y = (float) (7.0 * drawAttr.size * drawAttr.unitScale);
		// This value is used as the full width and height of each oval's box, not half of it.
		float d_raidus = (float) (2 * drawAttr.size * drawAttr.unitScale);

		// The counts truncate toward zero. A 200 wide box at spacing 14 gives 14 columns.
		int i_count_x = (int) (rect_bound.width() / d_offset_x);
		int i_count_y = (int) (rect_bound.height() / d_offset_y);

		// alternate filled and hollow dots in a checkerboard layout
		for (int i = 0; i < i_count_y; i++) {
			for (int j = 0; j < i_count_x; j++) {
				float d_x = j * d_offset_x + rect_bound.left;
				float d_y = i * d_offset_y + rect_bound.top;
				Paint paint = new Paint();
				paint.setColor(foreColor);
				paint.setAntiAlias(true);
				// Even (i + j) cells get filled dots and odd cells get hollow ones, which makes a
				// checkerboard.
				if ((i + j) % 2 == 0) {
					paint.setStyle(Paint.Style.FILL);
					RectF rect = new RectF(d_x, d_y, d_x + d_raidus, d_y
							+ d_raidus);
					pGraphics.drawOval(rect, paint);
				} else {
					paint.setStyle(Paint.Style.STROKE);
					RectF rect = new RectF(d_x, d_y, d_x + d_raidus, d_y
							+ d_raidus);
					pGraphics.drawOval(rect, paint);
				}
			}
		}
		pGraphics.restore();
		return true;
	}

	/**
	 * The method <code>drawPlaceholder</code> is used to draw placeholder.
	 */
	public boolean drawPlaceholder(Canvas pGraphics, Path path, int iTag)
	{
		return true;
	}

	/**
	 * The method <code>drawSymbolAt</code> is used to draw the symbol at an
	 * specified position in a DC.
	 */
	public boolean drawSymbolAt(Canvas pGraphics, int iSymbolID, int x, int y,
			SymbolAttributes symbolizeinfo, double dMMtoPix) {
		// The library offset 2000000000 is added here, so callers pass the id without it.
		iSymbolID += 2000000000;
		MarkerSymbolDrawer p_point = new MarkerSymbolDrawer();
		p_point.draw(pGraphics, iSymbolID, x, y, symbolizeinfo, dMMtoPix);
		return true;
	}

	/**
	 * The method <code>drawSymbols</code> is used to draw the joint point and
	 * direction symbol in the line.
	 */
	public boolean drawSymbols(Canvas pGraphics, double dMMtoPix)// 绘制线型符号
	{
		MarkerSymbolDrawer p_point = new MarkerSymbolDrawer();
		// The marker count comes from lineInfo.subSymbolCount. The per-marker arrays have three slots, so
		// it must not exceed 3.
		for (int i = 0; i < lineInfo.subSymbolCount; i++) {
			SymbolAttributes disattr = new SymbolAttributes();
			disattr.rotation = angles[i];
			disattr.lineWidth = -drawAttr.lineWidth;
			disattr.height = sizes[i];
			disattr.width = offsets[i];
			disattr.flipMode = levels[i];
			// These overrides write into drawAttr itself, so subSymbolColor keeps the forced value
			// after this call returns.
			switch (this.symbolId) {
			case 34200:
			case 37700:
			case 53600:
				drawAttr.subSymbolColor = 0;
				break;
			case 36100:
				drawAttr.subSymbolColor = 255;
				break;
			default:
				break;
			}

			if (this.symbolId == combineId(3010301, 2013000000)
					|| this.symbolId == combineId(3010302, 2013000000)
					|| this.symbolId == combineId(3010303, 2013000000)
					|| this.symbolId == combineId(3010304, 2013000000)
					|| this.symbolId == combineId(4010800, 2013000000)
					|| this.symbolId == combineId(4010801, 2013000000)
					|| this.symbolId == combineId(2152601, 2013000000)
					|| this.symbolId == combineId(2152602, 2013000000)) {
				drawAttr.subSymbolColor = 0;
			}

			// A subSymbolColor of -1 means the marker takes the stroke color. Any other value is
			// used directly as the color.
			if (drawAttr.subSymbolColor == -1) {
				disattr.color = drawAttr.color;
			} else {
				disattr.color = drawAttr.subSymbolColor;
			}

			disattr.opacity = drawAttr.transparency;
			// For these three ids with stroke color 0xFF0000, every marker after the first gets
			// color 0.
			if ((this.symbolId == 47550 || this.symbolId == 47552 || this.symbolId == 47551)
					&& drawAttr.color == 16711680 && i != 0) {
				disattr.color = 0;
			}

			// Slot 0 draws subSymbolId1 and slot 1 draws subSymbolId2. Any further slot draws id 0.
			int iID = 0;
			if (i == 0) {
				iID = drawAttr.subSymbolId1;
			} else if (1 == i) {
				iID = drawAttr.subSymbolId2;
			}
			int x = (int) anchors[i].coords[0];
			int y = (int) anchors[i].coords[1];
			p_point.draw(pGraphics, iID, x, y, disattr, dMMtoPix);
			// For these ids, the slot 1 marker is drawn a second time at anchors[2], rotated by
			// angles[2].
			if ((this.symbolId == 47550 || this.symbolId == 47552 || this.symbolId == 47551)
					&& i == 1) {
				x = (int) anchors[2].coords[0];
				y = (int) anchors[2].coords[1];
				disattr.rotation = angles[2];
				p_point.draw(pGraphics, iID, x, y, disattr, dMMtoPix);
			}
		}
		return true;
	}

	/**
	 * The method <code>clearPoints</code> is used to clear the points from the
	 * item.
	 */
	public boolean clearPoints() {
		points.clear();
		return true;
	}

	/**
	 * The method <code> insertPoint </code> is used to insert a point before
	 * the specified position in the existing point array.
	 */
	public boolean insertPoint(Point2D point, int iIndex) {
		// Unlike addPoint, this accepts consecutive duplicates and stores the given object itself.
		if (getPointCount() < getMaxPoints() || getMaxPoints() == 0) {
			if (iIndex == -1) {
				points.add(point);
				return true;
			} else if (iIndex >= 0 && iIndex < getPointCount()) {
				points.add(iIndex, point);
				return true;

			}
		}
		return false;
	}

	/**
	 * The method <code>setPoint</code> is used to set a point at an specified
	 * position in the existing point array.
	 */
	public boolean setPoint(Point2D point, int iIndex) {
		if (iIndex >= 0 && iIndex < getPointCount()) {
			points.set(iIndex, point);
			return true;
		}
		return false;
	}

	/**
	 * The method <code>getPoint</code> is used to get the specified point of
	 * this symbol.
	 * 
	 * @param point
	 *            the specified point will be copied to this parameter.
	 * @param iIndex
	 *            the specified index.
	 * @return <code>false </code> if the range of the index is wrong,
	 *         otherwise return <code>true</code>.
	 */
	public boolean getPoint(Point2D point, int iIndex) {
		if (iIndex >= 0 && iIndex < getPointCount()) {
			// The stored point is copied into the caller's object, not returned by reference.
			point.set(points.get(iIndex));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * set a specific point in screen coordinates. Returns false if the point
	 * is not inside the range.
	 */
	public boolean setScreenPoint(Point2D point, int iIndex) {
		if (iIndex >= 0 && iIndex < getScreenPointCount()) {
			screenPoints.get(iIndex).set(point);
			return true;
		}
		return false;
	}

	/**
	 * copy a specific point in screen coordinates. Returns false if the point
	 * is not inside the range.
	 */
	public boolean copyScreenPoint(Point2D point, int iIndex) {
		if (iIndex >= 0 && iIndex < getScreenPointCount()) {
			point.set(screenPoints.get(iIndex));
			return true;
		} else
			return false;
	}

	/**
	 * The method <code>addInterval</code> is used to add a broken interval.
	 */
	public boolean addInterval(double dStart, double dEnd) {
		Coordinate clip = new Coordinate();
		clip.start = dStart;
		clip.end = dEnd;
		intervals.add(clip);
		return true;
	}

	/**
	 * The method <code>setInterval</code> is used to set a broken interval.
	 */
	public boolean setInterval(double dStart, double dEnd, int iIndex) {
		if (iIndex >= 0 && iIndex < intervals.size()) {
			// An index is updated only when it is within the existing intervals. This never adds a
			// new one.
			if (iIndex >= 0 && iIndex < intervals.size()) {
				intervals.get(iIndex).start = dStart;
				intervals.get(iIndex).end = dEnd;
				return true;
			}
		}
		return false;
	}

	/**
	 * The method <code>getInterval</code> is used to retrieve a broken
	 * interval.
	 */
	public boolean getInterval(double[] dStart, double[] dEnd, int iIndex) {
		if (iIndex >= 0 && iIndex < intervals.size()) {
			dStart[0] = intervals.get(iIndex).start;
			dEnd[0] = intervals.get(iIndex).end;
			return true;
		}
		return false;
	}

	/**
	 * The method <code>removeInterval</code> is used to remove a broken
	 * interval.
	 */
	public boolean removeInterval(int iIndex) {
		if (iIndex >= 0 && iIndex < intervals.size()) {
			intervals.remove(iIndex);
			return true;
		}
		return false;
	}

	/**
	 * The method <code>clearIntervals</code> is used to clear the broken
	 * intervals.
	 */
	public boolean clearIntervals() {
		intervals.clear();
		return true;
	}

	/**
	 * The method <code>getIntervalCount</code> is used to get the count of
	 * broken interval.
	 */
	public int getIntervalCount() {
		return intervals.size();
	}

	/**
	 * The method <code>getValueCount</code> is used to get the count of values.
	 */
	public int getValueCount() {
		return values.size();
	}

	/**
	 * The method <code>setValue</code> is used to set a value.
	 */
	public boolean setValue(double value, int iIndex) {
		if (iIndex >= 0 && iIndex < values.size()) {
			values.set(iIndex, value);
			return true;
		}
		return false;
	}

	/** The method <code>getValue</code> is used to retrieve a value. */
	public boolean getValue(double[] value, int iIndex) {
		if (iIndex >= 0 && iIndex < values.size()) {
			value[0] = values.get(iIndex).doubleValue();
			return true;
		}
		return false;
	}

	/** The method <code>setIntervalScale</code> is used to set the interval scale of
	  the symbol. */
	public void setIntervalScale(double dIntervalScale) {
		this.intervalScale = dIntervalScale;
	}

	
	/**
	 * The method <code>setIntervalScaleByWidth</code> is used to calculate the
	 * interval scale by setting the double line width.
	 */
	public void setIntervalScaleByWidth(double dWidth) {
		// lineWidth is the value drawStroke sets as the paint's stroke width.
		this.intervalScale = dWidth / drawAttr.lineWidth;
	}

	/**
	 * The method <code>getLength</code> is used to get the length of the line.
	 */
	public double getLength() {
		double d_total_len = 0.0;
		int i = 0;
		// Fewer than two points give a length of 0.
		for (i = 1; i < getPointCount(); i++) {
			d_total_len += GeoUtils.distance(points.get(i - 1), points.get(i));
		}
		return d_total_len;
	}

	/**
	 * Length of the line including the closing segment from the last point
	 * back to the first one.
	 */
	public double getClosedLength() {
		int i = 0;
		double d_total_len = 0.0;
		int i_point_count = getPointCount();
		// The indices wrap around, so 3 points sum 0-1, 1-2 and 2-0. With no points the loop does
		// not run and the result is 0.
		for (i = 1; i < i_point_count + 1; i++) {
			d_total_len += GeoUtils.distance(points.get((i - 1) % i_point_count),
					points.get(i % i_point_count));
		}
		return d_total_len;
	}

	/**
	 * The method <code>getSymbolId</code> is used to get the symbol's ID that
	 * assigned to the symbol.
	 */
	public int getSymbolId() {
		return symbolId;
	}

	
	/**
	 * The method <code>combineId</code> is used to retrieve the real ID by
	 * adding the library ID to the given ID.
	 */
	public int combineId(int iID, int iLibID) {
		// For example, combineId(3010301, 2013000000) is 2016010301, which still fits in an int.
		return iLibID + iID;
	}

	/**
	 * The method <code>acceptPoint</code> is used to show whether it is
	 * accepted to add more points into the item.
	 */
	public boolean acceptPoint(double x, double y, int iIndex) {
		return true;
	}

	/**
	 * The method <code>acceptValues</code> is used to show whether the Values
	 * is invalid as an item.
	 */
	public boolean acceptValues(double[] pPoint, int iCount) {
		return true;
	}

	/**
	 * The method <code>validate</code> is used to validate the symbol.
	 */
	public abstract boolean validate();

	/**
	 * The method <code>computeBoundingBox</code> is used to compute the bounds of
	 * the drawn symbol into dLeft, dTop, dRight and dBottom.
	 */
	public abstract boolean computeBoundingBox(double[] dLeft,
			double[] dTop, double[] dRight, double[] dBottom);

	/**
	 * The method <code>drawBody</code> is used to draw the inside area of an
	 * surface object.
	 */
	public abstract boolean drawBody(Canvas pGraphics,
			boolean bDrawMainLine );

	public abstract void applyStyle(int iPointCount, boolean bClosed);
}
