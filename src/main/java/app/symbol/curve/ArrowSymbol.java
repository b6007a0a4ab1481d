/*
 * Builds and edits a family of arrow and marker symbols drawn over a polyline, each variant picked
 * by the numeric symbolId. applyStyle lays out per-variant ratio and angle values and editable
 * handle points. acceptPoint turns a dragged handle position into those ratios, mostly relative to
 * the outline length or bounding diagonal. validate reads them back to rebuild mainLine, sideLine
 * and fillLine and to place the handles and the anchors, sizes, offsets and angles consumed by
 * drawSymbols. drawBody renders the geometry validate left behind, so validate must run after
 * points or values change and before drawing or dragging.
 */
package app.symbol.curve;

import android.graphics.Canvas;

import app.draw.shape.OffsetPolyline;
import app.gis.line.LineSymbol;
import app.geometry.GeoUtils;
import app.geometry.Point2D;
import app.symbol.render.SymbolStyle;
import com.syvatec.common.GT_DRect;
import com.syvatec.common.GT_GeoArithmetic;

////箭头
public class ArrowSymbol extends LineSymbol {
	/**
	 * Outline built by validate from the user points; with exactly two points it gets a
	 * synthesized third vertex, so most code here can read indices 0 to 2.
	 */
	private OffsetPolyline mainLine;
	/**
	 * Inner offset outline, filled by validate only for the 3030700 and 3030900-family ids; for
	 * other ids it is not refilled here.
	 */
	private OffsetPolyline sideLine;
	/**
	 * Flat vertex stream of filled triangles, rebuilt by validate for 3030701 (four points per
	 * edge) and 3030700 (six points per edge) and read back in those groups by drawBody.
	 */
	private OffsetPolyline fillLine;
	/**
	 * Two points are the minimum; applyStyle then sizes values and screenPoints for whatever
	 * symbolId holds at construction.
	 */
	public ArrowSymbol( ) {	
	    lineInfo.minPointCount = 2;
		mainLine = new OffsetPolyline( );
		sideLine = new OffsetPolyline( );
		fillLine = new OffsetPolyline(); 
		applyStyle(0,false);
	}
	/**
	 * Clears state and lays out values and screenPoints for the current symbolId; acceptPoint and
	 * validate index into these lists, so each branch's sizes must match what those methods read
	 * or set() will fail.
	 */
	@Override
	public void applyStyle( int iPointCount , boolean bClosed ) {
		reset( );
		// values[0] is the symbol size ratio; screenPoints[0] is its single size handle.
		if( symbolId==53600 || symbolId==51100 ){
			values.add( 0.0 );
			screenPoints.add(  new Point2D( 0, 0 ) );
		} else if( symbolId==36700 || combineId( 4011000 , 2013000000 )==symbolId ){
			values.add( 0.5 );
			values.add( 0.5 );
			values.add( 0.1 );
			values.add( 90.0 );
			screenPoints.add( new Point2D( 0, 0 ) );
			screenPoints.add( new Point2D( 0, 0 ) );
			screenPoints.add( new Point2D( 0, 0 ) );
		} else if( symbolId==37000 || combineId( 3021401 , 2013000000 )==symbolId ){
			values.add( 0.5 );
			values.add( 0.5 );
			values.add( 0.1 );
			values.add( 0.0 );
			screenPoints.add( new Point2D( 0, 0 ) );
			screenPoints.add( new Point2D( 0, 0 ) );
			screenPoints.add( new Point2D( 0, 0 ) );
		} else if( symbolId==37300 ){
			values.add( 0.5 );
			values.add( 0.5 );
			values.add( 0.1 );
			values.add( 0.0 );
			screenPoints.add( new Point2D( 0, 0 ) );
			screenPoints.add( new Point2D( 0, 0 ) );
			screenPoints.add( new Point2D( 0, 0 ) );
		} else if( symbolId==37700 || symbolId==56300 || combineId( 9020200 , 2013000000 )==symbolId ){
			values.add( 0.1 );
			values.add( 0.1 );
			values.add( 0.1 );
			screenPoints.add( new Point2D( 0, 0 ) );
			screenPoints.add( new Point2D( 0, 0 ) );
		} else if( symbolId==46900 || combineId( 3030901 , 2013000000 )==symbolId ||
				   combineId( 3031001 , 2013000000 )==symbolId ||
				   combineId( 3030601 , 2013000000 )==symbolId ||
				   combineId( 3030602 , 2013000000 )==symbolId ||
				   combineId( 3030603 , 2013000000 )==symbolId ||
				   combineId( 3030801 , 2013000000 )==symbolId ||
				   combineId( 3020901 , 2013000000 )==symbolId ){
			// values[0..1] are the marker offset from the centre over path length, values[2] half
			// the marker height over path length; two handles.
			values.add( 0.0 );
			values.add( 0.0 );
			values.add( 0.0 );
			screenPoints.add( new Point2D( 0 , 0 ) );
			screenPoints.add( new Point2D( 0 , 0 ) );
		} else if( combineId( 3030900 , 2013000000 )==symbolId ||
				   combineId( 3030600 , 2013000000 )==symbolId ||
				   combineId( 3031000 , 2013000000 )==symbolId ||
				   combineId( 3030800 , 2013000000 )==symbolId ){
			// The fourth value is the side-line radius ratio and screenPoints[2] is its handle,
			// which validate moves to the offset corner at vertex 0.
			values.add( 0.0 );
			values.add( 0.0 );
			values.add( 0.0 );
			screenPoints.add( new Point2D( 0 , 0 ) );
			screenPoints.add( new Point2D( 0 , 0 ) );
			values.add( 0.0 );
			screenPoints.add( new Point2D( 0 , 0 ) );
		} else if( symbolId==47200 ){
			values.add( 0.0 );
			screenPoints.add( new Point2D(0,0) );
		} else if( symbolId==51300 ){
			values.add( 0.0 );
			values.add( 0.0 );
			values.add( 0.1 );
			values.add( 0.175 );
			values.add( 0.07 );
			screenPoints.add( new Point2D( 0 , 0 ) );
			screenPoints.add( new Point2D( 0 , 0 ) );
		} else if( symbolId==35502 ){
			values.add( 0.0 );
			values.add( 0.0 );
			values.add( 0.0 );
			values.add( 0.0 );
			values.add( 0.0 );
			screenPoints.add( new Point2D( 0 , 0 ) );
			screenPoints.add( new Point2D( 0 , 0 ) );
		} else if( combineId( 3030701 , 2013000000 )==symbolId ||
				combineId( 3030700 , 2013000000 )==symbolId ){
				// values[0] is fill height over outline length and values[1] the side-line radius
				// ratio used by the 3030700 branch of validate; one handle at the first edge's
				// tip.
				values.add( 0.05 );
				screenPoints.add( new Point2D( 0 , 0 ) );
				values.add( 0.0 );
		} else {
			// Default layout: values[0..1] offset from the bounding centre over length, values[2]
			// handle length ratio, values[3] angle in degrees.
			values.add( 0.0 );
			values.add( 0.0 );
			values.add( 0.1 );
			values.add( 0.0 );
			screenPoints.add( new Point2D( 0 , 0 ) );
			screenPoints.add( new Point2D( 0 , 0 ) );
		}
		// A 35502 symbol gets zero sub-symbols unless combineId(3030701, 2013000000) also equals
		// 35502; every other id gets one.
		if( symbolId==35502&&combineId(3030701,2013000000)!=symbolId ){
			lineInfo.subSymbolCount = 0;
		} else {
			lineInfo.subSymbolCount = 1;
		}
	}
	/**
	 * Strokes the closed outline, then the side outline at half width, then either fills the
	 * triangle stream and returns early or draws the sub-symbols placed by validate.
	 */
	@Override
	public boolean drawBody( Canvas pGraphics , boolean bDrawMainLine ) {
		// The outline is forced closed so the synthesized third vertex joins back to the first.
		mainLine.applyDrawAttr( getDrawAttr( ) );
		mainLine.getDrawAttr().closed = true;
		mainLine.drawBody( pGraphics , false );	
		// For ids whose validate did not fill sideLine this draws whatever points it already
		// holds.
		if( sideLine!=null ){
			SymbolStyle drawattr = getDrawAttr( );
			drawattr.lineWidth = drawattr.lineWidth/2;
			drawattr.closed = true;
			sideLine.applyDrawAttr( drawattr );	
			sideLine.drawBody( pGraphics , false );
		}
		if( fillLine!=null ){
			// validate stores four points per edge here, a rhombus across the edge midpoint; it is
			// filled as two triangles sharing the diagonal pt2 to pt3, with no stroke.
			if( symbolId==combineId(3030701,2013000000) ){
				int i = 0;
				for( i = 0 ; i<fillLine.getPointCount() ; i+=4 ){
					Point2D pt1 = new Point2D( );
					Point2D pt2 = new Point2D( );
					Point2D pt3 = new Point2D( );
					Point2D pt4 = new Point2D( );
					fillLine.getPoint( pt1 , i );
					fillLine.getPoint( pt2 , i+1 );
					fillLine.getPoint( pt3 , i+2 );
					fillLine.getPoint( pt4 , i+3 );
					OffsetPolyline polyline = new OffsetPolyline( );
					polyline.insertPoint( pt1.copy( ) , -1 );
					polyline.insertPoint( pt2.copy( ) , -1 );
					polyline.insertPoint( pt3.copy( ) , -1 );
					SymbolStyle drawattr = getDrawAttr( );
					drawattr.lineWidth = 0.0;
					drawattr.closed = true;
					drawattr.fillType = 1;  
					drawattr.solidFillColor = drawattr.color;
					polyline.applyDrawAttr( drawattr );
					polyline.drawBody( pGraphics , false );	
	                polyline = new OffsetPolyline( );
					polyline.insertPoint( pt4.copy( ) , -1 );
					polyline.insertPoint( pt2.copy( ) , -1 );
					polyline.insertPoint( pt3.copy( ) , -1 );
					polyline.applyDrawAttr( drawattr );
					polyline.drawBody( pGraphics , false );	
				}
				return true;
			}
			// validate stores six points per edge here, so each step of three fills one triangle:
			// first the outward tip on pt2 and pt3, then the inward tip with its base pushed in by
			// the radius.
			if( symbolId==combineId( 3030700 , 2013000000 ) ){
				int i = 0;
				for( i = 0 ; i<fillLine.getPointCount() ; i+=3 ){
					Point2D pt1 = new Point2D( );
					Point2D pt2 = new Point2D( );
					Point2D pt3 = new Point2D( );
					fillLine.getPoint( pt1 , i );
					fillLine.getPoint( pt2 , i+1 );
					fillLine.getPoint( pt3 , i+2 );
					OffsetPolyline polyline = new OffsetPolyline( );
					polyline.insertPoint( pt1.copy( ) , -1 );
					polyline.insertPoint( pt2.copy( ) , -1 );
					polyline.insertPoint( pt3.copy( ) , -1 );
					SymbolStyle drawattr = getDrawAttr( );
					drawattr.lineWidth = 0.0;
					drawattr.closed = true;
					drawattr.fillType = 1;  
					drawattr.solidFillColor = drawattr.color;
					polyline.applyDrawAttr( drawattr );
					polyline.drawBody( pGraphics , false );	
				}
				return true;
			}
		}
		// Only reached when neither fill group returned; sub-symbols use the anchors and sizes set
		// in validate.
		if( getPointCount( )>=2 ){
			drawSymbols( pGraphics , drawAttr.size );
		}
		return true;
	}
	/**
	 * Maps a drag of handle iIndex to (x, y) into the values of the current variant and returns
	 * false to reject the drag; validate must have filled mainLine first, since several branches
	 * read its vertices.
	 */
	@Override
	public boolean acceptPoint( double x , double y , int iIndex ){
		// The size is measured from the bounding centre, matching validate, which puts the handle
		// half a size left of that centre.
		if( symbolId==53600 || symbolId==51100 ){
			////////////变化大小
			if( points.size()<3 ){
				return false;
			}
			double d_polylinelen = mainLine.partialLength( -1 );
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_polylinelen , 0.0 ) ){
				return false;
			}
			Point2D pt_ctrl = new Point2D( x , y );
			int i_pointcount = mainLine.getPointCount( );
			Point2D[] pPoint = new Point2D[mainLine.getPointCount( )];
			for( int i = 0 ; i<i_pointcount ; i++ ){
				pPoint[i] = new Point2D( );
				mainLine.getPoint( pPoint[i] , i );
			}
			Point2D ptCenter = GeoUtils.boundingCenter( pPoint , mainLine.getPointCount( ) );
			double d_dist = GeoUtils.distance( pt_ctrl , ptCenter );
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_dist , 0.1 ) ){
				return false;
			}
			// validate reads this back as sizes[0] = values[0]*len/2. A drag 20 away on an outline
			// of 200 stores 0.2, and sizes[0] becomes 20.
			values.set( 0 , (d_dist*2)/d_polylinelen );
			return true;
		}
		if( symbolId==combineId(3030701,2013000000) ||
		    symbolId==combineId(3030700,2013000000) ){
			// Only handle 0 moves anything here; it sets the fill height, and other indices are
			// accepted without change.
			Point2D ptCtrlNew = new Point2D( x , y );
			if( mainLine==null ){
				return false;
			}
			double d_lenpolyline = mainLine.partialLength( -1 ); 
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_lenpolyline , 0 ) ){
				return false;
			}
			// Height is the perpendicular distance from the line through points 0 and 1. On an
			// outline of 400, a drag 30 away stores 0.075, while a drag 120 away exceeds 400/4 and
			// is rejected.
			if( iIndex==0 ){
				Point2D pt_tmp = new Point2D( );
				double d_height = GeoUtils.pointLineDistance( points.get(0) , points.get(1) , ptCtrlNew , pt_tmp );
				if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_height , 0.0 ) ||
					 GT_GeoArithmetic.GM_DOUBLE_LARGER( d_height , d_lenpolyline/4 ) ){
					return false;
				}
				values.set( 0 , d_height/d_lenpolyline );
			}
			return true;
		}
		if( symbolId==36700 || symbolId==37000 || symbolId==37300 || 
				           combineId(3021401,2013000000)==symbolId  || 
				           combineId( 4011000 , 2013000000 )==symbolId ){
			//////////////三角箭头调整位置
			Point2D value = new Point2D( x , y );
			// These ids need three outline vertices; validate supplies the third when only two
			// points were given.
			int i_pointcount = mainLine.getPointCount( );
			Point2D[] pPoint = new Point2D[mainLine.getPointCount( )];
			for( int i = 0 ; i<i_pointcount ; i++ ){
				pPoint[i] = new Point2D( );
				mainLine.getPoint( pPoint[i] , i );
			}
			Point2D pt1 = pPoint[0].copy( );
			Point2D pt2 = pPoint[1].copy( );
			Point2D pt3 = pPoint[2].copy( );
			// Handle 0 moves the marker; it is accepted only when pointInTriangle returns 0, the
			// test computeTriangleCenter also uses. Each value is the drag's distance from one
			// edge over the opposite vertex's distance from it, so a drag halfway between edge
			// pt1-pt2 and pt3 stores 0.5 in values[0].
			if( iIndex==0 ){
				if( GeoUtils.pointInTriangle( pt1 , pt2 , pt3 , value )!=0 ){
					return false;
				}
				Point2D pt_temp = new Point2D( );
				double d_temp = GeoUtils.pointLineDistance( pt1 , pt2 , value , pt_temp );
				double d_dist = GeoUtils.pointLineDistance( pt1 , pt2 , pt3 , pt_temp );
				values.set( 0 , d_temp/d_dist );
				d_temp = GeoUtils.pointLineDistance( pt1 , pt3 , value , pt_temp );
				d_dist = GeoUtils.pointLineDistance( pt1 , pt3 , pt2 , pt_temp );
				values.set( 1 , d_temp/d_dist );
				return true;
			} else if( iIndex==1 ){
				// values[2] is the drag's distance from the marker over the outline length, which
				// validate multiplies back into the handle length.
				Point2D pt_center = new Point2D( );
				if( !computeTriangleCenter( pt_center ) ){
					return false;
				}
				double d_dist = GeoUtils.distance( value , pt_center );
				double d_polyline_len = GeoUtils.polylineLength( pPoint , mainLine.getPointCount( ) );
				values.set( 2 , d_dist/d_polyline_len );
				double i_angle = 0;
				if( symbolId==37000 ||
				    symbolId==37300 || 
					combineId(3021401,2013000000)==symbolId ){
					// Adding 270 in validate to this 90-minus form, or 180 to the 180-minus form
					// below, makes both families rotate by 360 minus arcAngle, before snapping.
					i_angle = 90.0 - GeoUtils.arcAngle( pt_center , new Point2D( pt_center.coords[0]+10.0 , pt_center.coords[1] ) , value );
				} else {
					i_angle = -GeoUtils.arcAngle( pt_center , new Point2D( pt_center.coords[0]+10.0 , pt_center.coords[1] ) , value ) + 180.0;
				}
				// Adding 360 then taking the remainder folds a result into 0 to 360; a raw 100
				// becomes 460 and then 100.
				i_angle += 360.0;
				i_angle %= 360.0;
				// Snaps down to the nearest 45 degree step, so 100 becomes 90 and 359 becomes 315.
				if( i_angle>=0&&i_angle<45.0 ){
					i_angle = 0.0;
				} else if( i_angle>= 45&&i_angle<90.0 ){
					i_angle = 45.0;
				} else if( i_angle>=90&&i_angle<135.0 ){
					i_angle = 90.0;
				} else if( i_angle>=135&&i_angle<180.0 ){
					i_angle = 135.0;
				} else if( i_angle>=180&&i_angle<225.0 ){
					i_angle = 180.0;
				} else if( i_angle>=225&&i_angle<270.0 ){
					i_angle = 225.0;
				} else if( i_angle>=270&&i_angle<315.0 ){
					i_angle = 270.0;
				} else {
					i_angle = 315.0;
				}
				values.set( 3 , i_angle );
				return true;
			} else {
				// Other handle indices set values[3] as 90 minus the arc angle, with no snapping
				// or wrapping.
				Point2D pt_center = new Point2D( );
				if( !computeTriangleCenter( pt_center ) ){
					return false;
				}
				if( symbolId==37000 ||
					symbolId==37300 || 
					combineId(3021401,2013000000)==symbolId ){
					values.set( 3 , 90.0 - GeoUtils.arcAngle( pt_center , new Point2D( pt_center.coords[0]+10.0 , pt_center.coords[1] ) , value ) );
				} else {
					values.set( 3 , -GeoUtils.arcAngle( pt_center , new Point2D( pt_center.coords[0]+10.0 , pt_center.coords[1] ) , value ) + 90.0 );
				}
				return true;
			}
		}
		// Offsets are scaled by the bounding diagonal; a 30 by 40 box gives 50, so a drag at
		// centre plus (10, -5) stores 0.2 and -0.1.
		if( symbolId==37700 || symbolId==56300 || combineId( 9020200 , 2013000000 )==symbolId ){
			if( this.getPointCount()<3 ){
				return false;
			}
			Point2D pt_ctrl = new Point2D( x , y );
			// The centre starts as the drag point but computeCenter overwrites it with the vertex
			// average.
			Point2D pt_center = new Point2D( x , y );
			if( !this.computeCenter( pt_center ) ){
				return false;	
			}
			double[] dleft = new double[1];
			double[] dtop = new double[1];
			double[] dright = new double[1];
			double[] dbottom = new double[1];
			dleft[0] = 0.0;
			dtop[0] = 0.0;
			dright[0] = 0.0;
			dbottom[0] = 0.0;
			this.computeBoundingBox( dleft , dtop , dright , dbottom );
			GT_DRect rect = new GT_DRect( dleft[0] , dtop[0] , dright[0] , dbottom[0] );
			double d_width = rect.GetWidth( );
			double d_height = rect.GetHeight( );
			if( GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_width , 0.0 ) ||
			    GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_height , 0.0) ){
				return false;	
			}
			double d_len_diagonal = Math.sqrt( Math.pow( d_width , 2.0 ) + Math.pow( d_height , 2.0 ) );
			if( iIndex==0 ){
				values.set( 0 , (x-pt_center.coords[0]) /d_len_diagonal );
				values.set( 1 , (y-pt_center.coords[1]) /d_len_diagonal );
			} else if( iIndex==1 ){
				// pt aliases pt_center, so this moves the centre itself to the current marker
				// before measuring the height handle.
				Point2D pt = pt_center;
				pt.coords[0] += values.get(0)*d_len_diagonal;
				pt.coords[1] += values.get(1)*d_len_diagonal;
				double d_dist = GeoUtils.distance( pt , pt_ctrl );
				if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_dist , 0.0 ) ){
					return false;
				}
				values.set( 2 , d_dist/d_len_diagonal);
			}
			return true;
		}
		if( symbolId==46900 || combineId(3030901,2013000000)==symbolId ||
				           combineId(3031001,2013000000)==symbolId  || 
				           combineId( 3030601 , 2013000000 )==symbolId   || 
				           combineId( 3020901 , 2013000000 )==symbolId  || 
				           combineId( 3030602 , 2013000000 )==symbolId   || 
				           combineId( 3030603 , 2013000000 )==symbolId  ||
				           combineId(3030801,2013000000)==symbolId    || 
				           combineId( 3030900 , 2013000000 )==symbolId   || 
				           combineId( 3030600 , 2013000000 )==symbolId  || 
				           combineId( 3031000 , 2013000000 )==symbolId   || 
				           combineId( 3030800 , 2013000000 )==symbolId  ){
			///////////调整位置、宽度
			double d_polyline_len = 0;
			// Path length sums the user points only, without the synthesized third vertex or a
			// closing edge.
			int i = 0; 
			int i_pointcount = this.getPointCount();
			for( i = 0 ; i<i_pointcount-1 ; i++ ){
				d_polyline_len += GeoUtils.distance( points.get(i) , points.get(i+1) );
			}
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_polyline_len , 0.0 ) ){
				return false;	
			}
			Point2D pt_center = new Point2D( );
			computeCenter( pt_center );
			Point2D pt_ctrl = new Point2D( x , y );
			// Handle 0 stores the marker offset from the vertex average, scaled by path length.
			if( iIndex==0 ){
				double d_x = x-pt_center.coords[0];
				double d_y = y-pt_center.coords[1];
				values.set( 0 , d_x/d_polyline_len );
				values.set( 1 , d_y/d_polyline_len );
				return true;
			} else	if( iIndex==1 ){
				// Half the distance is stored because validate doubles values[2]; with length 200,
				// a drag 40 from the marker stores 0.1 and the height becomes 40.
				Point2D pt_marker = pt_center.copy( );
				pt_marker.coords[0] += d_polyline_len*values.get(0);
				pt_marker.coords[1] += d_polyline_len*values.get(1);
				values.set( 2 , (GeoUtils.distance( pt_ctrl , pt_marker )/2)/d_polyline_len );
				return true;
			} else if( iIndex==2 ){
				double d_dist = GeoUtils.distance( pt_ctrl , points.get(0) );
				// Radius drags count only when their distance from the first point is at least
				// lineWidth and below ten times it. Other drags leave values[3] unchanged but
				// still return true.
				if( !(GT_GeoArithmetic.GM_DOUBLE_SMALLER( d_dist , this.getDrawAttr().lineWidth )) &&
					GT_GeoArithmetic.GM_DOUBLE_SMALLER( d_dist , this.getDrawAttr().lineWidth*10 )
					){
					values.set( 3 , d_dist/d_polyline_len );
					return true;
				}
			}
			return true;
		}
		if( symbolId==47200 ){
			// Needs three user points and a nonzero path length before any handle is read.
			int i_pointcount = this.getPointCount( );
			double d_polylinelen = 0;
			if( i_pointcount<3 ){
				return false;
			}
			int i;
			for( i = 0 ; i<i_pointcount-1 ; i++ ){
				d_polylinelen += GeoUtils.distance( points.get(i) , points.get(i+1) );
			}
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_polylinelen , 0.0) ){
				return false;	
			}
			Point2D pt_ctrl = new Point2D( x , y );
			// Only the horizontal part of the drag counts: the drag is projected onto the
			// horizontal line through the centre and doubled, so on length 300 a drag 15 to the
			// side stores 0.1 and validate gives an offset of 30.
			if( iIndex==0 ){
				Point2D pt_vertical = new Point2D( );
				Point2D pt_center = new Point2D( );
				computeCenter( pt_center );
				GeoUtils.pointLineDistance( pt_center , new Point2D( pt_center.coords[0]+10 , pt_center.coords[1] ) , pt_ctrl , pt_vertical );
				double d_dist = GeoUtils.distance( pt_vertical , pt_center )*2;
				values.set( 0 , d_dist/d_polylinelen );
			}
			return true;
		}
		// Out-of-range handle indices are ignored but still accepted.
		if( iIndex<0||iIndex>=this.getScreenPointCount( ) ){
			return true;	
		}
		Point2D value = new Point2D( x , y );
		int i_pointcount = mainLine.getPointCount( );
		Point2D[] pPoint = new Point2D[mainLine.getPointCount( )];
		for( int i = 0 ; i<i_pointcount ; i++ ){
			pPoint[i] = new Point2D( );
			mainLine.getPoint( pPoint[i] , i );
		}
		// The default variant measures from the bounding-box centre, not the vertex average.
		Point2D ptCenter = GeoUtils.boundingCenter( pPoint , mainLine.getPointCount( ) );
		double d_temp = 0.0;
		double d_polyline_len = GeoUtils.polylineLength(pPoint,mainLine.getPointCount());
		if(GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_polyline_len, 0) )
			return false;
		switch( iIndex ){
			case 0:
				values.set( 0 , (value.coords[0]-ptCenter.coords[0])/d_polyline_len );
				values.set( 1 , (value.coords[1]-ptCenter.coords[1])/d_polyline_len );
				break;
			case 1: 
				// values[2] is the drag distance from handle 0 over length; values[3] is the arc
				// angle from a reference point straight up in screen coordinates, which validate
				// turns back with 360 minus it.
				d_temp = GeoUtils.distance( value , screenPoints.get(0) );
				values.set( 2 , d_temp/d_polyline_len );
				d_temp = GeoUtils.arcAngle( screenPoints.get(0) , new Point2D( screenPoints.get(0).coords[0] , screenPoints.get(0).coords[1]-d_temp ) , value );
				values.set( 3 , d_temp );
				break;
			default:
				break;
		}
		return true;
	}
	/**
	 * Rebuilds the outline, side line and fill stream from points and values, then places handles
	 * and the anchors, sizes, offsets and angles for the current variant; returns false when the
	 * geometry is degenerate.
	 */
	@Override
	public boolean validate( ) {
		mainLine.clearPoints( );
		int i_pointcount = getPointCount( );
		for( int idx1 = 0 ; idx1<i_pointcount ; idx1++ ){
			mainLine.insertPoint( points.get(idx1).copy( ) , -1 );
		}
		// With exactly two points a third vertex is made by rotating point 1 about point 0 by 300
		// degrees, so the outline is always a polygon of three or more.
		if( i_pointcount==2 ){
			Point2D ptPointAdd = points.get(1).copy( );
			GeoUtils.rotatePointAbout( points.get(0) , ptPointAdd , 300. );
			mainLine.insertPoint( ptPointAdd.copy( ) , -1 );
		}
		if( symbolId==combineId( 3030900 , 2013000000 )||
			combineId( 3030600 , 2013000000 )==symbolId ||
			combineId( 3031000 , 2013000000 )==symbolId ||
			combineId( 3030800 , 2013000000 )==symbolId ){
			// Side-line construction for the 3030900 family uses values[3] as the radius ratio.
			sideLine.clearPoints();
			int i_count = mainLine.getPointCount( );
			Point2D[] p_points = new Point2D[i_count];
			Point2D[] p_lpts = new Point2D[i_count];
			Point2D[] p_rpts = new Point2D[i_count];
			double d_polylinelen = mainLine.partialLength(-1);
			double d_radius = d_polylinelen*values.get(3);
			// In mode 0 every validate recomputes the ratio from the default radius of three times
			// lineWidth, so dragged radii persist only outside mode 0.
			if( getMode()==0 ){
				d_radius = getDrawAttr().lineWidth*3;
				values.set( 3 , d_radius/d_polylinelen );
			}
			int idx2 = 0;
			for( idx2 = 0 ; idx2<i_count ; idx2++ ){
				Point2D pt = new Point2D( );
				mainLine.getPoint( pt , idx2 );
				p_points[idx2] = pt;
				p_lpts[idx2] = pt.copy( );
				p_rpts[idx2] = pt.copy( );
			}
			// Each vertex is offset by the radius to both sides of the open polyline, giving the
			// left and right candidate lines.
			GeoUtils.offsetPolyline( p_points , i_count , d_radius , p_lpts , p_rpts );
			double d_left_len = 0;
			double d_right_len = 0;
			// 取较短的一侧作为偏移线
			for( idx2 = 0 ; idx2<i_count-1 ; idx2++ ){
				d_left_len += GeoUtils.distance( p_lpts[idx2] , p_lpts[idx2+1] );
				d_right_len += GeoUtils.distance( p_rpts[idx2] , p_rpts[idx2+1] );
			}
			// The shorter candidate is kept; on ties the left side wins.
			boolean b_left = true;
			if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_left_len , d_right_len ) ){
				b_left = false;
			}
			// Interior vertices 1 to count-2 come from the open offset; the two closing corners
			// are computed next because the open offset does not bend there.
			for( idx2 = 1 ; idx2<i_count-1 ; idx2++ ){
				sideLine.insertPoint( b_left ? p_lpts[idx2].copy( ) : p_rpts[idx2].copy( ) , -1 );
			}
			// The corner at the last vertex is offset using its neighbours count-2 and 0, treating
			// the outline as closed.
			Point2D pt = new Point2D( );
			mainLine.getPoint( pt , i_count-2 );
			p_points[0] = pt.copy( );
			mainLine.getPoint( pt , i_count-1 );
			p_points[1] = pt.copy( );
			mainLine.getPoint( pt , 0 );
			p_points[2] = pt.copy( );
			GeoUtils.offsetPolyline( p_points , 3 , d_radius , p_lpts , p_rpts );
			if( b_left ){
				sideLine.insertPoint(  p_lpts[1].copy( ) , -1 );
			} else {
				sideLine.insertPoint( p_rpts[1].copy( ) , -1 );
			}
			// The corner at vertex 0 uses neighbours count-1 and 1; it also becomes
			// screenPoints[2], the radius handle that acceptPoint measures from points[0].
			mainLine.getPoint( pt , i_count-1 );
			p_points[0] = pt.copy( );
			mainLine.getPoint( pt , 0 );
			p_points[1] = pt.copy( );
			mainLine.getPoint( pt , 1 );
			p_points[2] = pt.copy( );
			GeoUtils.offsetPolyline( p_points , 3 , d_radius , p_lpts , p_rpts );
			if( b_left ){
				sideLine.insertPoint( p_lpts[1].copy( ) , -1 );
				this.screenPoints.get(2).set( p_lpts[1] );
			} else {
				sideLine.insertPoint( p_rpts[1].copy( ) , -1 );
				this.screenPoints.get(2).set( p_rpts[1] );
			}
		}
		// Placement below reads mainLine, so it is validated before any branch runs.
		mainLine.validate( );
		if( symbolId==53600 || symbolId==51100 ){
				if( mainLine.getPointCount( ) < lineInfo.minPointCount ){
					return false;
				}
				Point2D[] pPoint = new Point2D[mainLine.getPointCount( )];
				for( int idx1 = 0 ; idx1<mainLine.getPointCount( ) ; idx1++ ){
					pPoint[idx1] = new Point2D( );
					mainLine.getPoint( pPoint[idx1] , idx1 );
				}
				Point2D ptCenter = GeoUtils.boundingCenter( pPoint , mainLine.getPointCount( ) );
				double d_polyline_len = mainLine.partialLength( -1 );
				// In mode 0 the size resets to 10 units scaled by unitScale*size. With both
				// scales at 1 and length 200, values[0] becomes 0.1 and sizes[0] becomes 10.
				if( getMode()==0 ){
					double d_defaultsize = 10.0;
					d_defaultsize *= drawAttr.unitScale*drawAttr.size;
					values.set( 0 , d_defaultsize*2/d_polyline_len );
				}
				// The handle sits half the size left of the centre, so its distance from the
				// centre equals sizes[0].
				screenPoints.get(0).coords[0] = ptCenter.coords[0]-values.get(0)*d_polyline_len/2;
				screenPoints.get(0).coords[1] = ptCenter.coords[1];
				anchors[0] = ptCenter.copy( );
				sizes[0] =  (values.get(0)*d_polyline_len)/2;
		} else if( symbolId==36700 || combineId( 4011000 , 2013000000 )==symbolId ){
			if( mainLine.getPointCount( ) < lineInfo.minPointCount ){
				return false;
			}
			Point2D[] pPoint = new Point2D[mainLine.getPointCount( )];
			int idx1 = 0; 
			for( idx1 = 0 ; idx1<mainLine.getPointCount( ) ; idx1++ ){
				pPoint[idx1] = new Point2D( );
				mainLine.getPoint( pPoint[idx1] , idx1 );
			}
			// These vertices only feed the collinearity check; a zero height of pt3 above pt1-pt2
			// rejects the symbol.
			Point2D pt1 = pPoint[0].copy( );
			Point2D pt2 = pPoint[1].copy( );
			Point2D pt3 = pPoint[2].copy( );
			Point2D pt_temp = new Point2D( );
			double d_dist = GeoUtils.pointLineDistance( pt1 , pt2 , pt3 , pt_temp );
			if( GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0 )){
				return false;	
			}
			Point2D pt_marker = new Point2D( );
			if( !this.computeTriangleCenter( pt_marker ) ){
				return false;
			}
			double d_polyline_len = GeoUtils.polylineLength(pPoint,mainLine.getPointCount());
			// screenPoints[1] starts values[2]*length to the right of the marker and is rotated by
			// values[3]+180; screenPoints[2] is that point turned a further 90 degrees.
			screenPoints.get(0).set( pt_marker );
			screenPoints.get(1).set( screenPoints.get(0) );
			screenPoints.get(1).coords[0] += values.get(2)*d_polyline_len;
			GeoUtils.rotatePointAbout( screenPoints.get(0) , screenPoints.get(1) , values.get(3)+180.0 );
			screenPoints.get(2).set(screenPoints.get(1));
			GeoUtils.rotatePointAbout( screenPoints.get(0) , screenPoints.get(2) , 90.0 );
			anchors[0] = screenPoints.get(0).copy( );
			// 36700 stores the handle length as an offset, where 37000 and 37300 store it as a
			// size.
			offsets[0] = values.get(2)*d_polyline_len ;
			angles[0] = values.get(3);
		} else if( symbolId==37000 || combineId( 3021401 , 2013000000 )==symbolId ){
			if( mainLine.getPointCount( ) < lineInfo.minPointCount ){
				return false;
			}
			Point2D[] pPoint = new Point2D[mainLine.getPointCount( )];
			int idx1 = 0; 
			for( idx1 = 0 ; idx1<mainLine.getPointCount( ) ; idx1++ ){
				pPoint[idx1] = new Point2D( );
				mainLine.getPoint( pPoint[idx1] , idx1 );
			}
			Point2D pt1 = pPoint[0].copy( );
			Point2D pt2 = pPoint[1].copy( );
			Point2D pt3 = pPoint[2].copy( );
			Point2D pt_temp = new Point2D( );
			double d_dist = GeoUtils.pointLineDistance( pt1 , pt2 , pt3 , pt_temp );
			if( GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0 )){
				return false;	
			}
			Point2D pt_marker = new Point2D( );
			if( !this.computeTriangleCenter( pt_marker ) ){
				return false;
			}
			double d_polyline_len = GeoUtils.polylineLength(pPoint,mainLine.getPointCount());
			screenPoints.get(0).set( pt_marker );
			screenPoints.get(1).set( screenPoints.get(0) );
			screenPoints.get(1).coords[0] += values.get(2)*d_polyline_len;
			GeoUtils.rotatePointAbout( screenPoints.get(0) , screenPoints.get(1) , values.get(3)+270.0 );
			screenPoints.get(2).set( screenPoints.get(1) );
			GeoUtils.rotatePointAbout( screenPoints.get(0) , screenPoints.get(2) , 90.0 );
			// The anchor sits on the far side of the marker from handle 1, half the handle length
			// away; with handle 1 at 20 right of the marker, the anchor lands 10 left of it.
			anchors[0] = Point2D.plus( screenPoints.get(0) , 
					                   Point2D.multiply( Point2D.minus( screenPoints.get(0) , screenPoints.get(1) ) , 
					                		   0.5 ) );
			screenPoints.get(1).set( screenPoints.get(0) );
			screenPoints.get(1).coords[0] += values.get(2)*d_polyline_len;
			GeoUtils.rotatePointAbout( screenPoints.get(0) , screenPoints.get(1) , values.get(3)+270.0 );
			sizes[0] = values.get(2)*d_polyline_len ;
			angles[0] = values.get(3);
		} else if ( symbolId==37300 ) {
			if( mainLine.getPointCount( ) < lineInfo.minPointCount ){
				return false;
			}
			Point2D[] pPoint = new Point2D[mainLine.getPointCount( )];
			int idx1 = 0; 
			for( idx1 = 0 ; idx1<mainLine.getPointCount( ) ; idx1++ ){
				pPoint[idx1] = new Point2D( );
				mainLine.getPoint( pPoint[idx1] , idx1 );
			}
			Point2D pt1 = pPoint[0].copy( );
			Point2D pt2 = pPoint[1].copy( );
			Point2D pt3 = pPoint[2].copy( );
			Point2D pt_temp = new Point2D( );
			double d_dist = GeoUtils.pointLineDistance( pt1 , pt2 , pt3 , pt_temp );
			if( GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0 )){
				return false;	
			}
			Point2D pt_marker = new Point2D( );
			if( !this.computeTriangleCenter( pt_marker ) ){
				return false;
			}
			double d_polyline_len = GeoUtils.polylineLength(pPoint,mainLine.getPointCount());
			// Same handle layout as 37000 but with values[3]+270 and the anchor on the marker
			// itself.
			screenPoints.get(0).set( pt_marker );
			screenPoints.get(1).set( screenPoints.get(0) );
			screenPoints.get(1).coords[0] += values.get(2)*d_polyline_len;
			GeoUtils.rotatePointAbout( screenPoints.get(0) , screenPoints.get(1) , values.get(3)+270.0 );
			screenPoints.get(2).set( screenPoints.get(1) );
			GeoUtils.rotatePointAbout( screenPoints.get(0) , screenPoints.get(2) , 90.0 );
			anchors[0] = screenPoints.get(0).copy( );
			sizes[0] = values.get(2)*d_polyline_len ;
			angles[0] = values.get(3);
		} else if ( symbolId==37700 || symbolId==56300 || combineId( 9020200 , 2013000000 )==symbolId ){
			if( mainLine.getPointCount( ) < lineInfo.minPointCount ){
				return false;
			}
			// Mode 0 recentres the marker and resets its height to 0.05 of the diagonal, so a 30
			// by 40 box gives a size of 2.5.
			if( getMode() == 0 ){
				values.set( 0 , 0.0 );
				values.set( 1 , 0.0 );
				values.set( 2 , 0.05 );
			}
			Point2D pt_center = new Point2D( );
			if( !this.computeCenter( pt_center )){
				return false;	
			}
			double[] dleft = new double[1];
			double[] dtop = new double[1];
			double[] dright = new double[1];
			double[] dbottom = new double[1];
			dleft[0] = 0.0;
			dtop[0] = 0.0;
			dright[0] = 0.0;
			dbottom[0] = 0.0;
			this.computeBoundingBox( dleft , dtop , dright , dbottom );
			GT_DRect rect = new GT_DRect( dleft[0] , dtop[0] , dright[0] , dbottom[0] );
			double d_width = rect.GetWidth( );
			double d_height = rect.GetHeight( );
			if ( GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_width , 0.0 ) ||
			    GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_height , 0.0) ){
				return false;	 
			}
			double d_len_diagonal = Math.sqrt( Math.pow( d_width , 2.0 ) + Math.pow( d_height , 2.0 ) );
			screenPoints.get(0).coords[0] = d_len_diagonal*values.get(0).doubleValue()+pt_center.coords[0];
			screenPoints.get(0).coords[1] = d_len_diagonal*values.get(1).doubleValue()+pt_center.coords[1];
			// Handle 1 sits directly above handle 0 by the size, which is how acceptPoint reads it
			// back.
			d_height = d_len_diagonal*values.get(2).doubleValue();
			sizes[0] = d_height;
			screenPoints.get(1).set(screenPoints.get(0));
			screenPoints.get(1).coords[1] -= sizes[0];
			anchors[0] = screenPoints.get(0).copy( );
		} else if( symbolId==46900  || combineId(3030901,2013000000)==symbolId ||
				combineId(3031001,2013000000)==symbolId  || 
				combineId( 3030601 , 2013000000 )==symbolId || 
				combineId( 3020901 , 2013000000 )==symbolId  ||
				combineId( 3030602 , 2013000000 )==symbolId   || 
				combineId( 3030603 , 2013000000 )==symbolId  ||
				combineId(3030801,2013000000)==symbolId     || 
				combineId( 3030900 , 2013000000 )==symbolId   || 
				combineId( 3030600 , 2013000000 )==symbolId  || 
				combineId( 3031000 , 2013000000 )==symbolId   || 
				combineId( 3030800 , 2013000000 )==symbolId  ){
			//////////////变化尺寸位置宽度
			double d_polyline_len = 0;
			int idx1 = 0; 
			int i_pointcount1 = this.getPointCount( );
			for( idx1 = 0 ; idx1<i_pointcount1-1 ; idx1++ ){
				d_polyline_len += GeoUtils.distance( points.get(idx1) , points.get(idx1+1) );
			}
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_polyline_len , 0.0) ){
				return false;	
			}
			Point2D pt_center = new Point2D( );
			computeCenter( pt_center );
			double d_height = 0;
			// Mode 0 recentres the marker and resets the height to 10 times unitScale times size;
			// with both at 1 and length 200 that stores 0.025.
			if( getMode()==0 ){
				values.set( 0 , 0.0 );
				values.set( 1 , 0.0 );
				d_height = 10.0*drawAttr.unitScale*drawAttr.size;
				values.set( 2 , d_height/d_polyline_len/2 );
			}
			// Doubled because acceptPoint stores half the height.
			d_height = values.get(2)*2*d_polyline_len;
			Point2D pt_marker = pt_center.copy( );
			pt_marker.coords[0] += d_polyline_len*values.get(0);
			pt_marker.coords[1] += d_polyline_len*values.get(1); 
			anchors[0] = pt_marker.copy( );
			screenPoints.get(0).set( pt_marker );
			sizes[0] = d_height;
			// The height handle sits straight above the marker by the full height.
			Point2D pt_ctrl = pt_marker.copy( );
			pt_ctrl.coords[1] -= d_height;
			screenPoints.get(1).set( pt_ctrl );
		}else if( symbolId==47200 ){
			int i_pointcount1 = this.getPointCount( );
			double d_polylinelen = 0;
			if( i_pointcount1<3 ){
				return false;
			}
			int idx1 = 0;
			for( idx1 = 0 ; idx1<i_pointcount1-1 ; idx1++ ){
				d_polylinelen += GeoUtils.distance( points.get(idx1) , points.get(idx1+1) );
			}
			if( !GT_GeoArithmetic.GM_DOUBLE_LARGER( d_polylinelen , 0.0) ){
				return false;	
			}
			// Mode 0 resets the offset ratio to 0.1, so on length 300 the offset is 30.
			if( getMode()==0 ){
				values.set( 0 , 0.1 );
			}
			Point2D pt_center = new Point2D( );
			computeCenter( pt_center );
			anchors[0] = pt_center.copy( );
			offsets[0] = values.get(0)*d_polylinelen;
			// The handle sits half the offset left of the centre, matching acceptPoint's doubled
			// projection.
			screenPoints.get(0).set( new Point2D( pt_center.coords[0]-this.offsets[0]/2.0 , pt_center.coords[1] ) );
		} else if( combineId( 3030700 , 2013000000 )==symbolId ){
			// Builds the side line as in the 3030900 family, but with values[1] as the radius
			// ratio and no handle update.
			sideLine.clearPoints();
			int i_count = mainLine.getPointCount( );
			Point2D[] p_points = new Point2D[i_count];
			Point2D[] p_lpts = new Point2D[i_count];
			Point2D[] p_rpts = new Point2D[i_count];
			double d_polylinelen = mainLine.partialLength(-1);
			// In mode 0 the radius resets to three times lineWidth and the ratio is rewritten from
			// it.
			double d_radius = d_polylinelen*values.get(1);
			if( getMode()==0 ){
				d_radius = getDrawAttr().lineWidth*3;
				values.set( 1 , d_radius/d_polylinelen );
			}
			int idx2 = 0;
			for( idx2 = 0 ; idx2<i_count ; idx2++ ){
				Point2D pt = new Point2D( );
				mainLine.getPoint( pt , idx2 );
				p_points[idx2] = pt;
				p_lpts[idx2] = pt.copy( );
				p_rpts[idx2] = pt.copy( );
			}
			GeoUtils.offsetPolyline( p_points , i_count , d_radius , p_lpts , p_rpts );
			double d_left_len = 0;
			double d_right_len = 0;
			for( idx2 = 0 ; idx2<i_count-1 ; idx2++ ){
				d_left_len += GeoUtils.distance( p_lpts[idx2] , p_lpts[idx2+1] );
				d_right_len += GeoUtils.distance( p_rpts[idx2] , p_rpts[idx2+1] );
			}
			boolean b_left = true;
			if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d_left_len , d_right_len ) ){
				b_left = false;
			}
			for( idx2 = 1 ; idx2<i_count-1 ; idx2++ ){
				sideLine.insertPoint( b_left ? p_lpts[idx2].copy( ) : p_rpts[idx2].copy( ) , -1 );
			}
			Point2D pt = new Point2D( );
			mainLine.getPoint( pt , i_count-2 );
			p_points[0] = pt.copy( );
			mainLine.getPoint( pt , i_count-1 );
			p_points[1] = pt.copy( );
			mainLine.getPoint( pt , 0 );
			p_points[2] = pt.copy( );
			GeoUtils.offsetPolyline( p_points , 3 , d_radius , p_lpts , p_rpts );
			if( b_left ){
				sideLine.insertPoint(  p_lpts[1].copy( ) , -1 );
			} else {
				sideLine.insertPoint( p_rpts[1].copy( ) , -1 );
			}
			mainLine.getPoint( pt , i_count-1 );
			p_points[0] = pt.copy( );
			mainLine.getPoint( pt , 0 );
			p_points[1] = pt.copy( );
			mainLine.getPoint( pt , 1 );
			p_points[2] = pt.copy( );
			GeoUtils.offsetPolyline( p_points , 3 , d_radius , p_lpts , p_rpts );
			if( b_left ){
				sideLine.insertPoint( p_lpts[1].copy( ) , -1 );
			} else {
				sideLine.insertPoint( p_rpts[1].copy( ) , -1 );
			}
			// 将偏移线的最后一个点移到开头
			Point2D pt_tmp = new Point2D( );
			// After the move, sideLine index i is the offset corner of mainLine vertex i, which
			// the fill loop relies on.
			sideLine.getPoint( pt_tmp , sideLine.getPointCount( )-1 );
			for( idx2 = sideLine.getPointCount( )-1 ; idx2>0 ; idx2-- ){
				Point2D pt_temp = new Point2D( );
				sideLine.getPoint( pt_temp , idx2-1 );
				sideLine.setPoint( pt_temp.copy( ) , idx2 );
			}
			sideLine.setPoint( pt_tmp.copy( ) , 0 );
			fillLine.clearPoints( );
			// In mode 0 the fill height is capped at 6 times size times unitScale; with both at 1
			// and length 400, a stored 0.05 (height 20) is cut to 6, storing 0.015.
			double d_height = d_polylinelen*values.get(0);
			if( getMode()==0 && GT_GeoArithmetic.GM_DOUBLE_LARGER( d_height , 6.0*drawAttr.size*drawAttr.unitScale ) ){
				d_height = 6.0*drawAttr.size*drawAttr.unitScale;
				values.set( 0 , d_height/d_polylinelen );
			}
			// Each edge, including the closing edge from the last vertex back to 0, adds six
			// points: an outer triangle and an inner one.
			for( idx2 = 0 ; idx2<mainLine.getPointCount( ) ; idx2++ ){
				Point2D pt1 = new Point2D( );
				mainLine.getPoint( pt1 , idx2 );
				Point2D pt2 = new Point2D( );
				if( idx2==mainLine.getPointCount( )-1 ){
					mainLine.getPoint( pt2 , 0 );
				} else {
					mainLine.getPoint( pt2 , idx2+1 );
				}
				Point2D pt3 = new Point2D( );
				sideLine.getPoint( pt3 , idx2 );
				Point2D pt4 = new Point2D( );
				if( idx2==mainLine.getPointCount( )-1 ){
					sideLine.getPoint( pt4 , 0 );
				} else {
					sideLine.getPoint( pt4 , idx2+1 );
				}
				// tmp1 and tmp4 lie on opposite sides of the edge midpoint at distance d_height;
				// tmp2 and tmp3 lie along the edge a quarter of that height either way.
				Point2D pt_center = Point2D.divide( Point2D.plus( pt1 , pt2 ) , 2.0 );
				Point2D pt_rotate = Point2D.plus( pt_center , 
						Point2D.multiply(Point2D.minus( pt2 , pt1 ),d_height/ GeoUtils.distance( pt1 , pt2 )) );
				Point2D pt_tmp1 = pt_rotate.copy( );
				GeoUtils.rotatePointAbout( pt_center , pt_tmp1 , 90.0 );
				Point2D pt_tmp2 = Point2D.plus( pt_center , 
						                        Point2D.multiply(Point2D.minus( pt2 , pt1 ), (d_height*0.25)/ GeoUtils.distance( pt1 , pt2 )) );
				Point2D pt_tmp3 = pt_tmp2.copy( );
				GeoUtils.rotatePointAbout( pt_center , pt_tmp3 , 180.0 );
				Point2D pt_tmp4 = pt_rotate.copy( );
				GeoUtils.rotatePointAbout( pt_center , pt_tmp4 , -90.0 );
				Point2D pt_center_inner = new Point2D( );
				// The tip farther from the foot on the matching side-line edge is taken, so the
				// first triangle points away from the side line.
				GeoUtils.pointLineDistance( pt3 , pt4 , pt_center , pt_center_inner );
				double d1 = GeoUtils.distance( pt_tmp1 , pt_center_inner );
				double d4 = GeoUtils.distance( pt_tmp4 , pt_center_inner );
				if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d1 , d4 ) ){
					fillLine.insertPoint(  pt_tmp1.copy( ) , -1 );
				} else {
					fillLine.insertPoint( pt_tmp4.copy( ) , -1 );
				}
				// tmp2 and tmp3 form the base of the outer triangle, completing its three points.
				fillLine.insertPoint(  pt_tmp2.copy( ) , -1 );
				fillLine.insertPoint( pt_tmp3.copy( ) , -1 );
				if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d1 , d4 ) ){
					pt3 = pt_tmp1.copy( );
				} else {
					pt3 = pt_tmp4.copy( );
				}
				// The inner apex lies opposite the outer tip at distance d_height plus the radius,
				// so it clears the side line.
				pt_rotate = Point2D.plus( pt_center , 
						      Point2D.multiply(Point2D.minus( pt3 , pt_center ), (d_height+d_radius)/ GeoUtils.distance( pt3 , pt_center)));
				GeoUtils.rotatePointAbout( pt_center , pt_rotate , 180.0 );
				fillLine.insertPoint( pt_rotate.copy( ) , -1 );
				// Each base point is pushed perpendicular by the radius, keeping the candidate
				// farther from the outer tip so the inner base sits on the side-line side.
				pt_rotate = Point2D.plus( pt_tmp2 , 
								                  Point2D.multiply( Point2D.minus( pt2 , pt1 ) , d_radius/GeoUtils.distance( pt1 , pt2 ) ) );
				Point2D pt_rt1 = pt_rotate.copy( );
				Point2D pt_rt2 = pt_rotate.copy( );
				GeoUtils.rotatePointAbout( pt_tmp2 , pt_rt1 , 90.0 );
				GeoUtils.rotatePointAbout( pt_tmp2 , pt_rt2 , -90.0 );
				d1 = GeoUtils.distance( pt3 , pt_rt1 );
				d4 = GeoUtils.distance( pt3 , pt_rt2 );
				if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d1 , d4 ) ){
					fillLine.insertPoint( pt_rt1.copy( ) , -1 );
				} else {
					fillLine.insertPoint( pt_rt2.copy( ) , -1 );
				}
				// Same push for the second base point, matching tmp3.
				pt_rotate = Point2D.plus( pt_tmp3 , 
								                  Point2D.multiply( Point2D.minus( pt2 , pt1 ) , d_radius/GeoUtils.distance( pt1 , pt2 ) ) );
				pt_rt1 = pt_rotate.copy( );
				pt_rt2 = pt_rotate.copy( );
				GeoUtils.rotatePointAbout( pt_tmp3 , pt_rt1 , 90.0 );
				GeoUtils.rotatePointAbout( pt_tmp3 , pt_rt2 , -90.0 );
				d1 = GeoUtils.distance( pt3 , pt_rt1 );
				d4 = GeoUtils.distance( pt3 , pt_rt2 );
				if( GT_GeoArithmetic.GM_DOUBLE_LARGER( d1 , d4 ) ){
					fillLine.insertPoint( pt_rt1.copy( ) , -1 );
				} else {
					fillLine.insertPoint( pt_rt2.copy( ) , -1 );
				}
				
				// The outer tip of edge 0 is the height handle; acceptPoint reads its distance
				// from the line through points 0 and 1.
				if( idx2==0 ){
					screenPoints.get(0).set( pt_tmp1 );
				}
			}
		} else if( combineId(3030701,2013000000)==symbolId ){
			if( mainLine.getPointCount( ) < lineInfo.minPointCount ){
				return false;
			}
			// 3030701 reuses the height cap above but draws no side line.
			fillLine.clearPoints( );
			double d_polylinelen = mainLine.partialLength(-1);
			double d_height = d_polylinelen*values.get(0);
			if( getMode()==0 && GT_GeoArithmetic.GM_DOUBLE_LARGER( d_height , 6.0*drawAttr.size*drawAttr.unitScale ) ){
				d_height = 6.0*drawAttr.size*drawAttr.unitScale;
				values.set( 0 , d_height/d_polylinelen );
			}
			int idx2 = 0;
			for( idx2 = 0 ; idx2<mainLine.getPointCount( ) ; idx2++ ){
				Point2D pt1 = new Point2D( );
				mainLine.getPoint( pt1 , idx2 );
				Point2D pt2 = new Point2D( );
				if( idx2==mainLine.getPointCount( )-1 ){
					mainLine.getPoint( pt2 , 0 );
				} else {
					mainLine.getPoint( pt2 , idx2+1 );
				}
				Point2D pt_center = Point2D.divide( Point2D.plus( pt1 , pt2 ) , 2.0 );
				Point2D pt_rotate = Point2D.plus( pt_center , 
						                        Point2D.multiply(Point2D.minus( pt2 , pt1 ), d_height/ GeoUtils.distance( pt1 , pt2 )) );
				Point2D pt_tmp1 = pt_rotate.copy( );
				GeoUtils.rotatePointAbout( pt_center , pt_tmp1 , 90.0 );
				Point2D pt_tmp2 = Point2D.plus( pt_center , 
						                        Point2D.multiply(Point2D.minus( pt2 , pt1 ), (d_height*0.25)/ GeoUtils.distance( pt1 , pt2 )) );
				Point2D pt_tmp3 = pt_tmp2.copy( );
				GeoUtils.rotatePointAbout( pt_center , pt_tmp3 , 180.0 );
				Point2D pt_tmp4 = pt_rotate.copy( );
				GeoUtils.rotatePointAbout( pt_center , pt_tmp4 , -90.0 );
				// Four points per edge in the order drawBody expects: tip, base, base, opposite
				// tip.
				fillLine.insertPoint(  pt_tmp1.copy( ) , -1 );
				fillLine.insertPoint(  pt_tmp2.copy( ) , -1 );
				fillLine.insertPoint( pt_tmp3.copy( ) , -1 );
				fillLine.insertPoint( pt_tmp4.copy( ) , -1 );
				
				if( idx2==0 ){
					screenPoints.get(0).set( pt_tmp1 );
				}
			}		
		} else {
			// Too few outline points are accepted silently here, unlike the other branches.
			if( this.mainLine.getPointCount( )<lineInfo.minPointCount ){
				return true;
			}
			Point2D[] pPoint = new Point2D[mainLine.getPointCount( )];
			for( int idx1 = 0 ; idx1<mainLine.getPointCount( ) ; idx1++ ){
				pPoint[idx1] = new Point2D( );
				mainLine.getPoint( pPoint[idx1] , idx1 );
			}
			Point2D ptCenter = GeoUtils.boundingCenter( pPoint , mainLine.getPointCount( ) );
			double d_polyline_len = GeoUtils.polylineLength(pPoint, mainLine.getPointCount());
			// Position is bounding centre plus the stored offsets times the outline length.
			screenPoints.get(0).coords[0] = ptCenter.coords[0]+values.get(0)*d_polyline_len;
			screenPoints.get(0).coords[1] = ptCenter.coords[1]+values.get(1)*d_polyline_len;
			// Handle 1 is placed values[2]*length above handle 0 and then turned by 360 minus
			// values[3], undoing the angle acceptPoint stored.
			screenPoints.get(1).set(screenPoints.get(0));
			screenPoints.get(1).coords[1] -= values.get(2)*d_polyline_len;
			GeoUtils.rotatePointAbout( screenPoints.get(0) , screenPoints.get(1) , 360.0-values.get(3) );
			anchors[0] = screenPoints.get(0).copy( );
			// 35400 uses the handle length as an offset and 34200 as twice the size; other ids use
			// it as the size.
			if( symbolId==35400 ){
				offsets[0] = GeoUtils.distance(screenPoints.get(0),screenPoints.get(1));
			} else if( symbolId==34200 ){
				sizes[0] = GeoUtils.distance(screenPoints.get(0),screenPoints.get(1))*0.5; 
			} else {
				sizes[0] = GeoUtils.distance(screenPoints.get(0),screenPoints.get(1));
			}
			angles[0] = 360.0-values.get(3);
		}
		return true;
	}
	/**
	 * Bounds come from mainLine, so they include the synthesized third vertex.
	 */
	@Override
	public boolean computeBoundingBox( double[] dLeft , double[] dTop , double[] dRight , double[] dBottom ) {
		return mainLine.computeBoundingBox( dLeft , dTop , dRight , dBottom );
	}
	// 主线各顶点的平均值
	boolean computeCenter( Point2D ptCenter ) {
		// Averages all mainLine vertices; with no vertices both sums are zero and the division
		// yields NaN, yet the method still returns true.
		double x = 0;
		double y = 0;
		int i = 0;
		for( i = 0 ; i<mainLine.getPointCount( ) ; i++ ){
			Point2D pt = new Point2D( );
			mainLine.getPoint( pt , i );
			x += pt.coords[0];
			y += pt.coords[1];
		}
		ptCenter.coords[0] = x/mainLine.getPointCount( );
		ptCenter.coords[1] = y/mainLine.getPointCount( );
		return true;
	}
	// 由两条边的直线方程求三角形内的标记点
	boolean computeTriangleCenter( Point2D ptCenter ) {
		// Finds the marker inside the triangle made by the first three outline vertices, at
		// values[0] of the height from edge pt1-pt2 and values[1] of the height from edge pt1-pt3;
		// leaves ptCenter unchanged and returns false on failure.
		Point2D[] pPoint = new Point2D[mainLine.getPointCount( )];
		int i = 0;
		for( i = 0 ; i<mainLine.getPointCount( ) ; i++ ){
			pPoint[i] = new Point2D( );
			mainLine.getPoint( pPoint[i] , i );
		}
		Point2D pt1 = pPoint[0].copy( );
		Point2D pt2 = pPoint[1].copy( );
		Point2D pt3 = pPoint[2].copy( );
		Point2D pt_temp = new Point2D( );
		// A zero height of pt3 above pt1-pt2 means a degenerate triangle with no interior.
		double d_dist = GeoUtils.pointLineDistance( pt1 , pt2 , pt3 , pt_temp );
		if( GT_GeoArithmetic.GM_DOUBLE_EQUAL(d_dist, 0.0 )){
			return false;	
		}
		double[] A1 = new double[1];
		double[] B1 = new double[1];
		double[] C1 = new double[1];
		A1[0] = 0.0;
		B1[0] = 0.0;
		C1[0] = 0.0;
		if( !GeoUtils.lineCoefficients( pt1 , pt2 , A1 , B1 , C1 ) ){
			return false;	
		}
		double[] A2 = new double[1];
		double[] B2 = new double[1];
		double[] C2 = new double[1];
		A2[0] = 0;
		B2[0] = 0;
		C2[0] = 0;
		if( !GeoUtils.lineCoefficients( pt1 , pt3 , A2 , B2 , C2 ) ){
			return false;	
		}
		double d1 = GeoUtils.pointLineDistance( pt1 , pt2 , pt3 , pt_temp );
		double d2 = GeoUtils.pointLineDistance( pt1 , pt3 , pt2 , pt_temp );
		// Mode 0 puts the marker at the vertex centroid, which lies a third of the height from
		// each edge, so both values become about 0.333.
		if( getMode()==0 ){
			pt_temp = Point2D.divide(Point2D.plus(pt1,Point2D.plus(pt2,pt3)),3.0);
			Point2D pt = new Point2D( );
			double d_temp = GeoUtils.pointLineDistance( pt1 , pt2 , pt_temp , pt );
			values.set( 0 , d_temp/d1 );
			d_temp = GeoUtils.pointLineDistance( pt1 , pt3 , pt_temp , pt );
			values.set( 1 , d_temp/d2 );
		}
		// Scaling by the coefficient norm turns the fractional distance into the constant of a
		// line parallel to each edge at that distance, since distance equals |A x + B y + C| over
		// that norm.
		double D1 = values.get(0)*d1*Math.sqrt( Math.pow(A1[0] , 2.0)+Math.pow(B1[0] , 2.0));
		double D2 = values.get(1)*d2*Math.sqrt( Math.pow(A2[0] , 2.0)+Math.pow(B2[0] , 2.0)); 
		double v11 = D1-C1[0];
		double v21 = D2-C2[0];
		double v12 = (-D1)-C1[0];
		double v22 = D2-C2[0];
		double v13 = (-D1)-C1[0];
		double v23 = (-D2)-C2[0];
		double v14 = D1-C1[0];
		double v24 = (-D2)-C2[0];	
		// Each edge has a parallel on either side, so the four sign combinations give four
		// candidate intersections.
		Point2D[] pt_marker_temp = {new Point2D( ) , new Point2D( ) , new Point2D( ) , new Point2D( )};
		// Elimination solves y first and then x from the first line, which needs A1 to be nonzero.
		if( !GT_GeoArithmetic.GM_DOUBLE_EQUAL(A1[0], 0.0) ){
			pt_marker_temp[0].coords[1] = (A2[0]*v11 - A1[0]*v21)/(A2[0]*B1[0] - B2[0]*A1[0]);
			pt_marker_temp[0].coords[0] = (v11 - B1[0]*pt_marker_temp[0].coords[1])/A1[0];
			pt_marker_temp[1].coords[1] = (A2[0]*v12 - A1[0]*v22)/(A2[0]*B1[0] - B2[0]*A1[0]);
			pt_marker_temp[1].coords[0] = (v12 - B1[0]*pt_marker_temp[1].coords[1])/A1[0];
			pt_marker_temp[2].coords[1] = (A2[0]*v13 - A1[0]*v23)/(A2[0]*B1[0] - B2[0]*A1[0]);
			pt_marker_temp[2].coords[0] = (v13 - B1[0]*pt_marker_temp[2].coords[1])/A1[0];
			pt_marker_temp[3].coords[1] = (A2[0]*v14 - A1[0]*v24)/(A2[0]*B1[0] - B2[0]*A1[0]);
			pt_marker_temp[3].coords[0] = (v14 - B1[0]*pt_marker_temp[3].coords[1])/A1[0];
		} else {
			// With A1 zero the first line is horizontal, so y comes straight from it and x from
			// the second line.
			pt_marker_temp[0].coords[1] = v11/B1[0];
			pt_marker_temp[0].coords[0] = (v21-B2[0]*pt_marker_temp[0].coords[1])/A2[0];
			pt_marker_temp[1].coords[1] = v12/B1[0];
			pt_marker_temp[1].coords[0] = (v22-B2[0]*pt_marker_temp[1].coords[1])/A2[0];
			pt_marker_temp[2].coords[1] = v13/B1[0];
			pt_marker_temp[2].coords[0] = (v23-B2[0]*pt_marker_temp[2].coords[1])/A2[0];
			pt_marker_temp[3].coords[1] = v14/B1[0];
			pt_marker_temp[3].coords[0] = (v24-B2[0]*pt_marker_temp[3].coords[1])/A2[0];
		}
		// The first candidate whose pointInTriangle result is 0 wins; with values 0.5 and 0.5 that
		// is the midpoint of edge pt2-pt3.
		int i_ret = 1;
		for( i = 0 ; i<4 ; i++ ){
			i_ret = GeoUtils.pointInTriangle( pt1 , pt2 , pt3 , pt_marker_temp[i] );
			if( i_ret==0 ){
				break;
			}
		}
		// The loop ends at 4 only when every candidate was rejected.
		if( i==4 ){
			return false;
		}
		ptCenter.set( pt_marker_temp[i] );
		return true;
	}
}
