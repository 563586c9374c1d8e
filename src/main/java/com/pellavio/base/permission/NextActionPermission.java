package com.pellavio.base.permission;

/**
 * An action that waits for a permission: com.pellavio.common.permission.NextActionPermission under
 * the name that the base presenters use.
 */
public class NextActionPermission extends com.pellavio.common.permission.NextActionPermission {

    public NextActionPermission(String classRequire, ActionRequirePermission nextAction) {
        super(classRequire, nextAction);
    }
}
