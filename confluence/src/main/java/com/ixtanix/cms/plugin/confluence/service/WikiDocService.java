/*
 * Contract for reading wiki content by space key, and by page title within a space; each method
 * may throw any checked exception.
 */
package com.ixtanix.cms.plugin.confluence.service;

import com.ixtanix.cms.plugin.confluence.model.FileModel;
import com.ixtanix.cms.plugin.confluence.model.SpaceModel;

public interface WikiDocService {
    public SpaceModel getSpace(String spaceKey) throws Exception;

    /**
     * Returns the page's rendered form as a plain string rather than a model object.
     */
    public String renderPage(String spaceKey, String pageTitle) throws Exception;

    public FileModel getFile(String spaceKey, String pageTitle) throws Exception;
}
