/*
 * A shared factory that builds a new SituationPolylineFeature for each symbol id and graphic layer
 * it is asked for.
 */
package app.situation;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.situationpolylinesymbol.IGM_FeatureFactorySituationPolyline;

/**
 * @ClassName: PolylineFeatureFactory
 */
public class PolylineFeatureFactory implements IGM_FeatureFactorySituationPolyline {
    private static PolylineFeatureFactory instance = null;

    @Override
    public IGM_Feature CreateFeature(int iSymbolId, IGM_GraphicLayer pGraphicLayer) {
        // The constructor takes the layer first and the symbol id second, the reverse of this
        // method's parameter order.
        return new SituationPolylineFeature(pGraphicLayer, iSymbolId);
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static IGM_FeatureFactorySituationPolyline getInstance() {
        if (instance == null)
            instance = new PolylineFeatureFactory();
        return instance;
    }
}
