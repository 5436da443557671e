package com.ixtanix.cms.plugin.versionone.iteration.query;

import com.ixtanix.cms.plugin.versionone.iteration.Iterations;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Couples an iterations query with the Iterations collection returned for it and binds both to XML
 * via JAXB, the iterations-query element first and the iterations element second.
 */
@XmlRootElement(name = "iterations-query-result")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = { "iterationsQuery", "iterations" })
public class IterationsQueryResult {
    private IterationsQuery iterationsQuery;
    private Iterations iterations;

    // No-argument form for JAXB; both fields stay null until set.
    public IterationsQueryResult()
    {
    }

    // The iterations collection is not passed here and must be attached later with setIterations.
    public IterationsQueryResult(IterationsQuery iterationsQuery)
    {
        this.iterationsQuery = iterationsQuery;
    }

    @XmlElement(name = "iterations-query")
    public IterationsQuery getIterationsQuery() {
        return iterationsQuery;
    }

    public void setIterations(Iterations iterations) {
        this.iterations = iterations;
    }

    @XmlElement(name = "iterations")
    public Iterations getIterations() {
        return iterations;
    }
}
