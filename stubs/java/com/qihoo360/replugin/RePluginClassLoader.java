// Stand-in for RePlugin's com.qihoo360.replugin.RePluginClassLoader (RePlugin is not served by any registry).
package com.qihoo360.replugin;

/**
 * The host-side class loader RePlugin resolves plugin classes with. Every plugin here is part of
 * the host, so classes come from the host's own loader, except those redirected with
 * {@link RePlugin#registerHookingClass}.
 */
public class RePluginClassLoader extends ClassLoader {

    private final ClassLoader original;

    public RePluginClassLoader(ClassLoader parent, ClassLoader original) {
        super(parent);
        this.original = original;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        String hooked = RePlugin.getHookedClass(name);
        return original.loadClass(hooked != null ? hooked : name);
    }
}
