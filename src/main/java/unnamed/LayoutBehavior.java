package unnamed;

/**
 * Base type of the sheet behaviors (BottomSheetBehavior, SideSheetBehavior), each driving the one
 * sheet view it holds.
 */
public abstract class LayoutBehavior {
}
