/*
 * Holds the id of one iteration to look up; byId builds a query and sets that id through the
 * setter in a single call.
 */
package com.ixtanix.cms.plugin.versionone.iteration.query;

import com.ixtanix.cms.plugin.versionone.iteration.IterationId;

public class IterationQuery
{
    private IterationId id;

    public IterationId getId() {
        return id;
    }

    public void setId(IterationId id) {
        this.id = id;
    }

    public static IterationQuery byId(IterationId id) {
        IterationQuery spec = new IterationQuery();
        spec.setId(id);
        return spec;
    }
}
