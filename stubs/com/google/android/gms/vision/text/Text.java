package com.google.android.gms.vision.text;

import java.util.List;

/**
 * Replacement for the vision library's recognised text: a block holds lines, a line holds words.
 */
public interface Text {
    String getValue();

    List<? extends Text> getComponents();
}
