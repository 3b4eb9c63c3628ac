package com.solrefen.android.migration;

import java.io.File;
import java.io.FileFilter;

/**
 * A filter that accepts all File items (files or folders).
 */
final class AcceptAllFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        // Returns true for directories as well, so copyFiles sees them and recurses.
        return true;
    }
}
