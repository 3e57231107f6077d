/*
 * Catalogue of screen transitions, built once on first use and cached in static fields. Every
 * public lookup goes through buildTransformations. The first call creates the effects in a fixed
 * order and also indexes them by type in a SparseArray; later calls return the cached list.
 * getTransformationTypes maps resource arrays of preference keys to type numbers, and
 * getTransformationByType turns a type back into its instance. The static random tables are filled
 * by initRandomValues and read directly by effects in this package, such as ExplodePointEffect.
 */
package com.daldato.launcher2.animation;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.daldato.launcher2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransformRegistry {

    /**
     * Cached list of all effects; null until the first build, then reused by every lookup.
     */
    private static List transformations;

    /**
     * Type-to-effect index filled in the same build, so it stays null until buildTransformations
     * has run.
     */
    private static SparseArray transformationsByType;

    /**
     * Package-visible tables that effects read directly, each holding 25 entries after
     * initRandomValues; a null randomOffsetX means that method has not run yet.
     */
    static float[] randomOffsetX;

    static float[] randomOffsetY;

    static float[] randomDistance;

    static float[] randomRotationX;

    static float[] randomRotationY;

    static float[] randomRotationZ;

    /**
     * Two-element grid position: column at index 0, row at index 1.
     */
    static int[] randomCell;

    /**
     * Each call replaces every table with a new array, so any effect that reads them afterwards
     * sees the new values.
     */
    public static void initRandomValues(float width, float height, boolean scrollToRight) {
        int screens = 25;
        randomOffsetX = new float[screens];
        for (int i = 0; i < screens; i++) {
            // Math.random() - 0.5 lies in [-0.5, 0.5) and is scaled by width/8, so the offsets
            // span about plus or minus width/16; a width of 800 gives values between -50 and 50.
            randomOffsetX[i] = (float) ((Math.random() - 0.5) * width / 4 / 2);
        }

        randomOffsetY = new float[screens];
        for (int i = 0; i < screens; i++) {
            randomOffsetY[i] = (float) ((Math.random() - 0.5) * height / 4 / 2);
        }

        randomDistance = new float[screens];
        for (int i = 0; i < screens; i++) {
            // Not random: every entry is the full width when scrolling horizontally and the full
            // height otherwise.
            randomDistance[i] = scrollToRight ? width : height;
        }

        randomRotationX = new float[screens];
        for (int i = 0; i < screens; i++) {
            // Rotation angles fall in [-90, 90) degrees, and the same rule is used for Y and Z
            // below.
            randomRotationX[i] = (float) ((Math.random() - 0.5) * 180);
        }

        randomRotationY = new float[screens];
        for (int i = 0; i < screens; i++) {
            randomRotationY[i] = (float) ((Math.random() - 0.5) * 180);
        }

        randomRotationZ = new float[screens];
        for (int i = 0; i < screens; i++) {
            randomRotationZ[i] = (float) ((Math.random() - 0.5) * 180);
        }

        randomCell = new int[2];
        randomCell[0] = (int) (Math.random() * 2) + 1; // 1 - 2
        randomCell[1] = (int) (Math.random() * 2) + 1; // 1 - 2
    }

    /**
     * SDK_INT above 10 means API level 11 or later.
     */
    public static boolean supportsHoneycomb() {
        return Build.VERSION.SDK_INT > 10;
    }

    /**
     * Goes through the chosen resource array in order and adds the type of each registered effect
     * whose key matches exactly. A key with no match adds nothing, and a key listed twice adds its
     * type twice. cnt equal to 1 selects the "two" arrays and any other value the regular ones;
     * the API level picks the honeycomb variants.
     */
    public static ArrayList getTransformationTypes(Context context, int cnt) {
        ArrayList ret = new ArrayList();
        String[] transformationKeys;
        if (cnt == 1) {
            transformationKeys = supportsHoneycomb() ? context.getResources().getStringArray(R.array.transformation_titles_honeycomb_two) :
                    context.getResources().getStringArray(R.array.transformation_titles_two);
        } else {
            transformationKeys = supportsHoneycomb() ? context.getResources().getStringArray(R.array.transformation_titles_honeycomb) :
                    context.getResources().getStringArray(R.array.transformation_titles);
        }
        
        // This local name shadows the static field but holds the same cached list.
        List transformations = buildTransformations();

        for (int i = 0; i < transformationKeys.length; i++) {
            // These three keys are dropped even when the resource array lists them.
            if ("pref_key_transformation_random".equals(transformationKeys[i]) ||
                    "pref_key_transformation_cube_inside".equals(transformationKeys[i]) ||
                    "pref_key_transformation_cube_outside_3d".equals(transformationKeys[i])) {
                continue;
            }

            // Scans the whole list for each key, so a key shared by several effects would add each
            // of their types.
            Iterator iterator = transformations.iterator();

            while (iterator.hasNext()) {
                ScreenTransition transformation = (ScreenTransition)iterator.next();

                if (transformationKeys[i].equals(transformation.key)) {
                    ret.add(transformation.type);
                }
            }
        }

        return ret;
    }

    /**
     * The build call is required because transformationsByType is null before the first build. A
     * type with no registered effect gives null.
     */
    public static ScreenTransition getTransformationByType(int type) {
        buildTransformations();
        return (ScreenTransition)transformationsByType.get(type);
    }

    /**
     * Returns the cached list itself rather than a copy, so any change a caller makes is seen by
     * every later lookup.
     */
    public static List getTransformations() {
        return buildTransformations();
    }

    /**
     * Once built, the list is never rebuilt and the same instances are shared by all callers.
     * Constructor arguments are type, order, preference key and drawables key.
     */
    private static List buildTransformations() {
        if (transformations != null) {
            return transformations;
        }

        transformations = new ArrayList();

        // The list keeps this insertion order, which is separate from the order argument:
        // OvershootEffect has order 30, and RandomEffect has -1.
        transformations.add(new ClassicEffect(0, 0,
                "pref_key_transformation_classic", "@string/transformation_type_classic"));

        transformations.add(new OvershootEffect(30, 30,
                "pref_key_transformation_overshoot", "@string/transformation_type_overshoot"));

        transformations.add(new RandomEffect(1, -1,
                "pref_key_transformation_random", "@string/transformation_type_random"));

        transformations.add(new CubeInsideEffect(2, 6,
                "pref_key_transformation_cube_inside", "@string/transformation_type_cube_inside"));

        transformations.add(new CubeOutsideEffect(3, 7,
                "pref_key_transformation_cube_outside", "@string/transformation_type_cube_outside"));

        transformations.add(new CrossFadeEffect(4, 1,
                "pref_key_transformation_corss_fade", "@string/transformation_type_crossfade"));

        transformations.add(new FallDownEffect(5, 2,
                "pref_key_transformation_fall_down", "@string/transformation_type_falldown"));

        transformations.add(new LeftPageEffect(6, 3,
                "pref_key_transformation_left_page", "@string/transformation_type_leftpage"));

        transformations.add(new StackEffect(7, 4,
                "pref_key_transformation_stack", "@string/transformation_type_stack"));

        transformations.add(new CameraTurnStyle(8, 5,
                "pref_key_transformation_rotate", "@string/transformation_type_rotate"));

        transformations.add(new FadeSlideInStyle(9, 8,
                "pref_key_transformation_page_slide_down", "@string/transformation_type_page_slide_down"));

        transformations.add(new FadeSlideOutStyle(10, 9,
                "pref_key_transformation_page_slide_up", "@string/transformation_type_page_slide_up"));

        transformations.add(new DiagonalSlideStyle(11, 10,
                "pref_key_transformation_vertical_scrolling", "@string/transformation_type_vertical_scrolling"));

        transformations.add(new EdgeSlideStyle(12, 11,
                "pref_key_transformation_page_fade", "@string/transformation_type_page_fade"));

        transformations.add(new CenterZoomStyle(13, 12,
                "pref_key_transformation_page_zoom", "@string/transformation_type_page_zoom"));

        transformations.add(new CameraFlipStyle(14, 13,
                "pref_key_transformation_flippy", "@string/transformation_type_flippy"));

        transformations.add(new PulseZoomStyle(15, 14,
                "pref_key_transformation_carousel", "@string/transformation_type_carousel"));

        transformations.add(new WorkspaceTileZoomStyle(16, 15,
                "pref_key_transformation_icon_collection", "@string/transformation_type_icon_collection"));

        transformations.add(new EdgeAnchorSlideStyle(17, 16,
                "pref_key_transformation_icon_scatter", "@string/transformation_type_icon_scatter"));

        transformations.add(new RollAwayEffect(18, 17,
                "pref_key_transformation_roll_away", "@string/transformation_type_roll_away"));

        transformations.add(new WaveEffect(19, 18,
                "pref_key_transformation_wave", "@string/transformation_type_wave"));

        transformations.add(new ChordEffect(20, 19,
                "pref_key_transformation_chord", "@string/transformation_type_chord"));

        transformations.add(new StairsDownRightEffect(21, 20,
                "pref_key_transformation_stairs_down_right", "@string/transformation_type_stairs_down_right"));

        transformations.add(new StairsDownLeftEffect(22, 21,
                "pref_key_transformation_stairs_down_left", "@string/transformation_type_stairs_down_left"));

        transformations.add(new Effect3D(23, 22,
                "pref_key_transformation_3d", "@string/transformation_type_3d"));

        transformations.add(new CameraFlipHalfStyle(24, 23,
                "pref_key_transformation_page_wave", "@string/transformation_type_page_wave"));

        transformations.add(new WallEffect(25, 24,
                "pref_key_transformation_wall", "@string/transformation_type_wall"));

        transformations.add(new ExplodeEffect(26, 25,
                "pref_key_transformation_explode", "@string/transformation_type_explode"));

        transformations.add(new ExplodePointEffect(27, 26,
                "pref_key_transformation_explode_point", "@string/transformation_type_explode_point"));

        transformations.add(new FlipTransitionStyle(28, 27,
                "pref_key_transformation_advance_twist", "@string/transformation_type_twist"));

        transformations.add(new SqueezeTransition(29, 28,
                "pref_key_transformation_advance_squash", "string/transformation_type_squash"));

        transformations.add(new FlipTransition(31, 31,
                "pref_key_transformation_cube_outside_3d", "@string/transformation_type_cube_outside_3d"));

        transformations.add(new CurlTransition(32, 32,
                "pref_key_transformation_cylinder", "@string/transformation_type_cylinder"));

        transformations.add(new CurlWideTransition(33, 33,
                "pref_key_transformation_gyro", "@string/transformation_type_gyro"));

        transformations.add(new PageTurnTransition(34, 34,
                "pref_key_transformation_wind_3d", "@string/transformation_type_wind_3d"));

        // Each type must be unique because it is the key here; a repeated type would overwrite the
        // earlier entry.
        transformationsByType = new SparseArray();

        // The index is built only after the list is complete, with one entry per effect.
        Iterator trans = transformations.iterator();

        while (trans.hasNext()) {
            ScreenTransition t = (ScreenTransition)trans.next();
            transformationsByType.put(t.type, t);
        }

        return transformations;
    }
}
