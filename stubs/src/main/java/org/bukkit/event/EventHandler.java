// Stand-in for Bukkit's EventHandler: marks a listener method and its priority.
package org.bukkit.event;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventHandler
{
	EventPriority priority() default EventPriority.NORMAL;
}
