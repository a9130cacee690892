// Stand-in for the support annotations' NonNull (not served as a jar).
package android.support.annotation;

public @interface NonNull {
}
