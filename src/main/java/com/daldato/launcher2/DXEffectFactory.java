/*
 * Builds, once and on first use, a cached list of numbered workspace scroll effects. Each is an
 * anonymous DXEffectInfo whose two hooks fill an Android Transformation from the scroll offset:
 * one for a whole page of the workspace and one for a single item inside a page's cell layout. The
 * lookup methods walk that shared list by type or category. Most hooks build a Matrix, often
 * through a Camera bracketed by save and restore, may set an alpha, and then set the
 * transformation type that says which of the two applies. The two explode effects read per-cell
 * random values from static arrays that initRandoms fills, and they call it themselves while those
 * arrays are still null.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.daldato.launcher2.opengl.TwistSlideScreen;
import com.daldato.launcher2.workspace.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the workspace scroll effects. The hooks take offset, the page's scroll offset, whose
 * sign gives the side of the page. The alpha formulas 1 - |offset| stay within 0..1 only while
 * |offset| is at most 1.
 */
public class DXEffectFactory {

    /**
     * Lazily built cache of the effect entries. loadEffectsList fills it on its first call and
     * returns the same list object afterwards, so every caller of the public getters shares it.
     */
    private static List<DXEffectInfo> allEffects;

    /**
     * Per-cell random values for the explode effect: 16 per array, indexed as cellY * 4 + cellX,
     * which covers a 4 by 4 grid. They stay null until initRandoms runs.
     */
    private static float[] randomX;
    private static float[] randomY;
    private static float[] randomZ;
    private static float[] randomRotateX;
    private static float[] randomRotateY;
    private static float[] randomRotateZ;

    /**
     * Column and row of the cell the explode-point effect centres on, read as randomPoint[0] for
     * the column and randomPoint[1] for the row.
     */
    private static int[] randomPoint;

    /**
     * Draws fresh values into all seven random arrays and replaces any earlier ones. width and
     * height are the page size with the indicator offset taken off, and portrait picks which of
     * them becomes the push-back depth. The explode hooks call it only while randomX is null, so
     * any later redraw needs a direct call.
     */
    public static void initRandoms(float width, float height, boolean portrait) {
        // One slot for each cell of a 4 by 4 grid, matching the cellY * 4 + cellX index that the
        // explode hook uses.
        int count = 16;

        randomX = new float[count];
        for (int i = 0; i < count; i++) {
            // Math.random() - 0.5 lies in [-0.5, 0.5), and dividing by 4 and then by 2 leaves a
            // drift of at most about width / 16 either way. For example, a width of 480 gives
            // drifts between -30 and 30 pixels.
            randomX[i] = (float)((Math.random() - 0.5) * width / 4.0 / 2.0);
        }

        randomY = new float[count];
        for (int i = 0; i < count; i++) {
            // Same spread as randomX but taken from the height: a height of 800 gives drifts
            // between -50 and 50 pixels.
            randomY[i] = (float)((Math.random() - 0.5) * height / 4.0 / 2.0);
        }

        randomZ = new float[count];
        for (int i = 0; i < count; i++) {
            // Not random. All 16 depths equal the page width in portrait and the page height in
            // landscape, so every item on the current page sinks by the same amount at a given
            // offset.
            randomZ[i] = (portrait ? width : height);
        }

        randomRotateX = new float[count];
        for (int i = 0; i < count; i++) {
            // Each angle lies in [-90, 90) degrees, and the X, Y and Z arrays use the same
            // formula. The explode hook multiplies them by |offset|, so an item reaches these
            // angles at |offset| 1.
            randomRotateX[i] = (float)((Math.random() - 0.5) * 180.0);
        }

        randomRotateY = new float[count];
        for (int i = 0; i < count; i++) {
            randomRotateY[i] = (float)((Math.random() - 0.5) * 180.0);
        }

        randomRotateZ = new float[count];
        for (int i = 0; i < count; i++) {
            randomRotateZ[i] = (float)((Math.random() - 0.5) * 180.0);
        }

        // cell that the explode-point effect radiates from, 1 or 2 on each axis
        randomPoint = new int[2];
        randomPoint[0] = (int)(Math.random() * 2) + 1;
        randomPoint[1] = (int)(Math.random() * 2) + 1;
    }

    /**
     * Counts the entries whose type is above 0, which leaves out the classic entry (type 0) but
     * includes the random entry (type 1). The list as built here holds types 0 to 29 once each, so
     * the count is 29.
     */
    public static int getEffectsTotalCount() {
        List<DXEffectInfo> list = loadEffectsList();
        int count = 0;
        for (DXEffectInfo effectInfo : list) {
            if (effectInfo.type > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Linear search of the cached list for the first entry with the given type. Types are unique
     * in the list, so at most one entry can match. The method returns null for an unknown type,
     * and callers must handle that.
     */
    public static DXEffectInfo getEffectByType(int type) {
        List<DXEffectInfo> list = loadEffectsList();
        for (DXEffectInfo effectInfo : list) {
            if (effectInfo.type == type) {
                return effectInfo;
            }
        }
        return null;
    }

    /**
     * Types of the effects a random pick chooses from: from minType up, without the random entry
     * itself (category -1).
     */
    public static ArrayList<Integer> getEffectIds(Context context, int minType) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (DXEffectInfo effectInfo : loadEffectsList()) {
            // For example, minType 2 gives the types 2 through 29 in list order. minType 0 gives 0
            // and then 2 through 29, since the random entry is the only one with a negative
            // category.
            if (effectInfo.type >= minType && effectInfo.category >= 0) {
                ids.add(effectInfo.type);
            }
        }
        return ids;
    }

    /**
     * Returns the cached list itself, not a copy, so adding or removing entries through it changes
     * what every later lookup sees.
     */
    public static List<DXEffectInfo> getAllEffects() {
        return loadEffectsList();
    }

    /**
     * Builds the list in type order on the first call. The two ints passed to each entry are its
     * type and its category, followed by two strings. Entries 0 and 1 leave both hooks returning
     * false; 16, 17 and 24 transform only items; 18, 19, 20, 26 and 27 transform pages and items;
     * 28 overrides only createAdvanceSlideScreen; the rest transform only pages.
     */
    private static List<DXEffectInfo> loadEffectsList() {
        if (allEffects != null) {
            return allEffects;
        }
        allEffects = new ArrayList<DXEffectInfo>();
        // Classic: both hooks return false and leave the Transformation untouched, so this entry
        // transforms neither pages nor items.
        allEffects.add(new DXEffectInfo(0, 0, "pref_key_transformation_classic", "@string/transformation_type_classic"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Random: category -1 keeps it out of getEffectIds. Like classic, both hooks return false,
        // so this entry draws nothing itself.
        allEffects.add(new DXEffectInfo(1, -1, "pref_key_transformation_random", "@string/transformation_type_random"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Cube inside turns the page about its centre by 60 degrees per unit of offset, around the
        // vertical axis in portrait and the horizontal axis in landscape. It does not change
        // alpha.
        allEffects.add(new DXEffectInfo(2, 6, "pref_key_transformation_cube_inside", "@string/transformation_type_cube_inside"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                // Usable page size: portrait takes the indicator offset off the height, landscape
                // takes it off the width. For example, a 480 by 800 page with an indicator offset
                // of 40 gives 480 by 760 in portrait. The same pair of lines opens most page hooks
                // below.
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                // save and restore bracket the rotation, so the Camera passed in returns to its
                // earlier state after getMatrix has copied the turn out. If the caller reuses the
                // Camera, leaving out restore would let turns pile up from one call to the next.
                camera.save();
                if (portrait) {
                    // At offset 0.5 the page turns 30 degrees, and at 1 it turns 60.
                    camera.rotateY(60F * offset);
                } else {
                    camera.rotateX(-60f * offset);
                }
                // Writes the camera's current transform into the Transformation's matrix and
                // replaces what that matrix held.
                camera.getMatrix(matrix);
                camera.restore();
                // The pre-translation moves the page centre to the origin before the camera's
                // turn, and the post-translation moves it back, so the turn happens about the
                // centre. Dropping either line would move the pivot to the top-left corner.
                matrix.preTranslate(-width / 2, -height / 2);
                matrix.postTranslate(width / 2, height / 2);
                // TYPE_MATRIX tells the drawing code to use only the matrix, so any alpha held in
                // the Transformation is not applied.
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Cube outside turns the page by 45 degrees per unit of offset. The pivot is the midpoint
        // of one page edge, not the centre.
        allEffects.add(new DXEffectInfo(3, 7, "pref_key_transformation_cube_outside", "@string/transformation_type_cube_outside"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                camera.save();
                if (portrait) {
                    // At offset -0.5 the portrait turn is 22.5 degrees.
                    camera.rotateY(-45 * offset);
                } else {
                    camera.rotateX(45f * offset);
                }
                camera.getMatrix(matrix);
                camera.restore();
                // Chooses the pivot by the sign of offset. Negative offsets pivot on the midpoint
                // of the left edge in portrait or of the top edge in landscape. Zero and positive
                // offsets pivot on the midpoint of the right edge or of the bottom edge. The
                // flippy and 3D entries use the same edge choice.
                if (offset < 0) {
                    if (portrait) {
                        matrix.preTranslate(0, -height / 2);
                        matrix.postTranslate(0, height / 2);
                    } else {
                        matrix.preTranslate(-width / 2, 0);
                        matrix.postTranslate(width / 2, 0);
                    } 
                } else {
                    if (portrait) {
                        matrix.preTranslate(-width, -height / 2);
                        matrix.postTranslate(width, height / 2);
                    } else {
                        matrix.preTranslate(-width / 2, -height);
                        matrix.postTranslate(width / 2, height);
                    } 
                }
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Cross fade keeps the page in place and changes only its opacity. The item hook does
        // nothing.
        allEffects.add(new DXEffectInfo(4, 1, "pref_key_transformation_corss_fade", "@string/transformation_type_crossfade"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                // Fades out linearly: for example, |offset| 0.3 gives 0.7. Only alpha is
                // applied.
                t.setAlpha(1 - Math.abs(offset));
                // TYPE_ALPHA applies only the alpha, so whatever the matrix holds is ignored.
                t.setTransformationType(Transformation.TYPE_ALPHA);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Fall down swings the page about a point on one of its edges, 45 degrees per unit of
        // offset. setRotate below overwrites the matrix instead of adding to it, so neither the
        // camera nor any earlier matrix content is involved.
        allEffects.add(new DXEffectInfo(5, 2, "pref_key_transformation_fall_down", "@string/transformation_type_falldown"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                if (portrait) {
                    // Pivots on the bottom centre in portrait and on the right middle in
                    // landscape, reaching 45 degrees at |offset| 1.
                    matrix.setRotate(-offset * 45f, width / 2, height);
                } else {
                    matrix.setRotate(45f * offset, width, height / 2);
                }
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Left page fades the page while the camera moves it in depth and turns it 30 degrees per
        // unit of offset. The page then slides along the scroll axis.
        allEffects.add(new DXEffectInfo(6, 3, "pref_key_transformation_left_page", "@string/transformation_type_leftpage"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                // Fades the same way as cross fade. This alpha takes effect because the type set
                // at the end is TYPE_BOTH, which applies both alpha and matrix.
                t.setAlpha(1 - Math.abs(offset));
                camera.save();
                if (portrait) {
                    // Camera moves and turns are set before getMatrix captures them. The
                    // post-translation below then places the page one width * offset along the
                    // scroll axis.
                    camera.translate(-width / 2 * Math.abs(offset) / 3, height / 2, -width / 2 * offset);
                    // At offset 0.5 this is a turn of -15 degrees, and the depth move on the line
                    // above is -120 for a width of 480.
                    camera.rotateY(-30 * offset);
                } else {
                    camera.translate(-width / 2, height / 2 * Math.abs(offset) / 3, -height / 2 * offset);
                    camera.rotateX(30 * offset);
                }
                camera.getMatrix(matrix);
                camera.restore();
                if (portrait) {
                    matrix.postTranslate(width * offset, height / 2);
                } else {
                    matrix.postTranslate(width / 2, height * offset);
                }
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Stack shrinks and fades only the page on the positive side of the scroll. Pages on the
        // other side are left untransformed.
        allEffects.add(new DXEffectInfo(7, 4, "pref_key_transformation_stack", "@string/transformation_type_stack"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                // Returns false for zero and negative offsets before touching the Transformation.
                // The page at rest and pages on the negative side therefore get no transform from
                // this hook.
                if (offset <= 0) {
                    return false;
                }
                // Math.abs is not needed here because offset is positive once past the check
                // above. For example, 0.25 gives 0.75.
                t.setAlpha(1 - offset);
                // Scale goes from 1 at 0 to 0.6 at 1. At 0.5 it is 0.8, and the portrait shift is
                // then 0.2 * width * 3 = 0.6 * width.
                float scale = 0.6F + 0.4F * (1.0F - offset);
                matrix.setScale(scale, scale);
                if (portrait) {
                    // The scale acts about the top-left corner. In portrait, the post-translation
                    // moves the shrunken page right by three times the lost width and down by half
                    // the lost height. At offset 1 the scale is 0.6, so the shift is 1.2 * width
                    // across and 0.2 * height down.
                    matrix.postTranslate((1.0F - scale) * width * 3, (1.0F - scale) * height * 0.5F);
                } else {
                    // Landscape swaps the roles: half the lost width across and three times the
                    // lost height down.
                    matrix.postTranslate((1.0F - scale) * width * 0.5F, (1.0F - scale) * height * 3);
                }
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Rotate fades the page, slides it one page length per unit of offset through the camera,
        // and turns it 45 degrees per unit about its centre.
        allEffects.add(new DXEffectInfo(8, 5, "pref_key_transformation_rotate", "@string/transformation_type_rotate"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                // An offset of exactly zero returns false before any change, so the page at rest
                // gets no transform. Any nonzero offset, however small, takes the full path.
                if (offset == 0) {
                    return false;
                }
                t.setAlpha(1 - Math.abs(offset));
                camera.save();
                if (portrait) {
                    // At offset 0.5 with a width of 480, the camera moves 240 across and turns
                    // 22.5 degrees.
                    camera.translate(width * offset, 0, 0);
                    camera.rotateY(45f * offset);
                } else {
                    camera.translate(0, -height * offset, 0);
                    camera.rotateX(-45f * offset);
                }
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-width / 2, -height / 2);
                matrix.postTranslate(width / 2, height / 2);
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Page slide down fades the page and pushes it by |offset| page lengths, at right angles
        // to the scroll axis. The direction is the same on both sides: down in portrait and right
        // in landscape.
        allEffects.add(new DXEffectInfo(9, 8, "pref_key_transformation_page_slide_down", "@string/transformation_type_page_slide_down"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                t.setAlpha(1 - Math.abs(offset));
                if (portrait) {
                    // For example, |offset| 0.5 on a usable height of 800 moves the page 400
                    // pixels down, whichever side it is on.
                    matrix.postTranslate(0, Math.abs(offset) * height);
                } else {
                    matrix.postTranslate(Math.abs(offset) * width, 0);
                }
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        
        });
        // Page slide up mirrors slide down. It fades the page and moves it up in portrait, or left
        // in landscape, by |offset| page lengths.
        allEffects.add(new DXEffectInfo(10, 9, "pref_key_transformation_page_slide_up", "@string/transformation_type_page_slide_up"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                t.setAlpha(1 - Math.abs(offset));
                if (portrait) {
                    matrix.postTranslate(0, -Math.abs(offset) * height);
                } else {
                    matrix.postTranslate(-Math.abs(offset) * width, 0);
                }
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Vertical scrolling fades the page and moves it diagonally in both orientations: one
        // width across and one height down per unit of offset. The sign of offset sets the
        // direction on both axes.
        allEffects.add(new DXEffectInfo(11, 10, "pref_key_transformation_vertical_scrolling", "@string/transformation_type_vertical_scrolling"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                t.setAlpha(1 - Math.abs(offset));
                // For example, offset -0.5 on a 480 by 760 page moves it 240 left and 380 up.
                matrix.postTranslate(width * offset, offset * height);
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Page fade slides the page along the scroll axis by offset page lengths while fading it.
        // The wave entry's page hook uses the same steps.
        allEffects.add(new DXEffectInfo(12, 11, "pref_key_transformation_page_fade", "@string/transformation_type_page_fade"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                t.setAlpha(1 - Math.abs(offset));
                if (portrait) {
                    matrix.postTranslate(width * offset, 0);
                } else {
                    matrix.postTranslate(0, height * offset);
                }
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Page zoom fades the page, scales it about its centre by 1 + offset and slides it by
        // offset page lengths. The page grows on one side of the scroll and shrinks on the other,
        // reaching scale 0 at offset -1.
        allEffects.add(new DXEffectInfo(13, 12, "pref_key_transformation_page_zoom", "@string/transformation_type_page_zoom"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                t.setAlpha(1 - Math.abs(offset));
                // Scale is 1 + offset about the centre: 0.5 at -0.5 and 1.5 at 0.5. The page
                // also slides by width * offset.
                matrix.preScale(1 + offset, 1 + offset);
                // Pre-operations act on points in the reverse order of the calls, so this
                // translation happens first: centre to origin, then the scale above, then the
                // post-translation back. Swapping the two pre-calls would scale about the corner
                // and then shift by the unscaled half size.
                matrix.preTranslate(-width / 2, -height / 2);
                if (portrait) {
                    // Restores the centre and adds the slide. At offset 0.5 with a width of 480, x
                    // shifts by 240 + 240.
                    matrix.postTranslate(width / 2 + width * offset, height / 2);
                } else {
                    matrix.postTranslate(width / 2, height / 2 + height * offset);
                }
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Flippy turns the page up to 75 degrees at |offset| 1 and shrinks it. The pivot is an
        // edge midpoint chosen by the sign of offset, and alpha is not changed.
        allEffects.add(new DXEffectInfo(14, 13, "pref_key_transformation_flippy", "@string/transformation_type_flippy"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                camera.save();
                if (portrait) {
                    camera.rotateY(75f * offset);
                } else {
                    camera.rotateX(-75f * offset);
                }
                camera.getMatrix(matrix);
                camera.restore();
                // Scale goes from 1 at 0 down to 0.5 at |offset| 1, on top of a turn of up to
                // 75 degrees.
                float scale = 0.5F + 0.5F * (1 - Math.abs(offset));
                // Because preScale comes after getMatrix, the scale acts on the page before the
                // camera turn. The pivot pre-translation below acts before both, so the scale and
                // the turn share one pivot point.
                matrix.preScale(scale, scale);
                // Because the scale is included, the chosen edge midpoint stays fixed while the
                // rest of the page shrinks toward it.
                if (offset < 0) {
                    if (portrait) {
                        matrix.preTranslate(0, -height / 2);
                        matrix.postTranslate(0, height / 2);
                    } else {
                        matrix.preTranslate(-width / 2, 0);
                        matrix.postTranslate(width / 2, 0);
                    } 
                } else {
                    if (portrait) {
                        matrix.preTranslate(-width, -height / 2);
                        matrix.postTranslate(width, height / 2);
                    } else {
                        matrix.preTranslate(-width / 2, -height);
                        matrix.postTranslate(width / 2, height);
                    }
                }
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }
            
            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Carousel fades the page. On the negative side it shrinks the page about its centre and
        // moves it half a page per unit of offset; on the positive side it grows the page from an
        // edge and slides it two page lengths per unit.
        allEffects.add(new DXEffectInfo(15, 14, "pref_key_transformation_carousel", "@string/transformation_type_carousel"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                t.setAlpha(1 - Math.abs(offset));
                // Negative side: the scale runs from 1 at 0 to 0.5 at -1. For example, -0.5 gives
                // 0.75.
                if (offset <= 0) {
                    float scale = 0.5F + 0.5F * (1 + offset);
                    matrix.preScale(scale, scale);
                    matrix.preTranslate(-width / 2, -height / 2);
                    if (portrait) {
                        // Restores the centre and moves it by offset * width / 2. At -0.5 with a
                        // width of 480, that is 120 to the left.
                        matrix.postTranslate(width / 2 + offset * width / 2 , height / 2);
                    } else {
                        matrix.postTranslate(width / 2, height / 2 + offset * height / 2);
                    }
                } else {
                    // Positive side: the scale is 1 + 3 * offset, so 2.5 at 0.5 and 4 at 1. It
                    // acts about the left edge midpoint in portrait or the top edge midpoint in
                    // landscape.
                    float scale = 1 + 3 * offset;
                    matrix.preScale(scale, scale);
                    if (portrait) {
                        matrix.preTranslate(0, -height / 2);
                        // Moves the pinned edge by two page widths per unit of offset, so at
                        // offset 0.5 the left edge sits one width to the right.
                        matrix.postTranslate(2 * offset * width, height / 2);
                    } else {
                        matrix.preTranslate(-width / 2, 0);
                        matrix.postTranslate(width / 2, 2 * offset * height);
                    }

                }
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Icon collection leaves pages alone. Each item moves toward the screen centre during the
        // first half of the scroll. After that it carries on along the scroll axis while coming
        // back on the other axis. Items larger than one cell also shrink and then regrow.
        allEffects.add(new DXEffectInfo(16, 15, "pref_key_transformation_icon_collection", "@string/transformation_type_icon_collection"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                // Returns true but writes nothing into the Transformation. This entry's movement
                // comes only from the item hook.
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                // Here thisView is the page's layout and child is one item. The indicator offset
                // is taken off the page size only, not off the item size.
                float width = child.getMeasuredWidth();
                float height = child.getMeasuredHeight();
                float pageWidth = thisView.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float pageHeight = thisView.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                float scale = 0;
                Matrix matrix = t.getMatrix();
                // Requires the child's tag to be an ItemInfo. Any other tag type throws
                // ClassCastException, and a null tag makes the reads of info's fields below throw
                // NullPointerException.
                ItemInfo info = (ItemInfo) child.getTag();
                // distance from the item's centre to the centre of the screen
                float toCentreX = thisView.getLeft() + pageWidth / 2 - child.getLeft() - width / 2;
                float toCentreY = thisView.getTop() + pageHeight / 2 - child.getTop() - height / 2;
                if (portrait) {
                    // Takes info.screen page lengths off the distance along the scroll axis: x
                    // only in portrait, y only in landscape. For example, an item on screen 2 with
                    // a page width of 480 has 960 taken off toCentreX.
                    toCentreX = toCentreX - info.screen * pageWidth;
                } else {
                    toCentreY = toCentreY - info.screen * pageHeight;
                }
                // scale stays 0 for single-cell items, which skips scaling. Span 2 gives 0.5 and span
                // 3 gives 1/3.
                if(info.spanX > 1 || info.spanY > 1) {
                    scale = 1F / Math.max(info.spanX, info.spanY);
                }
                if (Math.abs(offset) <= 0.5) {
                    if (scale != 0) {
                        // Eases the scale from 1 at |offset| 0 to 1/span at 0.5. For example, span
                        // 2 at 0.25 gives 0.75.
                        scale = 1 + (scale -1) * Math.abs(offset) * 2;
                        matrix.preScale(scale, scale);
                        matrix.preTranslate(-width / 2, -height /2);
                        matrix.postTranslate(width / 2, height / 2);
                    }
                    // The item covers 2|offset| of the way to the screen centre and sits on it
                    // at 0.5.
                    matrix.postTranslate(Math.abs(offset) * 2 * toCentreX, Math.abs(offset) * 2 * toCentreY);
                } else {
                   if (scale != 0) {
                       // Mirror of the first half: the scale returns to 1 at |offset| 1.
                       scale = 1 + (scale -1) * (1 - Math.abs(offset)) * 2;
                       matrix.preScale(scale, scale);
                       matrix.preTranslate(-width / 2, -height /2);
                       matrix.postTranslate(width / 2, height / 2);
                   }
                   if (portrait) {
                       // In the portrait second half, x keeps moving at 2|offset|: 1.5 times the
                       // distance at 0.75 and twice it at 1. Meanwhile y comes back with 2(1 -
                       // |offset|): half the distance at 0.75 and none at 1.
                       matrix.postTranslate(Math.abs(offset) * 2 * toCentreX, (1 - Math.abs(offset)) * 2 * toCentreY);
                   } else {
                       // Landscape swaps the axes: x comes back while y keeps going.
                       matrix.postTranslate((1 - Math.abs(offset)) * 2 * toCentreX, Math.abs(offset) * 2 * toCentreY);
                   }
                }
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }
        });
        // Icon scatter leaves pages alone. As |offset| grows, each item moves away from one edge
        // of the page and from the page's centre line.
        allEffects.add(new DXEffectInfo(17, 16, "pref_key_transformation_icon_scatter", "@string/transformation_type_icon_scatter"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child,
                    Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                // Returns true without writing the Transformation. The effect lives in the item
                // hook.
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child,
                    Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float heightTemp = child.getMeasuredHeight();
                float withTemp = child.getMeasuredWidth();
                float pageWidth = thisView.getMeasuredWidth()- (portrait ? 0 : indicatorOffset);
                float pageHeight = thisView.getMeasuredHeight()- (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                ItemInfo info = (ItemInfo) child.getTag();
                float offsetX;
                float offsetY;
                if (portrait) {
                    // In portrait the reference edge is the left edge for zero and negative
                    // offsets and the right edge for positive ones, and the centre line is
                    // horizontal. Landscape uses the top or bottom edge and a vertical centre
                    // line. For example, on screen 0 with thisView.getLeft() 0 and child.getLeft()
                    // 100, offsetX is -100, which becomes a shift of 50 to the right at offset
                    // -0.5.
                    if (offset <= 0) {
                        offsetX = thisView.getLeft() - child.getLeft();
                    } else {
                        offsetX = thisView.getRight() - child.getRight();
                    }
                    offsetY = thisView.getTop() + pageHeight / 2 - child.getTop() - heightTemp / 2;
                } else {
                    if (offset <= 0) {
                        offsetY = thisView.getTop() - child.getTop();
                    } else {
                        offsetY = thisView.getBottom() - child.getBottom();
                    }
                    offsetX = thisView.getLeft() + pageWidth / 2 - child.getLeft() - withTemp / 2;
                }
                if (portrait) {
                    // Same screen correction as icon collection, applied along the scroll axis
                    // only.
                    offsetX = offsetX - info.screen * pageWidth;
                } else {
                    offsetY = offsetY - info.screen * pageHeight;
                }
                // Translates by the negative of the offset. At |offset| 1 each item's distance
                // from the chosen edge and from the centre line has doubled, which moves it away
                // from them.
                matrix.postTranslate(-Math.abs(offset) * offsetX, -Math.abs(offset)*offsetY);
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }
        });
        // Roll away turns pages about their centre only once |offset| passes 0.5. Items spin onto
        // a ring around the page centre.
        allEffects.add(new DXEffectInfo(18, 17, "pref_key_transformation_roll_away", "@string/transformation_type_roll_away"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                // No rotation while |offset| is below 0.5. On the negative side the angle goes
                // from -90 at -1 to 0 at -0.5. On the positive side it is 0 at 0.5 and 90 at 1.
                if(offset <= -0.5F)
                    matrix.postRotate(2F * (0.5F + offset) * 90F, width / 2F, height / 2F);
                else if(offset >= 0.5F)
                    matrix.postRotate(2F * (offset - 0.5F) * 90F, width / 2F, height / 2F);
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }

            // Places each item on a ring centred on the page, at an angle given by its
            // reading-order position. The item spins while it travels there in the first half of
            // the scroll and then holds that spin and place.
            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float wideTemp = child.getMeasuredWidth();
                float heightTemp = child.getMeasuredHeight();
                float pageWidth = thisView.getMeasuredWidth()- (portrait ? 0 : indicatorOffset);
                float pageHeight = thisView.getMeasuredHeight()- (portrait ? indicatorOffset : 0);
                float scale = 0;
                Matrix matrix = t.getMatrix();
                ItemInfo info = (ItemInfo) child.getTag();
                // The layout's child count, used as the number of ring slots. It counts every
                // child, including any without an ItemInfo tag, while offsetCount below counts
                // only tagged children.
                int count = thisView.getChildCount();
                if(count == 0) {
                    return false;
                } else {
                    int cellX = info.cellX;
                    int cellY = info.cellY;
                    // position of this item in reading order among the items of the layout
                    int offsetCount = 0;
                    // A child in the same row and column as this item is not counted, so two items
                    // in one cell would share a slot.
                    for(int i = 0; i < count; i++) {
                        View view = thisView.getChildAt(i);
                        if (view.getTag() instanceof ItemInfo) {
                            int itemCellX = ((ItemInfo)view.getTag()).cellX;
                            int itemCellY = ((ItemInfo)view.getTag()).cellY; 
                            if (itemCellY < cellY) {
                                offsetCount++;
                            } else if (itemCellY == cellY && itemCellX < cellX) {
                                offsetCount++;
                            }
                        }
                    }
                    // Slots are 360 / count degrees apart. With 8 children, the item with
                    // offsetCount 3 sits at 135 degrees.
                    float angle = (360F / count) * offsetCount;
                    // The ring radius is 5/16 of the page length along the scroll axis, which is
                    // 150 pixels for a width of 480.
                    float absSpace = (portrait ? pageWidth : pageHeight) / 4F * 5F / 4F;
                    float rotate = 90F + angle;
                    // On the positive side, from 0.5 upward, the slots move a quarter turn and the
                    // spin gains 90 degrees. angle is wrapped back below 360, so 315 + 90 becomes
                    // 45. Negative offsets keep the unshifted slots.
                    if (offset >= 0.5F) {
                        rotate = rotate + 90F;
                        angle = angle + 90F;
                        if (angle >= 360F) {
                            angle = angle - 360F;
                        }
                    }
                    // Same span rule as icon collection: 0 for single-cell items, otherwise 1
                    // divided by the larger span.
                    if(info.spanX > 1 || info.spanY > 1) {
                        scale = 1F / Math.max(info.spanX, info.spanY);
                    }
                    // Ring position of the item's top-left corner in page coordinates. It is the
                    // page centre less half the item size, plus absSpace times the cosine across
                    // and minus absSpace times the sine down, so angles below 180 lie above the
                    // centre. The folded angles give the same cosine and sine as angle itself.
                    float offsetX = (float) (pageWidth / 2F - wideTemp / 2F + absSpace *
                            Math.cos((angle <= 180 ? angle : 360 - angle) * Math.PI /180));
                    float offsetY = (float) (pageHeight / 2F - heightTemp / 2F - absSpace *
                            Math.sin((angle <= 180 ? angle : angle - 360) * Math.PI /180));
                    // Turns the ring position into a shift from the item's current place. It then
                    // takes off the screen offset along the scroll axis, as the other item hooks
                    // do.
                    float offsetX1 = thisView.getLeft() + offsetX - child.getLeft();
                    float offsetY1 = thisView.getTop() + offsetY - child.getTop();
                    if (portrait) {
                        offsetX1 = offsetX1 - info.screen * pageWidth;
                    } else {
                        offsetY1 = offsetY1 - info.screen * pageHeight;
                    }
                    // In the first half the item spins and travels 2|offset| of the way,
                    // reaching the ring exactly at 0.5. After that it holds the final spin and
                    // position.
                    if (Math.abs(offset) <= 0.5) {
                        if (scale != 0) {
                            // Multi-cell items scale from 1 down to 1/span over |offset|
                            // 0..0.25, then keep the reduced scale. For example, span 2 at 0.125
                            // gives 0.75.
                            if (Math.abs(offset) <= 0.25) {
                                scale = 1 + (scale -1) * Math.abs(offset) * 4;
                            }
                            matrix.preScale(scale, scale);
                            matrix.preTranslate(-wideTemp / 2, -heightTemp /2);
                            matrix.postTranslate(wideTemp / 2, heightTemp / 2);
                        }
                        matrix.postRotate(-Math.abs(offset) * 2 * rotate, wideTemp / 2, heightTemp / 2);
                        matrix.postTranslate(Math.abs(offset) * 2 * offsetX1, Math.abs(offset) * 2 * offsetY1);
                    } else {
                            // Second half: the reduced scale applies at its full value, the spin
                            // is the whole of rotate, and the item sits on its ring slot.
                            if (scale != 0) {
                                matrix.preScale(scale, scale);
                            matrix.preTranslate(-wideTemp / 2, -heightTemp /2);
                            matrix.postTranslate(wideTemp / 2, heightTemp / 2);
                        }
                        // For the item at 135 degrees, the spin past 0.5 is -225 degrees on the
                        // negative side and -315 on the positive side.
                        matrix.postRotate(-rotate, wideTemp / 2, heightTemp / 2);
                        matrix.postTranslate(offsetX1, offsetY1);
                    }
                    t.setTransformationType(Transformation.TYPE_MATRIX);
                    return true;
                }
            }
        });
        // Wave slides and fades pages as page fade does. Each item also turns about its own
        // centre.
        allEffects.add(new DXEffectInfo(19, 18, "pref_key_transformation_wave", "@string/transformation_type_wave"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                t.setAlpha(1 - Math.abs(offset));
                if (portrait) {
                    matrix.postTranslate(width * offset, 0);
                } else {
                    matrix.postTranslate(0, height * offset);
                }
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                // Item sizes are used without reduction. The turn happens about the item's centre
                // through the same pre- and post-translation pivot as the page effects.
                float width = child.getMeasuredWidth();
                float height = child.getMeasuredHeight();
                Matrix matrix = t.getMatrix();
                // Turns each item 180 * offset degrees about its own centre, so |offset| 1
                // is a full half turn.
                camera.save();
                if (portrait) {
                    camera.rotateY(180f * offset);
                } else {
                    camera.rotateX(-180f * offset);
                }
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-width / 2, -height / 2);
                matrix.postTranslate(width / 2, height / 2);
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }
        });
        // Chord slides pages without fading them. Items turn and fade in waves of columns in
        // portrait or rows in landscape. On the current page the waves start at staggered offsets;
        // on other pages items are hidden once past their threshold.
        allEffects.add(new DXEffectInfo(20, 19, "pref_key_transformation_chord", "@string/transformation_type_chord"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                if (portrait) {
                    matrix.postTranslate(width * offset, 0);
                } else {
                    matrix.postTranslate(0, height * offset);
                }
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth();
                float height = child.getMeasuredHeight();
                Matrix matrix = t.getMatrix();
                ItemInfo info = (ItemInfo) child.getTag();
                boolean flag = false;
                // currentScreen is compared with the item's own screen number. At offset exactly
                // 0, neither condition below holds for cellX or cellY in 0..3, so those items on
                // the current page stay opaque and unturned.
                if (info.screen == currentScreen) {
                    if (portrait) {
                        // Flip thresholds per column on the current page. Scrolling negative,
                        // column 0 flips from |offset| 0.125 and column 3 from 0.5; scrolling
                        // positive the order is reversed. Columns therefore flip one after another
                        // from one edge. Items not yet flipping stay fully opaque.
                        if ((offset <= 0 && (info.cellX + 1) / 8F <= -offset) ||
                            (offset >= 0 && (4 - info.cellX) / 8F <= offset)) {
                            flag = true;
                        } else {
                            t.setAlpha(1);
                        }
                        
                    } else {
                        if ((offset <= 0 && (info.cellY + 1) / 8F <= -offset) ||
                            (offset >= 0 && (4 - info.cellY) / 8F <= offset)
                        ) {
                            flag = true;
                        } else {
                            t.setAlpha(1);
                        }
                    }
                } else {
                    // On other pages the thresholds count down from 1. At offset 0.6, columns
                    // 0..2 are shown (0.125, 0.25 and 0.375 are all at most 0.4) while column 3
                    // (0.5) is hidden. At 0.9 every column is hidden.
                    if (portrait) {
                        if ((offset >= 0 && (info.cellX + 1) / 8F <= 1- offset) ||
                            (offset <= 0 && (4 - info.cellX) / 8F <= 1+ offset)
                        ) {
                            flag = true;
                        } else {
                            t.setAlpha(0);
                        }
                    } else {
                        if ((offset >= 0 && (info.cellY + 1) / 8F <= 1- offset) ||
                            (offset <= 0 && (4 - info.cellY) / 8F <= 1+ offset)
                        ) {
                            flag = true;
                        } else {
                            t.setAlpha(0);
                        }
                    }
                }
                // Flagged items fade and turn 180 * offset degrees about their own centre,
                // with alpha and matrix both applied.
                if (flag) {
                    t.setAlpha(1 - Math.abs(offset));
                    camera.save();
                    if (portrait) {
                        camera.rotateY(180f * offset);
                    } else {
                        camera.rotateX(-180f * offset);
                    }
                    camera.getMatrix(matrix);
                    camera.restore();
                    matrix.preTranslate(-width / 2, -height / 2);
                    matrix.postTranslate(width / 2, height / 2);

                    t.setTransformationType(Transformation.TYPE_BOTH);
                } else {
                    // Unflagged items keep the alpha set above: 1 on the current page and 0
                    // elsewhere. TYPE_ALPHA ignores the matrix, so these items are not turned.
                    t.setTransformationType(Transformation.TYPE_ALPHA);
                }
                return true;
            }
        });
        // Stairs down right shrinks the page on the negative side toward its left edge midpoint in
        // portrait, or its top edge midpoint in landscape, from 1 at 0 to 0.6 at -1. The page on
        // the positive side grows about its right edge midpoint and reaches 1.2 at 1.
        allEffects.add(new DXEffectInfo(21, 20, "pref_key_transformation_stairs_down_right", "@string/transformation_type_stairs_down_right"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                if (offset < 0) {
                    // For example, offset -0.5 gives 0.8.
                    float scale = 0.6F  + 0.4F * (1 + offset);
                    matrix.preScale(scale, scale);
                    if (portrait) {
                        matrix.preTranslate(0, -height / 2);
                        matrix.postTranslate(0, height / 2);
                    } else {
                        matrix.preTranslate(-width / 2, 0);
                        matrix.postTranslate(width / 2, 0);
                    }
                } else {
                    // For example, 0.5 gives 1.1. This branch pivots on the right edge midpoint in
                    // both orientations.
                    float scale = 1.0F  + 0.2F * offset;
                    matrix.preScale(scale, scale);
                    matrix.preTranslate(-width, -height / 2);
                    matrix.postTranslate(width, height / 2);
                }
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Stairs down left reverses stairs down right. The negative side grows to 1.2 at -1, and
        // the positive side shrinks about its right edge midpoint to 0.6 at 1.
        allEffects.add(new DXEffectInfo(22, 21, "pref_key_transformation_stairs_down_left", "@string/transformation_type_stairs_down_left"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                if (offset < 0) {
                    
                    // Subtracting a negative offset makes the page grow: -0.5 gives 1.1.
                    float scale = 1.0F  - 0.2F * offset;
                    matrix.preScale(scale, scale);
                    if (portrait) {
                        matrix.preTranslate(0, -height / 2);
                        matrix.postTranslate(0, height / 2);
                    } else {
                        matrix.preTranslate(-width / 2, 0);
                        matrix.postTranslate(width / 2, 0);
                    }
                } else {
                    
                    // For example, 0.5 gives 0.8.
                    float scale = 0.6F  + 0.4F * (1 - offset);
                    matrix.preScale(scale, scale);
                    matrix.preTranslate(-width, -height / 2);
                    matrix.postTranslate(width, height / 2);
                    
                }
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // 3D turns the page slightly through the camera, up to 10 degrees, about an edge chosen by
        // the sign of offset. It also puts a black tint on the page's background that darkens as
        // |offset| grows.
        allEffects.add(new DXEffectInfo(23, 22, "pref_key_transformation_3d", "@string/transformation_type_3d"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                camera.save();
                if (portrait) {
                    camera.rotateY(-10f * offset);
                } else {
                    camera.rotateX(10 * offset);
                }
                camera.getMatrix(matrix);
                camera.restore();
                if (offset < 0) {
                    if (portrait) {
                        matrix.preTranslate(0, -height / 2);
                        matrix.postTranslate(0, height / 2);
                    } else {
                        matrix.preTranslate(-width / 2, 0);
                        matrix.postTranslate(width / 2, 0);
                    } 
                } else {
                    if (portrait) {
                        matrix.preTranslate(-width, -height / 2);
                        matrix.postTranslate(width, height / 2);
                    } else {
                        matrix.preTranslate(-width / 2, -height);
                        matrix.postTranslate(width / 2, height);
                    }
                }
                // black background whose alpha grows with the scroll offset
                int color = (int)(127 * Math.abs(offset));
                // Packs the alpha into the top byte over black. For example, |offset| 0.5
                // gives 63, the string "3f000000" and the value 0x3F000000. Because the alpha is
                // at most 127 (0x7f), the parsed value stays inside int range; a top byte of 0x80
                // or more would make Integer.parseInt throw NumberFormatException. A one-digit
                // alpha such as 5 still works, since "5000000" parses to 0x05000000.
                int resultColor = Integer.parseInt(Integer.toHexString(color) + "000000", 16);
                // Changes the page view itself rather than the Transformation, so the tint stays
                // on the view until its background is set again. At offset 0 the computed value is
                // 0, a fully transparent black.
                child.setBackgroundColor(resultColor);
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Page wave: the page hook returns true without writing anything. Each item turns 180
        // degrees per unit of offset about its centre, with the opposite sign from the wave entry.
        allEffects.add(new DXEffectInfo(24, 23, "pref_key_transformation_page_wave", "@string/transformation_type_page_wave"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth();
                float height = child.getMeasuredHeight();
                Matrix matrix = t.getMatrix();
                camera.save();
                if (portrait) {
                    camera.rotateY(-180f * offset);
                } else {
                    camera.rotateX(180f * offset);
                }
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-width / 2, -height / 2);
                matrix.postTranslate(width / 2, height / 2);
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }
        });
        // Wall pushes the page back in depth and tilts it, with both peaking at |offset| 0.5.
        allEffects.add(new DXEffectInfo(25, 24, "pref_key_transformation_wall", "@string/transformation_type_wall"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                // Folds the offset into [-0.5, 0]. For example, 0.3 becomes -0.3, 0.8 becomes -0.2
                // and -0.7 becomes -0.3. Tilt and depth therefore peak at |offset| 0.5 and
                // vanish at 0 and at ±1.
                if(offset > 0F) {
                	offset -= 1.0F;
                }
                if(offset <= -0.5F) {
                    offset = -(1.0F + offset);
                }

                camera.save();
                // Portrait example: offset 0.3 folds to -0.3, so with a width of 480 the camera
                // moves 72 along z and tilts 9 degrees about the horizontal axis.
                if(portrait){
                    camera.translate(0, 0, -(width * offset) / 2F);
                    camera.rotateX(-30F * offset);
                } else{
                    // Landscape takes the magnitude only, so both halves tilt the same way. Depth
                    // here is still measured from width.
                    camera.translate(0, 0, -(width * Math.abs(offset)) / 2F);
                    camera.rotateY(30F * Math.abs(offset));
                }
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-width / 2F, -height / 2F);
                matrix.postTranslate(width / 2F, height / 2F);
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Explode crossfades pages by their index while sliding them along the scroll axis. Items
        // on the current page fly back and spin by random amounts.
        allEffects.add(new DXEffectInfo(26, 25, "pref_key_transformation_explode", "@string/transformation_type_explode"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                // The page's position among thisView's children, compared with currentScreen.
                // indexOfChild gives -1 for a view that is not a child, and such a view is treated
                // as not current.
                int index = thisView.indexOfChild(child);
                // Compares the page's child index with currentScreen. The current page stays
                // opaque up to |offset| 0.5 and then fades to 0 at 1; for example, 0.75 gives
                // 0.5. Any other page fades from 1 at 0 to 0 at 0.5 and stays hidden beyond that.
                if(index == currentScreen) {
                    if(Math.abs(offset) >= 0.5F) {
                        float alpha = 1.0F - (Math.abs(offset) - 0.5F) * 2F;
                        t.setAlpha(alpha);
                    } else {
                        t.setAlpha(1.0F);
                    }
                } else if(Math.abs(offset) >= 0.5F) {
                    float alpha = 0.0F;
                    t.setAlpha(alpha);
                } else {
                    float alpha = (0.5F - Math.abs(offset)) * 2F;
                    t.setAlpha(alpha);
                }
                // Same slide as page fade: one page length per unit of offset.
                if(portrait) {
                    matrix.postTranslate(width * offset, 0);
                } else {
                	matrix.postTranslate(0, height * offset);
                }
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float wideTemp = child.getMeasuredWidth();
                float heightTemp = child.getMeasuredHeight();
                float wide = thisView.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = thisView.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                ItemInfo info = (ItemInfo) child.getTag();
                int count = thisView.getChildCount();
                if(count == 0) {
                    return false;
                } else if(info.screen == currentScreen){
                    // Draws the randoms on first use from this layout's size and orientation. They
                    // are kept for later calls, even if the size or orientation changes, until
                    // initRandoms runs again.
                    if(randomX == null) {
                        initRandoms(wide, height, portrait);
                    }
                    int cellX = info.cellX;
                    int cellY = info.cellY;
                    // Row-major slot in the 16-entry arrays, so cellX and cellY need to lie in
                    // 0..3. For example, cell (2, 1) reads slot 6. A cellX of 4 or more would read
                    // the next row's slot, and an index past 15 throws
                    // ArrayIndexOutOfBoundsException.
                    int randomIndex = cellY * 4 + cellX;
                    camera.save();
                    // Depth and the three rotations all scale with |offset| and reach their
                    // random full values at 1. The sign of the scroll direction does not matter.
                    camera.translate(0, 0, -Math.abs(offset) * randomZ[randomIndex]);
                    camera.rotateX(Math.abs(offset) * randomRotateX[randomIndex]);
                    camera.rotateY(Math.abs(offset) * randomRotateY[randomIndex]);
                    camera.rotateZ(Math.abs(offset) * randomRotateZ[randomIndex]);

                    camera.getMatrix(matrix);
                    camera.restore();

                    // Shrinks the item as it is pushed back. In portrait, randomZ holds the width
                    // passed to initRandoms, which is wide on that first call, so scale falls
                    // linearly to 1/3 at |offset| 1.
                    float scale = 1F - Math.abs(offset) * randomZ[randomIndex] / wide * 2F / 3F;
                    // Pre-calls run in reverse order, so each point is first moved by the centre
                    // translation below, then scaled, then turned by the camera matrix. Last, the
                    // post-translation moves it back and adds the drift.
                    matrix.preScale(scale, scale);
                    matrix.preTranslate(-wideTemp / 2F, -heightTemp / 2F);
                    // Adds the random drift on top of the pivot restore, so the drift also grows
                    // with |offset|.
                    matrix.postTranslate(wideTemp / 2F + Math.abs(offset) * randomX[randomIndex], heightTemp / 2F + Math.abs(offset) * randomY[randomIndex]);

                    t.setTransformationType(Transformation.TYPE_MATRIX);
                    return true;
                } else {
                    // Items on other pages get no transform from this hook.
                    return false;
                }
            }
        });
        
        // Explode point treats pages as explode does. Items on the current page tilt away from one
        // randomly chosen cell and sink in depth, deeper the nearer they lie to that cell.
        allEffects.add(new DXEffectInfo(27, 26, "pref_key_transformation_explode_point", "@string/transformation_type_explode_point"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                int index = thisView.indexOfChild(child);
                if(index == currentScreen) {
                    if(Math.abs(offset) >= 0.5F) {
                        float alpha = 1.0F - (Math.abs(offset) - 0.5F) * 2F;
                        t.setAlpha(alpha);
                    } else {
                        t.setAlpha(1.0F);
                    }
                } else if(Math.abs(offset) >= 0.5F) {
                    float alpha = 0.0F;
                    t.setAlpha(alpha);
                } else {
                    float alpha = (0.5F - Math.abs(offset)) * 2F;
                    t.setAlpha(alpha);
                }
                if(portrait) {
                    matrix.postTranslate(width * offset, 0);
                } else {
                    matrix.postTranslate(0, height * offset);
                }
                t.setTransformationType(Transformation.TYPE_BOTH);
                return true;
            }

            // Uses the same screen check and first-use random draw as explode, but reads only
            // randomPoint from the random values.
            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float wideTemp = child.getMeasuredWidth();
                float heightTemp = child.getMeasuredHeight();
                float wide = thisView.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = thisView.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                ItemInfo info = (ItemInfo) child.getTag();
                int count = thisView.getChildCount();
                if(count == 0) {
                    return false;
                } else if(info.screen == currentScreen){
                    if(randomX == null) {
                        initRandoms(wide, height, portrait);
                    }
                    // The sphere radius is half the page width. Items whose centres lie farther
                    // than this from the chosen cell get no depth.
                    float radius = wide / 2F;
                    // offsetX and offsetY measure from the item's centre to the centre of column
                    // randomPoint[0] and row randomPoint[1] of a 4 by 4 grid on the page. For
                    // example, a randomPoint[0] of 1 on a 480-wide page puts the target x at 1.5 *
                    // 120 = 180.
                    float offsetX = thisView.getLeft() + (randomPoint[0] + 0.5F) * wide / 4F - child.getLeft() - wideTemp / 2F;
                    float offsetY = thisView.getTop() + (randomPoint[1] + 0.5F) * height / 4F - child.getTop() - heightTemp / 2F;
                    if (portrait) {
                        offsetX = offsetX - info.screen * wide;
                    } else {
                        offsetY = offsetY - info.screen * height;
                    }
                    // items inside the radius are pushed back as if lying on a sphere
                    float offsetZ = radius * radius - offsetX * offsetX - offsetY * offsetY;
                    // For example, a radius of 240 with a distance of 144 across and 0 down gives
                    // sqrt(57600 - 20736) = 192 pixels of depth at full strength.
                    if (offsetZ > 0) {
                        offsetZ = (float) Math.sqrt(offsetZ);
                    } else {
                        offsetZ = 0;
                    }
                    float rotateX = 0;
                    float rotateY = 0;
                    if (randomPoint[1] != info.cellY) {
                        // Integer arithmetic: the first two factors give the sign times 15, and 3
                        // minus the row distance makes nearer rows tilt more. With the point on
                        // row 1, row 0 gives 30 degrees, row 2 gives -30 and row 3 gives -15. The
                        // point's own row gets 0.
                        rotateX = (randomPoint[1] - info.cellY) * 15 / Math.abs(randomPoint[1] - info.cellY) * (3 - Math.abs(randomPoint[1] - info.cellY));
                    }
                    if (randomPoint[0] != info.cellX) {
                        // Columns use the reverse difference, cellX minus the point. With the
                        // point on column 2, column 0 gives -15, column 1 gives -30 and column 3
                        // gives 30.
                        rotateY = (info.cellX - randomPoint[0]) * 15 / Math.abs(info.cellX - randomPoint[0]) * (3 - Math.abs(info.cellX - randomPoint[0]));
                    }
                    
                    // The explode reaches full strength at |offset| 0.5 and holds there for
                    // the rest of the scroll. For example, 0.25 gives 0.5 and 0.8 gives 1.
                    float ratio = Math.abs(offset);
                    if (ratio >= 0.5F) {
                        ratio = 1F;
                    } else {
                        ratio = ratio * 2F;
                    }
                    
                    camera.save();
                    // ratio scales the depth and both tilts. At ratio 1 the item in the earlier
                    // example sinks 192 and tilts by its full angle.
                    camera.translate(0, 0, -ratio * offsetZ);
                    camera.rotateX(ratio * rotateX);
                    camera.rotateY(ratio * rotateY);
                    
                    camera.getMatrix(matrix);
                    camera.restore();

                    // Pivots the camera result on the item's centre, as the page hooks do.
                    matrix.preTranslate(-wideTemp / 2F, -heightTemp / 2F);
                    matrix.postTranslate(wideTemp / 2F, heightTemp / 2F);

                    t.setTransformationType(Transformation.TYPE_MATRIX);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Twist overrides only createAdvanceSlideScreen and returns a new TwistSlideScreen on each
        // call.
        allEffects.add(new DXAdvanceEffectInfo(28, 27, "pref_key_transformation_advance_twist", "@string/transformation_type_twist") {
            @Override
            public AdvanceSlideScreen createAdvanceSlideScreen() {
                return new TwistSlideScreen();
            }
        });
        // Squash scales the page along the scroll axis only: by 1 + offset for negative offsets
        // and 1 - offset for positive ones. At offset exactly 0 neither branch runs and the matrix
        // is not written.
        allEffects.add(new DXEffectInfo(29, 28, "pref_key_transformation_advance_squash", "string/transformation_type_squash"){
            @Override
            public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                float width = child.getMeasuredWidth() - (portrait ? 0 : indicatorOffset);
                float height = child.getMeasuredHeight() - (portrait ? indicatorOffset : 0);
                Matrix matrix = t.getMatrix();
                // Scale of 1 + offset along the scroll axis about its start, so on the negative
                // side the page shrinks toward the left edge in portrait and the top in landscape.
                if (offset < 0) {
                    // For example, offset -0.25 in portrait gives a horizontal scale of 0.75 and
                    // leaves the height unchanged.
                    matrix.preScale(portrait ? 1 + offset : 1, portrait ? 1 : 1 + offset);
                } else if(offset > 0) {
                    if (portrait) {
                        // The translation is applied after the scale, so x maps to (1 - p) * x +
                        // width * p. The left edge lands at width * p and the right edge stays at width,
                        // which squashes the page toward the right edge in portrait.
                        matrix.preTranslate(width * offset, 0);
                    } else {
                        matrix.preTranslate(0, height * offset);
                    }
                    // For example, 0.25 gives a scale of 0.75. Together with the pre-translation
                    // above, the page then spans from 120 to 480 on a 480-wide page.
                    matrix.preScale(portrait ? 1 - offset : 1, portrait ? 1 : 1 - offset);
                }
                t.setTransformationType(Transformation.TYPE_MATRIX);
                return true;
            }
            @Override
            public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child, Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset, boolean portrait) {
                return false;
            }
        });
        // Returns the newly built list, which is now also the cached one.
        return allEffects;
    }
}
