/*
 * Contract for analysers that examine a VFileSystem and produce a report.
 */
package com.ralvitia.vfs.analysis;

import com.ralvitia.vfs.VFileSystem;

public interface FileAnalysisProvider {
    /**
     * Implementations may throw any exception, checked ones included.
     */
    FileAnalysisReport analyse(VFileSystem fs, FileAnalysisCombinedReport combinedReport) throws Exception;
}
