/*
 * An empty interface; ResultPointAdapter uses zxing's own ResultPoint type instead.
 */
package com.talnomex.tidebicycle.view;

public interface ResultPoint {
}
