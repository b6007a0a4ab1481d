package app.avoid;

import java.util.Comparator;
import java.util.Vector;

/***********************************************************************************************************************
 * RecordState
 **********************************************************************************************************************/
public class RecordState
{
    public int index;
    public Vector<Double> values;
    public double weight;
    public int state;
    public int sortKey;
    public int layer;

    public RecordState()
    {
        // A new record starts with an empty value list, state 0 and weight 0.0. The -1 values mark
        // an unset index, key and layer.
        values = new Vector<Double>();
        index = -1;
        sortKey = -1;
        layer = -1;
        state = 0;
        weight = 0.0;
        values.clear();
    }

    /**
     * Only sortKey is compared, so records with equal keys keep their input order under a stable
     * sort.
     */
    public static final Comparator<RecordState> ORDER_BY_SORT_KEY = new Comparator<RecordState>()
    {
        private int compareSortKey(RecordState lhs, RecordState rhs) { return lhs.sortKey - rhs.sortKey; }

        @Override
        public int compare(RecordState o, RecordState o1) {
            return compareSortKey(o, o1);
        }

    };

}
