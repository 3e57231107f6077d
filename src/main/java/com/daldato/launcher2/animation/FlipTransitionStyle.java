/*
 * Supplies a new TwistSlideController as the touch handler on every request, so calls share no
 * handler state.
 */
package com.daldato.launcher2.animation;

import com.daldato.launcher2.gallery3d.TwistSlideController;

final class FlipTransitionStyle extends AbstractTransformEffect {

    FlipTransitionStyle(int id, int labelId, String name, String description) {
        super(id, labelId, name, description);
    }

    @Override
    public TransformHandler getTouchHandler() {
        return new TwistSlideController();
    }

}
