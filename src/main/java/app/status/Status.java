/*
 * Result states, each carrying a fixed integer code from 0 to 2.
 */
package app.status;

public enum Status {
    SUCCESS(0),
    FAILED(1),
    WARNING(2);

    public int code;

    Status(int code) {
        this.code = code;
    }
}
