/*
 * Pairs an engine feature with an order value, a layer index and a feature ID. A new entry has a
 * null feature and -1 in each number, and the comparator below sorts entries by ascending order.
 */
package app.avoid;

import com.syvatec.egraphic.engine.IGM_Feature;

import java.util.Comparator;

/***********************************************************************************************************************
 * FeatureEntry
 **********************************************************************************************************************/
public class FeatureEntry
{
    public IGM_Feature feature;
    public int order;
    public int layerIndex;
    public int featureId;

    public FeatureEntry()
    {
        feature = null;
        order = -1;
        layerIndex = -1;
        featureId = -1;
    }

    /**
     * Only order is compared. For example, -1 against 3 gives -4, so unset entries sort first.
     */
    public static final Comparator<FeatureEntry> ORDER_BY_ORDER = new Comparator<FeatureEntry>()
    {
        private int compareOrder(FeatureEntry lhs, FeatureEntry rhs) { return lhs.order - rhs.order; }

        @Override
        public int compare(FeatureEntry o, FeatureEntry o1) {
            return compareOrder(o, o1);
        }

    };

}
