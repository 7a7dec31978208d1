package com.ralvitia.vfs.analysis;

/**
 * Handed to every {@link FileAnalysisProvider} beside the file system.
 */
public class FileAnalysisCombinedReport {
}
