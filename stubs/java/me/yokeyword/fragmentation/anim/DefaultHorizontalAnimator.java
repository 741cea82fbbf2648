// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served here): the horizontal
// animator that BaseSupportActivity.onCreateFragmentAnimator() returns.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
