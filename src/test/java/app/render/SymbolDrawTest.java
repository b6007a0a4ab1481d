/*
 * Draws symbols built by EachSymbol into a 200 by 200 white bitmap through the renderer from
 * RenderConfig.getInstance(), then reads the pixels. Each test calls blank() before a draw. That
 * call replaces the shared bmp field and returns a SymbolizeInfo whose canvas paints into it, and
 * count, assertRed and the pixel loops then read the same bitmap. So a check sees the latest
 * blank() and nothing earlier. Points go in as flat x, y float arrays with a separate vertex
 * count. Most checks only ask for non-white and red ink; a few read chosen pixels or bounding
 * boxes.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import app.color.ColorTable;
import app.symbol.EachSymbol;
import app.symbol.Layer;
import app.symbol.SimpleLineSymbol;
import app.symbol.TextSymbol2;

import com.syvatec.common.GT_DRect;
import com.syvatec.egraphic.basesymbol.IGM_BasePointFeature;
import com.syvatec.egraphic.panel.GM_PnlGlobalFunc;
import com.syvatec.symbol2.IGT_CharMarkerSymbol;
import com.syvatec.symbol2.IGT_MarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Each kind of symbol drawn through RenderConfig.getInstance() as the features draw them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SymbolDrawTest {
	/**
	 * Type codes drawn at one point in the middle of the bitmap; in EachSymbol type 4 wraps a type
	 * 3, so this also covers a compound marker.
	 */
	static final int[] MARKERS = { 1, 2, 3, 4 };
	/**
	 * Type codes drawn along the three-vertex polyline, and in linesAndFillsDrawOnAPath along a
	 * circle.
	 */
	static final int[] LINES = { 5, 13, 14, 15, 16, 19 };
	/**
	 * Type codes drawn into the square from (40, 40) to (160, 160); type 12 holds a type 7 as its
	 * one layer.
	 */
	static final int[] FILLS = { 7, 8, 9, 10, 11, 12 };

	/**
	 * Bitmap of the latest blank() call, so a pixel check must follow the draw it tests with no
	 * blank() in between.
	 */
	private Bitmap bmp;

	/**
	 * A fresh opaque white bitmap per draw keeps ink from an earlier draw or test out of the
	 * counts.
	 */
	private SymbolizeInfo blank() {
		bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		SymbolizeInfo info = new SymbolizeInfo();
		info.canvas = new Canvas(bmp);
		return info;
	}

	/** Pixels that are red (or, with red false, not white). */
	private int count(boolean red) {
		int n = 0;
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				int p = bmp.getPixel(x, y);
				// The red test has a tolerance: red above 200 with green and blue below 55, so
				// antialiased edges still count. The other test counts every pixel that is not
				// exactly Color.WHITE.
				if (red ? Color.red(p) > 200 && Color.green(p) < 55 && Color.blue(p) < 55 : p != Color.WHITE) {
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * Two checks, so a failure tells "nothing drawn" apart from "drawn in another colour".
	 */
	private void assertRed(String what) {
		assertTrue(what + " draws", count(false) > 0);
		assertTrue(what + " draws red", count(true) > 0);
	}

	@Test
	public void eachKindDrawsOnPoints() {
		SymbolRenderer renderer = RenderConfig.getInstance();
		// The count passed with each array is its number of x, y pairs: 1, 3 (with a peak at (100,
		// 40)) and 4.
		float[] point = { 100, 100 };
		float[] line = { 20, 100, 100, 40, 180, 100 };
		float[] square = { 40, 40, 160, 40, 160, 160, 40, 160 };
		for (int type : MARKERS) {
			renderer.drawSymbolPoints(EachSymbol.build(type), blank(), point, 1);
			assertRed("marker " + type);
		}
		for (int type : LINES) {
			renderer.drawSymbolPoints(EachSymbol.build(type), blank(), line, 3);
			assertRed("line " + type);
		}
		for (int type : FILLS) {
			renderer.drawSymbolPoints(EachSymbol.build(type), blank(), square, 4);
			assertRed("fill " + type);
		}
		// Type 18 is set up through GetTextExSymbol in EachSymbol and is placed at a single point
		// like a marker.
		renderer.drawSymbolPoints(EachSymbol.build(18), blank(), point, 1);
		assertRed("text 18");
	}

	@Test
	public void linesAndFillsDrawOnAPath() {
		SymbolRenderer renderer = RenderConfig.getInstance();
		Path circle = new Path();
		// A closed Path tests the drawSymbol overload, which takes a path in place of a point
		// array.
		circle.addCircle(100, 100, 60, Path.Direction.CW);
		for (int[] kinds : new int[][] { LINES, FILLS }) {
			for (int type : kinds) {
				renderer.drawSymbol(EachSymbol.build(type), blank(), circle);
				assertRed("on a path, " + type);
			}
		}
	}

	@Test
	public void simpleFillPatterns() {
		float[] square = { 40, 40, 160, 40, 160, 160, 40, 160 };
		// Each pass rebuilds type 7 and sets one of patterns 1 to 7. The back colour 0x0000FF is
		// plain RGB, and it must read back as exactly Color.BLUE.
		for (int pattern = 1; pattern <= 7; pattern++) {
			IGT_Symbol2 fill = EachSymbol.build(7);
			fill.GetSimpleFillSymbol().SetFillPattern(pattern);
			fill.GetSimpleFillSymbol().SetBackColor(0x0000FF);
			RenderConfig.getInstance().drawSymbolPoints(fill, blank(), square, 4);
			// inside the border: 1 leaves it empty, 2 to 7 hatch the front colour on the back colour
			int red = 0, blue = 0, white = 0;
			// Only the 100 by 100 interior, x and y from 50 to 149, is counted. That is ten pixels
			// in from the border at 40 and 160, so the red border line is not taken for fill.
			for (int y = 50; y < 150; y++) {
				for (int x = 50; x < 150; x++) {
					int p = bmp.getPixel(x, y);
					red += Color.red(p) > 200 && Color.blue(p) < 55 ? 1 : 0;
					blue += p == Color.BLUE ? 1 : 0;
					white += p == Color.WHITE ? 1 : 0;
				}
			}
			// For pattern 1 all 10000 interior pixels must be white. For 2 to 7 they must not all
			// be white, and red and blue must both appear.
			assertEquals("pattern " + pattern, pattern == 1, white == 100 * 100);
			assertEquals("pattern " + pattern, pattern != 1, red > 0 && blue > 0);
		}
	}

	@Test
	public void charPointOfThePanelKeepsItsFontAndDraws() {
		// SetCreatingInfo chooses what GetCreatingFeature returns. With these arguments the two
		// casts need a point feature whose point symbol is a char marker.
		GM_PnlGlobalFunc.SetCreatingInfo(4, 2001, 104);
		IGT_MarkerSymbol marker = ((IGM_BasePointFeature) GM_PnlGlobalFunc.GetCreatingFeature()).GetPointSymbol();
		IGT_CharMarkerSymbol charMarker = (IGT_CharMarkerSymbol) marker;
		assertEquals("楷体_GB2312", charMarker.GetFontName());
		assertEquals(38, charMarker.GetCharCode());
		// The char marker's own colour is replaced with red so that assertRed can find the glyph.
		marker.SetColor(EachSymbol.RED);
		RenderConfig.getInstance().drawSymbolPoints(marker, blank(), new float[] { 100, 100 }, 1);
		assertRed("char point");
	}

	@Test
	public void gradientTurnsAboutItsShape() {
		IGT_Symbol2 gradient = EachSymbol.build(10);
		// EachSymbol gives type 10 a red start and a blue end. The angle is set before the draw
		// into the 80-pixel square from (100, 100) to (180, 180).
		gradient.GetGradientFillSymbol().SetAngle(90);
		RenderConfig.getInstance().drawSymbolPoints(gradient, blank(),
				new float[] { 100, 100, 180, 100, 180, 180, 100, 180 }, 4);
		// a quarter turn: red to blue runs across the square, not down it
		int left = bmp.getPixel(105, 140);
		int right = bmp.getPixel(175, 140);
		// The pixels 5 in from the left and right edges on row 140 must differ in red by more than
		// 100. The pixels 5 in from the top and bottom on column 140 must differ by less than 20.
		assertTrue(Math.abs(Color.red(left) - Color.red(right)) > 100);
		assertTrue(Math.abs(Color.red(bmp.getPixel(140, 105)) - Color.red(bmp.getPixel(140, 175))) < 20);
	}

	@Test
	public void linesWithAnExcursionOrARepeatedVertexDraw() {
		// a negative excursion, one past the first segment, and parallel dashes
		float[] line = { 20, 100, 20, 100, 100, 40, 180, 100 };
		// Vertex count 4 takes in the repeated (20, 100), so each pass also draws a zero-length
		// first segment.
		for (double excursion : new double[] { -5, 30, 0 }) {
			IGT_Symbol2 carto = EachSymbol.build(13);
			carto.GetCartographicLineSymbol().SetExcursion(excursion);
			// Dash array {4, 2} with count 2 on every pass; parallel processing is on just for
			// excursion 0.
			carto.GetCartographicLineSymbol().SetDashArray(new float[] { 4, 2 }, 2);
			carto.GetCartographicLineSymbol().SetProcessAsParallel(excursion == 0);
			RenderConfig.getInstance().drawSymbolPoints(carto, blank(), line, 4);
			assertRed("excursion " + excursion);
		}
		IGT_Symbol2 markers = EachSymbol.build(16);
		// Type 16 has marker resource 1 from EachSymbol. It is checked on the same line with the
		// repeated vertex and a negative excursion.
		markers.GetMarkerLineSymbol().SetExcursion(-5);
		RenderConfig.getInstance().drawSymbolPoints(markers, blank(), line, 4);
		assertRed("marker line, excursion -5");
	}

	@Test
	public void oneDashLengthDrawsOnEachDashedLine() {
		float[] line = { 20, 100, 100, 40, 180, 100 };
		IGT_Symbol2 carto = EachSymbol.build(13);
		// A one-length dash array, count 1, goes on three line kinds in turn: cartographic 13,
		// layered 19 and a directly built SimpleLineSymbol.
		carto.GetCartographicLineSymbol().SetDashArray(new float[] { 4 }, 1);
		RenderConfig.getInstance().drawSymbolPoints(carto, blank(), line, 3);
		assertRed("cartographic line, dash 4");
		IGT_Symbol2 layered = EachSymbol.build(19);
		// Layer 0 is the one EachSymbol added with AddLayer(0). Its dash fields are set directly:
		// style 5, one length of 4.
		Layer layer = layered.GetLayeredSimpleLineSymbol().GetLayerByIndex(0);
		layer.dashStyle = 5;
		layer.dashCount = 1;
		layer.dashLengths = new double[] { 4 };
		RenderConfig.getInstance().drawSymbolPoints(layered, blank(), line, 3);
		assertRed("layered line, dash 4");
		// The instance initializer runs after the SimpleLineSymbol constructor, so layers must
		// already hold a layer 0 by then.
		IGT_Symbol2 simple = new SimpleLineSymbol() {
			{
				layers.get(0).dashStyle = 5;
				layers.get(0).dashCount = 1;
				layers.get(0).dashLengths = new double[] { 4 };
			}
		};
		simple.SetColor(EachSymbol.RED);
		RenderConfig.getInstance().drawSymbolPoints(simple, blank(), line, 3);
		assertRed("simple line, dash 4");
	}

	@Test
	public void zeroWidthLineDrawsNothing() {
		IGT_Symbol2 line = EachSymbol.build(5);
		// Width 0 on type 5 must leave every pixel white, so zero is not drawn as a hairline.
		line.GetLineSymbol().SetSymbolWidth(0);
		RenderConfig.getInstance().drawSymbolPoints(line, blank(),
				new float[] { 20, 100, 100, 40, 180, 100 }, 3);
		assertEquals(0, count(false));
	}

	@Test
	public void markerFillOnVerticesAndAtTheCentre() {
		// pattern 1 on a square, pattern 4 on a U whose centre line crosses four edges
		float[] square = { 40, 40, 160, 40, 160, 160, 40, 160 };
		// The U's notch runs from y 40 to 120 between x 70 and 130. The row through the box
		// centre, y 100, crosses its edges at x 40, 70, 130 and 160, and the centre point (100,
		// 100) lies in the notch, outside the shape.
		float[] u = { 40, 40, 70, 40, 70, 120, 130, 120, 130, 40, 160, 40, 160, 160, 40, 160 };
		for (int pattern : new int[] { 1, 4 }) {
			IGT_Symbol2 fill = EachSymbol.build(8);
			fill.GetMarkerFillSymbol().SetFillPattern(pattern);
			float[] points = pattern == 1 ? square : u;
			// points.length / 2 gives 4 for the square and 8 for the U.
			RenderConfig.getInstance().drawSymbolPoints(fill, blank(), points, points.length / 2);
			assertRed("pattern " + pattern);
		}
	}

	@Test
	public void libMarkerTakesTheFixedColour() {
		IGT_Symbol2 marker = EachSymbol.build(2);
		// Red must appear when the fixed colour is red and must not when it is blue, so the
		// marker's own red gives way to the fixed colour.
		for (int color : new int[] { Color.BLUE, Color.RED }) {
			SymbolizeInfo info = blank();
			info.useFixedColor = true;
			info.fixedColor = color;
			RenderConfig.getInstance().drawSymbolPoints(marker, info, new float[] { 100, 100 }, 1);
			assertEquals("fixed colour " + Integer.toHexString(color), color == Color.RED, count(true) > 0);
		}
	}

	@Test
	public void fixedColourIsKeptWithAColourTable() {
		float[] line = { 20, 100, 100, 40, 180, 100 };
		// Colour table 0 is attached along with the fixed colour. Type 2 passes a count of 1, so
		// it draws at the first pair, (20, 100).
		for (int type : new int[] { 2, 13, 14, 19 }) {
			SymbolizeInfo info = blank();
			info.colorTable = ColorTable.getInstance(0);
			info.useFixedColor = true;
			info.fixedColor = Color.RED;
			RenderConfig.getInstance().drawSymbolPoints(EachSymbol.build(type), info, line, type == 2 ? 1 : 3);
			assertRed("fixed colour, kind " + type);
		}
	}

	@Test
	public void borderTakesTheTextsOwnScale() {
		// scaled twice over, as a symbol read from a Version2.0 buffer can be
		TextSymbol2 text = new TextSymbol2() {
			{
				scaleX = 2;
				scaleY = 2;
			}
		};
		text.SetText("Ab");
		text.SetFontSize(8);
		text.SetColor(EachSymbol.RED);
		text.SetDrawBorderRect(true);
		text.SetBorderColor(0x0000FF);
		// The scale of 2 is set in the initializer, before these setters run.
		RenderConfig.getInstance().drawSymbolPoints(text, blank(), new float[] { 20, 20 }, 1);
		// the red text ends inside the blue border box, across and down
		int[] red = { -1, -1 };
		int[] blue = { -1, -1 };
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				int p = bmp.getPixel(x, y);
				// Each pixel is sorted into red or blue by the same 200/55 thresholds. end keeps
				// the largest x and y seen for that colour, and stays at -1 when the colour never
				// appears.
				int[] end = Color.red(p) > 200 && Color.blue(p) < 55 ? red : Color.blue(p) > 200 && Color.red(p) < 55 ? blue : null;
				if (end != null) {
					end[0] = Math.max(end[0], x);
					end[1] = Math.max(end[1], y);
				}
			}
		}
		// red[0] > 0 requires that some red was found. The text's rightmost and lowest pixels must
		// then not pass the border's.
		assertTrue(red[0] > 0 && red[0] <= blue[0] && red[1] <= blue[1]);
	}

	@Test
	public void textFitsAndDrawsOnItsPath() {
		SymbolRenderer renderer = RenderConfig.getInstance();
		IGT_Symbol2 text = EachSymbol.build(17);
		// path starts empty and goes through fitTextToPath before drawTextPath. The one-element x
		// and y arrays carry the values the first call leaves in them into the second call, so the
		// two calls keep this order on the same path and rect.
		GT_DRect rect = new GT_DRect(20, 60, 180, 140);
		Path path = new Path();
		double[] x = { 0 };
		double[] y = { 0 };
		assertTrue(renderer.fitTextToPath(text.GetTextSymbol(), path, rect, x, y));
		assertTrue(renderer.drawTextPath(text.GetTextSymbol(), blank(), path, rect, x[0], y[0]));
		assertRed("text 17");
	}
}
