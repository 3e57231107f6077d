package com.baidu.dx.personalize.theme.data;

/**
 * What a theme request of ThemeDataLoader brought: the theme (a shop3.model.ThemeInfo), or null
 * when it could not be had.
 */
public class ThemeLoadResult {
    public Object data;
}
