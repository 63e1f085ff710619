package com.talnomex.tidebicycle.view;

/**
 * 显示状态：
 * Visible 可见
 * Invisible 不可见
 */
public enum Visibility {
    /**
     * Enum visibility states, separate from View's constants.
     */
    Visible,
    Invisible
}
