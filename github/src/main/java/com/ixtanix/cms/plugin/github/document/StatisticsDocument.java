/*
 * Declares a store that takes commit lists by branch position and exposes the branches and a
 * ticket-keyed map of commit-list arrays.
 */
package com.ixtanix.cms.plugin.github.document;

import com.ixtanix.cms.plugin.github.model.Branch;
import com.ixtanix.cms.plugin.github.model.Commit;

import java.util.List;
import java.util.Map;

public interface StatisticsDocument
{

    static final String UNRECOGNIZED_TICKET = "B-00000";

    void addCommits( List<Commit> commits, int branchPosition );

    Branch[] getBranches();

    Map<String, List<Commit>[]> getTickets();

}
