/*
 * Holds the slide listener shared by the horizontal rulers (DirRuleView, MultipleShow).
 */
package com.cylaVik.Search.rulerView;

public class RuleView {

    /** Receives the ruler value that a scroll offset stands for. */
    public interface onChangedListener {
        void onSlide(float value);
    }
}
