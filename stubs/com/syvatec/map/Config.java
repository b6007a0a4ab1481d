// Stands in for the maker's map SDK, which can't be had: written from this project's callers.
package com.syvatec.map;

import android.os.Environment;

/** Data locations. The host may change them. */
public class Config {

    // The data root, without a trailing slash: the same folder that app.gis.line.SymbolManager reads.
    public static String DATA_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/syvatec";
}
