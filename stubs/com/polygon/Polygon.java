/*
 * Replacement for the polygon class of a point-in-polygon library that is not served on Maven
 * Central: a simple polygon built vertex by vertex, tested by ray casting.
 */
package com.polygon;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<Point> vertices;

    private Polygon(List<Point> vertices) {
        this.vertices = vertices;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /** Even-odd rule: counts the edges that a ray from the point towards +x crosses. */
    public boolean contains(Point point) {
        boolean inside = false;
        for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
            Point a = vertices.get(i);
            Point b = vertices.get(j);
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static class Builder {
        private final List<Point> vertices = new ArrayList<>();

        public Builder addVertex(Point point) {
            vertices.add(point);
            return this;
        }

        public Polygon build() {
            return new Polygon(vertices);
        }
    }
}
