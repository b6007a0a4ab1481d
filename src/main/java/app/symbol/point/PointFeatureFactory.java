/*
 * A shared factory that creates a new SituationPointFeature for each symbol id and graphic layer
 * handed to it.
 */
package app.symbol.point;

import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;
import com.syvatec.egraphic.situationpoint.IGM_FeatureFactorySituationPoint;

/**
 * @ClassName: PointFeatureFactory
 */
public class PointFeatureFactory implements
        IGM_FeatureFactorySituationPoint {

    private static PointFeatureFactory instance=null;
    @Override
    public IGM_Feature CreateFeature(int iSymbolId, IGM_GraphicLayer pGraphicLayer) {
        // Arguments are passed layer first, then symbol id.
        IGM_Feature p_feature_new =
                new SituationPointFeature(pGraphicLayer,iSymbolId); // 返回创建的要素
        return p_feature_new;
    }

    /**
     * Creates the instance on the first call only; later calls return the same object.
     */
    public static IGM_FeatureFactorySituationPoint getInstance() {
        if(instance==null) {
            instance=new PointFeatureFactory();

        }
        return instance;
    }
}
