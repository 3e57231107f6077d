/*
 * Plain pair of two untyped ArrayLists, kept by reference without copying.
 */
package com.daldato.launcher2.icon;

import java.util.ArrayList;

public class IconLists {

    public ArrayList first;
    public ArrayList second;

    public IconLists(ArrayList f, ArrayList s) {
        first = f;
        second = s;
    }

}
