/*
 * Holds one timebox as a JAXB iteration element with id, name, begin-date and end-date children.
 * Because the access type is NONE, only the annotated fields are bound. The package-private
 * setters mean only code in this package fills it.
 */
package com.ixtanix.cms.plugin.versionone.iteration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A VersionOne Timebox. The dates are kept as the server writes them.
 */
@XmlRootElement(name = "iteration")
@XmlAccessorType(XmlAccessType.NONE)
public class Iteration
{
    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "name")
    private String name;

    @XmlElement(name = "begin-date")
    private String beginDate;

    @XmlElement(name = "end-date")
    private String endDate;

    /**
     * Builds a new IterationId from the raw id on every call, even when the id was never set.
     */
    public IterationId getId()
    {
        return new IterationId( id );
    }

    void setId( final String id )
    {
        this.id = id;
    }

    void setName( final String name )
    {
        this.name = name;
    }

    void setBeginDate( final String beginDate )
    {
        this.beginDate = beginDate;
    }

    void setEndDate( final String endDate )
    {
        this.endDate = endDate;
    }
}
