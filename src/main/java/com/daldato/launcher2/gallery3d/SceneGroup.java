/*
 * Node that holds child Drawable2 objects and, when drawn, renders them in ascending Z order
 * inside its own transform. Children stay in insertion order; sorting works on a per-frame copy,
 * so the indices used by getChild do not change between frames.
 */
package com.daldato.launcher2.gallery3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * SceneGroup用于包装多个{@link Drawable2}节点
 */
public class SceneGroup extends Node3D {

    private List children = new ArrayList();

    // ////////////////////////////////
    // 构造方法
    // ////////////////////////////////

    public SceneGroup() {
    }

    // ////////////////////////////////
    // API
    // ////////////////////////////////

    @Override
    protected void drawContent(GL10 gl) {
        // 按Z轴深度拷贝并排序后绘制
        List copyList = new ArrayList(children);
        // A stable sort on a fresh copy keeps equal-Z children in insertion order and leaves the
        // stored list untouched.
        Collections.sort(copyList, new DepthComparator(this));
        for (Iterator i = copyList.iterator(); i.hasNext(); ) {
            final Drawable2 child = (Drawable2)i.next();
            drawChild(gl, child);
        }
    }

    /**
     * Overridable hook called for each child after sorting.
     */
    protected void drawChild(GL10 gl, Drawable2 child) {
        child.draw(gl);
    }

    public void addChild(Drawable2 node) {
        children.add(node);
    }

    public void clearChildren() {
        children.clear();
    }

    public int getChildCount() {
        return children.size();
    }

    public Drawable2 getChild(int i) {
        return (Drawable2)children.get(i);
    }

}
