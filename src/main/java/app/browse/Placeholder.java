/*
 * Empty class with no members or behavior.
 */
package app.browse;

public class Placeholder {
}
