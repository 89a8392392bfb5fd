/*
 * Runs a finishing action, then sets in and out slide animations for the given direction and
 * switches the flipper to child 0. fromLeft slides in from the left and out to the right, and the
 * reverse otherwise. The animations are set before setDisplayedChild so that the switch plays
 * them.
 */
package com.selrania.flirtodroid.ui.widgets;

final class FlipperAnimateTask implements Runnable {
    final ViewFlipperSingle flipper;
    private final Runnable finishAction;
    private final boolean fromLeft;

    FlipperAnimateTask(ViewFlipperSingle flipper, Runnable finishAction, boolean fromLeft) {
        this.flipper = flipper;
        this.finishAction = finishAction;
        this.fromLeft = fromLeft;
    }

    @Override
    public final void run() {
        finishAction.run();
        flipper.setInAnimation(flipper.getContext(), fromLeft
                ? com.selrania.resources.AnimIds.in_from_left
                : com.selrania.resources.AnimIds.in_from_right);
        flipper.setOutAnimation(flipper.getContext(), fromLeft
                ? com.selrania.resources.AnimIds.out_to_right
                : com.selrania.resources.AnimIds.out_to_left);
        flipper.setDisplayedChild(0);
    }
}
