/*
 * Pairs an iteration query with the iteration found for it and binds both to XML through JAXB,
 * writing the iteration-query element before the iteration element as the propOrder lists.
 */
package com.ixtanix.cms.plugin.versionone.iteration.query;

import com.ixtanix.cms.plugin.versionone.iteration.Iteration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "iteration-query-result")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = { "iterationQuery", "iteration" })
public class IterationQueryResult {
    private IterationQuery iterationQuery;
    private Iteration iteration;

    // JAXB needs this no-argument constructor; a result made this way has both query and iteration
    // null.
    public IterationQueryResult()
    {
    }

    public IterationQueryResult(IterationQuery iterationQuery)
    {
        this.iterationQuery = iterationQuery;
    }

    @XmlElement(name = "iteration-query")
    public IterationQuery getIterationQuery() {
        return iterationQuery;
    }

    public void setIteration(Iteration iteration) {
        this.iteration = iteration;
    }

    @XmlElement(name = "iteration")
    public Iteration getIteration() {
        return iteration;
    }
}
