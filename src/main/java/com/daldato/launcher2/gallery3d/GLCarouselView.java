package com.daldato.launcher2.gallery3d;

/**
 * The screen gallery's carousel: the pages stand on a ring around the vertical axis, the page in
 * front at z = 0 and those turned away fading. With fewer than three pages they stand in a row.
 */
class GLCarouselView extends GLPageView {

    GLCarouselView(ScreenGallery gallery) {
        super(gallery);
    }

    @Override
    protected void layoutPages(float position) {
        int count = quads.length;
        for (int i = 0; i < count; i++) {
            TexturedQuad quad = quads[i];
            if (count < 3) {
                quad.posX = (i - position) * quad.width * 1.1f;
                quad.z = 0;
                quad.angle = 0;
                quad.mAlpha = 1;
                updateReflection(quad);
                continue;
            }
            // Radius at which the pages' edges meet: half a page over tan(180° / count).
            double radius = quad.width / 2 / Math.tan(Math.PI / count);
            float offset = i - position;
            // The ring has no ends: a page more than half a turn away comes round the other side.
            offset -= Math.round(offset / count) * count;
            double theta = offset * 2 * Math.PI / count;
            quad.posX = (float)(radius * Math.sin(theta));
            quad.z = (float)(radius * Math.cos(theta) - radius);
            quad.axisX = 0;
            quad.axisY = 1;
            quad.axisZ = 0;
            quad.angle = (float)Math.toDegrees(theta);
            quad.mAlpha = 0.3f + 0.7f * (float)Math.max(0, Math.cos(theta));
            updateReflection(quad);
        }
    }
}
