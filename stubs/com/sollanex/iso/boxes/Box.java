package com.sollanex.iso.boxes;

/**
 * Stand-in for the box type of the renamed ISO box library: isoparser 1.1.22's box, under the
 * name this copy uses.
 */
public interface Box extends com.coremedia.iso.boxes.Box {
}
