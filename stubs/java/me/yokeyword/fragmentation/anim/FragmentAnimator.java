// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served here): the fragment
// transition animations an activity hands to its fragments.
package me.yokeyword.fragmentation.anim;

/**
 * Holds the anim resource ids of a fragment transition: enter/exit when a fragment is opened,
 * popEnter/popExit when it is closed again. 0 means no animation.
 */
public class FragmentAnimator {
    private final int enter;
    private final int exit;
    private final int popEnter;
    private final int popExit;

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
