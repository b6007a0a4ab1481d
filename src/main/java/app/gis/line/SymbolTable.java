/*
 * Supplies a fixed set of line symbol ids to the renderer system through the RendererTable
 * interface. The constructor fills a list with raw ids, sorts it in ascending order and passes it
 * to SymbolManager's loadConfig. getPriority then returns each sorted id by index in the offset
 * form that encodeId produces. getRenderer takes that offset form back through decodeId and builds
 * a SituationPolylineSymbol for any listed id. getInstance creates one shared table lazily on its
 * first call.
 */
package app.gis.line;

import app.symbol.render.RendererTable;
import app.symbol.render.SymbolRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SymbolTable implements RendererTable {

	/**
	 * Holds raw ids, not the offset form. After the constructor sorts it, the list stays in
	 * ascending order, and getPriority's index mapping depends on that order.
	 */
	private ArrayList<Integer> ids = new ArrayList<Integer>();
	
	/**
	 * Set by the first getInstance call and returned on every later call.
	 */
	private static SymbolTable instance = null;
	
	private static final Comparator<Integer> ascendingOrder = new Comparator<Integer>() {
		@Override
		public int compare(Integer lhs, Integer rhs) {
			// The subtraction cannot overflow here because every listed id lies between 10 and
			// 56400.
			return lhs - rhs;
		}
	};
	
	// IDs above 2013000000 are already in the offset form and pass through unchanged
	int encodeId(int iID) {
		if ( iID > 2013000000 ) return iID;
		// For example, 15605 becomes 2000015605.
		return iID + 2000000000;
	}
	
	/**
	 * Inverse of encodeId for every listed id: the largest, 56400, encodes to 2000056400. That
	 * stays below 2013000000, so decodeId(2000056400) gives 56400 back.
	 */
	int decodeId(int iID) {
		if ( iID > 2013000000 ) return iID;
		return iID - 2000000000;
	}
	
	@Override
	public int getPriority(int iIndex) {
		// An index outside the list, including any index when the list is empty, yields 0 instead
		// of throwing.
		if ( iIndex < 0 || iIndex >= getCount() ) return 0;
		// Index 0 holds the smallest id, 10, which gives 2000000010. Because the list is sorted, a
		// larger index always gives a larger priority.
		return this.encodeId( ids.get(iIndex) );
	}
	
	/**
	 * The adds below are not in numeric order (15605 is added before 15300, and 42401 before
	 * 40700), so the sort at the end is needed before the list is used.
	 */
	public SymbolTable() {
		ids.add(10);
		ids.add(11);
		ids.add(12);
		ids.add(13);
		ids.add(14);
		ids.add(15);
		ids.add(16);
		ids.add(17);
		ids.add(18);
		ids.add(19);
		ids.add(20);
		ids.add(21);
		ids.add(22);
		ids.add(23);
		ids.add(24);	
		ids.add(25);	
		ids.add(27);
		ids.add(28);
		ids.add(39);
		ids.add(40);	
		ids.add(41);	
		ids.add(42);
		ids.add(43);
		ids.add(44);
		ids.add(45);
		ids.add(46);
		ids.add(52);
		ids.add(54);
		ids.add(55);
		ids.add(56);
		ids.add(57);
		ids.add(58);
		ids.add(59);
		ids.add(15605);
		ids.add(15606);
		ids.add(15607);
		ids.add(24900);
		ids.add(35501);
		ids.add(35502);
		ids.add(35503);
		ids.add(15300);
		ids.add(15800);
		ids.add(15900); 
		ids.add(15901);
		ids.add(16000);
		ids.add(16001);
		ids.add(16002);
		ids.add(16003);
		ids.add(16004);	
		ids.add(16100);	
		ids.add(16101);
		ids.add(16102);
		ids.add(16103);
		ids.add(17301);
		ids.add(19700);
		ids.add(19702);
		ids.add(32400);
		ids.add(32401);	
		ids.add(22100);
		ids.add(23700);
		ids.add(22200);
		ids.add(23100);	
		ids.add(23101);
		ids.add(23102);
		ids.add(23200);
		ids.add(23201);
		ids.add(23300);
		ids.add(23400);	
		ids.add(23500);
		ids.add(23800);	
		ids.add(23801);
		ids.add(23900);	
		ids.add(24200);
		ids.add(24300);
		ids.add(24400);
		ids.add(24301);
		ids.add(24600);
		ids.add(24700);
		ids.add(25000);	
		ids.add(25001);
		ids.add(25200);
		ids.add(27900);	
		ids.add(27901);
		ids.add(27902);
		ids.add(27903);
		ids.add(27904);	
		ids.add(25100);	
		ids.add(25400);
		ids.add(25500);
		ids.add(26100);
		ids.add(26101);
		ids.add(26102);
		ids.add(26104);
		ids.add(26400);
		ids.add(26500);
		ids.add(28100);
		ids.add(29500);	
		ids.add(29600);	
		ids.add(29700);	
		ids.add(29900);	
		ids.add(30000);	
		ids.add(30100);
		ids.add(30101);	
		ids.add(30102);
		ids.add(30200);	
		ids.add(30300);	
		ids.add(30301);
		ids.add(33000);	
		ids.add(33600);
		ids.add(33601);
		ids.add(33700);
		ids.add(33702);
		ids.add(33704);
		ids.add(33706);
		ids.add(33100);	
		ids.add(33101);
		ids.add(33102);
		ids.add(33103);
		ids.add(33113);
		ids.add(33301);
		ids.add(33400);
		ids.add(33500);
		ids.add(33501);
		ids.add(34300); 
		ids.add(34301);
		ids.add(34302);
		ids.add(33200);
		ids.add(33201);
		ids.add(33202);
		ids.add(33206);
		ids.add(34200);
		ids.add(34400);
		ids.add(35000);
		ids.add(35201);
		ids.add(35400);
		ids.add(34000);
		ids.add(34100);
		ids.add(33300);
		ids.add(35300);
		ids.add(35302);
		ids.add(35301);
		ids.add(35500);
		ids.add(35600);
		ids.add(35700);
		ids.add(35701);
		ids.add(35705);
		ids.add(35706);
		ids.add(35707);
		ids.add(35708);
		ids.add(35709);
		ids.add(35710);
		ids.add(35711);
		ids.add(35712);
		ids.add(35713);
		ids.add(35800);
		ids.add(35801);
		ids.add(35900);
		ids.add(36000);
		ids.add(36500);
		ids.add(36501);
		ids.add(36100);
		ids.add(36200);
		ids.add(36300);
		ids.add(36301);
		ids.add(36302);
		ids.add(36303);
		ids.add(36400);
		ids.add(36401);
		ids.add(36402);
		ids.add(36700);
		ids.add(37000);
		ids.add(37001);
		ids.add(37503);
		ids.add(37504);
		ids.add(37505);
		ids.add(37506);
		ids.add(37507);
		ids.add(37300);
		ids.add(37700);
		ids.add(36800);
		ids.add(37200);
		ids.add(39801);
		ids.add(39802);
		ids.add(39804);
		ids.add(39900);
		ids.add(39901);
		ids.add(39902);
		ids.add(39903);
		ids.add(39904);
		ids.add(39905);
		ids.add(39906);
		ids.add(39907);
		ids.add(39908);
		ids.add(39909);
		ids.add(39910);
		ids.add(41300);
		ids.add(41301);
		ids.add(41302);
		ids.add(41303);
		ids.add(40000);
		ids.add(40001);
		ids.add(40100);
		ids.add(40101);
		ids.add(40102);
		ids.add(40105);
		ids.add(40106);
		ids.add(40107);
		ids.add(40200);
		ids.add(40201);
		ids.add(40300);
		ids.add(40400);
		ids.add(40401);
		ids.add(40403);	
		ids.add(40404);
		ids.add(40405);
		ids.add(40406);
		ids.add(40407);
		ids.add(40408);
		ids.add(40500);	
		ids.add(40501);
		ids.add(40502);
		ids.add(40504);
		ids.add(40600);
		ids.add(42401);
		ids.add(40700);
		ids.add(40701);
		ids.add(40702);
		ids.add(40703);
		ids.add(40900);
		ids.add(42300);
		ids.add(42320);
		ids.add(42301);
		ids.add(42302);
		ids.add(42400);
		ids.add(42500);
		ids.add(42700);
		ids.add(43300);
		ids.add(43400);
		ids.add(43500);
		ids.add(43501);
		ids.add(43502);
		ids.add(43503); 
		ids.add(43600);
		ids.add(43700);
		ids.add(43800);
		ids.add(43801);
		ids.add(43900);
		ids.add(44000);
		ids.add(44700);
		ids.add(44701);
		ids.add(45500);
		ids.add(45801);
		ids.add(45803);
		ids.add(45804);
		ids.add(45805);
		ids.add(45806);
		ids.add(45807);
		ids.add(46001);
		ids.add(47400);
		ids.add(47401);
		ids.add(47402);
		ids.add(47550);
		ids.add(47551);
		ids.add(47552);
		ids.add(46400);
		ids.add(46500);
		ids.add(46600);
		ids.add(46700);
		ids.add(46900);
		ids.add(47000);
		ids.add(47200);
		ids.add(47300);
		ids.add(48500);
		ids.add(49300);
		ids.add(49301);
		ids.add(49500);
		ids.add(49501);
		ids.add(49502);
		ids.add(49600);
		ids.add(49601);
		ids.add(49900);
		ids.add(49902);
		ids.add(49901);
		ids.add(50000);
		ids.add(50100);
		ids.add(50400);
		ids.add(50500);
		ids.add(50501);
		ids.add(50600);
		ids.add(50700);
		ids.add(50800);
		ids.add(51100);
		ids.add(51300);
		ids.add(54100);
		ids.add(21900);
		ids.add(49800);
		ids.add(50300);
		ids.add(50900);
		ids.add(51200);
		ids.add(51500);
		ids.add(52000);
		ids.add(52400);
		ids.add(53600);
		ids.add(54200);
		ids.add(53400);
		ids.add(55002);
		ids.add(55700);
		ids.add(55701);
		ids.add(55800);
		ids.add(56300);
		ids.add(56400);
		
		ids.add(40409);
		ids.add(40410);
		ids.add(40411);
		ids.add(40423);	
		
		// The sort must run before loadConfig, so SymbolManager receives the ids in ascending
		// order and getPriority's indexes follow that order.
		Collections.sort( ids, ascendingOrder );
		
		// This runs on every construction, not only through getInstance, because the constructor
		// is public.
		SymbolManager.getInstance().loadConfig( ids );
	}
	
	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public SymbolRenderer getRenderer(int iSymbolId) {
		// Callers pass the offset form. For example, 2000015605 decodes to 15605, which is listed,
		// so a renderer is built. A raw id such as 10 decodes to -1999999990 and yields null.
		int iSymbolID = this.decodeId(iSymbolId);
		// contains scans the whole list and compares the autoboxed value by Integer equality.
		if ( ids.contains(iSymbolID) ) {
			// Each call creates a new renderer; nothing is cached.
			return new SituationPolylineSymbol(iSymbolID);
		}
		return null;
	}
	
	public static RendererTable getInstance() {
		// The first call builds the table, and building it also triggers the loadConfig call in
		// the constructor.
		if ( instance == null ) {
			instance = new SymbolTable();
		}
		return instance;
	}
}
