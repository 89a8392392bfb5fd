package com.selrania.flirtodroid.crop;

/**
 * What a drag on a crop area does: nothing, move the whole area, or move its edges.
 */
public enum HighlightMode {
	None, Move, Grow
}
