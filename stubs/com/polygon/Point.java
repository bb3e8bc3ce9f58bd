/*
 * Replacement for the point class of a point-in-polygon library that is not served on Maven Central.
 */
package com.polygon;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
