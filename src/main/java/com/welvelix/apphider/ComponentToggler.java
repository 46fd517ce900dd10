/*
 * Enables or disables one app component by running the package manager command through ShellUtils,
 * and reports whether root is available.
 */
package com.welvelix.apphider;

import com.welvelix.common.CommandResult;
import com.welvelix.common.DebugLogger;
import com.welvelix.common.ShellUtils;
import com.welvelix.common.SuperUserPermissionDeniedException;

public class ComponentToggler {

    private static final DebugLogger logger = new DebugLogger(ComponentToggler.class.getSimpleName());

    public static boolean isRootAvailable()
    {
        return ShellUtils.isRooted();
    }

    public static boolean setComponentEnabled(boolean enabled, String packageName, String componentName)
    {
        // For enabled=false, package a.b and component .Main, the command is "pm disable
        // a.b/.Main".
        StringBuffer command = new StringBuffer("pm ");
        command.append(enabled ? "enable" : "disable");
        command.append(" ");
        command.append(packageName);
        command.append("/");
        command.append(componentName);
        String cmd = command.toString();
        logger.info((new StringBuilder("cmd = \"")).append(cmd).append("\"").toString());
        CommandResult result = ShellUtils.runCommand(cmd);
        Exception exception = result.exception;
        if(exception != null && (exception instanceof SuperUserPermissionDeniedException))
            logger.warn("run command failed, SuperUser permission is not granted");
        // Success means only that the result carries no exception. A permission denial gets its
        // own warning, and any other exception just returns false.
        return result.exception == null;
    }
}
