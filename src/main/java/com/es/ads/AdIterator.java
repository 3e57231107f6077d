/*
 * Walks a list of promoters by index, returning null once the end is passed.
 */
package com.es.ads;

import com.es.model.Promoter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 广告的迭代器类
 */
public class AdIterator implements Iterator {

    private int position;
    private ArrayList items;

    public int size() {
        return items == null ? 0 : items.size();
    }

    public Promoter nextItem() {
        if (hasNext()) {
            return (Promoter) items.get(position++);
        } else {
            return null;
        }
    }

    @Override
    public boolean hasNext() {
        // A null list has no items.
        return items == null ? false : (position >= 0 && position < items.size());
    }

    @Override
    public Object next() {
        return nextItem();
    }

    @Override
    public void remove() {
        // Acts only after at least one next call, removing the element just returned at position -
        // 1.
        if (position > 0 && position <= size()) {
            items.remove(position - 1);
        }
    }

}
