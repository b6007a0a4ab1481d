package app.avoid;

import java.util.Comparator;

/***********************************************************************************************************************
 * OrderKey
 **********************************************************************************************************************/
public class OrderKey
{
    public int sortKey;
    public int tieBreak;

    public OrderKey()
    {
        // -1 marks an unset key.
        sortKey = -1;
        tieBreak = -1;
    }

    /**
     * Only sortKey is compared and tieBreak is ignored. With Collections.sort, which is stable,
     * equal keys keep their input order. For example, -1 against 5 gives -6.
     */
    public static final Comparator<OrderKey> ORDER_BY_KEY = new Comparator<OrderKey>()
    {
        private int compareSortKey(OrderKey lhs, OrderKey rhs) { return lhs.sortKey - rhs.sortKey; }

        @Override
        public int compare(OrderKey o, OrderKey o1) {
            return compareSortKey(o, o1);
        }

    };

}
