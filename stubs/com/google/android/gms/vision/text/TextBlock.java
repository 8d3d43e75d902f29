package com.google.android.gms.vision.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the vision library's recognised paragraph: its lines in reading order.
 */
public class TextBlock implements Text {
    private final List<Line> lines = new ArrayList<>();

    TextBlock(List<String> lineValues) {
        for (String value : lineValues) {
            lines.add(new Line(value));
        }
    }

    @Override
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (Line line : lines) {
            if (value.length() > 0) {
                value.append('\n');
            }
            value.append(line.getValue());
        }
        return value.toString();
    }

    @Override
    public List<? extends Text> getComponents() {
        return lines;
    }
}
