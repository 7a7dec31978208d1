/*
 * Runs a TransformDescriptor over a virtual file system: for each step in order it collects the
 * matched files, then applies each action in turn to every file. A failing required action stops
 * the run with a TransformException, while other failures are logged and skipped. An IOException
 * from matching is also wrapped in a TransformException.
 */
package com.ralvitia.vfs.transform;

import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.VFileSystem;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransformService {
    private static final Logger logger = LoggerFactory.getLogger(TransformService.class);

    public void transform(File resourcesDir, TransformDescriptor descriptor, VFileSystem vfs) {
        try {
            for (TransformStep step : descriptor.getSteps()) {
                // A step without a matcher throws NullPointerException, which is not caught here.
                TransformMatcher matcher = Objects.requireNonNull(step.getMatcher(), "Matcher is missing");
                List<VFile> list = matcher.matchFiles(vfs);
                for (VFile vFile : list) {
                    // Checked only when at least one file matched, so a step with null actions and
                    // no matches passes silently.
                    for (TransformAction action : Objects.requireNonNull(step.getActions(), "No actions defined")) {
                        try {
                            logger.debug("Transforming {} with {}", vFile.getPath(), action.getClass().getSimpleName());
                            action.transform(resourcesDir, vFile);
                            logger.debug("Transform successful");
                        } catch (Exception e) {
                            // Only required actions abort; the earlier steps' changes stay
                            // applied.
                            if (action.isRequired()) {
                                logger.error("Transform failed", e);
                                throw new TransformException(e);
                            } else {
                                // The action is serialized again through Jackson to recover its
                                // "type" name for the log line.
                                logger.info("Transform action {} failed {}: {}",
                                        new ObjectMapper().valueToTree(action).get("type").asText(),
                                        vFile.getPath(), e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new TransformException(e);
        }
    }
}
