package org.brasanex;

/**
 * The class Manifest holds the app's custom permission names
 */
public final class Manifest {
    public static final class permission {
        final public static String C2D_MESSAGE = "org.brasanex.permission.C2D_MESSAGE";
    }
}
