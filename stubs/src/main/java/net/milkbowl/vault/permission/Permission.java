// Stand-in for Vault's Permission service, which the plug-in only declares.
package net.milkbowl.vault.permission;

public class Permission
{
}
