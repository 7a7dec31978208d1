/*
 * Pairs one matcher with the actions applied to each file it selects.
 */
package com.ralvitia.vfs.transform;

import java.util.List;

public class TransformStep {
    private TransformMatcher matcher;
    /**
     * Applied in list order to each matched file; may be null, which TransformService rejects only
     * when files matched.
     */
    private List<TransformAction> actions;

    public TransformMatcher getMatcher() {
        return matcher;
    }

    public void setMatcher(TransformMatcher matcher) {
        this.matcher = matcher;
    }

    public List<TransformAction> getActions() {
        return actions;
    }

    public void setActions(List<TransformAction> actions) {
        this.actions = actions;
    }
}
