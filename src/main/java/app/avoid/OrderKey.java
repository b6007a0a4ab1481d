package app.avoid;

import java.util.Comparator;

/***********************************************************************************************************************
 * OrderKey
 **********************************************************************************************************************/
public class OrderKey
{
    public int sourceIndex;
    public int destIndex;

    public OrderKey()
    {
        // -1 marks an unset index.
        sourceIndex = -1;
        destIndex = -1;
    }

    /**
     * Only sourceIndex is compared and destIndex is ignored. With Collections.sort, which is
     * stable, equal indices keep their input order. For example, -1 against 5 gives -6.
     */
    public static final Comparator<OrderKey> ORDER_BY_SOURCE_INDEX = new Comparator<OrderKey>()
    {
        private int compareSourceIndex(OrderKey lhs, OrderKey rhs) { return lhs.sourceIndex - rhs.sourceIndex; }

        @Override
        public int compare(OrderKey o, OrderKey o1) {
            return compareSourceIndex(o, o1);
        }

    };

}
