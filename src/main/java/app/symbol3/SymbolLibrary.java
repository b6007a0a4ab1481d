/*
 * Loads a symbol library from disk and answers geometry questions about its symbols. The
 * constructor reads res.cfg to map each base code to a symbol data file. It then reads each file's
 * _idx companion to record every symbol's byte offset and length under a combined resource code.
 * getSymbol turns a resource code into a parsed symbol by reading that byte range, wrapping it in
 * the shared XML header and parsing it, and keeps up to 100 results in a first-in-first-out cache.
 * computeBounds, shiftRect and shiftPoint build affine transforms from scale, flip, mirror,
 * rotation and offset, and apply them to symbol outlines, rectangles or points.
 */
package app.symbol3;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.syvatec.common.GT_DPoint;
import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_GeoArithmetic;
import com.syvatec.common.GT_TransAffine;
import com.syvatec.map.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 符号库文件访问类
 * 访问符号库文件、符号索引文件依次为：res.cfg 、res\*,res\*_idx
 */
public class SymbolLibrary implements GeometryOperations {
	/**
	 * Parsed symbols cached by resource code; holds at most 100 entries and is kept in step with
	 * recentCache.
	 */
	private SparseArray<GeoSymbol> symbols;
	/**
	 * Resource codes in the order they were added to the cache; the head is evicted first.
	 */
	private Deque<Integer> recentCache;
	/**
	 * Base code to the full path of its symbol data file, filled from res.cfg.
	 */
	private SparseArray<String> symbolPaths;
	/**
	 * Resource code to the byte offset of the symbol's XML fragment inside its data file.
	 */
	private SparseIntArray symbolPositions;
	/**
	 * Resource code to the base code of the library it came from.
	 */
	private SparseIntArray baseCodes;
	/**
	 * Resource code to the byte length of the symbol's XML fragment.
	 */
	private SparseIntArray symbolLengths;
	/**
	 * Text before the first Item element of an index file; it is prefixed to each fragment so the
	 * fragment parses as one document.
	 */
	private String headerXml;
	/**
	 * Base code to the size in bytes of its symbol data file, recorded while reading res.cfg.
	 */
	private SparseIntArray fileSizes;

	public SymbolLibrary() {
		symbols = new SparseArray<GeoSymbol>();
		recentCache = new ArrayDeque<Integer>();
		symbolPaths = new SparseArray<String>();
		symbolPositions = new SparseIntArray();
		baseCodes = new SparseIntArray();
		symbolLengths = new SparseIntArray();
		headerXml = new String("");
		fileSizes = new SparseIntArray();

		// Config must load before indexes, because loadIndexes iterates the paths that loadConfig
		// fills.
		String config_path = Config.DATA_ROOT_PATH + "/symbol2" + "/res.cfg";
		loadConfig(config_path);
		loadIndexes();
	}

	/**
	 * 加载配置文件(res.cfg)
	 * @param szFileName 配置文件路径
	 * @return 成功返回1，否则返回0
	 */
	private int loadConfig(String szFileName) {
		if (szFileName == null) {
			return 0;
		}
		
		symbolPaths.clear();
		DataInputStream dis = null;
		try {
			File fp = new File(szFileName);
			if(!fp.exists())
			{
				return 0;
			}
			FileInputStream in = new FileInputStream(fp);
			dis = new DataInputStream(in);
			String str_path = Config.DATA_ROOT_PATH+"/symbol2/res/";
			String sz_symbol_file="";
			String sz_symbol_path="";
			int i_base_code=0;
			String line=null;
			// Each line holds a file name and a base code separated by tabs or spaces; the first
			// two non-empty tokens are taken and any others are ignored. For "roads 12", the path
			// becomes DATA_ROOT_PATH/symbol2/res/roads under key 12.
			while((line=dis.readLine())!= null) {
				String[] item_t=line.split("[\t ]");
				String[] item=new String[2];
				int idx=0;
				for(int i=0;i<item_t.length;i++){
					if(!item_t[i].isEmpty() && idx < 2){
						item[idx++]=item_t[i];
					}
				}
				// Blank lines and lines with a single token are skipped rather than failing.
				if(idx < 2){
					continue;
				}
				sz_symbol_file=item[0];
				// A non-numeric second token throws NumberFormatException, which neither catch
				// block handles, so it propagates out of the constructor.
				i_base_code=Integer.parseInt(item[1]);
				
				sz_symbol_path = str_path+sz_symbol_file;
				// The path is stored before the existence check, so a missing data file leaves its
				// entry in symbolPaths while loading stops with 0 and later lines are not read.
				symbolPaths.put(i_base_code,sz_symbol_path);
				File p_file = new File(sz_symbol_path);
				if(!p_file.exists()) {
					return 0;
				}
				fileSizes.put(i_base_code,(int)p_file.length());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return 1;
	}

	/**
	 * 加载索引文件(res\*_idx)
	 * @return 成功返回0，否则返回-1
	 */
	private int loadIndexes() {
		boolean b_gotheader = false;
		int i_basecode = 0;
		// SparseArray.keyAt walks base codes in ascending order.
		for ( int index = 0; index < symbolPaths.size(); ++index ) {
			i_basecode = symbolPaths.keyAt(index);
			String str_path = symbolPaths.get(i_basecode).toString();
			str_path = str_path+"_idx";
			// Only the first index file's header that precedes an item is kept, and it is reused
			// for every library. SparseArray keys iterate in ascending order, so it comes from the
			// lowest base code whose index file has items.
			if ( !b_gotheader ) {
				File p_file = new File(str_path);
				if(!p_file .exists()) {
					// A missing index file before the header is found aborts all indexing; after
					// that, a missing file surfaces as a parse exception, which also returns -1.
					return -1;
				}
				int i_end = (int)p_file.length();
				byte sz_file[];
				sz_file = new byte[i_end];
				try {
					FileInputStream in = new FileInputStream(p_file);
					DataInputStream dis = new DataInputStream(in);
					dis.readFully(sz_file);
					dis.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return -1;
				} catch (IOException e) {
					e.printStackTrace();
					return -1;
				}

				String str_file = new String(sz_file);
				// The header is everything before the first "<Item"; a file without items leaves
				// the header unset, so the next library is tried.
				int i_item = str_file.indexOf("<Item");
				if ( i_item >= 0 ) {
					headerXml = str_file.substring(0, i_item);
					b_gotheader = true;
				}
			}
			try {
				DocumentBuilderFactory dbFactory=DocumentBuilderFactory.newInstance();
				DocumentBuilder db=dbFactory.newDocumentBuilder();
				// The whole index file is parsed again as XML to read the Item attributes.
				Document configDom=db.parse(new File(str_path));
				Element root = configDom.getDocumentElement();
				NodeList groupList = root.getElementsByTagName("Item");
				for ( int i = 0 ; i < groupList.getLength(); i++) {
					Element node = (Element)groupList.item(i);
					
	    			int i_code = 0;
	    			int i_pos = -1;
	    			int i_length = -1;
	    			
	    	        i_code = Integer.parseInt(node.getAttribute("code"));	    	
	    	        i_pos = Integer.parseInt(node.getAttribute("pos"));	    	
	    	        i_length = Integer.parseInt(node.getAttribute("length")); 
	    	        // Item codes are local to their library, so the base code is folded in: below
	    	        // 2000 it starts at the hundred-millions place, otherwise at the millions
	    	        // place. Base 12 with code 345 gives 1200000345; base 2001 with code 5 gives
	    	        // 2001000005.
	    	        if(i_basecode<2000){
	    	        	i_code = i_code+(i_basecode*100000000);
	    	        }else{
	    	        	i_code = i_code+(i_basecode*1000000);
	    	        }
	    	        symbolPositions.put(i_code,i_pos);
	    			baseCodes.put(i_code,i_basecode);
	    			symbolLengths.put(i_code,i_length);
				}
			} catch(Exception ex) {
				ex.printStackTrace();
				return -1;
			}
		}

		return 0;
	}


	@Override
	public GeoSymbol getSymbol(int iResCode) {
		// A cache hit returns the stored symbol without touching recentCache, so eviction follows
		// load order, not use.
		if ( symbols.indexOfKey(iResCode) >= 0 ) {
			return symbols.get(iResCode);
		}

		GeoSymbol p_resource = readSymbol(iResCode);
		// Failed reads are not cached, so every request for an unknown code reads the disk again.
		if ( p_resource == null ) {
			return null;
		}

		int i_size = recentCache.size();
		// Under 100 entries the new symbol is just appended; at 100 the oldest code is popped and
		// its symbol removed first, keeping the count at 100.
		if(i_size < 100) {
			recentCache.add(iResCode);
			symbols.put(iResCode, p_resource);
		} else {
			int i_codefront = recentCache.pop();
			symbols.remove(i_codefront);
			recentCache.add(iResCode);
			symbols.put(iResCode, p_resource);
		}

		return p_resource;
	}

	/**
	 * 读取符号
	 */
	public GeoSymbol readSymbol(int iResCode) {
		// Both lookups must exist; a code missing from the index yields null without touching
		// disk.
		if ( symbolPositions.indexOfKey(iResCode) < 0 ) {
			return null;
		}

		if ( symbolLengths.indexOfKey(iResCode) < 0 ) {
			return null;
		}

		int i_pos = symbolPositions.get(iResCode);
		int i_length = symbolLengths.get(iResCode);

		// Reverses the key folding from loadIndexes: 1200000345 gives 1200, then 12; 2001000005
		// gives 2001. The stored baseCodes entry, set alongside position and length, overrides
		// this computed value.
		int i_basecode = iResCode / 1000000;
		if(i_basecode<2000){
			i_basecode = i_basecode/100;
		}
		if ( baseCodes.indexOfKey(iResCode) >= 0 ) {
			i_basecode = baseCodes.get(iResCode);
		}

		if ( symbolPaths.indexOfKey(i_basecode) < 0 ) {
			return null;
		}

		try {
			String sz_path = symbolPaths.get(i_basecode).toString();
			File p_file= new File(sz_path);
			FileInputStream in = new FileInputStream(p_file);
			DataInputStream dis = new DataInputStream(in);
			// Skips to the fragment's offset and reads its length in bytes; the buffer has one
			// spare byte that is zeroed but left out of the string.
			dis.skip(i_pos);
			byte sz_file[];
			sz_file = new byte[i_length+1];
			dis.read(sz_file,0,i_length);
			dis.close();
			sz_file[i_length] = 0;
			
	    	// The fragment alone is not a complete document, so the saved header is prepended and
	    	// a closing Index tag appended before parsing.
	    	String str_file_all = headerXml.toString();
	    	str_file_all = str_file_all + new String(sz_file,0,i_length);
	    	str_file_all = str_file_all + " </Index>";
	    	
	    	DocumentBuilderFactory dbFactory=DocumentBuilderFactory.newInstance();
			DocumentBuilder db=dbFactory.newDocumentBuilder();
			Document configDom=db.parse(new ByteArrayInputStream(str_file_all.getBytes()));
			
			Element root = configDom.getDocumentElement();
			// A Marker element takes precedence; a Line element is looked for only when no Marker
			// is present, and only the first match of either is parsed.
			NodeList groupList = root.getElementsByTagName("Marker");
			if ( groupList.getLength() > 0 ) {
				Element node = (Element)groupList.item(0);
				BaseSymbol p_marker = new BaseSymbol();
				ResourceMarkerParser xmlprocessor_resmarker = new ResourceMarkerParser();
				if ( !xmlprocessor_resmarker.parseMarker(p_marker,i_basecode, node) ) {
					return null;
				}
				return p_marker;
			}
			
			groupList = root.getElementsByTagName("Line");
			if ( groupList.getLength() > 0 ) {
				Element node = (Element)groupList.item(0);
                ImageSymbol p_line = new ImageSymbol();
                ResourceMarkerParser xmlprocessor_resmarker = new ResourceMarkerParser();
                // If the Line fails to parse, control falls through to the final return null.
                if ( xmlprocessor_resmarker.parseMarker(p_line,i_basecode,node) ) {
                    return p_line;
                }
				
			} else {
				return null;
			}
			
		} catch ( Exception ex) {
			ex.printStackTrace();
			return null;
		}

		return null;
	}

	@Override
	public boolean hasJointLine(int iResourceCode) {
		GeoSymbol p_resource = getSymbol(iResourceCode);
		if ( p_resource == null ) {
			return false;
		}
		for ( Symbol element : p_resource.symbols ) {
			// Any element with renderType 100 or 101 gives the symbol a joint line.
			if ( element.renderType == 100 || element.renderType == 101 ) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean canUnderGroundBeFilled(int iResourceCode) {
		GeoSymbol p_resource = getSymbol(iResourceCode);
		if ( p_resource == null ) {
			return false;
		}
		// Returns true as soon as any element has renderType 6; an unknown code gives false.
		for ( Symbol element : p_resource.symbols ) {
			if ( element.renderType == 6 ) {
			    return true;
		    }
		}
		
		return false;
	}
	
	private void addArrowHead(PolylineSymbol pLine, Vector<Float> pPoints, Path path) {
		// Only renderType 7 and 9 get an arrow head; other types leave the path unchanged, and
		// this return also keeps p_arrow from staying null below.
		if ( pLine.renderType != 7 && pLine.renderType != 9 ) {
			return;
		}
		
		// Direction comes from the first two points only, so the line needs at least four
		// coordinates; d_cos and d_sin form the unit vector from point one to point two.
		double d_length = Math.sqrt(Math.pow(pPoints.get(2)-pPoints.get(0),2)+Math.pow(pPoints.get(3)-pPoints.get(1),2));
		double d_cos = (pPoints.get(2) - pPoints.get(0))/d_length;
		double d_sin = (pPoints.get(3) - pPoints.get(1))/d_length;
		SymbolStyle p_arrow = null;
	    // Type 7 takes its sizes from a default SymbolStyle, type 9 from a default LineStyle.
	    if(pLine.renderType == 7) {
		    p_arrow = new SymbolStyle();
		}
	    if(pLine.renderType == 9) {
	    	p_arrow = new LineStyle();
	    }
		
		// The tip-to-base distance is the style width scaled by the line width; pt lies that far
		// from the start along the line's direction.
		double d_width = p_arrow.width* pLine.lineWidth;
		PointF pt = new PointF();
		PointF pt_right = new PointF();
		PointF pt_left = new PointF();
		pt.x = (float)(pPoints.get(0) + d_cos * d_width);
		pt.y = (float)(pPoints.get(1) + d_sin * d_width);
		
		// The base corners are pulled back from pt and then turned ±90 degrees about pt. With the
		// start at (0,0), direction (1,0), width 10 and lineWidth 1, pt is (10,0), and the corners
		// become (10,-spacing) and (10,thickness).
		pt_right.x = (float)(pt.x - p_arrow.spacing * pLine.lineWidth * d_cos);
		pt_right.y = (float)(pt.y - p_arrow.spacing * pLine.lineWidth * d_sin);
		pt_left.x = (float)(pt.x - p_arrow.thickness * pLine.lineWidth * d_cos);
		pt_left.y = (float)(pt.y - p_arrow.thickness * pLine.lineWidth * d_sin);
		
		rotatePoint(pt, pt_right,90);
		rotatePoint(pt, pt_left,270);
		
		// The triangle runs from the start point to the two rotated base corners and is closed
		// back to the start.
		PointF[] pts={
				new PointF(pPoints.get(0),pPoints.get(1)),
				pt_right,
				pt_left,
		};
		
		path.moveTo(pts[0].x,pts[0].y);
		for(int i=1;i<3;i++){
			path.lineTo(pts[i].x,pts[i].y);
		}
		path.close();
	}
	
	/**
	 * Rotates ptRotatePoint in place about ptCenter by dAngle degrees, counterclockwise in a y-up
	 * frame; for centre (10,0), point (5,0) and 90 degrees, the result is (10,-5).
	 */
	private void rotatePoint(PointF ptCenter, PointF ptRotatePoint,double dAngle) {
		if(dAngle<0&&dAngle>360){
			double dangle_nb = dAngle + 360;
			int nangle_nb = (int)dangle_nb;
			nangle_nb = nangle_nb % 360;
			dAngle= nangle_nb + ( dAngle - (int)dAngle );
		}
		
		double d_radian = ( dAngle / 180 )  * Math.PI;  
		PointF pt_result = new PointF();
		
		//公式：x=(x0-xs)×cosθ-(y0-ys)×sinθ+xs
        //      y=(x0-xs)×sinθ+(y0-ys)×cosθ+ys
        
		pt_result.x = (float)(ptCenter.x + (ptRotatePoint.x - ptCenter.x) * Math.cos(d_radian) - (ptRotatePoint.y - ptCenter.y) * Math.sin(d_radian));
	    pt_result.y = (float)(ptCenter.y + (ptRotatePoint.y - ptCenter.y) * Math.cos(d_radian) + (ptRotatePoint.x- ptCenter.x) * Math.sin(d_radian));
	        
	    // Writing back through set changes the caller's point, which addArrowHead depends on.
	    ptRotatePoint.set(pt_result);
	}
	
	
	/**
	 * 根据符号资源编号与相关参数，计算符号所占据的矩形范围（相对于锚点）
	 * @param iResourceCode 符号资源编号
	 * @param dAngle 角度
	 * @param dOffsetX  平移X
	 * @param dOffsetY  平移Y
	 * @param dWidth   宽度范围(为-1时，使用符号原宽度   ；      别的数据代表实际宽度)
	 * @param dHeight  高度范围(为-1时，使用符号原高度   ；      别的数据代表实际高度)
	 * @param bFlip   上下颠倒
	 * @param bMirror 左右镜像
	 * @param bAnchorAtCenter 重新设置中心点位置，而非用符号的实际锚点
	 * @param bWithTextBox  是否包括文字框
	 * @return 符号所占据的矩形范围
	 */
	@Override
	public GT_DRect computeBounds(int iResourceCode, double dAngle, double dOffsetX, double dOffsetY, double dWidth ,  double dHeight, boolean bFlip,
	                   boolean bMirror, boolean bAnchorAtCenter,boolean bWithTextBox) {
		GeoSymbol p_resource = getSymbol(iResourceCode);
		if ( p_resource == null ) {
			return new GT_DRect(0,0,0,0);
		}
		double d_width = p_resource.bounds.GetWidth();
		double d_height = p_resource.bounds.GetHeight();
		// When a target size is given without the text box, the natural size comes from a call
		// with no transform that skips text elements, so the scale ignores text; with dWidth -1
		// that call does not recurse again.
		if(bWithTextBox==false && GT_GeoArithmetic.GIS_DOUBLE_EQUAL(-1, dWidth )==false){
			GT_DRect rect_bd = computeBounds(iResourceCode, 0, 0, 0, -1, -1, false, false, false,false);
			d_width = rect_bd.GetWidth();
			d_height = rect_bd.GetHeight();
		}
		boolean b_zeroheight = GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_height,0);
		boolean b_zerowidth = GT_GeoArithmetic.GIS_DOUBLE_EQUAL(d_width,0);

		// A symbol with both sides zero yields an empty rectangle; if only one side is zero, that
		// axis is left unscaled below.
		if ( b_zerowidth &&  b_zeroheight ) {
			return new GT_DRect(0,0,0,0);
		}
		
		double d_anchor_x = p_resource.anchor.dx;
		double d_anchor_y = p_resource.anchor.dy;
		if ( bAnchorAtCenter ) {
			d_anchor_x = d_width/2;
			d_anchor_y = d_height/2;
		}

		double d_scale_x = 1;
		double d_scale_y = 1;
		// Both target sizes set means scale to fit, e.g. natural width 20 and dWidth 40 give
		// d_scale_x 2; both -1 keeps scale 1; only one -1 returns an empty rectangle.
		if ( dWidth != -1 && dHeight != -1 ) {
			if ( !b_zerowidth ) {
				d_scale_x = dWidth/d_width;
			}
			if ( !b_zeroheight ) {
				d_scale_y = dHeight/d_height;
			}
		} else if ( dHeight == -1 && dWidth == -1 ) {
		} else {
			return new GT_DRect(0,0,0,0);
		}
		// With no rotation and the text box wanted, the stored bounds rectangle is transformed as
		// a whole instead of tracing each element.
		if(GT_GeoArithmetic.GIS_DOUBLE_EQUAL(dAngle, 0)&& bWithTextBox){//角度为0且包括文字框
		
			GT_DRect rect_all = new GT_DRect(0,0,0,0);
			rect_all.dleft = p_resource.bounds.dleft;
			rect_all.dright  = p_resource.bounds.dright;
			rect_all.dtop = p_resource.bounds.dtop;
			rect_all.dbottom  = p_resource.bounds.dbottom;
			
			rect_all = transformRectAt(rect_all,d_anchor_x, d_anchor_y, d_scale_x, d_scale_y, dAngle, dOffsetX, dOffsetY, bFlip, bMirror);
			// Subtracting the anchor makes the result relative to the anchor point rather than to
			// symbol coordinates.
			rect_all.dleft-=d_anchor_x;
			rect_all.dright-=d_anchor_x;
			rect_all.dtop-=d_anchor_y;
			rect_all.dbottom-=d_anchor_y;
			rect_all.NormalizeRect();
			return rect_all;
		}
		
		else{
			GT_TransAffine transaffine = new GT_TransAffine();
			// Order: scale about the anchor, flip, mirror, rotate about the anchor, then
			// translate; transformRectAt uses the same order, so both branches agree.
			transaffine.SetSacleAt(d_scale_x,d_scale_y,d_anchor_x,d_anchor_y,true);
			if (bFlip) {
				transaffine.SetFlipAt(d_anchor_y,true);
			}
			if (bMirror) {
				transaffine.SetMirrorAt(d_anchor_x,true);
			}
			transaffine.SetRotateAt(dAngle,d_anchor_x,d_anchor_y,true);
			transaffine.SetTranslate(dOffsetX,dOffsetY,true);
			
			Matrix matrix = new Matrix();
			// Row-major 3x3 layout expected by Matrix.setValues, with the translation in the third
			// column.
			float[] values = {(float)transaffine.m00, (float)transaffine.m01, (float)transaffine.dx,
			        		(float)transaffine.m10, (float)transaffine.m11, (float)transaffine.dy,
			        		     0.0f,       0.0f,              1.0f};
			    // 设置该变换矩阵为矩阵。
			matrix.setValues(values);
			
			GT_DRect rect_all = new GT_DRect(0,0,0,0);
			// The first counted element's box seeds the union so the origin is not pulled in; if
			// no element counts, the zero rectangle is returned, shifted by the anchor.
			boolean b_first = true;
			GT_DRect rect_temp;
			int i_size_element = p_resource.symbols.size();
			for (int i = 0; i < i_size_element; i++) {
				Symbol p_element =  p_resource.symbols.get(i);
				Path path = new Path();
				rect_temp = new GT_DRect(0,0,0,0);
				int i_type = p_element.getType();
				// Only render types 0, 3, 100, 7 and 9 count toward the bounds. Flag 3 counts only when
				// the text box is requested.
				if(!(p_element.renderType==0 ||p_element.renderType==3||p_element.renderType==100||
						p_element.renderType==7||p_element.renderType==9)||(bWithTextBox==false&&p_element.renderType==3)){
					continue;
				}
				// getType selects the shape: 0 polyline, 1 rectangle, 2 ellipse from centre and
				// radii, 3 group of curves; any other type leaves the path empty, giving a zero
				// box at the origin.
				if(i_type ==0){
					PolylineSymbol p_lines = (PolylineSymbol)p_element;
					int i_count_points = p_lines.points.size()/2;
					if(path.isEmpty()){
					    path.moveTo(p_lines.points.get(0),p_lines.points.get(1));
					} else {
					    path.lineTo(p_lines.points.get(0),p_lines.points.get(1));
					}
					for(int k = 1; k < i_count_points;k++){
						path.lineTo(p_lines.points.get(k*2),p_lines.points.get(k*2+1));
					}
					
					// The arrow head is added in symbol coordinates before the shared transform,
					// so it is scaled and rotated with the line.
					addArrowHead(p_lines,p_lines.points,path);
				}else if(i_type==1){
					CircleSymbol p_rect = (CircleSymbol)p_element;
					path.addRect(
							new RectF((float)p_rect.x,(float)p_rect.y,(float)(p_rect.x+p_rect.width),(float)(p_rect.y+p_rect.height)),
							Path.Direction.CW);
				}else if(i_type==2){
					RingSymbol p_ellipse = (RingSymbol)p_element;
					path.addOval(
							new RectF((float)(p_ellipse.originX-p_ellipse.radiusX) ,(float) (p_ellipse.originY-p_ellipse.radiusY), (float) (p_ellipse.originX+p_ellipse.radiusX), (float) (p_ellipse.originY+p_ellipse.radiusY)),
							Path.Direction.CW
							);
				}else if(i_type==3){
					GroupSymbol p_path = (GroupSymbol)p_element;
					int i_size_curve = p_path.curves.size();
					for(int j = 0; j < i_size_curve; j++){
						PathBuffer p_curve = p_path.curves.get(j);
						int i_count_points = p_curve.points.size()/2;
						if(i_count_points<=0){
							continue;
						}
						// type 1 draws a polyline. type 2 draws cubic Béziers from the first
						// point.
						if(p_curve.type == 1){
							// Later curves of the group join the previous one with a line instead
							// of starting a new contour.
							if(path.isEmpty()){
							    path.moveTo(p_curve.points.get(0),p_curve.points.get(1));
							} else {
							    path.lineTo(p_curve.points.get(0),p_curve.points.get(1));
							}
							
							for(int k = 1; k < i_count_points; k++)
							{
								path.lineTo(p_curve.points.get(k*2),p_curve.points.get(k*2+1));
							}
						} else if(p_curve.type == 2){
							if(path.isEmpty()){
							    path.moveTo(p_curve.points.get(0),p_curve.points.get(1));
							} else {
							    path.lineTo(p_curve.points.get(0),p_curve.points.get(1));
							}
							// Drops trailing points that cannot complete a cubic: 8 points give
							// 8-(7%3)=7, that is, the start plus segments at k=1 and k=4.
							i_count_points = i_count_points-(i_count_points-1)%3;	//一次取三个点
							for(int k = 1; k < i_count_points; k = k+3){
									path.cubicTo(p_curve.points.get(k*2),   p_curve.points.get(k*2+1),//cubicTo (x1, y1, x2, y2, x3, y3);
									 p_curve.points.get((k+1)*2), p_curve.points.get((k+1)*2+1), //第一个控制点坐标，第二个控制点坐标，及第三个端点坐标
									  p_curve.points.get((k+2)*2),  p_curve.points.get((k+2)*2+1));
							}
						}
						// Closing applies to each curve after its points are added.
						if ( p_curve.closed ) {
					        path.close();
					    }
					}
				}
				
				// Bounds are taken after transforming, so rotation enlarges the box to fit the
				// turned outline.
				path.transform(matrix);
				
				RectF rect = new RectF();
				path.computeBounds(rect, true);
				rect_temp.dleft =  rect.left;
				rect_temp.dtop  =  rect.top;
				rect_temp.dright = rect.right;
				rect_temp.dbottom =  rect.bottom;
				
				
				if ( b_first ) {
				    rect_all = rect_temp;
					b_first = false;
				} else  {
					rect_all.Union(rect_all, rect_temp);
				}
			}
			rect_all.dleft-=d_anchor_x;
			rect_all.dright-=d_anchor_x;
			rect_all.dtop-=d_anchor_y;
			rect_all.dbottom-=d_anchor_y;
			rect_all.NormalizeRect();
			return rect_all;
		}
	}

	/**
	 * 根据锚点、缩放等相关参数，转换矩形范围
	 * @param rect
	 * @param dAnchorX
	 * @param dAnchorY
	 * @param dScaleX
	 * @param dScaleY
	 * @param dAngle  角度
	 * @param dOffsetX  平移X
	 * @param dOffsetY  平移Y
	 * @param bFlip   上下颠倒
	 * @param bMirror 左右镜像
	 * @return 转换后的矩形
	 */
	private GT_DRect transformRectAt(GT_DRect rect, double dAnchorX,double dAnchorY, double dScaleX, double dScaleY, double dAngle,double dOffsetX,double dOffsetY, boolean bFlip, boolean bMirror) {
		// Transforms the rectangle's four corners and returns their axis-aligned bounding box; at
		// 90 degrees a 4 by 2 box comes back 2 by 4.
		GT_TransAffine transaffine = new GT_TransAffine();
		transaffine.SetSacleAt(dScaleX,dScaleY,dAnchorX,dAnchorY,true);
		if (bFlip) {
			transaffine.SetFlipAt(dAnchorY,true);
		}
		if (bMirror) {
			transaffine.SetMirrorAt(dAnchorX,true);
		}
		transaffine.SetRotateAt(dAngle,dAnchorX,dAnchorY,true);
		transaffine.SetTranslate(dOffsetX,dOffsetY,true);
		
		Matrix matrix = new Matrix();
		float[] values = {(float)transaffine.m00, (float)transaffine.m01, (float)transaffine.dx,
							(float)transaffine.m10, (float)transaffine.m11, (float)transaffine.dy,
							     0.0f,       0.0f,              1.0f};
	    // 设置该变换矩阵为矩阵。
		matrix.setValues(values);

		GT_DRect rect_all = new GT_DRect(0,0,0,0);
		Path path = new Path();
		path.addRect((float)rect.dleft,(float)rect.dtop,(float)rect.dright,(float)rect.dbottom, Path.Direction.CW);
		path.transform(matrix);

		RectF rect_temp = new RectF();
		path.computeBounds(rect_temp, true);
		rect_all.dleft =  rect_temp.left;
		rect_all.dtop  =  rect_temp.top;
		rect_all.dright = rect_temp.right;
		rect_all.dbottom =  rect_temp.bottom;

		rect_all.NormalizeRect();

		return rect_all;
	}
	
	
	/**
	 * 根据角度,平移X Y , 镜像,上下颠倒,获取矩形位移后结果
	 * @param rect	矩形,
	 * @param dAngle 角度
	 * @param dOffsetX 平移X
	 * @param dOffsetY 平移Y
	 * @param bFlip 上下颠倒
	 * @param bMirror 左右镜像
     * @return 位移后的矩形
	 */
	@Override
	public GT_DRect shiftRect(GT_DRect rect, double dAngle,
			double dOffsetX, double dOffsetY, boolean bFlip, boolean bMirror) {
		
		// Same steps as transformRectAt but without scaling and with the anchor fixed at the
		// origin, so flip, mirror and rotation pivot on (0,0).
		double d_anchor_x=0;
		double d_anchor_y=0;
		GT_TransAffine transaffine = new GT_TransAffine();
		
		if (bFlip) {
			transaffine.SetFlipAt(d_anchor_y,true);
		}
		if (bMirror) {
			transaffine.SetMirrorAt(d_anchor_x,true);
		}
		transaffine.SetRotateAt(dAngle,d_anchor_x,d_anchor_y,true);
		transaffine.SetTranslate(dOffsetX,dOffsetY,true);
		
		Matrix matrix = new Matrix();
		float[] values = {(float)transaffine.m00, (float)transaffine.m01, (float)transaffine.dx,
							(float)transaffine.m10, (float)transaffine.m11, (float)transaffine.dy,
							     0.0f,       0.0f,              1.0f};
	    // 设置该变换矩阵为矩阵。
		matrix.setValues(values);
		
		GT_DRect rect_all = new GT_DRect();
		Path path = new Path();
		path.addRect((float)rect.dleft, (float)rect.dtop, (float)rect.dright, (float)rect.dbottom, Path.Direction.CW);
		path.transform(matrix);
		
		RectF rect_temp = new RectF();
		path.computeBounds(rect_temp, true);
		rect_all.dleft =  rect_temp.left;
		rect_all.dtop  =  rect_temp.top;
		rect_all.dright = rect_temp.right;
		rect_all.dbottom =  rect_temp.bottom;
		
		rect_all.NormalizeRect();
		
		return rect_all;
	}

	/**
	 * 根据N个参数，转换点 
	 * @param point
	 * @param dScaleX 缩放X
     * @param dScaleY 缩放Y
     * @param dAngle 角度
     * @param dOffsetX 平移X 
     * @param dOffsetY 平移Y  
     * @param bFlip 上下颠倒 
     * @param bMirror 左右镜像
     * @return 返回转换后的点
	 */
	@Override
	public GT_DPoint shiftPoint(GT_DPoint point, double dScaleX , double dScaleY,double dAngle,double dOffsetX,double dOffsetY,  boolean bFlip, boolean bMirror){
		GT_TransAffine transaffine = new GT_TransAffine();
		// Unlike shiftRect, rotation is applied here before flip and mirror, all about the origin.
		transaffine.SetSacleAt(dScaleX,dScaleY,0,0,true);
		transaffine.SetRotateAt(dAngle,0,0,true);
		if (bFlip) {
			transaffine.SetFlipAt(0,true);
		}
		if (bMirror) {
			transaffine.SetMirrorAt(0,true);
		}
		transaffine.SetTranslate(dOffsetX,dOffsetY,true);
		
		double[] dx={0};
		double[] dy={0};
		
		// CalculateTransAffinedPoint writes its results into the one-element arrays.
		transaffine.CalculateTransAffinedPoint(point.dx, point.dy, dx, dy);
		
		GT_DPoint point_1=new GT_DPoint(dx[0], dy[0]);
		
		return point_1;
	}
	
	private static SymbolLibrary instance = null;
	/**
	 * Built on first call, which runs the full config and index load; later calls return the same
	 * object.
	 */
	public static GeometryOperations getInstance(){
		if (instance==null){
			instance = new SymbolLibrary();
		}
		return instance;
	}
}
