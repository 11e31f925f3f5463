/*
 * An empty public class that declares no members of its own.
 */
package androidx.fragment.app;

public class u_2 {
}
