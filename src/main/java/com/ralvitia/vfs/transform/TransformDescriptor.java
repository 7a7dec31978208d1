/*
 * Holds the ordered list of steps that TransformService runs one after another.
 */
package com.ralvitia.vfs.transform;

import java.util.ArrayList;
import java.util.List;

public class TransformDescriptor {
    /**
     * Starts empty, so a descriptor with no steps is valid and does nothing.
     */
    private List<TransformStep> steps = new ArrayList<>();

    public List<TransformStep> getSteps() {
        return steps;
    }

    public void setSteps(List<TransformStep> steps) {
        this.steps = steps;
    }
}
