package com.google.android.gms.vision.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the vision library's recognised line: its words in reading order.
 */
public class Line implements Text {
    private final String value;
    private final List<Element> elements = new ArrayList<>();

    Line(String value) {
        this.value = value;
        for (String word : value.split("\\s+")) {
            if (!word.isEmpty()) {
                elements.add(new Element(word));
            }
        }
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<? extends Text> getComponents() {
        return elements;
    }
}
