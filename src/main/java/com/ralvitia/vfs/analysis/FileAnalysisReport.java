package com.ralvitia.vfs.analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the analysis reports, holding the errors found.
 */
public class FileAnalysisReport {
    private final List<String> errors = new ArrayList<>();

    public void addError(String error) {
        errors.add(error);
    }

    public List<String> getErrors() {
        return errors;
    }
}
