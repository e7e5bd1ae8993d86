package com.sollanex.iso.boxes;

import com.coremedia.iso.boxes.Container;

/**
 * Stand-in for the parent (container) box type of the renamed ISO box library: isoparser
 * 1.1.22's container, under the name this copy uses.
 */
public interface ParentBox extends Container {
}
