// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served here): the type an activity's
// onCreateFragmentAnimator() returns. No transaction in this app sets a transit, so it holds no
// animations.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
