/*
 * Holds the VersionOne connection settings as plain mutable properties, filled through setters and
 * read back unchanged. ProjectDaoImpl reads the installation prefix from it to build request
 * paths.
 */
package com.ixtanix.cms.plugin.versionone;

/**
 * Settings of the VersionOne server: the URI parts (scheme, domain, port and the installation path
 * prefix such as "/V1") and the credentials.
 */
public class Cms2Version1Config
{

    private String scheme;

    private String domain;

    /**
     * Stays 0 until set, and nothing here checks the range.
     */
    private int port;

    /**
     * ProjectDaoImpl appends "/rest-1.v1" straight after this value, so "/V1" yields
     * "/V1/rest-1.v1/Data/Scope", and a trailing slash would double the separator.
     */
    private String installation;

    private String user;

    private String password;

    public String getScheme()
    {
        return scheme;
    }

    public String getDomain()
    {
        return domain;
    }

    public int getPort()
    {
        return port;
    }

    public String getInstallation()
    {
        return installation;
    }

    public String getUser()
    {
        return user;
    }

    public String getPassword()
    {
        return password;
    }

    // -- Setters:

    public void setScheme( final String value )
    {
        this.scheme = value;
    }

    public void setDomain( final String value )
    {
        this.domain = value;
    }

    public void setPort( final int value )
    {
        this.port = value;
    }

    public void setInstallation( final String value )
    {
        this.installation = value;
    }

    public void setUser( final String value )
    {
        this.user = value;
    }

    public void setPassword( final String value )
    {
        this.password = value;
    }

}
