package com.baidu.dx.personalize.theme.model;

import java.io.Serializable;

/**
 * A category of the shop: its id, name and cover picture.
 */
public class ThemeCategory implements Serializable {
    public int id;
    public String name;
    public String coverUrl;
}
