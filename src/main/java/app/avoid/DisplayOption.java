package app.avoid;

import java.util.Comparator;

/***********************************************************************************************************************
 * DisplayOption
 **********************************************************************************************************************/
public class DisplayOption
{
    public String label;
    public boolean visible;
    public boolean enabled;
    public int order;

    public DisplayOption()
    {
        // A new option is visible and enabled with an empty label. Its order of -1 sorts before
        // any option with a non-negative order.
        order = -1;
        visible = true;
        enabled = true;
        label = "";
    }

    /**
     * Only order is compared; label and the flags do not affect the result.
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
