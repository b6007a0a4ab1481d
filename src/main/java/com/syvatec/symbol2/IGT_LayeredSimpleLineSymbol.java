/*
 * Manages an index-addressed list of line layers, each returned as a Layer object, with add,
 * delete and four reordering operations keyed by index.
 */
package com.syvatec.symbol2;

import app.symbol.Layer;

public interface IGT_LayeredSimpleLineSymbol extends IGT_LineSymbol {
    int GetLayerCount();

    boolean AddLayer( int index);

    boolean DeleteLayer( int index);

    boolean MoveLayerUp( int index);

    boolean MoveLayerDown( int index);

    boolean MoveLayerTop( int index);

    boolean MoveLayerBottom( int index);

    Layer GetLayerByIndex( int index);
}
