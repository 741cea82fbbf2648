// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served here): the horizontal
// slide animator.
package me.yokeyword.fragmentation.anim;

import com.welnoto.R;

/**
 * The new fragment slides in from the right and the old one out to the left; closing reverses it.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(R.anim.fragmentation_h_enter, R.anim.fragmentation_h_exit,
                R.anim.fragmentation_h_pop_enter, R.anim.fragmentation_h_pop_exit);
    }
}
