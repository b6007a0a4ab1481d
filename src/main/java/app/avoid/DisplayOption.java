package app.avoid;

import java.util.Comparator;

/***********************************************************************************************************************
 * DisplayOption
 **********************************************************************************************************************/
public class DisplayOption
{
    public String name;
    public boolean visible;
    public boolean printable;
    public int order;

    public DisplayOption()
    {
        // A new option is visible and printable with an empty name. Its order of -1 sorts before
        // any option with a non-negative order.
        order = -1;
        visible = true;
        printable = true;
        name = "";
    }

    /**
     * Only order is compared; name and the flags do not affect the result.
     */
    public static final Comparator<DisplayOption> ORDER_BY_ORDER_VALUE = new Comparator<DisplayOption>()
    {
        private int compareOrder(DisplayOption lhs, DisplayOption rhs) { return lhs.order - rhs.order; }

        @Override
        public int compare(DisplayOption o, DisplayOption o1) {
            return compareOrder(o, o1);
        }

    };

}
