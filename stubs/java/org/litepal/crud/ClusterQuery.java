// Stand-in for LitePal's org.litepal.crud.ClusterQuery.
package org.litepal.crud;

import java.util.List;

/** The rows matching LitePal-style conditions: ("userID = ? and courseID = ?", a, b). */
public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions);
    }
}
