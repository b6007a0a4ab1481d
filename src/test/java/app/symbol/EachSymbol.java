/*
 * Builds one symbol for a given type code through the factory and sets it up to show red. Every
 * symbol gets code 100 plus its type, a name, the colour RED and opacity 0, followed by settings
 * for its type. Parts of compound, fill and marker-fill types come from recursive build calls, for
 * example type 4 takes a type 3 and type 7 takes the line of a type 5, so the parts share the red
 * setup. KINDS lists the type codes the buffer tests loop over; 6 is not among them.
 */
package app.symbol;

import android.graphics.Bitmap;

import app.symbol3.BitmapCache;

import com.syvatec.symbol2.IGT_CharMarkerSymbol;
import com.syvatec.symbol2.IGT_Symbol2;
import com.syvatec.symbol2.IGT_Symbol2Factory;

/**
 * One symbol of each kind, built through IGT_Symbol2Factory and set up so it draws in red (RGB
 * mode). Kinds 2 and 16 draw the shipped data set's marker resources (the test application installs them).
 */
public class EachSymbol {
	/**
	 * RGB without alpha; build ORs in 0xFF000000 where an Android colour is needed.
	 */
	public static final int RED = 0xFF0000;
	public static final int[] KINDS = { 0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };

	/**
	 * Each call makes a new 8 by 8 opaque red bitmap and passes it to BitmapCache.encodeBitmap.
	 * The returned string becomes the picture name for types 1 and 11.
	 */
	public static IGT_Symbol2 build(int type) {
		IGT_Symbol2 sym = IGT_Symbol2Factory.GetSymbol2FactoryObject().CreateSymbol(type);
		// a red picture, kept by key in the bitmap cache as SetPicture does
		Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF000000 | RED);
		String picture = BitmapCache.getInstance().encodeBitmap(bmp);
		sym.SetCode(100 + type);
		sym.SetName("kind " + type);
		sym.SetColor(RED);
		sym.SetOpacity(0);
		switch (type) {
		case 1:
			sym.GetPictureMarkerSymbol().SetPictureName(picture);
			break;
		case 2:
			sym.GetLibMarkerSymbol().SetResourceCode(1, true);
			sym.SetColor(RED);
			sym.GetLibMarkerSymbol().SetWidth(10);
			break;
		case 3:
			((IGT_CharMarkerSymbol) sym).SetFontName("楷体_GB2312");
			((IGT_CharMarkerSymbol) sym).SetCharCode('W');
			break;
		case 4:
			sym.GetCompoundMarkerSymbol().AddSymbol(0, build(3), true, false);
			break;
		case 14:
			sym.GetRigidLineSymbol().SetRigidWidth(2);
			sym.GetRigidLineSymbol().SetInterval(4);
			sym.GetLineSymbol().SetSymbolWidth(1.0);
			break;
		case 5:
		case 13:
			sym.GetLineSymbol().SetSymbolWidth(1.0);
			break;
		case 7:
			sym.GetSimpleFillSymbol().SetFrontColor(RED);
			// Fill pattern 0 here; simpleFillPatterns in SymbolDrawTest replaces it with 1 to 7.
			sym.GetSimpleFillSymbol().SetFillPattern(0);
			// The border is the line part of a fresh type 5, so it is red at width 1.0.
			sym.GetFillSymbol().SetBorderLine(build(5).GetLineSymbol());
			break;
		case 8:
			// Char markers from a type 3 repeat every 5 across and down.
			sym.GetMarkerFillSymbol().SetFillingSymbol(build(3).GetMarkerSymbol());
			sym.GetMarkerFillSymbol().SetIntervalX(5);
			sym.GetMarkerFillSymbol().SetIntervalY(5);
			break;
		case 9:
			sym.GetLineFillSymbol().SetFillLineSymbol(build(5).GetLineSymbol());
			sym.GetLineFillSymbol().SetInterval(2);
			sym.GetLineFillSymbol().SetAngle(45);
			break;
		case 10:
			sym.GetGradientFillSymbol().SetStartColor(RED);
			sym.GetGradientFillSymbol().SetEndColor(0x0000FF);
			break;
		case 11:
			sym.GetPictureFillSymbol().SetPictureName(picture);
			break;
		case 12:
			sym.GetCompoundFillSymbol().AddSymbol(0, build(7), true, false);
			break;
		case 15:
			sym.GetCompoundLineSymbol().AddSymbol(0, build(5), true, false);
			break;
		case 16:
			sym.GetMarkerLineSymbol().SetResourceCode(1);
			sym.GetMarkerLineSymbol().SetMarkerWidth(3);
			sym.GetMarkerLineSymbol().SetMarkerHeight(3);
			sym.GetMarkerLineSymbol().SetInterval(6);
			break;
		case 17:
			sym.GetTextSymbol().SetText("符号 A");
			sym.GetTextSymbol().SetFontName("serif");
			sym.GetTextSymbol().SetFontSize(8);
			break;
		case 18:
			sym.GetTextExSymbol().SetText("Ab");
			sym.GetTextExSymbol().SetFontSize(8);
			sym.SetColor(RED);
			break;
		case 19:
			sym.GetLayeredSimpleLineSymbol().AddLayer(0);
			sym.GetLineSymbol().SetSymbolWidth(1.0);
			sym.SetColor(RED);
			sym.SetOpacity(0);
			break;
		default:
			break;
		}
		// Types 1 to 3 carry the annotation text "name " plus the type, which SymbolBufferTest
		// checks after a reopen.
		if (type >= 1 && type <= 3) {
			sym.GetMarkerSymbol().GetAnnoAttribute().szContent = "name " + type;
		}
		return sym;
	}
}
