package app.avoid;

import java.util.Comparator;
import java.util.Vector;

/***********************************************************************************************************************
 * RecordState
 **********************************************************************************************************************/
public class RecordState
{
    public int featureCount;
    public Vector<Double> flagOffsets;
    public double poleLineWidth;
    public int poleColor;
    public int featureIndex;
    public int subLayerIndex;

    public RecordState()
    {
        // A new record starts with an empty offset list, pole colour 0 and pole line width 0.0. The
        // -1 values mark an unset member count, feature index and sub-layer index.
        flagOffsets = new Vector<Double>();
        featureCount = -1;
        featureIndex = -1;
        subLayerIndex = -1;
        poleColor = 0;
        poleLineWidth = 0.0;
        flagOffsets.clear();
    }

    /**
     * Only featureIndex is compared, so records with equal indices keep their input order under a
     * stable sort.
     */
    public static final Comparator<RecordState> ORDER_BY_FEATURE_INDEX = new Comparator<RecordState>()
    {
        private int compareFeatureIndex(RecordState lhs, RecordState rhs) { return lhs.featureIndex - rhs.featureIndex; }

        @Override
        public int compare(RecordState o, RecordState o1) {
            return compareFeatureIndex(o, o1);
        }

    };

}
