/*
 * Class with no fields or behavior beyond a public no-argument constructor.
 */
package app.util2;

public class EmptyStub {
    public EmptyStub() {
    }
}
