/*
 * Contract for reading one Box from a DataSource under a given ParentBox, which may throw
 * IOException.
 */
package com.sollanex.iso;

import com.sollanex.iso.boxes.Box;
import com.sollanex.iso.boxes.ParentBox;
import com.googlecode.mp4parser.DataSource;

import java.io.IOException;

public interface BoxParser {
    public Box parseBox(DataSource dataSource, ParentBox parent) throws IOException;
}
