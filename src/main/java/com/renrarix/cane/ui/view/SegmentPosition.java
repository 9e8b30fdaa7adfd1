package com.renrarix.cane.ui.view;

// Used for segmented buttons
enum SegmentPosition {
    /**
     * Left is always the first child and Right the last, whatever the orientation.
     */
    Left,
    Middle,
    Right
}
