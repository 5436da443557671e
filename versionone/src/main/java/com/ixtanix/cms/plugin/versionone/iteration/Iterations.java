/*
 * Collects Iteration objects into a JAXB iterations root, where each entry is written as an
 * iteration child in the order it was added.
 */
package com.ixtanix.cms.plugin.versionone.iteration;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "iterations")
@XmlAccessorType(XmlAccessType.NONE)
public class Iterations
{

    /**
     * Initialised here, so adding works on a new instance without any setup.
     */
    @XmlElement(name = "iteration")
    private List<Iteration> iterations = new ArrayList<Iteration>();

    public void addIteration( final Iteration iteration )
    {
        iterations.add( iteration );
    }

    public void addIterations( final Iterable<Iteration> newIterations )
    {
        // Appends in the argument's iteration order, and duplicates already in the list are kept.
        Iterables.addAll( iterations, newIterations );
    }

}
