/*
 * Marks a button's place in a SeperatedSegment: first, inner or last.
 */
package com.renrarix.cane.ui.view;

enum SeperatedSegmentPosition {
    Left,
    Middle,
    Right
}
