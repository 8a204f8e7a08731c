/* Stand-in for Paper (io.paperdb), which no registry here serves: a small key-value store that
 * keeps each key's value in its own file under the app's files dir, written with Java
 * serialization. */
package io.paperdb;

public class PaperDbException extends RuntimeException {
    PaperDbException(String message, Throwable cause) {
        super(message, cause);
    }
}
