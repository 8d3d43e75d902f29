package com.google.android.gms.vision.text;

import java.util.Collections;
import java.util.List;

/**
 * Replacement for the vision library's recognised word.
 */
public class Element implements Text {
    private final String value;

    Element(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<? extends Text> getComponents() {
        return Collections.emptyList();
    }
}
