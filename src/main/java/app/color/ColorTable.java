/*
 * Reads a color definition file into an ordered list of ColorEntry rows and a sparse map from id
 * to packed color, so colors can be fetched by row position or by id. getInstance keeps one lazily
 * built table per type, 0 or 1, each loaded from a fixed file name under Config.DATA_ROOT_PATH on
 * its first request and returned as is afterwards. loadFile clears the tables once the file is
 * open, parses the lines into entries, and only after reading ends copies them into colorsById,
 * which getColorById then reads.
 */
package app.color;

import android.util.SparseIntArray;

import com.syvatec.map.Config;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class ColorTable {
    /**
     * Rows in file order; getColorAt indexes into this list.
     */
    private Vector<ColorEntry> entries = new Vector<ColorEntry>();
    private Vector<Integer> ids = new Vector<Integer>();
    /**
     * Filled from entries in file order, so when an id repeats, the later line's color wins.
     */
    private SparseIntArray colorsById = new SparseIntArray();

    /**
     * Type 0 and type 1 each have their own cached table; any other type returns null without
     * loading anything.
     */
    public static ColorTable getInstance(int iType){
        if(iType == 0){
            if(bzInstance != null) return bzInstance;
            bzInstance = new ColorTable();
            String name = "bz.clr";
            String str_path = Config.DATA_ROOT_PATH + "/symbol2/sct/" + name;
            bzInstance.loadFile(str_path);
            return bzInstance;
        }else if(iType == 1){
            if(bjInstance != null) return bjInstance;
            bjInstance = new ColorTable();
            String name = "bj.clr";
            String str_path = Config.DATA_ROOT_PATH + "/symbol2/sct/" + name;
            bjInstance.loadFile(str_path);
            return bjInstance;
        }
        return null;

    }

    public int getColorAt(int iIndex){
        // An index outside 0..size-1 returns -1 rather than throwing.
        if ( iIndex >= 0 && iIndex < entries.size()) return entries.get(iIndex).color;

        return -1;
    }

    /**
     * Returns false for a null path, a missing file or an IOException. Only IOExceptions are
     * caught, so a non-numeric field makes Integer.parseInt throw NumberFormatException out of
     * this method.
     */
    public boolean loadFile(String szFilePath){

        if (szFilePath == null){
            return false;
        }

        try{
            File fp = new File(szFilePath);

            if (!fp.exists()){
                return false;
            }

            FileInputStream in = new FileInputStream(fp);
            DataInputStream dis = new DataInputStream(in);

            // Clearing happens only after the file has opened, so a missing file leaves the
            // previously loaded rows in place.
            this.clear();

            String[] item_t;
            String[] item;

            int i_max_id = -1;
            int i_id = 0;
            int i_red = 0, i_green = 0, i_blue = 0;

            String line = null;

            // each line: id, "r,g,b" and a GBK name, separated by tabs or spaces
            try {
            // DataInputStream.readLine turns each raw byte into one char, so the multi-byte GBK
            // name arrives split into single-byte chars here.
            while (  ( line = dis.readLine()) != null ){
                // A single-character separator yields empty tokens between repeated tabs or
                // spaces, and the loop below drops them: "3\t255,0,0  red" gives
                // ["3","255,0,0","red"]. A fourth non-empty token would not fit the three-slot
                // array and throws.
                item_t = line.split("[\t ]");
                item = new String[3];
                int idx = 0;
                for (int i = 0; i < item_t.length; ++i){
                    if(!item_t[i].isEmpty()){
                        item[idx++] = item_t[i];
                    }
                }
                // Blank or whitespace-only lines are skipped.
                if (idx == 0){
                    continue;
                }

                ColorEntry p_item = new ColorEntry();

                i_id = Integer.parseInt(item[0]);
                String[] color = item[1].split(",");
                i_red = Integer.parseInt(color[0]);
                i_green = Integer.parseInt(color[1]);
                i_blue = Integer.parseInt(color[2]);

                // Red goes in the low byte, green in the middle and blue in the third, with no
                // alpha byte: r=255, g=128, b=0 gives 33023 (0x0080FF).
                p_item.color = i_blue * 256 * 256 + i_green * 256 + i_red;
                p_item.id = i_id;
                byte[] buffer = new byte[item[2].length()];
                // This getBytes overload keeps the low 8 bits of each char, recovering the raw
                // bytes read above so they can be decoded as GBK.
                item[2].getBytes(0, item[2].length(), buffer, 0);
                p_item.name = new String(buffer, 0, buffer.length, "GBK");

                entries.add(p_item);
                if (i_id > i_max_id){
                    i_max_id = i_id;
                }

            }
            } finally {
                // The stream is closed even when parsing throws partway.
                dis.close();
            }

            // If parsing threw, entries may hold some rows, but this map stays empty because it
            // was cleared and is only filled here.
            for (int i = 0; i < entries.size(); ++i){
                ColorEntry p_item = entries.get(i);
                colorsById.put(p_item.id, p_item.color);
            }


        }catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public int getColorById(int iID){

        // The -1 default signals a missing id, and the same -1 is returned for it.
        if ( colorsById.get(iID, -1) == -1 )
        {
            return -1;
        }

        return colorsById.get(iID);
    }

    public void clear(){
        entries.clear();
        ids.clear();
        colorsById.clear();
    }
    private static ColorTable bzInstance;
    private static ColorTable bjInstance;

}
